/*
 * Builds a Swing panel that collects vCenter connection settings: a port field and a titled
 * root-user block holding a user name, a password and its confirmation. Both constructors lay out
 * the controls through _init, which calls createUserPanel for the root block. When a descriptor is
 * given, _init then copies its user, alternate user, passwords and port into the fields. The
 * backup-user fields and the "Same as Root User" checkbox are shared fields; createUserPanel
 * places them for any name other than "Root", and doSameAsRootUser copies values into them or
 * clears them. virtualCenterOptionsValidated reads the root fields and the port once the user has
 * edited them, and reports the first problem it finds in a dialog.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.IntTextField;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTextField;
import com.fendalio.mc.vmware.VcClientDescriptor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Supply the vCenter connection information (port and root user).
 */

public class VcPanel extends JPanel {
  //Data
  public MCTextField txtVcUser = new MCTextField();       // The root user for the vc
  /**
   * Password and its confirmation; validation requires both to be non-empty and equal.
   */
  public JPasswordField txtVcPassword = new JPasswordField();
  public JPasswordField txtVcVerifyPassword = new JPasswordField();
  /**
   * Starts at 443, the one port that validation accepts without the reserved-port prompt.
   */
  public IntTextField txtVcPort = new IntTextField(443);

  public JLabel lblVcUser = new JLabel("User Name:");
  public JLabel lblVcPass = new JLabel("Password:");
  public JLabel lblVcVerifyPass = new JLabel("Verify Password:");
  public JLabel lblVcPort = new JLabel("Port:");

  public JLabel lblVcBackupUser = new JLabel("User Name:");
  public JLabel lblVcBackupPass = new JLabel("Password:");
  public JLabel lblVcBackupVerifyPass = new JLabel("Verify Password:");
  public MCTextField txtVcBackupUser = new MCTextField();       // The backup user for the vc
  public JPasswordField txtVcBackupPassword = new JPasswordField();
  public JPasswordField txtVcBackupVerifyPassword = new JPasswordField();
  /**
   * Toggling it runs doSameAsRootUser, which copies the root values into the backup fields or
   * clears them.
   */
  public JCheckBox cxSameAsRootUser = new JCheckBox("Same as Root User");

  
  /**
   * Owner window for the reserved-port confirmation dialog raised during validation.
   */
  private Window parent;
  //--Constructor(s)
  
  public VcPanel(Window parent) {
    this.parent = parent;
    // With no descriptor, _init leaves every field at its initial value, so the port shows 443 and
    // the text fields are empty.
    VcClientDescriptor cd = null;
    _init(cd);
  }
  
  public VcPanel(Window parent, ClientDescriptor cd) {
    this.parent = parent;
    // The descriptor must be a VcClientDescriptor or null; any other ClientDescriptor subtype
    // makes this cast throw ClassCastException, and null is handled as the no-descriptor case.
    _init((VcClientDescriptor)cd);
  }

  private void _init(VcClientDescriptor cd) {

    this.setLayout(new BorderLayout());
    
    // Two rows, with columns computed from the component count; here each grid holds a single
    // component, the port label or the port field.
    GridLayout glWest = new GridLayout(2,0);
    GridLayout glCenter = new GridLayout(2,0);
    JPanel pnlWest = new JPanel(glWest);
    JPanel pnlCenter = new JPanel(glCenter);
    glWest.setHgap(5);
    glCenter.setHgap(5);
    glCenter.setVgap(5);

    //Put stuff in the west panel

    pnlWest.add(lblVcPort);  
    
    //Put stuff in the center panel
    
    txtVcPort.setPreferredSize(MCResource.getTextSize());
    pnlCenter.add(txtVcPort);
    
    //Put the west and center panel in another panel
    
    JPanel pnlSouth = new JPanel(new BorderLayout());
    pnlSouth.add(pnlWest, BorderLayout.WEST);
    pnlSouth.add(pnlCenter, BorderLayout.CENTER);

    // The root block sits in the NORTH of a BorderLayout panel, so it keeps its preferred height
    // below the port row.
    JPanel pnlRootUser = createUserPanel("Root");
    JPanel pnlTmp = new JPanel(new BorderLayout());
    pnlTmp.add(pnlRootUser, BorderLayout.NORTH);
    pnlSouth.add(pnlTmp, BorderLayout.SOUTH);

    //Add some space
    
    pnlSouth.setBorder(MCResource.getDefaultEmptyBorder());
    
    //Add everything
    
    add(new JLabel("vCenter connection information:"), BorderLayout.NORTH);
    add(pnlSouth, BorderLayout.CENTER);
    
    //Init from the cd
    
    if (null != cd) {
      
      //Init the controls
      
      txtVcUser.setText(cd.getUser());
      // The stored password fills both the password and confirmation fields, so an unedited
      // descriptor passes the match check.
      txtVcPassword.setText(cd.getPassword());
      txtVcVerifyPassword.setText(cd.getPassword());
      txtVcBackupUser.setText(cd.getAltUser());
      txtVcBackupPassword.setText(cd.getAltPassword());
      txtVcBackupVerifyPassword.setText(cd.getAltPassword());
      
      // Replaces the 443 default with the stored port.
      txtVcPort.setText(Integer.toString(cd.getPort()));

    } // if
  }// init

  private JPanel createUserPanel(String user) {
    
    JPanel pnl = new JPanel(new BorderLayout());
    
    GridLayout glWest = new GridLayout(3,0);
    GridLayout glCenter = new GridLayout(3,0);
    glWest.setHgap(5);
    glCenter.setHgap(5);    
    glWest.setVgap(5);
    glCenter.setVgap(5);    

    JPanel pnlWest = new JPanel(glWest);
    JPanel pnlCenter = new JPanel(glCenter);    
    
    
    // The argument also forms the border title, e.g. "Root" gives "Root User"; any other value
    // builds the backup block, which adds the checkbox at the top.
    if (user.equals("Root")) {

      //Put stuff in the west panel
      
      txtVcPassword.setPreferredSize(MCResource.getTextSize());
      txtVcVerifyPassword.setPreferredSize(MCResource.getTextSize());
      
      pnlWest.add(lblVcUser);
      pnlWest.add(lblVcPass);      
      pnlWest.add(lblVcVerifyPass);      

      //Put stuff in the center panel
      
      pnlCenter.add(txtVcUser);
      pnlCenter.add(txtVcPassword);
      pnlCenter.add(txtVcVerifyPassword);

      //Put the west and center panel in another panel
      
      pnl.add(pnlWest, BorderLayout.WEST);
      pnl.add(pnlCenter, BorderLayout.CENTER);
  
    } else { //handle the backup user

      txtVcBackupPassword.setPreferredSize(MCResource.getTextSize());
      txtVcBackupVerifyPassword.setPreferredSize(MCResource.getTextSize());
      
      pnlWest.add(lblVcBackupUser);
      pnlWest.add(lblVcBackupPass);
      pnlWest.add(lblVcBackupVerifyPass);

      //Put stuff in the center panel
      
      pnlCenter.add(txtVcBackupUser);
      pnlCenter.add(txtVcBackupPassword);
      pnlCenter.add(txtVcBackupVerifyPassword);
    
      pnl.add(cxSameAsRootUser, BorderLayout.NORTH);
      pnl.add(pnlWest, BorderLayout.WEST);
      pnl.add(pnlCenter, BorderLayout.CENTER);
    
    } // else
    
    //Add some action
    
    cxSameAsRootUser.addActionListener(new ActionListener() {
      // Attached on every call whichever branch ran, so the checkbox drives doSameAsRootUser
      // although only the backup block places it.
      public void actionPerformed(ActionEvent e) {
        doSameAsRootUser();
      }//actionPerformed
    });
    
    
    //Add some space
    
    pnl.setBorder(MCResource.getTitledBorder(user + " User"));

    return pnl;

  } // createUserPanel
  
  private void doSameAsRootUser() {
    
    // Copies the root values as they are at the moment of the click; later edits to the root
    // fields do not carry over into the backup fields.
    if (cxSameAsRootUser.isSelected()) {
      txtVcBackupUser.setText(txtVcUser.getText());
      txtVcBackupPassword.setText(txtVcPassword.getText());
      txtVcBackupVerifyPassword.setText(txtVcVerifyPassword.getText());
    }
    else {
      // Unchecking clears all three backup fields, discarding anything typed or loaded from the
      // descriptor.
      txtVcBackupUser.setText("");
      txtVcBackupPassword.setText("");
      txtVcBackupVerifyPassword.setText("");

    }
  }
  //API
  
  public boolean virtualCenterOptionsValidated() {
    String pw = String.valueOf(txtVcPassword.getPassword());
    String pwConfirm = String.valueOf(txtVcVerifyPassword.getPassword());
    String root = txtVcUser.getText();

    // Checks run in the order port, user, passwords, match, reserved port, and stop at the first
    // failure after showing its message.
    int port = txtVcPort.getValue();
    
    // Any value of zero or below is reported with the blank-port message.
    if (port <= 0) {
      String msg = "vCenter port cannot be blank.";
      MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE,
          MCOptionPane.ERROR_MESSAGE);
      return false;
    } // if
    
    // Only the root user name is checked; this method never reads the backup user fields.
    if (root.equals("")) {
      String msg = "User names cannot be blank.";
      MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE,
          MCOptionPane.ERROR_MESSAGE);
      
      return false;
    } // if
    
    if (pw.equals("") || pwConfirm.equals("")) {
      String msg = "Passwords cannot be blank.";
      MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE,
          MCOptionPane.ERROR_MESSAGE);
      
      return false;
    } // if
    
    if (!pw.equals(pwConfirm)) {
      String msg = "Your passwords do not match.";
      MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE,
          MCOptionPane.ERROR_MESSAGE);
      return false;
    } // if
    
    // Ask the user to confirm a non-default port at or below 1024.
    if (port != 443 && port <= 1024) {
      // Example: port 80 is not 443 and is at most 1024, so an event with code
      // VCENTER_RESERVED_PORT_USAGE and the port attached is built and shown; 443 and 8443 both
      // skip this step.
      EventSource evSrc = new EventSource(MCGlobals.getMcsName(), getClass().getName());
      XMLEventData evData = new XMLEventData(new XMLEventData.Entry[0]);
      evData.setAttribute("message", "Virtual center port number is not default and less than 1024.");
      evData.setAttribute("port", Integer.toString(port));
      Event ev = new Event(this, EventCodeConstants.VCENTER_RESERVED_PORT_USAGE, evSrc, evData);
      
      EventDetailOptionDialog dlg = new EventDetailOptionDialog(parent, ev, "Do you want to continue?");
      // A response of -1 or 1 fails validation; any other value, such as 0, falls through and
      // returns true.
      int response = dlg.show();
      switch (response) {
        case -1:
        case 1:
          return false;
      }
    }
    
    return true;
  } // virtualCenterOptionsValidated
    
} // class VcPanel
