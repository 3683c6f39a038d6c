/*
 * Serves a Swing tree from ProfileTreeNode objects, answering child count, child lookup and leaf
 * tests from each node's children vector.
 */
package com.fendalio.mc.gui.console.events;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * Model for profile tree.
 */
public class ProfileTreeModel extends DefaultTreeModel
{

    public ProfileTreeModel(ProfileTreeNode root) 
    {
        super(root);
    }

    protected Vector getChildren(Object node) 
    {
        ProfileTreeNode ptn = (ProfileTreeNode)node;
        return ptn.getChildren();
    }

    @Override
    public int getChildCount(Object node) 
    {
        Vector v = getChildren(node);
        // A null children vector counts as zero children.
        return v == null ? 0 : v.size();
    }

    @Override
    public Object getChild(Object node, int i) 
    {
        // The index i must be below getChildCount(node).
        return getChildren(node).get(i);
    }

    @Override
    public boolean isLeaf(Object node) 
    {
        // The leaf test here goes by child count rather than by node kind.
        return getChildCount(node) == 0;
    }

}
