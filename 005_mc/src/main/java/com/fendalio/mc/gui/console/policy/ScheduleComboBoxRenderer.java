/*
 * Renders schedule entries in a combo box by their name field; items of other types keep the basic
 * renderer's text.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.sch.ScheduleDescriptor;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer that shows a ScheduleDescriptor by its name.
 */
public class ScheduleComboBoxRenderer extends BasicComboBoxRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The superclass call sets selection colours and a default text, which the name then
        // replaces for schedule items.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ScheduleDescriptor) {
            setText(((ScheduleDescriptor) value).name);
        }
        return this;
    }
}
