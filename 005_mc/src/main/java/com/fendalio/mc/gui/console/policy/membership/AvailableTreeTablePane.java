/*
 * Shows the available clients of a domain as a check-box tree-table. The pane wires an
 * AvailableTreeTableModel and AvailableRowModel into an outline model, and uses an
 * AvailableTreeTableRenderDataProvider for check boxes. Check-box changes come back as
 * "isSelected" vetoable events and are forwarded to the MemberSelectorPanel. Expanding an HLE node
 * loads its children on first expansion, hands them to the panel, then recomputes which
 * descendants may be checked. updateModel replaces the whole tree when another domain is chosen.
 */
package com.fendalio.mc.gui.console.policy.membership;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCTreeTable;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.TreePathSupport;

public class AvailableTreeTablePane extends MCTreeTable implements VetoableChangeListener {
    
    protected Logger logger = Logger.getLogger(getClass().getName());    
    protected AvmgrTreeNode domainNode;
    protected String nodeName;
    protected boolean recursively;
    protected AvailableTreeTableModel treeModel;
    protected TreePathSupport tpSupport;
    protected DefaultOutlineModel outlineModel;
    private AvailableRowModel rowModel;
    private MemberSelectorPanel msPanel;
    
    /**
     * This constructor leaves domainNode null, so the model starts with a null root until
     * updateModel is called.
     */
    public AvailableTreeTablePane(String nodeName, MemberSelectorPanel msPanel) {
        this.nodeName = nodeName;
        this.msPanel = msPanel;
        init();
    }
    
    public AvailableTreeTablePane(AvmgrTreeNode node, MemberSelectorPanel msPanel) {
        domainNode = node;
        this.msPanel = msPanel;
        init();
    }
    
    /**
     * The tree model must exist before the outline model wraps it. The expansion listener is
     * attached to the outline's TreePathSupport, so it only sees expansions made through this
     * table.
     */
    private void init() {
        this.treeModel = new AvailableTreeTableModel(domainNode);
        rowModel = new AvailableRowModel();
        outlineModel = (DefaultOutlineModel) DefaultOutlineModel
                .createOutlineModel(treeModel, rowModel, true, "Clients"); //$NON-NLS-1$
        // The root is hidden, so the domain's clients appear as top-level rows.
        this.setRootVisible(false);
        this.setAutoscrolls(true);
        this.setShowHorizontalLines(false);
        this.setShowVerticalLines(false);
        this.setBorder(null);
        this.setModel(outlineModel);
        AvailableTreeTableRenderDataProvider dataProvider = new AvailableTreeTableRenderDataProvider();
        dataProvider.addVetoableChangeListener(this);
        this.setRenderDataProvider(dataProvider);
        this.setFillsViewportHeight(true);
        tpSupport = this.getOutlineModel().getTreePathSupport();
        tpSupport.addTreeExpansionListener(new MyTreeExpansionListener());
    }
    
    /**
     * Rebuilds the tree for node and labels the tree column with its domain. An
     * EventServiceException is shown in an event-detail dialog, a ServiceException is only logged,
     * and any other failure goes to the common handler.
     */
    public void updateModel(BCRAvmgrTreeNode node, List<BCRAvmgrTreeNode> list) {
        try {
            domainNode = node;
            treeModel.updateModel(node, list);
            outlineModel.setNodesColumnLabel(node.getDomain());            
        }
        catch (EventServiceException e) {
            EventDetailOptionDialog dlg = new EventDetailOptionDialog(
                    (JFrame) getTopLevelAncestor(), e.getEvent());
            dlg.show();
        }
        catch (ServiceException se) {
            MCException.logException(se);
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }
    
    public class MyTreeExpansionListener implements TreeExpansionListener {
        
        @Override
        public void treeExpanded(TreeExpansionEvent e) {
            TreePath tp = e.getPath();
            if (null != tp) {
                // Only HLE nodes need work on expansion; ordinary nodes already hold their
                // children.
                BCRAvmgrTreeNode node = (BCRAvmgrTreeNode) tp.getLastPathComponent();
                if (!node.isHle()) {
                    return;
                }
                try {
                    // HLE children are loaded lazily on first expansion
                    if (!node.isBrowsed()) {
                        treeModel.buildTree(node, node.getChildren());
  
                        // The list passed to prepareMemberNodes starts empty.
                        List<MemberDescriptor> list = new Vector<MemberDescriptor>();                         
                        List<BCRAvmgrTreeNode> childNodes = new Vector<BCRAvmgrTreeNode>();                                                
                        for(int i = 0 ; i < treeModel.getChildCount(node) ; i++){
                            BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode) treeModel.getChild(node, i);
                            childNodes.add(childNode);
                        }
                        msPanel.prepareMemberNodes(childNodes,list);                                   
                    }
                    // Children may be checked only when the expanded node is itself unselected and
                    // checkable, and its parent is not a selected HLE client. For example, if an
                    // unselected vApp sits under a selected HLE container, checkable becomes false
                    // and every loaded descendant is disabled.
                    boolean checkable = true;
                    BCRAvmgrTreeNode parentNode = (BCRAvmgrTreeNode) node.getParent();
                    ClientDescriptor parentCd = parentNode.getDescriptor();
                    if (!node.isSelected() && node.isCheckable()) {
                        if (parentCd != null
                                && parentCd.getIsHle()
                                && parentNode.isSelected()) {
                            checkable = false;
                        }
                    }
                    else {
                        checkable = false;
                    }
                    int count = treeModel.getChildCount(node);
                    for (int i = 0; i < count; i++) {
                        BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode) treeModel.getChild(node, i);
                        setChildCheckable(childNode, checkable);
                    }
                    repaint();
                }
                catch (EventServiceException ee) {
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(
                            (JFrame) getTopLevelAncestor(), ee.getEvent());
                    dlg.show();
                }
                catch (ServiceException se) {
                    MCException.logException(se);
                }
                catch (Exception ex) {
                    MCExceptionHandler.handleException(AvailableTreeTablePane.this,
                            ex);
                }
            }
        }
        
        /**
         * The flag is pushed down through HLE descendants only; a non-HLE node's children are not
         * visited.
         */
        private void setChildCheckable(AvmgrTreeNode node, Boolean checkable) {
            node.setCheckable(checkable);
            ClientDescriptor cd = node.getDescriptorNoRefresh();
            if (cd != null && cd.getClientType() == ClientTypeEnum.HLE) {
                if (node.getChildCount() > 0) {
                    for (int i = 0; i < node.getChildCount(); i++) {
                        AvmgrTreeNode childNode = (AvmgrTreeNode) node
                                .getChildAt(i);
                        setChildCheckable(childNode, checkable);
                    }
                }
            }
        }
        
        @Override
        public void treeCollapsed(TreeExpansionEvent e) {
            repaint();
        }
    }
    
    public void setIncludeRetiredReplicated(boolean includeRetiredReplicated) {
        treeModel.setIncludeRetiredReplicated(includeRetiredReplicated);
    }
    
    public DefaultTreeModel getTreeModel() {
        return treeModel;
    }
    
    /**
     * The render data provider fires "isSelected" with the toggled node as the new value. The
     * change is never vetoed; it only updates the member panel and repaints.
     */
    @Override
    public void vetoableChange(PropertyChangeEvent evt) {
        String pname = evt.getPropertyName();
        if (pname.equals("isSelected")) {
            BCRAvmgrTreeNode node = (BCRAvmgrTreeNode) evt.getNewValue();
            msPanel.updateMemberSelection(node);
            repaint();
        }
        
    }
    
}
