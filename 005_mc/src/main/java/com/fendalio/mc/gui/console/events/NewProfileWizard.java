/*
 * Runs a modal six-page wizard that builds one new custom event profile for the given domain and
 * stores it through the event service. Setup clears the shared NewProfileWizardBean, wraps an
 * empty CustomEventProfile in an MCEventProfile and a ProfileTreeNode, and gives that one node to
 * every page panel, so all pages edit the same profile. Show listeners retitle the dialog, and the
 * codes and attachments pages copy channel enablement from the properties page. Finish copies the
 * page beans into the profile and checks each field in turn, stopping at the first bad one and
 * moving focus to it. On success it inserts the profile and records it in the bean, where it
 * remains after the dialog closes.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.MCWizard;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class NewProfileWizard extends MCWizard {

    /**
     * Profile under construction; doFinish reads it back through node.descriptor rather than
     * through this field.
     */
    CustomEventProfile cep;
    MCEventProfile mcep;
    ProfileTreeNode node;

    private EditPropertiesPanel pnlEditProperties;
    private ManageCodesPanel pnlManageCodes;

    private EditNotificationPanel pnlEditNotification;
    private EditSyslogPanel pnlEditSyslog;
    private EditSNMPPanel pnlEditSNMP;
    private EditReportsPanel pnlEditReports;

    MCTabbedPane tb = new MCTabbedPane();

    /**
     * Prefix for every page title; each show listener appends the page's own label.
     */
    public static final String titleNew = "New Event Profile";
    /**
     * Process-wide singleton that outlives any one wizard, which is why _init resets it before
     * anything else.
     */
    private NewProfileWizardBean bean = NewProfileWizardBean.getInstance();
    private Logger logger = Logger.getLogger(this.getClass().getName());

    /**
     * Domain of subject.
     */
    private final String domain;

    /**
     * Both constructors differ only in the parent type. The domain must be assigned before _init,
     * because _init copies it into the new profile.
     */
    public NewProfileWizard(JFrame frame, String domain)
    {
        super(frame, "New Profile", true, "New_Profile");
        this.domain = domain;
        _init();
        // Centering comes after _init because the dialog size is only set there.
        MCUtils.centerOverParent(this, frame);
    }

    public NewProfileWizard(JDialog frame, String domain)
    {
        super(frame, "New Profile", true, "New_Profile");
        this.domain = domain;
        _init();
        MCUtils.centerOverParent(this, frame);
    }

    private void _init()
    {
        // Clears the added flag and stored profiles left by an earlier wizard, so a cancelled run
        // never reports an older profile.
        bean.reset();
        setSize(460, 536);

        // Starts with an empty name; the real name is set only in doFinish, after it passes
        // nameValidated.
        cep = new CustomEventProfile("");
        cep.setDomain(domain);
        mcep = new MCEventProfile(cep);

        node = new ProfileTreeNode(mcep);
        node.descriptor = mcep;

        // Every panel gets the same node, so edits made on any page land in the one profile that
        // doFinish reads.
        pnlEditProperties = new EditPropertiesPanel(node, false);
        pnlManageCodes = new ManageCodesPanel(false, node);
        pnlEditNotification = new EditNotificationPanel(node);
        pnlEditNotification.disableSendEmailButton();
        pnlEditReports = new EditReportsPanel(node);
        pnlEditNotification.setEmailSubject(EmailPanel.SUBJECT_HEADER);
        pnlEditSyslog = new EditSyslogPanel(node);
        pnlEditSNMP = new EditSNMPPanel(node);

        pnlManageCodes.doResetProfile();

        // Insertion order is the page order. The first argument is the card name, and the capacity
        // focus helpers show the codes page by the literal "Codes", so renaming it here breaks
        // them.
        pnlWizard.add("Properties", pnlEditProperties);
        pnlWizard.add("Codes", pnlManageCodes);
        pnlWizard.add("Attachments", pnlEditReports);
        pnlWizard.add("Email Notification", pnlEditNotification);
        pnlWizard.add("Syslog Notification", pnlEditSyslog);
        pnlWizard.add("SNMP Trap Notification", pnlEditSNMP);

        // These capture events from the new profile wizard, so we can reset the dialog's title
        pnlManageCodes.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                // Runs on every show, so a channel switched on or off after going back to the
                // properties page is picked up again.
                doManageCodesShown(e);
                setTitle(titleNew + " - Event Codes");
            }
        });

        // Notification panel shown: update dialog title
        pnlEditNotification.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                setTitle(titleNew + " - Email Notification");
            }
        });

        // Attachments panel shown: update dialog title
        pnlEditReports.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                // The attachments page follows the email switch on the properties page each time
                // it appears.
                doReportsShown(e);
                setTitle(titleNew + " - Attachments");
            }
        });

        // Syslog panel shown: update dialog title 
        pnlEditSyslog.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                setTitle(titleNew + " - Syslog Notification");
            }
        });

        // SNMP panel shown: update dialog title
        pnlEditSNMP.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                setTitle(titleNew + " - SNMP Trap Notification");
            }
        });

        // Properties panel shown: update dialog title 
        pnlEditProperties.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                setTitle(titleNew + " - Properties");
            }
        });

        // The wizard opens on its first page, so there is nothing to go back to.
        btnBack.setEnabled(false);

        // These match the first and last panels added above.
        setFirstPage(pnlEditProperties);
        setLastPage(pnlEditSNMP);

        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent ae) 
            {
                doNext();
            }
        });

        btnBack.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent ae) 
            {
                doBack();
            }
        });

        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent ae)
            {
                // Marks no profile as added before closing, so the bean's flag is false after a
                // cancel.
                bean.setAddedProfile(false);
                close();
            }
        });

        btnFinish.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent ae)
            {                
                doFinish();
            }
        });
    }

    /**
     * Commits the codes table, fills the profile from the page beans, then checks the name, syslog
     * port, SNMP port, the root-domain forecast days and capacity, and the SNMP settings when SNMP
     * is enabled. Each check after the name runs only while nothing has failed, so one click shows
     * at most one error and focuses the first bad field. The dialog closes only when the insert
     * succeeds.
     */
    private void doFinish()
    {
        NonSystemTableModel model = pnlManageCodes.getCustomTableModel();
        try
        {
            // Copies checkbox edits into the committed rows. The finally block turns editing off,
            // after which the model reads the committed rows, so without this step the edits would
            // vanish from the table.
            model.equalizeData();

            PropertiesBean beanProperties = PropertiesBean.getInstance();
            EmailPanelBean beanNotification = EmailPanelBean.getInstance();
            SyslogPanelBean beanSyslog = SyslogPanelBean.getInstance();
            SNMPPanelBean beanSNMP = SNMPPanelBean.getInstance();
            AttachmentsPanelBean beanAttachments = AttachmentsPanelBean.getInstance();

            // This local shadows the cep field.
            CustomEventProfile cep = node.descriptor.getCustomEventProfile();
            // Properties and attachments are written into the profile before the name check, so
            // they are applied even when the name is then rejected.
            beanProperties.populateHandler(cep);

            boolean invalid = false;
            beanAttachments.populateHandler(cep);
            cep.setReports(pnlEditReports.getReports());

            String name = beanProperties.getName(); 

            if (nameValidated(this, name))
            {
                cep.setName(beanProperties.getName());
                beanNotification.populateHandler(cep);
                int i = 0;
                int cnt = model.getRowCount();

                // Column 0 holds the code as an Integer and column 3 the whole EventCodeInfo. For
                // example, a row for code 100 that is checked sends populateEmailNotification(cep,
                // 100, true).
                for (i = 0; i < cnt; i++)
                {
                    int code = ((Integer) model.getValueAt(i, 0)).intValue();
                    boolean val = ((EventCodeInfo) model.getValueAt(i, 3)).emailOn;
                    beanNotification.populateEmailNotification(cep, code, val);
                }

                cep.setSyslogHost(beanSyslog.getHost());
                cep.setSyslogFacility(beanSyslog.getFacility());
                cep.setSyslogFormat(beanSyslog.getFormat());

                int port = 0;
                // A result of 0 is treated as invalid port input.
                port = MCInputValidator.getNonZeroValidInteger(beanSyslog.getPort());
                if (port == 0)
                {
                    MCOptionPane.showMessageDialog(this,
                                                   "Invalid syslog trap port number.",
                                                   "Error",
                                                   JOptionPane.ERROR_MESSAGE);
                    invalid = true;
                    setSyslogPortHasFocus();
                }
                else
                {
                    cep.setSyslogPort(port);
                }

                // Each later block is gated on invalid, so once the syslog port fails the SNMP,
                // capacity and insert steps are skipped.
                if (!invalid)
                {
                    cep.setSNMPHost(beanSNMP.getHost());
                    cep.setSNMPCommunity(beanSNMP.getCommunity());
                    port = MCInputValidator.getNonZeroValidInteger(beanSNMP.getPort());

                    if (port == 0)
                    {
                        MCOptionPane.showMessageDialog(this,
                                                       "Invalid SNMP trap port number.",
                                                       "Error",
                                                       JOptionPane.ERROR_MESSAGE);
                        invalid = true;
                        setSNMPPortHasFocus();
                    }
                    else
                    {
                        cep.setSNMPPort(port);
                    }
                }

                // Forecast days and capacity are only checked and stored for a root-domain
                // profile, and 0 days counts as invalid.
                if (!invalid && cep.isRootDomainProfile())
                {
                    int forecastDays = pnlManageCodes.getForecastDays();
                    if (0 == forecastDays) {
                        MCOptionPane.showMessageDialog(this, "Invalid days value.",
                                                       "Error", JOptionPane.ERROR_MESSAGE);
                        invalid = true;
                        setCapForecastHasFocus();
                    } else {
                        cep.setForecastDays(forecastDays);
                    }
                }

                if (!invalid && cep.isRootDomainProfile())
                {
                    // A percentage that does not parse raises NumberFormatException; it is caught
                    // here, reported, and focus moves to the capacity field.
                    try {
                        cep.setCapacityPercentage(pnlManageCodes.getCapacityPercentage());
                    }
                    catch(NumberFormatException nfe)
                    {
                        MCOptionPane.showMessageDialog(this, "Invalid percentage.",
                                                       "Error", JOptionPane.ERROR_MESSAGE);
                        invalid = true;
                        setCapPercentageHasFocus();
                    }
                }

                // When SNMP is enabled, a null host or a null community each get their own error
                // and focus, checked in that order before the port.
                if (!invalid && cep.getSNMPEnabled())
                {
                    if (beanSNMP.getHost() != null)
                    {
                        cep.setSNMPHost(beanSNMP.getHost());

                        if (beanSNMP.getCommunity() != null) {
                            cep.setSNMPCommunity(beanSNMP.getCommunity());
                            port = MCInputValidator.getNonZeroValidInteger(beanSNMP.getPort());

                            if (0 == port) {
                                MCOptionPane.showMessageDialog(this, "Invalid SNMP trap port number.",
                                                               "Error", JOptionPane.ERROR_MESSAGE);
                                invalid = true;
                                setSNMPPortHasFocus();
                            } else {
                                cep.setSNMPPort(port);
                            }
                        } else {
                            MCOptionPane.showMessageDialog(this, "Invalid SNMP community.",
                                                           "Error", JOptionPane.ERROR_MESSAGE);
                            invalid = true;
                            setSNMPCommunityHasFocus();
                        }
                    } else {
                        MCOptionPane.showMessageDialog(this, "Invalid SNMP trap address.",
                                                       "Error", JOptionPane.ERROR_MESSAGE);
                        invalid = true;
                        setSNMPHostHasFocus();
                    }
                }

                if (!invalid)
                {
                    // A failed insert has already shown its own error dialog, so this only returns
                    // the user to the name field.
                    boolean success = updateCustomEventProfile(cep, mcep);
                    if (success)
                    {
                        bean.setAddedProfile(true);
                        close();
                    }
                    else
                    {
                        setNameHasFocus();
                    }
                }
            }
            else
            {
                // nameValidated has already shown the reason, so only focus changes here.
                setNameHasFocus();
            }
        }
        catch (Exception ex)
        {
            // Any other exception is only logged: no dialog is shown and the wizard stays open.
            MCException.logException(ex);
        }
        finally
        {
            // Runs on every outcome, including a rejected name, so checkbox editing is always off
            // when this method returns.
            model.setCheckBoxesEditable(false);
        }
    }

    /**
     * Inserts the profile as the logged-in principal and, only on success, stores both profile
     * objects in the bean. Event service failures open an event detail dialog, any other exception
     * shows its message and goes to the handler, and both cases return false.
     */
    private boolean updateCustomEventProfile(CustomEventProfile cep,
                                             MCEventProfile mcep)
    {
        try
        {
            logger.fine("Updating custom event profile " + cep.getName());
            Proxy.getEventInstance().insertCustomEventProfile(cep, Globals.getLoginPrincipal());
            bean.setCustomEventProfile(cep);
            bean.setEventProfile(mcep);
            return true;
        }
        catch(EventServiceException ese)
        {
            EventDetailOptionDialog dlg =
                new EventDetailOptionDialog(this, ese.getEvent()); 
            dlg.show();
        }
        catch (Exception e)
        {
            MCOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            MCExceptionHandler.handleException(this, e);
        }               
        return false;
    }

    /**
     * Public and static, so other dialogs can apply the same rule. The general check from MCUtils
     * runs first, then the reserved name. The match is exact and case-sensitive: "System Profile"
     * is refused, but "system profile" passes this step.
     */
    public static boolean nameValidated(Component c, String name)
    {   
        if (!MCUtils.nameValidated(name))
        {
            MCUtils.showNameInvalidError(c);
            return false;
        }

        if (name.equals("System Profile"))
        {
            MCOptionPane.showMessageDialog(c,
                                           "The name System Profile is reserved.",
                                           "Error",
                                           JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Returns to the first card, so Back is disabled and Next is enabled to match.
     */
    private void setNameHasFocus()
    {
        wizardCardLayout.first(pnlWizard);
        pnlEditProperties.txtName.requestFocusInWindow();
        btnBack.setEnabled(false);
        btnNext.setEnabled(true);
    }

    /**
     * The syslog page sits in the middle of the wizard, so both Back and Next are enabled.
     */
    private void setSyslogPortHasFocus()
    {
        wizardCardLayout.show(pnlWizard, pnlEditSyslog.getName());
        pnlEditSyslog.txtPort.requestFocusInWindow();
        btnBack.setEnabled(true);
        btnNext.setEnabled(true);
    }

    /**
     * The SNMP page is the last page, so each SNMP focus helper disables Next and leaves Back on.
     */
    private void setSNMPHostHasFocus()
    {
        wizardCardLayout.show(pnlWizard, pnlEditSNMP.getName());
        pnlEditSNMP.txtAddr.requestFocusInWindow();
        btnBack.setEnabled(true);
        btnNext.setEnabled(false);
    }

    private void setSNMPPortHasFocus()
    {
        wizardCardLayout.show(pnlWizard, pnlEditSNMP.getName());
        pnlEditSNMP.txtPort.requestFocusInWindow();
        btnBack.setEnabled(true);
        btnNext.setEnabled(false);
    }

    private void setSNMPCommunityHasFocus()
    {
        wizardCardLayout.show(pnlWizard, pnlEditSNMP.getName());
        pnlEditSNMP.txtCommunity.requestFocusInWindow();
        btnBack.setEnabled(true);
        btnNext.setEnabled(false);
    }

    // -----------------------
    // PRIVATE
    // -----------------------

    /**
     * Update the email, syslog and SNMP enablement on shown.
     */
    private void doManageCodesShown(ComponentEvent ce)
    {
        pnlManageCodes.setEmailEnabled(pnlEditProperties.getEmailIsEnabled());
        pnlManageCodes.setSyslogEnabled(pnlEditProperties.getSyslogIsEnabled());
        pnlManageCodes.setSNMPEnabled(pnlEditProperties.getSNMPIsEnabled());
    }

    /**
     * Update the email panel enablement on shown.
     */
    private void doReportsShown(ComponentEvent ce)
    {
        pnlEditReports.setEmailEnabled(pnlEditProperties.getEmailIsEnabled());
    }

    /**
     * The codes panel is first switched to its parameters tab so the days field is visible; then
     * the card is shown under the name given in _init.
     */
    private void setCapForecastHasFocus()
    {
        pnlManageCodes.setParametersTabShown();
        wizardCardLayout.show(pnlWizard, "Codes");
        pnlManageCodes.txtDays.requestFocusInWindow();
        btnBack.setEnabled(true);
        btnNext.setEnabled(true);
    }

    /**
     * Same steps as the forecast helper, but focus goes to the capacity field.
     */
    private void setCapPercentageHasFocus()
    {
        pnlManageCodes.setParametersTabShown();
        wizardCardLayout.show(pnlWizard, "Codes");
        pnlManageCodes.txtCapacity.requestFocusInWindow();
        btnBack.setEnabled(true);
        btnNext.setEnabled(true);
    }

}
