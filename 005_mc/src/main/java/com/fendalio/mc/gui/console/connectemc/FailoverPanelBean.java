/*
 * Singleton that holds the failover transport state shared by the dialog and its panels: the
 * current and previous type, one data object per transport type, and one editable panel bean per
 * type. getTransportConfig loads the stored data from the event proxy and sets the type from the
 * class of that data. The get*PanelBean methods create a panel bean on first use and fill it from
 * the matching data object. save copies the current type's panel bean into its data object, and
 * cancel copies data back into the bean for the previous type, so the data objects hold committed
 * values and the beans hold the working copy.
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
 *
 * Class for presenting multiple beans in one place.
 * Implemented as singleton.
 */
public class FailoverPanelBean {
    /**
     * Stays null until getTransportConfig or setType runs; save switches on it, and switching on a
     * null enum throws a NullPointerException.
     */
    private ConnectEMCTransportTypeEnum transType;
    /**
     * Set by FailoverGeneralPanel.doViewChanged; cancel copies it into transType and switches on
     * it, so it must be set before cancel runs.
     */
    private ConnectEMCTransportTypeEnum transTypePrevious;
    private EmailPanelBean emailBean = null;
    private FtpPanelBean ftpBean = null;
    private HttpsPanelBean httpsBean = null;

    /**
     * Committed values per transport type; the panel beans above are the working copies edited by
     * the panels.
     */
    private EmaEmailData emailData = null;
    private EmaFTPData ftpData = null;
    private EmaHTTPSData httpsData = null;

    private boolean enableComponents = true;

    private FailoverPanelBean() {
    }

    /**
     * Created on the first getInstance call and then kept, so state carries over between openings
     * of the dialog.
     */
    private static FailoverPanelBean _instance = null;

    public static FailoverPanelBean getInstance() {
        if (null == _instance) {
            _instance = new FailoverPanelBean();
        }
        return _instance;
    }

    public void setPreviousType(ConnectEMCTransportTypeEnum type) {
        this.transTypePrevious = type;
    }

    public ConnectEMCTransportTypeEnum getPreviousType() {
        return this.transTypePrevious;
    }

    public void setType(ConnectEMCTransportTypeEnum type) {
        this.transType = type;
    }

    public ConnectEMCTransportTypeEnum getType() {
        return this.transType;
    }

    public EmailPanelBean getEmailPanelBean() {
        // On the first call, creates the data object with the failover notification if none was
        // loaded, then builds the bean from it; later calls return the same bean without refilling
        // it.
        if (this.emailBean == null) {
            if (this.emailData == null) {
                this.emailData = new EmaEmailData();
                this.emailData.setNotification(ConnectEMCNotificationTypeEnum.FAILOVER.getXmlValue());
            }
            setBean(this.emailData);
        }

        return this.emailBean;
    }

    public FtpPanelBean getFtpPanelBean() {
        if (this.ftpBean == null) {
            if (this.ftpData == null) {
                this.ftpData = new EmaFTPData();
                this.ftpData.setNotification(ConnectEMCNotificationTypeEnum.FAILOVER.getXmlValue());                
            }
            setBean(this.ftpData);
        }
        return this.ftpBean;
    }

    public HttpsPanelBean getHttpsPanelBean() {
        if (this.httpsBean == null) {
            if (this.httpsData == null) {
                this.httpsData = new EmaHTTPSData();
                this.httpsData.setNotification(ConnectEMCNotificationTypeEnum.FAILOVER.getXmlValue());                
            }
            setBean(this.httpsData);
        }
        return this.httpsBean;
    }

    public void cancel() {
        // Reloads only the restored type's bean from its data object; beans of other types keep
        // any edits made while they were shown.
        transType = transTypePrevious;
        switch (transType) {
            case EMAIL:
                if (this.emailBean != null && this.emailData != null) {
                    ConnectEMCUtils.copyDataToBean(this.emailData, this.emailBean);
                }
                break;
            case FTP:
                if (this.ftpBean != null && this.ftpData != null) {
                    ConnectEMCUtils.copyDataToBean(this.ftpData, this.ftpBean);
                }
                break;
            case HTTPS:
                if (this.httpsBean != null && this.httpsData != null) {
                    ConnectEMCUtils.copyDataToBean(this.httpsData, this.httpsBean);
                }
                break;
            default:
                break;
        }
    }

    public void save() {
        // Commits only the current type; edits made in other types' beans stay in those beans.
        switch (transType) {
            case EMAIL:
                if (this.emailData != null && this.emailBean != null) {
                    ConnectEMCUtils.copyBeanToData(this.emailBean, this.emailData);
                }
                break;
            case FTP:
                if (this.ftpData != null && this.ftpBean != null) {
                    ConnectEMCUtils.copyBeanToData(this.ftpBean, this.ftpData);
                }
                break;
            case HTTPS:
                if (this.httpsData != null && this.httpsBean != null) {
                    ConnectEMCUtils.copyBeanToData(this.httpsBean, this.httpsData);
                }
                break;
            default:
                break;
        }
    }

    public void setEnableComponents(boolean enable) {
        // The flag reaches only panel beans that already exist; a bean created later starts from
        // its own default.
        this.enableComponents = enable;
        if (this.emailBean != null)
            this.emailBean.setEnableComponents(enable);
        if (this.ftpBean != null)
            this.ftpBean.setEnableComponents(enable);
        if (this.httpsBean != null)
            this.httpsBean.setEnableComponents(enable);
    }

    public boolean getEnableComponents() {
        return this.enableComponents;
    }

    /*
     * Used for Email Panel
     * 
     */
    public EmaEmailData getEmailData() {
        return this.emailData;
    }

    public void setBean(EmaEmailData data) {
        // Creates the email bean on the first call; non-null data overwrites its fields, while
        // null data leaves an existing bean unchanged.
        if (this.emailBean == null) {
            this.emailBean = new EmailPanelBean();
        }

        if (data != null) {
            ConnectEMCUtils.copyDataToBean(data, this.emailBean);
        }
    }

    /*
     * Used for FTP(S) Panel
     * 
     */
    public EmaFTPData getFTPData() {
        return this.ftpData;
    }

    public void setBean(EmaFTPData data) {
        // Creates the FTP bean if needed and, for non-null data, refills it from that data.
        if (this.ftpBean == null) {
            this.ftpBean = new FtpPanelBean();
        }

        if (data != null) {
            ConnectEMCUtils.copyDataToBean(data, this.ftpBean);
        }
    }

    /*
     * Used for HTTPS Panel
     * 
     */
    public EmaHTTPSData getHTTPSData() {
        return this.httpsData;
    }

    public void setBean(EmaHTTPSData data) {
        // Creates the HTTPS bean if needed and, for non-null data, refills it from that data.
        if (this.httpsBean == null) {
            this.httpsBean = new HttpsPanelBean();
        }

        if (data != null) {
            ConnectEMCUtils.copyDataToBean(data, this.httpsBean);
        }
    }

    /**
     * Retrieve transport configuration information.
     * 
     * @return EmaData Object
     */
    public Object getTransportConfig() {
        Object data = null;

        try {
            // The class of the result selects the type; for example, an EmaFTPData result sets
            // transType to FTP and is stored as ftpData, while an object of any other class is
            // returned without changing the type.
            data = Proxy.getEventInstance().getTransportConfig(ConnectEMCNotificationTypeEnum.FAILOVER);
            if (data != null) {
                if (data instanceof EmaEmailData) {
                    this.transType = ConnectEMCTransportTypeEnum.EMAIL;
                    this.emailData = (EmaEmailData) data;
                    return this.emailData;
                } else if (data instanceof EmaFTPData) {
                    this.transType = ConnectEMCTransportTypeEnum.FTP;
                    this.ftpData = (EmaFTPData) data;
                    return this.ftpData;
                } else if (data instanceof EmaHTTPSData) {
                    this.transType = ConnectEMCTransportTypeEnum.HTTPS;
                    this.httpsData = (EmaHTTPSData) data;
                    return this.httpsData;
                } else
                    return data;
            } else {// Set Email Tab by Default
                // When nothing is stored, the type falls back to EMAIL with a new email data
                // object carrying the failover notification.
                this.transType = ConnectEMCTransportTypeEnum.EMAIL;
                this.emailData = new EmaEmailData();
                this.emailData.setNotification(ConnectEMCNotificationTypeEnum.FAILOVER.getXmlValue());                
                return this.emailData;                
            }
        } catch (Exception e) {
            // If the proxy call itself throws, data is still null, so null is returned and the
            // type and data fields keep their earlier values.
            MCException.logException(e);
        }
        return data;
    }
}
