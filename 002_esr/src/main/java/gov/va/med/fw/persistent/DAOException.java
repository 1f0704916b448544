package gov.va.med.fw.persistent;

/**
 * Checked failure of a data access operation.
 */
public class DAOException extends Exception
{
    private static final long serialVersionUID = 12302886014742L;

    public DAOException(String message)
    {
        super(message);
    }

    /**
     * Keeps the cause, so its stack trace reaches the log.
     */
    public DAOException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
