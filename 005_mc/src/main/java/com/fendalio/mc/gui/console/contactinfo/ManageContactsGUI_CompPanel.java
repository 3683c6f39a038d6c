package com.fendalio.mc.gui.console.contactinfo;

import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTextField;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentListener;

/**
 * Company name and a four-part address grid. Only the name is required, as validated by the parent
 * dialog.
 */
public class ManageContactsGUI_CompPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private MCTextField textFieldCompStreet;
	private MCTextField textFieldCompCity;
	private MCTextField textFieldCompState;
	private MCTextField textFieldCompZipPostal;
	private MCTextField textFieldCompName;
	private MCTextField textFieldCompCountry;
	
	private Font labelFont;
	private Font textFont;
	private Border textFieldBorder;
	private Border inner;
	private Border outer;
	
    public ManageContactsGUI_CompPanel() {
    	// Initialize UI components (labels, textboxes, etc.)
    	initializeGuiComponents();
    }
    
    /* Initializes the list of company info GUI components and their 
     * properties. */
    private void initializeGuiComponents() {
    	
    	/* This code is used for the creation of Street,
		City, State, Postal Code, Name and Country text boxes.  It creates
		an empty border by creating an EtchedBorder with
		an amount of spacing on the inside of the textbox.
		*/
		inner = new EtchedBorder(EtchedBorder.LOWERED);
		outer = BorderFactory.createEmptyBorder(0, 2, 0, 2);
    	textFieldBorder = new CompoundBorder(inner, outer);
    	
    	labelFont = MCResource.getCompanyFont();
    	textFont = MCResource.getPlainLabelFont();
    	
    	/* Creates textCompStreet and sets its border, font*/
    	textFieldCompStreet = new MCTextField();
    	textFieldCompStreet.setBorder(textFieldBorder);
    	textFieldCompStreet.setFont(textFont);
    	
    	/* Creates textCompCity and sets its border, font*/
    	textFieldCompCity = new MCTextField();
    	textFieldCompCity.setBorder(textFieldBorder);
    	textFieldCompCity.setFont(textFont);
    	
    	/* Creates textCompState and sets its border, font*/
    	textFieldCompState = new MCTextField();
    	textFieldCompState.setBorder(textFieldBorder);
    	textFieldCompState.setFont(textFont);
		
		/* Creates textCompZipPostal and sets its border, font*/
    	textFieldCompZipPostal = new MCTextField();
    	textFieldCompZipPostal.setBorder(textFieldBorder);
    	textFieldCompZipPostal.setFont(textFont);
    	
    	/* Creates textCompName and sets its border, font*/
    	textFieldCompName = new MCTextField();
    	textFieldCompName.setBorder(textFieldBorder);
    	textFieldCompName.setFont(textFont);
    	
    	/* Creates textCompCountry and sets its border, font*/
    	textFieldCompCountry = new MCTextField();
    	textFieldCompCountry.setBorder(textFieldBorder);
    	textFieldCompCountry.setFont(textFont);
    	
    	createPanel();
    }
    
    /* Positions each item on the Company Info panel and adds
     * it to the panel. */
    private void createPanel() {
 
    	// The small italic captions sit under their text fields as hints. The base font comes from
    	// the look-and-feel, not MCResource, so it follows the current theme.
    	Font addressFont = 
    			UIManager.getFont("Label.font").deriveFont(Font.ITALIC, (float)9.0);
		
		JLabel lblName = new JLabel("Name*: ");
        lblName.setFont(labelFont);
		
		JLabel lblAddress = new JLabel("Address:");
        lblAddress.setFont(labelFont);
        
        JLabel lblStreet = new JLabel("Street");
        lblStreet.setFont(addressFont);
        
        JLabel lblCity = new JLabel("City");
        lblCity.setFont(addressFont);
        
        JLabel lblState = new JLabel("State");
	    lblState.setFont(addressFont);
	    
	    JLabel lblZip = new JLabel("Zip/Postal Code");
	    lblZip.setFont(addressFont);
        
        JLabel lblCountry = new JLabel("Country");
        lblCountry.setFont(addressFont);
        

        // Set up the layout including spacing
        double border = 10;
        double textRowSize = 20;
        double lblSize = (double) 60;
        
        double addressLblColSize = 160;
        double addressLblRowSize = 10;
        double cityTextSize = (double) 160;
        double addressGapSize = 10;
        

    	// Columns 0 to 10 are: border, label at 60, city at 160, two 10 pixel gaps, state at 160,
    	// a gap, zip at 60, fill, and border. The constraint strings below index these columns, so
    	// adding or removing one shifts every span.
    	double size[][] ={
    			{ 	border, lblSize, border, cityTextSize, 
    										addressGapSize, addressGapSize, 
    										addressLblColSize, addressGapSize, 
    										lblSize, TableLayoutConstants.FILL, border},
    			{	
    				TableLayoutConstants.FILL, textRowSize, border, 
    				textRowSize, addressLblRowSize, border, 
    				textRowSize, addressLblRowSize, border, 
    				textRowSize, addressLblRowSize, TableLayoutConstants.FILL}};

        setLayout(new TableLayout(size));
        
        // Add each label or text box to the panel in the appropriate
        // location.
        add(lblName,"1, 1");
        // Name, street and country span columns 3 to 9, so they reach across the city, state and
        // zip columns up to the fill column.
        add(textFieldCompName,"3, 1, 9, 1");
        
        add(lblAddress,"1, 3");
        add(textFieldCompStreet,"3, 3, 9, 3");
        add(lblStreet,"3, 4");
        
        // City spans its 160 pixel column plus one gap, state takes column 6 alone with a gap on
        // each side, and zip spans its 60 pixel column into the fill column to take the leftover
        // width.
        add(textFieldCompCity,"3, 6, 4, 6");
        add(textFieldCompState,"6, 6");
        add(textFieldCompZipPostal,"8, 6, 9, 6");
        add(lblCity,"3, 7");
        add(lblState,"6, 7");
        add(lblZip,"8, 7, 9, 7");
        add(textFieldCompCountry,"3, 9, 9, 9");
        // The country caption spans the city and first gap columns so its text does not clip.
        add(lblCountry,"3, 10, 4, 10");
    }
    
    /* Set the Company Name text box to the corresponding value */
	public void setCompName(String compName, boolean editable) {
    	textFieldCompName.setText(compName);
    	textFieldCompName.setEditable(editable);
    }
    
	/* Set the Company Street text box to the corresponding value */
    public void setCompStreet(String compStreet, boolean editable) {
    	textFieldCompStreet.setText(compStreet);
    	textFieldCompStreet.setEditable(editable);
    }
    
    /* Set the Company City text box to the corresponding value */
    public void setCompCity(String compCity, boolean editable) {
    	textFieldCompCity.setText(compCity);
    	textFieldCompCity.setEditable(editable);
    }
    
    /* Set the Company State text box to the corresponding value */
    public void setCompState(String compState, boolean editable) {
    	textFieldCompState.setText(compState);
    	textFieldCompState.setEditable(editable);
    }
    
    /* Set the Company Zip/Postal text box to the corresponding value */
    public void setCompZipPostal(String compZipPostal, boolean editable) {
    	textFieldCompZipPostal.setText(compZipPostal);
    	textFieldCompZipPostal.setEditable(editable);
    }
    
    /* Set the Company Country text box to the corresponding value */
    public void setCompCountry(String compCountry, boolean editable) {
    	textFieldCompCountry.setText(compCountry);
    	textFieldCompCountry.setEditable(editable);
    }
    
    /* Return the value of the Company Name text box */
    public String getCompName() {
    	return textFieldCompName.getText();
    }
    
    /* Return the value of the Company Street text box */
    public String getCompStreet() {
    	return textFieldCompStreet.getText();
    }
    
    /* Return the value of the Company City text box */
    public String getCompCity() {
    	return textFieldCompCity.getText();
    }
    
    /* Return the value of the Company State text box */
    public String getCompState() {
    	return textFieldCompState.getText();
    }
    
    /* Return the value of the Company Zip/Postal text box */
    public String getCompZipPostal() {
    	return textFieldCompZipPostal.getText();
    }
    
    /* Return the value of the Company Country text box */
    public String getCompCountry() {
    	return textFieldCompCountry.getText();
    }
    
    /* Adds the DocumentListener to the six  
     * text boxes to detect changes in text. */
	public void addDocListenerTextFields(DocumentListener documentListener) {
		textFieldCompName.getDocument().addDocumentListener(documentListener);
		textFieldCompStreet.getDocument().addDocumentListener(documentListener);
		textFieldCompCity.getDocument().addDocumentListener(documentListener);
		textFieldCompState.getDocument().addDocumentListener(documentListener);
		textFieldCompZipPostal.getDocument().addDocumentListener(documentListener);
		textFieldCompCountry.getDocument().addDocumentListener(documentListener);
	}
    
    /* Enable or disable text boxes based on boolean value */
    public void enableComponents(boolean bEnable) {
    	textFieldCompName.setEnabled(bEnable);
    	textFieldCompStreet.setEnabled(bEnable);
    	textFieldCompCity.setEnabled(bEnable);
    	textFieldCompState.setEnabled(bEnable);
    	textFieldCompZipPostal.setEnabled(bEnable);
    	textFieldCompCountry.setEnabled(bEnable);
    }
}
