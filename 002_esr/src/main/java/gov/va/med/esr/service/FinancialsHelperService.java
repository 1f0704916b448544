package gov.va.med.esr.service;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Financial rules that other services ask about a person.
 */
public interface FinancialsHelperService extends Serializable {

    /**
     * The means test income threshold of an income year for a veteran with the given number of
     * dependents.
     */
    public BigDecimal calculateIncomeThresholds(Integer incomeYear, Integer numberOfDependents)
        throws ServiceException;

    /**
     * True when the person's income must be assessed by a means test.
     */
    public boolean isSubjectToMeansTest(Person person) throws ServiceException;

    /**
     * True when the pharmacy copay applies to the person.
     */
    public boolean isPhramacyCoPayApplicable(Person person) throws ServiceException;
}
