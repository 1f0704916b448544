package gov.va.med.esr.service;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;

/**
 * Keeps a person's financial assessments.
 */
public interface FinancialsService extends Serializable {

    /**
     * Assesses the income test of the income year and saves the person.
     */
    public Person updateFinancialAssessment(Integer incomeYear, Person person) throws ServiceException;
}
