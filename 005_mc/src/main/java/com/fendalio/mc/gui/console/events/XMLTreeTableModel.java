/*
 * Presents a vector of XMLTreeNode objects as a two-column table with one row per node. The node
 * name goes under Attribute and its getValue result under Value; a null vector counts as zero
 * rows.
 */
package com.fendalio.mc.gui.console.events;

import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class XMLTreeTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 3257001068755236919L;
	final String[] header =  { "Attribute", "Value" };
	
	public static final int ATTRIBUTE = 0;
	public static final int VALUE = 1;
	
	private Vector attributes = null;
	Logger log = Logger.getLogger(getClass().getName());
	
	/**
	 * Creates a model over the given list of tree nodes.
	 */
	public XMLTreeTableModel(Vector attributeList)
	{
		super();
		
		attributes = attributeList;
	}

	/**
	 * Get the object at a particular row
	 * @param row between 0 and getRowCount-1 inclusive
	 * @return the object
	 */
	public Object getObjectAt(int row)
	{
		if (row >= getRowCount())
			return null;
		
		return attributes.get(row);
	}

	public Object getValueAt(int row, int col)
	{
		// Rows outside the vector, and columns other than 0 and 1, read as the empty string rather
		// than failing.
		if (row < 0 || row >= getRowCount())
			return "";

		XMLTreeNode n = (XMLTreeNode)attributes.get(row);
		
		if (n != null)
		{
			switch (col)
			{
				case ATTRIBUTE:
					return n.getName();
	
				case VALUE:
					return n.getValue();

			}
		}
		
		return "";
	}

	public int getColumnCount()
	{
		return header.length;
	}

	public int getRowCount()
	{
		if (null == attributes)
			return 0;

		return attributes.size();
	}
	
	public String getColumnName(int col)
	{
		return header[col];
	}
	
	public Class<? extends Object> getColumnClass(int col)
	{
		// The class is taken from row 0; with no rows, getValueAt returns the empty string, so the
		// class is String.
		return getValueAt(0,col).getClass();
	}
}
