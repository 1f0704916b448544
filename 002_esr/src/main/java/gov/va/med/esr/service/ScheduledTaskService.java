/*
 * Declares the operations that start, check and cancel the clocks kept for a person; each takes
 * the Person whose record the clock belongs to and may throw ServiceException. For the 4-, 30- and
 * 365-day IP clocks there is a start method and an is...Triggered check with matching names. The
 * cancel methods find a clock by its Clock.Type and Clock.Group, and one overload also takes a
 * subject.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;

/**
 * Starts, cancels and checks the clocks (timed follow-up tasks) that run on a person's record.
 */
public interface ScheduledTaskService extends Serializable {

    /**
     * Overload with no subject; the one below also takes the subject string.
     */
    public void cancelClock(Person person, Clock.Type type, Clock.Group group) throws ServiceException;

    /**
     * Cancels the clock of the given type that was started for the given subject.
     */
    public void cancelClock(Person person, Clock.Type type, Clock.Group group, String subject)
        throws ServiceException;

    public void start4DayIPClock(Person person) throws ServiceException;

    public void start30DayIPClock(Person person) throws ServiceException;

    /**
     * Unlike the 4- and 30-day starts, this one also takes the number of days until the clock
     * triggers, as a long.
     */
    public void start365DayIPClock(Person person, long daysToTrigger) throws ServiceException;

    public boolean is4DayIPClockTriggered(Person person) throws ServiceException;

    public boolean is30DayIPClockTriggered(Person person) throws ServiceException;

    public boolean is365DayIPClockTriggered(Person person) throws ServiceException;

    public boolean is30DayIPClockCompleted(Person person) throws ServiceException;

    public boolean is30DayIPClockExpiredDays(Person person) throws ServiceException;

    public void startFutureDischargeDateClock(Person person) throws ServiceException;

    public void startMilServiceQueryClock(Person person) throws ServiceException;

    /**
     * These three starts take a subject string, the same kind of value the four-argument
     * cancelClock takes.
     */
    public void startSSNInvalidLetterClock(Person person, String subject) throws ServiceException;

    public void startPseudoSSNReasonClock(Person person, String subject) throws ServiceException;

    public void startPseudoSSNVerificationClock(Person person, String subject) throws ServiceException;

    public void startZ11PendingTraitsClock(Person person) throws ServiceException;
}
