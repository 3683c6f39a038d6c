/*
 * Builds a Swing panel for managing event profiles: a split pane whose left side is a domain tree
 * extended with profile nodes, and whose right side shows a summary for the selected profile
 * sub-node. A tree selection listener rebuilds the right panel according to the selected node's
 * kind, creating property, event code, email, syslog or SNMP views, while tree expansion adds
 * profile folders under newly opened nodes. Edit, new, copy, delete and enable/disable actions all
 * act on the last selected tree node. They open dialogs whose results come back through bean
 * instances obtained by getInstance, then update the tree model, and edits also refresh the right
 * panel through updateComponents with a view index derived from the node kind. Fields hold the
 * tables and lists currently on screen so that later refreshes can replace their data in place.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.CustomEventProfileReport;
import com.fendalio.mc.event.EmailEventNotification;
import com.fendalio.mc.event.EventProfile;
import com.fendalio.mc.event.SNMPEventNotification;
import com.fendalio.mc.event.SyslogEventNotification;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.CopyFromDomainDialog;
import com.fendalio.mc.gui.console.CopyNameBean;
import com.fendalio.mc.gui.console.CopyNameDialog;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCDebug;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTree;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.avmgr.ExtAvmgrTreePanel;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tab panel holding the profile tree on the left and a rebuilt-per-selection summary area on the
 * right; myInit creates the tree panel and wires the listeners that drive the summary area.
 */
public class EventMgmtPanel extends MCTabPanel {
    /**
     * Title and message of the password prompt that doDisableProfile shows only when disabling a
     * profile whose email-home flag is set; the message embeds the phone number from MCResource.
     */
    private static final String DISABLE_PASS_TITLE = "Disable Email Home";
    private static final String DISABLE_PASS_MESSAGE =
            "<html>Enter password to disable Email Home.<br />" +
            "To obtain the password contact EMC at " +
            MCResource.getCompanyPhone() + ".</html>";
    
    /**
     * Same object as pnlTree.tree once myInit runs; most actions read the selected node from it,
     * and cleanup sets it to null.
     */
    public MCTree tree;
    public AvmgrTreePanel pnlTree;
    
    /**
     * Owner for the dialogs; when it is null, doEditProfile(int) falls back to the top-level
     * ancestor cast to JDialog.
     */
    private JFrame parent;
    /**
     * One label reused by every notification panel; setEmailSubjectLine writes the subject into
     * it, so updates show in whichever panel currently contains it.
     */
    private JLabel lblSubjectHeaderData = new JLabel("");
    /**
     * Uses a DefaultListModel because updateReportsIncluded casts the model back to that type to
     * clear and refill it.
     */
    private JList lstReports = new JList(new DefaultListModel());
    /**
     * The right side of this split pane is reset to rightPanel after each content change so the
     * split pane lays out the new content.
     */
    private MCSplitPane sp = new MCSplitPane();
    private JPanel rightPanel = new JPanel(new BorderLayout());
    
    /**
     * Rebuilt on every event-codes selection; updateComponents expects its model to be a
     * TableSorter wrapping the system or non-system codes model.
     */
    private MCSortTable tblCodes;
    
    /**
     * Created once by createPropertyTable and reused for every properties selection, with only its
     * data replaced.
     */
    private MCPropertyValueTable tblProperties;
    private JPanel pnlProperties;
    
    /**
     * Replaced with a new table each time a syslog or SNMP node is shown; updateComponents
     * replaces data in whichever table these fields hold.
     */
    private MCPropertyValueTable tblSyslog;
    private MCPropertyValueTable tblSNMP;
    
    /**
     * Stays null until the first notification panel is built, which is why updateNotification
     * checks it before filling it.
     */
    private JList listEmail = null;

    private Logger logger = Logger.getLogger(this.getClass().getName());

    /**
     * Runs myInit before clearing the preferred size, so the layout sizes the panel from the split
     * pane and tree added there.
     */
    public EventMgmtPanel(JFrame parent) {
        setLayout(new BorderLayout());
        this.parent = parent;
        myInit();
        setPreferredSize(null);
    }

    /**
     * Builds the tree panel, installs the profile-aware model and listeners, then places the tree
     * and the right panel into the split pane.
     */
    private void myInit() {
        pnlTree = new ExtAvmgrTreePanel(false, false) {};
        pnlTree.setTreeRootVisible(true);
        pnlTree.setRetiredRootVisible(false);
        pnlTree.setReplicateRootVisible(false);
        pnlTree.setDeletedRootVisible(false);
        pnlTree.setMachinesVisible(false);
        // The model must be a ProfileAvmgrTreeModel, because _doNew, doDescriptorCopy and
        // addProfileFolders cast it to that type to insert profile nodes.
        pnlTree.tree.setModel(new ProfileAvmgrTreeModel(pnlTree.getRoot()));

        TreeSelectionModel tsm = pnlTree.tree.getSelectionModel();
        // Registered before setRootSelected runs, so the initial root selection already reaches
        // the listener and fills the right panel.
        tsm.addTreeSelectionListener(new ProfileTreeSelectionListener());
        // Profile folders are added when a node is expanded; addProfileFolders ignores every kind
        // except 11 and 12.
        pnlTree.addAvmgrTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent e) {
                TreePath tp = e.getPath();
                if (null != tp) {
                    AvmgrTreeNode n = (AvmgrTreeNode) tp.getLastPathComponent();
                    addProfileFolders(n);
                }
            }
            public void treeCollapsed(TreeExpansionEvent e) {}
        });
        tree = pnlTree.tree;
        // The root is never passed through the expansion listener, so its profile folders are
        // added directly after the tree is built.
        pnlTree.buildTree(pnlTree.getRoot());
        addProfileFolders(pnlTree.getRoot());

        sp.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        sp.setLeftComponent(pnlTree);
        sp.setRightComponent(rightPanel);
        add(sp);

        pnlTree.setRootSelected();
        // Reports list entries are drawn by MyCellRenderer with a plain font and no selection
        // highlight.
        lstReports.setCellRenderer(new MyCellRenderer());
    }

    /**
     * Opens the edit dialog on its first tab (index 0) owned by the given dialog; system profiles
     * get EditSystemEventDialog. Any exception, including a selected node that is not a
     * ProfileTreeNode, is only logged.
     */
    public void doEditProfile(JDialog parent) {
        ProfileTreeNode node = (ProfileTreeNode) tree.getLastSelectedPathComponent();
        try {
            EditEventDialog d;
            int idx = 0;
            if (!node.isSystem()) {
                d = new EditEventDialog(parent, node, idx, false);
            } else {
                d = new EditSystemEventDialog(parent, node, idx);
            }
            _doEditProfile(d, idx);
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Opens the edit dialog at tab idx; the double-click handlers pass 0, 1 or 3 depending on
     * which summary was clicked. Exceptions are not caught here.
     */
    public void doEditProfile(int idx) {
        ProfileTreeNode node = (ProfileTreeNode) tree.getLastSelectedPathComponent();
        EditEventDialog d;
        if (!node.isSystem()) {
            if (null != parent) {
                d = new EditEventDialog(parent, node, idx, false);
            } else {
                d = new EditEventDialog((JDialog) getTopLevelAncestor(), node, idx, false);
            }
        } else {
            if (null != parent) {
                d = new EditSystemEventDialog(parent, node, idx);
            } else {
                d = new EditSystemEventDialog((JDialog) getTopLevelAncestor(), node, idx);
            }
        }
        _doEditProfile(d, idx);
    }

    /**
     * The refresh index comes from the node kind through getTabIndex rather than from idx, so the
     * OK listener always refreshes the summary for the selected node. Read-only nodes return
     * before the dialog is shown unless MCDebug.DEBUG is set.
     */
    private void _doEditProfile(EditEventDialog dlg, int idx) {
        ProfileTreeNode node = (ProfileTreeNode) tree.getLastSelectedPathComponent();
        final int idxTab = getTabIndex(node);
        if (!MCDebug.DEBUG && node.getIsReadOnly()) {
            return;
        }

        EditEventDialogBean bean = EditEventDialogBean.getInstance();
        // Each OK press refreshes the right panel from the node's refreshed descriptor while the
        // dialog is still open.
        dlg.addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateComponents(idxTab, node);
            }
        });
        dlg.setVisible(true);
        // After setVisible returns, the bean's updated flag decides whether the tree model is told
        // the node changed so its label is redrawn.
        if (bean.isUpdatedProfile()) {
            DefaultTreeModel model = (DefaultTreeModel) pnlTree.tree.getModel();
            model.nodeChanged(node);
        }
    }

    /**
     * Asks for confirmation and deletes the selected profile through its descriptor; any answer
     * other than YES, including closing the dialog, leaves everything unchanged.
     */
    public void doDelete() {
        ProfileTreeNode node = (ProfileTreeNode) tree.getLastSelectedPathComponent();
        String name = node.getName();
        int response = MCOptionPane.showConfirmDialog(getTopLevelAncestor(), "Are you sure you want to delete profile " + name + "?", "Delete Profile?", JOptionPane.YES_NO_OPTION);
        switch (response) {
        case JOptionPane.YES_OPTION:
            if (node.getEventDescriptor().delete())
            { // Delete was successful
                AvmgrTreeNode n = pnlTree.getSelectedNode();
                // Only kind 72 nodes are removed from the tree; selecting the parent's path moves
                // the selection, so the selection listener redraws the right panel for the parent.
                if (n.getKind() == 72) {
                    DefaultTreeModel model = (DefaultTreeModel) pnlTree.tree.getModel();
                    AvmgrTreeNode pnode = (AvmgrTreeNode) n.getParent();
                    model.removeNodeFromParent(n);

                    // Setup highlighted path
                    TreeNode[] tn = pnode.getPath();
                    TreePath tp = new TreePath(tn);
                    pnlTree.tree.setSelectionPath(tp);
                }
            }
            else
            {
                // On a failed delete the descriptor's last error message is shown and the tree is
                // left as it was.
                MCOptionPane.showMessageDialog(getTopLevelAncestor(), node.getEventDescriptor().getLastErrorMsg(), "Error", JOptionPane.ERROR_MESSAGE);
            }
            break;

        case JOptionPane.NO_OPTION:
            break;
        }
    }

    /**
     * Both overloads open the wizard for the selected node's domain and differ only in the dialog
     * owner.
     */
    public void doNewProfile(JDialog parent) {
        AvmgrTreeNode pnode = pnlTree.getSelectedNode();
        NewProfileWizard d = new NewProfileWizard(parent, pnode.getDomain());
        _doNew(pnode, d);
    }

    public void doNewProfile() {
        AvmgrTreeNode pnode = pnlTree.getSelectedNode();
        NewProfileWizard d = new NewProfileWizard(parent, pnode.getDomain());
        _doNew(pnode, d);
    }

    /**
     * Adds the wizard's new profile to the tree only when the bean reports one was added and holds
     * a profile. A kind 11 or 12 node receives it as a child, while for a selected kind 72 node it
     * becomes a sibling inserted under that node's parent; for other kinds the tree is left
     * unchanged.
     */
    private void _doNew(AvmgrTreeNode pnode, NewProfileWizard d) {
        NewProfileWizardBean bean = NewProfileWizardBean.getInstance();
        d.setVisible(true);
        if (bean.isAddedProfile()) {
            ProfileAvmgrTreeModel model = (ProfileAvmgrTreeModel) pnlTree.tree.getModel();
            MCEventProfile mep = bean.getEventProfile();
            if (null != mep) {
                ProfileTreeNode n = new ProfileTreeNode(mep);
                int kind = pnode.getKind();
                if (kind == 12 || kind == 11) {
                    model.insertNodeAlphabeticallyInto(n, pnode);
                } else if (kind == 72) {
                    AvmgrTreeNode profileParent = (AvmgrTreeNode) pnode.getParent();
                    model.insertNodeAlphabeticallyInto(n, profileParent);
                }
            }
        }
    }
    
    /**
     * Kept as a field so the OK listener in _doCopyProfile can reach the dialog; each
     * doCopyProfile call replaces it with a new dialog.
     */
    private CopyFromDomainDialog dlgCopyFromDomain = null;
    public void doCopyProfile(JDialog parent) {
        String help_topic = "Copy_an_Existing_Custom_Event_Profile";
        dlgCopyFromDomain = new CopyFromDomainDialog(parent, help_topic);
        _doCopyProfile(dlgCopyFromDomain);
    }
    
    public void doCopyProfile() {
        String help_topic = "Copy_an_Existing_Custom_Event_Profile";
        dlgCopyFromDomain = new CopyFromDomainDialog(parent, help_topic);
        _doCopyProfile(dlgCopyFromDomain);
    }
    
    /**
     * Resets the copy bean so no earlier name or domain leaks into this copy, and preselects the
     * source profile's domain. The OK listener closes the dialog only when the copy succeeds, so a
     * rejected name leaves it open for correction.
     */
    private void _doCopyProfile(CopyFromDomainDialog d) {
        CopyNameBean bean = CopyNameBean.getInstance();
        ProfileTreeNode node = (ProfileTreeNode) tree.getLastSelectedPathComponent();
        
        MCEventProfile p = node.getEventDescriptor();
        bean.reset();
        d.setDomain(p.getCustomEventProfile().getDomain());
        d.addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (doDescriptorCopy(dlgCopyFromDomain)) {
                    dlgCopyFromDomain.close();
                }
            }
        });
        d.setVisible(true);
    }
    /**
     * Clones the selected profile, fills missing defaults, applies the name and domain from the
     * copy bean, validates the name, and inserts the profile on the server. The new node is then
     * placed in the tree under the domain node matched from the bean's domain text. Returns true
     * only when every step succeeds.
     */
    private boolean doDescriptorCopy(JDialog c) {
        ProfileTreeNode node = (ProfileTreeNode) tree.getLastSelectedPathComponent();
        boolean status = false;
        if (null != node) {
            MCEventProfile p = node.getEventDescriptor();
            CustomEventProfile cp = p.getCustomEventProfile();
            
            try {
                CopyNameBean bean = CopyNameBean.getInstance();
                CustomEventProfile newcp = new CustomEventProfile(cp);
                // Missing values come from preferences: for example, a source profile with null
                // forecast days and no stored preference is copied with 30 days, and a null
                // capacity percentage with no stored preference becomes 95.0.
                if (null == newcp.getForecastDays()) {
                    int iForecastDays = Proxy.getMCSPreferencesInstance().getInt("com/fendalio/mc/mcsm", 
                                      "capForecastReachedDays", 
                                      30);
                    newcp.setForecastDays(iForecastDays);
                }
                if (null == newcp.getCapacityPercentage()) {
                    double dCapacity = Proxy.getMCSPreferencesInstance().getDouble("com/fendalio/mc/mcsm", 
                                      "capReachedPercentage", 
                                      95.0);
                    newcp.setCapacityPercentage(dCapacity);
                }
                newcp.setName(bean.getName());
                newcp.setDomain(bean.getDomain());

                // When validation fails nothing is inserted and false is returned, which keeps the
                // copy dialog open.
                if (NewProfileWizard.nameValidated(this, newcp.getName())) {
                    try {
                        Proxy.getEventInstance().insertCustomEventProfile(newcp, Globals.getLoginPrincipal());
                        ProfileAvmgrTreeModel model = (ProfileAvmgrTreeModel) pnlTree.tree.getModel();
                        String path = pnlTree.tree.buildPathFromFreeForm(bean.getDomain());
                        AvmgrTreeNode pnode = pnlTree.tree.getMatchedAvmgrNode(path);
                        MCEventProfile mcep = new MCEventProfile(newcp);
                        ProfileTreeNode n = new ProfileTreeNode(mcep);
                        // After insertion the node's own profile children are added, so the copy
                        // shows the same sub-nodes as a loaded profile.
                        model.insertNodeAlphabeticallyInto(n, pnode);
                        n.addProfileChildren();
                        status = true;
                    } catch (EventServiceException e) {
                        EventDetailOptionDialog dlg = new EventDetailOptionDialog(c, e.getEvent());
                        dlg.show();
                        ((CopyNameDialog)c).setNameHasFocus();
                    }
                } else {
                    status = false;
                }
            } catch (Exception e) {
                // Any other failure is reported by the handler and the copy is treated as
                // unsuccessful.
                MCExceptionHandler.handleException(this, e);
            }
        }
        return status;
    }

    /**
     * Refreshes one summary view after an edit, after re-reading the node's descriptor so values
     * saved by the dialog appear. The idx values follow getTabIndex: 0 properties, 1 codes, 3
     * email, 4 syslog, 5 SNMP; any other value only updates the border.
     */
    private void updateComponents(int idx, ProfileTreeNode node) {
        node.refreshDescriptor();
        logger.fine("Updating components");
        Vector<Object> v;
        switch (idx) {
        case 0: // Properties
            // Email-home nodes map kind 74 to index 0 in getTabIndex, so the properties case also
            // refreshes the notification widgets for them.
            if (node.isEmailHome()) {
                updateNotification(node);
            }
            v = getPropertiesTableData(node);
            tblProperties.replaceData(v);
            if (null != node) {
                TreeNode[] tn = node.getPath();
                TreePath tp = new TreePath(tn);
                // Notifies the tree model that the value at the node's path changed, so a renamed
                // profile shows its new name in the tree.
                tree.getModel().valueForPathChanged(tp, node);
            }
            break;
        case 1: //tblCodes
            if (node.isSystem()) {
                // The sorter wraps whichever model createCodesTable chose for this node type;
                // firing a data change makes the table re-read the edited codes.
                TableSorter modelSorter = (TableSorter) tblCodes.getModel();
                ((ManageCodesTableModel) modelSorter.getModel()).fireTableDataChanged();
            } else {
                TableSorter modelSorter = (TableSorter) tblCodes.getModel();                
                ((NonSystemTableModel) modelSorter.getModel()).fireTableDataChanged();
            }
            break;
        case 3: // Notification
            updateNotification(node);
            break;
        case 4: // Syslog
            v = getSyslogTableData(node);
            tblSyslog.replaceData(v);
            break;
        case 5: // SNMP
            tblSNMP.replaceData(getSNMPTableData(node));
            break;
        default:
            break;
        }
        updateRightPanelBorder(node);
    }
    /**
     * Refreshes the three notification widgets: subject label, reports list and recipient list.
     */
    private void updateNotification(ProfileTreeNode node) {
        setEmailSubjectLine(node);
        updateReportsIncluded(node);
        // The list already placed in the panel by createNotificationPanel is given the new data.
        if (null != listEmail) {
            listEmail.setListData(getNotificationTableData(node));
        }
    }

    /**
     * Uses the same titles as the selection listener; kinds outside 72–76 leave the current border
     * in place.
     */
    private void updateRightPanelBorder(ProfileTreeNode node) {
        String profileName = node.getProfileName();
        int idx = node.getKind();
        switch (idx) {
        case 72:
            rightPanel.setBorder(MCResource.getTitledBorder(profileName + " Properties Summary"));
            break;
        case 73:
            rightPanel.setBorder(MCResource.getTitledBorder(profileName + " Event Codes Summary"));
            break;
        case 74:
            rightPanel.setBorder(MCResource.getTitledBorder(profileName + " Email Notification Summary"));
            break;
        case 75:
            rightPanel.setBorder(MCResource.getTitledBorder(profileName + " Syslog Notification Summary"));
            break;
        case 76:
            rightPanel.setBorder(MCResource.getTitledBorder(profileName + " SNMP Trap Notification Summary"));
            break;
        default:
            break;
        }
    }
    
    /**
     * Returns the recipient addresses in handler order, or an empty vector when the node, its
     * custom profile or its email handler is missing.
     */
    private Vector<String> getNotificationTableData(ProfileTreeNode node) {
        Vector<String> emails = new Vector<String>();
        if (null != node) {
            MCEventProfile mcep = node.getMCEventProfile();
            CustomEventProfile ep = mcep.getCustomEventProfile();
            if (null != ep) {
                EmailEventNotification eh = ep.getEmailHandler();
                if (null != eh) {
                    for (String email : eh.getEmailList()) {
                        emails.add(email);
                    }
                }
            }
        }
        return emails;
    }

    /**
     * Leaves the label's previous text in place when there is no custom profile or email handler.
     */
    private void setEmailSubjectLine(ProfileTreeNode node) {
        if (null != node) {
            MCEventProfile mcep = node.getMCEventProfile();
            CustomEventProfile ep = mcep.getCustomEventProfile();
            if (null != ep) {
                EmailEventNotification eh = ep.getEmailHandler();
                if (null != eh) {
                    lblSubjectHeaderData.setText(eh.getSubject());
                }
            }
        }
    }

    /**
     * Builds property/value rows as two-element arrays; an empty vector results when there is no
     * syslog handler. The facility code is turned into text by SyslogFacilityRenderer.
     */
    private Vector<Object> getSyslogTableData(ProfileTreeNode node) {
        Vector<Object> v = new Vector<Object>();
        if (null != node) {
            MCEventProfile mcep = node.getMCEventProfile();
            CustomEventProfile ep = mcep.getCustomEventProfile();
            if (null != ep) {
                SyslogEventNotification en = ep.getSyslogHandler();
                if (null != en) {
                    v.add(new Object[] {"Address", en.getHost()});
                    v.add(new Object[] {"Port", new Integer(en.getPort())});
                    v.add(new Object[] {"Facility", SyslogFacilityRenderer.getFacilityAsString(en.getFacility())});
                    // Only format 2 shows as extended data: a format of 2 gives true, and any
                    // other value gives false.
                    v.add(new Object[] {"Include extended event data", new Boolean(en.getFormat() == 2)});
                }
            }
        }
        return v;
    }

    /**
     * Same row format as the syslog data, with address, port and community, or no rows when there
     * is no SNMP handler.
     */
    private Vector<Object> getSNMPTableData(ProfileTreeNode node) {
        Vector<Object> v = new Vector<Object>();
        if (null != node) {
            CustomEventProfile ep = node.getMCEventProfile().getCustomEventProfile();
            if (null != ep) {
                SNMPEventNotification en = ep.getSNMPHandler();
                if (null != en) {
                    v.add(new Object[] {"Address", en.getHost()});
                    v.add(new Object[] {"Port", new Integer(en.getPort())});
                    v.add(new Object[] {"Community", en.getCommunity()});
                }
            }
        }
        return v;
    }

    /**
     * Every profile yields name, enabled and domain rows; non-system profiles add five
     * notification rows, which needs the profile to be a CustomEventProfile.
     */
    private Vector<Object> getPropertiesTableData(ProfileTreeNode node) {
        node.refreshDescriptor();
        Vector<Object> v = new Vector<Object>();
        if (null != node) {
            v.add(new Object[] {"Name", node.getProfileName()});
            v.add(new Object[] {"Enabled", new Boolean(node.getEventDescriptor().isActive())});
            EventProfile p = node.getEventDescriptor().getEventProfile();
            v.add(new Object[] {"Domain", p.getDomain()});
            if (!node.isSystem()) {
                CustomEventProfile cep = (CustomEventProfile) p;
                v.add(new Object[] {"Email notification enabled", new Boolean(cep.getEmailEnabled())});
                v.add(new Object[] {"Email Schedule", getScheduleName(cep.getScheduleID())});
                v.add(new Object[] {"Inline email attachments", new Boolean(cep.getInlineEmailAttachments())});
    
                v.add(new Object[] {"Syslog notification enabled", new Boolean(cep.getSyslogEnabled())});
                v.add(new Object[] {"SNMP trap notification enabled", new Boolean(cep.getSNMPEnabled())});
            }
        }
        return v;
    }

    /**
     * A null schedule id means no schedule and gives the immediate-delivery text; a failed lookup
     * is logged and shows "N/A".
     */
    private String getScheduleName(String ID) {
        if (ID == null) {
            return "Email events as they occur.";
        }
        try {
            ScheduleDescriptor desc = Proxy.getScheduleInstance().getDescriptor(ID);
            return desc.name;
        } catch (Exception e) {
            MCException.logException(e);
        }
        return "N/A";
    }

    /**
     * Rebuilds the right panel for the newly selected node according to its kind; a null lead
     * path, as when the selection is cleared, leaves the panel as it was.
     */
    class ProfileTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null) {
                {
                    AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();
                    int kind = node.getKind();

                    String profileName = null;
                    // Only kinds 71 to 76 are ProfileTreeNodes carrying a profile name; other
                    // kinds keep profileName null and fall to cases that do not use it.
                    if (kind == 71 ||
                            kind == 72 ||
                            kind == 74 ||
                            kind == 75 ||
                            kind == 76 ||
                            kind == 73)
                    {
                        profileName = ((ProfileTreeNode) node).getProfileName();
                    }

                    resetState(node);
                    switch (kind) {
                    // Kind 71 and unknown kinds show an empty, borderless right panel.
                    case 71:
                        rightPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
                        rightPanel.removeAll();
                        sp.setRightComponent(rightPanel);
                        break;
                    case 72:
                    {
                        rightPanel.removeAll();
                        pnlProperties = createPropertyTable((ProfileTreeNode) node);
                        rightPanel.add(new MCScrollPane(pnlProperties), BorderLayout.CENTER);
                        rightPanel.setBorder(MCResource.getTitledBorder(profileName + " Properties Summary"));
                        sp.setRightComponent(rightPanel);
                    }
                        break;
                    case 73:
                    {
                        rightPanel.setBorder(MCResource.getTitledBorder(profileName + " Event Codes Summary"));
                        rightPanel.removeAll();
                        tblCodes = createCodesTable((ProfileTreeNode) node);
                        rightPanel.add(new MCScrollPane(tblCodes), BorderLayout.CENTER);
                        sp.setRightComponent(rightPanel);
                        // Column widths are set only after the new codes table has been placed in
                        // rightPanel, because the sizing call measures against that panel.
                        setTableColWidthsForData();
                    }
                        break;
                    case 74:
                        rightPanel.removeAll();
                        // A new notification panel is built on each selection; it takes over the
                        // shared subject label and reports list.
                        rightPanel.add(createNotificationPanel((ProfileTreeNode) node), BorderLayout.CENTER);
                        rightPanel.setBorder(MCResource.getTitledBorder(profileName + " Email Notification Summary"));
                        sp.setRightComponent(rightPanel);
                        break;
                    case 75:
                    {
                        rightPanel.removeAll();
                        tblSyslog = createSyslogTable((ProfileTreeNode) node);
                        rightPanel.add(new MCScrollPane(tblSyslog), BorderLayout.CENTER);
                        rightPanel.setBorder(MCResource.getTitledBorder(profileName + " Syslog Notification Summary"));
                        sp.setRightComponent(rightPanel);
                    }
                        break;
                    case 76:
                        rightPanel.removeAll();
                        // The returned table is not used; the next line relies on createSNMPTable
                        // having stored its table in tblSNMP.
                        createSNMPTable((ProfileTreeNode) node);
                        rightPanel.add(new MCScrollPane(tblSNMP), BorderLayout.CENTER);
                        rightPanel.setBorder(MCResource.getTitledBorder(profileName + " SNMP Trap Notification Summary"));
                        sp.setRightComponent(rightPanel);
                        break;
                    default:
                        rightPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
                        rightPanel.removeAll();
                        sp.setRightComponent(rightPanel);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds a read-only codes summary: system profiles use the system model and table, and others
     * use the non-system model with EmailNotifyRenderer for EventCodeInfo cells. Checkboxes are
     * not editable here; a double-click opens the edit dialog on its codes tab (index 1), but no
     * handler is added for email-home profiles.
     */
    private MCSortTable createCodesTable(ProfileTreeNode node) {
        MCSortTable tblCodes2 = null;
        if (node.isSystem()) {
            ManageCodesTableModel model = ManageCodesTableModel.getInstance(node);
            model.setCheckBoxesEditable(false);
            TableSorter sorter = new TableSorter(model);
            tblCodes2 = ManageCodesPanel.buildSystemTable(node, model, sorter);
        } else {
            NonSystemTableModel model = NonSystemTableModel.getInstance(node);
            model.setCheckBoxesEditable(false);
            TableSorter sorter = new TableSorter(model);
            tblCodes2 = ManageCodesPanel.buildCustomTable(node, model, sorter);

            EmailNotifyRenderer rr = new EmailNotifyRenderer();
            tblCodes2.setDefaultRenderer(EventCodeInfo.class, rr);
        }
        if (!node.isEmailHome()) {
            tblCodes2.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    if (evt.getClickCount() == 2) {
                        doEditProfile(1);
                    }
                }
            });
        }
        return tblCodes2;
    }

    /**
     * Table and panel are built on the first call and reused afterwards, so the double-click
     * handler depends on the first node shown. Each call replaces the rows with the given node's
     * properties.
     */
    private JPanel createPropertyTable(ProfileTreeNode node) {
        if (null == tblProperties) {
            tblProperties = new MCPropertyValueTable();
            tblProperties.setModel(new MCPropertyValueTableModel());
            if (!node.isEmailHome()) {
                tblProperties.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            doEditProfile(0);
                        }
                    }
                });
            }
        }
        if (null == pnlProperties) {
            pnlProperties = new JPanel(new BorderLayout());
            pnlProperties.add(tblProperties, BorderLayout.CENTER);
        }
        if (null != node) {
            Vector<Object> v = getPropertiesTableData(node);
            tblProperties.replaceData(v);
        }
        return pnlProperties;
    }
    
    /**
     * A first call creates a model-backed table with a double-click handler. With a non-null node,
     * the field is then set to a new table built from the syslog rows, and that table is returned
     * and later refreshed by updateComponents.
     */
    private MCPropertyValueTable createSyslogTable(ProfileTreeNode node) {
        if (null == tblSyslog) {
            tblSyslog = new MCPropertyValueTable();
            tblSyslog.setModel(new MCPropertyValueTableModel());
            if (!node.isEmailHome()) {
                tblSyslog.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            doEditProfile(0);
                        }
                    }
                });
            }
        }
        if (null != node) {
            Vector<Object> v = getSyslogTableData(node);
            tblSyslog = new MCPropertyValueTable(v);
        }
        return tblSyslog;
    }

    /**
     * Same sequence as createSyslogTable, using the SNMP rows and the tblSNMP field.
     */
    private MCPropertyValueTable createSNMPTable(ProfileTreeNode node) {
        if (null == tblSNMP) {
            tblSNMP = new MCPropertyValueTable();
            tblSNMP.setModel(new MCPropertyValueTableModel());
            if (!node.isEmailHome()) {
                tblSNMP.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            doEditProfile(0);
                        }
                    }
                });
            }
        }
        if (null != node) {
            tblSNMP = new MCPropertyValueTable(getSNMPTableData(node));
        }
        return tblSNMP;
    }
    
    /**
     * Clears and refills the reports list; system profiles leave it empty. A root-domain profile
     * can add a status entry and a logs entry, followed by the names of enabled reports in the
     * TreeMap's sorted key order. Example: a root-domain profile with both flags set and two
     * enabled reports shows four entries.
     */
    private void updateReportsIncluded(ProfileTreeNode node) {
        DefaultListModel model = (DefaultListModel) lstReports.getModel();
        model.removeAllElements();
        EventProfile p = node.getEventDescriptor().getEventProfile();
        if (!node.isSystem()) {
            CustomEventProfile cep = (CustomEventProfile) p;
            if (cep.isRootDomainProfile() && cep.getEmailNodelist()) {
                model.addElement(MCResource.getDpnName() + " status");
            }
            if (cep.isRootDomainProfile() && cep.getEmailLogs()) {
                model.addElement(MCResource.getDpnName() + " log(s)");
            }
            TreeMap<String,CustomEventProfileReport> map = cep.getReports();
            if (map != null) {
                for (String key : map.keySet()) {
                    CustomEventProfileReport rpt = map.get(key);
                    if (rpt.getEnabled()) {
                        model.addElement(rpt.getReportName());
                    }
                }
            }
        }
    }

    /**
     * Builds a new email summary panel: subject line on top, recipient list in the centre and
     * included reports at the bottom. Because a Swing component has only one parent, adding the
     * shared label and reports list here moves them out of any earlier panel.
     */
    private JPanel createNotificationPanel(ProfileTreeNode node) {
        JPanel pnlNotification = new JPanel(new BorderLayout());
        JPanel pnlNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel pnlCenter = new JPanel(new BorderLayout());
        JPanel pnlReports = new JPanel(new BorderLayout());
        pnlReports.setBorder(MCResource.getTitledBorder("Reports in email"));
        pnlReports.add(new JScrollPane(lstReports), BorderLayout.CENTER);

        // A new list is created for this panel, and updateNotification fills it before it is
        // used below.
        listEmail = new JList();
        updateNotification(node);
        // Double-click targets follow getTabIndex: email-home profiles open tab 0, and others open
        // the notification tab 3.
        if (node.isEmailHome()) {
            listEmail.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    if (evt.getClickCount() == 2) {
                        doEditProfile(0);
                    }
                }
            });
        } else {
            listEmail.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    if (evt.getClickCount() == 2) {
                        doEditProfile(3);
                    }
                }
            });
        }

        JLabel lblSubjectHeader = new JLabel("Email Subject Header:");
        lblSubjectHeaderData.setFont(MCResource.getPlainLabelFont());
        listEmail.setBorder(MCResource.getListBorder());
        BorderLayout blLabels = new BorderLayout();

        JPanel pnlLabels = new JPanel(blLabels);
        pnlNorth.add(lblSubjectHeader);
        pnlNorth.add(lblSubjectHeaderData);

        pnlCenter.add(listEmail, BorderLayout.CENTER);
        pnlCenter.setBorder(MCResource.getTitledBorder("Recipient Email List"));
        pnlLabels.add(pnlNorth, BorderLayout.SOUTH);
        pnlNotification.add(pnlLabels, BorderLayout.NORTH);
        pnlNotification.add(pnlCenter, BorderLayout.CENTER);
        pnlNotification.add(pnlReports, BorderLayout.SOUTH);
        return pnlNotification;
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

    private void resetState(AvmgrTreeNode node) {
        if (null != node) {
            int kind = node.getKind();
            switch (kind) {
            case 72:
                if (((ProfileTreeNode) node).isFactory() || !((ProfileTreeNode) node).getIsReadOnly()) {
                }
                break;
            case 73:
                if (((ProfileTreeNode) node).getIsReadOnly()) {
                }
                break;
            case 74:
                if (((ProfileTreeNode) node).getIsReadOnly()) {
                }
                break;
            case 75:
                if (((ProfileTreeNode) node).getIsReadOnly()) {
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Saves the selected path before refreshing, because the refresh rebuilds the tree. The root's
     * profile folders are re-added, and the old selection is restored if there was one; otherwise
     * the root is selected and the summary cleared.
     */
    public void doRefresh() {
        logger.fine("Refreshing profile tree.");
        TreeNode[] tn = pnlTree.getSelectionPath();
        pnlTree.refresh();
        addProfileFolders(pnlTree.getRoot());
        if (null != tn && tn.length > 0) {
            pnlTree.setRefreshedSelectionPath(tn);
        } else {
            pnlTree.setRootSelected();
            clearRightPanel();
        }
    }

    /**
     * Shows an empty titled border and no content in the right panel.
     */
    private void clearRightPanel() {
        rightPanel.setBorder(MCResource.getTitledBorder(""));
        rightPanel.removeAll();
        sp.setRightComponent(rightPanel);
    }

    /**
     * Asks for confirmation, then sets the selected profile active or inactive and saves it.
     * Disabling an email-home profile first needs a password verified by the server. A cancelled
     * or empty password, a verification exception, or an unsuccessful status returns false without
     * changing the profile.
     */
    public boolean doDisableProfile(boolean disabled) {
        String action = disabled ? "disable" : "enable";
        ProfileTreeNode node = (ProfileTreeNode) tree.getLastSelectedPathComponent();
        String name = node.getName();
        String msg = "Are you sure you want to " + action + " profile " + name + "?";
        int response = MCOptionPane.showConfirmDialog(getTopLevelAncestor(), 
                                                      msg, 
                                                      "Enable Profile?", JOptionPane.YES_NO_OPTION);
        switch (response) {
            case JOptionPane.YES_OPTION:
                CustomEventProfile cep = node.getEventDescriptor().getCustomEventProfile();
                
                if (cep.isEmailHome() && disabled) {
                    String pw = MCOptionPane.showInputPasswordDialog(parent, 
                                DISABLE_PASS_MESSAGE, 
                                DISABLE_PASS_TITLE, 
                                (char)0x2a);
                    AppStatus status = null;
                    if (pw == null || pw.length() == 0) {
                        return false;
                    }

                    try {
                        status = Proxy.getEventInstance().verifyDisableEmailHome(pw, Globals.getLoginPrincipal());
                    } catch (Exception e) {
                        MCExceptionHandler.handleException(this, e);
                    }
                    // Verification failed with an exception that was already reported
                    if (status == null) {
                        return false;
                    }
                    
                    // The verification result's event is shown whether or not verification
                    // succeeded, so the user sees the server's reason.
                    EventDetailOptionDialog dlg  = new EventDetailOptionDialog(parent, status.getEvent());
                    dlg.show();
                    if (!status.isSuccessful()) {
                        return false;
                    }
                }

                // The flag is set locally before the server update; an update exception is
                // reported by the handler, and the method still refreshes the properties view and
                // returns true.
                cep.setActive(!disabled);
                try {
                    Proxy.getEventInstance().updateCustomEventProfile(cep, Globals.getLoginPrincipal());
                } catch (Exception e) {
                    MCExceptionHandler.handleException(this, e);
                }
                updateComponents(0, node);
                return true;

            case JOptionPane.NO_OPTION:
                return false;
        }
        return false;
    }

    /**
     * Adds profile nodes only under kind 11 or 12 nodes; failures are logged so tree building and
     * expansion carry on.
     */
    private void addProfileFolders(AvmgrTreeNode parent) {
        int kind = parent.getKind();
        if (kind == 12 || kind == 11) {
            try {
                ProfileAvmgrTreeModel model = 
                    (ProfileAvmgrTreeModel) pnlTree.tree.getModel();
                model.addProfileNodes(parent);
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
    }

    /**
     * Static so it can be called without a panel instance; the message confirms only that the send
     * request returned without an exception, and failures go to the exception handler.
     */
    public static void doSendTestSyslog(Component c, ProfileTreeNode node) {
        try {
            MCEventProfile mcp = node.getMCEventProfile();
            CustomEventProfile p = mcp.getCustomEventProfile();
            Proxy.getEventInstance().sendTestSyslog(p);
            MCOptionPane.showMessageDialog(c, "Initiated syslog notification.", 
                    MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            MCExceptionHandler.handleException(c, e);
        }
    }

    /**
     * Same pattern as doSendTestSyslog, but sends a test SNMP trap for the node's custom profile.
     */
    public static void doSendTestSNMPTrap(Component c, ProfileTreeNode node) {
        try {
            MCEventProfile mcp = node.getMCEventProfile();
            CustomEventProfile p = mcp.getCustomEventProfile();
            Proxy.getEventInstance().sendTestSNMPTrap(p);
            MCOptionPane.showMessageDialog(c, "Initiated SNMP trap notification.", 
                    MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            MCExceptionHandler.handleException(c, e);
        }
    }
    
    /**
     * Maps a node kind to the view index used by updateComponents. For example, kind 74 gives 0
     * for an email-home profile and 3 otherwise, kind 76 gives 5, and any unlisted kind gives 0.
     */
    private int getTabIndex(ProfileTreeNode node) {
        int kind = node.getKind();
        switch (kind) {
        case 72:
            return 0;
        case 73:
            return 1;
        case 74:
            if (node.isEmailHome()) {
                return 0;
            }
            return 3;
        case 75:
            return 4;
        case 76:
            return 5;
        default:
            break;
        }
        
        return 0;
    }
    
    /**
     * Guards doDelayedConstruction so its initialization and tree mouse listener are applied at
     * most once.
     */
    private boolean initialized = false;
    /**
     * Runs myInit, adds the caller's mouse listener to the resulting tree, and validates so the
     * newly added components are laid out.
     */
    public void doDelayedConstruction(MouseListener mouseL) {
        if (!initialized) {
            myInit();
            tree.addMouseListener(mouseL);
            initialized = true;
            validate();
        }
    }

    /**
     * Draws each report entry as plain-font text on the list's background; being opaque makes that
     * background paint, and isSelected is ignored so selected rows look the same.
     */
    private class MyCellRenderer extends JLabel implements ListCellRenderer {
        private final Font font = MCResource.getPlainLabelFont();
        public MyCellRenderer() {
        }
        public Component getListCellRendererComponent(
             JList list, 
             Object value, 
             int index, 
             boolean isSelected, 
             boolean cellHasFocus) 
        { 
            String s = value.toString(); 
            setText(s); 
            setFont(font); 
            setBackground(list.getBackground());
            setOpaque(true);
            return this;
        }
    }
    
    /**
     * Releases the tree panel and clears both tree fields; after this, any method that reads tree
     * or pnlTree cannot be used.
     */
    public void cleanup() {
        pnlTree.cleanup();
        tree = null;
        pnlTree = null;
    }
    
    /**
     * Fixes the second column at a preferred and maximum width of 200, then lets the table size
     * its other columns against rightPanel; the table must have at least two columns.
     */
    public void setTableColWidthsForData() {
        if (null != tblCodes) {
            TableColumnModel tcm = tblCodes.getColumnModel();
            tcm.getColumn(1).setPreferredWidth(200);
            tcm.getColumn(1).setMaxWidth(200);
            tblCodes.setTableColWidthsForData(rightPanel);
        }
    }

}
