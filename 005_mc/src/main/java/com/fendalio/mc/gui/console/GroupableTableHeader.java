/*
 * Paints a table header with group cells stacked above the column headers. The UI walks the
 * columns in model order. For each column it asks the model for the column's group path, outermost
 * first, paints each group the first time it is met at the running x and y, and then paints the
 * column's own header in the height left below the groups. The preferred height is the tallest
 * such stack. Reordering is switched off so that the columns of a group stay next to each other.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that paints the column groups of its GroupableTableColumnModel as cells above
 * the columns they span. Columns cannot be dragged to another place, which would split a group.
 */
@SuppressWarnings("serial")
public class GroupableTableHeader extends ToolTipHeader {

    public GroupableTableHeader(GroupableTableColumnModel model) {
        super(model);
        setUI(new GroupableTableHeaderUI());
        // Paint draws each group from the x of the first column where it meets that group, with
        // the group's own width. A moved column would leave a group cell over columns that are not
        // its own.
        setReorderingAllowed(false);
    }

    @Override
    public void updateUI() {
        // Installs this UI again when the look and feel changes; the default header UI would drop
        // the group rows.
        setUI(new GroupableTableHeaderUI());
    }

    private static class GroupableTableHeaderUI extends BasicTableHeaderUI {

        private GroupableTableColumnModel model() {
            // The cast holds for the model given to the constructor. If a column model of another
            // type is set later, the cast throws ClassCastException.
            return (GroupableTableColumnModel) header.getColumnModel();
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            TableColumnModel cm = header.getColumnModel();
            int height = header.getHeight();
            // A group that spans several columns comes up once for each of them, but its cell is
            // painted only the first time, at the x of its leftmost column.
            Set<ColumnGroup> painted = new HashSet<ColumnGroup>();
            int x = 0;
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn column = cm.getColumn(i);
                int y = 0;
                for (ColumnGroup group : model().getColumnGroups(column)) {
                    Dimension d = group.getSize(header.getTable());
                    if (painted.add(group)) {
                        paintCell(g, header.getDefaultRenderer(), group.getHeaderValue(), i,
                                new Rectangle(x, y, d.width, d.height));
                    }
                    // y advances even for a group that was already painted, so the column's own
                    // header always starts below all of its group rows. For example, two 20-pixel
                    // levels put the header at y = 40.
                    y += d.height;
                }
                TableCellRenderer renderer = null == column.getHeaderRenderer() ? header.getDefaultRenderer()
                        : column.getHeaderRenderer();
                // The column header fills the space from below its groups to the bottom of the
                // header. A column in no group gets y = 0 and the full height.
                paintCell(g, renderer, column.getHeaderValue(), i, new Rectangle(x, y, column.getWidth(), height - y));
                x += column.getWidth();
            }
        }

        private void paintCell(Graphics g, TableCellRenderer renderer, Object value, int column, Rectangle r) {
            // Row -1 stands for a header cell, and the selected and focus flags are both false.
            Component comp = renderer.getTableCellRendererComponent(header.getTable(), value, false, false, -1, column);
            // Painting through the UI's rendererPane draws the renderer component without adding
            // it to the header. The final true validates the component at the given bounds.
            rendererPane.paintComponent(g, comp, header, r.x, r.y, r.width, r.height, true);
        }

        /**
         * As high as the column with the most group rows above it needs.
         */
        @Override
        public Dimension getPreferredSize(JComponent c) {
            TableColumnModel cm = header.getColumnModel();
            int width = 0;
            int height = 0;
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn column = cm.getColumn(i);
                TableCellRenderer renderer = null == column.getHeaderRenderer() ? header.getDefaultRenderer()
                        : column.getHeaderRenderer();
                int h = renderer.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(), false,
                        false, -1, i).getPreferredSize().height;
                for (ColumnGroup group : model().getColumnGroups(column)) {
                    h += group.getSize(header.getTable()).height;
                }
                height = Math.max(height, h);
                width += column.getWidth();
            }
            return new Dimension(width, height);
        }
    }
}
