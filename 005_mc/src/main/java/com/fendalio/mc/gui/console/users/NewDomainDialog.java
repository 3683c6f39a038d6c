/*
 * Dialog that adds a domain under the given path. It checks the name against the preferred
 * character set and maximum length, then builds an AppDirectory with XML-escaped contact fields
 * and calls addDirectory. On success it marks the caller's StatusBean true, fires a DOMAIN
 * tree-node-added event and closes.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppDirectory;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeEventGenerator;
import com.fendalio.mc.util.MCXmlUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class NewDomainDialog extends NewNodeDialog 
{
	/**
	 * Caller-supplied holder that is set true only when the domain is added, so the caller can
	 * test it after the dialog closes.
	 */
	private StatusBean beanStatus;
	
	public NewDomainDialog(JFrame parent, String path, StatusBean beanStatus) {
		super(parent, path, "New_Domain");
		this.beanStatus = beanStatus;
		setTitle("New Domain");
		lblNewClientName.setText("New Domain Name:");
		lblInstruction.setText("New domain will be added at:");
		addOkActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOK();
			}});
		pack();
	}
	
	public void doOK() {
		try {
			// An invalid name shows an error and leaves the dialog open for correction.
			if(!MCUtils.avmgrNameValidated(bean.getName(), MCPreferences.getValidInputCharacterSet(), MCPreferences.getMaxAccountNameLength())) {
				MCUtils.showNameInvalidError(this, bean.getName());
			} else {
				AppDirectory dir = new AppDirectory();

				// Unlike the vCenter path in NewClientDialog, no null-to-empty substitution is
				// applied before escaping.
				dir.setContact(MCXmlUtils.escapeAttributeValue(bean.getContact()));
				dir.setPhone(MCXmlUtils.escapeAttributeValue(bean.getPhone()));				
				dir.setEmail(MCXmlUtils.escapeAttributeValue(bean.getEmail()));				
				dir.setLocation(MCXmlUtils.escapeAttributeValue(bean.getLocation()));				
				dir.setName(bean.getName());
				dir.setDirectory(bean.getPath());
				
				AppStatus status = Proxy.getUserManagerInstance().addDirectory(dir, Globals.getLoginPrincipal());
				if(status.isSuccessful()) {
					String msg = "Domain added.";
					MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
					beanStatus.setStatus(true);
					AvmgrTreeEventGenerator.getInstance().fireAvmgrTreeNodeAdded(IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN, IAvmgrTreeEventGenerator.NODE_TYPE.DOMAIN, bean.getPath());
				} else {
					// When the failure carries an Event, the detail dialog is shown and the return
					// keeps this dialog open; without an Event, the message is shown and the
					// dialog closes below.
					Event ev = status.getEvent();
					if(null != ev) {
						EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ev);
						dlg.show();
						return;
					} else {
						String[] msg = { "Domain not added.", status.toString() };
						MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);				
					}
				}
				close();
			}
		} catch(Exception e ) {
			// Exceptions are reported with this dialog as parent, and the dialog stays open.
			MCExceptionHandler.handleException(this, e);
		}
	}
}
