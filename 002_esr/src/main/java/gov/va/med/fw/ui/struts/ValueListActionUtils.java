package gov.va.med.fw.ui.struts;

import gov.va.med.fw.ui.DelegatingActionUtils;
import gov.va.med.fw.ui.valuelist.DefaultSelectableResult;
import gov.va.med.fw.ui.valuelist.SearchValueListAdapter;
import gov.va.med.fw.ui.valuelist.SelectableResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListAdapter;
import net.mlw.vlh.ValueListInfo;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;

/**
 * Builds the value lists (paged, sorted tables) of the actions. The results of a table are kept in
 * the session under its table id, so paging and sorting reuse them until they are cleared. The
 * adapter is the Spring bean of the adapter name. The request may ask for a page and a sort with
 * the parameters {@link #PAGE}, {@link #PAGE_SIZE}, {@link #SORT_COLUMN} and
 * {@link #SORT_DIRECTION}; it selects rows of a selectable table by their indexes in the
 * {@link #SELECTED} parameter.
 */
public class ValueListActionUtils {

    public static final String PAGE = "pagingPage";
    public static final String PAGE_SIZE = "pagingNumberPer";
    public static final String SORT_COLUMN = "sortColumn";
    public static final String SORT_DIRECTION = "sortDirection";
    public static final String SELECTED = "selected";

    /**
     * This is the cache key per table, so tables that may share a session need different table
     * ids.
     */
    private static final String RESULTS_PREFIX = "gov.va.med.fw.ui.struts.ValueListActionUtils.results.";

    private ValueListActionUtils() {
    }

    /**
     * @return the value list of the table: of its cached results (the results that selectable
     *         results hold), else of the results of the adapter's search with the form as criteria
     */
    public static ValueList getValueList(ActionForm form, HttpServletRequest request, String tableId,
            String adapterName) {
        // Cached rows may be SelectableResults. They are unwrapped, so this call replaces the
        // cache with plain rows and the selection state is dropped.
        List cached = getCachedResults(request.getSession(), tableId);
        List rows = null;
        if (cached != null) {
            rows = new ArrayList();
            for (Iterator i = cached.iterator(); i.hasNext();) {
                Object row = i.next();
                rows.add(row instanceof SelectableResult ? ((SelectableResult) row).getResult() : row);
            }
        }
        // With no cache, rows stays null and the adapter searches with the form as criteria.
        return valueList(form, request, tableId, adapterName, rows);
    }

    /**
     * @param results the results of the table, which replace the cached ones; null for none
     */
    public static ValueList getValueList(ActionForm form, HttpServletRequest request, String tableId,
            String adapterName, Collection results) {
        // A null collection becomes an empty list, so the adapter shows nothing instead of
        // searching. The copy keeps the caller's collection out of the session.
        return valueList(form, request, tableId, adapterName, results != null ? new ArrayList(results) : new ArrayList());
    }

    private static ValueList valueList(ActionForm form, HttpServletRequest request, String tableId,
            String adapterName, List tableResults) {
        HttpSession session = request.getSession();
        ValueListInfo info = new ValueListInfo();
        // A SearchValueListAdapter reads its search criteria from this filter.
        info.getFilters().put(SearchValueListAdapter.CRITERIA, form);
        if (tableResults != null) {
            info.getFilters().put(SearchValueListAdapter.RESULTS, tableResults);
        }
        // A blank sort column becomes null, which means no sorting.
        info.setSortingColumn(StringUtils.trimToNull(request.getParameter(SORT_COLUMN)));
        info.setSortingDirection(request.getParameter(SORT_DIRECTION));
        // Missing or non-numeric paging parameters keep the ValueListInfo defaults.
        info.setPagingPage(NumberUtils.toInt(request.getParameter(PAGE), info.getPagingPage()));
        info.setPagingNumberPer(NumberUtils.toInt(request.getParameter(PAGE_SIZE), info.getPagingNumberPer()));
        ValueListAdapter adapter = (ValueListAdapter) DelegatingActionUtils.findRequiredWebApplicationContext(
                session.getServletContext()).getBean(adapterName);
        ValueList valueList = adapter.getValueList(tableId, info);
        // This caches whatever the adapter left in the RESULTS filter, including results a search
        // just found, so later paging and sorting skip the search.
        session.setAttribute(RESULTS_PREFIX + tableId, info.getFilters().get(SearchValueListAdapter.RESULTS));
        return valueList;
    }

    /**
     * Like {@link #getValueList(ActionForm, HttpServletRequest, String, String, Collection)}, with
     * each result made a {@link SelectableResult}, selected when the request selects its index.
     */
    public static ValueList getSelectableResultValuleList(ActionForm form, HttpServletRequest request,
            String tableId, String adapterName, Collection results) {
        HttpSession session = request.getSession();
        // When there are neither results nor a cache, the search runs once to fill the cache.
        if (results == null && !isCachedResults(session, tableId)) {
            getValueList(form, request, tableId, adapterName);
        }
        Collection rows = results != null ? results : getCachedResults(session, tableId);
        Set selected = new HashSet();
        String[] indexes = request.getParameterValues(SELECTED);
        for (int i = 0; indexes != null && i < indexes.length; i++) {
            // Indexes are kept as strings and compared with each row's position in the whole list,
            // not within the page.
            selected.add(indexes[i]);
        }
        List selectableResults = new ArrayList();
        for (Iterator i = rows.iterator(); i.hasNext();) {
            Object row = i.next();
            SelectableResult result;
            if (row instanceof SelectableResult) {
                result = (SelectableResult) row;
            } else {
                // Plain rows are wrapped. Rows that are already selectable keep their object and
                // only get a new selected state.
                result = new DefaultSelectableResult();
                result.setResult(row);
            }
            result.setSelected(selected.contains(String.valueOf(selectableResults.size())));
            selectableResults.add(result);
        }
        return getValueList(form, request, tableId, adapterName, selectableResults);
    }

    /**
     * @return the cached results of the table that are selectable results selected (or not) as
     *         asked
     */
    public static List getSelectableResultsFromSession(HttpServletRequest request, String tableId, Boolean selected) {
        return getSelectableResults(getCachedResults(request.getSession(), tableId), selected);
    }

    /**
     * @param selected whether to give the selected or the unselected results; null for all
     * @return the selectable results among the results that are selected (or not) as asked
     */
    public static List getSelectableResults(List results, Boolean selected) {
        List selectableResults = new ArrayList();
        // A null list gives an empty result.
        for (Iterator i = results == null ? null : results.iterator(); i != null && i.hasNext();) {
            Object result = i.next();
            if (result instanceof SelectableResult
                    && (selected == null || ((SelectableResult) result).isSelected() == selected.booleanValue())) {
                selectableResults.add(result);
            }
        }
        return selectableResults;
    }

    /**
     * Makes the value list available to the page under the attribute name.
     */
    public static void setValueList(HttpServletRequest request, ValueList valueList, String attributeName) {
        request.setAttribute(attributeName, valueList);
    }

    /**
     * @return the cached results of the table, or null
     */
    public static List getCachedResults(HttpSession session, String tableId) {
        return (List) session.getAttribute(RESULTS_PREFIX + tableId);
    }

    public static boolean isCachedResults(HttpSession session, String tableId) {
        return getCachedResults(session, tableId) != null;
    }

    public static void clearCachedResults(HttpSession session, String tableId) {
        session.removeAttribute(RESULTS_PREFIX + tableId);
    }
}
