package com.fendalio.mc.gui.console;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

import org.netbeans.swing.etable.ETableColumn;

/**
 * This is a renderer for table headers for table objects that have sorted components to them.
 *
 * This renderer shows sort arrows for MCSortTable and MCTreeTable columns.
 */
public class SortHeaderRenderer extends MultiLineHeaderRenderer {

	/**
	 * Text sits to the left of the sort icon and the label is centred in the header cell.
	 */
	public SortHeaderRenderer() {
		super();
		setHorizontalTextPosition(LEFT);
		setHorizontalAlignment(CENTER);
		setVerticalTextPosition(BOTTOM);
	}

	/**
	 * Header colours and font are re-read from the table header on every call, so look and feel
	 * changes are picked up.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		// let the default renderer do all the heavy work
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

		int index = -1;
		String colName = table.getColumnName(col);
		String name = null;
		boolean ascending = true;
		boolean sortable = false;

		if (table instanceof MCSortTable) {
			MCSortTable sortTable = ((MCSortTable) table);

			name = sortTable.getSortedColumnName();
			ascending = sortTable.isSortedColumnAscending();
			sortable = sortTable.isColumnSortable(col);

		} else {
			// For tree tables, only a column that allows sorting and has a positive sort rank
			// counts as sorted. Rank 0 or below shows the unsorted icon.
			if (table instanceof MCTreeTable) {
				MCTreeTable tTable = ((MCTreeTable) table);

				// Assumes every column of an MCTreeTable is an ETableColumn; any other column type
				// throws ClassCastException.
				sortable = ((ETableColumn) tTable.getColumnModel().getColumn(col)).isSortingAllowed();

				int sortRank = ((ETableColumn) tTable.getColumnModel().getColumn(col)).getSortRank();

				if (sortable && sortRank > 0) {

					ascending = ((ETableColumn) tTable.getColumnModel().getColumn(col)).isAscending();
					name = colName;
				}
			}
		}
		// The null check comes after table has already been used above, so a null table would fail
		// earlier.
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(MCTable.HEADER_COLOR);
				setFont(header.getFont());
			}
		}
		// only the sorted column gets a direction arrow
		Icon icon = (ascending ? DESCENDING : ASCENDING);
		// Matches on column name, so two columns with the same name would both show the arrow.
		if (null != colName) {
			setIcon(colName.equals(name) ? icon : NONSORTED);
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}

	public static Icon NONSORTED = new SortArrowIcon(0);
	public static Icon ASCENDING = new SortArrowIcon(2);
	public static Icon DESCENDING = new SortArrowIcon(1);

}
