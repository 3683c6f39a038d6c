/*
 * Asks the user to confirm removing one LDAP group map and, on Yes, has the LDAP manager obtained
 * through Proxy delete it for the logged-in principal, then reports the result. The whole confirm,
 * delete and report sequence runs inside the constructor, so creating the object performs it. A
 * failed status is shown as event details when it carries an Event, and otherwise as an error
 * message with the status text. Exceptions from the call go to MCExceptionHandler.
 */
package com.fendalio.mc.gui.console.ldap;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.ldap.LdapGroupMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class LdapDeleteMapDialog implements AvmgrConstants
{

    public LdapDeleteMapDialog (JFrame parent, LdapGroupMap map) {

        StringBuilder buf = new StringBuilder ("Remove LDAP map:\n");
        // The domain/group pair names the map both in the heading and in the closing question.
        buf.append (map.getLdapDomain()).append("/").append(map.getLdapGroupName());
        buf.append("\n\nThis action removes the LDAP map from Fendalio.");
        buf.append("\nIt does not make any changes on the LDAP server.");
        buf.append("\n\nRemove map ");
        buf.append(map.getLdapDomain()).append("/").append(map.getLdapGroupName()).append("?");

        int option = MCOptionPane.showConfirmDialog (
                                    parent,
                                    buf.toString(),
                                    "Delete LDAP Map",
                                    JOptionPane.YES_NO_OPTION
                                    );
        
        // With YES_NO_OPTION the Yes button returns YES_OPTION, which has the same value (0) as
        // OK_OPTION. No, or closing the dialog, returns here and nothing is deleted.
        if (option != JOptionPane.OK_OPTION)
        {
            return;
        }

        
        try
        {
        
            // The delete request carries the login principal and the whole map object.
            AppStatus status = Proxy.getLdapManagerInstance().deleteMap (
                            Globals.getLoginPrincipal(),
                            map);
            
            if (status.isSuccessful())
            {
                String msg = "LDAP map deleted.";
                MCOptionPane.showMessageDialog(parent, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {

                // Was there an event or not...
                Event ev = status.getEvent();
                // A failed status may or may not carry an Event. When it does, its details replace
                // the plain error message.
                if (null != ev)
                {

                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(parent, ev);
                    dlg.show();

                }
                else
                {

                    String[] msg = new String[] {
                        "The LDAP map was not removed.",
                        status.toString()
                    };
                    MCOptionPane.showMessageDialog(parent, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);

                }
            }
        }
        catch (Exception ex)
        {
            MCExceptionHandler.handleException(parent, ex);
        }
        

    }
    
}
