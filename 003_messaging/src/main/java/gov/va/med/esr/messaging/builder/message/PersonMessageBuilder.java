package gov.va.med.esr.messaging.builder.message;

import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.util.builder.AbstractBuilder;
import gov.va.med.fw.util.builder.BuilderException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The messageBuilder of the unsolicited outbound service: builds one HL7 message about a person for a
 * site, input Object[]{Person, SiteIdentity, EntityKey (may be null), PersonTriggerEvent}. The message
 * type and event (MSH-9, e.g. ORU~Z05) are settings. Segments: MSH (ESR 200ESR to the site's station),
 * EVN, PID (the {@link PIDBuilder}'s: PID-3 ICN, SSN, the site's DFN and claim folder number, name, birth
 * date, sex, race, addresses, phones, SSN, ethnicity) and ZPD. VistA encoding: ^ fields, ~ components, |
 * repetitions, &amp; subcomponents.
 */
public class PersonMessageBuilder extends AbstractBuilder
{
    private static final long serialVersionUID = -2954082713393050671L;

    private MessagingService messagingService;

    private PIDBuilder pidBuilder;

    private String messageType = "ORU";

    private String triggerEvent = "Z05";

    private String receivingApplication = "VISTA";

    private String versionId = "2.4";

    public Message build(Object[] args) throws BuilderException
    {
        Person person = (Person)args[0];
        SiteIdentity site = (SiteIdentity)args[1];
        try
        {
            // A missing site or facility leaves MSH-6 empty; the message is still built.
            String station = site == null || site.getVaFacility() == null ? "" : nz(site.getVaFacility().getStationNumber());
            // One timestamp is used for both MSH-7 and EVN-2 so they agree. It is 14 digits plus
            // an offset such as -0500, which HL7DateBuilder can read back.
            String now = new SimpleDateFormat("yyyyMMddHHmmssZ").format(new Date());
            StringBuffer text = new StringBuffer();
            // MSH-3 ESR, MSH-4 200ESR, MSH-5 receiving application, MSH-6 station, MSH-9
            // type~event, MSH-10 a new control id, MSH-11 P, MSH-12 version. MSH-15 AL asks for
            // accept acknowledgements always. MSH-16 NE asks for application acknowledgements
            // never.
            text.append("MSH^~|\\&^ESR^200ESR^").append(receivingApplication).append('^').append(station).append('^').append(now)
                .append("^^").append(messageType).append('~').append(triggerEvent).append('^')
                .append(messagingService.generateControlIdentifier()).append("^P^").append(versionId).append("^^^AL^NE\r");
            // EVN-1 repeats the trigger event of MSH-9.
            text.append("EVN^").append(triggerEvent).append('^').append(now).append('\r');
            // Every segment must end in a carriage return, the segment separator the batch and
            // formatter rely on.
            text.append(pidBuilder.build(person, site)).append('\r');
            // ZPD carries only its set id.
            text.append("ZPD^1\r");
            return new Message(text.toString());
        }
        catch (InvalidMessageException e)
        {
            // A message that does not parse and any other failure are both reported as a
            // BuilderException naming the message type and event.
            throw new BuilderException("Could not build the " + messageType + "~" + triggerEvent + " message", e);
        }
        catch (Exception e)
        {
            throw new BuilderException("Could not build the " + messageType + "~" + triggerEvent + " message", e);
        }
    }

    private static String nz(String value)
    {
        return value == null ? "" : value;
    }

    public void setMessagingService(MessagingService messagingService)
    {
        this.messagingService = messagingService;
    }

    public void setPidBuilder(PIDBuilder pidBuilder)
    {
        this.pidBuilder = pidBuilder;
    }

    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }

    public void setTriggerEvent(String triggerEvent)
    {
        this.triggerEvent = triggerEvent;
    }

    public void setReceivingApplication(String receivingApplication)
    {
        this.receivingApplication = receivingApplication;
    }

    public void setVersionId(String versionId)
    {
        this.versionId = versionId;
    }
}
