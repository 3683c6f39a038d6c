package com.fendalio.mc.gui.console.JTreeTable;

import javax.swing.tree.TreeModel;

/**
 * A TreeModel that also provides a set of columns with values for each node.
 */

public interface TreeTableModel extends TreeModel {

  /**
   * Returns the number of columns.
   */
  public int getColumnCount();

  /**
   * Returns the name for column number <I>column</I>.
   */
  public String getColumnName(int column);

  /**
   * Returns the type for column number <I>column</I>.
   */
  public Class getColumnClass(int column);

  /**
   * Returns the value to be displayed for node <I>node</I>,
   * at column number <I>column</I>.
   */
  public Object getValueAt(Object node, int column);

  /**
   * Indicates whether the the value for node <I>node</I>,
   * at column number <I>column</I> is editable.
   */
  public boolean isCellEditable(Object node, int column);

  /**
   * Sets the value for node <I>node</I>,
   * at column number <I>column</I>.
   */
  public void setValueAt(Object aValue, Object node, int column);

}
