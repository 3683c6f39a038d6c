/*
 * Builds a sortable monitoring table whose header groups the model's columns into Node, CPU,
 * per-interface Network and Disk bands. The constructor installs the groupable column model and
 * header before the data model, fills a DdrMonitorTableModel from the tree, and wraps it in a
 * TableSorter, which becomes the table's model. It then hands the sorter back to the data model.
 * Header clicks reach doTableSort, which asks that sorter to sort by the chosen column.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.gui.console.ColumnGroup;
import com.fendalio.mc.gui.console.GroupableTableColumnModel;
import com.fendalio.mc.gui.console.GroupableTableHeader;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.util.MCException;

import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeModel;

public class DdrMonitorTable extends MCSortTable {
	public DdrMonitorTable(TreeModel model, int ethCount) {

		super();
		// The column model is replaced first so that the columns created from the model later are
		// the groupable ones the header casts to.
		setColumnModel(new GroupableTableColumnModel());
		GroupableTableHeader header = new GroupableTableHeader((GroupableTableColumnModel) this.getColumnModel());
		setTableHeader(header);
		
		initSortHeader ();
		
		DdrMonitorTableModel dm = new DdrMonitorTableModel(ethCount);
		// The tree is loaded into the model before it is wrapped, so the sorter starts with the
		// full row set.
		dm.update(model);
		TableSorter sorter = new TableSorter(dm);
		
		this.setModel(sorter);
		this.setColumnSelectionAllowed(false);
		// The data model gets the sorter only after it is installed as the table model.
		dm.setSorter(sorter);

		GroupableTableColumnModel cm = (GroupableTableColumnModel) this.getColumnModel();
		ColumnGroup g_node = new ColumnGroup("Node");
		ColumnGroup g_cpu = new ColumnGroup("CPU");
		ColumnGroup g_network = new ColumnGroup("Network (KB/s)");
		ColumnGroup g_disk = new ColumnGroup("Disk (KiB/s)");
		
		// The group indices assume the model's layout: 0 is the node, 1–2 CPU, 3–5 disk, then
		// three columns per interface.
		g_node.add(cm.getColumn(0));

		g_cpu.add(cm.getColumn(1));
		g_cpu.add(cm.getColumn(2));

		// each ethernet interface has three columns, starting after the disk columns
		for(int i = 0; i < ethCount; i++) {
			String g_eth_name = "Eth#" + Integer.toString(i+1);
			ColumnGroup g_eth = new ColumnGroup(g_eth_name);
			// With ethCount 2, Eth#1 takes columns 6–8 and Eth#2 takes 9–11, and both sit under
			// the Network band.
			int col = 6 + i*3;
			g_eth.add(cm.getColumn(col));
			g_eth.add(cm.getColumn(col+1));
			g_eth.add(cm.getColumn(col+2));
			g_network.add(g_eth);
		}

		g_disk.add(cm.getColumn(3));
		g_disk.add(cm.getColumn(4));
		g_disk.add(cm.getColumn(5));

		// Groups are added in the order Node, CPU, Network, Disk, even though the disk columns
		// precede the interface columns in the model.
		cm.addColumnGroup(g_node);
		cm.addColumnGroup(g_cpu);
		cm.addColumnGroup(g_network);
		cm.addColumnGroup(g_disk);
		
		TableColumnModel tcm = this.getColumnModel ( );
		TableColumn tc = tcm.getColumn(0);
		// Column 0 gets its own state renderer; every other column keeps the default one.
		tc.setCellRenderer(new DdrStateRenderer ( ) );
	}

	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		repaint();
	}

	public void doTableSort(int col, Integer order) {
		doTableSorting(col, order);
	}

	public boolean isColumnSortable(int col) {
		
		//-- all columns of this table are sortable
		return true;
	}

	public void doSetWidthOfCols() { }
	
	//-- does sorting for table cols
	private void doTableSorting(int col, Integer order) {
		
		try {
			//-- the model is the sorter installed in the constructor
			TableSorter sorter = (TableSorter) this.getModel();
			// The order argument is compared with ORDER_ASCENDING, so any other value sorts
			// descending; failures are logged and the current order is left as it was.
			sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
		}
		catch (Exception e) { MCException.logException(e); }
	}
	
	/**
	 * Called from the constructor after the groupable header is installed, so the renderer and
	 * mouse listener go on that header.
	 */
	protected void initSortHeader () {
		
		//-- install the sort header renderer and mouse listener
		JTableHeader header = this.getTableHeader();
		
		header.setDefaultRenderer(new DdrMonitorTableSortHeaderRenderer ( ) );
		header.addMouseListener( listMouseListener );
	}
}
