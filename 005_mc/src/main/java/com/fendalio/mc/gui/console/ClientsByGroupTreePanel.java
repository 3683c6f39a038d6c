/*
 * Builds a two-level tree once, at construction, listing each group of the current domain and that
 * group's member clients, all fetched through Proxy. The root is hidden, every row is expanded,
 * and only one node can be selected at a time. The tree sits inside a scroll pane, and
 * getSelectedClient returns the selected node. If any fetch throws, the exception is logged and
 * the panel is left empty.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ClientsByGroupTreePanel extends JPanel
{
   /**
    * Stays null when building fails, and the methods below use it without a null check.
    */
   public MCTree tree;

   public ClientsByGroupTreePanel()
   {
      ClientsByGroupTreeNode rootNode = new ClientsByGroupTreeNode();

      try {
         Vector vec = Proxy.getBackupRestoreManagerInstance().getGroupList(MCGlobals.getDomainName());

         Enumeration e = vec.elements();
         while (e.hasMoreElements()) {
            GroupDescriptor gd = (GroupDescriptor)e.nextElement();
            if (rootNode != null) {
               ClientsByGroupTreeNode groupNode = new ClientsByGroupTreeNode(gd);
               rootNode.add(groupNode);

               // One member lookup is made per group, so construction makes one call per group
               // plus the initial group list call.
               Vector clientvec =  Proxy.getClientInstance().getGroupMembers(gd);
               Enumeration ee = clientvec.elements();
               while (ee.hasMoreElements()) {
                  GroupMemberDescriptor gmd = (GroupMemberDescriptor)ee.nextElement();
                  ClientsByGroupTreeNode gmdnode = new ClientsByGroupTreeNode(gmd);
                  groupNode.add(gmdnode);
               }
            }
         }
         // The tree is created only after every group and member has been added to rootNode.
         tree = new MCTree(rootNode);
         tree.putClientProperty("JTree.lineStyle", "Angled");

         // With the root hidden, groups appear as the top level; getDomain still skips the root
         // because it drops the first path element.
         tree.setRootVisible(false);
         tree.setShowsRootHandles(true);
         tree.setCellRenderer(new ClientsByGroupTreeRenderer());
         expand();

         TreeSelectionModel tsm = tree.getSelectionModel();
         tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

         tree.addTreeSelectionListener(
             new TreeSelectionListener()
             {
                 @Override
                 public void valueChanged(final TreeSelectionEvent e)
                 {
                     doTreeValueChanged(e);
                 }
             }
     );
         setLayout(new BorderLayout());
         add(new MCScrollPane(tree));

      } catch (Exception e) {
         MCException.logException(e);
      }
   }

   private void doTreeValueChanged(TreeSelectionEvent e)
   {
      TreePath treePath = e.getNewLeadSelectionPath();

      if (treePath != null) {
         ClientsByGroupTreeNode node = (ClientsByGroupTreeNode) treePath.getLastPathComponent();
      }
   }

   public void setTreeRootVisible(boolean b)
   {
      tree.setRootVisible(b);
   }

   public void expand()
   {
      // getRowCount is read again on each pass, so the children revealed by expanding a row are
      // themselves expanded later in the same loop.
      for (int row = 0; row < tree.getRowCount(); row++) {
         tree.expandRow(row);
      }
   }

   /**
    * Returns whatever node is selected, group or client, or null when nothing is selected.
    */
   public ClientsByGroupTreeNode getSelectedClient()
   {
      ClientsByGroupTreeNode cn = (ClientsByGroupTreeNode) tree.getLastSelectedPathComponent();
      return (ClientsByGroupTreeNode)tree.getLastSelectedPathComponent();
   }
}
