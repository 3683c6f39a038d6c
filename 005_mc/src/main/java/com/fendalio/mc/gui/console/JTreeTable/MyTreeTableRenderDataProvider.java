/*
 * Supplies the Outline with each node's name, icon and tooltip, and also renders the node column
 * cells itself. The icon comes first from the node's domain path, where replicated and views paths
 * win; otherwise it comes from the client descriptor, or from a MemberDescriptor user object when
 * no descriptor is loaded. The static getIcon overloads map client type, registration, enabled
 * flag, deletion and HLE protection settings to MCImages icons, and return null when nothing
 * matches. getTableCellRendererComponent applies the icon, tooltip and name only to column-0
 * client nodes.
 */
package com.fendalio.mc.gui.console.JTreeTable;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.policy.membership.MemberDescriptor;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.ProxyGuestClientDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.netbeans.swing.outline.DefaultOutlineCellRenderer;
import org.netbeans.swing.outline.RenderDataProvider;

public class MyTreeTableRenderDataProvider  extends DefaultOutlineCellRenderer 
    implements RenderDataProvider
{
    private ImageIcon clientIcon = MCImages.TREEVIEW_CLIENT;
    /**
     * Scratch reference to the node last passed in; each provider method overwrites it, so it
     * carries no state between calls.
     */
    protected AvmgrTreeNode node;
  
    public Color getBackground(Object o)
    {
	return null;
    }

    public String getDisplayName(Object o)
    {
	node = (AvmgrTreeNode)o;
	return node.getDisplayName();
    }

    public Color getForeground(Object o)
    {
	return null;
    }

    public Icon getIcon(Object o)
    {
	node = (AvmgrTreeNode)o;
	
	String domain = node.getDomain();
	// The path checks come before the descriptor, so a replicated or views node gets its path icon
	// whatever its client type.
	if (AvmgrTreePanel.isReplicatedPath(domain)) {
	    return MCImages.TREEVIEW_CLIENT_REPLICATED;
	}
	else if (AvmgrTreePanel.isViewsPath(domain)) {
	    return MCImages.TREEVIEW_CLIENT_UNREGISTERED;
	}
	else {
	    // without a client descriptor, fall back to the member descriptor
	    if (node.getDescriptorNoRefresh() == null && node.getUserObject() instanceof MemberDescriptor) {
		// A loaded descriptor always wins; the member descriptor is used only when none is loaded.
		return getIcon((MemberDescriptor)node.getUserObject());
	    }
	    // This may pass null, which the static overload turns into a null icon.
	    return getIcon(node.getDescriptorNoRefresh());
	}

    }

    public static Icon getIcon(ClientDescriptor cd) {
	if (cd != null) {
	    // Non-HLE descriptors are tested in order: VM by class, vCenter by type, proxies by class,
	    // then all others. Within each group, registered is checked before enabled, so a client
	    // that is both unregistered and disabled shows the unregistered icon.
	    if (cd.getClientType() != ClientTypeEnum.HLE) {
		if (cd instanceof VmClientDescriptor) {
		    if (((VmClientDescriptor)cd).isVmTemplate()) {
			if (((VmClientDescriptor)cd).isDeleted()) {
			    return MCImages.TREEVIEW_NO_VM_TEMPLATE; 
			}
			return MCImages.TREEVIEW_VM_TEMPLATE;
		    }
		    else {
			if (((VmClientDescriptor)cd).isDeleted()) {
			    return MCImages.TREEVIEW_NO_VM_CLIENT; 
			}
			return MCImages.TREEVIEW_VM_CLIENT;
		    }
		}
		else if (cd.getClientType().equals(ClientTypeEnum.VCENTER)) {
		    if (!cd.registered) {
			return MCImages.TREEVIEW_CLIENT_UNREGISTERED;
		    }
		    else if (!cd.enabled) {
			return MCImages.TREEVIEW_CLIENT_DISABLED;
		    }
		    else {
			return MCImages.VMWARE_VCENTER;
		    }
		}
		else if (cd instanceof ProxyGuestClientDescriptor || cd instanceof ProxyClientDescriptor) {
		    if (!cd.registered) {
			return MCImages.TREEVIEW_VM_PROXY_CLIENT_UNREGISTERED;
		    }
		    else if (!cd.enabled) {
			return MCImages.TREEVIEW_VM_PROXY_CLIENT_DISABLED;
		    }
		    return MCImages.TREEVIEW_VM_PROXY_CLIENT;
		}
		else {
		    if (!cd.registered) {
			return MCImages.TREEVIEW_CLIENT_UNREGISTERED;
		    }
		    else if (!cd.enabled) {
			return MCImages.TREEVIEW_CLIENT_DISABLED;
		    }
		    return MCImages.TREEVIEW_CLIENT;
		}
	    }
	    else {
		// The cast assumes that every descriptor of HLE type is an HleClientDescriptor.
		HleClientDescriptor hle = (HleClientDescriptor)cd;
		if (hle.getHleType() == HleClientTypeEnum.HLE_VAPP) {
		    if (hle.isDeleted()) {
			return MCImages.VMWARE_VAPP_DEL;
		    }
		    else {
			// The recursion icon needs recursive protection to be both enabled and set; either one
			// alone gives the plain icon.
			if (hle.isRecursiveProtectionEnabled() && hle.isRecursiveProtection()) {
			    return MCImages.VMWARE_VAPP_RECURSION;
			}
			return MCImages.VMWARE_VAPP;
		    }
		}
		else if (hle.getHleType() == HleClientTypeEnum.HLE_RESOURCE_POOL) {
		    if (hle.isDeleted()) {
			return MCImages.VMWARE_RP_DEL;
		    }
		    else {
			if (hle.isRecursiveProtectionEnabled() && hle.isRecursiveProtection()) {
			    // Example: a resource pool that is not deleted, has recursion enabled and set, and
			    // has isDynamic false gets VMWARE_RP_STATIC_RECURSION.
			    return hle.isDynamic() ? MCImages.VMWARE_RP_RECURSION : MCImages.VMWARE_RP_STATIC_RECURSION;
			}
			return hle.isDynamic() ? MCImages.VMWARE_RP : MCImages.VMWARE_RP_STATIC;
		    }
		}
		else if (hle.getHleType() == HleClientTypeEnum.HLE_FOLDER) {
		    if (hle.isDeleted()) {
			return MCImages.VMWARE_FOLDER_DEL;
		    }
		    else {
			if (hle.isRecursiveProtectionEnabled() && hle.isRecursiveProtection()) {
			    return hle.isDynamic() ? MCImages.VMWARE_FOLDER_RECURSION : MCImages.VMWARE_FOLDER_STATIC_RECURSION;
			}
			return hle.isDynamic() ? MCImages.VMWARE_FOLDER : MCImages.VMWARE_FOLDER_STATIC;
		    }
		}
		else if (hle.getHleType() == HleClientTypeEnum.HLE_HOST_SYSTEM) {
		    // The host and datacenter icons ignore the deleted flag, and any other HLE type falls
		    // through to null.
		    return hle.isDynamic() ? MCImages.VMWARE_VCENTER_HOST : MCImages.VMWARE_VCENTER_HOST_STATIC;
		}
		else if (hle.getHleType() == HleClientTypeEnum.HLE_DATACENTER) {
		    return MCImages.VMWARE_VCENTER_DATACENTER;
		}
	    }
	}
	return null;
    }

    public static Icon getIcon(MemberDescriptor md) {
	if (md != null) {
	    String domain = md.getClientDomain();
	    // A null md, or a member type other than DOMAIN, CLIENT or V_HLE, gives no icon.
	    switch (md.getMemberType()) {
	    case DOMAIN:
		if (AvmgrTreePanel.isReplicatedPath(domain)) {
		    return MCImages.TREEVIEW_DOMAIN_REPLICATED;
		}
		return MCImages.TREEVIEW_DOMAIN;
	    case CLIENT:
		if (AvmgrTreePanel.isReplicatedPath(domain)) {
		    return MCImages.TREEVIEW_CLIENT_REPLICATED;
		}
		else if (AvmgrTreePanel.isViewsPath(domain)) {
		    return MCImages.TREEVIEW_CLIENT_UNREGISTERED;
		}
		return MCImages.TREEVIEW_CLIENT;
	    case V_HLE:
		return MCImages.TREEVIEW_VM_CLIENT;
	    default:
		break;
	    }

	}
	return null;
    }

    public String getTooltipText(Object o)
    {
	// The tooltip starts as the display path for client tree nodes and stays empty for other nodes
	// unless a descriptor below replaces it.
	String toolTip = "";
	node = (AvmgrTreeNode)o;
	if (node instanceof AvmgrClientTreeNode)
	    toolTip = ((AvmgrClientTreeNode)node).getDisplayPath();

	ClientDescriptor cd = node.getDescriptorNoRefresh();
	if (cd != null) {
	    if (cd.getClientType() == ClientTypeEnum.HLE) {
		HleClientDescriptor hle = (HleClientDescriptor)cd;
		if (hle.isDeleted()) {
		    String morRefId = "";
		    // Example: an instance UUID of "a/b" gives the suffix " (b)"; with no slash the suffix
		    // stays empty.
		    int idx = hle.getInstanceUuid().indexOf("/");
		    if (idx != -1)
			morRefId = " (" + hle.getInstanceUuid().substring(idx + 1, hle.getInstanceUuid().length()) + ")";
		    // For a deleted HLE this replaces the display path instead of appending to it.
		    toolTip = hle.getHleType().getShortDisplayValue() + " is no longer addressable through vCenter." + morRefId;
		}
		else {
		    String inventory = ((HleClientDescriptor)cd).getInventoryPath();
		    if (inventory != null && inventory.length() > 0) {
			// A live HLE keeps its display path and appends its inventory path in parentheses, but
			// only when that path is non-empty.
			toolTip += " (" + ((HleClientDescriptor)cd).getInventoryPath() + ")";
		    }
		}
	    }
	    else if (cd instanceof VmClientDescriptor && ((VmClientDescriptor)cd).isDeleted()) {
		// A deleted VM or template also replaces the path, and only the VM message adds the
		// instance UUID.
		if (((VmClientDescriptor)cd).isVmTemplate())
		    toolTip = "Template is no longer addressable through vCenter.";
		else
		    toolTip = "VM is no longer addressable through vCenter. (" + ((VmClientDescriptor)cd).getInstanceUuid() + ")";
	    }
	}
	return toolTip;
    }


    public boolean isHtmlDisplayName(Object o)
    {

	return false;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, 
						   boolean selected, boolean focused, 
						   int row, int col) {
	// Other columns and non-client values keep the default rendering.
	if (col != 0 || !(value instanceof AvmgrClientTreeNode))
	    return super.getTableCellRendererComponent(table, value, selected, focused, row, col);

	// The superclass configures the label first, and the icon, tooltip and text are then
	// overridden; a null icon leaves the superclass icon in place.
	Component comp = super.getTableCellRendererComponent(table, value, selected, focused, row, col);
	Icon icon = getIcon(value);
	if (icon != null)
	    ((JLabel)comp).setIcon(icon);
	((JLabel)comp).setToolTipText(this.getTooltipText(value));
	((JLabel)comp).setText(getDisplayName(value));

	return comp;
    }

}
