/*
 * Adds a new directory-group-to-role map for the domain of the chosen tree node when the user
 * presses OK. doOK reads the three combo selections from the parent dialog into a new LdapGroupMap
 * and sends it to the remote LDAP manager. It shows success, the failure's event or status, and
 * then closes the dialog.
 */
package com.fendalio.mc.gui.console.ldap;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.ldap.LdapGroupMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class LdapNewMapDialog extends LdapMapDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Own reference to the node, since the parent class keeps its copy private.
     */
    private AvmgrTreeNode _treeNode = null;

    public LdapNewMapDialog(JFrame parentFrame, AvmgrTreeNode treeNode) {
        super(parentFrame, "New LDAP Map", treeNode, "Adding_an_LDAP_map");
        _treeNode = treeNode;

        // OK runs doOK; the parent dialog enables OK only while no search is running.
        this.addOkActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
    }

    /**
     * Builds the map from the node's domain and the current selections. It returns silently,
     * leaving the dialog open, when the node or any selection is missing or not a String.
     */
    public void doOK() {
        Object obj = null;

        if (_treeNode == null) {
            return;
        }
        try {
            LdapGroupMap map = new LdapGroupMap();
            map.setDpnDomain(_treeNode.getDomain());

            obj = _cmbLdapDomains.getSelectedItem();
            if (!(obj instanceof String)) {
                return;
            }
            map.setLdapDomain((String) obj);

            obj = _cmbLdapGroups.getSelectedItem();
            if (!(obj instanceof String)) {
                return;
            }
            map.setLdapGroupName((String) obj);

            obj = _cmbRole.getSelectedItem();
            if (!(obj instanceof String)) {
                return;
            }
            // Role combo holds display names, so each is turned back into a privilege value before
            // it goes into the map.
            map.setRole(AvmgrPrivilege.getValueFromDisplayName((String) obj));

            // Only an exception skips close; a failed status is reported and the dialog still
            // closes.
            AppStatus status = Proxy.getLdapManagerInstance().addMap(Globals.getLoginPrincipal(), map);

            if (status.isSuccessful()) {
                String msg = "LDAP Map added.";
                MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            } else {
                Event ev = status.getEvent();
                if (null != ev) {
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ev);
                    dlg.show();
                } else {
                    // Without an event, the status text goes into a two-line message under a fixed
                    // failure heading.
                    String[] msg = { "New Map Failed.", status.toString() };
                    MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                }
            }
            this.close();
        } catch (Exception e) {
            // Exceptions from the remote call or value lookups are shown by the handler, and the
            // dialog stays open.
            MCExceptionHandler.handleException(this, e);
        }
    }
}
