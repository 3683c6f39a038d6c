/*
 * Shows a domain's clients as a tree table: an outline model pairs an AvmgrClientTreeModel for the
 * tree column with a MyRowModel for the other columns. Each constructor picks the label source and
 * then calls init, which wires the models, header renderers, expansion listener and header popup.
 * updateModel or resume later loads data into that same tree model. Children of an HLE node are
 * built only when it is expanded, using the recursively flag saved by the last updateModel, and
 * the displayHleOnly flag drops non-HLE children at the root and on every later expansion. Load
 * errors are shown as an event dialog, logged, or passed to the shared handler, depending on their
 * type.
 */
package com.fendalio.mc.gui.console.JTreeTable;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.gui.console.Dpn;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCTreeTable;
import com.fendalio.mc.gui.console.SortHeaderRenderer;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeModel;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.TreePathSupport;

public class MyTreeTablePane
    extends MCTreeTable
{
  /**
   * Labels of the two header popup items built in buildHeaderPopupMenu.
   */
  public static final String EXPANDALL = "Expand All";
  public static final String COLLAPSEALL = "Collapse All";

  protected Logger logger = Logger.getLogger(getClass().getName());

  /**
   * Set by the node constructor and by every updateModel; null after the other constructors until
   * the first update, so init then labels the nodes column with nodeName.
   */
  protected AvmgrTreeNode domainNode;
  /**
   * Only stored for callers through setSelectedClient and getSelectedClient; the table's own row
   * selection does not update it.
   */
  protected AvmgrClientTreeNode selectedNode;

  protected String nodeName;

  protected boolean autoSizingNow;
  protected AvmgrClientTreeModel treeModel;
  protected TreePathSupport tpSupport;
  protected DefaultOutlineModel outlineModel;
  protected MyRowModel rowModel;

  /**
   * Saved by updateModel and reused by the expansion listener, so lazily built subtrees follow the
   * depth choice of the last load; false until the first update.
   */
  private boolean recursively;
  /**
   * Once displayHleOnly sets this it is never cleared here, so every later expansion also drops
   * non-HLE children.
   */
  private boolean displayHleOnly;

  public MyTreeTablePane(String nodeName) {
    this.nodeName = nodeName;

    init();
  }

  public MyTreeTablePane(AvmgrTreeNode node) {
    domainNode = node;

    init();
  }

  public MyTreeTablePane() {

    nodeName = MCGlobals.getDomainName();

    // An empty global domain name, or one that is just "/", falls back to the DPN name as the
    // label.
    if (nodeName.equals("") || nodeName.equals("/")) {
      nodeName = getDPNName();
    }

    init();
  }

  private void init() {
    treeModel = new AvmgrClientTreeModel(domainNode);
    rowModel = new MyRowModel();
    // The nodes column is labelled with the domain node's display name when a node was given,
    // otherwise with nodeName.
    outlineModel = (DefaultOutlineModel) DefaultOutlineModel.createOutlineModel(treeModel, rowModel, true,
        domainNode != null ? domainNode.getDisplayName() : nodeName);
    setRootVisible(false);
    setAutoscrolls(true);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    setBorder(null);
    setModel(outlineModel);
    setRenderDataProvider(new MyTreeTableRenderDataProvider());
    setFillsViewportHeight(true);
    setColumnHidingAllowed(false);
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Every column gets the left-aligned header renderer; updateModel repeats this loop after it
    // relabels the nodes column.
    for (int i = 0; i < this.getColumnCount(); i++) {
      TableColumn tc = this.getColumnModel().getColumn(i);
      tc.setHeaderRenderer(new ClientViewHeaderRenderer());
    }

    tpSupport = this.getOutlineModel().getTreePathSupport();
    // Expansion events drive the lazy loading of HLE children, so this listener must be in place
    // before any node is expanded.
    tpSupport.addTreeExpansionListener(new MyTreeExpansionListener());

    buildHeaderPopupMenu();
  }


  public void updateModel(AvmgrTreeNode node, boolean recursively) {
    // Start time for the elapsed-time log in finally, which runs whether loading succeeds or
    // throws.
    long baseTime = System.currentTimeMillis();

    try {
      domainNode = node;
      this.recursively = recursively;

      treeModel.updateModel(node, recursively);
      // After a load, the nodes column takes the node's domain as its label, not the display name
      // that init uses.
      outlineModel.setNodesColumnLabel(node.getDomain());

      for (int i = 0; i < this.getColumnCount(); i++) {
        TableColumn tc = this.getColumnModel().getColumn(i);
        tc.setHeaderRenderer(new ClientViewHeaderRenderer());
      }
    }
    catch (EventServiceException e) {
      EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame) this.getTopLevelAncestor(), e.getEvent());
      dlg.show();
    }
    catch (com.fendalio.asn.service.ServiceException se) {
      MCException.logException(se);
    }
    catch (Exception e) {
      MCExceptionHandler.handleException(this, e);
    }
    finally {
      logger.info("Finished (" + (System.currentTimeMillis() - baseTime) + " ms)");
    }
  }

  public void refreshNode(AvmgrTreeNode node) {
    node.refreshDescriptor();
    // Tells the outline model that the node's value changed, so its row is redrawn from the
    // refreshed descriptor.
    getOutlineModel().valueForPathChanged(new TreePath(node.getPath()), node);
  }

  public void removeNodeFromParent(AvmgrClientTreeNode node) {
    if (node == null) { return; }
    // A node with children is collapsed before the model removes it, closing its expanded rows
    // first.
    if (node.getChildCount() > 0) {
      TreePath treePath = new TreePath(node.getPath());
      collapsePath(treePath);
    }
    treeModel.removeNodeFromParent(node);
  }

  /*
   * A listener for expand and collapse events for the tree. If the expanded node is an HLE,
   * ask the model to build and insert its children into the tree.
   */
  public class MyTreeExpansionListener
      implements TreeExpansionListener
  {
    public MyTreeExpansionListener() {
    }

    public void treeExpanded(TreeExpansionEvent e) {
      TreePath tp = e.getPath();
      if (null != tp) {
        AvmgrClientTreeNode node = (AvmgrClientTreeNode) tp.getLastPathComponent();
        // buildTree is called on every expansion of an HLE node; expanding a non-HLE node builds
        // nothing.
        if (node.isHle()) {
          try {
            treeModel.buildTree(node, recursively);

            // in case of displayHleOnly, remove non-HLE children after building the sub-tree
            if (displayHleOnly) {
              // Filtering edits the node's own children vector through the iterator, so
              // nodeStructureChanged below is needed to make the model show the pruned subtree.
              Vector<AvmgrClientTreeNode> kidNodes = node.getChildren();
              if (kidNodes != null) {
              Iterator<AvmgrClientTreeNode> myNodes = kidNodes.iterator();
              while (myNodes.hasNext()) {
                AvmgrClientTreeNode kid = myNodes.next();
                if (!kid.isHle()) {
                  myNodes.remove();
                }
              }
              }
              treeModel.nodeStructureChanged(node);
            }

          }
          catch (EventServiceException ee) {
            // An EventServiceException carries an event, which is shown in a detail dialog owned
            // by the pane's top-level frame.
            EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame) MyTreeTablePane.this.getTopLevelAncestor(), ee.getEvent());
            dlg.show();
          }
          catch (com.fendalio.asn.service.ServiceException se) {
            MCException.logException(se);
          }
          catch (Exception ex) {
            MCExceptionHandler.handleException(MyTreeTablePane.this, ex);
          }
        }
      }
    }

    public void treeCollapsed(TreeExpansionEvent e) {
      MyTreeTablePane.this.repaint();
    }
  }


  public void setSelectedClient(AvmgrClientTreeNode node) {
    selectedNode = node;
  }

  public AvmgrClientTreeNode getSelectedClient() {
    return selectedNode;
  }

  public void setIncludeRetiredReplicated(boolean includeRetiredReplicated) {
    treeModel.setIncludeRetiredReplicated(includeRetiredReplicated);
  }

  public void resume(boolean recursively) {
    // Reloads from a new, empty node while keeping the caller's recursion choice.
    AvmgrTreeNode lNode = new AvmgrTreeNode();
    updateModel(lNode, recursively);
  }

  private String getDPNName() {

    Dpn dpn = Dpn.getInstance();

    return dpn.getName();
  }

  public AvmgrTreeNode getDomainNode() {
    return domainNode;
  }

  /**
   * Besides setting the flag, prunes the root's current non-HLE children. The HLE children that
   * remain are marked non-leaf so they show an expand handle, and expanding them triggers the
   * build in MyTreeExpansionListener.
   */
  public void displayHleOnly() {
    displayHleOnly = true;

    AvmgrClientTreeNode root = (AvmgrClientTreeNode) treeModel.getRoot();
    Vector children = root.getChildren();
    if (children != null) {
      Iterator it = children.iterator();
      while (it.hasNext()) {
        AvmgrClientTreeNode child = (AvmgrClientTreeNode) it.next();
        if (!child.isHle()) {
          it.remove();
        }
        else {
          child.setLeaf(false);
        }
      }
    }

    treeModel.nodeStructureChanged(root);
  }

  public static class ClientViewHeaderRenderer
      extends SortHeaderRenderer
  {
    public ClientViewHeaderRenderer() {
      super();
      setHorizontalAlignment(LEFT);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // The superclass sets up the renderer first; the header text is then shown with two leading
      // spaces, e.g. "Name" becomes "  Name".
      setValue("  " + (String) value);

      return this;
    }
  }


  /**
   * Scans only the visible rows, comparing column 0's node with isSameClient. The first match is
   * selected and its row returned; otherwise it returns -1 and leaves the selection unchanged, so
   * a client under a collapsed node is not found.
   */
  public int setNodeSelected(AvmgrClientTreeNode client) {
    int i = 0;
    for (i = 0; i < this.getRowCount(); i++) {
      if (((AvmgrClientTreeNode) this.getValueAt(i, 0)).isSameClient(client)) {
        this.getSelectionModel().setSelectionInterval(i, i);
        return i;
      }
    }

    return -1;
  }

  public void buildHeaderPopupMenu() {
    // initiate popup menu
    JPopupMenu popupMenu = new JPopupMenu();
    JMenuItem expandAllItem = new JMenuItem(EXPANDALL);
    JMenuItem collapseAllItem = new JMenuItem(COLLAPSEALL);
    popupMenu.add(expandAllItem);
    popupMenu.add(collapseAllItem);

    expandAllItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        expandAll(true);

      }
    });
    collapseAllItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        expandAll(false);
      }
    });

    // install mouse listener for header table
    this.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        Object source = e.getSource();
        if (source == MyTreeTablePane.this.getTableHeader()) {
          if (SwingUtilities.isRightMouseButton(e)) {
            popupMenu.show(MyTreeTablePane.this.getTableHeader(), e.getX(), e.getY());
          }
        }
      }
    });
  }


  /**
   * Acts only on the root's direct non-leaf children, one level deep; expanding an HLE child fires
   * treeExpanded, which builds its subtree.
   */
  private void expandAll(boolean expand) {
    AvmgrClientTreeNode root = (AvmgrClientTreeNode) treeModel.getRoot();

    // The selected client is captured before expanding or collapsing because row indices shift;
    // afterwards it is looked up again with isSameClient.
    int curSelectRow = getSelectedRow();
    AvmgrClientTreeNode curSelectedClient = null;
    if (curSelectRow >= 0 && curSelectRow < this.getRowCount()) {
      curSelectedClient = (AvmgrClientTreeNode) getValueAt(curSelectRow, 0);
    }

    Vector children = root.getChildren();
    if (children != null) {
      Iterator it = children.iterator();
      while (it.hasNext()) {
        AvmgrClientTreeNode child = (AvmgrClientTreeNode) it.next();
        if (!child.isLeaf()) {
          TreePath childPath = new TreePath(child.getPath());
          if (expand) {
            this.expandPath(childPath);
          }
          else {
            this.collapsePath(childPath);
          }
        }
      }
    }

    if (curSelectedClient != null) {
      int row = setNodeSelected(curSelectedClient);
      // Example: a client selected in row 5, under a child that gets collapsed, is no longer a
      // visible row, so setNodeSelected returns -1 and row 0 is selected instead.
      if (row == -1 && root.getChildCount() > 0) {
        getSelectionModel().setSelectionInterval(0, 0);
      }
    }
  }

}
