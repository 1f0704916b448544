/*
 * Reads VOA enrollment application records through Hibernate, both by exact lookups and by a
 * filtered search for applications waiting on resubmission. The lookups run named queries keyed by
 * person id, SSN, application id or fully qualified id. The search builds native SQL from three
 * parts: a SELECT or COUNT prefix, a fixed FROM/WHERE join of applications to their resubmission
 * rows, and extra conditions derived from a VOASearchCriteria. getSearchWhereClause fills two
 * parallel lists of parameter names and values, and both query builders then bind those lists by
 * index. find pages the results with PaginatedQueryExecutor and turns each row into a
 * VOASearchResultBean through the injected conversion service, so setConversionService must be
 * called before find.
 */
package gov.va.med.esr.common.persistent.person.hibernate;

import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.esr.common.persistent.person.VOAApplicationDAO;
import gov.va.med.esr.common.ui.conversion.CommonVOAResubmissionConversionService;
import gov.va.med.esr.service.VOASearchCriteria;
import gov.va.med.esr.service.VOASearchResultBean;
import gov.va.med.fw.conversion.ConversionServiceException;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;
import gov.va.med.fw.persistent.hibernate.PaginatedQueryExecutor;
import gov.va.med.fw.service.pagination.SearchQueryInfo;
import gov.va.med.fw.util.SortElement;
import gov.va.med.fw.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate5.HibernateCallback;
import org.springframework.orm.hibernate5.HibernateSystemException;

/**
 * Inherits findByNamedQueryAndNamedParam, executeFind, getHibernateTemplate and
 * getRootExceptionOfType from GenericDAOImpl; every public method here is built on those calls.
 */
public class VOAApplicationDAOImpl extends GenericDAOImpl implements VOAApplicationDAO
{	 
	private static final long serialVersionUID = 8793888127514734883L;

	/**
	 * Names passed to the named-query lookups below; each lookup pairs one of these with the
	 * PARAM_ name of the same key.
	 */
	public static final String VOA_BY_PERSON_ID_QUERY = "VOAApplication_GetByPersonId";
	public static final String VOA_BY_SSN_QUERY = "VOAApplication_GetBySSN";
	public static final String VOA_BY_APPLICATION_ID_QUERY = "VOAApplication_GetByApplicationId";
	public static final String VOA_BY_FQID_QUERY = "VOAApplication_GetByFQID";
	public static final String VOA_RESUBMISSION_APPS_QUERY = "VOAApplication_GetResubmissionApps";

	/**
	 * Bound as named parameters, so each must match the parameter name used inside the
	 * corresponding named query.
	 */
	public static final String PARAM_PERSON_ID = "personId";
	public static final String PARAM_SSN = "ssn";
	public static final String PARAM_APPLICATION_ID = "applicationId";
	public static final String PARAM_FQID = "fqid";

	/**
	 * Prefix for the count query; getSearchSelectCountQueryString appends FROM_VOA_CLAUSE and the
	 * WHERE conditions to it, so counts cover the same rows as the data query.
	 */
	private static final String SELECT_COUNT_CLAUSE = "SELECT COUNT(*)";
	
 	// list of voa pending states used as search criteria
	public static final String PENDING_IDENTITY_TRAITS = "Pending Identity Traits Update";
	/**
	 * Pending-reason labels from the search drop-down; getSearchWhereClause compares them
	 * case-insensitively with VOASearchCriteria.getFormPendingReason.
	 */
	public static final String PERSON_NOT_FOUND        = "Person not found";
	public static final String PROXY_PF_FAILED         = "Proxy PF Add Failed";
	public static final String PERSON_INFO_NOT_ACCEPTED= "Person Info Not Accepted";
	
	/**
	 * Fragments searched for inside error_text; they are used for the "Person Info Not Accepted"
	 * and "Proxy PF Add Failed" labels respectively.
	 */
	public static final String CHECK_PERSON_INFO="person on the VOA submitted form was not accepted";
	public static final String CHECK_PROXY_PF="VOA Workflow Case has been created";
	public static final String PCE = "Pending Catastrophic Edit (PCE)";

	
	/**
	 * Keys are UI sort field names and values are column aliases from SELECT_VOA_CLAUSE; it is
	 * filled once in the static block and read only by getSearchOrderByClause.
	 */
	private static Map uiFieldToColumnMap = new HashMap();
    /**
     * Appended by getSearchOrderByClause for each sort element whose field has no entry in
     * uiFieldToColumnMap.
     */
    private static final String DEFAULT_SORT_ORDER = " order by reqRecdDate DESC";
    
	/**
	 * Drop-down text for each form type; getSearchWhereClause maps each TXT_ value to the ID_
	 * value with the same suffix.
	 */
	public static final String TXT_1010EZ = "1010EZ";
	public static final String TXT_1010EZR = "1010EZR";
	public static final String TXT_1010HS = "1010HS";
	public static final String TXT_1010SH = "1010SH";
	public static final String TXT_1010CG = "1010CG";
	public static final String TXT_21526EZ = "21526EZ";
	
	/**
	 * Numeric values compared against enrollment_form_type_id when a form type filter is given.
	 */
	public static final BigDecimal ID_1010EZ   = new BigDecimal(1);
	public static final BigDecimal ID_1010EZR  = new BigDecimal(2);
	public static final BigDecimal ID_1010HS   = new BigDecimal(3);
	public static final BigDecimal ID_1010SH   = new BigDecimal(4);
	public static final BigDecimal ID_1010CG   = new BigDecimal(5);
	public static final BigDecimal ID_21526EZ  = new BigDecimal(6);
	
    /**
     * Column order here fixes the element order of each Object[] row that find hands to the
     * conversion service.
     */
    private static final String SELECT_VOA_CLAUSE = 
    	  "SELECT voa.voa_enrollment_app_id applicationId, voa.fully_qualified_id fullqualifiedId, voa.applicant_last_name lastName, voa.applicant_first_name firstName, voa.applicant_ssn ssn, voa.applicant_dob dob, voa.std_gender_id gender, voa.request_received_timestamp reqRecdDate, voa.enrollment_form_type_id formType, voa.error_text errorText";
    
	/**
	 * Limits every search to applications with status id 4 or 2 that have a resubmission row with
	 * non-null pending_application_text. It ends inside a WHERE clause, so the output of
	 * getSearchWhereClause can begin each condition with " and ".
	 */
	private static final String FROM_VOA_CLAUSE = 
		"from voa_enrollment_application voa, voa_resubmission resub WHERE voa.voa_enrollment_app_status_id in (4,2) AND voa.voa_enrollment_app_id = resub.voa_enrollment_app_id AND resub.pending_application_text IS NOT NULL ";

	
	
	/**
	 * Runs once at class load, before any sort clause can be built.
	 */
	static
	{
		// maps the ui sort field name to the query column alias
		uiFieldToColumnMap.put("result.applicationId", "applicationId");
		uiFieldToColumnMap.put("result.fullQualifiedId", "fullQualifiedId");
		uiFieldToColumnMap.put("result.lastName", "lastName");
		uiFieldToColumnMap.put("result.firstName", "firstName");
		uiFieldToColumnMap.put("result.ssn", "ssn");
		uiFieldToColumnMap.put("result.dob", "dob");
		uiFieldToColumnMap.put("result.gender", "gender");
		uiFieldToColumnMap.put("result.reqRecdDate", "reqRecdDate");
		uiFieldToColumnMap.put("result.formType", "formType");
		uiFieldToColumnMap.put("result.formTypeValue", "formTypeValue");
		uiFieldToColumnMap.put("result.errorText", "errorText");

	}


	/**
	 * @see VOAApplicationDAO#getByPersonId(BigDecimal)
	 */
	public List getByPersonId(BigDecimal personId) throws DAOException
	{
		// Validate.notNull throws IllegalArgumentException before the try block, so a null id is
		// not wrapped in a DAOException.
		Validate.notNull(personId,"personId cannot be null");
		// Any failure from the named query is rethrown as a DAOException whose message carries the
		// personId.
		try { return findByNamedQueryAndNamedParam(VOA_BY_PERSON_ID_QUERY, PARAM_PERSON_ID, personId);
		} catch (Exception e)
		{ throw new DAOException("getByPersonId failed for personId: " + personId,e); }
	}

	/**
	 * @see VOAApplicationDAO#getBySSN(String)
	 */
	public List getBySSN(String ssn) throws DAOException
	{
		// Unlike the other lookups, the error message built below leaves out the value that was
		// searched for.
		Validate.notNull(ssn,"ssn cannot be null");
		try { return findByNamedQueryAndNamedParam(VOA_BY_SSN_QUERY, PARAM_SSN, ssn);
		} catch (Exception e)
		{ throw new DAOException("getByssn failed for ssn",e); }
	}

	public VOAApplication getByApplicationId(BigDecimal applicationId) throws DAOException
	{
		Validate.notNull(applicationId,"applicationId cannot be null");
		
		try 
		{ 
			List results = findByNamedQueryAndNamedParam(VOA_BY_APPLICATION_ID_QUERY, PARAM_APPLICATION_ID, applicationId);
			// More than one row throws a DAOException here, which the catch below wraps again in a
			// second DAOException.
			verifyDataIntegrity(applicationId, results);
			// No match returns null rather than throwing.
			return (results.size()==0) ? null : (VOAApplication)results.get(0);
		} catch (Exception e)
		{ throw new DAOException("getByApplicationId failed for applicationId: " + applicationId,e); }
	}
	
	public List getByFQID(String fqid) throws DAOException
	{
		Validate.notNull(fqid,"fqid cannot be null");
		
		try 
		{ 
			return findByNamedQueryAndNamedParam(VOA_BY_FQID_QUERY, PARAM_FQID, fqid);
		} catch (Exception e)
		{ throw new DAOException("getByFQID failed for fqid: " + fqid,e); }
	}
	
	public List getVOAResubmissionApplications() throws DAOException
	{
		// Runs the named query without parameters through the Hibernate template and wraps any
		// failure in a DAOException.
		try 
		{ return super.getHibernateTemplate().findByNamedQuery(VOA_RESUBMISSION_APPS_QUERY);
		} catch (Exception e)
		{ throw new DAOException("getResubmissionApplications failed",e); }		
	}
	
    
    public List findPendingSubmissions(VOASearchCriteria voaSearchCriteria) throws DAOException {
    	// The criteria reach the anonymous action through this context map; the key put here must
    	// match the one read inside execute.
    	Map contextData = new HashMap();
        contextData.put("voaSearchCriteria", voaSearchCriteria);
        AbstractDAOAction callback = new AbstractDAOAction(contextData) {
            public Object execute(Session session) {
            	VOASearchCriteria targetQueryInfo = (VOASearchCriteria) getContextData().get("voaSearchCriteria");
                // Builds the same native query used by find but runs it without paging, so every
                // matching row is returned.
                Query dataQuery = getSearchSelectDataQueryString(session, targetQueryInfo);
                return dataQuery.list();
            }
        };
        List pendingSubmissions = executeFind(callback);
    	// explicitly load the lazy loaded properties in the DAO because the
    	// object will become detached.
        for (int i = 0; i < pendingSubmissions.size(); i++) {
        	// A native SQL query that selects several columns returns Object[] rows, so
        	// loadLazyProperties runs only for rows that are VOAApplication instances.
        	Object row = pendingSubmissions.get(i);
        	if (row instanceof VOAApplication) {
        		loadLazyProperties((VOAApplication) row);
        	}
        }
        return pendingSubmissions;
    }
    
    public List find(SearchQueryInfo searchQueryInfo) throws DAOException, MaxRecordsExceededException 
    {
    	// The cast requires the caller to pass a VOASearchCriteria; any other SearchQueryInfo
    	// raises ClassCastException.
    	VOASearchCriteria voasearchCriteria = (VOASearchCriteria)searchQueryInfo;
    	Map contextData = new HashMap();
        // This key differs in case from the one used in findPendingSubmissions; the get inside
        // execute must use the same spelling.
        contextData.put("voasearchCriteria", voasearchCriteria);
        AbstractDAOAction callback = new AbstractDAOAction(contextData) {
            public Object execute(Session session) throws DAOException {
            	VOASearchCriteria targetQueryInfo = (VOASearchCriteria) getContextData().get("voasearchCriteria");
                Query countQuery = getSearchSelectCountQueryString(session, targetQueryInfo);
                Query dataQuery = getSearchSelectDataQueryString(session, targetQueryInfo);
                // The executor receives the count query, the data query and the criteria, which
                // carry the paging settings, and it may throw MaxRecordsExceededException.
                PaginatedQueryExecutor queryExecutor = new PaginatedQueryExecutor(countQuery, dataQuery, targetQueryInfo);
                try {
                	List results = queryExecutor.executeQuery();
                    List pendingSubmissions = new ArrayList();
                    List voaList = new ArrayList();
        	        Object[] objArray;
                    Iterator i = results.iterator();
                    while (i.hasNext()) {
                    	// Each element follows the column order of SELECT_VOA_CLAUSE, from
                    	// application id through error text.
                    	objArray = (Object[]) i.next();
                    	VOASearchResultBean bean = new VOASearchResultBean();
                    	try
                    	{                    		
                    		// A conversion failure is only printed; the bean is still added in
                    		// whatever state the conversion left it.
                    		voaConversionService.convert(objArray, bean);
                    	} catch (ConversionServiceException cse) 
                    	{
                    		cse.printStackTrace();
                    	}
                    	pendingSubmissions.add(bean);
                    }
                    return pendingSubmissions;
                } catch (MaxRecordsExceededException mre) {
                   // Wrapping lets the checked exception leave execute; the catch around
                   // executeFind below digs it back out.
                   throw new DAOException("max records exceeded" ,mre);
                }
            }
        };
        try {
            return executeFind(callback);
        } catch (HibernateSystemException he) {
            // If a failure from the callback arrives as a HibernateSystemException, its cause
            // chain is searched so the caller sees the declared MaxRecordsExceededException; any
            // other failure is rethrown unchanged.
            MaxRecordsExceededException mre = (MaxRecordsExceededException) 
                    getRootExceptionOfType(he, MaxRecordsExceededException.class);
            if (mre != null) {
                throw mre;
            }
            throw he;
        }
    }
    
    public int getPendingSubmissionsCount(VOASearchCriteria voaSearchCriteria) throws DAOException {
        Map contextData = new HashMap();
        contextData.put("voaSearchCriteria", voaSearchCriteria);

        HibernateCallback callback = new AbstractDAOAction(contextData) {
            public Object execute(Session session) {
        	VOASearchCriteria targetQueryInfo = (VOASearchCriteria) getContextData()
                        .get("voaSearchCriteria");
                Query query = getSearchSelectCountQueryString(session, 
                        targetQueryInfo);
                // Boxed because the callback must return an Object; the template returns this
                // value and the line below unboxes it.
                return new Integer(executeCountQuery(query));
            }
        };
        return ((Integer) getHibernateTemplate().execute(callback)).intValue();
    }
 
    
    /**
     * Builds the COUNT form of the search from the same FROM and WHERE parts as
     * getSearchSelectDataQueryString, so the page total matches the data rows.
     */
    private Query getSearchSelectCountQueryString(Session session, 
            VOASearchCriteria searchCriteria) {
        List paramList = new ArrayList();
        List valueList = new ArrayList();
        String queryString = SELECT_COUNT_CLAUSE
                + getSearchFromClause(searchCriteria)
                + getSearchWhereClause(searchCriteria, paramList, valueList);
        Query query = session.createSQLQuery(queryString);
        // paramList and valueList grow in step, so index i pairs a name with its value; List
        // values go through setParameterList so they can expand inside an IN list, and all other
        // values, null included, go through setParameter.
        for (int i = 0; i < paramList.size(); i++) {
            Object parValue = valueList.get(i);
            if (parValue != null && (parValue instanceof List)) {
                query.setParameterList((String) paramList.get(i), (List) parValue);
            } else {
                query.setParameter((String) paramList.get(i), valueList.get(i));
            }
        }
        return query;
    }
    

    private Query getSearchSelectDataQueryString(
            Session session, VOASearchCriteria searchCriteria) {
        List paramList = new ArrayList();
        List valueList = new ArrayList();
        // Order is fixed to descending application id, so the newest application ids come first.
        String queryString = SELECT_VOA_CLAUSE + " "
                + getSearchFromClause(searchCriteria)
                + getSearchWhereClause(searchCriteria, paramList, valueList)
                + " ORDER BY " + "VOA.VOA_ENROLLMENT_APP_ID DESC";
        
        Query query = session.createSQLQuery(queryString);
        
        for (int i = 0; i < paramList.size(); i++) {
            Object parValue = valueList.get(i);
            if (parValue != null && (parValue instanceof List)) {
                query.setParameterList((String) paramList.get(i), (List) parValue);
            } else {
                query.setParameter((String) paramList.get(i), parValue);
            }
        }
        return query;

    }

    
    
    /**
     * Enforces that an application id matches at most one record.
     */
    private void verifyDataIntegrity(BigDecimal applicationId, List results) throws DAOException
    {
    	if (results.size() > 1)
    		throw new DAOException("Found more than one record in VOAApplication for applicationId): " + applicationId);	
    }
    
    /**
     * The first mapped element starts the clause and later ones append ", column direction". For
     * example, result.lastName ASC then result.dob DESC gives " ORDER BY lastName ASC, dob DESC".
     * A null list gives an empty string.
     */
    private String getSearchOrderByClause(List sortElements) {
        StringBuffer clauseBuffer = new StringBuffer();
        if (sortElements != null) {
            Iterator iterator = sortElements.iterator();
            while (iterator.hasNext()) {
                SortElement sortElement = (SortElement) iterator.next();
                String databaseColumn = (String) uiFieldToColumnMap.get(sortElement.getSortColumn());
                if (databaseColumn != null) {
                    if (clauseBuffer.length() > 0) {
                        clauseBuffer.append(", ")
                                .append(databaseColumn)
                                .append(" ")
                                .append(sortElement.getSortDirection());
                    } else {
                        clauseBuffer.append(" ORDER BY ")
                                .append(databaseColumn)
                                .append(" ")
                                .append(sortElement.getSortDirection());
                    }
                } else {
                	clauseBuffer.append(DEFAULT_SORT_ORDER);
                }
            }
        }
        return clauseBuffer.toString();
    }
    
    /**
     * The criteria argument is ignored; every search uses the same FROM clause.
     */
    private String getSearchFromClause(VOASearchCriteria searchCriteria) {
    	return FROM_VOA_CLAUSE;
    }
    
    /**
     * Reads the single value of a COUNT query; an empty result list gives 0.
     */
    private int executeCountQuery(Query query) throws HibernateException {
        List results = query.list();
        int count = 0;
        if (results.size() > 0) {
            Object resultCount = results.get(0);
            // A BigDecimal count is narrowed with intValue; any other type is cast to Integer.
            if (BigDecimal.class.isAssignableFrom(resultCount.getClass())) {
                count = ((BigDecimal) resultCount).intValue();
            } else {
                count = ((Integer) resultCount).intValue();
            }
        }
        return count;
    }
    
    
    
 
    /**
     * Returns conditions in the form " and a and b" for appending after FROM_VOA_CLAUSE, and
     * records each bound name and value in the two lists in the same order. Criteria with no
     * filters give an empty string and add nothing to the lists.
     */
    private String getSearchWhereClause(VOASearchCriteria searchCriteria,
            List paramList, List valueList) {
        List criteriaList = new ArrayList();
       
        // Application Id
        if (StringUtils.isNotEmpty(searchCriteria.getApplicationId())) {
            // The value is bound as given, with no wildcards added, so the LIKE matches only the
            // patterns the caller supplies.
            criteriaList.add("voa.voa_enrollment_app_id like :applicationId");
            paramList.add("applicationId");
            valueList.add(searchCriteria.getApplicationId());
        }
       
         // Request Received Date
        Date reqRecdDateFrom = searchCriteria.getReqRecdDateFrom();
        Date reqRecdDateTo = searchCriteria.getReqRecdDateTo();
        Date reqRecdDate = searchCriteria.getReqRecdDate();
        // A single date overrides any range, so that date becomes both the lower and the upper
        // bound.
        if (reqRecdDate != null) {
            reqRecdDateFrom = reqRecdDate;
            reqRecdDateTo = reqRecdDate;
        }

        if (reqRecdDateFrom != null) {
            criteriaList.add(" voa.request_received_timestamp >= :reqRecdDateFrom");
            paramList.add("reqRecdDateFrom");
            valueList.add(reqRecdDateFrom);
        }
        if (reqRecdDateTo != null) {
            // The upper bound is exclusive at the start of the following day, so from = to =
            // midnight of day D selects timestamps from D 00:00 up to, but not including, D+1
            // 00:00.
            criteriaList.add(" voa.request_received_timestamp < :reqRecdDateTo");
            paramList.add("reqRecdDateTo");
            valueList.add(nextDay(reqRecdDateTo));
        }
      

    	// Form TYpe Id	
    	// search criteria value is entered from the form type drop down box
        if (StringUtils.isNotEmpty(searchCriteria.getFormTypeValue())) {
   
        	BigDecimal formType = null;
        	String formTypeValue = searchCriteria.getFormTypeValue();
            // 1010EZ and 21526EZ are matched case-sensitively and the other values
            // case-insensitively; for example, "1010hs" maps to ID_1010HS, which has the value 3.
            if (TXT_1010EZ.equals(formTypeValue)) {
            	formType = ID_1010EZ;
            } else if (TXT_1010EZR.equalsIgnoreCase(formTypeValue)) {
            	formType = ID_1010EZR;
            } else if (TXT_1010HS.equalsIgnoreCase(formTypeValue)) {
            	formType = ID_1010HS;
            } else if (TXT_1010SH.equalsIgnoreCase(formTypeValue)) {
            	formType = ID_1010SH;
            } else if (TXT_1010CG.equalsIgnoreCase(formTypeValue)) {
            	formType = ID_1010CG;
            } else if (TXT_21526EZ.equals(formTypeValue)) {
            	formType = ID_21526EZ;
            }
            
        	criteriaList.add("voa.enrollment_form_type_id = :formType");
            paramList.add("formType");
            valueList.add(formType);
        }
 
       
        // Turns a pending-reason label into a LIKE pattern and also writes that pattern back into
        // the caller's criteria through setErrorText. For example, "person not found" becomes
        // "%Person not found%", and the identity-traits label becomes "%PCE%".
        if (StringUtils.isNotEmpty(searchCriteria.getFormPendingReason())) {
        	
        	// we got to query for cases where the drop down
        	// box pending reason is not empty
        	String errorText = null;
        	String formPendingReason = searchCriteria.getFormPendingReason();
        	// 1 search pending for PCE
            if(PENDING_IDENTITY_TRAITS.equalsIgnoreCase(formPendingReason)) {
            	// add wildcard char to incoming string for sql like expr
                errorText = "%PCE%";
                searchCriteria.setErrorText(errorText);
            }
           	// 2 search pending for person not found
            if(PERSON_NOT_FOUND.equalsIgnoreCase(formPendingReason)) {
                errorText = "%" + PERSON_NOT_FOUND + "%";
                searchCriteria.setErrorText(errorText);
            }
           	// 3 search pending pending proxy pf
            if(PROXY_PF_FAILED.equalsIgnoreCase(formPendingReason)) {
                errorText = "%" + CHECK_PROXY_PF + "%"; 
                searchCriteria.setErrorText(errorText);
            }
           	// 4 search pending pending for not accepted
            if(PERSON_INFO_NOT_ACCEPTED.equalsIgnoreCase(formPendingReason)) {
                errorText = "%" + CHECK_PERSON_INFO + "%";
                searchCriteria.setErrorText(errorText);
            }
            // The error_text condition is added whenever a pending reason is present, even if none
            // of the four labels matched.
            criteriaList.add("voa.error_text like :errorText");
            paramList.add("errorText");
            valueList.add(errorText);

        }	
           
       
   
        // Build query
        StringBuffer whereClause = new StringBuffer();
        // Each condition is prefixed with " and " because FROM_VOA_CLAUSE has already opened the
        // WHERE clause.
        if (!criteriaList.isEmpty()) {
            for (int index = 0; index < criteriaList.size(); index++) {
                whereClause.append(" and ").append(criteriaList.get(index));
            }
        }
        return whereClause.toString();
    }

    
    /**
     * Has an empty body, so calling it for each row in findPendingSubmissions loads nothing.
     */
    private void loadLazyProperties(VOAApplication voaApp) {
    }
    
    /**
     * Adds one calendar day, rolling over month and year as needed; a null date yields the current
     * time plus one day.
     */
    private Date nextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        calendar.add(Calendar.DATE, 1);
        return calendar.getTime();
    }

    /**
     * Advances past only the first element of the set, if it has one.
     */
    private void accessSet(Set set) {
        Iterator i = set.iterator();
        if (i.hasNext()) {
            i.next();
        }
    }

    
    /**
     * Turns raw search rows into VOASearchResultBean objects inside find; it is set through the
     * setter below.
     */
    private CommonVOAResubmissionConversionService voaConversionService;
    
	public void setConversionService(CommonVOAResubmissionConversionService voaConversionService) {
	    this.voaConversionService = voaConversionService;
	}
	
	public CommonVOAResubmissionConversionService getConversionService() {
		return voaConversionService;
	}
    
    
}
