package com.fendalio.mc.gui.console.ldap.wizard.editkrb5;

import com.fendalio.mc.gui.console.ldap.wizard.LdapWizard;

import javax.swing.JFrame;

/**
 * class Edit Krb5 properties wizard
 */
public class EditKrb5PropertiesWizard extends LdapWizard {
	private static final long serialVersionUID = 1L;
	
	private static final String CAPTION = "Edit krb5.conf file";
	
	
	/**
	 * Public Constructor
	 * @param parent
	 */
	public EditKrb5PropertiesWizard(JFrame parent) {
		super(parent, CAPTION);
		
		init();
	}
	
	/**
	 * Initialize the Edit Krb5 Properties wizard
	 */
	private void init() {
		// The panel's class name is the key that both registers the panel and selects it as the
		// first page.
		registerWizardPanel(EditKrb5PropertiesFilePanel.IDENTIFIER, new EditKrb5PropertiesFilePanel());
		
		setFirstPanel(EditKrb5PropertiesFilePanel.IDENTIFIER);
	}
}
