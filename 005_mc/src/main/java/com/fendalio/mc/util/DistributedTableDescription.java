package com.fendalio.mc.util;

import com.fendalio.mc.datatap.MCColumn;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Table description based on MCColum
 */
public class DistributedTableDescription implements Serializable {

  private String[] columnNames;
  private Class[] columnClasses;
  private String[] columnDisplayNames=null;
  private MCColumn[] arrMCColumns=null;
  private int rowCount;

  protected static final String[] EMPTY_STR_ARRAY = new String[0];
  protected static final Class[] EMPTY_CLASS_ARRAY = new Class[0];

  /**
   * <P>Constructs a TableDescription based upon these parameters: 
   * <UL>
   * <LI>the list of column names where the column names are ordered first-to-last
   * <LI>the list of column classes where the column classes are ordered first-to-last
   * </UL>
   * 
   * @param columnNames is a list of columnNames
   * @param columnClasses is a list of columnClasses
   * @param rowCount is the row count of the table
   * 
   * @throws Exception if parameter values are incorrect
   */

  public DistributedTableDescription(String[] columnNames, Class[] columnClasses, int rowCount) 
  throws Exception 
  {
    // Both arrays are kept by reference, not copied, so later changes by the caller show through.
    // Display names stay null here, so getColumnNames returns these names.
    if((columnNames != null) && (columnClasses != null) && (columnNames.length == columnClasses.length)) {
      this.columnNames = columnNames;
      this.columnClasses = columnClasses;
      this.rowCount = rowCount;
    } else {
      throw new Exception("Either the columnNames array or the columnClasses array is null or the lengths of the arrays are not equal.");
    }   
  }

  /**
   * <P>MCColumn[] passed in will determine column names, classes and display names
   * 
   * @param columns
   * @param rowCount
   */
  public DistributedTableDescription(MCColumn[] columns, int rowCount){
    // The three arrays are built in column order, so index i refers to the same column in each.
    ArrayList<String> alCols = new ArrayList<String>();
    ArrayList<Class> alClasses = new ArrayList<Class>();
    ArrayList<String> alColumnDisplayNames = new ArrayList<String>();
    
    for (int i=0;i<columns.length;i++){
      alCols.add(columns[i].getName());
      // Stores the runtime class of the MCColumn object itself, not the type of data in the
      // column, so every entry is the same class unless subclasses are used.
      alClasses.add(columns[i].getClass());
      alColumnDisplayNames.add(columns[i].getDisplayName());
    
    }
    columnClasses = alClasses.toArray(DistributedTableDescription.EMPTY_CLASS_ARRAY);
    columnNames = alCols.toArray(DistributedTableDescription.EMPTY_STR_ARRAY);
    columnDisplayNames = alColumnDisplayNames.toArray(DistributedTableDescription.EMPTY_STR_ARRAY);
    this.rowCount = rowCount;
    // The passed array is kept by reference; a null columns array throws NullPointerException in
    // the loop above.
    arrMCColumns = columns;
  }
  
  
  /**
   * <P>Returns an array containing the distributed table's column display names, or the
   * column names if no display names are set, ordered first-to-last.
   * @return an array containing the table's column names ordered first-to-last.
   */

  public String[] getColumnNames() {
	// Display names take priority whenever set, which is only through the MCColumn constructor;
	// getColumnCount still counts the internal names, which have the same length.
	if (null!=this.columnDisplayNames){
		return this.columnDisplayNames;
	}else{
	    return this.columnNames;
	}
  }

  /**
   * <P>Returns an array containing the distributed table's column classes ordered first-to-last.
   * @return an array containing the table's column classes ordered first-to-last.
   */

  public Class[] getColumnClasses() {
    return this.columnClasses;
  }

  /**
   * <P>Returns the number of rows in the distributed table.  
   * @return the number of rows in the distributed table 
   */
  public int getRowCount() {
    return this.rowCount;
  }

  /**
   * <P>Returns the number of columns in the distributed table.  
   * @return the number of columns in the distributed table 
   */
  public int getColumnCount() {
    // Works for both constructors because columnNames is always non-null once construction
    // succeeds.
    return this.columnNames.length; 
  }

  /**
   * <P>Sets the row count in the distributed table to zero.  
   */
  public void setRowCountZero() {
    this.rowCount = 0; 
  }
  
  /**
   * <P>return Array of MCColumns
   */
  public MCColumn[] getColumnDescriptions(){
    return this.arrMCColumns;
  }

}
