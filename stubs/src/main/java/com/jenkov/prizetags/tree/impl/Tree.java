/*
 * Stands in for the Prize Tags tree library (com.jenkov.prizetags), which no registry serves: only
 * what the application's code uses.
 */
package com.jenkov.prizetags.tree.impl;

import com.jenkov.prizetags.tree.itf.ISelectListener;
import com.jenkov.prizetags.tree.itf.ITree;
import com.jenkov.prizetags.tree.itf.ITreeNode;
import com.jenkov.prizetags.tree.itf.IUnSelectListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A tree of {@link ITreeNode}s under one root, with the ids of its selected nodes. A change of a
 * node's selection is told to the listeners, which may select or unselect further nodes.
 */
public class Tree implements ITree {

    private final ITreeNode root;
    private final Set selected = new HashSet();
    private final List selectListeners = new ArrayList();
    private final List unSelectListeners = new ArrayList();

    public Tree(ITreeNode root) {
        this.root = root;
    }

    public ITreeNode getRoot() {
        return root;
    }

    public void addSelectListener(ISelectListener listener) {
        selectListeners.add(listener);
    }

    public void addUnSelectListener(IUnSelectListener listener) {
        unSelectListeners.add(listener);
    }

    public boolean isSelected(String nodeId) {
        return selected.contains(nodeId);
    }

    public void select(String nodeId) {
        if (selected.add(nodeId)) {
            ITreeNode node = findNode(root, nodeId);
            for (Iterator i = new ArrayList(selectListeners).iterator(); i.hasNext();) {
                ((ISelectListener) i.next()).nodeSelected(node, this);
            }
        }
    }

    public void unSelect(String nodeId) {
        if (selected.remove(nodeId)) {
            ITreeNode node = findNode(root, nodeId);
            for (Iterator i = new ArrayList(unSelectListeners).iterator(); i.hasNext();) {
                ((IUnSelectListener) i.next()).nodeUnselected(node, this);
            }
        }
    }

    /**
     * @return the node of that id under (or being) the node, or null
     */
    public ITreeNode findNode(ITreeNode node, String nodeId) {
        if (node == null || nodeId.equals(node.getId())) {
            return node;
        }
        for (Iterator i = node.getChildren().iterator(); i.hasNext();) {
            ITreeNode found = findNode((ITreeNode) i.next(), nodeId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
