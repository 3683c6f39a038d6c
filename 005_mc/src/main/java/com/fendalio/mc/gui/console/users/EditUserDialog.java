/*
 * Edits an existing user. The constructor hides password entry, fills the form from the user,
 * disables the user name and locks the role and authentication choices for protected accounts.
 * doOK sends only a changed privilege.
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
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class EditUserDialog extends UserDialog {

   private AppUser user;
   /**
    * Chooses which initializer fills the form, the internal one or the external one.
    */
   boolean isInternalTableValue;
   
   public EditUserDialog( JFrame parent, AppUser user, AvmgrTreeNode node, boolean isInternalTableValue ) {
      super(parent, node, "Edit_User");
      passwordT.setVisible(false);
      confirmT.setVisible(false);
      passwordL.setVisible(false);
      confirmL.setVisible(false);
      this.user = user;
      this.isInternalTableValue = isInternalTableValue;
      setTitle("Edit User");
      bean.setAppUser(user);
      if (isInternalTableValue) {
         initializeInternalComponents(user);
      } else {
         initializeExternalComponents(user);
      }
      // Role and authentication system are locked for the root user, and for an administrator
      // edited at the root node who is not a root-domain user.
      if (user.isRootUser()
            || (user.isAdministrator() && node.isRoot() && !user.isRootDomainUser())) {
         roleBox.setEnabled(false);
         cmbSystemAuthentication.setEnabled(false);
      }
      setUserNameEnabled(false);
      addOkActionListener(new ActionListener() {
         public void actionPerformed( ActionEvent e ) { doOK(); }
      });
   }
   
   public void doOK() {
      try {
         // Save items that changed.
         if( ! bean.getPrivilege().equals(bean.getOriginalPrivilege()) ) {
            user.setPrivilege( bean.getPrivilege() );
            AppStatus status = Proxy.getUserManagerInstance().updateUserPrivilege(user, Globals.getLoginPrincipal());
            // Success closes the dialog; failure leaves it open after showing the event details or
            // the status text.
            if( status.isSuccessful() ) {
            	String msg = "User privilege modified.";
            	MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, javax.swing.JOptionPane.INFORMATION_MESSAGE);
            	close();
            } else {
               Event ev = status.getEvent();
               if( null != ev ) {
                 EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ev); 
                 dlg.show();
               } else {
                  String[] msg = {"Failed user privilege modification.",
                                  status.toString()} ;
                  MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, javax.swing.JOptionPane.INFORMATION_MESSAGE);
               }
            }
         } else {
            close();
         }
      } catch( Exception e ) {
         MCExceptionHandler.handleException(this, e);
      }
   }
}
