/*
 * Builds a session-held list of undeliverable-mail records one scanned barcode at a time, then
 * processes the ticked ones in a single service call. Each scan looks up the barcode through the
 * CommsLogService, rejects empty, unknown and already-listed codes, and appends the match as a
 * selected row. Before search and update act, the checkboxes posted by the page are applied to the
 * stored list by row index. display turns the list's selection flags back into a parallel list of
 * markers for the page. The list stays in the session until clear or a successful update replaces
 * it with an empty one.
 */
package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.common.model.comms.UndeliverableMailInfo;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.fw.ui.struts.ValueListActionUtils;
import gov.va.med.fw.ui.valuelist.DefaultSelectableResult;
import gov.va.med.fw.ui.valuelist.SelectableResult;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * UndeliverableMailBarcodeScanningAction
 *
 */
public class UndeliverableMailBarcodeScanningAction extends UndeliverableMailAction
{
    /**
     * Session attribute under which the scanned rows, a List of SelectableResult wrapping
     * UndeliverableMailInfo, persist between requests.
     */
    public static final String SCANNED_RESULTS_SESSION_KEY = "undeliverableMailScannedResultsSessionKey";
    /**
     * Request attribute holding one entry per row, "checked" or empty, in the same order as the
     * session list.
     */
    public static final String SELECTED_REQUEST_ATTRIBUTE_KEY = "selected";

    public ActionForward display(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // Example: three rows whose flags are true, false, true yield the list "checked", "",
        // "checked".
        List selectedItems = new ArrayList();
        
        List results = getResultsFromSession(request.getSession());
        for (int i = 0; i < results.size(); i++)
        {
            SelectableResult selectableResult = (SelectableResult)results.get(i);
            selectedItems.add(selectableResult.isSelected() ? "checked" : "");
        }
        request.setAttribute(SELECTED_REQUEST_ATTRIBUTE_KEY, selectedItems);
        
        return mapping.findForward("display");
    }

    public ActionForward search(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // Checkbox state from the posted page is saved first, so ticks changed before this scan
        // are kept even when the scan is rejected below.
        updateSelectedItems(request);

        UndeliverableMailBarcodeScanningForm form = getUndeliverableMailBarcodeScanningForm(actionForm);
        String barCode = form.getBarcode();
        if (StringUtils.isEmpty(barCode))
        {
            addActionMessage(request, new ActionMessage("message.comms.barcodeRequired"));
            return display(mapping, actionForm, request, response);
        }
        
        // The trimmed code is used both for the lookup and for the duplicate comparison, so
        // surrounding spaces do not make a repeated code look new.
        barCode = barCode.trim();
        
        CommsLogService commsLogService = getCommsLogService();
        UndeliverableMailInfo mailInfo = commsLogService.findUndeliverableMailByBarcode(barCode);
        if (mailInfo == null)
        {
            addActionMessage(request, new ActionMessage("message.comms.barcodeNotFound"));
            return display(mapping, actionForm, request, response);
        }

        // The duplicate check compares against the barcode of each listed entry's comms log entry;
        // a match leaves the list unchanged.
        List results = getResultsFromSession(request.getSession());
        Iterator iterator = results.iterator();
        while (iterator.hasNext())
        {
            SelectableResult selectableResult = (SelectableResult)iterator.next();
            if (barCode.equals(
                    ((UndeliverableMailInfo)selectableResult.getResult()).getCommsLogEntry().getBarcode()))
            {
                addActionMessage(request, new ActionMessage("message.comms.duplicateBarcode"));
                return display(mapping, actionForm, request, response);
            }
        }
        // ok to add to list.
        SelectableResult selectableResult = new DefaultSelectableResult();
        // New rows start selected, so a freshly scanned item is included in the next update unless
        // it is unticked.
        selectableResult.setResult(mailInfo);
        selectableResult.setSelected(true);
        results.add(selectableResult);
        
        // Clearing the barcode empties the input for the next scan; after a rejected scan it stays
        // filled.
        form.setBarcode(null);

        return display(mapping, actionForm, request, response);
    }

    public ActionForward reset(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // Clear the table.
        setResultsInSession(request.getSession(), new ArrayList());
        
        return display(mapping, actionForm, request, response);
    }

    public ActionForward update(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // Selection is applied before filtering, so only rows ticked on the submitted page are
        // processed.
        updateSelectedItems(request);
        List selectedResults = ValueListActionUtils.getSelectableResults(
                getResultsFromSession(request.getSession()), new Boolean(true));
        if ((selectedResults == null) || (selectedResults.size() == 0))
        {
            addActionMessage(request, new ActionMessage("message.comms.noResultsSelected"));
            return display(mapping, actionForm, request, response);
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

        // All chosen entries go to the service in one call; afterwards reset empties the list so
        // processed items cannot be submitted a second time.
        getCommsLogService().processUndeliverableMail(commsLogEntryList);

        addInformationMessage(request, "message.comms.successfulStatusUpdate");

        return reset(mapping, actionForm, request, response);
    }

    /**
     * Posted values are row indexes into the session list, and each row becomes selected only if
     * its index was posted, so an absent parameter deselects every row. Example: values 0 and 2 on
     * a three-row list select rows 0 and 2 and clear row 1. A value that is not an integer makes
     * new Integer throw NumberFormatException.
     */
    protected void updateSelectedItems(HttpServletRequest request)
    {
        List results = getResultsFromSession(request.getSession());
        String[] selectedItems = request.getParameterValues("selected");
        Map selectedItemMap = new HashMap();
        if (selectedItems != null)
        {
            for (int i = 0; i < selectedItems.length; i++)
            {
                String selectedItemIndex = selectedItems[i];
                selectedItemMap.put(new Integer(selectedItemIndex), "true");
            }
        }
        for (int i = 0; i < results.size(); i++)
        {
            SelectableResult selectableResult = (SelectableResult)results.get(i);
            selectableResult.setSelected(selectedItemMap.get(new Integer(i)) != null);
        }
    }
    
    protected void setResultsInSession(HttpSession session, List results)
    {
        session.setAttribute(SCANNED_RESULTS_SESSION_KEY, results);
    }

    /**
     * Creates and stores an empty list on first use, so callers can always add to the returned
     * list and the change stays in the session's list object.
     */
    protected List getResultsFromSession(HttpSession session)
    {
        List results = (List)session.getAttribute(SCANNED_RESULTS_SESSION_KEY);
        if (results == null)
        {
            results = new ArrayList();
            setResultsInSession(session, results);
        }
        return results;
    }

    /**
     * Maps button resource keys to the handler names above; the clear button runs reset.
     */
    protected Map getKeyMethodMap()
    {
        Map map = new HashMap();

        map.put("button.display", "display");
        map.put("button.search", "search");
        map.put("button.update", "update");
        map.put("button.clear", "reset");

        return map;
    }
}
