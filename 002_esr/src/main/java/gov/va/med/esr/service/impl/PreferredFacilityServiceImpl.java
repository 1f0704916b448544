/*
 * Looks up the VA facilities whose parent is one of the given facility identifiers, turning each
 * identifier into a BigDecimal and running one query through vaFacilityDAO inside an
 * AbstractDAOAction. The DAO must be set through the setter before afterPropertiesSet runs, which
 * rejects a missing one.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.persistent.lookup.VAFacilityDAO;
import gov.va.med.esr.service.PreferredFacilityService;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.hibernate.Session;

/**
 * Keeps persons' preferred facilities: reads the VA facilities a preferred facility can be chosen
 * from through vaFacilityDAO.
 */
public class PreferredFacilityServiceImpl extends AbstractComponent implements PreferredFacilityService {

    private static final long serialVersionUID = 1938501770231495862L;

    /**
     * The parentIds list is bound as a list parameter, so an empty list would give an empty in
     * clause; the method returns early instead.
     */
    private static final String QUERY_CHILD_FACILITIES =
        "from VAFacility f where f.parentId in (:parentIds) order by f.stationNumber";

    private VAFacilityDAO vaFacilityDAO = null;

    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        // Stopping at startup here lets getChildVAFacility use the DAO without a null check.
        Validate.notNull(vaFacilityDAO, "vaFacilityDAO is required");
    }

    /**
     * {@inheritDoc} The identifiers may be numbers or their text; the facilities come in
     * station-number order, an empty list when none (or no identifier) is given.
     */
    public List getChildVAFacility(List parentFacilityIds) throws ServiceException {
        List ids = new ArrayList();
        if (parentFacilityIds != null) {
            for (Iterator iter = parentFacilityIds.iterator(); iter.hasNext();) {
                Object id = iter.next();
                // Null entries are skipped, so [null, " 12 "] yields [12].
                if (id == null) {
                    continue;
                }
                try {
                    // Any other type is parsed from its trimmed text, so Integer 5 and "5" both
                    // become BigDecimal 5.
                    ids.add((id instanceof BigDecimal) ? (BigDecimal)id : new BigDecimal(id.toString().trim()));
                } catch (NumberFormatException e) {
                    // One entry that is not a number fails the whole call; no partial result is
                    // returned.
                    throw new ServiceException("Not a facility identifier: " + id, e);
                }
            }
        }
        // No usable identifier means no query is run.
        if (ids.isEmpty()) {
            return new ArrayList();
        }
        Map contextData = new HashMap();
        contextData.put("parentIds", ids);
        // The identifiers reach the query through the context data, which execute reads back by
        // the same key.
        AbstractDAOAction action = new AbstractDAOAction(contextData) {
            public Object execute(Session session) {
                return session.createQuery(QUERY_CHILD_FACILITIES)
                    .setParameterList("parentIds", (List)getContextData().get("parentIds"))
                    .list();
            }
        };
        try {
            return (List)vaFacilityDAO.execute(action);
        } catch (DAOException e) {
            throw new ServiceException("Failed to read the child facilities of " + ids, e);
        }
    }

    public VAFacilityDAO getVaFacilityDAO() {
        return vaFacilityDAO;
    }

    public void setVaFacilityDAO(VAFacilityDAO vaFacilityDAO) {
        this.vaFacilityDAO = vaFacilityDAO;
    }
}
