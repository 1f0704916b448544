package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext;
import gov.va.med.fw.persistent.QueryIncrementTracker;
import gov.va.med.fw.persistent.QueryInfo;
import gov.va.med.fw.persistent.ScrollableCallback;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The actual implementation of the incremental model for query operations required by the specifc Data Process.
 */
public class TPAPositiveFileProcessQueryProcessorImpl extends GenericDAOImpl
        implements TPAPositiveFileProcessQueryProcessor, ScrollableCallback {
	
	/** serialVersionUID. */
	private static final long serialVersionUID = -3474942534926982774L;

	/** The common file process. */
	private TPAPositiveFileProcess commonFileProcess;
	
	/** The output file producer. */
	private TPAPositiveProcessOutputFileProducer outputFileProducer;
	
	/** The query name. */
	private String queryName;
	
	/**  scrolling (paging) query result size. */
	private int fetchSize;

	/**
	 * Gets the output file producer.
	 * 
	 * @return the output file producer
	 */
	public TPAPositiveProcessOutputFileProducer getOutputFileProducer() {
		return outputFileProducer;
	}

	/**
	 * Sets the output file producer.
	 * 
	 * @param outputFileProducer the new output file producer
	 */
	public void setOutputFileProducer(
			TPAPositiveProcessOutputFileProducer outputFileProducer) {
		this.outputFileProducer = outputFileProducer;
	}

	/**
	 * Gets the query name.
	 * 
	 * @return the query name
	 */
	public String getQueryName() {
		return queryName;
	}

	/**
	 * Sets the query name.
	 * 
	 * @param queryName the new query name
	 */
	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	/**
	 * Gets the fetch size.
	 * 
	 * @return the fetch size
	 */
	public int getFetchSize() {
		return fetchSize;
	}

	/**
	 * Sets the fetch size.
	 * 
	 * @param fetchSize the new fetch size
	 */
	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.esr.common.batchprocess.TPAPositiveFileProcessQueryProcessor#processPositiveExtractData(gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext)
	 */
	public void processPositiveExtractData(DataQueryProcessExecutionContext context) {
		List lst = new ArrayList();
		// The caret-delimited header row. Its column order must stay in step with the record lines
		// written by the output file producer.
		lst.add("PERID^ICN^EDIPI^SSN^LN^FN^MN^DOB^DOD^GENDER^SUF" +
				"^ADDR_TYPE^BAI^ST1^ST2^ST3^CITY^STATE^ZIP^ZIP4^COUNTRY^ADT^PFA^PCF" +
				"^HPN^CPN^TSTART^TEND^APN^PF_NO^PF_NAME^VCE^SCI^SAI" +
				"^NSCI^NLE_ES" +
				"^VISN_GEO^STANO_GEO^STANA_GEO^VISN_WT^STANO_WT^STANA_WT" +
				"^APPOINTMENTDESIREDDATE" +
				"^STOPCODE^STOPCODENAME^LOCATIONNAME^WAITLIST");
		// Written before the scroll starts, so it always comes first in the file, ahead of every
		// record line.
		outputFileProducer.getOutputFileWriter().writeData(lst);

		QueryInfo qi = new QueryInfo(queryName);
		// fetchSize is 0 unless it is configured.
		qi.setFetchSize(getFetchSize());
		// This object is the callback: each batch arrives in handleScrolledData, and
		// continueScrolling is checked so an interrupted process stops the scroll.
		scroll(this, qi, context);
		
		// next part is done via the handleScrolledData() method
   	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.fw.persistent.ScrollableCallback#handleScrolledData(gov.va.med.fw.persistent.QueryIncrementTracker)
	 */
	public void handleScrolledData(QueryIncrementTracker tracker) {
		// The tracker is the same execution context that was passed to scroll, which is why the
		// casts below hold.
		logger.info("Calling TPAPositiveProcessOutputFileProducer to generate output file of size "
						+ tracker.getIncrementalData().size());

		outputFileProducer.generateOutputFile(
				(DataQueryProcessExecutionContext) tracker, tracker.getIncrementalData());
		// Requires setCommonFileProcess to have run; the owning process decides whether this batch
		// triggers a job-result write.
		commonFileProcess.updateJobResult( (DataQueryProcessExecutionContext) tracker);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.fw.persistent.ScrollableCallback#continueScrolling(gov.va.med.fw.persistent.QueryIncrementTracker)
	 */
	public boolean continueScrolling(QueryIncrementTracker tracker)	{
	    // Continue as long as the process is not Interrupted.
	    return !commonFileProcess.isInterrupted((DataProcessExecutionContext) tracker);
	}

	/**
	 * Gets the common file process.
	 * 
	 * @return the common file process
	 */
	public TPAPositiveFileProcess getCommonFileProcess() {
		return commonFileProcess;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.esr.common.batchprocess.TPAPositiveFileProcessQueryProcessor#setCommonFileProcess(gov.va.med.esr.common.batchprocess.TPAPositiveFileProcess)
	 */
	public void setCommonFileProcess(TPAPositiveFileProcess commonFileProcess) {
		this.commonFileProcess = commonFileProcess;
	}
}
