package gov.va.med.esr.service;

import gov.va.med.esr.common.model.ee.IncomingMessageInfo;
import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.messaging.MessageLogEntryLite;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.pagination.PaginatedSearchService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

/**
 * This interface allows external clients (e.g. HL7 module) to perform messaging operations
 */
public interface MessagingService extends PaginatedSearchService
{
	
	// Message type constants
	public static final String VOA_SUBMISSION = "VOA_SUBMISSION";
	/**
	 * Message type names are plain Strings, so compare them with equals.
	 */
	public static final String MSDS_QUERY_RESPONSE = "MSDS_QUERY_RESPONSE";
	public static final String VBA_QUERY_RESPONSE = "VBA_QUERY_RESPONSE";
    
    /**
     * Method to generate a control identifier to use for an outbound message.
     * 
     * @return id of the message to send.
     */
    public String generateControlIdentifier() throws ServiceException;

	/**
	 * Method to retrieve site identity data
	 *
	 * @param person Person having data retrieved
	 * @param site Site from which to retrieve data
	 * @return SiteIdentity domain object
	 */
	public SiteIdentity getIdentity(Person person, VAFacility site)
		throws ServiceException;

	/**
	 * Get the Set of CorrelationTraits matching the specified search criteria
	 *
	 * @param pit PersonIdentityTraits acting as the search criteria
	 * @return a Set of traits matching the search criteria.
	 */
	public Set getMatchingTraits(PersonIdentityTraits pit) throws ServiceException;

	/**
	 * Returns the message log entry with the given id
	 * @param id
	 * @return message log entry with the given id
	 */
	public MessageLogEntry getMessageLogEntryById(BigDecimal id)
		throws ServiceException;

	/**
	 * Variant of getMessageLogEntryById that returns a MessageLogEntryLite instead of a full
	 * MessageLogEntry.
	 */
	public MessageLogEntryLite getMessageLogEntryLiteById(BigDecimal id) throws ServiceException;

	/**
	 * Returns the message log entry with the given ESR control identifier
	 * @param esrControlId
	 * @return message log entry with the given ESR control identifier
	 */
	public MessageLogEntry getMessageLogEntry(String esrControlId)
		throws ServiceException;

	/**
	 * Returns the message log entry with the given inbound batch control identifier
	 * @param batchControlNumber
	 * @return message log entry with the given inbound batch control identifier
	 */
	public MessageLogEntry getMessageLogEntryByBatchControlNumber(String batchControlNumber)
		throws ServiceException;

	/**
	 * Get the last transmitted message for person from each site. This is based on the initiating site code
	 * and sending site code fields of the message log.
	 * @param person
	 * @return set of sites.
	 */
	public Set findSitesOfRecord(Person person)
			throws ServiceException;

	/**
	 * Logs the given message log entry.
	 *
	 * @param logEntry The message log entry.
	 */
	public void logMessage( MessageLogEntry logEntry ) throws ServiceException;

	/**
	 * Method to process a ADD PERSON message
	 *
	 * @param person ESR Person Domain Object
	 * @param sendingSite VaFacility Domain Object
	 * @param verificationInfo Called by manual verification (null for incoming MPI/EE and update/add dx)
	 * @return Person ESR Person
	 */
	public Person processAddPerson( Person person
										   ,VAFacility sendingSite
										   ,VerificationInfo verificationInfo )
		throws ServiceException;

	/**
	 * Method to process a Z07 message
	 *
	 * @param person ESR Person Domain Object
	 * @param sendingSite VAFacility Domain Object
	 * @param verificationInfo Called by manual verification (null for incoming MPI/EE and update/add dx)
	 */
	public Person processZ07( Person person, VAFacility sendingSite, VerificationInfo verificationInfo ) throws ServiceException;

	/**
	 * Unlike processZ07, this takes neither a sending site nor verification info.
	 */
	public Person processORUZ05(Person person) throws ServiceException;
  
    /**
     * Process ETE Message Z15 and return updated Person object
     */
    public Person processECIS( Person person ) throws ServiceException;
    
    /**
     * Process ETE Message Z04.
     */
    public Person processORUZ04( Person person) throws ServiceException;
	
	/**
	 * Overload without the FEvariancesonly flag.
	 */
	public void triggerQRYZ07(Person person,
	                          VAFacility sendingSite,
	                          Integer requestNumber) throws ServiceException;
	
	
	/**
	 * FEvariancesonly is the only difference from the three-argument overload.
	 */
	public void triggerQRYZ07(Person person,
	                          VAFacility sendingSite,
	                          Integer requestNumber,
	                          boolean FEvariancesonly) throws ServiceException;
    
    /**
     * Takes the sending site, which processORUZ04 does not.
     */
    public Person processORUZ12(Person person, VAFacility sendingSite) throws ServiceException;
    
    /**
     * Process ETE Message ORU^Z13 and return an updated Person object 
     */
    public Person processORUZ13(Person person, VAFacility sendingSite) throws ServiceException;


	/**
	 * Method to process a non query associated Z11 message
	 */
	public Person processNonQueryZ11(Person sourcePerson,
	                                 VerificationInfo verificationInfo) throws ServiceException;
	
	/**
	 * Returns nothing, unlike processNonQueryZ11. Details of the incoming message come in msgInfo.
	 */
	public void processQRYZ11(Person ecisPerson,
	                          IncomingMessageInfo msgInfo)
		throws ServiceException;	
	
	/**
	 * Needs an Integer sequence number in addition to the query person and the message info.
	 */
	public void processQRYZ10(Person personQuery,
	                          Integer ecisSiteSequenceNumber,
	                          IncomingMessageInfo msgInfo)
		throws ServiceException;
	
    /**
     * Find latest site to which ESR transmitted message regarding specified person.
     *
     * @param personId ESR Person Identifier
     * @return VAFacility Latest VA site to which transmitted
     */
    public VAFacility findSiteLastTransmittedMsg( EntityKey personId ) throws ServiceException;

	/**
     * Trigger the retransmission of the specified message.
     *
     * @param messageControlId message control id
     */
    public void triggerRetransmission(BigDecimal messageControlId) throws ServiceException;

    /**
     * Both the control id and the message type are passed as Strings, like the message type
     * constants above.
     */
    public boolean hasProcessedInboundMessage(String messageControlId,
    										  String messageType)throws ServiceException;
    
	/**
	 * Retrieve VOA_AA_ACK log entry and sending site log entry (all VOA_SUBMISSION log entries). 
	 */
	public List findVoaAaAckLogEntryByPersonId( EntityKey personKey ) throws ServiceException;
	
	/**
	 * Takes the sending facility as an external id String, not as a VAFacility like the other
	 * trigger methods.
	 */
	public void triggerQRYZ21(PersonEntityKey personKey, String sendingFacilityExternalId)
			throws ServiceException ;

	/**
	 * Same parameters as processZ07 and processAddPerson.
	 */
	public Person processK21(Person person,
	                         VAFacility sendingSite,
	                         VerificationInfo verificationInfo)
		throws ServiceException;
	
	/**
	 * processTriggerBrokerOnUpdatedPerson has the same signature, so choose between the two by
	 * name, not by parameters.
	 */
	public void processTriggerBroker(Person person) throws ServiceException;

	public void processTriggerBrokerOnUpdatedPerson(Person person)
			throws ServiceException;
	
	/**
	 * isForceUpdate is the only parameter beyond the processZ07 set.
	 */
	public Person processVOA(Person person,
				             VAFacility sendingSite,
				             VerificationInfo verificationInfo, 
				             boolean isForceUpdate)
		throws ServiceException;

	/**
	 * processCDConversion and convertCDOnly share a signature and both return a boolean.
	 */
	public boolean processCDConversion(Person targetPerson) throws ServiceException;
	
	public boolean convertCDOnly(Person targetPerson) throws ServiceException;
	
}
