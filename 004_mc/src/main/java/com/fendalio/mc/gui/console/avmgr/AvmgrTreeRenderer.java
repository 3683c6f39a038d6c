/*
 * Chooses the icon, font, text, colours, tooltip and enabled state used to draw each row of a
 * Swing tree whose nodes are AvmgrTreeNode instances. getTreeCellRendererComponent passes the node
 * to setTreeCellRendererProperties, then sets the label text and selection background and returns
 * this renderer itself. setTreeCellRendererProperties starts from the look-and-feel leaf, open or
 * closed icon and replaces it according to the node's kind number and state. GroupTreeNode rows go
 * instead to _groupRender, which has its own font and icon rules. Because the same label and icon
 * paint row after row, most properties are set again on each call so values from the previous row
 * do not carry over.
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

public class AvmgrTreeRenderer extends MCTreeRenderer implements
		GroupStoreConstants {
	/**
	 * Icons picked per node kind. groupsIcon and groupPropsIcon hold the same image but serve
	 * different kinds, so either can be changed on its own.
	 */
	ImageIcon rootIcon = MCImages.TREEVIEW_ROOT;

	ImageIcon domainIcon = MCImages.TREEVIEW_DOMAIN;

	ImageIcon clientIcon = MCImages.TREEVIEW_CLIENT;

	ImageIcon groupsIcon = MCImages.TREEVIEW_GROUP;

	ImageIcon datasetsIcon = MCImages.TREEVIEW_DATASET;

	ImageIcon retentionIcon = MCImages.TREEVIEW_POLICY;

	ImageIcon groupPropsIcon = MCImages.TREEVIEW_GROUP;

	ImageIcon scheduleIcon = MCImages.TREEVIEW_SCHEDULE;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// The cast requires every value in the tree to be an AvmgrTreeNode; any other value throws
		// ClassCastException.
		AvmgrTreeNode node = (AvmgrTreeNode) value;

		String stringValue = node.getDisplayName();

		setTreeCellRendererProperties(tree, value, isSelected, expanded, leaf,
				row, hasFocus, stringValue);

		// The display name is read again after the properties step, and this second value is what
		// the label shows. The first read is only passed to that step, where _groupRender compares
		// it with "Default Group".
		stringValue = node.getDisplayName();

		label.setText(stringValue);

		// The background comes from the look-and-feel keys for selected and unselected text, so it
		// follows theme changes.
		Color background = isSelected ? UIManager
				.getColor("Tree.selectionBackground") : UIManager
				.getColor("Tree.textBackground");
		label.setBackground(background);

		MCUtils.setTreeNodeForeground(label, isSelected);

		return this;
	}

	@Override
	public void setTreeCellRendererProperties(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row,
			boolean hasFocus, String stringValue) {

		AvmgrTreeNode node = (AvmgrTreeNode) value;
		// The descriptor is read with false as the argument. It is used only in the kind 13 branch
		// to test for an HLE client, and that test guards against null.
		ClientDescriptor cd = node.getDescriptor(false);

		// Group nodes take a separate path and return early, so the tooltip and enabled-state
		// steps at the end of this method are not applied to them.
		if (node instanceof GroupTreeNode) {
			setGroupTreeRendererProperties((GroupTreeNode) node, value, leaf,
					expanded, isSelected, label, stringValue);
			return;
		}//GroupTreeNode

		int kind = node.getKind();
		// This sets the default folder-style icon first. The kind branches below override it, and
		// kinds without a branch keep it.
		if ( leaf )
			icon.setIcon(UIManager.getIcon("Tree.leafIcon"));
		else if ( expanded)
			icon.setIcon(UIManager.getIcon("Tree.openIcon"));
		else
            icon.setIcon(UIManager.getIcon("Tree.closedIcon"));
		
		if( kind == 11 ) {
			// root node: shows the DPN itself or a domain
			if( node.rootIsDPN() )
				icon.setIcon(rootIcon);
			else {
				String domain=node.getDomain();
				// This is the same replicated-path test as kind 12: a domain under a replicated
				// path gets the replicated domain icon instead of the plain one.
				if(AvmgrTreePanel.isReplicatedPath(domain)) {
					icon.setIcon(MCImages.TREEVIEW_DOMAIN_REPLICATED);
				} else {
					icon.setIcon(domainIcon);
				}//AvmgrTreePanel.isReplicatedPath
			}//node.rootIsDPN
		} else if( kind == 12 ) {
			String domain=node.getDomain();
			if(AvmgrTreePanel.isReplicatedPath(domain)) {
				icon.setIcon(MCImages.TREEVIEW_DOMAIN_REPLICATED);
			} else {
				icon.setIcon(domainIcon);
			}//AvmgrTreePanel.isReplicatedPath
		} else if( kind == 13 ) {
			// The checks run in the order VM client, VM proxy, HLE, then plain client, so a node
			// that matches more than one uses the first icon.
			if ( node.isVirtualMachineClient() ) {
				if ( node.isVirtualMachineTemplate() )
					icon.setIcon(MCImages.TREEVIEW_VM_TEMPLATE);
				else
					icon.setIcon(MCImages.TREEVIEW_VM_CLIENT);
			} else if ( node.isVirtualMachineProxyClient() ) {
				// Unregistered takes precedence over disabled, so an unregistered and disabled
				// proxy shows the unregistered icon.
				if ( !node.isRegistered() )
					icon.setIcon(MCImages.TREEVIEW_VM_PROXY_CLIENT_UNREGISTERED);
				else if ( !node.isClientEnabled() )
					icon.setIcon(MCImages.TREEVIEW_VM_PROXY_CLIENT_DISABLED);
				else 
					icon.setIcon(MCImages.TREEVIEW_VM_PROXY_CLIENT);
			} else if ( cd != null && cd.getClientType() == ClientTypeEnum.HLE ) {
				// HLE client node
				HleClientDescriptor hle = (HleClientDescriptor) node.getDescriptorNoRefresh();
				// The descriptor from getDescriptorNoRefresh is cast to HleClientDescriptor. An
				// HLE type outside these five leaves the default tree icon.
				if ( hle.getHleType() == HleClientTypeEnum.HLE_VAPP ) {
					icon.setIcon(MCImages.VMWARE_VAPP);
				} else if ( hle.getHleType() == HleClientTypeEnum.HLE_RESOURCE_POOL ) {
					icon.setIcon(MCImages.VMWARE_RP);
				} else if ( hle.getHleType() == HleClientTypeEnum.HLE_FOLDER ) {
					icon.setIcon(MCImages.VMWARE_FOLDER);
				} else if ( hle.getHleType() == HleClientTypeEnum.HLE_HOST_SYSTEM ) {
					icon.setIcon(MCImages.VMWARE_VCENTER_HOST);
				} else if ( hle.getHleType() == HleClientTypeEnum.HLE_DATACENTER ) {
					icon.setIcon(MCImages.VMWARE_VCENTER_DATACENTER);
				}
			} else {
				if ( !node.isRegistered() )
					icon.setIcon(MCImages.TREEVIEW_CLIENT_UNREGISTERED);
				else if ( !node.isClientEnabled() )
					icon.setIcon(MCImages.TREEVIEW_CLIENT_DISABLED);
				else
					icon.setIcon(clientIcon);
			}
			// The domain path overrides whatever icon was picked above. Under a replicated path
			// any client, VM or HLE node gets the replicated client icon, and under a views path
			// it gets the unregistered client icon.
			String domain=node.getDomain();
			if(AvmgrTreePanel.isReplicatedPath(domain)) {
				icon.setIcon(MCImages.TREEVIEW_CLIENT_REPLICATED);
			} else if(AvmgrTreePanel.isViewsPath(domain)) {
				icon.setIcon(MCImages.TREEVIEW_CLIENT_UNREGISTERED);
			}
		} else if( kind == 63 ) {
			icon.setIcon(groupsIcon);
		} else if( kind == 61 ) {
			icon.setIcon(datasetsIcon);
		} else if( kind == 62 ) {
			icon.setIcon(retentionIcon);
		} else if( kind == 94 ) {
			icon.setIcon(MCImages.TREEVIEW_REPORT);
		} else if( kind == 74 ) {
			icon.setIcon(MCImages.TREEVIEW_EMAIL_NOTIFY);
		} else if( kind == 72 ) {
			// value is cast to ProfileTreeNode. The _D icons mark inactive profiles, separately
			// for system and custom ones.
			ProfileTreeNode prof = (ProfileTreeNode)value;
			if ( prof.isSystem() ) {
				if ( prof.isActive() )
					icon.setIcon(MCImages.TREEVIEW_SYSTEM_PROFILE);
				else
					icon.setIcon(MCImages.TREEVIEW_SYSTEM_PROFILE_D);
			} else {
				if ( prof.isActive() )
					icon.setIcon(MCImages.TREEVIEW_CUSTOM_PROFILE);
				else
					icon.setIcon(MCImages.TREEVIEW_CUSTOM_PROFILE_D);
			}
		} else if( kind == 73 ) {
			icon.setIcon(MCImages.TREEVIEW_EVENT_CODES);
		} else if( kind == 75 ) {
			icon.setIcon(MCImages.TREEVIEW_LOG_VIEW);
		} else if( kind == 95 ) {
			icon.setIcon(retentionIcon);
			// Read-only policies are shown in italics. An EXDATE policy whose exDate fails
			// AppUtils.isValidDate is drawn in red; otherwise the foreground is reset to the label
			// default.
			RetentionPolicyDescriptor rd = ((RetentionTreeNode)node).getRetentionDescriptor();
			Font font = UIManager.getFont("Tree.font");
			if ( rd.readOnly )
				label.setFont(font.deriveFont(Font.ITALIC));
			else
				label.setFont(font.deriveFont(Font.PLAIN));
			if ( rd.policyNo.equals(RetentionPolicyDescriptor.RetPolType.EXDATE) && !AppUtils.isValidDate(rd.exDate) )
				label.setForeground(Color.red);
			else
				label.setForeground(UIManager.getColor("Label.foreground"));
			
		} else if( kind == 96 ) {
			icon.setIcon(scheduleIcon);
			ScheduleDescriptor sd = ((ScheduleTreeNode)node).getScheduleDescriptor();
			Font font = UIManager.getFont("Tree.font");
			if ( sd.readOnly )
				label.setFont(font.deriveFont(Font.ITALIC));
			else
				label.setFont(font.deriveFont(Font.PLAIN));
		}

		// Kinds 95 and 96 set their own derived font above. All other kinds go back to the plain
		// tree font, so italics left from an earlier row are cleared.
		if(kind != 95 && kind != 96) {
			label.setFont(UIManager.getFont("Tree.font"));
		}
		
		// Only kind 13 rows carry a tooltip, which is the node's CID. Other rows clear it so a
		// previous tip does not remain.
		if ( kind == 13 )
			label.setToolTipText(node.getCID());
		else
			label.setToolTipText(null);
		
		// Both label and icon follow node.isEnabled(), so a disabled node is greyed out as a
		// whole.
		label.setEnabled(node.isEnabled());
		icon.setEnabled(node.isEnabled());
	}

	/**
	 * This passes straight through to _groupRender; the value argument is not used.
	 */
	private void setGroupTreeRendererProperties(GroupTreeNode node, Object value, boolean leaf, boolean expanded,
			boolean isSelected, JLabel label, String stringValue) {
		_groupRender(node, stringValue, leaf, expanded, isSelected, label );
	}

	/**
	 * This method reads kindIs() rather than getKind(). Rows named "Default Group" or of kinds 88
	 * to 92 get italic text, which is bold italic under the Metal look and feel. Other rows get
	 * plain text on both branches. Each icon serves a pair of kinds; for example, kind 85 or 90
	 * gives the schedule icon. Kinds outside the pairs keep the leaf, open or closed default.
	 */
	private void _groupRender(GroupTreeNode node, String stringValue, boolean leaf, boolean expanded, boolean isSelected,
						   JLabel label) {

		Font font = UIManager.getFont("Tree.font");
		int kind = node.kindIs();
		// The group descriptor must be non-null. Its enabled flag only matters for kinds 82 and
		// 93, which switch to the disabled group icon.
		boolean enabled = node.getGroupDescriptor().enabled;


		// for Metal L&F this is bold and italic
		if ( stringValue.equals("Default Group")
				|| kind == 91
				|| kind == 89
				|| kind == 90
				|| kind == 92
				|| kind == 88)
			if ( UIManager.getLookAndFeel().getName().equals("Metal") )
				label.setFont(font.deriveFont(Font.BOLD | Font.ITALIC));
			else
				label.setFont(font.deriveFont(Font.ITALIC));
		else  {
			if ( UIManager.getLookAndFeel().getName().equals("Metal") )
				label.setFont(font.deriveFont(Font.PLAIN));
			else
				label.setFont(font.deriveFont(Font.PLAIN));
		}

		if ( leaf )
            icon.setIcon(UIManager.getIcon("Tree.leafIcon"));
        else if ( expanded)
            icon.setIcon(UIManager.getIcon("Tree.openIcon"));
        else
            icon.setIcon(UIManager.getIcon("Tree.closedIcon"));

		// A single | on booleans evaluates both sides but gives the same result as ||.
		if ( (kind == 85) | (kind == 90) )
            icon.setIcon(scheduleIcon);
		else if ( (kind == 84) | (kind == 89) )
            icon.setIcon(datasetsIcon);
		else if ( (kind == 87) | (kind == 92) )
            icon.setIcon(retentionIcon);
		else if ( (kind == 86) | (kind == 88) )
            icon.setIcon(clientIcon);
		else if ( (kind == 82) | (kind == 93) ) {
            if (enabled)
                icon.setIcon(groupsIcon);
            else
                icon.setIcon(MCImages.TREEVIEW_GROUP_DISABLED);
        }
		else if ( (kind == 83) | (kind == 91) )
            icon.setIcon(groupPropsIcon);

	}

}
