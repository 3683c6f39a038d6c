/*
 * Shows the group management report as a four-column table. doRun fetches the report's XML by name
 * from the report service, and the table model parses its "rec" elements into rows. getValueAt
 * reads the timestamp from each record, and reads the action and description from that record's
 * first child. doExport passes the model a separate list of attribute names to export.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.Proxy;

import java.util.Date;

import javax.swing.JTable;

import org.w3c.dom.Node;

public class GroupManagementReport extends ReportsPanel {
    private JTable tbl;
    public static final String REPORT_NAME = "GroupMgmtRpt";
    public static final String GROUP_ELEMENT = "Group";
    public static final String GID_ATTR = "GID";
    public static final String ACTION_ATTR = "Action";
    public static final String DESCRIPTION_ATTR = "Description";
    
    public GroupManagementReport() {
        super();
        tbl = new JTable(new GroupManagementTableModel());
        add(new MCScrollPane(tbl));
    }
    
    /**
     * Attribute names handed to the model's export, in output order.
     */
    private String[] attrs =
    { "ts", //Time/Date
      ACTION_ATTR, //Action
      DESCRIPTION_ATTR //Description
    };

    public void doRun() {
        try {
            String xml = Proxy.getReportInstance().getAll(REPORT_NAME);
            GroupManagementTableModel model = (GroupManagementTableModel)tbl.getModel();
            // A null reply leaves the rows as they were; any failure, including a parse error,
            // goes to the shared exception handler with this panel as owner.
            if (null != xml) {
                model.parseXml(xml, "rec");
            }
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }
    
    public String[] doExport() {
        GroupManagementTableModel model = (GroupManagementTableModel)tbl.getModel();
        return model.doExport(attrs);
    }

    class GroupManagementTableModel extends ReportTableModel {
        public static final int TIME_DATE_COL = 0;
        public static final int USER_COL = 1;
        public static final int ACTION_COL = 2;
        public static final int DESCRIPTION_COL = 3;
        
        private static final int COL_CNT = 4;
        /**
         * Names are stored by column index, so the order of the assignments in the constructor
         * does not affect the header order.
         */
        protected String[] colNames = new String[COL_CNT];
        
        public GroupManagementTableModel() {
            super();

            colNames[ACTION_COL] = "Action";
            colNames[DESCRIPTION_COL] = "Description";
            colNames[TIME_DATE_COL] = "Time/Date";
            colNames[USER_COL] = "User";
        }
        
        public Object getValueAt(int row, int col) {
            Node n = data.get(row);
            // Action and description come from the record's first child node, not from the record
            // itself.
            Node grp = n.getFirstChild();
            switch (col) {
            case TIME_DATE_COL:
                // "ts" holds milliseconds since the epoch, so "0" becomes new Date(0); a missing
                // or non-numeric value throws NumberFormatException.
                long t = Long.parseLong(getAttribute(n, "ts"));
                return MCDateFormat.formatForDisplay(new Date(t));
            case USER_COL:
                return "TODO"; //add User to xml and populate here
            case ACTION_COL:
                return getAttribute(grp, ACTION_ATTR);
            case DESCRIPTION_COL:
                return getAttribute(grp, DESCRIPTION_ATTR);
            default:
                return "TODO";
            }
        }

        public String getColumnName(int col) {
            return colNames[col];
        }

        public int getColumnCount() {
            return COL_CNT;
        }
        
        public int getRowCount() {
            return data.size();
        }
    }
}
