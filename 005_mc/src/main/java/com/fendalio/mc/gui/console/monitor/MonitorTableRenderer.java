/*
 * Renders cells of an ActivityTreeTable of work orders. Each cell is aligned by its model column
 * class, and dates, elapsed times, types, servers and retention tags are formatted by view column,
 * with a matching tool tip. Each call fetches the row's WOStatus from the table, so the renderer
 * works only on that table type. The view column is decremented once before the text switch, and
 * the same value goes to doSetToolTipText, so every case number is one less than the view column.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.cr.OvertimeOptionEnum;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCDebug;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCTableCellRenderer;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.wo.WOStatus;

import java.awt.Component;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for the activity monitor table, setting cell text, icons and
 * tool tips
 */
public class MonitorTableRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        // super returns this renderer itself, so label and this are the same object, and setText
        // and label.setText are interchangeable below.
        JLabel label = (JLabel) c;
        label.setHorizontalAlignment(MCTableCellRenderer.getAlignment(table
                .getColumnClass(table.convertColumnIndexToModel(column))));

        WOStatus wo = ((ActivityTreeTable) table).getActivity(row);
        if (!isSelected) {
            setBackground(table.getBackground());
        }
        // The renderer is reused for every cell, so an icon left by an earlier overtime cell is
        // cleared first.
        label.setIcon(null);

        // column indexes below are offset by one
        switch (--column) {
        case 1:
            label.setText(MCDateFormat.formatNoTZNoAmPm((Date) value));
            break;
        case 2: {
            long lElapsed = ((Long) value).longValue();
            label.setText(MCDateFormats.getElapsed(lElapsed));
            break;
        }
        // A null end time falls back to the record's endStartTime in milliseconds. When overtime
        // is allowed, the same date text also gets the overtime icon.
        case 3: {
            Date endtime;
            if (null != value) {
                endtime = ((Date) value);
            } else {
                endtime = new Date(wo.endStartTime);
            }

            if (wo.getOvertimeOption() != OvertimeOptionEnum.NEVER) {
                setText(MCDateFormat.formatNoTZNoAmPm(endtime));
                label.setIcon(MCImages.SCHEDULED_OVERTIME);
            } else {
                label.setText(MCDateFormat.formatNoTZNoAmPm(endtime));
            }
            break;
        }
        case 4: {
            String type = ActiveSessionTableModel.types.get(value
                    .toString());
            label.setText(type);
            break;
        }
        // For DDR servers the host name is appended, giving the server text, then " - ", then
        // getDdrHostname().
        case 5: {
            ServerEnum e = (ServerEnum) value;
            String server = e.toString();
            if (e.equals(ServerEnum.DDR)) {
                server += " - " + wo.getDdrHostname();
            }
            label.setText(server);
            break;
        }
        case 14:
            label.setText(MCDateFormat.formatNoTZNoAmPm((Date) value));
            break;
        // The value may arrive as a Date or as epoch milliseconds in a Long; both are shown the
        // same way.
        case 15: {
            Date d;
            if (value instanceof Date) {
                d = (Date) value;
            } else {
                d = new Date(((Long) value).longValue());
            }
            label.setText(MCDateFormat.formatNoTZNoAmPm(d));
            break;
        }
        case 16: {
            long lWait = ((Long) value).longValue();
            label.setText(MCDateFormats.getElapsed(lWait));
            break;
        }
        // With no tag, a Replicate entry shows N/A and any other entry shows error; wo.getPID()
        // must not be null here.
        case 19: {
            // replication entries have no retention
            if (null != value) {
                setText(((RetentionTags) value).getShortDisplayValue());
            } else {
                if (wo.getPID().equals("Replicate")) {
                    setText("N/A");
                } else {
                    setText("error");
                }
            }
        }
            break;
        default:
            break;
        }

        // column is already decremented here, which matches the case numbers in doSetToolTipText.
        doSetToolTipText(column, wo, value);
        return c;
    }

    /**
     * col is the decremented view column. Case 0 shows the reason for a nonzero error code; a zero
     * code sets no tool tip. Case 19 shows the full retention display value where the cell shows
     * the short one, and case 22 uses the cell value itself as the tip.
     */
    private void doSetToolTipText(int col, WOStatus wo, Object value) {

        switch (col) {

        case 0: {
            int errorcode = wo.getErrorcode();
            if (0 != errorcode) {
                String reason = EventCodeReasons.get(errorcode);
                setToolTipText(reason);
            }
            break;
        }
        case 3:
            if (wo.getOvertimeOption() != OvertimeOptionEnum.NEVER) {
                StringBuffer buf = new StringBuffer();
                buf.append("<html>");
                buf.append("Overtime allowed.");
                buf.append("<br>");
                buf.append(wo.getOvertimeOption().getDisplayName());
                setToolTipText(buf.toString());
            } else {
                setToolTipText(null);
            }
            break;
        case 17: {
            // The group id is shown only when MCDebug.DEBUG is on.
            if (MCDebug.DEBUG) {
                setToolTipText("GID: " + wo.GID);
            }
            break;
        }
        case 19:
            if (null != value) {
                setToolTipText(((RetentionTags) value).getDisplayValue());
            } else {
                setToolTipText(null);
            }
            break;
        case 22:
            setToolTipText((String) value);
            break;
        default:
            setToolTipText(null);
        }

    }
}
