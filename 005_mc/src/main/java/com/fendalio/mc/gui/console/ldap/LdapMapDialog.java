/*
 * Lets the user map a directory group to a role for the domain or client in a tree node, with a
 * group search that runs off the event thread. The user picks a directory domain, types a search
 * pattern and starts a SearchWorker. It uses cached or freshly entered credentials, calls the
 * remote LDAP manager in the background, and reports back through threadDone. The Search button
 * doubles as Stop while a worker is running, and the OK button stays disabled until threadDone
 * restores both. The role list is filtered by the node's state and the logged-in user, and
 * subclasses read the combo selections to build the actual map.
 */
package com.fendalio.mc.gui.console.ldap;

import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.app.RolesMatrix;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.users.UserBean;
import com.fendalio.mc.ldap.LdapGroupMap;
import com.fendalio.mc.ldap.LdapPrincipal;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;

public class LdapMapDialog extends MCDialog implements AvmgrConstants {
    private static final long serialVersionUID = 1L;
    /**
     * Layout sizes in pixels shared by the form rows; subclasses and callers can read them.
     */
    public final static int DEFAULT_COMPONENT_HEIGHT = 25;
    public final static int DEFAULT_SPACING = 15;
    public final static int DEFAULT_HORIZONTAL_SPACING = 10;
    public final static Dimension DEFAULT_ROW_HEIGHT = new Dimension(100, 40);
    public final static Dimension DEFAULT_BUTTON_SIZE = new Dimension(100, 25);
    public final static Dimension DEFAULT_LABEL_SIZE = new Dimension(100, 25);
    public final static Dimension DEFAULT_COMPONENT_SIZE = new Dimension(233, 25);
    public final static Dimension SEARCH_COMPONENT_SIZE = new Dimension(100, 25);

    /**
     * The button label is also the state flag: text equal to _SEARCH_TEXT means no search is
     * running.
     */
    private static final String _SEARCH_TEXT = "Search";
    private static final String _CANCEL_SEARCH_TEXT = "Stop";
    private static final String _SEARCH_TOOL_TIP = "Start a group name search.";
    private static final String _SEARCH_TEXT_TOOL_TIP =
            "Enter a search string. \"*\" may be used as a wildcard character.";
    private static final String _CANCEL_TOOL_TIP = "Stop the current group name search.";

    /**
     * Working map whose directory domain is set from the first combo entry when the dialog is
     * built.
     */
    protected LdapGroupMap _groupMap = new LdapGroupMap();
    protected MCComboBox _cmbLdapDomains = new MCComboBox();
    protected JTextField _txtSearchText = new JTextField();
    protected MCComboBox _cmbLdapGroups = new MCComboBox();
    protected MCComboBox _cmbRole = new MCComboBox();
    protected JButton _bSearch = new JButton(_SEARCH_TEXT);

    private JFrame _parentFrame = null;
    private JPanel _mainPanel = new JPanel();
    private Box _mainBox = Box.createVerticalBox();
    private JPanel _backPanel = new JPanel(new BorderLayout());
    /**
     * Credentials for the current search; filled from the global cache, or set by the login dialog
     * through setCredentials.
     */
    private LdapPrincipal _credentials = null;
    private String _dpnDomain = null;

    private AvmgrTreeNode _treeNode = null;
    /**
     * The running search worker, or null when none is active; cleared on stop and on close.
     */
    private SearchWorker _searchThread = null;

    public LdapMapDialog(JFrame parentFrame, String title, AvmgrTreeNode treeNode, String helpId) {
        super(parentFrame, title, true, helpId);
        try {
            _treeNode = treeNode;
            _parentFrame = parentFrame;
            // reset() runs before any combo is filled, so the map starts empty for each dialog.
            _groupMap.reset();
            _dpnDomain = treeNode.getDomain();

            jbInit();
            // Centers over the inherited parent field; any failure here or in jbInit is shown by
            // the exception handler instead of thrown.
            MCUtils.centerOverParent(this, parent);
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    @Override
    public void close() {
        if (_searchThread != null) {
            _searchThread.setCancelled(true);
        }
        _searchThread = null;
        super.close();
    }

    private void jbInit() throws Exception {
        setResizable(false);
        this.btnApply.setVisible(false);
        // Changing the directory domain empties the group combo, since earlier results belong to
        // another domain.
        _cmbLdapDomains.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _cmbLdapGroups.removeAllItems();
            }
        });

        this.btnCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        // Pressing Enter in the search field starts a search just as the Search button does.
        _txtSearchText.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                searchLdapGroups();
            }
        });
        _txtSearchText.setToolTipText(_SEARCH_TEXT_TOOL_TIP);

        _bSearch.setText(_SEARCH_TEXT);
        _bSearch.setToolTipText(_SEARCH_TOOL_TIP);
        // Pins the preferred size to the current "Search" text size so the button keeps one width
        // when its text becomes "Stop".
        _bSearch.setPreferredSize(_bSearch.getPreferredSize());
        _bSearch.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // In Stop mode the worker is flagged cancelled and threadDone is called at once.
                // That shows the cancel message and restores the buttons, and the worker's own
                // done() then does nothing.
                if (_bSearch.getText().equals(_SEARCH_TEXT)) {
                    searchLdapGroups();
                } else {
                    if (_searchThread != null) {
                        _searchThread.setCancelled(true);
                    }
                    threadDone(_searchThread);
                    _searchThread = null;
                }
            }
        });

        // Fills the domain combo from LdapGroupPanel; with an empty list nothing is selected and
        // the map's domain stays unset.
        List<String> ldapDomains = LdapGroupPanel.getLdapDomains();
        for (int idx = 0; idx < ldapDomains.size(); idx++) {
            _cmbLdapDomains.addItem(ldapDomains.get(idx));
        }
        if (_cmbLdapDomains.getItemCount() > 0) {
            _cmbLdapDomains.setSelectedIndex(0);
        }

        this.setMapLdapDomainFromCombo();
        this.setRoles();

        // Title reads "Domain: " plus the node's domain and a trailing space, e.g. domain X gives
        // "Domain: X ".
        StringBuffer buf = new StringBuffer("Domain: ");
        buf.append(_dpnDomain).append(" ");
        TitledBorder border = (TitledBorder) MCResource.getTitledBorder(buf.toString());
        Font font = getFont().deriveFont(Font.BOLD, 13.0F);
        border.setTitleFont(font);
        border.setTitleColor(Color.BLACK);
        _mainPanel.setBorder(border);

        // Border layout for the main panel.
        _mainPanel.setLayout(new BorderLayout());

        // Add the domain combo
        _cmbLdapDomains.setPreferredSize(DEFAULT_COMPONENT_SIZE);
        _mainBox.add(createFormItem("LDAP Domains:", _cmbLdapDomains));
        _mainBox.add(Box.createVerticalStrut(DEFAULT_SPACING));

        // Add the group name search entry
        _txtSearchText.setPreferredSize(SEARCH_COMPONENT_SIZE);
        Box hBox = createFormItem("Group Search:", _txtSearchText);
        hBox.add(Box.createHorizontalStrut(DEFAULT_HORIZONTAL_SPACING));
        hBox.add(_bSearch);
        _mainBox.add(hBox);
        _mainBox.add(Box.createVerticalStrut(DEFAULT_SPACING));

        // Add the LDAP groups combo
        _cmbLdapGroups.setPreferredSize(DEFAULT_COMPONENT_SIZE);
        _mainBox.add(createFormItem("LDAP Groups:", _cmbLdapGroups));
        _mainBox.add(Box.createVerticalStrut(DEFAULT_SPACING));

        // Add the role combo
        _cmbRole.setPreferredSize(DEFAULT_COMPONENT_SIZE);
        _mainBox.add(createFormItem("Role:", _cmbRole));
        _mainBox.add(Box.createVerticalStrut(DEFAULT_SPACING));

        _mainPanel.add(_mainBox);
        _backPanel.setBorder(MCResource.getPanelBorder());
        _backPanel.add(_mainPanel, BorderLayout.CENTER);

        getContentPane().add(_backPanel, BorderLayout.CENTER);
        pack();
    }

    /**
     * Copies the selected directory domain into _groupMap, leaving it untouched when nothing is
     * selected.
     */
    private void setMapLdapDomainFromCombo() {
        String value = (String) _cmbLdapDomains.getSelectedItem();
        if (null == value) {
            return;
        }
        _groupMap.setLdapDomain(value);
    }

    /**
     * Validates the pattern, finds credentials, then switches the UI into searching mode and
     * starts a background worker.
     */
    private void searchLdapGroups() {
        String searchString = _txtSearchText.getText();
        // Old results are cleared first, so an empty pattern or a failed login leaves the group
        // combo empty.
        _cmbLdapGroups.removeAllItems();
        _cmbLdapGroups.validate();

        if (null == searchString || searchString.length() == 0) {
            String msg = "Please provide a Group Search string. Use \"*\" as a wildcard character.";
            MCOptionPane.showMessageDialog(parent, msg);
            return;
        }

        String searchDomain = (String) _cmbLdapDomains.getSelectedItem();
        // Cached credentials are matched by search domain ignoring case; only when none match is
        // the user asked to log in.
        _credentials = getCachedCredentials(searchDomain);
        if (null == _credentials) {
            // The login dialog gets this dialog as a reference; _credentials is checked again
            // after setVisible returns and cached globally if now set.
            LdapLoginDialog login = new LdapLoginDialog(_parentFrame, searchDomain, this);
            login.setVisible(true);
            if (null != _credentials) {
                Globals.addLdapCredentials(_credentials);
            }
        }
        // No credentials means the login was abandoned or failed, so no search starts and the
        // buttons keep their normal state.
        if (null == _credentials) {
            return;
        }
        // OK stays disabled until threadDone re-enables it, so the map cannot be saved while
        // results are pending.
        btnOk.setEnabled(false);
        _bSearch.setText(_CANCEL_SEARCH_TEXT);
        _bSearch.setToolTipText(_CANCEL_TOOL_TIP);

        _searchThread = new SearchWorker(_credentials, searchString, this);
        _searchThread.execute();
    }

    /**
     * Chooses a roles-matrix path from the node's kind and state, then lists the roles valid for
     * the current console role on that path.
     */
    private void setRoles() {
        RolesMatrix.PathEnum path;

        // Retired is checked before replicated, so a domain that is both retired and replicated
        // uses RETIRED_DOMAIN; the client branch does the same.
        if (_treeNode.isDomain()) {
            if (_treeNode.isRetired()) {
                path = RolesMatrix.PathEnum.RETIRED_DOMAIN;
            } else if (_treeNode.isReplicated()) {
                path = RolesMatrix.PathEnum.REPL_DOMAIN;
            } else { // Active domain
                path = RolesMatrix.PathEnum.DOMAIN;
            }
        } else { // the client path, still need the distinction for active/replicated
            if (_treeNode.isRetired()) {
                path = RolesMatrix.PathEnum.RETIRED_CLIENT;
            } else if (_treeNode.isReplicated()) {
                path = RolesMatrix.PathEnum.REPL_CLIENT;
            } else {
                path = RolesMatrix.PathEnum.CLIENT;
            }
        }
        List<AvmgrPrivilege> roles;
        roles = RolesMatrix.getInstance().getValidRoles(MCGlobals.getRole(), false, path);

        UserBean bean = UserBean.getInstance();
        AppUser user = bean.getAppUser();

        // With no app user, only the matrix roles are listed.
        if (null == user) {
            ;
        } else if (user.isAdministrator() && (!user.isRootDomainUser()) && (!MCGlobals.isRootRole())) {
            _cmbRole.addItem(AvmgrPrivilege.ADMIN.toString());
        }
        for (AvmgrPrivilege role : roles) {
            _cmbRole.addItem(role.toString());
        }
        _cmbRole.setSelectedItem(0);
    }

    @Override
    public void updateForPrivileges() {}

    /**
     * Set from outside, for example by the login dialog, to hand back credentials the user
     * entered.
     */
    public void setCredentials(LdapPrincipal credentials) {
        _credentials = credentials;
    }

    public LdapPrincipal getCredentials() {
        return _credentials;
    }

    /**
     * Builds one row: a fixed 100 by 25 label box, a 15-pixel gap and the component, with 15-pixel
     * padding on the left, bottom and right.
     */
    private Box createFormItem(String label, Component comp) {
        Box labelBox = Box.createHorizontalBox();
        labelBox.setMaximumSize(DEFAULT_LABEL_SIZE);
        labelBox.setMinimumSize(DEFAULT_LABEL_SIZE);
        labelBox.setPreferredSize(DEFAULT_LABEL_SIZE);
        JLabel groupsLabel = new JLabel(label);
        labelBox.add(groupsLabel);
        labelBox.add(Box.createHorizontalGlue());

        Box hBox = Box.createHorizontalBox();
        hBox.setBorder(BorderFactory.createEmptyBorder(0, 15, 15, 15));
        hBox.add(labelBox);
        hBox.add(Box.createHorizontalStrut(DEFAULT_SPACING));
        hBox.add(comp);
        return hBox;
    }

    /**
     * Linear scan of the global credential cache; returns the first entry whose search domain
     * equals the requested one ignoring case, else null.
     */
    private LdapPrincipal getCachedCredentials(String searchDomain) {
        ArrayList<LdapPrincipal> cache = Globals.getLdapCredentials();
        LdapPrincipal credentials = null;
        String targetDomain = null;

        for (int idx = 0; idx < cache.size(); idx++) {
            credentials = cache.get(idx);
            targetDomain = credentials.getSearchDomain();
            // Entries without a search domain are skipped and never match.
            if (null == targetDomain) {
                ; // Should not happen.
            } else if (targetDomain.equalsIgnoreCase(searchDomain)) {
                return credentials;
            }
        }
        return null;
    }

    /**
     * Runs on the event thread, called by the worker's done() or directly when the user stops a
     * search. It reports the outcome and fills the group combo on success.
     */
    public void threadDone(SearchWorker searchThread) {
        List<String> ldapGroups = null;
        Exception excep = null;

        // Every return inside the try, including the cancelled and error cases, still runs the
        // finally block that restores OK and the Search button.
        try {
            if (searchThread == null) {
                return;
            }
            // A cancelled worker only shows the cancel message; any results it gathered are
            // ignored.
            if (searchThread.getCancelled()) {
                MCOptionPane.showMessageDialog(this, "Search cancelled by user.");
                return;
            }
            excep = searchThread.getException();
            if (searchThread.getException() != null) {
                EventDetailOptionDialog dialog = null;

                // Service exceptions carry an event shown in the detail dialog; any other
                // exception is logged and its message shown.
                if (excep instanceof EventServiceException) {
                    dialog =
                            new EventDetailOptionDialog(this,
                                    ((EventServiceException) excep).getEvent());
                    dialog.show();
                    return;
                }
                MCException.logException(excep);
                String msg = "Unexpected Exception: " + excep.getMessage();
                MCOptionPane.showMessageDialog(this, msg);
                return;
            }

            ldapGroups = searchThread.getGroupList();
        } catch (Exception e) {
            MCException.logException(e);
            String msg = "Unexpected Exception: " + e.getMessage();
            MCOptionPane.showMessageDialog(this, msg);
            return;
        } finally {
            btnOk.setEnabled(true);
            _bSearch.setText(_SEARCH_TEXT);
            _bSearch.setToolTipText(_SEARCH_TOOL_TIP);
        }

        // A null or empty list gives a "no results" message and leaves the combo empty; otherwise
        // the first group is selected.
        if (null == ldapGroups || ldapGroups.size() == 0) {
            MCOptionPane.showMessageDialog(this, "The group search returned no results.");
            return;
        }

        for (int idx = 0; idx < ldapGroups.size(); idx++) {
            _cmbLdapGroups.addItem(ldapGroups.get(idx));
        }
        _cmbLdapGroups.setSelectedIndex(0);
    }

    /**
     * Background group search: doInBackground calls the remote LDAP manager off the event thread,
     * and done() hands the result to the dialog.
     */
    private static class SearchWorker extends SwingWorker<Boolean, Integer> {
        /**
         * Results and any failure are stored on the worker and read by threadDone after done()
         * fires.
         */
        public ArrayList<String> _grpLst = new ArrayList<String>();
        public Exception _exception = null;

        private LdapPrincipal _authUser = null;
        private String _searchString = null;
        private LdapMapDialog _doneListener = null;
        /**
         * Set from the event thread by the Stop button or close(), and checked in done() and
         * threadDone.
         */
        private boolean _userCancelled = false;

        private SearchWorker(LdapPrincipal authLdapPrincipal, String searchString,
                LdapMapDialog doneListener) {
            _authUser = authLdapPrincipal;
            _searchString = searchString;
            _doneListener = doneListener;
        }

        private ArrayList<String> getGroupList() {
            return _grpLst;
        }

        private Exception getException() {
            return _exception;
        }

        private void setCancelled(boolean value) {
            _userCancelled = value;
        }

        private boolean getCancelled() {
            return _userCancelled;
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            try {
                _grpLst =
                        Proxy.getLdapManagerInstance().searchLdapDomainGroups(
                                Globals.getLoginPrincipal(), _authUser, _authUser.getSearchDomain(),
                                _searchString);

            } catch (Exception e) {
                MCException.logException(e);
                _exception = e;
            }
            return true;
        }

        @Override
        protected void done() {
            if (!_userCancelled) {
                _doneListener.threadDone(this);
            }
        }
    }
}
