package gov.va.med.fw.service;

/**
 * Raised when an entity was changed by someone else since it was read.
 */
public class ServiceOptimisticLockException extends ServiceException
{
    private static final long serialVersionUID = 25653604277674L;

    public ServiceOptimisticLockException(String message)
    {
        super(message);
    }

    public ServiceOptimisticLockException(String message, Throwable cause)
    {
        // The cause keeps the persistence layer's lock failure in the stack trace.
        super(message, cause);
    }
}
