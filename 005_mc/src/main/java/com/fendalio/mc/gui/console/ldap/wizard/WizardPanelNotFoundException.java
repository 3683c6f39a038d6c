package com.fendalio.mc.gui.console.ldap.wizard;

/**
 * Unchecked, so setCurrentPanel callers need not declare it; thrown for an unregistered panel id.
 */
public class WizardPanelNotFoundException extends RuntimeException 
{
    /**
     * Used to serialize this exception.
     */
    private static final long serialVersionUID = 1L;
}
