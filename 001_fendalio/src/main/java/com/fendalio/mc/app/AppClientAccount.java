package com.fendalio.mc.app;

import java.io.Serializable;

/**
 * Account of a client inside a domain, with a type that starts as REGULAR.
 */
public class AppClientAccount extends AppDomainChild implements Serializable {

    private AppClientAccountEnum clientType = AppClientAccountEnum.REGULAR;
    /**
     * Stays null until set.
     */
    private String gsanAccountName;

    /**
     * @return the clientType
     */
    public AppClientAccountEnum getClientType() {
        return clientType;
    }

    /**
     * @param clientType
     *            the clientType to set
     */
    public void setClientType(AppClientAccountEnum clientType) {
        this.clientType = clientType;
    }

    /**
     * @return the gsanAccountName
     */
    public String getGsanAccountName() {
        return gsanAccountName;
    }

    /**
     * @param gsanAccountName
     *            the gsanAccountName to set
     */
    public void setGsanAccountName(String gsanAccountName) {
        this.gsanAccountName = gsanAccountName;
    }

}
