/*
 * Renders group entries in a Swing list by their fully qualified name, keeping the default look
 * for selection and focus.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List renderer that shows a GroupDescriptor by its fully qualified name.
 */
public class GroupListRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The default renderer first sets colours and a toString text; only GroupDescriptor values
        // then get that text replaced.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof GroupDescriptor) {
            setText(((GroupDescriptor) value).getFullyQualifiedName());
        }
        return this;
    }
}
