package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.persistent.person.MECPeriodDAO;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.service.PersonMergeService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.AbstractDataQueryProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Queues an ACA notice (form 800 correspondence) for each person id returned by the query,
 * starting from January 1 of the chosen calendar year.
 */
public class PopulateACAMailQueue extends AbstractDataQueryProcess
{
	/**
	 * Per-run state: it is set in executeProcess and reset to null in handleDataProcessCompleted.
	 */
	private String calendarYear = null;
	
	private static final int DEFAULT_JOB_RESULT_UPDATE_INTERVAL = 100;
	
	private String startDay = "-01-01"; 
	
	private String startDate = null;

	private PersonService personService;

	private PersonMergeService personMergeService;

	private CorrespondenceService correspondenceService;

	private MECPeriodDAO mecPeriodDAO = null;
	
	private ArrayList<BigDecimal> batch = null;
	
	private static final String ERR_DEPRECATED = "Deprecated Person or Pending Merge";
	public static final String ERR_RETRIEVE = "Failed to Retrieve Record";
	
	private static final int COMMIT_SIZE = 2000;
	
	/**
	 * Overridden to check whether a non-default calendar year was provided as an
	 *  'execution argument' otherwise defaults to the current calendar year
	 *  for this particular processing execution.
	 */
	protected void executeProcess(DataProcessExecutionContext context) throws Exception
	{
		//see if we were provided another calendar year
		String args = (String)context.getExecutionArguments();
		// The whole trimmed argument is taken as the year. If it does not form a yyyy-MM-dd date
		// with startDay, parse throws and the run fails.
		if (!StringUtils.isEmpty(args))
		{
			//only one arg is supported, the calendar year
			calendarYear = args.trim();
		}
		if (calendarYear == null)
		{
			//use the current calendar year
			Calendar thisYear = Calendar.getInstance();
			calendarYear = Integer.toString(thisYear.get(Calendar.YEAR));
		}
		
		//now populate the query providers bind variables (paramNames and paramValues)
		this.startDate = calendarYear + startDay;
		batch = new ArrayList<BigDecimal>();
		
		//get startDate in java date
		DateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
		// For example, year 2024 gives startDate "2024-01-01" and the query parameter
		// "2023-12-31".
		Date date= (Date)formatter.parse(startDate);
		//bump one day back so dao query finds records we need
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_YEAR, -1);
		String dateParam = formatter.format(cal.getTime());
		setParamNames(new String[]{"startDate"});
		setParamValues(new String[]{dateParam});
		// let super invoke query and process data
		super.executeProcess(context);
	}

	/**
	 * Process any previously selected individuals. adds ACA notice to queue for each person which met
	 * criteria
	 * 
	 */
	protected void processData(DataProcessExecutionContext context,	List acquiredData)
	{
		// check whether we have anything...
		if (acquiredData == null) return;
		ArrayList<BigDecimal> fetchedList = new ArrayList<BigDecimal>();
		// add all of the person ids from the queried list..
		
		for (int i = 0; i < acquiredData.size(); i++)
		{
			if (isInterrupted(context))
			{
				return;
			}
			//not using hibernate objects so data is rows returned as Object Arrays
			if (acquiredData.get(i) instanceof Object[])
			{
				Object[] row = (Object[])acquiredData.get(i);
				BigDecimal val = (BigDecimal)row[0];
				batch.add(val);
			}
			else{
				batch.add((BigDecimal)acquiredData.get(i));
			}
		}
		
		// make a copy of the list of people to process with create ACA notice
		fetchedList = new ArrayList<BigDecimal>(batch);
		
		//clear the batch list
		batch.clear();
		
		// process the fetchedList
		processEntityData(context, fetchedList, calendarYear);
	}

	/**
	 * Perform any additional processing necessary on the batch of entity data
	 * retrieved. The default implementation processes the batch via processBatch.
	 */
	public void processEntityData(DataProcessExecutionContext context, ArrayList<BigDecimal> fetchedList, String calendarYear)	{
         processBatch(context, fetchedList, calendarYear);
	}
	
	/**
	 * Process a list of person ids for an ACA mail queue correspondence.
	 * 
	 * @param context
	 * @param submitBatch
	 * @param calendarYear
	 */
	public void processBatch(DataProcessExecutionContext context, ArrayList<BigDecimal> submitBatch, String calendarYear) {
		BigDecimal eaId = null;

		ArrayList<BigDecimal> pending = new ArrayList<BigDecimal>();

		int numRecs = 0;
		
		try {
			for (int i = 0; i < submitBatch.size(); i++) {
				
				if (isInterrupted(context))
				{
					return;
				}
				Correspondence c = null;
				// The job result is updated every 100 records in the total count.
				if (shouldUpdateJobResult(context))
				{
					updateJobResult(context);
				}
				// process record to create ACA notice
				Person onFile = null;
				try {
					eaId = submitBatch.get(i);
					// 1. retrieve version of person from DB
					PersonIdEntityKey personKey = CommonEntityKeyFactory.createPersonIdEntityKey(eaId);
					VPIDEntityKey vpid = getPersonService().getVPIDByPersonId(personKey);
					onFile = getPersonService().getPersonWithoutIdentityTraits(vpid);
					// A person that cannot be retrieved counts as an error, and no correspondence
					// is created.
					if (onFile == null) {
						setRejectAndError(null, eaId.toString(), ERR_RETRIEVE, context);
						continue;
					}
					// create new correspondence object and trigger mail queue
					// insertions
					c = new Correspondence(onFile);
					//set the startdate for correspondence 
					DateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
					// Every notice takes January 1 of calendarYear as its effective date.
					Date date= (Date)formatter.parse(startDate);
					c.setEffectiveDate(date);
					getCorrespondenceService().triggerNewCMSCorrespondence(c, ComLetterTemplateType.FORM_NUMBER_800);

					// Check if this record is deprecated or has a pending
					// merge. If so, reject the correspondence, then continue
					// processing the individual.
					if (getPersonMergeService().hasDeprecatedRecord(
							personKey)) {
						setRejectAndError(c, eaId.toString(), ERR_DEPRECATED, context);
						continue;
					}
				} catch (Exception ex) {
					//report the error and reject the correspondence if it was created
					setRejectAndError(c, eaId == null ? "" : eaId.toString(), ex.getMessage(), context);
					continue;
				}
				// Only persons that pass every step are counted as successful.
				context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
			}
		} catch (Exception ex) {
			// A failure outside the per-person handling stops the rest of the batch and counts as
			// a single error.
			logger.error("Unknown Exception in Populate ACA Mail Queue: "
					+ ex.getMessage());
			context.getProcessStatistics().incrementNumberOfErrorRecords();
		} 
	}
	
	/**
	 * Mark a correspondence as failed and write an error.
	 * @param form
	 * @param eaId
	 * @param errMsg
	 * @param context
	 */
	private void setRejectAndError(Correspondence form, String eaId, String errMsg, DataProcessExecutionContext context)
	{
		// If the reject update throws ServiceException, the error count is not incremented for
		// that person.
		try
		{
			//this may be rejected before correspondence created
			if (form != null)
			{
				getCorrespondenceService().updateACACorrespondence(form, CorrespondenceStatus.ENROLLMENT_REJECT, errMsg);
			}
			context.getProcessStatistics().incrementNumberOfErrorRecords();
			logger.error("Failed to generate ACA mail queue entry for person: " + eaId + ": " + errMsg);
		} catch (ServiceException ex)
		{
			logger.error("Failed to update ACA correspondence for person: " + eaId, ex);
		}
	}
    
	/**
     * Returns true if the job results should be updated in the job schedule run
     * table.
     * 
     * @param context
     *            the data process execution context containing the statistics
     *            of the process
     */
    protected boolean shouldUpdateJobResult(
                    DataProcessExecutionContext context)
    {
            // update the job result every 100 records processed
            return context.getProcessStatistics().isTotalNumberMod(
                            DEFAULT_JOB_RESULT_UPDATE_INTERVAL);
    }


	/**
	 * Overridden to clear the execution arguments and the calendarYear instance variable.
	 */
	protected void handleDataProcessCompleted(DataProcessExecutionContext context)
	{
		// Clearing these lets the next run on this instance default to the current year again.
		context.setExecutionArguments(null);
		calendarYear = null;
		super.handleDataProcessCompleted(context);
	}

	public PersonService getPersonService()
	{
		return personService;
	}

	public void setPersonService(PersonService personService)
	{
		this.personService = personService;
	}


	public MECPeriodDAO getMecPeriodDAO()
	{
		return mecPeriodDAO;
	}

	public void setMecPeriodDAO(MECPeriodDAO mecPeriodDAO)
	{
		this.mecPeriodDAO = mecPeriodDAO;
	}
	
	public PersonMergeService getPersonMergeService()
	{
		return personMergeService;
	}

	public void setPersonMergeService(PersonMergeService personMergeService)
	{
		this.personMergeService = personMergeService;
	}

	public CorrespondenceService getCorrespondenceService()
	{
		return correspondenceService;
	}

	public void setCorrespondenceService(CorrespondenceService correspondenceService)
	{
		this.correspondenceService = correspondenceService;
	}
	
}
