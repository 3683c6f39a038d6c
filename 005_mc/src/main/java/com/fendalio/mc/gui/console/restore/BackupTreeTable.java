package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.constants.LocationEnum;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCTreeTable;
import com.fendalio.mc.gui.console.MCTreeTableCellRenderer;
import com.fendalio.mc.util.ByteUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.netbeans.swing.etable.ETableColumn;
import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.RowModel;
import org.netbeans.swing.outline.TreePathSupport;

/**
 * Tree table of a client's backups: local backups are top-level rows and each remote (replicated)
 * backup nests under the local backup with the same creation prectime, or sits at top level when
 * none matches.
 */
public class BackupTreeTable extends MCTreeTable {

	DefaultTreeModel treeModel;

    TreePathSupport tpSupport;

    DefaultOutlineModel outlineModel;

    ClientBackupRowModel rowModel;

    MyDefaultMutableTreeNode root = new MyDefaultMutableTreeNode("root");

    public BackupTreeTable() {
        treeModel = new DefaultTreeModel(root);
        rowModel  = new ClientBackupRowModel();
        // Column 0 of the outline is the tree column "Location"; the row model's column 0 becomes
        // view column 1, so renderer indexes are one higher than row model indexes.
        outlineModel=(DefaultOutlineModel)DefaultOutlineModel.createOutlineModel(treeModel, rowModel, false, "Location");
        setModel(outlineModel);
        
        tpSupport = getOutlineModel().getTreePathSupport();
        
        // hide the root node of these trees
        setRootVisible(false);
        
        setAutoscrolls(true);
        
        setBorder(null);
        
        // Tells the gui to expand its size to fill any unused space in
        // the viewport.
        setFillsViewportHeight(true);
        
        setDefaultRenderer(LocationEnum.class , new MyRenderer(this, LocationEnum.class));
        setDefaultRenderer(Object.class , new MyRenderer(this, Object.class));
        setDefaultRenderer(String.class , new MyRenderer(this ,String.class));
        setDefaultRenderer(Double.class, new MyRenderer(this, Double.class));
        setDefaultRenderer(Long.class, new MyRenderer(this, Long.class));

    	// Sort by column 1 (backup number), descending, by default
    	ETableColumnModel cm = (ETableColumnModel) this.getColumnModel();
    	// Index 1 here is the outline column fed by row model column 0, the backup number parsed
    	// as a Long, so the sort is numeric rather than textual.
    	cm.setColumnSorted((ETableColumn) cm.getColumn(1), false,1);
    	
   		this.getTableHeader().setReorderingAllowed(false);	        
   		
   		this.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Insert the given backups, replacing the current contents.  Remote backups
     * are placed under the local backup with the same creation time, if any.
     * @param backups
     */
    public void insertBackups(AppSnapup ... backups) {

        // Selection and expansion are captured before the children are removed, since both are
        // lost when the structure changes.
        AppSnapup[] selected = getSelectedBackups();

    	TreePath[] paths = tpSupport.getExpandedDescendants(new TreePath(root.getPath()));
    	// Start with an empty model, just in case it's a refresh.
    	root.removeAllChildren();

    	// Add local backups as top-level nodes, and collect the replicated ones to go into an appropriate level-2 child node
    	for (AppSnapup as: backups) {
    		// First pass adds every non-remote backup, so the second pass can find a parent for a
    		// replica regardless of the order of the input array.
    		if(!as.getLocation().equals(LocationEnum.REMOTE)){
    			root.add(new MyDefaultMutableTreeNode(as));
    		}
    	}
    	
    	for (AppSnapup as: backups) {
    		MyDefaultMutableTreeNode mtn= new MyDefaultMutableTreeNode(as);

        	if( as.getLocation().equals(LocationEnum.REMOTE) ) {
        		// Place the replicated backup in an appropriate child node
        		boolean found = false;
        		for (int i = 0 ; i < root.getChildCount() ; i++) {
        			MyDefaultMutableTreeNode tn = (MyDefaultMutableTreeNode)root.getChildAt(i);
 
        			// A node holding an AppReplBackup is skipped, so a replica never becomes the
        			// parent of another replica.
        			if (tn.parentOf(as) && !(tn.getUserObject() instanceof com.fendalio.mc.app.AppReplBackup)) {
           				tn.add(mtn);
           				found = true;
           				break;
           			}
        		}
    			// A replica with no local backup of matching creation prectime still shows, as a
    			// top-level row.
    			if (! found)
        			root.add(mtn);
    		}
    	}
    	
    	// Need to update the model to notify the GUI which nodes changed
    	clearSelection();
    	treeModel.setRoot(root);
    	// Fires the structure change so the outline rebuilds its rows; expansion and selection
    	// below rely on those new rows.
    	treeModel.nodeStructureChanged(root);

    	// Now expand out all the things that used to be expanded
    	expandTreeNodes(paths);
    
    	selectBackups(selected);
    }
    
    // Expand out all nodes that were previously expanded
    void expandTreeNodes(TreePath[] paths) {
    	
    	// Old paths hold nodes from the previous tree, so each one is matched to a new row through
    	// MyDefaultMutableTreeNode.equals rather than by identity.
    	for (TreePath  path: paths ) {
    		MyDefaultMutableTreeNode pathNode = (MyDefaultMutableTreeNode) path.getLastPathComponent();
    		// Row count grows as nodes expand, so it is read again on each pass.
    		for (int j=0 ; j<getRowCount(); j++ ) {
				MyDefaultMutableTreeNode rowNode = (MyDefaultMutableTreeNode) getValueAt(j, 0);
				if (pathNode.equals(rowNode)) {
					tpSupport.expandPath(new TreePath(rowNode.getPath()));
					// Once it's expanded, move on to the next path
					break;
				}
			}
    	}
    }

    void selectBackups(AppSnapup[] backups) {
    	for (AppSnapup backup : backups) {
    		for (int j=0 ; j<getRowCount() ; j++) {
    			MyDefaultMutableTreeNode mtn = (MyDefaultMutableTreeNode) getValueAt(j, 0);

    			// Compares a node with an AppSnapup; equals accepts either a node or a bare
    			// AppSnapup.
    			if (mtn.equals(backup)) {
    				getSelectionModel().addSelectionInterval(j, j);
    				break;
    			}
    		}
    	}
    }
    
    class MyDefaultMutableTreeNode extends DefaultMutableTreeNode {

		public MyDefaultMutableTreeNode (Object obj) {
			super(obj);
		}
		
		/**
		 * Equality across different trees: string-valued objects compare by text, backups by
		 * label, label number, server, location and creation. hashCode is not overridden, so these
		 * nodes do not hash consistently with this equals.
		 */
		public boolean equals(Object obj) {

			// If either one is a String, just string compare them
			if ( (obj instanceof String) || (getUserObject() instanceof String) )
				return obj.toString().equals(getUserObject().toString());

			AppSnapup ownSnapup   = null;
			AppSnapup otherSnapup = null;
			if (getUserObject() instanceof AppSnapup)
				ownSnapup = (AppSnapup)getUserObject();

			if (obj instanceof MyDefaultMutableTreeNode) {
				MyDefaultMutableTreeNode mtn = (MyDefaultMutableTreeNode) obj;
				if (! (mtn.getUserObject() instanceof AppSnapup) )
					return mtn.getUserObject().toString().equals(getUserObject().toString());
				otherSnapup = (AppSnapup) mtn.getUserObject();
			} else {
				if ( ! (obj instanceof AppSnapup) )
					return obj.toString().equals(getUserObject().toString());
				otherSnapup = (AppSnapup) obj;
			}

			// If either AppSnapup is null, the two can't be equal
			if (null == ownSnapup || null == otherSnapup)
				return false;

			// Only at this point do we make sure they have the same label, label number, server, location and creation date
			return (   ownSnapup.getLabel().equals(otherSnapup.getLabel())
					&& ownSnapup.getLabelNum().equals(otherSnapup.getLabelNum())
				    && ownSnapup.getServer().equals(otherSnapup.getServer())
				    && ownSnapup.getLocation().equals(otherSnapup.getLocation())
				    && ownSnapup.getCreation().equals(otherSnapup.getCreation())
				   );
		}
		
		// Return true if the given snapup has the same creation prectime as this node's snapup
		public boolean parentOf(AppSnapup snapup) {
			// Assumes this node holds an AppSnapup; the root's String user object would throw
			// ClassCastException here.
			AppSnapup as = (AppSnapup) getUserObject();
			return as.getCreatedPrectime().equals(snapup.getCreatedPrectime());
		}
    }

	/**
	 * getSelectedBackups
	 *
	 * Get all the selected backups.
	 * If just one is selected, it should return an array with just one element.
	 * If two are selected, an array with two elements, etc.
	 */
	public AppSnapup[] getSelectedBackups() {

		int[] rows = getSelectedRows();

		List<AppSnapup> backups = new ArrayList<AppSnapup>();
		for (int i = 0 ; i < rows.length ; i++) {
			AppSnapup s = getBackup(rows[i]);
			// Rows whose node holds no backup are left out, so the array can be shorter than the
			// selected row count and is empty when nothing is selected.
			if (null != s) backups.add(s);
		}

		return backups.toArray(new AppSnapup[backups.size()]);
	}

	class MyRenderer extends MCTreeTableCellRenderer {
		Calendar cal=Calendar.getInstance();
		public MyRenderer(JTable table, Class classType) {
		      super(table, classType);
		}
		public Component getTableCellRendererComponent(JTable table, Object value,
				                                     boolean isSelected, boolean hasFocus, int row, int column) {
		    JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		    // Every column is rendered from the row's tree node in column 0, whatever the cell's
		    // own value is.
		    DefaultMutableTreeNode tn = (DefaultMutableTreeNode) table.getValueAt(row, 0);
		    AppSnapup snapup = (AppSnapup)tn.getUserObject();
		    boolean isReplicated = snapup.getLocation().equals(LocationEnum.REMOTE);
		    JLabel label = (JLabel) comp;
		    // Cases are model indexes of the outline, which are one above the row model's indexes
		    // because of the tree column.
		    switch (table.convertColumnIndexToModel(column)) {
		    	case 0: // Location
		    		label.setText(snapup.getLocationStr());
		    		label.setHorizontalAlignment(SwingConstants.LEFT);
		    		break;
		    	case 1: // Number
		    		label.setHorizontalAlignment(SwingConstants.RIGHT);
		    		break;
		    	case 2: // Date
		    		Long milli = (Long) value;
		    		try {
		    			// The value is creation seconds already multiplied by 1000 in getValueFor.
		    			cal.setTimeInMillis(milli);
		    	    	label.setText(MCDateFormat.formatForDisplayNoTZ(cal.getTime()));
		    		} catch (NumberFormatException e) {
		    			label.setText((String) value);
		    		}
		    		label.setHorizontalAlignment(SwingConstants.LEFT);
		    		break;
		    	case 3: // Name
		    		label.setHorizontalAlignment(SwingConstants.LEFT);
		    		break;
		    	case 4: // Plugin description
		    		label.setHorizontalAlignment(SwingConstants.LEFT);
		    		break;
		    	case 5: // Retention
		    		label.setText(((RetentionTags)value).getShortDisplayValue());
                    label.setToolTipText(((RetentionTags)value).getDisplayValue());
		    		label.setHorizontalAlignment(SwingConstants.LEFT);
		    		break;
		    	case 6: // Expiration
		    		Long expiry = (Long) value;
		    		// An expiration of zero means the backup has no end date; the tooltip is
		    		// cleared because the renderer is reused across cells.
		    		if (expiry.longValue() == 0) {
		    			label.setText("No end date");
		    			label.setToolTipText(null);
		    		} else {
		    			label.setText(convertTime(expiry.longValue()));
		    		}
		    		label.setHorizontalAlignment(SwingConstants.LEFT);
		    		break;
		    	case 7: // Backup size
		    		label.setText(ByteUtils.formatUnits((Double)value));
		    		label.setHorizontalAlignment(SwingConstants.RIGHT);
		    		break;
		    	case 8: // Server
		    		label.setHorizontalAlignment(SwingConstants.LEFT);
		    		break;
		    	case 9: // Type
		    		label.setText((String)value);
		    		label.setHorizontalAlignment(SwingConstants.LEFT);
		    		break;
		    }
		    return label;
		}
	}
	
	/**
	 * Renders the distance from now as minutes, hours or days, always rounded down. Example: 90
	 * minutes gives "1 hour", and 1500 minutes gives 25 hours, then "1 day". At exactly 60 minutes
	 * the text stays "60 min", and at exactly 24 hours it stays "24 hours", because the tests use
	 * greater than.
	 */
	String convertTime(long time) {
		if(time<System.currentTimeMillis()) {
			// Integer division truncates before the Float conversion, so any part of a minute is
			// dropped.
			int min= Float.valueOf(((System.currentTimeMillis()-time)/1000/60)).intValue();
			if(min > 60) {
				min=min/60;
				if(min > 24) {
					min=min/24;
					if(1==min){
						return min+ " day ago";
					}
					
					return min+ " days ago";
				}
				if(1==min){
					return min+ " hour ago";
				}
				return min+ " hours ago";
			}
			return min+ " min ago";
		}
		int min= Float.valueOf(((time-System.currentTimeMillis())/1000/60)).intValue();
		if(min > 60) {
			min=min/60;
			if(min > 24) {
				min=min/24;
				if(1==min){
					return min+ " day";
				}
				
				return min+ " days";
			}
			if(1==min){
				return min+ " hour";
			}
			return min+ " hours";
		}
		return min+ " min";
		
	}
	
	/**
	 * getPlugin
	 * 
	 * Return the plugin number for the given row of the table.
	 * @return the plugin number, or the unknown plugin number if none is set
	 */
	public Integer getPlugin(int row) {
		// An empty or "0" PID, or a row without a backup, maps to the unknown plugin number.
		String pidNumber = "";
		
		AppSnapup backup = getBackup(row);
		
		if (backup != null)
			pidNumber=backup.getPIDNumber();

		if (null == pidNumber || pidNumber.equals("") || pidNumber.equals("0"))
			return PluginCatalogConstants.UNKNOWN_PLUGIN_NUMBER;
		else
			return (new Integer(pidNumber));
	}
	/**
	 * getBackup
	 * 
	 * Return the AppSnapup associated with the given row of the table.
	 * 
	 * @return AppSnapup at row
	 */
	public AppSnapup getBackup(int row) {
		// Casting assumes every visible row holds an AppSnapup; the hidden root is the only String
		// node. A selected row past the end (the first row selected while the day has no backup)
		// has no node and gives null.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) getValueAt(row, 0);
		return null == node ? null : (AppSnapup) node.getUserObject();
	}
	
	class ClientBackupRowModel implements RowModel{
		/**
		 * The time zone in the date header is read once, when the model is built.
		 */
		private final String[] columnNames = new String[]{"Number", "Date & Time (" + MCDateFormat.getClientTimeZone() + ")", "Name", "Plugin", "Retention", "Expires", "Size", "Server", "Type"};
		
		public Class getColumnClass(int c) {

        	switch (c) {
        		case 0:  return Long.class;     // Number
        		case 1:  return Object.class;   // Date
        		case 2:  return String.class;   // Label (Name within the tree)
        		case 3:  return String.class;   // Plugin description
        		case 4:  return String.class;    // Retention
        		case 5:  return Object.class;    // Expiration
        		case 6:  return Double.class;   // Backup size
        		case 7:  return String.class;
        		case 8:  return String.class;
        		case 9: return String.class;
        		default: return String.class;
        	}
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
	        }

		@Override
		public String getColumnName(int col) {
			return columnNames[col];
	        }

		@Override
		public Object getValueFor(Object o, int col) {
			AppSnapup backup=(AppSnapup)(((DefaultMutableTreeNode) o).getUserObject());
			switch (col) {
				case 0:
					// A label number that does not parse sorts and shows as 0 instead of failing.
					Long val=0L;
					String str =backup.getLabelNum();
					try {
						val=Long.parseLong(str);
					}catch (NumberFormatException ex) {
						
					}
					return val;
				// Creation seconds become milliseconds for the renderer's Calendar; a non-numeric
				// value throws NumberFormatException here, before rendering.
				case 1: return Long.parseLong(backup.getCreationSeconds())*1000;
				case 2: return backup.getLabel();
				case 3: return backup.getPIDDescription();
				case 6: return Double.valueOf(backup.getTotalBytes());
				case 8: return backup.getType();
				case 7: return backup.getServerStr();
				case 4: return backup.getScheduleRecurrence();
				// Expiration seconds times 1000; a stored 0 stays 0, which the renderer shows as
				// "No end date".
				case 5: return Long.parseLong(backup.getExpiration())*1000;
			}
			return null; 
		}

		@Override
		public boolean isCellEditable(Object o, int i) {
			return false;
		}

		@Override
		public void setValueFor(Object node, int i, Object value) {
		}
	}
}
