package gov.va.med.fw.scheduling;

import java.io.Serializable;

/**
 * Describes one scheduled run of a process; handed to the process when it is asked for its audit
 * name.
 */
public class ScheduledProcessInvocationContext implements Serializable
{
    /**
     * Fixes the serialized form so that compatible changes keep old contexts readable.
     */
    private static final long serialVersionUID = -2750400405208776735L;
}
