/*
 * Wrapping renderer that takes a table's default renderer for a class and restyles the component
 * it returns. It applies a padding border, selected, disabled or striped colors, alignment by
 * column class, the table font and a fixed tooltip. The padding is computed once from the first
 * rendered component and kept in a static border shared by all instances. Static helpers map a
 * class to a Swing alignment, build a padded border for a label, and read a column's sort order
 * from either an Outline column model or a standard RowSorter.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;
import java.awt.Insets;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import org.netbeans.swing.etable.ETableColumn;
import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.outline.Outline;

/*
 * Wrapper that sets alignment and margins.
 */
public class MCTableCellRenderer implements TableCellRenderer {
    static final Logger LOGGER = Logger.getLogger(MCTableCellRenderer.class.getName());

    static final Class[] CENTER_ALIGNED = {Boolean.class};
    static final Class[] LEFT_ALIGNED = {String.class, Date.class};
    /**
     * Lookup lists for getAlignment; any class in neither the right nor the center list is
     * left-aligned.
     */
    static final Class[] RIGHT_ALIGNED = {Integer.class, Double.class, Long.class, Float.class};

    // insets for all sides
    static final Insets INSETS = new Insets(2, 5, 2, 5);

    TableCellRenderer renderer;
    String tooltip;
    /**
     * The static block replaces this with an empty border of INSETS when the look-and-feel has no
     * Table.cellBorder.
     */
    static Border DEFAULT_CELL_BORDER = UIManager.getBorder("Table.cellBorder");

    /**
     * Set by the first getTableCellRendererComponent call of any instance, then reused by all of
     * them.
     */
    static Border emptyBorder;

    static {
        if (DEFAULT_CELL_BORDER == null) {
            DEFAULT_CELL_BORDER = new EmptyBorder(INSETS);
        }
    }

    public MCTableCellRenderer(JTable table, Class classType) {
        // Captures the renderer the table holds for classType now; later setDefaultRenderer calls
        // on the table do not change it.
        renderer = table.getDefaultRenderer(classType);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int col) {
        // The cast requires the wrapped renderer to return a JComponent.
        JComponent comp = (JComponent)
        renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        if (emptyBorder == null) {
            synchronized (this) {
                // we've not yet calculated the margins

                Insets i = new Insets(0, 0, 0, 0);

                if(comp.getBorder() != null) {
                    i = comp.getBorder().getBorderInsets(comp);
                }

                // Padding is INSETS minus the first component's own border insets, so the combined
                // border adds up to INSETS. For example, a 1 px border on every side yields 1, 4,
                // 1, 4.
                int top = INSETS.top - i.top;
                int left = INSETS.left - i.left;
                int bottom = INSETS.bottom - i.bottom;
                int right = INSETS.right - i.right;

                emptyBorder = new EmptyBorder(top, left, bottom, right);
            }
        }

        if (emptyBorder != null) {
            Border b = comp.getBorder();

            // Replacing the inside of an existing compound border keeps a reused renderer
            // component from nesting another layer of padding on each render. A plain border
            // becomes the outside of a new compound border.
            if (b instanceof CompoundBorder) {
                CompoundBorder cb = (CompoundBorder) b;
                comp.setBorder(new CompoundBorder(
                        cb.getOutsideBorder(), emptyBorder));
            } else  {
                comp.setBorder(new CompoundBorder(b, emptyBorder));
            }
        }

        if (comp instanceof JLabel) {
            JLabel label = (JLabel) comp;

            // Selected rows use the table's selection colors, and a disabled table uses the
            // inactive text color. Otherwise odd rows take checkbox colors, the same stripe key
            // MCTable uses.
            label.setIcon(null);
            if (table.isRowSelected(row)) {
                label.setForeground(table.getSelectionForeground());
                label.setBackground(table.getSelectionBackground());
            } else {
                if (!table.isEnabled()) {
                    label.setForeground(UIManager.getColor("TextField.inactiveForeground"));
                    label.setBackground(table.getBackground());
                } else {
                    if ((row % 2) != 0) { 
                        label.setBackground(UIManager.getColor("CheckBox.background"));
                        label.setForeground(UIManager.getColor("CheckBox.foreground"));
                    } else {
                        label.setForeground(table.getForeground());
                        label.setBackground(table.getBackground());
                    }
               }
            }

            label.setHorizontalAlignment(getAlignment(table.getColumnClass(
                    table.convertColumnIndexToModel(col))));
            label.setFont(table.getFont());
            label.setVerticalAlignment(SwingConstants.CENTER);
        }

        // Every cell rendered by this instance gets the same tooltip. It stays null unless
        // setToolTipText was called, which overrides any tooltip the wrapped renderer set.
        comp.setToolTipText(tooltip);

        return comp;
    }

    /**
     * Uses exact class equality, so subclasses and primitives such as int.class fall through to
     * LEFT. For example, Integer gives RIGHT, Boolean gives CENTER and Date gives LEFT.
     */
    public static int getAlignment(Class classType) {
        for (Class c : RIGHT_ALIGNED) {
            if (c.equals(classType)) {
                return SwingConstants.RIGHT;
            }
        }

        for (Class c : CENTER_ALIGNED) {
            if (c.equals(classType)) {
                return SwingConstants.CENTER;
            }
        }

        return SwingConstants.LEFT;
    }

    public void setToolTipText(String tooltip) {
        this.tooltip = tooltip;
    }

    /*
     * Return a cell Border that keeps other insets the same but uses
     * the fixed insets for fixing the margin.
     */

    public static Border computeCellBorder(JLabel label) {
        // The label must already have a border; that border stays outside. For example, if the
        // default border has 1 px insets all round and the label's border has none, the padding is
        // 1 px on each side.
        Insets bInsets = label.getBorder().getBorderInsets(label);
        Insets borderInsets = DEFAULT_CELL_BORDER.getBorderInsets(label);

        int top = borderInsets.top - bInsets.top;
        int left = borderInsets.left - bInsets.left;
        int bottom = borderInsets.bottom - bInsets.bottom;
        int right = borderInsets.right - bInsets.right;

        return new CompoundBorder(label.getBorder(),
                new EmptyBorder(top, left, bottom, right));
    }

    /**
     * Returns null when the column is unsorted. For an Outline, the ETableColumn's sorted and
     * ascending flags are read by view index. Otherwise only the first sort key counts, compared
     * with the column's model index, so a secondary sort column reports null.
     */
    public static SortOrder getColumnSortOrder(JTable table, int column) {
        SortOrder rv = null;

        if (table instanceof Outline) {
            ETableColumnModel cm =
                    (ETableColumnModel) table.getColumnModel();
            ETableColumn etc = (ETableColumn) cm.getColumn(column);

            if (etc.isSorted()) {
                if (etc.isAscending()) {
                    rv = SortOrder.ASCENDING;
                } else {
                    rv = SortOrder.DESCENDING;
                }
            }
        } else {
            if (table.getRowSorter() != null) {
                List<? extends RowSorter.SortKey> sortKeys = table.getRowSorter().getSortKeys();

                if ((sortKeys.size() > 0) &&
                        (sortKeys.get(0).getColumn() == table.convertColumnIndexToModel(column))) {
                    rv = sortKeys.get(0).getSortOrder();
                }
            }
        }

        return rv;
    }

}
