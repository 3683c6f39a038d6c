/*
 * Modal dialog, 400x420, that shows in its centre a LicenseDetailPanel built for the given model
 * number. Its only wired button, Close, just closes the dialog.
 */
package com.fendalio.mc.gui.console.license;

import com.fendalio.mc.gui.console.MCDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * This dialog panel shows summary info of the license.
 * title is the license number
 */
public class LicenseDetailDialog extends MCDialog
{
  JFrame parent;
  LicenseDetailPanel pnlLicenseDetail;

  //******************************************************************************************************************
  public LicenseDetailDialog(JFrame parent, String modelNum)
  {
    super(parent, "License Detail", true);
    this.parent = parent;
    // The model number is passed through unchanged, so whatever the caller selected, including
    // null, reaches the panel.
    pnlLicenseDetail = new LicenseDetailPanel(modelNum);

    this.setSize(400, 420);
    getContentPane().add(pnlLicenseDetail, BorderLayout.CENTER);

    setReadOnlyButtons();

    btnClose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // button actions
        close();
      }
    });


  }

  /**
   * Left empty: the dialog has no controls that depend on the user's privileges.
   */
  public void updateForPrivileges()
  {
  }

}
