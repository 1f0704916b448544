package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.ee.fdd.FutureDischarge;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.MilitaryInfoService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.AbstractDataQueryProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.EntityKeyFactory;

import java.math.BigDecimal;
import java.util.List;

/**
 * A data query process that, for each acquired row (person id, military service site record id, future discharge id),
 * removes the future discharge from the person's military service site record and updates the person's
 * future discharge information.
 * 
 */
public class FutureDischargeDate120DayClockProcess extends AbstractDataQueryProcess {

	private MessagingService messagingService;
	private PersonService personService;

	/**
	 * This must be injected before a run, because processRecord calls it without a null check.
	 */
	private MilitaryInfoService militaryService = null;

	/**
	 * process data
	 * 
	 * @param context
	 * @param acquiredData
	 */
	@SuppressWarnings("unchecked")
	protected void processData(DataProcessExecutionContext context, List acquiredData) {
		logger.info("****************FutureDischargeDate120DayClockProcess.processData****************");

		// An empty list only logs and returns. A null list is not checked and would throw.
		if (acquiredData.isEmpty()) {
			logger.info("FutureDischargeDate120DayClockProcess found no records");
			return;
		}

		for (int i = 0; i < acquiredData.size(); i++) {
			// Each row must be an Object[] of a BigDecimal person id followed by two numeric
			// strings. A cast or parse failure is caught below, so a bad row is counted as an
			// error and the loop goes on to the next row.
			Object[] row = (Object[])acquiredData.get(i);

			BigDecimal personId = (BigDecimal)row[0];
			String militaryServiceId = (String)row[1];
			String futureDischargeId = (String)row[2];
			
			// The two string ids go through CommonNameHelper.encode before logging; the person id
			// is logged as is.
			logger.info("Incoming data: PersonID: " + personId + 
			        " Military service id: " + CommonNameHelper.encode(militaryServiceId) + " future Discharge id: " + CommonNameHelper.encode(futureDischargeId));
			
			PersonEntityKey personEntityKey = null;
			EntityKey fddEntityKey = null;

			Person incomingPerson = null;
			MilitaryServiceSiteRecord incomingSiteRecord = null;
			try {
				// convert the person id into an entity key
                personEntityKey = new PersonIdEntityKeyImpl(personId);

                // get the person.
                incomingPerson = personService.getPerson(personEntityKey);
                
                //to clear the future discharge
                EntityKey  msEntitykey = EntityKeyFactory.createEntityKey(new BigDecimal(militaryServiceId), MilitaryServiceSiteRecord.class);
                // new BigDecimal throws NumberFormatException for a non-numeric id. That lands in
                // the per-row catch, and the record counts as an error.
                fddEntityKey = EntityKeyFactory.createEntityKey(new BigDecimal(futureDischargeId), FutureDischarge.class);
                // removeFDD changes and returns the same Person instance. Any exception from its
                // lookup chain is counted against this row only.
                incomingPerson = removeFDD(incomingPerson, msEntitykey, fddEntityKey);
                processRecord(incomingPerson, incomingSiteRecord);
                
				// The success count goes up only after the future discharge information has been
				// updated without an exception.
				context.getProcessStatistics().incrementNumberOfSuccessfulRecords();

			} catch (Exception e) {
				// personEntityKey and fddEntityKey stay null if the failure came before they were
				// built, and the message then shows "null".
				String errMsg = "Error while executing FutureDischargeDate120DayClockProcess batch process for person id = " + personEntityKey + "with incoming FDD entity key: " + fddEntityKey;
				context.getExceptionData().add(errMsg + " Reason: " + e.getMessage());
				context.getProcessStatistics().incrementNumberOfErrorRecords();
			}
		}
	}

	/**
	 * Process a record by updating the person's future discharge information.
	 * 
	 * @param incomingPerson
	 * @param incomingSiteRecord
	 * @throws Exception
	 */
    protected void processRecord(Person incomingPerson, MilitaryServiceSiteRecord incomingSiteRecord) throws Exception {

    	Person onFilePerson = null;
        // load the person's on file info
        onFilePerson = personService.getPerson(incomingPerson.getPersonEntityKey());
		// save the future discharge information
    	militaryService.updateFutureDischargeInformation(incomingPerson);   	
    }

    /**
	 * removes Future discharge from Site Record
	 * 
	 * @param incomingPerson
	 * @param msEntitykey
	 * @param fddEntityKey
	 */
    private Person removeFDD(Person incomingPerson, EntityKey msEntitykey, EntityKey fddEntityKey){
    	//to clear the future discharge
    	incomingPerson.getMilitaryService()
            .getMilitaryServiceSiteRecordByEntityKey(msEntitykey)
            .removeFutureDischargeByEntityKey(fddEntityKey);
    	
    	return incomingPerson;
    }
    
	/**
	 * @return the personService
	 */
	public PersonService getPersonService() {
		return personService;
	}

	/**
	 * @param personService the personService to set
	 */
	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	/**
	 * @return the messagingService
	 */
	public MessagingService getMessagingService() {
		return messagingService;
	}

	/**
	 * @param messagingService the messagingService to set
	 */
	public void setMessagingService(MessagingService messagingService) {
		this.messagingService = messagingService;
	}

    /**
     * @return the militaryService
     */
    public MilitaryInfoService getMilitaryService() {
        return militaryService;
    }

    /**
     * @param militaryService the militaryService to set
     */
    public void setMilitaryService(MilitaryInfoService militaryService) {
        this.militaryService = militaryService;
    }

}
