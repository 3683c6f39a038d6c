/*
 * Collects how one backed-up virtual machine is restored and, on OK, writes the choices into the
 * shared StartRestoreDialogBean, which the constructor resets and seeds with the client's CID and
 * name. The restore-type combo drives the state: updateRestoreType sets the destination to a
 * descriptor built from the source for the original machine, or clears it for a different machine
 * until doReconfigure fills it from ExistingVmWizard. The destination field is shared by the table
 * model, doOK and those two methods, and doOK refuses to close while it is null. Subclasses can
 * replace the layout and behaviour through the protected hooks.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.gui.console.EncryptionPanel;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCComboItem;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.UserProxySelectionPanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Options of the restore of a virtual machine image backup: where to restore it (the original
 * machine or another existing one), its configuration files, the proxy, encryption and more
 * options. OK leaves the choices in the StartRestoreDialogBean. The vApp restore dialog builds on
 * it.
 */
public class VmwareRestoreDialog extends MCDialog
{
    /**
     * Tree node of the client whose backup is restored; its CID and name go into the bean, and it
     * is passed to ExistingVmWizard.
     */
    protected AvmgrTreeNode client;
    protected MCComboBox<MCComboItem> cmbRestoreType;
    protected MCButton btnReconfigure;
    protected JCheckBox cbConfigFiles = new JCheckBox("Restore virtual machine configuration");
    protected JCheckBox cbNewDisk = new JCheckBox("Restore as new disks");
    protected JButton btnAdvanced = new JButton("More Options...");
    /**
     * Created lazily by doAdvanced and set back to null by doCancelMoreOptions, so a cancelled
     * options dialog is rebuilt fresh the next time.
     */
    protected MCDialog dlgAdvanced = null;
    protected EncryptionPanel pnlEncryption;
    protected UserProxySelectionPanel userProxySelectionPanel;
    protected VMPropertiesTableModel vmPropsTableModel;
    protected MCTable tbl;

    private StartRestoreDialogBean restoreBean;
    private VmBackupConfigDescriptor sourceVmd;
    private Integer snapupPIDNumber;
    /**
     * True only when mode is 2; handed to VMPropertiesTableModel when the table is built.
     */
    private boolean validate;
    /**
     * Current restore target; null means none is chosen yet, and OK is refused until one is.
     */
    private VmRestoreConfigDescriptor destination;

    /**
     * For dialogs that build their own content (the vApp restore dialog).
     */
    public VmwareRestoreDialog(JFrame parent, String title, boolean modal)
    {
        // This constructor sets no fields, so the bean, sourceVmd and the combo are left for the
        // subclass to set up before any hook that uses them runs.
        super(parent, title, modal);
    }

    /**
     * @param mode 2 to validate the backup, 0 to restore it
     */
    public VmwareRestoreDialog(JFrame parent, String title, boolean modal, Vector<SnapupTarget> pathsToRestore,
                               AvmgrTreeNode client, String snapupName, Integer snapupPIDNumber, AppSnapup backup,
                               VmBackupConfigDescriptor sourceVmd, boolean instantRestore, int mode)
    {
        super(parent, title, modal);
        this.client = client;
        this.sourceVmd = sourceVmd;
        this.snapupPIDNumber = snapupPIDNumber;
        this.validate = (mode == 2);
        // The bean is a shared instance, so it is reset before being filled, which keeps choices
        // from an earlier restore out of this one.
        restoreBean = StartRestoreDialogBean.getInstance();
        restoreBean.reset();
        restoreBean.setCID(client.getCID());
        restoreBean.setClientName(client.getName());
        try
        {
            // Both types start enabled; disableRestoreOptions can later swap in disabled copies at
            // the same positions.
            cmbRestoreType = new MCComboBox<MCComboItem>();
            cmbRestoreType.addItem(new MCComboItem(RestoreTypeEnum.ORIGINAL_VM_WITHOUT_CHANGES, true));
            cmbRestoreType.addItem(new MCComboItem(RestoreTypeEnum.DIFFERENT_VM, true));
            cmbRestoreType.setRenderer(new RestoreComboBoxRenderer());
            cmbRestoreType.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // A disabled entry can still be clicked in the list; instead of applying it,
                    // the selection is moved to the first enabled type.
                    if (((MCComboItem) cmbRestoreType.getSelectedItem()).isEnabled())
                    {
                        updateRestoreType();
                    }
                    else
                    {
                        changeSelectedRestoreTypeToProperOne();
                    }
                }
            });
            btnReconfigure = new MCButton("Configure Destination...");
            btnReconfigure.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doReconfigure();
                }
            });
            // The checkbox starts from the configuration-files choice stored with the backup
            // descriptor.
            cbConfigFiles.setSelected(sourceVmd.isConfigFilesSelected());
            userProxySelectionPanel = new UserProxySelectionPanel(UserProxySelectionPanel.OPERATION.RESTORE);
            pnlEncryption = new EncryptionPanel();
            btnAdvanced.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doAdvanced();
                }
            });
            // The order matters: _init builds vmPropsTableModel through
            // buildVMPropertiesTablePanel, and updateRestoreType needs that model to show the
            // initial destination.
            _init();
            setupButtonCallbacks();
            updateRestoreType();
            setSize(700, 450);
            MCUtils.centerOverParent(this, parent);
        }
        catch (Exception ex)
        {
            // Any construction error goes to the console handler, and the dialog may then be only
            // partly built.
            MCExceptionHandler.handleException(this, ex);
        }
    }

    /**
     * Lays the dialog out: restore type on top, the virtual machine table in the middle and the
     * options below.
     */
    protected void _init()
    {
        JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlTop.add(new JLabel("Restore to:"));
        pnlTop.add(cmbRestoreType);
        pnlTop.add(btnReconfigure);

        JPanel pnlOptions = new JPanel(new GridLayout(0, 1));
        pnlOptions.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pnlOptions.add(cbConfigFiles);
        pnlOptions.add(cbNewDisk);
        pnlOptions.add(userProxySelectionPanel);
        pnlOptions.add(pnlEncryption);
        JPanel pnlMore = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlMore.add(btnAdvanced);
        pnlOptions.add(pnlMore);

        JPanel pnl = new JPanel(new BorderLayout());
        pnl.add(pnlTop, BorderLayout.NORTH);
        pnl.add(buildVMPropertiesTablePanel(), BorderLayout.CENTER);
        pnl.add(pnlOptions, BorderLayout.SOUTH);
        getContentPane().add(pnl, BorderLayout.CENTER);
    }

    protected void setupButtonCallbacks()
    {
        // Apply is hidden; OK commits through doOK, and Cancel closes without touching the bean.
        btnApply.setVisible(false);
        addOkActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doOK();
            }
        });
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close();
            }
        });
    }

    /**
     * Table of the source virtual machine and where it is restored to.
     */
    protected JComponent buildVMPropertiesTablePanel()
    {
        vmPropsTableModel = new VMPropertiesTableModel(sourceVmd, validate);
        tbl = new MCTable(vmPropsTableModel)
        {
            // The empty override means this table does nothing in that hook; column widths are set
            // only through setTableColWidthsForData once a destination is configured.
            public void doSetWidthOfCols()
            {
            }
        };
        return new MCScrollPane(tbl);
    }

    public RestoreTypeEnum getSelectedRestoreType()
    {
        // Casts without a check, so every combo item must wrap a RestoreTypeEnum; this holds for
        // the constructor's items and their disabled copies.
        return (RestoreTypeEnum) ((MCComboItem) cmbRestoreType.getSelectedItem()).getObject();
    }

    /**
     * Marks the restore types as not allowed.
     */
    protected void disableRestoreOptions(Set<RestoreTypeEnum> types)
    {
        // The items are replaced by disabled ones with the listeners off, so no type change fires.
        ActionListener[] listeners = cmbRestoreType.getActionListeners();
        for (ActionListener l : listeners)
        {
            cmbRestoreType.removeActionListener(l);
        }
        // The index is saved because removing the selected item moves the selection. Reselecting
        // by index keeps the same row even if it was just disabled, and
        // changeSelectedRestoreTypeToProperOne can then move off it.
        int selected = cmbRestoreType.getSelectedIndex();
        for (int i = 0; i < cmbRestoreType.getItemCount(); i++)
        {
            MCComboItem item = cmbRestoreType.getItemAt(i);
            if (types.contains(item.getObject()))
            {
                // Removing and inserting at the same index keeps the order, so i points at the
                // replacement and the loop goes on to the next item. Example: with {DIFFERENT_VM},
                // index 1 becomes a disabled DIFFERENT_VM item and index 0 is untouched.
                cmbRestoreType.removeItemAt(i);
                cmbRestoreType.insertItemAt(new MCComboItem(item.getObject(), false), i);
            }
        }
        cmbRestoreType.setSelectedIndex(selected);
        for (ActionListener l : listeners)
        {
            cmbRestoreType.addActionListener(l);
        }
    }

    /**
     * Selects the first allowed restore type when the selected one is not allowed.
     */
    protected void changeSelectedRestoreTypeToProperOne()
    {
        if (((MCComboItem) cmbRestoreType.getSelectedItem()).isEnabled())
        {
            return;
        }
        // Scans from the top, so the first enabled item wins. When none is enabled, the selection
        // stays on the disabled one.
        for (int i = 0; i < cmbRestoreType.getItemCount(); i++)
        {
            if (cmbRestoreType.getItemAt(i).isEnabled())
            {
                // Selecting fires the combo's action listener again, which now sees an enabled
                // item and calls updateRestoreType.
                cmbRestoreType.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * The original machine is the destination until another one is configured.
     */
    protected void updateRestoreType()
    {
        RestoreTypeEnum type = getSelectedRestoreType();
        // The destination button and the new-disk box can be used only for DIFFERENT_VM.
        btnReconfigure.setEnabled(type == RestoreTypeEnum.DIFFERENT_VM);
        cbNewDisk.setEnabled(type == RestoreTypeEnum.DIFFERENT_VM);
        // Switching to DIFFERENT_VM drops any destination chosen earlier, so the wizard has to be
        // run again before OK is accepted.
        destination = (type == RestoreTypeEnum.ORIGINAL_VM_WITHOUT_CHANGES)
                ? new VmRestoreConfigDescriptor(sourceVmd, type) : null;
        // When the destination is cleared, the table is not updated and keeps showing the previous
        // destination.
        if (destination != null)
        {
            vmPropsTableModel.updateDestination(destination);
        }
    }

    /**
     * Chooses the existing virtual machine to restore to.
     */
    protected void doReconfigure()
    {
        try
        {
            // The wizard gets the source machine's properties, fetched from the VMware proxy, and
            // the new-disk choice as it stands at this moment.
            ExistingVmWizard dlg = new ExistingVmWizard(this, client,
                    Proxy.getVmwareInstance().getVmProperties(sourceVmd), sourceVmd, cbNewDisk.isSelected());
            // A wizard flagged as closed with an error is neither shown nor disposed here.
            if (!dlg.isClosedWithError())
            {
                MCUtils.centerOverParent(dlg, this);
                dlg.setVisible(true);
                // On cancel, the earlier destination and table contents are kept.
                if (!dlg.isCancel())
                {
                    destination = dlg.getDestinationVmd();
                    vmPropsTableModel.updateDestination(destination);
                    // Column widths are recomputed because the new destination changes what the
                    // table shows.
                    setTableColWidthsForData();
                }
                dlg.dispose();
            }
        }
        catch (Exception e)
        {
            MCExceptionHandler.handleException(this, e);
        }
    }

    /**
     * Shows the restore command line options of the plug-in.
     */
    public void doAdvanced()
    {
        if (null == dlgAdvanced)
        {
            // Unboxes snapupPIDNumber, so it must be non-null; only the full constructor sets it.
            dlgAdvanced = new AdvancedRestoreDialog(this, snapupPIDNumber.intValue(), false);
            // Cancel and the window close both go through doCancelMoreOptions. Any other way of
            // hiding the dialog keeps the instance, so reopening shows the earlier settings.
            dlgAdvanced.btnCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doCancelMoreOptions();
                }
            });
            dlgAdvanced.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    doCancelMoreOptions();
                }
            });
        }
        dlgAdvanced.setVisible(true);
    }

    /**
     * The more-options dialog is dropped, so its flags are not used.
     */
    protected void doCancelMoreOptions()
    {
        if (null != dlgAdvanced)
        {
            dlgAdvanced.close();
            dlgAdvanced = null;
        }
    }

    /**
     * Leaves the destination and options in the restore bean; without a destination the dialog
     * stays open and the bean's error flag is set.
     */
    protected void doOK()
    {
        if (null == destination)
        {
            MCOptionPane.showMessageDialog(this, "No restore destination selected.");
            restoreBean.setError(true);
            return;
        }
        // The checkbox is read at commit time, so its state when OK is pressed is what the
        // destination carries.
        destination.setConfigFilesSelected(cbConfigFiles.isSelected());
        restoreBean.setVmRestoreDescriptor(destination);
        // Any type other than the original machine without changes counts as a different location.
        restoreBean.setDifferentLocation(getSelectedRestoreType() != RestoreTypeEnum.ORIGINAL_VM_WITHOUT_CHANGES);
        restoreBean.setEncryptionMethod(pnlEncryption.getSelectedEncryption());
        restoreBean.setUserSelectedProxy(getUserSelectedProxy());
        // The error flag is cleared only on this path, after every choice has been stored.
        restoreBean.setError(false);
        close();
    }

    public ProxyClientDescriptor getUserSelectedProxy()
    {
        return userProxySelectionPanel.getUserSelectedProxy();
    }

    public void setTableColWidthsForData()
    {
        tbl.setTableColWidthsForData(this);
    }

    public void updateForPrivileges()
    {
    }
}
