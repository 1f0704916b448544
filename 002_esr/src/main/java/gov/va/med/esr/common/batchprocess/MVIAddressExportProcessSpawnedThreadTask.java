/*
 * Processes one acquired address/phone seeding row on its own thread. If the person's address data
 * changed after the batch end date, the row is only counted as ignored. Otherwise the task loads
 * the person's correlated identity traits and copies them into an IdmServiceVO. It then replaces
 * the VO's addresses and phones with the permanent address and home phone carried in the row, and
 * sends the VO to the person service. In either case the seeding row is then set to complete,
 * while any exception sends it to handleFailure, which sets it to error. The finally block always
 * lowers the shared task count and wakes the thread that spawned the task.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.BadAddressReason;
import gov.va.med.esr.common.model.lookup.PhoneType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.UnknownLookupCodeException;
import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.support.AbstractSpawnedThreadTask;
import gov.va.med.fw.util.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Processes a single acquired address/phone seeding record on a spawned thread.
 * 
 */

public class MVIAddressExportProcessSpawnedThreadTask extends AbstractSpawnedThreadTask 
{
    private LookupService lookupService;
    private PersonService personService;
    /**
     * Row layout as read here: 0 seeding id, 1 person id, 2 VPID, 4 batch end date, 5 bad-address
     * reason code, 6 to 13 address fields, 14 phone number.
     */
    private Object[] acquiredData;
    /**
     * Must be set before executeTask; the finally block nulls it, so a reused instance needs
     * setContext again.
     */
    private DataQueryProcessExecutionContext context = null;
    private DAOOperations dao;
	/**
	 * Looked up lazily on first use and cached for the life of this task instance.
	 */
	private AddressType permAddressType = null;

    private static final String ADDRESS_UPDATE_DATE_QUERY = "MVIAddressExportProcess.latestDateQuery";
    private static final String UPDATE_SEEDING_STATUS = "MVIAddressExportProcess.updateSeeding";
    private static final String PARAM_PERSONID = "person_id";
    private static final String PARAM_SEEDING_ID = "seedingId";
    private static final String PARAM_SEEDINGSTATUS_ID = "statusId";
    
    /**
     * Status ids written to the seeding row: COMPLETE after an updated or ignored row, ERROR from
     * handleFailure.
     */
    private static final BigDecimal SEEDING_STATUS_COMPLETE_ID = new BigDecimal("1758848");
    private static final BigDecimal SEEDING_STATUS_ERROR_ID = new BigDecimal("1758849");

	private PhoneType homePhoneType = null;
	
	
	@Override
	public void executeTask() throws Throwable 
	{		
		BigDecimal personId = null;
		BigDecimal seedingRecordId = null;
		Date batchEndDate = null;
		
		try
		{
			// Get personId, the batch end date, and the seeding record id.
			seedingRecordId = (BigDecimal)acquiredData[0];
			personId = (BigDecimal)acquiredData[1];
			// Index 3 of the row is not read by this task.
			batchEndDate = (Date) acquiredData[4];
			
			// Determine if this person's address or phone has already been updated
			// after the batch end date.
			if (!isAddressPhoneUpdated(personId, batchEndDate))
			{
				// Get VPID value
				String vpidValue = (String)acquiredData[2];
				VPIDEntityKey key = CommonEntityKeyFactory.createVPIDEntityKey(vpidValue);
				PersonEntityKey personKey = CommonEntityKeyFactory.createPersonIdEntityKey(personId);
				
				// Get the correlated trait record and the person.
				PersonIdentityTraits traits = this.personService.getESRCorrelation(key);				
				Person incoming = this.personService.getPersonWithoutIdentityTraits(personKey);
				
				// Convert PersonIdentityTraits to IdmServiceVO.
				IdmServiceVO idmServiceVO = this.convertTraitsToIdmServiceVO(traits);
				// The death record comes from the full person because convertTraitsToIdmServiceVO
				// does not copy it.
				idmServiceVO.setDeathRecord(incoming.getDeathRecord());
				idmServiceVO.setDeathEvent(false);
				// This replaces the VPID copied from the traits with the key built from the row's
				// VPID string.
				idmServiceVO.setVpid(key);
								
				// Take updated address data from file and write to idmServiceVO.				
				Address address = this.populateAddressData();
				this.overlayAddress(idmServiceVO, address);
				
				// Take updated phone data from file and write to idmServiceVO.				
				Phone phone = this.populatePhoneData();
				this.overlayPhone(idmServiceVO, phone);
				
				// Call the Service to update the trait record	
				personService.updateProfileForESRCorrelation(idmServiceVO);
					
				// Increment STATISTIC: numberOfSuccessfulRecords.
				this.context.getProcessStatistics().incrementNumberOfSuccessfulRecords();			
			}
			else
			{
				// Increment STATISTIC: numberOfIgnoredRecords.	
				((MVIAddressExportProcessStatistics)this.context.getProcessStatistics()).incrementNumberOfIgnoredRecords();	
			}
			
			// Update the seeding status to complete.
			this.updateSeedingStatusToComplete(seedingRecordId);
		}		
		catch (Exception ex) 
		{		
			this.handleFailure(context, seedingRecordId, personId, ex);
			// The finally block still runs after this return, so the task count and notification
			// happen on failure as well.
			return;
		}
		
		finally 
		{
			// Decrement the running task count
			MVIAddressExportProcess.adjustTaskCount(context, -1);
			
			Object threadCreator = this.getThreadCreator(context);
			
			// notifyAll must be called while holding the creator's monitor; a missing
			// "threadCreator" entry would make this synchronized statement throw
			// NullPointerException.
			synchronized (threadCreator) 
			{
				threadCreator.notifyAll();
			}
			
			// Clear the process context
			this.context = null;	
		}
	}
	
	/**
	 * Returns true only when the named query yields a date strictly after batchEndDate. A null
	 * result, or a date equal to the batch end date, returns false, so the row is processed.
	 * Hibernate's uniqueResult throws if the query returns more than one row.
	 */
	private boolean isAddressPhoneUpdated(final BigDecimal personId, final Date batchEndDate) throws DAOException
	{
		// Prepare parameter data
		Map contextData = new HashMap();
		// The context map key is "personId", while the query parameter bound below is named by
		// PARAM_PERSONID ("person_id").
		contextData.put("personId", personId);

		AbstractDAOAction callback = new AbstractDAOAction(contextData)
		{
			@Override
			public Object execute(Session session) 
			{				
				Query query = session.getNamedQuery(ADDRESS_UPDATE_DATE_QUERY);
				 query.setParameter(PARAM_PERSONID, (BigDecimal)getContextData().get("personId"));

				 return query.uniqueResult();
			}
		};
		
		Date addressUpdateDate = (Date)this.getDao().execute( callback );
		
		if (addressUpdateDate != null && addressUpdateDate.after(batchEndDate))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Copies the identity traits into a new VO, but not addresses, phones or the death record,
	 * which executeTask sets afterwards. The SSN is set only when present, so a null SSN leaves
	 * whatever the new VO holds.
	 */
	private IdmServiceVO convertTraitsToIdmServiceVO(PersonIdentityTraits traits) throws ServiceException
	{
		IdmServiceVO idmServiceVO = new IdmServiceVO();
		
		// Populate the idmServiceVO with existing PersonIdentityTraits data.
		idmServiceVO.setNames(traits.getNames());
		SSN ssnOfficial = traits.getSsn();
		if(ssnOfficial != null) {
			idmServiceVO.setSsn(ssnOfficial);
		}		
		idmServiceVO.setGender(traits.getGender());
		idmServiceVO.setBirthRecord(traits.getBirthRecord());
		idmServiceVO.setDeathEvent(false);
		idmServiceVO.setVpid(traits.getVpid());
		idmServiceVO.setPatientType(traits.getPatientType());
		idmServiceVO.setVeteran(traits.isVeteran());
		idmServiceVO.setServiceConnected(traits.isServiceConnected());
		idmServiceVO.setPreferredFacilty(traits.getPreferredFacilty());
		idmServiceVO.setMothersMaidenName(traits.getMothersMaidenName());
		idmServiceVO.setSigi(traits.getSigi());
		
		return idmServiceVO;
	}
	
	/**
	 * Builds a permanent-type address from row indexes 5 to 13; an unknown bad-address code makes
	 * the lookup throw, and the row goes to handleFailure.
	 */
	private Address populateAddressData() throws UnknownLookupTypeException, UnknownLookupCodeException
	{
		Address address = new Address();
		address.setType(this.getPermAddressType());
		
		// Set bad address reason if code is present.
		String badAddressReasonCd = (String)this.acquiredData[5];
		
		// A null or empty reason code leaves the bad-address reason unset instead of attempting a
		// lookup.
		if(!StringUtils.isEmpty(badAddressReasonCd))
		{
			BadAddressReason badAddrReason = this.getLookupService().getBadAddressReasonByCode(badAddressReasonCd);
			address.setBadAddressReason(badAddrReason);
		}
		
		// Set the address fields.
		address.setLine1((String)this.acquiredData[6]);
		address.setLine2((String)this.acquiredData[7]);
		address.setLine3((String)this.acquiredData[8]);
		address.setCity((String)this.acquiredData[9]);
		address.setState((String)this.acquiredData[10]);
		address.setZipCode((String)this.acquiredData[11]);
		address.setZipPlus4((String)this.acquiredData[12]);
		address.setCountry((String)this.acquiredData[13]);
		
		return address;
	}
	
	/**
	 * Builds a home-type phone from row index 14; a null number is passed through unchanged.
	 */
	private Phone populatePhoneData() throws UnknownLookupTypeException, UnknownLookupCodeException
	{
		Phone phone = new Phone();
		phone.setType(this.getHomePhoneType());	
		
		phone.setPhoneNumber((String)this.acquiredData[14]);	
		
		return phone;
	}	
	
	/**
	 * Overlays a single address on the idmServiceVO.
	 */
	private void overlayAddress(IdmServiceVO idmServiceVO, Address address)
	{
	    // Setting the list to null first means the single address from the row is added on its
	    // own, without keeping earlier addresses.
	    idmServiceVO.setAddresses(null);
		idmServiceVO.addAddress(address);
	}
	
	/**
	 * Overlays a single phone on the idmServiceVO.
	 */
	private void overlayPhone(IdmServiceVO idmServiceVO, Phone phone)
	{
	    idmServiceVO.setPhones(null);
		idmServiceVO.addPhone(phone);
	}

	private Object getThreadCreator(DataProcessExecutionContext context)
	{
		return context.getContextData().get("threadCreator");
	}

	/**
	 * Marks the seeding record as failed and records the error in the process statistics.
	 */
	private void handleFailure(DataProcessExecutionContext context, BigDecimal seedingRecordId, BigDecimal personId, Exception e)
	{
		try
		{
			this.updateSeedingStatusToError(seedingRecordId);
		}
		catch (DAOException daoe)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("Error: unable to set seeding status to ERROR for seedingRecordId = " + seedingRecordId);
			}
		}
		    
		String exceptionText = null;
		
		if (e == null)
			exceptionText = "Error: Unable to process person: " + personId;
		else
			exceptionText = "Error: Unable to process person: " + personId + " because of exception: " + e;
		
		if (logger.isErrorEnabled())
		{
		    logger.error(exceptionText);
		}
		
		// Each failure appends three entries to the exception data: the person id, the message
		// followed by a blank line, and the stack trace.
		context.getProcessStatistics().incrementNumberOfErrorRecords();
		context.getExceptionData().add(personId);
		context.getExceptionData().add(exceptionText + "\n\n");
		
		if (e != null)
		{
            StringWriter sw = new StringWriter();
            // Prints the exception's stack trace into a string so it can be stored with the other
            // exception data.
            e.printStackTrace(new PrintWriter(sw));
            String trackTrace = sw.toString();
            
			context.getExceptionData().add(trackTrace);
		}
	}
	
	private AddressType getPermAddressType() throws UnknownLookupTypeException, UnknownLookupCodeException
	{
		// The cache is per instance, so each new task performs the lookup once.
		if (permAddressType == null)
		{
			permAddressType = this.getLookupService().getAddressTypeByCode(AddressType.CODE_PERMANENT_ADDRESS.getCode());			
		}

		return permAddressType;
	}
	
	private PhoneType getHomePhoneType() throws UnknownLookupTypeException, UnknownLookupCodeException
	{
		if ( homePhoneType == null )
		{
			homePhoneType = getLookupService().getPhoneTypeByCode( PhoneType.CODE_HOME.getCode() );
		}

		return homePhoneType;
	}
	
	private void updateSeedingStatusToComplete(BigDecimal seedingRecordId) throws DAOException
	{
		this.updateSeedingStatus(seedingRecordId, SEEDING_STATUS_COMPLETE_ID);
	}
	
	private void updateSeedingStatusToError(BigDecimal seedingRecordId) throws DAOException
	{
		this.updateSeedingStatus(seedingRecordId, SEEDING_STATUS_ERROR_ID);
	}
	
	/**
	 * Sets the seeding status of the given seeding record.
	 * 
	 * @param seedingRecordId
	 * @param seedingStatusId
	 * @throws DAOException if the record could not be updated
	 */
	private void updateSeedingStatus(BigDecimal seedingRecordId, BigDecimal seedingStatusId) throws DAOException
	{
		// Prepare parameter data
		Map contextData = new HashMap();
		contextData.put("seedingRecordId", seedingRecordId);
		contextData.put("seedingStatusId", seedingStatusId);

		AbstractDAOAction callback = new AbstractDAOAction(contextData)
		{
			@Override
			public Object execute(Session session) throws DAOException
			{		
				Integer returnCount = null;
				Query query = session.getNamedQuery(UPDATE_SEEDING_STATUS);
				
				 String prepareStmt = query.getQueryString();
				 if (prepareStmt == null || prepareStmt.length() <= 0)
				 {
				 }
				 else
				 {
			        try 
			        {			        
				        // Positional parameters: status id first, then seeding record id.
				        query.setParameter(1, (BigDecimal)getContextData().get("seedingStatusId"));
				        query.setParameter(2, (BigDecimal)getContextData().get("seedingRecordId"));

				        returnCount = query.executeUpdate();
			        }
			        catch (Exception ex) 
			        {
			        	// Wraps any Hibernate failure with the query text so that the log shows
			        	// which statement failed.
			        	throw new DAOException( "Failed to execute prepare statement: " + prepareStmt, ex);
			        }
				 }
				 return returnCount;
			}
		};
		
		Integer updateCount = (Integer)this.getDao().execute( callback );
		
		if (updateCount.intValue() < 1)
		{
			throw new DAOException("SeedingStatus not updated for esr_addr_phne_batch_id = " + seedingRecordId);
		}
	}
	
	public Object[] getAcquiredData() {
		return acquiredData;
	}

	public void setAcquiredData(Object[] acquiredData) {
		this.acquiredData = acquiredData;
	}
	
	public PersonService getPersonService() {
		return personService;
	}

	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}
	
	public LookupService getLookupService() {
		return lookupService;
	}

	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}
	
	public DAOOperations getDao() {
		return dao;
	}

	public void setDao(DAOOperations dao) {
		this.dao = dao;
	}
	
	public DataQueryProcessExecutionContext getContext() {
		return context;
	}

	/**
	 * The process must call this, along with setAcquiredData, setDao and the service setters,
	 * before the task runs.
	 */
	public void setContext(DataQueryProcessExecutionContext context) {
		this.context = context;
	}
}
