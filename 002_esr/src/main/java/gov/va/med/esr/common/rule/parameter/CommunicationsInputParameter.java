/*
 * Answers the rule engine's questions about letters, bulletins, handbooks and timer clocks for one
 * person, and queues the events those rules decide on. Most checks scan the person's comms log
 * entries, taken from the preloaded comms input data when present or else fetched through the
 * comms log service, and compare each entry's form number and latest mailing status name against
 * fixed status sets. Letter, bulletin and process events are built here and all pass through
 * addTriggerEvent, which fills in the person id or payload before handing them to the base class.
 * Clock methods delegate to the scheduled task service, and "expired" checks compare the name of
 * the clock type that fired. Reads use the incoming, pristine or result person depending on the
 * method, and status and comment writes go to the result comms log entry or result handbook mail
 * queue.
 */
package gov.va.med.esr.common.rule.parameter;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.infra.ImpreciseDateUtils;
import gov.va.med.esr.common.infra.PreciseDateUtils;
import gov.va.med.esr.common.model.comms.AacLetterRequest;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.comms.HandBookMailQueue;
import gov.va.med.esr.common.model.comms.HandBookMailStatus;
import gov.va.med.esr.common.model.comms.MailingStatusLink;
import gov.va.med.esr.common.model.ee.CatastrophicDisability;
import gov.va.med.esr.common.model.ee.CombatEpisode;
import gov.va.med.esr.common.model.ee.Eligibility;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.MedicaidFactor;
import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.MonetaryBenefit;
import gov.va.med.esr.common.model.ee.MonetaryBenefitAward;
import gov.va.med.esr.common.model.ee.POWEpisode;
import gov.va.med.esr.common.model.ee.PrisonerOfWar;
import gov.va.med.esr.common.model.ee.PurpleHeart;
import gov.va.med.esr.common.model.ee.RatedDisability;
import gov.va.med.esr.common.model.financials.Hardship;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.BadAddressReason;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.EligibilityType;
import gov.va.med.esr.common.model.lookup.HandBookMailStatusType;
import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.model.lookup.MonetaryBenefitType;
import gov.va.med.esr.common.model.lookup.SpinalCordInjuryType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.DeathRecord;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.system.SystemParameter;
import gov.va.med.esr.common.persistent.comms.AacLetterRequestDAO;
import gov.va.med.esr.common.persistent.system.SystemParameterDAO;
import gov.va.med.esr.common.rule.CommunicationsInput;
import gov.va.med.esr.common.rule.data.CommsInputData;
import gov.va.med.esr.common.rule.data.PersonSignatureInputData;
import gov.va.med.esr.service.HandBookService;
import gov.va.med.esr.service.IVMFinancialInfo;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.esr.service.trigger.BulletinTriggerEvent;
import gov.va.med.esr.service.trigger.LetterTrigger;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.service.trigger.ProcessTriggerEvent;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.rule.RuleException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.TriggerEvent;
import gov.va.med.fw.util.DateUtils;
import gov.va.med.fw.util.StringUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;

public class CommunicationsInputParameter extends AbstractTriggerAwareInputParameter 
	implements CommunicationsInput, LetterTrigger, BulletinTrigger {
	private static final long serialVersionUID = 6278256148059152581L;

    /**
     * Blank padding source for formatString, which takes a prefix of this string as filler, so any
     * requested column width must not exceed its length or substring throws.
     */
    public static final String EMPTY_LINE = "                                        ";

    public static final String TAB = "\t";

    public static final String NEW_LINE = "\n";

    public static final String YES = "Yes";

    public static final String NO = "No";

    public static final String NO_DATA = "No Data";
    
    public static final String SPACE = " ";
    
    /**
     * Fixed copay texts handed back unchanged by the getTextFor... methods for the rules to place
     * in letters.
     */
    private static final String RX_COPAY_TEXT = "RX COPAY = NOT EXEMPT";
    
    private static final String MT_COPAY_TEXT = "MT COPAY = NOT EXEMPT";
    
    private static final String GMT_COPAY_TEXT = "GMT COPAY = NOT EXEMPT";
    
    public static final String COLON = ":";
    
    /**
     * Labels written, each followed by COLON and a value, into the POWEpisodes body that
     * triggerPOWDiscrepantBulletin builds.
     */
    private static final String POW_REGISTRY_FROM_DATE = "POW Registry From Date";
	
    private static final String POW_REGISTRY_TO_DATE = "POW Registry To Date";
	
    private static final String POW_REGISTRY_CONFINEMENT_LOCATION = "POW Registry Confinement Location";
    
    /**
     * Source of the on/off switches read by the handbook and IVM final-letter flag methods; it
     * must be injected first, because a null DAO fails inside their try block and surfaces as a
     * RuleException.
     */
    private SystemParameterDAO systemParameterDAO = null;
    
    /**
     * Used by the handbook history checks through its getter, and read directly by
     * hasHandBookInSendStatus and cancelHandbookInSendStatus during handbook retriggering.
     */
    private HandBookService handBookService = null;
    /**
     * Finds AAC letter requests by comms log entry id so that RemoveIpLetterFromQueue and
     * RemoveCCLetterFromQueue can stamp and save them.
     */
    private AacLetterRequestDAO aacRequestDAO = null;
    
    /**
     * Eligibility names that exclude a person in meetsIvmEligibilityCriteria: any secondary
     * eligibility on this list fails the check, and a primary one fails unless it is
     * SC_LESS_THAN_50_PERCENT with zero percent and no positive check amount. Built once when the
     * class loads.
     */
    private static final String[] ivmEligibilityCodeList = {
		EligibilityType.AID_AND_ATTENDANCE.getName(),
		EligibilityType.HOUSEBOUND.getName(),
		EligibilityType.NSC_VA_PENSION.getName(),
		EligibilityType.PRISONER_OF_WAR.getName(),
		EligibilityType.PURPLE_HEART_RECIPIENT.getName(),
		EligibilityType.SC_LESS_THAN_50_PERCENT.getName(),
		EligibilityType.SERVICE_CONNECTED_50_TO_100_PERCENT.getName()
	};

	/**
     * @return Returns the systemParameterDAO.
     */
    public SystemParameterDAO getSystemParameterDAO() {
        return this.systemParameterDAO;
    }

    /**
     * @param systemParameterDAO The systemParameterDAO to set.
     */
    public void setSystemParameterDAO(SystemParameterDAO systemParameterDAO) {
        this.systemParameterDAO = systemParameterDAO;
    }

    /**
     * @return Returns the aacRequestDAO.
     */
    public AacLetterRequestDAO getAacRequestDAO() {
        return this.aacRequestDAO;
    }

    /**
     * @param aacRequestDAO The aacRequestDAO to set.
     */
    public void setAacRequestDAO(AacLetterRequestDAO aacRequestDAO) {
        this.aacRequestDAO = aacRequestDAO;
    }

	/**
	 * The flag is true only when the parameter exists and its value equals "Y" in any case; a
	 * missing parameter or null value gives false, and any exception, including a missing DAO, is
	 * wrapped in a RuleException.
	 */
	public boolean isHandbookBenefitActive() throws RuleException {

		try {
			SystemParameter sysParameter = this.getSystemParameterDAO().getByName("Handbook Active");
			
			if ((sysParameter == null) || (sysParameter.getValue() == null)) {
				return false;
			}
			
			return (sysParameter.getValue().equalsIgnoreCase("Y"));
			
		} catch (Exception ex) {
			throw new RuleException("Error getting SystemParameter (HANDBOOK_ACTIVE) value", ex);
		}
		
	}

	/**
	 * Same lookup and "Y" test as isHandbookBenefitActive, against the IVM final letter parameter
	 * name.
	 */
	public boolean isIVMFinalLetterActive() throws RuleException {
		
		try {
			SystemParameter sysParameter = this.getSystemParameterDAO().getByName("IVM Final Letter Indicator");
			if ((sysParameter == null) || (sysParameter.getValue() == null)) {
				return false;
			}
			
			return (sysParameter.getValue().equalsIgnoreCase("Y"));
			
		} catch (Exception ex) {
			throw new RuleException("Error getting SystemParameter (IVM_FINAL_LETTER_INDICATOR) value", ex);
		}
		
	}
	
	/**
	 * Same lookup and "Y" test as isHandbookBenefitActive, against the handbook roll out parameter
	 * name.
	 */
	public boolean isHandbookRollOutOver() throws RuleException {
		
		try {
			SystemParameter sysParameter = this.getSystemParameterDAO().getByName("HANDBOOK ROLL OUT OVER");
			if ((sysParameter == null) || (sysParameter.getValue() == null)) {
				return false;
			}
			
			return (sysParameter.getValue().equalsIgnoreCase("Y"));
			
		} catch (Exception ex) {
			throw new RuleException("Error getting SystemParameter (HANDBOOK_ROLL_OUT_OVER) value", ex);
		}
		
	}
	
	/**
	 * The template type is looked up by the enum's name and queued as an automatic letter with no
	 * subject, so the letter event gets the default category.
	 */
	public void trigger623RLetter() throws RuleException {
		this.triggerAutoLetter(this.getComLetterTemplateType(ComLetterTemplateType.FORM_NUMBER_623R.getName()));
	}

	public void triggerLetterMailing(int letter) {
	}

	public void triggerHECReviewBulletin() {
		this.triggerSendIneligibleInfoBulletin();		
	}

	/**
	 * SITE carries the sending facility's station number, or a single space when no sending
	 * facility is known, so the field is always present on the bulletin.
	 */
	public void triggerDODDeletionBulletin() {
		VAFacility facilitySendingMessage = this.getSendingFacility();

		BulletinTriggerEvent bte = new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_SITE_VERIFY_DOD_DELETION);
		bte.addField("SITE", facilitySendingMessage==null?SPACE:facilitySendingMessage.getStationNumber());
		this.addTriggerEvent(bte);
	}

	/**
	 * BadAddressRsn carries the reason's description, or a single space for a null reason.
	 */
	public void triggerBadAddressNotificationBulletin(BadAddressReason reason) {
		BulletinTriggerEvent bte = new BulletinTriggerEvent(BulletinTrigger.DataType.BAD_ADDRESS_NOTIFY);
		bte.addField("BadAddressRsn", reason != null?reason.getDescription():SPACE);
		this.addTriggerEvent(bte);
	}

	/**
	 * The purple heart record is read from the result person; EffectiveDate is the moment this
	 * bulletin is built, and RejectedRemark is the rejection remark description or a single space
	 * when there is no record or remark.
	 */
	public void triggerPurpleHeartIsNoBulletin() {
		PurpleHeart ph = this.getHelperService().getPurpleHeart(this.getResultPerson());
		String remark = ph!=null&&ph.getRejectionRemark()!=null?ph.getRejectionRemark().getDescription():" ";
		BulletinTriggerEvent bte = 
			new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_PURPLE_HEART_NO_DECISION);
		bte.addField("EffectiveDate", new Date());
		bte.addField("RejectedRemark", remark);
		this.addTriggerEvent(bte);
	}

	public void triggerPOWYesToNoBulletin() {
		if (logger.isDebugEnabled())
			logger.debug("+triggerPOWYesToNoBulletin");
		BulletinTriggerEvent bte = 
			new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_POW_NO);
		this.addTriggerEvent(bte);
		if (logger.isDebugEnabled())
			logger.debug("-triggerPOWYesToNoBulletin");
	}
	/**
	 * Queues a named process event keyed by the current person id; the actual work happens
	 * wherever that event name is handled.
	 */
	public void triggerHecRecord() throws RuleException {

		ProcessTriggerEvent pte =
            new ProcessTriggerEvent("triggerEvent.createHecRecord",
                                    this.getPersonId());
        this.addTriggerEvent(pte);
	}    
	public void triggerPOWNoToYesBulletin() {
		if (logger.isDebugEnabled())
			logger.debug("+triggerPOWNoToYesBulletin");
		BulletinTriggerEvent bte = 
			new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_POW_DISCREPANCY_NOT_POW);
		this.addTriggerEvent(bte);
		if (logger.isDebugEnabled())
			logger.debug("-triggerPOWNoToYesBulletin");
	}

	/**
	 * The event is queued first and its POWEpisodes field is added afterwards on the same object
	 * reference.
	 */
	public void triggerPOWDiscrepantBulletin() {
		if (logger.isDebugEnabled())
			logger.debug("+triggerPOWDiscrepantBulletin");
		BulletinTriggerEvent bte = new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_POW_DISCREPANCY_NOT_MATCH);
		this.addTriggerEvent(bte);
		if (logger.isDebugEnabled())
			logger.debug("Added BulletinTrigger.DataType.HEC_NOTIFY_POW_DISCREPANCY_NOT_MATCH");
		
		// Episodes come from the pristine person, not the result person; with no pristine person
		// or no POW record the set is empty and the body is an empty string.
		Person pristinePderson = this.getPristinePerson();
		PrisonerOfWar pow = pristinePderson!=null?pristinePderson.getPrisonerOfWar():null;
		Set powEpisodes  = pow!=null?pow.getEpisodes():new HashSet();
		StringBuffer messageBody = new StringBuffer();
		Iterator it = powEpisodes.iterator();
		while (it.hasNext()) {
			POWEpisode powEpisode = (POWEpisode) it.next();
			// Each missing episode value becomes a single space; dates use the ImpreciseDate's
			// toString form.
			String captureDate = 
				powEpisode!=null&&powEpisode.getCaptureDate()!=null?powEpisode.getCaptureDate().toString():" ";
			String releaseDate = 
				powEpisode!=null&&powEpisode.getReleaseDate()!=null?powEpisode.getReleaseDate().toString():" ";
			String confinementLocation = 
				powEpisode!=null&&powEpisode.getConfinementLocation()!=null?powEpisode.getConfinementLocation().getDescription():" ";
			
			// Each episode adds three "Label:value" lines and a blank line, e.g. "POW Registry
			// From Date:" plus the capture date, then the To Date line, then the location line,
			// then an empty line.
			messageBody.append(POW_REGISTRY_FROM_DATE).append(COLON).append(captureDate);
			messageBody.append(NEW_LINE);
			messageBody.append(POW_REGISTRY_TO_DATE).append(COLON).append(releaseDate);
			messageBody.append(NEW_LINE);
			messageBody.append(POW_REGISTRY_CONFINEMENT_LOCATION).append(COLON).append(confinementLocation);
			messageBody.append(NEW_LINE);
			messageBody.append(NEW_LINE);

		}
		bte.addField("POWEpisodes", messageBody.toString());		
		if (logger.isDebugEnabled())
			logger.debug("POW Episodes Info: "+messageBody);

		if (logger.isDebugEnabled())
			logger.debug("-triggerPOWDiscrepantBulletin");
	}

	public void triggerSendIneligibleInfoBulletin() {
		VAFacility facilitySendingMessage = this.getSendingFacility();

		BulletinTriggerEvent bte = new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_SITE_SEND_INELIGIBLE_INFO);
		bte.addField("SITE", facilitySendingMessage==null?SPACE:facilitySendingMessage.getStationNumber());
		this.addTriggerEvent(bte);
	}

	/**
	 * Requires a non-null result person; PreferredFacility is the most recent preferred facility's
	 * description or a single space.
	 */
	public void triggerVeteranNeedsVerificationBulletin() {
		VAFacility preferred = getResultPerson().getMostRecentPreferredFacility();
		BulletinTriggerEvent bte = new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_SITE_VETERAN_VERIFICATION);
		if (preferred!=null) bte.addField("PreferredFacility", preferred.getDescription());
		else bte.addField("PreferredFacility", " ");
		this.addTriggerEvent(bte);
	}

	public void trigger600CLetter() throws RuleException {
		this.triggerAutoLetter(this.getComLetterTemplateType(ComLetterTemplateType.FORM_NUMBER_600C.getName()));
	}

	public void trigger601BLetter() throws RuleException {
		this.triggerAutoLetter(this.getComLetterTemplateType(ComLetterTemplateType.FORM_NUMBER_601B.getName()));
	}

	public void trigger620ALetter() throws RuleException {
		this.triggerAutoLetter(this.getComLetterTemplateType(ComLetterTemplateType.FORM_NUMBER_620A.getName()));
	}

	public void triggerORFZ11NotMatchPersonBulletin() throws RuleException {
		
	}

	/**
	 * Uses the base class's sending facility; the overload below accepts one directly, and a null
	 * facility puts a single space in SITE.
	 */
	public void triggerPersonEligibilityNotVerifiedBulletin() throws RuleException {
		this.triggerPersonEligibilityNotVerifiedBulletin(this.getSendingFacility());
	}
	public void triggerPersonEligibilityNotVerifiedBulletin(VAFacility facilitySendingMessage) throws RuleException {
		BulletinTriggerEvent bte = new BulletinTriggerEvent(BulletinTrigger.DataType.ELIG_NOT_VERIFIED_CALL_HEC);
		bte.addField("SITE", facilitySendingMessage==null?SPACE:facilitySendingMessage.getStationNumber());
			
		this.addTriggerEvent(bte);
	}

	/**
	 * Always asks the comms log service rather than the preloaded entries. Returns true on the
	 * first 601B or 601C entry whose latest status name is one of the listed queued, sent, mailed,
	 * rejected, errored or returned statuses; entries without a status are skipped, and a null or
	 * empty list gives false. Service failures become a RuleException.
	 */
	public boolean hasReceivedNotificationOfIneligibleStatus() throws RuleException {
		try {
			List logs = this.getCommsLogService().findLogEntriesByPersonId(this.getIncomingPerson().getEntityKey().getKeyValueAsString());
			if (logs != null) {
				Iterator iter = logs.iterator();
				while (iter.hasNext()) {
					CommsLogEntry log = (CommsLogEntry) iter.next();				
					if (ComLetterTemplateType.FORM_NUMBER_601B.getCode().equals(log.getFormNumber()) ||
						ComLetterTemplateType.FORM_NUMBER_601C.getCode().equals(log.getFormNumber())) {						
						MailingStatusLink msl = log.getLatestMailingStatus();
						String mslCode = msl!=null&&msl.getMailingStatus()!=null?msl.getMailingStatus().getCode():null;
						if (mslCode != null) {
							if (ComMailingStatusType.SEND_TO_AAC.getName().equals(mslCode) ||
									ComMailingStatusType.SENT_TO_AAC.getName().equals(mslCode) ||
									ComMailingStatusType.SEND_TO_CMS.getName().equals(mslCode) ||
									ComMailingStatusType.SENT_TO_CMS.getName().equals(mslCode) ||
									ComMailingStatusType.MAILED_BY_HEC.getName().equals(mslCode) ||
									ComMailingStatusType.REJECT_AT_HEC.getName().equals(mslCode) ||
									ComMailingStatusType.REJECT_BY_AAC.getName().equals(mslCode) ||
									ComMailingStatusType.ERROR_BY_AAC.getName().equals(mslCode) ||
									ComMailingStatusType.RETURN_BY_POST_OFFICE.getName().equals(mslCode) ||
									ComMailingStatusType.SENT_TO_HEC_PRINTER.getName().equals(mslCode) ||
									ComMailingStatusType.ADDRESS_CHANGED_AND_MAILED_BY_AAC.getName().equals(mslCode) ||
									ComMailingStatusType.MAILED_BY_AAC.getName().equals(mslCode))
							{												
									return true;								
							}
						}
					}
				}
				
				return false;
			}
			
			return false;
		} catch (ServiceException e) {
			throw new RuleException("Failed to check for a notification of ineligible status (601B/601C letter)", e);
		}
	}

	/**
	 * For each 650 or 651 entry that has a latest status: a letter still at SEND_TO_PRINT_VENDOR
	 * gets CANCEL_BY_HEC appended, the entry is saved whatever its status, and then every AAC
	 * request tied to the entry is stamped with the entry id. Entries with no status are left
	 * untouched.
	 */
	public void RemoveIpLetterFromQueue() throws RuleException {
		try {
			List logs = this.getCommsLogService().findLogEntriesByPersonId(this.getIncomingPerson().getEntityKey().getKeyValueAsString());
			if (logs != null) {
				Iterator iter = logs.iterator();
				while (iter.hasNext()) {
					CommsLogEntry log = (CommsLogEntry) iter.next();			
					if (ComLetterTemplateType.FORM_NUMBER_650.getCode().equals(log.getFormNumber()) || ComLetterTemplateType.FORM_NUMBER_651.getCode().equals(log.getFormNumber())) {
						MailingStatusLink msl = log.getLatestMailingStatus();
						String mslCode = msl!=null&&msl.getMailingStatus()!=null?msl.getMailingStatus().getCode():null;
						if (mslCode != null) {
							if (ComMailingStatusType.SEND_TO_PRINT_VENDOR.getName().equals(mslCode))
								log.addMailingStatus(
									this.getLookupService().getComMailingStatusTypeByCode(ComMailingStatusType.CANCEL_BY_HEC.getCode()));
							this.getCommsLogService().update(log);

							// The entry key is parsed as a BigDecimal for the DAO lookup, so the
							// key string must be numeric.
							String commsLogEntryId = log.getEntityKey().getKeyValueAsString();
				            try {
					            List reqs = this.getAacRequestDAO().findAacLetterRequestsByLogId(new BigDecimal(commsLogEntryId));
					            if ((reqs != null) && !reqs.isEmpty()) {
					                AacLetterRequest req = null;
					                String dupChk = null;
					                for (int i = 0; i < reqs.size(); i++) {
					                    req = (AacLetterRequest)reqs.get(i);
					                    dupChk = req.getCommsPrintRequestDupeCheck();
					                    //only save the ones that haven't been updated...
					                    if (dupChk == null || !dupChk.equals(commsLogEntryId)) {
					                        req.setCommsPrintRequestDupeCheck(commsLogEntryId);
					                        this.getAacRequestDAO().saveObject(req);
					                    }
					                }
					            }
				            } catch (DAOException dex) {
				                logger.error("ERROR to cancel a AAC letter request", dex);
				                throw new RuleException("Exception trying to cancel a AAC letter request: "+dex.getMessage(), dex);
				            }
				            
						}

					}
				}
			}
			
		} catch (ServiceException e) {
			throw new RuleException("Failed to trigger", e);
		}

		
	}

	/**
	 * Same flow as RemoveIpLetterFromQueue but for form 900 entries, and a pending letter at
	 * SEND_TO_PRINT_VENDOR is marked REJECT_AT_HEC instead of CANCEL_BY_HEC.
	 */
	public void RemoveCCLetterFromQueue() throws RuleException {
		try {
			List logs = this.getCommsLogService().findLogEntriesByPersonId(this.getIncomingPerson().getEntityKey().getKeyValueAsString());
			if (logs != null) {
				Iterator iter = logs.iterator();
				while (iter.hasNext()) {
					CommsLogEntry log = (CommsLogEntry) iter.next();			
					if (ComLetterTemplateType.FORM_NUMBER_900.getCode().equals(log.getFormNumber())) {
						MailingStatusLink msl = log.getLatestMailingStatus();
						String mslCode = msl!=null&&msl.getMailingStatus()!=null?msl.getMailingStatus().getCode():null;
						if (mslCode != null) {
							if (ComMailingStatusType.SEND_TO_PRINT_VENDOR.getName().equals(mslCode))
								log.addMailingStatus(
									this.getLookupService().getComMailingStatusTypeByCode(ComMailingStatusType.REJECT_AT_HEC.getCode()));
							this.getCommsLogService().update(log);

							String commsLogEntryId = log.getEntityKey().getKeyValueAsString();
							System.out.println("COMMS LOG" +commsLogEntryId);
							System.out.println("COMMS LOG Type" +log.getFormNumber());
				            try {
					            List reqs = this.getAacRequestDAO().findAacLetterRequestsByLogId(new BigDecimal(commsLogEntryId));
					            if ((reqs != null) && !reqs.isEmpty()) {
					                AacLetterRequest req = null;
					                String dupChk = null;
					                for (int i = 0; i < reqs.size(); i++) {
					                    req = (AacLetterRequest)reqs.get(i);
					                    dupChk = req.getCommsPrintRequestDupeCheck();
					                    //only save the ones that haven't been updated...
					                    if (dupChk == null || !dupChk.equals(commsLogEntryId)) {
					                        req.setCommsPrintRequestDupeCheck(commsLogEntryId);
					                        this.getAacRequestDAO().saveObject(req);
					                    }
					                }
					            }
				            } catch (DAOException dex) {
				                logger.error("ERROR to cancel a AAC letter request", dex);
				                throw new RuleException("Exception trying to cancel a AAC letter request: "+dex.getMessage(), dex);
				            }
				            
						}

					}
				}
			}
			
		} catch (ServiceException e) {
			throw new RuleException("Failed to trigger", e);
		}
		
	}
	

	/**
	 * Mailing date of the comms log entry in the input data, or null when there is no entry.
	 */
	public Date getLetterMailingDate() {
		return this.getCommsLogEntry()!=null?this.getCommsLogEntry().getMailingDate():null;
	}

	/**
	 * The mailing address comes from the comms input data; with no address the answer is false
	 * rather than an exception.
	 */
	public boolean isLetterSentToConfidentialAddress() {
		return this.isAddressType(AddressType.CODE_CONFIDENTIAL_ADDRESS, this.getMailingAddress());
	}

	public boolean isLetterSentToPermanentAddress() {
		logger.info("----Letter was mailed to the permanent address: "+this.isAddressType(AddressType.CODE_PERMANENT_ADDRESS, this.getMailingAddress()));
		if(this.getMailingAddress() != null)
		{
			logger.info("----The mailing address used for comparison: "+this.getMailingAddress());
		}
		return this.isAddressType(AddressType.CODE_PERMANENT_ADDRESS, this.getMailingAddress());
	}

	public boolean isLetterSentToTemporaryAddress() {
		return this.isAddressType(AddressType.CODE_TEMPORARY_CORRESPONDENCE_ADDRESS, this.getMailingAddress());
	}

	/**
	 * Does nothing unless both a mailing address and an end date are present. If the start date is
	 * later than the new end date, the start is pulled back to it, so the range never runs
	 * backwards: start day 10 with end day 5 leaves both on day 5. The address-changed flag on the
	 * comms input data is then set.
	 */
	public void setLetterAddressEndDate(ImpreciseDate endDate) {
		if (this.getMailingAddress() != null && endDate != null) {
			if (this.getMailingAddress().getStartDate() != null && this.getMailingAddress().getStartDate().compareTo(endDate) > 0)
				this.getMailingAddress().setStartDate(endDate);
			this.getMailingAddress().setEndDate(endDate);
			this.getCommsInputData().setAddressChanged(true);
		}
	}

	/**
	 * The time part is stripped so the end date is a whole day, and any start date later than
	 * yesterday is pulled back to yesterday by setLetterAddressEndDate.
	 */
	public void expireLetterAddress() {
		// set end date to one day before today
		this.setLetterAddressEndDate(ImpreciseDateUtils.createImpreciseDateWithoutTime((DateUtils.getYesterdayDate())));
	}

	/**
	 * Remails the same form as the current comms log entry; nothing is queued when there is no
	 * entry or it has no form number.
	 */
	public void triggerRemailingOfLetter() throws RuleException {
		CommsLogEntry commsLogEntry = this.getCommsLogEntry();
		if (commsLogEntry != null) {
			String form = commsLogEntry.getFormNumber();
			if (form != null) {
				ComLetterTemplateType comLetterTemplateType = getComLetterTemplateType(form);
				triggerRemailLetter(comLetterTemplateType);
			}
		}
	}

	public Address getLetterMailedToAddress() {
		return this.getCommsInputData()!=null?this.getCommsInputData().getMailingAddress():null;
	}

	public void addCommsErrorMessage(String errorMessage) {
	}

	public String getTextForGMTCopayRequired() {
		return GMT_COPAY_TEXT;
	}

	public String getTextForMTCopayRequired() {
		return MT_COPAY_TEXT;
	}

	public String getTextForRXCopay() {
		return RX_COPAY_TEXT;
	}

	/**
	 * Code of the log entry's letter type, or null when either the entry or its type is missing.
	 */
	public String getLetterFileType() {
		return this.getCommsLogEntry()!=null&&this.getCommsLogEntry().getLetterType()!=null?
				this.getCommsLogEntry().getLetterType().getCode():null;
	}

	public String getPristineRemailStatus() {
		return null;
	}

	public void setCommunicationStatus(String status) throws RuleException {
		this.setCommsStatus(status);
	}

	/**
	 * Acts only when both a log entry and a file type exist; the type is resolved by code through
	 * the lookup service, and lookup failures become a RuleException.
	 */
	public void setLetterFileType(String fileType) throws RuleException {
		try {
			if (this.getCommsLogEntry()!=null && fileType != null)
				this.getCommsLogEntry().setLetterType(this.getLookupService().getComLetterTypeByCode(fileType));
		} catch (ServiceException e) {
			throw new RuleException("Failed to set comms letter type", e);
		}
	}

	public void setRemailStatus(String status) {
	}

	public void updateCommunicationInformation() {
	}

	/**
	 * The log entry's key string is parsed as a BigDecimal; null when there is no entry or key.
	 * getVeteranBarcodeId below yields the same value.
	 */
	public BigDecimal getBarcodeId() {
		return this.getCommsLogEntry()!=null&&this.getCommsLogEntry().getEntityKey()!=null?
				new BigDecimal(this.getCommsLogEntry().getEntityKey().getKeyValueAsString()):null;
	}
	/**
	 * The entry's version is copied into a new Long; null when there is no entry or version.
	 * getVeteranVersion returns the same value.
	 */
	public Long getVersion() {
		return this.getCommsLogEntry()!=null&&this.getCommsLogEntry().getVersion()!=null?
				new Long(this.getCommsLogEntry().getVersion().longValue()):null;
	}
	public BigDecimal getVeteranBarcodeId() {
		CommsLogEntry cle = this.getCommsLogEntry();
		EntityKey key = cle!=null?cle.getEntityKey():null;
		return key!=null?new BigDecimal(key.getKeyValueAsString()):null;
	}

	public String getVeteranFormNumber() {
		return this.getCommsLogEntry()!=null?this.getCommsLogEntry().getFormNumber():null;
	}

	public Long getVeteranVersion() {
		return this.getCommsLogEntry()!=null&&this.getCommsLogEntry().getVersion()!=null?
				new Long(this.getCommsLogEntry().getVersion().longValue()):null;
	}

	/**
	 * IVM letter code from the IVM financial info on the comms input data; null when either is
	 * missing.
	 */
	public String getFinalLetterCode() {
		IVMFinancialInfo info = this.getCommsInputData()!=null?this.getCommsInputData().getIvmFinancialInfo():null;
		return info!=null?info.getIvmLetterCode():null;
	}

	public Date getIvmCaseClosureDate() {
		return this.getCommsLogEntry()!=null?this.getCommsLogEntry().getIvmCaseClosureDate():null;
	}

	public String getIvmCaseNumber() {
		return this.getCommsLogEntry()!=null?this.getCommsLogEntry().getIvmCaseNumber():null;
	}

	/**
	 * A null person gives false. Otherwise the checks run in order and the first failing one
	 * returns false: primary eligibility, secondary eligibilities, hardship on the current income
	 * test, medicaid, death date, catastrophic disability. Only a person passing all of them gets
	 * true.
	 */
	public boolean meetsIvmEligibilityCriteria(Person person) throws RuleException {
		if (person != null) {
			EnrollmentDetermination ed = person.getEnrollmentDetermination();
			String code = ed!=null&&ed.getPrimaryEligibility()!=null?
					ed.getPrimaryEligibility().getType().getCode():null;
			Set<Eligibility> secondaries = ed!=null?ed.getSecondaryEligibilities():null;
			if (code != null) {
				// For a listed primary, SC_LESS_THAN_50_PERCENT is the only one that can pass, and
				// only at 0 percent with no positive check amount. Examples: SC less than 50 at 0
				// percent with check amount 0 goes on to the later checks; the same with check
				// amount 120 fails; at 10 percent it fails.
				if (StringUtils.contains(ivmEligibilityCodeList, code)) {
					// fail cuz primary matches bad codes unless SC < 50%, but
					// need to make sure percentage is 0 and they aren't getting
					// pension
					
					if (!code.equals(EligibilityType.SC_LESS_THAN_50_PERCENT.getCode()))
						return false;
					// getPercentage gives 0 when there is no service connection award; a null
					// check amount counts as not positive, so 0 percent with a null amount goes on
					// to the later checks.
					int scPercentage = getPercentage(person);
					BigDecimal total = this.getTotalCheckAmount(person);
					// if 0 % and getting pension, no fly
					if (scPercentage == 0 && total != null && total.compareTo(new BigDecimal(0)) > 0)
						return false;
					// must be 0 percent
					else if (scPercentage > 0)
						return false;
				}				
			}

			// Any secondary eligibility on the list fails the person, whatever the primary
			// eligibility is.
			if (secondaries != null) {
				for (Eligibility eligibility : secondaries) {
					if (StringUtils.contains(ivmEligibilityCodeList, eligibility.getType().getCode()))
						return false;
				}
			}
					
			// A granted hardship on the current income test fails the person; a null hardship or
			// null granted flag counts as not granted.
			IncomeTest current = this.getHelperService().getCurrentIncomeTest(person);
			Hardship hardShip = current!=null?current.getHardship():null;
			if (hardShip != null && hardShip.getHardshipGranted() != null && hardShip.getHardshipGranted())
				return false;

			if (this.isEligibleForMedicaid(person))
				return false;

			DeathRecord dr = person.getDeathRecord();
			if (dr != null && dr.getDeathDate() != null)
				return false;

			// A catastrophic disability flag that is null counts as not disabled; only an explicit
			// true fails the check.
			CatastrophicDisability cd = this.getCatastrophicDisability(person);
			if (cd != null && cd.getCatastrophicallyDisabled() != null && cd.getCatastrophicallyDisabled())
				return false;

			return true;
		}
		
		// can assume if no one, then no eligibility
		return false;
	}

	/**
	 * Fetches the person's clinical determination of this class from the helper service and casts
	 * it.
	 */
	private CatastrophicDisability getCatastrophicDisability(Person person) {
		return (CatastrophicDisability) this.getHelperService().getClinicalDetermination(CatastrophicDisability.class, person);
	}

	/**
	 * A missing medicaid factor or a null flag both give FALSE, so the caller's test never sees
	 * null.
	 */
	private Boolean isEligibleForMedicaid(Person person) {
		MedicaidFactor ma = person.getMedicaidFactor();
		return ma!=null?this.getNotNull(ma.isEligibleForMedicaid()):Boolean.FALSE;
	}

	private Boolean getNotNull(Boolean value) {		
		return value==null?Boolean.FALSE:value;
	}
	
	/**
	 * Zero when the person or award is missing; the award's own check amount, possibly null,
	 * otherwise.
	 */
	private BigDecimal getTotalCheckAmount(Person person)throws RuleException {
		MonetaryBenefitAward mba = person!=null?person.getMonetaryBenefitAward():null;
		BigDecimal result = mba!=null?mba.getCheckAmount():BigDecimal.valueOf(0);
		logger.debug(result);
		return result;
	}

	/**
	 * True only when the log entry's recipient is exactly the string "Power of Attorney".
	 */
	public boolean isLetterSentToPOA() {
		CommsLogEntry cle = this.getCommsLogEntry();
		return cle!=null?"Power of Attorney".equals(cle.getRecipient()):false;
	}

	/**
	 * Prefers the form number on an existing log entry, otherwise the code of the requested form
	 * in the comms input data, otherwise null; getCurrentLetterForm resolves the same way.
	 */
	public String getCommsLetterFormType() {
		if (this.getCommsLogEntry() != null) {
			return this.getCommsLogEntry().getFormNumber();
		}
		else {
			return this.getCommsInputData()!=null&&this.getCommsInputData().getFormNumber()!=null?this.getCommsInputData().getFormNumber().getCode():null;
		}
		
	}

	public String getCommsComment() {
		return this.getCommsLogEntry()!=null?this.getCommsLogEntry().getActionComment():null;
	}

	public String getCurrentLetterForm() {
		CommsLogEntry commsLogEntry = this.getCommsLogEntry();
		if (commsLogEntry != null) {
			return this.getCommsLogEntry().getFormNumber();
		}
		CommsInputData cid = this.getCommsInputData();
		return cid!=null&&cid.getFormNumber()!=null?cid.getFormNumber().getCode():null;
	}
	
	/**
	 * Name of the requested mail type, or null when no comms input data or mail type is set.
	 */
	public String getLetterType() {
		if (this.getCommsInputData() != null && this.getCommsInputData().getMailType() != null) {
			return this.getCommsInputData().getMailType().getName();
		}
		return null;
    }

	/**
	 * Requires an incoming person; a null stop-communication indicator counts as false.
	 */
	public boolean shouldStopCommunication() throws RuleException {
		boolean stopComm = false;
		
		if (this.getIncomingPerson().getStopCommunicationInd() != null && this.getIncomingPerson().getStopCommunicationInd()) {
			stopComm = true;
		}
		
		System.out.println("Stop comm value: " + stopComm);
		
		return stopComm;
	}
	
	/**
	 * True when a letter of this form reached a queued or mailed status inside the year that
	 * starts at the current income test's effective date. Null form, an AAC_EXPORT rule context,
	 * no logs, no current income test or no date to compare all give false.
	 */
	public boolean hasLetterBeenMailedForSameIncomeYear(String letterFormType) throws RuleException {
		CommsInputData cid = this.getCommsInputData();
		String context = null;
		if (cid != null)
			context = cid.getRuleContext();
		// AAC_EXPORT cant look at what we've already mailed
		if (letterFormType != null && !"AAC_EXPORT".equals(context)) {
			List logs = this.getCommsLogs(this.getIncomingPerson());
			if (logs != null) {
				Iterator iter = logs.iterator();
				while (iter.hasNext()) {
					CommsLogEntry log = (CommsLogEntry) iter.next();
					// Only entries whose latest status name is one of the six listed queued or
					// mailed statuses are measured; rejected or returned letters are never
					// counted.
					if (log != null && log.getFormNumber().equals(letterFormType)) {
						MailingStatusLink msl = log.getLatestMailingStatus();
						String code = msl!=null&&msl.getMailingStatus()!=null?msl.getMailingStatus().getCode():null;
						if (code != null) {
							if (ComMailingStatusType.SEND_TO_AAC.getName().equals(code) ||
									ComMailingStatusType.SENT_TO_AAC.getName().equals(code) ||
									ComMailingStatusType.SEND_TO_CMS.getName().equals(code) ||
									ComMailingStatusType.SENT_TO_CMS.getName().equals(code) ||
									ComMailingStatusType.MAILED_BY_HEC.getName().equals(code) ||
									ComMailingStatusType.MAILED_BY_AAC.getName().equals(code))
							{
								
								// The mailing date is preferred; the entry's creation date stands
								// in when no mailing date was recorded.
								Date mailingDate =  log.getMailingDate();
								Date createdDate = log.getCreatedOn();
								
								Date compareDate = null;
								
								if (mailingDate != null) {
									compareDate = mailingDate;
								}
								else {
									compareDate = createdDate;
								}
								
								 
								IncomeTest test = this.getHelperService().getCurrentIncomeTest(this.getIncomingPerson());
								
								if (test != null && compareDate != null) {
								
									Date incomeTestEffectiveDate = test.getEffectiveDate();
	
									if (incomeTestEffectiveDate != null) {
									
										// The window is [effective date, effective date + 365
										// days): a letter dated day E+364 counts, one dated E+365
										// or one dated before E does not.
										GregorianCalendar daysAfter = new GregorianCalendar();								
										daysAfter.setTime(incomeTestEffectiveDate);
										
										daysAfter.add(GregorianCalendar.DATE, 365);
										
										if (compareDate.getTime() >= incomeTestEffectiveDate.getTime() && compareDate.getTime() < daysAfter.getTime().getTime())
											return true;
									}								
								}
							}
						}
					}
				}
				return false;
			}
			return false;
		}
		
		return false;
	}

	public boolean isDuplicateMailRequest() {
		return false;
	}

	/**
	 * Resolves the template type by code and defers to hasLetterFormBeenPreviouslyMailed; a null
	 * form or unknown template gives false.
	 */
	public boolean isLetterFormPreviouslyMailed(String letterFormType) throws RuleException {
		if (letterFormType != null) {
			ComLetterTemplateType comLetterTemplateType = getComLetterTemplateType(letterFormType);
			return this.hasLetterFormBeenPreviouslyMailed(comLetterTemplateType);			
		}
		return false;
	}
	
	/**
	 * Resolves the 900 template by code and checks it with the 900-specific rules.
	 */
	public boolean is900LetterFormPreviouslyMailed() throws RuleException {
		ComLetterTemplateType comLetterTemplateType = getComLetterTemplateType(ComLetterTemplateType.FORM_NUMBER_900.getCode());
		 return this.has900LetterFormBeenPreviouslyMailed(comLetterTemplateType);			
	}
	
	/**
	 * Logs come from the preloaded comms data when present, else from the service. Any 900 entry
	 * whose latest status is not SEND_TO_PRINT_VENDOR, REJECT_AT_HEC or CANCEL_BY_HEC counts as
	 * mailed, including an entry with no status at all, since null equals none of the three.
	 */
	private boolean has900LetterFormBeenPreviouslyMailed(ComLetterTemplateType type)throws RuleException {
		if (type == null)
			return false;
		List logs = null;
		if (this.getCommsInputData() != null && this.getCommsInputData().getCommsLogEntries() != null)
			logs = this.getCommsInputData().getCommsLogEntries();
		else {
			try {
				logs = this.getCommsLogService().findLogEntriesByPersonId(this.getIncomingPerson().getEntityKey().getKeyValueAsString());
			} catch (ServiceException e) {
				throw new RuleException("Failed to get CommsLog", e);
			}
		}
		
		if (logs != null && logs.size() > 0) {
			Iterator iter = logs.iterator();
			while (iter.hasNext()) {
				CommsLogEntry log = (CommsLogEntry) iter.next();
				if (type.getCode().equals(log.getFormNumber())) {
					MailingStatusLink msl = log.getLatestMailingStatus();
					String code = msl!=null&&msl.getMailingStatus()!=null?msl.getMailingStatus().getCode():null;
					if (ComMailingStatusType.SEND_TO_PRINT_VENDOR.getName().equals(code) ||
							ComMailingStatusType.REJECT_AT_HEC.getName().equals(code) ||
							ComMailingStatusType.CANCEL_BY_HEC.getName().equals(code)) {
						// unprocessed letters
					}
					else {
						return true;
					}
				}
			}
		}
		return false;	
	}
	
	/**
	 * Returns true on the first entry of this form whose latest status exists and is outside the
	 * listed queued and mailed statuses, e.g. REJECT_AT_HEC; entries with a listed status, such as
	 * MAILED_BY_AAC, or with no status are skipped.
	 */
	public boolean isLetterFormPreviouslyMailedExcludeMailedStatus(String type) throws RuleException {
		if (type == null)
			return false;

		List logs = this.getCommsLogs(this.getIncomingPerson());
		if (logs != null) {
			Iterator iter = logs.iterator();
			while (iter.hasNext()) {
				CommsLogEntry log = (CommsLogEntry) iter.next();			
				if (type.equals(log.getFormNumber())) {
					MailingStatusLink msl = log.getLatestMailingStatus();
					String mslCode = msl!=null&&msl.getMailingStatus()!=null?msl.getMailingStatus().getCode():null;
					if (mslCode != null) {
						if (ComMailingStatusType.SEND_TO_AAC.getName().equals(mslCode) ||
								ComMailingStatusType.SENT_TO_AAC.getName().equals(mslCode) ||
								ComMailingStatusType.SEND_TO_CMS.getName().equals(mslCode) ||
								ComMailingStatusType.SENT_TO_CMS.getName().equals(mslCode) ||
								ComMailingStatusType.MAILED_BY_HEC.getName().equals(mslCode) ||
								ComMailingStatusType.MAILED_BY_AAC.getName().equals(mslCode) ||
								ComMailingStatusType.MAILED_BY_CMS.getName().equals(mslCode))
						{
						}
						else {
							return true;
						}					
					}
				}
			}
		}
		return false;
	}

	/**
	 * Only the first 680N entry with a status, in list order, decides: true if that status is
	 * RETURN_BY_POST_OFFICE, false otherwise, and later 680N entries are not examined. No such
	 * entry gives false.
	 */
	public boolean isiMostRecent680NReturnByPostOffice() throws RuleException {
		List logs = this.getCommsLogs(this.getIncomingPerson());
		if (logs != null) {
			Iterator iter = logs.iterator();
			while (iter.hasNext()) {
				CommsLogEntry log = (CommsLogEntry) iter.next();			
				if (ComLetterTemplateType.FORM_NUMBER_680N.getCode().equals(log.getFormNumber())) {
					MailingStatusLink msl = log.getLatestMailingStatus();
					String mslCode = msl!=null&&msl.getMailingStatus()!=null?msl.getMailingStatus().getCode():null;
					if (mslCode != null) {
						if (ComMailingStatusType.RETURN_BY_POST_OFFICE.getName().equals(mslCode))
							return true;
						else
							return false;
					}
				}
			}
		}
		return false;
	
	}


	/**
	 * Form 683A is answered by the compassion letter check and forms 650 and 651 by the pending
	 * letter check; every other form uses the status scan below.
	 */
	public boolean hasLetterBeenMailedIncludingMailedStatus(String letterFormType) throws RuleException {
		if (letterFormType == null)
			return false;
		if (ComLetterTemplateType.FORM_NUMBER_683A.getCode().equals(letterFormType))
			return this.hasCompassionLetterBeenPreviouslyMailed(letterFormType);
		else if (ComLetterTemplateType.FORM_NUMBER_650.getCode().equals(letterFormType) || ComLetterTemplateType.FORM_NUMBER_651.getCode().equals(letterFormType))
			return this.hasPendingLetterBeenPreviouslyMailed(letterFormType);
		
		// Any entry of the form whose latest status is one of the seven queued or mailed statuses,
		// MAILED_BY_CMS included, counts as mailed.
		List logs = this.getCommsLogs(this.getIncomingPerson());
		if (logs != null) {
			Iterator iter = logs.iterator();
			while (iter.hasNext()) {
				CommsLogEntry log = (CommsLogEntry) iter.next();			
				if (letterFormType.equals(log.getFormNumber())) {
					MailingStatusLink msl = log.getLatestMailingStatus();
					String mslCode = msl!=null&&msl.getMailingStatus()!=null?msl.getMailingStatus().getCode():null;
					if (mslCode != null) {
						if (ComMailingStatusType.SEND_TO_AAC.getName().equals(mslCode) ||
								ComMailingStatusType.SENT_TO_AAC.getName().equals(mslCode) ||
								ComMailingStatusType.SEND_TO_CMS.getName().equals(mslCode) ||
								ComMailingStatusType.SENT_TO_CMS.getName().equals(mslCode) ||
								ComMailingStatusType.MAILED_BY_HEC.getName().equals(mslCode) ||
								ComMailingStatusType.MAILED_BY_AAC.getName().equals(mslCode) ||
								ComMailingStatusType.MAILED_BY_CMS.getName().equals(mslCode))
							return true;
					}
				}
			}
		}
		
		return false;
		
	}

	/**
	 * Override flag from the comms input data; false when no input data is present.
	 */
	public boolean isUserOverridingMailRequest() {
		return this.getCommsInputData()!=null?this.getCommsInputData().isOverrideRequest():false;
	}

	/**
	 * Writes to the result log entry, not the entry the read methods use; without a result entry
	 * the comment is dropped.
	 */
	public void setCommsComment(String comment) {
		if (this.getResultCommsLogEntry() != null)
			this.getResultCommsLogEntry().setActionComment(comment);		
	}

	public void setCommsStatusUpdateDate(Date updateDate) {
		
	}

	public String getCommsStatus() {
		return this.getCommsStatus(this.getCommsLogEntry());
	}

	/**
	 * A null status does nothing. With a result log entry the looked-up status is appended to its
	 * mailing status history; otherwise, with a result handbook mail queue, the queue's existing
	 * status record gets the new type, and a queue without a status record raises a RuleException.
	 * With neither target, nothing changes.
	 */
	public void setCommsStatus(String communicationStatus)throws RuleException {
		if (communicationStatus == null) {
			return; // no code set, return
		}
		if (this.getResultCommsLogEntry() != null) {
			try {
				ComMailingStatusType status = this.getLookupService().getComMailingStatusTypeByCode(communicationStatus);
				this.getResultCommsLogEntry().addMailingStatus(status);
			} catch (ServiceException e) {
				throw new RuleException("Failed to set comms status", e);
			}
		}
		else if (this.getResultHandbookMailQueue() != null) {
			HandBookMailStatus status = this.getResultHandbookMailQueue().getHandBookMailStatus();
			if (status == null) {
				throw new RuleException("Handbook status is null. HandBookMailQueue id = " +this.getResultHandbookMailQueue().getId());
			}
			try {
				HandBookMailStatusType statusType = this.getLookupService().getHandBookMailingStatusTypeByCode(communicationStatus);
				status.setStatusType(statusType);
			} catch (ServiceException e){
				throw new RuleException("Failed to set comms status for handbook mail queue", e);
			}
		}
	}

	/**
	 * True when a letter of this form, for a matching recipient and no longer waiting at or sent
	 * to AAC or CMS, has a mailing date at least daysAgo days before now. Example: daysAgo 30 and
	 * a letter mailed 45 days ago gives 45 >= 30, so true; mailed 10 days ago gives false.
	 */
	public boolean isLetterFormPreviouslyMailedDaysAgo(String letterFormType, int daysAgo) throws RuleException {
		boolean result  = false;
		if (letterFormType == null)
			return false;

		ComLetterTemplateType comLetterTemplateType = getComLetterTemplateType(letterFormType);

		if (comLetterTemplateType != null) {
			List logs = null;
			try {
				logs = this.getCommsLogService().findLogEntriesByPersonId(this.getIncomingPerson().getEntityKey().getKeyValueAsString());
			} catch (ServiceException e) {
				throw new RuleException("Failed to get CommsLog", e);
			}
			if (logs != null && logs.size() > 0) {
				Iterator iter = logs.iterator();
				while (iter.hasNext()) {
					CommsLogEntry log = (CommsLogEntry) iter.next();
					if (comLetterTemplateType.getCode().equals(log.getFormNumber()) && this.recipientMatches(log)) {
						MailingStatusLink msl = log.getLatestMailingStatus();
						String code = msl!=null&&msl.getMailingStatus()!=null?msl.getMailingStatus().getCode():null;
						// Entries with any other latest status, including none, are measured, but
						// only when they carry a mailing date.
						if (!ComMailingStatusType.SEND_TO_AAC.getName().equals(code) &&
								!ComMailingStatusType.SENT_TO_AAC.getName().equals(code) &&
								!ComMailingStatusType.SEND_TO_CMS.getName().equals(code) &&
								!ComMailingStatusType.SENT_TO_CMS.getName().equals(code)) {
							Date mailDate = log.getMailingDate();
							if (mailDate != null) {
								Calendar to = Calendar.getInstance();
								to.setTime(new Date());
								Calendar from = Calendar.getInstance();
								from.setTime(mailDate);
								// PreciseDateUtils.getDays measures from the mailing date to now,
								// and the Long result is compared with daysAgo.
								result = PreciseDateUtils.getDays(from, to).compareTo(new Long((long)daysAgo)) >= 0;
							}
						}
					}
					// The scan stops at the first entry that meets the age test; until then each
					// measured entry overwrites the result.
					if (result)
						break;
				}
			}
		}
			
		return result;
	}
	
	/**
	 * Veteran, Spouse and Dependent recipients match only the subjects V, S and D respectively; a
	 * Power of Attorney recipient matches any subject, and a null recipient never matches.
	 */
	private boolean recipientMatches(CommsLogEntry log) {
		String recipient = log.getRecipient();
		String subject = this.getSubject();
		if (recipient != null) {
			if (("Veteran".equals(recipient) && "V".equals(subject)) ||
					("Spouse".equals(recipient) && "S".equals(subject)) ||
					("Dependent".equals(recipient) && "D".equals(subject)) ||
					("Power of Attorney".equals(recipient))) {
						
						return true;
			}
		}
		
		return false;
	}

	/**
	 * Forms 290 to 293 with a subject set carry that subject, so the event gets a dependent,
	 * spouse or veteran category; all other forms, or no subject, get the default category. A null
	 * form queues nothing.
	 */
	public void triggerLetterMailing(String letterFormType) throws RuleException {
		logger.info("Trigger letter ------------------------ "+letterFormType);
		if (letterFormType != null) {
			if (this.getSubject() != null && (ComLetterTemplateType.FORM_NUMBER_290.getCode().equals(letterFormType) || 
					ComLetterTemplateType.FORM_NUMBER_291.getCode().equals(letterFormType) || 
					ComLetterTemplateType.FORM_NUMBER_292.getCode().equals(letterFormType) ||
					ComLetterTemplateType.FORM_NUMBER_293.getCode().equals(letterFormType))) {
				this.triggerAutoLetter(getComLetterTemplateType(letterFormType), this.getSubject());
			}
			else {
				this.triggerAutoLetter(getComLetterTemplateType(letterFormType));
			}
		}
		
	}

	/**
	 * The letter goes out with the mail type the communications data asks for (a manual or remail request),
	 * else as an automatic letter.
	 */
	public void triggerLetterMailing(ComLetterTemplateType type) {
		LetterTriggerEvent.MailType mailType = this.getCommsInputData()!=null?this.getCommsInputData().getMailType():null;
		this.triggerLetter(type, mailType!=null?mailType:LetterTriggerEvent.AUTO_MAIL, null);
	}

	/**
	 * True only when the clock that fired this run is the SSN 30-day validation clock, compared by
	 * name; no fired clock gives false.
	 */
	public boolean has30DaySSNClockExpired() {
		Clock.Type fired = this.getFiredClockType();
		return fired!=null?Clock.Type.SSN_30_DAY_VALIDATION_CLOCK.getName().equals(fired.getName()):false;
	}

	/**
	 * Starts the SSN invalid-letter clock for the result person with the current subject; the
	 * overload below takes the subject explicitly.
	 */
	public void start30DaySSNClock() throws RuleException {
		try {
			this.getScheduledTaskService().startSSNInvalidLetterClock(this.getResultPerson(), this.getSubject());
		} catch (ServiceException e) {
			throw new RuleException("Failed to start SSN 30 day clock", e);
		}
	}
	
	public void start30DaySSNClock(String subject) throws RuleException {
		try {
			this.getScheduledTaskService().startSSNInvalidLetterClock(this.getResultPerson(), subject);
		} catch (ServiceException e) {
			throw new RuleException("Failed to start SSN 30 day clock", e);
		}
	}

	public void triggerEGTProcessingEndBulletin() {
	}

	public void triggerEGTProcessingStartBulletin() {
	}

	public void triggerEGTProcessingStoppedBulletin() {
	}

	/**
	 * Same fired-clock name test as has30DaySSNClockExpired, for the pseudo SSN reason clock; the
	 * method below does the same for the verification clock.
	 */
	public boolean has30DayPseudoSSNReasonClockExpired() {
		Clock.Type fired = this.getFiredClockType();
		return fired!=null?Clock.Type.SSN_30_DAY_PSEUDO_SSN_REASON_CLOCK.getName().equals(fired.getName()):false;
	}

	public boolean has30DayPseudoSSNVerificationClockExpired() {
		Clock.Type fired = this.getFiredClockType();
		return fired!=null?Clock.Type.SSN_30_DAY_PSEUDO_SSN_VERIFICATION_CLOCK.getName().equals(fired.getName()):false;
	}

	/**
	 * Starts the pseudo SSN reason clock for the result person; service failures become a
	 * RuleException. The no-argument variants use the current subject.
	 */
	public void start30DayPseudoSSNReasonClock(String subject) throws RuleException {
		try {
			this.getScheduledTaskService().startPseudoSSNReasonClock(this.getResultPerson(), subject);
		} catch (ServiceException e) {
			throw new RuleException("Failed to start Pseudo SSN 30 day clock", e);
		}		
	}

	public void start30DayPseudoSSNVerificationClock(String subject) throws RuleException {
		try {
			this.getScheduledTaskService().startPseudoSSNVerificationClock(this.getResultPerson(), subject);
		} catch (ServiceException e) {
			throw new RuleException("Failed to start Pseudo SSN 30 day clock", e);
		}		
	}

	public void start30DayPseudoSSNReasonClock() throws RuleException {
		try {
			this.getScheduledTaskService().startPseudoSSNReasonClock(this.getResultPerson(), this.getSubject());
		} catch (ServiceException e) {
			throw new RuleException("Failed to start Pseudo SSN 30 day clock", e);
		}
	}

	public void start30DayPseudoSSNVerificationClock() throws RuleException {
		try {
			this.getScheduledTaskService().startPseudoSSNVerificationClock(this.getResultPerson(), this.getSubject());
		} catch (ServiceException e) {
			throw new RuleException("Failed to start Pseudo SSN 30 day clock", e);
		}
	}

	public void triggerSSARecordNotMatchBulletin() {
		BulletinTriggerEvent bte = new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_SSA_RECORD_NOT_MATCH_HEC_INTERNAL_ID);
		this.addTriggerEvent(bte);		
	}

	/**
	 * Cancels by clock type, SSN clock group and current subject for the incoming person, while
	 * the start methods use the result person.
	 */
	public void cancel30DayPseudoSSNReasonClock() throws RuleException {
		try {
			this.getScheduledTaskService().cancelClock(this.getIncomingPerson(), 
					Clock.Type.SSN_30_DAY_PSEUDO_SSN_REASON_CLOCK, Clock.Group.SSN_CLOCK_GROUP, this.getSubject());
		} catch (ServiceException e) {
			throw new RuleException("Failed to cancel SSN letter clock", e);
		}
	}

	public void cancel72HourMilServQueryClock() throws RuleException {
		
		}

	/**
	 * Starts the military service query clock for the incoming person; service failures become a
	 * RuleException.
	 */
	public void start72HourMilServQueryClock() throws RuleException {
		try {
			this.getScheduledTaskService().startMilServiceQueryClock(this.getIncomingPerson());
		} catch (ServiceException e) {
			throw new RuleException("Failed to start Mil Service Query Pending clock", e);
		}		
	}

	/**
	 * Same cancellation as cancel30DayPseudoSSNReasonClock, for the pseudo SSN verification clock
	 * type.
	 */
	public void cancel30DayPseudoSSNVerificationClock() throws RuleException {
		try {
			this.getScheduledTaskService().cancelClock(this.getIncomingPerson(), 
					Clock.Type.SSN_30_DAY_PSEUDO_SSN_VERIFICATION_CLOCK, Clock.Group.SSN_CLOCK_GROUP, this.getSubject());
		} catch (ServiceException e) {
			throw new RuleException("Failed to cancel SSN letter clock", e);
		}
	}
	
	public String getPristineCommsStatus() {
		return this.getCommsStatus(this.getPristineCommsLogEntry());
	}

	public void setHECRejectReasons() {
		
	}

	/**
	 * Lists rated disabilities on the incoming person that the pristine person lacks, matched by
	 * disability only, as "code name" strings joined with ", ". Example: incoming {A, B} and
	 * pristine {B} gives just A's entry. Returns a single space when nothing was added.
	 */
	private String getAddedRatedDisabilityCodeList() {
		Set a = getRatedDisabilities(this.getIncomingPerson());
		Set b = getRatedDisabilities(this.getPristinePerson());

		boolean aIsEmpty = a == null || a.size() <= 0;
		boolean bIsEmpty = b == null || b.size() <= 0;

		String added = " ";
		// A set, so two rated disabilities producing the same "code name" text appear once; join
		// order follows the set's iteration order.
		Set addedSet = new HashSet();
		// if both are empty or a is empty and b is not, nothing was added
		if (aIsEmpty && bIsEmpty) {
			return added;
		}
		if (aIsEmpty && !bIsEmpty) {
			return added;
		}

		// if a has something and b is empty, these are added
		if (!aIsEmpty && bIsEmpty) {
			Iterator iter = a.iterator();
			while (iter.hasNext()) {
				RatedDisability ra = (RatedDisability) iter.next();
				addedSet.add(getRDCodeAndDescription(ra));
			}
			if (addedSet.size() > 0) {
				added = StringUtils.join(addedSet.toArray(), ", ");
			}
			return added;
		}
		
		// since we got this far, both are not empty
		Iterator iter = a.iterator();
		while (iter.hasNext()) {
			RatedDisability ra = (RatedDisability) iter.next();
			Iterator iterB = b.iterator();
			boolean found = false;
			while (iterB.hasNext()) {
				RatedDisability rb = (RatedDisability) iterB.next();
				if(compareRatedDisability(ra, rb)) {
					found = true;
					break;
				}
			}
			if (!found) {
				addedSet.add(getRDCodeAndDescription(ra));
			}
		}
		if (addedSet != null && addedSet.size() > 0)
			added = StringUtils.join(addedSet.toArray(), ", ");
			
		return added;
	}

	/**
	 * Mirror of the added list: rated disabilities on the pristine person missing from the
	 * incoming person, same format and a single space when nothing was removed. Example: incoming
	 * {B} and pristine {A, B} gives A's entry.
	 */
	private String getRemovedRatedDisabilityCodeList() {
		Set a = getRatedDisabilities(this.getIncomingPerson());
		Set b = getRatedDisabilities(this.getPristinePerson());
		
		boolean aIsEmpty = a == null || a.size() <= 0;
		boolean bIsEmpty = b == null || b.size() <= 0;

		String removed = " ";
		Set removedSet = new HashSet();
		if (aIsEmpty && bIsEmpty) {
			return removed;
		}

		// if a is empty and b has something, these are removed
		if (aIsEmpty && !bIsEmpty) {
			Iterator iter = b.iterator();
			while (iter.hasNext()) {
				RatedDisability rb = (RatedDisability) iter.next();
				removedSet.add(getRDCodeAndDescription(rb));
			}
			if (removedSet.size() > 0) {
				removed = StringUtils.join(removedSet.toArray(), ", ");
			}
			return removed;
		}
		
		if (!aIsEmpty && bIsEmpty) {
			return removed;
		}
		
		// since we got this far, both are not empty
		Iterator iter = b.iterator();
		while (iter.hasNext()) {
			RatedDisability rb = (RatedDisability) iter.next();
			Iterator iterA = a.iterator();
			boolean found = false;
			while (iterA.hasNext()) {
				RatedDisability ra = (RatedDisability) iterA.next();
				if(compareRatedDisability(ra, rb)) {
					found = true;
					break;
				}
			}
			if (!found) {
				removedSet.add(getRDCodeAndDescription(rb));
			}
		}
		if (removedSet.size() > 0)
			removed = StringUtils.join(removedSet.toArray(), ", ");
			
		return removed;
	}
	
	/**
	 * Two rated disabilities match when their disability lookups are equal, regardless of
	 * percentage or other fields; two nulls also match.
	 */
	private boolean compareRatedDisability(RatedDisability a, RatedDisability b) {
		return (a == null && b == null) ||
			(	a != null && 
				b != null && 
				new EqualsBuilder().append(a.getDisability(), b.getDisability()).isEquals()
			);
	}
	
	/**
	 * Null when the person or their service connection award is missing, which the list builders
	 * treat the same as an empty set.
	 */
	private Set getRatedDisabilities(Person person) {
		if (person != null && person.getServiceConnectionAward() != null) {
			return person.getServiceConnectionAward().getRatedDisabilities();
		}
		return null;
	}
	
	/**
	 * Joins code and name with a space, e.g. code C and name N give "C N"; a missing disability
	 * gives single spaces for both parts.
	 */
	private String getRDCodeAndDescription(RatedDisability rd) {
		if (rd == null)
			return " ";
		String code = rd.getDisability()!=null?rd.getDisability().getCode():" " ;
		String desc = rd.getDisability()!=null?rd.getDisability().getName():" " ; 
		return code + " " + desc;
	}
	
	/**
	 * Automatic letter with default category; the overload below passes a subject to pick the
	 * category, and triggerRemailLetter marks the mail type as a remail.
	 */
	public void triggerAutoLetter(ComLetterTemplateType type){
		this.triggerLetter(type, LetterTriggerEvent.AUTO_MAIL, null);
	}
	public void triggerAutoLetter(ComLetterTemplateType type,String subject) {
		this.triggerLetter(type, LetterTriggerEvent.AUTO_MAIL, subject);
	}	
	public void triggerRemailLetter(ComLetterTemplateType type){
		this.triggerLetter(type, LetterTriggerEvent.REMAIL_MAIL, null);
	}
	/**
	 * In review-only mode nothing is queued. A subject of D, S or V picks the dependent, spouse or
	 * veteran category; any other or null subject gets the default constructor.
	 */
	private void triggerLetter(ComLetterTemplateType type,LetterTriggerEvent.MailType mailType, String subject) {
		if (this.getBaseData()!=null&&this.getBaseData().isReviewOnly()){
			return;
		}
		LetterTriggerEvent lte = null;
		if (subject != null) {
			if ("D".equals(subject)) {
				lte =  new LetterTriggerEvent(type, LetterTrigger.CategoryType.DEPENDENT_LETTER);
			}
			else if ("S".equals(subject)) {
				lte =  new LetterTriggerEvent(type, LetterTrigger.CategoryType.SPOUSE_LETTER);
			}
			else if ("V".equals(subject)) {
				lte =  new LetterTriggerEvent(type, LetterTrigger.CategoryType.VETERAN_LETTER);
			}
		}
		
		if (lte == null) {
			lte =  new LetterTriggerEvent(type);
		}
		
		// The type must be non-null since its code is read here; compassion (683A) and IVM final
		// letter forms get the IVM case closure date and number copied onto the event.
		if (this.isCompassionLetter(type.getCode()) || this.isIVMFinalLetter(type.getCode())) {
			this.updateLetterTriggerEventForCms(lte);
		}
		
		// The mail type is set last, after any CMS details, and then the event goes through
		// addTriggerEvent to receive the person id.
		lte.setMailType(mailType);
		this.addTriggerEvent(lte);
	}

	/**
	 * Letter events carry the key of the person they are for, and bulletin events the person they are about
	 * (as payload), so that their handlers find the person.
	 */
	public void addTriggerEvent(TriggerEvent triggerEvent) {
		// Only a missing person id or payload is filled in; an event that already has one, or any
		// other event type, passes through unchanged.
		if (triggerEvent instanceof LetterTriggerEvent && ((LetterTriggerEvent) triggerEvent).getPersonId() == null) {
			((LetterTriggerEvent) triggerEvent).setPersonId(this.getPersonId());
		}
		else if (triggerEvent instanceof BulletinTriggerEvent && triggerEvent.getPayload() == null) {
			// The result person is preferred as payload; the incoming person is used when there is
			// no result person.
			triggerEvent.setPayload(this.getResultPerson() != null ? this.getResultPerson() : this.getIncomingPerson());
		}
		super.addTriggerEvent(triggerEvent);
	}

	/**
	 * Mailing address chosen for the letter in the comms input data; null without input data.
	 */
	private Address getMailingAddress() {
		return this.getCommsInputData()!=null?this.getCommsInputData().getMailingAddress():null;
	}

	/**
	 * Compares the address type's code with the enum's name; the address must have a type, and a
	 * null address gives false.
	 */
	private boolean isAddressType(AddressType.Code addressType, Address address) {
		return address!=null?address.getType().getCode().equals(addressType.getName()):false;
	}
	


	/**
	 * Reads use this entry; setCommsStatus and setCommsComment write to the result entry, and
	 * getPristineCommsStatus reads the pristine entry.
	 */
	private CommsLogEntry getCommsLogEntry() {
		return this.getCommsInputData()!=null?this.getCommsInputData().getCommsLogEntry():null;
	}
	
	private CommsLogEntry getResultCommsLogEntry() {
		return this.getCommsInputData()!=null?this.getCommsInputData().getResultCommsLogEntry():null;
	}
	
	private HandBookMailQueue getHandbookMailQueue() {
		return this.getCommsInputData()!=null?this.getCommsInputData().getHandbookMailQueue():null;
	}
	
	/**
	 * Target of handbook status writes in setCommsStatus when no result comms log entry is
	 * present.
	 */
	private HandBookMailQueue getResultHandbookMailQueue() {
		return this.getCommsInputData()!=null?this.getCommsInputData().getResultHandbookMailQueue():null;
	}
	
	private CommsLogEntry getPristineCommsLogEntry() {
		return this.getCommsInputData()!=null?this.getCommsInputData().getPristineCommsLogEntry():null;
	}
	
	private PersonSignatureInputData getPersonSignatureInputData() {
		if (this.getRuleDataAware() instanceof PersonSignatureInputData) {
			return (PersonSignatureInputData) this.getRuleDataAware();
		}
		return null;
	}


	/**
	 * The entry must be non-null; returns the latest mailing status code, or null when the entry
	 * has no status.
	 */
	private String getCommsStatus(CommsLogEntry entry) {
		MailingStatusLink mailStatusLink = entry.getLatestMailingStatus();
		ComMailingStatusType latestStatus = mailStatusLink!=null?mailStatusLink.getMailingStatus():null;
		return latestStatus!=null?latestStatus.getCode():null;
	}
	

	/**
	 * Logs come from the preloaded comms data when present, else from the service. Any entry of
	 * this form whose latest status is not one of the AAC, CMS or print vendor send statuses
	 * counts as mailed, including one with no status.
	 */
	private boolean hasLetterFormBeenPreviouslyMailed(ComLetterTemplateType type)throws RuleException {
		if (type == null)
			return false;
		List logs = null;
		if (this.getCommsInputData() != null && this.getCommsInputData().getCommsLogEntries() != null)
			logs = this.getCommsInputData().getCommsLogEntries();
		else {
			try {
				logs = this.getCommsLogService().findLogEntriesByPersonId(this.getIncomingPerson().getEntityKey().getKeyValueAsString());
			} catch (ServiceException e) {
				throw new RuleException("Failed to get CommsLog", e);
			}
		}
		
		if (logs != null && logs.size() > 0) {
			Iterator iter = logs.iterator();
			while (iter.hasNext()) {
				CommsLogEntry log = (CommsLogEntry) iter.next();
				if (type.getCode().equals(log.getFormNumber())) {
					MailingStatusLink msl = log.getLatestMailingStatus();
					String code = msl!=null&&msl.getMailingStatus()!=null?msl.getMailingStatus().getCode():null;
					if (ComMailingStatusType.SEND_TO_AAC.getName().equals(code) ||
							ComMailingStatusType.SENT_TO_AAC.getName().equals(code) ||
							ComMailingStatusType.SEND_TO_CMS.getName().equals(code) ||
							ComMailingStatusType.SENT_TO_CMS.getName().equals(code) ||
							ComMailingStatusType.SEND_TO_PRINT_VENDOR.getName().equals(code)) {
					}
					else {
						return true;
					}
				}
			}
		}
		
		return false;	
	}
	
	/**
	 * 		
	 *		Letter 683a is the code for the CMSC Retroactive compassion Letter
	 * 
	 * 		In the case of cms, we only want to check if the letter has been mailed, because after  
	 * 		being sent to cms that we will know nothing else.
	 * 
	 * @param letter
	 * @return boolean
	 * @throws RuleException
	 */
	private boolean hasCompassionLetterBeenPreviouslyMailed(String letter)
			throws RuleException {
		// Uses the same log source as hasLetterFormBeenPreviouslyMailed; an unknown template or a
		// form other than 683A gives false, and entries with any other or no status are skipped.
		ComLetterTemplateType type = getComLetterTemplateType(letter);
		if (type == null)
			return false;
		if (ComLetterTemplateType.FORM_NUMBER_683A.getCode().equals(letter)){
			List logs = null;
			if (this.getCommsInputData() != null
					&& this.getCommsInputData().getCommsLogEntries() != null)
				logs = this.getCommsInputData().getCommsLogEntries();
			else {
				try {
					logs = this.getCommsLogService().findLogEntriesByPersonId(
							this.getIncomingPerson().getEntityKey()
									.getKeyValueAsString());
				} catch (ServiceException e) {
					throw new RuleException("Failed to get CommsLog", e);
				}
			}
			if (logs != null && logs.size() > 0) {
				Iterator iter = logs.iterator();
				while (iter.hasNext()) {
					CommsLogEntry log = (CommsLogEntry) iter.next();
					if (type.getCode().equals(log.getFormNumber())) {
						MailingStatusLink msl = log.getLatestMailingStatus();
						String code = msl != null
								&& msl.getMailingStatus() != null ? msl
								.getMailingStatus().getCode() : null;
						if (ComMailingStatusType.MAILED_BY_CMS.getName()
								.equals(code)
								|| ComMailingStatusType.SENT_TO_CMS.getName()
										.equals(code)) {
							return true;
						} else {
							continue;
						}
					}
				}
			}
			return false;
		}
		else
			return false;
	}

	/**
	 * @return Returns boolean. For 650 / 651 letters, if the latest comms status is 
	 * mailed by or sent to the print vendor, the letter is considered previously mailed.
	 */
	private boolean hasPendingLetterBeenPreviouslyMailed(String letter)
			throws RuleException {
		// Uses the same log source as hasLetterFormBeenPreviouslyMailed; an unknown template or a
		// form outside 650 and 651 gives false, and entries with any other or no status are
		// skipped.
		ComLetterTemplateType type = getComLetterTemplateType(letter);
		if (type == null)
			return false;
		if (ComLetterTemplateType.FORM_NUMBER_650.getCode().equals(letter) || ComLetterTemplateType.FORM_NUMBER_651.getCode().equals(letter)) {
			List logs = null;
			if (this.getCommsInputData() != null && this.getCommsInputData().getCommsLogEntries() != null) {
				logs = this.getCommsInputData().getCommsLogEntries();
			} else {
				try {
					logs = this.getCommsLogService().findLogEntriesByPersonId(this.getIncomingPerson().getEntityKey().getKeyValueAsString());
				} catch (ServiceException e) {
					throw new RuleException("Failed to get CommsLog", e);
				}
			}

			if (logs != null && logs.size() > 0) {
				Iterator iter = logs.iterator();
				while (iter.hasNext()) {
					CommsLogEntry log = (CommsLogEntry) iter.next();
					if (type.getCode().equals(log.getFormNumber())) {
						MailingStatusLink msl = log.getLatestMailingStatus();
						String code = msl != null && msl.getMailingStatus() != null ? msl.getMailingStatus().getCode() : null;
						if (ComMailingStatusType.MAILED_BY_PRINT_VENDOR.getName().equals(code)
								|| ComMailingStatusType.SENT_TO_PRINT_VENDOR.getName().equals(code)) {							
							return true;
						} else {
							continue;
						}
					}
				}
			}
			return false;
		}
		else
			return false;
	}

	/**
	 * A null code returns null without a lookup; lookup failures become a RuleException.
	 */
	private ComLetterTemplateType getComLetterTemplateType(String type)
			throws RuleException {
		if (type != null) {
			try {
				return this.getLookupService().getComLetterTemplateTypeByCode(type);
			} catch (ServiceException e) {
				throw new RuleException("Failed to get com letter template type", e);
			}
		}
		return null;
	}

    /**
     * Always passes the current subject, so the 290 letter's category follows it as in
     * triggerLetter.
     */
    public void trigger290SSNValidationLetter() throws RuleException {
        this.triggerAutoLetter(this.getComLetterTemplateType(ComLetterTemplateType.FORM_NUMBER_290.getName()), this.getSubject());
    }

	/**
	 * Delegates with an empty DFN string.
	 */
	public void triggerInconsistantOEFOIFCombatEpisodeData(VAFacility facilitySendingMessage) throws RuleException {
		this.triggerInconsistantOEFOIFCombatEpisodeData("", facilitySendingMessage);
	}

    /**
     * Requires a result person with a military service record. SITE is the sending facility's
     * station number or a single space, and OEIFEpisodes holds one fixed-width row per combat
     * episode, or "None" and a newline when there are none.
     */
    public void triggerInconsistantOEFOIFCombatEpisodeData(String dfn, VAFacility facilitySendingMessage) throws RuleException {
		Person pristine = this.getResultPerson();
		MilitaryService ms = pristine.getMilitaryService();
		Set combatEpisodes = ms.getCombatEpisodes();
		BulletinTriggerEvent bte = new BulletinTriggerEvent(BulletinTrigger.DataType.INCONS_CONFLICT_DATA_FROM_SITE);         
		bte.addField("SITE", facilitySendingMessage==null?SPACE:facilitySendingMessage.getStationNumber());
        StringBuffer messageBody = new StringBuffer();
		if (combatEpisodes != null && combatEpisodes.size() > 0) {
	        Iterator i = combatEpisodes.iterator();
	        while (i.hasNext()) {
	            CombatEpisode episode = (CombatEpisode)i.next();
	            String location = 
	            	episode.getConflictLocation()==null?"":episode.getConflictLocation().getName();
	            String startDate = this.formatImpreciseDate(episode.getStartDate());
	            String endDate = this.formatImpreciseDate(episode.getEndDate());
	            String source = episode.getOEFOIFSource()==null?" ":episode.getOEFOIFSource().getName();
	            // Columns are location 30, start 20, end 20 and source 30 wide; e.g. a 4-character
	            // location gets 26 trailing spaces. Longer values are not cut, so the following
	            // columns shift right.
	            messageBody.append(this.formatString(location, 30));
	            messageBody.append(this.formatString(startDate, 20));
	            messageBody.append(this.formatString(endDate, 20));
	            messageBody.append(this.formatString(source, 30));
	            messageBody.append(NEW_LINE);
	        }
		} else {
            messageBody.append("None");
            messageBody.append(NEW_LINE);			
		}
        bte.addField("OEIFEpisodes", messageBody.toString());		
		this.addTriggerEvent(bte);
	}

	public void triggerAppointmentConversionCompleteBulletin() throws RuleException {
		
	}

	/**
	 * Null when there is no mailing address or it has no type.
	 */
	public String getMailingAddressTypeCode() {
		Address address = this.getMailingAddress();
        return (address!=null&&address.getType()!=null)?address.getType().getCode():null;
	}
	
    /**
     * Null or empty text becomes length spaces; text at least length long is returned whole;
     * shorter text is right-padded, e.g. length 20 and a 10-character date give 10 trailing
     * spaces.
     */
    private String formatString(String str, int length) {
        if (str == null || str.length() == 0) {
            return EMPTY_LINE.substring(0, length);
        } else {
            if (str.length() >= length) {
                return str;
            }
            return str + EMPTY_LINE.substring(0, length - str.length());
        }
    }
	/**
	 * A precise date prints as MM/dd/yyyy, an imprecise one in its standard format, and null as a
	 * single space.
	 */
	private String formatImpreciseDate(ImpreciseDate date) {
    	if (date == null)
    		return " ";
    	if (date.isPrecise()) {
    		return DateUtils.format(date.getDate(), "MM/dd/yyyy");
    	}
    	else
    		return date.toStandardFormat();    		
	}
	
	/**
	 * Preloaded entries in the comms input data win; otherwise the service is asked for the given
	 * person, and with no person the result is null.
	 */
	private List getCommsLogs(Person person) throws RuleException {
		List logs = null;
		if (this.getCommsInputData() != null && this.getCommsInputData().getCommsLogEntries() != null)
			logs = this.getCommsInputData().getCommsLogEntries();
		else {
			if (person != null) {
				try {
					logs = this.getCommsLogService().findLogEntriesByPersonId(person.getEntityKey().getKeyValueAsString());
				} catch (ServiceException e) {
					throw new RuleException("Failed to get CommsLog", e);
				}
			}

		}
		return logs;
	}

	/**
	 * Fires only when the incoming person has a spinal cord injury whose type is set and is not
	 * the not-applicable code. VPID is always sent, DFN only when known, StationNumber is the MHV
	 * facility code, and PreferredFacility is the most recent preferred facility's code or a
	 * space.
	 */
	public void triggerVOASpinalCordBulletin() throws RuleException {
		if (getIncomingPerson().getSpinalCordInjury() != null
				&& getIncomingPerson().getSpinalCordInjury().getSpinalCordInjuryType() != null
				&& !getIncomingPerson().getSpinalCordInjury().getSpinalCordInjuryType().getCode()
						.equals(SpinalCordInjuryType.CODE_NOT_APPLICABLE.getCode())) {
			BulletinTriggerEvent bte = new BulletinTriggerEvent(BulletinTrigger.DataType.VOA_SPINAL_CORD_INJURY);
			bte.addField("VPID", getIncomingPerson().getVPIDEntityKey().getKeyValueAsString());
			if (this.getDfn() != null){
				bte.addField("DFN", this.getDfn());		
			}
			bte.addField("StationNumber", VAFacility.CODE_MHV.getCode());
			VAFacility preferred = getIncomingPerson().getMostRecentPreferredFacility();
			bte.addField("PreferredFacility", preferred != null ? preferred.getCode() : SPACE);
			this.addTriggerEvent(bte);
		}
	}

	/**
	 * Skipped in review-only mode; the template is looked up by the given code, and the event
	 * always uses the default category and automatic mail.
	 */
	public void triggerHandBookMail(String type) throws RuleException {
		if (this.getBaseData()!=null&&this.getBaseData().isReviewOnly()){
			return;
		}
		ComLetterTemplateType tmeplate = getComLetterTemplateType(type);
		LetterTriggerEvent lte = null;
		if (lte == null) {
			lte =  new LetterTriggerEvent(tmeplate);
		}
		
//		send only
		lte.setMailType(LetterTriggerEvent.AUTO_MAIL);
		//add triggeredEvent to list
		this.addTriggerEvent(lte);
	}

	/**
	 * Person and key must be non-null. Any handbook entry found in a send status means true, an
	 * empty list false; the service is called with a null second argument.
	 */
	public boolean has400HSendBefore(Person person) throws RuleException {	    
		try {
	        List logs = this.getHandBookService().findHandbookEntriesInSendSatusByPersonId( new BigDecimal(person.getEntityKey().getKeyValueAsString()),null);
			if (logs.size() <= 0){
				return false;
			}
	    } catch (ServiceException e) {
			logger.error("error in finding if 400Hsend before:" + e.getStackTrace());
	        throw new RuleException("error in finding if 400Hsend before:",e);
	    }
		return true;
	}
	/**
	 * Check if any Active 400H printed/reprint/sent has 
	 * been triggered before for the same person
	 */
	public boolean hasAny400HTriggerdBefore(Person person) throws RuleException {
	    // True when the handbook service finds any entry sent or mailed for the person; service
	    // failures are logged and become a RuleException.
	    try {
	        List logs = this.getHandBookService().findAnyHandbookSentOrMailedForPersonId(person.getEntityKey().getKeyValueAsString());
	        if (logs.size() <= 0){
	            return false;
	        }
	    } catch (ServiceException e) {
	        logger.error("error in finding if any 400H triggered before:" + e.getStackTrace());
	        throw new RuleException("error in finding if any 400H triggered before:",e);
	    }
	    return true;
	}
	/**
	 * Check if last handbook completion returned by post office
	 */
	public boolean isLastHandBookReturnPost(Person person) throws RuleException {
        try {
            List logs = this.getHandBookService().lastHandbookReturnPostOffice(person.getPersonEntityKey().getKeyValueAsString());
            if (logs.size() <= 0){
                return false;
            }
        } catch (ServiceException e) {
            throw new RuleException("Failed to find last handbook return by post office", e);
        }
        return true;		
	}

	public HandBookService getHandBookService() {
		return handBookService;
	}


	public void setHandBookService(HandBookService handBookService) {
		this.handBookService = handBookService;
	}

	/**
	 * Pension flag of the pristine person; isUpdatedPensionInd, isUpdatedAAInd and isUpdatedHBInd
	 * read the result person.
	 */
	public boolean isPristinePensionInd() {
		return getPensionInd(this.getPristinePerson());
	}

	public boolean isUpdatedPensionInd() {
		return getPensionInd(this.getResultPerson());
	}

	public boolean isUpdatedAAInd() {	
		return getAAInd(this.getResultPerson());
	}

	public boolean isUpdatedHBInd() {
		return getHBInd(this.getResultPerson());
	}

	/**
	 * Person must be non-null; true only when a VA pension benefit exists with an indicator whose
	 * code is YES. getAAInd and getHBInd apply the same test to aid and attendance and housebound.
	 */
	private boolean getPensionInd(Person person) {
		boolean pensionInd = false;
		
		MonetaryBenefitAward mba = person.getMonetaryBenefitAward();
		MonetaryBenefit mb = mba!=null? person.getMonetaryBenefitAward()
				.getMonetaryBenefitByType(MonetaryBenefitType.CODE_VA_PENSION):null;

		if (mb != null && mb.getMonetaryBenefitIndicator() != null && mb.getMonetaryBenefitIndicator().getCode().equals(Indicator.YES.getCode())) {
			pensionInd = true;
		}
		return pensionInd;
	}

	private boolean getAAInd(Person person) {
		boolean aaInd = false;
		MonetaryBenefitAward mba = person.getMonetaryBenefitAward();
		MonetaryBenefit mb = mba!=null? person.getMonetaryBenefitAward().getMonetaryBenefitByType(MonetaryBenefitType.CODE_AID_AND_ATTENDANCE):null;

		if (mb != null && mb.getMonetaryBenefitIndicator()!= null && mb.getMonetaryBenefitIndicator().getCode().equals(Indicator.YES.getCode())) {
			aaInd = true;
		}
		return aaInd;
	}

	private boolean getHBInd(Person person) {
		boolean hbInd = false;
		MonetaryBenefitAward mba = person.getMonetaryBenefitAward();
		MonetaryBenefit mb = mba!=null? person.getMonetaryBenefitAward().getMonetaryBenefitByType(MonetaryBenefitType.CODE_HOUSEBOUND):null;

		if (mb != null && mb.getMonetaryBenefitIndicator()!= null && mb.getMonetaryBenefitIndicator().getCode().equals(Indicator.YES.getCode())) {
			hbInd = true;
		}
		return hbInd;
	}

	/**
	 * Walks the pristine person's enrollment determination and primary eligibility without null
	 * checks, so callers guard both first; a null type gives false.
	 */
	private boolean isPristinePrimEligCodeEqualsType(String eligType) {
		boolean eligCodeIsEqual = false;
		EligibilityType type = this.getPristinePerson().getEnrollmentDetermination().getPrimaryEligibility().getType();
		String code = type==null?null:type.getCode();
		if (code != null && code.equals(eligType)) {
			eligCodeIsEqual = true;
		}
		return eligCodeIsEqual;
	}
	
	/**
	 * The guard prevents a null enrollment determination or primary eligibility from reaching the
	 * unchecked helper; the same guard appears in each isPristinePrimEligCode method.
	 */
	public boolean isPristinePrimEligCodeNSC() {
		if (this.getPristinePerson().getEnrollmentDetermination()!=null
    			&& this.getPristinePerson().getEnrollmentDetermination().getPrimaryEligibility()!= null)
			return isPristinePrimEligCodeEqualsType(EligibilityType.NSC.getCode());
		else 
			return false;
	}

	public boolean isPristinePrimEligCodeNSCVAPension() {
		if (this.getPristinePerson().getEnrollmentDetermination()!=null
    			&& this.getPristinePerson().getEnrollmentDetermination().getPrimaryEligibility()!= null)
			return isPristinePrimEligCodeEqualsType(EligibilityType.NSC_VA_PENSION.getCode());
		else 
			return false;
	}

	/**
	 * True for either service-connected primary code: less than 50 percent or 50 to 100 percent.
	 */
	public boolean isPristinePrimEligCodeLess100() {
		if (this.getPristinePerson().getEnrollmentDetermination()!=null
    			&& this.getPristinePerson().getEnrollmentDetermination().getPrimaryEligibility()!= null
    			&& (isPristinePrimEligCodeEqualsType(EligibilityType.SC_LESS_THAN_50_PERCENT.getCode()) 
    			|| isPristinePrimEligCodeEqualsType(EligibilityType.SERVICE_CONNECTED_50_TO_100_PERCENT.getCode())))
    		return true;
    	else 
    		return false;
	}

	public boolean isPristinePrimEligCodeHB() {
		if (this.getPristinePerson().getEnrollmentDetermination()!=null
    			&& this.getPristinePerson().getEnrollmentDetermination().getPrimaryEligibility()!= null)
			return isPristinePrimEligCodeEqualsType(EligibilityType.HOUSEBOUND.getCode());
		else 
			return false;
	}

	public boolean isPristinePrimEligCodeAA() {
		if (this.getPristinePerson().getEnrollmentDetermination()!=null
    			&& this.getPristinePerson().getEnrollmentDetermination().getPrimaryEligibility()!= null)
			return isPristinePrimEligCodeEqualsType(EligibilityType.AID_AND_ATTENDANCE.getCode());
		else 
			return false;
	}

	public void triggerVAPensionToAABulletin() {
		BulletinTriggerEvent bte = 
			new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_VA_PENSION_TO_AA);
		this.addTriggerEvent(bte);
		
	}

	public void triggerSCVAPensionTerminateBulletin() {
		BulletinTriggerEvent bte = 
			new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_SC_VA_PENSION_TERMINATE);
		this.addTriggerEvent(bte);
		// XX is the result person's service-connected percentage, 0 when there is no award; the
		// field is set after the event is queued, on the same object reference.
		bte.addField("XX", getPercentage(this.getResultPerson()));		
	}

	public void triggerNSCVAPensionTerminateBulletin() {
		BulletinTriggerEvent bte = 
			new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_NSC_VA_PENSION_TERMINATE);
		this.addTriggerEvent(bte);
	}

	public void triggerVAPensionToHBBulletin() {
		BulletinTriggerEvent bte = 
			new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_VA_PENSION_TO_HB);
		this.addTriggerEvent(bte);
	}

	public void triggerSCToVAPensionBulletin() {
		BulletinTriggerEvent bte = 
			new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_SC_TO_VA_PENSION);
		this.addTriggerEvent(bte);	
	}

	public void triggerNSCToVAPensionBulletin() {
		BulletinTriggerEvent bte = 
			new BulletinTriggerEvent(BulletinTrigger.DataType.HEC_NOTIFY_NSC_TO_VA_PENSION);
		this.addTriggerEvent(bte);
	}
	
	/**
	 * Person must be non-null; 0 when there is no award or percentage, else the percentage's int
	 * value.
	 */
	private int getPercentage(Person person) {
		int percent = 0;
		if (person.getServiceConnectionAward() != null && person.getServiceConnectionAward().getServiceConnectedPercentage() != null) {
		    percent =
		      (person.getServiceConnectionAward().getServiceConnectedPercentage()).intValue();
		}
		return percent;
	}
	
	/**
	 * Requires comms input data to be present.
	 */
	public boolean isProcessingHandbook() {
		return this.getCommsInputData().isProcessingHandbook();
	}
	
    /**
     * Does nothing if a 400H is already in a send-to-CMS status. Otherwise the original queue
     * template decides: 400H cancels pending 400B and 400F and queues a new 400H, while 400B or
     * 400F each requeue only when none of that form is pending. Any other form does nothing.
     */
    public void retriggerHandbookForReturnedOrRejected() throws RuleException {
    	try {
			// If there is already a handbook in SEND_TO_CMS status, do not retrigger.
			if (this.hasHandBookInSendStatus(ComLetterTemplateType.FORM_NUMBER_400H.getCode())) {
				return;
			}
			
			// retrigger the handbook
			// if orig request form type is 400H, retrigger all type, else only retrigger the orig type
			CommsTemplate origRequestTemplate = this.getHandbookMailQueue().getTemplate();
			String origFormNumber = null;
			if (origRequestTemplate != null) {
				origFormNumber = origRequestTemplate.getCommsTemplateFormNumber();
			}
			if (ComLetterTemplateType.FORM_NUMBER_400H.getCode().equals(origFormNumber)) {
				this.retrigger400H();
			} else if (ComLetterTemplateType.FORM_NUMBER_400B.getCode().equals(origFormNumber)) {
				this.retrigger400B();
			} else if (ComLetterTemplateType.FORM_NUMBER_400F.getCode().equals(origFormNumber)) {
				this.retrigger400F();
			}
		} catch (ServiceException e) {
			logger.error("Error in retriggerHandbookForReturnedOrRejected:" + e.getStackTrace());
			throw new RuleException("Error in retriggerHandbookForReturnedOrRejected:",e);
		}
    }
    
	public void updateMVIOfDODChanges() throws ServiceException, RuleException {
		sendDodUpdateToMVI();
	}
	
	/**
	 * Requires a death record on the incoming person; the update goes out only when its verified
	 * flag is true.
	 */
	public void updateMVIOfVerifiedDODChanges() throws ServiceException, RuleException {
		if (getIncomingPerson().getDeathRecord().getDodVerifiedInd()!=null && getIncomingPerson().getDeathRecord().getDodVerifiedInd()) {
			sendDodUpdateToMVI();
		}
	}
		
	/**
	 * Queues a named process event keyed by the person id; both DOD update methods share it.
	 */
	private void sendDodUpdateToMVI() throws RuleException {
		ProcessTriggerEvent pte =
			new ProcessTriggerEvent("triggerEvent.updateMVIofDod", this.getPersonId());
		this.addTriggerEvent(pte);	
	}

	/**
	 * True when the handbook service finds any entry of this template for the incoming person in a
	 * send-to-CMS status.
	 */
	private boolean hasHandBookInSendStatus(String formNumber) throws ServiceException  {
		ComLetterTemplateType templateType = 
			this.getLookupService().getComLetterTemplateTypeByCode(formNumber);
	    List pastHandbookList = 
	    	handBookService.findHandbookEntriesInSendToCMSByPersonByTemp(this.getIncomingPerson(), templateType);
	    return pastHandbookList != null && !pastHandbookList.isEmpty();
	}

	/**
	 * Pending 400B and 400F entries are cancelled before the 400H is queued.
	 */
	private void retrigger400H() throws ServiceException, RuleException {
		
		this.cancelHandbookInSendStatus(ComLetterTemplateType.FORM_NUMBER_400B.getCode());
		this.cancelHandbookInSendStatus(ComLetterTemplateType.FORM_NUMBER_400F.getCode());
		// retrigger for 400H
		this.triggerHandBookMail(ComLetterTemplateType.FORM_NUMBER_400H.getName());		
	}

	/**
	 * Only the first entry found is marked CANCEL_BY_HEC; any further pending entries of the form
	 * keep their status.
	 */
	private void cancelHandbookInSendStatus(String formNumber) throws ServiceException {
		ComLetterTemplateType templateType = 
			this.getLookupService().getComLetterTemplateTypeByCode(formNumber);
	    List pastHandBookList = 
	    	handBookService.findHandbookEntriesInSendToCMSByPersonByTemp(this.getIncomingPerson(), templateType);
	    if (pastHandBookList != null && !pastHandBookList.isEmpty()) {
	    	HandBookMailQueue mailQueue = (HandBookMailQueue) pastHandBookList.iterator().next();
	    	HandBookMailStatusType cancelByHEC = 
	    		(HandBookMailStatusType) this.getLookupService().getByCode(HandBookMailStatusType.class, HandBookMailStatusType.CANCEL_BY_HEC);
	    	handBookService.saveHandbookMailStatus(mailQueue, cancelByHEC);
	    }
	}

	private void retrigger400B() throws ServiceException, RuleException {
		if (this.hasHandBookInSendStatus(ComLetterTemplateType.FORM_NUMBER_400B.getCode())) {
			return;
			}
		this.triggerHandBookMail(ComLetterTemplateType.FORM_NUMBER_400B.getName());
	}

	private void retrigger400F() throws ServiceException, RuleException {
		if (this.hasHandBookInSendStatus(ComLetterTemplateType.FORM_NUMBER_400F.getCode())) {
			return;
			}
		this.triggerHandBookMail(ComLetterTemplateType.FORM_NUMBER_400F.getName());
	}

	/**
	 * Case-insensitive match against forms 400 and 450 to 455; the form must be non-null.
	 */
	private boolean isIVMFinalLetter(String form) {
		if (form.equalsIgnoreCase(ComLetterTemplateType.FORM_NUMBER_400.getCode())
				|| form.equalsIgnoreCase(ComLetterTemplateType.FORM_NUMBER_450.getCode())
				|| form.equalsIgnoreCase(ComLetterTemplateType.FORM_NUMBER_451.getCode())
				|| form.equalsIgnoreCase(ComLetterTemplateType.FORM_NUMBER_452.getCode())
				|| form.equalsIgnoreCase(ComLetterTemplateType.FORM_NUMBER_453.getCode())
				|| form.equalsIgnoreCase(ComLetterTemplateType.FORM_NUMBER_454.getCode())
				|| form.equalsIgnoreCase(ComLetterTemplateType.FORM_NUMBER_455.getCode())) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isCompassionLetter(String form) {
		if (form.equalsIgnoreCase(ComLetterTemplateType.FORM_NUMBER_683A
				.getCode())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Copies case closure date and case number from the IVM financial info when present; otherwise
	 * the event is left as is.
	 */
	private void updateLetterTriggerEventForCms(LetterTriggerEvent lte) {
		IVMFinancialInfo info = this.getCommsInputData()!=null?
				this.getCommsInputData().getIvmFinancialInfo():null;
		if (info != null){
			lte.setIvmCaseClosureDate(info.getIvmCaseClosureDate());
			lte.setIvmCaseNumber(info.getIvmCaseNumber());
		}
	}


	
	/**
	 * Same fired-clock name test as the SSN clocks, for the IP 4-day clock; has30DayIPClockExpired
	 * and has365DayIPClockExpired do the same for their clocks.
	 */
	public boolean has4DayIPClockExpired() {
		logger.info("checking if 4 day IP clock Expired");
		System.out.println("checking if 4 day IP clock Expired");
		Clock.Type fired = this.getFiredClockType();
		return fired!=null?Clock.Type.IP_4_DAY_CLOCK.getName().equals(fired.getName()):false;
	}

	/**
	 * Starts the IP 4-day clock for the result person; service failures become a RuleException.
	 */
	public void start4DayIPClock() throws RuleException {
		try {
			logger.info("Strat the 4 day clock");
			this.getScheduledTaskService().start4DayIPClock(this.getResultPerson());
		} catch (ServiceException e) {
			throw new RuleException("Failed to start IP 4 day clock", e);
		}
	}

	public boolean has30DayIPClockExpired() {
		logger.info("checking if 30 day IP clock Expired");
		System.out.println("checking if 30 day IP clock Expired");
		Clock.Type fired = this.getFiredClockType();
		return fired!=null?Clock.Type.IP_30_DAY_CLOCK.getName().equals(fired.getName()):false;
	}

	public void start30DayIPClock() throws RuleException {
		try {
			logger.info("Start the 30 day clock");
			this.getScheduledTaskService().start30DayIPClock(this.getResultPerson());
		} catch (ServiceException e) {
			throw new RuleException("Failed to start IP 30 day clock", e);
		}		
	}	

	/**
	 * True when the fired clock is either the IP 4-day or IP 30-day clock; the 365-day clock does
	 * not count.
	 */
	public boolean isIPClockProcess()  {
		logger.info("Clock expired and invoked IP process");
		Clock.Type fired = this.getFiredClockType();
		return fired!=null?Clock.Type.IP_4_DAY_CLOCK.getName().equals(fired.getName()) 
				|| Clock.Type.IP_30_DAY_CLOCK.getName().equals(fired.getName()):false;
	}

	/**
	 * IP clocks are cancelled by type and IP clock group only, with no subject, for the incoming
	 * person.
	 */
	public void cancel30DayIPClock() throws RuleException {
		try {
			logger.info("Cancelling the 30 day clock");
			System.out.println("Cancelling the 30 day clock");
			this.getScheduledTaskService().cancelClock(this.getIncomingPerson(), 
					Clock.Type.IP_30_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP);
		} catch (ServiceException e) {
			throw new RuleException("Failed to cancel 30 Days IP clock", e);
		}		
	}

	public void cancel4DayIPClock() throws RuleException {
		try {
			logger.info("Cancelling the 4 day clock");
			System.out.println("Cancelling the 4 day clock");
			this.getScheduledTaskService().cancelClock(this.getIncomingPerson(), 
					Clock.Type.IP_4_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP);
		} catch (ServiceException e) {
			throw new RuleException("Failed to cancel 4 Days IP clock", e);
		}		
	}

	public boolean has365DayIPClockExpired() {
		Clock.Type fired = this.getFiredClockType();
		return fired!=null?Clock.Type.IP_365_DAY_CLOCK.getName().equals(fired.getName()):false;
	}

	/**
	 * The clock length comes from the base data via getDaysToTriggerClock, which requires base
	 * data to be present.
	 */
	public void start365DayIPClock() throws RuleException {
		try {
			logger.info("The days to trigger clock: " + this.getDaysToTriggerClock());
			this.getScheduledTaskService().start365DayIPClock(this.getResultPerson(), this.getDaysToTriggerClock());
		} catch (ServiceException e) {
			throw new RuleException("Failed to start IP 365 day clock", e);
		}		
	}

	public long getDaysToTriggerClock(){
	    return this.getBaseData().getDaysToTriggerClock();
	}

	public void cancel365DayIPClock() throws RuleException {
		try {
			logger.info("Cancelling the 365 day clock");
			System.out.println("Cancelling the 365 day clock");
			this.getScheduledTaskService().cancelClock(this.getIncomingPerson(), 
					Clock.Type.IP_365_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP);
		} catch (ServiceException e) {
			throw new RuleException("Failed to cancel 365 Days IPN clock", e);
		}		
	}
	
	/**
	 * Clears the IPN date on every 650 and 651 entry fetched from the service; the first service
	 * failure stops the loop with a RuleException, and entries must have a form number.
	 */
	public void resetIPNDate() throws RuleException {
		List logs = null;

		try {
			logs = this.getCommsLogService().findLogEntriesByPersonId(this.getIncomingPerson().getEntityKey().getKeyValueAsString());
		} catch (ServiceException e) {
			throw new RuleException("Failed to get CommsLog", e);
		}
		if (logs != null && logs.size() > 0) {
			Iterator iter = logs.iterator();
			while (iter.hasNext()) {
				CommsLogEntry log = (CommsLogEntry) iter.next();
				try {
					if (log.getFormNumber().equals(ComLetterTemplateType.FORM_NUMBER_650.getCode()) ||log.getFormNumber().equals(ComLetterTemplateType.FORM_NUMBER_651.getCode())) {
						this.getCommsLogService().clearIpnDate(log);
					}
				} catch (ServiceException e) {
					throw new RuleException("Failed to clear IPN Date", e);
				}
			}
		}
	}

	/**
	 * Asks the scheduled task service whether this IP clock is running for the incoming person;
	 * is4DayIPClockTriggered and is365DayIPClockTriggered do the same for their clocks.
	 */
	public boolean is30DayIPClockTriggered() throws RuleException {
		try {
			logger.info("Is there an ongoing 30 day clock process");
			System.out.println("Is there an ongoing 30 day clock process");
			return this.getScheduledTaskService().is30DayIPClockTriggered(this.getIncomingPerson());
		} catch (ServiceException e) {
			throw new RuleException("Unable to check if 30 day clock is triggered", e);
		}		
	}

	public boolean is4DayIPClockTriggered() throws RuleException {
		try {
			logger.info("Is there an ongoing 4 day clock process");
			System.out.println("Is there an ongoing 4 day clock process");
			return this.getScheduledTaskService().is4DayIPClockTriggered(this.getIncomingPerson());
		} catch (ServiceException e) {
			throw new RuleException("Unable to check if 4 day clock is triggered", e);
		}		
	}

	public boolean is365DayIPClockTriggered() throws RuleException {
		try {
			logger.info("Is there an ongoing 365 day clock process");
			System.out.println("Is there an ongoing 365 day clock process");
			return this.getScheduledTaskService().is365DayIPClockTriggered(this.getIncomingPerson());
		} catch (ServiceException e) {
			throw new RuleException("Unable to check if 365 day clock is triggered", e);
		}		
	}

	/**
	 * Starts the future discharge date clock for the result person; service failures become a
	 * RuleException.
	 */
	public void start7DayFDDClock() throws RuleException {
		try {
			this.getScheduledTaskService().startFutureDischargeDateClock(this.getResultPerson());
		} catch (ServiceException e) {
			throw new RuleException("Failed to start IP 30 day clock", e);
		}				
	}

	/**
	 * Completion and expiry of the 30-day IP clock are decided by the scheduled task service for
	 * the incoming person.
	 */
	public boolean is30DayIPClockCompleted() throws RuleException {
		try {
			return this.getScheduledTaskService().is30DayIPClockCompleted(this.getIncomingPerson());
		} catch (ServiceException e) {
			throw new RuleException("Unable to check if 30 day clock is Completed", e);
		}		
	}

	public boolean is30DayIPClockExpiredDays() throws RuleException {
		try {
			return this.getScheduledTaskService().is30DayIPClockExpiredDays(this.getIncomingPerson());
		} catch (ServiceException e) {
			throw new RuleException("Unable to check if 30 day clock is expired", e);
		}		
	}

	/**
	 * True as soon as any 650 or 651 entry fetched from the service has SEND_TO_PRINT_VENDOR as
	 * its latest status; service failures become a RuleException.
	 */
	public boolean is30DayIPClockExpiredStatus() throws RuleException {
		try {
			List logs = this.getCommsLogService().findLogEntriesByPersonId(this.getIncomingPerson().getEntityKey().getKeyValueAsString());
			if (logs != null) {
				Iterator iter = logs.iterator();
				while (iter.hasNext()) {
					CommsLogEntry log = (CommsLogEntry) iter.next();			
					if (ComLetterTemplateType.FORM_NUMBER_650.getCode().equals(log.getFormNumber()) ||ComLetterTemplateType.FORM_NUMBER_651.getCode().equals(log.getFormNumber())) {
						MailingStatusLink msl = log.getLatestMailingStatus();
						String mslCode = msl!=null&&msl.getMailingStatus()!=null?msl.getMailingStatus().getCode():null;
						if (mslCode != null) {
							if (ComMailingStatusType.SEND_TO_PRINT_VENDOR.getName().equals(mslCode))
								return true;

						}

					}
				}
			}
			
		} catch (ServiceException e) {
			throw new RuleException("Failed to trigger", e);
		}
		return false;		
	}

	/**
	 * Flag from the comms input data; defaults to true when no input data is present, as does
	 * check30DayClock.
	 */
	public boolean shouldTriggerOtherLettersIncludingPLC() {
		if (this.getCommsInputData() != null){
			return this.getCommsInputData().isShouldTriggerOthersIncludingPLC();
		}
			
		return true;
	}
	
	public boolean check30DayClock() {
		if (this.getCommsInputData() != null) {
			return this.getCommsInputData().isCheck30DayClock();
		} 
		return true;
	}
	
	/**
	 * True when any 650 or 651 entry fetched from the service has an IPN date; entries must have a
	 * form number.
	 */
	public boolean hasIPNDate() throws RuleException {
		List logs = null;

		try {
			logs = this.getCommsLogService().findLogEntriesByPersonId(this.getIncomingPerson().getEntityKey().getKeyValueAsString());
		} catch (ServiceException e) {
			throw new RuleException("Failed to get CommsLog", e);
		}
		if (logs != null && logs.size() > 0) {
			Iterator iter = logs.iterator();
			while (iter.hasNext()) {
				CommsLogEntry log = (CommsLogEntry) iter.next();
				if (log.getFormNumber().equals(ComLetterTemplateType.FORM_NUMBER_650.getCode()) ||log.getFormNumber().equals(ComLetterTemplateType.FORM_NUMBER_651.getCode())) {
					if (log.getIpnDate() != null)					
						return true;
				}
			}
		}
		return false;		
	}
}
