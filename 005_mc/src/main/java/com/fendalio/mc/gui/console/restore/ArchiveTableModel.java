/*
 * Table model for backup archives, each row one AppSnapup held in the inherited data vector. The
 * constructor fixes column names and types, then loads rows through updateData, which can be
 * called again to replace them. The getSelected accessors and getSnapupAt map a row through the
 * sorter when one is present, so they take a row as shown in the sorted view, while getValueAt
 * reads data by index directly and turns string fields into numbers. A parallel array holds an
 * optional listing per row, set by callers.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCSortTableModel;

import java.util.Vector;

/**
 * Sortable table model listing backup archives (AppSnapup rows)
 * 
 */
public class ArchiveTableModel extends MCSortTableModel
{
   private static final long serialVersionUID = 3238269436985180615L;
   /**
    * Must equal the number of column indices below, 0 through 10.
    */
   private static final int CNT = 11; // total count of columns
   /**
    * One slot per row for a listing supplied through setBackupListing; recreated empty on every
    * updateData, so stored listings do not survive a reload.
    */
   private Vector[] backupLists;
   
   /**
    * column indices
    */
   public static final int LOCATION         = 0;
   public static final int LABELNUM         = 1;
   public static final int REMOTE_LABELNUM  = 2;
   public static final int NAME             = 3;
   public static final int TIME             = 4;
   public static final int PLUGIN           = 5;
   public static final int RECURRENCE       = 6;
   public static final int SIZE             = 7;
   public static final int CLIENT           = 8;
   public static final int SERVER           = 9;
   public static final int TYPE             = 10;
   
   public ArchiveTableModel(Vector snapups)
   {
      colNames = new String[CNT];
      // TIME and SIZE are declared numeric, and getValueAt parses their string fields to Long and
      // Double to match.
      colTypes = new Class[CNT];
      
      colTypes[LABELNUM] = Integer.class;
      colTypes[REMOTE_LABELNUM] = Integer.class;
      colTypes[NAME] = String.class;
      colTypes[CLIENT] = String.class;
      colTypes[PLUGIN] = String.class;
      colTypes[RECURRENCE] = RetentionTags.class;
      
      colTypes[TIME] = Long.class;   
      
      colTypes[SIZE] = Double.class;
      colTypes[SERVER] = String.class;   
      colTypes[TYPE] = String.class;   
      colTypes[LOCATION] = String.class;   

      colNames[NAME] = "Name";
      colNames[LABELNUM] = "Number";
      colNames[REMOTE_LABELNUM] = "src num";
      colNames[CLIENT] = "Client";
      colNames[PLUGIN] = "Plug-in";
      colNames[RECURRENCE] = "Retention";
      // The time header names the client time zone.
      colNames[TIME] = "Time (" + MCDateFormat.getClientTimeZone() + ")";
      colNames[SIZE] = "Size";
      colNames[SERVER] = "Server";
      colNames[TYPE] = "Type";
      colNames[LOCATION] = "Location";
      updateData(snapups);
   }
   
   /**
    * 
    * @param snapups - Vector of AppSnapup backups
    */
   public void updateData(Vector snapups) {
      // Clears the current rows, then keeps a shallow copy of snapups: later changes to the
      // caller's vector do not alter the table, but the AppSnapup objects are shared.
      data.removeAllElements();
      data = (Vector)snapups.clone();
      if(null != snapups)
         backupLists = new Vector[snapups.size()];
      // Notifies listeners so views redraw with the new rows.
      fireTableDataChanged();
   }

   public AppSnapup getSnapupAt(int row)   
   {
      
      // Returns null when there are no rows; otherwise row is treated as a view row when a sorter
      // exists.
      if ((null == data) || (data.size() == 0))
         return null;
      else if (null != sorter)
         return (AppSnapup)super.getObjectAt(row);
      else
         return (AppSnapup)data.get(row);
   }
   
   public String getSelectedArchiveName( int row )
   {
      if (null != sorter)
         return ((AppSnapup)super.getObjectAt(row)).getLabel();
      else
         return ((AppSnapup)data.get( row )).getLabel();
   }
   
   public Integer getSelectedArchivePlugin( int row )
   {
      String pidNumber;
      if (null != sorter)
         pidNumber = ((AppSnapup)super.getObjectAt(row)).getPIDNumber();
      else
         pidNumber = ((AppSnapup)data.get( row )).getPIDNumber();
      // Missing, empty or "0" plug-in numbers map to the unknown plug-in constant, while "12"
      // becomes 12; a non-numeric string makes the Integer constructor throw
      // NumberFormatException.
      if (null == pidNumber || pidNumber.equals("") || pidNumber.equals("0"))
         // if no pidNumber, return the unknown plugin number
         return PluginCatalogConstants.UNKNOWN_PLUGIN_NUMBER;
      else
         return new Integer(pidNumber);
   }

   public String getPluginDescription( int row )
   {
      if (null != sorter)
         return ((AppSnapup)super.getObjectAt(row)).getPIDDescription();
      else
         return ((AppSnapup)data.get( row )).getPIDDescription();
   }

   public String getSelectedArchiveLabelNum( int row )
   {
      if (null != sorter)
         return ((AppSnapup)super.getObjectAt(row)).getLabelNum();
      else
         return ((AppSnapup)data.get( row )).getLabelNum();
   }

   /**
    * Reads by model index without going through the sorter.
    */
   public Object getValueAt( int row, int col )
   {
      switch( col )
      {
         case LOCATION:
            return ((AppSnapup)data.get(row)).getLocation();
         case LABELNUM:
            return ((AppSnapup)data.get( row )).getLabelNum();
         case REMOTE_LABELNUM:
            // A remote label number that does not parse as an integer shows as -1.
            try
            {
               return new Integer(((AppSnapup)data.get( row )).getRemoteLabelNum());
            } catch (NumberFormatException e) {
               return -1;
            }
         case NAME:
            return ((AppSnapup)data.get( row )).getLabel();
         case RECURRENCE:
            return ((AppSnapup)data.get( row )).getScheduleRecurrence();
         case PLUGIN:
            return ((AppSnapup)data.get( row )).getPIDDescription();
         case TIME:
            // Creation time in seconds parsed to Long; any failure, including a missing value,
            // yields 0.
            try
            {
               Long creation = Long.parseLong(((AppSnapup)data.get( row )).getCreationSeconds());
               return creation;
            }
            catch(Exception e)
            {
               return 0;
            }
         case SIZE:
         {
            // Total bytes parsed as a double, so "2048" becomes 2048.0; null yields 0, while a
            // non-numeric string throws.
            String sizeStr = ((AppSnapup)data.get( row )).getTotalBytes();
            if (null != sizeStr)
            {
               return Double.parseDouble(sizeStr);
            }
            else
               return 0;
         }
         case CLIENT:
            return ((AppSnapup)data.get( row )).getPath();
         case SERVER:
            return ((AppSnapup)data.get( row )).getServerStr();
         case TYPE:
            return ((AppSnapup)data.get( row )).getTypeStr();
         default:
            return null;
      }
   }

   public void setBackupListing(int row, Vector listing) {
      // row must be below the number of snapups given to the last updateData, or the array index
      // throws.
      backupLists[row] = listing;
   }

   public Vector getBackupListing(int row) {
      return backupLists[row];
   }

   public String getSelectedArchiveCID( int row )
   {
      if (null != sorter)
         return ((AppSnapup)super.getObjectAt(row)).getCID();
      else
         return ((AppSnapup)data.get( row )).getCID();
   }

   public String getSelectedArchiveClient( int row )
   {
      if (null != sorter)
         return ((AppSnapup)super.getObjectAt(row)).getPath();
      else
         return ((AppSnapup)data.get( row )).getPath();
   }
}
