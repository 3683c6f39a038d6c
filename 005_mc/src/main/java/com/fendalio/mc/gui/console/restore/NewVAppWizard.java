/*
 * A modal dialog that picks a destination for a restored vApp: a vCenter, then an ESX server or
 * cluster and a datastore listed for that vCenter, plus a vApp name when a restore bean is given.
 * The constructor loads the vCenters of the current domain and stops early, setting
 * closedWithError, if none can be loaded; choosing another vCenter reloads the other two lists
 * through loadVCenter. On OK, doOK checks the fields, builds the destination descriptor and, for a
 * restore, copies the choices into the bean before closing; the result is read through isCancel
 * and getDestinationVapp.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCTextField;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Chooses where a new vApp (or the virtual machines of a backup validation) goes: the vCenter,
 * the ESX server or cluster and the datastore, and for a vApp restore its name.
 */
public class NewVAppWizard extends MCDialog {

    /**
     * Null when the dialog only picks a location; this turns the name row and the bean update on
     * or off.
     */
    private VAppRestoreBean vAppRestoreBean;
    private MCTextField txtName = new MCTextField();
    private JComboBox cmbVCenter = new JComboBox();
    private JComboBox cmbEsx = new JComboBox();
    private JComboBox cmbDatastore = new JComboBox();
    /**
     * Stays true unless doOK runs to the end, so any close other than a completed OK counts as a
     * cancel.
     */
    private boolean cancel = true;
    private boolean closedWithError = false;
    /**
     * Set by doOK only after the fields pass the check, so it stays null if the dialog is
     * cancelled before that.
     */
    private VmwareMorDescriptor destination = null;

    public NewVAppWizard(Window parent, VAppRestoreBean vAppRestoreBean) {
        this(parent, "New vApp", vAppRestoreBean);
    }

    /**
     * @param vAppRestoreBean the vApp restore to configure, or null to choose a location only
     */
    public NewVAppWizard(Window parent, String title, VAppRestoreBean vAppRestoreBean) {
        super(parent, title, true);
        this.vAppRestoreBean = vAppRestoreBean;
        try {
            ArrayList<VmwareVirtualCenterDescriptor> vcs =
                    Proxy.getVmwareInstance().getVirtualCenters(MCGlobals.getDomainName());
            // Returning here skips building the panel, the renderers and the buttons, so the
            // dialog is left without content.
            if (vcs == null || vcs.isEmpty()) {
                MCOptionPane.showMessageDialog(parent, "No vCenter is available.");
                closedWithError = true;
                return;
            }
            for (VmwareVirtualCenterDescriptor vc : vcs) {
                cmbVCenter.addItem(vc);
            }
        } catch (Exception e) {
            // Any failure while listing vCenters is shown to the user and ends construction the
            // same way as an empty list.
            MCExceptionHandler.handleException(parent, e);
            closedWithError = true;
            return;
        }
        cmbVCenter.setRenderer(new VirtualCenterRenderer());
        // One renderer serves both the ESX and the datastore combo, showing ESX servers and
        // clusters by descriptor name and datastores by datastore name.
        DefaultListCellRenderer byName = new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof VmwareMorDescriptor) {
                    setText(((VmwareMorDescriptor) value).getName());
                } else if (value instanceof VmwareDataStoreDescriptor) {
                    setText(((VmwareDataStoreDescriptor) value).getName());
                }
                return this;
            }
        };
        cmbEsx.setRenderer(byName);
        cmbDatastore.setRenderer(byName);
        // The listener is added only after the vCenters are in the combo, so filling it fires no
        // reloads; the explicit call further down does the first load.
        cmbVCenter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadVCenter();
            }
        });

        JPanel pnl = new JPanel(new GridLayout(0, 2, 5, 5));
        pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The name row appears only for a vApp restore and is prefilled with the source vApp's
        // name.
        if (vAppRestoreBean != null) {
            pnl.add(new JLabel("vApp name:"));
            txtName.setText(vAppRestoreBean.getSourceVApp().getName());
            pnl.add(txtName);
        }
        pnl.add(new JLabel("vCenter:"));
        pnl.add(cmbVCenter);
        pnl.add(new JLabel("ESX server or cluster:"));
        pnl.add(cmbEsx);
        pnl.add(new JLabel("Datastore:"));
        pnl.add(cmbDatastore);
        getContentPane().add(pnl, BorderLayout.CENTER);
        // No Apply step: the choices take effect only through OK.
        btnApply.setVisible(false);
        addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        // Fills the ESX and datastore lists for the vCenter selected by default, which is the
        // first one added.
        loadVCenter();
        pack();
        MCUtils.centerOverParent(this, parent);
    }

    /**
     * Lists the ESX servers, clusters and datastores of the chosen vCenter.
     */
    private void loadVCenter() {
        // Both lists are cleared first so entries from the previous vCenter never remain, even
        // when loading fails below.
        cmbEsx.removeAllItems();
        cmbDatastore.removeAllItems();
        VmwareVirtualCenterDescriptor vc = (VmwareVirtualCenterDescriptor) cmbVCenter.getSelectedItem();
        try {
            // If a server call fails, ESX entries already added stay in the list and the datastore
            // list may stay empty; the error is shown over this dialog.
            for (VmwareMorDescriptor m : Proxy.getVmwareInstance().getEsxServersAndClusters(vc, true)) {
                cmbEsx.addItem(m);
            }
            for (VmwareDataStoreDescriptor d : Proxy.getVmwareInstance().getAllDatastores(vc.getCid(), false)) {
                cmbDatastore.addItem(d);
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    private void doOK() {
        VmwareVirtualCenterDescriptor vc = (VmwareVirtualCenterDescriptor) cmbVCenter.getSelectedItem();
        VmwareMorDescriptor esx = (VmwareMorDescriptor) cmbEsx.getSelectedItem();
        VmwareDataStoreDescriptor ds = (VmwareDataStoreDescriptor) cmbDatastore.getSelectedItem();
        String name = txtName.getText().trim();
        // A name is required only for a restore; when only a location is chosen, the destination
        // carries whatever the unused name field holds after trimming.
        if (esx == null || ds == null || (vAppRestoreBean != null && name.length() == 0)) {
            MCOptionPane.showMessageDialog(this, "Please fill in all the fields.");
            return;
        }
        destination = new VmwareMorDescriptor();
        destination.setType(VmwareMorDescriptor.TYPE_VAPP);
        destination.setName(name);
        destination.setVcCID(vc.getCid());
        destination.setVcHost(vc.getHost());
        destination.setDatacenter(esx.getDatacenter());
        // When the chosen entry carries no ESX server value, its own name is used as the ESX
        // server.
        destination.setEsxServer(esx.getEsxServer() != null ? esx.getEsxServer() : esx.getName());
        destination.setResourcePool(esx.getResourcePool());
        destination.setFolder(esx.getFolder());
        destination.setFolderPath(esx.getFolderPath());
        destination.setDatastore(ds.getName());
        if (vAppRestoreBean != null) {
            try {
                vAppRestoreBean.setvAppName(name);
                vAppRestoreBean.setVCenterFQN(vc.getHost());
                vAppRestoreBean.setDatastoreName(ds.getName());
                // If any bean update throws, the error is shown and the dialog stays open with
                // cancel still true, so the user can change the choice and press OK again.
                vAppRestoreBean.updateTargetVMs(destination, ds);
            } catch (Exception e) {
                MCExceptionHandler.handleException(this, e);
                return;
            }
        }
        cancel = false;
        close();
    }

    public boolean isCancel() {
        return cancel;
    }

    /**
     * @return true when the dialog could not be built (no vCenter); it is then not shown
     */
    public boolean isClosedWithError() {
        return closedWithError;
    }

    public VmwareMorDescriptor getDestinationVapp() {
        return destination;
    }

    public void updateForPrivileges() {
    }
}
