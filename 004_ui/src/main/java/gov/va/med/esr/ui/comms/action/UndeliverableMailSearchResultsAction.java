/*
 * Processes rows ticked in the undeliverable-mail search results table. update first confirms the
 * search table is still cached, then rebuilds the value list from the submitted form. It collects
 * the comms log entry of each selected row and passes them all to the CommsLogService in one call.
 * Failures are reported by storing an error key in the session and returning to the previous
 * screen, where the search action shows it.
 */
package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.common.model.comms.UndeliverableMailInfo;
import gov.va.med.fw.ui.struts.ValueListActionUtils;
import gov.va.med.fw.ui.valuelist.SelectableResult;

import java.util.ArrayList;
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

/**
 * UndeliverableMailSearchResultsAction
 *
 */
public class UndeliverableMailSearchResultsAction extends UndeliverableMailAction
{
    public ActionForward display(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        return mapping.findForward("display");
    }

    public ActionForward cancel(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        return mapping.findForward("returnToPrevScreen");
    }

    public ActionForward update(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // If the cached table has been cleared, for example by the search page's display, the
        // selection cannot be read and the user is sent back with an error.
        if (!ValueListActionUtils.isCachedResults(request.getSession(),
                "undeliverableMailSearchTableId"))
        {
            setMessageInSession(request.getSession(), 
                    "message.comms.searchResultsNoLongerValid", true);
            return mapping.findForward("returnToPrevScreenError");
        }
        
        // Rebuilt from the submitted form before the selection is read from the session, and
        // stored under vlhlist for the page.
        ValueList valueList = ValueListActionUtils.getSelectableResultValuleList(
                actionForm, 
                request, 
                "undeliverableMailSearchTableId", 
                "undeliverableMailSearchAdapter",
                null);

        ValueListActionUtils.setValueList(request, valueList, "vlhlist");

        List selectedResults = ValueListActionUtils.getSelectableResultsFromSession(
                request, "undeliverableMailSearchTableId", new Boolean(true));
        // Having no selected rows counts as an error, and nothing is sent to the service.
        if ((selectedResults == null) || (selectedResults.size() == 0))
        {
            setMessageInSession(request.getSession(), "message.comms.noResultsSelected", true);
            return mapping.findForward("returnToPrevScreenError");
        }

        ArrayList commsLogEntryList = new ArrayList();
        
        Iterator iterator = selectedResults.iterator();
        while (iterator.hasNext())
        {
            SelectableResult selectableResult = (SelectableResult)iterator.next();
            UndeliverableMailInfo undeliverableMailInfo = 
                (UndeliverableMailInfo)selectableResult.getResult();
            commsLogEntryList.add(undeliverableMailInfo.getCommsLogEntry());
        }

        // All selected entries are processed in one call; success returns to the previous screen
        // through its success forward.
        getCommsLogService().processUndeliverableMail(commsLogEntryList);

        return mapping.findForward("returnToPrevScreenSuccessfulUpdate");
    }

    /**
     * Maps button resource keys to display, update and cancel.
     */
    protected Map getKeyMethodMap()
    {
        Map map = new HashMap();

        map.put("button.display", "display");
        map.put("button.update", "update");
        map.put("button.cancel", "cancel");

        return map;
    }
}
