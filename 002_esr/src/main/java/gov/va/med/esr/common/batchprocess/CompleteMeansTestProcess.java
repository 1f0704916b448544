/*
 * Completes a means test for each person id read from a data file, one record at a time in a
 * batch. For each record it loads the person and skips anyone whose income test for the previous
 * calendar year already has a completed date. Otherwise it fills in, or creates, that test and a
 * new financial statement and passes the person to the financials service. Each record reports
 * success or failure to the framework, and the job result is refreshed periodically as the record
 * total grows.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.financials.FinancialStatement;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.lookup.IncomeTestSource;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.service.FinancialsService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.AbstractDataFileSingleRowIncrementProcess;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;

import java.util.Calendar;
import java.util.Date;

public class CompleteMeansTestProcess extends
		AbstractDataFileSingleRowIncrementProcess {

	private FinancialsService financialsService = null;
	protected PersonService personService;
	private LookupService lookupService;

	/**
	 * Returns true only when the financial assessment update finishes. An already completed test,
	 * a null person or any thrown exception gives false and is logged.
	 */
	protected boolean processDataRecord(DataFileProcessExecutionContext context,
			Object bean) {

		boolean success = false;
		PersonIdEntityKey key = null;
		Person person = null;
		FinancialStatement statement = null;
		IncomeTest currIncomeTest = null;
		Date rightNow = null;
		
		// Gather up the means test year.
		int incomeYear = this.getIncomeYear();
		
		try {
			
			PersonIdFileData dataRecord = (PersonIdFileData) bean;

			// PersonIDEntityKey
			key = CommonEntityKeyFactory.createPersonIdEntityKey(dataRecord.getPersonId());

			// obtain person using the PersonIdEntityKey
			person = this.getPersonService().getPerson(key);
			// A test counts as done only if it exists and has a completed date; an existing test
			// without one is reused and completed below.
			if (person.getIncomeTest(incomeYear) != null && person.getIncomeTest(incomeYear).getCompletedDate() != null) {
				success = false;
				logger.error("Complete MT process encoutered already completed MT for person: " + key.getKeyValueAsString());
			} else {
				if (person.getIncomeTest(incomeYear) == null) {
					currIncomeTest = new IncomeTest();
				} else {
					currIncomeTest = person.getIncomeTest(incomeYear);
				}
				if (currIncomeTest != null) {
					currIncomeTest.setDiscloseFinancialInformation(Boolean.FALSE);
					currIncomeTest.setAgreesToPayDeductible(Boolean.TRUE);
					currIncomeTest.setSendForAdjudication(Boolean.FALSE);
					currIncomeTest.setSource(lookupService.getIncomeTestSourceByCode(IncomeTestSource.CODE_HEC.getCode()));
					currIncomeTest.setSiteConductingTest(lookupService.getVaFacilityByCode(VAFacility.CODE_HEC.getCode()));
					Calendar now = Calendar.getInstance();
					now.add(Calendar.HOUR, -1); // set the time back one hour
					rightNow = now.getTime();
					// The effective and completed dates get the same instant, one hour before the
					// current time.
					currIncomeTest.setEffectiveDate(rightNow);
					currIncomeTest.setCompletedDate(rightNow);
					// A new statement is built for the year each time, even when the income test
					// itself was reused.
					statement = new FinancialStatement();
					statement.setIncomeYear(incomeYear);
					statement.setMarriedLastCalendarYear(Boolean.FALSE);
					currIncomeTest.setIncomeYear(incomeYear);
					person.setIncomeTest(Integer.valueOf(incomeYear), currIncomeTest);
					person.setFinancialStatement(Integer.valueOf(incomeYear),
							statement);
					// The person is saved through the financials service; any exception from it is
					// caught below and makes the record fail.
					this.getFinancialsService().updateFinancialAssessment(incomeYear, person);
					success = true;
				} else {
					throw new Exception("Cannot find or create income test for person:" + key.getKeyValueAsString());
				}
			}

		} catch (Exception e) {
			success = false;
			logger.error("Unknown exception in complete MT process", e);
		}
		// Update the job results count every 5
		if (context.getProcessStatistics().isTotalNumberMod(5)) {
			// Runs for failed records too, since it sits outside the try block.
			this.updateJobResult(context);
		}
		return success;
	}
	
	/**
	 * Returns the current calendar year minus one: a run at any time during year Y gives Y - 1, so
	 * a run early in January still targets the year just ended.
	 */
	public Integer getIncomeYear() {
		Integer incomeYear = null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		incomeYear = new Integer(calendar.get(Calendar.YEAR) - 1);
		return incomeYear;
	}


	/**
	 * @return the financialsService
	 */
	public FinancialsService getFinancialsService() {
		return this.financialsService;
	}

	/**
	 * @param financialsService
	 *            the financialsService to set
	 */
	public void setFinancialsService(FinancialsService financialsService) {
		this.financialsService = financialsService;
	}

	/**
	 * @return the personService
	 */
	public PersonService getPersonService() {
		return personService;
	}

	/**
	 * @param personService
	 *            the personService to set
	 */
	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	/**
	 * @return the lookupService
	 */
	public LookupService getLookupService() {
		return lookupService;
	}

	/**
	 * @param lookupService
	 *            the lookupService to set
	 */
	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}

}
