/*
 * Stands in for the Prize Tags tree library (com.jenkov.prizetags), which no registry serves: only
 * what the application's code uses.
 */
package com.jenkov.prizetags.tree.itf;

/**
 * Hears of the nodes selected in a tree.
 */
public interface ISelectListener {

    public void nodeSelected(ITreeNode node, ITree tree);
}
