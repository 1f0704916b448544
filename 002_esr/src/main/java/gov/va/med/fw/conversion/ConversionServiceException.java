package gov.va.med.fw.conversion;

/**
 * Failure to convert one object into another.
 */
public class ConversionServiceException extends Exception
{
    private static final long serialVersionUID = 16400973694817L;

    public ConversionServiceException(String message)
    {
        super(message);
    }

    public ConversionServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
