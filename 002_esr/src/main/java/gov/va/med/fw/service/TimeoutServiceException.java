package gov.va.med.fw.service;

/**
 * Raised when a service call did not complete in the time allowed.
 */
public class TimeoutServiceException extends ServiceException
{
    private static final long serialVersionUID = 19254499569074L;

    public TimeoutServiceException(String message)
    {
        super(message);
    }

    public TimeoutServiceException(String message, Throwable cause)
    {
        // The cause keeps the underlying timeout in the stack trace.
        super(message, cause);
    }
}
