/*
 * A Swing table model for backup history entries with two columns: Version, which is the entry's
 * mtime string parsed as a Long, and Size, which is the size string parsed as a Double with null
 * shown as 0. updateData replaces all rows, drops duplicates, sorts ascending by version and
 * notifies listeners. sort chooses one of four comparators by column and direction. The
 * comparators parse values exactly as getValueAt does, so the row order matches the numbers on
 * screen. Column names and types live in static arrays that the constructor fills.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.app.AppBackupHistory;
import com.fendalio.mc.gui.console.MCSortTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** This table model is used to hold and manage a list of backups and restore points (versions).
 */
public class SnapupHistoryTableModel extends AbstractTableModel
{
   private static final int CNT = 2;
   /**
    * Static, so every instance shares these arrays and each constructor rewrites them with the
    * same values.
    */
   protected static String colNames[] = new String[CNT];
   protected static Class colTypes[]  = new Class [CNT];
   private List<AppBackupHistory> data = null;
   public static final int VERSION = 0;
   public static final int SIZE = 1;

   /**
    * Constructor; data is loaded later via updateData
    *
    */
   public SnapupHistoryTableModel()
   {
      colTypes[VERSION] = Long.class;
      colTypes[SIZE] = Double.class;
      colNames[VERSION] = "Version";
      colNames[SIZE] = "Size";

      // The list is synchronized because its contents are replaced and re-sorted from updateData
      // and sort.
      data = Collections.synchronizedList(new ArrayList<AppBackupHistory>());
   }

   public void updateData(Vector v) {
      // Removing the list's own elements empties it before the new entries are copied in.
      data.removeAll(data);
      Iterator it = v.iterator();
      while (it.hasNext()) {
         AppBackupHistory hist = (AppBackupHistory) it.next();
         // Duplicate detection depends on AppBackupHistory's equals, and the first occurrence is
         // the one kept.
         if (!data.contains(hist)) {
            data.add(hist);
         }
      }
      // sort already fires a change event, so listeners get notified twice for each update.
      sort(VERSION, MCSortTable.ORDER_ASCENDING);
      fireTableDataChanged();
   }

   public int getRowCount()
   {
      if (null != data)
      {
         return data.size();
      }
      else
      return 0;
   }

   public int getColumnCount()
   {
      return colNames.length;
   }


   public String getColumnName(int col)
   {
      return colNames[col];
   }


   /**
    * Typed access to the whole record for callers that need more than the two displayed columns.
    */
   public AppBackupHistory getValueAt(int row)
   {
      return data.get(row);
   }


   public Object getValueAt(int row, int col)
   {
      AppBackupHistory s = data.get(row);

      switch (col)
      {
         case VERSION: final Calendar now = Calendar.getInstance();
            String t = s.getMTime();
            // A non-numeric mtime throws NumberFormatException; for example, "12345" becomes
            // 12345L.
            return new Long(t);
         case SIZE: String sizeStr = s.getSize();

            if (null != sizeStr)
            {
               // "2.5" becomes 2.5, while a non-numeric size throws NumberFormatException.
               return new Double(Double.parseDouble(sizeStr));
            }
            else
               return new Double(0);
         default: return null;
      }

   }

   /**
    *  Comparator class to sort AppBackupHistory entries by version (mtime)
    */
   public class VersionComparator implements Comparator
   {
      /**
       * Ascending by mtime: for mtimes 5 and 3, comparing 5 to 3 gives a positive result, so 3
       * sorts first.
       */
      public int compare(Object o1, Object o2)
      {
         AppBackupHistory j1 = (AppBackupHistory)o1;
         AppBackupHistory j2 = (AppBackupHistory)o2;
         Long mtime1;
         Long mtime2;

               // Sorting parses mtime as a Long, the same as getValueAt.
               mtime1 = new Long(j1.getMTime());
               mtime2 = new Long(j2.getMTime());

               return (mtime1.compareTo(mtime2));
      }
   }

   /**
    * Ascending by size, with a missing size ranked as 0 and so placed before every positive size.
    */
   public class SizeComparator implements Comparator
   {
      public int compare(Object o1, Object o2)
      {
         AppBackupHistory j1 = (AppBackupHistory)o1;
         AppBackupHistory j2 = (AppBackupHistory)o2;
         Double size1;
         Double size2;

               // As in getValueAt, a null size is treated as 0 here.
               size1 = (null != j1.getSize()) ? new Double(j1.getSize()) : new Double(0);
               size2 = (null != j2.getSize()) ? new Double(j2.getSize()) : new Double(0);

               return (size1.compareTo(size2));
      }
   }

   public class VersionReverseComparator implements Comparator
   {
      public int compare(Object o1, Object o2)
      {
         AppBackupHistory j1 = (AppBackupHistory)o1;
         AppBackupHistory j2 = (AppBackupHistory)o2;
         Long mtime1;
         Long mtime2;

               mtime1 = new Long(j1.getMTime());
               mtime2 = new Long(j2.getMTime());

               // The operands are swapped, so for mtimes 5 and 3 the row with 5 comes first.
               return (mtime2.compareTo(mtime1));
      }
   }

   public class SizeReverseComparator implements Comparator
   {
      public int compare(Object o1, Object o2)
      {
         AppBackupHistory j1 = (AppBackupHistory)o1;
         AppBackupHistory j2 = (AppBackupHistory)o2;
         Double size1;
         Double size2;

               size1 = (null != j1.getSize()) ? new Double(j1.getSize()) : new Double(0);
               size2 = (null != j2.getSize()) ? new Double(j2.getSize()) : new Double(0);

               // Swapped operands give descending size, with null sizes treated as 0 and placed
               // last among positive sizes.
               return (size2.compareTo(size1));
      }
   }

   /**
    * One instance of each comparator is created with the model and reused on every sort.
    */
   private SizeComparator sizeComparator = new SizeComparator();
   private VersionComparator versionComparator = new VersionComparator();
   private SizeReverseComparator sizeReverseComparator = new SizeReverseComparator();
   private VersionReverseComparator versionReverseComparator = new VersionReverseComparator();

   /**
    * Sort method to sort the data on a column
    *
    * @param  col Column to sort
    * @param  order Order to sort (ascending or descending)
    */
   public void sort(int col, Integer order)
   {
       // Any order value other than ORDER_ASCENDING sorts descending, and any column other than
       // VERSION or SIZE leaves the order unchanged.
       if (col == VERSION)
         if (order.equals(MCSortTable.ORDER_ASCENDING))
            Collections.sort(data, versionComparator);
         else
            Collections.sort(data, versionReverseComparator);
      else if (col == SIZE)
         if (order.equals(MCSortTable.ORDER_ASCENDING))
            Collections.sort(data, sizeComparator);
         else
            Collections.sort(data, sizeReverseComparator);

      // Fires even when no sort took place, so the table always repaints.
      fireTableDataChanged();
   }

}
