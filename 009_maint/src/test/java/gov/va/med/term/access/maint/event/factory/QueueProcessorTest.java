/*
 * Checks the timer-driven queue processors against the test settings and registry. Queues are
 * static and keyed by name, so each test posts its events before creating its processor, and the
 * first run finds them waiting. The shared lists record every event a Recorder gets and the time
 * it got it, in the same order, under the lock on events. awaitEvents polls those lists until
 * enough events have arrived.
 */
package gov.va.med.term.access.maint.event.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.term.access.maint.event.EventProcessor;
import gov.va.med.term.access.maint.event.QueueProcessor;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The queue processors, with the test settings and registry in src/test/resources.
 */
class QueueProcessorTest
{
    /**
     * Static because the registry builds Recorders itself through their no-argument constructor,
     * so the test cannot hand them a list.
     */
    static final List<Object> events = new ArrayList<>();
    static final List<Long> times = new ArrayList<>();

    public static class Recorder implements EventProcessor
    {
        public void process(Object event)
        {
            synchronized (events)
            {
                events.add(event);
                times.add(System.nanoTime());
            }
        }
    }

    /**
     * Throws on every event, so any processor registered beside it must still get each event for
     * the expected lists to hold.
     */
    public static class Failing implements EventProcessor
    {
        public void process(Object event)
        {
            throw new IllegalStateException("failed on " + event);
        }
    }

    private QueueProcessor processor;

    @AfterEach
    void stop()
    {
        // Stopping before clearing keeps a late timer run from adding events after the lists are
        // emptied.
        processor.stop();
        synchronized (events)
        {
            events.clear();
            times.clear();
        }
    }

    private static List<Object> awaitEvents(int count) throws InterruptedException
    {
        // Fifty tries of 50 ms give about 2.5 s. After that it returns whatever has arrived, so
        // the assertion fails with a readable difference rather than hanging.
        for (int i = 0; i < 50; i++)
        {
            synchronized (events)
            {
                if (events.size() >= count)
                {
                    // A copy taken under the lock, because the timer thread may still be adding.
                    return new ArrayList<>(events);
                }
            }
            Thread.sleep(50);
        }
        return new ArrayList<>(events);
    }

    @Test
    void inBoundHandsEachEventToEveryProcessorAtMostMaxPerRun() throws Exception
    {
        for (int i = 1; i <= 3; i++)
        {
            QueueProcessor.post("inBound", "in" + i);
        }
        processor = new InBoundQueueProcessor();

        // two Recorders registered, max 2 a run, period 300 ms: in1, in2 now, in3 a period later
        assertEquals(List.of("in1", "in1", "in2", "in2", "in3", "in3"), awaitEvents(6));
        // Indexes 0–1 are in1, 2–3 are in2 and 4–5 are in3, so this is the gap between the two
        // runs. 200 ms sits below the 300 ms period to leave room for timer jitter.
        assertTrue(times.get(4) - times.get(3) > 200_000_000L, "in3 waited for the next run");
    }

    @Test
    void outBoundKeepsRunningWhenAProcessorFails() throws Exception
    {
        QueueProcessor.post("outBound", "out1");
        processor = new OutBoundQueueProcessor();
        assertEquals(List.of("out1"), awaitEvents(1));

        QueueProcessor.post("outBound", "out2");
        // Passes only if the timer keeps scheduling runs after the first one.
        assertEquals(List.of("out1", "out2"), awaitEvents(2));
    }
}
