package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.TableSorter;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;

/**
 * Overrides the selection model so that clicking will 'toggle' 
 *    the selection rather than clear the previous selection.
 */
public class MyToggleListSelectionModel
	extends DefaultListSelectionModel {

	private JTable table;

	public MyToggleListSelectionModel( JTable tbl ) {

		table = tbl;
	}

    /**
     * Sets the selection to be a toggle on a click event.
     * 
     * @see javax.swing.DefaultListSelectionModel#setSelectionInterval(int, int)
     */
	@Override
    public void setSelectionInterval( int index0, int index1 ) {

		// toggle if already selected
 		TableSorter sorter = (TableSorter)table.getModel();
 		MCSortTableModel model = (MCSortTableModel)sorter.getModel();
		if ( isSelectedIndex(index0) ) {
			super.removeSelectionInterval(index0, index1);
		}
		else {
			super.setSelectionInterval(index0, index1);
		}
		// now toggle the checked val
		CheckedRow row = (CheckedRow)model.getObjectAt(index0);
		boolean b = row.checked;
		row.checked = !b;
	}

}
