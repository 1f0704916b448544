package gov.va.med.term.access.maint.event;

import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;

/**
 * Hands the events posted to a named queue to its EventProcessors, on a timer.
 * The timer starts when the processor is created: the first run comes after delay
 * milliseconds, the next ones every period milliseconds, counted from the start of the
 * previous run when fixedRate is set, else from its end. Each run takes at most max events
 * off the queue, in the order they were posted, and gives each of them to every processor
 * in turn; an event that a processor fails on is logged and still goes to the others.
 */
public abstract class QueueProcessor
{
    private static final Logger logger = Logger.getLogger(QueueProcessor.class);
    /**
     * Queues are static and made on first use, so events can be posted before their processor
     * exists, and they wait there.
     */
    private static final Map<String, Queue<Object>> queues = new ConcurrentHashMap<String, Queue<Object>>();

    private final String queueName;
    private final EventProcessor[] processors;
    private final int max;
    private final Timer timer;

    protected QueueProcessor(String queueName, EventProcessor[] processors, int max,
        boolean fixedRate, long delay, long period)
    {
        this.queueName = queueName;
        this.processors = processors;
        this.max = max;
        // A daemon thread, so a running timer does not keep the JVM alive.
        timer = new Timer(queueName + " queue processor", true);
        TimerTask task = new TimerTask()
        {
            public void run()
            {
                processQueue();
            }
        };
        if (fixedRate)
        {
            // At a fixed rate, late runs are followed by quick catch-up runs; schedule instead
            // pushes later runs back.
            timer.scheduleAtFixedRate(task, delay, period);
        }
        else
        {
            timer.schedule(task, delay, period);
        }
    }

    /**
     * Posts an event to the named queue; the queue's processor picks it up on its next run.
     *
     * @param queueName the queue name, such as "inBound" or "outBound"
     * @param event the event
     */
    public static void post(String queueName, Object event)
    {
        queue(queueName).add(event);
    }

    /**
     * Stops the timer; events still queued stay on the queue.
     */
    public void stop()
    {
        // Timer.cancel does not interrupt a run in progress; that run finishes first.
        timer.cancel();
    }

    private static Queue<Object> queue(String queueName)
    {
        return queues.computeIfAbsent(queueName, name -> new ConcurrentLinkedQueue<Object>());
    }

    private void processQueue()
    {
        Queue<Object> queue = queue(queueName);
        // A max of zero or less takes nothing off the queue.
        for (int i = 0; i < max; i++)
        {
            Object event = queue.poll();
            if (event == null)
            {
                return;
            }
            for (EventProcessor processor : processors)
            {
                try
                {
                    processor.process(event);
                }
                catch (RuntimeException x)
                {
                    logger.error(processor.getClass().getName() + " failed on an event from the "
                        + queueName + " queue.", x);
                }
            }
        }
    }
}
