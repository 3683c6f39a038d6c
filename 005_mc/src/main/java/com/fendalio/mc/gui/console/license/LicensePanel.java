package com.fendalio.mc.gui.console.license;

import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTabbedPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class LicensePanel extends MCTabPanel
{
  private JMenu nullActionsMenu = null;
  private JMenu actionsMenu = new JMenu("License");
  private JMenuItem mniEnterLicense = new JMenuItem("Enter License Number...");
  private JMenuItem mniAssign = new JMenuItem("Assign License(s) (manually)...");
  private JMenuItem mniRevoke = new JMenuItem("Revoke License(s)...");
  private JMenuItem mniLicenseDetails = new JMenuItem("View License Details...");
  private JMenuItem mniComponentDetails = new JMenuItem("View Component Details...");

  MCTabbedPane tabbedPane = new MCTabbedPane();
  /**
   * These panels are static, so every LicensePanel shares them. A Swing component has only one
   * parent, so a second LicensePanel's addTab would move them out of the first one's tabbed pane.
   */
  static LicenseViewPanel pnlLicenseView = new LicenseViewPanel();
  static ComponentViewPanel pnlComponentView = new ComponentViewPanel();

  /**
   * These values match the addTab order below: License View is tab 0 and Component View is tab 1.
   */
  static final int LICENSE_VIEW = 0;
  static final  int COMPONENT_VIEW = 1;

  public LicensePanel()
  {
    this.setLayout(new BorderLayout());
    mniRevoke.setEnabled(false);



    this.add(tabbedPane, BorderLayout.CENTER);
    tabbedPane.setTabPlacement(SwingConstants.BOTTOM);
    tabbedPane.addTab("License View", pnlLicenseView);
    tabbedPane.addTab("Component View", pnlComponentView);

    // update the menus for whichever view is shown

    pnlLicenseView.addComponentListener(new ComponentAdapter()
    {
      public void componentShown(ComponentEvent e)
      {
        updateMenus(LICENSE_VIEW);
      }
    });

    pnlComponentView.addComponentListener(new ComponentAdapter()
    {
      public void componentShown(ComponentEvent e)
      {
        updateMenus(COMPONENT_VIEW);
      }
    });


    mniLicenseDetails.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        pnlLicenseView.showLicenseDetailDialog();
      }
    });

    mniComponentDetails.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        pnlComponentView.showComponentDetailDialog();
      }
    });

    mniEnterLicense.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doEnterLicense();
      }
    });

    mniAssign.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doAssignClients();
      }
    });

// Runs after every listener is registered and disables all five items, whatever state they had
// above.
TODO();
  } //  ************************************************************************************************************************************

  private void TODO()
  {
    mniLicenseDetails.setEnabled(false);
    mniComponentDetails.setEnabled(false);
    mniEnterLicense.setEnabled(false);
    mniAssign.setEnabled(false);
    mniRevoke.setEnabled(false);
  }
  //  ************************************************************************************************************************************
  public void buildLicenseMenu(JMenu mnuLicense)
  {
    mnuLicense.add(mniLicenseDetails);
    mnuLicense.add(mniComponentDetails);
    mnuLicense.add(mniEnterLicense);
    mnuLicense.add(mniAssign);
    mnuLicense.add(mniRevoke);
  }

  //************************************************************************************************************************************

  public void updateAdminComponents()
  {
  }

  public void updateUserComponents()
  {
  }

  public void updateRestrictedUserComponents()
  {
  }

  public void updateRestrictedOperatorComponents()
  {
  }

  public void updateCustomOperatorComponents()
  {

  }

  public void updateCustomUserComponents()
  {

  }


  //*******************Menu Handlers***************************************************************************************************

  public void updateMenus(int view)
  {
    // Neither case has a break, so LICENSE_VIEW falls through into the COMPONENT_VIEW block. Both
    // are empty now, but any code added to them must allow for that.
    switch (view) // TODO: finish
    {
      case LICENSE_VIEW:   // also, assure this is the visible panel
      {

      }

      case COMPONENT_VIEW:
      {

      }
    }
  }

  /**
   * A new wizard is built on every call, so nothing carries over between runs. The owner passed to
   * MCWizard is null.
   */
  static void doEnterLicense()
  {
    // launch License Wizard
    EnterLicenseWizard elw = new EnterLicenseWizard(null);
    elw.show();
  }

  /**
   * As with doEnterLicense, each call builds a fresh dialog with a null owner.
   */
  static void doAssignClients()
  {
    // launch Assign Clients Dialog
    AssignClientsDialog acd = new AssignClientsDialog(null);
    acd.show();
  }

}
