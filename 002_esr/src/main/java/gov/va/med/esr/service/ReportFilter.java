package gov.va.med.esr.service;

import java.io.Serializable;
import java.util.List;

/**
 * The choices offered when filtering the completed reports: the standard reports and export types
 * that completed reports have, and how many reports are active and inactive.
 */
public class ReportFilter implements Serializable {

    private static final long serialVersionUID = -8154927408011582467L;

    /**
     * Both lists start null, not empty, so check for null before iterating.
     */
    private List standardReports = null;
    private List reportFileTypes = null;
    /**
     * Counts start at 0, so a filter whose counts were never set shows no active or inactive
     * reports.
     */
    private int activeReportsCount = 0;
    private int inactiveReportsCount = 0;

    public List getStandardReports() {
        return standardReports;
    }

    public void setStandardReports(List standardReports) {
        this.standardReports = standardReports;
    }

    public List getReportFileTypes() {
        return reportFileTypes;
    }

    public void setReportFileTypes(List reportFileTypes) {
        this.reportFileTypes = reportFileTypes;
    }

    public int getActiveReportsCount() {
        return activeReportsCount;
    }

    public void setActiveReportsCount(int activeReportsCount) {
        this.activeReportsCount = activeReportsCount;
    }

    public int getInactiveReportsCount() {
        return inactiveReportsCount;
    }

    public void setInactiveReportsCount(int inactiveReportsCount) {
        this.inactiveReportsCount = inactiveReportsCount;
    }
}
