/*
 * Renders the duration unit values of a retention policy in a combo box by their display string,
 * leaving other items as the basic renderer shows them.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.RetentionPolicyDescriptor.DurationUnits;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer that shows a retention DurationUnits value by its display string ("days" ...).
 */
public class RetentionEnumRenderer extends BasicComboBoxRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // Called first so that selection colours and the default text are set before the display
        // string overrides the text.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof DurationUnits) {
            setText(((DurationUnits) value).getDisplayString());
        }
        return this;
    }
}
