/*
 * Builds a Swing panel that shows one row of job statistics per group and lets the user sort by
 * clicking headers, cancel a selected group, and double-click a cell to drill into that group's
 * work. The constructor places a GroupMonitorSummaryTableModel behind a TableSorter in an MCTable
 * with a two-level grouped header. refresh reloads the model from the service. View rows from the
 * table are passed to the model, which translates them through the same sorter before indexing its
 * data. Cancel and drill-down both act on the single selected row.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.burm.GroupStatistics;
import com.fendalio.mc.gui.console.ColumnGroup;
import com.fendalio.mc.gui.console.GroupableTableColumnModel;
import com.fendalio.mc.gui.console.GroupableTableHeader;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MonitorFrame;
import com.fendalio.mc.gui.console.RightAlignmentTableRenderer;
import com.fendalio.mc.gui.console.TableSorter;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Panel card that contains the actual monitor window.
 * 
 */
public class GroupMonitorCard extends AggregatedMonitorCard {
	public GroupMonitorCard(MonitorFrame parent) {
		super(parent);
		
		// Create table
		GroupMonitorSummaryTableModel dm = new GroupMonitorSummaryTableModel();
		
		/* Column widths are not adjusted by the table itself. */
		table = new MCTable(dm) {
			@Override
			public void doSetWidthOfCols() {
				// do nothing
			}
		};											
		// Single selection keeps getSelectedRow meaningful for doAbort and doDrillDown, each of
		// which acts on exactly one group.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		

		// create the groupable header
		GroupableTableColumnModel cm = new GroupableTableColumnModel();
		// The groupable column model must be installed before the header is built, because the
		// header constructor gets it by casting table.getColumnModel().
		table.setColumnModel(cm);

		GroupableTableHeader header = new GroupableTableHeader((GroupableTableColumnModel)table.getColumnModel());
		table.setTableHeader(header);
		
		// sort the table by clicking on the header
		TableSorter sorter = new TableSorter(dm);
		// Installing the sorter as the table model lets JTable, with its default column
		// auto-creation, fill cm with one column per model column; the getColumn calls below rely
		// on this having happened.
		table.setModel(sorter);
		// Gives the model the sorter so that abort, getObjectAt and getGIDAtRow can translate the
		// view row they receive.
		dm.setSorter(sorter);
		sorter.addMouseListenerToHeaderInTable(table);
		
		// Every column gets its own group so all headers have two levels; only the outcome columns
		// share a labelled group, so Succeeded, Canceled and Failed sit together under Completed.
		ColumnGroup g_group= new ColumnGroup("");
	    ColumnGroup g_tstart= new ColumnGroup("");
	    ColumnGroup g_queued = new ColumnGroup("");
	    ColumnGroup g_total = new ColumnGroup("");
	    ColumnGroup  g_active= new ColumnGroup("");
	    ColumnGroup  g_completed = new ColumnGroup("Completed");
	    ColumnGroup  g_tqueued= new ColumnGroup("");
	    ColumnGroup g_tactive = new ColumnGroup("");
	        
	    g_group.add(cm.getColumn(GroupMonitorSummaryTableModel.NAME));	    
		g_tstart.add(cm.getColumn(GroupMonitorSummaryTableModel.START_TIME));
		g_total.add(cm.getColumn(GroupMonitorSummaryTableModel.TOTAL_JOBS));
		g_queued.add(cm.getColumn(GroupMonitorSummaryTableModel.WAITING));
		g_active.add(cm.getColumn(GroupMonitorSummaryTableModel.ACTIVE));
		g_completed.add(cm.getColumn(GroupMonitorSummaryTableModel.SUCCESS));
		g_completed.add(cm.getColumn(GroupMonitorSummaryTableModel.ABORTED));
		g_completed.add(cm.getColumn(GroupMonitorSummaryTableModel.FAIL));	    	
		g_tqueued.add(cm.getColumn(GroupMonitorSummaryTableModel.TIME_QUEUED));
		g_tactive.add(cm.getColumn(GroupMonitorSummaryTableModel.TIME_TO_COMPLETE));
		
		cm.addColumnGroup(g_group);
		cm.addColumnGroup(g_tstart);
        cm.addColumnGroup(g_total);
        cm.addColumnGroup(g_queued);
        cm.addColumnGroup(g_active);
        cm.addColumnGroup(g_completed); 
        cm.addColumnGroup(g_tqueued);
        cm.addColumnGroup(g_tactive);

		
		// Tool tips are looked up per column from the model's array, so only the two time columns
		// show one.
		header.setToolTipStrings(dm.toolTipStr);
		AggregatedMonitorCard.MyHeaderRenderer hr = new AggregatedMonitorCard.MyHeaderRenderer();

		// One header renderer instance is shared by every column.
		Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements()) {
			((TableColumn) enumeration.nextElement())
					.setHeaderRenderer(hr);
		}
		SummaryTableRenderer mr = new SummaryTableRenderer();
		cm.getColumn(GroupMonitorSummaryTableModel.NAME).setCellRenderer(mr);
		RightAlignmentTableRenderer rr = new RightAlignmentTableRenderer();
		// The time columns hold strings built by formatTime, so they get a right-aligning renderer
		// instead of the default left-aligned text.
		cm.getColumn(GroupMonitorSummaryTableModel.START_TIME).setCellRenderer(new GroupMonitorTableRenderer());
		cm.getColumn(GroupMonitorSummaryTableModel.TIME_QUEUED).setCellRenderer(rr);
		cm.getColumn(GroupMonitorSummaryTableModel.TIME_TO_COMPLETE).setCellRenderer(rr);

		MCScrollPane scroll = new MCScrollPane(table);
		add(scroll, BorderLayout.CENTER);
		
		// for double click to drill down into models 
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt){
				// Only a double click drills down. The column comes from the model's
				// getSelectedCell, which holds the column last passed to the model's
				// isCellEditable.
				if (evt.getClickCount() == 2){
					TableSorter sorter = (TableSorter) table.getModel();
					GroupMonitorSummaryTableModel model = (GroupMonitorSummaryTableModel) sorter.getModel();
				
		            int col = model.getSelectedCell();
					// drill down
					doDrillDown(col);
				}
			}
		});

	}

	/**
	 * Reloads every row from the service through the model, then fits column widths to the new
	 * data only when resizeColumns is set.
	 */
	public void refresh(){
		TableSorter sorter = (TableSorter) table.getModel();
        ((GroupMonitorSummaryTableModel)sorter.getModel()).populateCells();
        
		if (resizeColumns)
			setTableColWidthsForData();
	}
	/**
	 * Asks for confirmation before cancelling the selected group and then shows the model's
	 * messages; with no selection it shows only a notice. doRefresh runs in every case, so the
	 * table also reloads when the user answers no.
	 */
	public void doAbort(){
		// Cancel the activities of the currently selected group
		int row = table.getSelectedRow();
		if (row >= 0) {
			// cancel for group needs confirmation
			TableSorter sorter = (TableSorter) table.getModel();
			
			String[] msg = { "Are you sure you want to cancel the selected", "group's active and queued entries?"};
			int answer = MCOptionPane.showConfirmDialog(getTopLevelAncestor(), msg, "Cancel Activity?", JOptionPane.YES_NO_OPTION);			
			if (answer == JOptionPane.YES_OPTION) {
				Vector msgs = ((GroupMonitorSummaryTableModel)sorter.getModel()).abort(row);
				MCOptionPane.showMessageDialog(getTopLevelAncestor(), msgs.toArray());
			}
		} else {
			MCOptionPane.showMessageDialog(getTopLevelAncestor(), "No group selected for cancel.");
		}
		doRefresh();
	}

	/**
	 * Drill-down needs the clicked column and the selected row. getState turns the column into a
	 * state filter, which is null for the name, start, total and time columns. getObjectAt turns
	 * the view row into its GroupStatistics. With no row selected, nothing happens.
	 */
	private void doDrillDown(int col) {
		int row = table.getSelectedRow();

		
		TableSorter sorter = (TableSorter) table.getModel();
		GroupMonitorSummaryTableModel model = (GroupMonitorSummaryTableModel) sorter
				.getModel();
		String state = model.getState(col);
		
		if (row >= 0) {
			GroupStatistics sr = (GroupStatistics) model.getObjectAt(row);
			parent.doDrillDownOfGroup(sr.GID, sr.groupName, state);
		}
	}
}
