/*
 * Hosts named wizard panels in a card layout and moves between them. Button clicks are delegated
 * to an LdapWizardController, and the bookkeeping of panels and the current panel to an
 * LdapWizardModel. Panels are added with registerWizardPanel, and then setFirstPanel shows the
 * starting one. setCurrentPanel runs each panel's hide and display hooks around the card switch.
 * The class also holds values that panels share across steps (domain name, request, response),
 * plus static sizes and Box factories that give every panel the same form layout.
 */
package com.fendalio.mc.gui.console.ldap.wizard;

import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.MCWizard;
import com.fendalio.mc.ldap.AvldapDirectoryServiceRequest;
import com.fendalio.mc.ldap.AvldapDirectoryServiceResponse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.Border;

//@todo: i18n all strings

public class LdapWizard extends MCWizard  
{  
    private static final long serialVersionUID = 1L;
    
    /**
     * Pixel spacing used for the form-row borders and struts.
     */
    public static final int DEFAULT_SPACING = 10;
    public static final int DEFAULT_HORIZONTAL_SPACING = DEFAULT_SPACING;
    public static final int DEFAULT_VERTICAL_SPACING = DEFAULT_SPACING;
    /**
     * Height of 25 shared by buttons, labels, components and form rows.
     */
    public static final int DEFAULT_COMPONENT_HEIGHT = 25;
    public static final int DEFAULT_COMPONENT_WIDTH = 200;
    public static final int DEFAULT_ROW_WIDTH = 100;
    public static final int DEFAULT_LABLE_WIDTH = 250;
    public static final int DEFAULT_EDIT_WIDTH = 600;
    public static final int DEFAULT_EDIT_HEIGHT = 600;
    public static final int CAPTION_MIN_HEIGHT = 70;
    public static final int CAPTION_MIN_WIDTH = 600;
    public static final int INFINITY_MAX_WIDTH = 10000;
    public static final int INFINITY_MAX_HEIGHT = 10000;
    /**
     * Width shared by every createFormItem row: single-item rows use it directly, and two-part
     * rows add up to it (250 label + 10 strut + 200 component = 460).
     */
    public static final int OVERALL_FORM_ITEM_WIDTH = 460;
    
    /**
     * The caption is at least 600 by 70; CAPTION_MAX_SIZE lets it grow to 10000 wide while keeping
     * the height at 70.
     */
    public static final Dimension CAPTION_MIN_SIZE = new Dimension(CAPTION_MIN_WIDTH, CAPTION_MIN_HEIGHT);
    public static final Dimension CAPTION_MAX_SIZE = new Dimension(INFINITY_MAX_WIDTH, CAPTION_MIN_HEIGHT);
    public static final Dimension DEFAULT_ROW_SIZE = new Dimension(DEFAULT_ROW_WIDTH, 40);
    /**
     * 100 by 25 size, applied to the Save button in EditFilePanel.
     */
    public static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(DEFAULT_ROW_WIDTH, DEFAULT_COMPONENT_HEIGHT);
    public static final Dimension DEFAULT_LABEL_SIZE = new Dimension(DEFAULT_LABLE_WIDTH, DEFAULT_COMPONENT_HEIGHT);
    public static final Dimension DEFAULT_COMPONENT_SIZE = new Dimension(DEFAULT_COMPONENT_WIDTH, DEFAULT_COMPONENT_HEIGHT);
    public static final Dimension DEFAULT_FORM_SIZE = new Dimension(450, DEFAULT_COMPONENT_HEIGHT); 
    /**
     * Fixed 600 by 600 size given to the editor in EditFilePanel; the scroll pane around it shows
     * scroll bars when less room is available.
     */
    public static final Dimension DEFAULT_EDIT_SIZE = new Dimension(DEFAULT_EDIT_WIDTH, DEFAULT_EDIT_HEIGHT);
    
    public static final Dimension OVERALL_FORM_ITEM_SIZE = new Dimension(OVERALL_FORM_ITEM_WIDTH, DEFAULT_COMPONENT_HEIGHT);
    /**
     * Zero-inset border used by createVBox and createHBox when no other border is given.
     */
    public static final Border DEFAULT_BOX_BORDER = BorderFactory.createEmptyBorder(0, 0, 0, 0);
    
    /**
     * Action commands set on the inherited navigation buttons in init and matched by
     * LdapWizardController.
     */
    public static final String NEXT_BUTTON_ACTION_COMMAND = "NextButtonActionCommand";
    public static final String BACK_BUTTON_ACTION_COMMAND = "BackButtonActionCommand";
    public static final String FINISH_BUTTON_ACTION_COMMAND = "FinishButtonActionCommand";
    public static final String CANCEL_BUTTON_ACTION_COMMAND = "CancelButtonActionCommand";
    public static final String HELP_BUTTON_ACTION_COMMAND = "HelpButtonActionCommand";
    
    public static final String BUTTON_TEXT_CANCEL = "Cancel";
    public static final String BUTTON_TEXT_CLOSE = "Close";
    
    //return codes
    public static final int FINISH_RETURN_CODE = 0;
    public static final int RESET_RETURN_CODE = 1;
    public static final int ERROR_RETURN_CODE = 2;    

    private LdapWizardModel _wizardModel = null;
    private LdapWizardController _wizardController = null;
    /**
     * Id of the starting panel, also recorded in the model.
     */
    private String _firstPanel = null;
    private String _domainName = null;
    /**
     * Values kept on the wizard so that every registered panel can reach them through getWizard;
     * this class only stores and returns them.
     */
    private AvldapDirectoryServiceResponse _response = null;
    private AvldapDirectoryServiceRequest _request = null;
    
    public LdapWizard(JFrame parent, String title) 
    {  
        super(parent, title, true, "Configure_directory_services");
        // The model and controller are created before init, because init registers the controller
        // on the buttons.
        _wizardModel = new LdapWizardModel();
        _wizardController = new LdapWizardController(this);
        
        init();
    }

    private void init()
    {
        this.setSize(600, 430); 
        MCUtils.centerScreen(this);
   
        // All four buttons go to the same controller, which tells them apart by action command.
        btnBack.setActionCommand(BACK_BUTTON_ACTION_COMMAND);
        btnBack.addActionListener(_wizardController);
        
        btnNext.setActionCommand(NEXT_BUTTON_ACTION_COMMAND);
        btnNext.addActionListener(_wizardController);
        // Makes Enter in the dialog trigger Next.
        this.getRootPane().setDefaultButton(btnNext);
        
        btnFinish.setActionCommand(FINISH_BUTTON_ACTION_COMMAND);
        btnFinish.addActionListener(_wizardController);
        
        btnCancel.setActionCommand(CANCEL_BUTTON_ACTION_COMMAND);
        btnCancel.addActionListener(_wizardController);
    }
    
    public LdapWizardModel getModel()
    {
        return _wizardModel;
    }
    
    /**
     * Links the panel back to this wizard first, so its _wizard is set before any hook runs. The
     * id is both the card name in pnlWizard and the model's map key; registering an id again
     * replaces the model's entry.
     */
    public void registerWizardPanel(String id, LdapWizardPanel panel)
    {
        panel.setWizard(this);
        pnlWizard.add(panel, id);
        _wizardModel.registerPanel(id, panel);
    }
    
    /**
     * Null ids are ignored. The id must already be registered, because setCurrentPanel throws
     * WizardPanelNotFoundException before the model records it as the first panel.
     */
    public void setFirstPanel(String id)
    {
        if (id == null)
            return;

        _firstPanel = id;
        setCurrentPanel(_firstPanel);
        _wizardModel.setFirstPanel(_firstPanel);
    }
    
    /**
     * A null id, which the base panel's getNextPanel and getBackPanel return, does nothing, so
     * Next or Back then stays on the current panel.
     */
    public void setCurrentPanel(String id)
    {
        if (id == null)
            return;

        LdapWizardPanel oldPanel = _wizardModel.getCurrentPanel();
        // There is no old panel on the first call, before the model has a current panel.
        if (oldPanel != null)
        {
            oldPanel.aboutToHidePanel();
        }
        // An unregistered id throws here, after the old panel's aboutToHidePanel has already run,
        // and the old panel stays current.
        _wizardModel.setCurrentPanel(id);

        // Read again after the switch, so the display hooks go to the new panel; the card is shown
        // between aboutToDisplayPanel and displayingPanel.
        _wizardModel.getCurrentPanel().aboutToDisplayPanel();
        wizardCardLayout.show(pnlWizard, id.toString());
        _wizardModel.getCurrentPanel().displayingPanel();
    }
    
    public static Box createFormItem(String label)
    {
        return createFormItem(label, false);
    }

    /**
     * Builds a row holding one label in a fixed 460 by 25 box: glue before the label pushes it
     * right, glue after pushes it left. The outer border leaves 10 px on the left, 10 px below and
     * 15 px on the right.
     */
    public static Box createFormItem(String label, boolean rightJustify)
    {
        Box hBox = Box.createHorizontalBox();
        hBox.setBorder(BorderFactory.createEmptyBorder(
                0, DEFAULT_HORIZONTAL_SPACING, DEFAULT_VERTICAL_SPACING,
                DEFAULT_HORIZONTAL_SPACING + 5));
        
        Box labelBox = Box.createHorizontalBox();
        labelBox.setMaximumSize(OVERALL_FORM_ITEM_SIZE);
        labelBox.setMinimumSize(OVERALL_FORM_ITEM_SIZE);
        labelBox.setPreferredSize(OVERALL_FORM_ITEM_SIZE); 

        if (rightJustify)
        {
            labelBox.add(Box.createHorizontalGlue());
            labelBox.add(new JLabel(label));
        }
        else
        {
            labelBox.add(new JLabel(label));
            labelBox.add(Box.createHorizontalGlue());
        }
        
        hBox.add(labelBox);
        
        return hBox;
    }
    
    public static Box createFormItem(Component comp)
    {
        return createFormItem(comp, false);
    }
    
    /**
     * Same layout as the label version, with any component placed in the 460-wide box.
     */
    public static Box createFormItem(Component comp, boolean rightJustify)
    {
        Box hBox = Box.createHorizontalBox();
        hBox.setBorder(BorderFactory.createEmptyBorder(
                0, DEFAULT_HORIZONTAL_SPACING, DEFAULT_VERTICAL_SPACING,
                DEFAULT_HORIZONTAL_SPACING + 5));
        
        Box compBox = Box.createHorizontalBox();
        compBox.setMaximumSize(OVERALL_FORM_ITEM_SIZE);
        compBox.setMinimumSize(OVERALL_FORM_ITEM_SIZE);
        compBox.setPreferredSize(OVERALL_FORM_ITEM_SIZE);

        if (rightJustify)
        {
            compBox.add(Box.createHorizontalGlue());
            compBox.add(comp);
        }
        else
        {
            compBox.add(comp);
            compBox.add(Box.createHorizontalGlue());
        }
        
        hBox.add(compBox);
        
        return hBox;
    }
    
    /**
     * Two-column row: the label is right-aligned in a 250-wide box, followed by a 10 px strut and
     * the component forced to 200 by 25.
     */
    public static Box createFormItem(String label, Component comp)
    {
        Box hBox = Box.createHorizontalBox();
        hBox.setBorder(BorderFactory.createEmptyBorder(
                0, DEFAULT_HORIZONTAL_SPACING, DEFAULT_VERTICAL_SPACING, 
                DEFAULT_HORIZONTAL_SPACING + 5));
        
        Box labelBox = Box.createHorizontalBox();
        labelBox.setMaximumSize(DEFAULT_LABEL_SIZE);
        labelBox.setMinimumSize(DEFAULT_LABEL_SIZE);
        labelBox.setPreferredSize(DEFAULT_LABEL_SIZE);
        labelBox.add(Box.createHorizontalGlue());
        labelBox.add(new JLabel(label));
        hBox.add(labelBox);
        hBox.add(Box.createHorizontalStrut(DEFAULT_HORIZONTAL_SPACING));
        
        // Overwrites any sizes the caller had set on comp.
        comp.setMaximumSize(DEFAULT_COMPONENT_SIZE);
        comp.setMinimumSize(DEFAULT_COMPONENT_SIZE);
        comp.setPreferredSize(DEFAULT_COMPONENT_SIZE);
        hBox.add(comp);
        
        return hBox;
    }
    
    /**
     * Same layout as the label-and-component row, but any component can stand in the right-aligned
     * left column.
     */
    public static Box createFormItem(Component leftComp, Component rightComp)
    {
        Box hBox = Box.createHorizontalBox();
        hBox.setBorder(BorderFactory.createEmptyBorder(
                0, DEFAULT_HORIZONTAL_SPACING, DEFAULT_VERTICAL_SPACING, 
                DEFAULT_HORIZONTAL_SPACING + 5));
        
        Box formBox = Box.createHorizontalBox();
        formBox.setMaximumSize(DEFAULT_LABEL_SIZE);
        formBox.setMinimumSize(DEFAULT_LABEL_SIZE);
        formBox.setPreferredSize(DEFAULT_LABEL_SIZE);
        formBox.add(Box.createHorizontalGlue());
        formBox.add(leftComp);
        hBox.add(formBox);
        hBox.add(Box.createHorizontalStrut(DEFAULT_HORIZONTAL_SPACING));
        
        // As with comp above, any sizes set on rightComp are overwritten.
        rightComp.setMaximumSize(DEFAULT_COMPONENT_SIZE);
        rightComp.setMinimumSize(DEFAULT_COMPONENT_SIZE);
        rightComp.setPreferredSize(DEFAULT_COMPONENT_SIZE);
        hBox.add(rightComp);
        
        return hBox;
    }
    
    public void setDomainName(final String domainName)
    {
        _domainName = domainName;
    }
    
    public String getDomainName()
    {
        return _domainName;
    }
    
    public void setAvldapResponse(final AvldapDirectoryServiceResponse response)
    {
        _response = response;
    }
    
    public AvldapDirectoryServiceResponse getAvldapResponse()
    {
        return _response;
    }
    
    public void setAvldapAddRequest(final AvldapDirectoryServiceRequest request)
    {
        _request = request;
    }
    
    public AvldapDirectoryServiceRequest getAvldapAddRequest()
    {
        return _request;
    }
    
    /**
     * Vertical Box with the zero border; the overload taking a Border lets callers choose another
     * border.
     */
    public static Box createVBox()
    {
        return createVBox(DEFAULT_BOX_BORDER);
    }
    
    public static Box createVBox(final Border border)
    {
        Box vBox = Box.createVerticalBox();
        vBox.setBorder(border);

        return vBox;
    }
    
    public static Box createHBox()
    {
        return createHBox(DEFAULT_BOX_BORDER);
    }
    
    public static Box createHBox(final Border border)
    {
        Box hBox = Box.createHorizontalBox();
        hBox.setBorder(border);
        
        return hBox;
    }
    
    /**
     * Glue after the component keeps it at the left edge when the row is wider than the component.
     */
    public static Box leftJustify(Component comp)
    {
        Box hBox = createHBox();
        hBox.add(comp);
        hBox.add(Box.createHorizontalGlue());
        
        return hBox;
    }
    
    public static void setBackgroundColor(JComponent component, Color color)
    {
    }
}
