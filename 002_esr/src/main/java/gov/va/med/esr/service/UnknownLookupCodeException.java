package gov.va.med.esr.service;

import gov.va.med.fw.service.ServiceException;

/**
 * Thrown when no lookup of the given type has the given code. getType gives the lookup class.
 */
public class UnknownLookupCodeException extends ServiceException {

    private static final long serialVersionUID = 6005364359773937711L;

    private final Class type;

    /**
     * type names the lookup class that lacked the code, so callers can tell which lookup failed.
     */
    public UnknownLookupCodeException(String message, Class type) {
        super(message);
        this.type = type;
    }

    public Class getType() {
        return type;
    }
}
