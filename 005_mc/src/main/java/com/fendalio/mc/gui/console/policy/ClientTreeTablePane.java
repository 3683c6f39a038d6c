/*
 * Shows a domain's clients as an outline tree table, with a ClientTreeTableModel for the tree
 * column and a ClientRowModel for the other columns. updateModel points the model at a new domain
 * node and records the recursion flag. Expanding an HLE node later rebuilds that node's children
 * with the same flag and shifts the selection model to match. Errors carrying an event open a
 * detail dialog, service errors are logged, and all others go to the shared handler.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.JTreeTable.MyTreeTableRenderDataProvider;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCTreeTable;
import com.fendalio.mc.gui.console.SortHeaderRenderer;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.TreePathSupport;

public class ClientTreeTablePane extends MCTreeTable {
    protected Logger logger = Logger.getLogger(getClass().getName());
    protected AvmgrTreeNode domainNode;
    protected AvmgrClientTreeNode selectedNode;
    protected String nodeName;
    protected boolean recursively;
    protected ClientTreeTableModel treeModel;
    protected TreePathSupport tpSupport;
    protected DefaultOutlineModel outlineModel;
    private ClientRowModel rowModel;
    
    /**
     * init runs while domainNode is still null, so the tree model is created with a null root.
     */
    public ClientTreeTablePane(String nodeName) {
    	this.nodeName = nodeName;
        // Build the tree structure.
        init();
    }
    
    public ClientTreeTablePane(AvmgrTreeNode node) {
        domainNode = node;

        // Build the tree structure.
        init();
    }

    private void init() {
        // The outline model wraps this tree model and row model; the true argument selects
        // large-model mode, and "Clients" heads the tree column.
        treeModel = new ClientTreeTableModel(domainNode);
        rowModel = new ClientRowModel();
        outlineModel = (DefaultOutlineModel) DefaultOutlineModel.createOutlineModel(
                                                                                    treeModel, rowModel, true, "Clients"); // NOI18N

        setRootVisible(false);
        setAutoscrolls(true);
        setShowHorizontalLines(false);
        setShowVerticalLines(false);
        setBorder(null);
        setModel(outlineModel);
        setFillsViewportHeight(true);

        // Header renderers and the expansion listener are attached after setModel, since the
        // columns and the outline model's TreePathSupport come from the model just set.
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);
            tc.setHeaderRenderer(new SortHeaderRenderer());
        }
        tpSupport = getOutlineModel().getTreePathSupport();
        tpSupport.addTreeExpansionListener(new MyTreeExpansionListener());
        setDefaultRenderer(Object.class, new MyTreeTableRenderDataProvider());
    }
    
    public void setSelectedClient(AvmgrClientTreeNode node) {
        selectedNode = node;
    }

    public AvmgrClientTreeNode getSelectedClient(){
        return selectedNode;
    }

    public void updateModel(AvmgrTreeNode node, boolean recursively) {
        try {
            domainNode = node;
            // Stored so that later HLE expansions rebuild with the same recursion setting.
            this.recursively = recursively;
            treeModel.updateModel(node, recursively);
        } catch (EventServiceException e) {
            EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame)getTopLevelAncestor(), e.getEvent());
            dlg.show();
        } catch (ServiceException se) {
            MCException.logException(se);
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }
    public class MyTreeExpansionListener implements TreeExpansionListener {

        @Override
        public void treeExpanded(TreeExpansionEvent e) {
            TreePath tp = e.getPath();

            if (null != tp) {
                AvmgrClientTreeNode node = (AvmgrClientTreeNode) tp.getLastPathComponent();

                // Only HLE nodes are rebuilt on expansion; other nodes expand with the children
                // they already have.
                if (node.isHle()) {
                    try {
                        ClientTreeTablePane outer = ClientTreeTablePane.this;
                        // The child count before and after buildTree gives the number of new rows.
                        // E.g. 1 child before and 4 after inserts 3 indices after nodeRow, so
                        // selected rows below keep their place; a negative count or nodeRow skips
                        // the step.
                        int old = node.getChildCount();
                        int nodeRow = outer.treeModel.getIndex(node);
                        ClientTreeTablePane.this.treeModel.buildTree(node, ClientTreeTablePane.this.recursively);
                        int newIndex = node.getChildCount() - old;
                        if((newIndex >= 0) && (nodeRow >=0)) {
                        	outer.getSelectionModel().insertIndexInterval(nodeRow,newIndex, false);
                        }                        
                    } catch (EventServiceException ee) {
                        EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame)getTopLevelAncestor(), ee.getEvent());
                        dlg.show();
                    } catch (ServiceException se) {
                        MCException.logException(se);
                    } catch (Exception ex) {
                        MCExceptionHandler.handleException(ClientTreeTablePane.this, ex);
                    }
                }
            }
        }

        @Override
        public void treeCollapsed(TreeExpansionEvent e) {
            // Collapsing only repaints; the children stay in place.
            ClientTreeTablePane.this.repaint();
        }
    }

	/**
	 * Forwards the flag to the tree model; nothing here rebuilds the tree.
	 */
	public void setIncludeRetiredReplicated(boolean includeRetiredReplicated) {
        treeModel.setIncludeRetiredReplicated(includeRetiredReplicated);
		
	}
}
