/*
 * Builds a single-selection checkpoint table whose grouped header puts the model's first four
 * columns under a blank heading and the last four under "Checkpoint Validation", and gives the tag
 * column its status renderer.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.gui.console.ColumnGroup;
import com.fendalio.mc.gui.console.GroupableTableColumnModel;
import com.fendalio.mc.gui.console.GroupableTableHeader;
import com.fendalio.mc.gui.console.MCTable;

import javax.swing.ListSelectionModel;

public class CheckPointTable extends MCTable
{
    protected CheckPointTableModel tableModel;

	public CheckPointTable(CheckPointTableModel tableModel)
	{
        // Installed before setModel so that JTable's auto-created columns go into this groupable
        // model, which the header and the groups below read.
        setColumnModel(new GroupableTableColumnModel());
        GroupableTableColumnModel cm = (GroupableTableColumnModel) getColumnModel();
        GroupableTableHeader header = new GroupableTableHeader(cm);
        setTableHeader(header);
        
        setModel(tableModel);
        this.tableModel = tableModel;

        ColumnGroup groupCP = new ColumnGroup("");
        ColumnGroup groupHFSC = new ColumnGroup("Checkpoint Validation");

        // Indices 0 to 7 match the model's TAG through TYPE constants, so the model must supply
        // all eight columns.
        groupCP.add(cm.getColumn(0));
        groupCP.add(cm.getColumn(1));
        groupCP.add(cm.getColumn(2));
        groupCP.add(cm.getColumn(3));

        groupHFSC.add(cm.getColumn(4));
        groupHFSC.add(cm.getColumn(5));
        groupHFSC.add(cm.getColumn(6));
        groupHFSC.add(cm.getColumn(7));

        cm.addColumnGroup(groupCP);
        cm.addColumnGroup(groupHFSC);

        CheckPointTableCellRenderer cr = new CheckPointTableCellRenderer();
        cm.getColumn(0).setCellRenderer(cr);

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void doSetWidthOfCols()
	{
		// Column widths are left unchanged
	}
}
