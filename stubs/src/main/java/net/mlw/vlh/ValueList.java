/*
 * Stands in for the ValueList library (net.mlw.vlh), which no registry serves: only what the
 * application's code uses.
 */
package net.mlw.vlh;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list of results, with the paging and sorting information it was made with.
 */
public class ValueList implements Serializable {

    private static final long serialVersionUID = -5240302611349713519L;

    private final List list;
    private final ValueListInfo valueListInfo;

    public ValueList(List list, ValueListInfo valueListInfo) {
        this.list = list;
        this.valueListInfo = valueListInfo;
    }

    /**
     * @return the rows of the page
     */
    public List getList() {
        return list;
    }

    public ValueListInfo getValueListInfo() {
        return valueListInfo;
    }
}
