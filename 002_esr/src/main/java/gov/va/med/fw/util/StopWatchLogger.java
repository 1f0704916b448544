package gov.va.med.fw.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StopWatch;

/**
 * Times a piece of work and logs how long it took under the watch's name.
 */
public class StopWatchLogger extends StopWatch
{
    private static final Log LOGGER = LogFactory.getLog(StopWatchLogger.class);

    public StopWatchLogger(String id)
    {
        super(id);
    }

    public void stopAndLog()
    {
        stopAndLog(null);
    }

    /**
     * Stops the watch and logs the elapsed time, with the message if one is given.
     */
    public void stopAndLog(String message)
    {
        // Stopping only a running watch lets this be called after an earlier stop without
        // StopWatch throwing IllegalStateException.
        if (isRunning())
        {
            stop();
        }
        // With no message the line reads "<id> took N ms".
        LOGGER.info(getId() + (message == null ? "" : " " + message) + " took " + getTotalTimeMillis() + " ms");
    }
}
