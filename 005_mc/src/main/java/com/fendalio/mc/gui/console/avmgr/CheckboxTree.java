/*
 * Adds checkbox rendering and selection listening to an existing JTree. The constructor builds a
 * CheckboxTreeSelectionModel for the tree, wraps the tree's current renderer, and registers this
 * object for mouse events and selection changes; any selection change triggers a repaint.
 */
package com.fendalio.mc.gui.console.avmgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class CheckboxTree extends MouseAdapter implements TreeSelectionListener
{
  private CheckboxTreeSelectionModel selectionModel;
  private JTree tree;
  /**
   * The preferred width of a default JCheckBox, computed once when the class loads.
   */
  public static int hotspot = new JCheckBox().getPreferredSize().width;

  public CheckboxTree(JTree tree)
  {
    this.tree = tree;
    this.selectionModel
      = new CheckboxTreeSelectionModel(tree);
    // The tree's current renderer is handed to the checkbox renderer as its delegate.
    tree.setCellRenderer(new CheckboxTreeCellRenderer(tree.getCellRenderer()));
    tree.addMouseListener(this);
    this.selectionModel.addTreeSelectionListener(this);
  }

  public void mouseClicked(MouseEvent event)
  {
  }

  public CheckboxTreeSelectionModel getSelectionModel() {
    return this.selectionModel;
  }

  public void valueChanged(TreeSelectionEvent e) {
    // treeDidChange repaints the tree so the checkboxes reflect the new selection.
    this.tree.treeDidChange();
  }
}
