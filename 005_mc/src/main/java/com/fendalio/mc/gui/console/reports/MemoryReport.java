/*
 * Shows memory and swap records from the report service in a scrolling table and exports them.
 * doRun fetches all records of the report named by REPORT_NAME as XML and passes them to the
 * model's parseXml with the element name "rec"; each stored DOM node then becomes one row. The
 * timestamp and id are attributes of the record node, while the ten memory and swap figures are
 * attributes of its first child. doExport hands attrs, the eleven keys in column order, to the
 * model's export.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.Proxy;

import java.util.Date;

import javax.swing.JTable;

import org.w3c.dom.Node;

public class MemoryReport extends ReportsPanel {

    private JTable tbl;
    
    private static final String ID_ATTR = "id";
    private static final String FREE_ATTR = "free";
    private static final String USED_ATTR = "used";
    private static final String TOTAL_ATTR = "total";
    private static final String CACHED_ATTR = "cached";
    private static final String SHARED_ATTR = "shared";
    private static final String BUFFERS_ATTR = "buffers";
    private static final String SWAPFREE_ATTR = "swapfree";
    private static final String SWAPUSED_ATTR = "swapused";
    private static final String SWAPTOTAL_ATTR = "swaptotal";
    
    /**
     * Keys in column order, with "ts" first for TIME_DATE_COL. This array only feeds doExport, so
     * reordering it changes the export order without changing the table.
     */
    private String[] attrs = new String[] {
            "ts",
            MemoryReport.ID_ATTR,
            MemoryReport.FREE_ATTR,
            MemoryReport.USED_ATTR,
            MemoryReport.TOTAL_ATTR,
            MemoryReport.CACHED_ATTR,
            MemoryReport.SHARED_ATTR,
            MemoryReport.BUFFERS_ATTR,
            MemoryReport.SWAPFREE_ATTR,
            MemoryReport.SWAPUSED_ATTR,
            MemoryReport.SWAPTOTAL_ATTR};
    
    
    public static final String REPORT_NAME = "MemoryInfoRpt";
    
    public MemoryReport() {

        tbl = new JTable(new MemoryTableModel());
        
        add(new MCScrollPane(tbl));
    }
    
    /**
     * When the proxy returns null, the table keeps its previous rows. Exceptions from the proxy or
     * from parsing are handed to MCExceptionHandler with this panel as owner.
     */
    public void doRun()  {
        try {
            String xml = Proxy.getReportInstance().getAll(MemoryReport.REPORT_NAME);
            // The cast holds because the constructor installs a MemoryTableModel and nothing here
            // replaces it.
            MemoryTableModel model = (MemoryTableModel)tbl.getModel();
            if(null != xml)
                model.parseXml(xml, "rec");
        } catch(Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }
    
    public String[] doExport()  {
        MemoryTableModel model = (MemoryTableModel)tbl.getModel();
        return model.doExport(attrs);
    }
    
    /**
     * Turns each stored record node into a row of eleven columns: a formatted time, the record id,
     * and ten figures read from the node's first child.
     */
    class MemoryTableModel extends ReportTableModel {
       
        /**
         * Each index must match its colNames entry and its switch case. COL_CNT is 11, one past
         * SWAPTOTAL_COL.
         */
        public static final int TIME_DATE_COL = 0;
        public static final int ID_COL = 1;
        public static final int FREE_COL = 2;
        public static final int USED_COL = 3;
        public static final int TOTAL_COL = 4;
        public static final int CACHED_COL = 5;
        public static final int SHARED_COL = 6;
        public static final int BUFFERS_COL = 7;
        public static final int SWAPFREE_COL = 8;
        public static final int SWAPUSED_COL = 9;
        public static final int SWAPTOTAL_COL = 10;
        
        private static final int COL_CNT = 11;
        
        protected String[] colNames = new String[COL_CNT];
        
        public MemoryTableModel() {
            colNames[TIME_DATE_COL] = "Time/Date";
            colNames[ID_COL] = MemoryReport.ID_ATTR;
            colNames[FREE_COL] = MemoryReport.FREE_ATTR;
            colNames[USED_COL] = MemoryReport.USED_ATTR;
            colNames[TOTAL_COL] = MemoryReport.TOTAL_ATTR;
            colNames[CACHED_COL] = MemoryReport.CACHED_ATTR;
            colNames[SHARED_COL] = MemoryReport.SHARED_ATTR;
            colNames[BUFFERS_COL] = MemoryReport.BUFFERS_ATTR;
            colNames[SWAPFREE_COL] = MemoryReport.SWAPFREE_ATTR;
            colNames[SWAPUSED_COL] = MemoryReport.SWAPUSED_ATTR;
            colNames[SWAPTOTAL_COL] = MemoryReport.SWAPTOTAL_ATTR;
        }

        public Object getValueAt(int row, int col) {


            Node n = data.get(row);
            // Every column after ID_COL reads this first child rather than the record node n.
            Node mem = n.getFirstChild();
            switch(col) {
                case TIME_DATE_COL: {
                    // ts is taken as seconds and multiplied by 1000 for Date, e.g. 60 gives 60,000
                    // ms. A non-numeric value makes parseLong throw NumberFormatException.
                    long t = Long.parseLong(getAttribute(n, "ts"));
                    return MCDateFormat.formatForDisplay(new Date(t * 1000));   
                }
                case ID_COL: {
                    return getAttribute(n,  MemoryReport.ID_ATTR);
                }
                case FREE_COL: {
                    return getAttribute(mem,  MemoryReport.FREE_ATTR);
                }
                case USED_COL: {
                    return getAttribute(mem,  MemoryReport.USED_ATTR);
                }
                case TOTAL_COL: {
                    return getAttribute(mem,  MemoryReport.TOTAL_ATTR);
                }
                case CACHED_COL: {
                    return getAttribute(mem,  MemoryReport.CACHED_ATTR);
                }
                case SHARED_COL: {
                    return getAttribute(mem,  MemoryReport.SHARED_ATTR);
                }
                case BUFFERS_COL: {
                    return getAttribute(mem,  MemoryReport.BUFFERS_ATTR);
                }
                case SWAPFREE_COL: {
                    return getAttribute(mem,  MemoryReport.SWAPFREE_ATTR);
                }
                case SWAPUSED_COL: {
                    return getAttribute(mem,  MemoryReport.SWAPUSED_ATTR);
                }
                case SWAPTOTAL_COL: {
                    return getAttribute(mem,  MemoryReport.SWAPTOTAL_ATTR);
                }
                default:
                    return "TODO";
            }
        }
        
        /**
         * colNames is indexed directly, so a column outside 0 to 10 throws
         * ArrayIndexOutOfBoundsException.
         */
        public String getColumnName(int col) {
           return colNames[col];
        }

        public int getColumnCount() {
            return COL_CNT;
        }

        /**
         * The row count is the size of the inherited data list that getValueAt indexes by row.
         */
        public int getRowCount() {
            return data.size();
        }
    }

}
