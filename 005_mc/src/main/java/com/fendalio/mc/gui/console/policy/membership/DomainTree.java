/*
 * Shows the domain hierarchy as a tree that fills in on background threads. buildTree installs a
 * root and starts a SwingWorker, which fetches the directory listing off the event thread and
 * sorts it with AvmgrTreeNodeComparator. On the event thread the worker's done step attaches the
 * domain entries and starts one worker per added domain, so the whole subtree loads level by
 * level. Deleted, replicated and retired domains are added only when their visibility flag is set
 * at the moment their parent's listing arrives. find and getAllChidren search whatever has loaded
 * so far.
 */
package com.fendalio.mc.gui.console.policy.membership;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrCheckboxTreePanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNodeComparator;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class DomainTree extends JTree {
    AvmgrTreeNodeComparator treeComparator;
    DefaultTreeModel model;

    //VISIBILITY PREFERENCES
    private boolean retiredVisible;
    private boolean deletedVisible;
    private boolean replicateVisible;
    
    /**
     * The visibility flags start false, so deleted, replicated and retired domains stay hidden
     * unless enabled before building.
     */
    public DomainTree(TreeNode root) {
        super();
        model = new DefaultTreeModel(root);
        setModel(model);
        setRootVisible(true);
        setShowsRootHandles(true);
        setBorder(new EmptyBorder(2, 2, 2, 2));
        treeComparator = new AvmgrTreeNodeComparator();
    }

    /**
     * This returns at once; children appear as each background listing completes.
     */
    public void buildTree(BCRAvmgrTreeNode parent) {
        model.setRoot(parent);
        new BuildTreeWorker(parent).execute();
    }

    /**
     * The search is depth-first and returns the first node whose CID equals cid. It gives null if
     * no loaded node matches, including ones whose worker has not finished.
     */
    public BCRAvmgrTreeNode find(String cid){        
        List<TreeNode> list = getAllChidren((TreeNode) model.getRoot());
        for(TreeNode node : list){
            BCRAvmgrTreeNode btn = (BCRAvmgrTreeNode) node;
            if(btn.getCID().equals(cid)){
                return  btn;
            }
        }
        return null;
    }

    /**
     * The list is in pre-order: each child comes just before its own descendants. The root itself
     * is not included.
     */
    public List<TreeNode> getAllChidren(TreeNode parent){
        List<TreeNode> children = new ArrayList<TreeNode>();        
        for(int i = 0 ; i < parent.getChildCount() ; i++){            
            children.add(parent.getChildAt(i));
            children.addAll(getAllChidren(parent.getChildAt(i)));
        }
        return children;
    }

    class BuildTreeWorker extends SwingWorker<Object, Object> {

        BCRAvmgrTreeNode parent;
        Collection<BCRAvmgrTreeNode> treenodes;
        
        public BuildTreeWorker(BCRAvmgrTreeNode parent) {
            this.parent = parent;
        }

        @Override
        protected Object doInBackground() throws Exception {
            try {
                Vector<AppDirComponent> v = Proxy.getUserManagerInstance()
                        .getDirectoryListing(parent.getDomain());
                treenodes = new TreeSet<BCRAvmgrTreeNode>(treeComparator);

                for (AppDirComponent node : v) {
                    treenodes.add(new MyBCRAvmgrTreeNode(node));
                }
            }
            catch (Exception ex) {
                MCExceptionHandler.handleException(DomainTree.this, ex);
            }
            return null;

        }

        @Override
        protected void done() {
            if (treenodes == null) {
                return;
            }
            addChildNodes(parent, treenodes);
        }
    }
    
    /**
     * Only domain entries are attached; other directory entries are dropped. Visible special
     * domains are inserted at index 0, which reverses their sorted order. For example, retired A
     * then B end up as B, A, ahead of the ordinary domains, which are appended in sorted order.
     */
    public void addChildNodes(BCRAvmgrTreeNode parent,
            Collection<BCRAvmgrTreeNode> treeNodes) {
        for (BCRAvmgrTreeNode node : treeNodes) {            
              if (node.isDomain()) {
                if (AvmgrCheckboxTreePanel.isDeletedPath(node.getFullDomain())) {
                    if(isDeletedVisible()){
                        parent.insert(node, 0);
                        new BuildTreeWorker(node).execute();
                    }
                }
                else if (AvmgrCheckboxTreePanel.isReplicatedPath(node.getFullDomain())) {
                    if(isReplicateVisible()){
                        parent.insert(node, 0);
                        new BuildTreeWorker(node).execute();
                    }
                }
                else if (AvmgrCheckboxTreePanel.isRetiredPath(node.getFullDomain())) {
                    if (isRetiredVisible()) {
                        parent.insert(node, 0);
                        new BuildTreeWorker(node).execute();
                    }
                }
                else {
                    parent.add(node);
                    new BuildTreeWorker(node).execute();
                }
            }            
        }
        // After the children change, the model is notified, and the first row is selected if
        // nothing is selected yet.
        parent.setExpanded(true);
        model.nodeStructureChanged(parent);
        if (getSelectionPath() == null) {
            setSelectionPath(getPathForRow(0));
        }
      }     
    
    public boolean isRetiredVisible() {
        return retiredVisible;
    }

    public void setRetiredVisible(boolean retiredVisible) {
        this.retiredVisible = retiredVisible;
    }

    public boolean isDeletedVisible() {
        return deletedVisible;
    }

    public void setDeletedVisible(boolean deletedVisible) {
        this.deletedVisible = deletedVisible;
    }

    public boolean isReplicateVisible() {
        return replicateVisible;
    }

    public void setReplicateVisible(boolean replicateVisible) {
        this.replicateVisible = replicateVisible;
    }

    /**
     * The leaf test uses the actual child count, so a domain shows as a leaf until its own worker
     * adds children.
     */
    private class MyBCRAvmgrTreeNode extends BCRAvmgrTreeNode {
        public MyBCRAvmgrTreeNode(AppDirComponent appNode) {
            super(appNode);
        }
        @Override
        public boolean isLeaf() {
            return getChildCount() == 0;
        }
    }    
}
