/*
 * Runs the whole delete flow inside the constructor. It refuses the root user, asks for
 * confirmation, and then calls deleteUser on the user manager from Proxy with the login principal.
 * A failed status is shown as event details when it carries an event, and otherwise as a message
 * with the status text; success shows a confirmation. The class keeps no state.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Description: Asks for confirmation and deletes a user
 *
 */
public class UserDeleteDialog implements AvmgrConstants {

  public UserDeleteDialog(JFrame parent, AppUser user) {

    String domain = user.getDirectory();
    String name = user.getName();
    // The check is on the exact name only, so it blocks root in any domain and returns before any
    // confirmation is asked.
    if (name.equals("root")) {
      // root always exist and should not be deleted
      MCOptionPane.showMessageDialog(
          parent, "You cannot delete the \"" + name + "\" user.\n", "Delete User", 1);
      return;
    }
    // The message names the user and uses its directory as the domain.
    int option =
        MCOptionPane.showConfirmDialog(
            parent,
            "You have chosen to remove \""
                + name
                + "\" from the \""
                + domain
                + "\" domain.\n"
                + "\""
                + name
                + "\" will no longer be able to login from \""
                + domain
                + "\".\n"
                + "Are you sure you want to remove \""
                + name
                + "\" ?\n ",
            "Select an option",
            JOptionPane.YES_NO_OPTION);
    // the YES_NO_OPTION option gives you yes 0 and no 1 options
    if (option == JOptionPane.YES_OPTION) {
      // Any exception from the delete call or from showing its result goes to MCExceptionHandler
      // with the parent frame.
      try {
        AppStatus status =
            Proxy.getUserManagerInstance().deleteUser(user, Globals.getLoginPrincipal());
        // On failure, the status's event is preferred, and EventDetailOptionDialog shows it in
        // detail.
        if (!status.isSuccessful()) {
          Event event = status.getEvent();
          if (null != event) {
            EventDetailOptionDialog dlg = new EventDetailOptionDialog(parent, event);
            dlg.show();
          } else {
            // no event details, show the status instead
            String[] msg = {"The user was not removed.", status.toString()};
            // The array yields a fixed first line followed by the status text.
            MCOptionPane.showMessageDialog(parent, msg, "Delete User", 0);
          }
        } else {
          // done, good
          String msg = "User deleted.";
          MCOptionPane.showMessageDialog(parent, msg, "Delete User", 1);
        }
      } catch (Exception ex) {
        MCExceptionHandler.handleException(parent, ex);
      }
    }
  }
}
