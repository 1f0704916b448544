package gov.va.med.esr.common.clock;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of the processes run when a clock started for a person expires. The scheduler fires the
 * clock with its job data: the person id and the clock type under the Clock.Data names, and the
 * subject the clock was started for under SUBJECT.
 */
public abstract class AbstractClockProcess
{
    /** Job data key of the subject the clock was started for. */
    public static final String SUBJECT = "SUBJECT";

    /**
     * Created from getClass, so log lines carry the subclass name.
     */
    protected Log logger = LogFactory.getLog(getClass());

    /**
     * Runs the clock's work for the fired clock described by the job data.
     */
    public void executeClock(Map clockData) throws Exception
    {
        // All three values are passed as strings; a key missing from the job data gives null.
        processClock(getValue(clockData, Clock.Data.PERSON_ID.getName()),
            getValue(clockData, Clock.Data.CLOCK_TYPE.getName()), getValue(clockData, SUBJECT));
    }

    private String getValue(Map clockData, String key)
    {
        Object value = clockData.get(key);
        // Any value type is passed on as its toString text.
        return value == null ? null : value.toString();
    }

    /**
     * The work done when the clock of the type expires for the person.
     */
    protected abstract void processClock(String personId, String clockType, String subject) throws Exception;

    /**
     * @return the clock type of that name this process handles, or null
     */
    protected abstract Clock.Type convertStrToClockType(String type);
}
