/*
 * Checked base exception of the service layer; its four constructors hand message and cause
 * straight to Exception, and subclasses such as ServiceConfigurationException extend it.
 */
package gov.va.med.fw.service;

/**
 * Checked failure of a service operation.
 */
public class ServiceException extends Exception
{
    private static final long serialVersionUID = 33836833165973L;

    public ServiceException()
    {
        super();
    }

    public ServiceException(String message)
    {
        super(message);
    }

    public ServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ServiceException(Throwable cause)
    {
        super(cause);
    }
}
