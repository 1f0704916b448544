/*
 * Struts dispatch actions for the completed-reports page: showing the list, applying, resetting
 * and refreshing its filter, and deleting or inactivating one report. displayReportData puts the
 * value list in the request under "vlhlist". The first time it runs, and after each refresh or
 * reset, it also stores the filter dropdown lists in the session through cacheReportFilters. The
 * form's filterCached flag controls when that reload happens: refreshData and resetFilter clear
 * it, and cacheReportFilters sets it. applyFilter validates the criteria before any refresh and
 * redisplays on failure. The delete and inactivate actions build a key from a request parameter,
 * call the report service as the logged-in user and pick a forward based on the outcome.
 */
package gov.va.med.esr.ui.report.action;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.lookup.ReportType;
import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.esr.service.ReportFilter;
import gov.va.med.esr.service.ReportStatus;
import gov.va.med.esr.service.UnknownLookupCodeException;
import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.NoRecordFoundException;
import gov.va.med.fw.report.ReportException;
import gov.va.med.fw.report.ReportExportedType;
import gov.va.med.fw.ui.struts.ValueListActionUtils;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.ValueList;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * getTableId and getValueListAdapter supply the names passed to ValueListActionUtils both when
 * loading the list and when checking for cached results.
 */
public class CompletedReportsAction extends ReportFilterAction
{
	public CompletedReportsAction(){
	}
	
	public String getTableId()
	{
		return ReportConstants.CMP_REPORT_TABLE_ID;
	}

	public String getValueListAdapter()
	{
		return ReportConstants.CMP_REPORTS_VALUE_LIST_ADAPTER;
	}
	
	@Override
	public ActionForward displayReportData(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {
		CompletedReportsForm frm = (CompletedReportsForm)form;
		// displayFilter is cleared on a normal display; applyFilter sets it to true only when
		// validation fails. filterApplied follows whether the form holds any criteria.
		frm.setDisplayFilter(false);
		frm.setFilterApplied(frm.getContainsFilterCriteria());
		
		ValueList list = ValueListActionUtils.getValueList(form, request, getTableId(), getValueListAdapter());
		ValueListActionUtils.setValueList(request, list, "vlhlist");
		
		// The filter lists are fetched only while the form is not flagged as cached, so repeated
		// displays reuse the session lists until refreshData or resetFilter clears the flag.
		if (!frm.isFilterCached()) {
			cacheReportFilters(request, frm);			
		}
		
		this.processMessagesInSession(request);
		
		return mapping.findForward(ReportConstants.DISPLAY_DATA);
	}

	@Override
	public ActionForward applyFilter(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		CompletedReportsForm frm = (CompletedReportsForm)form;
		// A failed validation skips the refresh. If the session still holds results for this
		// table, they are put back under the same request name so the old list shows next to the
		// error messages. The filter is then left open.
		if (!validateFilter(request, frm)) {
			if (ValueListActionUtils.isCachedResults(request.getSession(), getTableId())) {
				//didn't clear list, so set it in the request for display & return that to the user.
				ValueList list = ValueListActionUtils.getValueList(form, request, getTableId(), getValueListAdapter());
				ValueListActionUtils.setValueList(request, list, "vlhlist");
			}
			frm.setDisplayFilter(true);
			return mapping.findForward(ReportConstants.DISPLAY_DATA);
		}
		return refreshData(mapping, form, request, response);
	}

	@Override
	public ActionForward refreshData(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		CompletedReportsForm frm = (CompletedReportsForm)form;
		// The flag is cleared before delegating so that the next displayReportData reloads the
		// dropdown lists and shows reports created or removed since the last load.
		frm.setFilterCached(false); //re-retrieve filters from the DB
		
		return super.refreshData(mapping, form, request, response);
	}

	public ActionForward deleteCompletedReport(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {		
		String reportId = request.getParameter(ReportConstants.DELETE_REPORT_ID);
		// isInactiveReport does not affect the delete itself; it only picks which success forward
		// follows.
		String isInactiveReport = request.getParameter(ReportConstants.IS_INACTIVE_REPORT);
		// The key is built from the raw parameter. Only NoRecordFoundException from the service
		// maps to the invalid-id forward, and any other exception propagates.
		EntityKey key = CommonEntityKeyFactory.createSimpleCompletedReportEntityKey(reportId);
		try {
			getStandardReportService().deleteCompletedReport(key, getLoggedInUser());
		}catch (NoRecordFoundException ex) {
			return mapping.findForward(ReportConstants.DISPLAY_COMPLETED_REPORTS_DELETE_INVALID_ID);
		}
		// Only the text "true" after trimming selects the inactive-report message. A missing
		// parameter, an empty one or any other value, such as "TRUE", selects the regular one.
		if (isInactiveReport != null && isInactiveReport.trim().equals("true"))
			return mapping.findForward(ReportConstants.DISPLAY_COMPLETED_INACTIVE_REPORTS_DELETE_MSG);
		else
			return mapping.findForward(ReportConstants.DISPLAY_COMPLETED_REPORTS_DELETE_MSG);		
	}
	
	public ActionForward inactivateCompletedReport(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String reportId = request.getParameter(ReportConstants.INACTIVE_REPORT_ID);
		EntityKey key = CommonEntityKeyFactory.createSimpleCompletedReportEntityKey(reportId);
		try {
			// A missing record and a ReportException each have their own forward, and only a call
			// that returns normally reaches the inactivated message.
			getStandardReportService().inactivateCompletedReport(key, getLoggedInUser());
		}catch (NoRecordFoundException ex) {
			return mapping.findForward(ReportConstants.DISPLAY_COMPLETED_REPORTS_INACTIVATE_INVALID_ID);
		}catch (ReportException rx) {
			return mapping.findForward(ReportConstants.DISPLAY_COMPLETED_REPORTS_INACTIVATION_INVALID);
		}
		return mapping.findForward(ReportConstants.DISPLAY_COMPLETED_REPORTS_INACTIVATED_MSG);		
	}

	/**
	 * Validate the filter.
	 * Adds error messages (if any) to the request.
	 * 
	 * @param request
	 * @param frm
	 * @return true if the filter is valid
	 */
	protected boolean validateFilter(HttpServletRequest request, CompletedReportsForm frm)
		throws UnknownLookupCodeException, UnknownLookupTypeException
	{
		// The parent's result is the starting value, so its messages stay and one invalid date
		// cannot turn a failed parent check into a pass.
		boolean allOk = super.validateFilter(request, frm);
		
		if (StringUtils.isNotEmpty(frm.getInactivatedDate())) {
			//is it valid
			try {
				// The parsed date is discarded; this is only a format check. Any exception counts
				// as invalid and adds errors.date, with the entered text, against the
				// reportArchivedDate field.
				DateUtils.getDate(frm.getInactivatedDate());
			} catch (Exception e) {
				addActionMessageForField(request, new ActionMessage("errors.date", frm.getInactivatedDate()), 
					ReportConstants.LABEL_REPORT_ARCHIVED_DATE);
				allOk = false;
			}
		}
		return allOk;
	}
	
	/**
	 * Cache the report filter properties (statuses, titles, ids, types and
	 * file types) in the session.
	 * 
	 * @param request
	 * @param frm
	 * @throws Exception
	 */
	protected void cacheReportFilters(HttpServletRequest request, CompletedReportsForm frm) throws Exception
	{	
		//retrieve the filter values once and mark the form as cached so they are not re-retrieved
		ReportFilter rf = getStandardReportService().getCompletedReportFilter();
		
        // statuses
		List statuses = new ArrayList();
		// A status option is offered only when at least one report has that status. With both
		// counts at zero, an empty list is still stored.
		if (rf.getActiveReportsCount() > 0) {
			statuses.add(getLookupCacheService().getByCodeFromCache(ReportStatus.class, ReportStatus.ACTIVE.getCode()));
		}
		if (rf.getInactiveReportsCount() > 0) {
			statuses.add(getLookupCacheService().getByCodeFromCache(ReportStatus.class, ReportStatus.INACTIVE.getCode()));
		}
        request.getSession().setAttribute(ReportConstants.REPORT_STATUS_LIST, statuses);
        
		// Keying by type code collapses reports that share a type into one option, with the last
		// report seen winning. Types missing a code or description are left out.
		Map<String, ReportType> reportTypeMap = new HashMap<String, ReportType>();
		ReportType reportType = null;

		// When the service returns no report list, the title, id, type and file type attributes
		// are not written and earlier session values stay. The form is still marked as cached.
		if (rf.getStandardReports() != null) {
			
			//for filter... only add the report types for the reports that can actually be selected
			for (Iterator iter = rf.getStandardReports().iterator(); iter.hasNext();) 
			{
				StandardReport stdReport = (StandardReport) iter.next();
				if (stdReport != null){
					reportType = stdReport.getType();
					if (reportType != null && StringUtils.isNotEmpty(reportType.getDescription())
						&& StringUtils.isNotEmpty(reportType.getCode())) {
						reportTypeMap.put(reportType.getCode(), reportType);
					}
				}				 
			}

			List reportTypes = new ArrayList(reportTypeMap.values());
			// The id and title lists are separate copies, so sorting one by code and the other by
			// name disturbs neither the other list nor the list held by rf.
			List<StandardReport> reportIds = new ArrayList<StandardReport>(rf.getStandardReports());
			List<StandardReport> reportTitles = new ArrayList<StandardReport>(rf.getStandardReports());
			List<ReportExportedType> fileTypes = rf.getReportFileTypes();
			
			//sort for re-use
			Collections.sort(reportTitles, StandardReport.getNameComparator());
			request.getSession().setAttribute(ReportConstants.REPORT_TITLE_LIST, reportTitles);
			Collections.sort(reportIds, StandardReport.getCodeComparator());
			request.getSession().setAttribute(ReportConstants.REPORT_ID_LIST, reportIds);
			Collections.sort(reportTypes, ReportType.getReportTypeNameComparator());
			request.getSession().setAttribute(ReportConstants.REPORT_TYPE_LIST, reportTypes);
			Collections.sort(fileTypes, ReportExportedType.getNameComparator());
			request.getSession().setAttribute(ReportConstants.FILE_TYPE_LIST, fileTypes);
		}		
		frm.setFilterCached(true);
	}
	
	@Override
	public ActionForward resetFilter(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		CompletedReportsForm frm = (CompletedReportsForm)form;
		// The criteria are cleared first, so the refresh that follows runs unfiltered and also
		// reloads the dropdown lists.
		frm.resetFilter();
		frm.setFilterCached(false); //re-retrieve filters from the DB
		return refreshData(mapping, form, request, response);
	}


}
