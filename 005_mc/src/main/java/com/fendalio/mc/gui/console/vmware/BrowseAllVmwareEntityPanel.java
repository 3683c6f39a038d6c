package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Entity browser split into a tree of VMware views on the left and a BrowseAllVmPanel table on the
 * right. Most getters simply forward to that inner panel.
 */
@SuppressWarnings("serial")
public class BrowseAllVmwareEntityPanel extends VmwarePanelClientsInTable {

    /** debug flag **/
    private  static boolean bDebug = false;

    // flag that defines whether this a bulk or single vm entity add
    private boolean bulkClientAdd;

    // treetabletable panel
    private BrowseAllVmPanel pnlVm;

    /**
     * constructor
     *
     * @param vcDomain vc hostname
     * @param aBulkAdd bulk or single entity add
     */
    public BrowseAllVmwareEntityPanel(String vcDomain, boolean aBulkAdd) {

        super(vcDomain);

        setDebug(bDebug);

        setBulkAdd(aBulkAdd);

        // Clears the shared event generator's listeners before init(). The inner panel's
        // constructor clears them again.
        VmwareEventGenerator.getInstance().removeAllListeners();

        init();
    }

    /**
     * initialize the object
     */
    private void init() {

        try {

            // hosts get a HostVmPanel, everything else a BrowseAllVmPanel

            if (null != desc &&
                    desc.isHost()) {

                pnlVm = new HostVmPanel(vcDomain, isBulkAdd(), desc.isRecursiveProtectionEnabled());

                pnlVm.setLayout(new BorderLayout());

                rightPanel.add(pnlVm);

                leftPanel.add(pHostClusterView);

            }
            else {

                // A null descriptor means recursive protection is disabled.
                pnlVm = new BrowseAllVmPanel(vcDomain, isBulkAdd(), null != desc && desc.isRecursiveProtectionEnabled());

                pnlVm.setLayout(new BorderLayout());

                rightPanel.add(pnlVm);

                leftTabbedPane.addChangeListener(new VmwareViewChangeListener());

            }

        }
        catch (Exception e) {
            MCException.logException(e);
        }
    }
    
    private class VmwareViewChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {

            // clear the previously selected rows from the treetable
            // when the tab of the vmware table view is changed
            pnlVm.doClearAllVirtualMachines();

        }
    }

    /**
     * override the vmware client in table panel method to auto select
     * the root node when its first loaded
     *
     * @throws Exception for any data related errors
     */
    public void populate() throws Exception {

        super.populate();

        // Selecting row 0 once the tree is loaded selects the root node, so a node is already
        // selected when the panel first shows.
        tree.setSelectionRow(0);
    }

    /**
     * overriding parent class method.. reinitalize and populate
     * the right treetable panel
     *
     * @param vcNode selected treetable node from the left-hand tree tabs pane
     */
    protected void refreshRightPanel(VmwareTreeNode vcNode) {

        // The view flag has to be set before refreshPanelView, because that call pushes the flag
        // into the table models.
        if (null != vcNode &&
                !vcNode.isRoot()) {

            pnlVm.setHostAndClusterView(hostsAndClustersView);
            pnlVm.refreshPanelView(vcNode);

            pnlVm.setSelectedNode(vcNode);

            rightPanel.add(pnlVm);

        }
        else {

            // For the root node, or when no node is selected, the right side is emptied rather
            // than showing a table.
            rightPanel.removeAll();

        }

        // validate() lays out the right panel again after components were added or removed.
        rightPanel.validate();
    }

    /**
     * @return the selected tree nodes
     */
    public ArrayList<VmwareTreeNode> getSelections(){
        return pnlVm.getSelections();
    }

    /**
     * set bulk or single vm entity mode
     *
     * @param aBulkAdd bulk or single
     */
    private void setBulkAdd(boolean aBulkAdd) {
        bulkClientAdd = aBulkAdd;
    }

    /**
     * return bulk-add entity mode
     *
     * @return bulk-add flag
     */
    public boolean isBulkAdd() {
        return bulkClientAdd;
    }

    public boolean isDynamicHle() {
        return pnlVm.isDynamic();
    }

    /**
     * returns whether the 'Show sub-entities' checkbox is selected
     */
    public boolean isRecursivelyBrowsed()
    {
        return pnlVm.getAllDomainsCheckBox().isSelected();
    }

    /**
     * returns whether the 'Recursive Protection' checkbox is selected
     */
    public boolean isRecursiveProtection(){
        return pnlVm.getRecursiveProtectionCheckBox().isSelected();
    }
    
    public boolean getChangeBlockTracking(){
        return pnlVm.getChangeBlockTrackingCheckBox().isSelected();
    }

    /*
     * no-op for this panel
     */
    public void setTableColWidthsForData() {
    }
    
    /**
     * VM_TEMPLATE is returned whenever the hosts-and-clusters view is off.
     */
    public VMwareViewTypeEnum getVmwareViewType() {
        if (hostsAndClustersView) {
            return VMwareViewTypeEnum.HOST_CLUSTER;
        } else {
            return VMwareViewTypeEnum.VM_TEMPLATE;
        }
    }

}
