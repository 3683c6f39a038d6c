// Part of the stand-in for the ConnectEMC (EMA) API: a customer notification (email) record of the
// config file.
package com.emc.ema;

public class EmaApiCustomerNotificationConfig extends EmaApiEmailConfig {
    public EmaApiCustomerNotificationConfig() {
        super("CustomerNotification");
    }

    public EmaApiCustomerNotificationConfig(EmaApiConnectionRecord record) {
        super(record);
    }

    public String getEmailFormat() { return get("EmailFormat"); }
    public void setEmailFormat(String v) { set("EmailFormat", v); }
    public String getIncludeCallHomeData() { return get("IncludeCallHomeData"); }
    public void setIncludeCallHomeData(String v) { set("IncludeCallHomeData", v); }
}
