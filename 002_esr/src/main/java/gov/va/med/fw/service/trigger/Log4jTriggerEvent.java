package gov.va.med.fw.service.trigger;

/**
 * Asks for the log levels to be changed. With UPDATE the payload's first element is the Map of
 * logger name to level name; RESET_TO_DEFAULT restores the levels the loggers started with.
 */
public class Log4jTriggerEvent extends TriggerEvent
{
    private static final long serialVersionUID = -6190263262287316585L;

    public static final String UPDATE = "UPDATE";

    public static final String RESET_TO_DEFAULT = "RESET_TO_DEFAULT";

    private String triggerEventType;

    /**
     * The payload is an array here, and for UPDATE its element 0 must be the Map.
     */
    public Log4jTriggerEvent(String name, Object[] payload, TriggerIdentity triggerIdentity, String triggerEventType)
    {
        super(name, triggerIdentity);
        setPayload(payload);
        // Not checked against UPDATE or RESET_TO_DEFAULT. The handler decides what any other value
        // does.
        this.triggerEventType = triggerEventType;
    }

    /**
     * @return UPDATE or RESET_TO_DEFAULT
     */
    public String getTriggerEventType()
    {
        return triggerEventType;
    }
}
