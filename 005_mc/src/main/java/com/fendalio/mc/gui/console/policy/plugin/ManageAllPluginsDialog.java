/*
 * Presents a modal, three-tab window for administering the plugin catalog: a tree built from the
 * server's plugin catalog versions with a property table beside it, plus agent and plugin summary
 * tables that reload whenever their tab is shown. Selecting a tree node drives the rest.
 * doTreeValueChanged decides which of New, Edit and Delete are enabled and what the splitter's
 * right side shows, and the button handlers then act on the tree's last selected node. Two toggle
 * buttons flip a flag in the client registry globals, push the globals back to the server and
 * refresh the tree model and property table.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.cr.ClientRegistryGlobals;
import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.cr.PluginFile;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.RightAlignmentTableRenderer;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.policy.avagent.AvagentCheckBoxTblRenderer;
import com.fendalio.mc.gui.console.policy.avagent.AvagentTableModel;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.SortedMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

public class ManageAllPluginsDialog extends MCDialog {

   /**
    * New, Edit and Delete start disabled in the constructor and are switched by doTreeValueChanged
    * according to the selected node's kind and build flags.
    */
   private JButton btnEdit = new JButton("Edit");
   private JButton btnNew = new JButton("New");
   private JButton btnDelete = new JButton("Delete");
   /**
    * Right-hand view for a selected build node; replaceData(node) fills it and replaceData()
    * empties it.
    */
   private PluginPropertyTable tblProp = new PluginPropertyTable();
   private JTree tree = null;
   private PluginTableModel tmPlugin = null;
   private AvagentTableModel tmAgent = null;

   /**
    * These labels double as the action commands the toggle handlers compare against, since a Swing
    * button without an explicit command reports its text, so each handler picks its direction from
    * the label currently shown.
    */
   private static final String DISABLE_ALL = "Disable All Client Initiated Backups";
   private static final String ENABLE_ALL = "Enable All Client Initiated Backups";
   private static final String DISABLE_ALL_REG = "Disable All Client Initiated Activations";
   private static final String ENABLE_ALL_REG = "Enable All Client Initiated Activations";
   
   /**
    * Created in the constructor with the label matching the current globals; each click rewrites
    * the label.
    */
   private JButton btnDisableSnapups = null;
   private JButton btnDisableReg = null;
   
   private static final String helpTopic = "Manage_Agents_Plugins";
   private MCSortTable tblSumPlugin = null;
   private MCSortTable tblSumAgent = null;
   private static final String title = "Manage All Agents & Plug-ins";
   private MCScrollPane scrollProps;
   private MCSplitPane splitter;

   public ManageAllPluginsDialog(JFrame parent) {
      super(parent, title, true, helpTopic);
      try {
         setSize(570, 400);
         tmPlugin = new PluginTableModel();
         // doTableSort casts the table's model to TableSorter, which holds only after setModel
         // below swaps in the sorter; order sorts ascending when it equals ORDER_ASCENDING and
         // descending otherwise.
         tblSumPlugin = new MCSortTable(tmPlugin) {
            public void doSetWidthOfCols() {

            }

            public void doTableSort(int col, Integer order) {
               TableSorter sorter = (TableSorter) tblSumPlugin.getModel();
               sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
            } // end of doTableSort()

            public boolean isColumnSortable(int col) {
               return true;
            } // end of isColumnSortable()
         };

         tmAgent = new AvagentTableModel();
         tblSumAgent = new MCSortTable(tmAgent) {
            public void doSetWidthOfCols() {

            }

            public void doTableSort(int col, Integer order) {
               TableSorter sorter = (TableSorter) tblSumAgent.getModel();
               sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
            } // end of doTableSort()

            public boolean isColumnSortable(int col) {
               return true;
            }
         };
         // Each table model is wrapped by a sorter that becomes the table's model, and the model
         // is also handed the sorter, linking the two both ways.
         TableSorter sorterAgent = new TableSorter(tmAgent);
         tblSumAgent.setModel(sorterAgent);
         tblSumAgent.setColumnSelectionAllowed(false);// keep row selection only
         tmAgent.setSorter(sorterAgent);
         
         TableSorter sorterPlugin = new TableSorter(tmPlugin);
         tblSumPlugin.setModel(sorterPlugin);
         tblSumPlugin.setColumnSelectionAllowed(false);// keep row selection only
         tmPlugin.setSorter(sorterPlugin);
         // Marks the first column of each table as the sorted one.
         tblSumPlugin.setSortedColumnName(tmPlugin.getColumnName(0));
         tblSumAgent.setSortedColumnName(tmAgent.getColumnName(0));

         MCScrollPane scrollTableP = new MCScrollPane(tblSumPlugin);
         scrollTableP.setPreferredSize(new Dimension(300, 200));
         MCScrollPane scrollTableA = new MCScrollPane(tblSumAgent);
         scrollTableA.setPreferredSize(new Dimension(300, 200));

         // Boolean cells render with the checkbox renderers, and columns 1 and 2 of both tables
         // are right-aligned, which needs each model to have at least three columns.
         PluginCheckBoxTblRenderer pr = new PluginCheckBoxTblRenderer();
         AvagentCheckBoxTblRenderer ar = new AvagentCheckBoxTblRenderer();
         tblSumPlugin.setDefaultRenderer(Boolean.class, pr);
         tblSumAgent.setDefaultRenderer(Boolean.class, ar);

         RightAlignmentTableRenderer rr = new RightAlignmentTableRenderer();
         TableColumnModel cm = tblSumPlugin.getColumnModel();
         cm.getColumn(1).setCellRenderer(rr);
         cm.getColumn(2).setCellRenderer(rr);
         cm = tblSumAgent.getColumnModel();
         cm.getColumn(1).setCellRenderer(rr);
         cm.getColumn(2).setCellRenderer(rr);

         tblProp.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
               // A double click edits the selected node; doEdit ignores it unless the Edit button
               // is enabled.
               if (evt.getClickCount() == 2) {
                  doEdit();
               }
            }
         });

         // Get the plugin version data from the server
         SortedMap<String, PluginFile> pluginCatalogVersions = null;
         // A failed fetch is only logged; the map stays null and the root node is still built from
         // it, so the dialog opens anyway.
         try {
            pluginCatalogVersions = Proxy.getClientInstance().getPluginCatalogVersions();

         } catch (Exception e) {
            MCException.logException(e);
         }

         PluginTreeNode root = new PluginTreeNode(pluginCatalogVersions);
         PluginTreeModel tm = new PluginTreeModel(root);
         // Children are sorted before the JTree is created on the model.
         root.sortChildren();
         tree = new JTree(tm);
         tree.setCellRenderer(new PluginTreeRenderer());
         tree.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e) {
               doTreeValueChanged(e);
            }
         });

         MCScrollPane scrollList = new MCScrollPane(tree);
         // Apply is hidden, and OK and Cancel both just close, because the delete and toggle
         // actions send their changes to the server as soon as they run.
         btnApply.setVisible(false);
         addOkActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
               close();
            }
         });
         btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
               close();
            }
         });

         btnEdit.setBorder(MCResource.getButtonBorder());
         btnEdit.setPreferredSize(MCResource.getButtonSize());
         btnEdit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
               doEdit();
            }
         });
         btnEdit.setEnabled(false);

         btnNew.setBorder(MCResource.getButtonBorder());
         btnNew.setPreferredSize(MCResource.getButtonSize());
         btnNew.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
               doNew();
            }
         });
         btnNew.setEnabled(false);

         btnDelete.setBorder(MCResource.getButtonBorder());
         btnDelete.setPreferredSize(MCResource.getButtonSize());
         btnDelete.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
               doDelete();
            }
         });
         btnDelete.setEnabled(false);

         splitter = new MCSplitPane();
         splitter.setPreferredSize(new Dimension(570, 350));
         splitter.setDividerLocation(150);

         // Initial labels follow the server globals: when end-user snapups are allowed the button
         // offers to disable them, and when client-initiated registrations are disabled that
         // button offers to enable them, so the two flags have opposite polarity.
         ClientRegistryGlobals crg = Proxy.getClientInstance().getGlobals();

         if (crg.endUserSnapupAllowed()) {
            btnDisableSnapups = new JButton(ManageAllPluginsDialog.DISABLE_ALL);
         } else {
            btnDisableSnapups = new JButton(ManageAllPluginsDialog.ENABLE_ALL);
         }

         // Add Disable All SCC Registrations button
         if (crg.clientInitiatedRegistrationsDisabled()) {
            btnDisableReg = new JButton(ManageAllPluginsDialog.ENABLE_ALL_REG);
         } else {
            btnDisableReg = new JButton(ManageAllPluginsDialog.DISABLE_ALL_REG);
         }

         btnDisableSnapups.setBorder(MCResource.getButtonBorder());
         btnDisableSnapups.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               doDisableAllSCCSnapups(e);
            }
         });

         btnDisableReg.setBorder(MCResource.getButtonBorder());
         btnDisableReg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               doDisableAllSCCRegistrations(e);
            }
         });

         // FlowLayout(0) is left alignment; the two summary top panels stay empty.
         JPanel pnlPSummaryTop = new JPanel(new FlowLayout(0));

         JPanel pnlPSummary = new JPanel(new BorderLayout());
         pnlPSummary.add(pnlPSummaryTop, BorderLayout.NORTH);

         JPanel pnlASummaryTop = new JPanel(new FlowLayout(0));

         JPanel pnlASummary = new JPanel(new BorderLayout());
         pnlASummary.add(pnlASummaryTop, BorderLayout.NORTH);

         JPanel pnlTop = new JPanel(new FlowLayout(0));
         pnlTop.add(btnNew);
         pnlTop.add(btnEdit);
         pnlTop.add(btnDelete);

         pnlTop.add(btnDisableSnapups);
         pnlTop.add(btnDisableReg);

         JPanel pnlPlugin = new JPanel(new BorderLayout());
         pnlPlugin.add(pnlTop, BorderLayout.NORTH);

         splitter.setLeftComponent(scrollList);
         scrollProps = new MCScrollPane(tblProp);
         splitter.setRightComponent(scrollProps);
         pnlPlugin.add(splitter, BorderLayout.CENTER);
         pnlPSummary.add(scrollTableP, BorderLayout.CENTER);
         pnlASummary.add(scrollTableA, BorderLayout.CENTER);

         JTabbedPane tabPane = new JTabbedPane();
         tabPane.add("Agents & Plug-ins", pnlPlugin);
         tabPane.add("Agents Summary", pnlASummary);
         tabPane.add("Plug-ins Summary", pnlPSummary);

         // componentShown fires each time the tabbed pane makes the panel visible, so summary data
         // is reloaded on every visit rather than once.
         pnlPSummary.addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent e) {
               doSnapupSummaryTabShown();
            }
         });
         
         pnlASummary.addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent e) {
               doAgentSummaryTabShown();
            }
         });

         getContentPane().add(tabPane, BorderLayout.CENTER);
         pack();
         MCUtils.centerOverParent(this, parent);
         // Selecting row 0 fires the selection listener, so the root's button states and right
         // pane are set before any user input. An exception anywhere in the constructor is logged
         // and the dialog is left as far as it got.
         tree.setSelectionRow(0);
      } catch (Exception e) {
         MCException.logException(e);
      }
   } // end of constructor

   /**
    * Checks the Edit button's state because the property table's double click reaches here without
    * the button. A kind 5 node is reloaded from the server by PID, version and build and wrapped
    * in a new node outside the tree, so the edit dialog and property table see current data while
    * the tree keeps its old node. The table is refilled from that node once setVisible returns.
    */
   private void doEdit() {
      if (btnEdit.isEnabled() == true) {
         PluginTreeNode node = (PluginTreeNode) tree.getLastSelectedPathComponent();

         if (node != null) {
            try {
               if (node.getKind() == 5) {
                  PluginBuild bld = (PluginBuild) node.getDescriptor();
                  // Update the descriptor with a live copy
                  bld = Proxy.getClientInstance().get(bld.getPIDNumber(), bld.getVersion(), bld.getBuild());
                  node = new PluginTreeNode(bld);
               }

               EditPluginDialog dlg = new EditPluginDialog(this, node);
               dlg.pack();
               dlg.setVisible(true);
               tblProp.replaceData(node);
            } catch (Exception e) {
               MCExceptionHandler.handleException(this, e);
            }
         }
      }
   }

   public void updateForPrivileges() {

   }

   /**
    * Delete is enabled only for non-obsolete kind 5 builds that were user added. The server
    * delete, made with the login principal, runs first; the node is removed from the tree model
    * and the property table cleared only if that call returns without an exception.
    */
   private void doDelete() {
      try {
         PluginTreeNode node = (PluginTreeNode) tree.getLastSelectedPathComponent();

         if (node != null) {
            PluginBuild build = (PluginBuild) node.getDescriptor();
            if (build != null) {

               Proxy.getClientInstance().delete(build, Globals.getLoginPrincipal());
               // remove the node from the tree
               PluginTreeModel model = (PluginTreeModel) tree.getModel();
               model.removeNodeFromParent(node);
               tblProp.replaceData();
            }
         }
      } catch (Exception e) {
         MCExceptionHandler.handleException(this, e);
      }
   }

   /**
    * Opens NewBuildDialog on the selected node with doNewPluginBuild as an extra OK handler;
    * exceptions from that handler are only logged.
    */
   private void doNew() {
      try {
         PluginTreeNode node = (PluginTreeNode) tree.getLastSelectedPathComponent();
         if (node != null) {
            NewBuildDialog dlg = new NewBuildDialog(this, node);

            dlg.addOkActionListener(new ActionListener() {

               public void actionPerformed(ActionEvent e) {
                  try {
                     doNewPluginBuild(e);
                  } catch (Exception ex) {
                     MCException.logException(ex);
                  }

               }
            });
            dlg.pack();
            dlg.setVisible(true);
         }
      } catch (Exception e) {
         MCExceptionHandler.handleException(this, e);
      }
   }

   /**
    * @param e
    */
   private void doNewPluginBuild(ActionEvent e) {
      try {
         JButton btn = (JButton) e.getSource();
         NewBuildDialog dlg = (NewBuildDialog) btn.getTopLevelAncestor();
         if (dlg.isValidNew) {
            PluginTreeModel model = (PluginTreeModel) tree.getModel();
            NewBuildBean bean = (NewBuildBean) NewBuildBean.getInstance();
            PluginBuild desc = bean.getDescriptor();
            Integer pid = desc.getPIDNumber();
            String version = desc.getVersion();
            String build = desc.getBuild();
            PluginBuild pbld = Proxy.getClientInstance().get(pid, version, build);
            if (pbld != null) {
               PluginTreeNode node = new PluginTreeNode(pbld);

               PluginTreeNode parent = (PluginTreeNode) tree.getLastSelectedPathComponent();
               int cnt = parent.getChildCount();
               model.insertNodeInto(node, parent, cnt);
            } else {
               doShowUnexpectedProblem();
            }

         }

      } catch (Exception ex) {
         MCException.logException(ex);
      }
   }

   private void doShowUnexpectedProblem() {
      String[] msg = { "Unexpected problem adding plugin." };
      MCOptionPane.showMessageDialog(this, msg, "Error Message", 0);
   }

   /**
    * @param e
    */
   private void doDisableAllSCCRegistrations(ActionEvent e) {
      try {
         String actionCmd = e.getActionCommand();
         PluginTreeModel model = (PluginTreeModel) tree.getModel();
         ClientRegistryGlobals crg = Proxy.getClientInstance().getGlobals();

         boolean registrationDisabled;

         if (actionCmd.equals(ENABLE_ALL_REG)) {
            btnDisableReg.setText(DISABLE_ALL_REG);
            registrationDisabled = false;
            crg.clientInitiatedRegistrationsDisabled(false);

         } else {

            btnDisableReg.setText(ENABLE_ALL_REG);
            registrationDisabled = true;
            crg.clientInitiatedRegistrationsDisabled(true);
         }

         model.setSCCRegistrationDisabled(registrationDisabled);
         Proxy.getClientInstance().setGlobals(crg, Globals.getLoginPrincipal());
         PluginTreeNode node = (PluginTreeNode) tree.getLastSelectedPathComponent();

         if (null != node && (node.getKind() == 2 || node.getKind() == 5)) {
            tblProp.replaceData(node);
         } else {
            tblProp.replaceData();
         }
      } catch (Exception ex) {
         MCException.logException(ex);
         MCExceptionHandler.handleException(this, ex);
      }
   }

   /**
    * @param e
    */
   private void doDisableAllSCCSnapups(ActionEvent e) {
      try {
         String actionCmd = e.getActionCommand();
         PluginTreeModel model = (PluginTreeModel) tree.getModel();
         ClientRegistryGlobals crg = Proxy.getClientInstance().getGlobals();

         boolean snapupsDisabled;

         if (actionCmd.equals(ENABLE_ALL)) {
            btnDisableSnapups.setText(DISABLE_ALL);
            snapupsDisabled = false;
            crg.endUserSnapupAllowed(true);
         } else {

            btnDisableSnapups.setText(ENABLE_ALL);
            snapupsDisabled = true;
            crg.endUserSnapupAllowed(false);
         }

         model.setSCCBackupsDisabled(snapupsDisabled);
         Proxy.getClientInstance().setGlobals(crg, Globals.getLoginPrincipal());
         PluginTreeNode node = (PluginTreeNode) tree.getLastSelectedPathComponent();

         if (null != node && (node.getKind() == 2 || node.getKind() == 5)) {
            tblProp.replaceData(node);
         } else {
            tblProp.replaceData();
         }
      } catch (Exception ex) {
         MCExceptionHandler.handleException(this, ex);
      }
   }

   /**
    * @param e
    */
   private void doTreeValueChanged(TreeSelectionEvent e) {
      try {
         TreePath treePath = e.getNewLeadSelectionPath();
         if (null != treePath) {
            PluginTreeNode node = (PluginTreeNode) treePath.getLastPathComponent();
            if (null != node && (node.getKind() == 2 || node.getKind() == 5)) {
					btnEdit.setEnabled(true);
					PluginBuild bld = (PluginBuild) node.getDescriptor();
					if (bld.getIsObsolete() == false) {
						if (node.getKind() == 5) {
                  // Update the descriptor with a live copy
                  bld = Proxy
               				.getClientInstance().get(bld.getPIDNumber(),
                        bld.getVersion(), bld.getBuild());
                  node = new PluginTreeNode(bld);

                  if (bld.getIsUserAdded() == true) {
                  	btnDelete.setEnabled(true);
                  } else {
                  	btnDelete.setEnabled(false);
                  }
                  btnNew.setEnabled(false);
						} else {
                	btnDelete.setEnabled(false);
                	btnNew.setEnabled(true);
						}
					}else{
                	btnDelete.setEnabled(false);
                  btnEdit.setEnabled(false);
                  btnNew.setEnabled(false);   
               }             
               tblProp.replaceData(node);

               scrollProps = new MCScrollPane(tblProp);
               splitter.setRightComponent(scrollProps);

            } else {
               tblProp.replaceData();
               btnEdit.setEnabled(false);
               btnNew.setEnabled(false);
               btnDelete.setEnabled(false);
               
               if(null != node && node.getKind() == 4) {
                  // Display version panel
                  PluginVersionTable tbl = new PluginVersionTable(new PluginVersionTableModel(node));
                  scrollProps = new MCScrollPane(tbl);
                  splitter.setRightComponent(scrollProps);
               } else if(null != node && node.getKind() == 3) {
                  PluginVersionTable tbl = new PluginVersionTable(new PluginVersionTableModel(node));
                  scrollProps = new MCScrollPane(tbl);
                  splitter.setRightComponent(scrollProps);                  
               }
            }

         } else {
            btnDelete.setEnabled(false);
            btnEdit.setEnabled(false);
            btnNew.setEnabled(false);

         }
      } catch (Exception ex) {
         MCExceptionHandler.handleException(this, ex);
      }
   }

   private void doSnapupSummaryTabShown() {
      tmPlugin.refresh();
   }


   private void doAgentSummaryTabShown() {   
      tmAgent.refresh();
   }

   /**
    * Strips listeners from the five buttons and drops the tree reference before the base close;
    * every handler dereferences tree, so none may run after this.
    */
   public void close() {
      MCUtils.removeAllListeners(btnDisableSnapups);
      MCUtils.removeAllListeners(btnDisableReg);
      MCUtils.removeAllListeners(btnNew);
      MCUtils.removeAllListeners(btnEdit);
      MCUtils.removeAllListeners(btnDelete);
      tree = null;
      super.close();
   }
} // end of ManageAllPluginsDialog
