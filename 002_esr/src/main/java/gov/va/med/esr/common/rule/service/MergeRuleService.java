package gov.va.med.esr.common.rule.service;

import gov.va.med.esr.common.model.ee.PrisonerOfWar;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;

/**
 * Merges incoming data into the data of a person on file.
 */
public interface MergeRuleService extends Serializable
{
    /**
     * Merges the Prisoner of War record into the person.
     */
    public void mergePrisonerOfWar(PrisonerOfWar prisonerOfWar, Person onFile) throws ServiceException;

    /**
     * Copies the phones of the source person into the target person.
     */
    public void mergePhone(Person source, Person target) throws ServiceException;

    /**
     * Copies the e-mail addresses of the source person into the target person.
     */
    public void mergeEmail(Person source, Person target) throws ServiceException;

    /**
     * Merges the financial data (income tests and statements) of the incoming person with that of
     * the person on file.
     */
    public void mergeFinancialData(Person incoming, Person onFile) throws ServiceException;
}
