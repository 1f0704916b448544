/*
 * Resolves the person an inbound HL7 message concerns in two stages, then loads that person. find
 * parses PID-3 into CX repeats and first tries the national identifier against stored VPIDs. If
 * that gives no match, it falls back to the station-specific DFN, scoped to the sending facility.
 * Only then does it load the full Person by primary key through the person service. findId is the
 * shared lookup: it builds a named-parameter map, runs the HQL in a DAO action and returns the
 * first identifier or null.
 */
package gov.va.med.esr.messaging.service.inbound;

import gov.va.med.esr.common.builder.datatype.metadata.CX;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.VPIDEntityKeyImpl;
import gov.va.med.esr.messaging.util.HL7Fields;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.hl7.segment.PID;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Finds the person an inbound HL7 message is about, from its PID segment: by the ICN (PID-3 identifier
 * of type NI, or PID-2) against the person's VPID; else by the DFN (PID-3 type PI) the sending station
 * (MSH-4) knows the person by, through the stored site identities. The person is read through the
 * PersonService, as the services read persons they change.
 */
public class HL7PersonFinder extends AbstractComponent implements PersonFinder
{
    /**
     * Reads the full Person once an identifier has been found; the queries below only return
     * identifiers.
     */
    private PersonService personService;

    /**
     * Runs the identifier queries of findId.
     */
    private DAOOperations dao;

    public Person find(Message message) throws ServiceException
    {
        try
        {
            PID pid = (PID)message.getSegment("PID");
            // A message with no PID segment names no one, so null is returned, the same result as
            // an unmatched identifier.
            if (pid == null)
            {
                return null;
            }
            CX[] cxs = CX.create(pid.getPatientIdentifierList(), pid.getRepeatDelimiter(), pid.getComponentDelimiter(),
                pid.getSubComponentDelimiter());
            // The NI repeat of PID-3 takes precedence; PID-2 component 1 is read only when no NI
            // identifier is present or it is empty.
            String icn = CX.getIdentifierByIdentifierType(cxs, "NI");
            if (icn == null || icn.length() == 0)
            {
                icn = HL7Fields.component(pid, 2, 1);
            }
            BigDecimal personId = null;
            // A blank ICN skips the VPID search; otherwise the trimmed ICN is converted to the
            // long VPID form before comparing with Person.vpidValue.
            if (icn != null && icn.trim().length() > 0)
            {
                personId = findId("select p.identifier from Person p where p.vpidValue = :value", "value",
                    VPIDEntityKeyImpl.getLongVPID(icn.trim()), null, null);
            }
            String dfn = CX.getIdentifierByIdentifierType(cxs, "PI");
            // The DFN search runs only when the ICN gave no match, and is limited to the sending
            // station because a DFN is local to one station: DFN 123 from station 500 matches only
            // a site identity of station 500.
            if (personId == null && dfn != null && dfn.length() > 0)
            {
                personId = findId("select s.person.identifier from SiteIdentity s where s.dfn = :value"
                    + " and s.vaFacility.stationNumber = :station", "value", dfn, "station", message.getSendingFacility());
            }
            if (personId == null)
            {
                if (logger.isInfoEnabled())
                {
                    logger.info("No person for ICN " + icn + ", DFN " + dfn + " of message " + message.getMessageID());
                }
                return null;
            }
            // The key is built from the identifier's string form, so the person is fetched through
            // the service rather than taken from the query.
            return personService.getPerson(CommonEntityKeyFactory.createPersonIdEntityKey(personId.toString()));
        }
        catch (InvalidMessageException e)
        {
            // A malformed PID reaches the caller as a ServiceException rather than being treated
            // as no match.
            throw new ServiceException("Could not read the PID segment", e);
        }
    }

    /**
     * Binds one required and one optional named parameter (name2 null means the HQL has only one)
     * and returns the first identifier, or null when nothing matches. setMaxResults(1) means that
     * with several matches only the first row returned counts.
     */
    private BigDecimal findId(final String hql, String name, String value, String name2, String value2) throws ServiceException
    {
        Map params = new HashMap();
        params.put(name, value);
        if (name2 != null)
        {
            params.put(name2, value2);
        }
        try
        {
            List ids = (List)dao.execute(new AbstractDAOAction(params) {
                public Object execute(Session session)
                {
                    org.hibernate.query.Query query = session.createQuery(hql);
                    // Every map entry is bound, so the map keys must equal the named parameters
                    // used in the HQL.
                    for (Object key : getContextData().keySet())
                    {
                        query.setParameter((String)key, getContextData().get(key));
                    }
                    return query.setMaxResults(1).list();
                }
            });
            return ids.isEmpty() ? null : (BigDecimal)ids.get(0);
        }
        catch (DAOException e)
        {
            // Database failures are rethrown as ServiceException, not reported as an absent
            // person.
            throw new ServiceException("Could not search persons", e);
        }
    }

    public void setPersonService(PersonService personService)
    {
        this.personService = personService;
    }

    public void setDao(DAOOperations dao)
    {
        this.dao = dao;
    }
}
