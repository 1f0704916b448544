package stubs.esr.ecis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jms.core.JmsTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stand-in for ECIS address validation (the VA's address service behind the ECIS JMS queues). The
 * program (ECISProcessService) puts an address_validation_request (JSON: header trans_dt, sender_id,
 * icn; address id, address_type, address_start_date, casscertified_type, country_code, line_1..3,
 * city, county, state, province, zip, zip_4, postal_code) on the ECIS request queue; this listener
 * answers on the response queue with an address_validation_response carrying the same header and the
 * address it was sent, standardized (trimmed, upper case, ZIP+4 split) and CASS-certified: its
 * casscertified_type is the configured certification code and casscertified_date the time of the
 * answer, in the layout ECISParser reads ("EEE MMM dd HH:mm:ss z yyyy"). The request's MESSAGEID
 * property comes back as the response's MESSAGEID and JMSCorrelationID.
 */
public class ECISAddressValidationStandIn implements MessageListener
{
    private static final Log logger = LogFactory.getLog(ECISAddressValidationStandIn.class);

    private static final String[] ADDRESS_FIELDS = {"address_type", "address_start_date", "country_code", "line_1", "line_2",
        "line_3", "city", "county", "state", "province", "zip", "zip_4", "postal_code"};

    private final ObjectMapper mapper = new ObjectMapper();

    private JmsTemplate responseTemplate;

    private String cassCertifiedType = "CC";

    private final List answered = Collections.synchronizedList(new ArrayList());

    public void onMessage(javax.jms.Message request)
    {
        try
        {
            final String requestText = ((TextMessage)request).getText();
            final String response = answer(requestText);
            final String messageId = request.getStringProperty("MESSAGEID");
            responseTemplate.send((Session session) -> {
                TextMessage message = session.createTextMessage(response);
                message.setStringProperty("Message_Type", "ECIS");
                if (messageId != null)
                {
                    message.setStringProperty("MESSAGEID", messageId);
                    message.setJMSCorrelationID(messageId);
                }
                return message;
            });
            answered.add(response);
            if (logger.isInfoEnabled())
            {
                logger.info("ECIS stand-in answered request " + messageId + ": " + response);
            }
        }
        catch (Exception e)
        {
            logger.error("ECIS stand-in could not answer " + request, e);
        }
    }

    /**
     * @return the address_validation_response for the address_validation_request
     */
    public String answer(String requestText) throws Exception
    {
        JsonNode request = mapper.readTree(requestText).path("address_validation_request");
        if (request.isMissingNode())
        {
            throw new IllegalArgumentException("Not an address_validation_request: " + requestText);
        }
        JsonNode header = request.path("header");
        JsonNode address = request.path("address");
        ObjectNode root = mapper.createObjectNode();
        ObjectNode response = root.putObject("address_validation_response");
        ObjectNode outHeader = response.putObject("header");
        outHeader.put("trans_dt", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        outHeader.put("sender_id", text(header, "sender_id"));
        outHeader.put("icn", text(header, "icn"));
        ObjectNode outAddress = response.putObject("address");
        outAddress.put("id", text(address, "id"));
        for (int i = 0; i < ADDRESS_FIELDS.length; i++)
        {
            outAddress.put(ADDRESS_FIELDS[i], text(address, ADDRESS_FIELDS[i]).toUpperCase(Locale.US));
        }
        String zip = text(address, "zip");
        if (zip.matches("\\d{5}-\\d{4}"))
        {
            outAddress.put("zip", zip.substring(0, 5));
            outAddress.put("zip_4", zip.substring(6));
        }
        outAddress.put("casscertified_type", cassCertifiedType);
        outAddress.put("casscertified_date", new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US).format(new Date()));
        return mapper.writeValueAsString(root);
    }

    private static String text(JsonNode node, String field)
    {
        JsonNode value = node.path(field);
        return value.isMissingNode() || value.isNull() ? "" : value.asText().trim();
    }

    /**
     * @return the responses sent so far, oldest first
     */
    public List getAnswered()
    {
        return new ArrayList(answered);
    }

    public void setResponseTemplate(JmsTemplate responseTemplate)
    {
        this.responseTemplate = responseTemplate;
    }

    public void setCassCertifiedType(String cassCertifiedType)
    {
        this.cassCertifiedType = cassCertifiedType;
    }
}
