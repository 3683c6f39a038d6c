/*
 * Shows the virtual machines under a vCenter tree node in a sortable, single-selection table and
 * reports the chosen VM to listeners. For each non-root node passed to refreshRightPanel, a new
 * BrowseVmTableModel is built and wrapped in a TableSorter. It is shown in a table whose
 * selection, editing and rendering all test each row by power state, template flag and the source
 * VM's instance UUID. Selection changes are published as the "vmSelections" property, carrying the
 * result of getSelections(). setTableColWidthsForData needs a table already built by
 * refreshRightPanel.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.SortHeaderRenderer;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.vmware.BrowseVmTableModel;
import com.fendalio.mc.gui.console.vmware.VmwareEventGenerator;
import com.fendalio.mc.gui.console.vmware.VmwarePanelClientsInTable;
import com.fendalio.mc.gui.console.vmware.VmwareTreeNode;
import com.fendalio.mc.gui.console.vmware.VmwareUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

public class VmwareBrowseAllVmsPanel extends VmwarePanelClientsInTable {

    public MCSortTable virtualMachinesTable = null;
    private BrowseVmTableModel dm = null;

    // instance UUID of the original source VM
    private String instanceUuidOfSourceVm = null;

    /**
     * Each constructor clears every listener on the shared VmwareEventGenerator instance, not only
     * those tied to this panel.
     */
    public VmwareBrowseAllVmsPanel() {
        // remove all listeners added in VMPanelClientsInTable.
        VmwareEventGenerator.getInstance().removeAllListeners();
    }

    public VmwareBrowseAllVmsPanel(String vCenter) {
        super(vCenter);
        VmwareEventGenerator.getInstance().removeAllListeners();
    }

    public VmwareBrowseAllVmsPanel(String vCenter, VmwareMorDescriptor sourceDesc) {
        super(vCenter);
        VmwareEventGenerator.getInstance().removeAllListeners();
        this.sourceDesc = sourceDesc;
    }

    public void populate() throws Exception {
        // Row 0 exists only after the superclass has filled the tree, so the selection must follow
        // super.populate().
        super.populate();
        // selected initial row
        tree.setSelectionRow(0);
    }

    // show the VMs of the selected tree node in a sortable table
    @Override
    protected void refreshRightPanel(VmwareTreeNode node) {
        // A null or root node has no VMs to list, so the right panel is only emptied, and
        // virtualMachinesTable keeps whatever table it held before.
        if (null == node || node.isRoot()) {
            rightPanel.removeAll();
        } else {
            boolean bExcludeKnown = false;
            TreePath tp = tree.getSelectionPath();
            // This reads the tree's current selection, not the node argument, and needs that path
            // to be at least two levels deep; paths[1] is the node just below the root, whose
            // isEsxHost flag goes to the model.
            Object paths[] = tp.getPath();
            VmwareTreeNode vcNode = (VmwareTreeNode)paths[1];

            String vcDomain = getVcFQN();
            boolean showWarning = true;
            // The returned flag chooses which model is built below; showWarning is passed as true.
            boolean vCenterConnectionDown = VmwareUtils.warnIfvCenterConnectionsDown(this, vcDomain, showWarning);

            if (vCenterConnectionDown)
            {
                // With the connection down, the model gets the node but a null domain and false
                // for the ESX-host flag.
                dm = new BrowseVmTableModel(node, null, hostsAndClustersView, false, bExcludeKnown);
            }
            else
            {
                if (node.isDisableBrowseVm())
                {
                    // show all vms
                    dm = new BrowseVmTableModel(null, vcDomain, hostsAndClustersView, vcNode.isEsxHost(), bExcludeKnown);
                }
                else
                {
                    // browse for node's vms
                    dm = new BrowseVmTableModel(node, vcDomain, hostsAndClustersView, vcNode.isEsxHost(), bExcludeKnown);
                }
            }

            // create a local instance of the table so that we can
            // override the following methods:
            //  o changeSelection(...)      // allow panel to control selection of rows
            //  o editCellAt(...)           // allow panel to control editing of rows

            virtualMachinesTable = new MCSortTable(dm) {

                // Repainting after the default handling redraws the whole table on any model
                // change, so every row's enabled look is refreshed.
                public void tableChanged(TableModelEvent e) {
                    super.tableChanged(e);
                    repaint();
                }

                // Header clicks go to the panel's doTableSorting, which sorts through the
                // TableSorter installed below.
                public void doTableSort(int col, Integer order)
                {
                    VmwareBrowseAllVmsPanel.this.doTableSorting(col, order);
                }

                public boolean isColumnSortable(int col) {
                    return true;
                }

                // Left empty; column widths are set instead by setTableColWidthsForData at the end
                // of refreshRightPanel.
                public void doSetWidthOfCols() {
                    // do nothing
                }

                // Moves a requested selection past rows that testNotSelectableState rejects. It
                // walks down when the request is exactly one row below the current selection and
                // walks up otherwise. Example: current row 2, Down asks for row 3; row 3 is
                // powered on, row 4 is a template, row 5 is neither and not the source VM, so row
                // 5 is selected. If the walk runs off either end, the current row is reselected.
                public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
                    TableSorter sorter = (TableSorter)getModel();
                    BrowseVmTableModel model = (BrowseVmTableModel)sorter.getModel();
                    Object aObj = model.getObjectAt(rowIndex);
                    VmwareMorDescriptor n = (VmwareMorDescriptor)aObj;

                    int currentIndex = getSelectedRow();

                    // if we are moving up or down
                    boolean bForward = false;
                    // Only a step of exactly +1 counts as forward; a jump from row 2 to row 7
                    // walks backward from 7.
                    if (rowIndex == (currentIndex + 1))
                        bForward = true;

                    // After a fallback to currentIndex, n still holds the rejected row, so the
                    // equality test is what stops the loop.
                    while (testNotSelectableState(n) && rowIndex != currentIndex)
                    {
                        if (bForward)
                        {
                            if (rowIndex == (getRowCount()-1))      // at end of table row?
                                rowIndex = currentIndex;
                            else
                            {
                                rowIndex++;
                                n = (VmwareMorDescriptor)model.getObjectAt(rowIndex);
                            }
                        }
                        else  // backwards
                        {
                            if (rowIndex <= 0)
                                rowIndex = currentIndex;
                            else
                            {
                                rowIndex--;
                                n = (VmwareMorDescriptor)model.getObjectAt(rowIndex);
                            }
                        }
                    }

                    super.changeSelection(rowIndex, columnIndex, toggle, extend);
                }


                // Refuses editing of any row testSelectableState rejects; the && short-circuits,
                // so JTable is not asked about such rows.
                public boolean editCellAt(int row, int column) {
                    // valid selection solely based on if the row is in selectable state. Plus let parent
                    // class decide if the cell is editable based on table model.
                    TableSorter sorter = (TableSorter)getModel();
                    BrowseVmTableModel model = (BrowseVmTableModel)sorter.getModel();
                    Object aObj = model.getObjectAt(row);
                    VmwareMorDescriptor n = (VmwareMorDescriptor)aObj;
                    return testSelectableState(n) && super.editCellAt(row, column);
                }

                // Same gate as the two-argument overload, for edits started by an event such as a
                // mouse click or key press.
                public boolean editCellAt(int row, int column, EventObject e) {
                    // valid selection solely based on if the row is in selectable state. Plus let parent
                    // class decide if the cell is editable based on table model.
                    TableSorter sorter = (TableSorter)getModel();
                    BrowseVmTableModel model = (BrowseVmTableModel)sorter.getModel();
                    Object aObj = model.getObjectAt(row);
                    VmwareMorDescriptor n = (VmwareMorDescriptor)aObj;
                    return testSelectableState(n) && super.editCellAt(row, column, e);
                }

                // a row is not selectable if:
                // 1. powered on, template, or from same VM
                private boolean testNotSelectableState(VmwareMorDescriptor n)
                {
                    // True for a powered-on VM, a template, or a VM whose instance UUID equals the
                    // source VM's; if either UUID is null the third test is false.
                    return n.getPoweredOn() || n.isTemplate() ||
                             ((null != n.getInstanceUuid() && null != instanceUuidOfSourceVm) && n.getInstanceUuid().equals(instanceUuidOfSourceVm));
                }

                // a row is selectable if:
                // 1. powered off, or not from same VM
                // 2. and not a template
                private boolean testSelectableState(VmwareMorDescriptor n)
                {
                    // True only for a non-template that is either powered off or has a non-null
                    // UUID different from a non-null source UUID. Example: a powered-on VM passes
                    // when its UUID differs from the source's, but fails when
                    // instanceUuidOfSourceVm is null.
                    return ( !n.getPoweredOn() || ( (null != n.getInstanceUuid() && null != instanceUuidOfSourceVm)
                            && !n.getInstanceUuid().equals(instanceUuidOfSourceVm) ) ) && !n.isTemplate();
                }
            };

            // must set the table model's sorter to be our sorter, and our sorter's model to be
            // our table model
            TableSorter sorter = new TableSorter(dm);
            // The table shows the sorter, and dm.setSorter below gives the model a reference back
            // to it, so both share one TableSorter.
            virtualMachinesTable.setModel(sorter);


            virtualMachinesTable.setColumnSelectionAllowed(false);
            // With single selection, getSelections returns at most one VM from this table.
            virtualMachinesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            dm.setSorter(sorter);

            // add the disabling renderer to the columns
            TableColumnModel cm = virtualMachinesTable.getColumnModel();
            // One renderer instance serves columns 0 to 6, so the model must supply at least seven
            // columns, and each cell call must reset alignment and enabled state.
            MyDisabledTableCellRenderer disabledTableCellRenderer = new MyDisabledTableCellRenderer();
            cm.getColumn(4).setCellRenderer(disabledTableCellRenderer);
            cm.getColumn(5).setCellRenderer(disabledTableCellRenderer);
            cm.getColumn(0).setCellRenderer(disabledTableCellRenderer);
            cm.getColumn(1).setCellRenderer(disabledTableCellRenderer);
            cm.getColumn(2).setCellRenderer(disabledTableCellRenderer);
            cm.getColumn(3).setCellRenderer(disabledTableCellRenderer);


            for (int i = 0; i < virtualMachinesTable.getColumnCount(); i++)
            {
                TableColumn tc = virtualMachinesTable.getColumnModel().getColumn(i);
                // Each column gets its own SortHeaderRenderer instance.
                tc.setHeaderRenderer(new SortHeaderRenderer());
            }

            virtualMachinesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    // Events while the selection is still being adjusted are ignored; only the
                    // settled selection fires "vmSelections".
                    if (!e.getValueIsAdjusting())
                    {
                        selectionChanged();
                    }
                }
            }
            );

            // renderer for column 6
            cm.getColumn(6).setCellRenderer(disabledTableCellRenderer);

            // update UI
            rightPanel.removeAll();
            // The previous table is removed first, and validate lays out the new scroll pane in
            // the right panel.
            JPanel tmpTblPanel = new JPanel(new BorderLayout());
            tmpTblPanel.add(new MCScrollPane(virtualMachinesTable), BorderLayout.CENTER);
            rightPanel.add(tmpTblPanel);
            rightPanel.validate();

            // sort by the first column, ascending
            doTableSorting(0, MCSortTable.ORDER_ASCENDING);

            // Runs last, once the table is in the panel and sorted.
            setTableColWidthsForData();
        }
    }

    private void selectionChanged() {
        // The old value is null, so the event fires on every call even if the list equals the
        // previous one.
        firePropertyChange("vmSelections", null, getSelections());
    }


    /**
     * Any order other than MCSortTable.ORDER_ASCENDING sorts descending. A failure, including a
     * null order, is logged and not rethrown.
     */
    private void doTableSorting(int col, Integer order)
    {
        try
        {
            TableSorter sorter = (TableSorter)virtualMachinesTable.getModel();
            sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }


    /**
     * Returns a new list on each call, empty when no row is selected; each VM is read from dm at
     * the index the table reports.
     */
    public ArrayList<VmwareMorDescriptor> getSelections() {
        int[] selectedRows = virtualMachinesTable.getSelectedRows();
        ArrayList<VmwareMorDescriptor> al = new ArrayList<VmwareMorDescriptor>();
        // add the VM of every selected row to the list
        for (int i = 0; i<selectedRows.length; i++) {              
            VmwareMorDescriptor mor = (VmwareMorDescriptor)dm.getObjectAt(selectedRows[i]);
            al.add(mor);
        }
        return al;
    }


    /**
     * display disable table cells
     */
    public class MyDisabledTableCellRenderer extends DefaultTableCellRenderer {

        /**
         * Greys out rows that cannot be picked and turns columns 4, 5 and 6 into text. A cell
         * stays enabled only for a VM that is neither powered on nor a template and has a non-null
         * instance UUID different from the source VM's. Example: for a powered-off template,
         * setEnabled(!isTemplate) gives false.
         */
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int columnIndex)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, columnIndex);
            // The special columns are matched by model index, so their text follows them if the
            // user drags columns into another order.
            int column = table.convertColumnIndexToModel(columnIndex);

            TableSorter sorter = (TableSorter)table.getModel();
            BrowseVmTableModel model = (BrowseVmTableModel)sorter.getModel();
            Object aObj = model.getObjectAt(row);
            VmwareMorDescriptor n = (VmwareMorDescriptor)aObj;
            boolean b = n.getPoweredOn();
            // For a powered-on VM this gives !true, false; otherwise enabled follows !isTemplate.
            setEnabled( b == true ? !n.getPoweredOn() : !n.isTemplate());
            // These checks run after the power and template result and can only disable a cell,
            // never re-enable it.
            if (null != n.getInstanceUuid() && null != instanceUuidOfSourceVm &&
                n.getInstanceUuid().equals(instanceUuidOfSourceVm))
                setEnabled(false);
            else if (null == n.getInstanceUuid())
                setEnabled(false);

            // redo value for converted data
            if( column == 4 ) {
                b = n.getTemplate();
                value = b ? "Yes" : "No";
                setHorizontalAlignment(SwingConstants.CENTER);
            }  else if( column == 5 ) {
                b = n.getPoweredOn();
                value = b ? "Yes" : "No";
                setHorizontalAlignment(SwingConstants.CENTER);
            } else if( column == 6 ) {
                // Column 6 shows change tracking, but for templates "N/A" replaces the
                // Enabled/Disabled text.
                b = n.getChangeTrackingEnabled();
                value = b ? "Enabled" : "Disabled";
                if (n.getTemplate())
                    value = "N/A";
                setHorizontalAlignment(SwingConstants.CENTER);
            }
            else
                setHorizontalAlignment(SwingConstants.LEFT);
            // setValue replaces the text super set, so the converted string is shown; resetting
            // LEFT in the else branch matters because the shared renderer would keep CENTER from
            // an earlier cell.
            setValue(value);
            return this;
        }
    }


    /**
     * The UUID is read whenever a row is tested or painted, so a value set before populate applies
     * from the first paint; null turns off the same-VM checks.
     */
    public void setInstanceUuidOfSourceVm(String instanceUuid) {
        instanceUuidOfSourceVm = instanceUuid;
    }


    public void setTableColWidthsForData()
    {
        // Needs a table built by refreshRightPanel; until then virtualMachinesTable is null.
        virtualMachinesTable.setTableColWidthsForData(this);
    }
}
