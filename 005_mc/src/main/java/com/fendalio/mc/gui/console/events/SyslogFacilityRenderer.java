package com.fendalio.mc.gui.console.events;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer for syslog facility numbers (held as strings): shows the facility name.
 */
public class SyslogFacilityRenderer extends BasicComboBoxRenderer {

    /**
     * @return the syslog name of a facility number: 1 is "user", 16 to 23 are "local0" to "local7";
     *         any other number is shown as is
     */
    public static String getFacilityAsString(int facility) {
        if (facility == 1) {
            return "user";
        }
        if (facility >= 16 && facility <= 23) {
            // For example, 16 gives local0 and 23 gives local7.
            return "local" + (facility - 16);
        }
        return Integer.toString(facility);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // A null item keeps the superclass text. Other items must be numeric strings, or parseInt
        // throws NumberFormatException.
        if (value != null) {
            setText(getFacilityAsString(Integer.parseInt(value.toString())));
        }
        return this;
    }
}
