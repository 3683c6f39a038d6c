/*
 * Table model with three string columns for description, highest version and file version, filled
 * once at construction from the given tree node. The root kind lists every catalog entry in the
 * sorted map's key order, the plug-in kind lists only the entry for its own number, and any other
 * kind leaves the table empty; getValueAt reads the chosen column from that row's entry.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.cr.PluginFile;
import com.fendalio.mc.gui.console.MCSortTableModel;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.Vector;

public class PluginVersionTableModel extends MCSortTableModel {
	public static final int NAME=0;
	public static final int MAX_VERSION = 1;
	public static final int VERSION = 2;
	
	/**
	 * Sizes the name and type arrays and must equal the number of column indexes above.
	 */
	private static final int CNT=3;
	private PluginTreeNode node;
	
	public PluginVersionTableModel(PluginTreeNode node) {
		super();
		this.node = node;
		colNames = new String[CNT];
		colTypes = new Class[CNT];
		myInit();
	}
	
	private void myInit() {
		colTypes[NAME] = String.class;
		colTypes[VERSION] = String.class;
		colTypes[MAX_VERSION] = String.class;
		
		colNames[NAME] = "Name"; 
		colNames[VERSION] = "File Version";
		colNames[MAX_VERSION] = "Highest Plug-in Version";
		
		// kind 4 is the plug-in catalog, kind 3 a single plug-in
		if( node.getKind() == PluginTreeNode.ROOT) {
			Vector<PluginFile> files = new Vector<PluginFile>();
			SortedMap<String, PluginFile> tm = node.getPluginCatalogVersions();
			Iterator<PluginFile> itr = tm.values().iterator();
			while( itr.hasNext() ) {
				PluginFile f  = itr.next();
				data.add( f );
			}
		} else if (node.getKind() == PluginTreeNode.PLUGIN) {
			Vector<PluginFile> files = new Vector<PluginFile>();
			SortedMap<String, PluginFile> tm = node.getPluginCatalogVersions();
			
			String key = node.getPluginNumber().toString();
			// Plug-in number 1 is looked up under the key "0001" rather than "1"; other numbers
			// use their plain decimal string.
			if( key.equals("1") )
				key = "0001";
			
			PluginFile val = tm.get(key);
			data.add(val);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		PluginFile f = (PluginFile) data.get(row);

		switch (col) {
		case NAME:
			return f.getDescription();
		case MAX_VERSION:
			return f.getMax();
		case VERSION:
			return f.getVersion();
		default:
			return null;
		}
	}
}
