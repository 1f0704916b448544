/*
 * Builds the "outBound" QueueProcessor in the same way as its inbound counterpart. Each lookup
 * passes OutBoundQueueProcessor.class, not the inbound class, to the registry and to Settings. The
 * helpers are static so that they can run as arguments to super(...).
 */
package gov.va.med.term.access.maint.event.factory;

import gov.va.med.term.access.maint.event.EventProcessor;
import gov.va.med.term.access.maint.event.QueueProcessor;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Settings;

/**
 * A QueueProcessor for the outBound event queue.
 * Gets its max, fixedRate, delay and period values from Settings,
 * and its EventProcessors from the ImplementorRegistry.
 */
public class OutBoundQueueProcessor extends QueueProcessor
{
    public OutBoundQueueProcessor() throws java.lang.ClassNotFoundException
    {
        // The arguments are evaluated left to right, processors first and then max, fixedRate,
        // delay and period. Any ClassNotFoundException they throw propagates out of the
        // constructor.
        super("outBound", processors(), max(), fixedRate(), delay(), period());
    }

    /*
     * Get the processors from the implementor registry.
     */
    @SuppressWarnings({"static-access"})
    private static EventProcessor[] processors()
        throws java.lang.ClassNotFoundException
    {
        ImplementorRegistry registry = ImplementorRegistry.instance();
        Class parentClass = EventProcessor.class;

        // This cast fails with ClassCastException unless the registry returns an EventProcessor[].
        return (EventProcessor[]) registry.implementorsFor(
                parentClass,
                OutBoundQueueProcessor.class,
                new EventProcessor[0]);
    }
    private static int max()
        throws java.lang.ClassNotFoundException
    {
        Settings settings = Settings.instance();
        Class c = OutBoundQueueProcessor.class;

        // A setting that is not a valid int, such as "five" or an out-of-range number, makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(settings.value(c, "max", "5"));
    }
    private static boolean fixedRate()
        throws java.lang.ClassNotFoundException
    {
        Settings settings = Settings.instance();
        Class c = OutBoundQueueProcessor.class;

        // Any string other than "true" (case ignored) parses to false.
        return Boolean.valueOf(settings.value(c, "fixedRate", "true"));
    }
    private static long delay()
        throws java.lang.ClassNotFoundException
    {
        Settings settings = Settings.instance();
        Class c = OutBoundQueueProcessor.class;

        // Long.valueOf throws NumberFormatException on a non-numeric value such as "0ms".
        return Long.valueOf(settings.value(c, "delay", "0"));
    }
    private static Long period()
        throws java.lang.ClassNotFoundException
    {
        Settings settings = Settings.instance();
        Class c = OutBoundQueueProcessor.class;

        // Returns a boxed Long, unlike the primitive long from delay.
        return Long.valueOf(settings.value(c, "period", "5000"));
    }
}
