/*
 * Renders cells of the monitor summary table, whose model is a TableSorter wrapping either an HLE
 * or a group summary model. After default rendering, it gets the row's statistics object and
 * applies the table font. Column 0 is also left-aligned and, when debugging is on, gets an ID
 * tooltip.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.burm.GroupStatistics;
import com.fendalio.mc.burm.HleStatistics;
import com.fendalio.mc.gui.console.MCDebug;
import com.fendalio.mc.gui.console.TableFont;
import com.fendalio.mc.gui.console.TableSorter;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class SummaryTableRenderer extends DefaultTableCellRenderer {

    public SummaryTableRenderer() {
        super();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        //
        // Dispatch on the type of the underlying summary model
        //
        TableSorter ts = (TableSorter)table.getModel();
        // The table's model must be a TableSorter. Any wrapped model that is not the HLE model is
        // cast to the group model, so a third model type would throw here.
        Object modelObj = ts.getModel();
        if (modelObj instanceof HleMonitorSummaryTableModel) {
            processHleType(c, (HleMonitorSummaryTableModel)modelObj, row, column);
        } else {
            processGroupType(c, (GroupMonitorSummaryTableModel)modelObj, row, column);
        }

        return (c);

    }

    private void processHleType(Component c, HleMonitorSummaryTableModel model, int row, int column) {

        // The row object must be an HleStatistics; only column 0 reads it.
        HleStatistics r = (HleStatistics)model.getObjectAt(row);
        // A new TableFont is built for every cell rendered.
        c.setFont(new TableFont());

        //
        // Give specific cell rendering special processing
        //
        switch (column) {
        //
        // HleID
        //
        case 0:
            //
            // For Internal tool tip debugging
            //
            if (MCDebug.DEBUG ) {
                // Only in debug mode does the HLE cell carry a tooltip with its ID.
                setToolTipText("HleID: " + r.HleID);
            }
            // Only column 0 is set to left alignment in this method.
            setHorizontalAlignment(SwingConstants.LEFT);
            break;
        default:
            //
            // No special processing
            //
            break;
        }
    } // processHleType

    private void processGroupType(Component c, GroupMonitorSummaryTableModel model, int row, int column) {

        // The row object must be a GroupStatistics; only column 0 reads it.
        GroupStatistics r = (GroupStatistics)model.getObjectAt(row);
        c.setFont(new TableFont());

        //
        // Give specific cell rendering special processing
        //
        switch (column) {
        //
        // Group ID
        //
        case 0:
            //
            // For Internal tool tip debugging
            //
            if (MCDebug.DEBUG ) {
                // Only in debug mode does the group cell carry a tooltip with its group ID.
                setToolTipText("GID: " + r.GID);
            }
            setHorizontalAlignment(SwingConstants.LEFT);
            break;
        default:
            //
            // No special processing
            //
            break;
        }
    } // processGroupType
}
