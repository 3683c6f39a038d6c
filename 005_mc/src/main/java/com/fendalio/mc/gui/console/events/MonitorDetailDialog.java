/*
 * Shows one event's properties as label and value rows in a modal dialog that has only a Close
 * button. getData builds every row from the stored event. setEventExtendedDescriptor runs getData
 * again with the descriptor and swaps the whole table contents, which adds the description, remedy
 * and notes.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventExtendedDescriptor;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Date;
import java.util.Vector;

/**
 * Shows the details of one event, and its description and remedy once the extended descriptor
 * is set.
 */
public class MonitorDetailDialog extends MCDialog {

    private Event ev;
    private MCPropertyValueTable table;

    public MonitorDetailDialog(Window parent, Event ev) {
        super(parent, "Event Detail", true);
        this.ev = ev;
        // Passing null gives only the event's own rows.
        table = new MCPropertyValueTable(getData(null));
        MCScrollPane scroll = new MCScrollPane(table);
        scroll.setPreferredSize(new Dimension(500, 300));
        getContentPane().add(scroll, BorderLayout.CENTER);
        // Nothing here can be edited, so Close is the only button shown.
        btnOk.setVisible(false);
        btnCancel.setVisible(false);
        btnApply.setVisible(false);
        btnClose.setVisible(true);
        pack();
        MCUtils.centerOverParent(this, parent);
    }

    public void setEventExtendedDescriptor(EventExtendedDescriptor ext) {
        table.replaceData(getData(ext));
    }

    /**
     * Each row is an Object[] holding a label and a value, in display order. The Source and
     * Program rows appear only when the event has a source, and the three extended rows only when
     * ext is non-null.
     */
    private Vector<Object> getData(EventExtendedDescriptor ext) {
        Vector<Object> v = new Vector<Object>();
        v.add(new Object[] {"Code", Integer.toString(ev.getEventCode())});
        v.add(new Object[] {"Date", MCDateFormat.formatForDisplay(new Date(ev.getPublishTime()))});
        v.add(new Object[] {"Type", ev.getType()});
        v.add(new Object[] {"Severity", ev.getSeverity()});
        v.add(new Object[] {"Category", ev.getCategory()});
        v.add(new Object[] {"Domain", ev.getDomain()});
        v.add(new Object[] {"Summary", ev.getSummary()});
        if (ev.getEventSource() != null) {
            v.add(new Object[] {"Source", ev.getEventSource().getNodeID()});
            v.add(new Object[] {"Program", ev.getEventSource().getProgramName()});
        }
        v.add(new Object[] {"Data", ev.getEventDataString()});
        if (ext != null) {
            v.add(new Object[] {"Description", ext.getDescription()});
            v.add(new Object[] {"Remedy", ext.getRemedy()});
            v.add(new Object[] {"Notes", ext.getNotes()});
        }
        return v;
    }

    public void updateForPrivileges() {
    }
}
