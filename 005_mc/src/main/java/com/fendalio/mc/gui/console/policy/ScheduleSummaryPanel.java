/*
 * Shows one row per group with its schedule in a sortable, single-selection table, and lets the
 * user open that group's edit dialog from it. The constructor wraps a ScheduleSummaryTableModel in
 * a TableSorter and hands the sorter back to the model, so selected view rows can be mapped to
 * model rows. Selection changes move the shared PolicyStateDelegator between its group and
 * no-group states. A double click or doEditSchedule opens either a replication wizard or an
 * EditGroupDialog. Each is given a callback that calls refresh, which clears the selection and
 * reloads the model.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MultiLineHeaderRenderer;
import com.fendalio.mc.gui.console.PolicyStateDelegator;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.replication.ReplGroupWizard;
import com.fendalio.mc.repl.ReplGroupDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/*
 * This class represents the Scheduling tab panel for the types of groups
*/

public class ScheduleSummaryPanel extends MCTabPanel implements GroupStoreConstants {

    //
    // this class represents the summary table tab
    //

    public MCTable table;
    private JFrame parent = null;
    /**
     * Shared delegator from getInstance, so state set here affects every user of that instance.
     */
    private PolicyStateDelegator actionsDelegator = PolicyStateDelegator.getInstance();
    private ListSelectionModel lsm; // for the table of group names

    public ScheduleSummaryPanel(JFrame parent) {

        setLayout(new BorderLayout());

        this.parent = parent;
        try {
            // create the table
            ScheduleSummaryTableModel dm = new ScheduleSummaryTableModel();
            // The column-width hook is overridden with an empty body, so that hook does nothing
            // for this table; widths come from setTableColWidthsForData.
            table = new MCTable(dm) {
                public void doSetWidthOfCols() {
                }
            };
            // doEditSchedule reads a single row through getSelectedRow, so only one row may be
            // selected at a time.
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            TableSorter sorter = new TableSorter(dm);
            table.setModel(sorter);

            // The model needs the sorter to turn a view row into a model row in
            // getGroupDescriptorValueAt. Without it, edits after sorting would target the wrong
            // group.
            dm.setSorter(sorter);
            // Clicking a column header sorts the view through the sorter.
            sorter.addMouseListenerToHeaderInTable(table);

            table.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    // Only a double click opens the editor; single clicks just change the
                    // selection.
                    if (evt.getClickCount() == 2) {
                        doEditSchedule();
                    }
                }
            });

            // register with the selection manager
            lsm = table.getSelectionModel();
            lsm.addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent e) {
                    //Ignore extra messages.
                    if (e.getValueIsAdjusting()) {
                        return;
                    }
                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    // Same mapping as setState: an empty selection gives the no-group state, and
                    // any selected row gives the group state.
                    if (lsm.isSelectionEmpty()) {
                        // no rows are selected
                        actionsDelegator.setActionsState(PolicyStateDelegator.gsNoGroupState);
                    } else {
                        // A single row is selected
                        int selectedRow = lsm.getMinSelectionIndex();
                        actionsDelegator.setActionsState(PolicyStateDelegator.gsGroupState);
                    }
                }
            });

            // create column renderer
            MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();

            // Every column shares one renderer instance; each header name in the model holds a
            // newline between two header lines.
            Enumeration enumeration = table.getColumnModel().getColumns();
            while (enumeration.hasMoreElements()) {
                ((TableColumn) enumeration.nextElement()).setHeaderRenderer(renderer);
            }

            // create the scroll pane
            MCScrollPane sp = new MCScrollPane(table);
            add(sp, BorderLayout.CENTER);
        } catch (Exception e) {
            // If building fails, the error is reported and the panel may have no table, but the
            // preferred size below is still set.
            MCExceptionHandler.handleException(this, e);
        }

        setPreferredSize(new Dimension(790, 480));

    }

    /////////////////////////////////////////////////////////////////////////////
    /// Method doEditSchedule
    /////////////////////////////////////////////////////////////////////////////
    public void doEditSchedule() {
        try {
            // The table's model is the TableSorter set in the constructor, and it wraps the
            // ScheduleSummaryTableModel that holds the rows.
            ScheduleSummaryTableModel model = (ScheduleSummaryTableModel) ((TableSorter) table.getModel()).getModel();
            int row = table.getSelectedRow();
            // getSelectedRow returns -1 when nothing is selected, which leads to the informational
            // message instead.
            if (row >= 0) {
                // row is a view index; the model maps it through the sorter, so after sorting,
                // view row 0 returns the group of whichever model row the sorter places first.
                GroupDescriptor gd = (GroupDescriptor) model.getGroupDescriptorValueAt(row);
                doEditGroupDialog(gd, 2);
            } else {
                MCOptionPane.showMessageDialog(parent, "No group selected for editing.", "Informational", JOptionPane.INFORMATION_MESSAGE);
            }
        } finally {
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    /// Method doEditGroupDialog
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Shows the edit dialog for the specified group on its schedule page.
     *
     * @param gd the group to edit
     * @param idxTab edit dialog tab index
     */
    private void doEditGroupDialog(GroupDescriptor gd, int idxTab) {
        // show new edit box
        if (gd.isReplicationGroup()) {
            // Passed to the wizard as its finished action, so the table reloads through refresh.
            AbstractAction finishedAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    refresh();
                }
            };
            // The wizard's owner is the window that contains this panel, not the stored parent
            // frame.
            ReplGroupWizard egDialog = new ReplGroupWizard(SwingUtilities.getWindowAncestor(this),
                    (ReplGroupDescriptor) gd,
                    false,
                    finishedAction);
            egDialog.setVisible(true, 4);
        } else {
            // Non-replication groups use the plain edit dialog, opened on tab 2; OK triggers
            // refresh.
            EditGroupDialog egDialog = new EditGroupDialog(parent, gd);
            egDialog.setTab(2);
            egDialog.addOkActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refresh();
                }
            });
            egDialog.show();
            // cleanup is called right after show returns.
            egDialog.cleanup();
        }
    }


    /**
     * Reloads the table data from the backing model.
     *
     */
    public void refresh() {
        //Unselect everything so that values alway match what is in the backing model.
        table.clearSelection();
        // Selection was cleared first, so no stale row stays selected against reloaded data.
        ScheduleSummaryTableModel model = (ScheduleSummaryTableModel) ((TableSorter) table.getModel()).getModel();
        model.populateCells();
        // Column widths are recomputed only when the inherited resizeColumns flag is set.
        if (this.resizeColumns) {
            setTableColWidthsForData();
        }
    }

    /**
     * Recomputes the action state from the current selection without waiting for a selection
     * event.
     */
    public void setState() {
        if (lsm.isSelectionEmpty()) {
            // no rows are selected
            actionsDelegator.setActionsState(PolicyStateDelegator.gsNoGroupState);
        } else {
            // A single row is selected
            actionsDelegator.setActionsState(PolicyStateDelegator.gsGroupState);
        }

    }

    /////////////////////////////////////////////////////////////////////////////
    /// Method setTableColWidthsForData
    /////////////////////////////////////////////////////////////////////////////
    public void setTableColWidthsForData() {
        // Delegates to the table, passing this panel.
        table.setTableColWidthsForData(this);
    }

}
