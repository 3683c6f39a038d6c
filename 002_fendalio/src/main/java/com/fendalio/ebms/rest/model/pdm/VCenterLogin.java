/*
 * Serializable holder of a vcenter value, user, password and port; the only constructor sets all
 * four, so the 443 default is always overwritten.
 */
package com.fendalio.ebms.rest.model.pdm;

import java.io.Serializable;

@SuppressWarnings("unused")
public class VCenterLogin implements Serializable {

    public VCenterLogin(String vcenter, String user, String password, int port) {
        this.vcenter = vcenter;
        this.user = user;
        this.password = password;
        this.port = port;
    }

    // vcenter properties

    private String vcenter;
    private String user;
    private String password;
    private int port = 443;

}
