/*
 * Holds a host's cached inventory data, its version and build, and the uuids of datastores linked
 * to it, with the same add-once, remove and clear rules as the host list in DataStoreDescriptor.
 */
package com.fendalio.mc.vmware.cache;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <pre>
 * Host descriptor, tracking the datastores associated with the host.
 * </pre>
 */
public class HostDescriptor extends VmInventoryItemDescriptor {
    ArrayList<String> myAssociatedDatastores = new ArrayList<String>();
    /**
     * version and build have package access and no setters here; getVersion joins them.
     */
    String version;
    String build;
   
    public HostDescriptor(String cid, String gsanName, String realName, String vcCid, String uuid) {
        super(cid, gsanName, realName, vcCid, uuid);
    }

    public boolean isMyAssociatedDatastore(String dsUuid) {
        return myAssociatedDatastores.contains(dsUuid);
    }

    public void addAssociatedDatastore(String dsUuid) {
        if (!myAssociatedDatastores.contains(dsUuid)) {
            myAssociatedDatastores.add(dsUuid);
        }
    }
    public void removeAssociatedDatastore(String dsUuid) {
        myAssociatedDatastores.remove(dsUuid);
    }

    public void addAssociatedDatastores(Collection dsLst) {
        myAssociatedDatastores.addAll(dsLst);
    }

    public void removeAssociatedDatastores() {
        myAssociatedDatastores.clear();
    }

    public ArrayList<String> getAssociatedDatastores() {
        return myAssociatedDatastores;
    }
    
    
    /**
     * Joins version and build with a dash, using 000000 when build is null or empty: version 6.7
     * with build 123 gives 6.7-123, and with no build gives 6.7-000000. A null version yields the
     * text null before the dash.
     */
    public String getVersion() {
        if(build == null || build.isEmpty()) {
            return version + "-000000";
        }
        
        return version + "-" + build;
    }
}
