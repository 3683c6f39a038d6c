/*
 * A combo-box renderer that shows each overwrite option as text and attaches a tooltip describing
 * that option.
 */
package com.fendalio.mc.gui.console.restore;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class FileOverwriteOptionRenderer extends BasicComboBoxRenderer implements RestoreConstants {

    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        // Uses the list's own selection colours, so the selected entry is highlighted in the usual
        // way.
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // Set the tooltip text
        setToolTipText(getToolTipText((String)value));

        setText((String)value);

        return this;
    }

    private String getToolTipText(String option) {
        // The match is exact and case-sensitive; any other string returns null, which leaves the
        // entry without a tooltip.
        if (option.equals("Never")) {
            return "Never overwrite an existing file";
        } else if (option.equals("Always")) {
            return "Always overwrite an existing file";
        } else if (option.equals("New name")) {
            return "If file exists, give restored file a new name";
        } else if (option.equals("Modified")) {
            return "Overwrite file only if its timestamp is different";
        } else if (option.equals("Newer")) {
            return "Overwrite file only if restored file is newer";
        }

        return null;
    }
}
