package gov.va.med.fw.batchprocess;

import java.util.List;

/**
 * Sends the statistics of a process run to recipients known only at run time.
 */
public interface ProcessStatisticsHandler {

    /**
     * @param emailRecipients e-mail addresses (Strings)
     */
    void processStatisticsWithDynamicRecipients(ProcessStatistics statistics, List emailRecipients);
}
