/*
 * Finds EGT settings through three named queries: the currently active one, the one active as of a
 * given date, and all future ones. The single-result lookups take the first row, or null when
 * there are none. Data access failures are rewrapped as DAOException.
 */
package gov.va.med.esr.common.persistent.ee.hibernate;

import gov.va.med.esr.common.model.ee.EGTSetting;
import gov.va.med.esr.common.persistent.ee.EGTSettingDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.springframework.dao.DataAccessException;

public class EGTSettingDAOImpl extends GenericDAOImpl implements EGTSettingDAO
{
	private static final long serialVersionUID = 757631389841938318L;

	/* (non-Javadoc)
	 * @see gov.va.med.esr.common.persistent.ee.EGTSettingDAO#getActive()
	 */
	@Override
	public EGTSetting getActive() throws DAOException
	{
		List results = null;
		try
		{
			results = super.getHibernateTemplate().findByNamedQuery("egtSettingQuery_FindActive");
			// When the query yields several rows, only the first is returned, so the query's
			// ordering decides which setting counts as active.
			return ((results != null) && (!results.isEmpty())) ? 
					(EGTSetting)results.get(0) : null;
		} catch (DataAccessException e)
		{
			throw new DAOException("Failed to get current active EGTSetting", e);
		} 
	}

	/* (non-Javadoc)
	 * @see gov.va.med.esr.common.persistent.ee.EGTSettingDAO#getActive(java.util.Date)
	 */
	@Override
	public EGTSetting getActive(Date asOf) throws DAOException
	{
		try
		{
			// asOf is bound to the asOfDate parameter, and the result is chosen the same way as in
			// getActive().
			List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam("egtSettingQuery_FindActiveAsOf",
																					  "asOfDate", asOf);
			return ((results != null) && (!results.isEmpty())) ?
					(EGTSetting)results.get(0) : null;
		} catch (DataAccessException e)
		{
			throw new DAOException("Failed to get current active EGTSetting", e);
		}
	}

	/* (non-Javadoc)
	 * @see gov.va.med.esr.common.persistent.ee.EGTSettingDAO#getFutureEGTSettings()
	 */
	@Override
	public Set getFutureEGTSettings() throws DAOException
	{
		// The set starts empty, so when the query returns null the caller gets an empty set and
		// not null.
		Set futureEGTs = new HashSet();
		List results = null;
		try
		{
			results = super.getHibernateTemplate().findByNamedQuery("egtSettingQuery_FindFuture");
			if (results != null)
			{
				Iterator iter = results.iterator();
				while (iter.hasNext())
				{
					// A HashSet drops the query's row order, and rows that are equal under
					// EGTSetting's equals collapse into one entry.
					futureEGTs.add((EGTSetting)iter.next());
				}
			}
		} catch (DataAccessException e)
		{
			throw new DAOException("Failed to get future EGTSettings", e);
		}
		
		return futureEGTs;
	}

}
