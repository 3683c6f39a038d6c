/*
 * JTable subclass (extends MCTable) that fixes row height at 22, stretches to fill the viewport
 * and sorts when a header is clicked. Calling showSelectionMode sets a flag that prepareRenderer
 * reads to paint each cell with its row's selection colour and padding, giving a row-list look
 * with horizontal rules only. When the table is added to a container, addNotify caps the width of
 * every column but the last and installs a left-aligned header renderer on columns that have none.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class BaseTable extends MCTable {

  // row height
  final static int ROW_HEIGHT = 22;
  /**
   * Padding applied to every rendered cell while selection mode is on: 2 px top and bottom, 5 px
   * left and right.
   */
  final static Border CELL_BORDER = new EmptyBorder(2, 5, 2, 5);

  /**
   * Set only by showSelectionMode and never cleared in this class, so selection mode stays on once
   * enabled.
   */
  boolean selectionMode;
  /**
   * One renderer instance is shared as the header renderer of every column that lacks its own.
   */
  MyDefaultHeader mdh = new MyDefaultHeader();
  
  // constructors
  public BaseTable() {
    super();
    init();
  }

  public BaseTable(TableModel tableModel) {
    super(tableModel);
    init();
  }

  private void init() {
    setRowHeight(ROW_HEIGHT);
    setFillsViewportHeight(true);
    // An automatically created row sorter lets a click on a column header sort that column.
    setAutoCreateRowSorter(true);
  }

  protected void showSelectionMode() {
    selectionMode = true;
    setShowVerticalLines(false);
    setShowHorizontalLines(true);
    // Zero horizontal and one pixel vertical spacing lets cells touch side by side while leaving
    // room for the horizontal grid line between rows.
    setIntercellSpacing(new Dimension(0, 1));
  }

  public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
    Component comp = super.prepareRenderer(renderer, row, col);
    if(comp != null) {
      // Background follows whether the whole row is selected, not the single cell, so the row
      // highlights as one band; this overwrites whatever colour the super call set.
      if(selectionMode) {
        // set background
        comp.setBackground(isRowSelected(row) ? getSelectionBackground() : 
                           this.getBackground());
        // Only a JComponent takes a Swing border; any other renderer component keeps just the
        // background change.
        if(comp instanceof JComponent)
          ((JComponent)comp).setBorder(CELL_BORDER);
      }
    }
    return comp;
  }

  public void addNotify() {
    super.addNotify();
    // Runs on every addNotify, so re-adding the table re-applies these settings; the last column
    // has no cap so it can take up leftover width.
    for(int i = 0; i < this.getColumnCount(); i++) {
      // set maxWidth for columns except for last column
      if(i < (this.getColumnCount() - 1))
        getColumnModel().getColumn(i).setMaxWidth(1000);

      // set header renderer
      if(getColumnModel().getColumn(i).getHeaderRenderer() == null)
        getColumnModel().getColumn(i).setHeaderRenderer(mdh);
    }
  }

  /**
     * Override doSetWidthOfCols in parent. BaseTable do not automatically
     * set the sizes of its columns. May override to set sizes of columns
     * if it is necessary.
     */
  public void doSetWidthOfCols() {
  }

  private class MyDefaultHeader implements TableCellRenderer {

    Border paddedBorder = new CompoundBorder(UIManager.getBorder("TableHeader.cellBorder"), 
                                             new EmptyBorder(1,3,1,0));

    public MyDefaultHeader() {
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, 
                                                   Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int row, int column) {
      // Delegates to the header's default renderer so look-and-feel styling is kept, then adjusts
      // only the label it returns.
      Component comp = table.getTableHeader().getDefaultRenderer()
        .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      if(comp instanceof JLabel) {
        JLabel label = (JLabel)comp;
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setBorder(paddedBorder);
        // Mirrors the header's enabled state so the label greys out together with it.
        label.setEnabled(table.getTableHeader().isEnabled());
      }

      return comp;
    }
  }
}
