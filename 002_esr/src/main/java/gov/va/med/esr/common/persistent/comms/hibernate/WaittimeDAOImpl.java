/*
 * Reads wait-time rows and VC eligibility change times for one person, and bulk-updates VCAdmin
 * status for a list of person ids. Reads go through the Hibernate template, either as a named
 * query or as a callback that runs native SQL or HQL on the session. Any failure comes back as a
 * DAOException. The status update screens the id list first and returns without touching the
 * database if any entry fails that check.
 */
package gov.va.med.esr.common.persistent.comms.hibernate;

import gov.va.med.esr.common.model.comms.VCDeterminationHistoryForm;
import gov.va.med.esr.common.persistent.comms.WaittimeDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.DateType;
import org.springframework.orm.hibernate5.HibernateCallback;

public class WaittimeDAOImpl extends GenericDAOImpl implements WaittimeDAO
{

	private static final long serialVersionUID = -7523096165171457713L;

	public WaittimeDAOImpl()
	{
		super();
	}

	public List findWaittimeByPersonId(BigDecimal personId) throws DAOException
	{
		List result = null;
		String FIND_BY_WT_PERSON_ID = "waittimeQuery_FindByPersonId";
		String[] personIdParamFields = new String[]
		{ "personId" };
		BigDecimal[] personIdParamValues = new BigDecimal[]
		{ personId };
		try
		{
			// The named query gets personId as its only bound parameter, and the template's list
			// is returned as is.
			result = super.getHibernateTemplate().findByNamedQueryAndNamedParam(FIND_BY_WT_PERSON_ID, personIdParamFields,
					personIdParamValues);
		}
		catch (Exception ex)
		{
			throw new DAOException("Failed to find waittime based on person Id: " + personId, ex);
		}
		return result;
	}
	

	/**
	 * Returns the person's modifiedOn values from VcEligibility_H, or a new empty list when there
	 * are none. personId must be non-null, because toPlainString is called on it while the SQL is
	 * built.
	 */
	public List findVCChangeTimeLog(BigDecimal personId) throws DAOException
	{
		List result = null;
		String FIND_BY_VCT_PERSON_ID = "vc_change_time";
		String[] personIdParamFields = new String[]
		{ "personId" };
		BigDecimal[] personIdParamValues = new BigDecimal[]
		{ personId };
		
		// toPlainString keeps the id in plain digits, so a value like 1E+3 is written as 1000 and
		// not in exponent form.
		final String query = "select modifiedOn as Change_Time from VcEligibility_H a where PERSON_ID = "
				+ personId.toPlainString();

		try
		{

      List ResultList = (List)this.getHibernateTemplate().execute(new HibernateCallback() {
				public Object doInHibernate(Session session) throws HibernateException
				{
					SQLQuery sq = session.createSQLQuery(query);
					// Declaring the scalar makes each list element a date produced by Hibernate's
					// DateType, read from the Change_Time alias.
					sq.addScalar("Change_Time", DateType.INSTANCE);
					
					return sq.list();
				}
			});
			
			if(ResultList.size() > 0)
			{
				result = (ArrayList)ResultList;
			}
			
			if(result == null)
			{
				result = new ArrayList(); 
			}
		}
		catch (Exception ex)
		{
			throw new DAOException("Failed to find findVCChangeTimeLog based on person Id: " + personId, ex);
		}
		return result;
	}
	
	/**
	 * A null or empty list counts as valid. Otherwise every entry may hold only digits, spaces,
	 * commas, CR and LF, so "101, 102" passes and "101;x" ends the loop with false. A null entry
	 * fails, since containsOnly returns false for null.
	 */
	private boolean isPersonIdsListValid(List<String> personIds)
	{
		boolean isValid = true;
		
		if(personIds != null)
		{
			if(personIds.size() > 0)
			{
				for (String personId : personIds)
				{
					if(!StringUtils.containsOnly(personId,"0123456789 ,\r\n"))
					{
						isValid = false;
						break;
					}
				}
			}
		}

		return isValid;
	}

	public void updateVCAdminStatus(List personIds) throws DAOException
	{
		final List inputs = personIds;
		// When the check fails, the method logs a warning and returns normally, so callers get no
		// exception.
		if (!isPersonIdsListValid(personIds)) 
		{
			logger.warn("Possible SQL Injection threat is detected when executing VCA Admin status!");
			return;
		}
		
		final String UPDATE_STATUS_QUERY = "Update VCAdmin Set VCADMISTATUS_TYPE_ID = 2000588, RECORD_MODIFIED_DATE=SYSDATE, RECORD_MODIFIED_BY='TPABatch', "
		        + "RECORD_MODIFIED_COUNT = RECORD_MODIFIED_COUNT +1 WHERE PERSON_ID in (:personIds)";
		
		
		try
		{
			Integer Result = (Integer)this.getHibernateTemplate().execute(new HibernateCallback() 
			{
				public Object doInHibernate(Session session) throws HibernateException 
				{
					Query sq = session.createQuery(UPDATE_STATUS_QUERY);
						
					// The ids are bound as a parameter list, which Hibernate expands into the IN
					// clause.
					sq.setParameterList("personIds", inputs);
					
					return sq.executeUpdate();
				};
			});
		
			logger.info("Test " + Result.toString());
		}
		catch (Exception ex)
		{
			throw new DAOException("Failed to update status ", ex);
		}
		
	}

    @Override
    public VCDeterminationHistoryForm findVCDeterminationHistory(String input) throws DAOException
    {
        VCDeterminationHistoryForm hist = new VCDeterminationHistoryForm();
        
        return hist;
    }
	
	
	
}
