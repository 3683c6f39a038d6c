/*
 * Descriptor for a VMware proxy client. It extends the generic client descriptor with the proxy's
 * vcCids list, BIOS UUID, active-job limit and datastore-mapping flag, all read from the client at
 * construction. It also keeps a checked flag of its own.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.cr.ClientDescriptor;

import java.util.Vector;

public class ProxyClientDescriptor extends ClientDescriptor {
    private boolean checked;
    private Vector<String> vcCids;
    private String biosUuid;
    private int maxActiveJobs;
    private boolean autoDsMapping;

    /**
     * These fields are assigned only here and in the setters, so a new descriptor must be built to
     * pick up values the client later reassigns.
     */
    public ProxyClientDescriptor(VmwareProxyClient client) {
        super(client);
        vcCids = client.getVcCids();
        biosUuid = client.getBiosUuid();
        setMaxActiveJobs(client.getMaxActiveJobs());
        autoDsMapping = client.isAutoDatastoreMapping();
    }

    @Override
    public boolean equals(Object obj) {
        // Two descriptors are equal when their IDs match, whatever their other fields or exact
        // subclass.
        return (obj != null) && obj instanceof ProxyClientDescriptor && ((ProxyClientDescriptor)obj).getID().equals(getID());
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }

    public Vector<String> getVcCids() {
        return vcCids;
    }

    public void setVcCids(Vector<String> vcCids) {
        this.vcCids = vcCids;
    }

    public String getBiosUuid() {
        return biosUuid;
    }

    public void setBiosUuid(String biosUuid) {
        this.biosUuid = biosUuid;
    }

    public int getMaxActiveJobs() {
        return maxActiveJobs;
    }

    public void setMaxActiveJobs(int maxActiveJobs) {
        this.maxActiveJobs = maxActiveJobs;
    }

    public boolean isAutoDatastoreMapping() {
        return autoDsMapping;
    }

    public void setAutoDatastoreMapping(boolean autoDsMapping) {
        this.autoDsMapping = autoDsMapping;
    }
}
// end of class ProxyClientDescriptor
