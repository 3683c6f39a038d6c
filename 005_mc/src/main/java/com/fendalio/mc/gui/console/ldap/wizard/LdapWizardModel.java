/*
 * Keeps the registered panels in a map keyed by id, together with the current panel and the first
 * panel's id. LdapWizard writes to it when panels are registered or shown, and the controller
 * reads the current panel from it.
 */
package com.fendalio.mc.gui.console.ldap.wizard;

import java.util.Collection;
import java.util.HashMap;

public class LdapWizardModel
{
    private String _firstPanelId = null;
    private LdapWizardPanel _currentPanel = null;
    private HashMap<String, LdapWizardPanel> _panelHashmap = new HashMap<String, LdapWizardPanel>();

    /* package */LdapWizardPanel getCurrentPanel()
    {
        // Null until the first successful setCurrentPanel.
        return _currentPanel;
    }
    
    public void setFirstPanel(String panelId)
    {
        _firstPanelId = panelId;
    }

    public LdapWizardPanel getFirstPanel()
    {
        return getPanel(_firstPanelId);
    }
    
    public void registerPanel(String id, LdapWizardPanel panel)
    {
        _panelHashmap.put(id, panel);
    }
    
    public LdapWizardPanel getPanel(String id)
    {
        return _panelHashmap.get(id);
    }
    
    public void resetAllPanels()
    {
        // resetPanel is called on every registered panel in HashMap iteration order, which need
        // not match registration order.
        Collection<LdapWizardPanel> col = _panelHashmap.values();
        for (LdapWizardPanel panel : col)
        {
            panel.resetPanel();  
        }   
    }
    
    /**
     * Returns true or throws; it never returns false. An unknown id leaves the current panel
     * unchanged.
     */
    protected boolean setCurrentPanel(String id)
    {
        LdapWizardPanel nextPanel = _panelHashmap.get(id);
        
        if (nextPanel == null)
        {
            throw new WizardPanelNotFoundException();
        }

        _currentPanel = nextPanel;
        return true;
    }

}
