package gov.va.med.esr.service;

import gov.va.med.esr.common.batchprocess.LoadVSSCDataResult;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceException;

import java.util.Set;

/**
 * Adds military service operations to HistoricalInfoService.
 */
public interface MilitaryInfoService extends HistoricalInfoService
{    
    /**
     * Looks up by site key, not by person.
     */
    public Set getHistoricalMilitaryServiceBySite ( EntityKey siteKey ) throws ServiceException;

	/**
	 * Update military service information for any ESR managed sites.
	 * @param person Person object
	 */
	public Person updateMilitaryServiceInformation( Person person ) throws ServiceException;

	/**
	 * Calculate the period of service from the Military Service entity and record it in the military_service.period_of_service_text field
	 * @param person Person object
	 *			
	 * @throws ServiceException
	 */
	public Person updateCalculatePeriodOfService( Person person ) throws ServiceException;
	
	/**
	 * Returns a LoadVSSCDataResult rather than the Person.
	 */
	public LoadVSSCDataResult processVSSCData(Person newVet) throws ServiceException;
	
    /**
     * Overloaded: one form takes the ESR Person, the other a MsdsResponseInfo. Both return a
     * Person.
     */
    public Person processMSDSData( Person esrPerson ) throws ServiceException;	
    
    public Person processMSDSData(MsdsResponseInfo msdsInfo) throws ServiceException;
    
    /**
     * Takes a source Person and returns a Person.
     */
    public Person processSeeding (Person srcPerson) throws ServiceException;
    
	/**
	 * Invoke CLV services for CLV processing
	 * @param person Person object
	 *			
	 */
	public boolean calculateCLVeligibilitybyMSE( Person person ) throws ServiceException;

	/**
	 * Invoke CLV services when MSDS search completes
	 *
	 * @param person Person object
	 *			
	 */
	public void processMSDSLogicForCLV( Person person ) throws ServiceException;
	
	/**
	 * This method formats the service period start date to yyyy-MM-dd format
	 * 
	 * @param startDate date of service entry
	 * 						   in MM/dd/yyyy format
	 * @return returns service start date in yyyy-MM-dd format
	 */
	public String getPreciseServiceEntryDate(String startDate) throws ServiceException;
	
	/**
	 * This method formats the service period end date to yyyy-MM-dd format
	 * 
	 * @param endDate date of service separation
	 * 						 in MM/dd/yyyy format
	 * @return returns service end date in yyyy-MM-dd format
	 */
	public String getPreciseServiceSeparationDate(String endDate) throws ServiceException;
	
    /**
     * The Future Discharge update occurs when the person record is loaded and the Person object
     * is being validated.
     * Future Discharge indicator and other military service data is set based on subsequent VAMC updates
     * from future discharge scenarios.
     *
     * @param person - the person that is being updated in ESR.
     */
    public Person updateFutureDischargeInformation(Person person)
    throws ServiceException;
}
