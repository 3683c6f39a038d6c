/*
 * Renders list entries: the default renderer sets the colours, the focus border and the toString
 * text first, and then a GroupDescriptor has its text replaced by its fully qualified name. Any
 * other value keeps the default text.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.grp.GroupDescriptor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Lists groups by their full name.
 */
@SuppressWarnings("serial")
public class GroupDescriptorListRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof GroupDescriptor) {
            setText(((GroupDescriptor) value).getFullyQualifiedName());
        }
        return this;
    }
}
