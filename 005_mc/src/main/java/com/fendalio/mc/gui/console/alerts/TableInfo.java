package com.fendalio.mc.gui.console.alerts;

import com.fendalio.mc.event.Event;

/**
 * Holds the stuff that appears in the row of a table.
 */
public class TableInfo
{
    /**
     * Selection state kept in the model so it survives reloads; acknowledge() acts on it.
     */
    public boolean      checked = false;
    public Event        ev      = null;

    public TableInfo(boolean checked, Event ev)
    {
        this.checked  = checked;
        this.ev       = ev;
    }
}
