/*
 * Stands in for the ValueList library (net.mlw.vlh), which no registry serves: only what the
 * application's code uses.
 */
package net.mlw.vlh;

/**
 * Makes the value list of a table from the information asked for.
 */
public interface ValueListAdapter {

    /**
     * @param name the table (value list) name
     */
    ValueList getValueList(String name, ValueListInfo info);
}
