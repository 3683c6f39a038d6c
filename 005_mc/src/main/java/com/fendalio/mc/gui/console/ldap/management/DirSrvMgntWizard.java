/*
 * Builds a 650 by 450 wizard titled with the caption, whose only registered panel is the directory
 * service management panel, shown first.
 */
package com.fendalio.mc.gui.console.ldap.management;

import com.fendalio.mc.gui.console.ldap.wizard.LdapWizard;

import javax.swing.JFrame;

public class DirSrvMgntWizard extends LdapWizard {
    private static final long serialVersionUID = 1L;

    private static final String CAPTION = "Directory Service Management";

    public DirSrvMgntWizard(JFrame parent) {
        super(parent, CAPTION);
        this.setSize(650, 450);
        init();
    }

    private void init() {
        // The key registered here must match the one passed to setFirstPanel below.
        registerWizardPanel(DirSrvMgntPanel.IDENTIFIER, new DirSrvMgntPanel());
        // all done creating panels, now set first panel to display
        setFirstPanel(DirSrvMgntPanel.IDENTIFIER);
    }
}
