package gov.va.med.esr.messaging.service.inbound;

import gov.va.med.esr.messaging.service.AbstractMessagingService;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.security.SecurityContextHelper;

/**
 * Base of the services that take inbound messages as they arrive and hand them to the configured
 * InboundProcessService.
 */
public abstract class AbstractInboundMessagingService extends AbstractMessagingService implements InboundProcessService {

    /**
     * Runs the rest of this thread's work as the sender of the message, so the changes the message
     * makes are recorded under its type and sending station, e.g. "ORUZ07-500".
     *
     * @param message the inbound message
     */
    protected void initAuditIdFromMessage(Message message) {
        // Without a readable sending station the audit id is the message type alone, e.g.
        // "ORUZ07".
        String auditId = message.getType();
        try {
            String station = message.getSendingFacility();
            if (station != null) {
                auditId = auditId + "-" + station;
            }
        }
        catch (InvalidMessageException e) {
            // An unreadable MSH-4 does not stop processing; it is only logged, and the id keeps
            // the type alone.
            logger.warn("Could not read the sending facility for the audit id of message type " + auditId, e);
        }
        // Replaces whatever security context the thread already holds.
        SecurityContextHelper.setSecurityContext(new SecurityContext(new UserPrincipalImpl(auditId)));
    }
}
