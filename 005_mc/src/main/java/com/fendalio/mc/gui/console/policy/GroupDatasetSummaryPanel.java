/*
 * Shows a tab with a split pane: on the left, a one-column table lists each group of the domain
 * with its dataset, and on the right, a scroll pane shows a DatasetViewPanel for the selected row.
 * Selection changes drive both the right-hand view and the shared PolicyStateDelegator's action
 * state. A double-click opens an editor for the selected group. That editor is a replication
 * wizard for ReplGroupDescriptor and an EditGroupDialog otherwise, and both call refresh when they
 * finish. refresh reloads the model and restores the selection by matching the dataset's ID.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.PolicyStateDelegator;
import com.fendalio.mc.gui.console.replication.ReplGroupWizard;
import com.fendalio.mc.repl.ReplGroupDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class GroupDatasetSummaryPanel extends MCTabPanel implements GroupStoreConstants {
    private MCSplitPane splitPane = new MCSplitPane();
    public MCTable table;
    private GroupDatasetSummaryTableModel model = null;
    private ListSelectionModel lsm;
    JScrollPane rightSP;

        /**
         * Owner for the message box and the EditGroupDialog; the wizard instead takes the window
         * ancestor of this panel.
         */
        JFrame parent = null;

    /**
     * One shared placeholder, built once with a null descriptor, shown whenever nothing is
     * selected so that clearing the selection does not build a new panel.
     */
    private static final DatasetViewPanel emptyDVP = new DatasetViewPanel(1, null);

        // Note singleton
        private PolicyStateDelegator actionsDelegator = PolicyStateDelegator.getInstance();

        public GroupDatasetSummaryPanel(JFrame parent)
        {
                setLayout(new BorderLayout());

            this.parent = parent;

                // Configure our table
        model = new GroupDatasetSummaryTableModel();

        // Cells hold multi-line HTML, so prepareRenderer sizes each row to its rendered
        // component's preferred height. The check only resets the height when it differs, since
        // setRowHeight triggers a relayout and repaint on every call.
        table = new MCTable(model)
             {
                     public void doSetWidthOfCols(){;}

                     public Component prepareRenderer(TableCellRenderer renderer, int row, int col){
                          Component comp = super.prepareRenderer(renderer, row, col);
                              if(comp != null){
                              int h = comp.getPreferredSize().height;
                              if (getRowHeight(row) != h)
                                  setRowHeight(row, h);
                              }
                     	return comp;
                     }
             };

             // A zero-size header hides the single column's title.
             table.getTableHeader().setPreferredSize(new Dimension(0,0));

            // With single selection the first click of a double-click has already selected the
            // row, so doEditDataset finds it.
            table.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent evt) {
                            if ((evt.getClickCount() == 2)){
                                doEditDataset();
                            }
                    }
            });

                MCScrollPane sp = new MCScrollPane(table);
                splitPane.setLeftComponent(sp);

                // rightSP must exist before the setDatasetLists(null) call below, which sets this
                // pane's viewport.
                rightSP = new JScrollPane();                splitPane.setRightComponent(rightSP);

                splitPane.setDividerLocation(190);

        /* empty right panel by default */
        setDatasetLists(null);

            // Add listener to see if we need to change the state of
        // the group actions.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lsm = table.getSelectionModel();
        lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events so that state and view change once per final
                // selection.
                if (e.getValueIsAdjusting()) return;

                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                if (lsm.isSelectionEmpty()){
                    // With no selection, the group actions go to their no-group state and the
                    // placeholder view is shown.
                    actionsDelegator.setActionsState(PolicyStateDelegator.gsNoGroupState);
                    setDatasetLists(null);
                }else{
                    int row = table.getSelectedRow();
                    SnapsetDescriptor sd = (SnapsetDescriptor) model.getSnapsetDecriptorValueAt(row);
                        if (null != sd && sd.readOnly) {
                        }
                        actionsDelegator.setActionsState(PolicyStateDelegator.gsGroupState);
                        setDatasetLists(sd);
                }
            }// valueChanged
        });

        add(splitPane, BorderLayout.CENTER);
        final JFrame p = parent;
        }
        
        /**
         * Edits the group of the selected row on tab index 1; with no row selected (row -1) it
         * shows an informational message instead.
         */
        public void doEditDataset() {
            int row = table.getSelectedRow();
            if (row >= 0) {
                SnapsetDescriptor sd = (SnapsetDescriptor)
                    model.getSnapsetDecriptorValueAt(row);
                GroupDescriptor gd = (GroupDescriptor)
                    model.getGroupDecriptorValueAt(row);
                doEditGroupDialog(gd, 1);
            } else {
                // Couldn't get selected item for editing
                MCOptionPane.showMessageDialog(parent,
                    "No group selected for editing.",
                    "Informational", JOptionPane.INFORMATION_MESSAGE);
            }
    }
    
        /**
         * idxTab only reaches EditGroupDialog; the wizard path ignores it.
         */
        void doEditGroupDialog(GroupDescriptor gd, int idxTab) {
                if (gd instanceof ReplGroupDescriptor) {
                    AbstractAction finishedAction = new AbstractAction() {
                         public void actionPerformed(ActionEvent e) {
                            refresh();
                         }
                    };
                    ReplGroupWizard wiz = new ReplGroupWizard(
                            SwingUtilities.getWindowAncestor(this), 
                            (ReplGroupDescriptor) gd, false, finishedAction);
                    wiz.setVisible(true);
                } else {
                    EditGroupDialog egDialog = new EditGroupDialog(parent, gd);
                    egDialog.setTab(idxTab);
                    egDialog.addOkActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            refresh();
                        }
                    });
                    egDialog.show();
                    egDialog.cleanup();
                }
    	}

    /**
     * Saves the selected dataset before populateCells replaces the rows, then finds it again by
     * ID. For example, if the dataset with ID X was at row 2 and is at row 0 after the reload, row
     * 0 is selected. If X is gone, findRow gives -1 and the fallback below selects row 0 when any
     * rows exist. Selecting a row fires the selection listener, which updates the actions and the
     * right pane again.
     */
    public void refresh() {
                SnapsetDescriptor selected = null;
                int row = table.getSelectedRow();
                if (row >= 0) {
                  selected = (SnapsetDescriptor)model.getSnapsetDecriptorValueAt(row);
                }

                ((GroupDatasetSummaryTableModel)(table.getModel())).populateCells();

                // restore selection
                if (null != selected) {
                        setDatasetLists(selected);
                } else {
                        setDatasetLists(null);
                }

                if (null != selected) {
                        row = model.findRow(selected);
                        if (row >= 0) {
                                table.setRowSelectionInterval(row, row);
                        }
                }
                // Always keep a row selected
                if(table.getSelectedRow() < 0 && table.getRowCount()>0)
                    table.getSelectionModel().addSelectionInterval(0, 0);
        }

        /**
         * Returns null when nothing is selected, because the model returns null for row -1.
         */
        public SnapsetDescriptor getSelectedValue() {
                int row = table.getSelectedRow();
                return (SnapsetDescriptor) model.getSnapsetDecriptorValueAt(row);
    }

        /**
         * Shows the given dataset in the right pane, or an empty view
         * when no dataset is given.
           * @param sd
           */

        private void setDatasetLists(SnapsetDescriptor sd) {
            // Builds a new view for each non-null dataset and reuses the shared empty one for
            // null.
            DatasetViewPanel dvp = null;

            if (null != sd) {
                    dvp = new DatasetViewPanel(1, sd);
            } else {
                    dvp = emptyDVP;
            }

            rightSP.setViewportView(dvp);
        }

        /**
         * Applies the same mapping as the selection listener, for callers that need the action
         * state re-synced without a selection change.
         */
        public void setState(){
            if (lsm.isSelectionEmpty()){
                actionsDelegator.setActionsState(PolicyStateDelegator.gsNoGroupState);
            }else{
                actionsDelegator.setActionsState(PolicyStateDelegator.gsGroupState);
            }
        }

    public void setTableColWidthsForData() {

        table.setTableColWidthsForData( this );
    }
}
