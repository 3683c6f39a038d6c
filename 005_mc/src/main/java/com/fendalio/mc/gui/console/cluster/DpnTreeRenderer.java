/*
 * Draws the icon and tooltip for each entry of the cluster tree and of the cluster table, using
 * one opaque JLabel shared by both. Each entry point sets the text and hands off to
 * _renderComponent for the icon and tooltip, then applies a selection-dependent background.
 * _renderComponent decides first by storage type, passing Data Domain entries to DdrStateRenderer.
 * Its own entries are handled by kind: nodes from the cluster state, node state and timeout
 * together; partitions from their state string and stripe counts. Because the label is reused, any
 * property a branch does not set keeps the value left by the previously drawn cell.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.cm.CMDisplayFormatter;
import com.fendalio.mc.cm.NodeStateAggregateEnum;
import com.fendalio.mc.cm.StorageTypeEnum;
import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.dpn.DPNState;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class DpnTreeRenderer extends JLabel
implements TreeCellRenderer, TableCellRenderer, AvmaintConstants {
	
	/**
	 * Icons are taken from MCImages once per renderer instance.
	 */
	ImageIcon greenBallIcon	 = MCImages.GREEN;
	ImageIcon yellowBallIcon = MCImages.YELLOW;
	ImageIcon redBallIcon = MCImages.RED;
	ImageIcon readonlyIcon = MCImages.READONLY;
	ImageIcon timeoutIcon = MCImages.TIMEOUT;
	ImageIcon suspendedIcon = MCImages.SUSPENDED;
	ImageIcon unknownIcon = MCImages.UNKNOWN;
	ImageIcon datadomainIcon = MCImages.DATADOMAIN_NODE;

	
	static final String ONLINE = "Online";
	static final String OFFLINE = "Offline";
	static final String DEAD = "Decommissioned";
	static final String DECOMMISSIONED = "Decommissioned";
	static final String SUSPENDED ="Suspended";
	static final String DISK_DOWN = "Disk decommissioned";
	static final String READONLY = "Read-Only";
	static final String TIMEOUT = "Time-Out";
	/**
	 * One label serves every tree and table cell, so each call overwrites its text, icon, tooltip
	 * and background.
	 */
	private JLabel label;
	
	public DpnTreeRenderer() {
		
		this.label = new JLabel();
		label.setOpaque(true);
		
	}
	
	/**
	 * renders the appropriate string/icon depending on
	 * the node type
	 * @param serverNode
	 * @param label
	 */
	private void _renderComponent(ServerTreeNode serverNode, JLabel label) {
		
		// The root gets no icon; its text was already set by the caller.
		if (serverNode.isRoot()) {
			label.setIcon(null);
			return;
		}
		// With no storage type, only an entry named exactly "Data Domain" gets an icon.
		if ( serverNode.getStorageType().equals(StorageTypeEnum.NONE))
		{
			if (serverNode.getName().equals("Data Domain"))
				label.setIcon(datadomainIcon);
			else
				label.setIcon(null);

			return;
		}

		if ( serverNode.getStorageType().equals(StorageTypeEnum.DATA_DOMAIN))
		{
			DdrStateRenderer._renderComponent(serverNode, label);
			return;
		}
		
		// The cast relies on every entry with any other storage type being a DpnTreeNode.
		DpnTreeNode dpnNode = (DpnTreeNode)serverNode;
				
		String state = dpnNode.getState();
		int dpnState = 0;
		int kind = dpnNode.getKind();
		
		try {
			// Queried on every render call; on failure the failure is logged and the state stays
			// 0.
			dpnState = Proxy.getDpnInstance().getDPNState();
		}catch(Exception e){
			MCException.logException(e);
		}
		
		if ( kind == DpnTreeNode.KIND_NODE ) {
			
			int nodeState = dpnNode.getNodeState();
			label.setToolTipText(DPNState.getDescription(nodeState));
			
			// The formatter combines cluster state, node state and timeout into one aggregate
			// value. The node-state tooltip set just above stays unless the timed-out case
			// replaces it.
			NodeStateAggregateEnum e = CMDisplayFormatter.getAggregateNodeState(dpnState, nodeState, dpnNode.dpnTimedOut());
			
			switch (e) {
			case UNKNOWN:
				label.setIcon(unknownIcon);
				break;
			case READ_ONLY:
				label.setIcon(readonlyIcon);
				break;
			case ONLINE:
				label.setIcon(greenBallIcon);
				break;
			case OFFLINE:
				label.setIcon(redBallIcon);
				break;
			case DEGRADED:
				label.setIcon(redBallIcon);
				break;
			case TIMED_OUT:
				label.setIcon(timeoutIcon);
				label.setToolTipText(TIMEOUT);
				break;
			default:
				label.setIcon(unknownIcon);
				break;
			}

			// Override the node state with the DPN state in this case.
			if (dpnState == 2) {
				label.setToolTipText(DPNState.getDescription(dpnState));
				label.setIcon(redBallIcon);	
			}			
					
		}		
		else if ( kind == DpnTreeNode.KIND_DISK ) {
			
			// A disk in any state other than online, down or suspended gets the unknown icon and
			// its state as tooltip, because the label is shared.
			if (state.equalsIgnoreCase(ONLINE)) {
				
				label.setIcon(greenBallIcon);
				label.setToolTipText(ONLINE);
			
				// The stripe checks that follow may replace the green icon and the "Online"
				// tooltip.
				setLabelPerStripeState(dpnNode, label);
			}
			else {
				if (state.equalsIgnoreCase("down")) {
					label.setIcon(redBallIcon);
					label.setToolTipText(DECOMMISSIONED);
				}
				else if (state.equalsIgnoreCase(SUSPENDED)){
					label.setIcon(redBallIcon);
					label.setToolTipText(SUSPENDED);
				}
				else {
					label.setIcon(unknownIcon);
					label.setToolTipText(state);
				}
		    }
		
			
		
		}
		else if ( kind == DpnTreeNode.KIND_DPN ) {
			ImageIcon rootIcon = MCImages.TREEVIEW_ROOT;
			label.setIcon(rootIcon);			    
			
		} else if ( kind == DpnTreeNode.KIND_MODULE ) {

			label.setIcon(MCImages.TREEVIEW_MODULE);			    
			
		}
		
		// A timed-out DPN overrides any state shown above.
        if (dpnNode.dpnTimedOut()) {
                label.setIcon(timeoutIcon);
                label.setToolTipText(TIMEOUT);
        } 		
	}
	
   @Override
   public Component getTreeCellRendererComponent(JTree tree, Object value,
                                       boolean isSelected,
                                       boolean expanded,
									   boolean leaf, 
									   int row, boolean hasFocus) {

	   // Gets the text the tree would normally show for this value, so the node's own text
	   // conversion decides the label.
	   String stringValue = tree.convertValueToText(value, isSelected,
					    expanded, leaf, row, hasFocus);
	   label.setText(stringValue);
	   
	   ServerTreeNode serverNode = (ServerTreeNode)value;
	   serverNode.getKind();
	   _renderComponent(serverNode, label);

	   //default colors
       Color background;
	   
	   // Uses the look-and-feel's tree colours, so selection highlighting follows the installed UI
	   // theme.
	   background = (isSelected) ?
		   		  UIManager.getColor("Tree.selectionBackground") :
                  UIManager.getColor("Tree.textBackground");

	   label.setBackground( background );
	   
	   MCUtils.setTreeNodeForeground(label, isSelected);
       return label;
   }
   
   @Override
   public Component getTableCellRendererComponent(JTable table, 
           Object value, 
           boolean isSelected, 
           boolean hasFocus, 
           int row, 
           int column) {
	   
	   ClusterTable clusterTable = (ClusterTable)table;
	   // Maps the table row back to its tree entry through the table's model, so table cells and
	   // tree cells render from the same entries.
	   ServerTreeNode serverNode = (ServerTreeNode)clusterTable.tm.nodeForCellRenderer(row);
	   label.setText(serverNode.getName());
	   
	   _renderComponent(serverNode, label);
	   
	   //colors 
	   Color background;

	  if (isSelected) {
	  	background = table.getSelectionBackground();
	  } else {
		  background = UIManager.getColor("Table.textBackground");
	  }

	   label.setBackground(background);
	   // Keeps the opacity set in the constructor, as the label is shared with the tree
	   // renderer, so the background set just above is painted in the table.
	   label.setOpaque(true);
		 
	   return label;
                                       
	}
   
   /**
    * The checks run in order, so a partition with both transitioning and media-error stripes ends
    * up with the yellow icon and the media-error tooltip. A count string that does not parse as an
    * integer throws; the exception is logged, and whatever icon was already set stays.
    */
   private void setLabelPerStripeState(DpnTreeNode node, JLabel label) {
	   
	   try {
		   if ( Integer.parseInt(node.getTransitioningStripeCnt()) >0) {
			   label.setIcon(readonlyIcon);
			   label.setToolTipText("Transitioning stripes");
		   }
		   if (node.hasOfflineMediaErrorStripes()) {
			   label.setIcon(yellowBallIcon);
			   label.setToolTipText("Offlined stripes due to media error");
		   }
	   }
	   catch(Exception e) {
		   MCException.logException(e);
	   }
	   
   }

}
