package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.OvertimeOptionEnum;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer that shows an OvertimeOptionEnum by its display name; other items (such as
 * the "---" placeholder) show as their string.
 */
public class OvertimeOptionComboBoxRenderer extends BasicComboBoxRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Checked by type, so the placeholder and null fall through to the superclass text.
        if (value instanceof OvertimeOptionEnum) {
            setText(((OvertimeOptionEnum) value).getDisplayName());
        }
        return this;
    }
}
