/*
 * Groups a host login with a replication client and a backup filter as a JavaBean. The
 * three-argument constructor fills all of them, and the no-argument one leaves each null until its
 * setter runs.
 */
package com.fendalio.ebms.rest.model;

/**
 * Simple Client POJO
 */
@SuppressWarnings("unused")
public class Client {

    public Client() {
        super();
    }

    /**
     * clientRepl becomes replClient and filter becomes replBackupFilter; both objects are stored
     * as given.
     */
    public Client(HostLogin hostLogin, ReplClient clientRepl, ReplBackupFilter filter) {
        this.hostLogin = hostLogin;
        this.replClient = clientRepl;
        this.replBackupFilter = filter;
    }

    // client properties

    private HostLogin hostLogin;
    private ReplClient replClient;
    private ReplBackupFilter replBackupFilter;

    // getters and setters

    public ReplClient getReplClient() {
        return replClient;
    }

    public void setReplClient(ReplClient replClient) {
        this.replClient = replClient;
    }

    public ReplBackupFilter getReplBackupFilter() {
        return replBackupFilter;
    }

    public void setReplBackupFilter(ReplBackupFilter replBackupFilter) {
        this.replBackupFilter = replBackupFilter;
    }

    public HostLogin getHostLogin() {
        return hostLogin;
    }

    public void setHostLogin(HostLogin hostLogin) {
        this.hostLogin = hostLogin;
    }
}
