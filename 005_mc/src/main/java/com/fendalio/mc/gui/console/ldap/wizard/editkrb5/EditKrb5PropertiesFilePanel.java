/*
 * Wizard page that loads krb5.conf text from the LDAP manager returned by Proxy into the inherited
 * editor. Its saveEditorText override writes the edited text back through that same manager.
 * Before display, Back and Next are hidden, Cancel is disabled and Finish becomes an enabled Close
 * button. A failed read shows error text in a locked editor, and a failed write is logged and then
 * reported through a dialog or MCExceptionHandler.
 */
package com.fendalio.mc.gui.console.ldap.wizard.editkrb5;

import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.ldap.wizard.EditFilePanel;
import com.fendalio.mc.util.EventServiceException;

import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * class Edit Krb5 properties file panel
 */
public class EditKrb5PropertiesFilePanel extends EditFilePanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The fully qualified class name serves as the logger name and as the key the Krb5 wizard
	 * registers this panel under.
	 */
	public static final String IDENTIFIER = EditKrb5PropertiesFilePanel.class.getName();
	private static Logger _logger = Logger.getLogger(IDENTIFIER);
	
	private JFrame _topFrame = null;
	
	private static final String CAPTION = "Edit the krb5.conf file.";
	
	private static final String READ_ERROR_MSG = "ERROR: An unexpected error occured while attempting to read the krb5.conf file.\n";
	
	
	/**
	 * Public Constructor
	 */
	public EditKrb5PropertiesFilePanel() {
		super(CAPTION);
		
		// Captured once at construction; it becomes the owner passed to the error dialog in
		// saveEditorText.
		this._topFrame = (JFrame) getTopLevelAncestor();
	}
	
	/**
	 * Handle the actions performed before this panel is displayed
	 */
	@Override
	public void aboutToDisplayPanel() {
		getWizard().btnBack.setVisible(false);
		getWizard().btnNext.setVisible(false);
		getWizard().btnCancel.setEnabled(false);
		getWizard().btnFinish.setEnabled(true);
		getWizard().btnFinish.setText("Close");
	}
	

	/**
	 * Handle the actions performed when this panel is displayed
	 */
	@Override
	public void displayingPanel() {
		String fileContents = null;
		
		try {
			fileContents = Proxy.getLdapManagerInstance().readKrb5PropertiesFile();
			
		} catch (EventServiceException e) {
			// Server-side failures carry an event whose XML data holds the reason in its message
			// attribute.
			XMLEventData data = (XMLEventData)e.getEvent().getEventData();
			String msg = data.getAttribute("message");
			
			// READ_ERROR_MSG ends in a newline, so the reason appears on its own line beneath the
			// error sentence.
			StringBuilder buf = new StringBuilder(READ_ERROR_MSG);
			buf.append(msg);
			
			fileContents = buf.toString();
			
			_logger.warning(buf.toString());
			
			// Editing is switched off so the error text shown in place of the file cannot be
			// changed.
			_editorPane.setEditable(false);
			
		} catch (Exception e) {
			StringBuilder buf = new StringBuilder(READ_ERROR_MSG);
			buf.append(e.getMessage());
			
			fileContents = buf.toString();
			
			_logger.warning(buf.toString());
			
			_editorPane.setEditable(false);
			
		}
		
		setEditorText(fileContents);
	}
	
	/**
	 * Make request to save the contents of the editor to the krb5.conf file
	 * @param fileContents  the string that represents the content of the krb5.conf file
	 */
	@Override
	protected void saveEditorText(String fileContents) {
		try {
			Proxy.getLdapManagerInstance().writeKrb5PropertiesFile(fileContents);
		} catch (EventServiceException e) {
			XMLEventData data = (XMLEventData) e.getEvent().getEventData();
			_logger.warning(data.getAttribute("message"));
			EventDetailOptionDialog dlg = new EventDetailOptionDialog(_topFrame, e.getEvent());
			dlg.show();
		} catch (Exception e) {
			_logger.warning(e.getMessage());
			MCExceptionHandler.handleException(this, e);
		}
	}

}
