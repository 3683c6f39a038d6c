/*
 * Renders the list of a combo box. The base renderer first paints every entry as usual. A disabled
 * MCComboItem is then given the list's plain background and the look and feel's disabled text
 * colour, so a highlighted disabled row does not look selected.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders MCComboItem entries, a disabled one in the disabled colour and never as selected.
 */
@SuppressWarnings("serial")
public class MCComboRenderer extends BasicComboBoxRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof MCComboItem && !((MCComboItem) value).isEnabled()) {
            setBackground(list.getBackground());
            setForeground(UIManager.getColor("Label.disabledForeground"));
        }
        return this;
    }
}
