/*
 * Shows a domain's clients as an expandable tree table built on the NetBeans Outline: init wires
 * an AvmgrClientTreeModel and a MyRowModel into a DefaultOutlineModel, then installs the render
 * data provider, the header renderers and a header popup menu. updateModel and resume swap in a
 * new domain, and MyTreeExpansionListener loads children lazily when an HLE node is expanded,
 * reading the recursively and displayHleOnly flags those calls leave behind. displayHleOnly prunes
 * non-HLE clients from the root at once, and the listener prunes them from each HLE node expanded
 * later. expandAll tracks the selection by client rather than by row index, so it can restore it
 * after rows shift.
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.TreePathSupport;

public class MyTreeTablePane extends MCTreeTable {
    public static final String EXPANDALL = "Expand All";
    public static final String COLLAPSEALL = "Collapse All";
    protected Logger logger = Logger.getLogger(getClass().getName());
    /**
     * Domain currently shown; null after the name-only and no-argument constructors until
     * updateModel or resume sets it.
     */
    protected AvmgrTreeNode domainNode;
    /**
     * Client chosen by callers through setSelectedClient; this class never syncs it with the
     * table's own row selection.
     */
    protected AvmgrClientTreeNode selectedNode;
    /**
     * Heading for the node column when no domain node is given.
     */
    protected String nodeName;
    protected boolean autoSizingNow;

    protected AvmgrClientTreeModel treeModel;
    protected TreePathSupport tpSupport;
    protected DefaultOutlineModel outlineModel;
    protected MyRowModel rowModel;

    /**
     * Last value passed to updateModel; the expansion listener reuses it so lazily built subtrees
     * follow the same recursive setting.
     */
    private boolean recursively;
    /**
     * Once set by displayHleOnly it is never cleared here, so every later HLE expansion also drops
     * non-HLE children.
     */
    private boolean displayHleOnly;

    public MyTreeTablePane(String name) {
        super();
        nodeName = name;
        init();
    }

    public MyTreeTablePane(AvmgrTreeNode domainNode) {
        super();
        this.domainNode = domainNode;
        init();
    }

    /**
     * Falls back to the local DPN name when the global domain name is empty or just "/".
     */
    public MyTreeTablePane() {
        super();
        nodeName = MCGlobals.getDomainName();
        if(nodeName.equals("") || nodeName.equals("/")) {
            nodeName = getDPNName();
        }
        init();
    }

    private void init() {

	// domainNode is still null here for the name-based constructors, so the tree model starts from
	// a null domain.
	treeModel = new AvmgrClientTreeModel(domainNode);
	rowModel = new MyRowModel();
        // The true argument marks the tree model as large, and the last argument becomes the node
        // column heading.
        outlineModel = (DefaultOutlineModel)DefaultOutlineModel.createOutlineModel(
											 treeModel, rowModel,
											 true, 
											 domainNode != null ? domainNode.getDisplayName() : nodeName);
	// The root is hidden, so the top-level rows are the root's children.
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
	
	// Set the special header rendering for all the columns.
	for (int columnIndex = 0; columnIndex < getColumnCount(); ++columnIndex) {
	    // MyRowModel reports zero columns, so this loop normally reaches only the node column that
	    // the outline model adds.
	    TableColumn tc = getColumnModel().getColumn(columnIndex);
	    tc.setHeaderRenderer(new ClientViewHeaderRenderer());
	}

	// Expansion events come from the outline's TreePathSupport rather than from a JTree, so the
	// listener is registered there.
	tpSupport = getOutlineModel().getTreePathSupport();
	tpSupport.addTreeExpansionListener(new MyTreeExpansionListener());
	buildHeaderPopupMenu();	
    }

    public void updateModel(AvmgrTreeNode domain,
			    boolean recursively)
    {
	// Both fields are set before the model rebuild, so they already hold the new domain and flag
	// even if the rebuild throws.
	try {
	    this.domainNode = domain;
	    this.recursively = recursively;
	    treeModel.updateModel(domain, recursively);
	    // The node column heading becomes the new domain's path.
	    outlineModel.setNodesColumnLabel(domain.getDomain());
	    // Set the special header rendering for all the columns.
	    for (int columnIndex = 0; columnIndex < getColumnCount(); ++columnIndex) {
		// Header renderers are reapplied after the update, as in init, so every current column
		// keeps the padded, left-aligned header.
		TableColumn tc = getColumnModel().getColumn(columnIndex);
		tc.setHeaderRenderer(new ClientViewHeaderRenderer());
	    }
	}
	catch (EventServiceException e) {
	    // Failures that carry an event show its details in a dialog, and the cast requires the
	    // top-level ancestor to be a JFrame; plain service errors are only logged, and anything
	    // else goes to the shared handler.
	    EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame)getTopLevelAncestor(), e.getEvent());
	    dlg.show();
	}
	catch (ServiceException se) {
	    MCException.logException(se);
	}
	catch(Exception e) {
	    MCExceptionHandler.handleException(this, e);
	}
    }


    public void refreshNode(AvmgrTreeNode node)
    {
	// The descriptor is reloaded first, so the outline's change notification redraws the row with
	// fresh data.
	node.refreshDescriptor();
	getOutlineModel().valueForPathChanged(new TreePath(node.getPath()), node);
    }

    public void removeNodeFromParent(AvmgrClientTreeNode clientNode) {
	if (clientNode == null)
	    return;

	// A node with children is collapsed first, so its expanded rows leave the outline layout
	// before the node leaves the model.
	if (clientNode.getChildCount() > 0) {
	    TreePath treePath = new TreePath(clientNode.getPath());
	    collapsePath(treePath);
	}
	treeModel.removeNodeFromParent(clientNode);
    }

    public class MyTreeExpansionListener implements TreeExpansionListener {



	public void treeExpanded(TreeExpansionEvent e) {
	    TreePath tp = e.getPath();
	    if (null != tp) {
		AvmgrClientTreeNode node = (AvmgrClientTreeNode)tp.getLastPathComponent();
		// Only HLE nodes load their children on demand; expanding any other node just shows the
		// children it already has.
		if (node.isHle()) {
		    try {
			treeModel.buildTree(node, recursively);
			if (displayHleOnly) {
			    // Filtering runs after buildTree, so the children pruned are the ones just loaded,
			    // and removing through the iterator edits the node's own child vector.
			    Vector<AvmgrClientTreeNode> kidNodes = (Vector)node.getChildren();
			    if (kidNodes != null) {
			    Iterator<AvmgrClientTreeNode> myNodes = kidNodes.iterator();
			    while (myNodes.hasNext()) {
				AvmgrClientTreeNode kid = myNodes.next();
				// if non-HLE clients found, remove them
				if (!kid.isHle())
				    myNodes.remove();
			    }
			    }
			    // The children were removed without the model knowing, so without this call the
			    // outline would still show the dropped rows.
			    treeModel.nodeStructureChanged(node);
			}
		    }
		    catch (EventServiceException ee) {
			EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame)getTopLevelAncestor(), ee.getEvent());
			dlg.show();
		    }
		    catch (ServiceException se) {
			MCException.logException(se);
		    }
		    catch(Exception ex) {
			MCExceptionHandler.handleException(MyTreeTablePane.this, ex);
		    }		    
		}
	    }
	}

	public void treeCollapsed(TreeExpansionEvent e) {
	    MyTreeTablePane.this.repaint();
	}
    }

    public void setSelectedClient(AvmgrClientTreeNode clientNode) {
	selectedNode = clientNode;
    }

    public AvmgrClientTreeNode getSelectedClient() {
	return selectedNode;
    }

    public void setIncludeRetiredReplicated(boolean includeRetiredReplicated) {
	treeModel.setIncludeRetiredReplicated(includeRetiredReplicated);
    }


    /**
     * Starts over from a fresh, empty AvmgrTreeNode while keeping the given recursive setting.
     */
    public void resume(boolean recursively) {
	AvmgrTreeNode lNode = new AvmgrTreeNode(); 
	updateModel(lNode, recursively);
    }


    /**
     * Gets the name of the local dpn.
     */
    private String getDPNName() {
        Dpn dpn = Dpn.getInstance();
        return dpn.getName();
    }

    public AvmgrTreeNode getDomainNode()
    {
	return domainNode;
    }

    public void displayHleOnly() {
	this.displayHleOnly = true;
	AvmgrClientTreeNode root = (AvmgrClientTreeNode)treeModel.getRoot();
	Vector children = root.getChildren();
	if (children != null) {
	    Iterator it = children.iterator();
	    while(it.hasNext()) {
		AvmgrClientTreeNode child = (AvmgrClientTreeNode)it.next();
		if (!child.isHle()) {
		    it.remove();
		}
		else {
		    // Kept HLE children are marked as non-leaf, so they get an expand handle, and
		    // expanding one triggers the lazy load in the listener.
		    child.setLeaf(false);
		}

	    }
	}
	// Tells the outline that the root's children changed after the pruning above.
	treeModel.nodeStructureChanged(root);
    }




    /**
     * Left-aligns the header title and prefixes it with two spaces; the header value must be a
     * String.
     */
    public static class ClientViewHeaderRenderer extends SortHeaderRenderer {
	public ClientViewHeaderRenderer() {
	    super();
	    setHorizontalAlignment(SwingConstants.LEFT);
	}

	public Component getTableCellRendererComponent(JTable table,
						       Object value,
						       boolean isSelected,
						       boolean hasFocus,
						       int row,
						       int column)
	{
	    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    setValue("  " + (String)value);
	    return this;
	}   
    }

    /**
     * sets the node selected in the treetable. This goes through each row in the display, compares the node
     * to the rows in the display and then selects the row that matches the node passed in.
     * @param node
     * @return index of node selected in the treetable, or -1 if not found in existing display
     */
    public int setNodeSelected(AvmgrClientTreeNode node) {
	for (int i = 0; i < this.getRowCount(); i++) {
	    // Column 0 holds the node itself, because MyRowModel returns the node for every column.
	    // Matching uses isSameClient, so a node from an earlier tree build still finds its row,
	    // while a node under a collapsed parent has no row and gives -1.
	    AvmgrClientTreeNode cClientNode = (AvmgrClientTreeNode)this.getValueAt(i, 0);
	    if (cClientNode.isSameClient(node)) {
		this.getSelectionModel().setSelectionInterval(i, i);
		return i;
	    }
	}
	return -1;
    }



    public void buildHeaderPopupMenu() {
	// Declared final so the header mouse listener below can capture it.
	final JPopupMenu popupMenu = new JPopupMenu();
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

	/**
	 * enable the popup menu for the table header
	 */
	getTableHeader().addMouseListener(new MouseAdapter() {
		// Reacts only to a right-button release on the header and opens the menu at the click
		// point.
		public void mouseReleased(MouseEvent e) {
		    Object source = e.getSource();
		    if (source == getTableHeader() && SwingUtilities.isRightMouseButton(e)) {
			popupMenu.show(getTableHeader(), e.getX(), e.getY());
		    }
		}
	    });
    }

    /**
     * Expands or collapses every top-level node that is not a leaf, then restores the selection.
     * @param expand
     */
    private void expandAll(boolean expand) {
        AvmgrClientTreeNode root = (AvmgrClientTreeNode)treeModel.getRoot();
	// The selected client is captured before any rows move, because expanding or collapsing shifts
	// row indices.
	int curSelectRow = getSelectedRow();
	AvmgrClientTreeNode curSelectedClient = null;
	if (curSelectRow >= 0 && curSelectRow < this.getRowCount()) {
	    curSelectedClient = (AvmgrClientTreeNode)this.getValueAt(curSelectRow, 0);
	}

	// Only the root's direct children are expanded or collapsed; deeper levels keep whatever state
	// they had.
	Vector children = root.getChildren();
	if (children != null) {
	    Iterator it = children.iterator();
	    while(it.hasNext()) {
		AvmgrClientTreeNode child = (AvmgrClientTreeNode)it.next();
		if (!child.isLeaf()) {
		    TreePath childPath = new TreePath(child.getPath());
		    if (expand)
			this.expandPath(childPath);
		    else
			collapsePath(childPath);
		}
	    }
	}
	if (curSelectedClient != null) {
	    int row = setNodeSelected(curSelectedClient);
	    // Example: after Collapse All, a client that was on row 5 under a top-level node has no
	    // row, so setNodeSelected returns -1 and row 0 is selected instead, provided the root has
	    // any children.
	    if (row == -1 && root.getChildCount() > 0) {
		this.getSelectionModel().setSelectionInterval(0,0);
	    }
	}
    }

}
