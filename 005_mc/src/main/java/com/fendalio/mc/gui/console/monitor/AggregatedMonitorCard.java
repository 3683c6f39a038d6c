package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MonitorFrame;
import com.fendalio.mc.gui.console.MultiLineHeaderRenderer;
import com.fendalio.mc.gui.console.TableSorter;

import java.awt.BorderLayout;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the cards of the aggregated monitor summary: a sortable summary table that can be
 * refreshed and whose selected entry's activities can be canceled.
 */
public abstract class AggregatedMonitorCard extends MCTabPanel {

    protected MonitorFrame parent;
    /**
     * Subclasses create the table. getTable, getTableModel and setTableColWidthsForData need it
     * set first.
     */
    protected MCTable table;

    public AggregatedMonitorCard(MonitorFrame parent) {
        super(new BorderLayout());
        this.parent = parent;
        setOpaque(false);
    }

    /**
     * Cancels the activities of the selected summary entry.
     */
    public abstract void doAbort();

    @Override
    public void doRefresh() {
        refresh();
    }

    public MCTable getTable() {
        return table;
    }

    /**
     * @return the summary model under the table's sorter
     */
    public AbstractTableModel getTableModel() {
        // This assumes the table's model is a TableSorter wrapping an AbstractTableModel. Any
        // other model throws ClassCastException.
        return (AbstractTableModel) ((TableSorter) table.getModel()).getModel();
    }

    public void setTableColWidthsForData() {
        table.setTableColWidthsForData(this);
    }

    /**
     * Multi-line column header in the console's header color.
     */
    public static class MyHeaderRenderer extends MultiLineHeaderRenderer {
        public MyHeaderRenderer() {
            setBackground(MCTable.HEADER_COLOR);
        }
    }
}
