/*
 * Holds the primary transport state as a single lazily created instance that outlives each dialog.
 * getTransportConfig loads the stored config through Proxy, selecting the transport type and
 * filling the matching data object. The get*PanelBean methods build editable panel beans from that
 * data, creating PRIMARY-tagged data when none was loaded. save() copies the current type's bean
 * into its data, and cancel() restores the type recorded in transTypePrevious, then copies data
 * back into that type's bean.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.event.ConnectEMCNotificationTypeEnum;
import com.fendalio.mc.event.ConnectEMCTransportTypeEnum;
import com.fendalio.mc.event.EmaEmailData;
import com.fendalio.mc.event.EmaFTPData;
import com.fendalio.mc.event.EmaHTTPSData;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

/**
 * Primary Transport Configuration Settings for ConnectEMC
 */
public class PrimaryPanelBean {
  // Transport
  private ConnectEMCTransportTypeEnum transType; // dialog data
  /**
   * Written by the panel when the transport type selection changes; cancel() restores transType
   * from it.
   */
  private ConnectEMCTransportTypeEnum transTypePrevious; // undo
  private EmailPanelBean emailBean = null;
  private FtpPanelBean ftpBean = null;
  private HttpsPanelBean httpsBean = null;

  private EmaEmailData emailData = null;
  private EmaFTPData ftpData = null;
  private EmaHTTPSData httpsData = null;

  /**
   * Defaults to editable; PrimaryDialog overwrites it on each construction.
   */
  private boolean enableComponents = true;

  private PrimaryPanelBean() {}  // private for singleton use

  /**
   * Not synchronized; creation assumes calls come from one thread.
   */
  private static PrimaryPanelBean _instance = null; 
  
  public static PrimaryPanelBean getInstance() {
    if (null == _instance) {
      _instance = new PrimaryPanelBean();
    }
    return _instance;
  }
  
  public void setPreviousType(ConnectEMCTransportTypeEnum type) {
    transTypePrevious = type;
  }
  public ConnectEMCTransportTypeEnum getPreviousType() {
    return transTypePrevious;
  }
  
  public void setType(ConnectEMCTransportTypeEnum type) {
    transType = type;
  }
  public ConnectEMCTransportTypeEnum getType() {
    return transType;
  }

  /**
   * A bean is built only on the first call; later calls return the same bean without re-reading
   * emailData, even if getTransportConfig has replaced it.
   */
  public EmailPanelBean getEmailPanelBean() {
    if (emailBean == null) {
      if (emailData == null) {
        //create data for Primary
        emailData = new EmaEmailData();
        emailData.setNotification(ConnectEMCNotificationTypeEnum.PRIMARY.getXmlValue());
      }
      // The type-specific overload is chosen by emailData's static type.
      setBean(emailData);
    }
    return emailBean;
  }
  
  public FtpPanelBean getFtpPanelBean() {
    if (ftpBean == null) {
      if (ftpData == null) {
        //create data for Primary
        ftpData = new EmaFTPData();
        ftpData.setNotification(ConnectEMCNotificationTypeEnum.PRIMARY.getXmlValue());
      }
      setBean(ftpData);
    }
    return ftpBean;
  }
  
  public HttpsPanelBean getHttpsPanelBean() {
    if (httpsBean == null) {
      if (httpsData == null) {
        //create data
        httpsData = new EmaHTTPSData();
        httpsData.setNotification(ConnectEMCNotificationTypeEnum.PRIMARY.getXmlValue());
      }
      setBean(httpsData);
    }
    return httpsBean;
  }
  
  
  /**
   * Undo any changes made to the beans.  Used only if Cancel button is pressed.
   */
  public void cancel() {
    // Restores the type that was in effect when the selection first changed in the dialog.
    transType = transTypePrevious;  // restore the previous transport type
    
    // Only the restored type's bean is reset from its data; beans of other types keep whatever was
    // edited.
    switch (transType) {
      case EMAIL:
        if ((emailBean != null) && (emailData != null)) {
          ConnectEMCUtils.copyDataToBean(emailData, emailBean);
        }
        break;
      case FTP:
        if ((ftpBean != null) && (ftpData != null)) {
          ConnectEMCUtils.copyDataToBean(ftpData, ftpBean);
        }
        break;
      case HTTPS:
        if ((httpsBean != null) && (httpsData != null)) {
          ConnectEMCUtils.copyDataToBean(httpsData, httpsBean);
        }
        break;
    }
    
  }

  /**
   * Saves any updated bean values to the data storage
   */
  public void save() {
    // Copies only when both sides exist; if the current type's bean was never built, the data is
    // left unchanged.
    switch (transType) {
      case EMAIL:
        if ((emailData != null) && (emailBean != null)) {
          ConnectEMCUtils.copyBeanToData(emailBean, emailData);
        }
      break;
      case FTP:
        if ((ftpData != null) && (ftpBean != null)) {
          ConnectEMCUtils.copyBeanToData(ftpBean, ftpData);
        }
      break;
      case HTTPS:
        if ((httpsData != null) && (httpsBean != null)) {
          ConnectEMCUtils.copyBeanToData(httpsBean, httpsData);
        }
      break;
    }
  }
  
  public void setEnableComponents(boolean enableComponents) {
    this.enableComponents = enableComponents;
    // Pushes the flag only to beans that already exist; beans created later are not updated here.
    if (emailBean != null) {
      emailBean.setEnableComponents(enableComponents);
    }
    if (ftpBean!= null) {
      ftpBean.setEnableComponents(enableComponents);
    }
    if (httpsBean != null) {
      httpsBean.setEnableComponents(enableComponents);
    }
  }
  
  public boolean getEnableComponents() {
    return enableComponents;
  }

  public EmaEmailData getEmailData() {
    return emailData;
  }
  public void setBean(EmaEmailData data) {
    if (emailBean == null) {
      emailBean = new EmailPanelBean();
    }
    // A null argument still ensures the bean exists but leaves its fields as they were.
    if (data != null) {
      ConnectEMCUtils.copyDataToBean(data, emailBean);
    }
  }
  public EmaFTPData getFTPData() {
    return ftpData;
  }
  public void setBean(EmaFTPData data) {
    if (ftpBean == null) {
      ftpBean = new FtpPanelBean();
    }
    if (data != null) {
      ConnectEMCUtils.copyDataToBean(data, ftpBean);
    }
  }
  public EmaHTTPSData getHTTPSData() {
    return httpsData;
  }
  public void setBean(EmaHTTPSData data) {
    if (httpsBean == null) {
      httpsBean = new HttpsPanelBean();
    }
    if (data != null) {
      ConnectEMCUtils.copyDataToBean(data, httpsBean);
    }
  }
  
  public Object getTransportConfig() {
    Object data = null;
    try {
      // On success, transType and the matching data field are set, and the same object is
      // returned.
      data = Proxy.getEventInstance().getTransportConfig(ConnectEMCNotificationTypeEnum.PRIMARY);
      if (data != null) {
        if (data instanceof EmaEmailData) {
          transType = ConnectEMCTransportTypeEnum.EMAIL;
          emailData = (EmaEmailData) data;
          return emailData;
        }
        else if (data instanceof EmaFTPData) {
          transType = ConnectEMCTransportTypeEnum.FTP;
          ftpData = (EmaFTPData) data;
          return ftpData;
        }
        else if (data instanceof EmaHTTPSData) {
          transType = ConnectEMCTransportTypeEnum.HTTPS;
          httpsData = (EmaHTTPSData) data;
          return httpsData;
        }
      }
      else if (data == null) {
        // In the case when no primary is configured, the returned data is null.
        // Default to email as initial configuration.
        transType = ConnectEMCTransportTypeEnum.EMAIL;
        // Fresh data is tagged PRIMARY so that a later save is stored as the primary transport.
        emailData = new EmaEmailData();
        emailData.setNotification(ConnectEMCNotificationTypeEnum.PRIMARY.getXmlValue());
        return emailData;
      }
    }
    catch (Exception e) {
      // After a failure, transType and the data fields are left as they were.
      MCException.logException(e);
    }
    // Reached when the call throws, returning null, or when the returned object is none of the
    // three data types, which is returned with transType unchanged.
    return data;
  }

  /**
   * Determines whether or not the Transport Configuration has been set up
   * 
   * @return true if a primary transport configuration exists
   */
  public boolean isTransportConfigured() {
    Object data = null;
    try {
      // Asks Proxy again instead of using the cached fields, so the answer reflects the stored
      // config.
      data = Proxy.getEventInstance().getTransportConfig(ConnectEMCNotificationTypeEnum.PRIMARY);
      if (data == null) {
        return false;
      }
      return true;
    }
    catch (Exception e) {
      // Any failure is reported as not configured.
      MCException.logException(e);
      return false;
    }
  }
}
