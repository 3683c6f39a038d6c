/*
 * Collects the settings for a file-level restore of VM backup items and writes them into the
 * shared StartRestoreDialogBean singleton, which the constructor resets. The constructor builds
 * the panels, which creates the plug-in combo box. Then initialize chooses original or different
 * location from the client's state, and only after that does addCallbacks attach the listeners, so
 * the first text changes do not start plug-in lookups. From then on, every change to the host
 * field reloads the plug-in list for the named client. On OK, doOK checks the inputs, asks for
 * confirmations, gets VM credentials, checks them by browsing the VM, and records the outcome in
 * the bean's error flag.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.cr.BrowserDescriptor;
import com.fendalio.mc.cr.BrowserVmException;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EncryptionPanel;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCComboItem;
import com.fendalio.mc.gui.console.MCComboListener;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.PluginDescriptor;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.backup.PluginInfoRenderer;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.gui.console.backup.SnapupTargetsTableModel;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCJustifyString;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Start Restore Dialog for VM File Level Recovery
 */
@SuppressWarnings("serial")
public class VmFlrStartRestoreDialog extends MyStartRestoreDialog {

    /**
     * Shared singleton that carries every choice made here to whatever reads it after the dialog
     * closes; the constructor resets it, so a new dialog discards the previous dialog's settings.
     */
    public StartRestoreDialogBean bean = StartRestoreDialogBean.getInstance();

    // Restore path textfields and labels
    private JTextField txtDestination = new JTextField("");
    /**
     * Holds the display FQN of the destination client; once addCallbacks has run, any setText on
     * it fires the host listener and a plug-in lookup through Proxy.
     */
    private JTextField txtHost = new JTextField("");

    // radio buttons and associated controls
    private JCheckBox rdoRestoreHidden = new JCheckBox();

    private JLabel  lblHost = new JLabel("Client:");
    private JLabel  lblDestination = new JLabel("Absolute Destination:");
    private JRadioButton rdoOriginalLocation = new JRadioButton();
    /**
     * Static, so one button object is shared by every instance of this dialog; the constructor
     * passes it to MCUtils.removeItemListeners before this instance adds its own item listeners.
     */
    private static JRadioButton rdoDifferentLocation = new JRadioButton();
    private JButton btnBrowse = new JButton("Browse...");

    EncryptionPanel pnlEncryption = new EncryptionPanel();

    /**
     * The node the backup belongs to; initialize uses its state to decide whether
     * original-location restore is offered, and its type decides whether the VM credential checks
     * run.
     */
    private AvmgrTreeNode client;
    private String clientFqn;

    private String snapupName = "";
    /**
     * Backup plug-in number; initialize and the VM-backup checks unbox it, so it must be non-null
     * when those run.
     */
    private Integer snapupPIDNumber;
    /**
     * Restore targets; doOK treats each element as a SnapupTarget and rewrites its default save-as
     * path for different-location restores.
     */
    private Vector paths;
    /**
     * Padding in pixels, used for the empty borders and layout gaps throughout the dialog.
     */
    private final int pixel = 2;

    private JButton btnAdvanced = new JButton( "More Options...");

    private JLabel lblPIDLabel = new JLabel("Restore Plug-in");
    private String pluginDescription = "N/A";
    /**
     * Created in buildPluginPanel during the constructor, so initialize and the listeners can rely
     * on it being non-null.
     */
    private MCComboBox cmbPIDs;
    
    /**
     * Cached advanced-options dialog; it is set to null when cancelled or when a browse picks a
     * different client, so doAdvanced then builds a new one.
     */
    private AdvancedRestoreDialog dlgAdvanced = null;
    
    /**
     * True only after credentials were accepted, either by the browse dialog or by
     * validateVMCredentials; typing in the host or destination field clears it, so
     * checkVMCredentials prompts again.
     */
    private boolean hasVMCredentials = false;
    private VmwareVmLoginDialog vmLoginDialog = null;
    private String vmLoginUsername = null;
    private String vmLoginPassword = null;
    
    /**
     * Proxy selected by the user, may be null
     */
    private ProxyClientDescriptor userSelectedProxy;

    /**
     * Proxied clients may produce a restore plugin type other than the backup plugin.
     */
    private String restorePluginDescription = null;

    /**
     * VmFlrStartRestoreDialog Constructor 
     */
    public VmFlrStartRestoreDialog(JFrame parent, String title, boolean modal, 
                                 Vector paths, AvmgrTreeNode client, String snapupName, Integer snapupPIDNumber, ProxyClientDescriptor proxy) {
        // Panels are built before initialize because buildPanelDestinationChoices creates cmbPIDs,
        // which initialize reads; addCallbacks runs last so that the setText calls in initialize
        // do not fire the host listener.
        super(parent, title, modal, "Restore_Now");

        this.client = client;
        this.paths = paths;
        this.snapupName = snapupName;
        this.snapupPIDNumber = snapupPIDNumber;
        this.pluginDescription = PluginCatalogUtils.getDescription(snapupPIDNumber);
        this.userSelectedProxy = proxy;

        // Clears state that an earlier restore dialog left in the shared bean before this one
        // fills it.
        bean.reset();
        // Item listeners added to this static button by an earlier instance would still update
        // that instance's controls, so they are stripped before addCallbacks adds this instance's.
        MCUtils.removeItemListeners(rdoDifferentLocation);
        // build a panel and stick it in the content pane
        JPanel pnlBack = new JPanel(new BorderLayout());

        btnAdvanced.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doAdvanced();
            }
        });

        JPanel pnlSouth = new JPanel(new BorderLayout());
        pnlSouth.add(buildPanelRestoreOptions(), BorderLayout.CENTER);
        pnlSouth.add(buildCmdLinePanel(), BorderLayout.SOUTH);

        JPanel pnlTmp = new JPanel(new BorderLayout());
        pnlTmp.add(buildPanelDestinationChoices(), BorderLayout.NORTH);
        pnlTmp.add(pnlSouth, BorderLayout.SOUTH);

        // The targets table takes the centre, so it absorbs extra height when the dialog is
        // resized; the destination and option panels keep their preferred heights at the bottom.
        pnlBack.add(buildPathsToRestorePanel(paths), BorderLayout.CENTER);
        pnlBack.add(pnlTmp, BorderLayout.SOUTH);

        setupButtonCallbacks();
        pnlBack.setBorder(
            BorderFactory.createCompoundBorder(
                MCResource.getPanelBorder(), 
                BorderFactory.createEmptyBorder(
                    pixel, pixel, pixel, pixel)));

        getContentPane().add(pnlBack);
        // pack computes the size from the preferred sizes set while building the panels, so it
        // must follow all the add calls.
        pack();

        MCUtils.centerOverParent(this, parent);
        initialize();
        addCallbacks();
    }

    /**
     * Decides whether original-location restore is offered and seeds the bean and host field to
     * match. The original location is allowed only when the client is not a replica, is enabled,
     * is registered or a VM, is not retired, and no 6.x proxy blocks it. Otherwise the dialog is
     * forced into different-location mode with an empty host and an empty plug-in list.
     */
    private void initialize() {
        String fqn = client.getDomain();
        String host = client.getHostName();
        String domain = PolicyIdentifier.extractDomainFromFqName(fqn);
        // Rebuilds the display name from the domain part of the client's fully qualified domain
        // plus its host name; doDestinationBrowse and doAdvanced use the same recipe, so their
        // strings can be compared with this one.
        clientFqn = PolicyIdentifier.formFullyQualifiedName(domain, host, false);

        bean.setCID(client.getCID());
        // The destination field is still empty here, so the bean starts with an empty destination
        // instead of a stale one.
        bean.setDestination(txtDestination.getText()); // make sure that restore destination is set

        bean.setDifferentLocation(false);
        bean.setCmdLine(new Vector());
        bean.setUserSelectedProxy(userSelectedProxy);

        SelectClientBean beanClient = SelectClientBean.getInstance();

        // always restore hidden files and directories
        bean.setRestoreHidden(true);
        rdoRestoreHidden.setSelected(true);

        boolean v6_x_proxiesExist = false;
        String toolTipsMsg = "A proxy exists that is at version 6.x.  This version does not support restoring to the origianl location. Upgrade all 6.x proxies to support this feature.";
        // The proxy-version check runs only for backups with this plug-in number; for any other
        // plug-in v6_x_proxiesExist stays false and never blocks the original location.
        if ( 3016 == snapupPIDNumber.intValue() ) {
            try {
                v6_x_proxiesExist = Proxy.getClientInstance().v6_x_proxiesExist();
            } catch (Exception e) {
                    // A failed check is treated as if a 6.x proxy exists, so the original-location
                    // option is disabled and its tooltip says the check failed.
                    v6_x_proxiesExist = true;
                    toolTipsMsg = "Failed to check if there exist any 6.x proxies.";
                    MCExceptionHandler.handleException(this, e);
            }
        }
        
        if (   ! client.isReplicated()       // original client is not a replica
                && client.isClientEnabled()   // is not disabled
                && (client.isRegistered() || client.isVm())  // is not waiting for activation or reactivation, or is virtual machine.
                && ! client.isRetired()       // is not retired
                && !v6_x_proxiesExist         // no 6.x proxies
                ) {
            rdoOriginalLocation.setSelected(true);
            rdoDifferentLocation.setSelected(false);
            bean.setDifferentLocation(false);
            // The combo was filled from the client's own plug-ins in buildPluginPanel, so its
            // selected item becomes the restore plug-in.
            bean.setPID(( PluginInfo ) ( (MCComboItem) cmbPIDs.getSelectedItem() ).getObject());

            txtHost.setText(clientFqn);
            txtHost.setCaretPosition(0);

            // Stores the original client as the selected node, so later lookups through
            // SelectClientBean, such as the credential prompt, get the original client when no
            // browse happens.
            beanClient.setNode(client);

        }
        else {
            rdoOriginalLocation.setEnabled(false);
            if ( v6_x_proxiesExist ) {
                // Formats the message with a width of 60 for the disabled button's tooltip.
                MCJustifyString js = new MCJustifyString(60);
                String toolTips = js.leftXML(toolTipsMsg);
                rdoOriginalLocation.setToolTipText(toolTips);
            }
            rdoDifferentLocation.setSelected(true);
            rdoOriginalLocation.setSelected(false);
            bean.setDifferentLocation(true);

            // special code so that alternate host name will not be set to the original host
            txtHost.setText("");
            beanClient.setNode(null);
            // With no usable original client there is no plug-in to offer until a destination
            // client is browsed and setPlugins refills the list.
            cmbPIDs.removeAllItems();
            btnAdvanced.setEnabled(false);
        }

        // Copies the host text into the bean: the original FQN in the first branch, an empty
        // string in the second.
        bean.setClientName(txtHost.getText());
        setEnabledDifferentLocation();
        txtHost.setEnabled(false); //enter text only through browse dialog
        // When both radio buttons are disabled no location is usable, so the browse button, the
        // destination field and the plug-in combo are locked as well.
        if(!rdoDifferentLocation.isEnabled() && !rdoOriginalLocation.isEnabled()){
            btnBrowse.setEnabled(false);
            txtDestination.setEnabled(false);
            cmbPIDs.setEnabled(false);
        }
    }

    /**
     * Wires the listeners that keep the bean in step with the controls; it runs after initialize
     * so the setText and setSelected calls made there do not trigger them.
     */
    private void addCallbacks() {
        txtDestination.getDocument().addDocumentListener(new DestDocumentListener());
        txtHost.getDocument().addDocumentListener(new HostDocumentListener());
        
        txtDestination.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e)
            {
                // Any keystroke in the destination invalidates credentials obtained through the
                // browse dialog, so checkVMCredentials asks again.
                hasVMCredentials = false;
            }
        });
        
        txtHost.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e)
            {
                hasVMCredentials = false;
            }
        });

        rdoOriginalLocation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Setting the host text back to the original FQN fires the host listener, which
                // reloads the plug-in list for the original client; the selected node in
                // SelectClientBean is reset to match.
                bean.setDifferentLocation(!rdoOriginalLocation.isSelected());
                txtHost.setText(clientFqn);
                txtHost.setCaretPosition(0);
                SelectClientBean beanClient = SelectClientBean.getInstance();
                beanClient.setNode(client);


            }
        });

        // Both buttons share one ButtonGroup, so selecting either one changes this button's state,
        // and the bean flag follows both user choices.
        rdoDifferentLocation.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                bean.setDifferentLocation(rdoDifferentLocation.isSelected());
            }
        });

        // Refreshes which destination controls are enabled whenever either location button
        // changes.
        rdoOriginalLocation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setEnabledDifferentLocation();

            }
        });

        rdoDifferentLocation.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setEnabledDifferentLocation();
            }
        });


        btnBrowse.setBorder(MCResource.getButtonBorder());
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doDestinationBrowse();
            }
        });
    }

    /**
     * Resolves the description of the plug-in that will actually perform the restore, and caches
     * it. If the selected plug-in's kind names an alternate plug-in for granular restore, that
     * kind's description is used instead. The empty-string returns are not cached, so a call made
     * after a plug-in is selected can still resolve it.
     */
    private String getRestorePluginDescription()
    {
        if (restorePluginDescription  == null)
        {
            PluginInfo  info = bean.getPID();
            if (info == null)
            {
                return "";
            }
	    PluginKind pk = PluginCatalogUtils.getPluginKind(info.getPIDNumber());
            if (pk == null)
            {
                return "";
            }
            restorePluginDescription = pk.getDescription();
            // Example: if getRequiresAltPidForGranularRestore returns 0, the kind's own
            // description stays; any positive number is looked up as a second kind, and that
            // kind's description replaces the first.
            if( null != pk && pk.getRequiresAltPidForGranularRestore() > 0) {
                restorePluginDescription =  PluginCatalogUtils.getPluginKind(pk.getRequiresAltPidForGranularRestore()).getDescription();
            }
        }
        return restorePluginDescription;
    }

    /**
     * Mirrors every edit of the destination field into the bean; changedUpdate reports attribute
     * changes, which a plain text field does not use for its text.
     */
    class DestDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setDestination(txtDestination.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setDestination(txtDestination.getText());
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }
    /**
     * Reloads the plug-in combo for the client named by fqn, a display name rather than a chosen
     * node. Blank input is ignored. A client outside the domain leaves the combo empty and
     * disabled with no restore plug-in. Any exception does the same and also disables the advanced
     * options.
     */
    private void setPlugins(String fqn) {   // Set Plugins for the Host FQN
        if (   (null != fqn)
                        && ! fqn.trim().equals("") ) {
                // have to get plugin list "manually", as a client is not selected.
                try {
                    Vector v = null;
                    // First, get the client cid using the fqn of the host client.
                    ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptorByName(fqn);
                    String CID = null;
                    if (null != cd) {
                        // The client must belong to the domain given by MCGlobals.getDomainName();
                        // otherwise no plug-in is set, so doOK rejects the restore with the
                        // no-plug-in message.
                        if (!Proxy.getClientInstance().checkMemberForDomain(MCGlobals.getDomainName(), cd.getDomain(), cd.getCid())) {
                            cmbPIDs.removeAllItems();
                            cmbPIDs.setEnabled(false);
                            bean.setPID(null);
                            return;
                        }
                        btnAdvanced.setEnabled(true);
                        CID = cd.getID();
                        // The destination client's ID replaces the original client's ID in the
                        // bean, so doAdvanced works with the new client.
                        bean.setCID(CID);
                    }
                    v = Proxy.getClientInstance().getPluginsNoAgent(CID);
                    cmbPIDs.removeAllItems();
                    // buildPluginRestoreList sets the bean's plug-in from the refilled combo,
                    // possibly to null.
                    buildPluginRestoreList( v ) ;

                } catch (Exception ex) {
                        MCException.logException(ex);
                        cmbPIDs.removeAllItems();
                        cmbPIDs.setEnabled(false);
                        btnAdvanced.setEnabled(false);
                        bean.setPID(null);
                }
        }
    }
    /**
     * Keeps the bean's client name and the plug-in list in step with the host field.
     * JTextField.setText replaces text by a remove followed by an insert. So removeUpdate first
     * sees an empty field, which setPlugins ignores, and insertUpdate then loads the plug-ins for
     * the new name.
     */
    private class HostDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
                bean.setClientName(txtHost.getText());
                String fqn = txtHost.getText();
                setPlugins(fqn);
        }


        public void removeUpdate(DocumentEvent e) {
                bean.setClientName(txtHost.getText());
                String fqn = txtHost.getText();
                setPlugins(fqn);
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Builds the two mutually exclusive location buttons above a titled box. The box holds the
     * client and destination fields, the browse button on the right and the plug-in row below.
     */
    public JPanel buildPanelDestinationChoices() {

        JPanel pnlDestChoices = new JPanel();
        pnlDestChoices.setLayout(new BoxLayout(pnlDestChoices, BoxLayout.Y_AXIS));

        // build radio buttons
        JPanel pnlRadio = new JPanel(new GridLayout(2, 0));
        ButtonGroup grp1 = new ButtonGroup();
        pnlRadio.add(rdoOriginalLocation);
        pnlRadio.add(rdoDifferentLocation);
        // Grouping makes the two buttons exclusive, so selecting one fires a deselect item event
        // on the other.
        grp1.add(rdoOriginalLocation);
        grp1.add(rdoDifferentLocation);
        rdoOriginalLocation.setText("Restore everything to its original location");
        rdoDifferentLocation.setText("Restore everything to a different location");

        // build host/destination panel
        JPanel pnlHostGrid = new JPanel(new GridLayout(2, 0));
        JPanel pnlDestinationGrid = new JPanel(new GridLayout(2, 0));
        // A fixed preferred size keeps both fields the same width whatever their text; a long FQN
        // shows from its start because callers set the caret to 0.
        txtDestination.setPreferredSize(new Dimension(321, 22));
        txtHost.setPreferredSize(new Dimension(321, 22));
        BorderLayout blPnlWest = new BorderLayout();
        blPnlWest.setVgap(pixel);
        JPanel pnlWest=new JPanel(blPnlWest);
        pnlDestinationGrid.add(lblDestination,BorderLayout.NORTH);
        pnlDestinationGrid.add((txtDestination), BorderLayout.CENTER);

        pnlHostGrid.add(lblHost, BorderLayout.NORTH);
        pnlHostGrid.add((txtHost), BorderLayout.CENTER);

        pnlWest.add(pnlHostGrid, BorderLayout.NORTH);
        pnlWest.add(pnlDestinationGrid, BorderLayout.SOUTH);

        BorderLayout blPnlHostDest = new BorderLayout();
        blPnlHostDest.setVgap(pixel);
        blPnlHostDest.setHgap(pixel);
        JPanel pnlHostDest = new JPanel(blPnlHostDest);
        pnlHostDest.setBorder(
            BorderFactory.createCompoundBorder(
                MCResource.getEtchedTitledBorder("Browse for Client and Destination"), 
                BorderFactory.createEmptyBorder(pixel, pixel, pixel, pixel)));
        pnlHostDest.add(pnlWest, BorderLayout.CENTER);

        JPanel pnlBrowse = new JPanel(new BorderLayout());
        pnlBrowse.add(btnBrowse, BorderLayout.SOUTH);
        pnlHostDest.add(pnlBrowse, BorderLayout.EAST);
        
        // buildPluginPanel creates cmbPIDs here, which is why this method has to run before
        // initialize.
        pnlHostDest.add(buildPluginPanel(), BorderLayout.SOUTH);

        pnlDestChoices.add(pnlRadio);
        pnlDestChoices.add(pnlHostDest);
        pnlDestChoices.setBorder(
            BorderFactory.createCompoundBorder(
                MCResource.getEtchedTitledBorder("Restore Destination Choices"), 
                BorderFactory.createEmptyBorder(pixel, pixel, pixel, pixel)));

        return pnlDestChoices;
    }

    /**
     * Lays out the encryption selector, which is added to the dialog only when
     * MCGlobals.include_encryption_option is set.
     */
    public JPanel buildPanelRestoreOptions() {
        JPanel pnlOuter = new JPanel(new BorderLayout());

        JPanel pnlRight = new JPanel(new BorderLayout());
        BorderLayout bl = new BorderLayout();
        bl.setHgap(pixel);
        JPanel pnlRestoreOptions = new JPanel(bl);
        pnlEncryption.setLayout(new FlowLayout(FlowLayout.LEFT));

        if (MCGlobals.include_encryption_option) {
            pnlRight.add(pnlEncryption, BorderLayout.SOUTH);
        }

        JPanel pnlTmp = new JPanel(new BorderLayout());

        pnlTmp.add(pnlRight, BorderLayout.NORTH);
        pnlRestoreOptions.add(pnlTmp, BorderLayout.WEST);

        // The panel is preset from the client's encryption method even when it is not shown, and
        // doOK copies its selection into the bean in both cases.
        pnlEncryption.setSelectedEncryption(client.getEncryptionMethod());

        pnlOuter.add(pnlRestoreOptions, BorderLayout.CENTER);
        return (pnlOuter);
    }

    /**
     * Creates the restore plug-in combo, fills it from the original client's plug-ins, and
     * attaches a renderer given the restore plug-in description. The list is built before the
     * renderer, so the bean already holds a selected plug-in when getRestorePluginDescription
     * runs. When the client has no plug-ins, the renderer gets an empty string.
     */
    private JPanel buildPluginPanel() {
        Vector pids = client.getPIDs();
        cmbPIDs = new MCComboBox(){
            /**
             * The preferred size is never smaller than the minimum size.
             */
            public Dimension getPreferredSize() {
                Dimension pSize = super.getPreferredSize();
                Dimension mSize = getMinimumSize();

                // Each dimension is the larger of preferred and minimum. With a preferred size of
                // 80x22 and the 95x26 minimum set below, the result is 95x26; a preferred size of
                // 140x20 gives 140x26.
                int wid = (pSize.width < mSize.width ? mSize.width : pSize.width);
                int ht  = (pSize.height < mSize.height ? mSize.height : pSize.height);

                return new Dimension(wid, ht);
            }
        };
        cmbPIDs.setMinimumSize(new Dimension(95,26));

        cmbPIDs.addActionListener(new MCComboListener(cmbPIDs) {
            public void actionPerformed(ActionEvent ae) {
                // The base listener runs first; then the selection is copied to the bean.
                super.actionPerformed(ae);
                restorePluginSelected();
            }
        });

        if (null != pids) {
            buildPluginRestoreList(pids);
        }

        cmbPIDs.setRenderer(new PluginInfoRenderer(getRestorePluginDescription()));
        MCUtils.setPlainFont(cmbPIDs);

        JPanel pnlFlow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlFlow1.add(lblPIDLabel);
        pnlFlow1.add(cmbPIDs);
        
        return pnlFlow1;
    }

    /**
     * Copies the selected item into the bean when it wraps a PluginInfo and enables the advanced
     * options; any other item disables both the combo and the advanced options. The combo stays
     * usable only in different-location mode, since original-location restores keep the original
     * client's plug-in.
     */
    private void restorePluginSelected() {
        MCComboItem item = ( MCComboItem ) cmbPIDs.getSelectedItem();
        if (null != item) {
                Object obj = item.getObject();
                if (obj instanceof PluginInfo) {
                        PluginInfo info = ( PluginInfo ) item.getObject();
                        bean.setPID(info);
                        cmbPIDs.setEnabled(rdoDifferentLocation.isSelected());
                        btnAdvanced.setEnabled(true);
                } else {
                        btnAdvanced.setEnabled(false);
                        cmbPIDs.setEnabled(false);       
                }
        }

        // Clear flags in the bean to reflect the current set of selections
        bean.clearFlags();
    }

    /**
     * Hides the inherited Apply button and routes Cancel to close and OK to doOK.
     */
    public void setupButtonCallbacks() {
        btnApply.setVisible(false);

        // set up ok and cancel button callbacks
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        // The OK listener only runs doOK; doOK closes the dialog itself, and only when every check
        // and the credential step pass.
        addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
    }

    /**
     * Releases the dialog's resources and hides it; both Cancel and a successful doOK use it.
     */
    public void close() {
        dispose();
        setVisible(false);
    }

    /**
     * Enables the host, destination and browse controls only in different-location mode. The
     * plug-in combo also needs host text: with the different-location button selected and an empty
     * host it stays disabled, and it becomes usable once a client name is present.
     */
    private void setEnabledDifferentLocation() {
        boolean b = rdoDifferentLocation.isSelected();
        lblHost      .setEnabled(b);
        txtHost      .setEnabled(b);
        txtDestination.setEnabled(b);
        lblDestination.setEnabled(b);
        btnBrowse.setEnabled(b);

        cmbPIDs.setEnabled(b && MCInputValidator.getNonNullString(txtHost.getText()).length() > 0);

    }

    /**
     * Opens ClientBrowseDialog for the original client and, on its OK, copies the chosen directory
     * and client into the fields. The VM image help topic is used when the client is a VM or the
     * backup is an image backup. After show returns, the dialog's login outcome and credentials
     * are copied so checkVMCredentials can reuse them.
     */
    private void doDestinationBrowse() {
        String helpString = (client.isVirtualMachineClient() || MCUtils.isVmwareImageBackup(snapupPIDNumber.intValue())) ? "Restoring_From_VMware_Image_Backup" : "Restore_Now";
        // The browse dialog takes an AvmgrClientTreeNode, so any other node kind stops here with
        // an exception.
        if( !(client instanceof AvmgrClientTreeNode) ) {
            throw new UnsupportedOperationException("Select node" + client.getFullDomain() + "is not "
                    + "a AvmgrClientTreeNode");
        }
        ClientBrowseDialog d = new ClientBrowseDialog((JFrame)parent, (AvmgrClientTreeNode)client, snapupPIDNumber, helpString);
        d.addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ClientBrowseBean beanPath = ClientBrowseBean.getInstance();
                txtDestination.setText(beanPath.getDirectory());
                SelectClientBean beanClient = SelectClientBean.getInstance();
                AvmgrTreeNode n = beanClient.getNode();

                // A null node means no client was chosen; clearing the host leaves the bean's
                // client name empty, so doOK reports the missing client.
                if (null != n ) {
                
                    String fqn = n.getDomain();
                    String host = n.getHostName();
                    String domain = PolicyIdentifier.extractDomainFromFqName(fqn);
                    String displayFqn = PolicyIdentifier.formFullyQualifiedName(domain, host, false);

                    // If the client was changed then update and setup enable/disable of restore
                    // options
                    if (!displayFqn.equals(txtHost.getText())) {
                        txtHost.setText(displayFqn);
                        txtHost.setCaretPosition(0);
                        dlgAdvanced = null; // force a re-read of this information
                    }
                } else {    // no client selected
                	txtHost.setText("");
                }
            }
        });
        d.show();
        // These are read after show returns and replace any earlier credentials, even when the
        // login failed.
        hasVMCredentials = d.isLogonVMSuccessful();
        vmLoginUsername = d.getLogonVMUsername();
        vmLoginPassword = d.getLogonVMPassword();
    }

    // -----------------
    // Create Overview Panel for Paths to Restore
    // -----------------
    private JPanel buildPathsToRestorePanel(Vector paths) {
        // Shows the backup's targets in a one-column table under the backup plug-in name, and adds
        // a line for the user-selected proxy when there is one.
        BorderLayout bl = new BorderLayout();
        JPanel pnlList = new JPanel(bl);
        SnapupTargetsTableModel model= new SnapupTargetsTableModel(paths);
        model.setForRestore(true);
        model.setSnapupName(snapupName);
        String[] ids={"Plug-in","Targets"};
        model.setColumnIdentifiers(ids); 
        model.fireTableStructureChanged();
        
        JTable tbl = new JTable(model);

        TableColumn col = tbl.getColumnModel().getColumn(0);
        // Removing the column from the view hides the Plug-in column while the model keeps it, so
        // only Targets is visible.
        tbl.removeColumn(col);      // get rid of first column
        tbl.setColumnSelectionAllowed(false);
        tbl.setRowSelectionAllowed(true);

        MCScrollPane scrollTbl = new MCScrollPane(tbl);

        pnlList.setBorder(BorderFactory.createCompoundBorder(MCResource.getEtchedTitledBorder("Items Marked for Restore"), BorderFactory.createEmptyBorder(
                                pixel, pixel, pixel, pixel)));
        pnlList.setPreferredSize(new Dimension(400, 120));
        JLabel plugin = new JLabel(pluginDescription);
        JLabel lbl = new JLabel("Backup Plug-in: ");
        JPanel pnlLbl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlLbl.add(lbl);
        pnlLbl.add(plugin);
        JPanel norPanel = new JPanel();
        
        if ( userSelectedProxy != null) {
            norPanel.setLayout(new GridLayout(2,1));
            norPanel.add(new JLabel(" User Selected Proxy:  " + userSelectedProxy.getDisplayNodeName()));
            // The taller preferred height, 200 instead of 120, leaves room for the extra proxy
            // row.
            pnlList.setPreferredSize(new Dimension(400, 200));
        }
        else {
            //Layout for just one plugin PID label.
            norPanel.setLayout(new GridLayout(1,1));
        }
        norPanel.add(pnlLbl);
        MCUtils.setPlainFont(plugin);
        
        pnlList.add(norPanel, BorderLayout.NORTH);
        pnlList.add(scrollTbl, BorderLayout.CENTER);
        return pnlList;
    }

    // -----------------
    // Command Line options Panel
    // -----------------
    private JPanel buildCmdLinePanel() {
        // Holds only the More Options button, padded by 5 pixels on each side.
        JPanel pnlCmdLine;

        pnlCmdLine = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlCmdLine.add(btnAdvanced);
        pnlCmdLine.setBorder(new EmptyBorder(5,5,5,5));

        return (pnlCmdLine);
    }

    /**
     * Checks the dialog and records the outcome in the bean's error flag instead of returning it.
     * The checks run in order: a restore plug-in, a destination path in different-location mode, a
     * non-blank client, a confirmation for plug-in 3026, the overwrite confirmation, then VM
     * credentials. The first failing check stops the rest. The dialog closes only after every
     * check passes; only then, for different-location restores, does each target get the chosen
     * destination as its default save-as path.
     */
    private void doOK() {
        bean.setEncryptionMethod(pnlEncryption.getSelectedEncryption());


        PluginInfo pluginInfo = bean.getPID();
        if ( pluginInfo == null) {
            String[] msg = {"No plug-in selected for restore.", "Select an enabled plug-in or cancel restore."};
            MCOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
            bean.setError(true);
        }
        // check for blank destination
        else if (rdoDifferentLocation.isSelected() && !MCInputValidator.isNonNullNonEmptyString(txtDestination.getText())) {
            String[] msg = {"No destination selected.", "Browse for destination or cancel restore."};
            MCOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
            bean.setError(true);
        }
        else if (txtHost.getText().trim().equals("")) {
            String[] msg = {"No destination client specified.", "Browse for destination or cancel restore."};
            MCOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
            bean.setError(true);
        }
        else {
            // SharePoint restore overwrites the production farm
            if (pluginInfo.getPluginNumber() == 3026) {
                MCJustifyString str = new MCJustifyString(60);
                String msg[] = {
                    str.left("This type of recovery will overwrite existing content on the production farm with the restore content. The existing content will not be retained, and will not be backed up prior to the recovery. \nClick Yes to recover to the production farm, overwriting existing content. Once recovery is initiated, it cannot be cancelled. \nClick No to cancel this recovery so that you can set up a recovery to a different location") };
                // Any answer other than Yes, including closing the box, marks an error and returns
                // before the save-as loop at the end.
                int resp = MCOptionPane.showConfirmDialog(this, msg, "SharePoint Restore Confirmation", JOptionPane.YES_NO_OPTION);
                if (resp != JOptionPane.YES_OPTION) {
                    bean.setError(true);
                    return;
                }
            }

            // set a boolean in the bean based on where the restore is to be
            bean.setSaveAs(rdoDifferentLocation.isSelected());
            // If the credential step fails, the dialog stays open with the error flag set, so the
            // user can correct the input and press OK again.
            if ( confirmOverwriteExistingFiles() ) {
                boolean hasVMCredentialsError = false;
                if (checkVMCredentials()) {
                    close();
                } else {
                    String msg[] = new String[] {
                        "No credentials for virtual machine specified.",
                        "Input credentials or cancel restore."
                    };
                    
                    MCOptionPane.showMessageDialog(this,
                                                                 msg,
                                                                 "Error",
                                                                 JOptionPane.ERROR_MESSAGE);
                    hasVMCredentialsError = true;
                }
                // Clears the error flag explicitly on success, so an error left by a previous OK
                // click does not block this one.
                bean.setError(hasVMCredentialsError);
            }
            else {
                bean.setError(true);
            }
        }

        // We have to change the default Save As to the selected destination for VM File Level Recovery restores.
        if ( ! bean.isError() && bean.isDifferentLocation() ) {
            // The raw Vector is treated as holding SnapupTarget elements; any other element type
            // would throw a ClassCastException in this loop.
            Vector<SnapupTarget> targets = paths;
            for ( SnapupTarget st : targets ) {
                st.setDefaultSaveAs(bean.getDestination());
            }
        }
    }


    // display the advanced restore options dialog
    public void doAdvanced() {
        // Opens the advanced restore options dialog for the selected plug-in. It needs a client
        // ID: the bean's ID when non-empty, otherwise one looked up from the display FQN of the
        // node in SelectClientBean. With no ID nothing opens, and any exception is only logged.
        try{
            PluginInfo info = bean.getPID();
            int iPluginNumber = info.getPIDNumber();
                String CID = null;
                if (bean.getCID().length() > 0)
                    CID = bean.getCID();
                else {
                    String displayFQN = "";
                    // find the display FQN and get the correct client descriptor
                    SelectClientBean beanClient = SelectClientBean.getInstance();
                    AvmgrTreeNode n = beanClient.getNode();

                    if (n != null) {
                        String fqn = n.getDomain();
                        String host = n.getHostName();
                        String domain = PolicyIdentifier.extractDomainFromFqName(fqn);
                        displayFQN = PolicyIdentifier.formFullyQualifiedName(domain, host, false);
                    }
                ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptorByName(displayFQN);
                if (null != cd) {
                    CID = cd.getID();
                }
                }
                if (null != CID) {
                // Version and build come from the selected plug-in on the chosen client. The
                // dialog itself is set up for restorePid, which differs only when the plug-in kind
                // names an alternate restore plug-in.
                PluginDescriptor pd = StartRestoreDialog.getPluginDescriptor(iPluginNumber, CID);
                int restorePid = iPluginNumber;
                
                PluginKind pk = PluginCatalogUtils.getPluginKind(info.getPIDNumber());
                // Example: when the kind returns 0, restorePid stays equal to the selected
                // plug-in's number; a positive return replaces it.
                if (pk != null && (pk.getRequiresAltPidForGranularRestore() > 0))
                    restorePid = pk.getRequiresAltPidForGranularRestore();

                // The dialog is reused across clicks, so earlier option choices stay in it until
                // it is cancelled or the client changes.
                if (null == dlgAdvanced) {

                    dlgAdvanced = new AdvancedRestoreDialog(this, restorePid, pd.getVersion(),
                            pd.getBuild(),getRestorePluginDescription() );
                        dlgAdvanced.btnCancel.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                        doCancelMoreOptions();
                                }
                        });
                }
                // Closing the window from its frame counts as a cancel and drops the cached
                // dialog.
                dlgAdvanced.addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                                doCancelMoreOptions();
                        }
                });
                dlgAdvanced.setVisible(true);
                }
        }
        catch ( Exception e )
        {
            MCException.logException(e);
        }
    }    

    /**
     * Drops the cached dialog, so the next doAdvanced builds a new one with fresh options.
     */
    private void doCancelMoreOptions() {
        dlgAdvanced = null;
    }

    /**
     * The different-location button is enabled only when the user holds this privilege; initialize
     * reads the button's enabled state when deciding whether to lock the destination controls.
     */
    public void updateForPrivileges() {
         rdoDifferentLocation.setEnabled(MCPrivileges.can(15));
    }

    /**
     * PluginCatalogUtils fills the combo from the client's plug-ins and returns the entry it chose
     * for the backup plug-in number, possibly null. A non-null result goes through
     * restorePluginSelected, so the combo and the advanced button match it.
     */
    private void buildPluginRestoreList(Vector vClientPlugins) {
        PluginInfo info = PluginCatalogUtils.updatePluginRestoreComboBox(vClientPlugins, cmbPIDs, snapupPIDNumber);
        bean.setPID(info);
        if ( null != bean.getPID() ) {
            restorePluginSelected();
        }
    }
    
    /**
     * These getters expose the login outcome and VM credentials obtained by the browse or login
     * dialog to callers that read them after this dialog closes.
     */
    public boolean getHasLogonVM() {
        return hasVMCredentials;
    }
    
    public String getLogonVMUsername() {
        return vmLoginUsername;
    }
    
    public String getLogonVMPassword() {
        return vmLoginPassword;
    }
    
    /**
     * Shows VmwareVmLoginDialog for the given node and keeps the credentials only when its OK
     * validates them. The fields are reset first, so a cancelled or failed login leaves
     * hasVMCredentials false and both strings empty. On OK, blank input gets a message and the
     * dialog stays open; otherwise the input is checked by browsing the VM.
     */
    private void inputVmCredentials(final AvmgrTreeNode client, boolean selection) {
        try {
            hasVMCredentials = false;
            vmLoginUsername = "";
            vmLoginPassword = "";
            vmLoginDialog = new VmwareVmLoginDialog(this, client, selection);
            vmLoginDialog.getOkButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(!vmLoginDialog.fieldsValid()) {// didn't fill in the text fields
                        MCOptionPane.showMessageDialog(getParent(),
                            "Please enter value for the username field and try again.",
                            "Invalid Input",
                            JOptionPane.ERROR_MESSAGE);
                    }
                    else {
                        String sUsername = vmLoginDialog.getUserName();
                        String sPassword = vmLoginDialog.getPassword();
                        if(validateVMCredentials(client, sUsername, sPassword)) {
                            vmLoginUsername = sUsername;
                            vmLoginPassword = sPassword;
                            hasVMCredentials = true;
                            // The login dialog closes only on success; on failure
                            // validateVMCredentials has already shown the reason and the user can
                            // retry.
                            vmLoginDialog.close();
                        }
                    }
                }
            });
            
            vmLoginDialog.pack();
            vmLoginDialog.setVisible(true);
        } catch(Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }
    
    /**
     * Check VM Credentials for VMware Image Plugin Restore
     * @return - true if success, false if failed
     */
    private boolean checkVMCredentials() {
        // Non-VM restores pass without a prompt. For VM restores, credentials from the browse
        // dialog count only in different-location mode; original-location restores always prompt
        // for the node held in SelectClientBean. The result is whatever hasVMCredentials holds
        // after the login dialog's setVisible returns.
        boolean bRet = true;
        // Check VM credentials for VMware Image Plugin Restore
        if (client.isVirtualMachineClient() || MCUtils.isVmwareImageBackup(snapupPIDNumber))
        {
            boolean hasCredentials = false;
            if(bean.isDifferentLocation()) {
                hasCredentials = hasVMCredentials;
            }
            if (!hasCredentials) {
                SelectClientBean beanClient = SelectClientBean.getInstance();
                AvmgrTreeNode nodeClient = beanClient.getNode();
                inputVmCredentials(nodeClient, true);
            }
            
            bRet = hasVMCredentials;
        }
        
        return bRet;
    }
    
    /**
     * Validate using entered VM credentials
     * @param vmClientNode client node to authenticate through
     * @param sUserName user name of the VM
     * @param sPassword password of the VM
     * @return true if the credentials were accepted
     */
    private boolean validateVMCredentials(AvmgrTreeNode vmClientNode, String sUserName, String sPassword) {
        // Checks the credentials by browsing an empty path on the VM and reading the status in the
        // returned XML. Status 0 accepts them, 6208 shows the authentication time-out message, and
        // any other code shows the description taken from the XML. A missing descriptor, a blank
        // virtual center name or an exception shows a message and leaves the result false.
        boolean bRet = false;

        // The cast happens before the try block, so a node whose descriptor is not a
        // VmClientDescriptor throws here instead of showing a message.
        VmClientDescriptor vmClientDesc = (VmClientDescriptor) vmClientNode.getDescriptor();

        // Then browse a useless path to check if credentials correct
        if (null != vmClientDesc) {
            String vcName = null;
            try {
                VmwareVirtualCenterDescriptor vc = Proxy.getVmwareInstance().getVirtualCenterByCid(vmClientDesc.getVcCid());
                vcName = vc.getName();
                if(null != vcName && !vcName.trim().equals("")) {
                    Vector<PluginInfo> pids = Proxy.getClientInstance().getPluginsNoAgent (vmClientDesc.getCid());
                    // The first plug-in reported for the VM client serves as the source plug-in
                    // for the test browse.
                    int srcPluginNumber = pids.get(0).getPluginNumber();
                    String path = "";
                    String browserXml = browsePath(vmClientDesc, srcPluginNumber, path, sUserName, sPassword);
                    if (null != browserXml) {
                        StringBuffer sbErrorMessage = new StringBuffer();
                        int nStatus = getErrorNoFromXml(browserXml, sbErrorMessage);
                        if (0 == nStatus) {
                            bRet = true;
                        } else if(6208 == nStatus) {
                            String msg = "Authentication time out.";
                            MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
                        }
                        else {
                            JustifyString js = new JustifyString(60);
                            MCOptionPane.showMessageDialog(this, js.left(sbErrorMessage.toString()), MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
                else {
                    MCOptionPane.showMessageDialog(this, "Unable to retrieve the vCenter name.");
                }
            } catch(Exception ex) {
                MCExceptionHandler.handleException(this, ex);
            }
        }
        else {
            String msg = "Failed to get virtual machine client descriptor.";
            MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
        }

        return bRet;
    }
    
    /**
     * Browse useless path to verify credentials of the VM
     * @param vmClientDesc VM client descriptor
     * @param srcPluginNumber plug-in number for the VM
     * @param path path to use for browsing
     * @param sUserName user name of the VM
     * @param sPassword password of the VM
     * @return the browse result xml, or null if the browse failed
     */
    private String browsePath(VmClientDescriptor vmClientDesc, int srcPluginNumber, String path, String sUserName, String sPassword) {
        // Returns the XML only when the browse produced non-empty text. A null descriptor, an
        // empty XML string or a BrowserVmException each show a message and return null. The
        // request uses the proxy stored in the shared bean and the console's login principal.
        String browserXml = null;
        try {
            if (null != vmClientDesc) {
                try {
                    BrowserDescriptor browserDesc = Proxy.getClientInstance().browse(vmClientDesc, srcPluginNumber, path,  sUserName, sPassword, StartRestoreDialogBean.getInstance().getUserSelectedProxy(), Globals.getLoginPrincipal());
                    if (null == browserDesc) {
                        String msg = "Could not validate credentials for the virtual machine.";
                        MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
                    }
                    else {
                        browserXml = browserDesc.getXML();
                        // Empty XML is turned into null, so the caller skips parsing; the
                        // descriptor's error text is shown instead, formatted at width 60.
                        if(null == browserXml || 0 >= browserXml.length()) {
                            browserXml = null;
                            String msg = browserDesc.getErrorText();
                            MCJustifyString js = new MCJustifyString(60);
                            MCOptionPane.showMessageDialog(this, js.left(msg), MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } catch(BrowserVmException e) {
                    MCOptionPane.showMessageDialog(this, e.getMessage(), MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        catch ( Exception e ){
            MCExceptionHandler.handleException(this, e);
        }
        
        return browserXml;
    }
    
    /**
     * Parse the xml string and return its root element
     * @param xml xml string
     * @return the root element, or null if the xml could not be parsed
     */
    private Element prepareDocumentElement(String xml) {
        // Parses the browse response with a non-validating, namespace-unaware builder and returns
        // its root element. It returns null for null input or on a SAX error, which is only
        // logged.
        Element elementRet = null;

        if (null != xml) {
            try {
                DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
                dfactory.setValidating(false);
                dfactory.setNamespaceAware(false);
                // do not resolve external entities or DTDs
                dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                try {
                    // Update version attribute, so the xml can be parsed successfully.
                    xml = xml.replaceFirst("version=\"1.0", "version=\"1.1");

                    // Only the first match is replaced, so a declaration such as version="1.0" is
                    // read as XML 1.1, whose rules accept character references to control
                    // characters that XML 1.0 rejects.
                    Document doc = dfactory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));

                    elementRet = doc.getDocumentElement();
                } catch (SAXException e) {
                    MCException.logException(e);
                }
            } catch (Exception e) {
                MCExceptionHandler.handleException(this, e);
            }
        }

        return elementRet;
    }

    /**
     * Get error number from xml returned from the server
     * @param xml xml string built from server
     * @param sbErrDesc set for output as error description from xml
     * @return the error number, 0 if none is given, -1 if the xml could not be parsed
     */
    private int getErrorNoFromXml(String xml, StringBuffer sbErrDesc) {
        // The status starts at -1, which is returned when parsing fails. A missing or empty errno
        // attribute yields 0, because DOM getAttribute returns an empty string for an absent
        // attribute. An attribute errno="12" yields 12 and appends errdesc to the buffer; a
        // non-numeric errno keeps -1 and appends an explanatory text instead.
        int nRet = -1;
        
        try {
            Element rootElement = prepareDocumentElement(xml);
            if(null != rootElement) {
                String sErrorNum = rootElement.getAttribute("errno");
                if (null != sErrorNum && 0 < sErrorNum.length()) {
                    try {
                        nRet = Integer.parseInt(sErrorNum);
                        sbErrDesc.append(rootElement.getAttribute("errdesc"));
                    } catch (Exception ex) {
                        MCExceptionHandler.handleException(this, ex);
                        sbErrDesc.append("Client's browse response could not be understood ");
                        sbErrDesc.append(ex.getMessage());
                    }
                } else {
                    nRet = 0;
                }
            }
        }
        catch ( Exception e ){
            MCExceptionHandler.handleException(this, e);
        }
        
        return nRet;
    }
    
   /**
    * Check that if files will be overwritten and ask for confirmation.
    * @return boolean representing if ok to continue. true means ok.  false means stop.
    */
   private boolean confirmOverwriteExistingFiles() {
      // Asks only for VM or image-backup restores to the original location, and every other case
      // continues. Yes keeps true, while No or closing the box returns false, which doOK turns
      // into an error.
      boolean bRet = true;

      if ( client.isVirtualMachineClient() || MCUtils.isVmwareImageBackup(snapupPIDNumber) ) {
          if ( ! bean.isDifferentLocation() ) {
              String msg[] =
                      new String[] {
                          "Doing file level restore to original location will overwrite existing files.",
                          "Are you sure you want to continue?"
                      };

              int response = MCOptionPane.showConfirmDialog(this,
                                                           msg,
                                                           "Overwrite files",
                                                           JOptionPane.YES_NO_OPTION);

              switch (response) {
        	  case JOptionPane.NO_OPTION:
        	  case JOptionPane.CLOSED_OPTION:
        	      // No clicked or dialog closed
        	      bRet = false;
        	      break;
              }
          }
       }

       return bRet;
   }    
}
