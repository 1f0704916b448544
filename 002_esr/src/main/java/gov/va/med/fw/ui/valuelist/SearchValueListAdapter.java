package gov.va.med.fw.ui.valuelist;

import gov.va.med.fw.conversion.ConversionService;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.service.pagination.PaginatedSearchService;
import gov.va.med.fw.service.pagination.SearchQueryInfo;
import gov.va.med.fw.util.SortElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListAdapter;
import net.mlw.vlh.ValueListInfo;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.comparators.ComparatorChain;
import org.apache.commons.collections.comparators.NullComparator;

/**
 * Makes a value list from results: the results given in the {@link #RESULTS} filter, or else
 * those of a search with the criteria in the {@link #CRITERIA} filter. The search service is given
 * the criteria when they are a {@link SearchQueryInfo}, else a new search query info of the
 * configured class that the conversion service fills from them. The results are sorted (in
 * place, and left in the {@link #RESULTS} filter) and the page asked for is taken.
 */
public class SearchValueListAdapter implements ValueListAdapter, Serializable {

    private static final long serialVersionUID = -1462744339232386587L;

    /** Filter holding the results (a List) to show. */
    public static final String RESULTS = "results";

    /** Filter holding the criteria to search with. */
    public static final String CRITERIA = "criteria";

    private PaginatedSearchService searchService;
    private Class searchQueryInfoClass;
    private ConversionService conversionService;

    public ValueList getValueList(String name, ValueListInfo info) {
        List results = (List) info.getFilters().get(RESULTS);
        // The search runs only when no results were given; storing them back lets the caller cache
        // them.
        if (results == null) {
            results = search(info.getFilters().get(CRITERIA));
            info.getFilters().put(RESULTS, results);
        }
        if (info.getSortingColumn() != null) {
            // This sorts the list in the filter in place, so the cached order follows the last
            // sort.
            performSort(results, Collections.singletonList(new SortElement(info.getSortingColumn(),
                    info.getSortingDirection())));
        }
        int total = results.size();
        info.setTotalNumberOfEntries(total);
        int perPage = info.getPagingNumberPer();
        // A page size of zero or less shows all rows and leaves the page number as it was.
        if (perPage <= 0) {
            return new ValueList(new ArrayList(results), info);
        }
        // With 25 rows and 10 per page, the last page is 3, so page 5 becomes 3 and shows rows 20
        // to 24. No rows gives page 1 and an empty list.
        int lastPage = Math.max(1, (total + perPage - 1) / perPage);
        int page = Math.min(Math.max(info.getPagingPage(), 1), lastPage);
        info.setPagingPage(page);
        int from = (page - 1) * perPage;
        // Copied, so the page is not a view into the cached list.
        return new ValueList(new ArrayList(results.subList(from, Math.min(total, from + perPage))), info);
    }

    /**
     * @return the results of the search with the criteria
     * @throws MaxRecordsExceededValueListException when the search finds too many records
     */
    protected List search(Object criteria) {
        if (searchService == null) {
            throw new IllegalStateException(getClass().getName() + " has no results and no search service");
        }
        try {
            SearchQueryInfo query;
            // A SearchQueryInfo is used as given. Anything else is converted into a new instance
            // of the configured class, which needs a no-argument constructor.
            if (criteria instanceof SearchQueryInfo) {
                query = (SearchQueryInfo) criteria;
            } else {
                query = (SearchQueryInfo) searchQueryInfoClass.getDeclaredConstructor().newInstance();
                conversionService.convert(criteria, query);
            }
            List results = searchService.search(query);
            // This is a copy, so later in-place sorting never touches the service's list; null
            // becomes empty.
            return results != null ? new ArrayList(results) : new ArrayList();
        } catch (Exception e) {
            // The limit error may be wrapped at any depth, so the whole cause chain is searched
            // and the first match wins.
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof MaxRecordsExceededException) {
                    MaxRecordsExceededException max = (MaxRecordsExceededException) cause;
                    throw new MaxRecordsExceededValueListException(max.getTotalRecords(), max.getRecordLimit(), e);
                }
            }
            throw new IllegalStateException("The search for the value list failed", e);
        }
    }

    /**
     * Sorts the results on the property (column) of each sort element, nulls last, the first
     * element first; direction "desc" reverses an element's order.
     * 
     * @param sortElements {@link SortElement}s
     */
    protected void performSort(List results, List sortElements) {
        if (results == null || results.isEmpty() || sortElements == null || sortElements.isEmpty()) {
            return;
        }
        ComparatorChain chain = new ComparatorChain();
        for (Iterator i = sortElements.iterator(); i.hasNext();) {
            SortElement element = (SortElement) i.next();
            // NullComparator puts nulls high; reversing a "desc" element also moves its nulls
            // first. The "desc" check is case-sensitive.
            chain.addComparator(new BeanComparator(element.getSortColumn(), new NullComparator()),
                    "desc".equals(element.getSortDirection()));
        }
        Collections.sort(results, chain);
    }

    public void setSearchService(PaginatedSearchService searchService) {
        this.searchService = searchService;
    }

    public void setSearchQueryInfoClass(Class searchQueryInfoClass) {
        this.searchQueryInfoClass = searchQueryInfoClass;
    }

    public void setConversionService(ConversionService conversionService) {
        this.conversionService = conversionService;
    }
}
