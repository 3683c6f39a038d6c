/*
 * Builds and runs the Swing dialog for restoring a vApp, backed by two beans: the shared
 * RestoreVAppDialogBean singleton and the VAppRestoreBean passed in. The constructor resets and
 * fills the shared bean, builds a restore-type combo offering either the original vApp without
 * changes or a new vApp, adds proxy and encryption panels, and then selects the tree root. The
 * left tree has the vApp as its root and one child per VM restore parameter set, and selecting a
 * node reloads the properties table beside it. A change of restore type, or a finished new-vApp
 * wizard, reselects the root and refreshes the table and the proxy list for the bean's vCenter
 * FQN. OK checks that a destination vApp name is set, copies encryption, config-file and proxy
 * choices into the beans, and closes.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.AdvancedCmdLineDialog;
import com.fendalio.mc.gui.console.EncryptionPanel;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCComboItem;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.UserProxySelectionPanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.vmware.VmwareUtils;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmRestoreParams;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/*
 * class VAppRestoreDialog
 *
 * Handles vApp restore operation dialog
 * 
 */
@SuppressWarnings("serial")
public class VAppRestoreDialog extends VmwareRestoreDialog implements RestoreConstants
{
    // ~ Instance fields
    // ------------------------------------------------------------------------------------------------
    public RestoreVAppDialogBean bean = RestoreVAppDialogBean.getInstance();
    /**
     * Split pane with the vApp/VM tree on the left and the properties table on the right;
     * buildVMPropertiesTablePanel fills it and returns it.
     */
    private MCSplitPane          pnlTable = new MCSplitPane();
    /**
     * Root node's user object is vAppRestoreBean and each child holds one VmRestoreParams. Several
     * methods reselect the root to force a table refresh.
     */
    private JTree                vAppTree;
    /**
     * Restore model the whole dialog reads and writes: restore type, destination name, disks,
     * proxy and config-file flag.
     */
    private VAppRestoreBean      vAppRestoreBean;

    // ~ Constructors
    // ------------------------------------------------------------------------------------------
    /**
     * Constructor: creates the vApp restore dialog box
     *
     * @param parent
     *            Parent frame for this dialog
     * @param title
     *            Title of this dialog
     * @param modal
     *            [T]/F flag indicating if this dialog is modal
     * @param client
     *            node of the client being restored
     * @param vAppRestoreBean
     *            reference of VAppRestoreBean
     */
    public VAppRestoreDialog(JFrame parent,
                             String title,
                             boolean modal,
                             AvmgrTreeNode client,
                             VAppRestoreBean vAppRestoreBean)
    {
        super(parent, title, modal);
        this.client          = client;         // client to be restored
        this.vAppRestoreBean = vAppRestoreBean;
        // bean comes from getInstance, so reset clears whatever an earlier use of the singleton
        // left before initialize fills it again.
        this.bean.reset();
        try
        {
            // Order matters: initialize fills bean first, because initUIComponents reads bean's VM
            // map to seed the proxy panel.
            initialize();
            initUIComponents();
            _init();
            
            // disable 'New Disks' check button
            this.cbNewDisk.setEnabled(false);

            setSize(820, 500);
            // Selecting the root fires the tree selection listener, which loads the vApp-level
            // data into the properties table.
            vAppTree.setSelectionPath(new TreePath((TreeNode) vAppTree .getModel().getRoot()));

            // Column widths are recomputed each time the dialog is shown or resized, so the table
            // fits its current data and size.
            addComponentListener(new ComponentAdapter()
            {
                @Override
                public void componentShown(ComponentEvent e)
                {
                    VAppRestoreDialog.this.setTableColWidthsForData();
                }

                @Override
                public void componentResized(ComponentEvent e)
                {
                    VAppRestoreDialog.this.setTableColWidthsForData();
                }
            });

            // disable restore options that are not allowed in the current application state
            initRestoreOptions();

            // Centering runs last, after setSize, so the final dimensions are used.
            MCUtils.centerOverParent(this, parent);
        }
        catch (Exception ex)
        {
            // Any failure during construction goes to the exception handler; the dialog object
            // still exists, possibly partly built.
            MCExceptionHandler.handleException(this, ex);
        }
    }

    /**
     * Loads bean from vAppRestoreBean, and for a client that is replicated, disabled, unregistered
     * or retired pins SelectClientBean's node to the node passed in. For any other client
     * SelectClientBean is left as it is.
     */
    private void initialize()
    {
        this.vAppRestoreBean.initRestoreDialogBean(this.bean);
        SelectClientBean beanClient = SelectClientBean.getInstance();
        if (this.client.isReplicated()   ||      // is clone or
            !this.client.isClientEnabled() ||    // client is disabled or
            !this.client.isRegistered()  ||      // client is not registered or
            this.client.isRetired())             // client is retired

        {
            // use the node data we've been passed
            beanClient.setNode(this.client);
        }
    }

    /**
     * Creates the restore-type combo and its listener, the reconfigure and advanced buttons, and
     * the proxy and encryption panels, then wires up the common button callbacks.
     */
    private void initUIComponents()
    {
        this.cmbRestoreType = new MCComboBox<MCComboItem>();
        this.cmbRestoreType.addItem(new MCComboItem(RestoreTypeEnum.ORIGINAL_VAPP_WITHOUT_CHANGES, true));
        this.cmbRestoreType.addItem(new MCComboItem(RestoreTypeEnum.NEW_VAPP, true));
        this.cmbRestoreType.setRenderer(new RestoreComboBoxRenderer());
        
        this.cmbRestoreType.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Reads the item just selected in the combo; a disabled item is not applied but
                // handled in the else branch.
                MCComboItem mcComboItem = (MCComboItem) ((MCComboBox<?>) e.getSource()).getSelectedItem();

                if (mcComboItem.isEnabled())
                {
                    // Original restore: destination reconfiguration is off and the config-files
                    // box is unchecked but editable. New vApp: reconfiguration is on and config
                    // files are forced checked and locked.
                    if (getSelectedRestoreType() == RestoreTypeEnum.ORIGINAL_VAPP_WITHOUT_CHANGES)
                    {
                        VAppRestoreDialog.this.btnReconfigure.setEnabled(false);
                        VAppRestoreDialog.this.cbConfigFiles.setSelected(false);
                        VAppRestoreDialog.this.cbConfigFiles.setEnabled(true);
                    }
                    else
                    {
                        VAppRestoreDialog.this.btnReconfigure.setEnabled(true);
                        VAppRestoreDialog.this.cbConfigFiles.setSelected(true);
                        VAppRestoreDialog.this.cbConfigFiles.setEnabled(false);
                    }
                    
                    // Pushes the new type into vAppRestoreBean before the refresh below, so the
                    // tree, table and proxy list show the model for that type.
                    updateRestoreType();
                    
                    // revert to UI defaults - Screen Refresh
                    vAppTree.setSelectionPath(new TreePath((TreeNode) vAppTree .getModel().getRoot()));
                    vmPropsTableModel.updateVappData(vAppRestoreBean);

                    // The proxy choices are narrowed to the vCenter FQN that vAppRestoreBean
                    // reports for the new type.
                    userProxySelectionPanel.updateProxyListComBoByVcFQN(vAppRestoreBean.getVCenterFQN());
                }
                else
                {
                    // A disabled type was chosen, so the disable rules run again and move the
                    // selection to an allowed type.
                    initRestoreOptions();
                }
            }
        });

        // Created after the combo listener is registered; that listener only runs on later
        // selection changes, by which time the button exists.
        this.btnReconfigure = new MCButton("Configure Destination...");
        
        // For ORIGINAL_VAPP_WITHOUT_CHANGES default restore type, disable the button by default
        if (getSelectedRestoreType() == RestoreTypeEnum.ORIGINAL_VAPP_WITHOUT_CHANGES)
        {
            // Sets the same initial state the listener would set for
            // ORIGINAL_VAPP_WITHOUT_CHANGES, since no selection event has fired yet.
            this.btnReconfigure.setEnabled(false);
            this.cbConfigFiles.setSelected(false);
            this.cbConfigFiles.setEnabled(true);
        }
        
        this.btnReconfigure.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doReconfigure();
            }   
        });
        
        // Gives vAppRestoreBean the initial restore type, as the listener does on later changes.
        updateRestoreType();

        Set<String> cids = bean.getVmBeans().keySet();
        Iterator<String> it = cids.iterator();
        // The proxy panel is seeded with the first CID the key iterator of bean's VM map yields.
        // An empty map makes it.next() throw NoSuchElementException, which reaches the
        // constructor's exception handler.
        this.userProxySelectionPanel = new UserProxySelectionPanel(UserProxySelectionPanel.OPERATION.RESTORE, null, it.next());

        this.pnlEncryption = new EncryptionPanel();
        this.btnAdvanced.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doAdvanced();
            }
        });

        // Button callbacks are registered only after all the buttons above have been created.
        setupButtonCallbacks();
    }

    /**
     * Disables the original-vApp restore type for a client that is retired, disabled or
     * replicated. Unlike initialize, a client that is only unregistered does not trigger this.
     */
    private void initRestoreOptions()
    {
        Set<RestoreTypeEnum> optsToDisable = new HashSet<RestoreTypeEnum>();
        
        // disable restore type ORIGINAL_VAPP_WITHOUT_CHANGES for the following:
        //    + client is retired
        //    + client is disabled
        //    + client is replicated
        if (this.client.isRetired()           ||
            !this.client.isClientEnabled()    ||
            this.client.isReplicated())
        {
            optsToDisable.add(RestoreTypeEnum.ORIGINAL_VAPP_WITHOUT_CHANGES);
        }

        if (0 < optsToDisable.size())
        {
            disableRestoreOptions(optsToDisable);
            // The selection is moved only when something was disabled, so an allowed selection is
            // left untouched.
            changeSelectedRestoreTypeToProperOne();
        }
    }
    
    /**
     * Passes the selected type to vAppRestoreBean only when the vCenter check on the source vApp's
     * FQN reports the connections are up. Otherwise the bean keeps its previous type while the
     * combo shows the new one.
     */
    protected void updateRestoreType()
    {
        RestoreTypeEnum restoreType = getSelectedRestoreType();

        boolean showWarning = false;

        boolean vCenterConnectionDown = VmwareUtils.warnIfvCenterConnectionsDown(this,
                                                                                 this.vAppRestoreBean.getSourceVApp().getVCenterFQN(),
                                                                                 showWarning);
        if (!vCenterConnectionDown)
        {
            this.vAppRestoreBean.changeRestoreType(restoreType);
        }
    }

    /**
     * Table of vApp properties
     */
    @Override
    protected JComponent buildVMPropertiesTablePanel()
    {
        // create the tree
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(this.vAppRestoreBean);
        // One child per VmRestoreParams, in the order vAppRestoreBean returns them; none are
        // filtered out here, and skipped VMs are only marked by the renderer.
        for (VmRestoreParams vmd : this.vAppRestoreBean.getVmRestoreParams())
        {
            DefaultMutableTreeNode vmn = new DefaultMutableTreeNode(vmd);
            root.add(vmn);
        }
        vAppTree = new JTree(root);
        // A final alias so the anonymous listener can read the tree.
        final JTree tree = vAppTree;

        // register an event listener for the tree
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                // Null when the selection is cleared; otherwise the node's user object decides
                // between vApp-level and VM-level table data.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                // selection was cleared
                if (node == null)
                    return;

                Object nodeModel = node.getUserObject();
                if (nodeModel instanceof VAppRestoreBean)
                    VAppRestoreDialog.this.vmPropsTableModel.updateVappData((VAppRestoreBean) nodeModel);
                else if (nodeModel instanceof VmRestoreParams)
                    VAppRestoreDialog.this.vmPropsTableModel.updateVmData((VmRestoreParams) nodeModel);
            }
        });

        // set the custom tree cell renderer
        tree.setCellRenderer(new DefaultTreeCellRenderer()
        {

            // The root shows the source vApp's name with the vApp icon. VM nodes show their name,
            // and a skipped VM gets a red bold SKIPPED label in front of it through HTML text.
            @Override
            public Component getTreeCellRendererComponent(JTree tree,
                                                          Object value,
                                                          boolean isSelected,
                                                          boolean expanded,
                                                          boolean leaf,
                                                          int row,
                                                          boolean hasFocus)
            {
                super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);

                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

                Object nodeModel = node.getUserObject();
                if (nodeModel instanceof VAppRestoreBean)
                {
                    VAppRestoreBean rModel = (VAppRestoreBean) nodeModel;

                    setText(rModel.getSourceVApp().getName());
                    setIcon(MCImages.VMWARE_VAPP);
                }
                else if (nodeModel instanceof VmRestoreParams)
                {
                    VmRestoreParams vR = (VmRestoreParams) nodeModel;

                    VmBackupConfigDescriptor rModel = vR.getSourceClient();
                    
                    setIcon(MCImages.TREEVIEW_VM_CLIENT);
                    
                    if(rModel.isSkipped())
                    {
                        setText("<html><p><span style='color:red;font-weight:bold' font color=red>"+ VMPropertiesTableModel.SKIPPED+"</span>" + rModel.getName() + "</p></html>");
                    }
                    else
                    {
                        setText(rModel.getName());
                    }

                }

                // The background is set from the look-and-feel selection or text colour, so the
                // label shows highlighting consistent with the tree.
                Color background;
                if (isSelected)
                    background = UIManager.getColor("Tree.selectionBackground");
                else
                    background = UIManager.getColor("Tree.textBackground");
                setBackground(background);
                return this;
            }

        });

        // create the table
        vmPropsTableModel = new VMPropertiesTableModel(vAppRestoreBean);
        
        // doSetWidthOfCols is overridden with an empty body; column widths come from the
        // setTableColWidthsForData calls in the component listener and after the wizard.
        tbl = new MCTable(vmPropsTableModel)
        {
            @Override
            public void doSetWidthOfCols()
            {
            }
        };
        tbl.setHorizontalScrollBarOn();

        MCScrollPane scrl = new MCScrollPane(tbl);

        TableColumnModel cm = tbl.getColumnModel();
        // The source and destination columns use StringTableCellRenderer; the other columns keep
        // the table's default renderers.
        cm.getColumn(VMPropertiesTableModel.DESTINATION_COL_IDX).setCellRenderer(new StringTableCellRenderer());
        cm.getColumn(VMPropertiesTableModel.SOURCE_COL_IDX).setCellRenderer(new StringTableCellRenderer());

        // horizontal split
        pnlTable.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

        // tree panel on left
        MCScrollPane treePnl = new MCScrollPane(tree);
        // The tree's preferred width is fixed at 120 pixels; the height is pnlTable's current
        // height, which is 0 until the pane has been laid out.
        treePnl.setPreferredSize(new Dimension(120, pnlTable.getSize().height));

        pnlTable.setLeftComponent(treePnl);
        pnlTable.setRightComponent(scrl);
        pnlTable.setBorder(BorderFactory.createCompoundBorder(MCResource.getPanelBorder(),
                                                              BorderFactory.createEmptyBorder(2, 2, 2, 2)));

        return pnlTable;
    }

    /**
     * Respond to Reconfigure button
     * 
     */
    @Override
    protected void doReconfigure()
    {
        client.getPath();
        RestoreTypeEnum restoreTypeEnum = getSelectedRestoreType();
        
        try
        {
        
            // Only a new-vApp restore first asks the server whether any of the vApp's disks are
            // independent or raw physical; a returned event is shown and the wizard is not opened.
            if(restoreTypeEnum == RestoreTypeEnum.NEW_VAPP)
            {
                //check for Independent and RawPhysical disks.
                Event ev = Proxy.getClientInstance().checkForIndependentAndRawDisksRestoreNew(Globals.getLoginPrincipal(),
                        vAppRestoreBean.getAllDisks(),
                        client.getCID());
            
                if (ev != null)
                {
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ev);
                    dlg.show();
                    return;
                }
            }

            // Start the wizard
            NewVAppWizard dlg = new NewVAppWizard(this, vAppRestoreBean);
        
           // The wizard is shown only if its construction did not end with an error, and it is
           // disposed after it closes, whether cancelled or not.
           if (dlg.isClosedWithError() == false)
           {
                MCUtils.centerOverParent(dlg, this);
                dlg.setVisible(true);
            
                if (dlg.isCancel() == false)
                {
                       // After a confirmed wizard, the same refresh as a restore-type change runs,
                       // plus a column-width recalculation for the new destination data.
                       vAppTree.setSelectionPath(new TreePath((TreeNode) vAppTree .getModel().getRoot()));
                       vmPropsTableModel.updateVappData(vAppRestoreBean);
                       userProxySelectionPanel.updateProxyListComBoByVcFQN(vAppRestoreBean.getVCenterFQN());
                       setTableColWidthsForData();
                }
                dlg.dispose();
            }
       }
       catch (Exception e)
        {
            // Failures are only logged; no message is shown to the user here.
            MCException.logException(e);
        }
    }
    
    /**
     * Respond to advanced button (invoked by actionPerformed)
     */
    @Override
    public void doAdvanced()
    {
        try
        {
            // Nothing happens while the vApp has no CID.
            String CID = vAppRestoreBean.getVAppCID();
            if (null != CID)
            {
                if (null == dlgAdvanced)
                {
                    // Built lazily on first use and reused afterwards, so choices made in it carry
                    // over between openings within this dialog.
                    dlgAdvanced = new AdvancedRestoreDialog(this, vAppRestoreBean.getPidNumber2desc());
                    // make the cancel button work
                    ((AdvancedCmdLineDialog) dlgAdvanced).btnCancel.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            doCancelMoreOptions();
                        }
                    });
                }

                // also if they use the X on the corner...
                dlgAdvanced.addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent e)
                    {
                        doCancelMoreOptions();
                    }
                });

                dlgAdvanced.setVisible(true);
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    /**
     * Respond to OK button (invoked by actionPerformed)
     */
    @Override
    protected void doOK()
    {
        // With no destination vApp name, the user is told, bean's error flag is set and the dialog
        // stays open.
        if (!MCInputValidator.isNonNullNonEmptyString(this.vAppRestoreBean.getVAppName()))
        {
            MCOptionPane.showMessageDialog(this, "No restore destination selected.");
            bean.setError(true);
        }
        else
        {
            this.bean.setEncryptionMethod(pnlEncryption.getSelectedEncryption());

            RestoreTypeEnum restoreEnum = getSelectedRestoreType();

            // The config-file flag is stored together with the restore type, since for a new vApp
            // the box is forced checked and locked.
            this.vAppRestoreBean.updateConfigFileFlag(restoreEnum, this.cbConfigFiles.isSelected());
            
            //if original location is selected then warn
            if (!restoreEnum.equals(RestoreTypeEnum.NEW_VAPP))
            {
                JustifyString jf = new JustifyString(60);
                String msg = jf.left("Hardware compatibility issues between source and target destinations may" 
                        + " result in a non-operational restored virtual machine.");
                MCOptionPane.showConfirmDialog(this, msg, MCGlobals.TITLE,
                                                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            }
            // The error flag is cleared and the chosen proxy is stored before closing, so callers
            // reading the beans after the dialog see the final state.
            this.bean.setError(false);
            this.vAppRestoreBean.setUserSelectedProxy(this.getUserSelectedProxy());
            this.close();
        }
    }
}
