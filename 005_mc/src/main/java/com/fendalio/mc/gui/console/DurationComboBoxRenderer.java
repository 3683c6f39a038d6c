/*
 * The base renderer sets the colours and a default text first, and only Long values have that text
 * replaced by the model's formatted duration.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.console.policy.DurationComboBoxModel;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Shows the millisecond durations of a DurationComboBoxModel as hours and minutes.
 */
@SuppressWarnings("serial")
public class DurationComboBoxRenderer extends BasicComboBoxRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Other values, such as null for no selection, keep the base renderer's text.
        if (value instanceof Long) {
            setText(DurationComboBoxModel.getFormattedDuration((Long) value));
        }
        return this;
    }
}
