/*
 * Copies field values both ways between the stored Ema*Data transport configs and the matching
 * panel beans, with one pair of static methods per transport: email, FTP and HTTPS. Within each
 * pair, both directions move the same set of fields, so a round trip keeps every field it touches.
 * Values pass through unchanged; the IP protocol in particular is not validated here and is only
 * corrected later by the summary panel. Both arguments must be non-null.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.event.EmaEmailData;
import com.fendalio.mc.event.EmaFTPData;
import com.fendalio.mc.event.EmaHTTPSData;

public class ConnectEMCUtils 
{
	
	/**
	 * Copies 11 fields. The notification, format and call-home values are copied for every email
	 * bean, not only for customer notifications.
	 */
	public static void copyDataToBean(EmaEmailData emailData, EmailPanelBean emailBean) {
		emailBean.setEmailServer(emailData.getEmailServer());
		emailBean.setEmailAddress(emailData.getEmailAddress());
		emailBean.setEmailSender(emailData.getEmailSender());
		emailBean.setRetries(emailData.getRetries());
		emailBean.setTimeout(emailData.getTimeout());
		emailBean.setDescription(emailData.getDescription());
		emailBean.setIPProtocol(emailData.getIPProtocol());
		emailBean.setEmailFormat(emailData.getEmailFormat());
		emailBean.setEmailSubject(emailData.getEmailSubject());
		emailBean.setIncludeCallHomeData(emailData.getIncludeCallHomeData());
		emailBean.setNotification(emailData.getNotification());		
	}
	
	/**
	 * The reverse of the method above, over the same 11 fields, so the data object receives
	 * whatever the panel beans hold.
	 */
	public static void copyBeanToData(EmailPanelBean emailBean, EmaEmailData emailData) {		
		emailData.setEmailServer(emailBean.getEmailServer());
		emailData.setEmailAddress(emailBean.getEmailAddress());
		emailData.setEmailSender(emailBean.getEmailSender());				
		emailData.setRetries(emailBean.getRetries());
		emailData.setTimeout(emailBean.getTimeout());
		emailData.setDescription(emailBean.getDescription());
		emailData.setIPProtocol(emailBean.getIPProtocol());
		emailData.setEmailFormat(emailBean.getEmailFormat());
		emailData.setEmailSubject(emailBean.getEmailSubject());
		emailData.setIncludeCallHomeData(emailBean.getIncludeCallHomeData());
		emailData.setNotification(emailBean.getNotification());		
	}
	
	/**
	 * Copies 10 fields. The password is copied as stored; masking happens only when the summary
	 * panel builds its rows.
	 */
	public static void copyDataToBean(EmaFTPData ftpData, FtpPanelBean ftpBean) {		
		ftpBean.setIPAddress(ftpData.getIPAddress());
		ftpBean.setUserName(ftpData.getUserName());
		ftpBean.setPassword(ftpData.getPassword());
		ftpBean.setRetries(ftpData.getRetries());
		ftpBean.setTimeout(ftpData.getTimeout());
		ftpBean.setDescription(ftpData.getDescription());
		ftpBean.setIPProtocol(ftpData.getIPProtocol());
		ftpBean.setFEPFolder(ftpData.getFEPFolder());
		ftpBean.setFTPPort(ftpData.getFTPPort());
		ftpBean.setMode(ftpData.getMode());
	}	
	
	/**
	 * Writes the same 10 FTP fields back from the bean into the data object.
	 */
	public static void copyBeanToData(FtpPanelBean ftpBean, EmaFTPData ftpData) {		
		ftpData.setIPAddress(ftpBean.getIPAddress());
		ftpData.setUserName(ftpBean.getUserName());
		ftpData.setPassword(ftpBean.getPassword());
		ftpData.setRetries(ftpBean.getRetries());
		ftpData.setTimeout(ftpBean.getTimeout());
		ftpData.setDescription(ftpBean.getDescription());
		ftpData.setIPProtocol(ftpBean.getIPProtocol());
		ftpData.setFEPFolder(ftpBean.getFEPFolder());
		ftpData.setFTPPort(ftpBean.getFTPPort());
		ftpData.setMode(ftpBean.getMode());
	}	

	/**
	 * Copies 10 fields, including the private key pass phrase as stored; masking happens only in
	 * the summary rows.
	 */
	public static void copyDataToBean(EmaHTTPSData httpsData, HttpsPanelBean httpsBean) {		
		httpsBean.setURL(httpsData.getURL());
		httpsBean.setRetries(httpsData.getRetries());
		httpsBean.setTimeout(httpsData.getTimeout());
		httpsBean.setDescription(httpsData.getDescription());
		httpsBean.setIPProtocol(httpsData.getIPProtocol());
		httpsBean.setPrivateKeyPassPhrase(httpsData.getPrivateKeyPassPhrase());
		httpsBean.setPrivateKeyFile(httpsData.getPrivateKeyFile());
		httpsBean.setClientCertificate(httpsData.getClientCertificate());
		httpsBean.setServerCABundle(httpsData.getServerCABundle());
		httpsBean.setVerifyServerName(httpsData.getVerifyServerName());
	}
	
	/**
	 * Writes the same 10 HTTPS fields back into the data object.
	 */
	public static void copyBeanToData(HttpsPanelBean httpsBean, EmaHTTPSData httpsData) {		
		httpsData.setURL(httpsBean.getURL());
		httpsData.setRetries(httpsBean.getRetries());
		httpsData.setTimeout(httpsBean.getTimeout());
		httpsData.setDescription(httpsBean.getDescription());
		httpsData.setIPProtocol(httpsBean.getIPProtocol());
		httpsData.setPrivateKeyPassPhrase(httpsBean.getPrivateKeyPassPhrase());
		httpsData.setPrivateKeyFile(httpsBean.getPrivateKeyFile());
		httpsData.setClientCertificate(httpsBean.getClientCertificate());
		httpsData.setServerCABundle(httpsBean.getServerCABundle());
		httpsData.setVerifyServerName(httpsBean.getVerifyServerName());
	}	
}
