/*
 * Checked exception for a failed build; the three constructors take a message, a message with its
 * cause, or only a cause.
 */
package gov.va.med.fw.util.builder;

/**
 * Failure to build an object from its input.
 */
public class BuilderException extends Exception
{
    private static final long serialVersionUID = 25057136252395L;

    public BuilderException(String message)
    {
        super(message);
    }

    public BuilderException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public BuilderException(Throwable cause)
    {
        super(cause);
    }
}
