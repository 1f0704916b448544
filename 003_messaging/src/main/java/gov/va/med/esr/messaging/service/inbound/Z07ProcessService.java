/*
 * Handles inbound Z07 messages for a person already on file. The public entry rejects a missing
 * person, looks up the log entry of the message this one answers, and hands both to the private
 * worker. The worker may first work out the site eligibility status from the ZEL segment. It then
 * builds the incoming person, adds the ESR correlation, creates the message log entry, and passes
 * a VerificationInfo with the sending site, DFN and message ID to the messaging service's
 * processZ07. Working out the site status can also clear the site status on an earlier logged
 * message for the same person, found through the injected MessageLogEntryDAO. Every failure is
 * rethrown as an InboundProcessException built by the superclass.
 */
package gov.va.med.esr.messaging.service.inbound;

import gov.va.med.esr.common.builder.entity.ImpreciseDateBuilder;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.EligibilityVerification;
import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.EligibilityStatus;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.workload.WorkflowCaseInfo;
import gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.hl7.HL7Message;
import gov.va.med.fw.hl7.HL7MessageUtils;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.hl7.segment.PID;
import gov.va.med.fw.hl7.segment.ZEL;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StopWatchLogger;
import gov.va.med.fw.util.StringUtils;
import gov.va.med.fw.util.builder.BuilderException;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Service for ORUZ07 and ORFZ07 messages
 * 
 */
public class Z07ProcessService extends AbstractInboundProcessService {
		/**
		 * ORU constant
		 */
		private static final String ORUZ07 = "ORUZ07";
	    /**
		 * ORF constant
		 */
		private static final String ORFZ07 = "ORFZ07";
	    /**
		 * MessageLogEntryDAO
		 */
		private MessageLogEntryDAO messageLogEntryDAO = null;
		
	    /**
	     * PersonService
	     */
	    private PersonService personService;
	    
    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.esr.messaging.service.inbound.AbstractInboundProcessService#doProcessMessage(gov.va.med.esr.common.model.person.Person,
     *      gov.va.med.fw.hl7.Message, java.lang.String)
     */

	@Override
	protected final MessageLogEntry doProcessMessage(
		Person person, Message message, String formattedBody)
		throws InboundProcessException {
		// A Z07 is only processed against an existing person; with none, an AE exception is raised
		// with no person attached.
		if (person == null) {
		    throw super.createInboundProcessException(message, formattedBody,
		        null, "AE: Could not find the person", null);
		}
		try {
		    // The log entry of the referenced message may be null; the worker then relies only on
		    // the incoming message's own type.
		    return this.doProcessMessage(person, message, formattedBody,
			    super.getReferencedMessageLogEntry(message));
		} catch (InboundProcessException ipe) {
		    // Both failure kinds are rewrapped so the raised exception carries the on-file person
		    // along with the message and body.
		    throw super.createInboundProcessException(message, formattedBody,
			    person, ipe.getMessage(), ipe);
		} catch (ServiceException se) {
		    throw super.createInboundProcessException(message, formattedBody,
			    person, se.getMessage(), se);
		}
	}

	/**
	 * Process ORUZ07 and ORFZ07 messages
	 * 
	 * @param onFile
	 * @param message
	 * @param formattedBody
	 * @param initiatingMessage
	 */
	private final MessageLogEntry doProcessMessage(Person onFile, Message message,
	    String formattedBody, MessageLogEntry initiatingMessage)
	    throws InboundProcessException {
	    try {
		// The initiating message's type code is one of two ways to recognise a Z07; the initiating
		// message or its type may be missing, leaving msgCode null.
		MessageType msgType = initiatingMessage != null ? initiatingMessage.getType() : null;
		String msgCode = msgType != null ? msgType.getCode() : null;
		String siteDataStatus = null;
		
		// The site status is worked out when either the initiating message's code or the incoming
		// message's own type marks a Z07 of the ORU or ORF kind; otherwise it stays null and the
		// log entry records null.
		if (MessageType.CODE_ORUZ07_TO_ESR.getName().equals(msgCode) ||
			ORUZ07.equals(message.getType()) || 
			MessageType.CODE_ORFZ07_TO_ESR.getName().equals(msgCode) ||
			ORFZ07.equals(message.getType())	) {
		    
		    siteDataStatus = determineSiteDataStatus(onFile, message, msgCode);
		}
		
		Person incoming = super.buildPerson(onFile, message);
		// onFile is replaced by the correlated person here, so exceptions raised by later steps
		// carry that person.
		onFile = getPersonService().addESRCorrelation(onFile, incoming);
		MessageLogEntry mle = super.createMessageLog(
			message, formattedBody, incoming, initiatingMessage);
		// Records on the new log entry the status the site sent, as returned by
		// determineSiteDataStatus.
		mle.setSiteReceivedEligibilityStatus(siteDataStatus);
		VAFacility sendingFacility = super.getSendingFacility(message);
		
		// The VerificationInfo carries this service's message type code and any error text from
		// the message, plus the station number, DFN and control ID set below, for processZ07.
		VerificationInfo info = new VerificationInfo(
			this.getMessageTypeCode(), 
			HL7MessageUtils.getErrorText(message));
		info.setSiteNumber(sendingFacility.getStationNumber());
		String dfn = this.getDfnFromPID((PID) message.getSegment("PID"));
		info.setDfn(dfn);
		info.setMessageControlId(message.getMessageID());
		// The transmission site is looked up separately from sendingFacility above, using the
		// station number taken from the message header.
		WorkflowCaseInfo caseInfo = new WorkflowCaseInfo();
		caseInfo.setTransmissionSite(
    	    	getLookupService().getVaFacilityByStationNumber(
    	    		message.getSendingFacility()));
		caseInfo.setMessageID(message.getMessageID());
		info.setWorkflowCaseInfo(caseInfo);
		
	  	this.getMessagingService().processZ07(incoming, sendingFacility, info);
	    	// The log entry is tied to the person through the incoming person's entity key value,
	    	// which is read only after processZ07 has run.
	    	mle.setPersonId((BigDecimal) incoming.getEntityKey().getKeyValue());
	    	return mle;
	    } catch (BuilderException be) {
		// Builder failures and any other exception, including an InboundProcessException, are
		// rewrapped with the message, the body and the current onFile person.
		throw super.createInboundProcessException(message, formattedBody,
			onFile, be.getMessage(), be);
	    } catch (Exception e) {
		throw super.createInboundProcessException(message, formattedBody,
			onFile, e.getMessage(), e);
	    }
	}

	
    /**
     * @return Returns the messageLogEntryDAO.
     */
    public MessageLogEntryDAO getMessageLogEntryDAO() {
        return this.messageLogEntryDAO;
    }
    
    /**
     * @param messageLogEntryDAO The messageLogEntryDAO to set.
     */
    public void setMessageLogEntryDAO(MessageLogEntryDAO messageLogEntryDAO) {
        this.messageLogEntryDAO = messageLogEntryDAO;
    }
	

	/**
	 * Determines the site Eligibility Status from the incoming ZEL segment
	 * (Pending Verification when empty).
	 * 
	 * Unless the person on file is already Verified and has an enrollment
	 * determination, the logged messages with a Pending Verification, Pending
	 * Re-Verification or Verified site status are checked in that order. A
	 * matching logged message has its site status cleared when it is replaced
	 * by the incoming status, or when the incoming eligibility status date is
	 * later than its own.
	 * 
	 * @param onFile
	 * @param incoming
	 * @param msgCode
	 * @return the incoming eligibility status
	 */
	private String determineSiteDataStatus(Person onFile, Message incoming, String msgCode)
		throws InvalidMessageException, DAOException {
	    // The stopwatch is created, started and later stopped only when debug logging is on.
	    StopWatchLogger watch = null;
		boolean processed = false;	
		if (logger.isDebugEnabled()) {
	
		    watch = new StopWatchLogger("Z07ProcessService.determineSiteDataStatus");
		    if (watch != null) {
		    	watch.start();
		    }
		}
		HL7Message siteMessage = new HL7Message(incoming);
		String incomingStatus = siteMessage.getZELSegment().getEligibilityStatus();
		// An empty ZEL eligibility status is treated as Pending Verification, so the returned
		// status is never empty.
		incomingStatus = StringUtils.isEmpty(incomingStatus) 
		? EligibilityStatus.CODE_PENDING_VERIFICATION.getCode() 
		: incomingStatus;
		
		ZEL zelSegment = siteMessage.getZELSegment();
		String date = zelSegment != null ? 
    			zelSegment.getEligibilityStatusDate() : null;
    	// The incoming ZEL status date is parsed once and reused in every comparison below; if
    	// parsing throws, the failure is only logged at debug level, incomingDate stays null, and
    	// no date comparison can then clear a logged status.
    	ImpreciseDateBuilder dateBuilder = new ImpreciseDateBuilder();
    	ImpreciseDate impreciseDate = null;
    	try {
    		impreciseDate = dateBuilder.build( date ); 
    	} catch (BuilderException be) {
    		if ( logger.isDebugEnabled())
    			logger.debug("Failed to parse an eligibility status date: " + date);
    	}
    	Date incomingDate = (impreciseDate != null) ? impreciseDate.getDate() : null; 
	
		EligibilityVerification verification = 
		    onFile != null ? onFile.getEligibilityVerification() : null;
		EligibilityStatus status = verification != null ? 
		    verification.getEligibilityStatus() : null;
		// The on-file status code decides whether the logged-message checks run; when there is no
		// verification or no status, it is null and the checks go ahead.
		String onFileStatus = status != null ? status.getCode()	: null;
		
		
		// If the on-file status is 'Verified', skip the rest of this method.
		if ( ! EligibilityStatus.CODE_VERIFIED.getName().equals(onFileStatus)) {
		       
		    // Nothing more to check when the person has no enrollment determination
		    if (onFile.getEnrollmentDetermination() == null) {
			    // With no enrollment determination, no logged message is examined; processed only
			    // steers the steps inside this method.
			    processed = true;
		    } else {
			String siteStatus = null;
			MessageLogEntry mle = null;
			HL7Message pendingMessage = null;
			MessageLogEntryDAO dao = this.getMessageLogEntryDAO();
			
			// First check: a logged message whose site status is Pending Verification.
			siteStatus = EligibilityStatus.CODE_PENDING_VERIFICATION.getName();
			mle = dao.findByReceivedEligiblityStatus(onFile, siteStatus);
			
			// An incoming Verified supersedes the pending entry outright, so that entry's site
			// status is cleared without comparing dates.
			if ( mle != null && EligibilityStatus.CODE_VERIFIED.getName().equals(incomingStatus) ){
			    mle.setSiteReceivedEligibilityStatus(null);
			    processed = true;
			} else if ( mle != null && EligibilityStatus.CODE_PENDING_VERIFICATION.getName().equals(incomingStatus) ) {
			    // For a repeated Pending Verification, the logged message's body is parsed again
			    // to read its own ZEL status date.
			    pendingMessage = new HL7Message(mle.getBody());
				
			    zelSegment = pendingMessage.getZELSegment();
			    date = zelSegment != null ? zelSegment.getEligibilityStatusDate() : null;
		    	try {
		    		impreciseDate = dateBuilder.build( date ); 
		    	} catch (BuilderException be) {
		    		if ( logger.isDebugEnabled())
		    			logger.debug("Failed to parse an eligibility status date: " + date);
		    	}
		    	Date currentDate = (impreciseDate != null) ? impreciseDate.getDate() : null;
		    	
    			// The logged status is cleared only when both dates are known and the incoming one
    			// is strictly later. An equal date keeps the logged status. Either way the checks
    			// stop here.
    			if (incomingDate != null && currentDate != null && incomingDate.after(currentDate)) {
    				mle.setSiteReceivedEligibilityStatus(null);
    			} 

    			processed = true;
			}
			// Second check, reached when no Pending Verification entry exists or the incoming
			// status matched neither branch: a logged Pending Re-Verification message, handled by
			// the same rules.
			if (! processed) {
			    siteStatus = EligibilityStatus.CODE_PENDING_REVERIFICATION.getName();
				mle = dao.findByReceivedEligiblityStatus(onFile, siteStatus);
				
				if ( mle != null && EligibilityStatus.CODE_VERIFIED.getName().equals(incomingStatus) ){
					mle.setSiteReceivedEligibilityStatus(null);
					processed = true;
				} else if ( mle != null && EligibilityStatus.CODE_PENDING_REVERIFICATION.getName().equals(incomingStatus) ) {
	                pendingMessage = new HL7Message(mle.getBody());
					
	                zelSegment = pendingMessage.getZELSegment();
					date = zelSegment != null ? zelSegment.getEligibilityStatusDate() : null;
			    	try {
			    		impreciseDate = dateBuilder.build( date ); 
			    	} catch (BuilderException be) {
			    		if ( logger.isDebugEnabled())
			    			logger.debug("Failed to parse an eligibility status date: " + date);
			    	}
			    	Date currentDate = (impreciseDate != null) ? impreciseDate.getDate() : null;
			    	
					// As above, only a strictly later incoming date clears the logged Pending
					// Re-Verification status.
					if (incomingDate != null && currentDate != null && incomingDate.after(currentDate)) {
						mle.setSiteReceivedEligibilityStatus(null);
					} 

					processed = true;
				}				
			}
			// Last check: a logged Verified message is changed only by an incoming Verified, and
			// only when the incoming date is strictly later; it is never cleared outright.
			if (! processed) {
			    siteStatus = EligibilityStatus.CODE_VERIFIED.getName();
				
				mle = dao.findByReceivedEligiblityStatus(onFile, siteStatus);
				
				if ( mle != null && EligibilityStatus.CODE_VERIFIED.getName().equals(incomingStatus) ){
	                pendingMessage = new HL7Message( mle.getBody() );
					
	                zelSegment = pendingMessage.getZELSegment();
					date = zelSegment != null ? zelSegment.getEligibilityStatusDate() : null;
			    	try {
			    		impreciseDate = dateBuilder.build( date ); 
			    	} catch (BuilderException be) {
			    		if ( logger.isDebugEnabled())
			    			logger.debug("Failed to parse an eligibility status date: " + date);
			    	}
			    	Date currentDate = (impreciseDate != null) ? impreciseDate.getDate() : null;
			    	
					if (incomingDate != null && currentDate != null && incomingDate.after(currentDate)) {
						mle.setSiteReceivedEligibilityStatus(null);
					} 
					processed = true;
				}				
			}
		    }
		}
	
		// Mirrors the debug-only start, so the watch is stopped and logged only when it was
		// created.
		if (logger.isDebugEnabled()) {
			if (watch != null) {
				watch.stopAndLog();
			}
		}
        
		// The result is always the incoming status, or its Pending Verification default; the
		// checks above only affect logged entries.
		return incomingStatus;
		
	}

    /**
     * @return the personService
     */
    public PersonService getPersonService() {
        return personService;
    }

    /**
     * @param personService The personService to set.
     */
    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }
	
}
