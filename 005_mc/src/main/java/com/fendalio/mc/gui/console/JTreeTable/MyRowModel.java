package com.fendalio.mc.gui.console.JTreeTable;

import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;

import java.util.Enumeration;

import org.netbeans.swing.outline.RowModel;

public class MyRowModel implements RowModel {

    /**
     * Always null, whatever the column; the outline asks for a class only for row-model columns,
     * and there are none.
     */
    public Class getColumnClass(int col) {
	switch(col) {
	case 0: default:
	    return null;
	}
    }

    /**
     * Zero columns: the outline shows only its tree column, whose values come from the tree model,
     * not from here.
     */
    public int getColumnCount() {
	return 0;
    }

    public String getColumnName(int col) {
	return "";
    }

    /**
     * Returns the node itself for every column, so a renderer gets the whole node rather than a
     * field of it.
     */
    public Object getValueFor(Object node, int col) {
	AvmgrClientTreeNode n = (AvmgrClientTreeNode)node;
	switch(col) {
	default:
	    return n;
	}
    }


    /**
     * Returns true for every column after the tree column.
     *
     * @param node The node whose value is to be queried
     * @param column The column whose value is to be queried
     * @return A boolean value indicating if the cell is editable
     *
     */
    public boolean isCellEditable(Object node, int column) {
	return (column > 0);
    }

    /**
     * Passes the value down to every child node; nothing is stored here.
     *
     * @param value value to set
     * @param node whose value is to be changed
     * @param column The column whose value is to be changed
     *
     */
    public void setValueFor(Object node, int column, Object value) {
	// Walks the whole subtree and stores nothing; a node with no children ends the recursion at
	// once.
	AvmgrClientTreeNode n = (AvmgrClientTreeNode)node;
	Enumeration children = n.children();
	while (children.hasMoreElements()) {
	    AvmgrClientTreeNode child = (AvmgrClientTreeNode)children.nextElement();
	    setValueFor(child, column, value);
	}
    }
}
