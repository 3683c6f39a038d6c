/*
 * Base for wizard steps: supplies a wrapping bold caption area and default answers to the
 * questions the controller and LdapWizard ask while navigating. Subclasses override getNextPanel
 * and getBackPanel to name the ids of neighbouring panels, readyForNext to block Next, and the
 * three display hooks. LdapWizard.setCurrentPanel calls those hooks in hide, about-to-display,
 * displaying order. _wizard is set by registerWizardPanel.
 */
package com.fendalio.mc.gui.console.ldap.wizard;

import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public abstract class LdapWizardPanel  extends JPanel 
{
    private static final long serialVersionUID = 1L;
    
    protected LdapWizard _wizard = null;
    /**
     * There is a single caption area, so setCaption later changes the text shown in the box built
     * by getPanelCaption.
     */
    private JTextArea _lblCaption = new JTextArea();
    
    protected Box getPanelCaption(String caption)
    {
        Box mainHbox = Box.createHorizontalBox();
        mainHbox.setBorder(new EmptyBorder(new Insets(20, 10, 10, 10)));
        
        Box borderHbox = Box.createHorizontalBox();
        //@todo: i18n
        borderHbox.setBorder(MCResource.getTitledBorder(""));
           
        Box titleHBox = Box.createHorizontalBox();
        titleHBox.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
     
        // A read-only, word-wrapping text area with the panel's background serves as a multi-line
        // caption.
        _lblCaption.setLineWrap(true); 
        _lblCaption.setWrapStyleWord(true);
        _lblCaption.setFont(getFont().deriveFont(Font.BOLD, 12.0f));
        _lblCaption.setBackground(getBackground());
        _lblCaption.setText(caption);
        _lblCaption.setEditable(false);

        titleHBox.add(_lblCaption); 
        titleHBox.add(Box.createHorizontalGlue());
        
        borderHbox.add(titleHBox);
        mainHbox.add(borderHbox);
        
        return mainHbox;
        
    }
    
    public void setCaption(String caption)
    {
        _lblCaption.setText(caption);
    }
    
    public final void setWizard(LdapWizard wizard)
    {
        _wizard = wizard;
    }
    
    public final LdapWizard getWizard()
    { 
        return _wizard;
    }
    
    public LdapWizardModel getWizardModel()
    {
        return _wizard.getModel();
    }
    
    /**
     * Null by default, which makes LdapWizard.setCurrentPanel ignore the request, so Next and Back
     * do nothing on a panel that does not override these.
     */
    public String getNextPanel()
    {
        return null;
    }
    
    public String getBackPanel()
    {
        return null;
    }
    
    public void resetPanel()
    {
    }
    
    public boolean readyForNext()
    {
        return true;
    }
    
    /**
     * True by default, so Cancel shows a confirmation unless a subclass overrides this.
     */
    public boolean promptForCancel()
    {
        return true;
    }
    
    /**
     * called before the panel is to be hidden
     */
    public void aboutToHidePanel() 
    {
    }
    
    /**
     * called before the panel will be displayed
     */
    public void aboutToDisplayPanel()
    {
    }
    
    /**
     * called after the panel has been displayed
     */
    public void displayingPanel() 
    {
    }
    
    /**
     * True for any non-empty string, even a single space; null or an empty string shows the
     * message and returns false.
     */
    protected boolean panelComplete(String value)
    {
        if (null != value && value.length() > 0)
            return true;
        
        //@todo: i18n
        String msg = "Please provide values for all fields."; 
        
        MCOptionPane.showMessageDialog(this, msg);
        return false; 
    }    
}
