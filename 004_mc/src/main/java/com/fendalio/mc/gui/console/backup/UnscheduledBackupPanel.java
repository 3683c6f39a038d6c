/*
 * Builds the on-demand backup panel: the user picks a client from a client tree, a tree table or a
 * single fixed client node, browses that client's plug-ins and file system through Proxy, and
 * picks backup targets by checking nodes or typing one path. Selection listeners rebuild the
 * plug-in combo and then browse the client's top level; clicks, key releases and expansions in the
 * browse tree go through preBrowse into browsePath. browsePath asks the client for an XML listing,
 * parses it into FileTreeNode children and table rows, and caches the XML on the node so later
 * visits skip the request. Shared state includes currentTreeNode, thePath and srcPluginNumber, the
 * attrMap request attributes, the filter round-trip state and the VM login flags. doBackupNow
 * gathers the targets and, on OK, builds a snapset descriptor from BackupNowBean and runs a
 * verification task.
 */
package com.fendalio.mc.gui.console.backup;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppClient;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppDirectory;
import com.fendalio.mc.app.BackupBrowseColumn;
import com.fendalio.mc.app.BackupBrowseContent;
import com.fendalio.mc.app.BackupBrowseStatusContent;
import com.fendalio.mc.cr.BrowseLocale;
import com.fendalio.mc.cr.BrowseLocaleGUI;
import com.fendalio.mc.cr.BrowseTypeEnum;
import com.fendalio.mc.cr.BrowserDescriptor;
import com.fendalio.mc.cr.BrowserVmException;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.FlagControlGroup;
import com.fendalio.mc.cr.PluginCatalogStore;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.BasicRetentionBean;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.JTreeTable.MyTreeTablePane;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCComboItem;
import com.fendalio.mc.gui.console.MCComboListener;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCSelectPanel;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.PluginDescriptor;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.browse.AdvancedBrowseLoginDialog;
import com.fendalio.mc.gui.console.browse.BrowseCommandBean;
import com.fendalio.mc.gui.console.browse.BrowseFlagsDialog;
import com.fendalio.mc.gui.console.browse.BrowseTableModel;
import com.fendalio.mc.gui.console.browse.BrowseTree;
import com.fendalio.mc.gui.console.browse.BrowseTreeNode;
import com.fendalio.mc.gui.console.browse.BrowseUtils;
import com.fendalio.mc.gui.console.browse.BrowserProgressTask;
import com.fendalio.mc.gui.console.browse.FileTreeNode;
import com.fendalio.mc.gui.console.browse.PreviewListDialog;
import com.fendalio.mc.gui.console.restore.StartRestoreDialogBean;
import com.fendalio.mc.gui.console.restore.VmwareVmLoginDialog;
import com.fendalio.mc.gui.console.task.BackupRestoreRequestTaskStatusDialog;
import com.fendalio.mc.gui.console.task.BackupRestoreVmVerificationTask;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCJustifyString;
import com.fendalio.mc.util.MCXmlParser;
import com.fendalio.mc.vmware.VmClientDescriptor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The panel is its own browse host: sendBrowseRequest and the Vector overload of buildBrowseTree
 * are overrides, and handleBrowseStatus passes this panel to BrowserProgressTask when the client
 * asks to check back later.
 */
public class UnscheduledBackupPanel extends MCSelectPanel implements AvagentConstants {

    /**
     * Client tree whose selection drives browsing; null unless the tree constructor was used. It
     * must be set before myInit, which attaches the selection and CTRL-L listeners only when it is
     * non-null.
     */
    private AvmgrTreePanel pnlTree;

    /**
     * Client table whose row selection drives browsing; null unless the table constructor was
     * used. Like pnlTree, it must be set before myInit so the list selection and CTRL-L listeners
     * get attached.
     */
    private MyTreeTablePane myTreeTablePane;

    /**
     * Tracks the filter round trip in handleBrowseStatus: NONE means the next in-progress reply
     * with filter support triggers a re-browse with use-filters; INPROGRESS means that re-browse
     * was sent, so the next in-progress reply resets to NONE instead of looping; COMPLETE is set
     * once the browse options dialog has been shown.
     */
    private enum UseFiltersStateEnum {
        NONE, INPROGRESS, COMPLETE
    }

    /**
     * When false, browses fill only the tree: buildBrowseTable is skipped and the table title is
     * not set. myInit reads it to decide whether to hook the table mouse listener and the Reset
     * button.
     */
    public boolean displayTable = true;

    /**
     * This panel seen as an MCTabPanel; the visibility checks go through it, so selection events
     * that arrive while the tab is hidden neither rebuild the combo nor browse.
     */
    private MCTabPanel self;

    /**
     * Invisible top of the browse tree; a client browse fills it with one child per plug-in, so
     * element 1 of any browse-tree path is a plug-in node, which toStringVector depends on.
     */
    private FileTreeNode root;

    /**
     * Node whose listing the table shows; browsePath compares against it to skip rebuilding the
     * table for the node already on display, and clearRightPanel and unbrowsable nodes reset it to
     * null.
     */
    private FileTreeNode currentTreeNode = null;

    public BrowseTree treeBrowse;

    public JTextField txtTarget = new JTextField("");

    public JPanel pnlTarget = new JPanel(new BorderLayout());

    private boolean allowFileBrowse = true;

    /**
     * True when the panel is embedded by another action; it opens the Enter-one option to VM and
     * HLE clients, makes getCurrentNode follow the live selection, and is one of the three
     * conditions for the credentialed VM image browse.
     */
    private boolean isFromOther = false;

    /**
     * Selects the FSRESTORE browse type instead of FS, and stops options from an authenticated
     * browse being copied into BackupNowBean.
     */
    private boolean isFromRestore = false;

    private JLabel lblPIDLabel = new JLabel("Backup Plug-in");

    private ButtonGroup btnGroupRadios = new ButtonGroup();

    JPanel pnlRestrictions = new JPanel(new BorderLayout());

    private static final String ENTER_FILE_FOLDER_DIR = "Enter one File, Folder, or Directory:";

    public static final String ENTER_FOLDER_DIR = "Enter one Folder or Directory:";

    public JRadioButton rdoEnterFiles = new JRadioButton(ENTER_FILE_FOLDER_DIR);

    /**
     * Public and not final; showBrowseDisabledDialog quotes it, so the notice follows whatever
     * text it holds at that moment.
     */
    public static String BROWSE_FOR_FILES = "Browse for Files, Folders, or Directories:";

    public static String BROWSE_FOR_SINGULAR = "Browse for File, Folder, or Directory:";

    public static String BROWSE_FOR_FOLDERS = "Browse for Folders or Directories:";

    public JRadioButton rdoBrowse = new JRadioButton(BROWSE_FOR_FILES);

    /**
     * Plug-in choices for the current client, as MCComboItem wrappers around PluginInfo. Besides
     * naming the plug-in for a typed target, it is the lookup table setPluginProperties and
     * preBrowse use to find a plug-in's version and authentication need.
     */
    private JComboBox cmbPIDs = null;

    JPanel pnlBottom = new JPanel(new BorderLayout());

    JPanel pnlTop = new JPanel(new BorderLayout());

    ActionListener radioAction;

    /**
     * Mirror of the radio choice kept by toggleWidgetsForBrowse; the tree mouse, expansion and
     * table listeners ignore events while it is false, so Enter-one mode never triggers a browse
     * from the tree.
     */
    private boolean browseEnabled = true;

    private String clname = getClass().getName();

    private Logger logger = Logger.getLogger(clname);

    KeyAdapter logKeyAdapter;

    private JPanel pnlPID = null;

    /**
     * Shared indent of 20 pixels on the left and 5 below, lining the Enter-one row up with the
     * browse tree, which gets the same insets in myInit.
     */
    private static EmptyBorder emptyMoveRightBorder = new EmptyBorder(0, 20, 5, 0);

    /**
     * Fixed client for the single-client constructors. getSelectedClient falls back to it when
     * neither a visible table nor a visible tree is attached, and getCurrentNode prefers it unless
     * isFromOther is set.
     */
    private AvmgrTreeNode clientOnlyTreeNode = null;

    private PanelTreeSelectionListener treeSelectionListener = null;

    private PanelListSelectionListener clientListListener;

    private VmwareVmLoginDialog vmLoginDialog;

    /**
     * Credentials from the VM login dialog, sent with each VM image browse of the current client
     * by browsePath and sendBrowseRequest; resetForFlrBrowse blanks them when the client changes.
     */
    private String vmLoginUsername;

    private String vmLoginPassword;

    /**
     * preBrowse keeps routing through logIntoVm until this is true. browsePath sets it only on a
     * reply with empty error text that arrives after browsed is already set, so the first clean
     * reply sets browsed and the second sets this flag.
     */
    private boolean loggedIntoVm = false;

    private boolean browsed = false;

    /**
     * Set by the embedding code; together with isFromOther and a VM image client it sends browses
     * through the credentialed VM browse, and it triggers the destination reset at the end of the
     * selection handlers.
     */
    private boolean isForFlr = false;

    /**
     * Column layout from the latest browse reply, rebuilt by buildColumnContent; each FileTreeNode
     * created in addToTree reads its cells through it, so it must be rebuilt before nodes from the
     * same reply are added.
     */
    private List<BackupBrowseColumn> colList;

    /**
     * Options from the advanced browse login dialog. browseAuth reuses them while non-empty
     * instead of asking again; the selection handlers reset it on a client change, and a failed
     * authenticated browse sets it to null.
     */
    private BrowseCommandBean browseBean;

    /**
     * Check-back task for browses the client reports as still running; a new one is started only
     * when none exists or the last one is done or cancelled.
     */
    private BrowserProgressTask progressTask;

    /**
     * Status buildBrowseTree returns when handleBrowseStatus took over the reply; browsePath then
     * neither warns nor caches the XML, leaving that to the re-browse or check-back path.
     */
    private final int BROWSE_STATUS_HANDLED = -1;

    private UseFiltersStateEnum useFiltersState = UseFiltersStateEnum.NONE;

    /**
     * ORed with the reply's own filter flag in handleBrowseStatus to decide whether a use-filters
     * re-browse is tried.
     */
    private boolean supportFilters = false;

    /**
     * Path string and plug-in number of the last browsePath call, kept so sendBrowseRequest can
     * repeat the VM image browse for the same location.
     */
    private StringBuilder thePath = new StringBuilder();

    private int srcPluginNumber = 0;

    /**
     * Tree-driven panel: pnlTree is assigned before myInit so myInit hooks its selection and
     * CTRL-L listeners; browsing starts when the user selects a client.
     */
    public UnscheduledBackupPanel(AvmgrTreePanel pnlTree) {
        super();
        this.pnlTree = pnlTree;
        self = this;
        clientOnlyTreeNode = null;
        myInit();
    }

    /**
     * Table-driven panel: same ordering rule as the tree constructor; myInit adds a list selection
     * listener to the table's selection model.
     */
    public UnscheduledBackupPanel(MyTreeTablePane ttPane) {
        super();
        myTreeTablePane = ttPane;
        self = this;
        clientOnlyTreeNode = null;
        myInit();
    }

    /**
     * Single-client panel for a fully qualified name. The client descriptor is looked up first;
     * without one, the domain's directory listing is searched for a machine entry with that name.
     * Either way the node gets a directory parent named after the domain, but the browse and the
     * plug-in combo are built only when a descriptor was found. Any failure is logged rather than
     * shown.
     */
    public UnscheduledBackupPanel(String fqn) {
        this.pnlTree = null;
        self = this;
        myInit();
        setTreeBrowseBorder(null);

        try {
            ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptorByName(fqn);
            // create a node
            String parentDirName = null;
            // The label lets the search leave the whole if block on the first matching machine;
            // entries that are not machines are skipped even when the name matches.
            lookup: if (null == cd) {
                // no client descriptor, look in the domain's directory listing for the client
                String domain = PolicyIdentifier.extractDomainFromFqName(fqn);
                String name = PolicyIdentifier.extractNameFromFqName(fqn);

                Vector<AppDirComponent> v = Proxy.getUserManagerInstance().getDirectoryListing(domain);
                Iterator iter = v.iterator();
                AppDirComponent cc;
                while (iter.hasNext()) {
                    cc = (AppDirComponent) iter.next();
                    if (!cc.isMachine()) {
                        continue;
                    }
                    if (cc.getName().equals(name)) {
                        AvmgrTreeNode node = new AvmgrTreeNode(cc);
                        node.setEnabled(true);

                        clientOnlyTreeNode = node;
                        parentDirName = domain;
                        break lookup; // found
                    }
                }

            } else {
                // we've got the cd, just need to create the node
                AppClient cc = new AppClient(cd.getID());
                // Builds a directory entry from the descriptor so the node reports the same ID,
                // name, domain and descriptor as a client taken from the directory tree.
                cc.setLocation(cd.getID());
                cc.setName(cd.getNodeName());
                cc.setDirectory(cd.getDomain());
                cc.setIsMachine(true);
                cc.setDescriptor(cd);

                clientOnlyTreeNode = new AvmgrTreeNode(cc);
                parentDirName = PolicyIdentifier.extractDomainFromFqName(cd.getFqName());
            }

            // Attaches a directory node named after the domain as the client's parent, matching
            // the shape of a client taken from the directory tree.
            AppDirectory dd = new AppDirectory();
            dd.setName(parentDirName);
            clientOnlyTreeNode.setParent(new AvmgrTreeNode(dd));
            if (null != cd) {
                doClientBrowse(clientOnlyTreeNode);
                rebuildPIDComboBox();
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Single-client panel for an existing node: the node is set before myInit, then the client's
     * top level is browsed at once and the plug-in combo rebuilt.
     */
    public UnscheduledBackupPanel(AvmgrTreeNode node) {
        myTreeTablePane = null;
        pnlTree = null;
        self = this;
        clientOnlyTreeNode = node;
        myInit();
        setTreeBrowseBorder(null);
        doClientBrowse(clientOnlyTreeNode);

        rebuildPIDComboBox();
    }

    /**
     * Create the default "on-demand panel"
     *
     */
    private void myInit() {
        // Each new panel starts the filter round trip from NONE.
        useFiltersState = UseFiltersStateEnum.NONE;

        // add tree browse
        try {
            this.setLayout(new BorderLayout());

            root = new FileTreeNode();
            // root becomes the tree's root, so everything a client browse returns is added under
            // it.
            treeBrowse = new BrowseTree((JFrame) getTopLevelAncestor(), root);
            treeBrowse.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 0));
            setTreeBrowseBorder("No client selected");

            // add functionality

            treeBrowse.addKeyPressedApapter(new KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent ke) {
                    doKeyReleaseInTree(ke);
                }
            });
            // Key releases and single clicks in the tree browse the node under the selection or
            // the cursor; see doKeyReleaseInTree and mouseClickedInTree.
            treeBrowse.addMouseClickedAdapter(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent e) {
                    mouseClickedInTree(e);
                }
            });
            // Expanding a node browses it with selection off, so its children are loaded into the
            // tree while the table keeps showing the previously selected node.
            treeBrowse.tree.addTreeExpansionListener(new BrowseTreeExpansionListener());
            if (displayTable) {
                // Table double-clicks descend into a folder and the Reset button resends the
                // browse with filters; both are hooked only when the table is displayed.
                treeBrowse.table.addMouseListener(new BrowseTableMouseAdapter());
                treeBrowse.getResetButton().addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        doReset();
                    }
                });
            }

            BorderLayout blPnlPID = new BorderLayout();
            blPnlPID.setHgap(3);

            pnlPID = new JPanel(blPnlPID);

            // The renderer and listener come from shared classes; the item list itself is filled
            // later by rebuildPIDComboBox.
            cmbPIDs = new JComboBox();
            cmbPIDs.setRenderer(new PluginInfoRenderer());
            cmbPIDs.addActionListener(new MCComboListener(cmbPIDs));
            // pid layout
            pnlPID.add(lblPIDLabel, BorderLayout.WEST);
            pnlPID.add(cmbPIDs, BorderLayout.EAST);

            /* this sets up button groups! */

            // setup first radio button - browse
            btnGroupRadios.add(rdoEnterFiles);
            // Browse is the starting mode: the tree is enabled and the typed-target widgets are
            // disabled.
            rdoBrowse.setSelected(true);
            toggleWidgetsForBrowse(true);
            rdoBrowse.addActionListener(radioAction);
            btnGroupRadios.add(rdoBrowse);

            JPanel pnlTxt = new JPanel(new BorderLayout());
            pnlTxt.add(txtTarget, BorderLayout.CENTER);
            txtTarget.setPreferredSize(new Dimension(221, 24));

            JPanel pnlTxtTmp = new JPanel(new BorderLayout());
            pnlTxtTmp.add(pnlTxt, BorderLayout.NORTH);

            BorderLayout blTmp = new BorderLayout();
            blTmp.setHgap(3);
            JPanel tmp = new JPanel(blTmp);
            tmp.add(pnlPID, BorderLayout.WEST);
            tmp.add(pnlTxtTmp, BorderLayout.CENTER);

            tmp.setBorder(emptyMoveRightBorder);
            // pnlTarget is replaced by the composite row of plug-in picker and text field, so
            // callers that read pnlTarget get the whole row.
            pnlTarget = tmp;

            pnlBottom.add(rdoEnterFiles, BorderLayout.NORTH);
            pnlBottom.add(tmp, BorderLayout.SOUTH);

            pnlTop.add(rdoBrowse, BorderLayout.NORTH);
            pnlTop.add(treeBrowse, BorderLayout.CENTER);

            pnlRestrictions.add(pnlBottom, BorderLayout.SOUTH);
            pnlRestrictions.add(pnlTop, BorderLayout.CENTER);

            add(pnlRestrictions);

            // table-related actions here instead of where the table is created,
            // because we may be passed a table
            if (null != myTreeTablePane) {
                // Kept in a field so callers can switch it off while they change the table
                // selection themselves.
                clientListListener = new PanelListSelectionListener();
                // this is going to trigger selection events for any tables referencing this model
                myTreeTablePane.getSelectionModel().addListSelectionListener(clientListListener);
            }

            if (null != pnlTree) {
                // Kept in a field so callers can switch it off while they change the tree
                // selection themselves.
                treeSelectionListener = new PanelTreeSelectionListener();
                pnlTree.tree.addTreeSelectionListener(treeSelectionListener);
            }

            // add the CTRL-L handler (view backup log)

            logKeyAdapter = new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent e) {
                    // Uses the panel's current client rather than the focused item, so the
                    // shortcut opens the log for whichever client the panel is showing.
                    AvmgrTreeNode client = getCurrentNode();
                    int keyCode = e.getKeyCode();
                    boolean controlPressed = e.isControlDown();
                    if (null != client && keyCode == KeyEvent.VK_L && controlPressed) {
                        doViewLog();
                    }
                }
            };

            if (null != pnlTree) {
                pnlTree.tree.addKeyListener(logKeyAdapter);
            }

            if (myTreeTablePane != null) {
                myTreeTablePane.addKeyListener(logKeyAdapter);
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        // Choosing Enter-one rebuilds the plug-in combo before enabling it, so the picker lists
        // the current client's plug-ins.
        radioAction = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (rdoBrowse.isSelected()) {
                    toggleWidgetsForBrowse(true);
                } else if (rdoEnterFiles.isSelected()) {
                    rebuildPIDComboBox();
                    toggleWidgetsForBrowse(false);
                }
            }
        };

        rdoBrowse.addActionListener(radioAction);
        rdoEnterFiles.addActionListener(radioAction);

        // Clears browse flags left in the shared BackupNowBean by an earlier authenticated browse,
        // so a new panel does not start a backup carrying them.
        BackupNowBean.getInstance().resetBrowseFlags();

    }

    /**
     * A single click outside a node's check box browses the clicked node and shows it in the
     * table; clicks inside the check box are not treated as browses, and nothing is browsed in
     * Enter-one mode or when embedded by another action. A click on empty space gives a null path,
     * which selectFileSystemBrowserTreeNode ignores.
     */
    public void mouseClickedInTree(MouseEvent e) {
        try {
            boolean clickInBox = treeBrowse.mouseInCheckBox(e);
            if (browseEnabled && !clickInBox && !isFromOther) {
                if (e.getClickCount() == 1) {
                    TreePath tp = treeBrowse.tree.getPathForLocation(e.getX(), e.getY());
                    selectFileSystemBrowserTreeNode(tp);
                } else if (e.getClickCount() == 2) {
                }
            }
        } catch (Exception ex) {
            MCException.logException(ex);
        }
    }

    /**
     * Browses the node at the end of the path with selection on, so the table is rebuilt for it.
     */
    public void selectFileSystemBrowserTreeNode(TreePath tp) {
        if (null != tp) {
            preBrowse(tp, true);
        }
    }

    /**
     * Space toggles the selected node's check box; any other released key, such as an arrow that
     * moved the selection, browses the newly selected node, marks it selected and repaints it.
     */
    public void doKeyReleaseInTree(KeyEvent ke) {
        TreePath tp = treeBrowse.tree.getSelectionPath();
        if (tp != null) {
            if (ke.getKeyCode() == KeyEvent.VK_SPACE) {
                treeBrowse.toggleNodeCheckBox(tp);
            } else {
                selectFileSystemBrowserTreeNode(tp);
                FileTreeNode node = (FileTreeNode) tp.getLastPathComponent();
                treeBrowse.setNodeSelected(node);
                ((DefaultTreeModel) treeBrowse.tree.getModel()).nodeChanged(node);
            }
        }
    }

    /*
     * get the PID's at this level and set them if we have a match.
     */
    private void setPluginProperties(FileTreeNode parent) {
        // get the properties of the plugin
        Vector plugins = parent.getChildren(); // only PID nodes
        // For each plug-in child, finds the combo entry with the same description, ignoring case,
        // and copies its version and browse and backup capabilities onto the node. It relies on
        // cmbPIDs already holding this client's plug-ins; a child with no match keeps its
        // defaults. VCB image plug-ins on VPROXY client types are made unbrowsable and
        // unbackupable with no-access reason 7, the same rule rebuildPIDComboBox uses to disable
        // them.
        Iterator it = plugins.iterator();
        while (it.hasNext()) {
            FileTreeNode child = (FileTreeNode) it.next();
            // match up descriptions to get the PID version
            int cnt = cmbPIDs.getItemCount();
            for (int i = 0; i < cnt; ++i) {
                MCComboItem item = (MCComboItem) (cmbPIDs.getItemAt(i));
                PluginInfo info = (PluginInfo) (item.getObject());
                if (info.getDescription().equalsIgnoreCase(child.getDescription())) {
                    AvmgrTreeNode client = getSelectedClient();
                    ClientTypeEnum e = client.getDescriptorNoRefresh().getClientType();

                    Integer pid = info.getPIDNumber();

                    child.setPluginVersion(info.getVersion());

                    if ((e.equals(ClientTypeEnum.VPROXY) || e.equals(ClientTypeEnum.VPROXY_REGULAR) || e
                            .equals(ClientTypeEnum.VPROXY_VCD_VAPP)) && PluginKind.isVcbImagePlugin(pid)) {
                        child.setIsSnapupable(false);
                        child.setIsBrowseable(false);
                        child.setNoAccessReason(7);

                    } else {
                        child.setIsSnapupable(info.getIsSnapupable());
                        child.setIsBrowseable(info.getIsBrowseable());
                        child.setNoAccessReason(info);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the combo box of plug-in ID's for the current client.
     */
    public void rebuildPIDComboBox() {
        // we need to rebuild the plugin ID's when the client selection changes
        AvmgrTreeNode client = getCurrentNode();

        // Nothing changes unless the current node is a machine and the tab is visible, so a hidden
        // panel keeps its old list. Items follow the order the client node returns; each is
        // enabled only if the plug-in supports backup, and VCB image plug-ins on VPROXY client
        // types are always disabled.
        if (null != client) {
            if (client.isMachine()) {
                if // our tab is visible...
                (self.isVisible()) {
                    cmbPIDs.removeAllItems();
                    Vector pids = client.getPIDs(); // all plugins
                    if (null != pids) {
                        Iterator it = pids.iterator();
                        while (it.hasNext()) {
                            PluginInfo info = (PluginInfo) it.next();
                            boolean enabled;
                            ClientTypeEnum e = client.getDescriptorNoRefresh().getClientType();

                            Integer pid = info.getPIDNumber();

                            if ((e.equals(ClientTypeEnum.VPROXY) || e.equals(ClientTypeEnum.VPROXY_REGULAR) || e
                                    .equals(ClientTypeEnum.VPROXY_VCD_VAPP))
                                    && PluginKind.isVcbImagePlugin(pid)) {
                                enabled = false;
                            } else {
                                enabled = info.getIsSnapupable();
                            }
                            MCComboItem item = new MCComboItem(info, enabled);
                            cmbPIDs.addItem(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Public entry that resets the mode widgets for the current client and browses its top level.
     */
    public void browseSelectedClient() {
        AvmgrTreeNode client = getCurrentNode();
        setWidgetsBasedOnClientType();
        doClientBrowse(client);
    }

    private void setWidgetsBasedOnClientType() {
        // Enable the "Enter one File,..." option only for:
        // 1. client machines that are neither virtual machines nor HLE clients
        // or
        // 2. any client machine when coming from another action (isFromOther)

        // Otherwise the UI is reset to the default state (Browse option is
        // enabled, Enter One is disabled).
        AvmgrTreeNode node = getSelectedClient();
        if ((node != null) && ((node.getKind() == 13) && (!node.isVm() || isFromOther()) && (!node.isHle() || isFromOther()))) {
            rdoEnterFiles.setEnabled(true);
        } else {
            // reset the UI back to the default state (Browse option is enabled, Enter One is disabled).
            rdoBrowse.setSelected(true);
            toggleWidgetsForBrowse(true);
            rdoEnterFiles.setEnabled(false);
        }
    }

    private Vector<String> toStringVector(Object[] path) {
        // Turns a browse-tree path into the list browsePath expects: client ID, plug-in number,
        // then one entry per folder. Element 0 of the tree path is the root and element 1 the
        // plug-in node. Names that are not Unicode are sent as their byte form wrapped in @ signs.
        // For root, plug-in 5, C:, Users the result is [cid, "5", "C:", "Users"].
        Vector<String> v = new Vector<String>();

        FileTreeNode ftn = (FileTreeNode) path[1]; // 0 is the root node
        String str = ftn.toString();
        String pluginNum = Integer.toString(ftn.getPIDNumber().intValue());
        v.add(pluginNum);

        for (int i = 2; i < path.length; ++i) {
            boolean isUnicode = ((FileTreeNode) path[i]).getIsUnicode();
            str = ((FileTreeNode) path[i]).toString();
            if (!isUnicode) {
                v.add("@" + ((FileTreeNode) path[i]).getNameBytes() + "@");
            } else {
                v.add(((FileTreeNode) path[i]).toString());
            }
        }

        // add CID
        if (null != myTreeTablePane) {
            // With a table attached the CID comes from its selected client, with a tree from the
            // tree's selection, otherwise from the fixed client node.
            v.add(0, getSelectedClient().getCID());
        } else if (null != pnlTree) {
            v.add(0, pnlTree.getSelectedClient().getCID());
        } else if (isFromOther) {
            if (null != pnlTree) {
                v.add(0, pnlTree.getSelectedClient().getCID());
            } else if (null != myTreeTablePane) {
                v.add(0, getSelectedClient().getCID());
            } else if (null != clientOnlyTreeNode) {
                v.add(0, clientOnlyTreeNode.getCID());
            }

        } else if (null != clientOnlyTreeNode) {
            v.add(0, clientOnlyTreeNode.getCID());
        }
        return v;
    }

    /**
     * Double-clicking an enabled folder row opens it: the row's node is fetched through the
     * sorter's underlying model, appended to the tree's current selection path, expanded, selected
     * and browsed with the table rebuilt. This assumes the table lists children of the tree's
     * selected node. Single clicks and file rows do nothing.
     */
    private class BrowseTableMouseAdapter extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            if (browseEnabled) {
                int row = treeBrowse.table.getSelectedRow();
                TableSorter sorter = treeBrowse.table.getSorter();
                BrowseTableModel model = (BrowseTableModel) sorter.getModel();
                FileTreeNode node = (FileTreeNode) model.getBrowseTreeNodeAt(row);
                if (e.getClickCount() == 2 && !node.isFile() && node.isEnabled()) {
                    TreePath tp = treeBrowse.tree.getSelectionPath();
                    TreePath newtp = tp.pathByAddingChild(node);
                    Object[] op = newtp.getPath();
                    treeBrowse.tree.expandPath(newtp);
                    treeBrowse.setNodeSelected(node);
                    treeBrowse.tree.setSelectionPath(newtp);
                    browsePath(toStringVector(op), node, true);
                }
            }
        }
    }

    private class BrowseTreeExpansionListener implements TreeExpansionListener {

        @Override
        public void treeExpanded(TreeExpansionEvent e) {
            if (browseEnabled) {
                TreePath tp = e.getPath();
                if (null != tp) {
                    // selection false: the node gains children in the tree, but the table and
                    // currentTreeNode stay as they were.
                    preBrowse(tp, false);
                }
            }
        }

        @Override
        public void treeCollapsed(TreeExpansionEvent e) {
        }
    }

    /**
     * Chooses how to browse a clicked or expanded node; disabled nodes are ignored. A VM image
     * client in an embedded FLR flow asks for VM credentials until logged in; a VM client outside
     * that flow lists its disks; otherwise a browsable node is browsed directly, or through
     * browseAuth when its plug-in requires authentication, and an unbrowsable node empties the
     * table.
     */
    private void preBrowse(TreePath tp, boolean selection) {
        FileTreeNode node = (FileTreeNode) tp.getLastPathComponent();
        if (node.isEnabled()) {
            Object[] path = tp.getPath();

            if ((getCurrentNode() != null) && getCurrentNode().isVirtualMachineImageClient() && isFromOther() && isForFlr
                    && !isLoggedIntoCurrentVm()) {
                logIntoVm(path, node, selection);
            } else if ((getCurrentNode() != null) && getCurrentNode().isVirtualMachineClient() && !isFromOther() && !isForFlr) {
                browseVmDisks(getCurrentNode(), node);
            } else {
                if (node.getIsBrowseable()) {
                    PluginInfo pb = null;
                    // Finds the combo entry whose plug-in number equals the node's, to learn
                    // whether browsing it needs authentication.
                    for (int i = 0; i < cmbPIDs.getItemCount(); i++) {
                        MCComboItem item = (MCComboItem) cmbPIDs.getItemAt(i);
                        pb = (PluginInfo) (item.getObject());
                        if (pb.getPIDNumber().equals(node.getPIDNumber())) {
                            break;
                        }
                    }
                    if (pb != null && pb.isAuthenticationRequire()) {
                        browseAuth(path, node, selection, pb);
                    } else {
                        browsePath(toStringVector(path), node, selection);
                    }
                } else {
                    treeBrowse.clearTable(); // is not browseable, clear table
                    currentTreeNode = null;
                }
            }
        }
    }

    /**
     * Browses a node whose plug-in needs credentials. If options from an earlier login are still
     * held, they are reused without a dialog; a failed browse drops them and clears the tree
     * selection so the next click asks again. Otherwise the advanced login dialog is shown for
     * this one plug-in, and its options plus command-line flags drive the browse.
     */
    private void browseAuth(Object[] path, FileTreeNode node, boolean selection, PluginInfo pi) {
        Vector<SnapFlag> flags = null;
        if (browseBean != null && browseBean.getOptions().size() > 0) {
            flags = browseBean.getOptions();
        }

        if (node.getIsBrowseable() && flags != null) { // no need to reconstruct the dialog
            // and no dataset change

            boolean browseOk = browsePath(toStringVector(path), node, selection, true, flags);
            if (!browseOk) {
                browseBean = null;
                treeBrowse.tree.clearSelection();
            }
        } else { // need to rebuild the dialog

            // build the PluginDescriptor array
            ArrayList<PluginDescriptor> alPlugins = new ArrayList<PluginDescriptor>();
            PluginDescriptor pd = new PluginDescriptor(pi.getPIDNumber(), pi.getVersion(), pi.getBuild(),
                    pi.getDescription());
            alPlugins.add(pd);

            // get Container
            AdvancedBrowseLoginDialog browseAuthDlg;
            // The dialog is parented to whichever window holds the panel, a frame or a dialog.
            Container c = getTopLevelAncestor();

            if (c instanceof JFrame) {
                browseAuthDlg = new AdvancedBrowseLoginDialog((JFrame) c, alPlugins);
            } else {
                // Assuming it is a JDialog
                browseAuthDlg = new AdvancedBrowseLoginDialog((JDialog) c, alPlugins);
            }

            browseAuthDlg.setVisible(true);

            // The command bean is read once setVisible returns and is kept even when the user does
            // not log on.
            browseBean = browseAuthDlg.getCommandBean();

            if (browseAuthDlg.canLogon()) {

                Vector<SnapFlag> options = browseBean.getOptions();
                // Command-line flags are appended to the options vector the bean returned, so the
                // browse and the stored backup flags carry both.
                options.addAll(browseBean.getCmdLine());

                if (node.getIsBrowseable()) {
                    if (options != null && options.size() > 0) {
                        boolean browseOk = browsePath(toStringVector(path), node, selection, true, options);
                        if (browseOk) {
                            browseAuthDlg.setCanLogon(true);

                            // Set Browse flags for Backup
                            BackupNowBean backupBean = BackupNowBean.getInstance();
                            // Outside a restore, a successful authenticated browse hands its flags
                            // to BackupNowBean so the backup run uses the same options.
                            if (!isFromRestore) {
                                backupBean.setBrowseFlags(options);
                            }
                        } else {
                            browseBean = null;
                            treeBrowse.tree.clearSelection();
                        }
                    }
                } else {

                    // An unbrowsable node here means no browsable plug-in was chosen: the client
                    // selection and the panel are cleared and the user is told to pick again.
                    if (pnlTree != null) {
                        pnlTree.getTree().clearSelection();
                    } else if (myTreeTablePane != null) {
                        myTreeTablePane.clearSelection();
                    }

                    clearRightPanel();
                    MCOptionPane
                            .showMessageDialog(getTopLevelAncestor(),
                                    "Plug-in selection cancelled. Please select a plug-in and try again.",
                                    MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                ((DefaultTreeModel) treeBrowse.tree.getModel()).reload();
            }
        }
    }

    /**
     * Handles a new lead selection in the client tree. Browse options are reset and the mode
     * widgets adjusted, then the client is browsed: regardless of mode when the restore bean says
     * the destination client is chosen first, otherwise only machines, with the VM login state
     * cleared first in browse mode and a notice for non-VM clients in Enter-one mode. Directories
     * clear the panel.
     */
    private void treeValueChanged(TreeSelectionEvent e) {
        if // our tab is visible
        (self.isVisible()) {
            TreePath tp = e.getNewLeadSelectionPath();
            if (tp != null) {
                boolean browseSuccessful = false;

                // Check if browse information has been entered and reset if true;
                // This allows a user to enter advanced options for one client and not be asked for them a
                // second time
                if (browseBean != null) {
                    browseBean.reset();
                }

                AvmgrTreeNode node = (AvmgrTreeNode) tp.getLastPathComponent();

                setWidgetsBasedOnClientType();

                StartRestoreDialogBean bean = StartRestoreDialogBean.getInstance();

                // If the destination client is chosen first, force an update and don't check if browsing is
                // enabled.
                if (bean.isChooseDestinationClientFirst()) {
                    browseSuccessful = doClientBrowse(node);
                }

                // Browsing is enabled, do a "normal" browse.
                else if (node.isMachine() && browseEnabled) {
                    resetForFlrBrowse();
                    browseSuccessful = doClientBrowse(node);
                }

                // Browsing is disabled, update browse panel and show an error message.
                else if (node.isMachine() && !browseEnabled) {
                    browseSuccessful = doClientBrowse(node);
                    // show browse disabled dialog only for non-vm clients
                    if (!node.isVm())
                        showBrowseDisabledDialog();
                }

                else if (!node.isMachine()) {
                    clearRightPanel();
                }

                // For FLR, reset the destination and clear the right panel unless this is a virtual machine
                // image client that was browsed successfully.
                if (isForFlr && node.isMachine() && isFromOther() &&
                // not a virtual machine image client
                        (!node.isVirtualMachineImageClient() ||
                        // or browse was unsuccessful
                        !browseSuccessful)) {
                    // setDestination puts the widgets back in browse mode with Enter-one disabled
                    // before the panel is cleared.
                    setDestination();
                    // clear the right panel
                    clearRightPanel();
                }
            }
        }
    }

    /**
     * Same steps as treeValueChanged for the table: the client comes from getSelectedClient
     * instead of the event path, so both handlers must be kept in step.
     */
    private void clientChanged() {
        if // our tab is visible
        (self.isVisible()) {
            AvmgrTreeNode node = getSelectedClient();
            if (node != null) {
                boolean browseSuccessful = false;

                // Check if browse information has been entered and reset if true;
                // This allows a user to enter advanced options for one client and not be asked for them a
                // second time
                if (browseBean != null) {
                    browseBean.reset();
                }

                setWidgetsBasedOnClientType();

                StartRestoreDialogBean bean = StartRestoreDialogBean.getInstance();

                // If the destination client is chosen first, force an update and don't check if browsing is
                // enabled.
                if (bean.isChooseDestinationClientFirst()) {
                    browseSuccessful = doClientBrowse(node);
                }

                // Browsing is enabled, do a "normal" browse.
                else if (node.isMachine() && browseEnabled) {
                    resetForFlrBrowse();
                    browseSuccessful = doClientBrowse(node);
                }

                // Browsing is disabled, update browse panel and show an error message.
                else if (node.isMachine() && !browseEnabled) {
                    browseSuccessful = doClientBrowse(node);
                    // show browse disabled dialog only for non-vm clients
                    if (!node.isVm())
                        showBrowseDisabledDialog();
                }

                else if (!node.isMachine()) {
                    clearRightPanel();
                }

                // For FLR, reset the destination and clear the right panel unless this is a virtual machine
                // image client that was browsed successfully.
                if (isForFlr && node.isMachine() && isFromOther() &&
                // not a virtual machine image client
                        (!node.isVirtualMachineImageClient() ||
                        // or browse was unsuccessful
                        !browseSuccessful)) {
                    setDestination();
                    // clear the right panel
                    clearRightPanel();
                }
            }
        }
    }

    /**
     * Browses a client's top level and reports success. Disabled machines get an inaccessible
     * notice and directories clear the panel. A client that needs an agent must be enabled and
     * registered; one that can run agentless only needs to be enabled. The path holds just the
     * CID, so browsePath sends plug-in number 0 and an empty path and fills root with the plug-in
     * nodes.
     */
    private boolean doClientBrowse(AvmgrTreeNode node) {
        boolean bRet = false;
        if (null != node) {
            if (!node.isEnabled() || !node.isMachine()) {
                // node is not enabled, or chosen node is not a machine
                if (!node.isEnabled() && node.isMachine()) {
                    // its not enabled and its a machine
                    showClientUnaccessibleDialog();
                } else {
                    // its an appDir, clear browse tree
                    clearRightPanel();
                }
            } else {
                setTreeBrowseBorder(node.getDisplayName());

                // Clear table first in case previous browse was aborted by user
                treeBrowse.clear();

                // its a good client, do the browse
                Vector<String> path = new Vector<String>();
                path.add(node.getCID());
                if (!node.canClientBeAgentLess() && (!node.isClientEnabled() || !node.isRegistered())) {
                    MCOptionPane
                            .showMessageDialog(
                                    getTopLevelAncestor(),
                                    "Client must be activated and enabled prior to backup/restore activity.",
                                    MCGlobals.TITLE,
                                    JOptionPane.INFORMATION_MESSAGE);
                } else if (node.canClientBeAgentLess() && !node.isClientEnabled()) {
                    MCOptionPane.showMessageDialog(getTopLevelAncestor(),
                            "Client must be enabled prior to backup/restore activity.", MCGlobals.TITLE,
                            JOptionPane.INFORMATION_MESSAGE);
                } else if (browsePath(path, root, false)) {
                    // Successfully completed a browse
                    bRet = true;

                    // If the client does not have a replica and has no plug-ins,
                    // show a message popup box.
                    if (!node.isReplicated() && !root.hasPIDs() && !node.isVm()) {
                        showClientHasNoPIDsDialog(node);
                    }
                }
            }
        }

        return bRet;
    }

    /**
     * Returns the panel to its empty state: no tree content, no current node, placeholder border,
     * browse mode on, typed target cleared and VM login state reset. Column widths are refit only
     * when resizeColumns is set.
     */
    private void clearRightPanel() {
        treeBrowse.clear();
        currentTreeNode = null;
        setTreeBrowseBorder("No client selected");
        treeBrowse.setTableTitle("");
        treeBrowse.setFilterLabel("");
        rdoBrowse.setSelected(true);
        txtTarget.setText("");
        toggleWidgetsForBrowse(true);
        resetForFlrBrowse();
        if (resizeColumns) {
            treeBrowse.setTableColWidthsForData();
        }
    }

    private void setHleRightPanel() {
        clearRightPanel();
    }

    private void showClientHasNoPIDsDialog(AvmgrTreeNode n) {
        MCOptionPane.showMessageDialog(getTopLevelAncestor(), "No plug-ins found for client " + n.getDisplayName()
                + ".", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Short forms: authentication defaults to false and flags to null.
     */
    private boolean browsePath(Vector<String> path, FileTreeNode parent, boolean selection) {
        return browsePath(path, parent, selection, false);
    }

    private boolean browsePath(Vector<String> path, FileTreeNode parent, boolean selection, boolean authReq) {
        return browsePath(path, parent, selection, authReq, null);
    }

    /**
     * Browses one node, filling the tree and, with selection on, the table. Returns false when the
     * user was told the browse failed: no descriptor, a refusal, a VM error or an exception; an
     * unbrowsable parent returns true untouched. Replies are cached on the node as XML, so a node
     * already browsed is redrawn from the cache.
     */
    private boolean browsePath(Vector<String> path, FileTreeNode parent, boolean selection, boolean authReq,
            Vector<SnapFlag> flags) {
        /*
         * All paths will have (assuming the clients in the tree are correct) : 1) CID 2) PID# 3) path value, including
         * volume
         */
        AvmgrTreeNode client = getCurrentNode();
        String cid = path.get(0);
        // Rebuilds thePath from element 2 on, adding / after each element except the last and any
        // element that is itself /: [cid, "5", "/", "usr", "lib"] gives /usr/lib, and [cid, "5",
        // "C:", "Users"] gives C:/Users. A path of only the CID leaves plug-in 0 and an empty
        // string.
        thePath = new StringBuilder();
        srcPluginNumber = 0;
        if (path.size() > 1) {
            srcPluginNumber = Integer.parseInt(path.get(1));
            for (int i = 2; i < path.size(); ++i) {
                thePath.append(path.get(i)); // add volume
                if (i != (path.size() - 1) && !path.get(i).equals("/")) {
                    thePath.append("/");
                }
            }
        }
        boolean bRetVal = true;
        // Unbrowsable nodes count as success so callers keep their selection.
        if (!parent.getIsBrowseable()) {
            return bRetVal;
        }
        try {
            ClientDescriptor cd = client.getDescriptorNoRefresh();
            // Only unbrowsed nodes go to the client; a missing descriptor skips straight to the
            // selection update below.
            if (!parent.isBrowsed() && null != cd) {
                String xml = null;
                int errorNo = 0;
                String errTxt = null;
                int iTimeout = 0;
                long startTime = System.currentTimeMillis();

                BrowseTypeEnum browseType;
                // Restore panels ask for the restore view of the file system.
                if (isFromRestore()) {
                    browseType = BrowseTypeEnum.FSRESTORE;
                } else {
                    browseType = BrowseTypeEnum.FS;
                }

                BrowserDescriptor bd;
                // VM image client in an embedded FLR flow: browse inside the guest with the stored
                // VM credentials, the proxy chosen in the restore bean and the login principal.
                if (getCurrentNode().isVirtualMachineImageClient() && isFromOther() && isForFlr) {
                    try {
                        bd = Proxy.getClientInstance().browse((VmClientDescriptor) cd, srcPluginNumber, thePath.toString(),
                                getVmLoginUsername(), getVmLoginPassword(),
                                StartRestoreDialogBean.getInstance().getUserSelectedProxy(), Globals.getLoginPrincipal());

                        if (null == bd) {
                            String msg = "Could not browse the virtual machine.";
                            MCOptionPane.showMessageDialog(getTopLevelAncestor(), msg, MCGlobals.TITLE,
                                    JOptionPane.ERROR_MESSAGE);
                            return false;

                        } else if (bd.getErrorText().trim().equals("") && isBrowsed()) {
                            // Login successful!
                            setLoggedIntoCurrentVm(true);

                        } else if (bd.getErrorText().trim().equals("") && !isBrowsed()) {
                            // Not logged in yet; set the "browsed" flag so that
                            // this code section is not repeated
                            setBrowsed(true);
                        } else {
                            // Non-empty error text means the login failed: the flag is cleared,
                            // and unless the call came with authReq, as from the login dialogs,
                            // the client selection and the panel are cleared too.
                            setLoggedIntoCurrentVm(false);
                            if (!authReq) {
                                if (myTreeTablePane != null) {
                                    myTreeTablePane.clearSelection();
                                } else if (pnlTree != null) {
                                    pnlTree.getTree().clearSelection();
                                }
                                clearRightPanel();
                            }
                        }
                    } catch (BrowserVmException e) {
                        // A VM browse error shows its message and fails the browse; an
                        // event-service error shows the event details in a dialog owned by the
                        // top-level window.
                        MCOptionPane.showMessageDialog(getTopLevelAncestor(), e.getMessage(), MCGlobals.TITLE,
                                JOptionPane.ERROR_MESSAGE);
                        return false;
                    } catch (EventServiceException e) {
                        EventDetailOptionDialog dlg = new EventDetailOptionDialog((JDialog) getTopLevelAncestor(),
                                e.getEvent());
                        dlg.show();
                        return false;
                    }
                } else {
                    // Every other case sends the chosen browse type and attrMap, which carries
                    // confirm or use-filters when handleBrowseStatus or doReset re-browses.
                    bd = Proxy.getClientInstance().browse(cd, srcPluginNumber, thePath.toString(), flags, browseType,
                            attrMap);
                }

                long elapsedTime = System.currentTimeMillis() - startTime;

                StringBuffer dBuf = new StringBuffer();
                dBuf.append("DEBUG: Time to browse for ");
                dBuf.append(path);
                dBuf.append(" ");
                dBuf.append(elapsedTime);
                dBuf.append(" ms");
                logger.finest(dBuf.toString());

                boolean bBrowserNull = (null == bd);
                if (!bBrowserNull) {
                    xml = bd.getXML();
                    errorNo = bd.getLastErrorNo();
                    errTxt = bd.getErrorText();
                    iTimeout = bd.getReceiveTimeout();
                }
                // The loop handles one reply per pass; only a status of 6208 from buildBrowseTree
                // sends it round again, after the user supplies a new timeout.
                boolean bTimeoutOccurred = true; // loop until no browse timeout occurs

                // Check for error 6208, and if so, prompt user for a running xml timeout value
                while (!bBrowserNull && bTimeoutOccurred && (null != xml)) {
                    // The reply is parsed once here just to read errno. Any reply without errno
                    // 6208 is first offered to displayBrowseDirectivesPopup; when that deals with
                    // it, the cache is cleared so the next visit asks the client again, and
                    // browsePath reports success.
                    Element root = getRoot(xml);
                    if (root != null) {
                        String err = root.getAttribute("errno"); // NOI18N
                        if ((err != null) && (err.trim().equals("6208"))) {
                            // Do nothing
                        }

                        else {
                            if (displayBrowseDirectivesPopup(root, path, parent, selection, authReq, srcPluginNumber)) {
                                // Clear out the xml so that a later browse of this node is done again.
                                parent.setBrowseXML(null);
                                parent.setBrowsed(false);
                                return true;
                            }
                        }
                    }

                    StringBuffer sbErrorMessage = new StringBuffer();
                    // Status 6208 is treated as a timeout; any other non-zero status except
                    // BROWSE_STATUS_HANDLED aborts with the client's error number and description.
                    int iStatus = buildBrowseTree(xml, parent, sbErrorMessage, selection);
                    if (6208 == iStatus) {
                        bTimeoutOccurred = true;
                    } else if ((iStatus != 0) && (iStatus != BROWSE_STATUS_HANDLED)) {
                        JustifyString j = new JustifyString(60);
                        sbErrorMessage.insert(0, "Client refused browse request. ");
                        MCOptionPane.showMessageDialog(getTopLevelAncestor(), j.left(sbErrorMessage.toString()),
                                MCGlobals.TITLE, JOptionPane.WARNING_MESSAGE);

                        return false;
                    } else {
                        bTimeoutOccurred = false;
                    }

                    if (bTimeoutOccurred) {
                        // A timeout of zero or less from the prompt ends the loop; the reply
                        // already held is then shown and cached as it is, because status 6208 is
                        // not BROWSE_STATUS_HANDLED.
                        int iNewTimeout = MCOptionPane.showBrowsetimeoutDialog(this, iTimeout);
                        if (0 >= iNewTimeout) {
                            bTimeoutOccurred = false;
                        } else {
                            iTimeout = iNewTimeout;

                            // The retry uses the timeout overload without attrMap; xml and the
                            // error fields are replaced only when a descriptor comes back.
                            BrowserDescriptor b = Proxy
                                    .getClientInstance()
                                    .browse(cd,
                                            srcPluginNumber, thePath.toString(), iTimeout, flags, browseType);

                            bBrowserNull = (null == b);
                            if (!bBrowserNull) {
                                xml = b.getXML();
                                errorNo = b.getLastErrorNo();
                                errTxt = b.getErrorText();
                            }
                        }
                    }

                    // Only a finished, unhandled reply is shown in the table and cached on the
                    // node; handled replies are left to the re-browse or check-back path.
                    if (!bTimeoutOccurred && (iStatus != BROWSE_STATUS_HANDLED)) {
                        if (selection && displayTable) {
                            buildBrowseTable(xml, parent);
                        }

                        parent.setBrowseXML(xml);
                        parent.setBrowsed(true);
                    }
                } // EOF - while

                // After the loop, a null descriptor means the client's configuration cannot be
                // browsed, and a null XML shows the client's error text.
                if (bBrowserNull) {
                    String msg = "The configuration of this client does not support browsing.";
                    MCOptionPane.showMessageDialog(getTopLevelAncestor(), msg, MCGlobals.TITLE,
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                } else if (null == xml) {
                    String msg = errTxt;
                    MCJustifyString str = new MCJustifyString(60);
                    MCOptionPane.showMessageDialog(getTopLevelAncestor(), str.left(msg), MCGlobals.TITLE,
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } else if (parent != currentTreeNode && selection) {
                logger.fine("skipping, already have xml...");
                if (displayTable) {
                    buildBrowseTable(parent.getBrowseXML(), parent);
                }
            } else {
                logger.fine("skipping, already is displayed...");
            }

            // Only selecting a node, not expanding it, moves currentTreeNode and the table title.
            if (selection) {
                currentTreeNode = parent;
                if (displayTable) {
                    treeBrowse.setTableTitle(parent.getPathAsString());
                }
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
            bRetVal = false;
        }
        return bRetVal;
    }

    /**
     * Parses reply XML to its root element, or logs the XML and returns null when parsing fails.
     * External general and parameter entities and external DTD loading are switched off, so
     * parsing reads only the given string.
     */
    private Element getRoot(String xml) {
        try {
            DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
            dfactory.setValidating(false);
            dfactory.setNamespaceAware(false);
            dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            // Declaring version 1.1 makes the parser apply XML 1.1 character rules, which accept
            // more control characters as character references than 1.0; only the first occurrence
            // is rewritten.
            xml = xml.replaceFirst("version=\"1.0", "version=\"1.1"); // NOI18N

            Document doc = dfactory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            return doc.getDocumentElement();
        } catch (Exception e) {
            MCException.logException(e);
            logger.warning(xml);
        }

        return null;
    }

    /**
     * Lists a VM client's disks under a plug-in node with the dedicated VM disk browse. Only
     * unbrowsed plug-in nodes are requested; the reply goes into the tree only, never the table,
     * and its status is not checked. Returns true only when a descriptor came back.
     */
    private boolean browseVmDisks(AvmgrTreeNode client, FileTreeNode parent) {
        boolean bRetVal = false;
        try {
            ClientDescriptor cd = client.getDescriptorNoRefresh();
            if (!parent.isBrowsed() && parent.isPlugin() && null != cd) {
                String xml = null;
                long startTime = System.currentTimeMillis();
                BrowserDescriptor browserDesc = Proxy.getClientInstance().browseVmDisks(cd, true);
                long elapsedTime = System.currentTimeMillis() - startTime;
                String msg = "Time to browse vm disks for " + cd.getFqDisplayName() + ": " + elapsedTime + " ms.";
                logger.fine(msg);
                if (null != browserDesc) {
                    xml = browserDesc.getXML();
                    StringBuffer sbErrorMessage = new StringBuffer();

                    // the error status is ignored here
                    buildBrowseTree(xml, parent, sbErrorMessage, false);

                    parent.setBrowseXML(xml);
                    parent.setBrowsed(true);
                    bRetVal = true;
                }
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        return bRetVal;
    }

    private void addToTree(NodeList nl, FileTreeNode parent, String charset) {
        boolean postponeChangeEvent = false;
        addToTree(nl, parent, charset, postponeChangeEvent);
    }

    /**
     * Adds one child per non-internal XML node, skipping names the parent already has, so a
     * repeated browse does not duplicate entries. Each node reads its cells through colList and
     * decodes names with the reply's charset. A structure-changed event fires once at the end if
     * anything was added, unless the caller postpones it to fire one event for several lists.
     */
    private void addToTree(NodeList nl, FileTreeNode parent, String charset, boolean postponeChangeEvent) {
        int size = nl.getLength();
        boolean changed = false;
        for (int i = 0; i < size; i++) {
            Node node = nl.item(i);

            if (!BrowseUtils.isInternal(node)) {
                FileTreeNode tn = new FileTreeNode(node, colList, charset);

                // Add node to tree if not already a child of parent
                if (!parent.isChild(tn.getName())) {
                    treeBrowse.addToTree(tn, parent);
                    changed = true;
                }
            }
        }

        if (changed && !postponeChangeEvent) {
            DefaultTreeModel model = (DefaultTreeModel) (treeBrowse.tree.getModel());
            model.nodeStructureChanged(parent);
        }
    }

    /**
     * Fills table rows from nodes addToTree created: folders and devices are matched to the
     * parent's children by position, files by the parent's file index, so it must run after
     * addToTree on the same lists. Missing children are skipped, and one rows-inserted event fires
     * at the end.
     */
    private void addToTable(NodeList nl, FileTreeNode parent, boolean files) {
        int size = nl.getLength();
        int dirIdx = 0;
        int fileIdx = 0;
        for (int i = 0; i < size; i++) {
            Node node = nl.item(i);

            if (!BrowseUtils.isInternal(node)) {
                FileTreeNode tn;
                if (!files) {
                    tn = (FileTreeNode) parent.getChildAt(dirIdx++);
                } else {
                    tn = parent.getChildAtFileIndex(fileIdx++);
                }

                if (null != tn) {
                    treeBrowse.addToTable(tn);
                }
            }
        }
        treeBrowse.fireTableRowsInserted();
    }

    /**
     * Parses a reply into tree nodes under parent and returns its status: the errno as a number, 0
     * when there is none, or BROWSE_STATUS_HANDLED when handleBrowseStatus took over and no errno
     * was given. The error number and description are appended to sbErrDesc for the caller's
     * message.
     */
    private int buildBrowseTree(String xml, FileTreeNode parent, StringBuffer sbErrDesc, boolean selection) {
        int iRetval = 0;
        try {
            DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
            dfactory.setValidating(false);
            dfactory.setNamespaceAware(false);
            dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            Document doc = null;
            try {
                xml = xml.replaceFirst("version=\"1.0", "version=\"1.1"); // NOI18N

                doc = dfactory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            } catch (SAXException e) {
                MCException.logException(e);
                logger.warning(xml);
            }

            Element root = doc.getDocumentElement();

            BackupBrowseStatusContent bbs = new BackupBrowseStatusContent(root);
            // handleBrowseStatus may show dialogs or start a re-browse before the reply's own
            // contents are read.
            boolean handled = handleBrowseStatus(bbs, parent, selection);

            String sErrorNum = root.getAttribute("errno");
            if (null != sErrorNum && sErrorNum.length() > 0) {
                try {
                    iRetval = Integer.parseInt(sErrorNum);
                    sbErrDesc.append(sErrorNum);
                    sbErrDesc.append(" ");
                    sbErrDesc.append(root.getAttribute("errdesc"));
                } catch (Exception ex) {
                    MCExceptionHandler.handleException(this, ex);
                    sbErrDesc.append("Client's browse response could not be understood.  ");
                    sbErrDesc.append(ex.getMessage());
                }
            }

            // Contents are still added when the status was handled but an errno came back.
            if (!handled || iRetval != 0) {
                NodeList dirs = root.getElementsByTagName("dir");
                NodeList devices = root.getElementsByTagName("DEV");
                NodeList pids = root.getElementsByTagName("PID");
                NodeList files = root.getElementsByTagName("file");
                NodeList vmdisks = root.getElementsByTagName("VMDISK");
                BrowseLocale locale = new BrowseLocaleGUI(MCXmlParser.getAttribute(root, "env-locale-cs"));
                String charset = locale.getCharset();

                // ----- Build table model -- Begin
                NodeList columns = root.getElementsByTagName("column");
                // Columns are rebuilt before any node is created, since FileTreeNode reads
                // colList.
                colList = buildColumnContent(columns);
                treeBrowse.rebuildTableModel(colList);
                // ----- Build table model -- End
                boolean postponeChangeEvent = true;
                // Plug-in nodes come first, with their change event held back until
                // setPluginProperties has set their capabilities; then one event is fired for
                // parent.
                addToTree(pids, parent, charset, postponeChangeEvent);
                parent.setHasPIDs(pids.getLength());
                // ---- set the plugin properties of the PID nodes
                if (pids.getLength() > 0) {
                    setPluginProperties(parent);
                }

                DefaultTreeModel model = (DefaultTreeModel) (treeBrowse.tree.getModel());
                model.nodeStructureChanged(parent);

                // Devices, folders, files and VM disks follow in that order; each list fires its
                // own event if it adds anything.
                addToTree(devices, parent, charset);
                addToTree(dirs, parent, charset);
                addToTree(files, parent, charset);
                addToTree(vmdisks, parent, charset);

                return iRetval;
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
            // On an exception the status parsed so far is returned, 0 when none was read.
            return iRetval;
        }
        iRetval = BROWSE_STATUS_HANDLED;
        return iRetval;
    } // EOF - buildBrowseTree

    /**
     * Builds the table column list from column elements, starting with a boolean Select column at
     * index 0. Each column is inserted at the position its order attribute gives, so order 1 lands
     * right after Select. At most ten columns are read: with 12 elements, i runs 0 to 9. No column
     * elements gives null, and a non-numeric order is logged and gives null.
     */
    private List buildColumnContent(NodeList columns) {
        List cols = null;
        if (columns.getLength() > 0) {
            cols = new java.util.ArrayList();
            BackupBrowseColumn bbc = new BackupBrowseColumn("0", "Select", "select", "boolean");
            cols.add(0, bbc);

            try {
                for (int i = 0; (i < columns.getLength() && (columns.getLength() <= 10 || i <= 9)); i++) {
                    Node node = columns.item(i);
                    String colname = MCXmlParser.getAttribute(node, "name");
                    String tagname = MCXmlParser.getAttribute(node, "xmltag");
                    String order = MCXmlParser.getAttribute(node, "order");
                    String type = MCXmlParser.getAttribute(node, "type");

                    bbc = new BackupBrowseColumn(order, colname, tagname, type);
                    cols.add(Integer.parseInt(order), bbc);
                }
            } catch (NumberFormatException e) {
                MCException.logException(e);
                cols = null;
            }
        }
        return cols;
    }

    /**
     * Refills the table for parent from a reply: columns are rebuilt, devices and folders are
     * added to the tree so addToTable can find them as children, then the table is cleared and
     * devices, folders and files are listed. Files are not added to the tree here. Null XML is
     * only logged.
     */
    private void buildBrowseTable(String xml, FileTreeNode parent) {
        try {
            if (null != xml) {
                DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
                dfactory.setNamespaceAware(false);
                dfactory.setValidating(false);
                dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

                org.w3c.dom.Document doc = null;
                try {
                    xml = xml.replaceFirst("version=\"1.0", "version=\"1.1"); // NOI18N

                    InputSource is = new InputSource(new StringReader(xml));
                    doc = dfactory.newDocumentBuilder().parse(is);
                } catch (SAXException e) {
                    MCException.logException(e);
                    logger.warning(xml);
                }

                Element root = doc.getDocumentElement();

                NodeList devices = root.getElementsByTagName("DEV");
                NodeList dirs = root.getElementsByTagName("dir");
                NodeList files = root.getElementsByTagName("file");

                NodeList columns = root.getElementsByTagName("column");
                colList = buildColumnContent(columns);
                treeBrowse.rebuildTableModel(colList);
                BrowseLocale locale = new BrowseLocaleGUI(MCXmlParser.getAttribute(root, "env-locale-cs"));
                String charset = locale.getCharset();
                addToTree(devices, parent, charset);
                addToTree(dirs, parent, charset);

                treeBrowse.clearTable();
                addToTable(devices, parent, false);
                addToTable(dirs, parent, false);
                addToTable(files, parent, true);
            } else {
                logger.fine("xml is null");
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    } // EOF - buildBrowseTable

    /**
     * Opens the backup log browser for the current client when its kind is 13; other kinds do
     * nothing, and no current client shows a notice.
     */
    private void doViewLog() {
        AvmgrTreeNode client = getCurrentNode();
        if (null != client) {
            if (client.getKind() == 13) {
                LogBrowseDialog dlg = new LogBrowseDialog((JFrame) getTopLevelAncestor(), client);
                dlg.show();
            }
        } else {
            showNoClientSelectedDialog();
        }
    }

    /**
     * Starts an on-demand backup after checks. By operator precedence the client must be enabled
     * and registered, or able to run agentless. There must be at least one target unless the
     * client is HLE. The dialog's OK listener starts the backup only when the retention entered is
     * valid.
     */
    public void doBackupNow(ActionEvent e) {
        AvmgrTreeNode client = getCurrentNode();
        if (null != client) {
            if ((client.isEnabled()) && (client.isRegistered()) || (client.canClientBeAgentLess())) {
                Vector v = getPreviewList();
                if ((null != v && v.size() > 0) || client.isHle()) {
                    BackupNowDialog w = new BackupNowDialog((JFrame) getTopLevelAncestor(), client, v);
                    w.addOkActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent ex) {
                            BackupNowBean bnBean = BackupNowBean.getInstance();
                            // Do not kick off a backup if the user entered an invalid retention period
                            if (!bnBean.isInvalidRetention()) {
                                doBackupNowOK();
                            }
                        }
                    });
                    w.show();
                } else {
                    MCOptionPane.showMessageDialog(this, "No directory or file selected for backup.", MCGlobals.TITLE,
                            JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                showClientUnaccessibleDialog();
            }
        } else {
            MCOptionPane.showMessageDialog(getTopLevelAncestor(), "No client selected for backup.", MCGlobals.TITLE,
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void doBackupNowOK() {
        // Performs the backup when the user clicks "OK" in the backup now dialog.

        BackupNowBean bnBean = BackupNowBean.getInstance();
        // Expiration is copied from the shared retention bean before the snapset descriptor is
        // built from BackupNowBean.
        BasicRetentionBean brBean = BasicRetentionBean.getInstance();
        bnBean.setExpiration(brBean.getExpiration());

        {
            AvmgrTreeNode client = getCurrentNode();
            try {
                Vector<SnapFlag> vCmdLine = bnBean.getCmdLine();
                SnapsetDescriptor sd = bnBean.buildSnapsetDescriptor();

                ArrayList<Integer> alPluginNumbers = bnBean.getPluginNumbers();

                logger.fine("Initiating backup on client " + client.getDisplayName() + "\n" + "Flags: "
                        + sd.toString() + "\n" + "cmd: " + vCmdLine.toString() + " numPids: " + alPluginNumbers.size());

                // The client's plug-in list is fetched again, and only plug-ins chosen for this
                // backup are used below.
                Vector<PluginInfo> vPlugins = Proxy.getClientInstance().getClientPluginInfos(client.getCID());

                // With dynamic options the dataset is adjusted for each chosen plug-in's version
                // and build; otherwise each chosen plug-in's default backup flags are added.
                if (bnBean.hasDynamicOptions()) {
                    for (PluginInfo pii : vPlugins) {
                        Integer pid = pii.getPIDNumber();
                        if (alPluginNumbers.contains(pid)) {
                            sd = Proxy.getClientInstance().adjustDatasetForPluginVersion(pii.getPIDNumberAsInt(),
                                    pii.getVersion(), pii.getBuild(), sd);
                        }
                    }
                } else {
                    for (PluginInfo pii : vPlugins) {
                        Integer pid = pii.getPIDNumber();
                        if (alPluginNumbers.contains(pid)) {
                            sd.flags.addAll(Proxy.getClientInstance().getDefaultSnapupFlags(pii.getPIDNumberAsInt(),
                                    pii.getVersion(), pii.getBuild()));
                        }
                    }
                }

                // Command-line flags go last, after any plug-in defaults.
                sd.flags.addAll(vCmdLine);

                BackupRestoreRequestTaskStatusDialog statusDlg = new BackupRestoreRequestTaskStatusDialog((JFrame) getTopLevelAncestor(),
                        "On Demand Backup Request");
                statusDlg.appendResults("Backup request initiating...");
                // The request runs as a verification task reporting into the status dialog, keyed
                // by the client ID, the descriptor and the plug-in numbers.
                BackupRestoreVmVerificationTask brvTask = new BackupRestoreVmVerificationTask(statusDlg,
                        client.getCID(), sd, alPluginNumbers);
                brvTask.execute();
            } catch (Exception e) {
                MCExceptionHandler.handleException(this, e);
            }
        }
    }

    /**
     * Collects backup targets. In Enter-one mode with text typed, one target is built from the
     * typed path and the combo's plug-in; in browse mode the checked tree nodes are returned.
     * Enter-one with empty text gives an empty vector, which doBackupNow reports as nothing
     * selected.
     */
    private Vector _getPreviewList(boolean bForRestore) {
        String overrideTarget = txtTarget.getText();
        Vector<SnapupTarget> v = new Vector<SnapupTarget>();
        if (rdoEnterFiles.isSelected() && null != overrideTarget && !overrideTarget.equals("")) {
            /*
             * get combo box pidnumber get textfield value
             *
             * target is of type plugin
             */
            MCComboItem item = (MCComboItem) cmbPIDs.getSelectedItem();
            PluginInfo info = (PluginInfo) (item.getObject());

            SnapupTarget st = new SnapupTarget(info.getPIDNumber(), txtTarget.getText(), null, true, null);
            st.setDescription(info.getDescription());
            v.add(st);
        } else // get targets/sources from tree table
        {
            if (rdoBrowse.isSelected()) {
                v = treeBrowse.getCheckedChildrenNodes(bForRestore);
            }
        }
        return v;
    }

    public Vector getPreviewList(boolean bForRestore) {
        return _getPreviewList(bForRestore);
    }

    public Vector getPreviewList() {
        return _getPreviewList(false);
    }

    /**
     * Shows the targets in a preview dialog, only when a client is current.
     */
    public void previewList() {
        Vector v = getPreviewList();
        AvmgrTreeNode client = getCurrentNode();

        if (null != client) {
            PreviewListDialog d = new PreviewListDialog((JFrame) getTopLevelAncestor(), v);
            d.show();
        }
    }

    /**
     * Checking everything at the top level checks each plug-in node whose plug-in kind supports
     * all content and unchecks the others; a kind not found in the catalog counts as supporting
     * it. Unchecking, or having no root, goes to the tree's own setCheckedAll.
     */
    public void setCheckedAll(boolean b) {
        if (b && null != root) {
            Vector plugins = root.getChildren();
            Iterator it = plugins.iterator();
            while (it.hasNext()) {
                FileTreeNode n = (FileTreeNode) it.next();
                PluginKind pk = PluginCatalogUtils.getPluginKind(n.getPIDNumber(), n.getPluginVersion());
                if (null != pk && !pk.supportsAllContent()) {
                    // Select All should only check nodes that support All
                    n.setChecked(false);
                } else {
                    n.setChecked(true);
                }
                treeBrowse.repaintTreeAndTable();
            }
        } else {
            treeBrowse.setCheckedAll(b);
        }
    }

    /**
     * Enables the tree browse widgets when value is true, and the "Enter one" widgets
     * (target field and plug-in combo) when value is false.
     */
    public void toggleWidgetsForBrowse(boolean value) {
        // txtTarget.enabled
        txtTarget.setEnabled(!value);
        txtTarget.setEditable(!value);

        // plugin combo
        cmbPIDs.setEnabled(!value);
        // plugin ID
        lblPIDLabel.setEnabled(!value);

        treeBrowse.setWidgetsEnabled(value);
        // remember toggle state
        browseEnabled = value;

    }

    public void updateAdminComponents() {
    }

    public void updateUserComponents() {
    }

    public void updateRestrictedUserComponents() {
    }

    public void updateRestrictedOperatorComponents() {
    }

    public void updateCustomOperatorComponents() {
    }

    public void updateCustomUserComponents() {
    }

    private void showClientUnaccessibleDialog() {
        MCOptionPane.showMessageDialog(getTopLevelAncestor(),
                "Client is not accessible from the " + MCResource.getMCSName() + ".", MCGlobals.TITLE,
                JOptionPane.INFORMATION_MESSAGE);
    }

    private void showBrowseDisabledDialog() {
        String[] msg = {
                "Browsing is disabled.  Select the option", "    " + BROWSE_FOR_FILES, "to enable browsing."
        };
        MCOptionPane.showMessageDialog(getTopLevelAncestor(), msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
    }

    private void showNoClientSelectedDialog() {
        MCOptionPane.showMessageDialog(getTopLevelAncestor(), "No client is selected for operation", MCGlobals.TITLE,
                JOptionPane.INFORMATION_MESSAGE);
    }

    public void setAllowFileBrowse(boolean b) {
        allowFileBrowse = b;
    }

    public boolean isAllowFileBrowse() {
        return allowFileBrowse;
    }

    public void setFromOther(boolean b) {
        isFromOther = b;
    }

    public boolean isFromOther() {
        return isFromOther;
    }

    /**
     * Returns the client to act on: in an embedded flow the live selection from getSelectedClient,
     * otherwise the fixed client node when one exists, else the live selection.
     */
    public AvmgrTreeNode getCurrentNode() {
        AvmgrTreeNode client = null;
        client = getSelectedClient();

        if (isFromOther) {
            client = getSelectedClient();
        } else if (null != clientOnlyTreeNode) {

            client = clientOnlyTreeNode;
        }
        return client;
    }

    public void setPluginWidgetsVisible(boolean b) {
        pnlPID.setVisible(false);
        cmbPIDs.setVisible(false);
        lblPIDLabel.setVisible(false);
    }

    /**
     * The panel's titled border doubles as the display of which client is browsed.
     */
    private void setTreeBrowseBorder(String title) {
        this.setBorder(MCResource.getTitledBorder(title));
    }

    public void setOnlyAllowSingleCheck(boolean b) {
        treeBrowse.setOnlyAllowSingleCheck(b);
    }

    /**
     * Returns the client selected in the table or the tree, or the single client node.
     *
     */

    protected AvmgrTreeNode getSelectedClient() {
        if (null != myTreeTablePane && myTreeTablePane.isVisible()) {
            return (AvmgrTreeNode) myTreeTablePane.getValueAt(myTreeTablePane.getSelectedRow(), 0);
        } else if (null != pnlTree && pnlTree.isVisible()) {
            return pnlTree.getSelectedClient();
        } else {
            // it's just our client only node
            return clientOnlyTreeNode;
        }
    }

    /**
     * get back to the single, unscheduled client.
     */
    public AvmgrTreeNode getClientOnlyNode() {
        return clientOnlyTreeNode;
    }

    /**
     * Refresh does not browse again: with a machine selected it only repeats the browse-disabled
     * notice in Enter-one mode; otherwise it clears the panel.
     */
    @Override
    public void doRefresh() {
        if (self.isVisible()) {
            AvmgrTreeNode node = getSelectedClient();
            if (node != null && node.isMachine()) {
                if (node.isMachine() && !browseEnabled) {
                    showBrowseDisabledDialog();
                }
            } else {
                clearRightPanel();
            }
        }
    }

    public ListSelectionListener getListSelectionListener() {
        return clientListListener;
    }

    /**
     * Lets callers turn the table listener off while they change the table selection themselves,
     * so no browse is triggered; the listener exists only when the table constructor was used.
     */
    public void enableListSelectionListener() {
        clientListListener.setEnabled(true);
    }

    public void disableListtSelectionListener() {
        clientListListener.setEnabled(false);
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeSelectionListener;
    }

    /**
     * Same switch for the tree listener, which exists only when the tree constructor was used.
     */
    public void enableTreeSelectionListener() {
        treeSelectionListener.setEnabled(true);
    }

    public void disableTreeSelectionListener() {
        treeSelectionListener.setEnabled(false);
    }

    // selection listener for integrated usage
    private class PanelTreeSelectionListener implements TreeSelectionListener {

        private boolean enabled = true;

        public PanelTreeSelectionListener() {
        }

        @Override
        public void valueChanged(TreeSelectionEvent e) {
            // The combo is rebuilt before the selection is handled so setPluginProperties matches
            // against the new client's plug-ins during the browse.
            if (enabled) {
                rebuildPIDComboBox(); // reset pid combo box
                treeValueChanged(e);
            }
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * method to handle logging on to a VM for image level (SSP) FLR
     * 
     * @param path
     *            - the vm
     * @param node
     *            - the node in the dialog to retrieve the label from
     * @param selection
     */
    private void logIntoVm(final Object[] path, final FileTreeNode node, final boolean selection) {

        // Shows the VM login dialog for the current client. Its OK button stores the credentials
        // and browses the node with authReq set, so a rejected login does not clear the client
        // selection; a browse that browsePath reports as successful closes the dialog. Once the
        // dialog returns without a successful login, the tree model is reloaded.
        try {
            // Show the user a popup dialog which contains login information for the selected VM
            vmLoginDialog = new VmwareVmLoginDialog(this, (JDialog) getTopLevelAncestor(), this.getCurrentNode(), true);
            vmLoginDialog.getOkButton().addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Make sure that both a username and password have been entered before proceeding
                    if (vmLoginDialog.fieldsValid() == true) {

                        // Set the login credentials that will be used to browse
                        setVmLoginUsername(vmLoginDialog.getUserName());
                        setVmLoginPassword(vmLoginDialog.getPassword());

                        // An unbrowsable node means no browsable plug-in was chosen: the client
                        // selection and the panel are cleared.
                        if (node.getIsBrowseable()) {
                            if (browsePath(toStringVector(path), node, selection, true)) {
                                vmLoginDialog.setCanLogon(true);
                                vmLoginDialog.close();
                            }
                        } else {
                            if (myTreeTablePane != null) {
                                myTreeTablePane.clearSelection();
                            } else if (pnlTree != null) {
                                pnlTree.getTree().clearSelection();
                            }
                            clearRightPanel();
                            MCOptionPane
                                    .showMessageDialog(
                                            getTopLevelAncestor(),
                                            "Plug-in selection cancelled. Please select a plug-in and try again.",
                                            MCGlobals.TITLE,
                                            JOptionPane.INFORMATION_MESSAGE);
                        }
                    } else {
                        JOptionPane
                                .showMessageDialog(
                                        getTopLevelAncestor(),
                                        "Please enter values for the username and password fields \nand try again.",
                                        "Invalid Login",
                                        JOptionPane.ERROR_MESSAGE);
                    }
                }
            });

            vmLoginDialog.pack();
            vmLoginDialog.setVisible(true);

            // Checked once setVisible returns.
            if (vmLoginDialog.canLogon() == false) {
                ((DefaultTreeModel) treeBrowse.tree.getModel()).reload();
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    public String getVmLoginUsername() {
        // Null gives an empty string, so the browse call always receives a string.
        return (vmLoginUsername != null && vmLoginUsername != "") ? vmLoginUsername : "";
    }

    public void setVmLoginUsername(String aUsername) {
        vmLoginUsername = aUsername;
    }

    public String getVmLoginPassword() {
        return (vmLoginPassword != null && vmLoginPassword != "") ? vmLoginPassword : "";
    }

    public void setVmLoginPassword(String aPassword) {
        vmLoginPassword = aPassword;
    }

    public boolean isLoggedIntoCurrentVm() {
        return loggedIntoVm;
    }

    private void setLoggedIntoCurrentVm(boolean isLogged) {
        loggedIntoVm = isLogged;
    }

    private boolean isBrowsed() {
        return browsed;
    }

    private void setBrowsed(boolean aBrowse) {
        browsed = aBrowse;
    }

    /**
     * Forgets the VM login so the next VM image browse starts again from the login dialog; called
     * when a machine is selected in browse mode and from clearRightPanel.
     */
    private void resetForFlrBrowse() {
        setBrowsed(false);
        setLoggedIntoCurrentVm(false);
        setVmLoginUsername("");
        setVmLoginPassword("");
    }

    /**
     * Forces browse mode and disables Enter-one, so only tree selections can be made.
     */
    private void setDestination() {
        rdoBrowse.setSelected(true);
        toggleWidgetsForBrowse(true);
        rdoEnterFiles.setEnabled(false);
    }

    public void setForFlr(boolean isForFlr) {
        this.isForFlr = isForFlr;
    }

    /**
     * Hides or shows the whole Enter-one block: its radio button and the row with plug-in picker
     * and text field.
     */
    public void setPnlBottomVisible(boolean bVisible) {
        pnlBottom.setVisible(bVisible);
    }

    /**
     * Options from the last advanced browse login, or null when none was made or it was dropped
     * after a failed browse.
     */
    public Vector<SnapFlag> getBrowseFlags() {
        if (null != browseBean) {
            return browseBean.getOptions();
        } else {
            return null;
        }
    }

    // listselection listener for integrated usage
    private class PanelListSelectionListener implements ListSelectionListener {

        private boolean enabled = true;

        public PanelListSelectionListener() {
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Events are ignored while the selection is still adjusting. The selected row's client is
         * pushed back into the table pane; a row with no node or no descriptor clears the panel,
         * otherwise the combo is rebuilt before clientChanged browses.
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (enabled) {
                if (!e.getValueIsAdjusting()) {
                    AvmgrClientTreeNode node = (AvmgrClientTreeNode) myTreeTablePane.getValueAt(
                            myTreeTablePane.getSelectedRow(), 0);
                    myTreeTablePane.setSelectedClient(node);
                    if (null == node || null == node.getDescriptorNoRefresh()) {
                        clearRightPanel();
                    } else {
                        rebuildPIDComboBox(); // reset pid combo box
                        clientChanged();
                    }
                }
            }
        }
    }

    /**
     * Decides whether a reply needs user input before it is shown, returning true when it has
     * dealt with the browse. A reply with any errno shows the refusal text. A reply defining
     * browse option groups for the plug-in opens the options dialog, and unless cancelled, the
     * chosen options drive a new browse of the same node. No option groups returns false so the
     * caller builds the tree; exceptions are logged and count as handled.
     */
    private boolean displayBrowseDirectivesPopup(Element root, Vector<String> path, FileTreeNode parent,
            boolean selection, boolean authReq, int pid) {
        try {
            StringBuilder sbErr = new StringBuilder();

            // Do the rest of error handling
            String sErrorNum = root.getAttribute("errno");
            if (null != sErrorNum && sErrorNum.length() > 0) {
                try {
                    sbErr.append(sErrorNum);
                    sbErr.append(" ");
                    sbErr.append(root.getAttribute("errdesc"));
                } catch (Exception ex) {
                    MCException.logException(ex);
                    sbErr.append("Client's browse response could not be understood.  ");
                    sbErr.append(ex.getMessage());
                }

                JustifyString j = new JustifyString(60);
                sbErr.insert(0, "Client refused browse request. ");
                MCOptionPane.showMessageDialog(getTopLevelAncestor(), j.left(sbErr.toString()), MCGlobals.TITLE,
                        JOptionPane.WARNING_MESSAGE);

                return true;
            }

            String version = "";
            String build = "";
            Vector<FlagControlGroup> flagControlGroups = PluginCatalogStore.processAllControlGroups(root, pid, version,
                    build);
            if (flagControlGroups.size() <= 0) {
                return false;
            }

            // COMPLETE stops handleBrowseStatus starting its own use-filters round trip on the
            // next in-progress reply, and attrMap is emptied so the re-browse carries only the
            // chosen options.
            useFiltersState = UseFiltersStateEnum.COMPLETE;
            attrMap.clear();

            Container owner = getTopLevelAncestor();
            // Walks up window owners until it reaches a JFrame, since the options dialog takes a
            // JFrame owner; a chain that ends without one passes null.
            while (owner instanceof Window && !(owner instanceof JFrame)) {
                owner = ((Window) owner).getOwner();
            }
            BrowseFlagsDialog dlg = new BrowseFlagsDialog((JFrame) owner, pid, flagControlGroups);
            dlg.setTitle("Backup Browse Options");

            dlg.setVisible(true);
            if (dlg.wasCanceled()) {
                return true;
            }
            Vector<SnapFlag> options = dlg.getOptions();

            browsePath(path, parent, selection, authReq, options);
            return true;

        } catch (Exception e) {
            MCException.logException(e);
            return true;
        }
    }

    /**
     * Reacts to the status block of a reply before its contents are used; true means it re-browsed
     * or started a task, so the caller must not add the contents. The filter label and panel are
     * refreshed from each reply, and attrMap is cleared first so attributes from an earlier
     * request are not resent.
     */
    private boolean handleBrowseStatus(BackupBrowseStatusContent bbs, FileTreeNode browsingNode, boolean selection) {
        // Clear the attrMap
        attrMap.clear();

        treeBrowse.setFilterLabel(bbs.getFilterLabel());
        treeBrowse.setFiltersPanelVisible(bbs.getSupportFilters());

        // A message status asks the user to confirm; OK resends the browse with confirm=true,
        // while cancel falls through to return false.
        if (bbs.getBackupBrowseStatus() == BackupBrowseContent.BrowseStatus.MESSAGE) {
            JustifyString jf = new JustifyString(60);
            String msg = jf.left(bbs.getPopupMessage());
            int option = MCOptionPane.showConfirmDialog(getTopLevelAncestor(), msg, BBS_Title,
                    JOptionPane.OK_CANCEL_OPTION);

            if (option == JOptionPane.OK_OPTION) {
                attrMap.put("confirm", "true");
                browsePath(toStringVector(browsingNode.getPath()), browsingNode, selection);

                // the browse has been handled here, so return true
                return true;
            }

        } else if (bbs.getBackupBrowseStatus() == BackupBrowseContent.BrowseStatus.INPROGRESS) {

            // A client still working, with filter support, first gets one resend with
            // use-filters=true; when that resend answers in progress too, the state returns to
            // NONE and the check-back path below takes over.
            if (bbs.getSupportFilters() || supportFilters) {
                if (useFiltersState == UseFiltersStateEnum.NONE) {
                    useFiltersState = UseFiltersStateEnum.INPROGRESS;
                    attrMap.clear();
                    attrMap.put("use-filters", "true");
                    browsePath(toStringVector(browsingNode.getPath()), browsingNode, selection);
                    attrMap.clear();
                    return true;
                } else {
                    useFiltersState = UseFiltersStateEnum.NONE;
                }
            }

            // A positive check-back time starts a progress task for the node unless one is still
            // running. A reply with path /data gives the message Retrieving contents at path
            // '/data'.
            if (bbs.getCheckbackTime() > 0
                    && (progressTask == null || progressTask.isDone() || progressTask.isCancelled())) {
                JustifyString jf = new JustifyString(60);
                String pathStr = bbs.getPath();
                String msg;

                if (pathStr != null && pathStr.trim().length() > 0) {
                    msg = jf.left("Retrieving contents at path '" + pathStr + "'.");
                } else {
                    msg = jf.left("Retrieving contents.");
                }

                progressTask = new BrowserProgressTask(this, msg, "", bbs.getCheckbackTime(), browsingNode, selection);
                progressTask.execute();

                // the progress task retrieves the xml, so return true
                return true;
            }
        }

        return false;
    }

    public boolean isFromRestore() {
        return isFromRestore;
    }

    public void setFromRestore(boolean isFromRestore) {
        this.isFromRestore = isFromRestore;
    }

    /**
     * Repeats the browse for a node and wraps the descriptor in a one-element Vector, or returns
     * null when none came back. The VM image branch reuses thePath and srcPluginNumber from the
     * last browsePath call rather than the node's own path; the other branch uses the node's
     * plug-in number and path with attrMap. Remote and service failures are logged at SEVERE and
     * give null.
     */
    @Override
    public Vector sendBrowseRequest(BrowseTreeNode browsingNode) {
        Vector v = null;

        BrowserDescriptor bd = null;
        try {
            if (getCurrentNode().isVirtualMachineImageClient() && isFromOther() && isForFlr) {
                AvmgrTreeNode client = getCurrentNode();
                ClientDescriptor cd = client.getDescriptorNoRefresh();
                bd = Proxy.getClientInstance().browse((VmClientDescriptor) cd, srcPluginNumber, thePath.toString(),
                        getVmLoginUsername(), getVmLoginPassword(),
                        StartRestoreDialogBean.getInstance().getUserSelectedProxy(), Globals.getLoginPrincipal());
            } else {
                bd = Proxy.getClientInstance().browse(getCurrentNode().getDescriptorNoRefresh(),
                        browsingNode.getPIDNumber().intValue(), browsingNode.getPathAsString(), null, BrowseTypeEnum.FS,
                        attrMap);
            }
        } catch (RemoteException ex) {
            logger.log(Level.SEVERE, null, ex);
        } catch (ServiceException ex) {
            logger.log(Level.SEVERE, null, ex);
        }
        if (bd != null) {
            v = new Vector();
            v.add(bd);
        }
        return v;
    }

    /**
     * Consumes the one-element Vector from sendBrowseRequest: builds the tree from the
     * descriptor's XML, the table too when selection is set, and caches the XML on the node as
     * browsed. The status from buildBrowseTree is not checked, and the returned Vector is null.
     */
    @Override
    public java.util.Vector buildBrowseTree(java.util.Vector v, BrowseTreeNode browsingNode, boolean selection) {
        // v has one element, the BrowserDescriptor from sendBrowseRequest
        Vector ret = null;

        StringBuffer sbErrorMessage = new StringBuffer();
        BrowserDescriptor bd = (BrowserDescriptor) v.get(0);
        buildBrowseTree(bd.getXML(), (FileTreeNode) browsingNode, sbErrorMessage, selection);
        if (selection) {
            buildBrowseTable(bd.getXML(), (FileTreeNode) browsingNode);
        }
        ((FileTreeNode) browsingNode).setBrowseXML(bd.getXML());
        browsingNode.setBrowsed(true);

        return ret;
    }

    private void doReset() {
        // Reset called from Filter panel.
        // Goal is to reset filters and resend same browse
        // to retrieve a list of available values

        // Retrieve browsing node
        attrMap.put("use-filters", "true");
        // The last node is marked unbrowsed so browsePath sends a request instead of using the
        // cache, and INPROGRESS keeps handleBrowseStatus from starting a second use-filters round
        // trip.
        BrowseTreeNode browsingNode = treeBrowse.getLastNode();
        useFiltersState = UseFiltersStateEnum.INPROGRESS;
        browsingNode.setBrowsed(false);
        browsePath(toStringVector(browsingNode.getPath()), (FileTreeNode) browsingNode, true);
        // attrMap is emptied afterwards so use-filters is not sent with later browses.
        attrMap.clear();
    }
}
