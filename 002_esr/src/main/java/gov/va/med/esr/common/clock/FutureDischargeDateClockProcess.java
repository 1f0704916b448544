/*
 * Handles the firing of the future discharge date clock for one person. processClock loads the
 * person, takes the first future discharge history record for the HEC military service site
 * record, and then chooses one outcome: run the eligibility assessment when an episode matches the
 * record's branch and entry date, run it when more than 91 days have passed since the future
 * discharge date, or otherwise query the military service broker and start the clock again. Any
 * exception has its stack trace printed and is rethrown to the caller. The services are injected
 * through setters and must all be set before the clock fires.
 */
package gov.va.med.esr.common.clock;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.MilitaryServiceEpisode;
import gov.va.med.esr.common.model.ee.fdd.FutureDischargeHistory;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.FutureDischargeDateService;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.ScheduledTaskService;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class FutureDischargeDateClockProcess extends AbstractClockProcess {

	private PersonService personService = null;
	private MessagingService messagingService = null;
	private EligibilityEnrollmentService eligibilityEnrollmentService = null;
	private FutureDischargeDateService futureDischargeDateService = null;	
	private ScheduledTaskService scheduledTaskService;
	/**
	 * Each exit path either assesses eligibility and returns, or queries the broker and restarts
	 * the clock; no path does both.
	 */
	@Override
	protected void processClock(String personId, String clockType, String subject) throws Exception {
		logger.info(clockType + "******** FutureDischargeDateClockProcess.processClock activated ********" + personId + " * " + subject);		
		//retrieve the military service history, loop through it 
		//get the person
		PersonEntityKey key = CommonEntityKeyFactory.createPersonIdEntityKey(personId);
		Person person = getPersonService().getPerson(key);
		try {
			
			//get the FDD record
			List<FutureDischargeHistory> historyList = getFutureDischargeDateService().getFutureDischargeFromHistoryByMilitaryServiceId(person.getMilitaryService().getHECMilitaryServiceSiteRecord().getEntityKey());
			FutureDischargeHistory fddHistory = null;
			// An empty list leaves fddHistory null, which raises an exception that the catch below
			// passes on to the caller.
			if(!historyList.isEmpty() && historyList.size() > 0){
				fddHistory = historyList.get(0);
			}
			
			if(fddHistory == null) {
				logger.warn("couldn't not find the future discharge date record in the history");
				throw new Exception("couldn't not find the future discharge date record in the history");
			}	  
			logger.info("fddHistory: " + CommonNameHelper.encode(fddHistory.toString()));
			logger.info("look for the separation date...");
			Set<MilitaryServiceEpisode> episodes = person.getMilitaryService().getHECMilitaryServiceSiteRecord().getMilitaryServiceEpisodes();
			for(Iterator<MilitaryServiceEpisode> itr = episodes.iterator(); itr.hasNext();){			
				MilitaryServiceEpisode episode = (MilitaryServiceEpisode) itr.next();
				logger.info("episode: " + episode);
				// An episode matches only when both its branch code and its start date equal the
				// history's branch code and service entry date; the first match assesses
				// eligibility and returns, skipping the broker query and the restart.
				if(episode.getServiceBranch().getCode().equals(fddHistory.getServiceBranch().getCode())) {
					if(episode.getStartDate().equals(fddHistory.getServiceEntryDate())) {
						logger.info("Same branch and service entry date. found the matching separation date");
						logger.info("Triggering the Determine Eligibility Use Case...");
						Person calculatedPerson = getEligibilityEnrollmentService().assessEEImpact(person);
						logger.debug("Done triggering the Determine Eligibility Use Case " + calculatedPerson);						
						return;						
					}
				}				
			}
			// Days from the recorded future discharge date to now. Example: 92 days after that
			// date gives 92, which passes the test; exactly 91 does not, and a date still in the
			// future gives a negative count.
			long daysInHistory = getDateDiff(fddHistory.getFutureDischargeDate().getDate(), new Date(), TimeUnit.DAYS);
			logger.info("daysInHistory: " + daysInHistory);
			if(daysInHistory > 91) {
				logger.info("No separation date received within 91 days. Triggering the Determine Eligibility Use Case...");
				Person calculatedPerson = getEligibilityEnrollmentService().assessEEImpact(person);
				logger.debug("Done triggering the Determine Eligibility Use Case " + calculatedPerson);
				return;
			}	

			logger.info("Querying the military service broker for the personId " + personId);
			// Reached only when no episode matched and no more than 91 days have passed; the
			// broker is queried before the clock is started again.
			getMessagingService().processTriggerBroker(person);
			logger.info("Done querying the military service broker");  

			logger.info("Setting this FDD clock to trigger after 7 days...");
			// The log line above states a 7-day interval for the restarted clock.
			getScheduledTaskService().startFutureDischargeDateClock(person);			

		} catch(Exception e) {
			// The exception is rethrown after printing, so the caller still sees the failure.
			e.printStackTrace();		
			throw e;
		}
	}

	// Whole days from date1 to date2; timeUnit is not used
	public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
	    // Integer division by the milliseconds in a day truncates toward zero, e.g. 36 hours gives
	    // 1; a date2 earlier than date1 gives a negative result.
	    long diffInMillies = date2.getTime() - date1.getTime();
	    return diffInMillies / (24 * 60 * 60 * 1000);
	}	
    
	/**
	 * Only the exact FDD_7TH_DAY_FOR_90_DAYS_CLOCK name is recognised; any other string maps to
	 * null.
	 */
	@Override
	protected Clock.Type convertStrToClockType(String type) {
		if(Clock.Type.FDD_7TH_DAY_FOR_90_DAYS_CLOCK.getName().equals(type)) {
			return Clock.Type.FDD_7TH_DAY_FOR_90_DAYS_CLOCK;
		} else {
			return null;
		}
	}

	public PersonService getPersonService() {
		return personService;
	}

	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	public MessagingService getMessagingService() {
		return messagingService;
	}

	public void setMessagingService(MessagingService messagingService) {
		this.messagingService = messagingService;
	}

	public EligibilityEnrollmentService getEligibilityEnrollmentService() {
		return eligibilityEnrollmentService;
	}

	public void setEligibilityEnrollmentService(
			EligibilityEnrollmentService eligibilityEnrollmentService) {
		this.eligibilityEnrollmentService = eligibilityEnrollmentService;
	}

	public FutureDischargeDateService getFutureDischargeDateService() {
		return futureDischargeDateService;
	}

	public void setFutureDischargeDateService(
			FutureDischargeDateService futureDischargeDateService) {
		this.futureDischargeDateService = futureDischargeDateService;
	}

	/**
	 * Public wrapper that runs processClock with the same arguments.
	 */
	public void testClock(String personId, String clockType, String subject) throws Exception {
		processClock(personId, clockType, subject);
	}
	public ScheduledTaskService getScheduledTaskService() {
		return scheduledTaskService;
	}

	public void setScheduledTaskService(ScheduledTaskService scheduledTaskService) {
		this.scheduledTaskService = scheduledTaskService;
	}
}
