package gov.va.med.fw.batchprocess;

import gov.va.med.esr.service.CommsEmailBulletinService;

import java.util.List;

/**
 * Mails the statistics of a process run (their text) to the recipients given, through the bulletin service's
 * mail; the subject names the process.
 */
public class ProcessStatisticsHandlerImpl implements ProcessStatisticsHandler {

    private CommsEmailBulletinService bulletinService;

    public void processStatisticsWithDynamicRecipients(ProcessStatistics statistics, List emailRecipients) {
        try {
            // Every recipient must be a String, or toArray throws ArrayStoreException.
            bulletinService.sendSimpleMailMessage(null, (String[]) emailRecipients.toArray(new String[0]), null,
                    "ESR: " + statistics.getProcessName() + " statistics", statistics.toString());
        } catch (Exception e) {
            // Any failure, checked or not, comes out as an IllegalStateException naming the
            // process.
            throw new IllegalStateException("Unable to mail the statistics of " + statistics.getProcessName(), e);
        }
    }

    public void setBulletinService(CommsEmailBulletinService bulletinService) {
        this.bulletinService = bulletinService;
    }
}
