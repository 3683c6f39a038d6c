/*
 * Holds rows that pair each group of the current domain with its retention policy descriptor, as
 * loaded by populateCells. It exposes them as a two-column, read-only table of fully qualified
 * names. An optional TableSorter, set through setSorter, sits between this model and the table.
 * getGroupDescriptorValueAt converts a view row through that sorter, while getValueAt and
 * getRetenionPolicyDescriptorValueAt index model rows directly.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * RetentionSummary table model.
 * 
 */

public class RetentionSummaryTableModel extends AbstractTableModel {

   /**
    * Optional sorter which sits as a table model between us and the table.
    * Used to translate indices.
    */
   private TableSorter sorter;

   /* column numbers */
   public static final int GROUP = 0;

   /**
    * Column indices double as indices into colNames and colTypes, so CNT must stay one more than
    * the largest index.
    */
   public static final int NAME = 1;

   private static final int CNT = 2;

   /* table structure */
   private final String colNames[] = new String[CNT];

   private final Class colTypes[] = new Class[CNT];

   /**
    * Replaced wholesale by populateCells rather than cleared in place.
    */
   private Vector data = new Vector();

   /**
    * Constructor.
    */
   public RetentionSummaryTableModel() {
      myInit();
   }

   /**
    * Second-stage constructor.
    */
   private void myInit() {
      colNames[NAME] = "Retention Policy";
      colNames[GROUP] = "Group";
      colTypes[NAME] = String.class;
      colTypes[GROUP] = String.class;
   }

   /**
    * Return the retention policy at the given model row.
    */
   public Object getRetenionPolicyDescriptorValueAt(int row) {
      // Only negative rows return null without indexing; any other row must lie within data.
      if (row >= 0) {
         Row r = (Row) data.get(row);
         if (data.size() == 0 || null == r.policy) {
            return null;
         }
         return r.policy;
      }
      return null;
   }

   /**
    * Return the object at the given row using the sort order.
    */
   public Object getGroupDescriptorValueAt(int row) {
      Row r = null;
      if (data.size() == 0 || row < 0) {
         return null;
      }
      if (sorter != null) {
         // Maps a view row to a model row; e.g. after sorting, view row 0 may refer to model row
         // 5.
         int viewRow = sorter.getIndex(row);// convert row
         r = (Row) data.get(viewRow);
      }
      else {
         r = (Row) data.get(row);
      }
      return r.group;
   }

   public Object getValueAt(int row, int col) {

      Row r = (Row) data.get(row);

      RetentionPolicyDescriptor d = r.policy;
      // Rows whose policy lookup returned null show blank in both columns, including the group
      // column.
      if (null == d) {
         return null;
      }

      switch (col) {
         case GROUP:
            return r.group.getFullyQualifiedName();
         case NAME:
            return d.getFullyQualifiedName();
         default:
            return null;
      }
   }

   public int getRowCount() {
      return data.size();
   }

   public int getColumnCount() {
      return colNames.length;
   }

   public String getColumnName(int col) {
      return colNames[col];
   }

   public Class<?> getColumnClass(int col) {
      return colTypes[col];
   }

   public boolean isCellEditable(int row, int col) {
      return false;
   }

   class Row {
      public RetentionPolicyDescriptor policy;

      public GroupDescriptor group;

      public Row(RetentionPolicyDescriptor rd, GroupDescriptor _group) {
         policy = rd;
         group = _group;
      }
   }

   public void populateCells() {
      Logger.getLogger(getClass().getName()).fine("Refreshing retention summaries...");
      try {
         // Each group in the returned list costs a further remote policy fetch, so N groups mean
         // N+1 calls.
         Vector groups = Proxy.getBackupRestoreManagerInstance().getGroupListInclusive(MCGlobals.getDomainName());
         Iterator it = groups.iterator();
         // Replaced only after the group list arrives, so a failure fetching it keeps the old
         // rows; if a policy fetch throws, data keeps the rows added so far and no change event
         // fires.
         data = new Vector();
         while (it.hasNext()) {

            GroupDescriptor gd = (GroupDescriptor) it.next();
            RetentionPolicyDescriptor rd = Proxy.getClientInstance().getRetentionPolicyDescriptor(gd.getRetPolId());
            data.add(new Row(rd, gd));
         }
         // Tells listeners, the sorter included, that every row may have changed.
         fireTableDataChanged();
      } catch (Exception e) {
         MCExceptionHandler.handleException(e);
      }
   }

   public void setSorter(TableSorter sorter) {
      this.sorter = sorter;
   }

}
