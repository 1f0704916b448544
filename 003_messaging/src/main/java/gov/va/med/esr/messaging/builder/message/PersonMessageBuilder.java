package gov.va.med.esr.messaging.builder.message;

import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Name;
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
 * EVN, PID (PID-2 ICN, PID-3 ICN~~~USVHA&&0363~NI|SSN~~~USSSA&&0363~SS|DFN~~~USVHA&station&L~PI, name,
 * birth date, sex, SSN, permanent address) and ZPD. VistA encoding: ^ fields, ~ components, |
 * repetitions, &amp; subcomponents.
 */
public class PersonMessageBuilder extends AbstractBuilder
{
    private static final long serialVersionUID = -2954082713393050671L;

    private MessagingService messagingService;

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
            String station = site == null || site.getVaFacility() == null ? "" : nz(site.getVaFacility().getStationNumber());
            String now = new SimpleDateFormat("yyyyMMddHHmmssZ").format(new Date());
            StringBuffer text = new StringBuffer();
            text.append("MSH^~|\\&^ESR^200ESR^").append(receivingApplication).append('^').append(station).append('^').append(now)
                .append("^^").append(messageType).append('~').append(triggerEvent).append('^')
                .append(messagingService.generateControlIdentifier()).append("^P^").append(versionId).append("^^^AL^NE\r");
            text.append("EVN^").append(triggerEvent).append('^').append(now).append('\r');
            text.append("PID^1^").append(icn(person)).append('^').append(identifiers(person, site, station)).append("^^")
                .append(name(person.getLegalName())).append("^^")
                .append(person.getBirthRecord() == null || person.getBirthRecord().getBirthDate() == null ? ""
                    : person.getBirthRecord().getBirthDate().getyyyyMMddFormat()).append('^')
                .append(person.getGender() == null ? "" : nz(person.getGender().getCode())).append("^^^")
                .append(address(person.getPermanentAddress())).append("^^^^^^^^")
                .append(person.getOfficialSsn() == null ? "" : nz(person.getOfficialSsn().getSsnText())).append('\r');
            text.append("ZPD^1\r");
            return new Message(text.toString());
        }
        catch (InvalidMessageException e)
        {
            throw new BuilderException("Could not build the " + messageType + "~" + triggerEvent + " message", e);
        }
        catch (Exception e)
        {
            throw new BuilderException("Could not build the " + messageType + "~" + triggerEvent + " message", e);
        }
    }

    private static String icn(Person person)
    {
        return person.getVPIDEntityKey() == null ? "" : nz(person.getVPIDEntityKey().getShortVPID());
    }

    private static String identifiers(Person person, SiteIdentity site, String station)
    {
        StringBuffer list = new StringBuffer();
        String icn = icn(person);
        if (icn.length() > 0)
        {
            list.append(icn).append("~~~USVHA&&0363~NI~VA FACILITY ID&200M&L");
        }
        if (person.getOfficialSsn() != null && person.getOfficialSsn().getSsnText() != null)
        {
            list.append(list.length() > 0 ? "|" : "").append(person.getOfficialSsn().getSsnText()).append("~~~USSSA&&0363~SS");
        }
        if (site != null && site.getDfn() != null)
        {
            list.append(list.length() > 0 ? "|" : "").append(site.getDfn()).append("~~~USVHA&&0363~PI~VA FACILITY ID&")
                .append(station).append("&L");
        }
        return list.toString();
    }

    private static String name(Name name)
    {
        if (name == null)
        {
            return "";
        }
        return clean(name.getFamilyName()) + "~" + clean(name.getGivenName()) + "~" + clean(name.getMiddleName()) + "~"
            + clean(name.getSuffix());
    }

    private static String address(Address address)
    {
        if (address == null)
        {
            return "";
        }
        return clean(address.getLine1()) + "~" + clean(address.getLine2()) + "~" + clean(address.getCity()) + "~"
            + clean(address.getState()) + "~" + clean(address.getZipCode()) + "~" + clean(address.getCountry()) + "~P~"
            + clean(address.getLine3());
    }

    private static String clean(String value)
    {
        return value == null ? "" : value.replaceAll("[\\^~|\\\\&\r\n]", " ");
    }

    private static String nz(String value)
    {
        return value == null ? "" : value;
    }

    public void setMessagingService(MessagingService messagingService)
    {
        this.messagingService = messagingService;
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
