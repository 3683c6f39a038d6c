package com.fendalio.ebms.rest.model;

import com.fendalio.mc.app.AppClientAccount;
import com.fendalio.mc.app.AppDomain;

/**
 * Request model that pairs a host login with replication settings; the app account and domain
 * fields are set only through setters, never by either constructor.
 */
public class Client {
    
    private HostLogin hostLogin;
    private ReplClient replClient;
    private ReplBackupFilter replBackupFilter;

    private AppClientAccount appClientAccount;
    private AppDomain appDomain;

    /**
     * No-arg constructor leaves every field null, so callers must check each part before use.
     */
    public Client() {
        
    }

    /**
     * Stores the given references as they are, with no null checks, so any of the three may be
     * null.
     */
    public Client(HostLogin hostLogin, ReplClient replClient, ReplBackupFilter replBackupFilter) {
        this.hostLogin = hostLogin;
        this.replClient = replClient;
        this.replBackupFilter = replBackupFilter;
    }

    /**
     * @return the replClient
     */
    public ReplClient getReplClient() {
        return replClient;
    }

    /**
     * @param replClient the replClient to set
     */
    public void setReplClient(ReplClient replClient) {
        this.replClient = replClient;
    }

    /**
     * @return the replBackupFilter
     */
    public ReplBackupFilter getReplBackupFilter() {
        return replBackupFilter;
    }

    /**
     * @param replBackupFilter the replBackupFilter to set
     */
    public void setReplBackupFilter(ReplBackupFilter replBackupFilter) {
        this.replBackupFilter = replBackupFilter;
    }

    /**
     * @return the hostLogin
     */
    public HostLogin getHostLogin() {
        return hostLogin;
    }

    /**
     * @param hostLogin the hostLogin to set
     */
    public void setHostLogin(HostLogin hostLogin) {
        this.hostLogin = hostLogin;
    }

    /**
     * @return the appClientAccount
     */
    public AppClientAccount getAppClientAccount() {
        return appClientAccount;
    }

    /**
     * @param appClientAccount the appClientAccount to set
     */
    public void setAppClientAccount(AppClientAccount appClientAccount) {
        this.appClientAccount = appClientAccount;
    }

    /**
     * @return the appDomain
     */
    public AppDomain getAppDomain() {
        return appDomain;
    }

    /**
     * @param appDomain the appDomain to set
     */
    public void setAppDomain(AppDomain appDomain) {
        this.appDomain = appDomain;
    }
    
}
