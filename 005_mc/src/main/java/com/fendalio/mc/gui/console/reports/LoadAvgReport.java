/*
 * Shows load-average records from the report service in a scrolling table and exports them. doRun
 * asks the report proxy for every record of the report named by REPORT_NAME as XML and hands it to
 * the table model's parseXml with the element name "rec". The model then serves each stored DOM
 * node as one row. The timestamp and id come from attributes of the record node itself, while the
 * load figures come from attributes of its first child. doExport passes attrs, which lists the
 * same seven keys in column order, to the model's export.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.Proxy;

import java.util.Date;

import javax.swing.JTable;

import org.w3c.dom.Node;

public class LoadAvgReport extends ReportsPanel {

    private JTable tbl;
    
    private static final String ID_ATTR = "id";
    private static final String ONE_ATTR = "one";
    private static final String FIVE_ATTR = "five";
    private static final String FIFTEEN_ATTR = "fifteen";
    private static final String LASTPID_ATTR = "lastPid";
    private static final String PERCENTRUNNING_ATTR = "percentRunning";
    
    /**
     * Attribute keys in the same order as the column indices, starting with "ts" for
     * TIME_DATE_COL. This order is the order handed to the model's doExport, so reordering it
     * changes the export without changing the table.
     */
    private String[] attrs = new String[] {
            "ts",
            LoadAvgReport.ID_ATTR,
            LoadAvgReport.ONE_ATTR,
            LoadAvgReport.FIVE_ATTR,
            LoadAvgReport.FIFTEEN_ATTR,
            LoadAvgReport.LASTPID_ATTR,
            LoadAvgReport.PERCENTRUNNING_ATTR };
    
    
    public static final String REPORT_NAME = "LoadAvgInfoRpt";
    
    public LoadAvgReport() {

        tbl = new JTable(new LoadAvgTableModel());
        
        add(new MCScrollPane(tbl));
    }
    
    /**
     * A null reply leaves the model as it was. Any exception from the proxy or from parsing goes
     * to MCExceptionHandler with this panel as owner rather than propagating.
     */
    public void doRun()  {
        try {
            String xml = Proxy.getReportInstance().getAll(LoadAvgReport.REPORT_NAME);
            // The cast holds because the constructor installs a LoadAvgTableModel and nothing here
            // replaces it.
            LoadAvgTableModel model = (LoadAvgTableModel)tbl.getModel();
            if(null != xml)
                model.parseXml(xml, "rec");
        } catch(Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }
    
    public String[] doExport()  {
        LoadAvgTableModel model = (LoadAvgTableModel)tbl.getModel();
        return model.doExport(attrs);
    }
    
    class LoadAvgTableModel extends ReportTableModel {
       
        /**
         * These indices must agree with colNames, the switch in getValueAt, and COL_CNT, which
         * counts all seven of them.
         */
        public static final int TIME_DATE_COL = 0;
        public static final int ID_COL = 1;
        public static final int ONE_COL = 2;
        public static final int FIVE_COL = 3;
        public static final int FIFTEEN_COL = 4;
        public static final int LASTPID_COL = 5;
        public static final int PERCENTRUNNING_COL = 6;

        
        private static final int COL_CNT = 7;
        
        protected String[] colNames = new String[COL_CNT];
        
        public LoadAvgTableModel() {
            colNames[TIME_DATE_COL] = "Time/Date";
            colNames[TIME_DATE_COL] = "Time/Date";
            colNames[ID_COL] = LoadAvgReport.ID_ATTR;
            colNames[ONE_COL] = LoadAvgReport.ONE_ATTR;
            colNames[FIVE_COL] = LoadAvgReport.FIVE_ATTR;
            colNames[FIFTEEN_COL] = LoadAvgReport.FIFTEEN_ATTR;
            colNames[LASTPID_COL] = LoadAvgReport.LASTPID_ATTR;
            colNames[PERCENTRUNNING_COL] = LoadAvgReport.PERCENTRUNNING_ATTR;
            
        }

        public Object getValueAt(int row, int col) {


            Node n = data.get(row);
            // ONE_COL through PERCENTRUNNING_COL read from this first child; only the timestamp
            // and id are read from the record node n.
            Node load = n.getFirstChild();
            switch(col) {
                case TIME_DATE_COL: {
                    // ts is read as seconds and scaled to the milliseconds Date expects, e.g. 1500
                    // becomes 1,500,000 ms. A non-numeric value makes parseLong throw
                    // NumberFormatException.
                    long t = Long.parseLong(getAttribute(n, "ts"));
                    return MCDateFormat.formatForDisplay(new Date(t * 1000));   
                }
                case ID_COL: {
                    return getAttribute(n,  LoadAvgReport.ID_ATTR);
                }
                case ONE_COL: {
                    return getAttribute(load,  LoadAvgReport.ONE_ATTR);
                }
                case FIVE_COL: {
                    return getAttribute(load,  LoadAvgReport.FIVE_ATTR);
                }
                case FIFTEEN_COL: {
                    return getAttribute(load,  LoadAvgReport.FIFTEEN_ATTR);
                }
                case LASTPID_COL: {
                    return getAttribute(load,  LoadAvgReport.LASTPID_ATTR);
                }
                case PERCENTRUNNING_COL: {
                    return getAttribute(load,  LoadAvgReport.PERCENTRUNNING_ATTR);
                }
                default:
                    return "TODO";
            }
        }
        
        /**
         * colNames is indexed directly, so a column outside 0 to 6 throws
         * ArrayIndexOutOfBoundsException.
         */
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
