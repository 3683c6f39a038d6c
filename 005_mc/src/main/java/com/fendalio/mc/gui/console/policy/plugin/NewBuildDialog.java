/*
 * Lets the user create a new build of a plug-in version by typing a build number; the new build is
 * copied from the dialog's existing descriptor. The constructors replace the inherited build label
 * with a digits-only text field, add the comment area, reset the shared bean and route OK to doOK.
 * doOK checks the input, stores build and comment in the bean, copies the descriptor under the new
 * number, turns on every modify permission and adds the copy through the client proxy. isValidNew
 * reports whether that add happened.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NewBuildDialog extends EditPluginDialog {

  private JLabel lblBuildName = new JLabel("Build:");

  private JTextField txtBuildValue = new JTextField();

  /**
   * Each insertion, typed or pasted, must parse as an int or it is refused with a beep and the
   * text stays unchanged. Letters, an empty string and a pasted run too large for an int, such as
   * 99999999999, are all refused. Each keystroke is checked on its own, so a long number typed one
   * digit at a time is still accepted.
   */
  private class IntegerDocument extends PlainDocument {
    public void insertString(int offset, String  s, AttributeSet attributeSet) throws BadLocationException {
      try {
        Integer.parseInt(s);
      }
      catch (Exception e) {
        //reject anything that is not a number
        Toolkit.getDefaultToolkit().beep();
        return;
      }
      super.insertString(offset, s, attributeSet);
    }
  }

  /**
   * Set to false on each rejected OK and to true only once the new build has been added.
   */
  public boolean isValidNew = false;

  private NewBuildBean bean = (NewBuildBean) NewBuildBean.getInstance();

  private static final String helpTopic = "Add_Build";

  public NewBuildDialog(JDialog parent, PluginBuild desc) {
    super(parent, desc, helpTopic);
    _init();
  }

  public NewBuildDialog(JDialog parent, PluginTreeNode node) {
    super(parent, node, helpTopic);
    _init();
  }

  private void _init() {
    setTitle("New Build");

    txtBuildValue.setPreferredSize(new Dimension(200, 24));
    txtBuildValue.setDocument(new IntegerDocument());
    // The inherited version panel shows the build as a read-only label, so the editable field
    // takes its place.
    pnlVersion.remove(lblBuildValue);
    pnlVersion.add(txtBuildValue);

    doAddComment();  //add the comment to the dialog

    // Clears the bean before doOK fills in the build, comment and descriptor.
    bean.reset();

    //override the ok button action
    removeOkActionListener();
    // The inherited listener is removed first, so doOK is the only handler that runs on OK.
    addOkActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doOK();
      }
    });
  }

  public void updateForPrivileges() {
  }

  public void doOK() {
    try {

      // Empty text is refused and the dialog stays open, with focus back on the field for another
      // try.
      if (txtBuildValue.getText().equals("")) {
        MCOptionPane.showMessageDialog(this, "Invalid build number.", "Error", JOptionPane.ERROR_MESSAGE);
        txtBuildValue.requestFocusInWindow();
        isValidNew = false;
      }
      else {
        // The build text is stored in the bean and read back, so the lookup and the copy below use
        // the bean's stored value.
        bean.setBuild(txtBuildValue.getText());
        bean.setComment(txtDescription.getText());
        String build = bean.getBuild();
        PluginBuild dup = Proxy.getClientInstance().get(desc.getPIDNumber(), desc.getVersion(), build);
        if ((null == dup) || (dup.getBuild().equals(build))) {
          isValidNew = false;
          String version = desc.getVersion();
          String msg[] = {"Version " + version + " and build " + build + " already exists."};
          MCOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
        }
        else {
          // The copy takes desc's settings with the new build number, and resetKey clears the key
          // carried over from desc before the add.
          PluginBuild d = Proxy.getClientInstance().copy(desc, build);
          d.resetKey();
          //allow all properties to be set
          d.setCanModifyBrowse(true);
          d.setCanModifyDisable(true);
          d.setCanModifyBackup(true);
          d.setCanModifySCCBackup(true);
          d.setCanModifyRestore(true);
          d.setCanModifyValidate(true);
          bean.setDescriptor(d);
          Proxy.getClientInstance().add(d, Globals.getLoginPrincipal());
          isValidNew = true;
        }
        
        // This runs after both the error branch and the add, so once a number has been entered the
        // dialog closes either way. An exception skips it and leaves the dialog open.
        close();
      }
    }
    catch (Exception e) {
      MCExceptionHandler.handleException(this, e);
    }
  }

}
