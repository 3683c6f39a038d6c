package com.fendalio.mc.gui.console.browse;

import com.fendalio.mc.app.BackupBrowseColumn;
import com.fendalio.mc.gui.console.FileSizeRenderer;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MultiLineHeaderRenderer;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.TableUtils;
import com.fendalio.mc.util.MCException;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * BrowseTable is the MCTable for this view
 *
 */
public class BrowseTable extends MCSortTable
{

    /**
     * Create a new BrowseTable with a list of columns
     *
     * @param model  BrowseTableModel
     * @param columns   List of columns
     */
    public BrowseTable(BrowseTableModel model, List columns)
    {
        super();
        setColumnAndData(model, columns);
    }

    /**
     * Set the model and columns of the table, without a select column
     *
     * @param model BrowseTableModel
     * @param columns  List of columns
     */
    public void setColumnAndData(BrowseTableModel model, List columns)
    {
        // The field is assigned first because getTableModel, getSorter and the sort callbacks all
        // read it rather than the Swing model.
        this.model = model;

        // The table shows the sorter, not the model itself. The model keeps a reference back to it
        // so getBrowseTreeNodeAt can map a view row to its node.
        TableSorter sorter = new TableSorter(model);
        this.setModel(sorter);
        model.setSorter(sorter);
		
		setColumnSelectionAllowed( false );
		
		/* default sort by first column */
		this.setSortedColumnName( model.getColumnName( 0 ) );
		this.setSortedColumnAscending( true );

		// false means getColumnOrder values are shifted down by one and no checkbox editor is
		// installed on column 0.
		adjustColumnRenderer( false, columns );
    }

    /**
     * Create a new BrowseTable with
     * default columns specified in BrowseTableModel
     * @param model BrowseTableModel
     */
    public BrowseTable(BrowseTableModel model)
    {
        super();
        this.model = model;
        TableSorter sorter = new TableSorter(model);
		
		// name sort ascending default
		this.setSortedColumnName( model.getColumnName( 1 ) );
		this.setSortedColumnAscending( true );
        this.setModel(sorter);
		
		setColumnSelectionAllowed( false );
        model.setSorter(sorter);
        BrowseNodeTableCellRenderer cbr = new BrowseNodeTableCellRenderer();
        this.setDefaultRenderer(Boolean.class, cbr);

        this.setShowGrid(false);
		// A null list chooses the fixed eight-column layout, with the select column at 0.
		adjustColumnRenderer( (List)null );
    }

    /**
     * Fix the width of the column to its preferred width plus a margin
     *
     * @param tc   TableColumn
     */
    public void setColumnWidth(TableColumn tc)
    {
        int width = TableUtils.getPreferredWidthForColumn(this, tc);
        // A 17 pixel margin is added to the preferred width.
        width += 17;
        // Setting min and max to the same value stops the user from resizing the column.
        tc.setMinWidth(width);
        tc.setMaxWidth(width);
    }

    
    private void adjustColumnRenderer( List colList )
	{
		this.adjustColumnRenderer( true, colList );
    }

    private void adjustColumnRenderer( boolean hasSelectCol, List colList )
	{
        TableColumnModel tcm = this.getColumnModel();

        StringTableCellRenderer sr = new StringTableCellRenderer();
        FileSizeRenderer f = new FileSizeRenderer();
        FileNameTableCellRenderer rc = new FileNameTableCellRenderer();
        IntegerTableCellRenderer ir = new IntegerTableCellRenderer();

		if( hasSelectCol )
		{
			tcm.getColumn(0).setCellEditor(new BrowseNodeTableCellEditor(new JCheckBox()));
		}
		
		if( colList != null && colList.size() > 0 )
		{
			BackupBrowseColumn bbc=null;
			int colOrder = 0;
			Iterator it = colList.iterator();
			while( it.hasNext() )
			{
				bbc = (BackupBrowseColumn)it.next();
				// getColumnOrder counts the select column as 0. Without it every index moves down
				// one, so order 3 maps to column 2.
				colOrder = hasSelectCol ? bbc.getColumnOrder() : bbc.getColumnOrder()-1;
				if( bbc.getType() == BackupBrowseColumn.ColumnType.STRING )
				{
					// The file-name renderer is used only when the select column is present.
					// Otherwise a "name" column gets the plain string renderer.
					if( true == bbc.getColumnName().equalsIgnoreCase( "name" ) && hasSelectCol ) // name
					{
						tcm.getColumn(colOrder).setCellRenderer(rc);
					}
					else
					{
						tcm.getColumn(colOrder).setCellRenderer(sr);
					}
				}
				else if( bbc.getType() == BackupBrowseColumn.ColumnType.INT )
				{
					tcm.getColumn(colOrder).setCellRenderer(ir);
				}
			}
			// One shared multi-line header renderer is used, and only for caller-supplied columns.
			MultiLineHeaderRenderer  renderer = new MultiLineHeaderRenderer();
			for (Enumeration e = getColumnModel().getColumns(); e.hasMoreElements();)
				((TableColumn)e.nextElement()).setHeaderRenderer(renderer);
		}
		else
		{
	        // These fixed indices must follow the constants in BrowseTableModel. Column 0 keeps
	        // the Boolean renderer set in the constructor, and column 3, size, uses
	        // FileSizeRenderer.
	        tcm.getColumn(1).setCellRenderer(rc);
	        tcm.getColumn(2).setCellRenderer(sr);
	        tcm.getColumn(3).setCellRenderer(f);
	        tcm.getColumn(4).setCellRenderer(sr);
	        tcm.getColumn(5).setCellRenderer(sr);
	        tcm.getColumn(6).setCellRenderer(sr);
	        tcm.getColumn(7).setCellRenderer(sr);
	    }

		// now set the width of the select checkbox column 0, if present
    	if( hasSelectCol )
        	setColumnWidth(this.getColumnModel().getColumn(0));
    }

    public boolean rebuildTableModel( List colList )
	{
    	// The model is replaced only when the columns differ, ignoring case. A true result means a
    	// new, separate model is now in place.
    	if( !this.model.isSameColumns( colList ) )
    	{
			model = new BrowseTableModel(colList);
			TableSorter sorter = new TableSorter(model);
			this.setModel(sorter);
			model.setSorter(sorter);
			// A rebuilt model always gets the select-column layout.
			adjustColumnRenderer( colList );
			return true;
    	}
    	return false;
    }

	/**
	 * doTableSort - required for MCSortTable to perform sorting
	 *
	 * @param col - current column being sorted
	 * @param order - order to sort (ascending/descending)
	 */
	public void doTableSort(int col, Integer order)
	{
		// perform sorting of the rows
		doTableSorting(col, order);
	}

	public void doSetWidthOfCols()
	{
	}

	/**
	 * Determine if a column can be sorted.
	 * All columns are sortable by default.
	 * @param col - the column to be sorted
	 * @return true to allow sorting, false to disallow sorting
	 */
	public boolean isColumnSortable(int col)
	{
		return true;
	}

	/**
	 * @param col - column to sort
	 * @param order - ascending or descending order
	 */
	private void doTableSorting(int col, Integer order)
	{
		try
		{
			//last boolean variable would sort in ascending order if true, otherwise
			//will sort in descending order.
			getTableModel().getSorter().sortByColumn( col, order.equals(MCSortTable.ORDER_ASCENDING) );
		}
		catch (Exception exception)
		{
		    MCException.logException(exception);
		}
	}
	
    /**
     * @return the BrowseTableModel of this table
     */
    public BrowseTableModel getTableModel()
    {
        return model;
    }

    public TableSorter getSorter()
    {
        return model.getSorter();
    }

    public void removeSelectColumn()
    {
    	Vector<BrowseTreeNode> data = model.getDataVector();
    	if( data!=null && data.size()>0 )
    	{
    		Iterator it = data.iterator();
    		BrowseTreeNode node=null;
    		while( it.hasNext() )
    		{
    			node = (BrowseTreeNode)it.next();
    			// Each call drops whatever element is currently first, so a second call removes a
    			// data column. Every node must have a non-empty data list.
    			node.getDataList().remove( 0 ); // remove 1st elem. which contains boolean checkbox
    		}
    		// The structure event fires only when there were rows. An empty table is left
    		// unchanged.
    		this.model.fireTableStructureChanged();
    	}
    }

    private BrowseTableModel model;
}
