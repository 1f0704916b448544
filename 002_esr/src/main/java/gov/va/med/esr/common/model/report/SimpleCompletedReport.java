/*
 * Records one finished report run as five independent fields with plain getters and setters: the
 * standard report, the user, the export file type and two dates. Nothing here links the fields or
 * checks them against each other.
 */
package gov.va.med.esr.common.model.report;

import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.esr.common.model.security.ESRUserPrincipal;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.report.ReportExportedType;

import java.util.Date;

/**
 * A report that has run: which, for whom, the file type, when it completed and when it was
 * inactivated.
 */
public class SimpleCompletedReport extends AbstractKeyedEntity {

    private static final long serialVersionUID = -36760029633423947L;

    private StandardReport standardReport = null;
    /**
     * Held through the ESRUserPrincipal interface, so any implementation of it can be stored.
     */
    private ESRUserPrincipal user = null;
    private ReportExportedType fileType = null;
    /**
     * Both dates start null; the class requires neither to be set and does not require
     * completedDate to come before inactivatedDate.
     */
    private Date completedDate = null;
    private Date inactivatedDate = null;

    public StandardReport getStandardReport() {
        return standardReport;
    }

    public void setStandardReport(StandardReport standardReport) {
        this.standardReport = standardReport;
    }

    public ESRUserPrincipal getUser() {
        return user;
    }

    public void setUser(ESRUserPrincipal user) {
        this.user = user;
    }

    public ReportExportedType getFileType() {
        return fileType;
    }

    public void setFileType(ReportExportedType fileType) {
        this.fileType = fileType;
    }

    public Date getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(Date completedDate) {
        this.completedDate = completedDate;
    }

    public Date getInactivatedDate() {
        return inactivatedDate;
    }

    public void setInactivatedDate(Date inactivatedDate) {
        this.inactivatedDate = inactivatedDate;
    }
}
