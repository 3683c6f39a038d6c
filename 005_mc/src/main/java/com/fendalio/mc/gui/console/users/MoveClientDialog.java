/*
 * Lets the user pick a destination directory for a client from a tree of domains. The constructor
 * builds the label and the tree and seeds the shared MoveClientBean with the client's own node.
 * Each tree selection then overwrites that directory. OK and Cancel both just close the dialog, so
 * the bean keeps the last selected node either way.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class MoveClientDialog extends MCDialog 
{
   JPanel pnlBack = new JPanel(new BorderLayout());
   JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
   JPanel pnlSouth = new JPanel(new BorderLayout());
   JLabel lblEnterPath = new JLabel();
   Border borderTop;
   Border borderSouth;
   ActionListener generalAction;
   private AvmgrTreeNode node;
   private AvmgrTreePanel pnlTree;
   private MoveClientBean bean = MoveClientBean.getInstance();

   public MoveClientDialog(JFrame parent, AvmgrTreeNode node ) 
   {      
      super(parent, "Move Client", true, "Move_Client");
      this.node = node;
      try 
      {
         // An exception while building the UI goes to the exception handler, and the dialog is
         // then neither packed nor centred.
         jbInit();
         pack();
         MCUtils.centerOverParent(this, parent);
      } 
      catch (Exception ex) 
      {
         MCExceptionHandler.handleException(this, ex);
      }
   }

   private void jbInit() throws Exception 
   {
      btnApply.setVisible(false);
      
      pnlBack.setBorder(MCResource.getPanelBorder());
      borderTop = BorderFactory.createEmptyBorder(10,10,0,0);
      borderSouth = BorderFactory.createEmptyBorder(0,10,30,0);
      lblEnterPath.setToolTipText("");
      // For a VM, every occurrence of the node name in the domain path is replaced by its display
      // name. For example, path /dc/vm-7 with name vm-7 and display name web01 becomes /dc/web01.
      String clientFQN = node.getDomain();
      if( node.isVm() ) {
         if( clientFQN.indexOf(node.getName())!=-1 ) {
            clientFQN = clientFQN.replace(node.getName(), node.getDisplayName());
         }
      }
      lblEnterPath.setText("Select path to move " + clientFQN + " into:");
      pnlTop.setBorder(borderTop);
      pnlSouth.setBorder(borderSouth);

      getContentPane().add(pnlBack);
      pnlBack.add(pnlTop, BorderLayout.NORTH);
      pnlTop.add(lblEnterPath,null);
      pnlBack.add(pnlSouth, BorderLayout.CENTER);
      boolean bMachinesVisible = false;
      // The tree is built with machines not visible, and the retired, replicate and deleted roots
      // are hidden below, leaving only the main root shown.
      pnlTree = new AvmgrTreePanel(bMachinesVisible);
      pnlTree.setTreeRootVisible(true);
      pnlTree.setRetiredRootVisible(false);
      pnlTree.setReplicateRootVisible(false);
      pnlTree.setDeletedRootVisible(false);
      pnlTree.tree.addTreeSelectionListener( new TreeSelectionListener() {
         public void valueChanged( TreeSelectionEvent e ) {
            doTreeValueChanged(e);
         }
      });
      // Seeds the bean with the client's node, so until the user selects something the chosen
      // directory is the client itself.
      bean.setDirectory(node);
      pnlSouth.add(new MCScrollPane(pnlTree));

      // Both buttons only close the dialog; neither resets the bean.
      generalAction = new ActionListener() 
      {
         public void actionPerformed(ActionEvent e)
         {
            Object source = e.getSource();
            if( source == btnCancel ) 
            {
               close();
            } 
            else if( source == btnOk ) 
            {
               close();
            }
         }
      };      
      
      btnCancel.addActionListener(generalAction);
      btnOk.addActionListener(generalAction);
      this.setResizable(true);   
   }
   
   private void doTreeValueChanged( TreeSelectionEvent e ) {
      TreePath treePath = e.getNewLeadSelectionPath();
      // A null lead path, as when the selection is cleared, leaves the previous directory in the
      // bean.
      if( treePath != null ) {
         MoveClientBean bean = MoveClientBean.getInstance();
         AvmgrTreeNode node = (AvmgrTreeNode)treePath.getLastPathComponent();
         bean.setDirectory( node );
      }
   }

   public void updateForPrivileges() {
   } 
}
