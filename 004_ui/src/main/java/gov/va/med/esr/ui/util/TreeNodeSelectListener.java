/*
 * Listener that propagates a tree node's selection upward, selecting each ancestor once all of
 * that ancestor's children are selected.
 */
package gov.va.med.esr.ui.util;

import com.jenkov.prizetags.tree.itf.ISelectListener;
import com.jenkov.prizetags.tree.itf.ITree;
import com.jenkov.prizetags.tree.itf.ITreeNode;

import java.util.List;

public class TreeNodeSelectListener implements ISelectListener {
	@Override
	public void nodeSelected(ITreeNode treenode, ITree tree) {
		System.out.println("selected Node :" + treenode);
		if (treenode == null)
			return;

		ITreeNode parentNode = treenode.getParent();
		processParent(parentNode, tree);
	}

	/**
	 * Recurses from the given parent up to the root and ends when getParent returns null.
	 */
	private void processParent(ITreeNode parentNode, ITree tree) {
		if (parentNode == null)
			return;

		System.out.println("inspecting :" + parentNode.getId());
		List childNodes = parentNode.getChildren();
		boolean allSelected = true;
		for (int i = 0; i < childNodes.size(); i++) {
			ITreeNode currChild = (ITreeNode) childNodes.get(i);
			// One unselected child is enough to leave this parent unselected, so the scan stops
			// there.
			if (!tree.isSelected(currChild.getId())) {
				allSelected = false;
				break;
			}

		}
		// all children are selected - then select the parent of the node.
		if (allSelected) {
			tree.select(parentNode.getId());
			System.out.println("selectecting :" + parentNode.getId());
		}

		// The walk continues even when this level was not selected, so every ancestor up to the
		// root is inspected on each selection.
		processParent(parentNode.getParent(), tree);
	}
}
