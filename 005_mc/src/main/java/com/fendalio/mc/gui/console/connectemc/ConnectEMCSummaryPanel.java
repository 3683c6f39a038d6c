/*
 * Builds a tab panel with a transport list on the left and a property table on the right that
 * summarizes the selected transport. Selecting a row sets transConfig and rebuilds the table. The
 * rows come from the matching panel bean, which is first refreshed from its stored transport
 * config and then turned into label/value pairs by a getSummary overload. If the bean's IP
 * protocol fails validation, it is reset to the default, saved through the event proxy, and the
 * user is warned. Double-clicking the table or calling doEdit opens the edit dialog for the
 * current transport, and its OK button refreshes the summary; cleanup detaches the list listener.
 */
package com.fendalio.mc.gui.console.connectemc;

import static com.fendalio.mc.gui.console.connectemc.ConnectEMCConstants.*;

import com.fendalio.mc.event.ConnectEMCNotificationTypeEnum;
import com.fendalio.mc.event.ConnectEMCTransportTypeEnum;
import com.fendalio.mc.event.EmaEmailData;
import com.fendalio.mc.event.EmaFTPData;
import com.fendalio.mc.event.EmaHTTPSData;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*

 * ConnectEMCSummaryPanel - Class used to display summary information
 * 
 */

public class ConnectEMCSummaryPanel extends MCTabPanel 
{
	/**
	 * Named after the runtime class; used only for the fine-level message after a corrected IP
	 * protocol is saved.
	 */
	private Logger log = Logger.getLogger(this.getClass().getName());
	
	private MCSplitPane splitPane = new MCSplitPane();
	/**
	 * Owner for the edit dialogs and the IP-protocol warning; each doEdit call replaces it with
	 * the dialog parent it is given.
	 */
	private JDialog parent = null;
	
	/**
	 * The row order must match the enum's ordinals: the listener maps a selected index back
	 * through getEnumID(index), and the constructor selects transConfig.ordinal().
	 */
	public static Vector<String> vTransportDisplayNameList = new Vector<String>() {
		{
			add(ConnectEMCNotificationTypeEnum.PRIMARY.getDescription());
			add(ConnectEMCNotificationTypeEnum.FAILOVER.getDescription());
			add(ConnectEMCNotificationTypeEnum.CUSTOMER_NOTIFICATION.getDescription());
		}
	};

	private JList listTransport;
	/**
	 * The current transport. It picks the bean the rows come from, the border title, which data
	 * object receives a corrected IP protocol, and which edit dialog opens.
	 */
	private ConnectEMCNotificationTypeEnum transConfig = ConnectEMCNotificationTypeEnum.PRIMARY;
	private JPanel rightPanel = new JPanel(new BorderLayout());
	private MCScrollPane pnlTransport;
	private JPanel pnlSummary;
	private MCPropertyValueTable tblProperties;
	/**
	 * Kept as a field so cleanup can remove the same listener instance that the constructor added.
	 */
	SummaryListSelectionListener lsl = null;

	/**
	 * All three beans come from getInstance, so edits made through the dialogs are visible here
	 * when the summary is rebuilt.
	 */
	private PrimaryPanelBean beanPrimary = PrimaryPanelBean.getInstance();
	private FailoverPanelBean beanFailover = FailoverPanelBean.getInstance();
	private NotificationPanelBean beanNotification = NotificationPanelBean.getInstance();

	/**
	 * Passed to each edit dialog's constructor when it is created.
	 */
	private boolean enableComponents = true;

	private class SummaryListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// Ignore extra messages.
			if (e.getValueIsAdjusting())	return;

			// With SINGLE_SELECTION, the minimum selection index is the one selected row.
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (!lsm.isSelectionEmpty()) 
			{
				// reflect change to transport summary
				setTransportConfig(ConnectEMCNotificationTypeEnum.getEnumID(lsm.getMinSelectionIndex()));
				updateSummaryPanel();
			}
		}
	} // End ListSelectionListener

	public ConnectEMCSummaryPanel(JDialog parent, boolean enableComponents) 
	{
		super();
		this.parent = parent;
		this.enableComponents = enableComponents;		
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(600, 250));

		listTransport = new JList(vTransportDisplayNameList);
		listTransport.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listTransport.setLayoutOrientation(JList.VERTICAL);
		listTransport.setVisibleRowCount(-1);
		// The row is selected before the listener is attached, so this first selection does not
		// trigger a rebuild; the constructor builds the table itself.
		listTransport.setSelectedIndex(transConfig.ordinal());

		// create SummaryListSelectionListener
		ListSelectionModel lsm = listTransport.getSelectionModel();
		lsl = new SummaryListSelectionListener();
		lsm.addListSelectionListener(lsl);
		pnlTransport = new MCScrollPane(listTransport);

		splitPane.setLeftComponent(pnlTransport);
		splitPane.setDividerLocation(165);
		
		// pnlSummary is still null here, so this call creates the panel and fills the rows for the
		// initial transport.
		pnlSummary = createPropertyTable();
		rightPanel.add(new MCScrollPane(pnlSummary), BorderLayout.CENTER);
		splitPane.setRightComponent(rightPanel);
		add(splitPane);
	}
	
	public void setTransportConfig(ConnectEMCNotificationTypeEnum config)
	{
		this.transConfig = config;
	}
	
	/**
	 * Creates the table and its panel the first time, then reuses both. Each call retitles the
	 * border for transConfig and replaces all rows. For example, after FAILOVER is selected, the
	 * title becomes the failover description followed by " Summary".
	 */
	private JPanel createPropertyTable()
	{
		// Create a MC table for properties, opening the editor on double click
		if (null == tblProperties) {
			tblProperties = new MCPropertyValueTable();
			tblProperties.setModel(new MCPropertyValueTableModel() );
			tblProperties.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if (evt.getClickCount() == 2) {
						doMouseClicked();
					}
				}
			});
		}
		
		// Build and populate the panel to place in the dialog
		// Only build once in order to display multiple selections in same instance
		if (null == pnlSummary) {
			pnlSummary = new JPanel(new BorderLayout());
			pnlSummary.add(tblProperties, BorderLayout.CENTER);
		}
	
		// The title follows the current transport, so it must be reset on every rebuild, not only
		// when the panel is created.
		pnlSummary.setBorder(MCResource.getTitledBorder(transConfig.getDescription() + " Summary"));
		Vector<Object> v = getPropertiesTableData();
		tblProperties.replaceData(v);
		return pnlSummary;
	}
	
	/**
	 * Returns an empty vector when no case matches, which leaves the table with no rows.
	 */
	private Vector<Object> getPropertiesTableData()
	{
		Vector<Object> v = new Vector<Object>();
		switch(transConfig) {
		case PRIMARY:
			v = getData(beanPrimary);
			break;
		case FAILOVER:
			v = getData(beanFailover);
			break;
		case CUSTOMER_NOTIFICATION:
			v = getData(beanNotification);
			break;					
		default:
			break;
		}
		
		return v;
	}

	/**
	 * A null type yields no rows; the null check also keeps the enum switch from throwing on null.
	 * The stored config must be the data class that matches the type, because it is cast before
	 * being loaded into the bean.
	 */
	private Vector<Object> getData(PrimaryPanelBean bean)
	{
		Vector<Object> v = new Vector<Object>();
		Object obj = bean.getTransportConfig();
		ConnectEMCTransportTypeEnum type = bean.getType();
		if(null != type) {
			switch(type) {
				case EMAIL:
				{
					if(obj != null) {
						bean.setBean((EmaEmailData)obj);
					}
					EmailPanelBean beanEmail = bean.getEmailPanelBean();
					if(beanEmail != null) {
						v = getSummary(beanEmail);
					}
					break;
				}
				case FTP:
				{
					if(obj != null) {
						bean.setBean((EmaFTPData)obj);
					}
					FtpPanelBean beanFtp = bean.getFtpPanelBean();
					if(beanFtp != null) {
						v = getSummary(beanFtp);
					}
					break;
				}
				case HTTPS:
				{
					if(obj != null) {
						bean.setBean((EmaHTTPSData)obj);
					}
					HttpsPanelBean beanHttps = bean.getHttpsPanelBean();
					if(beanHttps != null) {
						v = getSummary(beanHttps);
					}
					break;
				}
			}
		}
		
		return v;
	}
	
	/**
	 * Same steps as the primary overload: load the stored config into the bean by transport type,
	 * then summarize the matching sub-bean.
	 */
	private Vector<Object> getData(FailoverPanelBean bean)
	{
		Vector<Object> v = new Vector<Object>();
		Object obj = bean.getTransportConfig();
		ConnectEMCTransportTypeEnum type = bean.getType();
		if(null != type) {
			switch(type) {
				case EMAIL:
				{
					if(obj != null) {
						bean.setBean((EmaEmailData)obj);
					}
					EmailPanelBean beanEmail = bean.getEmailPanelBean();
					if(beanEmail != null) {
						v = getSummary(beanEmail);
					}
					break;
				}
				case FTP:
				{
					if(obj != null) {
						bean.setBean((EmaFTPData)obj);
					}
					FtpPanelBean beanFtp = bean.getFtpPanelBean();
					if(beanFtp != null) {
						v = getSummary(beanFtp);
					}
					break;
				}
				case HTTPS:
				{
					if(obj != null) {
						bean.setBean((EmaHTTPSData)obj);
					}					
					HttpsPanelBean beanHttps = bean.getHttpsPanelBean();
					if(beanHttps != null) {
						v = getSummary(beanHttps);
					}
					break;
				}
			}
		}
		
		return v;
	}
	
	/**
	 * The customer-notification transport only has an email form, so the stored config is always
	 * cast to EmaEmailData.
	 */
	private Vector<Object> getData(NotificationPanelBean bean)
	{
		Vector<Object> v = new Vector<Object>();
		Object obj = bean.getTransportConfig();
		if(obj != null) {
			bean.setBean((EmaEmailData)obj);
		}
		EmailPanelBean beanCn = bean.getCustomerNotificationPanelBean();
		if(beanCn != null) {
			v = getSummary(beanCn);
		}
		
		return v;
	}

	
	/**
	 * Repairs an invalid IP protocol first, then builds the rows. A primary or failover email
	 * summary has 8 rows. A customer notification has 11: Notification Type first, then the same
	 * 8, then Email Format and Include CallHome Data.
	 */
	private Vector<Object> getSummary(EmailPanelBean bean)
	{	
		/*
		 * validate IPProtocol here to make sure it is a valid value
		 */
		if(!bean.validateIPProtocol(bean.getIPProtocol())) {
			// The bean is corrected even when no data object is found below; in that case nothing
			// is saved and no warning is shown.
			bean.setIPProtocol(bean.getDefaultIPProtocol());
			
			//  also save the corrected IPProtocol to the transport config
			EmaEmailData emaData = null;
			switch(transConfig) {
			case PRIMARY:
				emaData = beanPrimary.getEmailData();
				break;
			case FAILOVER:
				emaData = beanFailover.getEmailData();
				break;
			case CUSTOMER_NOTIFICATION:
				emaData = beanNotification.getCustomerNotificationData();
				break;
			default:
				break;
			}
			
			if(emaData != null) {
				emaData.setIPProtocol(bean.getDefaultIPProtocol());
				try {
					//update transport config through the event proxy
					Proxy.getEventInstance().setTransportConfig(emaData);
					log.fine("Save config to .xml file");
					// The warning is shown only if the save returns normally; if it throws, the
					// exception is logged and the user sees nothing.
					showIPProtocolWarning();
				}catch (Exception e) {
					MCException.logException(e);
				}									
			}									
		}
		
		Vector<Object> v = new Vector<Object>();
		if(transConfig == ConnectEMCNotificationTypeEnum.CUSTOMER_NOTIFICATION) {
			v.add(new Object[] { NOTIFICATION_TYPE, bean.getNotificationDescription() });
		}
		v.add(new Object[] { EMAIL_SERVER, bean.getEmailServer() });            
		v.add(new Object[] { EMAIL_ADDRESS, bean.getEmailAddress() });	            
		v.add(new Object[] { EMAIL_SENDER_ADDRESS, bean.getEmailSender() });		          
		v.add(new Object[] { IP_PROTOCOL, bean.getIPProtocol() });            
		v.add(new Object[] { RETRIES, bean.getRetries() });             
		v.add(new Object[] { TIMEOUT, bean.getTimeout() });         
		v.add(new Object[] { DESCRIPTION, bean.getDescription() });         
		v.add(new Object[] { EMAIL_SUBJECT, bean.getEmailSubject() });           
		if(transConfig == ConnectEMCNotificationTypeEnum.CUSTOMER_NOTIFICATION) {
			v.add(new Object[] { EMAIL_FORMAT, bean.getEmailFormat() });  
			v.add(new Object[] { INCLUDE_CALLHOME_DATA, bean.getIncludeCallHomeData() });		           
		}
		
		return v;
	}
	
	/**
	 * Builds 10 rows. Only PRIMARY and FAILOVER can supply FTP data; for any other transport the
	 * bean is corrected but nothing is saved and no warning is shown.
	 */
	private Vector<Object> getSummary(FtpPanelBean bean)
	{				        
		/*
		 * validate IPProtocol here to make sure it is a valid value
		 */
		if(!bean.validateIPProtocol(bean.getIPProtocol())) {
			bean.setIPProtocol(bean.getDefaultIPProtocol());
			
			//  also save the corrected IPProtocol to the transport config
			EmaFTPData emaData = null;
			switch(transConfig) {
			case PRIMARY:
				emaData = beanPrimary.getFTPData();
				break;
			case FAILOVER:
				emaData = beanFailover.getFTPData();
				break;
			default:
				break;
			}
			if(emaData != null) {
				emaData.setIPProtocol(bean.getDefaultIPProtocol());
				try {
					//update transport config through the event proxy
					Proxy.getEventInstance().setTransportConfig(emaData);
					log.fine("Save config to .xml file");
					showIPProtocolWarning();
				}catch (Exception e) {
					MCException.logException(e);
				}			
			}
		}
		
		Vector<Object> v = new Vector<Object>();
		v.add(new Object[] { FTP_SERVER, bean.getIPAddress() });  
		v.add(new Object[] { USERNAME, bean.getUserName() });
		// The password must be non-null. Its length is kept but the text is not: "abc" becomes
		// "***".
		String secretText = convertPasswordText(bean.getPassword());
		v.add(new Object[] { PASSWORD, secretText });      
		v.add(new Object[] { IP_PROTOCOL, bean.getIPProtocol() });            
		v.add(new Object[] { RETRIES, bean.getRetries() });        
		v.add(new Object[] { TIMEOUT, bean.getTimeout() });         
		v.add(new Object[] { DESCRIPTION, bean.getDescription() });             
		v.add(new Object[] { FEP_FOLDER, bean.getFEPFolder() });            
		v.add(new Object[] { FTP_PORT, bean.getFTPPort() });           
		v.add(new Object[] { MODE, bean.getMode() });   		
		
		return v;
	}
	
	/**
	 * Builds 10 rows. As with FTP, only PRIMARY and FAILOVER have HTTPS data to save a corrected
	 * protocol into.
	 */
	private Vector<Object> getSummary(HttpsPanelBean bean)
	{
		/*
		 * validate IPProtocol here to make sure it is a valid value
		 */
		if(!bean.validateIPProtocol(bean.getIPProtocol())) {
			bean.setIPProtocol(bean.getDefaultIPProtocol());
			
			//  also save the corrected IPProtocol to the transport config
			EmaHTTPSData emaData = null;
			switch(transConfig) {
			case PRIMARY:
				emaData = beanPrimary.getHTTPSData();
				break;
			case FAILOVER:
				emaData = beanFailover.getHTTPSData();
				break;
			default:
				break;
			}
			if(emaData != null) {
				emaData.setIPProtocol(bean.getDefaultIPProtocol());
				try {
					//update transport config through the event proxy
					Proxy.getEventInstance().setTransportConfig(emaData);
					log.fine("Save config to .xml file");
					showIPProtocolWarning();
				}catch (Exception e) {
					MCException.logException(e);
				}							
			}
		}
		
		Vector<Object> v = new Vector<Object>();
		v.add(new Object[] { URL, bean.getURL() });           
		v.add(new Object[] { IP_PROTOCOL, bean.getIPProtocol() });            
		v.add(new Object[] { RETRIES, bean.getRetries() });           
		v.add(new Object[] { TIMEOUT, bean.getTimeout() });         
		v.add(new Object[] { DESCRIPTION, bean.getDescription() });         
		// The pass phrase must be non-null and is shown as asterisks of the same length.
		String secretText = convertPasswordText(bean.getPrivateKeyPassPhrase());
		v.add(new Object[] { PRIVATE_KEY_PASS_PHRASE, secretText });          
		v.add(new Object[] { PRIVATE_KEY_FILE, bean.getPrivateKeyFile() });  
		v.add(new Object[] { CLIENT_CERTIFICATE, bean.getClientCertificate() });   
		v.add(new Object[] { SERVER_CA_BUNDLE, bean.getServerCABundle() });            
		v.add(new Object[] { VERIFY_SERVER_NAME, bean.getVerifyServerName() });         	
		
		return v;
	}
	
	
	/*
	 * UI Actions and other associated methods
	 */

	public void updateSummaryPanel()
	{
		// Clears the right side and wraps the reused summary panel in a new scroll pane; validate
		// then lays out the new child.
		rightPanel.removeAll();
		pnlSummary = createPropertyTable();
		rightPanel.add(new MCScrollPane(pnlSummary), BorderLayout.CENTER);
		splitPane.setRightComponent(rightPanel);
		this.validate();
	}

	
	/**
	 * Removes the listener added in the constructor; after this, list selections no longer rebuild
	 * the summary.
	 */
	public void cleanup()
	{
		ListSelectionModel lsm = listTransport.getSelectionModel();
		lsm.removeListSelectionListener(lsl);
	}

	
	/**
	 * Any exception while creating or showing the dialog is logged and not passed on to the
	 * caller.
	 */
	private void doEditPrimary(JDialog parent)
	{		
		this.parent = parent;
		try {
			PrimaryDialog dlg = new PrimaryDialog(parent, this.enableComponents);
			dlg.setSize(new Dimension(500, 300));
			doEditProfile(dlg);
		}catch(Exception e) {
			MCException.logException(e);
		}

	}		

	/**
	 * The OK listener must be registered before the dialog is shown, so that confirming the edit
	 * rebuilds the summary from the beans.
	 */
	private void doEditProfile(final PrimaryDialog dlg)
	{		
		// Set action listener for OK button of the dialog
		dlg.addOkActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				updateSummaryPanel();				
			}
		});

		// Display dialog
		dlg.setVisible(true);
	}
	
	private void doEditFailover(JDialog parent)
	{		
		this.parent = parent;
		try {
			FailoverDialog dlg = new FailoverDialog(parent, this.enableComponents);
			dlg.setSize(new Dimension(500, 300));
			doEditProfile(dlg);
		}catch(Exception e) {
			MCException.logException(e);
		}

	}	

	private void doEditProfile(final FailoverDialog dlg)
	{		
		// Set action listener for OK button of the dialog
		dlg.addOkActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				updateSummaryPanel();				
			}
		});

		// Display dialog
		dlg.setVisible(true);
	}
	
	private void doEditNotification(JDialog parent)
	{		
		this.parent = parent;
		try {
			NotificationDialog dlg = new NotificationDialog(parent, this.enableComponents);
			dlg.setSize(new Dimension(500, 300));
			doEditProfile(dlg);
		}catch(Exception e) {
			MCException.logException(e);
		}
	}	

	private void doEditProfile(final NotificationDialog dlg)
	{		
		// Set action listener for OK button of the dialog
		dlg.addOkActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				updateSummaryPanel();				
			}
		});

		// Display dialog
		dlg.setVisible(true);
	}
	
	/**
	 * Opens the dialog for the currently selected transport with the given parent, then
	 * re-validates this panel.
	 */
	public void doEdit(JDialog parent)
	{
		switch(transConfig) {
		case PRIMARY:
			doEditPrimary(parent);
			break;
		case FAILOVER:
			doEditFailover(parent);
			break;
		case CUSTOMER_NOTIFICATION:	
			doEditNotification(parent);
			break;					
		default:
			break;
		}
		
		this.validate();
	}
	
	/**
	 * Uses the stored parent, which is the constructor argument or the parent from the last doEdit
	 * call.
	 */
	private void doMouseClicked()
	{
		switch(transConfig) {
		case PRIMARY:
			doEditPrimary(parent);
			break;
		case FAILOVER:
			doEditFailover(parent);
			break;
		case CUSTOMER_NOTIFICATION:
			doEditNotification(parent);
			break;					
		default:
			break;
		}		
	}		

    /**
     * Affects only dialogs opened afterwards, because the flag is read when each dialog is
     * created.
     */
    public void setEnableComponents(boolean enabled) {
        this.enableComponents= enabled;
    }    
    
    /**
     * Replaces every character of the given password with an asterisk.
     * 
     * @return the masked text
     */   
    private String convertPasswordText(String password) {
    	// Appends one asterisk per character; an empty password yields an empty string, and a null
    	// password throws NullPointerException.
    	StringBuffer text = new StringBuffer();
    	for (int i=0;i < password.length(); i++) {
    	  text.append('*');
    	}
    	return text.toString();
    }   
    
	/**
	 * Delegates to the primary bean; false is returned only if that field is null.
	 */
	public boolean isPrimaryTransportConfigured() {
		if(beanPrimary != null) {
			return beanPrimary.isTransportConfigured();
		}
		return false;
	}	
	
	/**
	 * Exposes the list so callers can read or change the selection, which fires the summary
	 * listener.
	 */
	public JList getListTransport() {
		return this.listTransport;
	}
	
	private void showIPProtocolWarning() {		
		// The message names the current transport's description. Any exception from showing the
		// dialog is logged instead of passed on.
		String transport = this.transConfig.getDescription();
		String warnings = new String("The IP protocol in "+transport+" was set to an invalid value, it has been corrected to use the default value.");
		try {	         					
			if (warnings.length() > 0) {							
				MCOptionPane.showConfirmDialog(parent, warnings, MCGlobals.TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);	
			}			
		} catch (Exception e) {
			MCException.logException(e);
		}	
    }
}
