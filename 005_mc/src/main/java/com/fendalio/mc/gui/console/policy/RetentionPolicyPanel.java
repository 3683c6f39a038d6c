/*
 * Builds a Swing panel for choosing, viewing or defining a backup retention policy for a group or
 * a client, and keeps a GroupRetentionBean in step with what the widgets show. A constructor lays
 * out the widgets in jbInit(), loads the domain's backup policies into the combo boxes, attaches
 * listeners and, when a group or client is given, fetches its policy through Proxy and shows it
 * for selection only. Widget values are always derived from the bean: the setBeanValues step must
 * run before the setWidgetValues step. Choosing a policy in the existing-policy combo re-fetches
 * it from the server and reloads bean and widgets in view-only mode. cleanup() detaches the
 * listeners this instance added to the shared static widgets.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.cr.RetentionPolicyType;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.BasicRetentionPanel;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPrivilegeConstants;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.policy.MCInputValidator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Control panel used to set global group retention policy.
 */
public class RetentionPolicyPanel extends JPanel implements GroupGlobals, MCPrivilegeConstants, GroupStringConstants {
    /*
     * UI Stuff
     */
    private boolean isSetForNew = false;
    /**
     * Holds the daily, weekly, monthly and yearly widgets; its widgets are enabled only while the
     * basic values are in use, and are disabled when the advanced override is selected.
     */
    private BasicRetentionPanel pnlBasicRetention = new BasicRetentionPanel(true);
    private JPanel pnlAdvanced = new JPanel();
    private JCheckBox cxOverrideBasic = new JCheckBox();
    private JButton btnAdvanced = new JButton("Advanced...");

    private JPanel pnlATop = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JPanel pnlTop = new JPanel(new BorderLayout());

    private JLabel lblSelectPreExist = new JLabel(
            "Select an Existing Retention Policy:");
    /**
     * Static, so every instance shares this one combo box, its items and its listeners; each
     * instance's jbInit() moves it into that instance's own pnlTopNorth and sets its renderer
     * again.
     */
    public static MCComboBox cmbExistingPolicy = new MCComboBox<>();
    protected JTextField txtName = new JTextField();
    private JLabel lblName = new JLabel();
    private boolean isClient = false;
    /**
     * This check box is static and shared by all instances. Its listener is added in
     * addCallbacks() and is tracked by alGroupRetpolOverride, so cleanup() removes it.
     */
    public static JCheckBox cxGroupOverride = new JCheckBox(
            "Override group retention policy");
    public static JCheckBox cxSccOverride = new JCheckBox(
            "Override retention policy on client initiated backups");
    /**
     * Every listener and setter in this panel writes into this bean, and the widget setters read
     * from it, so it is the state that the rest of the code consults.
     */
    public GroupRetentionBean bean = GroupRetentionBean.getInstance();
    private JFrame parent = null;

    private JPanel pnlTopNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JPanel pnlLine = new JPanel(null);
    private JPanel pnlNorth = new JPanel(new BorderLayout());
    /**
     * Stays null until the Advanced button is pressed; validRetentionPeriod() checks the dialog
     * only once it exists.
     */
    AdvancedRetentionDialog ard = null;

    /**
     * This callback invoked when the user selects an existing policy from the
     * combobox.
     */
    private ItemListener alExistingPolicy = null;

    /**
     * This callback invoked when the user uses the override basic
     * checkbox.
     */
    private ActionListener alGroupOverride = null;

    /**
     * Listener for the override group retention policy checkbox.
     */
    private ActionListener alGroupRetpolOverride = null;

    /**
     * Listener for the group-level scc override checkbox.
     */
    private ActionListener alSccOverride = null;

    /**
     * Last combo selection that was accepted. It is set by setComboBoxWidgets() and by a
     * successful pick, and the listener falls back to it when an expired EXDATE policy is picked.
     */
    private RetentionPolicyDescriptor initialRetentionPolicyDescriptor;

    /**
     * Forwards the radio panel's callbacks to this panel's private setters through the public
     * doSet wrappers, and writes the content or reference choice straight into the bean.
     */
    private ReferenceRadioPanel pnlRadios = new ReferenceRadioPanel() {

        @Override
        public void setContentWidgetsEnabled(boolean b) {
            doSetContentWidgetsEnabled(b);
        }

        @Override
        public void setBeanValuesForContent(Object desc) {
            doSetBeanValuesForContent((RetentionPolicyDescriptor)desc);
        }

        @Override
        public void setWidgetValuesForContent(Object desc) {
            doSetWidgetValuesForContent((RetentionPolicyDescriptor)desc);
        }

        @Override
        public void setByContent(boolean b) {
            bean.setByContent(b);
        }

        @Override
        public void setLinkID(String ID) {
            bean.setLinkID(ID);
        }

        @Override
        public String getCurrentID() {
            return rd.ID();
        }

    };

    /**
     * Descriptor currently being shown. It is null until setForNew(), setForEdit() or a
     * constructor fetch sets it, and getCurrentID() above calls its ID() method.
     */
    private RetentionPolicyDescriptor rd = null;
    /**
     * Stays null unless a group or client constructor supplies it; while null,
     * setListOfKnownPolicies() loads no policies.
     */
    private String domain = null;
    /**
     * Set to true by setForGroupSelectionOnly(), and nothing in this class sets it back to false;
     * while true, the Advanced dialog opens disabled.
     */
    private boolean bGroupView = false;

    /**
     * Public bridges that let the anonymous ReferenceRadioPanel reach the private setters of the
     * same names.
     */
    public void doSetContentWidgetsEnabled(boolean b) {
        setContentWidgetsEnabled(b);
    }

    public void doSetBeanValuesForContent(RetentionPolicyDescriptor desc) {
        setBeanValuesForContent(desc);
    }

    public void doSetWidgetValuesForContent(RetentionPolicyDescriptor desc) {
        setWidgetValuesForContent(desc);
    }

    /**
     * Constructor.
     */
    public RetentionPolicyPanel(JFrame parent) {
        // With no descriptor, domain stays null, so the list call below only clears the combos and
        // sizes the drop-down; addCallbacks() then hides the existing-policy combo.
        try {
            this.parent = parent;
            jbInit();

            setListOfKnownPolicies();
            addCallbacks();
        } catch (Exception ex) {
            MCExceptionHandler.handleException(this, ex);
        }
    }

    public RetentionPolicyPanel(JFrame parent, GroupDescriptor gd) {
        try {
            this.parent = parent;
            // The domain is set before setForEdit(), because setListOfKnownPolicies() loads
            // nothing while domain is null. A null gd leaves domain null.
            this.domain = (null != gd) ? gd.getDomain() : null;
            // The domain, and for clients isClient, must be set before jbInit(), because jbInit()
            // reads isClient once to decide whether the override boxes are laid out.
            jbInit();
            addCallbacks();
            if (null != gd) {
                try {
                    this.rd = Proxy.getClientInstance()
                            .getRetentionPolicyDescriptor(gd.getRetPolId());
                    // setForEdit() leaves the content widgets editable and disables the override
                    // boxes; the call after it flips both, so the panel ends in combo-selection
                    // mode.
                    setForEdit(this.rd);
                    setForGroupSelectionOnly(true, (null != this.rd) && this.rd.getOverride());
                } catch (Exception e) {
                    MCExceptionHandler.handleException(this, e);
                }
            } else {
                setListOfKnownPolicies();
            }
        } catch (Exception ex) {
            MCExceptionHandler.handleException(this, ex);
        }
    }

    public RetentionPolicyPanel(JFrame parent, ClientDescriptor cd) {
        try {
            this.parent = parent;
            this.domain = (null != cd) ? cd.getDomain() : null;
            // The client variant differs from the group one only in this flag and in the two
            // override checkboxes being primed from the descriptor.
            isClient = true;
            jbInit();
            addCallbacks();
            if (null != cd) {
                // Both the checkbox state and the bean are set here, since the listeners only fire
                // on user clicks and would not copy these values into the bean.
                cxGroupOverride.setSelected(cd.useClientRetention);
                bean.setGroupOverride(cxGroupOverride.isSelected());
                cxSccOverride.setSelected(cd.getOverrideStandardSccRetpol());
                bean.setSccOverride(cxSccOverride.isSelected());
                try {
                    this.rd = Proxy.getClientInstance()
                            .getRetentionPolicyDescriptor(cd.getRetPolId());
                    setForEdit(this.rd);
                    setForGroupSelectionOnly(true, (null != this.rd) && this.rd.getOverride());
                } catch (Exception e) {
                    MCExceptionHandler.handleException(this, e);
                }
            } else {
                setListOfKnownPolicies();
            }
        } catch (Exception ex) {
            MCExceptionHandler.handleException(this, ex);
        }
    }

    /**
     * Called from constructor.
     * @throws Exception if a problem is encountered.
     */
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        pnlAdvanced.setLayout(new BorderLayout());

        // combo box renderer
        RetentionComboBoxRenderer r = new RetentionComboBoxRenderer();
        cmbExistingPolicy.setRenderer(r);
        cmbExistingPolicy.setBorder(MCResource.getComboBoxBorder());
        txtName.setBounds(new Rectangle(268, 45, 157, 25));
        lblName.setHorizontalAlignment(SwingConstants.RIGHT);
        lblName.setText("Name:");
        lblName.setBounds(new Rectangle(205, 45, 60, 25));

        cxOverrideBasic
                .setText("Override basic retention policy for scheduled backups");
        // This listener keeps basic and advanced input exclusive: a checked box enables Advanced
        // and disables the basic widgets, and unchecking reverses both. A second listener added in
        // addCallbacks() records the choice in the bean.
        cxOverrideBasic.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (cxOverrideBasic.isSelected()) {
                    btnAdvanced.setEnabled(true);
                    pnlBasicRetention.setWidgetsEnabled(false);
                } else {
                    btnAdvanced.setEnabled(false);
                    pnlBasicRetention.setWidgetsEnabled(true);
                }
            }
        });

        txtName.setPreferredSize(new Dimension(200, 24));
        lblName.setVisible(false);
        txtName.setVisible(false);
        // A Swing component can have only one parent, so adding lblName and txtName to pnlTopNorth
        // below removes them from pnlTop again.
        pnlTop.add(txtName);
        pnlTop.add(lblName);
        btnAdvanced.setBorder(MCResource.getButtonBorder());
        btnAdvanced.setEnabled(!true);
        btnAdvanced.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doShowAdvancedRetentionDialog();
            }
        });
        pnlATop.setBorder(MCResource.getDefaultEmptyBorder());
        pnlATop.add(cxOverrideBasic);
        pnlATop.add(btnAdvanced);
        pnlAdvanced.add(pnlATop, BorderLayout.NORTH);
        pnlBasicRetention.setBorder(BorderFactory.createEmptyBorder(5,20,5,20));

        this.setBorder(MCResource.getPanelBorder());

        // Set the name and existing retention policy title
        pnlLine.setBounds(new Rectangle(5, 40, 442, 1));
        pnlLine.setPreferredSize(new Dimension(437, 1));
        pnlLine.setBackground(Color.white);
        lblName.setBounds(new Rectangle(10, 7, 60, 24));
        txtName.setBounds(new Rectangle(65, 7, 200, 24));
        txtName.setPreferredSize(new Dimension(200, 24));

        lblName.setVisible(false);
        txtName.setVisible(false);

        pnlTopNorth.add(lblName);
        pnlTopNorth.add(txtName);

        pnlTopNorth.add(lblSelectPreExist, null);
        pnlTopNorth.add(cmbExistingPolicy, null);
        pnlNorth.add(pnlTopNorth, BorderLayout.NORTH);
        // The client-only override checkboxes and the titled border appear only when isClient was
        // set before this method ran.
        if (isClient) {
            Box vbWhereUsed = Box.createVerticalBox();
            vbWhereUsed.setBorder(MCResource.getDefaultHorizontalEmptyBorder());
            vbWhereUsed.add(cxGroupOverride);
            vbWhereUsed.add(cxSccOverride);
            pnlNorth.add(vbWhereUsed, BorderLayout.CENTER);
            pnlNorth.setBorder(MCResource.getTitledBorder("Client Assigned Policy"));
        }

        JPanel pnl = new JPanel(new BorderLayout());
        pnl.setBorder(BorderFactory.createEmptyBorder(5,20,5,20)); // 5 top, 20 sides, 5 bottom
        pnl.add(pnlNorth, BorderLayout.NORTH );
        this.add(pnl,BorderLayout.NORTH);

        JPanel pnlTmp = new JPanel(new BorderLayout());
        pnlTmp.add(pnlBasicRetention,BorderLayout.NORTH);
        pnlTmp.add(pnlAdvanced,BorderLayout.SOUTH);

        JPanel pnlTmpTmp = new JPanel(new BorderLayout());
        pnlTmpTmp.add(pnlTmp,BorderLayout.NORTH);
        this.add(pnlTmpTmp,BorderLayout.CENTER);
        // Typing in the name field updates the bean name on each insert or removal.
        txtName.getDocument().addDocumentListener(new NameDocumentListener());
    }

    /**
     * Set up the UI to accept a new retention policy.
     * @param rd RetentionPolicyDescriptor
     */
    public void setForNew(RetentionPolicyDescriptor rd) {
        // Requires a non-null rd, because rd.getOverride() is called below without a null check.
        this.rd = rd;
        isSetForNew = true;
        this.txtName.setText("");
        this.lblSelectPreExist.setVisible(false);
        this.cmbExistingPolicy.setVisible(false);
        this.lblName.setVisible(true);
        this.txtName.setVisible(true);

        this.lblName.setEnabled(true);
        this.txtName.setEnabled(true);
        setForViewOnly(false, this.rd.getOverride());
        // These radio settings are provisional: setWidgetValues() below resets both radios from
        // bean.isByContent(), which setBeanValues() derives as !rd.isLink.
        pnlRadios.rdoByContent.setSelected(true);
        pnlRadios.rdoByReference.setSelected(false);
        setContentWidgetsEnabled(true);
        setListOfKnownPolicies();
        setBeanValues(rd);
        setWidgetValues(rd);
    }

    /**
     * Set up the UI to edit a retention policy
     * @param rd RetentionPolicyDescriptor
     */
    public void setForEdit(RetentionPolicyDescriptor rd) {
        // Unlike setForNew(), a null rd is accepted here. The bean is initialised from null, and
        // the content-enable step is skipped.
        this.rd = rd;
        isSetForNew = false;
        this.lblSelectPreExist.setVisible(false);
        this.cmbExistingPolicy.setVisible(false);
        this.lblName.setVisible(true);
        this.txtName.setVisible(true);
        // Read-only descriptors lock the name field. Nothing in this method re-enables it for a
        // later writable descriptor.
        if ((null != rd) && (rd.readOnly)) {
            lblName.setEnabled(false);
            txtName.setEnabled(false);
        }
        // A null rd is treated as having no override.
        setForViewOnly(false, (null != this.rd) && this.rd.getOverride());
        setListOfKnownPolicies();
        // The bean must be loaded before setWidgetValues(), because the radio states there are
        // read back from the bean.
        setBeanValues(rd);
        if (null != rd) {
            setContentWidgetsEnabled(! rd.isLink);
        }
        setWidgetValues(rd);

    }

    private void setBeanValuesForContent(RetentionPolicyDescriptor rd) {
        // bean.initialize() would replace the name the user typed, so the name is saved first and
        // put back afterwards; only the content fields change.
        String name = bean.getName();
        bean.initialize(rd);
        bean.setName(name);
    }

    private void setBeanValuesForIdentity(RetentionPolicyDescriptor rd) {
        // Loads every field, then records the identity: byContent is true when the descriptor is
        // not a link, and linkToID and the policy ID are copied.
        bean.initialize(rd);
        if (null != rd) {
            bean.setByContent(! rd.isLink);
            bean.setLinkID(rd.linkToID);
            bean.setExistingPolicy(rd.ID());
        }
    }

    private void setBeanValues(RetentionPolicyDescriptor rd) {
        setBeanValuesForIdentity(rd);
    }

    private void setWidgetValuesForIdentity(RetentionPolicyDescriptor rd) {
        if (null != rd) {
            // Selects the matching entry in both combos, then copies the name into txtName, which
            // through NameDocumentListener also writes it to the bean.
            setComboBoxWidgets(rd);
            txtName.setText(rd.getName());
            // Passes the panel's current descriptor ID, this.rd, rather than the rd argument.
            pnlRadios.cmbReference.setReferenceItemsInCmbEnabled(false, this.rd.ID());
        }
        // Exactly one radio is selected, chosen from the bean and not from rd, so this also runs
        // when rd is null.
        pnlRadios.rdoByReference.setSelected(! bean.isByContent());
        pnlRadios.rdoByContent.setSelected(bean.isByContent());
    }


    private void setContentWidgetsEnabled(boolean value) {
        // Content editing and reference selection are exclusive: enabling the content widgets
        // disables the reference combo, and the reverse.
        pnlRadios.cmbReference.setEnabled(! value);
        pnlBasicRetention.setWidgetsEnabled(value);
        cxOverrideBasic.setEnabled(value);
    }

    private void setWidgetValuesForContent(RetentionPolicyDescriptor crd) {
        if (null != crd) {
            // The Override flag enables Advanced and disables the basic widgets, matching what the
            // cxOverrideBasic listener does on a click.
            cxOverrideBasic.setSelected(crd.Override);
            btnAdvanced.setEnabled(crd.Override);
            pnlBasicRetention.setWidgetsEnabled(!crd.Override);
            pnlBasicRetention.setWidgetValues(crd);
        }
    }

    private void setWidgetValues(RetentionPolicyDescriptor rd) {
        setWidgetValuesForIdentity(rd);
        setWidgetValuesForContent(rd);
    }

    /**
     * Show the Advanced Retention dialog
     */
    private void doShowAdvancedRetentionDialog() {
        // The dialog gets a new descriptor holding only the four period counts and their duration
        // units from the bean, so unsaved edits in the basic widgets are carried over.
        RetentionPolicyDescriptor rpd = new RetentionPolicyDescriptor();
        rpd.m_iDailyRet = bean.getDailyValue();
        rpd.m_iWeeklyRet = bean.getWeekValue();
        rpd.m_iMonthlyRet = bean.getMonthlyValue();
        rpd.m_iYearlyRet = bean.getYearlyValue();
        rpd.m_ruDaily = bean.getDailyDuration();
        rpd.m_ruWeekly = bean.getWeeklyDuration();
        rpd.m_ruMonthly = bean.getMonthlyDuration();
        rpd.m_ruYearly = bean.getYearlyDuration();
        ard = new AdvancedRetentionDialog(parent, rpd);
        // In group-selection mode the dialog is shown disabled, so the advanced values can be
        // viewed but not changed.
        if (bGroupView) {
            ard.setEnabled(false);
        }
        ard.setVisible(true);
    }

    /**
     * @return boolean true if user has specified a new retention policy,
     *         false otherwise.
     */
    public boolean isSetForNew() {
        return this.isSetForNew;
    }

    /**
     * Add event callbacks.
     */
    private void addCallbacks() {
        // Hiding the combo makes the listener below ignore the selection events that adding items
        // fires; setForGroupSelectionOnly() makes it visible again, and only after that do user
        // picks take effect.
        cmbExistingPolicy.setVisible(false);

        alExistingPolicy = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Both conditions are required: deselection events and changes made while the
                // combo is hidden, for example during population or setComboBoxWidgets(), are
                // skipped.
                if (cmbExistingPolicy.isVisible()
                        && (e.getStateChange() == ItemEvent.SELECTED)) {
                    RetentionPolicyDescriptor rd = (RetentionPolicyDescriptor) cmbExistingPolicy
                            .getSelectedItem();

                    // Only EXDATE policies are checked for an expiration date. Any other type is
                    // applied at once and becomes the new fallback selection.
                    if (rd.policyNo.equals(RetentionPolicyDescriptor.RetPolType.EXDATE)) {
                        // Change from EXDATE policy
                        if (! AppUtils.isValidDate(rd.exDate)) {
                            // The policy is at EXDATE and that date is past
                            MCOptionPane
                                    .showMessageDialog(
                                        getTopLevelAncestor(),
                                        "Not a valid Retention Policy: Expiration Date has already passed.");
                            // Restoring the previous item fires this listener again for that item,
                            // so it passes through the same checks; the bean ID is also reset
                            // directly.
                            cmbExistingPolicy.setSelectedItem(initialRetentionPolicyDescriptor);
                            bean.setExistingPolicy(initialRetentionPolicyDescriptor.ID());
                        } else {
                            doGroupPolicySelected();
                            initialRetentionPolicyDescriptor = rd;
                        }
                    } else {
                        doGroupPolicySelected();
                        initialRetentionPolicyDescriptor = rd;
                    }

                    setComboboxToolTip();
                }
            }
        };

        cmbExistingPolicy.addItemListener(alExistingPolicy);

        // group override cxOverrideBasic
        alGroupOverride = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Keeps the bean's override flag in step with the checkbox. The jbInit() listener
                // on the same box handles the widget enabling.
                bean.setOverrideBasic(cxOverrideBasic.isSelected());
            }
        };
        cxOverrideBasic.addActionListener(alGroupOverride);

        // override retpol checkbox.
        alGroupRetpolOverride = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Toggling the override zeroes all four period counts in the bean; the widgets in
                // pnlBasicRetention are not changed here.
                bean.setGroupOverride(cxGroupOverride.isSelected());
                bean.setDailyValue(0);
                bean.setWeeklyValue(0);
                bean.setMonthlyValue(0);
                bean.setYearlyValue(0);
            }
        };
        cxGroupOverride.addActionListener(alGroupRetpolOverride);

        // SCC override retpol checkbox.
        alSccOverride = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                bean.setSccOverride(cxSccOverride.isSelected());
            }
        };
        cxSccOverride.addActionListener(alSccOverride);
    }

    /**
     * Method for setting the tooltip on the combobox.
     */
    private void setComboboxToolTip() {
        // set the tool tip text on combobox
        RetentionPolicyDescriptor rpd = (RetentionPolicyDescriptor) cmbExistingPolicy.getSelectedItem();
        // An empty or null qualified name removes the tooltip, because a null tooltip text makes
        // Swing show none.
        String txt = "";

        if (rpd != null) {
            txt = MCInputValidator.getNonNullString(rpd.getFullyQualifiedName());
        }

        cmbExistingPolicy.setToolTipText(txt.length() > 0 ? txt : null);
    }

    /**
     * Applies the policy selected in the existing-policy combo box.
     */
    private void doGroupPolicySelected() {
        // The combo item is used only for its ID. The full descriptor is fetched again from the
        // server, then shown read-only with the privilege check deciding the override boxes, and
        // with Advanced available only if the policy overrides.
        RetentionPolicyDescriptor rd = (RetentionPolicyDescriptor) cmbExistingPolicy.getSelectedItem();
        bean.setExistingPolicy(rd.ID());
        try {
            // Find the matching descriptor in the server
            RetentionPolicyDescriptor desc = Proxy.getClientInstance()
                    .getRetentionPolicyDescriptor(rd.ID());
            // A null result leaves bean and widgets as they were; only the existing-policy ID has
            // changed.
            if (null != desc) {
                setBeanValues(desc);
                setWidgetValues(desc);
                this.setForViewOnly(true, desc.getOverride());
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    /**
     * Document listener used to update the retention name.
     */
    class NameDocumentListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            // Both text edits copy the whole field into the bean; changedUpdate handles only
            // attribute changes, which don't alter the text, so it is left empty.
            bean.setName(RetentionPolicyPanel.this.txtName.getText());
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            bean.setName(RetentionPolicyPanel.this.txtName.getText());
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    } // end class NameDocumentListener

    /**
     * Method for setting all combo boxes.
     */
    private void setComboBoxWidgets(RetentionPolicyDescriptor rd) {
        // The reference combo is set directly from rd; the existing-policy combo is searched for
        // an item with the same ID.
        if (null != rd) {
            // Set the group retention policy combo
            pnlRadios.cmbReference.setSelectedReferencedItem(rd);
            // Matching is by ID(), not by reference, because the combo holds descriptors from the
            // fetched list. If several items match, the last one stays selected; if none matches,
            // the selection and the fallback stay unchanged.
            int cnt = cmbExistingPolicy.getItemCount();
            for (int i = 0; i < cnt; i++) {
                RetentionPolicyDescriptor ird = (RetentionPolicyDescriptor)
                        cmbExistingPolicy.getItemAt(i);
                if (ird.ID().equals(rd.ID())) {
                    cmbExistingPolicy.setSelectedItem(ird);
                    initialRetentionPolicyDescriptor = ird;
                }
            }
        }

        setComboboxToolTip();
    }

    /**
     * Method for setting the list of known policies
     */
    public void setListOfKnownPolicies() {
        // With a null domain the vector stays empty, so both combos are emptied below.
        Vector v = new Vector();
        try {
            // get all retentions in this domain
            if (null != domain) {
                // The fetch runs before the combos are cleared, so if it throws, both keep their
                // earlier items.
                Vector vTmp = Proxy.getBackupRestoreManagerInstance()
                        .getBranchRetentionList(domain);
                v = MCUtils.doSort(vTmp);
            }

            // set all retentions in the combo box
            Iterator it = v.iterator();
            pnlRadios.cmbReference.removeAllItems();
            cmbExistingPolicy.removeAllItems();
            while (it.hasNext()) {
                RetentionPolicyDescriptor ird = (RetentionPolicyDescriptor) it
                        .next();

                // only add backup retention policies
                if (ird.getType() != RetentionPolicyType.BACKUP) {
                    // Descriptors of any type other than BACKUP appear in neither combo.
                    continue;
                }

                // The reference combo takes every backup policy wrapped in MyDescriptor, while the
                // existing-policy combo takes the raw descriptor and leaves out the two IDs tested
                // below.
                MyDescriptor md = new MyDescriptor(ird);
                pnlRadios.cmbReference.addItem(md);

                if ((!md.ID.equals("Minimal:PolicyID"))
                        && (!md.ID.equals("EndUser:PolicyID"))) {
                    cmbExistingPolicy.addItem(ird);
                }
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }

        // Runs even after a failed fetch, so the drop-down width is applied in every case.
        cmbExistingPolicy.useCustomSizeDropDownMenu(new Dimension(MCResource.GROUP_SETUP_COMBO_WIDTH,
                                                                   cmbExistingPolicy.getPreferredSize().height));
    }


    /**
     * Method for getting retention id in String format for group
     * @return String retention id. null if not set
     */
    public String getRetentionIDForGroup() {
        // Returns the policy ID last stored in the bean, whether by setBeanValuesForIdentity(),
        // doGroupPolicySelected() or the revert in the combo listener.
        return bean.getExistingPolicy();
    }

    // Set this panel for view only. Controls are disabled.

    /**
     * Method for setting for view only.
     *
     * @param b boolean set for view only based on this value
     */
    private void setForViewOnly(boolean b, boolean bAdvRetention) {
        // With b true, every content widget is disabled, and the two override boxes follow the
        // privilege check MCPrivileges.can(35). With b false, the content widgets are enabled and
        // both override boxes are disabled.
        pnlRadios.rdoByReference.setEnabled(! b);
        pnlRadios.rdoByContent.setEnabled(! b);
        pnlRadios.cmbReference.setEnabled(! b);
        pnlBasicRetention.setWidgetsEnabled(! b);
        cxOverrideBasic.setEnabled(! b);
        // Advanced is enabled from bAdvRetention alone, independent of b.
        if(b) {
            cxGroupOverride.setEnabled(MCPrivileges.can(35));
            cxSccOverride.setEnabled(MCPrivileges.can(35));
        } else {
            cxGroupOverride.setEnabled(b);
            cxSccOverride.setEnabled(b);
        }
        btnAdvanced.setEnabled(bAdvRetention);
    }

    private void setForGroupSelectionOnly(boolean b, boolean bAdvRetention) {
        // Applies the same enabling rules as setForViewOnly(), then permanently marks group view
        // and swaps the name field for the existing-policy selector.
        bGroupView = true;
        pnlRadios.rdoByReference.setEnabled(! b);
        pnlRadios.rdoByContent.setEnabled(! b);
        pnlRadios.cmbReference.setEnabled(! b);
        pnlBasicRetention.setWidgetsEnabled(! b);
        cxOverrideBasic.setEnabled(! b);
        if(b) {
            cxGroupOverride.setEnabled(MCPrivileges.can(35));
            cxSccOverride.setEnabled(MCPrivileges.can(35));
        } else {
            cxGroupOverride.setEnabled(b);
            cxSccOverride.setEnabled(b);
        }
        btnAdvanced.setEnabled(bAdvRetention);
        // Making the combo visible is what lets its item listener act on later user selections.
        lblName.setVisible(false);
        txtName.setVisible(false);
        lblSelectPreExist.setVisible(true);
        cmbExistingPolicy.setVisible(true);

    }

    /**
     * Hides the advanced override path and locks the reference radio. The basic panel applies its
     * own minimum-mode limits.
     */
    public void setForMinimum() {
        cxOverrideBasic.setEnabled(false);
        cxOverrideBasic.setVisible(false);
        btnAdvanced.setVisible(false);
        pnlRadios.rdoByReference.setEnabled(false);
        pnlBasicRetention.setForMinimum();
    }

    /**
     * Restores visibility only; the enabled states of cxOverrideBasic and the reference radio stay
     * as setForMinimum() left them.
     */
    public void setNotForMinimum() {
        pnlBasicRetention.setNotForMinimum();
        cxOverrideBasic.setVisible(true);
        btnAdvanced.setVisible(true);
    }

    /**
     * Like setForMinimum(), but it leaves the reference radio and the basic panel unchanged.
     */
    public void setForEndUserPolicy() {
        cxOverrideBasic.setEnabled(false);
        cxOverrideBasic.setVisible(false);
        btnAdvanced.setVisible(false);
    }

    public boolean validRetentionPeriod() {
        boolean isValid = false;

        // The dialog's result counts only when the override box is checked and the dialog was
        // opened at least once; otherwise the basic widgets decide.
        if (cxOverrideBasic.isSelected()) {
            if (ard != null) {
                isValid = ard.isRetentionValid();
            } else {
                isValid = pnlBasicRetention.validRetentionPeriod();
            }
        } else {
            isValid = pnlBasicRetention.validRetentionPeriod();
        }

        return isValid;
    }

    /**
     * The shared static widgets keep their listeners for as long as they live, so this must be
     * called when the panel is discarded or its listeners stay attached.
     */
    public void cleanup() {
        // This removes the listeners this instance stored in its fields. The fields are nulled
        // afterwards, so a second cleanup() passes null.
        cmbExistingPolicy.removeItemListener(alExistingPolicy);
        cxOverrideBasic.removeActionListener(alGroupOverride);
        cxGroupOverride.removeActionListener(alGroupRetpolOverride);
        cxSccOverride.removeActionListener(alSccOverride);
        pnlRadios.cleanup();
        // This empties the shared static combo, so every instance loses its items, not just this
        // one.
        cmbExistingPolicy.removeAllItems();
        alExistingPolicy = null;
        alGroupOverride = null;
        alGroupRetpolOverride = null;
        alSccOverride = null;

        // Removes the jbInit() listeners that have no fields, among them the basic-override toggle
        // and the Advanced button handler.
        MCUtils.removeAllListeners(cxOverrideBasic);
        MCUtils.removeAllListeners(btnAdvanced);

        pnlBasicRetention.cleanup();
        MCUtils.removeDocumentListeners(txtName);

    }
}// end of class RetentionPolicyPanel
