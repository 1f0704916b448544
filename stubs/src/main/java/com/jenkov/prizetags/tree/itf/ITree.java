/*
 * Stands in for the Prize Tags tree library (com.jenkov.prizetags), which no registry serves: only
 * what the application's code uses.
 */
package com.jenkov.prizetags.tree.itf;

/**
 * A tree whose nodes can be selected (checked), by node id.
 */
public interface ITree {

    public boolean isSelected(String nodeId);

    /**
     * Selects the node; the tree's select listeners hear of it when it was not selected yet.
     */
    public void select(String nodeId);

    /**
     * Unselects the node; the tree's unselect listeners hear of it when it was selected.
     */
    public void unSelect(String nodeId);
}
