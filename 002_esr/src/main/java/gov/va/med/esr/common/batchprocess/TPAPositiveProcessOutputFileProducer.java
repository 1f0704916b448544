package gov.va.med.esr.common.batchprocess;

/**
 * Output file producer for the positive extract; counts written records as successful and positive.
 */
public class TPAPositiveProcessOutputFileProducer extends AbstractTPAPositiveOutputFileProducer {
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.esr.common.batchprocess.AbstractTPAPositiveOutputFileProducer#incrementStatistics(gov.va.med.esr.common.batchprocess.TPAFileProcessExecutionContext, int)
	 */
	@Override
	protected void incrementStatistics(TPAFileProcessExecutionContext context,	int datalength) {
		// The cast relies on createProcessStatistics in TPAPositiveFileProcess returning
		// TPAFileProcessStatistics.
		TPAFileProcessStatistics statistics = (TPAFileProcessStatistics) context.getProcessStatistics();
		
		setStatistics(statistics, datalength);
	}
	
	/**
	 * Sets the statistics.
	 * 
	 * @param statistics the statistics
	 * @param datalength the datalength
	 */
	private void setStatistics(TPAFileProcessStatistics statistics, int datalength) {		
		// Every written record counts as both successful and positive. For example, a batch of 500
		// adds 500 to each counter.
		statistics.incrementNumberOfSuccessfulRecords(datalength);
		statistics.incrementNumberOfPositiveRecords(datalength);
	}

}
