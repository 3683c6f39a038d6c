/*
 * Extends the email transport data with view state for an email panel: which customer notification
 * is selected, whether the panel acts as a notification transport, and whether its controls are
 * editable.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.event.ConnectEMCCustomerNotificationTypeEnum;
import com.fendalio.mc.event.EmaEmailData;

/**
 *
 * Bean for Email panels
 */
public class EmailPanelBean extends EmaEmailData {
    private boolean notificationTransport = false;
    private boolean enableComponents = true;
    /**
     * Defaults to SUCCESS so getNotificationDescription works before any setter runs; setting null
     * makes that description call throw a NullPointerException.
     */
    private ConnectEMCCustomerNotificationTypeEnum notificationID = ConnectEMCCustomerNotificationTypeEnum.SUCCESS;

    public EmailPanelBean() {
    }

    public void setCustomerNotificationID(ConnectEMCCustomerNotificationTypeEnum notificationType) {
        this.notificationID = notificationType;
    }

    public ConnectEMCCustomerNotificationTypeEnum getCustomerNotificationID() {
        return this.notificationID;
    }

    public String getNotificationDescription() {
        return notificationID.getDescription();
    }

    public void setNotificationTransport(boolean transport) {
        this.notificationTransport = transport;
    }

    public boolean isNotificationTransport() {
        return notificationTransport;
    }

    public void setEnableComponents(boolean enable) {
        this.enableComponents = enable;
    }

    public boolean getEnableComponents() {
        return enableComponents;
    }

    /**
     * Returns the inverse of enableComponents, so the one setter drives both getters.
     */
    public boolean isDisableComponents() {
        return !enableComponents;
    }
}
