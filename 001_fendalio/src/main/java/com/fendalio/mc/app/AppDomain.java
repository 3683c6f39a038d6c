package com.fendalio.mc.app;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Domain node holding its child domains and client accounts in hash sets, so duplicates are
 * dropped by each element's equals.
 */
public class AppDomain extends AppDomainChild implements Serializable {

    private boolean isVirtualCenterDir;

    private boolean isInVcenterDomain;

    /**
     * Starts empty, not null; the setter may replace it with null or share the caller's set.
     */
    private Set<AppDomain> childDirs = new HashSet<AppDomain>();

    /**
     * Handed out live by the getter, so changes a caller makes show up here.
     */
    private Set<AppClientAccount> childClients = new HashSet<AppClientAccount>();

    /**
     * @return the childDirs
     */
    public Set<AppDomain> getChildDirs() {
        return childDirs;
    }

    /**
     * @param childDirs
     *            the childDirs to set
     */
    public void setChildDirs(Set<AppDomain> childDirs) {
        this.childDirs = childDirs;
    }

    /**
     * @return the isVirtualCenterDir
     */
    public boolean isVirtualCenterDir() {
        return isVirtualCenterDir;
    }

    /**
     * @param isVirtualCenterDir
     *            the isVirtualCenterDir to set
     */
    public void setVirtualCenterDir(boolean isVirtualCenterDir) {
        this.isVirtualCenterDir = isVirtualCenterDir;
    }

    /**
     * @return the isInVcenterDomain
     */
    public boolean isInVcenterDomain() {
        return isInVcenterDomain;
    }

    /**
     * @param isInVcenterDomain
     *            the isInVcenterDomain to set
     */
    public void setInVcenterDomain(boolean isInVcenterDomain) {
        this.isInVcenterDomain = isInVcenterDomain;
    }

    /**
     * @return the childClients
     */
    public Set<AppClientAccount> getChildClients() {
        return childClients;
    }

    /**
     * @param childClients
     *            the childClients to set
     */
    public void setChildClients(Set<AppClientAccount> childClients) {
        this.childClients = childClients;
    }

}
