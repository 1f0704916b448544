/*
 * Handles each ECIS JSON reply. onMessage parses it and records its ICN and address as the latest
 * seen. When an address id is present, it signs an anonymous ECIS identity onto the thread, calls
 * apply and clears the identity afterwards in every case. apply loads the stored Address by that
 * id, sets the CASS certification type built from ECIS's code and the certification date, and
 * hands the owning person to the messaging service. Any exception is caught and logged in
 * onMessage, so none leaves the listener.
 */
package gov.va.med.esr.messaging.service.jms;

import gov.va.med.esr.common.model.lookup.CassCertifiedType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.messaging.parser.ECISAddress;
import gov.va.med.esr.messaging.parser.ECISParser;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.security.LoginManager;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.security.UserCredentials;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.util.builder.Builder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.hibernate.Session;

/**
 * The consumer of the ECIS response queue: an address-validation response (JSON,
 * address_validation_response.header.icn and .address) is read with {@link ECISParser}; the address
 * it names (address.id, the id the request carried) gets the CASS certification ECIS gave it
 * (casscertified_type, a CassCertifiedType code, and casscertified_date) and the person is saved
 * through MessagingService.processECIS. The last parsed answer is kept for inspection.
 */
public class ECISResponseListener extends AbstractComponent implements MessageListener
{
    /**
     * Saves the person whose address was certified, through processECIS.
     */
    private MessagingService messagingService;

    private DAOOperations dao;

    /**
     * Turns ECIS's certification code into the CassCertifiedType lookup.
     */
    private Builder cassCertifiedTypeBuilder;

    private LoginManager loginManager;

    /**
     * Set for every response before any check, including ones later skipped or failing; volatile
     * so a thread calling the getters sees the latest value.
     */
    private volatile ECISAddress lastAddress;

    private volatile String lastIcn;

    public void onMessage(javax.jms.Message jmsMessage)
    {
        try
        {
            // A message that is not a TextMessage fails this cast and ends in the catch below.
            String json = ((TextMessage)jmsMessage).getText();
            ECISParser parser = new ECISParser(json);
            ECISAddress ecisAddress = parser.getAddress();
            lastIcn = parser.getIcn();
            lastAddress = ecisAddress;
            if (logger.isInfoEnabled())
            {
                logger.info("ECIS answered for ICN " + lastIcn + ": " + json);
            }
            // Without an address id there is no stored address to update, so the response is only
            // logged.
            if (ecisAddress == null || ecisAddress.getAddress_id() == null || ecisAddress.getAddress_id().trim().length() == 0)
            {
                logger.warn("ECIS response without an address id: " + json);
                return;
            }
            UserCredentials credentials = new UserCredentials();
            credentials.setAnonymous(true);
            credentials.setLogicalID("ECIS");
            // apply and the save it triggers run under this anonymous ECIS identity; the finally
            // block clears it so the thread does not keep it.
            SecurityContextHelper.initSecurityContextOnThread(loginManager, credentials);
            try
            {
                apply(ecisAddress);
            }
            finally
            {
                SecurityContextHelper.setSecurityContext(null);
            }
        }
        catch (Exception e)
        {
            logger.error("Could not process the ECIS response " + jmsMessage, e);
        }
    }

    /**
     * Records ECIS's certification on the stored address and saves its person.
     */
    public void apply(ECISAddress ecisAddress) throws Exception
    {
        Map params = new HashMap();
        // Parsed as BigDecimal to match the identifier type; a non-numeric id throws
        // NumberFormatException, which onMessage catches and logs.
        params.put("id", new BigDecimal(ecisAddress.getAddress_id().trim()));
        List found = (List)dao.execute(new AbstractDAOAction(params) {
            public Object execute(Session session)
            {
                return session.createQuery("from Address a where a.identifier = :id").setParameter("id", getContextData().get("id"))
                    .list();
            }
        });
        // An id with no stored address is logged and ignored.
        if (found.isEmpty())
        {
            logger.warn("ECIS answered for an unknown address " + ecisAddress.getAddress_id());
            return;
        }
        Address address = (Address)found.get(0);
        address.setCassCertifiedType((CassCertifiedType)cassCertifiedTypeBuilder.build(ecisAddress.getCassCertifiedType()));
        address.setCassCertifiedDate(ecisAddress.getCassCertifiedDate());
        Person person = address.getPerson();
        // An address without a person still gets the certification set on it, but processECIS is
        // not called.
        if (person != null)
        {
            messagingService.processECIS(person);
        }
    }

    /**
     * Returns the address of the most recent response, even one skipped for a missing id or one
     * that failed.
     */
    public ECISAddress getLastAddress()
    {
        return lastAddress;
    }

    public String getLastIcn()
    {
        return lastIcn;
    }

    public void setMessagingService(MessagingService messagingService)
    {
        this.messagingService = messagingService;
    }

    public void setDao(DAOOperations dao)
    {
        this.dao = dao;
    }

    public void setCassCertifiedTypeBuilder(Builder cassCertifiedTypeBuilder)
    {
        this.cassCertifiedTypeBuilder = cassCertifiedTypeBuilder;
    }

    public void setLoginManager(LoginManager loginManager)
    {
        this.loginManager = loginManager;
    }
}
