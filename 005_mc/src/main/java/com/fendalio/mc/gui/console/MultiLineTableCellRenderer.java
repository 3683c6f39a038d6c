package com.fendalio.mc.gui.console;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Shows text with line breaks on several lines. The colours, font and border come from the
 * table's own renderer for the given class, so the cell looks like its neighbours.
 */
@SuppressWarnings("serial")
public class MultiLineTableCellRenderer extends JTextArea implements TableCellRenderer {

    /**
     * Taken once, when this renderer is built. Build it before installing it as the table's
     * default for classType; otherwise the delegate would be this renderer and would call itself
     * without end.
     */
    private TableCellRenderer delegate;

    public MultiLineTableCellRenderer(JTable table, Class classType) {
        delegate = table.getDefaultRenderer(classType);
        // No wrapping: each line break in the value starts a new line, and long lines are not
        // folded.
        setLineWrap(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The delegate applies selection, focus and the table's colours; its results are copied
        // onto this text area.
        Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setForeground(c.getForeground());
        setBackground(c.getBackground());
        setFont(c.getFont());
        // Only a JComponent has a border, which is how the focus outline carries over.
        if (c instanceof JComponent) {
            setBorder(((JComponent) c).getBorder());
        }
        // A null value shows as an empty cell.
        setText(null == value ? "" : value.toString());
        return this;
    }
}
