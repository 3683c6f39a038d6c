/*
 * Wraps VmwareBrowseAllVmsPanel in a modal dialog that lets the user pick a VM and hands the
 * choice back to the caller. The constructor builds the panel and passes it the instance UUID of
 * the client being restored, then shows the dialog. Because the dialog is modal, the constructor
 * returns only after it closes; the caller then reads getSelections and isOKClicked. OK copies the
 * panel's selection into alVmSelections before closing, while Cancel only closes.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PolicyStringUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This is the modal parent dialog to VmwareBrowseAllVmsPanel
 * @see VmwareBrowseAllVmsPanel
 */
public class VmwareBrowseExistingVmDialog extends MCDialog {
    private static final String title = "Select Virtual Machine";
    private static final String helpId = "Restoring_From_VMware_Image_Backup";

    private ActionListener al;
    private VmwareBrowseAllVmsPanel pnl = null;
    private ArrayList<VmwareMorDescriptor> alVmSelections = new ArrayList<VmwareMorDescriptor>();
    private AvmgrTreeNode vmClient;
    private boolean isbtnOKClicked = false;

    /**
     * Constructor.
     * @param parent  the parent, modal, dialog of this MCDialog
     * @param vmClient  the avmgr node for the VM to be restored to
     * @param bulkAdd  flag to do bulk add
     */
    public VmwareBrowseExistingVmDialog(JDialog parent, AvmgrTreeNode vmClient, boolean bulkAdd) {
        super(parent, title, true, helpId );

        this.vmClient = vmClient;
        init(parent);
    }

    private void init(Window aWindow)
    {
        try
        {
            LoginPrincipal lp = Globals.getLoginPrincipal();
            String loginDomain = lp.getDomain();

            // A "/" login domain builds the panel without a vCenter name; any other domain looks
            // up the vCenter by the client descriptor's vCenter CID.
            if (loginDomain.equals("/"))
            {
                // root login domain: no vCenter name needed
                pnl = new VmwareBrowseAllVmsPanel();
            }
            else
            {
                VmClientDescriptor vcd = (VmClientDescriptor)vmClient.getDescriptor();
                VmwareVirtualCenterDescriptor vc = Proxy.getVmwareInstance().getVirtualCenterByCid(vcd.getVcCid());

                // With no vCenter or an empty name, the user is told and init returns before the
                // dialog is shown, so the constructor returns at once with no selections and
                // isOKClicked false.
                if (vc == null || vc.getName().length() == 0)
                {
                    MCOptionPane.showMessageDialog(this, "Unable to retrieve the vCenter name.");
                    return;
                }
                pnl = new VmwareBrowseAllVmsPanel(vc.getName());
            }

            VmClientDescriptor cd = (VmClientDescriptor)vmClient.getDescriptor();
            // A null descriptor leaves the source UUID unset, so the panel's same-VM checks stay
            // off.
            if (null != cd)
                pnl.setInstanceUuidOfSourceVm(cd.getInstanceUuid());

            pnl.setBorder(MCResource.getPanelBorder());
            // The UUID is set before populate, so the first table drawn already greys out the
            // source VM.
            pnl.populate();
            getContentPane().add(pnl, BorderLayout.CENTER);
            btnApply.setVisible(false);

            this.pack();
            MCUtils.centerOverParent(this, aWindow);

            // The listener must be registered before setVisible, since setVisible on a modal
            // dialog blocks until it closes.
            al = new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    Object source = e.getSource();

                    if ( source == btnCancel) {
                        close();
                    } else if (source == btnOk) {
                        // The flag is set before doOk and stays true even when nothing is
                        // selected.
                        isbtnOKClicked = true;
                        doOk();
                    }
                }
            };

            addOkActionListener(al);
            btnCancel.addActionListener(al);
            setVisible(true);
        }
        catch (Exception e)
        {
            // Any failure while building or loading the panel is logged and reported as a vCenter
            // connection problem, and the dialog is closed.
            MCException.logException(e);
            MCOptionPane.showMessageDialog(this, PolicyStringUtils.vmTreeError + "\n" + PolicyStringUtils.vcConnectionProblem, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
            close();
        }
    }

    /**
     * Implements method as required by MCDialog.
     */
    public void updateForPrivileges() {}

    /**
     * Sets the selected virtual machines
     */
    private void doOk() {
        ArrayList<VmwareMorDescriptor> al = pnl.getSelections();

        // Every branch closes the dialog; an empty selection leaves alVmSelections empty, and
        // otherwise each selected VM is added in order.
        if(al.size() <= 0) {
            // nothing selected
            close();
        } else if (al.size() == 1)       // 1 selection
        {
            alVmSelections.add(al.get(0));
            close();
        } else {
            for (VmwareMorDescriptor mor : al)
                alVmSelections.add(mor);

            close();
        }
    }

    /**
     * Returns the selected client array list
     * @return selected client array
     */
    public  ArrayList<VmwareMorDescriptor>  getSelections() {
        // Returns the dialog's own list, not a copy, filled only when OK is clicked.
        return alVmSelections;
    }

    /**
     * Returns the isOKclicked button flag
     * @return isOKButtonClicked
     */
    public boolean isOKClicked() {
        return isbtnOKClicked;
    }
}
