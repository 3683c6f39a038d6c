package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This is the Generic tree that is used in all the trees
 * in MC
 * 
 */
public class MCTree extends JTree {

	private Logger logger = Logger.getLogger(getClass().getName());
	public MCTree(DefaultTreeModel model) {
		super(model);
	}
	
	public MCTree(DefaultMutableTreeNode tn) {
		super(tn);
	}
	/**
	 * Finds the node whose slash-joined path of names equals strPath, checking the root first and
	 * then searching the tree; returns null if nothing matches or there is no model.
	 */
	private DefaultMutableTreeNode getMatchedNode(String strPath) {
		TreeModel model = getModel();
		if(model != null){
			Object root = model.getRoot();
			// Check to see if root is the match.
			String fullDomain = getFullDomain((DefaultMutableTreeNode)root);
			if(fullDomain.equals(strPath)) {
				return (DefaultMutableTreeNode)root;
			}
			return walk(model,root,strPath);
		}
		return null;
	}
	
	public AvmgrTreeNode getMatchedAvmgrNode(String strPath) {
		// One trailing slash is trimmed so "/Clients/" matches the path "/Clients" built by
		// convertPath; only one is removed.
		if(strPath.endsWith("/")) {
			strPath = strPath.substring(0, strPath.length() - 1);	
		}
		
		TreeModel model = getModel();
		if(model != null){
			Object root = model.getRoot();
			// Check to see if root is the match.
			String fullDomain = getFullDomain((DefaultMutableTreeNode)root);
			if(fullDomain.equals(strPath)) {
				// Casts assume that every node in this tree is an AvmgrTreeNode.
				return (AvmgrTreeNode)root;
			}
			DefaultMutableTreeNode node = walk(model,root,strPath);
			return (AvmgrTreeNode)node;
		}
		return null;
	}
	/**
	 * Depth-first search that only goes down into children whose domain contains strPath, so the
	 * branches it opens follow the path.
	 */
	private DefaultMutableTreeNode walk(TreeModel model, Object o, String strPath) {
		int cc = model.getChildCount(o);
		// If child counts for this node is zero then it could mean we 
		// had not yet started loading this node. So expand it.
		if(cc == 0 ) {
			// Expanding an empty node may make it load its children; the count is read again right
			// after for that reason.
			TreeNode[] tn = ((DefaultMutableTreeNode)o).getPath();
			TreePath tp = new TreePath(tn);
			expandPath(tp);
		}
		cc = model.getChildCount(o);
 
        // Look for a child with full domain matching the strPath
        // if so bingo return. If the strPath lies with in the fulldomain
        // then recurse and continue, otherwise skip it.
		for(int i=0; i<cc; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)model.getChild(o, i);
			String fullDomain = getFullDomain(child);
			if(fullDomain.equals(strPath)) {
				return child;
			}
			// Recurses only into children that contain strPath, so unrelated branches are never
			// expanded.
			if(AppUtils.memberOfDomain(fullDomain, strPath)) {
				DefaultMutableTreeNode tmp = walk(model, child, strPath);

				if(null != tmp)
					return tmp;
			}
		}
		return null;
	}

	/**
	 * Selects the node again after a refresh by rebuilding each prefix of the old path, e.g.
	 * "root", then "root/a", then "root/a/b", and matching it against the new nodes: the inner
	 * prefixes are expanded and the last one selected.
	 */
	public void setRefreshedSelectionPath(TreeNode [] tn) {
		
		if(null != tn) {
			int len  = tn.length;
			int last = len - 1;
			String cur = null;
			
			TreePath tp = new TreePath(tn);
			logger.fine("refreshing selected path: "+ tp.toString());
			for (int i=0; i<len; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tn[i];
				if(null == cur) 
					cur = tn[i].toString();
				else {
						cur = cur + "/";
						cur = cur + tn[i].toString();
				}
				DefaultMutableTreeNode matchedNode = getMatchedNode(cur);
				// A prefix that no longer matches is skipped, and the loop goes on with the deeper
				// ones; if the last one is missing, the selection stays as it was.
				if(null != matchedNode) {
					TreeNode[] matchedtn = matchedNode.getPath();
					TreePath   newtp     = new TreePath(matchedtn);
					if(i == last) {
						clearSelection();
						setSelectionPath(newtp);						
					}
					else
						expandPath(newtp);
				}
			}
		}
	}
	/**
	 * Returns the nodes from the root down to the lead selection, or null when nothing is
	 * selected; useful to save before a refresh.
	 */
	public TreeNode[] getSelectionPathAsArray() {
		// Get all the nodes pointed to by the path.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)getLastSelectedPathComponent();
		if(null != node) {                
			TreePath tp = new TreePath(node.getPath());
			logger.fine("Selected tree path: "+ tp.toString());
			return node.getPath();			
		}
		return null;
	}// getSelectionPathAsArray

	private static String getFullDomain(DefaultMutableTreeNode node) {
        TreeNode[] tn = node.getPath();
        TreePath tp = new TreePath(tn);
        return convertPath(tp);
	}
	/**
	 * Makes a user-typed path absolute by putting the root path in front unless it already starts
	 * with it, e.g. with root "/" typed "a" gives "//a"? No: "a" becomes root + "/" + "a", and
	 * "/a" becomes root + "/a".
	 */
	public String buildPathFromFreeForm(String s) {  	
	    TreeModel model = getModel();
    	Object root = model.getRoot();
    	String rpath= getFullDomain((DefaultMutableTreeNode)root);
    	String tmp = s;
    	if(! s.startsWith(rpath)) {
    		if(s.startsWith("/"))
    		tmp = rpath + s;
    		else
    		tmp = rpath + "/" + s;
    	}
    	return tmp;
    }// buildPathFromFreeForm

	/**
	 * Joins the node names with "/"; a node whose name itself contains "/" gives a path that
	 * cannot be told apart from a deeper one.
	 */
	private static String convertPath(TreePath tp) {
    				
		Object  [] src = tp.getPath();
		String path = null;
		for (int i=0; i<src.length; i++) { 
			DefaultMutableTreeNode tn = (DefaultMutableTreeNode)src[i];
			String domain = tn.toString();
			if(null == path) path = domain;
			else {
				path = path + "/";
				path = path + domain;
			}
		}
		return path;
	}// convertPath
	/**
	 * Given a TreeNode, returns the path to it.
	 */
	public TreePath getTreePathFromNode(TreeNode node) {
		// Builds the path by walking up the parents, so it works even if the node is not in this
		// tree's model; a null node gives null.
		if (node != null) {
			List<TreeNode> list = new ArrayList<TreeNode>();
			while (node != null) {
				list.add(node);
				node = node.getParent();
			}

			Collections.reverse(list);
			return new TreePath(list.toArray());
		}
		return null;
	}

	/**
	 * Given a String representing a fully-qualified domain name
	 * (like /Clients/mydomain), returns the path representing the
	 * domain.
	 */
	public TreePath getTreePathFromFullyQualifiedName(String name) {
		TreeNode node = this.getMatchedAvmgrNode(name);
		return this.getTreePathFromNode(node);
	}

	/**
	 * An unmatched name gives a null path; what isVisible and isExpanded do with null comes from
	 * JTree.
	 */
	public boolean isVisible(String fullyQualifiedName) {
		TreePath path = this.getTreePathFromFullyQualifiedName(fullyQualifiedName);
		return this.isVisible(path);
	}

	public boolean isExpanded(String fullyQualifiedName) {
		TreePath path = this.getTreePathFromFullyQualifiedName(fullyQualifiedName);
		return this.isExpanded(path);
	}
}
