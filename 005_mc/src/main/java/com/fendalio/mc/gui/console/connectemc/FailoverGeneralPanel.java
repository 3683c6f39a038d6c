/*
 * Panel with a transport type combo at the top and, in the centre, the configuration panel for the
 * chosen type: email, FTP or HTTPS. The combo's action listener calls doViewChanged, which writes
 * the selected type into the shared FailoverPanelBean and swaps the centre panel when the type
 * changes. Sub-panels are built on demand from the bean's per-type panel beans, each stamped with
 * the failover notification value first. The constructor order matters: beanInit fetches the
 * singleton, init builds the widgets and the first configuration panel for the bean's type, and
 * widgetInit then selects that type in the combo.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.event.ConnectEMCNotificationTypeEnum;
import com.fendalio.mc.event.ConnectEMCTransportTypeEnum;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * Panel for showing transport specific configuration
 * (i.e. email/ftpS/https) in one place.
 */
@SuppressWarnings("serial")
public class FailoverGeneralPanel extends JPanel {
    /**
     * A position in this list is used as an index in both directions (ordinal in widgetInit,
     * getEnumID in doViewChanged), so the order EMAIL, FTP, HTTPS must match the enum's numbering.
     */
    protected Vector<String> vTypeList = new Vector<String>() {{
        add(ConnectEMCTransportTypeEnum.EMAIL.getXmlValue());
        add(ConnectEMCTransportTypeEnum.FTP.getXmlValue());
        add(ConnectEMCTransportTypeEnum.HTTPS.getXmlValue());
    }};
    
    protected static final String transTypeString = "Transport Type";
    private JLabel cmbTransportTypeLabel;
    private MCComboBox cmbTransportType;
    private ConnectEMCTransportTypeEnum transType = ConnectEMCTransportTypeEnum.EMAIL;
    private JDialog parent;
    private FailoverPanelBean bean;
    /**
     * Set the first time doViewChanged runs with a visible combo, so later type changes do not
     * overwrite the type that cancel returns to.
     */
    private boolean previousTypeStored = false;

    private JPanel controlsPane;
    
    // Configuration Panels
    private EmailGeneralPanel pnlEmail = null; 
    private FtpGeneralPanel pnlFtp = null;
    private HttpsGeneralPanel pnlHttps = null;    

    public FailoverGeneralPanel(JDialog parent, FailoverPanelBean bean) {
        this.parent = parent;
        this.bean = bean;
        setLayout(new BorderLayout());
        beanInit();
        init();
        widgetInit();
    }

    private void init() {
        cmbTransportType = new MCComboBox(vTypeList);
        ActionListener al = new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                  doViewChanged();
              }
        };
        cmbTransportType.addActionListener(al);
        cmbTransportTypeLabel = new JLabel(transTypeString + ": ");
        cmbTransportTypeLabel.setLabelFor(cmbTransportType);

        controlsPane = new JPanel();

        controlsPane.add(cmbTransportTypeLabel, BorderLayout.WEST);
        controlsPane.add(cmbTransportType);

        GridBagLayout gridBag = new GridBagLayout();
        controlsPane.setLayout(gridBag);

        add(controlsPane, BorderLayout.NORTH);
        
        // Add the configuration panel for the current transport type
        addConfig(bean.getType());
        
        // Enables or disables only the label and the combo; the configuration panel is not touched
        // here.
        updateComponents(bean.getEnableComponents());
    }

    private void beanInit() {
        // Replaces the bean passed to the constructor with the singleton; FailoverDialog passes
        // that same singleton.
        bean = FailoverPanelBean.getInstance();
        // Besides clearing the flag, this call creates the email panel bean, and its data object
        // if needed, when they do not exist yet.
        bean.getEmailPanelBean().setNotificationTransport(false);
    }

    private void widgetInit(){
      transType = bean.getType();
      // Selects by ordinal, which relies on the order of vTypeList.
      cmbTransportType.setSelectedIndex(transType.ordinal());

    }
    
    /**
     * Keeps the bean type in step with the combo and swaps the configuration panel when the type
     * changes. The type the dialog opened with is stored once so that cancel can restore it.
     */
    public void doViewChanged() {
        ConnectEMCTransportTypeEnum currType = bean.getType();
        // prevType is the bean's type before this change, which is the type whose panel is
        // currently shown.
        ConnectEMCTransportTypeEnum prevType = currType;
        
        // When the combo is hidden, currType stays equal to prevType, so neither the type nor the
        // panel changes.
        if (cmbTransportType.isVisible()) {
            if (!previousTypeStored) {
                bean.setPreviousType(bean.getType());
                previousTypeStored = true;
            }
            int index = cmbTransportType.getSelectedIndex();
            currType = ConnectEMCTransportTypeEnum.getEnumID(index);
            bean.setType(currType);
        }
        
        // Change the configuration panel when transport type is changed
        if(prevType != currType) {
            // Only a real change swaps panels; choosing the same type again keeps the existing
            // panel as it is.
            removePreviousConfig(prevType);
            addConfig(currType);
        }
    }
    
    /**
     * The field is set to null after removal, so a later addConfig for that type builds a new
     * panel from the panel bean.
     */
    private void removePreviousConfig(ConnectEMCTransportTypeEnum type) {
        switch(type) {
        case EMAIL:
            remove(pnlEmail);
            pnlEmail = null;
            break;
        case FTP:
            remove(pnlFtp);
            pnlFtp = null;
            break;
        case HTTPS:
            remove(pnlHttps);
            pnlHttps = null;
            break;
        default:
            break;
        }
        validate();
    }
    
    /**
     * Reuses the sub-panel if it already exists; otherwise it stamps that type's panel bean with
     * the failover notification value and builds the panel, then places it at CENTER.
     */
    private void addConfig(ConnectEMCTransportTypeEnum type) {
        switch(type) {
        case EMAIL:
            if (pnlEmail==null) {
                EmailPanelBean beanEmail = bean.getEmailPanelBean();
                beanEmail.setNotification(ConnectEMCNotificationTypeEnum.FAILOVER.getXmlValue());
                pnlEmail = new EmailGeneralPanel(parent, beanEmail, "Edit_Primary_Transport");
            }
            add(pnlEmail, BorderLayout.CENTER);
            break;
        case FTP:
            if (pnlFtp==null) {
                FtpPanelBean beanFtp = bean.getFtpPanelBean();
                beanFtp.setNotification(ConnectEMCNotificationTypeEnum.FAILOVER.getXmlValue());
                pnlFtp = new FtpGeneralPanel(parent, beanFtp); 
            }
            add(pnlFtp, BorderLayout.CENTER);
            break;
        case HTTPS:
            if (pnlHttps==null) {
                HttpsPanelBean beanHttps = bean.getHttpsPanelBean();
                beanHttps.setNotification(ConnectEMCNotificationTypeEnum.FAILOVER.getXmlValue());
                pnlHttps = new HttpsGeneralPanel(parent, beanHttps); 
            }        
            add(pnlHttps, BorderLayout.CENTER);
            break;        
        default:
            break;
        }        
        validate();
    }

    public void updateComponents(boolean enable) {
        cmbTransportTypeLabel.setEnabled(enable);
        cmbTransportType.setEnabled(enable);
    }

    /*
     * Call this function when dialog is closed to remove all listeners added by this panel.
     */
    public void cleanup() {
        // A null sub-panel field means that type's panel was never built or has already been
        // removed by a type change, so it is skipped.
        MCUtils.removeAllListeners(cmbTransportType);
        if(pnlEmail != null) pnlEmail.cleanup();
        if(pnlFtp != null) pnlFtp.cleanup();
        if(pnlHttps != null) pnlHttps.cleanup();
    }    
}
