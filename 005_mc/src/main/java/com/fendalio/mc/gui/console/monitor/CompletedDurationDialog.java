/*
 * Modal dialog for how long completed backups stay in the table. The user sees a number field and
 * a unit combo with hours, days or weeks. The constructor builds the layout, hides Apply, and
 * wires OK to apply() and Cancel to close(). It then disables both inputs, so the dialog only
 * shows the default of 5 and closes on either button.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CompletedDurationDialog extends MCDialog
{

  BoxLayout boxLayout;
  JPanel pnlBack            = new JPanel();
  JPanel pnlMiddle          = new JPanel();
  JLabel lblKeep            = new JLabel();
  JTextField txtKeep        = new JTextField();
  /**
   * Unit choices listed in cmbKeep in this order, with hours at index 0.
   */
  String[] keepArray        = {"Hour(s)","Day(s)","Week(s)"};
  JComboBox cmbKeep         = new JComboBox(keepArray);
  String defaultTxtKeepValue = "5";
  
  public CompletedDurationDialog(JFrame parent)
  {
    super(parent, "Edit Completed Duration", true);
    setSize(320,250);
    lblKeep.setText("Keep completed backups in table for:");
    boxLayout = new BoxLayout(pnlBack, BoxLayout.Y_AXIS);
    pnlBack.setLayout(boxLayout);
    pnlBack.setBorder(MCResource.getPanelBorder());
    
    // Only OK and Cancel remain, and both end by closing the dialog.
    btnApply.setVisible(false);
    
    addOkActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        apply();
      }
    });
    
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
    
    MCUtils.centerOverParent(this, this.parent);
    txtKeep.setText(defaultTxtKeepValue);
    cmbKeep.setSelectedItem("Hours(s)");
    pnlMiddle.setPreferredSize(new Dimension(320,45));
    txtKeep.setPreferredSize(new Dimension(80, 24));

    getContentPane().add(pnlBack);
    pnlBack.add(Box.createVerticalStrut(30));
    pnlBack.add(lblKeep);
    pnlBack.add(pnlMiddle);
    pnlMiddle.add(txtKeep);
    pnlMiddle.add(cmbKeep);
    // This runs last, after the text is set and the fields are added, so the user can see the
    // values but cannot edit them.
    TODO();
  }
  
  public void apply() {
    // the specified duration is not persisted yet
    close();
  }
    
  private void TODO()
  {
    txtKeep.setEnabled(false);
    cmbKeep.setEnabled(false);
  }
  
  public void updateForPrivileges()
  {
    // nothing to do here
  }
  
} // end class
