/*
 * Handles inbound Z11 messages. The public entry requires an existing person, finds the log entry
 * of the message this one answers, and passes both to the private worker. The worker builds the
 * person from the message, sends it with a VerificationInfo to the messaging service's
 * processNonQueryZ11, and logs the message; a Z11NonCatastrophicException still produces a log
 * entry rather than a failure. createVerificationInfo gathers the entitlement code, percentage,
 * unsolicited type, DFN and transmission site from the message. For an ORFZ11, pending-traits
 * handling starts a clock through the ScheduledTaskService and logs the message with an AE error
 * instead of processing it.
 */
package gov.va.med.esr.messaging.service.inbound;

import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.workload.WorkflowCaseInfo;
import gov.va.med.esr.messaging.util.Z11NonCatastrophicException;
import gov.va.med.esr.service.ScheduledTaskService;
import gov.va.med.fw.hl7.HL7MessageUtils;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.builder.BuilderException;

import java.io.Serializable;

public class Z11ProcessService extends AbstractInboundProcessService {
    private ScheduledTaskService scheduledTaskService;
    
    
    /* (non-Javadoc)
     * @see gov.va.med.esr.messaging.service.inbound.AbstractInboundProcessService#doProcessMessage(gov.va.med.esr.common.model.person.Person, gov.va.med.fw.hl7.Message, java.lang.String)
     */
    @Override
    protected final MessageLogEntry doProcessMessage(
	    Person person, Message message, String formattedBody) throws InboundProcessException {
	// Without a person on file nothing is processed, and an AE exception carrying no person is
	// raised.
	if (person == null) {
	    throw super.createInboundProcessException(message, formattedBody, null, "AE: Could not find the person", null);
	}
	try {
	    // The referenced log entry may be null; it is passed on both to the verification info and
	    // to the new log entry.
	    return this.doProcessMessage(
		person, message, formattedBody,
		super.getReferencedMessageLogEntry(message));
	} catch (InboundProcessException ipe) {
	    throw super.createInboundProcessException(
		    message, formattedBody, person, ipe.getMessage(), ipe);
	} catch (ServiceException se) {
	    throw super.createInboundProcessException(
		    message, formattedBody, person, se.getMessage(), se);
	}
    }



    
    /**
     * Builds the person from the message, processes the non-query Z11 and
     * logs the message.
     * 
     * @param person
     * @param message
     * @param formattedBody
     * @param initiatingMessage
     * @return the message log entry
     * @throws InboundProcessException
     */
    private MessageLogEntry doProcessMessage(Person person, Message message, String formattedBody,
        MessageLogEntry initiatingMessage) 
                throws InboundProcessException {
        MessageLogEntry mle = initiatingMessage;
        try { 
            // person is reassigned to the built person and then to the one processNonQueryZ11
            // returns, so later exceptions and the log entry use the most recent one.
            person = super.buildPerson(person, message);
            
            // The verification info is built from the built person's key before the call, so a
            // malformed message fails here as a ServiceException.
            person = this.getMessagingService().processNonQueryZ11(
        	            person, this.createVerificationInfo(
        	        	    person.getPersonEntityKey(), message, initiatingMessage));
            
            // The message is logged only after processNonQueryZ11 succeeds; a failure there skips
            // this step.
            mle = super.createMessageLog(
                message, formattedBody, person, initiatingMessage);
        } catch (BuilderException be) {
	       throw super.createInboundProcessException(message, formattedBody, person,
	                    be.getMessage(), be, initiatingMessage);
        }  catch (Z11NonCatastrophicException z02nce) {
            // A non-catastrophic failure is not rethrown: the message is logged for the person as
            // it stood when the exception arose, and that entry is returned. Only a failure to
            // write that log entry becomes an exception.
            try {
                // Non-catastrophic: the message is still logged.
                mle = super.createMessageLog(
                message, formattedBody, person, initiatingMessage);
            } catch (ServiceException se) {
                throw super.createInboundProcessException(message, formattedBody, person,
                    se.getMessage(), se, initiatingMessage);
            }
        } catch (ServiceException e) {
            // Any other service failure, including one from createMessageLog, is rethrown with the
            // initiating message attached.
            throw super.createInboundProcessException(message, formattedBody, person,
                e.getMessage(), e, initiatingMessage);
        } 
        
        // Every path that reaches this line has replaced mle with a newly created log entry.
        return mle;
    }

    /**
     * From the incoming person information, create a VerificationInfo object.
     * The VerificationInfo object consists of:
     *   Message Type Code
     *   Entitlement Code
     *   Error Text
     *   Combined SC Percentage
     *   Unsolicited Type
     *   Workflow Case Info
     * 
     * The VerificationInfo object is used by the business layer to launch
     * the correct response message.
     * @param personKey
     * @param message
     * @param referencedMessage
     * @return the verification info
     * @throws ServiceException 
     */
    public VerificationInfo createVerificationInfo(
            PersonEntityKey personKey, Message message, 
                MessageLogEntry referencedMessage) throws ServiceException {
        try {
            Serializable personId = personKey != null ? personKey.getKeyValue() : null;
            if (referencedMessage == null) {
        	referencedMessage = getReferencedMessageLogEntry(message);
            }
            if (personId == null && referencedMessage != null) {
        	personId = referencedMessage.getPersonId();
            }
            // The entitlement code and error text come from the message; the message type code
            // comes from this service.
            VerificationInfo info = new VerificationInfo(
                    HL7MessageUtils.getEntitlementCode(message), this.getMessageTypeCode(), 
                    	HL7MessageUtils.getErrorText(message));
            // The combined SC percentage and unsolicited type are read directly from the message
            // by HL7MessageUtils.
            info.setCombinedSCPercentage(HL7MessageUtils.getCombinedPercentage(message));
            info.setUnsolicitedType(HL7MessageUtils.getUnsolicitedType(message));
            // The DFN the sending site knows the person by, stored as the person's site identity.
            info.setDfn(message.getSegment("PID") == null ? null : getDfnFromPID((gov.va.med.fw.hl7.segment.PID) message.getSegment("PID")));
            
            // The transmission site is resolved from the header's sending facility station number,
            // and the message ID links the workflow case back to this message.
            WorkflowCaseInfo caseInfo = new WorkflowCaseInfo();
            caseInfo.setTransmissionSite(
	    		getLookupService().getVaFacilityByStationNumber(
		    		message.getSendingFacility()));
	    caseInfo.setMessageID(message.getMessageID());
	    info.setWorkflowCaseInfo(caseInfo);
            return info;
        } catch (InvalidMessageException ime) {
            // A malformed message reaches callers as a ServiceException, which the private
            // doProcessMessage turns into an InboundProcessException.
            throw new ServiceException("Unable to create VerificationInfo object", ime);
        }
    }

    /* (non-Javadoc)
     * @see gov.va.med.esr.messaging.service.inbound.AbstractInboundProcessService#processPendingTraits(gov.va.med.esr.common.model.person.Person, gov.va.med.fw.hl7.Message)
     */
    @Override
    protected MessageLogEntry processPendingTraits(
            Person person, Message message)
                throws Exception {
        // Only ORFZ11 gets this handling; every other type falls through to the superclass's
        // pending-traits processing.
        if ("ORFZ11".equals(message.getType())) {
      	  // The clock is started before the log entry is created, so it is already running if
      	  // logging then fails.
      	  this.getScheduledTaskService().startZ11PendingTraitsClock(person);
      	  // The exception is not thrown; it only supplies the AE text, which names the person's
      	  // locked reason, for the log entry.
      	  InboundProcessException e = createInboundProcessException(
      	          message, 
      	          null, 
      	          person, 
      	          "AE: Ignoring inbound message.  Target Person is locked because of reason '" + 
      	          person.getPersonLockedReason() + 
      	          "'. Starting clock to resend QRY~Z11.", 
      	          null); 
      	
      	  // No formatted body is passed, and the entry is tied to the message this ORF refers to,
      	  // which is looked up again here.
      	  MessageLogEntry mle = super.createMessageLog(message, 
      	          null, person, e.getMessage(), e, super.getReferencedMessageLogEntry(message));
      	  return mle;
        }
        return super.processPendingTraits(person, message);
    }


    /**
     * @return Returns the scheduledTaskService.
     */
    public ScheduledTaskService getScheduledTaskService() {
        return scheduledTaskService;
    }

    /**
     * @param scheduledTaskService The scheduledTaskService to set.
     */
    public void setScheduledTaskService(ScheduledTaskService scheduledTaskService) {
        this.scheduledTaskService = scheduledTaskService;
    }
    
    
    
}
