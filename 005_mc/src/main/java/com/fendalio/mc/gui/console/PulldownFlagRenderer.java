/*
 * Draws PulldownOption entries in a combo box, whether they are passed bare or wrapped in
 * MCComboItem. A wrapped item that is disabled is drawn with the look-and-feel disabled colour,
 * and the list's tooltip gets a message built from the option's UI option string. The label shows
 * the option's description, or its value when the description is null or empty.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.cr.PulldownOption;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class PulldownFlagRenderer extends BasicComboBoxRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        //get value
        PulldownOption o = null;
        // A disabled item requires a non-null wrapped option, since getUiOption is called on it
        // without a check.
        if (value instanceof MCComboItem) {
            MCComboItem item = (MCComboItem) value;
            o = (PulldownOption) item.getObject();
            //set old tooltip to null since we're reusing this component
            list.setToolTipText(null);
            if (!item.isEnabled()) {
                setBackground(list.getBackground());
                setForeground(UIManager.getColor("Label.disabledForeground"));
                String ddos = o.getUiOption();
                String toolTip = "DDOS version is " + ddos
                        + " which is not the minimum version supported by the plugin.";
                list.setToolTipText(toolTip);
            }
        } else {
            o = (PulldownOption) value;
        }

        String s = null;
        if (null != o) {
            // For example, description "" and value "x" shows "x". A null option shows the text
            // "NULL".
            s = (null == o.getDescription() || o.getDescription().equals("")) ? o.getValue() : o.getDescription();
        } else {
            s = "NULL";
        }

        setText(s);
        return this;
    }

}
