package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.event.ConnectEMCNotificationTypeEnum;
import com.fendalio.mc.event.ConnectEMCTransportTypeEnum;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrimaryGeneralPanel extends JPanel {
  
  // Lists for comboboxes, these should be constant values
  protected Vector<String> vTypeList = new Vector<String>() {{
    add(ConnectEMCTransportTypeEnum.EMAIL.getXmlValue());
    add(ConnectEMCTransportTypeEnum.FTP.getXmlValue());
    add(ConnectEMCTransportTypeEnum.HTTPS.getXmlValue());
  }};
  
  // General widgets
  protected static final String transTypeString = "Transport Type";
  private JLabel cmbTransportTypeLabel;
  private MCComboBox cmbTransportType;
  // Data
  private ConnectEMCTransportTypeEnum transType = ConnectEMCTransportTypeEnum.EMAIL;  // default setting

  private JDialog parent;
  
  private PrimaryPanelBean bean;
  private JPanel controlsPane;
  
  private EmailGeneralPanel pnlEmail = null;
  private FtpGeneralPanel pnlFtp = null;
  private HttpsGeneralPanel pnlHttps = null;
  
  public PrimaryGeneralPanel(JDialog parent) {
    this.parent = parent;
    setLayout(new BorderLayout());
    // The bean has to exist before init(), which reads its type and enable flag.
    beanInit();
    init();
    // Runs after the combo box exists and after addConfig. Selecting an index fires the listener,
    // but the type does not change, so no panel is swapped.
    widgetInit();
  }
  
  /**
   * inits tab by setting up and adding widgets
   */
  private void init() {
    // TransportType
    cmbTransportType = new MCComboBox(vTypeList);

    ActionListener al = new ActionListener() {
      public void actionPerformed(ActionEvent e)  {
        doViewChanged();
      }
    };
    cmbTransportType.addActionListener(al);

    cmbTransportTypeLabel = new JLabel(transTypeString + ": ");
    cmbTransportTypeLabel.setLabelFor(cmbTransportType);

    // controls panel in 'North'
    controlsPane = new JPanel();
    controlsPane.add(cmbTransportTypeLabel, BorderLayout.WEST);
    
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(20, 0, 5, 0);
    // These constraints are added before the GridBagLayout is installed, so the insets may have no
    // effect on the combo box.
    controlsPane.add(cmbTransportType, c);
    
    GridBagLayout gridBag = new GridBagLayout();
    controlsPane.setLayout(gridBag);
    add(controlsPane, BorderLayout.NORTH);

    // Add config panel
    addConfig(bean.getType());
    updateComponents(bean.getEnableComponents());
  }

  /**
   * set up bean
   */
  private void beanInit() {
    bean = PrimaryPanelBean.getInstance();

    // the primary transport's email settings are not the notification transport
    bean.getEmailPanelBean().setNotificationTransport(false);
  }

  /**
   * set up widgets
   */
  private void widgetInit() {
    transType = bean.getType();

    // transportType
    cmbTransportType.setSelectedIndex(transType.ordinal());
  }

  
  
  /**
   * Run when the transport type selection changes;
   * swaps the Email/FTP/HTTPS config areas on screen
   */
  public void doViewChanged() {
    ConnectEMCTransportTypeEnum currType = bean.getType();
    // prevType is taken before the combo box is read, so it equals currType unless the selection
    // changed the type.
    ConnectEMCTransportTypeEnum prevType = currType;
    if (cmbTransportType.isVisible()) {
      // Records the type the dialog opened with so Cancel can restore it. The recording
      // happens on every selection event, but always stores that same opening type.
      bean.setPreviousType(transType);
      int index = cmbTransportType.getSelectedIndex();
      currType = ConnectEMCTransportTypeEnum.getEnumID(index);
      bean.setType(currType);
    }
    if (prevType != currType) {
      removePreviousConfig(prevType);
      // A panel is swapped only when the type really changes; reselecting the same entry leaves
      // the panel as it is.
      addConfig(currType);
    }
  }

  /**
   * Removes the config panel of the previous transport type
   * 
   * @param type previous transport type
   */
  private void removePreviousConfig(ConnectEMCTransportTypeEnum type) {
    switch (type) {
      case EMAIL:
        this.remove(pnlEmail);
        // Nulling forces addConfig to build a fresh panel from the bean if this type is chosen
        // again.
        pnlEmail = null;
        break;
      case FTP:
        this.remove(pnlFtp);
        pnlFtp = null;
        break;
      case HTTPS:
        this.remove(pnlHttps);
        pnlHttps = null;
        break;
    }
    this.validate();
  }

  /**
   * Add config based on transport type
   * @param type transport type
   */
  private void addConfig(ConnectEMCTransportTypeEnum type) {
    switch (type) {
      case EMAIL:
        // The panel is built only once per type; the bean's notification is set to PRIMARY before
        // the panel reads it.
        if (pnlEmail == null) {
          EmailPanelBean beanEmail = bean.getEmailPanelBean();
          beanEmail.setNotification(ConnectEMCNotificationTypeEnum.PRIMARY.getXmlValue());
          pnlEmail = new EmailGeneralPanel(parent, beanEmail, "Edit_Primary_Transport");
        }
        this.add(pnlEmail, BorderLayout.CENTER);
        break;
      case FTP:
        if (pnlFtp == null) {
          FtpPanelBean beanFtp = bean.getFtpPanelBean();
          beanFtp.setNotification(ConnectEMCNotificationTypeEnum.PRIMARY.getXmlValue());
          pnlFtp = new FtpGeneralPanel(parent, beanFtp);
        }
        this.add(pnlFtp, BorderLayout.CENTER);
        break;
      case HTTPS:
        if (pnlHttps == null) {
          HttpsPanelBean beanHttps = bean.getHttpsPanelBean();
          beanHttps.setNotification(ConnectEMCNotificationTypeEnum.PRIMARY.getXmlValue());
          pnlHttps = new HttpsGeneralPanel(parent, beanHttps);
        }
        this.add(pnlHttps, BorderLayout.CENTER);
        break;
    }
    this.validate();
  }
  
  /**
   * enables or disables the transport type label and combobox
   */
  public void updateComponents(boolean enable) {
    cmbTransportTypeLabel.setEnabled(enable);
    cmbTransportType.setEnabled(enable);
  }
  
  /**
   * Called from the dialog's close(); cleans up only the panels that currently exist.
   */
  public void cleanup() {
    MCUtils.removeAllListeners(cmbTransportType);
    if (pnlEmail != null) {
      pnlEmail.cleanup();
    }
    if (pnlFtp != null) {
      pnlFtp.cleanup();
    }
    if (pnlHttps != null) {
      pnlHttps.cleanup();
    }
  }

}
