/*
 * Creates one user in the tree node's domain from the values held in the inherited bean. The
 * constructor records the domain, makes the OK action call doOK, and hides the set-password
 * controls. doOK checks in a fixed order: the reserved name, then the name's characters and
 * length, then a blank password for internal accounts, then a mismatched confirmation. Only if all
 * pass does it ask the user manager to add the user. It then either reports success and closes,
 * shows the failure event, or shows the status text.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class NewUserDialog extends UserDialog {

    private String domain;

    public NewUserDialog(JFrame parentFrame, AvmgrTreeNode node) {
        // The help topic depends on whether the node is a machine.
        super(parentFrame, node, node.isMachine() ? "New_User" : "Add_an_Administrative_User_Account_to_a_Domain" );
        setTitle("New User(s)");
        // Captured once, so the user is always created in the domain of the node the dialog was
        // opened on.
        domain = node.getDomain();

        addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });

        // hide the set password controls
        lblSetPassword.setVisible(false);
        btnSetPassword.setVisible(false);
    }

    public void doOK() {
        // Built before validation; if any check fails it is simply discarded.
        AppUser user = new AppUser();
        user.setDirectory(domain);
        user.setName(bean.getUserName());
        user.setPassword(bean.getPassword());
        user.setPrivilege(bean.getPrivilege());
        user.setAuthenticationSystem(bean.getAuthenticationSystem());

        try {

            // Exact, case-sensitive comparison: "Root" passes this check and goes on to the later
            // ones.
            if (bean.getUserName().equals("root")) {
                String[] msg = {
                    "User name 'root' is reserved.",
                    "Choose a different user name."
                };
                MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
                // Returning here and on every other error path leaves the dialog open so the user
                // can correct the input.
                return;
            }
            String pw = bean.getPassword();
            String pwConfirm = bean.getConfirmPassword();

            if (!MCUtils.avmgrNameValidated(bean.getUserName(),
                    MCPreferences.getValidInputCharacterSet(),
                    MCPreferences.getMaxUserNameLength())) {
                MCUtils.showNameInvalidError(this, bean.getUserName());
            } else if (pw.equals("") && pwConfirm.equals("") && isInternal) {
                String msg = "Password cannot be blank.";
                MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
            } else if (!pw.equals(pwConfirm)) {
                String msg = "Your passwords do not match.";
                MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
            } else {
                // The request is made on behalf of the logged-in principal.
                AppStatus status =
                        Proxy.getUserManagerInstance().addUser(user, Globals.getLoginPrincipal());
                if (status.isSuccessful()) {
                    String msg = "User added.";
                    MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                    // Success is the only path that closes the dialog.
                    this.close();
                } else {
                    Event ev = status.getEvent();
                    // A failure event, when present, is shown in full detail; otherwise the status
                    // text is shown.
                    if ( null != ev ) {
                        EventDetailOptionDialog dlg = new EventDetailOptionDialog ( this, ev );
                        dlg.show();
                    } else {
                        String[] msg = {
                                "Failed user added.",
                                status.toString()
                        };
                        MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }
}
