package gov.va.med.esr.ui.voa.action;

import gov.va.med.esr.common.util.CommonDateUtils;
import gov.va.med.esr.service.VOASearchCriteria;
import gov.va.med.esr.service.VOASearchResultBean;
import gov.va.med.esr.ui.common.action.AbstractAction;
import gov.va.med.fw.ui.struts.ValueListActionUtils;
import gov.va.med.fw.ui.valuelist.SelectableResult;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.ValueList;

import org.apache.commons.lang.Validate;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Base of the actions that resubmit failed online applications (VOA): the table of the pending
 * submissions, searched with the filter of a {@link VOAPendingListForm}, kept in the session and
 * shown with a check box per row.
 */
public abstract class VOAResubmissionAction extends AbstractAction
{
    /** Forward to the page of the pending submissions. */
    public static final String FWD_PENDING_SUBMISSIONS = "pendingSubmissions";

    /**
     * Key of the table's results in the session. The search, the clearing and the reading of the
     * checked rows must all use this same id, or they work on different lists.
     */
    public static final String PENDING_SUBMISSIONS_TABLE_ID = "voaPendingSubmissionsTableId";

    /**
     * Name of the value list adapter, passed together with the table id on every lookup of this
     * table.
     */
    public static final String PENDING_SUBMISSIONS_ADAPTER = "voaPendingSubmissionsAdapter";

    protected VOAResubmissionAction()
    {
        super();
    }

    /**
     * Fails at startup when the VOA application service is not injected.
     */
    public void afterPropertiesSet() throws Exception
    {
        Validate.notNull(getVoaApplicationService(), "A VOA application service is required.");
    }

    /**
     * Drops the pending submissions kept in the session, so the next display searches again.
     */
    protected void clearCachedResults(HttpServletRequest request)
    {
        ValueListActionUtils.clearCachedResults(request.getSession(), PENDING_SUBMISSIONS_TABLE_ID);
    }

    /**
     * Puts the pending submissions that pass the filter on the request (as "vlhlist"): those kept
     * in the session, else those the VOA application service finds.
     */
    protected void getPendingSubmissions(HttpServletRequest request, VOAPendingListForm form) throws Exception
    {
        List results = null;
        // A search runs only when nothing is cached. A changed filter therefore shows no effect
        // until clearCachedResults has run.
        if (!ValueListActionUtils.isCachedResults(request.getSession(), PENDING_SUBMISSIONS_TABLE_ID))
        {
            VOASearchCriteria criteria = new VOASearchCriteria();
            criteria.setApplicationId(StringUtils.trimToNull(form.getApplicationId()));
            criteria.setReqRecdDateFrom(CommonDateUtils.getDate(form.getReqRecdDateFrom()));
            criteria.setReqRecdDateTo(CommonDateUtils.getDate(form.getReqRecdDateTo()));
            criteria.setFormTypeValue(StringUtils.trimToNull(form.getFormTypeValue()));
            criteria.setFormPendingReason(StringUtils.trimToNull(form.getFormPendingReason()));
            results = getVoaApplicationService().searchPendingSubmissions(criteria);
            // An empty list replaces null so the check below still sees that a search ran and
            // passes its rows, even when there are none.
            if (results == null)
            {
                results = new ArrayList();
            }
        }
        // results is null only when the session already holds rows, and then the value list is
        // read from the session.
        ValueList valueList = results == null
            ? ValueListActionUtils.getValueList(form, request, PENDING_SUBMISSIONS_TABLE_ID, PENDING_SUBMISSIONS_ADAPTER)
            : ValueListActionUtils.getValueList(form, request, PENDING_SUBMISSIONS_TABLE_ID, PENDING_SUBMISSIONS_ADAPTER,
                results);
        ValueListActionUtils.setValueList(request, valueList, "vlhlist");
    }

    /**
     * @return the application ids of the pending submissions the request checks (by their row
     *         indexes in the "selected" parameter)
     */
    protected List getSelectedPendingSubmissions(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        List applicationIds = new ArrayList();
        // Without cached rows the row indexes of the request refer to nothing, so no application
        // id is returned.
        if (!ValueListActionUtils.isCachedResults(request.getSession(), PENDING_SUBMISSIONS_TABLE_ID))
        {
            return applicationIds;
        }
        // Its return value is dropped. The call runs for what it leaves in the session, which the
        // next call reads back.
        ValueListActionUtils.getSelectableResultValuleList(form, request, PENDING_SUBMISSIONS_TABLE_ID,
            PENDING_SUBMISSIONS_ADAPTER, null);
        // Boolean.TRUE asks for the checked rows only.
        List selected = ValueListActionUtils.getSelectableResultsFromSession(request, PENDING_SUBMISSIONS_TABLE_ID,
            Boolean.TRUE);
        for (Iterator i = selected.iterator(); i.hasNext();)
        {
            // Each row wraps a VOASearchResultBean. A row of any other type fails here with a
            // ClassCastException.
            applicationIds.add(((VOASearchResultBean)((SelectableResult)i.next()).getResult()).getApplicationId());
        }
        return applicationIds;
    }
}
