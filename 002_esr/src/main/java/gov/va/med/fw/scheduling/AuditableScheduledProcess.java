package gov.va.med.fw.scheduling;

/**
 * A process run by the scheduler that names who its runs are recorded as.
 */
public interface AuditableScheduledProcess
{
    /**
     * @return the audit name for the run described by the context
     */
    public String getAuditInfo(ScheduledProcessInvocationContext context);
}
