package com.fendalio.mc.gui.console;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A labelled cell of a GroupableTableHeader that spans the columns (and groups) added to it.
 */
public class ColumnGroup {

    private String text;
    /**
     * Members keep their add order and may themselves be groups, nested to any depth.
     */
    private List<Object> members = new ArrayList<Object>();

    public ColumnGroup(String text) {
        this.text = text;
    }

    /**
     * @param member a TableColumn or a ColumnGroup
     */
    public void add(Object member) {
        members.add(member);
    }

    public Object getHeaderValue() {
        return text;
    }

    /**
     * The chain of groups from this one down to the column, or null if the column is not in
     * this group.
     */
    List<ColumnGroup> getColumnGroups(TableColumn column) {
        for (Object member : members) {
            List<ColumnGroup> path = null;
            // The column is matched by identity, not by equals.
            if (member == column) {
                path = new ArrayList<ColumnGroup>();
            } else if (member instanceof ColumnGroup) {
                path = ((ColumnGroup) member).getColumnGroups(column);
            }
            if (null != path) {
                // Prepending while the recursion unwinds puts the outermost group first, for
                // example outer, inner.
                path.add(0, this);
                return path;
            }
        }
        return null;
    }

    /**
     * As wide as the visible columns it spans, as high as its label needs.
     */
    Dimension getSize(JTable table) {
        JTableHeader header = table.getTableHeader();
        TableCellRenderer renderer = header.getDefaultRenderer();
        // The label's preferred height sets the height of this group's row. Row -1 marks a header
        // cell.
        Component c = renderer.getTableCellRendererComponent(table, getHeaderValue(), false, false, -1, 0);
        int width = 0;
        for (Object member : members) {
            if (member instanceof TableColumn) {
                // Columns hidden from the view map to -1 and add no width.
                if (table.convertColumnIndexToView(((TableColumn) member).getModelIndex()) >= 0) {
                    width += ((TableColumn) member).getWidth();
                }
            } else {
                // A nested group adds only its own visible width.
                width += ((ColumnGroup) member).getSize(table).width;
            }
        }
        return new Dimension(width, c.getPreferredSize().height);
    }
}
