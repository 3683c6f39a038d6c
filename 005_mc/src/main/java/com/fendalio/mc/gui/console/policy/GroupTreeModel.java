package com.fendalio.mc.gui.console.policy;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model whose children come from GroupTreeNode.getChildren rather than from the default
 * model's node structure.
 */
public class GroupTreeModel extends DefaultTreeModel  {


    //
    /**
    * Constructor for GroupTreeModel
    */
    public GroupTreeModel(GroupTreeNode root) 
    {
        super(root);
    } // Ctor
    
    
    //
    /**
    * get the groups node children
    * @param node the top level group tree node
    * @return Vector of children node objects
    */
    protected Vector getChildren(Object node) 
    {
        // Any exception from the lookup is swallowed and treated as having no children.
        GroupTreeNode fileNode = (GroupTreeNode) node;
        try 
        {
            return fileNode.getChildren(); // the tree nodes represent folders and groups
        } 
        catch (Exception e) 
        {
        }
        return null;
    } // getChildren
    
    
    //
    /**
    * get the number of children for the given node
    * @param node for which to retrieve children count
    * @return the number of children for this node
    */
    public int getChildCount(Object node) 
    {
        Vector v = getChildren(node);
        return v == null ? 0 : v.size();
    } // getChildCount
    
    
    //
    /**
    * get the i'th child from the node
    * @param node to be queried for child
    * @param i the index of the child to be obtained
    * @return the i'th child from the node
    */
    public Object getChild(Object node, int i) 
    {
        // Unlike getChildCount, this has no null check, so it throws when the node has no children
        // vector.
        return getChildren(node).get(i);
    } // getChild
    
        
    //
    /**
    * determine if the given node is a leaf; i.e. there are zero children
    * @param node to be checked for a leaf
    * @return true or false if the given node is a leaf
    */
    public boolean isLeaf(Object node) 
    {
        // Overrides the node's own isLeaf, so a group with no children yet shows as a leaf here.
        return getChildCount(node) == 0;
    } // isLeaf

} // GroupTreeModel
