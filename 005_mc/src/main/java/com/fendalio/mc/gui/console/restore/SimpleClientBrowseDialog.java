/*
 * Modal dialog that shows the client tree so the user can pick the client to restore to. A tree
 * selection is accepted only for an enabled, registered client or a domain; any other selection
 * shows a message and goes back to the previous selection. OK only hides the dialog, and Cancel or
 * closing the window calls close(). Afterwards, getSelectedClient returns the chosen client, or
 * otherwise the client given at construction.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/** Simple client dialog which just presents the client tree
 * for choosing a restore destination client
 */

public class SimpleClientBrowseDialog extends MCDialog
{
   private static final String TITLE = "Browse for Restore Destination Client";

   private AvmgrTreePanel      pnlTree;
   private ClientBrowseBean    beanPath =  ClientBrowseBean.getInstance();

   private AvmgrTreeNode client;
   private AvmgrTreeNode selectedClient;
   /**
    * Plugin id passed to the tree panel; -1 means none is required, and only a value above zero
    * sets the alternate-pid flag.
    */
   private int pid;

   public SimpleClientBrowseDialog(JDialog parent, AvmgrTreeNode aClient) {
      this(parent,
           aClient,
           -1);
   }

   public SimpleClientBrowseDialog(JDialog parent, AvmgrTreeNode aClient, int requiredPid) {
      super(parent, TITLE, true);

      pid = requiredPid;
      client = aClient;
  
      setupButtonCallbacks();
      
      buildGUI();

      pack();
      MCUtils.centerOverParent(this, parent);
   }

   private void setupButtonCallbacks()
   {
      setResizable(true);
      btnApply.setVisible(false);
      btnHelp.setVisible(false);

      // Resets the shared path bean so this dialog does not inherit an earlier selection; buildGUI
      // resets it again.
      beanPath.reset();
      

      btnCancel.addActionListener(
         new ActionListener ()
         { 
            public void actionPerformed(ActionEvent e)  { SimpleClientBrowseDialog.this.close(); }
         }); 

      addOkActionListener(
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // hide the dialog
            SimpleClientBrowseDialog.this.setVisible(false);
            }
      });

      addWindowListener(new WindowAdapter()
        {
          public void windowClosing(WindowEvent e) { SimpleClientBrowseDialog.this.close(); }
        });  
   }


   private void buildGUI()
   {

      boolean altPidUsed = pid > 0;

      pnlTree = new AvmgrTreePanel(Integer.valueOf(pid), altPidUsed);

      int pixel = 10;
      pnlTree.setBorder(BorderFactory.createCompoundBorder(MCResource.getPanelBorder(), 
                                                       BorderFactory.createEmptyBorder(pixel, pixel, pixel, pixel)));

      // Retired, replicate and deleted roots are hidden, so clients under them cannot be picked.
      pnlTree.setRetiredRootVisible(false);
      pnlTree.setReplicateRootVisible(false);
      pnlTree.setDeletedRootVisible(false);

      pnlTree.tree.addTreeSelectionListener(new TreeSelectionListener () { 
            public void valueChanged( TreeSelectionEvent  e ) { doTreeValueChanged(e); }
       });


      beanPath.reset();

      btnCancel.addActionListener(
         new ActionListener () { public void actionPerformed(ActionEvent e) {  SimpleClientBrowseDialog.this.close(); }});

      add( pnlTree, BorderLayout.CENTER);

      setPreferredSize(new Dimension(350,400));
   }


   private void doTreeValueChanged( TreeSelectionEvent  evt )
   {
      TreePath treePath = evt.getNewLeadSelectionPath();

      if (treePath != null)
      {
         AvmgrTreeNode node = (AvmgrTreeNode) treePath.getLastPathComponent();
         if ((node.isEnabled() && node.isRegistered())                  || 
           (node.isDomain())) {
            selectedClient = node;
         } else {
            MCOptionPane.showMessageDialog(this, 
               "Cannot select a disabled or a deactivated client.", 
                MCGlobals.TITLE,  
                JOptionPane.INFORMATION_MESSAGE);

            // Going back to the old lead path fires this listener again, and that path is accepted
            // if it passes the check. A null old path clears the selection.
            pnlTree.getTree().setSelectionPath( evt.getOldLeadSelectionPath());
         }
      }
   }


   public void updateForPrivileges() {
   }


   //for select client, this is a single selection only
   public AvmgrTreeNode getSelectedClient() 
   {
      AvmgrTreeNode node = null;

      // A selected domain is never returned. In that case, or when nothing was selected, the
      // construction-time client is returned unless it is replicated or retired, and then the
      // result is null.
      if (selectedClient != null && !selectedClient.isDomain()) {
         node = selectedClient;
      } else if (!client.isReplicated() && !client.isRetired()) { 
         // fall back to the dialog's client unless it is replicated or retired
         node = client;
      }

    return node;
  }
}
