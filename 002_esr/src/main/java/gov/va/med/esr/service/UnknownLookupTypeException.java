package gov.va.med.esr.service;

import gov.va.med.fw.service.ServiceException;

/**
 * Thrown when a class asked of the lookup service is not a lookup type.
 */
public class UnknownLookupTypeException extends ServiceException {

    private static final long serialVersionUID = -2318207457045400425L;

    /**
     * The cause carries the error raised while checking the class.
     */
    public UnknownLookupTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
