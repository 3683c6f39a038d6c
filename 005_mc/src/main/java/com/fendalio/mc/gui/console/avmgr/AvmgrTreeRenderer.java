/*
 * Draws each node of the console tree, whose nodes are AvmgrTreeNode objects.
 * getTreeCellRendererComponent passes the node to setTreeCellRendererProperties to choose the
 * icon, font and tooltip, then sets the text and selection colours on the label and returns this
 * renderer. GroupTreeNode values are sent to _groupRender, which picks font and icon from the
 * group's kind code. Every other node gets its icon from its kind code, and client nodes are
 * refined further by their descriptor and domain path. The same label and icon are reused for each
 * cell, so each branch has to overwrite whatever the previous cell left behind.
 */
package com.fendalio.mc.gui.console.avmgr;

import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCTreeRenderer;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.events.ProfileTreeNode;
import com.fendalio.mc.gui.console.policy.GroupTreeNode;
import com.fendalio.mc.gui.console.policy.RetentionTreeNode;
import com.fendalio.mc.gui.console.policy.ScheduleTreeNode;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.vmware.HleClientDescriptor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;

public class AvmgrTreeRenderer extends MCTreeRenderer implements GroupStoreConstants {
    /**
     * Icons come from MCImages when an instance is created; groupsIcon and groupPropsIcon both use
     * TREEVIEW_GROUP.
     */
    ImageIcon rootIcon = MCImages.TREEVIEW_ROOT;
    ImageIcon domainIcon = MCImages.TREEVIEW_DOMAIN;
    ImageIcon clientIcon = MCImages.TREEVIEW_CLIENT;
    ImageIcon groupsIcon = MCImages.TREEVIEW_GROUP;
    ImageIcon datasetsIcon = MCImages.TREEVIEW_DATASET;
    ImageIcon retentionIcon = MCImages.TREEVIEW_POLICY;
    ImageIcon groupPropsIcon = MCImages.TREEVIEW_GROUP;
    ImageIcon scheduleIcon = MCImages.TREEVIEW_SCHEDULE;

    public Component getTreeCellRendererComponent(JTree tree,
												  Object value,
												  boolean isSelected,
												  boolean expanded,
												  boolean leaf,
												  int row,
												  boolean hasFocus) {
		// The value must be an AvmgrTreeNode, or this cast throws ClassCastException.
		AvmgrTreeNode node = (AvmgrTreeNode)value;		
		String stringValue = node.getDisplayName();	
		
		// Icon, font and tooltip are applied first, and only then the text and colours below.
		setTreeCellRendererProperties(tree, value,
									  isSelected, expanded, leaf, row, hasFocus,
									  stringValue);

		stringValue = node.getDisplayName();	
		label.setText(stringValue);

		Color background;
		// The background follows the selection flag, using colours from the current look and feel.
		if (isSelected) {
			background = UIManager.getColor("Tree.selectionBackground");
		} else {
			background = UIManager.getColor("Tree.textBackground");
		}		
		label.setBackground(background);
		MCUtils.setTreeNodeForeground(label, isSelected);		
		
		return this;
    }



	public void setTreeCellRendererProperties(JTree tree,
											  Object value,
											  boolean isSelected,
											  boolean expanded,
											  boolean leaf,
											  int row,
											  boolean hasFocus,
											  String stringValue) {
		Font  font;

		AvmgrTreeNode node = (AvmgrTreeNode) value;
		// The descriptor can be null; it is read here only for the HLE test on kind 13, which
		// checks for null first.
		ClientDescriptor cd = node.getDescriptor(false);
		
		// Group nodes return early, so they skip the tooltip and enabled-state updates at the end
		// of this method.
		if (node instanceof GroupTreeNode) {
			setGroupTreeRendererProperties((GroupTreeNode)node, value,
										   leaf, expanded, isSelected, label, stringValue);
			return;
		}

		int kind = node.getKind();
 		// The default folder icon depends on leaf and expanded state; the kind branches below
 		// overwrite it, and unmatched kinds keep it.
 		if (leaf) {
 			icon.setIcon(UIManager.getIcon("Tree.leafIcon"));
 		} else if (expanded) {
 			icon.setIcon(UIManager.getIcon("Tree.openIcon"));
 		} else {
 			icon.setIcon(UIManager.getIcon("Tree.closedIcon"));
 		}

		// Pick the icon by the node's kind code
		if (kind == 11) {
			if (node.rootIsDPN()) {
				icon.setIcon(rootIcon);
			} else {
				String domain = node.getDomain();

				if (AvmgrTreePanel.isReplicatedPath(domain)) {
					icon.setIcon(MCImages.TREEVIEW_DOMAIN_REPLICATED);
				} else {
					icon.setIcon(domainIcon);
				}
			}
		} else if (kind == 12) {
			String domain = node.getDomain();

			if (AvmgrTreePanel.isReplicatedPath(domain)) {
				icon.setIcon(MCImages.TREEVIEW_DOMAIN_REPLICATED);
			} else {
				icon.setIcon(domainIcon);
			}
		} else if (kind == 13) {
			// The order of tests sets precedence: VM client, then proxy, then HLE, then
			// registration, then enabled. A plain client that is both unregistered and disabled
			// therefore shows the unregistered icon.
			if (node.isVirtualMachineClient()) {
				if (node.isVirtualMachineTemplate()) {
					icon.setIcon(MCImages.TREEVIEW_VM_TEMPLATE);
				} else {
					icon.setIcon(MCImages.TREEVIEW_VM_CLIENT);
				}
			} else if (node.isVirtualMachineProxyClient()) {
				if (!node.isRegistered()) {
					icon.setIcon(MCImages.TREEVIEW_VM_PROXY_CLIENT_UNREGISTERED);
				} else if (!node.isClientEnabled()) {
					icon.setIcon(MCImages.TREEVIEW_VM_PROXY_CLIENT_DISABLED);
				} else {
					icon.setIcon(MCImages.TREEVIEW_VM_PROXY_CLIENT);
				}
			} else if (cd != null && cd.getClientType() == ClientTypeEnum.HLE) {
				// The descriptor is fetched again without the false argument and cast to
				// HleClientDescriptor; HLE types not listed below keep the default folder icon.
				HleClientDescriptor hle = (HleClientDescriptor) node.getDescriptor();
				if (hle.getHleType() == HleClientTypeEnum.HLE_VAPP) {
					icon.setIcon(MCImages.VMWARE_VAPP);
				} else if (hle.getHleType() == HleClientTypeEnum.HLE_RESOURCE_POOL) {
					icon.setIcon(MCImages.VMWARE_RP);
				} else if (hle.getHleType() == HleClientTypeEnum.HLE_FOLDER) {
					icon.setIcon(MCImages.VMWARE_FOLDER);
				} else if (hle.getHleType() == HleClientTypeEnum.HLE_HOST_SYSTEM) {
					icon.setIcon(MCImages.VMWARE_VCENTER_HOST);
				} else if (hle.getHleType() == HleClientTypeEnum.HLE_DATACENTER) {
					icon.setIcon(MCImages.VMWARE_VCENTER_DATACENTER);
				}
			} else if (!node.isRegistered()) {
				icon.setIcon(MCImages.TREEVIEW_CLIENT_UNREGISTERED);
			} else if (!node.isClientEnabled()) {
				icon.setIcon(MCImages.TREEVIEW_CLIENT_DISABLED);
			} else {
				icon.setIcon(clientIcon);
			}

			// This domain test runs after every branch above, so a replicated or views path
			// replaces any icon already chosen, VM icons included.
			String domain = node.getDomain();
			if (AvmgrTreePanel.isReplicatedPath(domain)) {
				icon.setIcon(MCImages.TREEVIEW_CLIENT_REPLICATED);
			} else if (AvmgrTreePanel.isViewsPath(domain)) {
				icon.setIcon(MCImages.TREEVIEW_CLIENT_UNREGISTERED);
			}
		} else if (kind == 63) {
			icon.setIcon(groupsIcon);
		} else if (kind == 61) {
			icon.setIcon(datasetsIcon);
		} else if (kind == 62) {
			icon.setIcon(retentionIcon);
		} else if (kind == 94) {
			icon.setIcon(MCImages.TREEVIEW_REPORT);
		} else if (kind == 74) {
			icon.setIcon(MCImages.TREEVIEW_EMAIL_NOTIFY);
		} else if (kind == 72) {
			// For kind 72 the value must be a ProfileTreeNode; system versus custom and active
			// versus inactive give four different icons.
			ProfileTreeNode prof = (ProfileTreeNode) value;
			if (prof.isSystem()) {
				
				if (prof.isActive()) {
					icon.setIcon(MCImages.TREEVIEW_SYSTEM_PROFILE);
				} else {
					icon.setIcon(MCImages.TREEVIEW_SYSTEM_PROFILE_D);
				}
			} else {
				if (prof.isActive()) {					
					icon.setIcon(MCImages.TREEVIEW_CUSTOM_PROFILE);
				} else {
					icon.setIcon(MCImages.TREEVIEW_CUSTOM_PROFILE_D);
				}
			}
		} else if (kind == 73) {
			icon.setIcon(MCImages.TREEVIEW_EVENT_CODES);
		} else if (kind == 75) {
			icon.setIcon(MCImages.TREEVIEW_LOG_VIEW);
		} else if (kind == 95) {
			icon.setIcon(retentionIcon);
			RetentionPolicyDescriptor rd
				= ((RetentionTreeNode)node).getRetentionDescriptor();
			font  = UIManager.getFont("Tree.font");
			// Read-only retention policies are shown in italics and editable ones in plain text.
			if (rd.readOnly) {
				label.setFont(font.deriveFont(Font.ITALIC));
			} else {
				label.setFont(font.deriveFont(Font.PLAIN));
			}
			// An EXDATE policy whose exDate fails AppUtils.isValidDate is drawn in red; otherwise
			// the label foreground is restored so red does not carry over to the next cell.
			if (rd.policyNo.equals(RetentionPolicyDescriptor.RetPolType.EXDATE) &&
				!AppUtils.isValidDate(rd.exDate)) {
				label.setForeground(Color.red);
			} else {
				label.setForeground(UIManager.getColor("Label.foreground"));
			}
		} else if (kind == 96) {
			icon.setIcon(scheduleIcon);
			ScheduleDescriptor sd
				= ((ScheduleTreeNode)node).getScheduleDescriptor();
			font  = UIManager.getFont("Tree.font");
			if (sd.readOnly) {
				label.setFont(font.deriveFont(Font.ITALIC));
			} else {
				label.setFont(font.deriveFont(Font.PLAIN));
			}
		}

		// Kinds 95 and 96 set their own font above; every other kind is reset to the plain tree
		// font.
		if ((kind != 95) &&
			(kind != 96)) {
			label.setFont(UIManager.getFont("Tree.font"));
		}

		// Only kind 13 nodes show their CID as a tooltip; the tooltip is cleared for all others.
		if (kind == 13) {
			label.setToolTipText(node.getCID());
		} else {
			label.setToolTipText(null);
		}

		// The label and the icon both follow node.isEnabled, so a disabled node is greyed out in
		// both.
		label.setEnabled(node.isEnabled());
		icon.setEnabled(node.isEnabled());
	}




	private void setGroupTreeRendererProperties(GroupTreeNode node, Object value,
												boolean leaf, boolean expanded,
												boolean isSelected, JLabel label,
												String stringValue) {

		_groupRender(node, stringValue, leaf, expanded, isSelected, label);

	}
	
	private void _groupRender(GroupTreeNode node, String stringValue,
							  boolean leaf, boolean expanded,
							  boolean isSelected, JLabel label) {

		Font      font  = UIManager.getFont("Tree.font");
		int       kind  = node.kindIs();
		// The enabled flag changes the icon only for kinds 82 and 93.
		boolean   enabled = node.getGroupDescriptor().enabled;
		
		// A node named "Default Group", or one of kinds 88 to 92, is drawn in italics (bold italic
		// under Metal); everything else is plain. For example, "Default Group" with kind 82 is
		// italic.
		if (!stringValue.equals("Default Group")
            && kind != 91
            && kind != 89
            && kind != 90
            && kind != 92
            && kind != 88
			) {

			if (UIManager.getLookAndFeel().getName().equals("Metal")) {
				label.setFont(font.deriveFont(Font.PLAIN));
			} else {
				label.setFont(font.deriveFont(0));
			}

		} else if (UIManager.getLookAndFeel().getName().equals("Metal")) {
			label.setFont(font.deriveFont(Font.BOLD | Font.ITALIC));
		} else {
			label.setFont(font.deriveFont(Font.ITALIC));
		}

		// Start from the default folder icon; each kind pair below shares one icon, and kinds
		// outside these pairs keep the default.
		if (leaf) {
			icon.setIcon(UIManager.getIcon("Tree.leafIcon"));
		} else if (expanded) {
			icon.setIcon(UIManager.getIcon("Tree.openIcon"));
		} else {
			icon.setIcon(UIManager.getIcon("Tree.closedIcon"));
		}
		if (  kind == 85 
		|     kind == 90
			) {
			icon.setIcon(scheduleIcon);
		} else if (
				   kind == 84 
		|          kind == 89 
			) {
			icon.setIcon(datasetsIcon);
		} else if (
				   kind == 87 
		|          kind == 92 
			) {
			icon.setIcon(retentionIcon);
		} else if (
				   kind == 86 
		|          kind == 88 
			) {
			icon.setIcon(clientIcon);
		} else if (
				   kind == 82
		|          kind == 93 
			) {
			// Disabled groups of kind 82 or 93 get the disabled group icon instead.
			if (enabled) {
				icon.setIcon(groupsIcon);
			} else {
				icon.setIcon(MCImages.TREEVIEW_GROUP_DISABLED);
			}						
		} else if (
				   kind == 83
			|      kind == 91
			) {
			icon.setIcon(groupPropsIcon);
		}
	}





}
