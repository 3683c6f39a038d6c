package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.Proxy;

import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JTable;

import org.w3c.dom.Node;

/*
 * This report class is responsible for showing the All Snapup Activity report
 * consisting of info for all clients.
 * @see doRun()
 * @see doExport()
 */
public class AllSnapupActivityReport extends ReportsPanel {
    private javax.swing.JTable tbl;

    
    /**
     * Report name passed to the proxy's getAll call; the returned XML is parsed into the table
     * model.
     */
    public static final String REPORT_NAME ="SessionInfoRpt";
    
    //Rpt elements and attributes specific to this panel
    public static final String BACKUP_ELEMENT="backup"; //element
    public static final String CID_ATTRIBUTE="cid"; //attribute name

    public static final String PROGRESS_ATTRIBUTE="sessionprogress_bytes"; //attribute name
    public static final String ELAPSED_ATTRIBUTE="sessionprogress_elapsed"; //attribute name
    public static final String NEW_ATTRIBUTE="dataprocessed_percentnew"; //attribute name
    public static final String EFF_ATTRIBUTE="sessionprogress_effective"; //attribute name
    public static final String ACT_ATTRIBUTE="sessionprogress_actual"; //attribute name
    public static final String PROCESSEDK_ATTRIBUTE="dataprocessed_kbytes"; //attribute name
    public static final String CACHE_ATTRIBUTE="dataprocessed_percentincache"; //attribute name
    public static final String SEEN_ATTRIBUTE="dataprocessed_percentispresent"; //attribute name
    public static final String SENT_ATTRIBUTE="datasent_messages"; //attribute name
    public static final String SENTK_ATTRIBUTE="datasent_kbytes"; //attribute name
    public static final String LAT_ATTRIBUTE="datasent_latency"; //attribute name
    public static final String CTRL_ATTRIBUTE="datasent_percentctrl"; //attribute name
    public static final String ATOM_ATTRIBUTE="datasent_percentatomic"; //attribute name
    public static final String COMP_ATTRIBUTE="datasent_percentcomposite"; //attribute name
    public static final String DIR_ATTRIBUTE="datasent_percentdir"; //attribute name

    public AllSnapupActivityReport() {
        // add stuff for this panel
        tbl = new JTable(new SnapupActivityTableModel());
        add(new MCScrollPane(tbl));
        
    }

    
    
    /**
     * Attribute names handed to the model's export, one per table column in column order;
     * SENTK_ATTRIBUTE sits between SENT_ATTRIBUTE and LAT_ATTRIBUTE to match the SentK column.
     */
    private String[] attrs = 
    {
            "ts",
            CID_ATTRIBUTE,
            ELAPSED_ATTRIBUTE,
            PROGRESS_ATTRIBUTE,
            NEW_ATTRIBUTE,
            EFF_ATTRIBUTE,
            ACT_ATTRIBUTE,
            PROCESSEDK_ATTRIBUTE,
            CACHE_ATTRIBUTE,
            SEEN_ATTRIBUTE,
            SENT_ATTRIBUTE,
            SENTK_ATTRIBUTE,
            LAT_ATTRIBUTE,
            CTRL_ATTRIBUTE,
            ATOM_ATTRIBUTE,
            COMP_ATTRIBUTE,
            DIR_ATTRIBUTE
    };
    
    /**
     * Child classes should call the getAll routine of the Proxy object and then
     * set the TableModel elements.
     *
     */
    public void doRun() {
        try {
            // A null result leaves the table holding whatever rows it had before; any exception
            // goes to the shared handler rather than escaping the panel.
            String xml = Proxy.getReportInstance().getAll(REPORT_NAME);

            SnapupActivityTableModel m = (SnapupActivityTableModel) tbl
                    .getModel();

            if (null != xml) {
                // Each "rec" element of the returned XML becomes one table row.
                m.parseXml(xml, "rec");
            }
        } catch (Exception ex) {
            MCExceptionHandler.handleException(ex);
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
        SnapupActivityTableModel m = (SnapupActivityTableModel) tbl
                .getModel();

        // Export reads the same attribute list as above, so changes to the columns must be
        // mirrored there.
        return m.doExport(attrs);

    }

    // ==========================================================================

    class SnapupActivityTableModel extends ReportTableModel {
        // column layouts
        public final static int TIME_DATE_COL = 0;
        public final static int CLIENT = 1;
        public final static int DURATION = 2;
        public final static int PROGRESS = 3;
        public final static int NEW = 4;
        public final static int EFF = 5;
        public final static int ACT = 6;
        public final static int PROCESSEDK = 7;
        public final static int CACHE = 8;
        public final static int SEEN = 9;
        public final static int SENT = 10;
        public final static int SENTK = 11;
        public final static int LAT = 12;
        public final static int CTRL = 13;
        public final static int ATOM = 14;
        public final static int COMP = 15;
        public final static int DIR = 16;

        /**
         * Must equal the number of column constants (0 through 16); colNames and getColumnCount
         * both depend on it.
         */
        private final static int COL_CNT = 17;

        // headers if needed
        protected String[] colNames = new String[COL_CNT];

        public SnapupActivityTableModel() {
            colNames[TIME_DATE_COL] = "Time/Date";
            colNames[CLIENT] = "Client";
            colNames[DURATION] = "Duration"; //hr:min:sec
            colNames[PROGRESS] = "Progress";
            colNames[NEW] = "New";
            colNames[EFF] = "Eff";
            colNames[ACT] = "Act";
            colNames[PROCESSEDK] = "ProcessedK";
            colNames[CACHE] = "Cache";
            colNames[SEEN] = "Seen";
            colNames[SENT] = "Sent";
            colNames[SENTK] = "SentK";
            colNames[LAT] = "Lat";
            colNames[CTRL] = "Ctrl";
            colNames[ATOM] = "Atom";
            colNames[COMP] = "Comp";
            colNames[DIR] = "Dir";
        }

        public Object getValueAt(int row, int col) {
            // Each row is a record node; the timestamp sits on the record itself while every other
            // value is read from its first child node.
            Node n = data.get(row);

            Node child = n.getFirstChild();
            switch (col) {
            case TIME_DATE_COL:
                // time/date is in TS attribute!!
                long t = Long.parseLong(getAttribute(n, "ts"));
                java.util.Date d = new java.util.Date(t);

                return MCDateFormat.formatForDisplay(d);
            case CLIENT:
                return getAttribute(child, CID_ATTRIBUTE);
            case DURATION:
                // The elapsed value is in seconds and is shown as hours, minutes and seconds.
                return getFormattedDuration(getAttribute(child, ELAPSED_ATTRIBUTE)); // hr:min:sec               
            case PROGRESS:
                return getAttribute(child, PROGRESS_ATTRIBUTE);
            case NEW:
                return getAttribute(child, NEW_ATTRIBUTE);
            case EFF:
                return getAttribute(child, EFF_ATTRIBUTE);
            case ACT:
                return getAttribute(child, ACT_ATTRIBUTE);
            case PROCESSEDK:
                return getAttribute(child, PROCESSEDK_ATTRIBUTE);
            case CACHE:
                return getAttribute(child, CACHE_ATTRIBUTE);
            case SEEN:
                return getAttribute(child, SEEN_ATTRIBUTE);
            case SENT:
                return getAttribute(child, SENT_ATTRIBUTE);
            case SENTK:
                return getAttribute(child, SENTK_ATTRIBUTE);
            case LAT:
                return getAttribute(child, LAT_ATTRIBUTE);
            case CTRL:
                return getAttribute(child, CTRL_ATTRIBUTE);
            case ATOM:
                return getAttribute(child, ATOM_ATTRIBUTE);
            case COMP:
                return getAttribute(child, COMP_ATTRIBUTE);
            case DIR:
                return getAttribute(child, DIR_ATTRIBUTE);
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
    
    /**
     * Formats whole seconds as hh:mm:ss, for example 3725 becomes "01h:02m:05s"; hours are not
     * capped at 24, so 90000 gives "25h:00m:00s".
     */
    private String getFormattedDuration(String inSeconds) {
      int HOURS = 60 * 60;
      MessageFormat mf = new MessageFormat("{0,number,00}h:{1,number,00}m:{2,number,00}s");
      
      long d = 0;
      int numInt = 0;
      // A null input is treated as zero and yields "00h:00m:00s"; a non-numeric string throws
      // NumberFormatException.
      if (null != inSeconds) {
          d = Long.parseLong(inSeconds);            
      }

      // Narrowing to int truncates values beyond the int range.
      numInt = (int) d;
      Object[] vars = {new Integer(numInt / HOURS),
                       new Integer((numInt / 60) % 60),
                       new Integer(numInt % 60)};
      return mf.format(vars);       
  }


}
