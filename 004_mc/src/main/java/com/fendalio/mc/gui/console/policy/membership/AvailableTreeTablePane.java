/*
 * Tree table that shows the clients available for membership selection and forwards check changes
 * to a MemberSelectorPanel. init wires an AvailableTreeTableModel and an AvailableRowModel into an
 * outline model with a hidden root. It registers this pane as the vetoable listener of the render
 * data provider, so each "isSelected" change reaches the panel. updateModel loads a domain node
 * and a node list into the tree model and shows the domain as the nodes column label. Expanding an
 * HLE node fetches its children the first time, hands them to the panel, then sets which
 * descendants may be checked.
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

public class AvailableTreeTablePane 
extends MCTreeTable
implements VetoableChangeListener
{
    protected Logger logger = Logger.getLogger(this.getClass().getName());

    protected AvmgrTreeNode domainNode;
    protected String nodeName;
    protected boolean recursively;
    protected AvailableTreeTableModel treeModel;
    protected TreePathSupport tpSupport;
    protected DefaultOutlineModel outlineModel;
    private AvailableRowModel rowModel;

    private MemberSelectorPanel msPanel;
    
    public AvailableTreeTablePane(String nodeName, MemberSelectorPanel msPanel)
    {
        // This constructor leaves domainNode null, so the tree model starts without a root until
        // updateModel runs.
        this.nodeName = nodeName; 
        this.msPanel = msPanel;
        
        init();

    }

    public AvailableTreeTablePane(AvmgrTreeNode node, 
                               MemberSelectorPanel msPanel)
    {
        this.domainNode = node; 
        this.msPanel = msPanel;
        init();
    }
    
    /**
     * Called by both constructors after their fields are set, because the tree model is created
     * from domainNode.
     */
    private void init()
    {
        treeModel = new AvailableTreeTableModel(domainNode);
        rowModel = 
            new AvailableRowModel();
        
        outlineModel = 
            (DefaultOutlineModel)
            DefaultOutlineModel.createOutlineModel
            (treeModel,rowModel,true,"Clients");

        // With the root hidden, the top-level clients appear as the first rows.
        setRootVisible(false);
        setAutoscrolls(true);
        setShowHorizontalLines(false);
        setShowVerticalLines(false);
        setBorder(null);
        setModel(outlineModel);
        AvailableTreeTableRenderDataProvider dataProvider = 
            new AvailableTreeTableRenderDataProvider();
        // Registering this pane routes check-box toggles to vetoableChange.
        dataProvider.addVetoableChangeListener(this);
        setRenderDataProvider(dataProvider);
        
        setFillsViewportHeight(true);
        
        // expand listener for the tree table
        tpSupport = getOutlineModel().getTreePathSupport();
        // Expansion events come from the outline's tree path support, not from the tree model.
        tpSupport.addTreeExpansionListener(new MyTreeExpansionListener());
    }

    /**
     * Errors are shown, logged or handled rather than thrown. An EventServiceException opens a
     * dialog with its event, a ServiceException is logged, and any other exception goes to
     * MCExceptionHandler. The column label is not updated when the model update fails.
     */
    public void updateModel(BCRAvmgrTreeNode node, 
                            List<BCRAvmgrTreeNode> list)
    {
        try 
        {
            // Assign to the model.
            domainNode = node;
            treeModel.updateModel(node,list);
            outlineModel.setNodesColumnLabel(node.getDomain());
        }
        catch (EventServiceException e)
        {
            EventDetailOptionDialog dlg =
                new EventDetailOptionDialog(
                    (JFrame)this.getTopLevelAncestor(), e.getEvent());
            dlg.show();
        }
        catch(ServiceException se)
        {
            MCException.logException(se);
        }
        catch (Exception e)
        {
            MCExceptionHandler.handleException(this,e);
        }
    }

    public class MyTreeExpansionListener 
    implements TreeExpansionListener
    {
        /**
         * Only HLE nodes are handled; expanding any other node does nothing here.
         */
        public void treeExpanded(TreeExpansionEvent e)
        {
            BCRAvmgrTreeNode node = null;
            TreePath path = e.getPath();
            if(null != path)
            {
                node = (BCRAvmgrTreeNode)path.getLastPathComponent();
                if (node.isHle())
                {
                    try {
                        // On first expansion, buildTree fetches the children from the server,
                        // because the node is HLE and not yet browsed, and marks it browsed; the
                        // children list passed in is not used on that path. Later expansions go
                        // straight to the checkable pass.
                        if(!node.isBrowsed())
                        {
                            treeModel.buildTree(node,node.getChildren());

                            List<MemberDescriptor> list = 
                                new Vector<MemberDescriptor>(); 
                            List<BCRAvmgrTreeNode> childNodes = 
                                new Vector<BCRAvmgrTreeNode>();

                            for (int i = 0; 
                                    i < treeModel.getChildCount(node); 
                                    i++)
                            {
                                BCRAvmgrTreeNode childNode = 
                                    (BCRAvmgrTreeNode)
                                    treeModel.getChild(node, i);
                                childNodes.add(childNode);
                            }
                            // The freshly built children are handed to the panel together with an
                            // empty member list.
                            msPanel.prepareMemberNodes(childNodes, list);
                        }
                        // Set the check states of the children nodes if
                        // parent has changed.
                        boolean checkable = true;
                        BCRAvmgrTreeNode parentNode = 
                            (BCRAvmgrTreeNode)node.getParent();
                        ClientDescriptor parentCd = 
                            parentNode.getDescriptorNoRefresh();
                        // Children become uncheckable when the expanded node is selected or itself
                        // uncheckable, or when its parent is a selected HLE. For example, an
                        // unselected, checkable node under an unselected parent leaves checkable
                        // true.
                        if (node.isSelected() || !node.isCheckable() ||
                            (parentCd != null && parentCd.getIsHle() &&
                            parentNode.isSelected()))
                        {
                            checkable = false;
                        }
                        
                        BCRAvmgrTreeNode childNode = null;
                        // Check states are reapplied on every expansion, because the parent's
                        // selection may have changed since the last one.
                        for (int i = 0; i < treeModel.getChildCount(node); i++) {
                            childNode = (BCRAvmgrTreeNode)treeModel.getChild(node, i);
                            setChildCheckable(childNode, checkable);
                        }
                        repaint();
                    }  
                    catch (EventServiceException ee)
                    {
                        EventDetailOptionDialog dlg =
                            new EventDetailOptionDialog(
                                (JFrame)getTopLevelAncestor(), ee.getEvent());
                        dlg.show();
                    }
                    catch(ServiceException se)
                    {
                        MCException.logException(se);
                    }
                    catch(Exception ex)
                    {
                        MCExceptionHandler.handleException(
                                AvailableTreeTablePane.this, ex);
                    }
                }
            }
        }
        
        /**
         * Sets the flag on node and recurses into its children only when its descriptor has the
         * HLE client type and it has children; a node without a descriptor stops the descent.
         */
        private void setChildCheckable(AvmgrTreeNode node, Boolean checkable) {
            node.setCheckable(checkable);
            ClientDescriptor cd = node.getDescriptorNoRefresh();
            AvmgrTreeNode childNode;
            if (cd != null && 
                cd.getClientType() == ClientTypeEnum.HLE &&
                node.getChildCount() > 0) {
            
                for (int i = 0; i < node.getChildCount(); i++) {
                    childNode = (AvmgrTreeNode)node.getChildAt(i);
                    setChildCheckable(childNode, checkable);
                }
            }
        }

        public void treeCollapsed(TreeExpansionEvent e)
        {
            repaint();
        }
    }
    
    /**
     * Delegates to the tree model; the pane keeps no copy of the flag.
     */
    public void setIncludeRetiredReplicated(boolean includeRetiredReplicated)
    {
        treeModel.setIncludeRetiredReplicated(includeRetiredReplicated);
    }
   
    public DefaultTreeModel getTreeModel(){
        return treeModel;
    }

    // Passes the node of an "isSelected" change on to the member
    // selector panel.
    @Override
    public void vetoableChange(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        // Other property names are ignored. The new value carries the node, not a boolean. This
        // method throws no veto, so every change goes ahead.
        if (propertyName.equals("isSelected"))
        {
            BCRAvmgrTreeNode node = (BCRAvmgrTreeNode)evt.getNewValue();
            msPanel.updateMemberSelection(node);
            repaint();
        }
    }
}
