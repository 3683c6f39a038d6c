/*
 * Reuses the LdapMapDialog form so that only the role of an existing LDAP group map can be
 * changed. The constructor disables the domain, search and group controls, fills them from the old
 * map and enables only the role combo. Pressing OK runs doOK, which builds a new map that copies
 * the DPN domain, LDAP domain and group name from the old map and takes the chosen role. It then
 * passes the old and new maps to the LDAP manager's updateMap. _oldMap is the only state the
 * dialog keeps.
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

public class LdapEditMapDialog extends LdapMapDialog
{

    private static final long   serialVersionUID = 1L;

    /**
     * Set once in the constructor. doOK reads it both as the source of the unchanged fields and as
     * the map that updateMap is asked to replace.
     */
    private LdapGroupMap        _oldMap     = null;
    
    public LdapEditMapDialog (JFrame parent, AvmgrTreeNode treeNode, LdapGroupMap oldMap)
    {
        super(parent, "Edit LDAP Map", treeNode, "Editing_an_LDAP_map");
        
        _oldMap = oldMap;

        // Domain, group and search are fixed, because doOK copies them from _oldMap whatever the
        // controls show.
        _cmbLdapDomains.setEnabled(false);
        _txtSearchText.setEnabled(false);
        _bSearch.setEnabled(false);
        _cmbLdapGroups.setEnabled(false);
        
        _cmbRole.setEnabled(true);
        
        // The combos are filled from the map after the parent has built them, so these selections
        // override the parent's defaults.
        setLdapDomainComboBox(oldMap);
        setLdapGroupComboBox(oldMap);
        setLdapRoleComboBox(oldMap);

        // Run doOK when the parent's OK button is pressed
        addOkActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e){

                doOK();

            }
        });
        
    }

    /**
     * The dialog closes after any status reply, whether success or failure. It stays open when no
     * String role is selected or when an exception is handled.
     */
    public void doOK()
    {
        Object obj = null;
        
        LdapGroupMap newMap = new LdapGroupMap();
        newMap.setDpnDomain(_oldMap.getDpnDomain());
        newMap.setLdapDomain(_oldMap.getLdapDomain());
        newMap.setLdapGroupName(_oldMap.getLdapGroupName());
        
        obj = _cmbRole.getSelectedItem();
        // A null selection also fails instanceof, so with no role chosen nothing is sent and the
        // dialog stays open.
        if (!(obj instanceof String))
        {
	    return;
        }
        // The combo holds display names, so the name is converted back to the stored privilege
        // value before saving.
        newMap.setRole(AvmgrPrivilege.getValueFromDisplayName((String)obj)); 

        try
        {
        
            AppStatus status = Proxy.getLdapManagerInstance().updateMap (
                                Globals.getLoginPrincipal(),
                                _oldMap, newMap);

            if (status.isSuccessful())
            {
                String msg = "LDAP Map Updated.";
                MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {

                // Was there an event or not...
                Event ev = status.getEvent();
                if (null != ev)
                {
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ev);
                    dlg.show();
                }
                else
                {
                    String[] msg = new String[] {
                        "Edit Map failed.",
                        status.toString()
                    };

                    MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);

                }
            }

            // This is reached after either the success or the failure message. An exception jumps
            // to the handler and leaves the dialog open.
            close();
        }
        catch (Exception e)
        {
            MCExceptionHandler.handleException(this, e);
        }

    }

    /**
     * Selects the first item equal to the map's LDAP domain. If no item matches, the combo keeps
     * whatever selection it already had.
     */
    private void setLdapDomainComboBox(LdapGroupMap map)
    {
        for (int idx = 0; idx < _cmbLdapDomains.getItemCount(); idx++)
        {
            if ( map.getLdapDomain().equals((String)_cmbLdapDomains.getItemAt(idx)))
            {
                _cmbLdapDomains.setSelectedIndex (idx);
                return;
            }
        }
    }

    /**
     * The disabled group combo gets the map's group name as its only item, so it shows the group
     * without running a search.
     */
    private void setLdapGroupComboBox(LdapGroupMap map)
    {
        _cmbLdapGroups.removeAllItems();
        _cmbLdapGroups.addItem (map.getLdapGroupName());
        _cmbLdapGroups.setSelectedIndex(0);
    }

    /**
     * The role is matched against the value converted from each combo item's display name; with no
     * match, the selection the parent set stays in place.
     */
    private void setLdapRoleComboBox(LdapGroupMap map)
    {
        for (int idx = 0; idx < _cmbRole.getItemCount(); idx++)
        {
            if ( map.getRole().equals(AvmgrPrivilege.getValueFromDisplayName((String)_cmbRole.getItemAt(idx))))
            {
                _cmbRole.setSelectedIndex (idx);
                return;
            }
        }
    }

}
