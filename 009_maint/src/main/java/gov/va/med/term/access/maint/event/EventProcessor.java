package gov.va.med.term.access.maint.event;

/**
 * Processes the events that a QueueProcessor takes off its queue. Implementors are listed
 * for each queue processor in the ImplementorRegistry and need a public no-argument
 * constructor.
 */
public interface EventProcessor
{
    /**
     * Process one event.
     *
     * @param event the event taken off the queue
     */
    void process(Object event);
}
