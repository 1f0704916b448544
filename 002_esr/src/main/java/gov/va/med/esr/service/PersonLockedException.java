package gov.va.med.esr.service;

import gov.va.med.fw.service.ServiceException;

/**
 * Thrown when a person's record is locked (identity trait updates pending, or the record
 * deprecated) and so may not be changed.
 */
public class PersonLockedException extends ServiceException {

    private static final long serialVersionUID = 2953263618924393112L;

    /**
     * The message is all this exception carries; no cause is kept.
     */
    public PersonLockedException(String message) {
        super(message);
    }
}
