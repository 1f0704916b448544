package gov.va.med.esr.common.report.data;

import gov.va.med.esr.common.model.report.ReportParameterSet;
import gov.va.med.esr.common.model.report.ReportSetup;
import gov.va.med.fw.report.data.QueryCriteria;
import gov.va.med.fw.security.UserPrincipal;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The criteria of a standard report: the report setup (report and parameters) and the user it runs
 * for, and the criteria the report shows, which are also handed to the report as its resource
 * mapping (name to value).
 */
public class StandardReportCriteria extends QueryCriteria {

    private static final long serialVersionUID = -1186519305628427015L;

    /**
     * Values have mixed types (String, Date, Integer), keyed by criterion name. Later puts to the
     * same key overwrite earlier ones.
     */
    private final Map criteria = new HashMap();
    private ReportSetup reportSetup;
    private UserPrincipal reportUser;

    public void addCriterion(String name, String value) {
        criteria.put(name, value);
    }

    /**
     * @return the criteria by name: those added, and the dates, income years, file type and user
     *         set
     */
    public Map getCriteria() {
        return criteria;
    }

    public ReportSetup getReportSetup() {
        return reportSetup;
    }

    /**
     * Sets the setup, and its period (from, to and as-of dates, income years, period type) as criteria.
     */
    public void setReportSetup(ReportSetup reportSetup) {
        this.reportSetup = reportSetup;
        // A null setup, or a setup with no parameter set, changes no criteria. Criteria from an
        // earlier setup are not removed.
        ReportParameterSet parameters = (reportSetup == null) ? null : reportSetup.getParameterSet();
        if (parameters != null) {
            // Parameters that are not set keep whatever value is already under their key. A Date
            // set by setStartDate before this call survives a null from date.
            putIfSet("startDate", parameters.getFromDate());
            putIfSet("endDate", parameters.getToDate());
            putIfSet("asOfDate", parameters.getAsOfDate());
            putIfSet("incomeYear", parameters.getBeginIncomeYear());
            putIfSet("endIncomeYear", parameters.getEndIncomeYear());
            if (parameters.getReportPeriod() != null && parameters.getReportPeriod().getType() != null) {
                // The report shows the period type's description, not the type itself.
                criteria.put("reportPeriod", parameters.getReportPeriod().getType().getDescription());
            }
        }
    }

    private void putIfSet(String name, Object value) {
        if (value != null) {
            criteria.put(name, value);
        }
    }

    public UserPrincipal getReportUser() {
        return reportUser;
    }

    public void setReportUser(UserPrincipal reportUser) {
        this.reportUser = reportUser;
        // A null user stores a null name rather than removing the key.
        criteria.put("reportUser", reportUser == null ? null : reportUser.getName());
    }

    public void setStartDate(Date startDate) {
        // Unlike putIfSet, a null here overwrites the value with null. Whichever of this and
        // setReportSetup runs last wins.
        criteria.put("startDate", startDate);
    }

    public void setEndDate(Date endDate) {
        criteria.put("endDate", endDate);
    }

    public void setIncomeYear(Integer incomeYear) {
        criteria.put("incomeYear", incomeYear);
    }

    public void setEndIncomeYear(Integer endIncomeYear) {
        criteria.put("endIncomeYear", endIncomeYear);
    }

    public void setFileType(String fileType) {
        criteria.put("fileType", fileType);
    }

    public String toString() {
        // The output is the class name followed by the map, for example
        // "...StandardReportCriteria{fileName=Main File}".
        return getClass().getName() + criteria;
    }
}
