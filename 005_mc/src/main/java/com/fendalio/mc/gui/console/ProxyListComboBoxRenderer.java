package com.fendalio.mc.gui.console;

import com.fendalio.mc.vmware.ProxyClientDescriptor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a ProxyClientDescriptor in a combo box or pop up menu.
 */
public class ProxyListComboBoxRenderer extends JLabel implements ListCellRenderer {

    public ProxyListComboBoxRenderer() {
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    /*
     * Shows the proxy's display node name as text and its first vCenter id, if any,
     * as tooltip.
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {

        // A value that is not a ProxyClientDescriptor throws ClassCastException.
        ProxyClientDescriptor pcd = (ProxyClientDescriptor) value;

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // Text and tooltip are not reset when value is null or has no ids, so this shared label
        // keeps what it showed for the previous cell.
        if (pcd != null) {
            setText(pcd.getDisplayNodeName());
            if (pcd.getVcCids() != null && pcd.getVcCids().size() > 0) {
                // Only the first id is shown.
                setToolTipText(pcd.getVcCids().get(0));
            }
        }
        return this;
    }

}
