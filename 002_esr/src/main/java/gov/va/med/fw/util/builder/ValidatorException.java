package gov.va.med.fw.util.builder;

/**
 * Raised when a builder's input fails validation; it reaches callers as the cause of a
 * BuilderException.
 */
public class ValidatorException extends Exception
{
    private static final long serialVersionUID = 32599062752698L;

    /**
     * Only a message is carried; there is no constructor taking a cause.
     */
    public ValidatorException(String message)
    {
        super(message);
    }
}
