package gov.va.med.esr.common.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Creates the timers that run timer tasks in the background.
 */
public class TimerFactory
{
    /**
     * Runs the task on a new daemon timer, first after the delay, then repeatedly with the period.
     * @param delay milliseconds before the first run
     * @param period milliseconds between runs
     * @return the timer; cancel it to stop the task
     */
    public Timer scheduleTimerTask(final TimerTask task, long delay, long period)
    {
        // A daemon thread, so a timer left running does not keep the JVM from exiting.
        Timer timer = new Timer(true) {
            // the task is stopped too: one that writes to a page ends its run in progress before
            // the caller writes again
            public void cancel()
            {
                super.cancel();
                task.cancel();
            }
        };
        // Fixed-delay scheduling: a late run pushes the later runs back instead of letting them
        // bunch up.
        timer.schedule(task, delay, period);
        return timer;
    }
}
