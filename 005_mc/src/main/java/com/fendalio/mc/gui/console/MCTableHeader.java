package com.fendalio.mc.gui.console;

import java.awt.Component;
import java.awt.Insets;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer that wraps the table's default header renderer, pads every header to
 * MCTableCellRenderer.INSETS, aligns each header like its column's data and shows an optional
 * tooltip per column.
 */
public class MCTableHeader implements TableCellRenderer {
	static final Logger LOGGER = Logger.getLogger(MCTableHeader.class.getName());
	static Border          emptyBorder;
	TableCellRenderer      renderer;
	String []              tooltips;

	public MCTableHeader() {
	}
	public MCTableHeader(JTable table) {
		renderer = table.getTableHeader().getDefaultRenderer();
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int col) {
		if(renderer == null)
			renderer = table.getTableHeader().getDefaultRenderer();
		JComponent comp = (JComponent) renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

		// The padding border is static, so it is worked out once from the first component rendered
		// and then shared by every header in every table.
		if(emptyBorder == null) {
			synchronized(this) {
			// some look and feels add a border to JLabels; we need to be consistent
			Insets i = MCTableCellRenderer.INSETS;
			if(comp.getBorder() != null)
				i = comp.getBorder().getBorderInsets(comp);

			// Padding is the target inset minus what the look-and-feel border already gives, e.g.
			// target left 4 with a border left of 1 gives 3; a result can go negative if the
			// existing border is wider.
			int top = MCTableCellRenderer.INSETS.top - i.top;
			int left = MCTableCellRenderer.INSETS.left - i.left;
			int bottom = MCTableCellRenderer.INSETS.bottom - i.bottom;
			int right = MCTableCellRenderer.INSETS.right - i.right;
			
			emptyBorder = new EmptyBorder(top, left, bottom, right);
			} // synchronized
		}
		// A new compound border wraps whatever the delegate returned on each call, so the delegate
		// must reset its own border per call or the padding would nest again and again.
		comp.setBorder(new CompoundBorder(comp.getBorder(), emptyBorder));
		
		if(comp instanceof JLabel) {
			JLabel lbl = (JLabel) comp;
			lbl.setHorizontalAlignment(getAlignment(table, col));
			// Columns past the end of the tooltip array get no tooltip set, so the label keeps any
			// text it already had.
			if(tooltips != null && tooltips.length > col)
				lbl.setToolTipText(tooltips[col]);
		}
		
		return comp;
	}
	
	/**
	 * Return the column alignment, or LEFT if the column is invalid or we don't recognize the type.
	 */
	public static int getAlignment(JTable table, int column) {
		// An out-of-range column, including -1, falls back to LEFT instead of throwing from
		// getColumnClass.
		if(column < 0 || column >= table.getColumnCount())
			return(JLabel.LEFT);

		Class cls = table.getColumnClass(column);
		return(MCTableCellRenderer.getAlignment(cls));
	}
	
	/**
	 * Add tooltip text to the columns.
	 */
	public void setTooltips(String ... tooltips) {
		this.tooltips = tooltips;
	}

/**
 * Returns the primary sort key of the table, or null if it is not sorted.
 */
public static RowSorter.SortKey getSortKey(JTable table, int column) {
	RowSorter rowSorter = table.getRowSorter();
	if(rowSorter == null)
		return(null);
	
	List sortedColumns = rowSorter.getSortKeys();
	if(sortedColumns.size() > 0) {
		return((RowSorter.SortKey)sortedColumns.get(0));
	}
	return(null);
} // getSortKey

} // class MCTableHeader
