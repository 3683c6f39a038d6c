/*
 * Renders combo box entries: the base renderer first sets the colours, the border and the default
 * text, and then an EncryptionEnum value has its text replaced by its getName. Any other value,
 * such as a placeholder string, keeps the text the base renderer gave it.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.constants.EncryptionEnum;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Shows encryption methods by name; other entries (the "---" entry) as they are.
 */
@SuppressWarnings("serial")
public class EncryptionComboBoxRenderer extends BasicComboBoxRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof EncryptionEnum) {
            setText(((EncryptionEnum) value).getName());
        }
        return this;
    }
}
