/*
 * Presents a tree model as a sortable table of ten columns grouped under Node, CPU, Network and
 * Disk headings, with a tree renderer in the first column and right-aligned values in the rest. A
 * ClusterTableModel wraps the tree, and a TableSorter wraps that model and serves as the JTable's
 * model, while the model also holds a link back to the sorter. Calling update replaces only the
 * ClusterTableModel behind the same sorter, so the columns, groups and renderers set up in the
 * constructor remain.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.gui.console.ColumnGroup;
import com.fendalio.mc.gui.console.GroupableTableColumnModel;
import com.fendalio.mc.gui.console.GroupableTableHeader;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.RightAlignmentTableRenderer;
import com.fendalio.mc.gui.console.TableSorter;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeModel;

public class ClusterTable extends MCTable
{
	public TableSorter sorter;
	public ClusterTableModel tm;

	
	public ClusterTable(TreeModel m, boolean showDataDomain)
	{
		// Set before setModel so the columns JTable creates from the sorter land in the groupable
		// model used by the header and the groups.
		setColumnModel(new GroupableTableColumnModel());
		GroupableTableHeader header = new GroupableTableHeader((GroupableTableColumnModel) getColumnModel());
		setTableHeader(header);
		
		tm = new ClusterTableModel(m, showDataDomain);
		sorter = new TableSorter(tm);
		setModel(sorter);
		tm.setSorter(sorter); 
		sorter.addMouseListenerToHeaderInTable(this);

		GroupableTableColumnModel cm = (GroupableTableColumnModel) getColumnModel();
		
		ColumnGroup g_node = new ColumnGroup("Node");
		ColumnGroup g_cpu = new ColumnGroup("CPU");
		ColumnGroup g_network = new ColumnGroup("Network");
		ColumnGroup g_disk = new ColumnGroup("Disk");

		// Column indices 0 to 9 require the model to supply at least ten columns.
		g_node.add(cm.getColumn(0));

		g_cpu.add(cm.getColumn(1));
		g_cpu.add(cm.getColumn(2));
		g_cpu.add(cm.getColumn(3));

		g_network.add(cm.getColumn(4));
		g_network.add(cm.getColumn(5));
		g_network.add(cm.getColumn(6));

		g_disk.add(cm.getColumn(7));
		g_disk.add(cm.getColumn(8));
		g_disk.add(cm.getColumn(9));

		cm.addColumnGroup(g_node);
		cm.addColumnGroup(g_cpu);
		cm.addColumnGroup(g_network);
		cm.addColumnGroup(g_disk);

		TableColumnModel tcm = getColumnModel();
		TableColumn tc = tcm.getColumn(0);
		
		// Set the tree renderer for the first column
		DpnTreeRenderer dpnTreeRenderer = new DpnTreeRenderer();
		tc.setCellRenderer(dpnTreeRenderer);

        // Right align all numeric columns
		RightAlignmentTableRenderer rr = new RightAlignmentTableRenderer();
        tcm.getColumn(1).setCellRenderer(rr);
        tcm.getColumn(2).setCellRenderer(rr);
        tcm.getColumn(3).setCellRenderer(rr);
        tcm.getColumn(4).setCellRenderer(rr);
        tcm.getColumn(5).setCellRenderer(rr);
        tcm.getColumn(6).setCellRenderer(rr);
        tcm.getColumn(7).setCellRenderer(rr);
        tcm.getColumn(8).setCellRenderer(rr);
        tcm.getColumn(9).setCellRenderer(rr);

		setShowHorizontalLines(true);
		setShowVerticalLines(true);
	}

    @Override
	public void doSetWidthOfCols()
	{
    }
    
    /**
     * Uses the column's own renderer when one is set, as for columns 0 to 9 from the constructor;
     * otherwise it picks JTable's default renderer for the column class, refined to the class of
     * the value at this row when the column only reports Object.
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        TableColumn tableColumn = getColumnModel().getColumn(column);
        TableCellRenderer renderer = tableColumn.getCellRenderer(); 
        if (renderer == null)
        {
        	Class    c    = getColumnClass(column);
	  
	        /* The default renderer is too simple when the class of the object you
	         * are rendering is Object.  So fetch what the object will be rendered
	         * as and use it to pick the Class/renderer.
	         */
	        if (c.equals(Object.class))
	        {
	            Object o = getValueAt(row, column);
	  
	            // A null value leaves c as Object, which gives the plain default renderer.
	            if (o != null)
	            {
	                c = getValueAt(row, column).getClass();
	            }
	        }

	        renderer = getDefaultRenderer(c);
        }
        return renderer; 
    }
  
    /**
     * Update the model to the provided model data. 
     *
     * @param model the provided model.
     * @param showDD show data domains
     */
    public void update(TreeModel model, boolean showDD)
    {  	
        // Setup the new data model without fireTableStructureChanged
        tm = new ClusterTableModel(model, showDD);
        tm.setSorter(sorter); 

        try 
        { 
            // The sorter object stays the JTable's model, so the header mouse listener and the
            // column model stay attached.
            sorter.setModel(tm);   
        } 
        catch (Exception e) 
        {  
            MCExceptionHandler.handleException(this, e); 
        } 
        // This is a data-changed event rather than a structure change, so JTable keeps its
        // existing columns with their groups and renderers instead of recreating them.
        tm.fireTableDataChanged();

    }
}
