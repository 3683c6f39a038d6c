/*
 * Shows and edits the groups a client belongs to: a domain tree on the left filters a table of the
 * client's current group memberships on the right. The constructor first fills the shared bean
 * from the client server and the branch group list, then builds the table from the bean's included
 * list and wires the buttons and listeners. Row selection in the table is copied into the model's
 * checked flags, and Remove acts on those flags. Add opens a dialog and appends the rows checked
 * there. cleanup resets the bean, detaches the selection listener and releases the tree.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.ToggleListSelectionModel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class EditGroupListPanel extends EditPolicyPanel
    implements GroupStoreConstants {

    private MCButton btnSelectAll = new MCButton("Select All");
    private MCButton btnClearAll = new MCButton("Clear All");
    private MCButton btnDeleteAll = new MCButton("Remove");
    private MCButton btnAddAll = new MCButton("Add...");

    private MCTable tblGroups;
    private ClientGroupsTableModel model;
    private MCScrollPane tblScrollGroups;
    private ClientDescriptor cd;

    /**
     * Holds the included, original and available group lists that beanInit fills and the Add and
     * Remove actions update.
     */
    public ClientGroupListBean bean = new ClientGroupListBean();

    // flag if user has made changes
    private boolean hasChanges = false;
    private AvmgrTreePanel pnlTree;

    private MCSplitPane splitPane = new MCSplitPane();

    /**
     * When checked, the domain filter also keeps groups of sub-domains of the selected tree
     * domain.
     */
    private JCheckBox cxAllDomains = null;
    /**
     * Installed as the table's selection model in _init; its selection decides which rows count as
     * checked.
     */
    private DefaultListSelectionModel lsm = new ToggleListSelectionModel();

    /**
     * Maps each snapset ID to its fully qualified name; initDatasetComboBox fills it before
     * populateCells reads it.
     */
    protected HashMap<String, String> existingDataset = new HashMap();

    /**
     * beanInit runs before _init because _init builds the table from bean.getInclList(); any
     * exception is only logged, so the panel can end up partly built.
     */
    public EditGroupListPanel(ClientDescriptor cd) {
        try {
            this.cd = cd;
            beanInit(cd);
            _init();
            // Remove stays disabled until a row is selected; the selection listener turns it on
            // and off after that.
            btnDeleteAll.setEnabled(false);
            btnAddAll.setEnabled(true);
        } catch (Exception ex) {
            MCException.logException(ex);
        }
    }

    private void _init() throws Exception {

        this.setLayout(new BorderLayout());

        splitPane.setOrientation(MCSplitPane.HORIZONTAL_SPLIT);

        // Only domains appear in the tree; machines are hidden.
        boolean bMachinesVisible = false;
        pnlTree = new AvmgrTreePanel(bMachinesVisible);
        pnlTree.setTreeRootVisible(true);
        pnlTree.setRetiredRootVisible(false);
        pnlTree.setReplicateRootVisible(false);
        pnlTree.setDeletedRootVisible(false);
        pnlTree.setViewsRootVisible(false);

        TreeSelectionModel tsm = pnlTree.tree.getSelectionModel();
        // Listen for when the selection changes.
        tsm.addTreeSelectionListener(new ClientTreeSelectionListener());

        //
        // table of the groups the client belongs to
        //

        Vector<GroupDescriptor> gds = new Vector<GroupDescriptor>();

        // Only groups the client already belongs to become table rows; the available list is not
        // shown here.
        gds.addAll(bean.getInclList().values());

        model = new ClientGroupsTableModel(cd, gds);
        tblGroups = new GroupListTable(model);

        // add sorting support
        tblGroups.setAutoCreateRowSorter(true);

        tblScrollGroups = new MCScrollPane(tblGroups);
        tblGroups.setColumnSelectionAllowed(false);

        // Must follow the table's creation because it sets up column 2, and must precede
        // populateCells because it fills existingDataset.
        initDatasetComboBox();

        model.populateCells(cd, gds, existingDataset);

        // The selection model is replaced after the table exists, so the listener added next is on
        // the model the table really uses.
        tblGroups.setSelectionModel(lsm);

        lsm.addListSelectionListener(lstListener);

        btnDeleteAll.setToolTipText("Remove client from checked groups");
        btnAddAll.setToolTipText("Add client to checked groups");

        JPanel pnlFunctions1 = new JPanel(new BorderLayout());

        //add a JLabel on the left corner under Override Dataset column
        JLabel dsLabel = new JLabel(
        "<html><font size=-2>Click \"Override Dataset\" to select a dataset to override the group dataset. (Optional)</font></html>"
        );

        JPanel pnlFunctions = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        pnlFunctions.add(btnSelectAll);
        pnlFunctions.add(btnClearAll);
        pnlFunctions.add(btnDeleteAll);
        pnlFunctions.add(btnAddAll);

        pnlFunctions1.add(pnlFunctions, BorderLayout.EAST);
        pnlFunctions1.add(dsLabel, BorderLayout.WEST);

        JPanel pnlTmp = new JPanel(new BorderLayout());

        JPanel pnlDescription = new JPanel(new FlowLayout(FlowLayout.LEFT));

        pnlDescription.add(new JLabel("<html><font size=-2>Current group membership</font></html>"));

        cxAllDomains = new JCheckBox("<html><font size=-2>Show sub-domain groups</font></html>");
        cxAllDomains.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleAllDomainCheck();
            }
        });

        pnlDescription.add(cxAllDomains);

        pnlTmp.add(pnlFunctions1, BorderLayout.NORTH);
        pnlTmp.add(tblScrollGroups, BorderLayout.CENTER);
        pnlTmp.setBorder(MCResource.getPanelBorder());

        this.add(pnlDescription, BorderLayout.NORTH);

        // split for tree

        splitPane.setLeftComponent(pnlTree);

        splitPane.setRightComponent(pnlTmp);

        this.add(splitPane, BorderLayout.CENTER);

        //
        // implement actions
        //

        btnDeleteAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doDeleteGroups();
            }
        });

        btnAddAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doAddGroups();
            }
        });

        btnSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSelectAllGroups();
            }
        });

        btnClearAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doClearAllGroups();
            }
        });

        // Done last, so that the tree listener and the model it filters both exist when the root
        // gets selected.
        pnlTree.setRootSelected();

    }

    //
    // init the groups available from client server
    // and elsewhere avmgr persistent server
    //
    public void beanInit(ClientDescriptor cd) {

        try {
            if (null != cd){
                // Membership is read only when a client descriptor is given.
                Vector v = Proxy.getClientInstance().getGroupList(cd);
                for (Iterator it = v.iterator(); it.hasNext();) {
                    GroupDescriptor gd = (GroupDescriptor) it.next();
                    // The included list gets a new descriptor with the same ID, while the server's
                    // gd goes to the original list, so the two lists hold distinct objects.
                    GroupDescriptor tmpGd = new GroupDescriptor(gd.getID());
                    tmpGd.populatePropertyFields(gd, tmpGd);
                    // gd is recorded as original only when addToInclList returns true, so a group
                    // the server lists twice is kept once in each list.
                    if (bean.addToInclList(tmpGd)) // at init time avoid adding dups to list
                        bean.addToOrigList(gd);
                }
            }

            // Groups offered for adding are the branch groups of the client's domain.
            Vector v = Proxy.getBackupRestoreManagerInstance().getBranchGroupList(cd.getDomain());
            for (Iterator it = v.iterator(); it.hasNext();) {
                GroupDescriptor gd = (GroupDescriptor) it.next();
                bean.addToAvailList(gd);
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }


    private void initDatasetComboBox() {
        JComboBox dsCombox = new JComboBox();
        // The empty first entry lets a row have no dataset override.
        dsCombox.addItem("");
        // Choices are copied from EditDatasetPanel's shared combo box, whose elements are cast to
        // SnapsetDescriptor.
        ComboBoxModel cboxModel = EditDatasetPanel.cmbExistingDataset.getModel();
        for (int i=0; i < cboxModel.getSize(); i++) {
            SnapsetDescriptor ssd = (SnapsetDescriptor)cboxModel.getElementAt(i);
            dsCombox.addItem(ssd.getFqName());
            existingDataset.put(ssd.getId(), ssd.getFqName());
        }
        dsCombox.setBorder(MCResource.getComboBoxBorder());
        // Column 2 of the column model is the Override Dataset column, matching the tooltip check
        // in GroupListTable.
        TableColumn col = tblGroups.getColumnModel().getColumn(2);
        col.setCellEditor(new DefaultCellEditor(dsCombox));
        DefaultTableCellRenderer renderer =
                new DefaultTableCellRenderer();
        col.setCellRenderer(renderer);
    }

    //
    // invoked by the btnAddAll button
    //
    private void doAddGroups() {
        // The dialog gets the current included list; its results are read right after setVisible
        // returns.
        AddGroupToClientDialog dlg = new AddGroupToClientDialog((JDialog) getTopLevelAncestor(), cd, bean.getInclList());
        dlg.setVisible(true);

        hasChanges = dlg.hasChanges();
        if (dlg.hasChanges()) {
            // get the checked rows
            Vector<MembershipRow> v = dlg.getCheckedGroups();

            for (MembershipRow r : v) {
                // Newly added rows show "Pending" for the override schedule and time.
                r.clientOverrideSched = "Pending";
                r.overrideTime = "Pending";
                bean.addToInclList(r.gd);

                model.add(r);
            }
        }

        // Runs whether or not the dialog reported changes.
        dlg.cleanup();
    }

    //
    // invoked by the btnDeleteAll button
    //
    private void doDeleteGroups() {

        // Checked groups are the rows whose flags doRowSelected copied from the table selection.
        Vector<MembershipRow> v = model.getCheckedGroups();
        if (v.size() == 0) {
            MCOptionPane.showMessageDialog(getParent(), "No group checked for operation.", MCGlobals.TITLE,
                    MCOptionPane.INFORMATION_MESSAGE);
            return;
        } else if (v.size() == model.getRowCount() + (model.getHiddenData() == null ? 0 : model.getHiddenData().size())) {
            String msg = "The client must remain in at least one group.";
            MCOptionPane.showMessageDialog(getTopLevelAncestor(), msg, "Informational",
                    MCOptionPane.INFORMATION_MESSAGE);
            return;
        }

        for (MembershipRow r : v) {
            hasChanges = true;
            bean.removeFromInclList(r.gd);
            // Ends any open dataset edit before its row is removed from the model.
            TableColumn col = tblGroups.getColumnModel().getColumn(2);
            col.getCellEditor().stopCellEditing();
            model.remove(r);
        }

        tblGroups.repaint();
    }



    public void cleanup()
    {
        bean.reset();
        lsm.removeListSelectionListener(lstListener);
        pnlTree.cleanup();
        cd = null;
    }

    public void apply() {
    }
    
    /**
     * Sets every model flag, then selects every row in the view; the selection listener then
     * copies the selection back into the flags.
     */
    private void doSelectAllGroups() {
        model.selectAll();
        int cnt = tblGroups.getRowCount();
        if (cnt > 0)
            tblGroups.setRowSelectionInterval(0, cnt-1);
    }
    
    private void doClearAllGroups() {
        model.clearAll();
        tblGroups.clearSelection();
    }

    //
    // support for avmgr tree
    //
    private class ClientTreeSelectionListener implements
    TreeSelectionListener {
        
        /**
         * A null lead path means the selection was cleared, and the current filter is then kept.
         */
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null) {
                model.setDomainFilter(pnlTree.getSelectedNode().getDomain());
                model.filter();
            }
        }
    }

    /**
     * Reads the domain from the tree again, so toggling the checkbox keeps the domain currently
     * selected there.
     */
    private void handleAllDomainCheck(){
        String domain = pnlTree.getSelectedNode().getDomain();
        model.setDomainFilter(domain);
        model.setInclusive(cxAllDomains.isSelected());
        model.filter();
    }
    
    
    private ListSelectionListener lstListener = new ListSelectionListener() {
        
        public void valueChanged(ListSelectionEvent e) {
            // Events fired while a selection is still changing, such as during a drag, are skipped
            // and only the final selection is handled.
            if (!e.getValueIsAdjusting()) {
                doSetActionsEnabledOnRowSelected(e);
                doRowSelected();
            }
        }
    };
    
    /**
     * Remove is enabled exactly when at least one row is selected, and Add is always enabled; the
     * single-row and multi-row branches set the same states.
     */
    private void doSetActionsEnabledOnRowSelected(ListSelectionEvent e) {
        ToggleListSelectionModel lsm =
            (ToggleListSelectionModel) e.getSource();
         if (lsm.isSelectionEmpty()) {
             btnDeleteAll.setEnabled(false);
             btnAddAll.setEnabled(true);
         } else {
                int[] iArray = tblGroups.getSelectedRows();
                if(iArray.length > 1) {
                    btnDeleteAll.setEnabled(true);        
                    btnAddAll.setEnabled(true);
                }
                else {
                    btnDeleteAll.setEnabled(true);        
                    btnAddAll.setEnabled(true);
                }
            }
    
    }
    
    private void doRowSelected() {
        // View row indexes are mapped to model indexes because sorting reorders rows. For example,
        // if view row 0 shows model row 3, then setChecked(3, isRowSelected(0)) is called.
        for (int i=0; i<model.getRowCount(); i++) {                 
            int modelRow = tblGroups.convertRowIndexToModel(i);
            model.setChecked(modelRow,tblGroups.isRowSelected(i));
        }
    }

    class GroupListTable extends MCTable {
        
        public GroupListTable(ClientGroupsTableModel model){
            super(model);        
        }
        public void doSetWidthOfCols() {
        }
        
        /**
         * Only cells in the Override Dataset column get a tooltip.
         */
        public String getToolTipText(MouseEvent e) {
            String tip = null;
            java.awt.Point p = e.getPoint();
            // rowAtPoint returns -1 below the last row, so the tip is not shown there.
            int rowIndex = rowAtPoint(p);
            int colIndex = columnAtPoint(p);
            // The view column is mapped to the model column so the check still matches if the user
            // moves columns.
            int realColumnIndex = convertColumnIndexToModel(colIndex);

            if (realColumnIndex == 2) { //Override Dataset Column
                if (rowIndex >= 0)
                    tip = "Click to select a dataset to override the group dataset (Optional)";
            }

            return tip;
        }
    }
}
