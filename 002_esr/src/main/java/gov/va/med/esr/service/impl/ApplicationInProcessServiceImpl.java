package gov.va.med.esr.service.impl;

import com.thoughtworks.xstream.XStream;

import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.ApplicationMethod;
import gov.va.med.esr.common.model.lookup.ApplicationStatus;
import gov.va.med.esr.common.model.person.ApplicationInProcess;
import gov.va.med.esr.common.model.person.EnrollmentApplication;
import gov.va.med.esr.common.model.person.FullyQualifiedIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.workload.WorkflowCaseInfo;
import gov.va.med.esr.common.persistent.person.ApplicationInProcessDAO;
import gov.va.med.esr.common.persistent.person.EnrollmentApplicationDAO;
import gov.va.med.esr.service.ApplicationInProcessService;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.ServiceException;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;

/**
 * A simple service to store and retrieve an in-process Person registration.
 */
public class ApplicationInProcessServiceImpl extends AbstractRuleAwareServiceImpl implements ApplicationInProcessService
{

	/**
	 * Fixed serial version so previously serialized instances stay compatible when fields change.
	 */
	private static final long serialVersionUID = -5000532063516473278L;
	private ApplicationInProcessDAO applicationInProcessDAO = null;
	private EnrollmentApplicationDAO enrollmentApplicationDAO = null;
	private MessagingService messagingService = null;
	private CommsEmailBulletinService bulletinService = null;

	public Person getInProcessPersonByIcn(final String shortVPID) throws ServiceException
	{
		Validate.notNull(shortVPID,"Person VPID cannot be null");

		Person person = null;
		try
		{
			// The in-process person is stored as XStream XML in a CLOB; a null CLOB means no
			// application is in process, and the method then returns null.
			Clob xml = getEnrollmentApplicationDAO().getInProcessPersonXmlByIcn(shortVPID);
			if (xml != null) { person = deserializeXML(xml); }
		}
		catch (DAOException e)
		{
			throw new ServiceException ("Cannot get Person In Process by shortVPID: "+shortVPID,e);
		}
		catch (SQLException e)
		{
			// An SQLException here comes from reading the CLOB stream while deserializing, not
			// from the DAO query.
			throw new ServiceException ("Cannot dezerialize Person in getInProcessPersonByIcn(String shortVPID) by shortVPID: "+shortVPID,e);
		}
		return person;
	}

	public Person getCompletedPersonByIcn(final String shortVPID) throws ServiceException
	{
		Validate.notNull(shortVPID,"Person VPID cannot be null");

		Person person = null;
		try
		{
			person = getApplicationInProcessDAO().getCompletedPersonByIcn(shortVPID);
		}
		catch (DAOException e)
		{
			throw new ServiceException ("Cannot get AAP Complete Person by shortVPID: "+shortVPID,e);
		}
		return person;
	}
	
	/**
	 * Get the Enrollment Application for the given ICN, or null if it has no application in process.
	 * @param shortVPID
	 * @return EnrollmentApplication object
	 * @throws ServiceException
	 */
	public EnrollmentApplication getEnrollmentApplicationByIcn (final String shortVPID) throws ServiceException
	{
		Validate.notNull(shortVPID,"Person VPID cannot be null");

		try
		{
			EnrollmentApplication ea = getEnrollmentApplicationDAO().getByIcn(shortVPID);
			// A stored EnrollmentApplication without its ApplicationInProcess child counts as
			// having no application in process, so callers get null in both cases.
			if (ea == null || ea.getApplicationInProcess() == null) return null;
			return ea;
		}
		catch (DAOException e)
		{
			throw new ServiceException ("Cannot get Application by shortVPID: "+shortVPID,e);
		}
	}
	
	public ApplicationInProcess getByIcn(String shortVPID) throws ServiceException {
		Validate.notNull(shortVPID,"Person VPID cannot be null");

		try
		{
			EnrollmentApplication ea = getEnrollmentApplicationDAO().getByIcn(shortVPID);
			if (ea == null || ea.getApplicationInProcess() == null) return null;
			return ea.getApplicationInProcess();
		}
		catch (DAOException e)
		{
			throw new ServiceException ("Cannot get Application by shortVPID: "+shortVPID,e);
		}
	}
	
	public List getApplicationStatusesByIcn(final String shortVPID) throws ServiceException
	{
		Validate.notNull(shortVPID,"Person VPID cannot be null");
		List statusList = new ArrayList();
		
		try
		{
			List codes = getEnrollmentApplicationDAO().getApplicationStatusCodeListByIcn(shortVPID);
			// A null or empty code list gives an empty list, never null.
			if (codes == null || codes.size() == 0) return statusList;
			
			Iterator it = codes.iterator();
			while (it.hasNext()) {
				statusList.add(getLookupService().getApplicationStatusByCode((String)it.next()));
			}
			return statusList;
		}
		catch (DAOException e)
		{
			throw new ServiceException ("Cannot get Application Statuses by shortVPID: "+shortVPID,e);
		}
	}
	
	/**
	 *  given a list of ApplicationStatus instances, determine if the one of the ApplicationStatus 
	 *  instances has the same ApplicationStatus code
	 *  
	 *  @param applicationStatusList the list of application statuses from the database
	 *  @param status an ApplicationStatus object to be compared to the list of application statuses.
	 */
	public boolean existsRecordWithStatus(final List applicationStatusList, final ApplicationStatus status) throws ServiceException
	{
		Validate.notNull(status,"Application Status cannot be null");
		// A null or empty list is treated as no match instead of failing validation.
		if (applicationStatusList == null || applicationStatusList.size() == 0) return false;
		
		String code = status.getCode();
		Iterator it = applicationStatusList.iterator();
		// Matching is by code only; a list element with a null code throws NullPointerException.
		while (it.hasNext()) { if (((ApplicationStatus)it.next()).getCode().equals(code)) return true; }
		return false;
	}

	public void savePersonInProcess(Person person, ApplicationStatus applicationStatus) throws ServiceException
	{
		Validate.notNull(person, "Person cannot be null");
		Validate.notNull(applicationStatus, "applicationStatus cannot be null");
		
		EnrollmentApplication ea = null;
		ApplicationInProcess aip = null;
		
		try
		{
			// Reuses the existing application when one is found, so repeated saves update one
			// record instead of creating duplicates.
			ea = getEnrollmentApplicationByIcn(person.getVPIDEntityKey().getShortVPID());
			if (ea == null) 
			{
				// create both...
				ea = new EnrollmentApplication();
				aip = new ApplicationInProcess();
				makeEnrollmentApplication (person, ea, applicationStatus);
				makeApplicationInProcess (person, aip);
				// Both sides of the parent-child link are set so the single save of the parent
				// persists the new child as well.
				aip.setEnrollmentApplication(ea);
				ea.setApplicationInProcess(aip);
			}
			else
			{
				// get the existing child object aip...
				aip = ea.getApplicationInProcess();
				// The existing child is taken from the application returned above, which is
				// guaranteed to be non-null by getEnrollmentApplicationByIcn.
				makeEnrollmentApplication (person, ea, applicationStatus);
				makeApplicationInProcess (person, aip);
			}
			getEnrollmentApplicationDAO().saveObject(ea);
		}
		catch (DAOException e)
		{
			throw new ServiceException("Error saving InProcess Person registration.",e);
		}
	}

	/**
	 * Verify that a Person object exists in the applications in process table.
	 */
	public boolean isInProcess(final Person person) throws ServiceException
	{
		if (person == null) return false;
		Person inProcessPerson = getInProcessPersonByIcn(person.getVPIDEntityKey().getShortVPID());
		return (inProcessPerson != null);
	}
	
	private void makeEnrollmentApplication(Person person, EnrollmentApplication ea, ApplicationStatus applicationStatus) throws ServiceException
	{
		if (person == null) throw new ServiceException ("Save in process received null person object");
		// The person id is set only on first save; once assigned, a later save never overwrites
		// it.
		if (ea.getPersonId() == null && person.getPersonEntityKey() != null) 
			ea.setPersonId(new BigDecimal(person.getPersonEntityKey().getKeyValueAsString()));
			
		PersonIdentityTraits it = person.getIdentityTraits();
		ea.setLastName (it.getLegalName().getFamilyName());
		ea.setFirstName (it.getLegalName().getGivenName());
		ea.setMiddleName (it.getLegalName().getMiddleName());
		ea.setSigi(it.getSigi());
		String ssnText = it.getSsnText();
		Set ssns = person.getSsns();
		// When no SSN text is in the identity traits, the last SSN the set iterator returns is
		// used; with a null or empty set ssnText stays null and the next line throws.
		if (ssnText == null && ssns != null) {
			Iterator iter = ssns.iterator();
			while (iter.hasNext()) {
				SSN ssnObj = (SSN)iter.next();
				ssnText = ssnObj.getSsnText();
			}
		}
		// Dashes are stripped, so "123-45-6789" is stored as "123456789".
		ea.setSsn(ssnText.replaceAll("-", ""));
		ea.setGender(it.getGender());
		ea.setDateOfBirth(it.getBirthRecord().getBirthDate().getDate());
		ea.setIcn(person.getVPIDEntityKey().getShortVPID());
		ea.setApplicationStatus(applicationStatus);
		ea.setSignatureDate (person.getEnrollmentSignatureDate());
		// The application date and in-person method are stamped only for NEW_APPLICATION; other
		// statuses keep whatever values the application already had.
		if (ApplicationStatus.NEW_APPLICATION.getCode().equals(applicationStatus.getCode())) {
			ea.setApplicationDate(new java.sql.Date (System.currentTimeMillis()));
			ea.setApplicationMethod(getLookupService().getApplicationMethodByCode(ApplicationMethod.IN_PERSON.getCode()));
		}
	}
	
	private void makeApplicationInProcess(Person person, ApplicationInProcess aip) throws ServiceException
	{
		try
		{
			aip.setApplicationContentXML(serializeXML(person));
		}
		catch (Exception e)
		{
			throw new ServiceException(e);
		}
	}
	
	/**
	 * Serializes the object to XML with a plain XStream instance.
	 */
	private String serializeXML (Object p)
	{
		String xml = null;
		XStream xstream = new XStream();
		xml = xstream.toXML(p);
		return (String) xml;
	}
	
	/**
	 * Reads the CLOB as an ASCII stream, so the stored XML is expected to contain ASCII text only;
	 * the stream is closed even when parsing fails.
	 */
	private Person deserializeXML (Clob clob) throws SQLException
	{
		XStream xstream = new XStream();
		// XStream 1.4.18 and later read back only the types they are allowed to build
		xstream.allowTypesByWildcard(new String[] {"gov.va.med.**", "org.apache.commons.collections.**"});
		Person p = null;
		InputStream istream = null;
		try
		{
			istream = clob.getAsciiStream();
			p = (Person) xstream.fromXML(istream);
		}
		finally
		{
			if (istream != null) IOUtils.closeQuietly(istream);
		}
		return p;
	}

	public ApplicationInProcessDAO getApplicationInProcessDAO()
	{
		return this.applicationInProcessDAO;
	}

	public void setApplicationInProcessDAO(
			ApplicationInProcessDAO applicationInProcessDAO)
	{
		this.applicationInProcessDAO = applicationInProcessDAO;
	}
	
	public EnrollmentApplicationDAO getEnrollmentApplicationDAO()
	{
		return this.enrollmentApplicationDAO;
	}

	public void setEnrollmentApplicationDAO(EnrollmentApplicationDAO enrollmentApplicationDAO)
	{
		this.enrollmentApplicationDAO = enrollmentApplicationDAO;
	}

	/**
	 * Processes a Person instance created during the online self service registration
	 * by adding the Person at the preferred facility. Upon success, sends out a
	 * bulletin to the preferred facility, indicating a person
	 * being added, and clears the person's locked reason when an enrollment determination exists.
	 * 
	 * @param incoming a Person instance created during the online self service registration
	 * 
	 * @return Returns a locally updated Person instance, or null if no preferred facility correlation was added.
	 * 
	 * @throws ServiceException Presents a service layer error.
	 */
	public gov.va.med.esr.common.model.person.Person processCompleteRegistration(Person incoming) throws ServiceException {

		// Hard code the sending facility station number.
		final String stationNumber = "200ESR";
		
		//Get ESR encoding facility object from the database		
		gov.va.med.esr.common.model.lookup.VAFacility sendingFacility = getLookupService().getVaFacilityByStationNumber(stationNumber);

		// Create dummy version of VerificationInfo instance to pass into the add method on the person.
		VerificationInfo info = new VerificationInfo();
		// This VerificationInfo carries only the sending facility for processAddPerson; no other
		// verification data is filled in.
		WorkflowCaseInfo caseInfo = new WorkflowCaseInfo();
		caseInfo.setTransmissionSite(sendingFacility);
		info.setWorkflowCaseInfo(caseInfo);

		// The profile is updated before the correlation is attempted, so that update happens even
		// when the method returns null.
		getPersonService().updateProfileForAAP(incoming);

		// add the preferred facility correlation; the person is only added if it was established.
		FullyQualifiedIdentity identifier = getPersonService().addPreferredFacilityCorrelation(incoming);
		// The person is added, saved as COMPLETE and announced only when the correlation produced
		// an identifier with a station number.
		if (identifier != null && identifier.getStationNumber() != null) {
			Person onFile = getMessagingService().processAddPerson (incoming, sendingFacility, info);
			// The lock reason is cleared only on the returned person object; nothing here saves
			// that change.
			if (onFile.getEnrollmentDetermination() != null) onFile.setPersonLockedReason(null);
			// Save registration result to the InProcess table.
			savePersonInProcess(incoming, getLookupService().getApplicationStatusByCode(ApplicationStatus.COMPLETE.getCode()));
			
			// The bulletin is sent last so a bulletin failure, which is only logged, cannot undo
			// the registration already saved.
			sendNotifySitePersonAddedBulletin(onFile, identifier.getIdValue(), identifier.getStationNumber());
			return onFile;
		}
		
        return null;
	} // end method processCompleteRegistration.
	
	private void sendNotifySitePersonAddedBulletin(Person person, String dfn, String stationNumber)
	{
		try
		{
			Hashtable dataTab = new Hashtable();
			dataTab.put("VPID", person.getVPIDEntityKey().getShortVPID());
			dataTab.put("DFN", dfn);
			dataTab.put("STN", stationNumber);
			dataTab.put("SITE NAME", person.getMostRecentPreferredFacility().getFacilityName());

			CommsEmailBulletinService emailSrv = getBulletinService();
			emailSrv.sendEmailBulletin(BulletinTrigger.DataType.HEC_NOTIFY_SITE_PERSON_ADDED, dataTab, person);
		}
		catch (ServiceException e)
		{
			// Bulletin failures are logged and swallowed, so callers never see them.
			logger.error("InvalidMessageException", e);
		}
	}

	/**
	 * Processes a Person instance creating a person stub for an IVM record
	 * indicating the person is being processed by the local facility.
	 * 
	 * @param incoming a Person instance created during the online self service registration
	 * 
	 * @throws ServiceException Presents a service layer error.
	 */
	public void processAddPersonStubAndSaveInProcess(Person incoming) throws ServiceException 
	{

		// 1. Add a correlation between ESR and the institutional system.
		getPersonService().addESRCorrelation(incoming);
		// 2. Add a stub person, create a base record for the person in ESR.
		PersonEntityKey personKey = getPersonService().addPersonStub(incoming.getVPIDEntityKey());
		// The stub's key must be set on the person before saving, so the in-process record
		// receives the new person id.
		incoming.setIdentifier(personKey.getKeyValue());
		
		// 3. Save registration result to the InProcess table.
		savePersonInProcess(incoming, getLookupService().getApplicationStatusByCode(ApplicationStatus.NEW_APPLICATION.getCode()));
	}
	
	public MessagingService getMessagingService() {
		return messagingService;
	}
	public void setMessagingService(MessagingService messagingService) {
		this.messagingService = messagingService;
	}

	public CommsEmailBulletinService getBulletinService() {
		return bulletinService;
	}

	public void setBulletinService(CommsEmailBulletinService bulletinService) {
		this.bulletinService = bulletinService;
	}

}
