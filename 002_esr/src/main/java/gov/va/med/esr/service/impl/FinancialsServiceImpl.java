package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.financials.FinancialStatement;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.service.EligibilityEnrollmentRuleService;
import gov.va.med.esr.service.FinancialsService;
import gov.va.med.fw.service.ServiceException;

/**
 * Keeps a person's financial assessments: the income test and financial statement of an income
 * year are put on the person on file, eligibility and enrollment are determined again through the
 * eligibility enrollment rules (the income test decides the priority group of a means tested
 * veteran), and the person is saved through the person service.
 */
public class FinancialsServiceImpl extends AbstractRuleAwareServiceImpl implements FinancialsService {

    private static final long serialVersionUID = 2893547101176251327L;

    private EligibilityEnrollmentRuleService eligibilityEnrollmentRuleService = null;

    public Person updateFinancialAssessment(Integer incomeYear, Person person) throws ServiceException {
        if (incomeYear == null || person == null) {
            throw new ServiceException("An income year and a person are needed for a financial assessment");
        }
        // The person is read again by key, so the year's records are applied to the stored person,
        // not to the one passed in.
        Person onFile = getPersonService().getPerson(person.getPersonEntityKey());
        if (onFile == null) {
            throw new ServiceException("No person has the key " + person.getPersonEntityKey());
        }
        // This runs on the person as stored, before the year's records are copied onto it.
        validateEnrollmentDetermination(onFile);
        // When the caller passes the stored instance itself, its records are already in place.
        // Only non-null records are copied, so a missing statement does not erase a stored one.
        if (onFile != person) {
            IncomeTest test = person.getIncomeTest(incomeYear);
            FinancialStatement statement = person.getFinancialStatement(incomeYear);
            if (test != null) {
                onFile.setIncomeTest(incomeYear, test);
            }
            if (statement != null) {
                onFile.setFinancialStatement(incomeYear, statement);
            }
        }
        // This is checked after the copy, so an income test that is already on file is enough.
        if (onFile.getIncomeTest(incomeYear) == null) {
            throw new ServiceException("Person " + person.getPersonEntityKey().getKeyValueAsString()
                + " has no income test for income year " + incomeYear);
        }
        // Eligibility is determined before the save, so the saved person carries the new results.
        eligibilityEnrollmentRuleService.calculateEE(onFile, true, false);
        return getPersonService().save(onFile);
    }

    public EligibilityEnrollmentRuleService getEligibilityEnrollmentRuleService() {
        return eligibilityEnrollmentRuleService;
    }

    public void setEligibilityEnrollmentRuleService(EligibilityEnrollmentRuleService eligibilityEnrollmentRuleService) {
        this.eligibilityEnrollmentRuleService = eligibilityEnrollmentRuleService;
    }
}
