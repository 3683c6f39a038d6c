/*
 * Shows the VMware inventory as an outline tree-table by pairing a VmwareEntityTreeTableModel with
 * a VmwareEntityRowModel, installing header and cell renderers, and loading a node's children when
 * it is first expanded. updateModel rebuilds the whole tree through the model, while expansion
 * builds only the expanded branch. Both paths send an event-service failure to a detail dialog,
 * log other service failures and pass everything else to the general exception handler.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCTreeTable;
import com.fendalio.mc.gui.console.SortHeaderRenderer;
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

public class VmwareEntityTreeTablePane extends MCTreeTable  
{
    protected Logger logger = Logger.getLogger(this.getClass().getName());
    
    protected VmwareTreeNode domainNode;
    protected VmwareTreeNode selectedNode;
    protected String vcDomain;
    protected boolean autoSizingNow;
    protected boolean recursively;
    
    protected VmwareEntityTreeTableModel treeModel;
    protected TreePathSupport tpSupport;
    protected DefaultOutlineModel outlineModel;
   
    private VmwareEntityRowModel rowModel;
    
    /**
     * Leaves domainNode null, so the tree model starts with a null root.
     */
    public VmwareEntityTreeTablePane(String nodeName) 
    {
      vcDomain = nodeName;
      init();
    }

    /**
     * Leaves vcDomain null, and expansion passes this field to buildTree as the VirtualCenter
     * name.
     */
    public VmwareEntityTreeTablePane(VmwareTreeNode node) 
    {
        domainNode = node;
        init();
    }
    
    private void init() 
    {
        // This must run before the outline model is created, because createOutlineModel takes the
        // tree model. domainNode may still be null here.
        treeModel = new  VmwareEntityTreeTableModel(domainNode);
        
        rowModel = new VmwareEntityRowModel();
        outlineModel = 
            (DefaultOutlineModel)DefaultOutlineModel.createOutlineModel(treeModel, rowModel, true,"Name");
        this.setRootVisible(false);
        this.setAutoscrolls(true);
        this.setShowHorizontalLines(true);
        this.setShowVerticalLines(true);
        this.setBorder(null);
        this.setModel(outlineModel);
        this.setFillsViewportHeight(true);
        
        // setup header and cell renderers
        VmwareEntityTreeTableCellRenderer entityCellRenderer= new VmwareEntityTreeTableCellRenderer();
        
        // Column 0 is the tree column labelled Name and keeps the outline's own renderer. Only the
        // row-model columns get the entity renderer.
        for (int i=0;i<this.getColumnCount();i++) {
          TableColumn tc = this.getColumnModel().getColumn(i);
          tc.setHeaderRenderer(new SortHeaderRenderer());
          if (i>0)tc.setCellRenderer(entityCellRenderer);
        }
        
        tpSupport = getOutlineModel().getTreePathSupport();
        tpSupport.addTreeExpansionListener(new MyTreeExpansionListener());
        
        this.setDefaultRenderer(Object.class, new VmwareTreeTableRenderDataProvider());
    }
    
    public void setSelectedClient(VmwareTreeNode node) 
    {
        selectedNode = node;
    }
    
    public VmwareTreeNode getSelectedClient() 
    {
        return selectedNode;
    }
    
    /** Callback on node expand
     * loads the children of an expanded node that has none yet
     **/
    public class MyTreeExpansionListener implements TreeExpansionListener  
    { 
       public void treeExpanded(final TreeExpansionEvent e) 
       {
            final TreePath tp = e.getPath();
            if(tp != null) 
            {
    
              VmwareTreeNode node = (VmwareTreeNode) tp.getLastPathComponent();
              
              // Children are loaded once. VMs, leaves and nodes that already have children are
              // left alone.
              if (!node.isVm() && !node.isLeaf() && node.getChildCount()==0) {
                try 
                {
                  // Uses the vcDomain field set at construction and the recursion flag stored by
                  // the last updateModel call.
                  treeModel.buildTree(node, vcDomain, recursively);    
                } 
                catch (EventServiceException ed)
                {
                  // The dialog is owned by the pane's top-level window, which is cast to JFrame.
                  EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame)VmwareEntityTreeTablePane.this.getTopLevelAncestor(),
                                                                            ed.getEvent());              
                  dlg.show();                 
                }
                catch (ServiceException se)
                {
                  MCException.logException(se);
                }
                catch (Exception ex) 
                { 
                  MCExceptionHandler.handleException(VmwareEntityTreeTablePane.this, ex);
                } 
              } 
            }
       }

       /**
        * Collapsing only repaints. Loaded children stay in the model, so expanding again does not
        * fetch them.
        */
       public void treeCollapsed(TreeExpansionEvent e) 
       {
           repaint();
       }

    }

    /**
     * Stores the node and recursion flag for later expansions before rebuilding. The vcDomain
     * argument goes only to the model and is not stored in the field.
     */
    public void updateModel(VmwareTreeNode node, String vcDomain, boolean recursively, boolean recursiveProtectionEnabled) 
    {
      try 
      {
        domainNode = node;
        this.recursively = recursively;
        // Now build out the model
        treeModel.updateModel(node, vcDomain,recursively, recursiveProtectionEnabled );
      }
      catch (EventServiceException e) 
      {
        EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame)this.getTopLevelAncestor(),
                                                                  e.getEvent());              
       dlg.show();                 
       }
      catch (ServiceException se)
      {
        MCException.logException(se);
      }
      catch (Exception e) 
      { 
        MCExceptionHandler.handleException(VmwareEntityTreeTablePane.this, e);
      } 
    }

    
    public VmwareEntityTreeTableModel getTreeTableModel() {
      return treeModel;
    }

    public VmwareEntityRowModel getRowModel() {
      return rowModel;
    }

}
