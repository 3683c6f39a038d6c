/*
 * A Swing panel for choosing VMware entities to protect: a control area above a tree table of
 * entities. The constructor stores the domain and flags, clears the shared event generator's
 * listeners, wires the bulk buttons and the sub-entity checkbox in init(), then builds the layout
 * in initTreeTable(). refreshPanelView() and handleAllDomainCheck() reload the table model, the
 * latter for the node given to setSelectedNode(). A selection listener keeps the
 * changed-block-tracking checkbox in step with the selected rows and drops proxy or
 * render-disabled rows from the selection. getSelections() reduces the selected rows to a list of
 * entities with no overlap between them.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.BooleanTableCellRenderer;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class BrowseAllVmPanel extends JPanel {

    /** debug flag **/
    private  static boolean bDebug = false;

    // defines whether this is an bulk or single vm entity add
    private boolean bulkClientAdd;

    /**
     * Created only in bulk mode, so both buttons stay null otherwise; initTreeTable adds them to
     * the layout under the same isBulkAdd() check.
     */
    private MCButton         selectAllButton;
    private MCButton         clearAllButton;

    private BooleanTableCellRenderer convertCheckRenderer = new BooleanTableCellRenderer();

    /**
     * Static, so the product name is read once when the class loads; initTreeTable picks the
     * multiple or single text from the bulk flag.
     */
    private static String UNPROTECTED_VM_STR_MULTIPLE = "Select one or more entities in the table that will be protected by " + MCResource.getProductName() + ":";
    private static String UNPROTECTED_VM_STR_SINGLE = "Select one entity in the table that will be protected by " + MCResource.getProductName() + ":";

    private static String CHANGE_BLOCK_STRING = "Virtual Machine Properties";

    // contains the radio-buttons
    private JPanel viewButtonsPanel = null;

    /**
     * Its state is passed to updateModel as the flag for browsing into sub-entities.
     */
    private JCheckBox allDomainsCheckBox          = new JCheckBox("Show sub-entities");
    private JPanel changeBlockPanel = null;
    /**
     * Created lazily by getChangeBlockTrackingCheckBox; the selection listener calls setSelected
     * on this field directly, so it relies on initTreeTable having built the change block panel
     * first.
     */
    private JCheckBox changeBlockTrackCheckBox = null;

    /**
     * Mirrors the dynamic radio button; initTreeTable sets it to true, and
     * doAddContainerModeAction updates it on each radio click.
     */
    private boolean dynamicFlag = false;

    /**
     * The node the table was last built for; handleAllDomainCheck rebuilds the model from it.
     */
    private VmwareTreeNode selectedNode;

    // vc hostname
    protected String vcDomain;

    // n-tier protection enabled
    protected boolean recursiveProtectionEnabled;

    // defines whether this a hosts and clusters view entity
    private boolean hostsAndClustersView = false;

    /**
     * Kept as a field because refreshPanelView calls removeAll and must re-add this same control
     * panel.
     */
    private JPanel tmpPanel;

    // treetable ui componenent
    protected VmwareEntityTreeTablePane myTTPane;

    private static String VC_VIEWS_STRING ="Virtual Machine Container Inclusion";

    private String HLE_STATIC_LABEL = "Static";
    private String HLE_DYNAMIC_LABEL = "Dynamic";

    private JCheckBox recursiveProtectionCheckBox;

    /**
     * Both radios join one ButtonGroup in initTreeTable, so selecting one clears the other.
     */
    private JRadioButton rdoAddStaticContainer = new JRadioButton(HLE_STATIC_LABEL);
    private JRadioButton rdoAddDynamicContainer = new JRadioButton(HLE_DYNAMIC_LABEL);

    /**
     * Constructor
     *
     * @param aVcDomain        vc host
     * @param aBulkAdd         client vm-bulk-add flag
     * @param nTierEnabled     vcenter n-tier protection flag
     */
    public BrowseAllVmPanel(String aVcDomain, boolean aBulkAdd, boolean nTierEnabled) {

        // These fields are set before init and initTreeTable because both read the bulk and
        // recursive-protection flags while building components.
        vcDomain = aVcDomain;
        recursiveProtectionEnabled = nTierEnabled;
        setBulkAdd(aBulkAdd);

        // Removes every listener from the shared singleton generator, which affects any other
        // component registered with it.
        VmwareEventGenerator.getInstance().removeAllListeners();

        init();
        initTreeTable();
    }

    /**
     * init this object
     */
    private void init() {

        try {

            // Select All and Clear All exist only for bulk add; single add uses SINGLE_SELECTION,
            // where selecting every row would not apply.
            if (isBulkAdd()) {

                // buttons for bulk add

                selectAllButton = new MCButton("Select All");
                selectAllButton.setMinimumSize(MCResource.getButtonSize());
                selectAllButton.setMaximumSize(MCResource.getButtonSize());
                selectAllButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        doSelectAllVirtualMachines();
                    }
                });

                clearAllButton = new MCButton("Clear All");
                clearAllButton.setMinimumSize(MCResource.getButtonSize());
                clearAllButton.setMaximumSize(MCResource.getButtonSize());
                clearAllButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        doClearAllVirtualMachines();
                    }
                });

            }

            // Toggling the checkbox reloads the table for the current node, with or without
            // sub-entities.
            allDomainsCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleAllDomainCheck();
                }
            });

        }
        catch (Exception e) {
            // Exceptions are logged and construction continues, so the bulk buttons may be missing
            // if creating them failed.
            MCException.logException(e);
        }
    }

    /**
     * initialize, layout and configure the TreeTable ui componenent
     */
    private void initTreeTable() {

        // create the treetable
        myTTPane = new VmwareEntityTreeTablePane(vcDomain);

        // add the table selection listener - updates the change block tracking checkbox and drops disabled rows
        myTTPane.getSelectionModel().addListSelectionListener(new DisabledRowsListSelectionListener());

        // Bulk mode allows any set of rows; single mode allows one row, which getSelections then
        // returns as at most one entity.
        if (isBulkAdd())
            myTTPane.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        else
            myTTPane.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        tmpPanel = new JPanel(new GridBagLayout());

        GridBagConstraints row0 = new GridBagConstraints();

        row0.gridx = 1;
        row0.gridy = 1;
        row0.weightx = 1;
        row0.gridwidth = 3;
        row0.anchor = GridBagConstraints.NORTHWEST;
        row0.fill = GridBagConstraints.LINE_END;
        row0.insets = new Insets(14, 10, 6, 20);

        if (isBulkAdd())
            tmpPanel.add(new JLabel(UNPROTECTED_VM_STR_MULTIPLE), row0);
        else
            tmpPanel.add(new JLabel(UNPROTECTED_VM_STR_SINGLE), row0);

        // create a button group
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(rdoAddDynamicContainer);
        btnGroup.add(rdoAddStaticContainer);

        // row 1 with view buttons
        viewButtonsPanel = new JPanel(new GridBagLayout());

        // Set the layout border
        viewButtonsPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), VC_VIEWS_STRING,
                TitledBorder.LEFT, TitledBorder.CENTER));

        viewButtonsPanel.setMinimumSize(new Dimension(270, 82));
        viewButtonsPanel.setPreferredSize(new Dimension(270, 82));
        viewButtonsPanel.setMaximumSize(new Dimension(270, 82));

        GridBagConstraints row1 = new GridBagConstraints();
        row1.gridx = 1;
        row1.gridy = 2;
        row1.weightx = 1;
        row1.anchor = GridBagConstraints.NORTHWEST;

        // With recursive protection, Dynamic and Static share grid row 2 (Static anchored to the
        // east) and the Recursive Protection checkbox takes row 3; without it, Static drops to row
        // 3 under Dynamic.
        if (recursiveProtectionEnabled) {
            row1.fill = GridBagConstraints.LINE_START;
        }
        else {
            row1.fill = GridBagConstraints.LINE_END;
        }
        row1.insets = new Insets(0, 15, 2, 5);

        viewButtonsPanel.add(rdoAddDynamicContainer, row1);

        GridBagConstraints row2 = new GridBagConstraints();

        if (recursiveProtectionEnabled) {
            row2.gridx = 1;
            row2.gridy = 2;
            row2.weightx = 1;
            row2.weighty = 1;
            row2.anchor = GridBagConstraints.NORTHEAST;
            row2.fill = GridBagConstraints.LINE_END;
            row2.insets = new Insets(0, 5, 2, 5);

        }
        else {
            row2.gridx = 1;
            row2.gridy = 3;
            row2.weightx = 1;
            row2.weighty = 1;
            row2.anchor = GridBagConstraints.NORTHWEST;
            row2.fill = GridBagConstraints.NONE;
            row2.insets = new Insets(0, 15, 10, 5);
        }
        viewButtonsPanel.add(rdoAddStaticContainer, row2);

        if (recursiveProtectionEnabled) {

            GridBagConstraints row3 = new GridBagConstraints();
            row3.gridx = 1;
            row3.gridy = 3;
            row3.weightx = 1;
            row3.weighty = 1;
            row3.anchor = GridBagConstraints.NORTHWEST;
            row3.fill = GridBagConstraints.NONE;
            row3.insets = new Insets(0, 15, 10, 5);

            viewButtonsPanel.add(getRecursiveProtectionCheckBox(), row3);

        }

        // Dynamic is the default, and dynamicFlag is synced here so isDynamic() is correct before
        // the user clicks either radio.
        rdoAddDynamicContainer.setSelected(true);
        dynamicFlag = rdoAddDynamicContainer.isSelected();

        // Both radios call the same handler, which reads only the dynamic radio; with two buttons
        // in a group, that state is enough.
        rdoAddDynamicContainer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doAddContainerModeAction();
            }
        });

        rdoAddStaticContainer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doAddContainerModeAction();
            }
        });

        // GridBagLayout keeps its own copy of the constraints when a component is added, so row1
        // can be changed and reused below without moving viewButtonsPanel.
        tmpPanel.add(viewButtonsPanel, row1);

        row1.gridx = 2;
        row1.gridy = 2;
        row1.weightx = 1;
        row1.weighty = 1;
        row1.gridwidth = 2;
        row1.anchor = GridBagConstraints.NORTHWEST;
        row1.fill = GridBagConstraints.LINE_END;
        row1.insets = new Insets(0, 4, 0, 20);

        // The change block panel sits in column 2, spanning two columns, beside the container
        // inclusion panel.
        tmpPanel.add(getChangeBlockPanel(), row1);

        // row 3 with all domain check box

        row2.gridx = 1;
        row2.gridy = 3;
        row2.weightx = 1.0;

        row2.anchor = GridBagConstraints.NORTHWEST;
        row2.fill = GridBagConstraints.LINE_END;
        row2.insets = new Insets(4, 15, 8, 10);

        // row2 keeps fields from its earlier use, such as weighty 1, and only the fields set here
        // are changed.
        tmpPanel.add(allDomainsCheckBox, row2);

        // The buttons fill columns 2 and 3 of the checkbox row; Clear All has weightx 0, so extra
        // width goes to the other cells.
        if(isBulkAdd()) {

            row2.gridx = 2;
            row2.gridy = 3;
            row2.weightx = 1.0;

            row2.anchor = GridBagConstraints.NORTHEAST;
            row2.fill = GridBagConstraints.LINE_START;
            row2.insets = new Insets(2, 0, 10, 8);

            tmpPanel.add(selectAllButton, row2);

            row2.gridx = 3;
            row2.gridy = 3;
            row2.weightx = 0.0;

            row2.anchor = GridBagConstraints.NORTHEAST;
            row2.fill = GridBagConstraints.LINE_START;
            row2.insets = new Insets(2, 0, 10, 12);

            tmpPanel.add(clearAllButton, row2);

        }

        // Controls sit at the top and the scrollable tree table fills the rest; refreshPanelView
        // rebuilds this same arrangement.
        setLayout(new BorderLayout());
        add(tmpPanel, BorderLayout.NORTH);

        MCScrollPane sp = new MCScrollPane(myTTPane);
        add(sp, BorderLayout.CENTER);

        this.setMinimumSize(new Dimension(500, 500));

    }

    /**
     * no-op here; subclasses may override to re-populate the vm table
     *
     * @throws Exception for any data related errors
     */
    public void populate() throws Exception {}

    /**
     * Null or root nodes leave the panel as it is. Otherwise the panel is cleared, the view flag
     * is pushed to both models before updateModel so the model is built for the right view, and
     * the controls plus a new scroll pane are added back.
     */
    protected void refreshPanelView(VmwareTreeNode node) {

        if (null != node &&
                !node.isRoot()) {

            this.removeAll();

            myTTPane.getTreeTableModel().setHostsAndClustersView(hostsAndClustersView);
            myTTPane.getRowModel().setHostsAndClustersView(hostsAndClustersView);

            myTTPane.updateModel(node, vcDomain, allDomainsCheckBox.isSelected(), recursiveProtectionEnabled);

            add(tmpPanel, BorderLayout.NORTH);

            MCScrollPane sp = new MCScrollPane(myTTPane);
            add(sp, BorderLayout.CENTER);

            this.setMinimumSize(new Dimension(500, 500));

        }
    }
    
    
    /**
     * Returns plain VMs first, then the selected containers (HLEs). Any VM or vApp covered by a
     * selected parent is dropped, so the same VM is not listed twice.
     */
    public ArrayList<VmwareTreeNode> getSelections(){
        int[] selectedRows = myTTPane.getSelectedRows();
        ArrayList<VmwareTreeNode> al = new ArrayList<VmwareTreeNode>();
        
        // Split the selection into plain vms and hles (vApps are also tracked separately)
        HashMap<String, VmwareTreeNode> vApps = new HashMap<String, VmwareTreeNode>();
        HashMap<String, VmwareTreeNode> hles = new HashMap<String, VmwareTreeNode>();
        for (int i = 0; i < selectedRows.length; i++) {
            // View rows are converted to model indexes because sorting can change the row order
            // shown on screen.
            VmwareTreeNode node = (VmwareTreeNode)
            myTTPane.getModel().getValueAt(myTTPane.convertRowIndexToModel(selectedRows[i]),0);
            // HLEs are keyed by their ref, so the same ref selected twice yields one entry; vApps
            // are also kept in a second map for the pruning pass below.
            if(node.getMor().isHLE()){
                hles.put(node.getMor().getRef(), node);
                if(node.getMor().getType().equals("VirtualApp")){
                    vApps.put(node.getMor().getRef(), node);
                }
                continue;
            }
            al.add(node);
        }
        
        // Delete vms that are in hles, or
        //  vms whose pool, host or folder is selected as hle
        Iterator<VmwareTreeNode> realVms = al.iterator();
        while(realVms.hasNext()){
            VmwareTreeNode node = realVms.next();
            VmwareMorDescriptor vmd = node.getMor();
            // Only the direct parent, resource pool and parent folder refs are checked. For
            // example, VM A in pool P with both selected: P's ref is in hles, so A is removed and
            // only P is returned.
            if(hles.containsKey(vmd.getParent()) 
                    || hles.containsKey(vmd.getResourcePool())
                    || hles.containsKey(vmd.getParentFolder())){ 
                realVms.remove();
            }
        }
        // Remove vAapps that are within hosts, clusters, folders, etc,
        //  that are selected
        for (VmwareTreeNode vapp : vApps.values()){
            // A vApp whose parent or parent folder is also selected is removed from hles. The
            // vApps map is not changed, so iterating over it here is allowed.
            if(hles.containsKey(vapp.getMor().getParent()) 
               || hles.containsKey(vapp.getMor().getParentFolder())){
                hles.remove(vapp.getMor().getRef());
            }
        }
        // HLEs follow the VMs in HashMap order, which is not the order they were selected in.
        al.addAll(hles.values());
        
        return al;
    }

    /**
     * set bulk client add flag
     *
     * @param aBulkAdd bulk-add flag
     */
    protected void setBulkAdd(boolean aBulkAdd) {
        bulkClientAdd = aBulkAdd;
    }

    /**
     * returns bulk-add flag
     *
     * @return bulk-add flag
     */
    protected boolean isBulkAdd() {
        return bulkClientAdd;
    }

    /** handles clicking 'Show Sub Entities' checkbox */
    private void handleAllDomainCheck() {

        try {

            // The finally block restores the cursor even if updateModel throws, but the column
            // widths are then not recomputed.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Both branches end up passing the checkbox's current state, true in the first and
            // false in the second.
            if (null != allDomainsCheckBox &&
                    allDomainsCheckBox.isSelected()) {

                myTTPane.updateModel(selectedNode, vcDomain, allDomainsCheckBox.isSelected(), recursiveProtectionEnabled);

            }
            else {

                myTTPane.updateModel(selectedNode, vcDomain, false, recursiveProtectionEnabled);

            }

        }
        finally {

            setCursor(Cursor.getDefaultCursor());

        }

        setTableColWidthsForData();

    }

    /**
     *  handles clicking 'Select All' button for bulk add operation
     *
     */
    protected void doSelectAllVirtualMachines() {

        // An empty table is skipped, because setRowSelectionInterval(0, -1) has no valid range.
        // The selection listener then drops proxy and disabled rows from the full selection.
        int count = myTTPane.getRowCount();

        if (count > 0) {
            myTTPane.setRowSelectionInterval(0, count - 1);
        }
    }

    /** handles clicking 'Clear All' button for bulk add operation */
    protected void doClearAllVirtualMachines() {
        myTTPane.clearSelection();
    }

    /** refreshes the treetable when in bulk-add mode */
    public void refresh() {

        // In single-add mode refresh does nothing.
        if (isBulkAdd())
            handleAllDomainCheck();
    }

    /**
     * Built once and cached; the first call also creates the changed block tracking checkbox that
     * the selection listener needs.
     */
    protected JPanel getChangeBlockPanel() {

        if (changeBlockPanel == null) {

            changeBlockPanel = new JPanel(new GridBagLayout());

            // Set the layout border
            changeBlockPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), CHANGE_BLOCK_STRING, TitledBorder.LEFT, TitledBorder.CENTER));

            changeBlockPanel.setMinimumSize(new Dimension(270, 58));
            changeBlockPanel.setPreferredSize(new Dimension(270, 58));
            changeBlockPanel.setMaximumSize(new Dimension(270, 58));

            GridBagConstraints row1col1 = new GridBagConstraints();
            row1col1.gridx = 1;
            row1col1.gridy = 1;
            row1col1.weightx = 1;
            row1col1.weighty = 1;
            row1col1.anchor = GridBagConstraints.NORTHWEST;
            row1col1.fill = GridBagConstraints.LINE_END;
            row1col1.insets = new Insets(0 ,12, 6, 5);

            changeBlockPanel.add(getChangeBlockTrackingCheckBox(), row1col1);
        }

        return changeBlockPanel;
    }

    /**
     * Lazily created and initially unchecked; the owning panel reads its state when the entities
     * are added.
     */
    public JCheckBox getChangeBlockTrackingCheckBox() {

        if (changeBlockTrackCheckBox == null) {

            changeBlockTrackCheckBox = new JCheckBox("Enable changed block tracking");
            changeBlockTrackCheckBox.setSelected(false);
        }

        return changeBlockTrackCheckBox;

    }

    /**
     * Created on first use, either by initTreeTable when recursive protection is on or by an
     * outside caller, and unchecked at first.
     */
    public JCheckBox getRecursiveProtectionCheckBox() {

        if (recursiveProtectionCheckBox == null) {

            recursiveProtectionCheckBox = new JCheckBox("Recursive Protection");
            recursiveProtectionCheckBox.setSelected(false);

        }

        return recursiveProtectionCheckBox;
    }

    public JCheckBox getAllDomainsCheckBox() {
        return allDomainsCheckBox;
    }

    public class DisabledRowsListSelectionListener implements ListSelectionListener {

        /**
         * Runs once the selection settles, updates the tracking checkbox, then removes rows that
         * may not be selected.
         */
        public void valueChanged(ListSelectionEvent e) {

            boolean changeBlockTracking = false;

            // Intermediate events, for example during a mouse drag, are ignored so the work runs
            // once per final selection.
            if (e.getValueIsAdjusting()) return;

            // This cast assumes the tree table's selection model is a DefaultListSelectionModel.
            DefaultListSelectionModel vmListSelectionModel = (DefaultListSelectionModel) e.getSource();

            if (!vmListSelectionModel.isSelectionEmpty()) {

                int[] selectedRows = myTTPane.getSelectedRows();

                // One row: the checkbox shows that entity's change tracking state, or false for a
                // template or a missing descriptor. Several rows: it is checked.
                if (selectedRows.length == 1) {

                    // Rows are read through the pane with view indexes, the same indexes
                    // getSelectedRows returned.
                    VmwareTreeNode vtn = (VmwareTreeNode)myTTPane.getValueAt(selectedRows[0], 0);
                    VmwareMorDescriptor vmMorDescriptor = vtn.getMor();

                    if (vmMorDescriptor != null && !vmMorDescriptor.getTemplate())
                        changeBlockTracking = vmMorDescriptor.getChangeTrackingEnabled();

                    changeBlockTrackCheckBox.setSelected(changeBlockTracking);

                }
                else {

                    changeBlockTrackCheckBox.setSelected(selectedRows.length > 0);

                }

                // Each removal changes the selection and fires this listener again. For example,
                // with rows 0 to 2 selected and row 1 a proxy, the nested call sees two rows and
                // the checkbox stays checked. The local array is a snapshot, so the loop still
                // finishes.
                for (int i = 0; i < selectedRows.length; i++) {

                    VmwareTreeNode vtn = (VmwareTreeNode)myTTPane.getValueAt(selectedRows[i], 0);
                    VmwareMorDescriptor vmMorDescriptor = vtn.getMor();

                    if (vmMorDescriptor.getIsProxy() || vmMorDescriptor.getRenderDisabled())
                        myTTPane.removeRowSelectionInterval(selectedRows[i], selectedRows[i]);

                }

            }
            else {

                // An empty selection always leaves changed block tracking unchecked.
                changeBlockTrackCheckBox.setSelected(false);

            }

        }
    }

    // set the table column widths based on the sized of the data
    public void setTableColWidthsForData() {

        // The pane receives this panel and sizes its columns to the loaded data;
        // handleAllDomainCheck calls this after each reload.
        myTTPane.setTableColWidthsForData(this);
    }

    /**
     * Must be set before handleAllDomainCheck or refresh so the reload targets the intended node.
     */
    protected void setSelectedNode(VmwareTreeNode selectedNode) {

        this.selectedNode = selectedNode;

    }

    /**
     * Read only when refreshPanelView next rebuilds the models.
     */
    protected void setHostAndClusterView(boolean viewFlag) {
        hostsAndClustersView = viewFlag;
    }

    /**
     * The two radios form a group, so the dynamic radio's state alone decides between dynamic and
     * static inclusion.
     */
    private void doAddContainerModeAction(){
        dynamicFlag = rdoAddDynamicContainer.isSelected();

    }

    /**
     * True when the Dynamic container radio is selected, false when Static is.
     */
    public boolean isDynamic(){
        return dynamicFlag;

    }

}
