/*
 * Table model that shows a vector of FileStat rows in nine columns: the name as text, then eight
 * numeric columns. Those cover elapsed seconds, file size, and the reduced, not sent and sent byte
 * counts, each with its percentage. The constructor fills the column types and names before
 * copying the vector. getValueAt maps each column index to one FileStat getter.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.burm.FileStat;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.util.MCException;

import java.util.Vector;

public class FileStatsTableModel extends MCSortTableModel {

  /**
   * Must equal the number of column indexes below, 0 through 8, because both arrays are sized from
   * it.
   */
  private static final int CNT = 9;
  
  public static final int NAME                  = 0;
  public static final int ELAPSED               = 1;
  public static final int SIZE                  = 2;
  public static final int REDUCED_BYTES         = 3;
  public static final int REDUCED_BYTES_PERCENT = 4;
  public static final int PRESENT_BYTES         = 5;
  public static final int PRESENT_BYTES_PERCENT = 6;
  public static final int NEW_BYTES             = 7;
  public static final int NEW_BYTES_PERCENT     = 8;
  
  public FileStatsTableModel(Vector v) {
    try {
      colNames = new String[CNT];
      colTypes = new Class[CNT];
      myInit();
      // A shallow copy: adding or removing rows in the caller's vector does not change this table,
      // but the FileStat objects themselves are shared.
      data = (Vector)v.clone();
    } catch (Exception e) { MCException.logException(e); }
  }
  
  private void myInit() {
    colTypes[NAME]                  = java.lang.String.class;
    colTypes[ELAPSED]               = java.lang.Double.class;
    colTypes[SIZE]                  = java.lang.Double.class;
    colTypes[REDUCED_BYTES]         = java.lang.Double.class;
    colTypes[REDUCED_BYTES_PERCENT] = java.lang.Double.class;
    colTypes[PRESENT_BYTES]         = java.lang.Double.class;
    colTypes[PRESENT_BYTES_PERCENT] = java.lang.Double.class;
    colTypes[NEW_BYTES]             = java.lang.Double.class;
    colTypes[NEW_BYTES_PERCENT]     = java.lang.Double.class;
    // Each header holds two parts separated by a newline, and the first part is blank for the name
    // column.
    colNames[NAME] = " \nname";
    colNames[ELAPSED] = "elapsed\nseconds";
    colNames[SIZE] = "file\nsize";
    colNames[REDUCED_BYTES] = "mod\nreduced";
    colNames[REDUCED_BYTES_PERCENT] = "mod\nreduced %";
    colNames[PRESENT_BYTES] = "mod\nnot sent";
    colNames[PRESENT_BYTES_PERCENT] = "mod\nnot sent%";
    colNames[NEW_BYTES] = "mod\nsent";
    colNames[NEW_BYTES_PERCENT] = "mod\nsent %";
  }
  
  /** ______________________________________________________________________ 
   *  getValueAt
   *  Returns the value of the given cell */
  public Object getValueAt(int row, int col) {
    try {
      FileStat f = (FileStat)data.get(row);
      // A column outside 0 to 8 yields null. A bad row index or an element that is not a FileStat
      // is logged, and the cell shows "Error".
      switch(col) {
        case NAME:
          return f.getName();
        case ELAPSED:
          return f.getElapsed();
        case SIZE:
          return f.getSize();
        case REDUCED_BYTES:
          return f.getReducedBytes();
        case REDUCED_BYTES_PERCENT:
          return f.getReducedBytesPercent();
        case PRESENT_BYTES:
          return f.getPresentBytes();
        case PRESENT_BYTES_PERCENT:
          return f.getPresentBytesPercent();
        case NEW_BYTES:
          return f.getNewBytes();
        case NEW_BYTES_PERCENT:
          return f.getNewBytesPercent();
        default:
          return null;
      }
    } catch (Exception e) { MCException.logException(e); }
    return "Error";
  }
  
  
} // end class
