/*
 * Checked exception for a failed entity copy; it extends Exception directly rather than
 * ServiceException and may carry the cause.
 */
package gov.va.med.fw.conversion;

/**
 * Failure to copy an entity.
 */
public class CopyServiceException extends Exception
{
    private static final long serialVersionUID = 7615847076501L;

    public CopyServiceException(String message)
    {
        super(message);
    }

    public CopyServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
