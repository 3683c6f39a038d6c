/*
 * Table model that shows restore targets as rows, with a target column and a destination column
 * that reads and writes each SnapupTarget's default save-as value in place. The Column enum turns
 * a target into cell text, and table column indexes map to enum constants by ordinal. When the
 * first target has no destination, the constructor fills destinations from a parallel list of
 * defaults; resetDestination reapplies that list later. Row lookups in getValueAt(int) and
 * setValueAt pass through the inherited sorter when one is set. Every mutator fires a full
 * data-changed event.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.IColumnHeaderInfo;
import com.fendalio.mc.gui.console.IColumnHeaderTableModel;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.backup.SnapupTarget;

import java.util.List;
import java.util.Vector;

public class RestoreTargetsTableModel extends MCSortTableModel implements IColumnHeaderTableModel
{
   public static final String TARGET_STR = "Target";
   public static final String DESTINATION_STR = "Destination";
   public static final String MULTI_DESTINATION_STR = "Destination (Save As)";
    
   @SuppressWarnings( "unused" )
   protected enum Column implements IColumnHeaderInfo
   {
      TARGET(TARGET_STR),
      DESTINATION(DESTINATION_STR),
      ;

      /**
       * The header is mutable, and enum constants are shared, so setDestColumnLabel renames the
       * column for every model instance at once.
       */
      private String columnHeader;

      Column( String columnHdr )
      {
         assert columnHdr != null && columnHdr.length() > 0;

         columnHeader = columnHdr;
      }

      public Class getColumnClass()
      {
         return String.class;
      }

      public String getColumnHeaderStr()
      {
         return columnHeader;
      }
       
      public void setColumnHeaderStr(String columnHeaderStr)
      {
          columnHeader = columnHeaderStr;
      }

      public int getColumnMaxStrLen()
      {
         return 40;
      }


      public Object getValue( Object data )
      {
         String value;
         SnapupTarget target = (SnapupTarget)data;

         switch( this )
         {
             case TARGET:
                 // A null or empty target path means the whole backup. For example, target ""
                 // shows as Entire contents of backup.
                 if ( null == target.getTarget() || target.getTarget().equals("") )
                 {
                     value = "Entire contents of backup";
                 } else
                 {
                     value = target.getTarget();
                 }
                 break;
             case DESTINATION:
                 value = target.getDefaultSaveAs();
                 break;
             // Cannot be reached with the two constants, but it gives value a definite assignment.
             default:
                 value = "";
                 break;
         }

         return value;
      }
   }

   /**
    * When true, getColumnCount drops DESTINATION, because it is the last enum constant.
    */
   private boolean hideLastColumn;
    
   private Vector<SnapupTarget> data;
   private List<String> defaultRestoreLocations;
   private boolean isMultipleLoc;
   
   
   public RestoreTargetsTableModel( Vector<SnapupTarget> targets, List<String> defaultLocs, boolean isMultiple )
   {
      data = targets;
      defaultRestoreLocations = defaultLocs;
      isMultipleLoc = isMultiple;
	   
      // Set default save as for each snapup target unless the first one already has one
	   boolean hasDest = false;
      if ( targets != null && targets.size() > 0)
      {
          String dest = targets.get(0).getDefaultSaveAs();
          // A blank value counts as no destination, so a first target whose save-as is "  " still
          // triggers the defaults.
          if ( ( dest != null ) && ( dest.trim().length() > 0 ) )
          {
              hasDest = true;
          }
          if ( !hasDest && defaultLocs != null && defaultLocs.size() > 0)
          {
              // defaultLocs is indexed by row, so it needs at least as many entries as there are
              // targets. With 3 targets and 2 locations, the third get throws
              // IndexOutOfBoundsException.
              for( int i = 0; i < data.size(); i++ )
              {
                  targets.get(i).setDefaultSaveAs( defaultLocs.get(i) );
              }
          }
      }
   }

   @Override
   public IColumnHeaderInfo[] getColumnValues() {
	   return Column.values();
   }
   
   private Column getColumn( int columnIndex )
   {
      // The column index equals the enum ordinal: 0 is TARGET and 1 is DESTINATION. An index
      // outside that range throws.
      return Column.values()[columnIndex];
   }

   public int getColumnCount()
   {
      if( hideLastColumn && Column.values().length > 0 )
      {
         return Column.values().length - 1;
      }

      return Column.values().length;
   }

   @Override
   public String getColumnName( int columnIndex )
   {
      return getColumn( columnIndex ).getColumnHeaderStr();
   }

   @Override
   public Class<?> getColumnClass( int columnIndex )
   {
      Column column = getColumn( columnIndex );

      return column.getColumnClass();
   }

   public Object getValueAt( int row, int col )
   {
      // The data is indexed with the row as passed; the sorter is not consulted on this path.
      SnapupTarget target = data.get( row );
      Column column = getColumn( col );

      return column.getValue( target );
   }

   public int getRowCount()
   {
      if( null != data )
      {
         return data.size();
      }

      return 0;
   }
   
   @Override
   public boolean isCellEditable( int row, int col )
   {
       // Only a destination column is editable. Under the MULTI_DESTINATION_STR label, it is
       // editable only when isMultipleLoc is true. Under DESTINATION_STR, it is always editable.
       return (isMultipleLoc && getColumnName(col).equals( MULTI_DESTINATION_STR ) )|| getColumnName(col).equals( DESTINATION_STR );
   }
   
   public SnapupTarget getValueAt( int row )
   {
      SnapupTarget p;

      // Empty data or a negative row gives null rather than an exception. setDestination
      // dereferences this result directly.
      if( data.size() == 0 || row < 0 )
      {
         return null;
      }
      else if( sorter != null )
      {
         // The row is translated through the sorter before data is indexed.
         int viewRow = sorter.getIndex( row );

         p = data.get( viewRow );
      }
      else
      {
         p = data.get( row );
      }

      return p;
   }
   
   public void resetDestination()
   {
       if( data != null )
       {
           for( int i = 0; i < data.size(); i++ )
           {
               // Restores each target's save-as by position from the list captured at
               // construction. The list must be at least as long as data.
               data.get(i).setDefaultSaveAs( defaultRestoreLocations.get(i) );
           }
           this.fireTableDataChanged();
       }
   }
   
   @Override
   public void setValueAt( Object aValue, int row, int column )
   {
       SnapupTarget p;

       // With empty data or a negative row the write is skipped, but the change event below still
       // fires.
       if( data.size() != 0 && row >= 0 )
       {
    	   if( sorter != null )
           {
               int viewRow = sorter.getIndex( row );

               p = data.get( viewRow );
           }
           else
           {
               p = data.get( row );
           }
           // The cast requires aValue to be a String.
           p.setDefaultSaveAs( (String)aValue );
           
       }
      
       this.fireTableDataChanged();
   }

   public void updateSnapupTargets( Vector<SnapupTarget> update )
   {
      // Swaps in the new row list without reapplying the default destinations that the constructor
      // sets.
      data = update;
      this.fireTableDataChanged();
   }
   
   public void setDestinations( String destination )
   {
      for (SnapupTarget target : data)
      {
         // Every row gets the same destination string.
         target.setDefaultSaveAs( destination );
      }
      this.fireTableDataChanged();
   }

   public void setDestination( int row, String destination )
   {
      SnapupTarget target = getValueAt(row);
      target.setDefaultSaveAs( destination );
      this.fireTableDataChanged();
   }

   public Vector<SnapupTarget> getSnapupTargetData()
   {
      return data;
   }
   
   public Vector<SnapupTarget> getSnapupTargetDataClone()
   {
      // Stays null, not an empty vector, when data is null or empty. Otherwise the result is a new
      // vector holding getClone of each target.
      Vector<SnapupTarget> sts = null;
      
      if( data != null && data.size() > 0)
      {
         sts = new Vector<SnapupTarget>();
         for ( SnapupTarget st : data )
         {
            sts.add( st.getClone() );
         }
      }
      return sts;
   }
   
   public boolean isDestinationEmpty()
   {
	   boolean isEmpty = true;
       
       if( data != null )
       {
           for (SnapupTarget st : data)
           {
               // The result stays true only if every target's save-as is null or blank. Null or
               // empty data also counts as empty.
               isEmpty = isEmpty && ((st.getDefaultSaveAs() == null) || (st.getDefaultSaveAs().trim().length() == 0));
           }
       }
       return isEmpty;
   }
   
    public java.util.List<String> getDefaultSaveAs()
    {
        return defaultRestoreLocations;
    }

    public void hideLastColumn( boolean toHide )
    {
       hideLastColumn = toHide;
    }
    
    public void setDestColumnLabel( boolean isMult )
    {
        // Renaming the DESTINATION header also changes how isCellEditable decides whether the
        // column can be edited.
        getColumn(Column.DESTINATION.ordinal()).setColumnHeaderStr(isMult ? MULTI_DESTINATION_STR : DESTINATION_STR);
    }
}
