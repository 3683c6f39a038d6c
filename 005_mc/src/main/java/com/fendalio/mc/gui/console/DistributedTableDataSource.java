package com.fendalio.mc.gui.console;

import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.util.DistributedTableDescription;

/**
 * DistributedTable is a data source for retrieving data dynamically (across a network). This
 * interface has special provisions so that data can be returned according to a certain sort,
 * number of rows should be returned from a given index, and a sort of other such functionality
 * is provided.
 * 
 */
public interface DistributedTableDataSource
{
	public DistributedTableDescription getTableDescription() throws Exception;

	/**
	 * The cache passes an exclusive upper index here, computed as rowIndex+1 or clamped to the row
	 * count, despite the parameter name.
	 */
	public Object[][] retrieveRows( int fromRowIndex, int toInclusiveRowIndex ) throws Exception;

	public int[] sort( int columnIndex, boolean ascending, int lastSelectedRows[] ) throws Exception;

	public int getRowCount( DataFilter inputFilter ) throws Exception;

	public void filter( DataFilter inputFilter ) throws Exception;

	public void setSelectedRowsAndColumns( int selectedRows[], int selectedColumns[] ) throws Exception;

	public int[] getSelectedRows() throws Exception;

	public int[] getSelectedColumns() throws Exception;
}
