/*
 * Builds a modal three-card wizard for entering a license: license entry, a manual-or-automatic
 * choice, and client assignment. Back, Next and Finish all start disabled. The entry panel is
 * given this wizard so it can call doGoodLicense, which jumps to the ManualAuto card and enables
 * Finish. Cancel and Finish both just close the wizard.
 */
package com.fendalio.mc.gui.console.license;

import com.fendalio.mc.gui.console.MCWizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class EnterLicenseWizard extends MCWizard
{
  // WIZARD PANELS
  JFrame parent;
  EnterLicensePanel pnlEnterLicense;
  ManualAutoPanel pnlManualAuto = new ManualAutoPanel();
  AssignClientsPanel pnlAssignClientsPanel = new AssignClientsPanel();

  public EnterLicenseWizard(JFrame parent)
  {
    super(parent, "Enter License", true, "welcome_htm");
    this.parent = parent;
    // The entry panel is created here rather than at its field so that it can receive this wizard,
    // which it needs for calling back.
    pnlEnterLicense = new EnterLicensePanel(this);

    // ADD PANELS TO THE WIZARD TO BE DISPLAYED SEQUENTIALLY
    pnlWizard.add("EnterLicense", pnlEnterLicense);
    pnlWizard.add("ManualAuto", pnlManualAuto);
    pnlWizard.add("AssignClients", pnlAssignClientsPanel);

    // Only doGoodLicense re-enables a button, and only Finish, so Back and Next stay off for the
    // whole run of this class.
    btnBack.setEnabled(false);
    btnNext.setEnabled(false);
    btnFinish.setEnabled(false);

    btnNext.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doNext();
      }
    });

    btnBack.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doBack();
      }
    });

    btnFinish.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doFinish();
      }
    });

    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close();
      }
    }); ;
  }

  public void doFinish()
  {
    // close door after you leave
    close();
  }


  // called by  EnterLicensePanel after license is verified good
  public void doGoodLicense()
  {
      // The card is chosen by name, so this string must match the name used in pnlWizard.add
      // above, or the card will not change.
      wizardCardLayout.show(pnlWizard, "ManualAuto");
      btnFinish.setEnabled(true);
  }
}
