/*
 * Renders retention policy entries in a combo box by their name; any other item keeps the text the
 * basic combo renderer gives it.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer that shows a RetentionPolicyDescriptor by its name.
 */
public class RetentionComboBoxRenderer extends BasicComboBoxRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The superclass sets selection colours and a default text; only RetentionPolicyDescriptor
        // items then have that text replaced by the name.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof RetentionPolicyDescriptor) {
            setText(((RetentionPolicyDescriptor) value).getName());
        }
        return this;
    }
}
