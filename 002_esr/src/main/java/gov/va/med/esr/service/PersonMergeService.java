package gov.va.med.esr.service;

import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;

/**
 * Merges duplicate person records.
 */
public interface PersonMergeService extends Serializable {

    /**
     * True when the person has a record that a merge deprecated.
     */
    public boolean hasDeprecatedRecord(PersonEntityKey personKey) throws ServiceException;
}
