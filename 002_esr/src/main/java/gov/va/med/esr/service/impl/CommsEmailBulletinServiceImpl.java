package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PreferredFacility;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.esr.service.trigger.BulletinTriggerEvent;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.TriggerEvent;
import gov.va.med.fw.service.trigger.TriggerableService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringUtils;

/**
 * Sends the program's e-mail bulletins through JavaMail to the mail server of the settings
 * esr.mail.host / esr.mail.port.
 * <p>
 * Each bulletin data type ({@link BulletinTrigger.DataType}) has one plain text template, the classpath resource
 * <code>gov/va/med/esr/service/bulletin/&lt;data type name&gt;.txt</code>. Its first line is
 * <code>Subject: ...</code>, then a blank line, then the body. Both may name fields as <code>${FieldName}</code>
 * (the keys the callers put in the bulletin data, e.g. "VPID", "SITE NAME", "CompletedDateTime"); a field the data
 * does not hold is filled with nothing, and fields the data holds that the template does not name are listed after
 * the body, so nothing the caller gave is lost. When a person is given, the fields "VeteranName" and "VPID" are
 * added from the person unless the data already holds them.
 * <p>
 * Recipients: the HEC bulletin recipients (setting esr.mail.bulletin.to, comma separated) and, for a bulletin about
 * a person, the mail group of the person's preferred site (setting esr.mail.site.address, a MessageFormat pattern
 * whose {0} is the station number). sendEmailBulletinPrefSiteOnly sends to the preferred site alone;
 * sendEmailBulletinTo to the recipients given.
 * <p>
 * It also takes the BulletinTriggerEvents the rules raise (route "BulletinTriggerEvent" ->
 * "commsEmailBulletinService.trigger"): the event's fields fill its data type's template; a Person payload, if
 * any, is the person the bulletin is about.
 */
public class CommsEmailBulletinServiceImpl extends AbstractComponent implements CommsEmailBulletinService,
    TriggerableService
{
    private static final long serialVersionUID = 4170823376532781240L;

    /** Field names the service fills from the person the bulletin is about. */
    public static final String FIELD_VETERAN_NAME = "VeteranName";
    public static final String FIELD_VPID = "VPID";
    /** Field filled by sendEmailBulletin(DataType, String). */
    public static final String FIELD_REPORT_PREFIX = "ReportPrefix";
    /** Field filled by sendVOAWorkflowEmailBulletin with the link into the workflow. */
    public static final String FIELD_WORKFLOW_LINK = "WorkflowLink";

    private static final String SUBJECT_PREFIX = "Subject:";
    /**
     * Group 1 is everything between "${" and the first "}", spaces included, so "${SITE NAME}"
     * names the field "SITE NAME".
     */
    private static final Pattern FIELD = Pattern.compile("\\$\\{([^}]+)\\}");
    private static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

    private String mailHost = "localhost";
    private int mailPort = 3025;
    private String fromAddress = null;
    private String bulletinRecipients = null;
    private String siteAddressPattern = null;
    private String workflowLinkBase = null;
    private String templateLocation = "gov/va/med/esr/service/bulletin/";

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // fromAddress has no default, so a missing setting fails at startup rather than at the
        // first bulletin.
        if (StringUtils.isBlank(mailHost) || StringUtils.isBlank(fromAddress))
        {
            throw new IllegalStateException("mailHost and fromAddress are required");
        }
    }

    public void sendEmailBulletin(BulletinTrigger.DataType dataType, Map bulletinDataMap, Person person)
        throws ServiceException
    {
        // Insertion order puts the HEC addresses first, and a site address already among them is
        // not added twice.
        Set to = new LinkedHashSet(parseAddresses(bulletinRecipients));
        if (person != null)
        {
            to.addAll(getPreferredSiteAddresses(person));
        }
        // fillPersonFields works on a copy, so the caller's map is never changed.
        send(dataType, fillPersonFields(bulletinDataMap, person), toArray(to), null);
    }

    public void sendEmailBulletinPrefSiteOnly(BulletinTrigger.DataType dataType, Map bulletinData, Person person)
        throws ServiceException
    {
        // No person, no site address pattern, or no usable facility all leave this list empty.
        List to = person == null ? new ArrayList() : getPreferredSiteAddresses(person);
        if (to.isEmpty())
        {
            // no preferred site to tell: the bulletin still reaches the HEC
            logger.warn("No preferred site mail group for bulletin " + dataType + "; sending it to the HEC recipients");
            // If the HEC setting is empty too, the send fails with a ServiceException for having
            // no recipient.
            to = parseAddresses(bulletinRecipients);
        }
        send(dataType, fillPersonFields(bulletinData, person), toArray(to), null);
    }

    public void sendEmailBulletin(BulletinTrigger.DataType dataType, String reportPrefix) throws ServiceException
    {
        Map data = new LinkedHashMap();
        data.put(FIELD_REPORT_PREFIX, reportPrefix);
        // If the template does not name ReportPrefix, the value goes under "Other details".
        send(dataType, data, toArray(parseAddresses(bulletinRecipients)), null);
    }

    public void sendEmailBulletinTo(BulletinTrigger.DataType dataType, Map bulletinData, String[] arrTo)
        throws ServiceException
    {
        // Copied so the caller's map stays unchanged. No person fields are added, and a null or
        // empty arrTo fails in sendSimpleMailMessage.
        send(dataType, bulletinData == null ? new LinkedHashMap() : new LinkedHashMap(bulletinData), arrTo, null);
    }

    public void sendVOAWorkflowEmailBulletin(BulletinTrigger.DataType dataType, Map bulletinData, Person person,
        String eeWFLinkContextName) throws ServiceException
    {
        Map data = fillPersonFields(bulletinData, person);
        // A link the caller already put in the data wins.
        if (eeWFLinkContextName != null && !data.containsKey(FIELD_WORKFLOW_LINK))
        {
            // A base of "a/b/" with context "/wf" gives "a/b/wf". With a blank base, the context
            // name is used as given.
            data.put(FIELD_WORKFLOW_LINK, StringUtils.isBlank(workflowLinkBase) ? eeWFLinkContextName
                : StringUtils.removeEnd(workflowLinkBase, "/") + "/" + StringUtils.removeStart(eeWFLinkContextName, "/"));
        }
        Set to = new LinkedHashSet(parseAddresses(bulletinRecipients));
        if (person != null)
        {
            to.addAll(getPreferredSiteAddresses(person));
        }
        send(dataType, data, toArray(to), null);
    }

    /**
     * @return the fields the template of the data type (given by its name) names, each with an empty value
     */
    public Hashtable getEmptyBulletinDataTable(String name) throws ServiceException
    {
        // Fields from both the subject and the body are collected. A field named several times
        // appears once.
        String[] template = readTemplate(name);
        Hashtable table = new Hashtable();
        for (int i = 0; i < template.length; i++)
        {
            Matcher m = FIELD.matcher(template[i]);
            while (m.find())
            {
                table.put(m.group(1), "");
            }
        }
        return table;
    }

    public void sendSimpleMailMessage(String from, String[] to, String[] CC, String subject, String text)
        throws ServiceException
    {
        // Checked before any mail work so the error names the subject.
        if (to == null || to.length == 0)
        {
            throw new ServiceException("No recipient for the mail message \"" + subject + "\"");
        }
        try
        {
            MimeMessage message = new MimeMessage(getMailSession());
            // A blank sender falls back to the configured fromAddress.
            message.setFrom(new InternetAddress(StringUtils.isBlank(from) ? fromAddress : from));
            message.setRecipients(Message.RecipientType.TO, toInternetAddresses(to));
            if (CC != null && CC.length > 0)
            {
                message.setRecipients(Message.RecipientType.CC, toInternetAddresses(CC));
            }
            // UTF-8 keeps non-ASCII names intact. A null subject or text is sent as empty.
            message.setSubject(subject == null ? "" : subject, "UTF-8");
            message.setText(text == null ? "" : text, "UTF-8");
            message.setSentDate(new Date());
            Transport.send(message);
            if (logger.isInfoEnabled())
            {
                logger.info("Sent mail \"" + subject + "\" to " + StringUtils.join(to, ", "));
            }
        }
        catch (MessagingException e)
        {
            // Invalid addresses land here too, because AddressException is a MessagingException.
            throw new ServiceException("Failed to send the mail message \"" + subject + "\" through " + mailHost + ":"
                + mailPort, e);
        }
    }

    /**
     * Sends the bulletin a BulletinTriggerEvent asks for (its fields; a Person payload is the person it is about).
     */
    public void trigger(TriggerEvent triggerEvent) throws ServiceException
    {
        // Other event types are rejected rather than ignored.
        if (!(triggerEvent instanceof BulletinTriggerEvent))
        {
            throw new ServiceException("Not a bulletin trigger event: " + triggerEvent);
        }
        BulletinTriggerEvent event = (BulletinTriggerEvent)triggerEvent;
        // A payload of any other type is dropped, and the bulletin then goes to the HEC recipients
        // only.
        Person person = event.getPayload() instanceof Person ? (Person)event.getPayload() : null;
        sendEmailBulletin(event.getDataType(), event.getFields(), person);
    }

    /**
     * Fills the data type's template with the data and sends it.
     */
    protected void send(BulletinTrigger.DataType dataType, Map data, String[] to, String[] cc) throws ServiceException
    {
        if (dataType == null)
        {
            throw new ServiceException("No bulletin data type given");
        }
        // A missing template fails here, before anything is sent.
        String[] template = readTemplate(dataType.getName());
        // Collects the names from both the subject and the body, so a field shown in either is not
        // repeated under "Other details".
        Set used = new LinkedHashSet();
        String subject = fill(template[0], data, used);
        StringBuffer body = new StringBuffer(fill(template[1], data, used));
        // the fields the template does not name
        Map rest = new TreeMap();
        if (data != null)
        {
            for (Iterator i = data.entrySet().iterator(); i.hasNext();)
            {
                Map.Entry entry = (Map.Entry)i.next();
                String key = String.valueOf(entry.getKey());
                if (!used.contains(key))
                {
                    rest.put(key, format(entry.getValue()));
                }
            }
        }
        if (!rest.isEmpty())
        {
            // Makes sure one blank line separates the body from the list: body "Hi" becomes
            // "Hi\n\nOther details:\n...".
            if (body.length() > 0 && body.charAt(body.length() - 1) != '\n')
            {
                body.append('\n');
            }
            body.append("\nOther details:\n");
            for (Iterator i = rest.entrySet().iterator(); i.hasNext();)
            {
                Map.Entry entry = (Map.Entry)i.next();
                body.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        sendSimpleMailMessage(fromAddress, to, cc, subject, body.toString());
    }

    /**
     * @return the template of that data type name: [0] the subject, [1] the body
     */
    protected String[] readTemplate(String dataTypeName) throws ServiceException
    {
        if (StringUtils.isBlank(dataTypeName))
        {
            throw new ServiceException("No bulletin data type name given");
        }
        String resource = templateLocation + dataTypeName + ".txt";
        // The context loader comes first, and this class's loader is tried when the context loader
        // does not find the resource.
        ClassLoader loader = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread()
            .getContextClassLoader() : getClass().getClassLoader();
        InputStream in = loader.getResourceAsStream(resource);
        if (in == null)
        {
            in = getClass().getClassLoader().getResourceAsStream(resource);
        }
        if (in == null)
        {
            throw new ServiceException("No bulletin template " + resource);
        }
        String text;
        try
        {
            // CRLF is normalized so the subject split and the blank-line check below work on '\n'
            // alone.
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\r\n", "\n");
        }
        catch (IOException e)
        {
            throw new ServiceException("Failed to read the bulletin template " + resource, e);
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                logger.warn("Failed to close " + resource, e);
            }
        }
        // Without a "Subject:" first line, the data type name is the subject and the whole text is
        // the body.
        String subject = dataTypeName;
        String body = text;
        if (text.startsWith(SUBJECT_PREFIX))
        {
            int eol = text.indexOf('\n');
            // "Subject: X ${VPID}\n\nBody" gives subject "X ${VPID}" and body "Body". Only one
            // blank line is dropped.
            subject = (eol < 0 ? text.substring(SUBJECT_PREFIX.length()) : text.substring(SUBJECT_PREFIX.length(), eol))
                .trim();
            body = eol < 0 ? "" : text.substring(eol + 1);
            if (body.startsWith("\n"))
            {
                body = body.substring(1);
            }
        }
        return new String[] {subject, body};
    }

    private String fill(String text, Map data, Set used)
    {
        Matcher m = FIELD.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find())
        {
            String name = m.group(1);
            used.add(name);
            // A field the data lacks, or holds as null, becomes empty.
            Object value = data == null ? null : data.get(name);
            // Quoted so that '$' or '\' in a value is copied literally and not read as a group
            // reference.
            m.appendReplacement(out, Matcher.quoteReplacement(format(value)));
        }
        m.appendTail(out);
        return out.toString();
    }

    private String format(Object value)
    {
        if (value == null)
        {
            return "";
        }
        if (value instanceof Date)
        {
            // A new formatter each call, because SimpleDateFormat is not thread-safe. The server's
            // default time zone is used.
            return new SimpleDateFormat(DATE_FORMAT).format((Date)value);
        }
        return value.toString();
    }

    /**
     * @return a copy of the data with the person's name and VPID added where the data lacks them
     */
    private Map fillPersonFields(Map data, Person person)
    {
        Map result = data == null ? new LinkedHashMap() : new LinkedHashMap(data);
        if (person != null)
        {
            Name name = person.getLegalName();
            if (name != null && !result.containsKey(FIELD_VETERAN_NAME))
            {
                // Given "A" with family null gives "A". When both are blank the field is still
                // added, as "".
                result.put(FIELD_VETERAN_NAME, StringUtils.trimToEmpty(StringUtils.trimToEmpty(name.getGivenName()) + " "
                    + StringUtils.trimToEmpty(name.getFamilyName())));
            }
            if (person.getVPIDEntityKey() != null && !result.containsKey(FIELD_VPID))
            {
                result.put(FIELD_VPID, person.getVPIDEntityKey().getShortVPID());
            }
        }
        return result;
    }

    /**
     * @return the mail group of the person's most recent preferred facility, or of each preferred facility if none
     *         is marked most recent; empty when no site address pattern is set
     */
    private List getPreferredSiteAddresses(Person person)
    {
        List result = new ArrayList();
        // No pattern means no site addresses, which sendEmailBulletinPrefSiteOnly treats as having
        // no site.
        if (StringUtils.isBlank(siteAddressPattern))
        {
            return result;
        }
        VAFacility preferred = person.getMostRecentPreferredFacility();
        if (preferred != null)
        {
            addSiteAddress(result, preferred);
        }
        else if (person.getPreferredFacilities() != null)
        {
            for (Iterator i = person.getPreferredFacilities().iterator(); i.hasNext();)
            {
                PreferredFacility pf = (PreferredFacility)i.next();
                if (pf != null && pf.getFacility() != null)
                {
                    addSiteAddress(result, pf.getFacility());
                }
            }
        }
        return result;
    }

    private void addSiteAddress(List result, VAFacility facility)
    {
        // The station number is used when present, and the facility code otherwise.
        String station = facility.getStationNumber() != null ? facility.getStationNumber() : facility.getCode();
        if (StringUtils.isNotBlank(station))
        {
            // Pattern "{0}.group" with station "500" gives "500.group". Apostrophes in the pattern
            // are MessageFormat quote characters.
            String address = MessageFormat.format(siteAddressPattern, new Object[] {station.trim()});
            // Several preferred facilities with one station yield one address.
            if (!result.contains(address))
            {
                result.add(address);
            }
        }
    }

    private List parseAddresses(String addresses)
    {
        List result = new ArrayList();
        // Splits on both ',' and ';'. A null setting gives an empty list.
        String[] parts = StringUtils.split(StringUtils.defaultString(addresses), ",;");
        for (int i = 0; i < parts.length; i++)
        {
            if (StringUtils.isNotBlank(parts[i]))
            {
                result.add(parts[i].trim());
            }
        }
        return result;
    }

    private String[] toArray(java.util.Collection addresses)
    {
        return (String[])addresses.toArray(new String[addresses.size()]);
    }

    private InternetAddress[] toInternetAddresses(String[] addresses) throws AddressException
    {
        List result = new ArrayList();
        for (int i = 0; i < addresses.length; i++)
        {
            if (StringUtils.isNotBlank(addresses[i]))
            {
                // Blank entries are skipped. A malformed address throws, and the whole send fails.
                result.add(new InternetAddress(addresses[i].trim()));
            }
        }
        if (result.isEmpty())
        {
            // Reached when every entry was blank. The send then fails as a ServiceException.
            throw new AddressException("No recipient address");
        }
        return (InternetAddress[])result.toArray(new InternetAddress[result.size()]);
    }

    private Session getMailSession()
    {
        Properties props = new Properties();
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", mailHost);
        props.put("mail.smtp.port", String.valueOf(mailPort));
        // In milliseconds: 30 s to connect and 60 s per read, so a stalled mail server cannot hold
        // the caller indefinitely.
        props.put("mail.smtp.connectiontimeout", "30000");
        props.put("mail.smtp.timeout", "60000");
        // A new session per message, so host and port set through the setters apply to the next
        // send.
        return Session.getInstance(props);
    }

    public String getMailHost()
    {
        return mailHost;
    }

    public void setMailHost(String mailHost)
    {
        this.mailHost = mailHost;
    }

    public int getMailPort()
    {
        return mailPort;
    }

    public void setMailPort(int mailPort)
    {
        this.mailPort = mailPort;
    }

    public String getFromAddress()
    {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress)
    {
        this.fromAddress = fromAddress;
    }

    public String getBulletinRecipients()
    {
        return bulletinRecipients;
    }

    /**
     * @param bulletinRecipients the HEC addresses every bulletin goes to, comma separated
     */
    public void setBulletinRecipients(String bulletinRecipients)
    {
        this.bulletinRecipients = bulletinRecipients;
    }

    public String getSiteAddressPattern()
    {
        return siteAddressPattern;
    }

    /**
     * @param siteAddressPattern the address of a site's bulletin mail group, {0} being its station number
     */
    public void setSiteAddressPattern(String siteAddressPattern)
    {
        this.siteAddressPattern = siteAddressPattern;
    }

    public String getWorkflowLinkBase()
    {
        return workflowLinkBase;
    }

    public void setWorkflowLinkBase(String workflowLinkBase)
    {
        this.workflowLinkBase = workflowLinkBase;
    }

    public String getTemplateLocation()
    {
        return templateLocation;
    }

    public void setTemplateLocation(String templateLocation)
    {
        // The trailing '/' lets the template name be appended directly. A null location throws
        // NullPointerException.
        this.templateLocation = templateLocation.endsWith("/") ? templateLocation : templateLocation + "/";
    }
}
