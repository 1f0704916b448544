package gov.va.med.esr.common.rule.service;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.Set;

/**
 * Applies the business rules for edited contact information to the person on file.
 */
public interface ContactInfoRuleService extends Serializable
{
    /**
     * Applies the incoming addresses to the result person.
     */
    public void manageAddresses(Set addresses, Person result) throws ServiceException;

    /**
     * Applies the incoming e-mail addresses to the result person.
     */
    public void manageElectronicAddresses(Set emails, Person result) throws ServiceException;

    /**
     * Applies the incoming phones to the result person.
     */
    public void managePhones(Set phones, Person result) throws ServiceException;

    /**
     * Handles the handbook mailings of the result person when an address is marked bad.
     */
    public void manageHandBookForBadAddressText(Set addresses, Person result) throws ServiceException;
}
