/*
 * Wizard card shown after a license is accepted. It holds a success label, two radio buttons in
 * one ButtonGroup and an Install Clients button, all placed by absolute bounds on a null layout.
 * jbInit does all of the setup, and any exception it throws goes to MCExceptionHandler. Manual is
 * disabled and Automatic is preselected, so the user cannot change the assignment choice. The
 * three action handlers are empty, so clicking the button or the enabled radio changes nothing
 * beyond Swing's own selection state.
 */
package com.fendalio.mc.gui.console.license;

import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class ManualAutoPanel extends JPanel
{
  JLabel lblSuccess = new JLabel();
  JRadioButton rdoManual = new JRadioButton();
  JRadioButton rdoAutomatic = new JRadioButton();
  ButtonGroup btnGroupAssign = new ButtonGroup();
  JButton btnInstallClients = new JButton();
  public ManualAutoPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      MCExceptionHandler.handleException(this, ex);
    }
  }

  void jbInit()
      throws Exception
  {
     //  Set Manual to always be disabled
    rdoManual.setEnabled(false);
    lblSuccess.setHorizontalAlignment(SwingConstants.LEFT);
    lblSuccess.setText("Congratulations - Successfully Entered!");
    // Every control shares x = 82 for a common left edge, stacked at y = 52, 100, 140 and 209.
    lblSuccess.setBounds(new Rectangle(82, 52, 358, 24));
    // Because of the null layout, the setBounds calls are the only thing that positions these
    // children.
    this.setLayout(null);
    rdoManual.setToolTipText("");
    rdoManual.setText("Manually Assign Client(s)");
    rdoManual.setBounds(new Rectangle(82, 100, 337, 32));
    rdoManual.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        rdoManual_actionPerformed(e);
      }
    });
    rdoAutomatic.setSelected(true); //  Default to auto
    rdoAutomatic.setBounds(new Rectangle(82, 140, 337, 32));
    rdoAutomatic.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        rdoAutomatic_actionPerformed(e);
      }
    });
    rdoAutomatic.setToolTipText("");
    rdoAutomatic.setText("Automatically Assign Client(s)");
    btnInstallClients.setToolTipText("");
    btnInstallClients.setMargin(new Insets(0, 0, 0, 0));
    btnInstallClients.setText("Install Clients");
    btnInstallClients.setBounds(new Rectangle(82, 209, 154, 26));
    // The border comes from MCResource so this button matches the console's other buttons. The
    // zero margin lets the text use the full 154x26 bounds.
    btnInstallClients.setBorder(MCResource.getButtonBorder());
    btnInstallClients.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnInstallClients_actionPerformed(e);
      }
    });
    this.add(lblSuccess, null);
    this.add(rdoManual, null);
    this.add(rdoAutomatic, null);
    this.add(btnInstallClients, null);
    // Grouping makes the two radios mutually exclusive, so selecting one deselects the other. This
    // works whether it is done before or after they are added to the panel.
    btnGroupAssign.add(rdoManual);
    btnGroupAssign.add(rdoAutomatic);
  }

  /**
   * A disabled button fires no action events, so this handler is not reached while Manual stays
   * disabled.
   */
  void rdoManual_actionPerformed(ActionEvent e)
  {

  }

  void rdoAutomatic_actionPerformed(ActionEvent e)
  {

  }

  void btnInstallClients_actionPerformed(ActionEvent e)
  {

  }
}
