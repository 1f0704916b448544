/*
 * Scheduled Reports screen: the filter, paging and message handling come from ReportFilterAction,
 * with this class fixing the cache table id and adapter name and adding cancellation of one
 * scheduled report by its id.
 */
package gov.va.med.esr.ui.report.action;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.NoRecordFoundException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ScheduledReportsAction : The Struts Action class used to handle
 * requests pertaining to the Scheduled Reports screen.
 */
public class ScheduledReportsAction extends ReportFilterAction {

	public ScheduledReportsAction() {
		super();
	}



	public String getTableId() {
		return "schReportTableId";
	}
	

	public String getValueListAdapter() {
		return "schReportsValueListAdapter";
	}
	

	public ActionForward cancelScheduledReport(ActionMapping mapping,
			                                   ActionForm actionForm, 
			                                   HttpServletRequest request,
			                                   HttpServletResponse response) throws Exception {
		
		// The id comes from the request; a bad value surfaces only through the service, whose
		// NoRecordFoundException is handled below.
		String reportId = request.getParameter("cancelReportId");
    	
    	EntityKey key = CommonEntityKeyFactory.createReportSetupEntityKey(reportId);
    	try {
        	// The cancel is made on behalf of the logged-in user.
        	getStandardReportService().cancelScheduledReport(key, getLoggedInUser());
    	}
    	catch (NoRecordFoundException ex){
    		// An unknown id goes to its own forward instead of failing the request.
    		return mapping.findForward("displayScheduledReportsCancelledInvalidId");
    	}
    	
		return mapping.findForward("displayScheduledReportsCancelledMsg");
	}
		
	
}
