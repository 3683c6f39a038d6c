/*
 * Lets the user create, edit, delete and run saved reports from the tree of a ReportTreePanel. A
 * tree selection listener enables the New, Edit, Delete and Run buttons according to the selected
 * node, and doEdit checks the same rules again. New and Edit share the ReportBean singleton: each
 * resets it, fills in the domain (and for Edit the descriptor), opens its dialog, and on OK reads
 * the descriptor back from the bean to add or update it in the panel. close detaches the selection
 * listener and the button listeners before the base close, which is why OK and Cancel both route
 * through it.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Manage All Reports dialog.
 * 
 */
public class ManageAllReportsDialog extends MCDialog {


   private JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
   private JButton btnNew = new JButton("New");
   private JButton btnEdit = new JButton("Edit");
   private JButton btnDelete = new JButton("Delete");
   
   private ReportTreePanel pnlReport = new ReportTreePanel(null);
   private MCButton btnRun = new MCButton("Run");
   
   /**
    * Kept in a field so close can remove it from the tree's selection model.
    */
   private MyTreeSelectionListener tsl = null;

   public ManageAllReportsDialog(JFrame parent) {
      super(parent, "Manage All Reports", true, "Manage_All_Reports_window");
      this.parent = parent;
      setSize(700, 400);
      setResizable(true);

      // The inherited Apply button is hidden; every change here goes through New, Edit, Delete or
      // Run.
      btnApply.setVisible(false);

      // add tree selection listener
      TreeSelectionModel tsm = pnlReport.pnlTree.tree.getSelectionModel();
      tsl = new MyTreeSelectionListener();
      tsm.addTreeSelectionListener(tsl);

      // OK and Cancel both call close, so its listener cleanup runs whichever of the two dismisses
      // the dialog.
      addOkActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ManageAllReportsDialog.this.close();
         }
      });

      btnCancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ManageAllReportsDialog.this.close();
         }
      });

      // All four action buttons start disabled; valueChanged enables them once a tree node is
      // selected.
      btnNew.setEnabled(false);
      btnNew.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ManageAllReportsDialog.this.doNew();
         }
      });

      btnRun.setEnabled(false);
      btnRun.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ManageAllReportsDialog.this.doRun();
         }
      });

      btnEdit.setEnabled(false);
      btnEdit.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ManageAllReportsDialog.this.doEdit();
         }
      });

      btnDelete.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ManageAllReportsDialog.this.doDelete();
         }
      });
      btnDelete.setEnabled(false);
      btnDelete.setBorder(MCResource.getButtonBorder());
      btnDelete.setPreferredSize(MCResource.getButtonSize());

      pnlTop.add(btnNew);
      pnlTop.add(btnEdit);
      pnlTop.add(btnDelete);
      pnlTop.add(btnRun);

      getContentPane().add(pnlReport, BorderLayout.CENTER);
      getContentPane().add(pnlTop, BorderLayout.NORTH);

      pack();
      MCUtils.centerOverParent(this, parent);
      // Selecting the root after the listener is attached lets valueChanged set the buttons for
      // the initial selection.
      pnlReport.pnlTree.setRootSelected();
      
      //put a mouse listener on the table for double clicks
      pnlReport.tblProperties.addMouseListener(new MouseAdapter() {
         // A double-click goes straight to doEdit, which returns early when there is no report or
         // the report is read-only or adhoc. This means it cannot get around the rules that
         // disable the Edit button.
         public void mouseClicked(MouseEvent evt) {
            if(evt.getClickCount() == 2)
                 ManageAllReportsDialog.this.doEdit();
          }
      });
   }

   /**
    * New is enabled only when a non-report node is selected, so that node's domain becomes the new
    * report's domain. Resetting the shared bean first clears anything left from an earlier New or
    * Edit.
    */
   private void doNew() {
       String help = "";
       AvmgrTreeNode node = pnlReport.getSelectedNode();
       
       ReportBean bean = ReportBean.getInstance();
       bean.reset();
       bean.setReportDomain(node.getDomain());
       
       NewReportDialog dlg = new NewReportDialog(this, "New Report", help);
       // On OK the descriptor is taken from the bean, and a null descriptor adds nothing. A
       // failure in addReport is only logged, not passed to MCExceptionHandler.
       dlg.addOkActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               ReportBean bean = ReportBean.getInstance();
               ReportDescriptor rd = bean.getDescriptor();
               if(null != rd) {
                   try {
                       pnlReport.addReport(rd);
                   } catch(Exception ex) {
                       MCException.logException(ex);
                   }
               }
           }
        });
       dlg.doViewChanged();    
       dlg.setVisible(true);
    
   }

   private void doEdit() {
       String help = "";
       AvmgrTreeNode node = pnlReport.getSelectedNode();
       ReportDescriptor rd = pnlReport.getSelectedReport();
       // Repeats the rules from valueChanged because the double-click path reaches here without
       // checking the button state.
       if(null == rd || rd.getIsReadOnly() || rd.getAdhocQuery())
           return;
       
       ReportBean bean = ReportBean.getInstance();
       bean.reset();
       // The selected node is the report itself, so the domain comes from its parent. doNew
       // instead uses the selected node directly.
       bean.setReportDomain(((AvmgrTreeNode)node.getParent()).getDomain());
       bean.setDescriptor(rd);
       
       EditReportDialog dlg = new EditReportDialog(this, "Edit Report", help, rd);
       dlg.addOkActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               ReportBean bean = ReportBean.getInstance();
               ReportDescriptor rd = bean.getDescriptor();
               if(null != rd) {
                   try {
                       pnlReport.updateReport(rd);
                   } catch(Exception ex) {
                       MCException.logException(ex);
                   }
               }
           }
        });
       dlg.setVisible(true);
    }
    
   
   public void updateForPrivileges() {
       
   
   }
                
   /**
    * Maps the new lead selection to button states. No selection disables all four, and a
    * non-report node enables only New. A report node disables New, enables Run, and sets Edit and
    * Delete from its descriptor. For example, a writable adhoc report gets Edit off and Delete and
    * Run on.
    */
   private class MyTreeSelectionListener implements TreeSelectionListener {

      public void valueChanged(TreeSelectionEvent e) {
         TreePath path = e.getNewLeadSelectionPath();

         if (null != path) {
            // Assumes every tree node is an AvmgrTreeNode and, in the next cast, that kind 94
            // nodes are ReportTreeNode. Any other node class throws ClassCastException.
            AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();
            // 94 is the kind of a report node
            if(node.getKind() == 94) {
                ReportTreeNode dn = (ReportTreeNode)node;
                ReportDescriptor sd = dn.getReportDescriptor();
                btnNew.setEnabled(false);
                btnRun.setEnabled(true);
                if(null != sd) {
                    // read only reports are not editable or deleteable
                    if(sd.getIsReadOnly()) {
                        btnEdit.setEnabled(false);
                        btnDelete.setEnabled(false);
                    } else {
                        //canned queries are editable, adhoc queries are not
                        btnEdit.setEnabled(sd.getAdhocQuery() ? false : true);
                        btnDelete.setEnabled(true);
                    }
                } else {
                    //shouldn't happen unless some error occurs
                    btnEdit.setEnabled(false);
                    btnDelete.setEnabled(false);
                }
            } else { 
               btnNew.setEnabled(true);
               btnRun.setEnabled(false);
               btnEdit.setEnabled(false);
               btnDelete.setEnabled(false);
            }
         } else {
            btnNew.setEnabled(false);
            btnEdit.setEnabled(false);
            btnDelete.setEnabled(false);
            btnRun.setEnabled(false);
         }
      }
   }

   // do the delete
   public void doDelete() {
       // Reached from the Delete button, which valueChanged enables only for a writable report
       // with a descriptor. Only YES_OPTION acts; choosing No or closing the confirmation does
       // nothing.
       ReportDescriptor sd = pnlReport.getSelectedReport();
       String name = sd.getName();
       int response = MCOptionPane.showConfirmDialog(this, "Are you sure you want to delete report "
               + name + "?", "Delete Report?", JOptionPane.YES_NO_OPTION);
       switch (response) {
           case JOptionPane.YES_OPTION: {
               try {
                   // The server call carries the report id and the login principal. Its AppStatus
                   // decides between removing the tree node and showing the failure's event
                   // details.
                   AppStatus s = Proxy.getReportInstance().deleteReport(sd.getID(), 
                           Globals.getLoginPrincipal());
                   if (s.isSuccessful()) {
                       pnlReport.removeSelectedReport();
                       // removing all nodes from table.  set selection back to 
                       // the root node
                       pnlReport.pnlTree.setRootSelected();
                   } else {
                       Event ev = s.getEvent();
                       EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ev);
                       dlg.show();
                   }
               } catch (Exception ex) {
                   // Exceptions from the server call or the tree update go to MCExceptionHandler
                   // with this dialog as owner.
                   MCExceptionHandler.handleException(this, ex);
               }
           }
       }
   }    

   private void doRun() {
       // Run is enabled only for a report node, whose descriptor is passed to the run dialog and
       // named in its title.
       ReportDescriptor rd = pnlReport.getSelectedReport();
       RunReportDialog dlg = new RunReportDialog(this, rd);
       dlg.setTitle("Run Report - " + rd.getName());
       dlg.setVisible(true);
   }
   
   public void close() {
       // Removes and drops the selection listener so it stops updating this dialog's buttons. It
       // then lets the report panel clean up and strips the action buttons' listeners before the
       // base close.
       TreeSelectionModel tsm = pnlReport.pnlTree.tree.getSelectionModel();
       tsm.removeTreeSelectionListener(tsl);
       tsl = null;
       pnlReport.cleanup();
       MCUtils.removeAllListeners(btnNew);
       MCUtils.removeAllListeners(btnEdit);
       MCUtils.removeAllListeners(btnRun);
       MCUtils.removeAllListeners(btnDelete);
       super.close();
   }



}
