/*
 * Routes the wizard's Back, Next, Cancel and Finish clicks, told apart by action command, to
 * navigation or closing. Next asks the current panel readyForNext and, if the panel agrees, moves
 * to the id from getNextPanel; Back moves to getBackPanel without any check. Cancel closes at once
 * unless the current panel's promptForCancel asks for a confirmation dialog first. Finish closes
 * directly.
 */
package com.fendalio.mc.gui.console.ldap.wizard;

import com.fendalio.mc.gui.console.MCOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LdapWizardController implements ActionListener
{
    private LdapWizard _wizard = null;
    
    public LdapWizardController(LdapWizard wizard)
    {
        _wizard = wizard;
    }
    public void actionPerformed(ActionEvent evt)
    {
        
        // Commands other than these four are ignored.
        if (evt.getActionCommand().equals(LdapWizard.NEXT_BUTTON_ACTION_COMMAND))
        {
            nextButtonPressed();
            return;
        }
        
        if (evt.getActionCommand().equals(LdapWizard.BACK_BUTTON_ACTION_COMMAND))
        {
            backButtonPressed();
            return;
        }
        
        if (evt.getActionCommand().equals(LdapWizard.CANCEL_BUTTON_ACTION_COMMAND))
        {
            cancelButtonPressed();
            return;
        }
        
        if (evt.getActionCommand().equals(LdapWizard.FINISH_BUTTON_ACTION_COMMAND))
        {
            finishButtonPressed();
            return; 
        }
    }
    
    private void nextButtonPressed()
    {
        LdapWizardModel model = _wizard.getModel(); 
        LdapWizardPanel panel = model.getCurrentPanel();
        
        // A panel that refuses, for example after panelComplete has shown its message, keeps the
        // wizard on the current step.
        if (!panel.readyForNext())
            return; 

        String nextPanelDescriptor = panel.getNextPanel();
        _wizard.setCurrentPanel(nextPanelDescriptor);
    }
    
    private void backButtonPressed()
    {
        LdapWizardModel model = _wizard.getModel();
        LdapWizardPanel panel = model.getCurrentPanel();

        // Going back has no readiness check; a null id leaves the current panel in place.
        String backPanelDescriptor = panel.getBackPanel();
        _wizard.setCurrentPanel(backPanelDescriptor);
    }
    
    private void cancelButtonPressed()
    {
        // A panel that reports nothing to lose is closed without a dialog.
        if (!_wizard.getModel().getCurrentPanel().promptForCancel())
        {
            _wizard.close();
            return; 
        }

        //@todo: i18n
        int answer = MCOptionPane.showConfirmDialogBigYesNoButton(_wizard,
                "Are you sure you want to cancel?",
                "Cancel Confirmation");
        
        // 0 is the "yes" answer
        if (answer == 0)
        {
            _wizard.close();
        }
    }
    
    private void finishButtonPressed()
    {
        _wizard.close(); 
    }

}
