/*
 * Struts dispatch actions shared by the report list screens, with the subclass naming the table id
 * and value-list adapter. displayReportData builds the paged list and, when no filter criteria are
 * set, rebuilds the filter drop-down lists from the cached results into the session. applyFilter
 * validates the form and either shows the errors or goes through refreshData, as resetFilter does.
 * refreshData drops the cached results and forwards to "displayUpdatedData". Info and error
 * message keys are kept in the session by placeMessagesInSession until the next displayReportData
 * reads and clears them.
 */
package gov.va.med.esr.ui.report.action;

import gov.va.med.esr.common.model.lookup.ReportType;
import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.esr.common.model.report.ReportSetupLite;
import gov.va.med.esr.common.model.report.SimpleCompletedReport;
import gov.va.med.esr.service.UnknownLookupCodeException;
import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.fw.report.ReportExportedType;
import gov.va.med.fw.ui.struts.ValueListActionUtils;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.mlw.vlh.ValueList;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public abstract class ReportFilterAction extends ReportAction {

    /**
     * Key for the cached results in the session and the value list's table; it must be the same on
     * every call so the display, filter and refresh steps share one cache.
     */
    public abstract String getTableId();

    /**
     * Name of the adapter that ValueListActionUtils uses to build the rows for this table.
     */
    public abstract String getValueListAdapter();

    public ActionForward displayReportData(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        ReportFilterForm filterForm = (ReportFilterForm) actionForm;
        // A normal display hides the filter panel, and filterApplied mirrors whether the form
        // currently holds any criteria.
        filterForm.setDisplayFilter(false);
        filterForm.setFilterApplied(filterForm.getContainsFilterCriteria());

        ValueList vlh = ValueListActionUtils.getValueList(actionForm, request, getTableId(), getValueListAdapter());
        ValueListActionUtils.setValueList(request, vlh, "vlhlist");

        // Drop-down choices are rebuilt only from unfiltered results, so applying a filter does
        // not shrink them; this runs after getValueList so the cache for this table is already
        // filled.
        if (!filterForm.getContainsFilterCriteria()) {
            List reportList = ValueListActionUtils.getCachedResults(request.getSession(), this.getTableId());

            cacheReportFilters(reportList, request);
        }

        // Shows and then clears any message key left in the session by refreshData.
        processMessagesInSession(request);

        return mapping.findForward("displayData");
    }

    public ActionForward applyFilter(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        ReportFilterForm filterForm = (ReportFilterForm) actionForm;

        // On invalid input the current rows are redisplayed only if a cache exists, and the filter
        // panel stays open so the user can correct the fields shown with errors.
        if (!validateFilter(request, filterForm)) {
            if (ValueListActionUtils.isCachedResults(request.getSession(), getTableId())) {
                ValueList vlh = ValueListActionUtils.getValueList(actionForm, request, getTableId(), getValueListAdapter());
                ValueListActionUtils.setValueList(request, vlh, "vlhlist");
            }
            filterForm.setDisplayFilter(true);
            return mapping.findForward("displayData");
        }

        // A valid filter goes through refreshData, which clears the cache so the next display is
        // not served from results of the old criteria.
        return refreshData(mapping, actionForm, request, response);
    }

    public ActionForward resetFilter(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        ReportFilterForm filterForm = (ReportFilterForm) actionForm;

        // After the criteria are cleared, the next display has none, so it also rebuilds the
        // drop-down lists from the full results.
        filterForm.resetFilter();

        return refreshData(mapping, actionForm, request, response);
    }

    public ActionForward refreshData(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        //remove any cached results for this table
        ValueListActionUtils.clearCachedResults(request.getSession(), getTableId());

        // Message keys come from a request parameter or attribute and are copied to the session,
        // because the display happens on the later "displayUpdatedData" step.
        placeMessagesInSession(request);

        return mapping.findForward("displayUpdatedData");
    }

    /**
     * A null key is skipped, so any message already in the session for that kind is left as it
     * was.
     */
    protected void placeMessagesInSession(HttpServletRequest request) {

        String infoMessageBundleKey = getValueFromParamOrAtttributeKey(request, "infoMessage");
        if (infoMessageBundleKey != null) {
            setMessageInSession(request.getSession(), infoMessageBundleKey, false);
        }

        String errorMessageBundleKey = getValueFromParamOrAtttributeKey(request, "errorMessage");
        if (errorMessageBundleKey != null) {
            setMessageInSession(request.getSession(), errorMessageBundleKey, true);
        }
    }

    /**
     * Both message kinds are read and set to null, so each message is shown once; an empty session
     * yields null keys for processMessage.
     */
    protected void processMessagesInSession(HttpServletRequest request) {

        String infoMessageBundleKey = getMessageFromSession(request.getSession(), false);
        setMessageInSession(request.getSession(), null, false);
        processMessage(request, "infoMessage", infoMessageBundleKey);

        String errorMessageBundleKey = getMessageFromSession(request.getSession(), true);
        processMessage(request, "errorMessage", errorMessageBundleKey);
        setMessageInSession(request.getSession(), null, true);
    }

    /**
     * Four maps remove duplicates: ids, report types and file types by code, titles by
     * description, with a later entry replacing an earlier one. For example, two completed runs of
     * the report with code "X" give a single "X" entry. Reports with no standard report are
     * skipped, and an empty list stores four empty lists. Each list is sorted and stored in the
     * session under its own name.
     */
    protected void cacheReportFilters(List reportList, HttpServletRequest request) {

        Map reportTypeMap = new HashMap();
        Map reportIdMap = new HashMap();
        Map reportTitleMap = new HashMap();
        Map fileTypeMap = new HashMap();

        for (Iterator listIter = reportList.iterator(); listIter.hasNext();) {
            Object report = listIter.next();
            StandardReport standardReport = getStandardReport(report);

            if (standardReport != null) {
                // A title entry needs both a description and a code, so reports with a blank code
                // never appear in the title list.
                if (StringUtils.isNotEmpty(standardReport.getDescription())
                        && StringUtils.isNotEmpty(standardReport.getCode())) {
                    reportTitleMap.put(standardReport.getDescription(), standardReport);
                }

                if (StringUtils.isNotEmpty(standardReport.getCode())) {
                    reportIdMap.put(standardReport.getCode(), standardReport);
                }

                ReportType reportType = standardReport.getType();

                if (reportType != null
                        && StringUtils.isNotEmpty(reportType.getDescription())
                        && StringUtils.isNotEmpty(reportType.getCode())) {
                    reportTypeMap.put(reportType.getCode(), reportType);
                }

                ReportExportedType fileType = getReportExportedType(report);

                if (fileType != null
                        && StringUtils.isNotEmpty(fileType.getDescription())
                        && StringUtils.isNotEmpty(fileType.getCode())) {
                    fileTypeMap.put(fileType.getCode(), fileType);
                }
            }
        }

        List reportTypeList = new ArrayList(reportTypeMap.values());
        List reportIdList = new ArrayList(reportIdMap.values());
        List reportTitleList = new ArrayList(reportTitleMap.values());
        List fileTypeList = new ArrayList(fileTypeMap.values());

        Collections.sort(reportTitleList, StandardReport.getNameComparator());
        request.getSession().setAttribute("reportTitleList", reportTitleList);

        Collections.sort(reportIdList, StandardReport.getCodeComparator());
        request.getSession().setAttribute("reportIdList", reportIdList);

        Collections.sort(reportTypeList, ReportType.getReportTypeNameComparator());
        request.getSession().setAttribute("reportTypeList", reportTypeList);

        Collections.sort(fileTypeList, ReportExportedType.getNameComparator());
        request.getSession().setAttribute("fileTypeList", fileTypeList);
    }

    /**
     * Only SimpleCompletedReport and ReportSetupLite are accepted; any other element of the cached
     * list throws IllegalArgumentException and aborts the display.
     */
    private StandardReport getStandardReport(Object report) {

        StandardReport standardReport = null;

        if (report instanceof SimpleCompletedReport) {
            standardReport = ((SimpleCompletedReport) report).getStandardReport();
        } else if (report instanceof ReportSetupLite) {
            standardReport = ((ReportSetupLite) report).getReport();
        } else {
            throw new IllegalArgumentException("Unable to get a standard report from object of type: " + report.getClass().getName());
        }

        return standardReport;
    }

    /**
     * Same type dispatch as getStandardReport, but returning the file type; the null it may return
     * is skipped by the caller.
     */
    private ReportExportedType getReportExportedType(Object report) {

        ReportExportedType reportExportedType = null;

        if (report instanceof SimpleCompletedReport) {
            reportExportedType = ((SimpleCompletedReport) report).getFileType();
        } else if (report instanceof ReportSetupLite) {
            reportExportedType = ((ReportSetupLite) report).getFileType();
        } else {
            throw new IllegalArgumentException("Unable to get a report exported type from object of type: " + report.getClass().getName());
        }

        return reportExportedType;
    }

    /**
     * Collects every error instead of stopping at the first, attaching each to a form field, and
     * returns false if any check failed.
     */
    protected boolean validateFilter(HttpServletRequest request, ReportFilterForm form) throws UnknownLookupCodeException, UnknownLookupTypeException {
        boolean valid = true;

        Date fromDate = null;
        Date toDate = null;

        //validate there is not a date filtering error
        if (StringUtils.isNotEmpty(form.getDateFrom())) {
            // An unparsable date adds "errors.date" under dateFilter and leaves that date null, so
            // the range check below is skipped for it.
            try {
                fromDate = DateUtils.getDate(form.getDateFrom());
            } catch (Exception e) {
                addActionMessageForField(request, new ActionMessage("errors.date", form.getDateFrom()), "dateFilter");
                valid = false;
            }
        }

        if (StringUtils.isNotEmpty(form.getDateTo())) {
            try {
                toDate = DateUtils.getDate(form.getDateTo());
            } catch (Exception e) {
                addActionMessageForField(request, new ActionMessage("errors.date", form.getDateTo()), "dateFilter");
                valid = false;
            }
        }

        // Equal dates pass; a from-date of 10 March with a to-date of 1 March fails, with the
        // to-date passed first to the message.
        if (fromDate != null && toDate != null && toDate.getTime() < fromDate.getTime()) {
            addActionMessageForField(request, new ActionMessage("errors.invalidStartEndDates", form.getDateTo(), form.getDateFrom()), "dateFilter");
            valid = false;
        }

        //validate report ID has the same value as the report title
        if (StringUtils.isNotEmpty(form.getReportId())
                && StringUtils.isNotEmpty(form.getReportTitle())
                && !form.getReportId().equals(form.getReportTitle())) {
            // Both fields hold report codes, as the lookup below uses the title value as a code,
            // so different values flag both fields.
            addActionMessageForField(request, "errors.report.reportIdAndTitleMustMatch", "reportId");
            addActionMessageForField(request, "errors.report.reportIdAndTitleMustMatch", "reportTitle");
            valid = false;
        } //validate report ID/title has the same type as the report type
        else {
            // The type check runs only when a report and a type are both chosen and the id/title
            // check above passed.
            if ((StringUtils.isNotEmpty(form.getReportId()) || StringUtils.isNotEmpty(form.getReportTitle()))
                    && StringUtils.isNotEmpty(form.getReportType())) {
                boolean reportIdSpecified = false;
                boolean reportTitleSpecified = false;
                String reportId = form.getReportId();

                if (StringUtils.isNotEmpty(form.getReportId())) {
                    reportIdSpecified = true;
                    reportId = form.getReportId();
                }

                if (StringUtils.isNotEmpty(form.getReportTitle())) {
                    reportTitleSpecified = true;
                    // The title value overrides the id, which is harmless because the branch above
                    // already required them to match when both are set.
                    reportId = form.getReportTitle();
                }

                // Lookup exceptions are not caught here and leave validateFilter through its
                // throws clause.
                StandardReport standardReport = getLookupService().getStandardReportByCode(reportId);

                ReportType reportType = standardReport.getType();
                // On a type mismatch every report field the user filled is flagged, along with
                // reportType.
                if (!reportType.getCode().equals(form.getReportType())) {
                    if (reportIdSpecified) {
                        addActionMessageForField(request, "errors.report.reportIdAndTypeMustMatch", "reportId");
                    }

                    if (reportTitleSpecified) {
                        addActionMessageForField(request, "errors.report.reportIdAndTypeMustMatch", "reportTitle");
                    }

                    addActionMessageForField(request, "errors.report.reportIdAndTypeMustMatch", "reportType");

                    valid = false;
                }
            }
        }

        return valid;
    }

    /**
     * Passing a null key stores null, which is how processMessagesInSession clears a message.
     */
    protected void setMessageInSession(HttpSession session, String messageBundleKey, boolean errorMessage) {
        session.setAttribute(
                errorMessage ? ERROR_MESSAGE_SESSION_KEY : INFO_MESSAGE_SESSION_KEY,
                messageBundleKey);
    }

    protected String getMessageFromSession(HttpSession session, boolean errorMessage) {
        return (String) session.getAttribute(errorMessage ? ERROR_MESSAGE_SESSION_KEY : INFO_MESSAGE_SESSION_KEY);
    }
}
