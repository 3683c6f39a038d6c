/*
 * Lists each group with its retention policy in a sortable, single-selection table and lets the
 * user open a selected group's retention settings. A RetentionSummaryTableModel sits beneath a
 * TableSorter, so view rows are converted through the sorter before the model is asked for a
 * group. Selection changes push a group or no-group state to the shared PolicyStateDelegator. A
 * double-click or doEditRetention opens either a replication group wizard or an edit dialog, and
 * both refresh the table when done. The table stays empty until refresh calls populateCells.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.PolicyStateDelegator;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.TableUtils;
import com.fendalio.mc.gui.console.replication.ReplGroupWizard;
import com.fendalio.mc.repl.ReplGroupDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class RetentionSummaryPanel extends MCTabPanel implements GroupStoreConstants {

   /**
    * Assigned inside the constructor's try block; refresh, doEditRetention, setState's listener
    * and mySetWidthOfCols all assume it is set.
    */
   public MCTable table;

   /** The parent window. */
   private JFrame parent = null;

   /** Intended to communicate state changes between actions/toolbars etc. */
   private PolicyStateDelegator actionsDelegator = PolicyStateDelegator.getInstance();

   /** Dynamic member containing the state of the table. */
   private ListSelectionModel lsm;

   /**
    * Constructor.
    * 
    * @param parent the JFrame object that launches this panel
    */

   public RetentionSummaryPanel(JFrame parent) {
      setLayout(new BorderLayout());
      this.parent = parent;

      try {
         RetentionSummaryTableModel dm = new RetentionSummaryTableModel();
         // The anonymous subclass routes the parent table's column-width hook to mySetWidthOfCols.
         table = new MCTable(dm) {
            public void doSetWidthOfCols() {
               mySetWidthOfCols();
            }
         };
         table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

         //        Sortable table
         TableSorter sorter = new TableSorter(dm);
         // The sorter wraps dm and becomes the table's model; dm keeps a back-reference so
         // getGroupDescriptorValueAt can map view rows to model rows.
         table.setModel(sorter);
         dm.setSorter(sorter);
         // Header clicks re-sort the rows through the sorter without touching dm's data order.
         sorter.addMouseListenerToHeaderInTable(table);

         table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
               // Only double clicks trigger editing; the row chosen by the first click of the pair
               // is the one edited.
               if (evt.getClickCount() == 2) {
                  doEditRetention();
               }
            }
         });

         // Kept in a field so setState can read the current selection outside of a selection
         // event.
         lsm = table.getSelectionModel();
         lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               doPolicySelected(e);
            }
         });

         MCScrollPane sp = new MCScrollPane(table);
         add(sp, BorderLayout.CENTER);

      } catch (Exception e) {
         MCExceptionHandler.handleException(this, e);
      }
      // Set after the try block, so the preferred size applies even when table setup failed.
      setPreferredSize(new Dimension(790, 480));
   }

   /**
    * Required by parent class.
    */
   public void doRefresh() {
      refresh();
   }

   /**
    * Clearing the selection first fires a selection event that sets the no-group state; the data
    * beneath the sorter is then reloaded.
    */
   public void refresh() {
      table.clearSelection();
      ((RetentionSummaryTableModel) ((TableSorter) table.getModel()).getModel()).populateCells();
   }

   /**
    * Assign button states based on selection state.
    */
   private void doPolicySelected(ListSelectionEvent e) {
      // Ignores intermediate events during a drag, so the state is set once for the final
      // selection.
      if (e.getValueIsAdjusting()) return;
      ListSelectionModel lsm = (ListSelectionModel) e.getSource();
      if (lsm.isSelectionEmpty()) actionsDelegator.setActionsState(PolicyStateDelegator.gsNoGroupState);
      else actionsDelegator.setActionsState(PolicyStateDelegator.gsGroupState);
   }

   /**
    * Opens the retention tab of the selected group for editing.
    */
   public void doEditRetention() {

      try {
         RetentionSummaryTableModel model = (RetentionSummaryTableModel) ((TableSorter) table.getModel()).getModel();

         // This is a view row; getGroupDescriptorValueAt translates it through the sorter into a
         // model row.
         int row = table.getSelectedRow();

         if (row >= 0) {
            GroupDescriptor gd = (GroupDescriptor) model.getGroupDescriptorValueAt(row);

            // Replication groups open a ReplGroupWizard, passing 3 as its second setVisible
            // argument and an action that refreshes when it finishes; other groups open
            // EditGroupDialog on tab 3.
            if (gd.isReplicationGroup()) {
               // Launch a Replication Group Wizard instead.
               AbstractAction finishedAction = new AbstractAction() {
                  public void actionPerformed(ActionEvent e) {
                     refresh();
                  }
               };

               new ReplGroupWizard(SwingUtilities.getWindowAncestor(this), (ReplGroupDescriptor) gd, false,
                                   finishedAction).setVisible(true, 3);

            } else {

               // The OK listener refreshes the table, and cleanup is called as soon as show
               // returns.
               EditGroupDialog dlg = new EditGroupDialog(parent, gd);
               dlg.setTab(3);
               dlg.addOkActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                     doRefresh();
                  }
               });
               dlg.show();
               dlg.cleanup();
            }
         }
         else {
            // Reached when nothing is selected, for example when doEditRetention is called
            // directly with no row chosen.
            MCOptionPane.showMessageDialog(parent, "No group selected for editing.", "Informational",
                                           JOptionPane.INFORMATION_MESSAGE);
         }
      } finally {
      }
   }

   /**
    * Sets the minimum widths of the columns.
    */
   private void mySetWidthOfCols() {
      TableColumnModel tcm = table.getColumnModel();
      TableSorter sorter = (TableSorter) table.getModel();
      RetentionSummaryTableModel model = (RetentionSummaryTableModel) sorter.getModel();
      // Only the group and policy-name columns get minimum widths.
      TableUtils.setMinColumnWidth(table, tcm.getColumn(model.GROUP));
      TableUtils.setMinColumnWidth(table, tcm.getColumn(model.NAME));
   }

   /**
    * Determine the table state (if any table selections exist).
    */
   public void setState() {

      // Applies the same rule as doPolicySelected but reads the stored selection model, so callers
      // can resync the action state on demand.
      if (lsm.isSelectionEmpty()) actionsDelegator.setActionsState(PolicyStateDelegator.gsNoGroupState);
      else actionsDelegator.setActionsState(PolicyStateDelegator.gsGroupState);
   }
}
