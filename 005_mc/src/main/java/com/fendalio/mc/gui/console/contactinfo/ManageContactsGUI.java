package com.fendalio.mc.gui.console.contactinfo;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTextField;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.util.MCException;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

/**
 * Modal dialog that loads contact information, shows it in three sub-panels plus a site ID field
 * and a notes area, and saves it back only after the OK button's validation passes and the user
 * confirms.
 */
public class ManageContactsGUI extends MCDialog {

	/**
	 * SAVE and CANCEL are compared against the index returned by the option dialog: index 0
	 * ("Save") equals YES_OPTION and index 2 ("Cancel and Exit") equals CANCEL_OPTION, so the
	 * button order in saveConfirmation must not change.
	 */
	private static final int SAVE                       = JOptionPane.YES_OPTION;
	private static final int CANCEL                     = JOptionPane.CANCEL_OPTION;
	
        /**
         * String form of the boolean AVE flag as passed to and from the SysGen panel; any value
         * other than YES reads back as false.
         */
        private static final String NO                    = "N";
	private static final String YES                   = "Y";
	
	/**
	 * Upper bound on the notes length, counted in Java chars; exactly 200 is still accepted.
	 */
	private static final int NOTES_INPUT_MAX_LENGTH     = 200;
	
        
	private Font sectionFont;
	private Border sectionBevelBorder;
	
	private MCTextField textFieldEmcId;
	private JTextArea textAreaNotes;
	
        private JFrame parentFrame;
	
	private ManageContactsInfo manageContactsInfo;
	
	private ManageContactsGUI_SysGenPanel panelSysGen;
	private ManageContactsGUI_CompPanel panelCompInfo;
	private ManageContactsGUI_AdminPanel panelAdminInfo;

	
	Color colorPink = new Color(250,225,235);
	
	/** 
		Constructs the components, sets default values for the components,
		and adds the listeners.		 
	*/
    public ManageContactsGUI(JFrame parent) {
    	// The constructor runs the whole lifecycle: build, load, fill or disable, wire listeners,
    	// then show. Because the dialog is modal, setVisible blocks here until the dialog closes.
    	super(parent, "View/Edit Contact Information", true, "Viewing_and_editing_server_contact_information");
        parentFrame = parent;
    	// Initialize UI components (labels, textboxes, etc.)
    	initUIComponents();
    	
    	// Load the data and put it in the manageContactsInfo object
    	if(loadContactInfo()) {
    		// Display the information to the appropriate textboxes
    		displayContactInfo();
    	} else {
    		// On load failure every field and the OK button are disabled, so a half-loaded record
    		// can never be saved; Cancel stays usable to close the dialog.
    		enableComponents(false);
    	}
    	
    	// Listeners are added after the fields are filled, so programmatic setText calls above
    	// fire no user-action handlers.
    	addListeners();

    	setVisible(true);
    }
    
	/* Initialize and position each UI component */
	private void initUIComponents() {

        int frameWidth = 555;
        int frameHeight = 700;

    	setSize(frameWidth, frameHeight);
        setLocationRelativeTo(parentFrame);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setResizable(false);

        sectionFont = MCResource.getBoldTableFont();
        sectionBevelBorder = MCResource.getListBorder();
        
        // Set the image icon of the window.
        setIconImage(MCResource.getCornerImage());

        // Create empty text border
        final int TEXT_SPACING = 2;

        Border inner = new EtchedBorder(EtchedBorder.LOWERED);
        Border outer = BorderFactory.createEmptyBorder(0, TEXT_SPACING, 0, TEXT_SPACING);
        Border textFieldBorder = new CompoundBorder(inner, outer);
        
        Font textFieldFont = MCResource.getPlainLabelFont();
        
        // Create the Site ID text box
        textFieldEmcId = new MCTextField();
        textFieldEmcId.setBorder(textFieldBorder);
        textFieldEmcId.setFont(textFieldFont);

        // Create the Notes text box (multiline)
        textAreaNotes = new JTextArea();
        textAreaNotes.setWrapStyleWord(true);
        textAreaNotes.setLineWrap(true);
        textAreaNotes.setMargin(new Insets(TEXT_SPACING, TEXT_SPACING, 0, TEXT_SPACING));
        textAreaNotes.setFont(textFieldFont);

        // Create the text for each label (site id, each panel name, notes)
        JLabel labelEmcId = new JLabel("EMC Site ID:");
        labelEmcId.setFont(sectionFont);

        JLabel lblCompanyInfo = new JLabel("Company Information");
        lblCompanyInfo.setFont(sectionFont);

        JLabel lblAdminInfo = new JLabel("Contact Information");
        lblAdminInfo.setFont(sectionFont);

        JLabel lblNotes = new JLabel("Notes");
        lblNotes.setFont(sectionFont);
        

        // Set up the layout including spacing
        double border = 10;
        double titleLblRowSize = 20;
        double siteIdLblSize = (double) 90;
        double siteIdRowSize = 20;
        double sysGenPanelRowSize = 110;
    	double compPanelRowSize = 175;
    	double adminPanelRowSize = 110;
        double notesRowSize = 80;
        double buttonsGapRowSize = 15;

    	// Columns are border, label, fill and border. Rows 0 to 15 are indexed by the "col, row"
    	// strings below; inserting a row here shifts every later index in the add calls.
    	double size[][] ={
    			{ 	border, siteIdLblSize, TableLayoutConstants.FILL, border},
    			{	titleLblRowSize, siteIdRowSize, border, 
    				sysGenPanelRowSize, border, titleLblRowSize, 
    				compPanelRowSize, border, 
    				titleLblRowSize, adminPanelRowSize, border, 
    				titleLblRowSize, notesRowSize, buttonsGapRowSize, TableLayoutConstants.FILL, border}};

        JPanel pnlTop = new JPanel(new TableLayout(size));
        
        MCScrollPane scrollPaneNotes = new MCScrollPane(textAreaNotes);
        
        // Create new panels for the main GUI panels
        createSysGenPanel();
        createCompPanel();
        createAdminPanel();
        
        // Add the items in the correct order
        pnlTop.add(labelEmcId, "1, 1");
        pnlTop.add(textFieldEmcId, "2, 1");

        // A four-part constraint "1, 3, 2, 3" spans columns 1 to 2 of row 3, giving full width
        // below the label column.
        pnlTop.add(panelSysGen, "1, 3, 2, 3");
        
        pnlTop.add(lblCompanyInfo, "1, 5, 2, 5");
        pnlTop.add(panelCompInfo, "1, 6, 2, 6");
        
        pnlTop.add(lblAdminInfo, "1, 8, 2, 8");
        pnlTop.add(panelAdminInfo, "1, 9, 2, 9");
        
        pnlTop.add(lblNotes, "1, 11, 2, 11");
        pnlTop.add(scrollPaneNotes, "1, 12, 2, 12");

        // NORTH keeps the panel at its preferred height, so the fixed row sizes, not the 700 pixel
        // dialog height, decide the layout.
        getContentPane().add(pnlTop, BorderLayout.NORTH);
        
        // The Apply Button is not used in this screen
        btnApply.setVisible(false);
	} // private void initUIComponents()
    
	/* Create SysGen panel using ManageContactsGUI_SysGenPanel class */
	private void createSysGenPanel() {
		panelSysGen = new ManageContactsGUI_SysGenPanel();
		panelSysGen.setBorder(sectionBevelBorder);
	}

	/* Create AdminInfo panel using ManageContactsGUI_AdminPanel class */
	private void createAdminPanel() {
		panelAdminInfo = new ManageContactsGUI_AdminPanel();
		panelAdminInfo.setBorder(sectionBevelBorder);
	}
	
	/* Create CompInfo panel using ManageContactsGUI_CompPanel class */
	private void createCompPanel() {
		panelCompInfo = new ManageContactsGUI_CompPanel();
		panelCompInfo.setBorder(sectionBevelBorder);
	}
	
	/* Enable or disable text boxes */
	private void enableComponents(boolean bEnable) {
		panelSysGen.enableComponents(bEnable);
		panelCompInfo.enableComponents(bEnable);
		panelAdminInfo.enableComponents(bEnable);
		
		textFieldEmcId.setEnabled(bEnable);
		textAreaNotes.setEnabled(bEnable);
		
		btnOk.setEnabled(bEnable);
	}
	
	/* Shows Save confirmation dialog box asking user to save changes or go back
	 * to edit more or cancel changes and exit
	 */
	private int saveConfirmation() {
	
		Object[] options = {"Save","Go Back","Cancel and Exit"};
		String message = "Do you want to apply the changes made?";
		String title = "Save Confirmation";

		int saveConfirm = MCOptionPane.showOptionDialog(this,
                            message,		// question
                            title,			// title
                            JOptionPane.YES_NO_CANCEL_OPTION,	// option type
                            JOptionPane.QUESTION_MESSAGE,	// message type
                            null,
                            options,		// button text
                            options[0]);
		
		return saveConfirm;
	}
	
	/* Shows error message box */
	private void showErrorBox(String errMsg, String errTitle) {
		MCOptionPane.showMessageDialog(this,		// parent window
		            errMsg,				// message string
		            errTitle,			// title bar string
		            JOptionPane.ERROR_MESSAGE);	// message type
	}
	
	private void showInfoBox(String infoMsg, String infoTitle) {
		MCOptionPane.showMessageDialog(this,		// parent window
		            infoMsg,			// message string
		            infoTitle,				// title bar string
		            JOptionPane.INFORMATION_MESSAGE);	// message type
	}
	
	/* Set each text box to its corresponding value and 
	 * declare whether or not the value is editable.
	 */
	private void displayContactInfo() {
		try {
			textFieldEmcId.setText(manageContactsInfo.getSiteId());
			// The site ID is read-only, and the host name, system ID and AVE flag are shown
			// read-only too; they are still written back unchanged by getInputValues.
			textFieldEmcId.setEditable(false);
			
			panelSysGen.setHostName(manageContactsInfo.getHostName(),false);
			panelSysGen.setSysId(manageContactsInfo.getSysId(),false);
			panelSysGen.setGridLoc(manageContactsInfo.getGridLoc(),true);
			// Data serial numbers are passed as an iterator and take no editable flag.
			panelSysGen.setDataSn(manageContactsInfo.getDataSnIterator());
			
			panelCompInfo.setCompName(manageContactsInfo.getCompName(), true);
			panelCompInfo.setCompStreet(manageContactsInfo.getCompStreet(), true);
			panelCompInfo.setCompCity(manageContactsInfo.getCompCity(), true);
			panelCompInfo.setCompState(manageContactsInfo.getCompState(), true);
			panelCompInfo.setCompZipPostal(manageContactsInfo.getCompZipPostal(), true);
			panelCompInfo.setCompCountry(manageContactsInfo.getCompCountry(), true);
			
			panelAdminInfo.setAdminName(manageContactsInfo.getAdminName(), true);
			panelAdminInfo.setAdminNumber(manageContactsInfo.getAdminNumber(), true);
			panelAdminInfo.setAdminEmail(manageContactsInfo.getAdminEmail(), true);
			
			textAreaNotes.setText(manageContactsInfo.getNotes());
			textAreaNotes.setEditable(true);
			
				String strAve = NO;
				if (manageContactsInfo.isAve()) {
					strAve = YES;
				}
				
			panelSysGen.setAve(strAve, false);
			
		} catch (Exception e) {
			MCException.logException(e);
			MCExceptionHandler.handleException(this, e);
		}
	}
	
	/* Loads contact info data into the 
	 * manageContactsInfo object 
	 */
	private boolean loadContactInfo() {
		manageContactsInfo = new ManageContactsInfo();
		
		// Returns false on failure instead of throwing; the caller decides whether to disable the
		// form.
		boolean bLoad = manageContactsInfo.loadContactsInfoData();
		
		if (!bLoad) {
			MCOptionPane.showMessageDialog(this,
				"Failed to load contact information.",
				"Error",
				JOptionPane.ERROR_MESSAGE);
		}
		
		return bLoad;
	}
	
	/* Saves any changes made */
	private boolean saveContactInfo() {
		// The model is overwritten from the UI before the save. If getInputValues hits an
		// exception, the save still goes ahead with a partly updated model.
		getInputValues();
		AppStatus appStatus = manageContactsInfo.saveContactsInfoData();
		
		if (!appStatus.isSuccessful()) {
			MCOptionPane.showMessageDialog(this,
				"Failed to save contact information.",
				"Error",
				JOptionPane.ERROR_MESSAGE);
		}
		
		// Success is reported to the caller; the failure dialog has already been shown here, so
		// the caller only needs to decide whether to close.
		return appStatus.isSuccessful();
	}
	
	/* Fills in the manageContactsInfo object with the updated values */
	private void getInputValues() {
		// Every field is copied, including read-only ones, so the save sends the full record back.
		try {
			manageContactsInfo.setSiteId(textFieldEmcId.getText());
			
			manageContactsInfo.setHostName(panelSysGen.getHostName());
			manageContactsInfo.setSysId(panelSysGen.getSysId());
			manageContactsInfo.setDataSn(panelSysGen.getDataSn());
			manageContactsInfo.setGridLoc(panelSysGen.getGridLoc());
			
			manageContactsInfo.setCompName(panelCompInfo.getCompName());
			manageContactsInfo.setCompStreet(panelCompInfo.getCompStreet());
			manageContactsInfo.setCompCity(panelCompInfo.getCompCity());
			manageContactsInfo.setCompState(panelCompInfo.getCompState());
			manageContactsInfo.setCompZipPostal(panelCompInfo.getCompZipPostal());
			manageContactsInfo.setCompCountry(panelCompInfo.getCompCountry());
			
			manageContactsInfo.setAdminName(panelAdminInfo.getAdminName());
			manageContactsInfo.setAdminNumber(panelAdminInfo.getAdminNumber());
			manageContactsInfo.setAdminEmail(panelAdminInfo.getAdminEmail());
			
			manageContactsInfo.setNotes(textAreaNotes.getText());
			
			// Comparing against YES leaves any other or lowercase value as false; a null from
			// getAve would throw and be caught below.
			boolean isAve = (panelSysGen.getAve().equals(YES));
			manageContactsInfo.setAve(isAve);
		} catch (Exception e) {
			MCException.logException(e);
			MCExceptionHandler.handleException(this, e);
		}
	}
	
	/* Verifies that the mandatory text boxes are not empty */
	private boolean validateMandatoryInputs() {
		// Only company name and admin name, phone and email are required, matching the asterisked
		// labels. The && short-circuits, so checking stops at the first empty field.
		boolean result = MCInputValidator.isNonNullNonEmptyString(panelCompInfo.getCompName())
			&& MCInputValidator.isNonNullNonEmptyString(panelAdminInfo.getAdminName())
			&& MCInputValidator.isNonNullNonEmptyString(panelAdminInfo.getAdminNumber())
			&& MCInputValidator.isNonNullNonEmptyString(panelAdminInfo.getAdminEmail());

		String message = "Please fill in mandatory field(s)";
		Object[] options = {"OK"};

		if ( !result )
		{
			// The option type 2 and message type -1 are passed as raw numbers; the single "OK"
			// option makes the return value irrelevant.
			MCOptionPane.createOnTopDialog(this, "WARNING", message, 2, -1, null, options, options[0]);
		}

      return result;
	}
	
	/* Verifies that the Notes field does not have too many characters.  It's 
	 * character limit is defined by the NOTES_INPUT_MAX_LENGTH constant.
	 */
	private boolean validateNotesInput() {

		boolean valid = false;
		String text = textAreaNotes.getText();

		// If there is no text, then skip this processing.
		if (text == null) return true;

		int textlength = text.length();
		valid = textlength <= NOTES_INPUT_MAX_LENGTH;

		if (!valid) {
			Color colorCurrent = textAreaNotes.getBackground();

			// The pink background is visible only while the warning dialog is open, since the
			// dialog blocks until dismissed and the original color is restored right after.
			textAreaNotes.setBackground(colorPink);
			notesInputExceedsMaxDialog(textlength, NOTES_INPUT_MAX_LENGTH);
			textAreaNotes.setBackground(colorCurrent);
		}

		return valid;
	}
	
	/* Shows message box with a warning about the character limit. */
	private void notesInputExceedsMaxDialog(int textlength, int max) {
		String msg1 = "Notes length can be a maximum of " + max + " characters.";
		String msg2 = "Current length is " + textlength + " characters.";
		String[] message = {msg1,msg2};
		Object[] options = {"OK"};

		MCOptionPane.createOnTopDialog(this, "WARNING", message, 2, -1, null, options, options[0]);
	}	
	
	/** Adds the listeners to the components in this panel.*/
	private void addListeners() {
	    addOkAction(new ActionListener() {
	        public void actionPerformed (ActionEvent e) {
	        	// Mandatory fields are checked first; because || short-circuits, the notes check
	        	// and its dialog run only when the mandatory check passes.
	        	if (validateMandatoryInputs() == false || 
	        		validateNotesInput() == false ) {
	        			return;
	        	}
	    		
	    		int saveConfirm = CANCEL;
	    		
	    		// Shows the save confirmation box and asks if the user would like to 
	    		// save changes made.
		    	saveConfirm = saveConfirmation();
		    	
		    	// On a failed save the dialog stays open so the edits are not lost. "Go Back"
		    	// returns NO_OPTION, so neither branch runs and editing continues.
		    	if(saveConfirm == SAVE) {
		    		boolean ret = saveContactInfo();
		    	
		    		if (ret) {
		    			// Shows the save success message box.
		    			showInfoBox("Save Successful.","Save Success");
		    			close();
		    		}
		    	} else if(saveConfirm == CANCEL) {
		    		close();
		    	}
	        } // actionPerformed (ActionEvent e)
	    });

		addCancelAction(new ActionListener() {
	        public void actionPerformed (ActionEvent e) {
	        	close();
	        } // actionPerformed (ActionEvent e)
	    });
	} // private void addListeners()
	
	/**
	 * Does nothing, so privileges never change what is editable here.
	 */
	@Override
	public void updateForPrivileges() {
		
	}

} // class ManageContactsGUI extends MCDialog
