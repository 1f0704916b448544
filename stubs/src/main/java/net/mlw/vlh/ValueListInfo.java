/*
 * Stands in for the ValueList library (net.mlw.vlh), which no registry serves: only what the
 * application's code uses.
 */
package net.mlw.vlh;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What a value list is asked for and what it holds: the column and direction ("asc" or "desc")
 * to sort on, the page wanted (from 1) and the rows a page (0 for all rows on one page), the
 * total number of entries, and filters (named values the adapter reads).
 */
public class ValueListInfo implements Serializable {

    private static final long serialVersionUID = 5836312014237710713L;

    private String sortingColumn;
    private String sortingDirection;
    private int pagingPage = 1;
    private int pagingNumberPer = 10;
    private int totalNumberOfEntries;
    private final Map filters = new HashMap();

    public String getSortingColumn() {
        return sortingColumn;
    }

    public void setSortingColumn(String sortingColumn) {
        this.sortingColumn = sortingColumn;
    }

    public String getSortingDirection() {
        return sortingDirection;
    }

    public void setSortingDirection(String sortingDirection) {
        this.sortingDirection = sortingDirection;
    }

    public int getPagingPage() {
        return pagingPage;
    }

    public void setPagingPage(int pagingPage) {
        this.pagingPage = pagingPage;
    }

    public int getPagingNumberPer() {
        return pagingNumberPer;
    }

    public void setPagingNumberPer(int pagingNumberPer) {
        this.pagingNumberPer = pagingNumberPer;
    }

    public int getTotalNumberOfEntries() {
        return totalNumberOfEntries;
    }

    public void setTotalNumberOfEntries(int totalNumberOfEntries) {
        this.totalNumberOfEntries = totalNumberOfEntries;
    }

    public Map getFilters() {
        return filters;
    }
}
