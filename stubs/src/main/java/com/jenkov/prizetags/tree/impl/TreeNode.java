/*
 * Stands in for the Prize Tags tree library (com.jenkov.prizetags), which no registry serves: only
 * what the application's code uses.
 */
package com.jenkov.prizetags.tree.impl;

import com.jenkov.prizetags.tree.itf.ITreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a {@link Tree}.
 */
public class TreeNode implements ITreeNode {

    private final String id;
    private ITreeNode parent;
    private final List children = new ArrayList();

    public TreeNode(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public ITreeNode getParent() {
        return parent;
    }

    public List getChildren() {
        return children;
    }

    /**
     * Adds the child as the last child of this node.
     */
    public void addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
    }

    public String toString() {
        return id;
    }
}
