package gov.va.med.esr.common.persistent.history;

import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.service.impl.ChangeEvent;
import gov.va.med.esr.service.impl.FinancialsChangeEvent;
import gov.va.med.esr.service.impl.HistoricalInfo;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.Validate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate5.HibernateCallback;

/**
 * Hibernate-specific implementation of a Data Access Object 
 * for IncomeTest history specific operations.
 */
public class FinancialsHistoryDAOImpl extends HistoryDAOImpl
    implements FinancialsHistoryDAO {

    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = -6539765663679727611L;
    
    /** 
     * Filter name used in hibernate mappings
     */
    public static final String FILTER_INCOME_YEAR = "incomeYearFilter";

    /** 
     * Filter parameter name used in hibernate mappings
     */
    public static final String FILTER_PAR_INCOME_YEAR = "incomeYear";


    /**
     * Gets a list of the change events for the history of the given entity for
     * the given income year.
     * @param entityKey primary key of root entity.
     * @param incomeYear income year
     * 
     * @return set the Set of historical FinancialsChangeEvents
     * @throws DAOException 
     * @see ChangeEvent
     */    
    public Set getHistoryChangeTimes(EntityKey entityKey, Integer incomeYear) 
    throws DAOException {
		// Only the income year is checked; the entity key goes to the query unchecked.
		Validate.notNull(incomeYear, "IncomeYear cannot be null");
		
		// Get all CE's for patient financial record, filtered by income year.
		Map contextData = new HashMap();
        contextData.put("entityKey", entityKey);
        contextData.put("incomeYear", incomeYear);
        // The income year filter is enabled inside the callback so that it applies to the session
        // the base getHistoryChangeTimes queries through.
        HibernateCallback callback = new AbstractDAOAction(contextData) {
            public Object execute(Session session)
				throws DAOException {
                session.enableFilter(FILTER_INCOME_YEAR).
                	setParameter(FILTER_PAR_INCOME_YEAR, getContextData().get("incomeYear"));
                return getHistoryChangeTimes((EntityKey) getContextData().get("entityKey"));
            }
        };
   		Set ceList =  (Set) getHibernateTemplate().execute(callback);
        // Change over to incomeTest CE's.
        Set financialsCeList = new TreeSet();
        FinancialsChangeEvent fce = null;
        ChangeEvent ce = null;
		for (Iterator i = ceList.iterator(); i.hasNext(); ) {
			ce = (ChangeEvent) i.next();
			// Each event carries the income year, so a later getHistoryByChangeTime call can
			// enable the same filter again.
			fce = new FinancialsChangeEvent(
				ce.getTimeStamp(), ce.getEntityKey(), incomeYear);
			financialsCeList.add(fce);
		}
		
        if (logger.isDebugEnabled()) { logger.debug("FinancialsHistoryDAO getchangeTimes: " 
                + financialsCeList); }
        return financialsCeList;
    }

    
    /**
     * Gets the historical info for the given change event, with the income
     * year filter enabled for the change event's income year.
     * 
     * @return HistoricalInfo the historical info, or null if the given change event is null
     * @throws DAOException 
     * @see ChangeEvent
     */
    public HistoricalInfo getHistoryByChangeTime(final FinancialsChangeEvent fce) 
        throws DAOException {
    	HistoricalInfo retVal = null;
        // A null change event returns null without opening a callback.
        if (fce != null) {
            Map contextData = new HashMap();
            contextData.put("fce", fce);
            HibernateCallback callback = new AbstractDAOAction(contextData) {
                public Object execute(Session session)
					throws DAOException {
                    FinancialsChangeEvent targetChangeEvent = (FinancialsChangeEvent) 
                        getContextData().get("fce");
                    // Add the filter dynamically.
                    session.enableFilter(FILTER_INCOME_YEAR).
                    	setParameter(FILTER_PAR_INCOME_YEAR, targetChangeEvent.getIncomeYear());
                    // This goes through a helper so that the base getHistoryByChangeTime runs
                    // here. Calling getHistoryByChangeTime with a FinancialsChangeEvent inside the
                    // callback would resolve to this class's overload and start another callback.
                    return doGetHistoryByChangeTime(targetChangeEvent);
                }
            };
       		retVal =  (HistoricalInfo) getHibernateTemplate().execute(callback);
        }
        return retVal;
    }


	/**
	 * Gets the conversion base income test for the given income test.
	 * @return returns null if no conversion base exists.
	 */
	public IncomeTest findConversionBaseTest(IncomeTest incomeTest) throws DAOException {
    	IncomeTest test = null;
    	// A null income test has no conversion base, so null is returned.
    	if (incomeTest ==  null) {
    		return null;
    	}
		// Look up the conversion base by the given income test's key.
		Map contextData = new HashMap();
        contextData.put("baseId", incomeTest.getEntityKey());
        AbstractDAOAction callback = new AbstractDAOAction(contextData) {
            public Object execute(Session session) {
                Query q = session.getNamedQuery("ivmReversalQuery_findConversionBase");
	            // Only the first match is used, so at most one row is fetched.
	            q.setMaxResults(1);
                // The query takes the raw key value, not the EntityKey object.
                q.setParameter("baseId", ((EntityKey) getContextData().get("baseId")).getKeyValue());
            	return q.list();
            }
        };
        Iterator iter = executeFind(callback).iterator();
		if (iter.hasNext()) {
			test = (IncomeTest) iter.next();
		}
        if (logger.isDebugEnabled()) { logger.debug("FinancialsHistoryDAO findconversionBaseTest: " 
                + test); }
        return test;
	}

	
	/**
	 * Gets the income test statuses for IVM reversal for the given
	 * base history id.
	 * @param baseHistoryId
	 * @return the list of income test statuses
	 */
	public List getIncomeTestStatusesForIVMReversal(
		final Serializable baseHistoryId) throws DAOException {
		Validate.notNull(baseHistoryId,"Entity key cannot be null");
		Map contextData = new HashMap();
        contextData.put("baseHistoryId", baseHistoryId);
        HibernateCallback callback = new AbstractDAOAction(contextData) {
            public Object execute(Session session) {
                Query q = session.getNamedQuery("IncomeTestStatusQuery_GetHistoryByChangeTime");
                q.setParameter("baseHistoryId", baseHistoryId);
	            return q.list();
            }
        };
        // The list is returned as the query produced it, with no filtering or ordering added here.
        List statuses = (List) getHibernateTemplate().execute(callback);
        if (logger.isDebugEnabled()) { logger.debug("FinancialsHistoryDAO getITstatusForIVMReversal: " 
                + statuses);
        }
        return statuses;
	}
	
	/**
	 * Calls the base implementation directly and adds no filter of its own, so callers must enable
	 * the income year filter first.
	 */
	protected HistoricalInfo doGetHistoryByChangeTime(FinancialsChangeEvent fce)
		throws DAOException {
		return super.getHistoryByChangeTime(fce);
	}
}
