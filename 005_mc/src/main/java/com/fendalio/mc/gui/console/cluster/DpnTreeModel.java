/*
 * Adapts ServerTreeNode trees to Swing's tree model by reading each node's child Vector directly,
 * treating a null Vector as no children and any childless node as a leaf. getNumberOfDdrs searches
 * the tree depth-first for the first node named "Data Domain" and reports how many children it
 * has, or 0 if no such node exists.
 */
package com.fendalio.mc.gui.console.cluster;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

public class DpnTreeModel extends DefaultTreeModel
{

	public DpnTreeModel(ServerTreeNode root)
	{
		super(root);
	}
	
	protected Vector getChildren(Object node) 
	{
		ServerTreeNode n = (ServerTreeNode) node;
		return n.getChildren();		
	}

	public int getChildCount(Object node) 
	{
		Vector children = getChildren(node);
		return  (children == null) ? 0 : children.size();
	}
	
	public Object getChild(Object node, int i) 
	{
		return getChildren(node).get(i);
	}	
	
	public boolean isLeaf(Object node)
	{
		return getChildCount(node) == 0;
	}
	
	
	
	public int getNumberOfDdrs() 
	{
		ServerTreeNode ddrFolder = getMatchedNode( (ServerTreeNode) getRoot(), "Data Domain" );
		return  (ddrFolder != null) ? ddrFolder.getChildCount() :  0;
	}
 
	
	/**
	 * Checks only the children of the given node, not the node itself. Each child is compared and
	 * then searched before its next sibling, so the first match in depth-first order wins.
	 */
	protected ServerTreeNode getMatchedNode(ServerTreeNode root, String target)
	{
		int cc = getChildCount (root);
		for (int i=0; i<cc; i++)
		{
			ServerTreeNode child = (ServerTreeNode) getChild (root, i);
			if (child.getName().equals(target))  
				return child;
			else 
			{
				ServerTreeNode found = getMatchedNode(child, target);
				if (found != null)
					return found;
			}
		}
		return null;
		
	}



}
