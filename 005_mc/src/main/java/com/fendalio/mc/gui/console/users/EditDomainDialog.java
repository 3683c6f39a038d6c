/*
 * Edits a domain's contact details. The constructor hides the name field and its label so only the
 * contact fields remain. doOK builds an AppDirectory for the node's ID, sends it to the user
 * manager and reports the result.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppDirectory;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCXmlUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class EditDomainDialog extends NewNodeDialog {
   private AvmgrTreeNode node;

   public EditDomainDialog( JFrame parent, AvmgrTreeNode node ) {
      super(parent, node.getDomain(), "Edit_Domain");
      txtNewAppend.setVisible(false);
      setTitle("Edit Domain");
      lblNewClientName.setVisible(false);
      lblInstruction.setText("Domain is at:");
      initializeComponents(node);
      this.node = node;
      addOkActionListener(new ActionListener() {
         public void actionPerformed( ActionEvent e ) { doOK(); }
      });
   }
   
   public void doOK() {
      try {
         // Only the ID and the four contact fields are set, and each value is escaped as an XML
         // attribute before it goes on the directory.
         AppDirectory dir = new AppDirectory(node.getID());
         dir.setContact( MCXmlUtils.escapeAttributeValue(bean.getContact()) );
         dir.setPhone( MCXmlUtils.escapeAttributeValue(bean.getPhone()) );
         dir.setEmail( MCXmlUtils.escapeAttributeValue(bean.getEmail()) );
         dir.setLocation( MCXmlUtils.escapeAttributeValue(bean.getLocation()) );
         AppStatus status = Proxy.getUserManagerInstance().updateDirectory(dir, Globals.getLoginPrincipal());
         // Success shows a confirmation; failure shows the event details when the status carries
         // an event, otherwise the status text.
         if (status.isSuccessful()) {
         	String msg = "Domain modified.";
         	MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, javax.swing.JOptionPane.INFORMATION_MESSAGE);
         } else {
            Event ev = status.getEvent();
            if( null != ev ) {
               EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ev); 
               dlg.show();
            } else {
               String[] msg = {"Failed to update directory.",
                               status.toString()} ;
               MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, javax.swing.JOptionPane.ERROR_MESSAGE);
            }
         }
         // close runs after success and failure alike; only an exception, handled below, leaves
         // the dialog open.
         close();
      } catch( Exception e ) {
         MCExceptionHandler.handleException(this, e);
      }
   }
}
