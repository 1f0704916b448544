package gov.va.med.esr.messaging.builder.entity;

import gov.va.med.fw.util.builder.AbstractBuilder;

/**
 * The services' messageFormatter: the "formatted body" of the message log, the ER7 text with one
 * segment per line (segments end in carriage returns on the wire).
 */
public class HL7MessageFormatter extends AbstractBuilder
{
    private static final long serialVersionUID = 4458015386200811650L;

    public String build(String messageData)
    {
        // Any run of CR and LF splits, so CRLF endings and blank lines never give empty lines. A
        // null body throws.
        String[] segments = messageData.split("[\r\n]+");
        StringBuffer formatted = new StringBuffer(messageData.length() + segments.length);
        for (int i = 0; i < segments.length; i++)
        {
            if (segments[i].trim().length() > 0)
            {
                formatted.append(segments[i]).append('\n');
            }
        }
        return formatted.toString();
    }
}
