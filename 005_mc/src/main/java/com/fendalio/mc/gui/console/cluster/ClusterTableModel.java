/*
 * Turns a tree of server nodes into a flat list of table rows and serves each row's node
 * statistics by column. The constructor walks the whole tree model once. Node children become
 * rows, kept or dropped by storage type according to the data-domain flag. Any other child is
 * walked into recursively. A TableSorter can be attached afterwards so that nodeForCellRenderer
 * can map a row index through it before looking up the node.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.cm.StorageTypeEnum;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.TableSorter;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeModel;

public class ClusterTableModel extends AbstractTableModel {
	/**
	 * These indices select entries in both cols and cTypes and the case in getValueAt, so all
	 * three must stay in the same order.
	 */
	public static final int ID = 0;
	public static final int LOAD = 1;
	public static final int USER = 2;
	public static final int SYS = 3;
	public static final int PING = 4;
	public static final int IN = 5;
	public static final int OUT = 6;
	public static final  int R = 7;
	public static final int W = 8;
	public static final int USED = 9;
	
	private String[] cols = { 
			"ID", 
			"Load", 
			"User", 
			"Sys",
			"Ping",
			"In",
			"Out",
			"Reads",
			"Writes",
			"Utilization"
			};
	
	/**
	 * Indexed by the same column constants as cols; getColumnClass returns these entries directly.
	 */
	protected static Class[] cTypes = {
	    JLabel.class, 				//ID, 
		String.class, 				//Load,
		String.class, 				//User,
		String.class, 				//System,
		String.class,				//Ping,
		String.class,				//In,
		String.class,				//Out,
		String.class,				//Disk Reads,
	    String.class,				//Disk Writes,
	    String.class				//Utilization
	};

	private TableSorter sorter;
	private Vector<ServerTreeNode> data = new Vector<ServerTreeNode>();
	/**
	 * When true, only data-domain nodes become rows; when false, every node that is not
	 * data-domain does.
	 */
	private boolean showDataDomainOnly;

	public ClusterTableModel(TreeModel model, boolean ddFlag) {
		showDataDomainOnly = ddFlag;
		traverse(model);
	}

	/**
	 * Adds rows to those already held and does not clear data first; a null model adds none.
	 */
	public void traverse(TreeModel model) {
		if ( model != null ) {
			Object root = model.getRoot();
			walk(model, root);
		}
	}

	protected void walk(TreeModel model, Object o) {
		int cc = model.getChildCount(o);

		for( int i=0; i < cc; i++) {
			// Every child is cast to ServerTreeNode. A node child becomes a candidate row and is
			// not descended into, while any other child is treated as a container and walked.
			ServerTreeNode child = (ServerTreeNode)model.getChild(o, i);
			if (child.isNode()) {
				// Only one of the two filters can match for a given flag: with the flag false, a
				// data-domain child is skipped and any other node child is added.
				if (showDataDomainOnly) {
					if (StorageTypeEnum.DATA_DOMAIN == child.getStorageType()) {
						data.add(child);
					}
				}

				if (!showDataDomainOnly) {
					if (StorageTypeEnum.DATA_DOMAIN != child.getStorageType()) {
						data.add(child);
					}
				}
			} else {
				walk(model, child);
			}
		}
	}

	public void setSorter(TableSorter sorter) {
		this.sorter = sorter;
	}

	public int getRowCount() { 
		return data.size();
	}
	public int getColumnCount() { return cols.length; }
	public Object getValueAt(int row, int column) {
		
		//-- first we gather the row as a node
		ServerTreeNode serverNode = data.get(row);
		// A data-domain row shows "-" in every column, ID included. Any other row is cast to
		// DpnTreeNode, so every non-data-domain row must be one.
		if ( serverNode.getStorageType().equals(StorageTypeEnum.DATA_DOMAIN) ) {
			return "-";
		}
		
		DpnTreeNode n = (DpnTreeNode) serverNode;
	
		//-- run the switch for the column and return the data
		try {
			switch(column) {
			case ID:
				return n.getName();
			case LOAD:
				return n.getLoad();
			case USER:
				return n.getCpuUser();
			case SYS:
				return n.getCpuSys();
			case PING:
				return n.getPing();
			case IN:
				return n.getFormattedNetworkIn();
			case OUT:
				return n.getFormattedNetworkOut();
			case R:
				return n.getDiskReads();
			case W:
				return n.getDiskWrites();
			case USED:
				return n.getFormattedEffectiveUsedPercent();
			}
		} catch (Exception e) { MCExceptionHandler.handleException( e ); }
		return null;
	}

	public String getColumnName(int column) {
		return cols[column];
	}
	
	public Class<?> getColumnClass(int column) {
		return cTypes[column];
	}

	public Object nodeForRow(int row) {
		return data.get(row);
	}
	
	/**
	 * With a sorter attached, the row is first mapped through sorter.getIndex; nodeForRow does no
	 * such mapping and reads data directly.
	 */
	public Object nodeForCellRenderer(int row) {
		Object n;
		if(sorter != null) {
			int viewRow = sorter.getIndex(row);
			n = data.get(viewRow);
		} else {
			n = data.get(row);
		}
		return n;
	}
}
