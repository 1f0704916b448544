package gov.va.med.esr.service;

import gov.va.med.fw.service.ServiceException;

/**
 * Thrown when a letter or handbook is requested for a person while the same one is still waiting
 * to be printed.
 */
public class DuplicatePrintRequestServiceException extends ServiceException {

    /**
     * Kept fixed so the exception serializes compatibly across class changes.
     */
    private static final long serialVersionUID = -1566934233432312707L;

    public DuplicatePrintRequestServiceException(String message) {
        super(message);
    }
}
