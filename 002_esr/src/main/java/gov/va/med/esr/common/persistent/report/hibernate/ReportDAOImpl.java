/*
 * Stores and queries report setups and completed reports through Hibernate, and turns Spring
 * DataAccessException failures into DAOException. Single lookups load an entity by the key value
 * of an EntityKey. Saves and deletes go to the inherited GenericDAOImpl helpers, and the list
 * lookups run named queries. Each of the two searches builds a row-count Criteria and a data
 * Criteria from one shared filter builder, then passes both, with the search info, to a
 * PaginatedQueryExecutor inside an AbstractDAOAction callback. Filter values reach each callback
 * through a context map that the callback reads back with getContextData.
 */
package gov.va.med.esr.common.persistent.report.hibernate;

import gov.va.med.esr.common.model.report.CompletedReport;
import gov.va.med.esr.common.model.report.ReportSetup;
import gov.va.med.esr.common.model.report.ReportSetupLite;
import gov.va.med.esr.common.model.report.SimpleCompletedReport;
import gov.va.med.esr.common.persistent.report.ReportDAO;
import gov.va.med.esr.service.CompletedReportsSearchQueryInfo;
import gov.va.med.esr.service.ReportFilterSearchQueryInfo;
import gov.va.med.esr.service.ReportStatus;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;
import gov.va.med.fw.persistent.hibernate.PaginatedQueryExecutor;
import gov.va.med.fw.security.UserPrincipal;
import gov.va.med.fw.util.DateUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate5.HibernateSystemException;

/**
 * Default implementation of ReportDAO.
 */
public class ReportDAOImpl extends GenericDAOImpl implements ReportDAO {

    private static final long serialVersionUID = -4505636222269910037L;
    
    /**
     * Lookup keys for named queries. getNamedQuery and the template's named-query finders resolve
     * them by exact string, so each must match a query defined for the session factory.
     */
    private static final String SQL_QUERY_GET_ALL_REPORT_SETUP_BY_USER =
        "SQL_reportSetupQuery_GetAllReportSetupByUser";
    private static final String QUERY_GET_ALL_COMPLETED_REPORT_BY_USER =
        "completedReportQuery_GetAllCompletedReportByUser";
    private static final String QUERY_GET_DISTINCT_STANDARD_REPORTS_FROM_COMPLETED_REPORTS =
        "standardReportQuery_GetDistinctStandardReportsFromCompletedReports";
    private static final String QUERY_GET_DISTINCT_EXPORT_TYPES_FROM_COMPLETED_REPORTS =
        "reportExportTypeQuery_GetDistinctExportTypesFromCompletedReports";
    private static final String QUERY_GET_ACTIVE_INACTIVE_COMPLETED_REPORTS_COUNT =
        "completedReportQuery_GetActiveInactivateCompletedReportsCount";
    /**
     * Key under which the caller's principal is stored in the callback's context map;
     * getCompletedReports also uses it as the named parameter it binds.
     */
    private static final String USER_PARAM_NAME = "user";
    /**
     * Parameter name that getReportSetups binds to the principal's name string.
     */
    private static final String USER_NAME = "userName";
    private static final String REPORT_SETUP_LITE = "reportSetupLite";

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.esr.common.persistent.report.ReportDAO#getReportSetups(gov.va.med.fw.security.UserPrincipal)
     */
    public List getReportSetups(UserPrincipal user) throws DAOException {
        List reportList = null;
        try {
            // The principal reaches the callback through this map, and execute reads it back with
            // getContextData.
            Map contextData = new HashMap();
            contextData.put(USER_PARAM_NAME, user);
            
            // executeFind runs this action with a Hibernate Session, and the value execute returns
            // becomes the method's result.
            AbstractDAOAction callback = new AbstractDAOAction(contextData) {

                public Object execute(Session session) {
                    Query query =
                        session.getNamedQuery(SQL_QUERY_GET_ALL_REPORT_SETUP_BY_USER);

                    session.createSQLQuery(query.getQueryString())
                        .addEntity(REPORT_SETUP_LITE, 
                            gov.va.med.esr.common.model.report.ReportSetupLite.class);
                    // The stored principal is cast to UserPrincipalImpl, so any other
                    // UserPrincipal implementation fails here with a ClassCastException, and a
                    // null user fails on getName. Only the name string is bound to userName, not
                    // the principal itself.
                    query.setParameter(USER_NAME, ((UserPrincipalImpl) getContextData().get(USER_PARAM_NAME)).getName());
                    
                    // list returns every matching row in one call; no paging or record limit is
                    // applied here.
                    return query.list();
                };
            };

            reportList = (List) executeFind(callback);
            
            return reportList;
        } catch (DataAccessException e) {
            // Spring-translated persistence failures are rethrown as the checked DAOException,
            // with the cause kept.
            throw new DAOException("Failed to get report setup by user", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.report.ReportDAO#getReportSetup(gov.va.med.fw.model.EntityKey
     * )
     */
    public ReportSetup getReportSetup(EntityKey identifier) throws DAOException {
        // Both the key object and its value are checked first, so a null fails fast with an
        // IllegalArgumentException instead of reaching Hibernate.
        Validate.notNull(identifier, "ReportSetup identifier can not be null.");
        Validate.notNull(identifier.getKeyValue(),
            "ReportSetup identifier key can not be null.");

        try {
            // HibernateTemplate.get returns null rather than throwing when no row has this key, so
            // callers must handle a null result.
            ReportSetup reportSetup =
                (ReportSetup) getHibernateTemplate().get(ReportSetup.class,
                    identifier.getKeyValue());
            return reportSetup;
        } catch (DataAccessException e) {
            throw new DAOException("Failed to get ReportSetup by id "
                + identifier.getKeyValueAsString(), e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.report.ReportDAO#saveReportSetup(gov.va.med.esr.common.model
     * .report.ReportSetup)
     */
    public void saveReportSetup(ReportSetup reportSetup) throws DAOException {
        // Delegates to the inherited saveObject. Nothing is validated here, so a null setup goes
        // straight to that helper.
        super.saveObject(reportSetup);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.report.ReportDAO#deleteReportSetup(gov.va.med.fw.model.EntityKey
     * )
     */
    public void deleteReportSetup(EntityKey identifier) throws DAOException {
        Validate.notNull(identifier, "ReportSetup identifier can not be null.");
        Validate.notNull(identifier.getKeyValue(),
            "ReportSetup identifier key can not be null.");

        // The key, not a loaded entity, goes to the inherited removeObject, which decides how the
        // row is found and deleted.
        super.removeObject(identifier);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.report.ReportDAO#getCompletedReports(gov.va.med.fw.security
     * .UserPrincipal)
     */
    public List getCompletedReports(final UserPrincipal user) throws DAOException {
        try {
            // Unlike getReportSetups, this binds the whole UserPrincipal object to the user
            // parameter, so the named query must accept that object as its value.
            return getHibernateTemplate().findByNamedQueryAndNamedParam(
                QUERY_GET_ALL_COMPLETED_REPORT_BY_USER, USER_PARAM_NAME, user);
        } catch (DataAccessException e) {
            throw new DAOException("Failed to get completed reports by user", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.report.ReportDAO#getCompletedReport(gov.va.med.fw.model.EntityKey
     * )
     */
    public CompletedReport getCompletedReport(EntityKey identifier) throws DAOException {

        Validate.notNull(identifier, "CompletedReport identifier can not be null.");
        Validate.notNull(identifier.getKeyValue(),
            "CompletedReport identifier key can not be null.");

        try {
            // Returns null when no row has this key, the same as getReportSetup.
            CompletedReport completedReport =
                (CompletedReport) getHibernateTemplate().get(CompletedReport.class,
                    identifier.getKeyValue());
            return completedReport;
        } catch (DataAccessException e) {
            throw new DAOException("Failed to get ReportSetup by id "
                + identifier.getKeyValueAsString(), e);
        }
    }

    /* (non-Javadoc)
     * @see gov.va.med.esr.common.persistent.report.ReportDAO#getSimpleCompletedReport(gov.va.med.fw.model.EntityKey)
     */
    public SimpleCompletedReport getSimpleCompletedReport(EntityKey identifier)
    throws DAOException {
        Validate.notNull(identifier, 
            "SimpleCompletedReport identifier can not be null.");
        Validate.notNull(identifier.getKeyValue(), 
            "SimpleCompletedReport identifier key can not be null.");

        try {
            // Loads the SimpleCompletedReport mapping, the same class the completed-report search
            // queries, rather than CompletedReport.
            SimpleCompletedReport simpleCompletedReport = 
                (SimpleCompletedReport) getHibernateTemplate().
                    get(SimpleCompletedReport.class, 
                        identifier.getKeyValue());
            return simpleCompletedReport;
        } catch (DataAccessException e) {
            throw new DAOException("Failed to get SimpleCompletedReport by id "
                + identifier.getKeyValueAsString(), e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.report.ReportDAO#saveCompletedReport(gov.va.med.esr.common
     * .model.report.CompletedReport)
     */
    public void saveCompletedReport(CompletedReport completedReport) throws DAOException {
        super.saveObject(completedReport);
    }

    /* (non-Javadoc)
     * @see gov.va.med.esr.common.persistent.report.ReportDAO#searchCompletedReports(gov.va.med.esr.service.CompletedReportsSearchQueryInfo)
     */
    public List searchCompletedReports(final CompletedReportsSearchQueryInfo searchCriteriaInfo) 
        throws DAOException, MaxRecordsExceededException {
        Map contextData = new HashMap();
        // This key string must match the one read back inside execute, or the callback gets null
        // and fails when it builds the criteria.
        contextData.put("cmpRptSearchCriteriaInfo", searchCriteriaInfo);

        AbstractDAOAction callback = new AbstractDAOAction(contextData) {
            public Object execute(Session session) throws DAOException {
                CompletedReportsSearchQueryInfo targetQueryInfo =
                    (CompletedReportsSearchQueryInfo) getContextData().get("cmpRptSearchCriteriaInfo");
                
                // Count and data criteria are two separate objects built from fresh base criteria.
                // Setting the row-count projection changes what a Criteria returns, so if one
                // object were shared, the data query would return a count.
                Criteria countCriteria = getSearchSelectCountCriteria(session, targetQueryInfo);
                Criteria dataCriteria = getSearchSelectDataCriteria(session, targetQueryInfo);

                PaginatedQueryExecutor queryExecutor =
                    new PaginatedQueryExecutor(countCriteria, dataCriteria, targetQueryInfo, false);

                try {
                    List results = queryExecutor.executeQuery();
                    return results;
                } catch (MaxRecordsExceededException e) {
                    // execute declares only DAOException, so the record-limit exception is carried
                    // out wrapped in one and recovered after executeFind.
                    throw new DAOException("max records exceeded", e);
                }
            }
        };

        try {
            return (List) executeFind(callback);
        } catch (HibernateSystemException e) {
            // The outer catch expects the failure to arrive wrapped in a HibernateSystemException
            // and walks its cause chain for a MaxRecordsExceededException. If one is found, it is
            // rethrown as itself so callers can tell the size limit from other failures; otherwise
            // the original exception propagates.
            MaxRecordsExceededException rootCause =
                (MaxRecordsExceededException) getRootExceptionOfType(e,
                    MaxRecordsExceededException.class);
            if (rootCause != null) {
                throw rootCause;
            } else
                throw e;
        }
    }

    /**
     * Count query: the base filters plus a row-count projection, so it yields one number instead
     * of entities.
     */
    private Criteria getSearchSelectCountCriteria(Session session,
        CompletedReportsSearchQueryInfo targetQueryInfo) {
        Criteria criteria = buildBaseCriteria(session, targetQueryInfo);
        criteria.setProjection(Projections.rowCount());
        return criteria;
    }

    /**
     * Data query: the same filters with no projection, so it yields SimpleCompletedReport
     * entities.
     */
    private Criteria getSearchSelectDataCriteria(Session session,
        CompletedReportsSearchQueryInfo targetQueryInfo) {
        Criteria criteria = buildBaseCriteria(session, targetQueryInfo);
        return criteria;
    }

    /**
     * Builds unprojected criteria over SimpleCompletedReport and adds one restriction for each
     * non-null field of the search info. All restrictions are ANDed, so when every field is null
     * the criteria match all rows.
     */
    private Criteria buildBaseCriteria(Session session,
        CompletedReportsSearchQueryInfo targetQueryInfo) {
        Criteria criteria = session.createCriteria(SimpleCompletedReport.class);
        if (targetQueryInfo.getReportType() != null) {
            // The nested createCriteria calls join through standardReport and then its type, and
            // the identifier restriction applies to the type entity.
            criteria.createCriteria("standardReport").createCriteria("type").add(
                Restrictions.eq("identifier", targetQueryInfo.getReportType().getIdentifier()));
        }
        
        if (targetQueryInfo.getStandardReport() != null) {
            // The standard report is matched through the association's identifier path on the root
            // criteria, not through another join.
            Property stdRptId = Property.forName("standardReport.identifier");
            criteria.add(stdRptId.eq(targetQueryInfo.getStandardReport().getIdentifier()));
        }
        
        if (targetQueryInfo.getReportExportedType() != null) {
            criteria.createCriteria("fileType").add(
                Restrictions.eq("identifier", targetQueryInfo.getReportExportedType().getIdentifier()));
        }
        
        // Both date bounds are inclusive, and either can be given alone to leave the range open on
        // one side.
        if (targetQueryInfo.getDateFrom() != null) {
            criteria.add(Restrictions
                .ge("completedDate", targetQueryInfo.getDateFrom()));
        }
        
        if (targetQueryInfo.getDateTo() != null) {
            criteria.add(Restrictions
                .le("completedDate", targetQueryInfo.getDateTo()));
        }
        
        if (targetQueryInfo.getReportParameters() != null) {
            // The text is wrapped in wildcards for a case-insensitive contains match, so "abc"
            // becomes %abc% and matches "xABCy". Any % or _ in the input is not escaped and also
            // acts as a wildcard.
            criteria.add(Restrictions
                .ilike("reportParameterText", "%" + targetQueryInfo.getReportParameters() + "%"));
        }
        
        if (targetQueryInfo.getReportStatus() != null) {
            // Status is expressed through inactivatedDate: active means null and inactive means
            // set. A status whose code matches neither adds no restriction.
            if (targetQueryInfo.getReportStatus().getCode().equals(ReportStatus.ACTIVE.getCode())) {
                criteria.add(Restrictions.isNull("inactivatedDate"));
            } else if (targetQueryInfo.getReportStatus().getCode().equals(ReportStatus.INACTIVE.getCode())) {
                criteria.add(Restrictions.isNotNull("inactivatedDate"));
            }
        }
        
        if (targetQueryInfo.getInactivatedDate() != null) {
            // The lower bound is inclusive and the upper bound exclusive. A value at the start of
            // a day therefore selects exactly that calendar day, and a row stamped at the next
            // midnight belongs to the next day's search.
            criteria.add(Restrictions
                .ge("inactivatedDate", targetQueryInfo.getInactivatedDate()));
            
            // inactivated before the start of the following day
            criteria.add(Restrictions
                .lt("inactivatedDate",
                    DateUtils.getAddedDate(
                        Calendar.DAY_OF_MONTH, 
                        1,
                        DateUtils.createCalendar(targetQueryInfo.getInactivatedDate()))));
        }
        
        return criteria;
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.esr.common.persistent.report.ReportDAO#searchScheduledReports(gov.va.med.esr.service.ReportFilterSearchQueryInfo)
     */
    public List searchScheduledReports(final ReportFilterSearchQueryInfo searchCriteriaInfo) 
        throws DAOException, MaxRecordsExceededException {
        Map contextData = new HashMap();
        // Same callback pattern as searchCompletedReports, with its own context key that must
        // match the read inside execute.
        contextData.put("schRptSearchCriteriaInfo", searchCriteriaInfo);

        AbstractDAOAction callback = new AbstractDAOAction(contextData) {
            public Object execute(Session session) throws DAOException {
                ReportFilterSearchQueryInfo targetQueryInfo =
                    (ReportFilterSearchQueryInfo) getContextData().get("schRptSearchCriteriaInfo");
                
                // Overload resolution on ReportFilterSearchQueryInfo picks the ReportSetupLite
                // builders below, not the completed-report ones.
                Criteria countCriteria = getSearchSelectCountCriteria(session, targetQueryInfo);
                Criteria dataCriteria = getSearchSelectDataCriteria(session, targetQueryInfo);

                PaginatedQueryExecutor queryExecutor =
                    new PaginatedQueryExecutor(countCriteria, dataCriteria, targetQueryInfo, false);

                try {
                    List results = queryExecutor.executeQuery();
                    return results;
                } catch (MaxRecordsExceededException e) {
                    throw new DAOException("max records exceeded", e);
                }
            }
        };

        try {
            return (List) executeFind(callback);
        } catch (HibernateSystemException e) {
            // Unwraps the record-limit exception the same way as searchCompletedReports, and
            // rethrows anything else unchanged.
            MaxRecordsExceededException rootCause =
                (MaxRecordsExceededException) getRootExceptionOfType(e,
                    MaxRecordsExceededException.class);
            if (rootCause != null) {
                throw rootCause;
            } else
                throw e;
        }
    }

    /**
     * Row-count version of the scheduled-report search; it uses the same filters as the data
     * criteria.
     */
    private Criteria getSearchSelectCountCriteria(Session session,
        ReportFilterSearchQueryInfo targetQueryInfo) {
        Criteria criteria = buildBaseCriteria(session, targetQueryInfo);
        criteria.setProjection(Projections.rowCount());
        return criteria;
    }

    private Criteria getSearchSelectDataCriteria(Session session,
        ReportFilterSearchQueryInfo targetQueryInfo) {
        Criteria criteria = buildBaseCriteria(session, targetQueryInfo);
        return criteria;
    }

    private Criteria buildBaseCriteria(Session session,
        ReportFilterSearchQueryInfo targetQueryInfo) {
        // Scheduled searches query ReportSetupLite, which reaches the standard report through
        // "report" rather than "standardReport". Only report type, standard report and export type
        // are applied, so when all three are null every setup matches.
        Criteria criteria = session.createCriteria(ReportSetupLite.class);
        if (targetQueryInfo.getReportType() != null) {
            criteria.createCriteria("report").createCriteria("type").add(
                Restrictions.eq("identifier", targetQueryInfo.getReportType().getIdentifier()));
        }
        
        if (targetQueryInfo.getStandardReport() != null) {
            Property stdRptId = Property.forName("report.identifier");
            criteria.add(stdRptId.eq(targetQueryInfo.getStandardReport().getIdentifier()));
        }
        
        if (targetQueryInfo.getReportExportedType() != null) {
            criteria.createCriteria("fileType").add(
                Restrictions.eq("identifier", targetQueryInfo.getReportExportedType().getIdentifier()));
        }
        
        return criteria;
    }   

    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.report.ReportDAO#deleteCompletedReport(gov.va.med.fw.model
     * .EntityKey)
     */
    public void deleteCompletedReport(EntityKey identifier) throws DAOException {
        // Same precondition checks as deleteReportSetup; the deletion itself is left to the
        // inherited removeObject.
        Validate.notNull(identifier, "CompletedReport identifier can not be null.");
        Validate.notNull(identifier.getKeyValue(),
            "CompletedReport identifier key can not be null.");

        super.removeObject(identifier);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.report.ReportDAO#getDistinctStandardReports()
     */
    public List getDistinctStandardReports() throws DAOException {
        try {
            // Runs the named query with no parameters and returns its rows as given.
            return getHibernateTemplate().findByNamedQuery(QUERY_GET_DISTINCT_STANDARD_REPORTS_FROM_COMPLETED_REPORTS);        
        } catch (DataAccessException e) {
            throw new DAOException(
                "Failed to get distinct standard reports from complated reports", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.report.ReportDAO#getDistinctReportExportTypes()
     */
    public List getDistinctReportExportTypes()
        throws DAOException {
        try {
            // Runs the named query with no parameters and returns the export types as given.
            return getHibernateTemplate().findByNamedQuery(QUERY_GET_DISTINCT_EXPORT_TYPES_FROM_COMPLETED_REPORTS);        
        } catch (DataAccessException e) {
            throw new DAOException(
                "Failed to get distinct report export types from complated reports", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.report.ReportDAO#getActiveInactiveReportsCount()
     */
    public Map getActiveInactiveReportsCount()
        throws DAOException {
        Map counts = new HashMap();
        try {
            // The named query is read as returning an Object[] per row, and only the first row is
            // used.
            List list = getHibernateTemplate().findByNamedQuery(QUERY_GET_ACTIVE_INACTIVE_COMPLETED_REPORTS_COUNT);
            // A null or empty list leaves obj null, so the map comes back empty rather than
            // holding zeros.
            Object[] obj = (list != null && list.size() > 0)?(Object[]) list.get(0):null;
            if (obj != null && obj.length > 0) {
                // Position 0 becomes the active count and position 1 the inactive count. For a row
                // [5, 2] the map holds activeReportsCount=5 and inactiveReportsCount=2, and a
                // one-element row yields only the active key.
                counts.put("activeReportsCount", obj[0]);
            }
            if (obj != null && obj.length > 1) {
                counts.put("inactiveReportsCount", obj[1]);
            }
            return counts;        
        } catch (DataAccessException e) {
            throw new DAOException(
                "Failed to get active and inactive report counts from complated reports", e);
        }
    }
}
