/*
 * Builds a modal, tabbed editor for one event profile and writes the edits back through the event
 * service when OK is pressed. Which tabs appear depends on whether the profile is the system
 * profile and whether it is an email-home profile. Tab panels keep their values in shared
 * singleton beans, and the OK path copies those bean values into the profile before sending it.
 * System profiles update only per-code acknowledgement and alert flags. Custom profiles go through
 * name validation, an optional rename call and field checks that stop at the first bad value,
 * leaving the dialog open with that field focused.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.SystemEventHandlingPreference;
import com.fendalio.mc.event.SystemEventProfile;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class EditEventDialog extends MCDialog {
  
  /**
   * Tab positions passed in as selected. They match the tab order only when all tabs are built: a
   * custom, non-email-home profile gets Properties 0, Event Codes 1, Attachments 2, Email
   * Notification 3, Syslog 4 and SNMP 5. An email-home profile gets only the Email Notification
   * tab, which is why that tab sits at position 0.
   */
  public static final int PROPERTIES = 0;
  public static final int CODES      = 1;
  public static final int REPORTS    = 2;
  public static final int NOTIFICATION  = 3;
  public static final int EMAILHOME_NOTIFICATION  = 0;
  public static final int SYSLOG     = 4;
  public static final int SNMP       = 5;

  public EditPropertiesPanel pnlEditProperties;
  protected EditNotificationPanel pnlEditNotification;
  protected EditReportsPanel      pnlEditReports;
  protected EditSyslogPanel       pnlEditSyslog;
  protected EditSNMPPanel         pnlEditSNMP;
  /**
   * When node is null, no custom profile is read, so a non-system dialog shows only Properties,
   * Event Codes and Email Notification.
   */
  ProfileTreeNode node = null;
  ManageCodesPanel pnlManageCodes;
  MCTabbedPane tb = new MCTabbedPane();
  public static final String titleEdit = "Edit Profile";
  /**
   * A raw position among the tabs actually added, not a panel identity; see the constants above.
   */
  private int selected = PROPERTIES;
  boolean isSystem = false;
  /**
   * Shared outcome holder that the opener reads after the dialog closes; myInit resets it so a
   * previous edit's result is not reported again.
   */
  private EditEventDialogBean bean = com.fendalio.mc.gui.console.events.EditEventDialogBean.getInstance();
  
  private Logger logger=null;
  
  /**
   * Both constructors do the same work for a frame or a dialog owner. myInit runs before centring
   * because its pack call sets the size that centring uses.
   */
  public EditEventDialog(JFrame parent, ProfileTreeNode node, int selected, boolean isSystem) {
    super(parent, titleEdit, true, "Edit_Profile");
    
    this.logger = Logger.getLogger(getClass().getName());
    
    this.isSystem = isSystem;
    this.node = node;
    this.selected = selected;
    myInit();
    MCUtils.centerOverParent(this, parent);
  }
  
 public EditEventDialog(JDialog parent, ProfileTreeNode node, int selected, boolean isSystem) {
   super(parent, titleEdit, true, "Edit_Profile");
   
   this.logger = Logger.getLogger(getClass().getName());
   
   this.isSystem = isSystem;
   this.node = node;
   this.selected = selected;
   myInit();
   MCUtils.centerOverParent(this, parent);
 }

  void myInit() {
    int tbIndex = 0;

    bean.reset();

    pnlManageCodes = new ManageCodesPanel(isSystem, node);
    pnlEditProperties = new EditPropertiesPanel(node, isSystem);
    CustomEventProfile cep = null;
    if (null != node) {
      this.setTitle(EditEventDialog.titleEdit+" - Custom Profile "+node.getProfileName());
      MCEventProfile mcEp = node.getMCEventProfile();
        cep = mcEp.getCustomEventProfile();
    }
    // Properties and Event Codes are added first when there is no profile or it is not email-home,
    // so they take positions 0 and 1. tbIndex counts the tabs added so far, so setComponentAt
    // targets the tab just added.
    if (cep == null || (cep != null && !cep.isEmailHome())) {
      tb.add("Properties", pnlEditProperties);
      tb.setComponentAt(tbIndex++,pnlEditProperties);
      tb.add("Event Codes", pnlManageCodes);
      tb.setComponentAt(tbIndex++,pnlManageCodes);
    }
    
    // For custom profiles the reports panel is always built, because doOKCustomProfile reads its
    // reports, but it is shown as a tab only for a non-email-home profile.
    if (isSystem == false) {
      pnlEditReports = new EditReportsPanel(node);
      if (cep != null && !cep.isEmailHome()) {
        tb.add("Attachments", pnlEditReports);
        tb.setComponentAt(tbIndex++,pnlEditReports);
      }
      
      // Email Notification is the only tab an email-home profile gets.
      pnlEditNotification = new EditNotificationPanel(node);
      tb.add("Email Notification", pnlEditNotification);
      tb.setComponentAt(tbIndex++,pnlEditNotification);
      
      // The Syslog and SNMP panels exist only in this branch. doOKCustomProfile checks the same
      // email-home condition before it reaches their focus helpers.
      if (cep != null && !cep.isEmailHome()) {
        pnlEditSyslog = new EditSyslogPanel(node);
        tb.add("Syslog Notification", pnlEditSyslog);
        tb.setComponentAt(tbIndex++,pnlEditSyslog);
        
        pnlEditSNMP = new EditSNMPPanel(node);
        tb.add("SNMP Trap Notification", pnlEditSNMP);
        tb.setComponentAt(tbIndex++,pnlEditSNMP);
        
        // Each time the Attachments tab is shown or resized, it re-reads the Properties tab's
        // current email setting and refits its table columns.
        pnlEditReports.addComponentListener(new ComponentAdapter() {
          public void componentShown(ComponentEvent e) {
            doReportsShown();
            pnlEditReports.setTableColWidthsForData();
          }
          
          public void componentResized(ComponentEvent e) {
            doReportsShown();
            pnlEditReports.setTableColWidthsForData();
          }
        });
      }
    }
    
    // Must be below the number of tabs added for this profile kind.
    tb.setSelectedIndex(selected);

    getContentPane().add(tb, BorderLayout.CENTER);

    btnCancel.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doCancel();
      }
    });

    btnOk.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doOK();
      }
    });

    // Only OK and Cancel act here; the base dialog's Apply button is hidden.
    btnApply.setVisible(false);
    
    // Switching to Event Codes copies the Properties tab's current enabled flags into the codes
    // panel.
    pnlManageCodes.addComponentListener(new ComponentAdapter() {
        public void componentShown(ComponentEvent e) {
          doManageCodesShown();
        }
    });
    
    // These listeners are attached after the initial tab is selected, so the starting tab gets its
    // sync call directly here.
    if (selected == CODES) {
      doManageCodesShown();
    } else 
    if (selected == REPORTS) {
      doReportsShown();
    }
    
    // Closing the window runs doCancel, so the code table is reverted exactly as it is for the
    // Cancel button.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent wl) {
        doCancel();
      }
    });

    pack();
  }
  
  /**
   * After the base class restores its saved state, the first tab is selected again.
   */
  protected void restoreSession() {
    super.restoreSession();
    tb.setSelectedIndex(PROPERTIES);
  }

  public void doOK() {
    if (isSystem == false) {
      doOKCustomProfile();
    } else {
      doOKSystemProfile();
    }
  }
  
  /**
   * Makes the code table for this profile kind read-only and equalizes its editable data, then
   * fires a full data-change event so the table repaints before the dialog closes.
   */
  public void doCancel() {
    if (isSystem == true) {
      ManageCodesTableModel model = pnlManageCodes.getSystemTableModel();
      model.setCheckBoxesEditable(false);
      model.equalizeEditableData();
      model.fireTableDataChanged();
    }else{
    NonSystemTableModel model = pnlManageCodes.getCustomTableModel();
    model.setCheckBoxesEditable(false);
    model.equalizeEditableData();
    model.fireTableDataChanged();

    }
    close();
  }
  
  /**
   * Copies each row's ack and alert check boxes into the SystemEventHandlingPreference for that
   * row's event code, then sends the whole SystemEventProfile with the login principal. Errors go
   * to the exception handler. The flag and close come after the try, so the dialog closes and
   * reports an update whether or not the service call succeeded.
   */
  private void doOKSystemProfile() {
    
    ManageCodesTableModel model = pnlManageCodes.getSystemTableModel();
    
    try {
      MCEventProfile mcep = node.getEventDescriptor();
      SystemEventProfile sep = mcep.getSystemEventProfile();
      model.equalizeData();
      
      int cnt = model.getRowCount();
      for (int row = 0; row < cnt; row++) {
        int code = ((Integer)(model.getValueAt(row, ManageCodesTableModel.EVENT_CODE))).intValue();
        // A code with no entry in sep leaves pref null. The resulting exception is caught below
        // and skips the remaining rows.
        SystemEventHandlingPreference pref = (SystemEventHandlingPreference)sep.get(code);
        pref.setAck(((Boolean)(model.getValueAt(row, ManageCodesTableModel.ACK_REQUIRED))).booleanValue());
        pref.setAlert(((Boolean)(model.getValueAt(row, ManageCodesTableModel.GUI_ALERT))).booleanValue());
        
        sep.put(code, pref);
      }
      
      logger.fine("updating system event profile "+mcep.getName());
      Proxy.getEventInstance().updateSystemEventProfile(sep, Globals.getLoginPrincipal());
      
    } catch(Exception ex) {
      MCExceptionHandler.handleException(this, ex);
    } finally {
      model.setCheckBoxesEditable(false);
    }
    bean.setUpdatedProfile(true);
    close();
  }
  
  /**
   * Steps run in order: the Properties, ConnectEMC and attachment beans fill cep; the name is
   * checked; the rename runs; the email settings and per-code email flags are applied; then the
   * syslog, capacity and SNMP checks run. Every return and the final close pass through finally,
   * which makes the code check boxes read-only again.
   */
  private void doOKCustomProfile() {
    
    NonSystemTableModel model = pnlManageCodes.getCustomTableModel();
    
    try {
      model.equalizeData();
      PropertiesBean beanProperties = PropertiesBean.getInstance();
      EmailPanelBean beanEmail = EmailPanelBean.getInstance();
      SyslogPanelBean beanSyslog = SyslogPanelBean.getInstance();
      SNMPPanelBean beanSNMP = SNMPPanelBean.getInstance();
      ConnectEMCPanelBean beanCEMC = ConnectEMCPanelBean.getInstance();
      AttachmentsPanelBean beanAttachments = AttachmentsPanelBean.getInstance();
      
      // The non-system OK path needs a non-null node here.
      CustomEventProfile cep = node.getEventDescriptor().getCustomEventProfile();
      
      beanProperties.populateHandler(cep);
      beanCEMC.populateHandler(cep);
      beanAttachments.populateHandler(cep);
      cep.setReports(pnlEditReports.getReports());
      
      String name = beanProperties.getName();
      // An invalid or reserved name returns with the dialog open and the name field focused.
      if (!nameValidated(name)) {
        return;
      }
      // Compares the trimmed name with the stored one, so "Disk " against a stored "Disk" is not
      // treated as a rename.
      if (!name.trim().equals(cep.getName())) {
        // Rename profile
        String oldName = cep.getName();
        cep.setName(name);
        cep.setName(oldName);
        
        try {
          // The server rename gets cep, which still carries the old name, plus the new name. An
          // EventServiceException shows its event detail and returns with nothing saved; any other
          // exception is only logged, and the save carries on.
          Proxy.getEventInstance().renameCustomEventProfile(cep, name, Globals.getLoginPrincipal());
        } catch(EventServiceException e) {
          EventDetailOptionDialog dlg = new EventDetailOptionDialog(parent, e.getEvent());
          dlg.show();
          return;
        }
        catch(Exception e) {
          MCException.logException(e);
        }
        
        // The local node and profile take the new name only after the server call.
        node.setName(name);
        cep.setName(name);
      }
      beanEmail.populateHandler(cep);
      
// Email Notification tab
      int cnt = model.getRowCount();
      // Applies each row's email on/off flag to cep by event code.
      for (int row = 0; row < cnt; row++) {
        int code = ((Integer)(model.getValueAt(row, NonSystemTableModel.EVENT_CODE))).intValue();
        EventCodeInfo val = ((EventCodeInfo)(model.getValueAt(row, NonSystemTableModel.EMAIL_NOTIFICATION)));
        beanEmail.populateEmailNotification(cep, code, val.emailOn);
      }

// Syslog Notification tab
      boolean invalid = false;
      // Email-home profiles skip the syslog, capacity and SNMP settings. Once invalid is set, the
      // later checks are skipped, so only the first error is shown and its field focused.
      if (!cep.isEmailHome()) {
        cep.setSyslogHost(beanSyslog.getHost());
        cep.setSyslogFacility(beanSyslog.getFacility());
        cep.setSyslogFormat((beanSyslog.getFormat()));
      
        // A result of 0 is treated as an invalid port and blocks the save. A result such as 514 is
        // stored as the syslog port.
        int port = MCInputValidator.getNonZeroValidInteger(beanSyslog.getPort());
        if (port == 0) {
          MCOptionPane.showMessageDialog(this, "Invalid syslog trap port number.", "Error",
            JOptionPane.ERROR_MESSAGE);
          invalid = true;
          setSyslogPortHasFocus();
        }
        else
          cep.setSyslogPort(port);
        
// Capacity Forecast tab
        if(!invalid && cep.isRootDomainProfile()) {
          // Forecast days and capacity percentage apply only to a root domain profile, and 0 days
          // is rejected.
          int forecastDays = pnlManageCodes.getForecastDays();
          if (forecastDays == 0) {
              MCOptionPane.showMessageDialog(this, "Invalid days value.", "Error",
                JOptionPane.ERROR_MESSAGE);
              invalid = true;
              setCapForecastHasFocus();
            } else {
                cep.setForecastDays(forecastDays);
            }
        }
        if(!invalid && cep.isRootDomainProfile()) {
          try {
              
            // A NumberFormatException while reading the percentage shows an error and focuses the
            // capacity field.
            Double capacityPercentage = pnlManageCodes.getCapacityPercentage();
            cep.setCapacityPercentage(capacityPercentage);          
          }  
          catch(NumberFormatException e){
            MCOptionPane.showMessageDialog(this, "Invalid percentage.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            invalid = true;
            setCapPercentageHasFocus();  
          }
        }
// SNMP Trap Notification tab
        if (!invalid && cep.getSNMPEnabled()) {
          // Runs only when SNMP is enabled on cep. Host, then community, then port are checked in
          // turn; a null host or community, or a zero port, stops the save with its own message.
          if (beanSNMP.getHost() != null) {
            cep.setSNMPHost(beanSNMP.getHost());
            if (beanSNMP.getCommunity() != null) {
              cep.setSNMPCommunity(beanSNMP.getCommunity());
              port = MCInputValidator.getNonZeroValidInteger(beanSNMP.getPort());
              if (port == 0) {
                MCOptionPane.showMessageDialog(this, "Invalid SNMP trap port number.", "Error",
                  JOptionPane.ERROR_MESSAGE);
                invalid = true;
                setSNMPPortHasFocus();
              }
              else
                cep.setSNMPPort(port);
            } else {
              MCOptionPane.showMessageDialog(this, "Invalid SNMP community.", "Error",
                JOptionPane.ERROR_MESSAGE);
              invalid = true;
              setSNMPCommunityHasFocus();
            }
          } else {
            MCOptionPane.showMessageDialog(this, "Invalid SNMP trap address.", "Error",
              JOptionPane.ERROR_MESSAGE);
            invalid = true;
            setSNMPHostHasFocus();
          }
        }
      }
      // On success the profile is sent, the bean is flagged and the dialog closes. The flag and
      // close still follow if updateCustomEventProfile reported an error.
      if (!invalid) {
        updateCustomEventProfile(cep);
        bean.setUpdatedProfile(true);
        close();
      }
    } finally {
      model.setCheckBoxesEditable(false);
    }
  }
  
  /**
   * On failure, shows the exception message and then passes the exception to the exception
   * handler; the caller is not told of the failure.
   */
  private void updateCustomEventProfile(CustomEventProfile cep) {
    
    try {
      logger.fine("Updating custom event profile "+cep.getName());
      Proxy.getEventInstance().updateCustomEventProfile(cep, Globals.getLoginPrincipal());
    } catch (Exception e) {
      MCOptionPane.showMessageDialog(this, e.getMessage(), "Error",
          JOptionPane.ERROR_MESSAGE);
      MCExceptionHandler.handleException(this, e);
    }
  }

  /**
   * Runs two checks: the general name rule in MCUtils, then the exact, case-sensitive reserved
   * name "System Profile". Each failure shows its own message and focuses the name field.
   */
  private boolean nameValidated(String name) {
    if (!MCUtils.nameValidated(name)) {
      MCUtils.showNameInvalidError(this);
      setNameHasFocus();
      return false;
    }
    if (name.equals("System Profile")) {
      MCOptionPane.showMessageDialog(EditEventDialog.this, "The name System Profile is reserved.", 
          "Error", JOptionPane.ERROR_MESSAGE);
      setNameHasFocus();
      return false;
    }
    return true;
  }

  /**
   * Each focus helper first selects the tab that owns the field, since a field on a hidden tab
   * cannot take focus.
   */
  private void setNameHasFocus() {
    tb.setSelectedComponent(pnlEditProperties);
    pnlEditProperties.txtName.requestFocusInWindow();
  }
  
  private void setSyslogPortHasFocus() {
    tb.setSelectedComponent(pnlEditSyslog);
    pnlEditSyslog.txtPort.requestFocusInWindow();
  }
  
  private void setSNMPHostHasFocus() {
    tb.setSelectedComponent(pnlEditSNMP);
    pnlEditSNMP.txtAddr.requestFocusInWindow();
  }
  
  private void setSNMPPortHasFocus() {
    tb.setSelectedComponent(pnlEditSNMP);
    pnlEditSNMP.txtPort.requestFocusInWindow();
  }
  
  private void setSNMPCommunityHasFocus() {
    tb.setSelectedComponent(pnlEditSNMP);
    pnlEditSNMP.txtCommunity.requestFocusInWindow();
  }

  public void updateForPrivileges() {
  }
  
  /**
   * Pushes the Properties tab's current, possibly unsaved email, syslog and SNMP enabled states
   * into the codes panel.
   */
  private void doManageCodesShown() {
    pnlManageCodes.setEmailEnabled(pnlEditProperties.getEmailIsEnabled());
    pnlManageCodes.setSyslogEnabled(pnlEditProperties.getSyslogIsEnabled());
    pnlManageCodes.setSNMPEnabled(pnlEditProperties.getSNMPIsEnabled());
  }
  
  private void doReportsShown() {
    pnlEditReports.setEmailEnabled(pnlEditProperties.getEmailIsEnabled());
  }
  /**
   * The capacity fields sit on an inner parameters tab of the codes panel, so both tab levels are
   * selected before focusing.
   */
  private void setCapForecastHasFocus() {
    tb.setSelectedComponent(pnlManageCodes);
    pnlManageCodes.setParametersTabShown();
    pnlManageCodes.txtDays.requestFocusInWindow();      
  }
  private void setCapPercentageHasFocus() {
    tb.setSelectedComponent(pnlManageCodes);
    pnlManageCodes.setParametersTabShown();
    
    pnlManageCodes.txtCapacity.requestFocusInWindow();      

  }
}
