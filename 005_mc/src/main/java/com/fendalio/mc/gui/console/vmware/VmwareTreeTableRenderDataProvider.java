/*
 * Supplies the Outline tree-table with a node's name, icon and tooltip, and renders the tree
 * column with them. The icon comes from the descriptor's HLE type, its VM or template flag, or its
 * proxy flag, falling back to a generic client icon. Proxy and render-disabled entries are drawn
 * disabled and get their disable reason as tooltip.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.netbeans.swing.outline.DefaultOutlineCellRenderer;
import org.netbeans.swing.outline.RenderDataProvider;

public class VmwareTreeTableRenderDataProvider extends DefaultOutlineCellRenderer
    implements RenderDataProvider
{

    private ImageIcon clientIcon = MCImages.TREEVIEW_CLIENT;
    /**
     * Overwritten by getDisplayName and getTooltipText on each call; it carries nothing from one
     * cell to the next.
     */
    private VmwareTreeNode node;

    public Color getBackground(Object o)
    {
        return null;
    }

    public String getDisplayName(Object o)
    {
        node = (VmwareTreeNode) o;
        VmwareMorDescriptor vmd = node.getMor();

        // Nodes without a descriptor fall back to the node's own display name.
        if(vmd != null)
        {
            return vmd.getName();
        }
        else
        {
            return node.getDisplayName();
        }
    }

    public Color getForeground(Object o)
    {
        return null;
    }

    public Icon getIcon(Object o)
    {
        VmwareTreeNode node = (VmwareTreeNode) o;
        JLabel icon = new JLabel();

        VmwareMorDescriptor vmd = node.getMor();

        // HLE descriptors are matched against the display values of HleClientTypeEnum; an HLE type
        // with no match leaves the label's icon unset, so null is returned. Checks run in order,
        // so an HLE descriptor never reaches the VM or proxy icons.
        if(vmd != null && vmd.isHLE())
        {
            if (vmd.getType().equals(HleClientTypeEnum.HLE_VAPP.getDisplayValue()))
            {
            	icon.setIcon(MCImages.VMWARE_VAPP);
            }
            else if (vmd.getType().equals(HleClientTypeEnum.HLE_RESOURCE_POOL.getDisplayValue())) {
            	icon.setIcon(MCImages.VMWARE_RP);
            } else if (vmd.getType().equals(HleClientTypeEnum.HLE_FOLDER.getDisplayValue())) {
            	icon.setIcon(MCImages.VMWARE_FOLDER);
            } else if (vmd.getType().equals(HleClientTypeEnum.HLE_HOST_SYSTEM.getDisplayValue())) {
            	icon.setIcon(MCImages.VMWARE_VCENTER_HOST);
            } else if (vmd.getType().equals(HleClientTypeEnum.HLE_DATACENTER.getDisplayValue())) {
            	icon.setIcon(MCImages.VMWARE_VCENTER_DATACENTER);
            } else if (vmd.getType().equals(HleClientTypeEnum.HLE_CLUSTER_COMPUTER_RESOURCE.getDisplayValue())) {
            	icon.setIcon(MCImages.VMWARE_VCENTER_COMPUTE_RESOURCE);
            }
        } else
        if(vmd != null && vmd.isVm())
        {
            if(vmd.isTemplate())
            {
                icon.setIcon(MCImages.TREEVIEW_VM_TEMPLATE);
            }
            else
            {
                icon.setIcon(MCImages.TREEVIEW_VM_CLIENT);
            }
        }
        else
        if(vmd != null && vmd.getIsProxy())
        {
            icon.setIcon(MCImages.TREEVIEW_VM_PROXY_CLIENT);
        }
        else
        {
            icon.setIcon(clientIcon);
        }

        return icon.getIcon();
    }

    public String getTooltipText(Object o)
    {
        node = (VmwareTreeNode) o;
        VmwareMorDescriptor vmd = node.getMor();

        // The tooltip is the descriptor's folder, or null when the node has no descriptor.
        return vmd != null ? vmd.getFolder() : null;
    }

    public boolean isHtmlDisplayName(Object o)
    {
        return false;
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
    {
        // Only the tree column holding a node gets custom text, icon and enabled state; other
        // cells use the default rendering unchanged.
        if (column == 0 && value instanceof VmwareTreeNode)
        {
            // super runs first so its setup does not overwrite the icon and text set next.
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            setIcon(getIcon(value));
            setText(getDisplayName(value));

            VmwareMorDescriptor n = ((VmwareTreeNode)value).getMor();
            // A node without a descriptor is always enabled, which is why n is non-null in the
            // disabled branch.
            boolean bEnable = (n == null || (!n.getIsProxy() && !n.getRenderDisabled()));

            if(!bEnable)
            {
                // Disabled vApps whose reason mentions ovf get a marker, so "App1" is shown as
                // "App1 **".
                if(n.getType().equals("VirtualApp") && n.getWhyRenderDisabled() != null
                        && n.getWhyRenderDisabled().contains("ovf"))
                {
                    setText(getDisplayName(value) + " **");
                }

                String toolTipTest = n.getWhyRenderDisabled();
                // A null or empty reason leaves the tooltip unchanged.
                if ((null != toolTipTest) && (0 < toolTipTest.length()))
                {
                    setToolTipText(toolTipTest);
                }
            }
            else
            {
                ((JLabel)comp).setToolTipText(getTooltipText(value));
            }

            setEnabled(bEnable);

            return comp;
        }
        else
        {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
