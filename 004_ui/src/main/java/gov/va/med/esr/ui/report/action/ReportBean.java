/*
 * A display wrapper around either a scheduled ReportSetup or a CompletedReport, used by the report
 * list views. The setup constructor fills the setup, parameter set and standard report, while the
 * completed constructor fills the completed report and standard report. The getters check for null
 * on whichever fields the chosen constructor left empty, and return "" or null instead of failing.
 */
package gov.va.med.esr.ui.report.action;

import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.esr.common.model.report.CompletedReport;
import gov.va.med.esr.common.model.report.ReportParameterSet;
import gov.va.med.esr.common.model.report.ReportSetup;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.fw.report.ReportExportedType;

import java.io.Serializable;

import org.apache.commons.lang.Validate;

/**
 * Represents a report to display.
 * 
 * Used for presentation purposes in the report UI
 * 
 */
public class ReportBean implements Serializable
{
	private static final long serialVersionUID = -1370346746640850300L;
	
	private ReportSetup reportSetup;
	private ReportParameterSet paramSet;
	private StandardReport stdReport;
	private CompletedReport completedReport;
	
	/**
	 * Constructor for scheduled, not-yet-completed reports
	 * @param reportSetup
	 */
	public ReportBean(ReportSetup reportSetup) {
		// A null argument raises IllegalArgumentException. A setup without a report still leaves
		// stdReport null, which the getters handle.
		Validate.notNull(reportSetup, "ReportSetup report cannot be null");
		this.reportSetup = reportSetup; 
		stdReport = this.reportSetup.getReport();
		paramSet = this.reportSetup.getParameterSet();		
	}
	
	/**
	 * Constructor for report that has been completed
	 * @param completedReport
	 */
	public ReportBean(CompletedReport completedReport) {
		Validate.notNull(completedReport, "CompletedReport report cannot be null");	
		this.completedReport = completedReport;
		stdReport = completedReport.getStandardReport();
	}

	public String getId() {
		// Always null for both kinds of report.
		return null;
	}
	
	public String getReportId() {
		return (stdReport != null) ? stdReport.getCode() : "";
	}
	
	public String getReportIdNoSpace(){
		// Whitespace and dashes are removed from the code, so a code written as "QM 10-A" becomes
		// "QM10A". A missing report gives "".
		return ReportActionHelper.getRemoveSpaceAndDash(getReportId());
	}
	
	public String getType() {
		return (stdReport != null && stdReport.getType() != null) ? stdReport.getType().getDescription(): "";
	}
	
	public String getName() {
		return (stdReport != null) ? stdReport.getDescription() : "";
	}
	
	/**
	 * The result is always today's date as MM/dd/yyyy; the setup is not consulted.
	 */
	public String getScheduledRunDate() {
		//pending reports run immediately, so return current date
		return DateUtils.format(DateUtils.getCurrentDate(), "MM/dd/yyyy");
	}
	
	public String getCompletedDate() {
		return DateUtils.format((completedReport != null) ? completedReport.getCompletedDate() : null,
				"MM/dd/yyyy");
	}
	
	public ReportExportedType getFileType() {
		// The parameter set's file type takes priority. A setup-based bean never has a
		// completedReport, so it returns null when its parameter set has none.
		ReportExportedType rpt = (paramSet != null) ? paramSet.getFileType() : null;
		if (rpt == null) {
			rpt = (completedReport != null) ? completedReport.getFileType() : null;
		}
		return rpt;
	}

}
