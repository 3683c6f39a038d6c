/*
 * Abstract JTable that widens columns to fit their content and turns horizontal scrolling on and
 * off by itself. Each time a cell is rendered, prepareRenderer adds padding and striped
 * backgrounds and passes the cell's preferred width to autoSizeColumn; headers are measured once,
 * on the first addNotify. After every paint, computeAutoResizeMode turns auto-resize off when
 * preferred widths exceed the parent's width, and back on otherwise. A width change made while the
 * header is pressed in that mode counts as a manual resize and stops all automatic sizing for the
 * table's lifetime.
 */
package com.fendalio.mc.gui.console;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public abstract class MCTable extends JTable {

    private static final int PAD = 10;
    private static final int ROW_HEIGHT = 18;
    private ColumnWidthPropertyChangeListener colPropListener;
    /**
     * Widest width applied so far for each column position. It is reallocated, and so zeroed, on
     * every addColumn, removeColumn and resetColumnSizes call.
     */
    private int maxColumnLength[];
    /**
     * Marks columns whose preferred width was 75, the TableColumn default, when first sized. Only
     * these columns follow content width; the others are held at their own preferred width.
     */
    private boolean colPrefDefault[];
    private boolean firstTimeFlag = true;
    private boolean mouseHeaderPressed;
    /**
     * Raised around width changes this class makes, so the column listener does not mistake them
     * for a manual drag.
     */
    private boolean autoSizingNow;
    /**
     * Once true it is never cleared; it disables cell measuring, autoSizeColumn and
     * computeAutoResizeMode.
     */
    private boolean autoSizeOff;
    public static final Color HEADER_COLOR = 
          UIManager.getColor("JTableHeader.background");
    /**
     * Shared by every table: the look-and-feel cell border wrapped with 2 px top and bottom and 5
     * px left and right of padding.
     */
    private static Border CELL_BORDER = 
            new CompoundBorder(UIManager.getBorder("Table.cellBorder"), 
            new EmptyBorder(2, 5, 2, 5));

    /**
     * Centered header renderer. The header border is reapplied after the superclass call, which
     * sets its own focus-dependent border.
     */
    public static class MyDefaultTableHeaderCellRenderer 
            extends DefaultTableCellRenderer {
        public MyDefaultTableHeaderCellRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            setHorizontalTextPosition(SwingConstants.LEFT);
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            return this;
        }
    
    }


    public MCTable(TableModel dm) {
        super(dm);
        init();
    }

    public MCTable() {
        super();
        init();
    }

    private void init() {
        // The header listener feeds mouseHeaderPressed, which the column width listener uses to
        // detect manual resizes.
        getTableHeader().addMouseListener(new MyHeaderListener());
        setRowHeight(ROW_HEIGHT);
        setFillsViewportHeight(true);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row,
            int col) {
        Component comp;
        int w;

        comp = super.prepareRenderer(renderer, row, col);

        if (comp instanceof JComponent) {
            JComponent jc = (JComponent) comp;
            jc.setBorder(CELL_BORDER);
            if (isRowSelected(row)) {
                jc.setBackground(getSelectionBackground());
            } else {
                // Selection color wins over striping. Odd rows take the look-and-feel checkbox
                // background, which gives alternating stripes.
                if ((row % 2) != 0) 
                    jc.setBackground(UIManager.getColor("CheckBox.background"));
                else
                    jc.setBackground(getBackground());
            }
            if (!autoSizeOff) {
                // Asks for 2 px more than the renderer's preferred width; for example, a cell
                // wanting 120 requests 122.
                w = jc.getPreferredSize().width + 2;
                autoSizeColumn(col, w);
            }
        }

        return comp;
    }

    /**
     * Acts only when width exceeds the largest width recorded for the column, and relies on arrays
     * sized in addColumn. A default column takes the width exactly and records it, except that a
     * request of exactly 75 becomes 76. For example, cells asking 122 and then 90 set the column
     * to 122, and the 90 request is ignored. A non-default column is only raised to its preferred
     * width when narrower, and nothing is recorded for it.
     */
    public void autoSizeColumn(int column, int width) {
        if (!autoSizeOff && width > maxColumnLength[column]) {
            TableColumn tc = getColumnModel().getColumn(column);

            if (tc.getWidth() == width) {
                return;
            }

            int prefWidth = tc.getPreferredWidth();

            if (prefWidth == 75) {
                colPrefDefault[column] = true;
            }

            autoSizingNow = true;

            if (!colPrefDefault[column]) {
                if (tc.getWidth() < prefWidth) {
                    tc.setWidth(prefWidth);
                    tc.setPreferredWidth(prefWidth);
                }
            } else {
                maxColumnLength[column] = (width == 75) ? 76 : width;
                tc.setWidth(maxColumnLength[column]);
                tc.setPreferredWidth(maxColumnLength[column]);
            }

            autoSizingNow = false;
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();

        // firstTimeFlag makes header measuring happen only on the first addNotify, not on later
        // re-parenting.
        if (firstTimeFlag) {
            firstTimeFlag = false;
            autoSizeHeaders();
        }
    }

    /**
     * Each header's preferred width plus PAD is sent to autoSizeColumn; for example, a header
     * wanting 60 asks for 70. The scroll mode is then re-evaluated.
     */
    public void autoSizeHeaders() {
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);

            JComponent comp = getHeader(tc);
            if (comp != null) {
                autoSizeColumn(i, comp.getPreferredSize().width + PAD);
            }
        }

        computeAutoResizeMode();
    }

    /**
     * Uses the column's own header renderer or else the table header's default, always rendered as
     * row 0, column 0, and cast to JComponent.
     */
    private JComponent getHeader(TableColumn tc) {
        TableCellRenderer renderer = tc.getHeaderRenderer();
        if (renderer == null) {
            renderer = getTableHeader().getDefaultRenderer();
        }

        return (JComponent) renderer.getTableCellRendererComponent(
                this, tc.getHeaderValue(), false, false, 0, 0);
    }

    @Override
    public void addColumn(TableColumn tc) {
        // One listener instance is shared by all columns. Resetting the arrays drops the widths
        // learned so far, so every column is relearned as cells render.
        super.addColumn(tc);
        if (colPropListener == null) {
            colPropListener = new ColumnWidthPropertyChangeListener();
        }

        // since we added more, reset arrays and add listener to new tc
        maxColumnLength = new int[getColumnCount()];
        colPrefDefault = new boolean[getColumnCount()];
        tc.addPropertyChangeListener(colPropListener);
    }

    @Override
    public void removeColumn(TableColumn tc) {
    super.removeColumn(tc);

        // since we removed, reset arrays and remove listener from old tc
        maxColumnLength = new int[getColumnCount()];
        colPrefDefault = new boolean[getColumnCount()];
        tc.removePropertyChangeListener(colPropListener);
    }

    @Override
    public void paint(Graphics g) {
        // Checking after each paint lets the scroll mode follow viewport resizes and any column
        // growth done by prepareRenderer during this paint.
        super.paint(g);
        computeAutoResizeMode();
    }

    /**
     * Example: preferred widths of 150, 200 and 300 (650 in total) in a 600-wide parent turn
     * auto-resize off; in a 700-wide parent it goes back to SUBSEQUENT_COLUMNS. autoSizingNow
     * brackets each switch so that width events it triggers are ignored. Nothing happens unless
     * the table is showing.
     */
    private void computeAutoResizeMode() {
        if (isShowing() && !autoSizeOff) {
            if (getTotalPreferredColumnWidth() > getParent().getWidth()) {
                if (getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
                    autoSizingNow = true;
                    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    autoSizingNow = false;
                    revalidate();
                }
            } else {
                if (getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
                    autoSizingNow = true;
                    setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                    autoSizingNow = false;
                    revalidate();
                }
            }
        }
    }

    int getTotalPreferredColumnWidth() {
        int width = 0;
        Enumeration<TableColumn> e = getColumnModel().getColumns();

        while (e.hasMoreElements()) {
            TableColumn tc = e.nextElement();
            width += tc.getPreferredWidth();
        }

        return width;
    }

    class ColumnWidthPropertyChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent pce) {
            // Reacts only in AUTO_RESIZE_OFF mode, while showing, and outside this class's own
            // changes, so drags in other modes leave auto sizing on.
            if (!autoSizingNow && pce.getPropertyName().equals("width") &&
                    (getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) &&
                    isShowing()) {
                /* A width change while the mouse is pressed on the header
                 * is a manual column resize, so stop auto sizing. */

                if (mouseHeaderPressed) {
                    autoSizeOff = true;
                }
            }
        }

    }

    /**
     * Tracks whether a mouse button is held down on the header.
     */
    private class MyHeaderListener implements MouseListener {
        @Override
        public void mouseClicked(MouseEvent e) {
        }

        @Override
        public void mousePressed(MouseEvent e) {
            mouseHeaderPressed = true;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            mouseHeaderPressed = false;
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Only switches the mode. The next paint can switch it back through computeAutoResizeMode
     * unless autoSizeOff is set.
     */
    public void setHorizontalScrollBarOn() {
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    @Deprecated
    public abstract void doSetWidthOfCols();

    @Deprecated
    public void setWidthOfCols() {}

    @Deprecated
    public void setTableColWidthsForData(Component pane) {}

    @Override
    public Dimension getPreferredSize() {
        Dimension pSize = super.getPreferredSize();
        Dimension mSize = getMinimumSize();

        int wid, ht;
        // Each dimension is taken separately; for example, preferred 300x40 with minimum 100x80
        // gives 300x80.
        wid = (pSize.width < mSize.width) ? mSize.width : pSize.width;
        ht = (pSize.height < mSize.height) ? mSize.height : pSize.height;

        // never smaller than the minimum size
        return new Dimension(wid, ht);
    }

    /**
     * Only the recorded widths are cleared and the default flags stay. The next rendered cell of a
     * default column therefore replaces its width even when smaller; for example, a 200-wide
     * column whose first cell wants 120 becomes 120.
     */
    public void resetColumnSizes() {
        maxColumnLength = new int[getColumnCount()];
    }

}
