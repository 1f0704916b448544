/*
 * Stands in for the Prize Tags tree library (com.jenkov.prizetags), which no registry serves: only
 * what the application's code uses.
 */
package com.jenkov.prizetags.tree.itf;

import java.util.List;

/**
 * A node of a tree: its id, unique in the tree, its parent and its children.
 */
public interface ITreeNode {

    public String getId();

    /**
     * @return the parent node, or null for the root
     */
    public ITreeNode getParent();

    /**
     * @return the child nodes ({@link ITreeNode}s), in their order
     */
    public List getChildren();
}
