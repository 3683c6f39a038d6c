package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.Proxy;

import javax.swing.JTable;

import org.w3c.dom.Node;

/*
 * This report class is responsible for showing the Archive Management report
 * @see doRun()
 * @see doExport()
 */
public class ArchiveManagementReport extends ReportsPanel {
    private javax.swing.JTable tbl;
    /**
     * Only the timestamp attribute is exported for this report.
     */
    private String[] attrs =
    {
            "ts"
    };
    
    public ArchiveManagementReport() {
        // add stuff for this panel
        tbl = new JTable(new ArchiveMgmtTableModel());
        add(new MCScrollPane(tbl));
        
    }

    /**
     * Child classes should call the getAll routine of the Proxy object and then
     * set the TableModel elements.
     *
     */
    public void doRun() {
        try {
            // The result of getAll is not kept, so running this report never changes the table
            // rows.
            Proxy.getReportInstance().getAll("ArchiveMgmtRpt");

            ArchiveMgmtTableModel m = (ArchiveMgmtTableModel) tbl.getModel();
            
        } catch (Exception ex) {
            // Errors are reported through the handler with this panel given as the context.
            MCExceptionHandler.handleException(this, ex);
        }

    }

    /**
     * Child classes should produce an array of strings with tab separated data.
     * This call is made when it is time to save to a file or to the clip board.
     * The array contains the ReportHeader at [0] and the ReportData starting at
     * [1].
     * 
     * @return String[] with tab separated text.
     */
    public String[] doExport() {
        ArchiveMgmtTableModel m = (ArchiveMgmtTableModel) tbl.getModel();

         return m.doExport(attrs);

    }

    // ==========================================================================

    class ArchiveMgmtTableModel extends ReportTableModel {
        // column layouts
        public final static int TIME_DATE_COL = 0;
        public final static int LABEL_COL = 1;
        public final static int ACTION_COL = 2;
        public final static int USER_COL = 3;
        public final static int DESCRIPTION_COL = 4;

        private final static int COL_CNT = 5;

        // headers if needed
        protected String[] colNames = new String[COL_CNT];

        public ArchiveMgmtTableModel() {
            colNames[TIME_DATE_COL] = "Time/Date";
            colNames[LABEL_COL] = "Name";
            colNames[ACTION_COL] = "Action";
            colNames[USER_COL] = "User";
            colNames[DESCRIPTION_COL] = "Description";
        }

        public Object getValueAt(int row, int col) {
            Node n = data.get(row);

            Node child = n.getFirstChild();
            switch (col) {
            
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
