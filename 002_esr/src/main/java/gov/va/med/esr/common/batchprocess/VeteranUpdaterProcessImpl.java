/*
 * Recalculates enrollment for one veteran and, only for a verified priority group 8 with subgroup
 * B or D, copies the current priority to the initial priority fields, triggers letters, runs post
 * events and saves the person. Subgroups E and G of group 8 are left unsaved without error, and
 * every other result throws. Each step first writes a status line to the JSP page and log, then
 * runs under a timer whose feedback task writes dots to the page. The injected writer, response
 * and services must all be set before updateVeteran is called.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.rule.parameter.CommunicationsInputParameter;
import gov.va.med.esr.common.rule.service.CommunicationRuleService;
import gov.va.med.esr.common.rule.service.EligibilityEnrollmentRuleService;
import gov.va.med.esr.common.rule.service.EventRuleService;
import gov.va.med.esr.common.rule.service.RuleValidationService;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.common.util.FeedbackTask;
import gov.va.med.esr.common.util.TimerFactory;
import gov.va.med.esr.service.PSDelegateService;
import gov.va.med.esr.service.PersonLockedException;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.rule.RuleException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.TriggerRouter;

import java.io.IOException;
import java.util.Timer;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.logging.Log;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class VeteranUpdaterProcessImpl implements BeanFactoryAware,
		VeteranUpdaterProcess {

	/**
	 * Passed as the period to scheduleTimerTask, with a start offset of 0, for every feedback
	 * timer; the default 30000 is in milliseconds.
	 */
	private int delay = 30000; // 30 seconds

	/**
	 * Supplies the communicationsRuleParameter bean by name for each verified veteran.
	 */
	private BeanFactory beanFactory;

	private Log logStatus;

	/**
	 * Flushed after each status line so the page shows progress while the step still runs;
	 * setResponse and setHttpServletResponse both write this field.
	 */
	private HttpServletResponse httpServletResponse;

	/**
	 * Receives status lines and feedback dots; a null writer makes updateVeteran fail on its first
	 * println.
	 */
	private JspWriter jspWriter;

	private TimerFactory timerFactory;

	private PSDelegateService psDelegateService;

	private EligibilityEnrollmentRuleService eligibilityEnrollmentRuleService;

	private CommunicationRuleService communicationRuleService;

	private TriggerRouter triggerRouter;

	private EventRuleService eventRuleService;
	
	private PersonService personService;
	
	private RuleValidationService ruleValidationService;

	/**
	 * @param ruleValidationService the ruleValidationService to set
	 */
	public void setRuleValidationService(RuleValidationService ruleValidationService)
	{
		this.ruleValidationService = ruleValidationService;	
	}	

	/**
	 * @param personService the personService to set
	 */
	public void setPersonService(PersonService personService)
	{
		this.personService = personService;	
	}	

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.BeanFactoryAware#setBeanFactory(org.springframework.beans.factory.BeanFactory)
	 */
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}
	
	public void setHttpServletResponse(HttpServletResponse httpServletResponse)
	{
		this.httpServletResponse = httpServletResponse;
	}

	public void setEligibilityEnrollmentRuleService(
			EligibilityEnrollmentRuleService eligibilityEnrollmentRuleService) {
		this.eligibilityEnrollmentRuleService = eligibilityEnrollmentRuleService;
	}

	public void setCommunicationRuleService(
			CommunicationRuleService communicationRuleService) {
		this.communicationRuleService = communicationRuleService;
	}

	public void setTriggerRouter(TriggerRouter triggerRouter) {
		this.triggerRouter = triggerRouter;
	}

	public void setEventRuleService(EventRuleService eventRuleService) {
		this.eventRuleService = eventRuleService;
	}

	public void setPsDelegateService(PSDelegateService psDelegateService)
	{
		this.psDelegateService = psDelegateService;
	}

	public void setTimerFactory(TimerFactory timerFactory)
	{
		this.timerFactory = timerFactory;
	}

	public void setLogStatus(Log logStatus) {
		this.logStatus = logStatus;
	}

	public void setResponse(HttpServletResponse httpServletResponse)
	{
		this.httpServletResponse = httpServletResponse;
	}

	public void setJspWriter(JspWriter jspWriter)
	{
		this.jspWriter = jspWriter;
	}

	/**
	 * personId loads the person and vpid only appears in the message; indexOfPersonInResultSet is
	 * zero-based, so index 0 is shown as "Processing veteran: 1".
	 */
	public void updateVeteran(String personId, String vpid, int indexOfPersonInResultSet) throws UnexpectedEnrollmentException, PersonLockedException, ServiceException, IOException, RuleException, UnexpectedEnrollmentStatusException
	{
		// Kept outside the try so the finally block can cancel whichever timer is running when a
		// step throws.
		Timer timer = null;
		FeedbackTask feedbackTask;
		
		try {
			PersonEntityKey personEntityKey = CommonEntityKeyFactory.createPersonIdEntityKey(personId);
			Person personToProcess = personService.getPerson(personEntityKey);
			
			String processingVeteranMessage = "Processing veteran: " + (indexOfPersonInResultSet + 1) + " with person id: " + personId + " and vpid: " + vpid;
			jspWriter.println("<br/>" + processingVeteranMessage);
			httpServletResponse.flushBuffer();
			// Only this message includes caller-supplied ids, so only this one is encoded before
			// logging; the later messages are fixed text.
			logStatus.info(CommonNameHelper.encode(processingVeteranMessage));
			
			feedbackTask = new FeedbackTask(jspWriter, httpServletResponse, ".");
			timer = timerFactory.scheduleTimerTask(feedbackTask, 0, delay);
			// Uses the variant that triggers no letters, so letters are sent only below, and only
			// for the verified B or D case.
			Person calculatedPerson = eligibilityEnrollmentRuleService.determineEnrollmentNoTriggerLetters(personToProcess);
			// Stopped before the result is inspected so no dots are written while the outcome is
			// decided or an exception is built.
			timer.cancel();

			// Every branch below reads the calculated determination, not the one on
			// personToProcess.
			EnrollmentDetermination calculatedEnrollmentDetermination = calculatedPerson.getEnrollmentDetermination();
			
			// Group 8 subgroups E and G end the call quietly: nothing is saved and nothing is
			// thrown.
			if ((calculatedEnrollmentDetermination.getPriorityGroup().getCodeObject() == EnrollmentPriorityGroup.GROUP_8) &&
			    ((calculatedEnrollmentDetermination.getPrioritySubGroup().getCodeObject() == EnrollmentPrioritySubGroup.SUBGROUP_E) || (calculatedEnrollmentDetermination.getPrioritySubGroup().getCodeObject() == EnrollmentPrioritySubGroup.SUBGROUP_G)))
			{
				// Nothing to update for these subgroups
			}
				
			else if ((calculatedEnrollmentDetermination.getPriorityGroup().getCodeObject() == EnrollmentPriorityGroup.GROUP_8) &&
	                 ((calculatedEnrollmentDetermination.getPrioritySubGroup().getCodeObject() == EnrollmentPrioritySubGroup.SUBGROUP_B) || (calculatedEnrollmentDetermination.getPrioritySubGroup().getCodeObject() == EnrollmentPrioritySubGroup.SUBGROUP_D)))
			{
				// Any other status for B or D throws before anything is copied, triggered or
				// saved.
				if (calculatedEnrollmentDetermination.getEnrollmentStatus().getCodeObject() == EnrollmentStatus.CODE_VERIFIED)
				{
					// The initial priority fields are set before letters, events and save, so each
					// of those steps sees them.
					calculatedEnrollmentDetermination.setInitialPriorityGroup(calculatedEnrollmentDetermination.getPriorityGroup());
					calculatedEnrollmentDetermination.setInitialPrioritySubGroup(calculatedEnrollmentDetermination.getPrioritySubGroup());
									
					String triggerLettersMessage = "Triggering letters";
					jspWriter.println("<br/>" + triggerLettersMessage);
					httpServletResponse.flushBuffer();
					logStatus.info(triggerLettersMessage);
					
					feedbackTask = new FeedbackTask(jspWriter, httpServletResponse, ".");
					timer = timerFactory.scheduleTimerTask(feedbackTask, 0, delay);
					communicationRuleService.triggerAutomaticLetters(calculatedPerson, null, false, null);
					
					// The parameter compares the calculated person (result and incoming) with the
					// person as first loaded (pristine), then the 623R letter is flagged before
					// routing.
					CommunicationsInputParameter communicationsInput = (CommunicationsInputParameter) beanFactory.getBean("communicationsRuleParameter");
					communicationsInput.setResultData(calculatedPerson);
					communicationsInput.setIncomingData(calculatedPerson);
					communicationsInput.setPristineData(personToProcess);
					communicationsInput.trigger623RLetter();
					triggerRouter.processTriggerAware(communicationsInput);
					timer.cancel();
					
					String processingEventsMessage = "Processing events and messages";
					jspWriter.println("<br/>" + processingEventsMessage);
					httpServletResponse.flushBuffer();
					logStatus.info(processingEventsMessage);
					
					feedbackTask = new FeedbackTask(jspWriter, httpServletResponse, ".");
					timer = timerFactory.scheduleTimerTask(feedbackTask, 0, delay);
					// Post events run after letters and before save, on the same calculated
					// person.
					eventRuleService.handleCommonPostEvents(calculatedPerson, false);
					timer.cancel();
					
					String savingVeteranMessage = "Saving veteran to database";
					jspWriter.println("<br/>" + savingVeteranMessage);
					httpServletResponse.flushBuffer();
					logStatus.info(savingVeteranMessage);
					
					feedbackTask = new FeedbackTask(jspWriter, httpServletResponse, ".");
					timer = timerFactory.scheduleTimerTask(feedbackTask, 0, delay);
					// Saving is the last step, so a failure in letters or events leaves nothing
					// saved.
					personService.save(calculatedPerson);
					timer.cancel();
				}
				else
				{
					// Reached only for group 8 B or D with a status other than verified.
					throw new UnexpectedEnrollmentStatusException();
				}
			}
			else
			{
				// Reached for any group other than 8, or group 8 with a subgroup other than B, D,
				// E or G.
				throw new UnexpectedEnrollmentException();
			}
		}
		finally {
			// Only the most recent timer is held here; earlier ones were cancelled as their steps
			// ended, and a second cancel on a java.util.Timer does nothing.
			if (timer != null)
				timer.cancel();
		}
	}

	/**
	 * Takes effect for timers scheduled after the call; timers already running keep their old
	 * period.
	 */
	public void setDelay(int delay)
	{
		this.delay = delay;
	}

}
