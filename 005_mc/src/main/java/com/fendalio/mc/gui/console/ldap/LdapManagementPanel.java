/*
 * Shows a tab panel whose option buttons each open a configuration wizard. Every wired button
 * sends its own action command string to this panel as listener. actionPerformed compares the
 * command against the constants and builds the matching wizard with the parent frame. Once
 * setVisible(true) returns, the handler calls cleanup() and then close() on that wizard.
 */
package com.fendalio.mc.gui.console.ldap;

import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.ldap.management.DirSrvMgntWizard;
import com.fendalio.mc.gui.console.ldap.wizard.LdapWizard;
import com.fendalio.mc.gui.console.ldap.wizard.editkrb5.EditKrb5PropertiesWizard;
import com.fendalio.mc.gui.console.ldap.wizard.editldap.EditLdapPropertiesWizard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class LdapManagementPanel extends MCTabPanel implements ActionListener {
    private static final long serialVersionUID = 1L;

    /**
     * Action command strings tie each button to a branch in actionPerformed, so a constant and the
     * value compared there must stay identical.
     */
    private static final String DS_MGNT_BUTTON = "DsMgntButton";
    private static final String ADD_BUTTON = "AddButton";
    private static final String TEST_BUTTON = "TestButton";
    private static final String FQDN_MAP_BUTTON = "DomainMapButton";
    private static final String EDIT_LDAP_BUTTON = "EditLdapButton";
    private static final String EDIT_KRB5_BUTTON = "EditKrb5Button";
    /**
     * Owner frame handed to every wizard this panel opens.
     */
    private JFrame _parent = null;
    private JPanel _contentPane = null;
    private BorderLayout _borderLayout = new BorderLayout();
    private JButton _btnDsMgnt = new JButton("Directory Service Management");
    private JButton _btnAddDomain = new JButton("Add a Directory Service");
    private JButton _btnTestDomain = new JButton("Test a Directory Service");
    private JButton _btnFqdnMaps = new JButton("Domain Alias Mgnt.");
    private JButton _btnEditLdap = new JButton("Edit LDAP file");
    private JButton _btnEditKrb5 = new JButton("Edit KRB5 file");

    public LdapManagementPanel(JFrame parent) {
        _parent = parent;
        initGUI();
    }

    /**
     * Wires each button to this panel as listener, then stacks a bordered title above a column of
     * label-and-button rows.
     */
    private void initGUI() {
        _btnDsMgnt.setActionCommand(DS_MGNT_BUTTON);
        _btnDsMgnt.addActionListener(this);
        _btnAddDomain.setActionCommand(ADD_BUTTON);
        _btnAddDomain.addActionListener(this);
        _btnTestDomain.setActionCommand(TEST_BUTTON);
        _btnTestDomain.addActionListener(this);
        _btnFqdnMaps.setActionCommand(FQDN_MAP_BUTTON);
        _btnFqdnMaps.addActionListener(this);
        _btnEditLdap.setActionCommand(EDIT_LDAP_BUTTON);
        _btnEditLdap.addActionListener(this);
        _btnEditKrb5.setActionCommand(EDIT_KRB5_BUTTON);
        _btnEditKrb5.addActionListener(this);

        // The panel is its own content pane, so the layout and border below apply to this tab
        // directly.
        _contentPane = this;
        _contentPane.setLayout(_borderLayout);
        // Top inset is 20 pixels and the other three sides are 10, leaving more room above the
        // title.
        _contentPane.setBorder(new EmptyBorder(new Insets(20, 10, 10, 10)));

        // Create the options
        Box optionBox = Box.createVerticalBox();
        // Glue above the rows absorbs any extra height in the option column.
        optionBox.add(Box.createVerticalGlue());
        // LdapWizard.createFormItem pairs a descriptive label with its button in one row; only
        // three of the six buttons are placed here.
        optionBox.add(LdapWizard.createFormItem("Manage Authentication Directory Services",
                _btnDsMgnt));
        optionBox.add(Box.createVerticalStrut(10));
        optionBox.add(LdapWizard.createFormItem("Edit the ldap.properties file", _btnEditLdap));
        optionBox.add(Box.createVerticalStrut(10));
        optionBox.add(LdapWizard.createFormItem("Edit the krb5.conf file", _btnEditKrb5));
        optionBox.add(Box.createVerticalStrut(10));

        // Create the bordered title box
        Box borderHbox = Box.createHorizontalBox();
        borderHbox.setBorder(MCResource.getTitledBorder(""));

        // Create the title
        Box titleHBox = Box.createHorizontalBox();
        titleHBox.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
        JLabel caption = new JLabel("Directory Service Configuration Management");
        // Derives a bold 12-point font from the panel's current font, so the caption keeps the
        // same family.
        caption.setFont(getFont().deriveFont(Font.BOLD, 12.0F));
        titleHBox.add(caption);
        titleHBox.add(Box.createHorizontalGlue());
        borderHbox.add(titleHBox);
        Box mainVBox = Box.createVerticalBox();
        mainVBox.add(Box.createVerticalStrut(10));
        mainVBox.add(borderHbox);

        // Options box
        mainVBox.add(Box.createVerticalStrut(50));
        mainVBox.add(optionBox);
        // Placed in NORTH so the stack keeps its preferred height at the top instead of stretching
        // to fill the tab.
        _contentPane.add(mainVBox, BorderLayout.NORTH);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Perform the expected action
        if (evt.getActionCommand().equals(DS_MGNT_BUTTON)) {
            DirSrvMgntWizard wizard = new DirSrvMgntWizard(_parent);
            wizard.setVisible(true);
            // cleanup() runs before close(), both on the same wizard instance, once
            // setVisible(true) has returned.
            wizard.cleanup();
            wizard.close();
            return;
        }

        if (evt.getActionCommand().equals(EDIT_LDAP_BUTTON)) {
            EditLdapPropertiesWizard wizard = new EditLdapPropertiesWizard(_parent);
            wizard.setVisible(true);
            wizard.cleanup();
            wizard.close();
            return;
        }

        if (evt.getActionCommand().equals(EDIT_KRB5_BUTTON)) {
            EditKrb5PropertiesWizard wizard = new EditKrb5PropertiesWizard(_parent);
            wizard.setVisible(true);
            wizard.cleanup();
            wizard.close();
            return;
        }
    }
}
