/*
 * Renders the obsolete and disabled flags of the agent table as centered text, a red "Yes" for
 * true and "No" for false, and then lets the default label renderer draw that text with the usual
 * selection and focus styling.
 */
package com.fendalio.mc.gui.console.policy.avagent;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class AvagentCheckBoxTblRenderer extends DefaultTableCellRenderer 
{	
	JCheckBox checkBox = new JCheckBox();

	/** 
	 * Creates a new instance of AvagentCheckBoxTblRenderer 
	 */
	public AvagentCheckBoxTblRenderer() 
	{
		super();
	}

	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
	{
		String str = null;
		// Expects a non-null Boolean; a null or any other type makes this cast or unboxing throw.
		boolean flag = ((Boolean) value).booleanValue();
		String YES = "<html><font color=red>Yes</font>";
		String NO = "No";

		switch (column)
		{
		case AvagentTableModel.OBSOLETE:
			str = (flag) ? YES : NO;
			break;
		case AvagentTableModel.DISABLED:
			str = (flag) ? YES : NO;
			break;
		// Any column other than the two flag columns shows "unknown".
		default:
			str = "unknown";
			break;
		}

		// Set on every call because one renderer instance draws all the cells it is assigned to.
		setHorizontalAlignment(JLabel.CENTER);

		return super.getTableCellRendererComponent(table, str, isSelected,
				hasFocus, row, column);
	}
}
