/*
 * Shows LDAP group mappings as a four-column table of strings. update(node) empties the rows,
 * reloads them in buildTable from the LDAP manager's domain maps for the node's domain and the
 * current login principal, then fires a data-changed event. getValueAt reads each row as an
 * LdapGroupMap and returns the field for the column index. Loading errors are reported in dialogs
 * tied to the parent component.
 */
package com.fendalio.mc.gui.console.ldap;

import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.ldap.LdapGroupMap;
import com.fendalio.mc.util.EventServiceException;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class LdapTableModel extends MCSortTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * CNT sizes both column arrays; the four index constants below must stay in the range 0 to
     * CNT-1 and match the entries set in myInit.
     */
    private static final int CNT = 4;
    public final static int LDAP_DOMAIN = 0;
    public final static int LDAP_GROUP_NAME = 1;
    public final static int ROLE = 2;
    public final static int DOMAIN = 3;
    private Component _parent = null;

    public LdapTableModel(Component parent) {
        myInit(parent);
    }

    public LdapTableModel() {
        myInit(null);
    }

    private void myInit(Component parent) {
        _parent = parent;
        colNames = new String[CNT];
        colTypes = new Class[CNT];
        colNames[LDAP_DOMAIN] = "LDAP Domain";
        colNames[LDAP_GROUP_NAME] = "LDAP Group Name";
        colNames[ROLE] = "Role";
        colNames[DOMAIN] = "Domain";
        colTypes[LDAP_DOMAIN] = String.class;
        colTypes[LDAP_GROUP_NAME] = String.class;
        colTypes[ROLE] = String.class;
        colTypes[DOMAIN] = String.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Every row must be an LdapGroupMap, or this cast throws.
        LdapGroupMap map = (LdapGroupMap) data.get(row);

        switch (col) {
        case LDAP_DOMAIN:
            return map.getLdapDomain();
        case LDAP_GROUP_NAME:
            return map.getLdapGroupName();
        case ROLE:
            return map.getRole();
        case DOMAIN:
            return map.getDpnDomain();
        default:
            // Any column index outside the four constants gives an empty cell instead of an
            // exception.
            return "";
        }
    }

    public void update(AvmgrTreeNode node) {
        if (null != node) {
            // Clearing first means that if buildTable fails before replacing the vector, the table
            // shows no rows rather than the previous domain's rows.
            data.removeAllElements();
            buildTable(node);
            fireTableDataChanged();
        }
    }

    private void buildTable(AvmgrTreeNode node) {
        try {
            // A new vector replaces the data field instead of filling the cleared one.
            data = new Vector<LdapGroupMap>(Proxy.getLdapManagerInstance().getDpnDomainMaps(Globals.getLoginPrincipal(),
                    node.getDomain()));
        } catch (EventServiceException e) {
            JPanel tmp = (JPanel)_parent;
            // The dialog owner is the top-level window of the parent panel, cast to JFrame.
            EventDetailOptionDialog dialog = new EventDetailOptionDialog((JFrame)tmp.getTopLevelAncestor(), e.getEvent());
            dialog.show();
        } catch (Exception e) {
            MCExceptionHandler.handleException(_parent, e);
        }
    }

}
