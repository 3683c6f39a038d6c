package com.fendalio.ebms.rest.model;

import com.fendalio.mc.app.AppDomain;

/**
 * Request model naming a domain to read; the two flags default to false when not set.
 */
public class Domain {

    private HostLogin hostLogin;
    private AppDomain dir;
    /**
     * When left at false the request covers only the named domain, not the domains below it.
     */
    private boolean recursive;
    private boolean fetchClients;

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
     * @return the dir
     */
    public AppDomain getDir() {
        return dir;
    }

    /**
     * @param dir the dir to set
     */
    public void setDir(AppDomain dir) {
        this.dir = dir;
    }

    /**
     * @return the recursive
     */
    public boolean isRecursive() {
        return recursive;
    }

    /**
     * @param recursive the recursive to set
     */
    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    /**
     * @return the fetchClients
     */
    public boolean isFetchClients() {
        return fetchClients;
    }

    /**
     * @param fetchClients the fetchClients to set
     */
    public void setFetchClients(boolean fetchClients) {
        this.fetchClients = fetchClients;
    }

}
