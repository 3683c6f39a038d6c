package com.fendalio.ebms.rest.model;

/**
 * Request model for a migrate call, holding the client to move and the login for the source host.
 */
public class MigrateRequest {
    private Client client;
    private HostLogin srcHostLogin;

    private String serverName;
    private String ddIndex;
    /**
     * Defaults to false, which is the value an unset request carries.
     */
    private boolean updateIfExists;

    /**
     * No-arg constructor leaves client, source login, server name and index null.
     */
    public MigrateRequest() {

    }

    /**
     * @param client
     * @param srcHostLogin
     */
    public MigrateRequest(Client client, HostLogin srcHostLogin) {
        this.client = client;
        this.srcHostLogin = srcHostLogin;
    }

    /**
     * @return the client
     */
    public Client getClient() {
        return client;
    }

    /**
     * @param client the client to set
     */
    public void setClient(Client client) {
        this.client = client;
    }

    /**
     * @return the srcHostLogin
     */
    public HostLogin getSrcHostLogin() {
        return srcHostLogin;
    }

    /**
     * @param srcHostLogin the srcHostLogin to set
     */
    public void setSrcHostLogin(HostLogin srcHostLogin) {
        this.srcHostLogin = srcHostLogin;
    }

    /**
     * @return the serverName
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @param serverName the serverName to set
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * @return the ddIndex
     */
    public String getDdIndex() {
        return ddIndex;
    }

    /**
     * @param ddIndex the ddIndex to set
     */
    public void setDdIndex(String ddIndex) {
        this.ddIndex = ddIndex;
    }

    /**
     * @return the updateIfExists
     */
    public boolean isUpdateIfExists() {
        return updateIfExists;
    }

    /**
     * @param updateIfExists the updateIfExists to set
     */
    public void setUpdateIfExists(boolean updateIfExists) {
        this.updateIfExists = updateIfExists;
    }
  
    
}
