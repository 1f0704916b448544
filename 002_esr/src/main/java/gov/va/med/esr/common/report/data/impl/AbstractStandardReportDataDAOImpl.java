package gov.va.med.esr.common.report.data.impl;

import gov.va.med.esr.common.model.report.ReportParameterSet;
import gov.va.med.esr.common.report.data.StandardReportCriteria;
import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;
import gov.va.med.fw.report.ReportConfiguration;
import gov.va.med.fw.report.data.ReportDataException;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Supplies the data of a standard report from its named query (queryName): preDataRetrieval fills
 * the report's criteria from the report setup, buildQuery binds the query's parameters, and
 * getReportData runs both and returns the rows of the query.
 */
public abstract class AbstractStandardReportDataDAOImpl extends GenericDAOImpl {

    private static final long serialVersionUID = 1370417512207934115L;

    protected LookupService lookupService;

    private String queryName;

    /**
     * @return the rows of the report's query, its parameters bound from the report configuration
     */
    public List getReportData(final ReportConfiguration config) throws ReportDataException {
        // This runs before any session is used, so missing criteria fail before the query is
        // built.
        preDataRetrieval(config);
        try {
            // The query is built and listed inside one session action, so the query never outlives
            // its session.
            return (List) execute(new AbstractDAOAction() {
                public Object execute(Session session) throws DAOException {
                    try {
                        return buildQuery(config, session).list();
                    } catch (ReportDataException e) {
                        // The action may only throw DAOException, so a build failure is wrapped
                        // here and unwrapped into a ReportDataException below.
                        throw new DAOException("Failed to build the query of report " + config.getReportID(), e);
                    }
                }
            });
        } catch (DAOException e) {
            // Every failure reaches the caller as a ReportDataException.
            throw new ReportDataException(e);
        }
    }

    /**
     * Fills the criteria the report shows before its data is read; requires the criteria.
     */
    public void preDataRetrieval(ReportConfiguration config) throws ReportDataException {
        // Subclasses that fill more criteria depend on this check having passed.
        if (config.getQueryCriteria() == null) {
            throw new ReportDataException("Missing query criteria in report " + config.getReportID());
        }
    }

    /**
     * @return the report's query with its parameters bound
     */
    protected abstract Query buildQuery(ReportConfiguration config, Session session) throws ReportDataException;

    protected Query getNamedQuery(Session session) {
        // queryName must be set by configuration before a query is built.
        return session.getNamedQuery(queryName);
    }

    /**
     * @return the from date (isStart) or the to date of the report parameters; the to date
     *         defaults to now
     */
    protected Date getDate(ReportConfiguration config, boolean isStart) {
        // Parameters come only from a StandardReportCriteria that has a setup. Any other criteria
        // give a null from date and now as the to date.
        ReportParameterSet parameters = (config.getQueryCriteria() instanceof StandardReportCriteria
            && ((StandardReportCriteria) config.getQueryCriteria()).getReportSetup() != null)
            ? ((StandardReportCriteria) config.getQueryCriteria()).getReportSetup().getParameterSet() : null;
        if (isStart) {
            return (parameters == null) ? null : parameters.getFromDate();
        }
        // A missing to date is replaced by the current time on each call, so two calls may return
        // times that differ.
        return (parameters == null || parameters.getToDate() == null) ? new Date() : parameters.getToDate();
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }
}
