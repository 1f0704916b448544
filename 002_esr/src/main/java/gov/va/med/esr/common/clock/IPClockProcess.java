/*
 * Handles the firing of the IP clocks for one person by passing work to the comms log service.
 * processClock converts the clock type string: the 365-day clock closes the application process,
 * and the 4- and 30-day clocks process pending application requests.
 */
package gov.va.med.esr.common.clock;

import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.PersonService;

public class IPClockProcess extends AbstractClockProcess {

	private CommsLogService commsLogService = null;
	private PersonService personService = null;
	/**
	 * The fired type is passed on to the comms log service along with the person id and subject.
	 */
	@Override
	protected void processClock(String personId, String clockType, String subject) throws Exception {
		logger.info("The following clock woke up: " + clockType + " for person id: " + personId);		
    	Clock.Type firedClockType = convertStrToClockType(clockType);    	    	    	
    	if(Clock.Type.IP_365_DAY_CLOCK.getName().equals(firedClockType.getName())) {
        	getCommsLogService().closeApplicationProcess(personId, firedClockType, subject);    		
    	}else{
    		getCommsLogService().processPendingApplicationRequests(personId, firedClockType, subject);
    	}
	}

	/**
	 * Maps exactly the three IP clock names to their constants; any other string, including null,
	 * maps to null.
	 */
	@Override
	protected Clock.Type convertStrToClockType(String type) {
		if(Clock.Type.IP_4_DAY_CLOCK.getName().equals(type)) {
			return Clock.Type.IP_4_DAY_CLOCK;
    	} else if(Clock.Type.IP_30_DAY_CLOCK.getName().equals(type)) {
    		return Clock.Type.IP_30_DAY_CLOCK;
    	} else if(Clock.Type.IP_365_DAY_CLOCK.getName().equals(type)) {
    		return Clock.Type.IP_365_DAY_CLOCK;
    	} else {
    		return null;
    	}
	}

	public CommsLogService getCommsLogService() {
		return commsLogService;
	}

	public void setCommsLogService(CommsLogService commsLogService) {
		this.commsLogService = commsLogService;
	}

	public PersonService getPersonService() {
		return personService;
	}

	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}
}
