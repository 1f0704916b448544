package gov.va.med.fw.service;

/**
 * Raised when a component is not configured the way it needs to be.
 */
public class ServiceConfigurationException extends ServiceException
{
    private static final long serialVersionUID = 6005218473529473120L;

    public ServiceConfigurationException(String message)
    {
        super(message);
    }

    /**
     * @param component the class of the misconfigured component, named in the message
     */
    public ServiceConfigurationException(String message, Throwable cause, Class component)
    {
        // With component a.b.Foo the message becomes "a.b.Foo: text". A null component adds no
        // prefix.
        super((component == null ? "" : component.getName() + ": ") + message, cause);
    }
}
