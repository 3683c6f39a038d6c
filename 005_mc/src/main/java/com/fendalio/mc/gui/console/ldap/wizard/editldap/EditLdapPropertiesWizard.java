/*
 * Wraps the ldap.properties editor in an LdapWizard titled by CAPTION. The constructor calls the
 * base constructor first, then init registers EditLdapPropertiesFilePanel under its IDENTIFIER and
 * names that same key as the first panel.
 */
package com.fendalio.mc.gui.console.ldap.wizard.editldap;

import com.fendalio.mc.gui.console.ldap.wizard.LdapWizard;

import javax.swing.JFrame;

public class EditLdapPropertiesWizard extends LdapWizard {
	private static final long serialVersionUID = 1L;
	
	private static final String CAPTION = "Edit ldap.properties file";
	
	
	/**
	 * Public Constructor
	 * @param parent
	 */
	public EditLdapPropertiesWizard(JFrame parent) {
		super(parent, CAPTION);
		
		init();
	}
	
	/**
	 * Initialize the Edit Ldap.properties wizard
	 */
	private void init() {
		registerWizardPanel(EditLdapPropertiesFilePanel.IDENTIFIER, new EditLdapPropertiesFilePanel());
		
		setFirstPanel(EditLdapPropertiesFilePanel.IDENTIFIER);
	}
}
