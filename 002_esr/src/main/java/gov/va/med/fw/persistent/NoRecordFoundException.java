package gov.va.med.fw.persistent;

/**
 * Raised when the record asked for does not exist. It is not a DAOException, so it passes through the
 * handlers that wrap data access failures.
 */
public class NoRecordFoundException extends Exception
{
    private static final long serialVersionUID = 22007519989737L;

    /**
     * Takes only a message. No constructor accepts a cause.
     */
    public NoRecordFoundException(String message)
    {
        super(message);
    }
}
