package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.gui.console.EventDescriptorCache;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List renderer for event codes (Integer): shows the code with its event name, and the summary as
 * tooltip, when the code is known.
 */
public class EventCodeListRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The renderer is reused for every cell, so the tooltip is cleared first. Without this, an
        // unknown code would keep the previous cell's tooltip.
        setToolTipText(null);
        if (value instanceof Integer) {
            EventDescriptor ed = EventDescriptorCache.getInstance().getEventDescriptor((Integer) value);
            // An unknown code keeps the text set by the superclass, which is the number alone.
            if (ed != null) {
                setText(value + " - " + ed.getEventName());
                setToolTipText(ed.getSummary());
            }
        }
        return this;
    }
}
