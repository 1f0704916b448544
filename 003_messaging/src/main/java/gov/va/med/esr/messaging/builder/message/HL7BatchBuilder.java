/*
 * Builds one HL7 batch text from messages that are already built. A BHS header is copied from the
 * first message's MSH, each message's data is appended unchanged, and a BTS trailer carries the
 * message count.
 */
package gov.va.med.esr.messaging.builder.message;

import gov.va.med.esr.messaging.util.HL7Fields;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.fw.hl7.BatchMessage;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.hl7.Segment;
import gov.va.med.fw.util.builder.AbstractBuilder;
import gov.va.med.fw.util.builder.BuilderException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The outbound services' batchBuilder: wraps messages (Message[]) in an HL7 batch, BHS (sender and
 * receiver of the first message's MSH, a new batch control id in BHS-11) ... BTS (message count).
 */
public class HL7BatchBuilder extends AbstractBuilder
{
    private static final long serialVersionUID = 3107429360527190833L;

    private MessagingService messagingService;

    public BatchMessage build(Message[] messages) throws BuilderException
    {
        try
        {
            // The header reflects only the first message; an empty array throws here, and the
            // catch below wraps it.
            Segment msh = messages[0].getSegment("MSH");
            // MSH-9, such as ORU~Z05, is split so its type and event become components of BHS-9.
            String[] type = HL7Fields.field(msh, 9).split("~");
            StringBuffer text = new StringBuffer("BHS^~|\\&^");
            // Fields follow BHS order: 3 to 6 come from MSH-3 to MSH-6, 7 is the current time, 9
            // is ~type~event~MSH-11~MSH-12, and 11 is a new control id, with 8 and 10 left empty.
            text.append(HL7Fields.field(msh, 3)).append('^').append(HL7Fields.field(msh, 4)).append('^')
                .append(HL7Fields.field(msh, 5)).append('^').append(HL7Fields.field(msh, 6)).append('^')
                .append(new SimpleDateFormat("yyyyMMddHHmmssZ").format(new Date())).append("^^~").append(type[0]).append('~')
                .append(type.length > 1 ? type[1] : "").append('~').append(HL7Fields.field(msh, 11)).append('~')
                .append(HL7Fields.field(msh, 12)).append("^^").append(messagingService.generateControlIdentifier()).append('\r');
            for (int i = 0; i < messages.length; i++)
            {
                text.append(messages[i].getMessageData());
            }
            text.append("BTS^").append(messages.length).append('\r');
            return new BatchMessage(text.toString());
        }
        catch (Exception e)
        {
            throw new BuilderException("Could not build the batch", e);
        }
    }

    public void setMessagingService(MessagingService messagingService)
    {
        this.messagingService = messagingService;
    }
}
