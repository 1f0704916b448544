package gov.va.med.esr.common.util;

import java.io.IOException;
import java.util.TimerTask;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Timer task that writes a mark to the page on each run and sends it at once, so the user sees
 * that a long step is still working.
 */
public class FeedbackTask extends TimerTask
{
    private static final Log logger = LogFactory.getLog(FeedbackTask.class);

    private final JspWriter writer;

    private final HttpServletResponse response;

    private final String mark;

    public FeedbackTask(JspWriter writer, HttpServletResponse response, String mark)
    {
        super();
        this.writer = writer;
        this.response = response;
        this.mark = mark;
    }

    /**
     * Guarded by this object's lock and set by cancel, so a run the timer has already started does
     * nothing once cancel has returned.
     */
    private boolean stopped;

    /**
     * Writes the mark and flushes the response. A failure (the user left the page) stops the task.
     */
    public synchronized void run()
    {
        if (stopped)
        {
            return;
        }
        try
        {
            writer.print(mark);
            // The first flush commits the response, so headers and status can no longer be changed
            // after it.
            response.flushBuffer();
        }
        catch (IOException e)
        {
            logger.warn("Could not write the progress mark; stopping", e);
            // Calling cancel while run holds the lock works because Java locks are reentrant.
            cancel();
        }
    }

    /**
     * Stops the task; a run in progress ends first, so the page's writer is free once this returns.
     */
    public synchronized boolean cancel()
    {
        stopped = true;
        return super.cancel();
    }
}
