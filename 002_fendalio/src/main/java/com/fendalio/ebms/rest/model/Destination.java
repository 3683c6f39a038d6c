/*
 * JavaBean wrapping a single HostLogin, set by the one-argument constructor or the setter; the
 * no-argument constructor leaves it null.
 */
package com.fendalio.ebms.rest.model;

@SuppressWarnings("unused")
public class Destination {

    public Destination() {
        super();
    }

    public Destination(HostLogin hostLogin) {
        this.hostLogin = hostLogin;
    }

    // destination properties

    private HostLogin hostLogin;

    // getters and setters

    public HostLogin getHostLogin() {
        return hostLogin;
    }

    public void setHostLogin(HostLogin hostLogin) {
        this.hostLogin = hostLogin;
    }
}
