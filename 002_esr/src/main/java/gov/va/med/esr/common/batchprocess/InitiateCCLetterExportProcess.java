/*
 * Runs the ccExportCommand component with the job's execution arguments and maps the counts it
 * returns onto the framework's export statistics. createProcessStatistics supplies
 * AacExportProcessStatistics, which is the type prepareStatistics casts to, so the two must stay
 * in step. updateLiveJobStatistics applies the same mapping during a run and saves job results at
 * intervals.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.AacExportProcessStatistics;
import gov.va.med.fw.batchprocess.AbstractLegacyDataProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.service.ServiceException;

public class InitiateCCLetterExportProcess extends AbstractLegacyDataProcess {

	
	/* 
	 * @see gov.va.med.fw.batchprocess.AbstractLegacyDataProcess#executeProcess(gov.va.med.fw.batchprocess.DataProcessExecutionContext)
	 */
	protected void executeProcess(DataProcessExecutionContext context) throws Exception {
		try {
			CcExportCommand cmd = (CcExportCommand) this.getComponent("ccExportCommand");
			String[] args = null;
			// Arguments are passed as a String array: null stays null, a String[] is used as is,
			// and any other value is cast to String and wrapped in a one-element array. A value
			// that is not a String throws, and the exception is wrapped in ServiceException.
			if (context.getExecutionArguments() != null) {
				if (context.getExecutionArguments() instanceof String[]) {
					args = (String[]) context.getExecutionArguments();
				} else {
					args = new String[] {(String) context.getExecutionArguments()};
				}
			} 
			CCExportStatistics legacyStats = (CCExportStatistics) cmd.execute(args, context,this);
			// A null result from the command leaves the statistics unchanged.
			if (legacyStats != null) {
				this.prepareStatistics(context, legacyStats);
			}
		} catch (Exception e) {
			logger.error("Exception executing ccExportCommand", e);
			throw new ServiceException(e);
		}
		
	}  
	
	
	
	public void updateLiveJobStatistics(DataProcessExecutionContext context,CCExportStatistics stats) {
		this.prepareStatistics(context,stats);
		
		if (logger.isTraceEnabled()) {
			logger.debug("updateLiveJobStatistics:" + context.getProcessStatistics().getNumberOfTotalRecords());
		}
		
		// Job results are saved only when isTotalNumberMod(5) is true for the totals just mapped.
		if (context.getProcessStatistics().isTotalNumberMod(5)) {
			
			if (logger.isTraceEnabled()) {
				logger.trace("updateLiveJobStatistics:Updating the job stats");
			}
			
			this.updateJobResult(context);
			
		}
	}
	
	
	/*
	 * Maps the legacy CCExportStatistics onto the framework
	 * AacExportProcessStatistics class.
	 */
	private AacExportProcessStatistics prepareStatistics (DataProcessExecutionContext context,CCExportStatistics stats) {
		AacExportProcessStatistics aacstats = (AacExportProcessStatistics)context.getProcessStatistics();
		// The total counts sent, cancelled and rejected records, both pending and closed. Success
		// is the sent records, errors are cancelled plus rejected, and exceptions are counted
		// apart from the total. For example, 3 sent pending, 2 sent closed, 1 cancelled and 1
		// rejected give a total of 7, success 5 and errors 2.
		aacstats.setNumberOfTotalRecords(stats.getNumberSentPending() +
										 stats.getNumberSentClosed() + 
										 stats.getNumberCancelledPending() + 
										 stats.getNumberCancelledClosed() + 
										 stats.getNumberRejectedPending() +
										 stats.getNumberRejectedClosed());
		
		aacstats.setNumberOfSuccessfulRecords(stats.getNumberSentPending() +
										 	  stats.getNumberSentClosed());
		
		aacstats.setNumberOfErrorRecords(stats.getNumberRejectedPending() + 
										 stats.getNumberRejectedClosed() + 
										 stats.getNumberCancelledPending() + 
										 stats.getNumberCancelledClosed());
		
		aacstats.setNumberWithException(stats.getNumberWithExceptionPending() +
				 					    stats.getNumberWithExceptionClosed());
		
		return aacstats;
	}
	
	/*
	(non-Javadoc)
       * @see gov.va.med.fw.batchprocess.AbstractDataProcess#createProcessStatistics()
       */
      protected ProcessStatistics createProcessStatistics() {
          return new AacExportProcessStatistics();
      }
}
