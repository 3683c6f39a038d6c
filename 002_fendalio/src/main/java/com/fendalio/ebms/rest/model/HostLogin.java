/*
 * Serializable JavaBean holding a host's id, name, a pid and a table of string configuration
 * flags. The no-argument constructor leaves the id, name and table null and the pid at 0. The
 * four-argument constructor stores each value as given.
 */
package com.fendalio.ebms.rest.model;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Simple HostLogin POJO
 */
@SuppressWarnings("unused")
public class HostLogin implements Serializable {

    public HostLogin() {
        super();
    }

    public HostLogin(String hostId, String hostName, Hashtable<String, String> configFlags, int pid) {
        this.hostId = hostId;
        this.hostName = hostName;
        this.configFlags = configFlags;
        this.pid = pid;
    }

    // host login properties

    private static final long serialVersionUID = -2546578218968604533L;
    private String hostId;
    private String hostName;
    private int pid;
    /**
     * The table is shared, not copied: getConfigFlags returns the stored instance, so a caller's
     * edits change this login.
     */
    private Hashtable<String, String> configFlags;

    // getters and setters

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public Hashtable<String, String> getConfigFlags() {
        return configFlags;
    }

    public void setConfigFlags(Hashtable<String, String> configFlags) {
        this.configFlags = configFlags;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPid() {
        return pid;
    }
}
