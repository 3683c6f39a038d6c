/*
 * Holds a datastore's cached inventory data plus its URL, type and the uuids of hosts linked to
 * it. The host list is a plain ArrayList with add-once single adds. Nothing here updates the
 * matching HostDescriptor list, so callers keep both sides in step.
 */
package com.fendalio.mc.vmware.cache;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <pre>
 * DataStore descriptor, tracking the hosts associated with the datastore.
 * </pre>
 */
public class DataStoreDescriptor extends VmInventoryItemDescriptor {
    private ArrayList<String> myAssociatedHosts = new ArrayList<String>();
    private String url;
    private String type;

    public DataStoreDescriptor(String cid, String gsanName, String realName, String vcCid, String uuid) {
        super(cid, gsanName, realName, vcCid, uuid);
    }

    public boolean isMyAssociatedHost(String hostUuid) {
        return myAssociatedHosts.contains(hostUuid);
    }

    public void addAssociatedHost(String hostUuid) {
        if (!myAssociatedHosts.contains(hostUuid)) {
            myAssociatedHosts.add(hostUuid);
        }
    }

    public void removeAssociatedHost(String hostUuid) {
        myAssociatedHosts.remove(hostUuid);
    }

    /**
     * Appends every element as given, with no duplicate check and no type check on the raw
     * Collection.
     */
    public void addAssociatedHosts(Collection dsLst) {
        myAssociatedHosts.addAll(dsLst);
    }

    public void removeAssociatedHosts() {
        myAssociatedHosts.clear();
    }

    /**
     * Returns the live list, so edits by the caller change this descriptor.
     */
    public ArrayList<String> getAssociatedHosts() {
        return myAssociatedHosts;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
