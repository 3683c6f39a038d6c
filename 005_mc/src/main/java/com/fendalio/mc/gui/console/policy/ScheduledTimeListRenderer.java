package com.fendalio.mc.gui.console.policy;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List renderer for scheduled times held as milliseconds (Long): shows the time of day, such as
 * "08:30 PM".
 */
public class ScheduledTimeListRenderer extends DefaultListCellRenderer {

    /**
     * One format per renderer. SimpleDateFormat is not thread safe, so it is used only where
     * rendering runs.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("hh:mm aa");

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof Long) {
            // The Long is epoch milliseconds. Only the time of day in the default zone shows, and
            // the date is dropped.
            setText(format.format(new Date((Long) value)));
        }
        return this;
    }
}
