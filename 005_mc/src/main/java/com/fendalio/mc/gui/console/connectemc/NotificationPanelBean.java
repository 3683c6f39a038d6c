package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.event.ConnectEMCCustomerNotificationTypeEnum;
import com.fendalio.mc.event.ConnectEMCNotificationTypeEnum;
import com.fendalio.mc.event.EmaEmailData;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

/**
 * A Bean to hold data for Notification transport. Use this to transfer data to/from the
 * panel and dialog.
 *
 */
public class NotificationPanelBean {

	private EmailPanelBean cnBean = null;
	private EmaEmailData cnData = null;
 	private boolean enableComponents = true;

	/**
	 * <font color="#006000"> 
	 * Constructor:Private because this is a singleton instance 
	 * </font>
	 */
	private NotificationPanelBean() {
	}

	private static NotificationPanelBean _instance=null;
	
	/**
	 * <font color="#006000"> 
	 * This is a single instance where the Notification Panel is invoked 
	 * </font>
	 * @return Service Bean
	 */
	public static NotificationPanelBean getInstance () {
        // Created lazily without synchronization, so it is expected to be called only from one
        // thread, such as the Swing event thread.
        if (null== _instance) {
            _instance = new NotificationPanelBean();
        }
		return _instance;
	}

	/**
	 * From the SMTP Data create a SMTP Bean
	 *
	 */
	public EmailPanelBean getCustomerNotificationPanelBean () {
		// Builds default data only the first time: an empty address with the SUCCESS notification
		// setting.
		if (cnBean == null) {
            if (cnData == null) {
            	cnData = new EmaEmailData();
            	cnData.setEmailAddress("");
            	cnData.setNotification(ConnectEMCCustomerNotificationTypeEnum.SUCCESS.getXmlValue());
            }
            setBean(cnData);
		}
		return cnBean;
	}

	// User hits Cancel
	public void cancel () {
		// If sub-panels performed an apply, the data needs to be
		// reset ... they are not independently cancelable.
		if (cnBean != null && cnData != null) {
            // Restores the bean from the last saved data, undoing edits and any apply done by the
            // sub-panels.
            ConnectEMCUtils.copyDataToBean(cnData, cnBean);
            // Set customerNotification using its notification string
            cnBean.setCustomerNotificationID(ConnectEMCCustomerNotificationTypeEnum.getEnumID(cnData.getNotification()));
		}
	}

	public void save () {
		if (cnData != null && cnBean != null)
		{
			ConnectEMCUtils.copyBeanToData(cnBean, cnData);
		}
	}

	/**
	 * Lets Panel tell the Bean so it knows whether the same is enabled or not.
	 * @param enableComponents component status
	 */
	public void setEnableComponents (boolean enableComponents) {
		this.enableComponents = enableComponents;
		// Creates the bean from the current data first if it does not exist yet.
		getCustomerNotificationPanelBean().setEnableComponents (enableComponents);
	}

	/**
	 * Gets the component enable status.
	 * @return boolean indicating if the components in the panel must be enabled or not
	 */
	public boolean getEnableComponents () {
			return enableComponents;
	}

	/**
	* Get the data of the Notification Transport
	* @return EmaEmailData
	*/
	public EmaEmailData getCustomerNotificationData() {
		return cnData;
	}

	/**
	 * Set the data of the Notification transport
	 * @param data EmaEmailData
	 */
	public void setCustomerNotificationConfig(EmaEmailData data) {
		cnData = data;
		// An existing bean is refreshed from the new data as well.
		if (cnBean == null) {
            cnBean = new EmailPanelBean();
        }
        if (data != null) {
            ConnectEMCUtils.copyDataToBean(data, cnBean);
            cnBean.setCustomerNotificationID(ConnectEMCCustomerNotificationTypeEnum.getEnumID(data.getNotification()));
        }
	}

	/**
	 * Get the stored customer notification transport config from the server.
	 * If none is found on the server, default data is created locally.
	 *
	 * @return Object
	 */
	public Object getTransportConfig() {
		Object data = null;

		try {
			data = Proxy.getEventInstance().getTransportConfig(ConnectEMCNotificationTypeEnum.CUSTOMER_NOTIFICATION);

             // If nothing on the server, create a new Config object
			if (data == null) {
				cnData = new EmaEmailData();
            	cnData.setEmailAddress("");
            	cnData.setNotification(ConnectEMCCustomerNotificationTypeEnum.SUCCESS.getXmlValue());
				// data (What we're returning) is null at this point..
			}
			else if (data instanceof EmaEmailData) {
				cnData = (EmaEmailData)data;
				data = cnData;
			}
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}

		// Returns null when the server call fails; a non-email object is passed back unchanged.
		return data;
	}

	public void setBean(EmaEmailData data){
		if (cnBean == null) {
            cnBean = new EmailPanelBean();
        }

        if (data != null){
        	ConnectEMCUtils.copyDataToBean(data, cnBean);

            String notification = data.getNotification();
			cnBean.setCustomerNotificationID(ConnectEMCCustomerNotificationTypeEnum.getEnumID(notification));

        }
	}
}
