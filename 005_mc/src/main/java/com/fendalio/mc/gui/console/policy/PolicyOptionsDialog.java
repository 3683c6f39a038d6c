package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientRegistryGlobals;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * <p>
 * Title: PolicyOptionsDialog
 * </p>
 * <p>
 * Description: Displays the Policy Options dialog box
 * </p>
 */
public class PolicyOptionsDialog extends MCDialog implements
    GroupStoreConstants{
  JPanel pnlBack = new JPanel(new BorderLayout());

  JPanel pnlTop = new JPanel();

  JCheckBox cxAllowSnapups = new JCheckBox();

  /**
   * Static, so every instance of this dialog shares one checkbox; each new dialog adds another
   * listener to it in buildOnDemandTab.
   */
  private static JCheckBox cxDisableClientInitReg = new JCheckBox();

  ActionListener generalAction;

  // Bean holding the option values of the dialog
  PolicyOptionsCUIBean bean = PolicyOptionsCUIBean.getInstance();

  MCTabbedPane poTabbedPane = new MCTabbedPane();

  private Logger logger = Logger.getLogger(this.getClass().getName());

  /**
   * Constructor for the dialog object.
   * 
   * @param parent
   *          parent Frame the dialog is being opened over
   */
  public PolicyOptionsDialog(JFrame parent)
  {
    // The final flag makes the dialog modal, so the constructor's caller blocks until the dialog
    // closes once it is shown.
    super(parent, "Policy Options", true, "Policy_Options");

    // Any failure while building the dialog is reported here, and the dialog is still created in
    // whatever state it reached.
    try {
      jbInit();
      myInit();
      pack();
      MCUtils.centerOverParent(this, parent);
    } catch (Exception ex) {
      MCExceptionHandler.handleException(this, ex);
    }
  }

  /**
   * Initializes components for the dialog.
   * 
   * @throws Exception
   */
  void jbInit() throws Exception
  {
    btnApply.setVisible(false); // no apply

    // add the on-demand tab
    poTabbedPane.add("End-User On-Demand", buildOnDemandTab());

    // add tabbed pane
    getContentPane().add(poTabbedPane, BorderLayout.CENTER);

    // general actions
    generalAction = new ActionListener() {

      // Shared by OK and Cancel; doAction tells them apart by the event source.
      public void actionPerformed(ActionEvent e) {
        doAction(e);
      }
    };
    // register events
    btnCancel.addActionListener(generalAction);
    btnOk.addActionListener(generalAction);
  }

  /**
   * Inits the dialog.
   */
  private void myInit()
  {

  }

  /**
   * Handles all non-component specific actions.
   * 
   * @param e
   *          ActionEvent describing the action taken
   */
  private void doAction(ActionEvent e)
  {
    Object source = e.getSource();
    if (source == btnCancel) {
      // Cancel closes without writing anything, so edits held in the bean are never sent to the
      // server.
      close();
    } else if (source == btnOk) {

      // save the current settings
      doOK();
      // Close runs after doOK even when the save failed, since doOK handles its own exceptions.
      close();
    }
  }

  /**
   * 
   * The on-demand tab
   * 
   * @return JPanel
   */
  public JPanel buildOnDemandTab()
  {
    try {

      // The same singleton as the bean field, so the listeners below and doOK read and write one
      // shared object.
      PolicyOptionsCUIBean beanCUI = PolicyOptionsCUIBean.getInstance();

      pnlBack.setBorder(MCResource.getPanelBorder());
      cxAllowSnapups.setText("Disable All Client Initiated Backups");
      cxDisableClientInitReg.setText("Disable All Client Initiated Activation");

      // TOP Panel
      pnlTop.setBorder(MCResource.getDefaultEmptyBorder());
      BorderLayout bl = new BorderLayout();
      bl.setVgap(MCResource.getDefaultBorderLayoutGap());
      pnlTop.setLayout(bl);

      JPanel pnlSnapup = new JPanel(new BorderLayout());
      pnlSnapup.add(cxAllowSnapups, BorderLayout.WEST);

      JPanel pnlReg = new JPanel(new BorderLayout());
      pnlReg.add(cxDisableClientInitReg, BorderLayout.WEST);

      pnlTop.add(pnlSnapup, BorderLayout.NORTH);
      pnlTop.add(pnlReg, BorderLayout.CENTER);

      pnlBack.add(pnlTop, BorderLayout.NORTH);
      // keep the size of the panel small
      pnlBack.setPreferredSize(new Dimension(380, 180));

      // get up the data
      ClientRegistryGlobals crg = Proxy.getClientInstance()
         .getGlobals();
      // set default values off the current settings
      beanCUI.setAllowBackups(!crg.endUserSnapupAllowed()); // UI means opposite
                                                            // of ACP
      beanCUI.setAllowRestores(crg.endUserRestoreAllowed());
      beanCUI.setDisableClientRegistrations(crg
         .clientInitiatedRegistrationsDisabled());
      // The checkbox reads "Disable", so it is checked when end-user backups are not allowed.
      cxAllowSnapups.setSelected(!crg.endUserSnapupAllowed());
      cxDisableClientInitReg.setSelected(crg
         .clientInitiatedRegistrationsDisabled());

      // attach listeners
      cxAllowSnapups.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          // The bean stores the checkbox state, which means "backups disabled"; doOK inverts it
          // back before writing it to the server.
          bean.setAllowBackups(cxAllowSnapups.isSelected());
        }
      });

      cxDisableClientInitReg.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          bean.setDisableClientRegistrations(cxDisableClientInitReg
             .isSelected());
        }
      });

    } catch (Exception e) {
      MCExceptionHandler.handleException(this, e);
    }
    return pnlBack;
  }

  /**
   * Performs the actions for clicking the OK button for the dialog
   */
  private void doOK()
  {
    // Reads the values the listeners stored in the singleton bean while the dialog was open.
    PolicyOptionsCUIBean beanCUI = PolicyOptionsCUIBean.getInstance();

    try {

      ClientRegistryGlobals crg = Proxy.getClientInstance()
         .getGlobals();

      // Inverted because the bean holds the "disable" checkbox state, while the server flag means
      // "allowed".
      crg.endUserSnapupAllowed(!beanCUI.isAllowBackups());
      crg.endUserRestoreAllowed(beanCUI.isAllowRestores());
      crg.clientInitiatedRegistrationsDisabled(beanCUI.isDisableClientInitiatedRegistrations());
      // Nothing changes on the server until this call; the three setters above only change the
      // local object.
      Proxy.getClientInstance().setGlobals(crg, Globals.getLoginPrincipal());

    } catch (Exception e) {
      MCExceptionHandler.handleException(this, e);
    }
  }

  /**
   * Enables the client initiated activation checkbox only if the user
   * has the required privilege.
   * 
   */
  public void updateForPrivileges()
  {
    // The privilege is passed as a bare number, so what it refers to has to be looked up in
    // MCPrivileges.
    cxDisableClientInitReg.setEnabled(MCPrivileges.can(47));
  }

} // end PolicyOptionsDialog
