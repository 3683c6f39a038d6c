/*
 * Shows each period choice in a combo box by its display text. The superclass sets colors and a
 * default text first, and that text is replaced only for DashRequestParamEnum values.
 */
package com.fendalio.mc.gui.console.dashboard;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer that shows a DashRequestParamEnum period by its text ("Last 24 hours" ...).
 */
public class PeriodComboBoxRenderer extends BasicComboBoxRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Any other value keeps the text the superclass gave it.
        if (value instanceof DashRequestParamEnum) {
            setText(((DashRequestParamEnum) value).getDataParam());
        }
        return this;
    }
}
