/*
 * Service exception signalling that one object could not be converted into another, carrying a
 * message and, optionally, the cause.
 */
package gov.va.med.fw.conversion;

import gov.va.med.fw.service.ServiceException;

/**
 * Failure to convert one object into another.
 */
public class ConversionServiceException extends ServiceException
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
