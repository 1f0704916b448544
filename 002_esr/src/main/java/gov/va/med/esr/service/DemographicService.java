/*
 * Declares operations on a person's demographic data: updating demographics, contact details and
 * identity traits, saving addresses, reading change history for addresses, insurance, demographics
 * and identity traits, resolving letter addresses, recording SSN verification and processing
 * date-of-death reports. The change-time methods return a raw Set for an EntityKey, while the
 * ByChangeTime methods take a ChangeEvent and return a HistoricalInfo. Every method except
 * getConfAddrCategories throws the checked ServiceException.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.batchprocess.SSASSNVerificationData;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.HandBookMailQueue;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.lookup.ConfidentialAddressCategoryType;
import gov.va.med.esr.common.model.lookup.DeathDataSource;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSNVerification;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.service.external.demographics.DemographicsChangeSummary;
import gov.va.med.esr.service.impl.ChangeEvent;
import gov.va.med.esr.service.impl.HistoricalInfo;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.TriggerEvent;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface DemographicService extends Serializable {
    
    /**
     * The Person-returning updates hand back a Person that callers can continue with; the
     * signature does not say whether it is the same instance as the argument.
     */
    public Person updateDemographicInformation( Person person )
               throws ServiceException;
    
    /**
     * Also takes the enrolled VAFacility, making it the only update here tied to a facility.
     */
    public Person processDemographicInformation(VAFacility enrolledFacility, Person person)
	throws ServiceException;
    
    public Person updateContactInformation(Person person)
    throws ServiceException;
    
    /**
     * Returns nothing and takes only the Address, with no Person or key alongside it.
     */
    public void saveAddress(Address address)
        throws ServiceException;    

    public Set getAddressHistoryChangeTimes(EntityKey personKey)
        throws ServiceException;  
    
    public HistoricalInfo getAddressHistoryByChangeTime(ChangeEvent thisChange)
    throws ServiceException;  
    
    public Set getInsuranceHistoryChangeTimes(EntityKey personKey)
    throws ServiceException;  
    
    public HistoricalInfo getInsuranceHistoryByChangeTime(ChangeEvent thisChange)
    throws ServiceException;

    public Set getDemographicHistoryChangeTimes(EntityKey personKey)
    throws ServiceException;  
    
    public HistoricalInfo getDemographicHistoryByChangeTime(ChangeEvent thisChange)
    throws ServiceException;
    
    /**
     * Identity traits have two parallel pairs of reads, one for the traits and one for submitted
     * traits; both pairs use the same EntityKey and ChangeEvent parameter types.
     */
    public Set getIdentityTraitsChangeTimes(EntityKey personKey)
    	throws ServiceException;
    
    public Set getSubmittedIdentityTraitsChangeTimes(EntityKey personKey)
	throws ServiceException;
    
    public HistoricalInfo getIdentityTraitsHistoryByChangeTime(ChangeEvent thisChange)
    throws ServiceException;

    public HistoricalInfo getSubmittedIdentityTraitsHistoryByChangeTime(ChangeEvent thisChange)
    throws ServiceException;
    
	public void processExternalDemographicsChange(DemographicsChangeSummary changeSummary) throws ServiceException;
	
	public void updateIncomeTestLastEditedDate(IncomeTest incomeTest, Date date) throws ServiceException;
	
	public List getPersonAddresses(PersonEntityKey personKey) throws ServiceException;
	
	public Address getLetterAddress(Person thisPerson)
    throws ServiceException;
	
	/**
	 * Overloaded on CommsLogEntry and HandBookMailQueue; the undeliverable-mail variant also takes
	 * a CommsLogEntry, so it needs its own name, because a second method with the same name and
	 * parameter type would not compile.
	 */
	public Address getUpdatedLetterAddress(CommsLogEntry logEntry)
	throws ServiceException;
	
	// updated letter address based on a handbook mail queue entry
	public Address getUpdatedLetterAddress(HandBookMailQueue imageEntry )
	throws ServiceException;
	
	// updated letter address based on undeliverable mail
	public Address getUndeliverableMailUpdatedLetterAddress(CommsLogEntry logEntry)
	throws ServiceException;

	public Person updateSSNVerificationResponse(SSASSNVerificationData response)
	throws ServiceException;
	
	/**
	 * Takes the SSNVerification, a raw List of request data, and a parameter name with an Object
	 * array of values, and returns an SSNVerification.
	 */
	public SSNVerification updateRequestSSNVerificationData(SSNVerification ssnVerification, List ssnVerificationRequestData, String paramName, Object[] paramValue)
	throws ServiceException;

	public Person updateIdentityTraits(Person person) throws ServiceException;

	public Person processDeathRecordFromIdm(Person person) throws ServiceException;
	
	/**
	 * processDateOfDeathFromIdm is overloaded: this form takes a plain reported Date, and the
	 * other takes an ImpreciseDate death date, a DeathDataSource and a reported Date.
	 */
	public Person processDateOfDeathFromIdm(Person person, Date idmDodReported) throws ServiceException;

	/**
	 * @param person
	 * @param dodDate populate only Day/Month/Year
	 * @param dodDataSource
	 * @param dodReportedDate populate only Day/Month/Year
	 * @throws ServiceException
	 */
	public Person processDateOfDeathFromIdm(Person person, ImpreciseDate dodDate, DeathDataSource dodDataSource, Date dodReportedDate)
			throws ServiceException;
	
	/**
	 * Driven by a TriggerEvent and returns nothing.
	 */
	public void sendDodUpdate(TriggerEvent triggerEvent)
	throws ServiceException;
	
	/**
	 * Looks up one ConfidentialAddressCategoryType by a String short code.
	 */
	public ConfidentialAddressCategoryType getConfidentialAddressCategoryTypesByCode(String shortCode) 
	throws ServiceException;
	
	/**
	 * Returns a raw List and, unlike every other method here, declares no checked exception.
	 */
	public List getConfAddrCategories(Person person);
}
