/*
 * Builds the restore dialog, which shows the backup label and plug-in and lets the user pick a
 * destination client, a restore plug-in and a destination option. It lists the items to restore in
 * one of three tables switched by a CardLayout, and hands the result to the caller through the
 * shared StartRestoreDialogBean singleton. The constructor builds the panels in a fixed order and
 * then runs initialize() in normal mode or initGLRComponent() when the destination client was
 * chosen before the dialog opened. Changing the host text, by typing or browsing, runs
 * updateClient, which calls setPlugins to reload the plug-in combo and then rebuildRestoreOptions
 * to recreate the option buttons and re-click the previous choice. The isInit flag is raised
 * during construction and programmatic updates so the host document listener and the combo
 * listener do nothing while it is set. OK validates the choices in doOK and writes flags,
 * encryption and error state into the bean.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSnapupContent;
import com.fendalio.mc.app.BackupBrowseColumn;
import com.fendalio.mc.app.BackupBrowseContent;
import com.fendalio.mc.app.SnapupContent;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.FlagControlGroup;
import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.cr.PluginFlag;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.cr.PulldownFlag;
import com.fendalio.mc.cr.PulldownOption;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.AdvancedCmdLinePanel;
import com.fendalio.mc.gui.console.EncryptionPanel;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCComboItem;
import com.fendalio.mc.gui.console.MCComboListener;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.PluginDescriptor;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.backup.AvagentConstants;
import com.fendalio.mc.gui.console.backup.PluginInfoRenderer;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.gui.console.browse.BrowseTable;
import com.fendalio.mc.gui.console.browse.BrowseTableModel;
import com.fendalio.mc.gui.console.browse.BrowseTreeNode;
import com.fendalio.mc.gui.console.browse.SnapupTreeNode;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCJustifyString;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Implements the three constant interfaces so their constants can be used unqualified.
 */
public class StartRestoreDialog extends MCDialog implements RestoreConstants, AvagentConstants, PluginCatalogConstants {

    /**
     * Card names for tablesPanel: SIMPLE is the fixed list of selected paths, EXPANDO the table
     * whose columns come from the plug-in's browse result, and EXPANDO_STATIC the expanded targets
     * shown with the fixed target columns.
     */
    static final String SIMPLE = "simple";
    static final String EXPANDO = "expando";
    static final String EXPANDO_STATIC = "static";
    /**
     * Shown by setPlugins when the looked-up client descriptor is not enabled or not registered.
     */
    static final String DEACTI_CLIENT_WARN_MSG = "Cannot select a disabled or a deactivated client.";
    /**
     * Name of the card last passed to showTable; set to SIMPLE when the tables are built and read
     * by every branch that picks btModel, staticModel or model.
     */
    private String selectedTableName;
    /**
     * Passed unchanged to getArchiveContents when multiple-target options expand the browse
     * result.
     */
    private String afterDate = null;
    /**
     * Shared singleton; initUIComponents resets it only outside choose-destination-first mode, so
     * in that mode the client name and PID set before the dialog opened are kept.
     */
    public StartRestoreDialogBean bean = StartRestoreDialogBean.getInstance();
    /**
     * Filled by pnlOtherFlags.doOK on OK, then its options and removed options are merged into
     * bean.
     */
    private RestoreOptionsOtherFlagsBean beanAdditionalOptions = new RestoreOptionsOtherFlagsBean();
    private JTextField txtHost;
    EncryptionPanel pnlEncryption = new EncryptionPanel();
    /**
     * Client the backup belongs to; used for the encryption default, the browse dialogs, archive
     * content lookups and as the baseline in isReplicatedOrRetiredClient.
     */
    private final AvmgrTreeNode srcClient;
    /**
     * srcGLRClientFqn is captured at construction in choose-first mode and written back to bean on
     * Cancel; srcClientFqn is set only when initialize accepts the source client; destClientFqn
     * mirrors the host field each time updateClient runs.
     */
    private String srcGLRClientFqn,srcClientFqn,destClientFqn;
    private String snapupName = "";
    /**
     * Plug-in number of the backup: looked up for the description, passed to the combo builder and
     * compared with bean's PID in isPluginMatched.
     */
    private Integer snapupPIDNumber;
    private Vector<SnapupTarget> paths;
    private MCButton btnAdvanced = new MCButton("More Options...");
    private JLabel lblPIDLabel = new JLabel("Restore Plug-in");
    private String pluginDescription = "N/A";
    /**
     * Created in buildPluginPanel; each item is an MCComboItem whose object may be a PluginInfo or
     * some other value, which getSelectedPlugin treats as no plug-in.
     */
    private MCComboBox cmbPIDs;
    /**
     * Kept across More Options clicks and cleared only by doCancelMoreOptions.
     */
    private AdvancedRestoreDialog dlgAdvanced = null;

    // GLR properties
    private Integer requiredAltPID;
    /**
     * Plug-ins of the client named in bean, fetched once in choose-first mode and used as the
     * combo's initial list.
     */
    private Vector<PluginInfo> glrPids;

    /**
     * Each uiOption string equals a catalog PulldownOption uiOption; initRestoreOptions maps back
     * by replacing "-" with "_" and upper-casing, so "original-client-plugin" becomes
     * ORIGINAL_CLIENT_PLUGIN, and any other string makes valueOf throw IllegalArgumentException.
     */
    public enum RESTORE_OPTIONS {

        ORIGINAL("original"), ORIGINAL_PLUGIN("original-plugin"), ORIGINAL_CLIENT_PLUGIN("original-client-plugin"), DIFFERENT("different"), MULTIPLE("multiple");
        private String uiOption;

        private RESTORE_OPTIONS(String uiOptDesc) {
            this.uiOption = uiOptDesc;
        }

        public String getUiOption(){
            return this.uiOption;
        }
    }

    /**
     * Orders options by their catalog order value; because TreeSet treats a zero comparison as
     * equality, two options with the same order keep only the first one added.
     */
    private class OptionTypeComparator implements  Comparator<RestoreOption> {

        public int compare(RestoreOption o1, RestoreOption o2) {
            Integer firstOrder = o1.getRestoreOptions().getOrder();
            Integer secondOrder = o2.getRestoreOptions().getOrder();
            return firstOrder.compareTo(secondOrder);
        }
    }

    private RESTORE_OPTIONS selectedUiOpt;// model you can interrogate for persisting the choices user picks
    private MCButton btnBrowseRestoreClient;
    private MCButton btnEditDestination;
    private MCButton btnResetDefault;
    private BrowseTable expandedTargetTable;
    private MCSortTable expandedStaticColTable;
    private RestoreTargetsTableModel model;
    private BrowseTableModel btModel;
    private RestoreTargetsTableModel staticModel;
    private RestoreOptionsOtherFlagsPanel pnlOtherFlags;
    private JPanel tablesPanel;
    private JPanel pnlDestChoices;
    /**
     * Filled by the first updateForPrivileges call; initRestoreOptions, addRestoreOption and
     * enableClientSelectWidgetsBasedOnPrivilege unbox its values, so it has to be filled before
     * any of them run.
     */
    private HashMap<RESTORE_OPTIONS, Boolean> privileges;
    /**
     * True during construction and while the host text or combo is changed programmatically;
     * updateClient and the combo listener return immediately while it is set.
     */
    private boolean isInit;
    /**
     * Visible only while a different or multiple destination is chosen.
     */
    private JLabel lblWhyDestEmpty;
    /**
     * Browse flags returned by the last Edit Destinations dialog; cleared when another client is
     * browsed because they belonged to the previous client.
     */
    private Vector<SnapFlag> browseFlags;
    /**
     * Current destination option buttons, replaced each time buildPanelDestinationChoices runs.
     */
    private SortedSet <RestoreOption> restoreOptions;

    /**
     * Builds the dialog in a required order: initUIComponents first creates the host field and
     * buttons the panels embed, buildRestoreInfoPanel creates cmbPIDs,
     * buildPanelDestinationChoices then reads the selected plug-in and sets selectedUiOpt, and
     * only after that can buildPathsToRestorePanel call isOriginalRestore. isInit stays true for
     * the whole constructor and is cleared in finally even when a step throws, so no listener
     * fired while building triggers updateClient or a plug-in rebuild.
     */
    public StartRestoreDialog(JFrame parent,
                              String title, boolean modal, Vector<SnapupTarget> paths, AvmgrTreeNode client,
                              String snapupName, Integer snapupPIDNumber, String labelNum,String afterDate) {
        super(parent, title, modal,"Restore_Now");
        try {

            this.srcClient = client;
            this.paths = paths;
            this.snapupName = snapupName;
            this.snapupPIDNumber = snapupPIDNumber;
            this.pluginDescription = PluginCatalogUtils.getDescription(snapupPIDNumber);
            this.isInit = true;
            // For a null client getClientFqn shows an error dialog and returns "", so
            // destClientFqn is never null here.
            this.destClientFqn =getClientFqn(client);
            this.afterDate = afterDate;

            initUIComponents();

            JPanel pnlMain = new JPanel(new BorderLayout());

            JPanel pnlBackupInfo = buildBackupInfoPanel();
            JPanel pnlRestoreInfo = buildRestoreInfoPanel();
            // Must be built before the paths panel, because that panel decides whether to hide the
            // destination column from selectedUiOpt, which this call sets.
            JPanel pnlDestinationChoices = buildPanelDestinationChoices();
            JPanel pnlCmdLine = buildCmdLinePanel();
            JPanel pnlPathsToRestore = buildPathsToRestorePanel(paths);

            JPanel pnlTmp = new JPanel(new BorderLayout());
            pnlTmp.add(pnlBackupInfo, BorderLayout.NORTH);

            pnlTmp.add(pnlDestinationChoices, BorderLayout.SOUTH);
            pnlTmp.add(pnlRestoreInfo,BorderLayout.CENTER); //host bar and panel

            pnlMain.add(pnlTmp,BorderLayout.NORTH);

            pnlMain.add(pnlPathsToRestore,BorderLayout.CENTER); //table
            pnlMain.add(pnlCmdLine,BorderLayout.SOUTH);
            int pixel = 10;
            pnlMain.setBorder
            (BorderFactory.createCompoundBorder
             (
              MCResource.getPanelBorder(),
              BorderFactory.createEmptyBorder(pixel, pixel, pixel, pixel)
             ));

            add(pnlMain);

            setupButtonCallbacks();
            pack();

            MCUtils.centerOverParent(this, parent);

            // Stored before initialization because expandBrowseResult later reads the label number
            // from the bean.
            bean.setLabelNum(labelNum);

            // In choose-first mode the client already in bean is remembered so Cancel can restore
            // it, and the option widgets are locked down; otherwise the host field is filled from
            // the source client.
            if(bean.isChooseDestinationClientFirst()){
            	this.srcGLRClientFqn = bean.getClientName();
                initGLRComponent();
            }else{
                initialize();
            }
            // Listeners are attached only after the initial host text has been set, so filling the
            // field does not start a plug-in reload.
            addCallbacks();
        } finally {
            this.isInit = false;
        }
    }


    /**
     * Resets the shared beans in normal mode; in choose-first mode it keeps them, derives
     * requiredAltPID from the first PluginKind flag that is set (application, then granular, then
     * image restore) and stores the matching plug-in of the bean's client as the PID. It then
     * creates the host field, the client and destination buttons and the hidden hint label.
     */
    private void initUIComponents(){

        if (!bean.isChooseDestinationClientFirst()) {
            bean.reset();
            beanAdditionalOptions.reset();
        } else {
            // Determine which alternate plugin the restore requires, so the plugin dropdown can default to it
            PluginKind pk = PluginCatalogUtils.getPluginKind(snapupPIDNumber);
            if(pk.getChooseClientForApplicationRestoreFirst()){
                requiredAltPID = pk.getRequiresAltPidForApplicationRestore();
            }else if(pk.getChooseClientForGranularRestoreFirst()){
                requiredAltPID = pk.getRequiresAltPidForGranularRestore();
            }else if(pk.getChooseClientForImgRestoreFirst()){
                requiredAltPID = pk.getRequiresAltPidForImgRestore();
            }
            try {
                String restoreClient = bean.getClientName();
                // A failed lookup is only logged; glrPids then stays null and buildPluginPanel
                // adds no plug-ins to the combo.
                ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptorByName(restoreClient);
                if (cd != null) {
                    glrPids = Proxy.getClientInstance().getPluginsNoAgent(cd.getCid());
                }
            } catch (RemoteException e) {
                MCException.logException(e);
            } catch (ServiceException e) {
                MCException.logException(e);
            }

            // if the required plugin type is available add it to the bean
            if (glrPids != null && glrPids.size() > 0) {
                // The first plug-in whose number equals requiredAltPID becomes the bean's PID; if
                // none matches, the PID is left as it was.
                for (PluginInfo info : glrPids) {
                    if (info.getPIDNumber().equals(requiredAltPID)) {
                        bean.setPID(info);
                        break;
                    }
                }
            }
        }

        this.txtHost = new JTextField();
        this.btnBrowseRestoreClient = new MCButton("Browse...");
        this.btnEditDestination = new MCButton("Set Destination...");
        this.btnResetDefault = new MCButton("Reset Default");

        txtHost.setPreferredSize(new Dimension(321, 24));

        String whyisDestinationEmptyText = "<html> Click the \"Set Destination\" button to enter target destination.</html>";
        lblWhyDestEmpty = new JLabel(whyisDestinationEmptyText);
        lblWhyDestEmpty.setVisible(false);
    }

    /**
     * This method initializes the UI and make the appropriate settings
     */
    private void initialize() {
        // Normal-mode setup: original location and an empty command line in the bean, then the
        // host field is filled with the source client unless isReplicatedOrRetiredClient says that
        // client cannot receive the restore, in which case the field and the selected node are
        // cleared so the user must choose another client.
        bean.setDifferentLocation(false);
        bean.setCmdLine(new Vector<>());

        SelectClientBean beanClient = SelectClientBean.getInstance();
        bean.setRestoreHidden(true);

        if(this.isReplicatedOrRetiredClient()) {
            this.txtHost.setText("");
            beanClient.setNode(null);
        }
        else {
            txtHost.setText(this.destClientFqn);
            txtHost.setCaretPosition(0);
            beanClient.setNode(this.srcClient);
            srcClientFqn = destClientFqn;
        }

        // In the cleared case the bean's client name becomes "", which makes
        // setEnabledDifferentLocation disable the edit buttons, the destination choices and More
        // Options.
        bean.setClientName(txtHost.getText());

        setEnabledDifferentLocation();
        enableClientSelectWidgetsBasedOnPrivilege(); //Disable client select widget if no priv.
    }

    /**
     * Applies choose-first-mode rules; it runs at construction and again after every rebuild of
     * the options. Original and Different are disabled, and since setSelected touches every
     * option, the second call decides the final button states.
     */
    private void initGLRComponent() {
        //If choose destination first, do not allow for original location option.
        setEnabled(RESTORE_OPTIONS.ORIGINAL, false);
        setEnabled(RESTORE_OPTIONS.DIFFERENT, false);
        setSelected(RESTORE_OPTIONS.ORIGINAL, ! bean.isDifferentLocation());
        setSelected(RESTORE_OPTIONS.DIFFERENT, bean.isDifferentLocation());
        if(bean.isDifferentLocation()){
            selectedUiOpt = RESTORE_OPTIONS.DIFFERENT;
        }

        setEditDestButtonsEnabled(isDiffOrMultiRestore());
        enableClientSelectWidgetsBasedOnPrivilege(); //Disable client select widget if no priv.

        // Only at construction is the host text taken from the bean, so a rebuild does not
        // overwrite what the user typed.
        if(this.isInit) {
            this.txtHost.setText(bean.getClientName());
        }
        
        // Selects the combo item whose plug-in number equals requiredAltPID; when none matches the
        // current selection is kept.
        for ( int i = 0; i < cmbPIDs.getItemCount(); i++ ) {
            MCComboItem item = ( MCComboItem ) cmbPIDs.getItemAt( i );
            PluginInfo pi = ( PluginInfo ) item.getObject();
            if ( pi.getPIDNumber().equals( requiredAltPID ) ) {
                cmbPIDs.setSelectedItem( item );
                break;
            }
        }

        // For a different-location restore the destination column is shown and the hint label
        // appears.
        if(bean.isDifferentLocation()){
            model.hideLastColumn(false);
            model.fireTableStructureChanged();
            showDestinationLabel(true);
        }
    }

    /**
     * Add listeners
     */
    private void addCallbacks() {

        // Every insert or removal in the host field runs updateClient, so typing a name runs a
        // client lookup for each keystroke.
        txtHost.getDocument().addDocumentListener(new HostDocumentListener());

        txtHost.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
            }
        });
        btnAdvanced.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doAdvanced();
            }
        });
        btnBrowseRestoreClient.addActionListener(new ClientBrowseActionListener());

        // Opens EditDestinationsDialog with a copy of the data of whichever table card is showing,
        // together with its default Save As values; only EXPANDO passes true as the last flag, and
        // the simple card also passes whether the selected plug-in supports browsing.
        btnEditDestination.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                EditDestinationsDialog edd;
                boolean isMultiTargetRestore = isSelected(RESTORE_OPTIONS.MULTIPLE);

                String selectedTable = getTableType();
                if (selectedTable.equals(StartRestoreDialog.EXPANDO)) {
                    edd = new EditDestinationsDialog(StartRestoreDialog.this, btModel.getCloneData(), btModel.getDefaultSaveAs(), isMultiTargetRestore, true);
                } else if (selectedTable.equals(StartRestoreDialog.EXPANDO_STATIC)) {
                    edd = new EditDestinationsDialog(StartRestoreDialog.this, staticModel.getSnapupTargetDataClone(), staticModel.getDefaultSaveAs(), isMultiTargetRestore, false);
                } else {
                    edd = new EditDestinationsDialog(StartRestoreDialog.this, model.getSnapupTargetDataClone(), model.getDefaultSaveAs(), isMultiTargetRestore, false,bean.getPID().getBrowseSupported());
                }
                edd.setVisible(true);
                // Only a dialog that was hidden rather than disposed has its destinations and
                // browse flags copied back into the visible table's model and the bean.
                if (edd.isDisplayable()) {

                    if (getTableType().equals(StartRestoreDialog.EXPANDO)) {
                        btModel.updateSaveAs(edd.getASCDestinations());
                    } else if (getTableType().equals(StartRestoreDialog.EXPANDO_STATIC)) {
                        staticModel.updateSnapupTargets(edd.getDestinations());
                    } else {
                        model.updateSnapupTargets(edd.getDestinations());
                    }

                    browseFlags = edd.getBrowseFlags();
                    bean.setBrowseFlags(browseFlags);
                }
            }
        });

        // Restores the default destinations of whichever table card is currently shown.
        btnResetDefault.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (getTableType().equals(StartRestoreDialog.EXPANDO)) {
                    btModel.resetDefaultDestination();
                } else if (getTableType().equals(StartRestoreDialog.EXPANDO_STATIC)) {
                    staticModel.resetDestination();
                } else {
                    model.resetDestination();
                }

            }
        });
    }

    /**
     * Remembers the current option before buildPanelDestinationChoices overwrites selectedUiOpt,
     * repacks, enables the new buttons and clicks the one with the same uiOption. For example,
     * with Different chosen and a new plug-in picked, the new Different button is clicked if
     * enabled, otherwise the first enabled option; choose-first rules are then reapplied.
     */
    private void rebuildRestoreOptions() {
        String restoreType = selectedUiOpt.getUiOption();
        buildPanelDestinationChoices();
        // Need to re-pack or the dialog won't show properly.
        this.pack();

        setDestChoicesEnabled(true);
        if (restoreType != null && restoreType.length() > 0) {
            setSelected(restoreType);
        }
        if(this.bean.isChooseDestinationClientFirst()){
            initGLRComponent();
        }
    }

    /**
     * Opens the client browser, restricted to requiredAltPID in choose-first mode. On a selection
     * the host text is set with isInit raised so the document listener stays idle, and
     * updateClient is then called once explicitly after the selected node is stored in
     * SelectClientBean.
     */
    private class ClientBrowseActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            SimpleClientBrowseDialog scbd;
            if(bean.isChooseDestinationClientFirst()) {
                scbd = new SimpleClientBrowseDialog(StartRestoreDialog.this, srcClient,requiredAltPID);
            }else{
                scbd = new SimpleClientBrowseDialog(StartRestoreDialog.this, srcClient);
            }
            scbd.setVisible(true);

            if (scbd.isDisplayable()) {
                AvmgrTreeNode selected = scbd.getSelectedClient();
                if(null != pnlOtherFlags) {
                    pnlOtherFlags.setClient(selected);
                }
                isInit = true;
                txtHost.setText(getClientFqn(selected));
                isInit = false;
                txtHost.setCaretPosition(0);
                SelectClientBean beanClient = SelectClientBean.getInstance();
                beanClient.setNode(selected);
                updateClient();
                browseFlags = null;
                scbd.close();
            }
        }
    }

    /**
     * @return the selected plugin info, or null if a null plugin info was set
     */
    public PluginInfo getSelectedPlugin() {
        PluginInfo pluginInfo = null;
        MCComboItem item = ( MCComboItem ) cmbPIDs.getSelectedItem();
        if ( item != null && item.getObject() instanceof PluginInfo) {
            pluginInfo = ( PluginInfo ) item.getObject();
        }
        return pluginInfo;
    }

    /**
     * Reloads the combo with the plug-ins of the named client; a blank name returns at once and
     * leaves the combo untouched. isInit is raised so removing and adding items does not run the
     * combo listener, and finally clears it on every path.
     */
    private void setPlugins(String fqn) {

        if( null == fqn || fqn.trim().equals("")) return;
        
        try {
            isInit = true;
            ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptorByName(fqn);
            Vector vClientPlugins;
            String CID = null;

            if(null != cd) {
                // A disabled or unregistered client is refused: the message is shown, the old
                // combo items are kept, and the host text is put back later on the event queue,
                // because Swing does not allow a document to be changed from inside its own
                // listener notification.
                if(!cd.enabled || !cd.registered) {

                    MCOptionPane.showMessageDialog(this, DEACTI_CLIENT_WARN_MSG, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);

                    EventQueue.invokeLater(new Runnable() {

                        public void run() {
                            setEditDestButtonsEnabled(false);
                            btnAdvanced.setEnabled(false);
                            txtHost.setText(bean.getClientName());
                        }
                    });
                    return;
                }
                // The bean's client name is updated only after the client passed the enabled and
                // registered check.
                bean.setClientName(this.destClientFqn);

                // If the client is not a member of the current domain, the combo is emptied and
                // the bean's PID cleared, which updateClient then treats as no plug-in.
                if(!Proxy.getClientInstance().checkMemberForDomain(MCGlobals.getDomainName(), cd.getDomain(), cd.getCid()))
                {
                    cmbPIDs.removeAllItems();
                    bean.setPID(null);
                    return;
                }
                this.btnAdvanced.setEnabled(true);
                CID = cd.getID();
            }

            // When no descriptor was found, CID is still null and is passed to the plug-in lookup
            // as is.
            vClientPlugins = Proxy.getClientInstance().getPluginsNoAgent(CID);

            cmbPIDs.removeAllItems();
            buildPluginRestoreList(vClientPlugins);
        } catch (Exception ex) {
            MCException.logException(ex);
            cmbPIDs.removeAllItems();
            this.btnAdvanced.setEnabled(false);
            bean.setPID(null);
        } finally {
            this.isInit = false;
        }
    }

    /**
     * Attribute-only changes are ignored; only text insertions and removals change the destination
     * client.
     */
    private class HostDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            updateClient();
        }

        public void removeUpdate(DocumentEvent e) {
            updateClient();
        }

        public void changedUpdate(DocumentEvent documentEvent) {
        }
    }

    /**
     * Reads the host text as the new destination, reloads plug-ins and, when a plug-in ends up
     * selected, rebuilds the destination options and enables the edit buttons only for a
     * different-location restore; with no plug-in, the options, edit buttons and More Options are
     * all disabled.
     */
    public void updateClient() {

        if(this.isInit) return;

        this.destClientFqn =txtHost.getText();
        setPlugins(this.destClientFqn);
        if(getSelectedPlugin()!=null){
            rebuildRestoreOptions();
            setEditDestButtonsEnabled(bean.isDifferentLocation());
        }else{
            setDestChoicesEnabled(false);
            setEditDestButtonsEnabled(false);
            btnAdvanced.setEnabled(false);
        }
    }

    /**
     * Recreates restoreOptions: two fixed options (original, order 0, and different, order 1) when
     * the plug-in supplies no destination options, otherwise one radio button per catalog option.
     * The default comes from the first flag's value or the first option, and it is then adjusted
     * for an inactive destination client, normal mode or choose-first mode.
     */
    private void initRestoreOptions(boolean isDynamicOptions, FlagControlGroup fcg, Collection<PulldownOption> pulldownOptions) {

        if(restoreOptions != null ) {
            // Item listeners on the old buttons are removed through MCUtils before the set is
            // cleared.
            for(RestoreOption option: restoreOptions) {
                MCUtils.removeItemListeners(option.getToggleButton());                
            }
            restoreOptions.clear();
        }

        // Computed once before the buttons are built; false means the destination client cannot
        // take an in-place restore.
        boolean isActive = !isReplicatedOrRetiredClient();

        if(!isDynamicOptions) {
            restoreOptions = new TreeSet<RestoreOption>(new OptionTypeComparator());

            String oriDesc = "Restore everything to its original location";
            JRadioButton rdoOri = new JRadioButton(oriDesc, true);
            rdoOri.setToolTipText(oriDesc);

            PulldownOption oriPdo = new PulldownOption("original", oriDesc,"original",0,oriDesc,"");
            RestoreOption oriLoc = new RestoreOption(oriPdo, rdoOri);
            rdoOri.addActionListener(oriLocOptionListener);

            String diffDesc = "Restore everything to a different location";
            JRadioButton rdoDiff = new JRadioButton(diffDesc);
            rdoDiff.setToolTipText(diffDesc);
            PulldownOption diffPdo = new PulldownOption("different", diffDesc,"different",1, diffDesc, "");
            RestoreOption diffLoc = new RestoreOption(diffPdo,rdoDiff);
            rdoDiff.addActionListener(diffLocOptionListener);

            restoreOptions.add(oriLoc);
            restoreOptions.add(diffLoc);

            rdoDiff.setEnabled(privileges.get(RESTORE_OPTIONS.DIFFERENT));
            setRestoreType(rdoOri);
            selectedUiOpt = RESTORE_OPTIONS.ORIGINAL;
        } else {
            // The first flag of the group is taken as the pulldown whose current value names the
            // default; a missing flag or value leaves every button unselected at first.
            Vector<PluginFlag> pdfs = fcg.getFlags();
            PulldownFlag pdf = null;
            if(pdfs != null && pdfs.size() > 0 ) {
                pdf = (PulldownFlag) pdfs.get(0);
            }
            restoreOptions = new TreeSet<RestoreOption>(new OptionTypeComparator());

            boolean selected = false;
            boolean anySelected = false;
            for(PulldownOption pdo: pulldownOptions) {

                // The match is case-insensitive, so a flag value "Different" selects the option
                // whose value is "different".
                selected = ((pdf != null) && (pdf.getValue() != null) && (pdf.getValue().equalsIgnoreCase(pdo.getValue())));

                JRadioButton radioBtn = new JRadioButton(pdo.getDescription(), selected);
                addRestoreOption(pdo, radioBtn);
                if(selected) {
                    selectedUiOpt = RESTORE_OPTIONS.valueOf(pdo.getUiOption().replaceAll("-","_").toUpperCase());
                    setRestoreType(radioBtn);
                    anySelected = true;
                }

                // Disable client select widgets if client defaults are needed
                if (selected && isActive && pdo.getUiOption().equals(RESTORE_OPTIONS.ORIGINAL_CLIENT_PLUGIN.getUiOption())) {
                	enableClientSelectWidgets(false);
                }

            }

            // if still not selected, force select the first option in the list
            if(!anySelected) {
               Iterator it = pulldownOptions.iterator();
               PulldownOption options = (PulldownOption) it.next();
               selectedUiOpt = RESTORE_OPTIONS.valueOf(options.getUiOption().replaceAll("-","_").toUpperCase());
               setRestoreType(restoreOptions.first().getToggleButton());
            }
        }
        
        // An inactive destination forces Different, clears Original, records a different location
        // in the bean and disables More Options.
        if(!isActive){
            // control logic differs for deactivated client.
            // For a deactivated client, "Different" is the only active option as other options can't be used.
            setEnabled(RESTORE_OPTIONS.ORIGINAL, false);
            setSelected(RESTORE_OPTIONS.DIFFERENT, true);
            bean.setDifferentLocation(true);

            btnAdvanced.setEnabled(false);
        }else if(!bean.isChooseDestinationClientFirst()){
            setSelected(RESTORE_OPTIONS.ORIGINAL, true);
            setSelected(RESTORE_OPTIONS.DIFFERENT, false);
            bean.setDifferentLocation(false);
            PluginInfo pi = getSelectedPlugin();
            if (pi != null)
            {
                bean.setPID(pi);
            }
        }else{
            // For GLR, just select the current option.
            setSelected(selectedUiOpt, true);

        }
    }

    /**
     * Wraps the catalog tooltip to 60 columns, attaches the action listener that matches the
     * uiOption and adds the button to restoreOptions. Different and Multiple are enabled only with
     * the stored privilege, and any uiOption not matched by an earlier branch gets the
     * multiple-location listener.
     */
    private void addRestoreOption(PulldownOption pdo, JToggleButton button) {

        JustifyString jf = new JustifyString(60);
        String toolTip = jf.leftXML(pdo.getTooltip());
        button.setToolTipText(toolTip);

        if(pdo.getUiOption().equalsIgnoreCase(RESTORE_OPTIONS.ORIGINAL.getUiOption())) {
            button.addActionListener(oriLocOptionListener);
        } else if(pdo.getUiOption().equalsIgnoreCase(RESTORE_OPTIONS.ORIGINAL_PLUGIN.getUiOption())) {
            button.addActionListener(oriPluginOptionListener);
        } else if(pdo.getUiOption().equalsIgnoreCase(RESTORE_OPTIONS.ORIGINAL_CLIENT_PLUGIN.getUiOption())) {
            button.addActionListener(oriClientOptionListener);
        } else if(pdo.getUiOption().equalsIgnoreCase(RESTORE_OPTIONS.DIFFERENT.getUiOption())) {
            button.addActionListener(diffLocOptionListener);
            button.setEnabled(privileges.get(RESTORE_OPTIONS.DIFFERENT));
        } else {
            button.addActionListener(multiLocOptionListener);
            button.setEnabled(privileges.get(RESTORE_OPTIONS.MULTIPLE));
        }

        RestoreOption restoreOption = new RestoreOption(pdo,button);
        restoreOptions.add(restoreOption);
    }

    /**
     * Original-client-plugin choice: hides the destination column, marks the bean as original
     * location while the button is selected, locks the client widgets, switches to the simple
     * table and records the option's restore type.
     */
    private ActionListener oriClientOptionListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            JToggleButton rdoOriClient = (JToggleButton)e.getSource();
            model.hideLastColumn(true);
            model.fireTableStructureChanged();
            setEnabledDifferentLocation();
            bean.setDifferentLocation(!rdoOriClient.isSelected());
            enableClientSelectWidgets(false);
            selectedUiOpt = RESTORE_OPTIONS.ORIGINAL_CLIENT_PLUGIN;
            enableOtherFlags(selectedUiOpt);
            showTable(SIMPLE); 
            showDestinationLabel(false);
            setRestoreType(rdoOriClient);
        }
    };

    /**
     * Same as the original-location handler but for the original-plugin choice; the client widgets
     * are disabled only when the different-location privilege is missing.
     */
    private ActionListener oriPluginOptionListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            JToggleButton rdoOriPlugin = (JToggleButton)e.getSource();
            model.hideLastColumn(true);
            model.fireTableStructureChanged();
            setEnabledDifferentLocation();
            bean.setDifferentLocation(!rdoOriPlugin.isSelected());
            enableClientSelectWidgetsBasedOnPrivilege(); // disable combo box only if no priv for different
            selectedUiOpt = RESTORE_OPTIONS.ORIGINAL_PLUGIN;
            enableOtherFlags(selectedUiOpt);
            showTable(SIMPLE);
            showDestinationLabel(false);
            setRestoreType(rdoOriPlugin);
        }
    };

    /**
     * Original-location choice: hides the destination column, returns to the simple table and
     * enables only the extra flags tied to the original option.
     */
    private ActionListener oriLocOptionListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            JToggleButton rdoOri = (JToggleButton)e.getSource();
            model.hideLastColumn(true);
            model.fireTableStructureChanged();
            setEnabledDifferentLocation();
            bean.setDifferentLocation(!rdoOri.isSelected());
            enableClientSelectWidgetsBasedOnPrivilege();
            selectedUiOpt = RESTORE_OPTIONS.ORIGINAL;
            enableOtherFlags(selectedUiOpt);
            showTable(SIMPLE);
            showDestinationLabel(false);
            setRestoreType(rdoOri);
        }
    };

    /**
     * Different-location choice: shows the destination column with its single-destination label,
     * marks the bean as different location, enables the client widgets and shows the hint label.
     */
    private ActionListener diffLocOptionListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            JToggleButton rdoDiff = (JToggleButton)e.getSource();
            model.hideLastColumn(false);
            model.setDestColumnLabel(false);
            model.fireTableStructureChanged();
            bean.setDifferentLocation(rdoDiff.isSelected());
            setEnabledDifferentLocation();
            enableClientSelectWidgets(true);
            selectedUiOpt = RESTORE_OPTIONS.DIFFERENT;
            enableOtherFlags(selectedUiOpt);
            showTable(SIMPLE);
            showDestinationLabel(true);
            setRestoreType(rdoDiff);
        }
    };

    /**
     * Multiple-destination choice: like the different handler but with the multiple-destination
     * column label. A non-blank free-form value on the option triggers expandBrowseResult, which
     * can switch to an expanded table; otherwise the table card is left as it is.
     */
    private ActionListener multiLocOptionListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            JToggleButton rdoMulti = (JToggleButton)e.getSource();
            model.hideLastColumn(false);
            model.setDestColumnLabel(true);
            model.fireTableStructureChanged();
            bean.setDifferentLocation(rdoMulti.isSelected());
            enableClientSelectWidgets(true);
            setEnabledDifferentLocation();
            showDestinationLabel(true);
            for(RestoreOption option: restoreOptions) {
                if (rdoMulti == option.getToggleButton()) {
                    String freeForm = option.getRestoreOptions().getFreeForm();
                    if (freeForm != null && freeForm.trim().length() > 0) {
                        expandBrowseResult(freeForm);
                    }

                    String restoreType =  option.getRestoreOptions().getValue();
                    if(restoreType != null && restoreType.trim().length() > 0) {

                        bean.setRestoreType(restoreType);
                        pnlOtherFlags.setRestoreType(restoreType);
                    }
                }
            }

            selectedUiOpt = RESTORE_OPTIONS.MULTIPLE;
            enableOtherFlags(selectedUiOpt);

        }
    };

    /**
     * Finds the option owning this exact button instance and copies its catalog value into the
     * bean and the other-flags panel; a blank value leaves both unchanged.
     */
    private void setRestoreType(JToggleButton btn) {
        for(RestoreOption option: restoreOptions) {
            if(btn == option.getToggleButton()) {
                String restoreType = option.getRestoreOptions().getValue();
                if(restoreType != null && restoreType.trim().length() > 0) {
                    bean.setRestoreType(restoreType);
                    if(null != pnlOtherFlags) {
                        pnlOtherFlags.setRestoreType(restoreType);
                    }
                }
            }
        }
    }

    private void showDestinationLabel(boolean toShow) {
        lblWhyDestEmpty.setVisible(toShow);
    }

    /**
     * Fetches the archive contents of each selected path with the option's free-form value. Each
     * failing path is logged and skipped. The first entry of each result has its column list
     * trimmed and extended; which table is built then depends on whether the first combined entry
     * still has columns.
     */
    private void expandBrowseResult(String freeForm) {

        Vector<BackupBrowseContent> browseContent = new Vector<BackupBrowseContent>();
        for(SnapupTarget target: paths) {
            try {
                Vector<BackupBrowseContent> content = Proxy.getBackupRestoreManagerInstance().getArchiveContents(srcClient.getCID(), bean.getLabelNum(), target.getTarget(), bean.getPID().getPIDNumber(), Globals.getLoginPrincipal(), freeForm, afterDate);
                if(content != null && content.size() > 0) {
                    SnapupContent sc = (SnapupContent) content.get(0);
                    List<BackupBrowseColumn> colList = sc.getColumnList();
                    if (colList != null && colList.size() > 0) {
                        // Drops the first column (the selection checkbox) and appends a Save As
                        // column whose id is the new list size; for example [select, name, size]
                        // becomes [name, size] and the new column gets id "2".
                        colList.remove(0);//remove the checkbox
                        // add the new option
                        BackupBrowseColumn backupBrowseColumn = new BackupBrowseColumn(colList.size()+"", "Destination (Save As)", "saveas", BackupBrowseColumn.ColumnType.STRING.name());
                        colList.add(backupBrowseColumn);
                    }
                    browseContent.addAll(content);
                }
            } catch (RemoteException re) {
                MCException.logException(re);
            } catch (ServiceException se) {
                MCException.logException(se);
            }
        }

        if(browseContent.size() > 0) {
            SnapupContent sc = (SnapupContent) browseContent.get(0);
            List colList = sc.getColumnList();
            if (colList != null && colList.size() != 0) {
               Vector<AppSnapupContent> asc = new Vector<AppSnapupContent>();

               // Columns present: each entry becomes an AppSnapupContent row of the
               // plug-in-defined browse table.
               for(BackupBrowseContent bbc: browseContent) {
                   asc.add((AppSnapupContent)bbc);
               }
               this.buildExpandedTargetsTable(asc);
            } else {

                Vector<SnapupTarget> snapupTargets = new Vector<SnapupTarget>();

                // No columns: each entry becomes a SnapupTarget whose byte name is wrapped in "@"
                // markers and which keeps the entry's record id and default Save As, for the
                // fixed-column table.
                for(BackupBrowseContent bbc: browseContent) {
                    AppSnapupContent asc = (AppSnapupContent) bbc;
                    StringBuilder bufByteName = new StringBuilder();
                    bufByteName.append("@");
                    bufByteName.append(asc.getByteName());
                    bufByteName.append("@");
                    SnapupTarget st = new SnapupTarget( new Integer(bean.getPluginNumber()), asc.getName(), bufByteName.toString(), asc.getIsUnicode(), asc.getXMLAttributes(),asc.getCharset());
                    st.setRecordID(asc.getRecordID());
                    st.setDefaultSaveAs(asc.getSaveAs());
                    snapupTargets.add(st);
                }

                this.buildExpandedStaticColumnTable(snapupTargets);
            }
        }
    }

    /**
     * Build a table with the variable columns as specified by the plugin.
     * This is used for certain types of application level restores
     */
    private boolean buildExpandedTargetsTable(Vector<AppSnapupContent> buContent) {

        boolean bTruncated = false;

        try {
            if (buContent != null) {
                SnapupContent sc = (SnapupContent) buContent.get(0);
                List<BackupBrowseColumn> bbcs = sc.getColumnList();
                this.btModel = new BrowseTableModel(bbcs) {
                    @Override
                    public Object getValueAt(int row, int col) {
                        BrowseTreeNode node = (BrowseTreeNode) data.get(row);
                        if(getColumnName(col).equals("Destination (Save As)")) {
                            return node.getSaveAs();
                        }
                        return node.getColumnData(col);
                    }
                };

                for (AppSnapupContent asc : buContent) {
                    if (asc.getTruncated()) {
                        bTruncated = true;
                        continue;
                    }

                    SnapupTreeNode node = new SnapupTreeNode(asc, snapupPIDNumber, pluginDescription);
                    btModel.addSnapupRow(node);

                    btModel.addDefaultSaveAs(node);
                    
                }

                // The column layout is taken from the first entry, whose list expandBrowseResult
                // already trimmed and extended.
                expandedTargetTable.setColumnAndData(btModel, sc.getColumnList());
                // hide the select checkbox column
                expandedTargetTable.removeSelectColumn();
                showTable(StartRestoreDialog.EXPANDO);
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        return bTruncated;
    }

    /**
     * Builds a new sortable model over the targets each time, with no default Save As list, and
     * hides the destination column when an original-type option is selected before showing the
     * static card.
     */
    private void buildExpandedStaticColumnTable(Vector<SnapupTarget> snapupTargets) {
        this.staticModel = new RestoreTargetsTableModel(snapupTargets, new ArrayList<String>(),false);
        TableSorter sorter = new TableSorter(staticModel);
        expandedStaticColTable.setModel(sorter);
        staticModel.setSorter(sorter);
        expandedStaticColTable.setColumnSelectionAllowed(false);
        expandedStaticColTable.setRowSelectionAllowed(false);
        expandedStaticColTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        if(isOriginalRestore()) {
            staticModel.hideLastColumn(true);
            staticModel.fireTableStructureChanged();
        }
        showTable(EXPANDO_STATIC);
    }

    /**
     * Build the top component of the dialog.
     *
     * @return the restore panel
     */
    private JPanel buildRestoreInfoPanel() {

        final double space = 0.0;
        final double top = 5.0;
        final double pref = TableLayout.PREFERRED;
        final double fill = TableLayout.FILL;

        double[][] layoutDim = {
                {space, fill, space},
                {top, pref, space, pref, space}
        };

        JPanel panel = new JPanel(new TableLayout(layoutDim));

        final JPanel pnlHostBar = buildRestoreToClientBoxPanel();
        panel.add("1, 1", pnlHostBar);

        if(MCGlobals.include_encryption_option) {
            panel.add("1, 3", pnlEncryption);
            pnlEncryption.setSelectedEncryption(this.srcClient.getEncryptionMethod());
        }
        return panel;
    }

    /**
     * Build the panel containing the label & plugin information
     */
    private JPanel buildBackupInfoPanel() {

        final double space = 2.0;
        final double vspace = 10.0;
        final double top = 5.0;
        final double pref = TableLayout.PREFERRED;
        final double fill = TableLayout.FILL;

        double[][] layoutDim = {
                {space, fill, space},
                {top, pref, space, pref, vspace}
        };

        final JPanel panel = new JPanel(new TableLayout(layoutDim));

        panel.add("1, 1", new JLabel(" Backup Label: " + snapupName));
        panel.add("1, 3", new JLabel(" Backup Plug-in: " + pluginDescription));

        return panel;
    }

    /**
     * Build the panel containing the basic restore information
     */
    private JPanel buildRestoreToClientBoxPanel() {

        final double space = 2.0;
        final double pref = TableLayout.PREFERRED;
        final double fill = TableLayout.FILL;

        double[][] layoutDim = {
                {space, pref, space, fill, space, pref, space},
                {space, pref, space, pref, space}
        };

        final JPanel panel = new JPanel(new TableLayout(layoutDim));
        panel.add("1, 1, 3, 1", txtHost);
        panel.add("5, 1, r, c", btnBrowseRestoreClient);
        panel.add("1, 3, 5, 1", buildPluginPanel());


        panel.setBorder
                (MCResource.getBoldTitledBorder
                        ("Restore Destination Client"));
        return panel;
    }

    /**
     * Picks the plug-in from the bean in choose-first mode or from the combo otherwise, and treats
     * its destination group as dynamic when the catalog gives at least one restore-destination
     * option. The same pnlDestChoices is emptied and refilled on every rebuild, so the panel
     * already in the dialog shows the new buttons. A dynamic group also gets a new other-flags
     * panel, and the method starts with only the original-option flags enabled.
     */
    private JPanel buildPanelDestinationChoices() {


        PluginInfo pi = bean.isChooseDestinationClientFirst() ? bean.getPID() :  getSelectedPlugin() ;
        Collection<PulldownOption> pulldownOptions = null;
        FlagControlGroup fcg = null;

        if (pi != null) {
            fcg = pi.getDestinationOptions();
            if (fcg != null) {
                pulldownOptions = getDestinationOptionsFromPluginCatalog(fcg);
            }
        }

        boolean isDynamicOptions = (pulldownOptions != null && pulldownOptions.size() > 0);
        
        if (pnlDestChoices != null) {
            pnlDestChoices.removeAll();
        } else {
            pnlDestChoices = new JPanel();
            BorderLayout bl = new BorderLayout();
            bl.setVgap(10);
            pnlDestChoices.setLayout(bl);
        }

        if (isDynamicOptions) {
            Vector<FlagControlGroup> flagControlGroups = new Vector<FlagControlGroup>();
            flagControlGroups.add(fcg);
            pnlOtherFlags = new RestoreOptionsOtherFlagsPanel("restore",flagControlGroups,this.srcClient);
            initRestoreOptions(isDynamicOptions, fcg, pulldownOptions);
            JPanel pnlRestoreOptions = buildRestoreOptionChoices(pulldownOptions);
            enableOtherFlags(RESTORE_OPTIONS.ORIGINAL);

            BorderLayout bl = new BorderLayout();
            bl.setVgap(10);
            JPanel pnlTmp = new JPanel(bl);
            pnlTmp.add(pnlRestoreOptions, BorderLayout.NORTH);
            // The other-flags panel is added only when it holds components; clearing the scroll
            // pane's preferred size lets the layout size it.
            if (pnlOtherFlags.getComponentCount() > 0) {
                pnlOtherFlags.scrl.setPreferredSize(null);
                pnlOtherFlags.setBorder(MCResource.emptyHorizontalBorderFifteen);
                pnlRestoreOptions.setBorder(MCResource.getTitledBorder(""));
                pnlTmp.add(pnlOtherFlags, BorderLayout.CENTER);
            }

            pnlTmp.setBorder(MCResource.getBoldTitledBorder(fcg.getDescription()));
            pnlDestChoices.add(pnlTmp,BorderLayout.NORTH);
            return pnlDestChoices;
        }

        // Without dynamic options a group that exists still gets an other-flags panel, and the two
        // fixed options are built.
        if(null != fcg){
            Vector<FlagControlGroup> flagControlGroups = new Vector<FlagControlGroup>();
            flagControlGroups.add(fcg);
            pnlOtherFlags = new RestoreOptionsOtherFlagsPanel("restore", flagControlGroups,this.srcClient);
        }

        initRestoreOptions(isDynamicOptions, fcg, pulldownOptions);
        return buildStaticPanelDestinationChoices();
    }

    /**
     * Collects the options of every flag of type "restore-destination"; returns null when the
     * group has no flags and an empty vector when none of its flags has that type, both of which
     * the caller treats as static.
     */
    private Collection<PulldownOption> getDestinationOptionsFromPluginCatalog(FlagControlGroup fcg) {
        Collection<PulldownOption> pulldownOptions = null;
        Vector<PluginFlag> pfs = fcg.getFlags();
        if (pfs != null && pfs.size() > 0) {
            pulldownOptions = new Vector<PulldownOption>();
            for (PluginFlag pf : pfs) {
                if (pf != null && pf.getType().equals("restore-destination")) {
                    Vector<PulldownOption> pdos = ((PulldownFlag) pf).getOptions();
                    if (pdos != null && pdos.size() > 0) {
                        pulldownOptions.addAll(pdos);
                    }
                }
            }
        }
        return pulldownOptions;
    }

    /**
     * Puts the two fixed options in a two-row grid and a ButtonGroup so only one can be selected.
     */
    private JPanel buildStaticPanelDestinationChoices() {

        JPanel pnlRadio = new JPanel(new GridLayout(2,0));
        ButtonGroup grp = new ButtonGroup();
        for (RestoreOption option : restoreOptions) {
            pnlRadio.add(option.getToggleButton());
            grp.add(option.getToggleButton());
        }

        pnlRadio.setBorder(MCResource.getBoldTitledBorder("Restore Destination Choices"));
        pnlDestChoices.add(pnlRadio, BorderLayout.NORTH);
        return pnlDestChoices;
    }
  

    /**
     * One radio button per option in a ButtonGroup; a single option is shown instead as a checked,
     * disabled checkbox so it cannot be turned off.
     */
    private JPanel buildRestoreOptionChoices(Collection<PulldownOption> options) {

        int nOptions = options.size();
        JPanel pnlRadio = new JPanel(new GridLayout(nOptions,0));
        ButtonGroup radioGroup = new ButtonGroup();
        if(nOptions == 1) {
        	PulldownOption pdo = ((Vector<PulldownOption>)options).get(0);
            JCheckBox cboxRestoreOption = new JCheckBox(pdo.getDescription(), true);
            cboxRestoreOption.setEnabled(false);
            addRestoreOption(pdo,cboxRestoreOption);
            pnlRadio.add(cboxRestoreOption);
        } else {
            for (RestoreOption option : restoreOptions){
               radioGroup.add(option.getToggleButton());
               pnlRadio.add(option.getToggleButton());
            }
        }
        return pnlRadio;
    }


    /**
     * Fills the combo from the source client's plug-ins in normal mode or from glrPids in
     * choose-first mode. The combo's preferred size never drops below its 95 by 26 minimum. Its
     * listener acts only when isInit is false, storing the plug-in and then rebuilding the
     * destination options.
     */
    private JPanel buildPluginPanel() {

        Vector pids;
        if(! bean.isChooseDestinationClientFirst()){
            pids = srcClient.getPIDs();
        }else{
            pids = glrPids;
        }
        cmbPIDs = new MCComboBox() {
            @Override
            public Dimension getPreferredSize() {
                Dimension pSize = super.getPreferredSize();

                Dimension mSize = getMinimumSize();

                int wid = (pSize.width < mSize.width ? mSize.width : pSize.width);
                int ht = (pSize.height < mSize.height ? mSize.height : pSize.height);

                return new Dimension(wid, ht);
            }
        };
        cmbPIDs.setMinimumSize(new Dimension(95, 26));
        cmbPIDs.addActionListener(new MCComboListener(cmbPIDs) {
            @Override
            public void actionPerformed(ActionEvent ae) {
                super.actionPerformed(ae);
                if (!isInit) {
                    restorePluginSelected();
                    rebuildRestoreOptions();
                }
            }
        });

        if (null != pids) {
            buildPluginRestoreList(pids);
        }

        cmbPIDs.setRenderer(new PluginInfoRenderer());
        MCUtils.setPlainFont(cmbPIDs);

        JPanel pnlFlow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        pnlFlow1.add(lblPIDLabel);
        pnlFlow1.add(cmbPIDs);

        return pnlFlow1;
    }

    /**
     * Copies the selected plug-in into the bean and enables More Options; a non-plug-in item
     * disables it. The bean's flags are cleared on every call because they belonged to the
     * previous plug-in.
     */
    private void restorePluginSelected() {

        MCComboItem item = (MCComboItem) cmbPIDs.getSelectedItem();
        if (null != item) {
            Object obj = item.getObject();
            if (obj instanceof PluginInfo) {

                PluginInfo info = (PluginInfo) item.getObject();
                bean.setPID(info);
                this.btnAdvanced.setEnabled(true);
            } else { // null object

                this.btnAdvanced.setEnabled(false);
            }
        }

        bean.clearFlags();
    }

    /**
     * Also records the card name, since CardLayout offers no way to ask which card is showing.
     */
    private void showTable(String tableIndicator) {
        CardLayout cl = (CardLayout) tablesPanel.getLayout();
        cl.show(tablesPanel, tableIndicator);
        selectedTableName = tableIndicator;
    }

    protected String getTableType() {
        return selectedTableName;
    }

    protected boolean isExpandoView() {
        return (null != selectedTableName
                && (selectedTableName.equals(EXPANDO)|| selectedTableName.equals(EXPANDO_STATIC)));
    }

    /**
     * Meaningful only while isExpandoView is true; any card other than EXPANDO reads staticModel,
     * which exists only after a static expanded table was built.
     */
    protected Vector<SnapupTarget> getExpandoPaths() {

        if (getTableType().equals(EXPANDO)) {
            return btModel.getSnapupTargets();
        } else {
            return staticModel.getSnapupTargetData();
        }
    }

    protected Vector<SnapupTarget> getPathsToRestore() {
        return model.getSnapupTargetData();
    }

    /**
     * Hides Apply. Cancel puts back the client name the bean had before: the captured name in
     * choose-first mode, otherwise the source client's name, which also resets destClientFqn.
     */
    public void setupButtonCallbacks() {
        this.btnApply.setVisible(false);
        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                bean.setClientName( bean.isChooseDestinationClientFirst() ? srcGLRClientFqn
                		: (destClientFqn = getClientFqn(srcClient)));
                close();
            }
        });

        addOkActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
    }

    /**
     * Decides whether the destination cannot take an in-place restore. It checks the source node
     * when the destination name equals the source, the node in SelectClientBean when its name
     * matches, and otherwise a descriptor looked up by name. For example a source client that is
     * unregistered, not a VM and cannot be agentless gives true. A failed lookup is shown to the
     * user and leaves the result false.
     */
    private boolean isReplicatedOrRetiredClient() {
        boolean isRep = false;
        if (getClientFqn(this.srcClient).equals(this.destClientFqn)) {
            isRep = this.srcClient.isReplicated()
                    || !this.srcClient.isClientEnabled()
                    || (!this.srcClient.isRegistered()
                    && !this.srcClient.isVm() && !this.srcClient.canClientBeAgentLess())
                    || this.srcClient.isRetired();
        } else {
            SelectClientBean selectClientBean = SelectClientBean.getInstance();
            AvmgrTreeNode destClientNode = selectClientBean.getNode();
            if (destClientNode != null) {
                if (getClientFqn(destClientNode).equals(this.destClientFqn)) {
                    /*
                     * If known restore client, and it's in the 'wrong state' ...
                     * return true -> destination options list will have the 'Alternate Destination'
                     * option selected only.
                     */
                    isRep = destClientNode.isReplicated()
                            || !destClientNode.isClientEnabled()
                            || (!destClientNode.isRegistered()
                            && !destClientNode.isVm() && !destClientNode.canClientBeAgentLess())
                            || destClientNode.isRetired();
                }
            } else {

                ClientDescriptor cd = null;
                try {
                    cd = Proxy.getClientInstance().getClientDescriptorByName(this.destClientFqn);
                } catch (ServiceException e) {
                    MCExceptionHandler.handleException(this, e);
                } catch (RemoteException e) {
                    MCExceptionHandler.handleException(this, e);
                }
                if (cd != null) {
                    isRep = AvmgrTreePanel.isReplicatedPath(this.destClientFqn)
                            || !cd.enabled || (!cd.registered
                                    && !cd.getIsVm() && !cd.canBeAgentLess()) || cd.restoreOnly;
                }
            }
        }
        return isRep;
    }

    /**
     * Disposes first, so dialogs that check isDisplayable afterwards see it as closed.
     */
    public void close() {
        dispose();
        setVisible(false);
    }

    /**
     * Returns the state of the first option whose uiOption matches case-insensitively, or false
     * when there are no options or none match.
     */
    private boolean isSelected(RESTORE_OPTIONS restoreOption) {
        boolean isSelected = false;
        if(restoreOptions != null ) {
            for(RestoreOption option: restoreOptions) {
                PulldownOption pdo = option.getRestoreOptions();
                if(pdo.getUiOption().equalsIgnoreCase(restoreOption.getUiOption())) {
                    isSelected = option.getToggleButton().isSelected();
                    break;
                }
            }
        }
        return isSelected;
    }

    /**
     * Touches every option: the matching one gets toSelect and all others get the opposite value.
     */
    private void setSelected(RESTORE_OPTIONS restoreOption, boolean toSelect) {
        if(restoreOptions != null ) {
            for(RestoreOption type: restoreOptions) {
                PulldownOption pdo = type.getRestoreOptions();
                if(pdo.getUiOption().equalsIgnoreCase(restoreOption.getUiOption())) {
                    type.getToggleButton().setSelected(toSelect);
                }else{
                    type.getToggleButton().setSelected(!toSelect);                    
                }
            }
        }
    }

    /**
     * doClick fires the option's action listeners, so the matching handler runs as if the user
     * clicked it. A disabled match is skipped and the first enabled option in order is clicked
     * instead; nothing happens when no option is enabled.
     */
    private void setSelected(String restoreUiOption) {
        if(restoreOptions != null && restoreOptions.size() > 0) {
            JToggleButton btn = null;
            for(RestoreOption type: restoreOptions) {
                PulldownOption pdo = type.getRestoreOptions();
                if(pdo.getUiOption().equalsIgnoreCase(restoreUiOption) && type.getToggleButton().isEnabled()) {
                    btn = type.getToggleButton();
                    break;
                }
            }
            if(btn != null) {
                btn.doClick();
            } else {
                for(RestoreOption type: restoreOptions) {
                    if(type.getToggleButton().isEnabled()) {
                        type.getToggleButton().doClick();
                        break;
                    }
                }
            }
        }
    }

    private void setEnabled(RESTORE_OPTIONS restoreOption, boolean toEnable) {
        if(restoreOptions != null ) {
            for(RestoreOption option: restoreOptions) {
                PulldownOption pdo = option.getRestoreOptions();
                if(pdo.getUiOption().equalsIgnoreCase(restoreOption.getUiOption())) {
                    option.getToggleButton().setEnabled(toEnable);
                }
            }
        }
    }

    /**
     * Original-client-plugin is disabled once the destination differs from the accepted source
     * client, and original-plugin unless the bean's plug-in is the backup's plug-in. Other buttons
     * change only when their state differs from the request, and in choose-first mode they can
     * only be disabled.
     */
    private void setDestChoicesEnabled(boolean toEnable) {
        for(RestoreOption option: restoreOptions) {
            String uiOption = option.getRestoreOptions().getUiOption();
        	// Disable "Restore to Client Defaults" choice if source and destination are different
            if ((uiOption.equals(RESTORE_OPTIONS.ORIGINAL_CLIENT_PLUGIN.getUiOption()) && (srcClientFqn != null && !srcClientFqn.equals(bean.getClientName())))
            		|| (uiOption.equals(RESTORE_OPTIONS.ORIGINAL_PLUGIN.getUiOption()) && (!isPluginMatched()))) {
                option.getToggleButton().setEnabled(false);
                continue;
            }

            if(option.getToggleButton().isEnabled() != toEnable) {
                option.getToggleButton().setEnabled(toEnable && !bean.isChooseDestinationClientFirst() );
            }
        }
    }

    private void setEditDestButtonsEnabled(boolean toEnable) {
        this.btnEditDestination.setEnabled(toEnable);
        this.btnResetDefault.setEnabled(toEnable);
    }

    /**
     * Assumes selectedUiOpt is set; true for any of the three original variants.
     */
    private boolean isOriginalRestore() {
        return ((selectedUiOpt.equals(RESTORE_OPTIONS.ORIGINAL)) || (selectedUiOpt.equals(RESTORE_OPTIONS.ORIGINAL_PLUGIN)) || selectedUiOpt.equals(RESTORE_OPTIONS.ORIGINAL_CLIENT_PLUGIN));
    }

    private boolean isDiffOrMultiRestore() {
        return isDiffRestore() || isMultiRestore();
    }

    private boolean isDiffRestore() {
        return isSelected(RESTORE_OPTIONS.DIFFERENT);
    }

    private boolean isMultiRestore() {
        return isSelected(RESTORE_OPTIONS.MULTIPLE);
    }


    /**
     * A blank client name disables the edit buttons, destination choices and More Options.
     * Otherwise the edit buttons follow the different or multiple selection and the client widgets
     * can only be turned off when the privilege is missing, never turned on.
     */
    private void setEnabledDifferentLocation() {
        String selectedClient = bean.getClientName();
        
        if (MCInputValidator.isNonNullNonEmptyString(selectedClient) == false) {
            setEditDestButtonsEnabled(false);
            setDestChoicesEnabled(false);
            btnAdvanced.setEnabled(false);
            return;
        }

        final boolean diffOrMulti = isDiffOrMultiRestore();
        setEditDestButtonsEnabled(diffOrMulti);
        enableClientSelectWidgetsBasedOnPrivilege();
    }

    private void enableClientSelectWidgetsBasedOnPrivilege() {
        final boolean hasPriv = privileges.get(RESTORE_OPTIONS.DIFFERENT);

        if (!hasPriv) {
            enableClientSelectWidgets(false);
        }
    }

    private void enableClientSelectWidgets(boolean toEnable) {
        txtHost.setEnabled(toEnable);
        this.btnBrowseRestoreClient.setEnabled(toEnable);
        cmbPIDs.setEnabled(toEnable);
    }

    /**
     * Builds the simple, read-only table over the selected paths, with defaultSaveAs holding each
     * path's default at the same index, and puts it in a CardLayout with the two expanded tables,
     * starting on SIMPLE. The destination column starts hidden when an original-type option is
     * selected.
     */
    private JPanel buildPathsToRestorePanel(Vector<SnapupTarget> paths) {

        List<String> defaultSaveAs = new ArrayList<String>();
        for(int i=0; i< paths.size(); i++) {
            SnapupTarget target = paths.get(i);
            defaultSaveAs.add(i,target.getDefaultSaveAs());
        }

        model = new RestoreTargetsTableModel(paths, defaultSaveAs,false) {
            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        MCSortTable targetTable = new MCSortTable(model) {
            @Override
            public  boolean isColumnSortable(int col) {
                return false;
            }

            @Override
            public void doTableSort(int col, Integer order) {

            }

            @Override
            public void doSetWidthOfCols() {

            }
        };

        // Standard JTable client property that ends cell editing when the table loses focus.
        targetTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        TableSorter sorter = new TableSorter(model);
        targetTable.setModel(sorter);
        model.setSorter(sorter);

        targetTable.setColumnSelectionAllowed(false);
        targetTable.setRowSelectionAllowed(false);
        targetTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        if(isOriginalRestore()) {
            model.hideLastColumn(true);
            model.fireTableStructureChanged();
        }

        tablesPanel = new JPanel(new CardLayout());
        final MCScrollPane tableScrollPane = new MCScrollPane(targetTable);

        // Placeholder model; expandBrowseResult fills this table with real columns later.
        expandedTargetTable = new BrowseTable(new BrowseTableModel(null));
        MCScrollPane expTableScrollPane = new MCScrollPane(expandedTargetTable);

        expandedStaticColTable = new MCSortTable() {
            @Override
            public  boolean isColumnSortable(int col) {
                return false;
            }

            @Override
            public void doTableSort(int col, Integer order) {
                
            }

            @Override
            public void doSetWidthOfCols() {
                
            }
        };
        MCScrollPane expTableScrollPane2 = new MCScrollPane(expandedStaticColTable);

        tablesPanel.add(tableScrollPane, SIMPLE);
        tablesPanel.add(expTableScrollPane, EXPANDO);
        tablesPanel.add(expTableScrollPane2, EXPANDO_STATIC);
        selectedTableName = SIMPLE;

        JPanel pnlList = new JPanel(new BorderLayout());

        pnlList.setBorder(MCResource.getBoldTitledBorder("Items Marked for Restore"));
        pnlList.setPreferredSize(new Dimension(470, 190));

        final JPanel pnlResetEditBtns = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlResetEditBtns.add(btnResetDefault);
        pnlResetEditBtns.add(btnEditDestination);

        pnlList.add(tablesPanel, BorderLayout.CENTER);
        final JPanel pnlLblAndBtns = new JPanel(new BorderLayout());
        pnlLblAndBtns.add(lblWhyDestEmpty);
        pnlLblAndBtns.add(pnlResetEditBtns, BorderLayout.SOUTH);
        pnlList.add(pnlLblAndBtns, BorderLayout.SOUTH);

        return pnlList;
    }

    private JPanel buildCmdLinePanel() {

        JPanel pnlCmdLine = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        pnlCmdLine.add(btnAdvanced);
        pnlCmdLine.setBorder(new EmptyBorder(5, 5, 5, 5));

        return pnlCmdLine;
    }

    /**
     * A missing plug-in shows an error, sets the bean's error flag and keeps the dialog open.
     * Otherwise flags, Save As and encryption are written to the bean and the destination checks
     * run. The empty-destination and blank-host branches set the error flag yet still reach
     * close(), so the caller has to read the flag. Only plug-in 3026 asks for confirmation, and
     * answering No keeps the dialog open with the error flag set.
     */
    private void doOK() {

    	PluginInfo pluginInfo = getSelectedPlugin();
        
        if ( pluginInfo == null ) {
            String [] msg = {"No plug-in selected for restore.", "Select an enabled plug-in or cancel restore."};
            MCOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
            bean.setError(true);
            return;
        }

        if(isDiffOrMultiRestore()) {
            // Save As is set only for a different or multiple restore and is never cleared here.
            bean.setSaveAs(true);
        }
        if(null != pnlOtherFlags) {
            pnlOtherFlags.doOK(this.beanAdditionalOptions,bean.getPID().getPIDNumber());
            bean.overwriteFlags(this.beanAdditionalOptions.getOptions());
            bean.removedFlags(this.beanAdditionalOptions.getRemovedOptions());
        }

        bean.setEncryptionMethod(pnlEncryption.getSelectedEncryption());

        // The error applies when the destination is empty and either a different-location restore
        // uses a plug-in the first catalog check rejects, or a multiple restore uses a plug-in the
        // second catalog check accepts.
        if(this.isTargetDestinationEmpty() && (this.isDiffRestore() && (!PluginCatalogUtils.isExchangeGLRPlugin(bean.getPID().getPIDNumber()))
        		|| (this.isMultiRestore() && PluginCatalogUtils.isSybasePlugin(bean.getPID().getPIDNumber())))) {
            String [] msg = {"No destination selected.", "Browse for destination or cancel restore."};
            MCOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
            bean.setError(true);
        } else if ( this.txtHost.getText().trim().equals("")) {
            String [] msg = {"No destination client specified.", "Browse for destination or cancel restore."};
            MCOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);

            bean.setError(true);
        }
        else if ( pluginInfo.getPluginNumber() == 3026 )
        {
            String fmtMsg;
            MCJustifyString str = new MCJustifyString( 60 );
            fmtMsg = "This type of recovery will overwrite existing content on the production farm with the restore content. The existing content will not be retained, and will not be backed up prior to the recovery. \nClick Yes to recover to the production farm, overwriting existing content. Once recovery is initiated, it cannot be cancelled. \nClick No to cancel this recovery so that you can set up a recovery to a different location";
            String[] msg = { str.left( fmtMsg ) };

            int resp = MCOptionPane.showConfirmDialog( this, msg, "SharePoint Restore Confirmation",
                    JOptionPane.YES_NO_OPTION );
            if ( resp != JOptionPane.YES_OPTION ) {
                bean.setError( true );
                return;
            }
        }

        close();
    }

    /**
     * True only when the bean's plug-in number equals the backup's plug-in number.
     */
    private boolean isPluginMatched() {
    	boolean matched = false;
    	PluginInfo pInfo = bean.getPID();
    	
    	if(pInfo != null && pInfo.getPIDNumber().equals(snapupPIDNumber)) {
    		matched = true;
    	}
    	
    	return matched;
    }
    
    /**
     * Asks whichever model backs the visible card whether any destination is still empty.
     */
    private boolean isTargetDestinationEmpty() {
        if (getTableType().equals(EXPANDO)) {
            return btModel.isDestinationEmpty();
        } else if (getTableType().equals(EXPANDO_STATIC)) {
            return staticModel.isDestinationEmpty();
        } else {
            return model.isDestinationEmpty();
        }
    }

    /**
     * Resolves the client id from the bean or, when that is empty, by looking up the client name,
     * then opens More Options for the bean's plug-in. The dialog is created once and reused until
     * cancelled. Any exception, including a plug-in descriptor that was not found, is only logged.
     */
    public void doAdvanced() {
    	
    	PluginInfo info = null;
    	String CID = null;
    	
        try {
            info = bean.getPID();
            int iPluginNumber = info.getPIDNumber().intValue();

            if(this.bean.getCID().length() > 0) {
                CID = this.bean.getCID();
            } else {
                ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptorByName(this.bean.getClientName());
                if(null != cd) {
                    CID = cd.getID();
                }
            }
            if (null != CID) {
                PluginDescriptor pd = getPluginDescriptor(iPluginNumber, CID);
                if (null == dlgAdvanced) {
                    dlgAdvanced = new AdvancedRestoreDialog(this,
                            iPluginNumber, pd.getVersion(), pd.getBuild(), pd.getDescription());
                    dlgAdvanced.btnCancel.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            doCancelMoreOptions();
                        }
                    });
                }
                dlgAdvanced.addWindowListener(new WindowAdapter() {

                    @Override
                    public void windowClosing(WindowEvent e) {
                        doCancelMoreOptions();
                    }
                });

                // Marked as shown before the dialog opens; Cancel or closing the window resets the
                // flag through doCancelMoreOptions.
                this.bean.setMoreOptionsDialogShown(true);

                dlgAdvanced.setVisible(true);
            }
        } catch (Exception e) {

            MCException.logException(e);
        }
    }

    private void doCancelMoreOptions() {

        dlgAdvanced = null;
        bean.setMoreOptionsDialogShown(false);
    }

    /**
     * The first call, before any options exist, only records the privileges for the option
     * builders; later calls enable or disable the Different and Multiple buttons directly.
     */
    @Override
    public void updateForPrivileges() {
    	
        boolean diff = MCPrivileges.can(15);
        boolean multi = MCPrivileges.can(15);
        
        if(restoreOptions == null) {
            privileges = new HashMap<RESTORE_OPTIONS, Boolean>();
            privileges.put(RESTORE_OPTIONS.DIFFERENT, diff);
            privileges.put(RESTORE_OPTIONS.MULTIPLE, multi);
        } else {
            setEnabled(RESTORE_OPTIONS.DIFFERENT, diff);
            setEnabled(RESTORE_OPTIONS.MULTIPLE, multi);
        }
    }

    /**
     * PluginCatalogUtils fills the combo for the backup's plug-in number and returns a plug-in. In
     * normal mode that becomes the bean's PID and restorePluginSelected syncs it with the combo.
     * In choose-first mode the bean keeps the PID chosen earlier.
     */
    private void buildPluginRestoreList(Vector vClientPlugins) {

        PluginInfo info = PluginCatalogUtils.updatePluginRestoreComboBox
                (vClientPlugins, cmbPIDs, this.snapupPIDNumber);

        if(!bean.isChooseDestinationClientFirst()) {
            bean.setPID(info);
            if (null != bean.getPID()) {

                restorePluginSelected();
            }
        }
    }

    /**
     * Returns a descriptor for the last plug-in on the client with the given number, or null when
     * the lookup fails or nothing matches. The assertion only runs when assertions are enabled,
     * and its error is caught and logged.
     */
    public static PluginDescriptor getPluginDescriptor(int pluginNumber, String CID) {

        PluginDescriptor pd = null;
        Vector<PluginInfo> pids;
        try {
            pids = Proxy.getClientInstance().getPluginsNoAgent(CID);
        } catch (Exception e) {
            MCException.logException(e);
            return pd;
        }
        if (null != pids) {
            for (Iterator it = pids.iterator(); it.hasNext();) {
                PluginInfo info = (PluginInfo) it.next();
                if (pluginNumber == info.getPIDNumber().intValue()) {
                    pd = new PluginDescriptor(pluginNumber, info.getVersion(), info.getBuild(),
                            info.getDescription());
                }
            }
        }
        try {
            assert null != pd : "Expected to find PluginInfo for plugin number " +
                    pluginNumber + " on client " + CID;
        }
        catch (Throwable e) {
            MCException.logException(e);
        }

        return pd;
    }

    /**
     * This method is to enable customize settings based on selected option.
     */
    private void enableOtherFlags(RESTORE_OPTIONS restoreOption) {
        if(null != pnlOtherFlags) {
            for(Iterator it = pnlOtherFlags.alComponents.iterator(); it.hasNext();) {
                AdvancedCmdLinePanel.FlagComponent fc = (AdvancedCmdLinePanel.FlagComponent) it.next();
                if (fc.flag.getUiOption().equalsIgnoreCase(restoreOption.getUiOption())) {
                    for(JComponent w : fc.getWidgets()) {
                        w.setEnabled(true);
                    }
                } else {
                    for(JComponent w : fc.getWidgets()) {
                        w.setEnabled(false);
                        if (w instanceof JTextField) {
                            ((JTextField) w).setText("");
                        }
                    }
                }
            }
        }
    }

    /**
     * A null client shows an error and yields ""; otherwise the domain is extracted from the
     * node's domain string and joined with the display name into a fully qualified name.
     */
    private String getClientFqn(AvmgrTreeNode client)
    {
        if (client == null)
        {
            MCOptionPane.showMessageDialog(this, "No destination client specified.",
                    MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
            return "";
        }
        final String fqn = client.getDomain();
        String host = client.getDisplayName();

        String domain = PolicyIdentifier.extractDomainFromFqName(fqn);
        return PolicyIdentifier.formFullyQualifiedName(domain, host, false);
    }
}
