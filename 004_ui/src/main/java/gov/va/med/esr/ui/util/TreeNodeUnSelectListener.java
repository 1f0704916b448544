/*
 * On unselecting a node, unselects its immediate parent, but only if that parent is currently
 * selected; this method itself goes no higher than the parent.
 */
package gov.va.med.esr.ui.util;

import com.jenkov.prizetags.tree.itf.ITree;
import com.jenkov.prizetags.tree.itf.ITreeNode;
import com.jenkov.prizetags.tree.itf.IUnSelectListener;

public class TreeNodeUnSelectListener implements IUnSelectListener {
	@Override
	public void nodeUnselected(ITreeNode itreenode, ITree tree) {
		if (itreenode == null)
			return;
		ITreeNode parentNode = itreenode.getParent();
		if (parentNode == null)
			return;
		if (!tree.isSelected(parentNode.getId())) {
			System.out.println("Stop unselect @ :" + parentNode.getId());
			return;
		}
		tree.unSelect(parentNode.getId());

	}
}
