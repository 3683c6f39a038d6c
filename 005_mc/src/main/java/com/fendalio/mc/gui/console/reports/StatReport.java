/*
 * Shows a table of statistics records fetched as XML for the report named by REPORT_NAME, and
 * exports the same rows. The constructor puts an inner StatTableModel in a scroll pane; doRun asks
 * the report proxy for all records and hands the XML to the model, which keeps the parsed record
 * nodes in its inherited data list. Each cell is read on demand from those nodes: the timestamp
 * and id come from the record element and every other value from the record's first child. Export
 * reuses the model's rows with the attribute names in attrs, whose order matches the model's
 * column indices.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.Proxy;

import java.util.Date;

import javax.swing.JTable;

import org.w3c.dom.Node;

//********************************************************************************
//**                                                                            **
//**  Statistic report panel                                                    **
//**                                                                            **
//********************************************************************************

public class StatReport extends ReportsPanel
{
   /**
    * The table's model is always a StatTableModel; doRun and doExport cast it back to reach
    * parsing and export.
    */
   private JTable tbl;
   private static final String ID_ATTR             = "id";
   private static final String CTXT_ATTR           = "ctxt";
   private static final String BTIME_ATTR          = "btime";
   private static final String CPUSYS_ATTR         = "cpuSys";
   private static final String SWAPIN_ATTR         = "swapIn";
   private static final String CPU0SYS_ATTR        = "cpu0Sys";
   private static final String CPUNICE_ATTR        = "cpuNice";
   private static final String CPUUSER_ATTR        = "cpuUser";
   private static final String PAGEDIN_ATTR        = "pagedIn";
   private static final String SWAPOUT_ATTR        = "swapOut";
   private static final String CPU0NICE_ATTR       = "cpu0Nice";
   private static final String CPU0USER_ATTR       = "cpu0User";
   private static final String PAGEDOUT_ATTR       = "pagedOut";
   private static final String PROCESSES_ATTR      = "processes";
   private static final String CPUIDLETASK_ATTR    = "cpuIdleTask";
   private static final String CPU0IDLETASK_ATTR   = "cpu0IdleTask";

   /**
    * Attribute names in column order: entry i names the value shown in column i of StatTableModel,
    * so "ts" at index 0 pairs with TIME_DATE_COL and CPU0IDLETASK_ATTR at index 16 with
    * CPU0IDLETASK_COL. A new column must be added at the same position here, in the column
    * constants and in getValueAt.
    */
   private String[] attrs = { "ts", ID_ATTR, CTXT_ATTR, BTIME_ATTR, CPUSYS_ATTR, SWAPIN_ATTR, CPU0SYS_ATTR, CPUNICE_ATTR, CPUUSER_ATTR, PAGEDIN_ATTR, SWAPOUT_ATTR, CPU0NICE_ATTR, CPU0USER_ATTR, PAGEDOUT_ATTR, PROCESSES_ATTR, CPUIDLETASK_ATTR, CPU0IDLETASK_ATTR };

   /**
    * Name passed to the report proxy to fetch this report's records.
    */
   public static final String REPORT_NAME = "StatInfoRpt";

   public StatReport()
   {
      tbl = new JTable( new StatTableModel() );
      add( new MCScrollPane( tbl ) );
   }

   /**
    * Reloads the table from the server; a null reply leaves the current rows as they are, and any
    * exception from fetching or parsing goes to the shared exception handler with this panel as
    * context instead of propagating.
    */
   public void doRun()
   {
      try 
      {
         String xml = Proxy.getReportInstance().getAll(REPORT_NAME);
         StatTableModel model = (StatTableModel)tbl.getModel();

         if (null != xml)
         {
            // Each element named "rec" in the reply becomes one table row.
            model.parseXml(xml, "rec");
         }
      }
      catch (Exception e)
      {
         MCExceptionHandler.handleException(this, e);
      }
   }
   
   //----------------------------------
   // override method doExport
   // in class ReportsPanel.
   //----------------------------------
   public String[] doExport()
   {
      // Delegates to the model with attrs, so exported values come out in the same column order as
      // the table.
      StatTableModel model = (StatTableModel)tbl.getModel();
      return model.doExport(attrs);
   }

   //********************************************************************************
   //**                                                                            **
   //**  StatTableModel 
   //**                                                                            **
   //********************************************************************************

   class StatTableModel extends ReportTableModel
   {
      /**
       * Column indices run 0 to 16 without gaps and must stay aligned with attrs and colNames.
       */
      public static final int TIME_DATE_COL         = 0;
      public static final int ID_COL                = 1;
      public static final int CTXT_COL              = 2;
      public static final int BTIME_COL             = 3;
      public static final int CPUSYS_COL            = 4;
      public static final int SWAPIN_COL            = 5;
      public static final int CPU0SYS_COL           = 6;
      public static final int CPUNICE_COL           = 7;
      public static final int CPUUSER_COL           = 8;
      public static final int PAGEDIN_COL           = 9;
      public static final int SWAPOUT_COL           = 10;
      public static final int CPU0NICE_COL          = 11;
      public static final int CPU0USER_COL          = 12;
      public static final int PAGEDOUT_COL          = 13;
      public static final int PROCESSES_COL         = 14;
      public static final int CPUIDLETASK_COL       = 15;
      public static final int CPU0IDLETASK_COL      = 16;
      /**
       * One past the highest index; it sizes colNames and is the table's column count.
       */
      private static final int COL_CNT              = 17;
 
      protected String[] colNames = new String[COL_CNT];

      /**
       * Every header except the first reuses the attribute name it shows.
       */
      public StatTableModel()
      {
         // table headings for the statistic report
         colNames[TIME_DATE_COL] = "Time/Date";
         colNames[ID_COL] = "id";
         colNames[CTXT_COL] = "ctxt";
         colNames[BTIME_COL] = "btime";
         colNames[CPUSYS_COL] = "cpuSys";
         colNames[SWAPIN_COL] = "swapIn";
         colNames[CPU0SYS_COL] = "cpu0Sys";
         colNames[CPUNICE_COL] = "cpuNice";
         colNames[CPUUSER_COL] = "cpuUser";
         colNames[PAGEDIN_COL] = "pagedIn";
         colNames[SWAPOUT_COL] = "swapOut";
         colNames[CPU0NICE_COL] = "cpu0Nice";
         colNames[CPU0USER_COL] = "cpu0User";
         colNames[PAGEDOUT_COL] = "pagedOut";
         colNames[PROCESSES_COL] = "processes";
         colNames[CPUIDLETASK_COL] = "cpuIdleTask";
         colNames[CPU0IDLETASK_COL] = "cpu0IdleTask";
      }

      /**
       * Builds each cell from the stored record node for the row on every call, so nothing is
       * cached.
       */
      public Object getValueAt( int row, int col )
      {
         // return row values as indicated by column number
         Node record = data.get(row);
         // Statistics values sit on the record's first child node, while the timestamp and id are
         // attributes of the record itself.
         Node stat = record.getFirstChild();
         switch ( col )
         {
            case TIME_DATE_COL:
            {
               // The ts attribute holds seconds and is scaled by 1000 to milliseconds for Date: ts
               // "60" becomes 60000 ms, one minute after the epoch, before formatting. A
               // non-numeric ts makes parseLong throw NumberFormatException.
               long t = Long.parseLong(getAttribute(record, "ts"));
               return MCDateFormat.formatForDisplay(new Date(t * 1000));
            }
            case ID_COL:
               return getAttribute(record, ID_ATTR);
            case CTXT_COL:
               return getAttribute(stat, CTXT_ATTR);
            case BTIME_COL:
               return getAttribute(stat, BTIME_ATTR);
            case CPUSYS_COL:
               return getAttribute(stat, CPUSYS_ATTR);
            case SWAPIN_COL:
               return getAttribute(stat, SWAPIN_ATTR);
            case CPU0SYS_COL:
               return getAttribute(stat, CPU0SYS_ATTR);
            case CPUNICE_COL:
               return getAttribute(stat, CPUNICE_ATTR);
            case CPUUSER_COL:
               return getAttribute(stat, CPUUSER_ATTR);
            case PAGEDIN_COL:
               return getAttribute(stat, PAGEDIN_ATTR);
            case SWAPOUT_COL:
               return getAttribute(stat, SWAPOUT_ATTR);
            case CPU0NICE_COL:
               return getAttribute(stat, CPU0NICE_ATTR);
            case CPU0USER_COL:
               return getAttribute(stat, CPU0USER_ATTR);
            case PAGEDOUT_COL:
               return getAttribute(stat, PAGEDOUT_ATTR);
            case PROCESSES_COL:
               return getAttribute(stat, PROCESSES_ATTR);
            case CPUIDLETASK_COL:
               return getAttribute(stat, CPUIDLETASK_ATTR);
            case CPU0IDLETASK_COL:
               return getAttribute(stat, CPU0IDLETASK_ATTR);
            default:
               return "TODO";
         }
      }

      //-----------------------------------------
      // return column name as indicated by index
      //-----------------------------------------
      public String getColumnName(int col)
      {
         // No bounds check: col must be from 0 to COL_CNT - 1.
         return colNames[col];
      }

      public int getColumnCount()
      {
         return COL_CNT;
      }

      public int getRowCount()
      {
         // One row per parsed record in the inherited data list.
         return data.size();
      }
   }
}
