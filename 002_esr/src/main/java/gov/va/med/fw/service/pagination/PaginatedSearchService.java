package gov.va.med.fw.service.pagination;

import gov.va.med.fw.service.ServiceException;

import java.util.List;

/**
 * A service that searches with size-limited criteria.
 */
public interface PaginatedSearchService
{
    /**
     * Limits are read from searchQueryInfo, which also holds the count found.
     */
    public List search(SearchQueryInfo searchQueryInfo) throws ServiceException;
}
