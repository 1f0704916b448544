/*
 * Drives the undeliverable-mail search form: display drops any cached result table, reset clears
 * the form first, and search validates the criteria and runs a paged value-list query. Messages
 * left in the session by other actions are moved onto the request at the start of each search and
 * then cleared, so each appears once. Searches with no match or too many matches return to the
 * form with a message. Otherwise the list is stored under vlhlist and the results page is shown.
 */
package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.common.model.lookup.Country;
import gov.va.med.esr.ui.common.action.AddressForm;
import gov.va.med.fw.ui.struts.ValueListActionUtils;
import gov.va.med.fw.ui.valuelist.MaxRecordsExceededValueListException;
import gov.va.med.fw.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * UndeliverableMailSearchAction
 *
 */
public class UndeliverableMailSearchAction extends UndeliverableMailAction
{
    /**
     * Also called by reset, so both paths drop the previous result table, and a later update on
     * the results page finds nothing cached and reports the results as no longer valid.
     */
    public ActionForward display(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // Clear the table.
        ValueListActionUtils.clearCachedResults(request.getSession(), "undeliverableMailSearchTableId");
        return mapping.findForward("display");
    }

    public ActionForward reset(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        UndeliverableMailSearchForm form = getUndeliverableMailSearchForm(actionForm);
        form.clear();
        return display(mapping, actionForm, request, response);
    }

    public ActionForward search(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        ActionForward forward = null;

        // Both the error and the informational session message are handled, each moved to the
        // request once.
        processMessage(request, true);
        processMessage(request, false);

        UndeliverableMailSearchForm form = getUndeliverableMailSearchForm(actionForm);

        removeUnapplicableAddressFields(form);

        // Only US addresses have their state checked; an invalid state returns to the form before
        // any query runs.
        if (Country.isUSAddress(form.getCountry())
                && !stateValid(form, AddressForm.class, "state", null, request))
        {
            return mapping.findForward("display");
        }

        try
        {
            // Builds the table from the form's criteria with the named adapter, caching it under
            // the table id that the results action checks later.
            ValueList valueList = ValueListActionUtils.getValueList(form, 
                    request,
                    "undeliverableMailSearchTableId",
                    "undeliverableMailSearchAdapter");
            ValueListInfo info = valueList.getValueListInfo();
            // Zero total entries shows the no-result message on the form instead of an empty
            // results page.
            if (info.getTotalNumberOfEntries() == 0)
            {
                addActionMessage(request, new ActionMessage("errors.search.noresult"));
                forward = mapping.findForward("display");
            }
            else
            {
                ValueListActionUtils.setValueList(request, valueList, "vlhlist");
                forward = mapping.findForward("displayUndeliverableMailSearchResults");
            }
        }
        catch (MaxRecordsExceededValueListException ex)
        {
            // Reports the total found and the configured limit, for example 1200 found against a
            // limit of 1000.
            addActionMessage(request, new ActionMessage("errors.max.records.exceeded",
                new Integer(ex.getTotalRecords()), new Integer(ex.getRecordLimit())));
            forward = mapping.findForward("display");
        }

        return forward;
    }

    /**
     * Reads the stored error or informational message key from the session and adds it to the
     * request as an action message or an information message. It then sets the stored key to null
     * so the message is not shown again. Nothing happens when no key is stored.
     */
    protected void processMessage(HttpServletRequest request, boolean errorMessage)
    {
        String messageKey = getMessageFromSession(request.getSession(), errorMessage);
        if (!StringUtils.isEmpty(messageKey))
        {
            if (errorMessage)
            {
                addActionMessage(request, new ActionMessage(messageKey));
            }
            else
            {
                addInformationMessage(request, messageKey);
            }
            setMessageInSession(request.getSession(), null, errorMessage);
        }
    }
 
    protected Map getKeyMethodMap()
    {
        Map map = new HashMap();

        map.put("button.display", "display");
        map.put("button.search", "search");
        map.put("button.clear", "reset");

        return map;
    }
}
