/*
 * Renders snapset entries in a combo box by their name; items of any other type keep the basic
 * renderer's text.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.SnapsetDescriptor;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer that shows a SnapsetDescriptor (dataset) by its name.
 */
public class SnapsetComboBoxRenderer extends BasicComboBoxRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The superclass call sets selection colours and a default text, which the name then
        // replaces for snapset items.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof SnapsetDescriptor) {
            setText(((SnapsetDescriptor) value).getName());
        }
        return this;
    }
}
