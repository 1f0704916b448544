package gov.va.med.fw.util;

/**
 * Raised when a method found by reflection may not be invoked.
 */
public class ReflectionException extends Exception
{
    private static final long serialVersionUID = 27139251285043L;

    /**
     * Checked, so every caller of Reflector.invoke must handle it.
     */
    public ReflectionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
