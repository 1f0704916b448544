package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.AacExportProcessStatistics;
import gov.va.med.fw.batchprocess.AbstractLegacyDataProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.service.ServiceException;

/**
 * Runs the AAC letter export through the "aacExportCommand" component and copies the command's
 * counts onto the job's AacExportProcessStatistics.
 */
public class InitiateAACLetterExportProcess extends AbstractLegacyDataProcess {

    protected void executeProcess(DataProcessExecutionContext context) throws Exception {
        try {
            AacExportCommand cmd = (AacExportCommand) getComponent("aacExportCommand");
            String[] args = null;
            // With no arguments, args stays null. A String array is passed as is and a single
            // String is wrapped in a one-element array. Any other type fails the cast, and the
            // catch below wraps that failure.
            if (context.getExecutionArguments() != null) {
                args = (context.getExecutionArguments() instanceof String[]) ? (String[]) context.getExecutionArguments()
                    : new String[] {(String) context.getExecutionArguments()};
            }
            CommsExportStatistics legacyStats = cmd.execute(args, context, this);
            // A null result leaves the statistics as the last live update set them.
            if (legacyStats != null) {
                prepareStatistics(context, legacyStats);
            }
        } catch (Exception e) {
            logger.error("Exception executing aacExportCommand", e);
            // Every failure, including a bad argument type, is logged and rethrown as
            // ServiceException.
            throw new ServiceException(e);
        }
    }

    /**
     * Copies the counts so far onto the job statistics, and records the job result every 5
     * requests.
     */
    public void updateLiveJobStatistics(DataProcessExecutionContext context, CommsExportStatistics stats) {
        prepareStatistics(context, stats);
        if (context.getProcessStatistics().isTotalNumberMod(5)) {
            updateJobResult(context);
        }
    }

    /**
     * Sent letters are successful and rejected requests errors; together they are the total.
     * Requests that failed with an exception are counted apart.
     */
    private void prepareStatistics(DataProcessExecutionContext context, CommsExportStatistics stats) {
        // The cast relies on createProcessStatistics below; any other statistics type throws
        // ClassCastException.
        AacExportProcessStatistics aacstats = (AacExportProcessStatistics) context.getProcessStatistics();
        // For example, 7 sent and 3 rejected give a total of 10, with 7 successful and 3 errors.
        aacstats.setNumberOfTotalRecords(stats.getNumberSent() + stats.getNumberRejected());
        aacstats.setNumberOfSuccessfulRecords(stats.getNumberSent());
        aacstats.setNumberOfErrorRecords(stats.getNumberRejected());
        aacstats.setNumberWithException(stats.getNumberWithException());
    }

    protected ProcessStatistics createProcessStatistics() {
        return new AacExportProcessStatistics();
    }
}
