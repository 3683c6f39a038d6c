/*
 * Draws the name cell of the backend capacity summary table. The node for the row is found through
 * the TableSorter's underlying BackendCapacitySummaryTableModel, and the cell shows the node's
 * full display name with an icon picked from the node's kind and state. The table's model must be
 * a TableSorter that wraps that model, or the casts throw.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;
import com.fendalio.mc.gui.console.browse.GraydIcon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class BackendCapacityNameTableCellRenderer extends JLabel implements
		TableCellRenderer {

	protected Icon disabledClientIcon;
	
	protected Icon disabledDomainIcon;

	private ImageIcon domainIcon = MCImages.TREEVIEW_DOMAIN;

	private ImageIcon clientIcon = MCImages.TREEVIEW_CLIENT;

	public BackendCapacityNameTableCellRenderer() {
		super();
		// The grayed icons are built once per renderer, not once per cell.
		disabledClientIcon = new GraydIcon(clientIcon);
		disabledDomainIcon = new GraydIcon(domainIcon);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		Color background;

		if (isSelected) {
			background = table.getSelectionBackground();
		} else {
			background = UIManager.getColor("Table.textBackground");
		}

		setOpaque(true);

		setBackground(background);

		MCUtils.setTreeNodeForeground(this, isSelected);
		
		TableSorter sorter = (TableSorter) table.getModel();
		BackendCapacitySummaryTableModel model = (BackendCapacitySummaryTableModel) sorter.getModel();
		
		// getObjectAt takes the view row and maps it through the model's sorter.
		BCRAvmgrTreeNode node = (BCRAvmgrTreeNode)model.getObjectAt(row);

		this.setText(node.getNodeFullDispName());

		// Only domain rows use this flag. Client icons depend on isRegistered and isClientEnabled
		// instead.
		boolean enabled = node.isEnabled();
		
		// kind 13 is a client node, kinds 12 and 11 are domain nodes
		if (node.getKind() == 13) {
			// test first for VM machines
			if (node.isVirtualMachineClient()) {
				boolean isTemplateVM = node.isVirtualMachineTemplate();
				
				// ask for the icon (VM image template vs VM image)
				if (isTemplateVM) {
					setIcon (MCImages.TREEVIEW_VM_TEMPLATE);
				}
				else {
					setIcon (MCImages.TREEVIEW_VM_CLIENT);
				}
			}
			else if (node.isVirtualMachineProxyClient()) {
				// An unregistered state wins over a disabled one, so an unregistered proxy client
				// shows the unregistered icon whatever its enabled flag.
				if (!node.isRegistered()) {
					setIcon(MCImages.TREEVIEW_VM_PROXY_CLIENT_UNREGISTERED);
				} else {
					if (!node.isClientEnabled()) {
						setIcon(MCImages.TREEVIEW_VM_PROXY_CLIENT_DISABLED);						
					} else { 
						setIcon (MCImages.TREEVIEW_VM_PROXY_CLIENT);
					}
				}				
			}
			else { // Non-VM client
				// The same order applies to plain clients: unregistered first, then disabled, then
				// the normal icon.
				if (!node.isRegistered()) {
					setIcon(MCImages.TREEVIEW_CLIENT_UNREGISTERED);
				} else {
					if (!node.isClientEnabled()) {
						setIcon(MCImages.TREEVIEW_CLIENT_DISABLED);
					} else {
						setIcon(clientIcon);
					}
				}
			}
			
			// Client rows take the enabled state of the table.
			setEnabled(table.isEnabled());	
		}
		else if  ( (node.getKind() == 12) ||
				   (node.getKind() == 11) ) {				
		    // Domain rows switch between the normal and the grayed domain icon based on
		    // node.isEnabled().
		    if(enabled)
		    	setIcon(domainIcon);
		    else 
		    	setIcon(disabledDomainIcon);
		}	
		
		return this;
	}
}
