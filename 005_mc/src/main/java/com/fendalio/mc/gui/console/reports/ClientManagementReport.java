/*
 * Report panel that loads the client-management report as XML and shows it in a single JTable.
 * doRun fetches the report text by name through the proxy's report instance and, when text comes
 * back, has the inner table model parse its rec elements. doExport asks that same model to export
 * the ts, action and clientid attributes. The inner model reads each row from an XML node: the
 * time comes from the row node itself, the action from its first child.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.Proxy;

import java.util.Date;

import javax.swing.JTable;

import org.w3c.dom.Node;

/** Client management report panel. */
public class ClientManagementReport extends ReportsPanel {
    private JTable tbl;

    // xml attribute names
    public static final String CID_ATTR = "clientid";
    public static final String ACTION_ATTR = "action";

    public static final String DESCRIPTION_ATTR = "Description";

    // export strings/names
    private String[] attrs = {"ts", "action", "clientid"};

    public static final String REPORT_NAME = "ClientMgmtRpt";
    public static final String CLIENT_ELEMENT = "Client";

    public ClientManagementReport() {
        tbl = new JTable(new ClientManagementTableModel());
        add(new MCScrollPane(tbl));
    }


    public void doRun() {
        try {
            String xml = Proxy.getReportInstance().getAll(REPORT_NAME);
            ClientManagementTableModel model = (ClientManagementTableModel) tbl.getModel();
            // A null reply skips parsing, so this call leaves the model's rows as they were.
            if (null != xml) model.parseXml(xml, "rec");
        } catch (Exception e) {
            // A failure while fetching or parsing is reported through the exception handler, with
            // this panel as context, instead of propagating.
            MCExceptionHandler.handleException(this, e);
        }
    }
  
    public String[] doExport() {
        ClientManagementTableModel model = (ClientManagementTableModel) tbl.getModel();
        return model.doExport(attrs);
    }

    class ClientManagementTableModel extends ReportTableModel {
        public final static int TIME_DATE_COL = 0;
        public final static int USER_COL = 1;
        public final static int ACTION_COL = 2;
        public final static int DESCRIPTION_COL = 3;        
        private final static int COL_CNT = 4;

        /**
         * getColumnName reads its headers from this array, which the constructor fills by column
         * index.
         */
        protected String[] colNames = new String[COL_CNT];  // col cnt

        public ClientManagementTableModel() {
            colNames[ACTION_COL]  = "Action";
            colNames[DESCRIPTION_COL]  = DESCRIPTION_ATTR;

            colNames[TIME_DATE_COL]  = "Time/Date";
            colNames[USER_COL]  = "User";
        }

        public Object getValueAt(int row, int col) {
            Node n = data.get(row);
            // The row node's first child is where the action attribute is read from.
            Node client = n.getFirstChild();


            switch (col) {
            case TIME_DATE_COL:
                // ts is read as a long millisecond count, e.g. "0" gives the epoch start before
                // formatting; text that is not a decimal long makes parseLong throw
                // NumberFormatException.
                long t = Long.parseLong(getAttribute(n, "ts"));
                return MCDateFormat.formatForDisplay(new Date(t));                
                
            case USER_COL:
                return "TODO";                

            case ACTION_COL: 
                return getAttribute(client, ACTION_ATTR);

            case DESCRIPTION_COL:
                return "Unknown client";
            default:
                return "TODO";
            }
        } // public Object getValueAt(int row, int col)

        public String getColumnName(int col) {
            return colNames[col];        
        }                    

        public int getColumnCount() {
            return COL_CNT;
        }
        
        public int getRowCount() {
            return data.size();
        }
        
    } // class ClientManagementTableModel extends ReportTableModel    

} // public class ClientManagementReport extends ReportsPanel
