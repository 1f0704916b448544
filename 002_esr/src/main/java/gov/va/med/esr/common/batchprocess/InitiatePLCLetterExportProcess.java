/*
 * Runs the PLC letter export as a batch step by looking up the "plcExportCommand" component and
 * passing it the execution arguments and this process. The command can then report progress
 * mid-run through updateLiveJobStatistics. Both the final statistics it returns and those live
 * reports pass through prepareStatistics. That method folds the six sent, cancelled and rejected
 * counters into the context's AacExportProcessStatistics, the type that createProcessStatistics
 * supplies.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.AacExportProcessStatistics;
import gov.va.med.fw.batchprocess.AbstractLegacyDataProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.service.ServiceException;

public class InitiatePLCLetterExportProcess extends AbstractLegacyDataProcess 
{

	protected void executeProcess(DataProcessExecutionContext context) throws Exception 
	{

		try
		{
			PlcExportCommand cmd = (PlcExportCommand)getComponent("plcExportCommand");
			
			// Execution arguments may be given as a single string or as a string array
			String[] args = null;
			
			// With no execution arguments, args stays null and the command receives null rather
			// than an empty array.
			if (context.getExecutionArguments() != null)
			{
				if (context.getExecutionArguments() instanceof String[])
					args = (String[])context.getExecutionArguments();
				else
					args = new String[] {(String)context.getExecutionArguments()};
			}
			
			// Passing this lets the command call updateLiveJobStatistics while it runs; a null
			// result leaves the context statistics as the live updates last set them.
			PLCExportStatistics legacyStats = cmd.execute(args, (DataProcessExecutionContext)context, this);
			if (legacyStats != null) 
			{
				prepareStatistics(context, legacyStats);
			}
		}
		catch(Exception e)
		{
			logger.error("Exception executing PLCExportCommand", e);
			// Any failure, including a ServiceException, is logged here and rethrown wrapped in a
			// new ServiceException.
			throw new ServiceException(e);
		}
	}

	public void updateLiveJobStatistics(DataProcessExecutionContext context, PLCExportStatistics stats) 
	{
		prepareStatistics(context, stats);
		
		if (logger.isTraceEnabled())
			logger.debug("updateLiveJobStatistics:" + context.getProcessStatistics().getNumberOfTotalRecords());
		
		// Totals are recomputed on every call, but updateJobResult runs only when
		// isTotalNumberMod(5) holds, so not every live update is persisted.
		if (context.getProcessStatistics().isTotalNumberMod(5)) 
		{
			if (logger.isTraceEnabled())
				logger.trace("updateLiveJobStatistics:Updating the job stats");
			
			updateJobResult(context);
		}
	}

	private AacExportProcessStatistics prepareStatistics(DataProcessExecutionContext context, PLCExportStatistics stats) 
	{
		AacExportProcessStatistics aacstats = (AacExportProcessStatistics) context.getProcessStatistics();
		// The total is the sum of all six outcome counters, and exceptions are kept outside it.
		// For example, 3 sent-pending, 2 sent-closed and 1 rejected-pending give a total of 6, 5
		// successes and 1 error.
		aacstats.setNumberOfTotalRecords(stats.getNumberSentPending() + stats.getNumberSentClosed() + stats.getNumberCancelledPending() + stats.getNumberCancelledClosed() + stats.getNumberRejectedPending() + stats.getNumberRejectedClosed());
		aacstats.setNumberOfSuccessfulRecords(stats.getNumberSentPending() + stats.getNumberSentClosed());
		aacstats.setNumberOfErrorRecords(stats.getNumberRejectedPending() + stats.getNumberRejectedClosed() + stats.getNumberCancelledPending() + stats.getNumberCancelledClosed());
		aacstats.setNumberWithException(stats.getNumberWithExceptionPending() + stats.getNumberWithExceptionClosed());
		return aacstats;
	}

	/**
	 * prepareStatistics casts the context statistics to AacExportProcessStatistics, so this must
	 * keep returning that type.
	 */
	protected ProcessStatistics createProcessStatistics() {
		return new AacExportProcessStatistics();
	}
	
}
