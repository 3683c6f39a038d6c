package com.fendalio.mc.gui.console.contactinfo;

import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTextField;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentListener;

/**
 * Three required contact fields (name, phone, email) laid out as label and text rows. The owner
 * sets the values and the editable state, and reads them back through the getters.
 */
public class ManageContactsGUI_AdminPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/* Admin Info panel text boxes */
	private MCTextField textFieldAdminName;
	private MCTextField textFieldAdminNumber;
	private MCTextField textFieldAdminEmail;
	
	private Font labelFont;
	private Font textFont;
	private Border textFieldBorder;
	private Border inner;
	private Border outer;

    public ManageContactsGUI_AdminPanel() {
    	
    	// Initialize UI components (labels, textboxes, etc.)
    	initializeGuiComponents();
    }
    
    /* Initializes the list of admin info GUI components and their 
     * properties. */
    private void initializeGuiComponents() {
    	
    	/* This code is used for the creation of AdminName,
		AdminNumber, and AdminEmail text boxes.  It creates
		an empty border by creating an EtchedBorder with
		an amount of spacing on the inside of the textbox.
		*/
		inner = new EtchedBorder(EtchedBorder.LOWERED);
		// The 2 pixel empty border inside the etched line matches the spacing used for the site ID
		// field in the parent dialog.
		outer = BorderFactory.createEmptyBorder(0, 2, 0, 2);
    	textFieldBorder = new CompoundBorder(inner, outer);
    	
    	labelFont = MCResource.getCompanyFont();
    	textFont = MCResource.getPlainLabelFont();
    	
    	/* Creates textAdmin Number and sets its border, font*/
		textFieldAdminNumber = new MCTextField();
		textFieldAdminNumber.setBorder(textFieldBorder);
		textFieldAdminNumber.setFont(textFont);
		
		/* Creates textAdmin Name and sets its border, font*/
		textFieldAdminName = new MCTextField();
		textFieldAdminName.setBorder(textFieldBorder);
		textFieldAdminName.setFont(textFont);
		
		/* Creates textAdmin Email and sets its border, font*/
		textFieldAdminEmail = new MCTextField();
		textFieldAdminEmail.setBorder(textFieldBorder);
		textFieldAdminEmail.setFont(textFont);
		
		createPanel();
    }
    
    /* Positions each item on the Contact Info panel and adds
     * it to the panel. */
    private void createPanel() {
    	JLabel lblAdminName = new JLabel("Name*:");
        lblAdminName.setFont(labelFont);
        
        JLabel lblPhoneNumber = new JLabel("Phone*:");
        lblPhoneNumber.setFont(labelFont);
        
        JLabel lblEmail = new JLabel("Email*:");
        lblEmail.setFont(labelFont);

        
        // Set up the layout including spacing
        double border = 10;
        double textRowSize = 20;
        double lblSize = (double) 55;

    	// Column 1 holds the labels at 55 pixels and column 3 fills the rest. The top and bottom
    	// FILL rows split any extra height evenly, keeping the three 20 pixel rows centered
    	// vertically.
    	double size[][] ={
    			{ 	border, lblSize, border, TableLayoutConstants.FILL, border},
    			{	
    				TableLayoutConstants.FILL, textRowSize, border, 
    				textRowSize, border, 
    				textRowSize, TableLayoutConstants.FILL}};

        setLayout(new TableLayout(size));
        
        // Add each label or text box to the panel in the appropriate
        // location.
        add(lblAdminName,"1, 1");
        add(textFieldAdminName,"3, 1");
        
        add(lblPhoneNumber,"1, 3");
        add(textFieldAdminNumber,"3, 3");
        
        add(lblEmail,"1, 5");
        add(textFieldAdminEmail,"3, 5");
    }
    
    /* Set the AdminName text box to the corresponding value */
	public void setAdminName(String adminName, boolean editable) {
    	textFieldAdminName.setText(adminName);
    	textFieldAdminName.setEditable(editable);
    }
    
	/* Set the AdminNumber text box to the corresponding value */
    public void setAdminNumber(String adminNumber, boolean editable) {
    	textFieldAdminNumber.setText(adminNumber);
    	textFieldAdminNumber.setEditable(editable);
    }
    
    /* Set the AdminEmail text box to the corresponding value */
    public void setAdminEmail(String adminEmail, boolean editable) {
    	textFieldAdminEmail.setText(adminEmail);
    	textFieldAdminEmail.setEditable(editable);
    }
    
    /* Return the value of the AdminName text box */
    public String getAdminName() {
    	return textFieldAdminName.getText();
    }
    
    /* Return the value of the AdminNumber text box */
    public String getAdminNumber() {
    	return textFieldAdminNumber.getText();
    }
    
    /* Return the value of the AdminEmail text box */
    public String getAdminEmail() {
    	return textFieldAdminEmail.getText();
    }
    
    /* Adds the DocumentListener to the three  
     * text boxes to detect changes in text. */
	public void addDocListenerTextFields(DocumentListener documentListener) {
		textFieldAdminNumber.getDocument().addDocumentListener(documentListener);
		textFieldAdminName.getDocument().addDocumentListener(documentListener);
		textFieldAdminEmail.getDocument().addDocumentListener(documentListener);
	}
    
	/* Enable or disable text boxes based on boolean value */
    public void enableComponents(boolean bEnable) {
    	textFieldAdminNumber.setEnabled(bEnable);
    	textFieldAdminName.setEnabled(bEnable);
    	textFieldAdminEmail.setEnabled(bEnable);
    }
}
