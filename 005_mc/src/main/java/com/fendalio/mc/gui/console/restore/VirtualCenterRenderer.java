/*
 * Draws combo entries that are VmwareVirtualCenterDescriptor objects by their host name. Any other
 * value keeps the text the base renderer gives it.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer that shows a vCenter by its host name.
 */
public class VirtualCenterRenderer extends BasicComboBoxRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // Sets the default colours and text first, so a non-descriptor value or null still gets a
        // normal row.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof VmwareVirtualCenterDescriptor) {
            setText(((VmwareVirtualCenterDescriptor) value).getHost());
        }
        return this;
    }
}
