/*
 * Builds the acknowledgement in ER7 and publishes it. processMessage normalises its input into the
 * message to acknowledge plus a map from control id to failed log entry, and then publishes what
 * buildAck writes. For a BatchMessage, buildAck writes a batch header, one appendAck block per
 * contained message and a BTS count; otherwise it writes a single appendAck block. appendAck
 * chooses AA, the entry's ack code, or AE for each message by looking up its control id in the
 * map. Every header takes a fresh control id from the messaging service, and the configurable
 * sending application, facility, processing id and version fill the fixed fields.
 */
package gov.va.med.esr.messaging.service.outbound;

import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.messaging.service.MessagePublisher;
import gov.va.med.esr.messaging.util.HL7Fields;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.fw.hl7.BatchMessage;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.hl7.Segment;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the HL7 acknowledgement of an inbound unsolicited message and publishes it on the outbound
 * queue (the aaAckService and aeAckService of the unsolicited inbound services).
 * <ul>
 * <li>Input {@link Message}: every message accepted (AA).</li>
 * <li>Input Object[]{Message, List of MessageLogEntry}: the listed entries failed; they are
 * acknowledged with their ack type (AE or AR) and error text (MSA-3, ERR-1), the others with AA.</li>
 * </ul>
 * A single message gets an ACK message (MSH, MSA[, ERR]); a batch (BHS) gets a batch of ACKs (BHS whose
 * BHS-12 is the acknowledged batch's control id, one MSH/MSA per message, BTS). The sender and receiver
 * of the inbound header are swapped; control ids come from the MessagingService.
 */
public class HL7AckProcessService extends AbstractComponent implements OutboundProcessService
{
    private static final String AA = "AA";

    private MessagePublisher messagePublisher;

    private MessagingService messagingService;

    /**
     * Default written into MSH-3 and BHS-3; the setter can replace it, as with the three fields
     * below.
     */
    private String sendingApplication = "ESR";

    private String sendingFacility = "200ESR";

    private String processingId = "P";

    private String versionId = "2.4";

    public void processMessage(Object input) throws ServiceException
    {
        Message message;
        // Stays empty for a plain Message, so every control id misses and is acknowledged AA.
        Map errors = new HashMap();
        if (input instanceof Object[])
        {
            Object[] args = (Object[])input;
            message = (Message)args[0];
            List errorEntries = (List)args[1];
            // A null list is treated as empty; entries are keyed by control identifier, so a later
            // entry with the same id replaces an earlier one.
            for (Iterator i = errorEntries == null ? null : errorEntries.iterator(); i != null && i.hasNext();)
            {
                MessageLogEntry entry = (MessageLogEntry)i.next();
                errors.put(entry.getControlIdentifier(), entry);
            }
        }
        else
        {
            message = (Message)input;
        }
        try
        {
            messagePublisher.publish(buildAck(message, errors));
        }
        catch (InvalidMessageException e)
        {
            throw new ServiceException("Could not acknowledge the message", e);
        }
    }

    /**
     * @return the acknowledgement of the message: an ACK, or a batch of ACKs for a batch
     */
    public Message buildAck(Message message, Map errorsByControlId) throws InvalidMessageException, ServiceException
    {
        // One timestamp, to the second followed by the zone offset, is shared by the batch header
        // and every MSH of this acknowledgement.
        String now = new SimpleDateFormat("yyyyMMddHHmmssZ").format(new Date());
        if (message instanceof BatchMessage)
        {
            Segment bhs = (Segment)message.getSegments().get(0);
            StringBuffer text = new StringBuffer();
            // Delimiters are copied from the inbound BHS so the reply uses the same ones: BHS-1 is
            // the field separator, and the first character of BHS-2 is the component separator.
            String fs = HL7Fields.field(bhs, 1);
            String enc = HL7Fields.field(bhs, 2);
            List messages = ((BatchMessage)message).getMessages();
            // BHS-9 as the sites write it: ~ACK~event~processing id~version
            String event = messages.isEmpty() ? null : HL7Fields.component(((Message)messages.get(0)).getSegment("MSH"), 9, 2);
            // Sender and receiver are swapped: our application and facility fill BHS-3 and BHS-4,
            // and the inbound BHS-3 and BHS-4 first components fill BHS-5 and BHS-6. With
            // component separator ^ and event Z07, BHS-9 becomes ^ACK^Z07^P^2.4; BHS-11 gets a new
            // control id and BHS-12 the inbound batch id.
            text.append("BHS").append(fs).append(enc).append(fs).append(sendingApplication).append(fs).append(sendingFacility)
                .append(fs).append(nz(HL7Fields.component(bhs, 3, 1))).append(fs).append(nz(HL7Fields.component(bhs, 4, 1)))
                .append(fs).append(now).append(fs).append(fs).append(enc.substring(0, 1)).append("ACK").append(enc.substring(0, 1))
                .append(nz(event)).append(enc.substring(0, 1)).append(processingId).append(enc.substring(0, 1)).append(versionId).append(fs)
                .append(fs).append(messagingService.generateControlIdentifier()).append(fs).append(message.getMessageID()).append('\r');
            for (Iterator i = messages.iterator(); i.hasNext();)
            {
                appendAck(text, (Message)i.next(), errorsByControlId, now);
            }
            // BTS-1 is the number of ACKs written, one per inbound message.
            text.append("BTS").append(fs).append(messages.size()).append('\r');
            return new BatchMessage(text.toString());
        }
        // A single message gets one MSH/MSA block and no batch envelope.
        StringBuffer text = new StringBuffer();
        appendAck(text, message, errorsByControlId, now);
        return new Message(text.toString());
    }

    private void appendAck(StringBuffer text, Message message, Map errorsByControlId, String now)
        throws InvalidMessageException, ServiceException
    {
        Segment msh = message.getSegment("MSH");
        String fs = HL7Fields.field(msh, 1);
        String enc = HL7Fields.field(msh, 2);
        // The first encoding character is the component separator, used to split MSH-9.
        String cs = enc.substring(0, 1);
        // MSH-9 ORU^Z07 splits into ORU and Z07, and the reply type becomes ACK^Z07; a missing
        // MSH-9 or event leaves the event empty, giving ACK^.
        String[] type = HL7Fields.field(msh, 9) == null ? new String[0] : HL7Fields.field(msh, 9).split(java.util.regex.Pattern.quote(cs));
        String event = type.length > 1 ? type[1] : "";
        String controlId = message.getMessageID();
        MessageLogEntry error = (MessageLogEntry)errorsByControlId.get(controlId);
        // Entries absent from the map get AA; a failed entry uses its own ack type code, or AE
        // when it has none.
        String ackCode = error == null ? AA : error.getAckType() == null ? "AE" : error.getAckType().getCode();
        // The sender and receiver are swapped as in the batch header; MSH-10 gets a new control
        // id, MSH-11 the processing id and MSH-12 the version.
        text.append("MSH").append(fs).append(enc).append(fs).append(sendingApplication).append(fs).append(sendingFacility)
            .append(fs).append(nz(HL7Fields.component(msh, 3, 1))).append(fs).append(nz(HL7Fields.component(msh, 4, 1)))
            .append(fs).append(now).append(fs).append(fs).append("ACK").append(cs).append(event).append(fs)
            .append(messagingService.generateControlIdentifier()).append(fs).append(processingId).append(fs).append(versionId)
            .append('\r');
        // MSA-2 echoes the inbound control id, which lets the sender match the reply.
        text.append("MSA").append(fs).append(ackCode).append(fs).append(controlId);
        // Error text goes into both MSA-3 and ERR-1 after clean removes delimiters; with no error
        // text only MSA-1 and MSA-2 are written.
        if (error != null && error.getErrorText() != null)
        {
            String errorText = clean(error.getErrorText(), fs, enc);
            text.append(fs).append(errorText).append('\r');
            text.append("ERR").append(fs).append(errorText);
        }
        text.append('\r');
    }

    /**
     * Replaces the field separator, the encoding characters, CR and LF with spaces and keeps at
     * most 200 characters, so the text cannot split a field or segment: with | and ^~\& as
     * delimiters, "bad|value" becomes "bad value".
     */
    private static String clean(String value, String fs, String enc)
    {
        StringBuffer clean = new StringBuffer();
        String special = fs + enc;
        for (int i = 0; i < value.length() && clean.length() < 200; i++)
        {
            char c = value.charAt(i);
            clean.append(special.indexOf(c) >= 0 || c == '\r' || c == '\n' ? ' ' : c);
        }
        return clean.toString();
    }

    private static String nz(String value)
    {
        // Writes null inbound components as empty fields.
        return value == null ? "" : value;
    }

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // Start-up fails when either collaborator is missing, because every acknowledgement needs
        // a control id and a publisher.
        if (messagePublisher == null || messagingService == null)
        {
            throw new IllegalStateException("messagePublisher and messagingService are required");
        }
    }

    public void setMessagePublisher(MessagePublisher messagePublisher)
    {
        this.messagePublisher = messagePublisher;
    }

    public void setMessagingService(MessagingService messagingService)
    {
        this.messagingService = messagingService;
    }

    public void setSendingApplication(String sendingApplication)
    {
        this.sendingApplication = sendingApplication;
    }

    public void setSendingFacility(String sendingFacility)
    {
        this.sendingFacility = sendingFacility;
    }

    public void setProcessingId(String processingId)
    {
        this.processingId = processingId;
    }

    public void setVersionId(String versionId)
    {
        this.versionId = versionId;
    }
}
