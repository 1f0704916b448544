package gov.va.med.esr.ui.util;

import gov.va.med.esr.ui.common.beans.VAMC;
import gov.va.med.esr.ui.common.beans.VAMCSite;
import gov.va.med.esr.ui.common.beans.VISNVAMCSite;
import gov.va.med.fw.model.lookup.Lookup;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.jenkov.prizetags.tree.impl.Tree;
import com.jenkov.prizetags.tree.impl.TreeNode;
import com.jenkov.prizetags.tree.itf.ITree;

/**
 * The VISN / VAMC check box tree of a page: under the root "all", each VISN of the VISNVAMCSite
 * lookup list and, nested by their kind, its facilities, each node named by its code. The tree is
 * kept in the session; the request parameter selectNode or unselectNode (a node's code) ticks or
 * unticks a node, and the tree's listeners carry the change up: TreeNodeSelectListener ticks a
 * parent once all its children are ticked, TreeNodeUnSelectListener unticks the parent of an
 * unticked node.
 */
public class TreeNodeSiteTree {

    public static final String ROOT = "all";
    public static final String PARAM_SELECT = "selectNode";
    public static final String PARAM_UNSELECT = "unselectNode";

    /**
     * @return the session's tree of that name (made from the sites the first time), after the
     *         request's selection
     */
    public static ITree getTree(HttpServletRequest request, String name, Collection sites) {
        HttpSession session = request.getSession();
        ITree tree = (ITree) session.getAttribute(name);
        if (tree == null) {
            tree = createTree(sites);
            session.setAttribute(name, tree);
        }
        if (request.getParameter(PARAM_SELECT) != null) {
            tree.select(request.getParameter(PARAM_SELECT));
        }
        if (request.getParameter(PARAM_UNSELECT) != null) {
            tree.unSelect(request.getParameter(PARAM_UNSELECT));
        }
        return tree;
    }

    /**
     * @param sites VISNs, each followed by its VAMCs (VAMC) and their facilities (VAMCSite, and
     *        VISNVAMCSite one level deeper), as the lookup VISNVAMCSite lists them
     */
    public static ITree createTree(Collection sites) {
        TreeNode root = new TreeNode(ROOT);
        TreeNode[] parents = new TreeNode[] {root, null, null, null, null};
        for (Iterator i = sites.iterator(); i.hasNext();) {
            Object site = i.next();
            int depth = site instanceof VISNVAMCSite ? 4 : site instanceof VAMCSite ? 3 : site instanceof VAMC ? 2 : 1;
            TreeNode node = new TreeNode(((Lookup) site).getCode());
            parents[depth - 1].addChild(node);
            parents[depth] = node;
        }
        Tree tree = new Tree(root);
        tree.addSelectListener(new TreeNodeSelectListener());
        tree.addUnSelectListener(new TreeNodeUnSelectListener());
        return tree;
    }
}
