package gov.va.med.fw.service;

/**
 * Raised when an entity is submitted for update without any change to it.
 */
public class EntityNotChangedException extends ServiceException
{
    private static final long serialVersionUID = 27420374866301L;

    public EntityNotChangedException(String message)
    {
        // Only a message: an unchanged entity is a refusal, not a failure with a cause.
        super(message);
    }
}
