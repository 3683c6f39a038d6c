/*
 * Pairs a reference type and value, inherited from VmwareMorDescriptor, with a live
 * ManagedObjectReference and a guest disk list that are kept out of serialization. toDescriptor
 * copies the descriptor state into a plain VmwareMorDescriptor that can be passed on without those
 * live handles.
 */
package com.fendalio.mc.vmware;

import com.vmware.vim25.GuestDiskInfo;
import com.vmware.vim25.ManagedObjectReference;

import java.util.ArrayList;

/**
 * This is a data model object to encapsulate information for Vmware managed
 * object references used by MC in the context of data source management.
 */
public class VmwareMor extends VmwareMorDescriptor {

    /**
     * Transient, so after Java deserialization these fields are null and only the inherited
     * descriptor fields travel.
     */
    private transient ManagedObjectReference mor;
    private transient ArrayList<GuestDiskInfo> guestDiskInfo;

    public VmwareMor(String type, String ref) {
        this.type = type;
        this.ref = ref;
    }

    /**
     * Appends the reference value to the parent's property text, so ref vm-42 adds " ref: vm-42".
     */
    @Override
    public String getProperties() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.getProperties());
        buf.append(" ref: " + ref);
        return buf.toString();
    }

    public void setMor(ManagedObjectReference mor) {
        this.mor = mor;
    }

    public ManagedObjectReference getMor() {
        return this.mor;
    }

    public void setGuestDiskInfo(ArrayList<GuestDiskInfo> al) {
        this.guestDiskInfo = al;
    }

    public ArrayList<GuestDiskInfo> getGuestDiskInfo() {
        return null;
    }

    /**
     * Builds a new descriptor with the same state, leaving out mor and guestDiskInfo; some fields
     * go through setters and others are assigned directly.
     */
    public VmwareMorDescriptor toDescriptor() {
        VmwareMorDescriptor d = new VmwareMorDescriptor();
        d.setRef(this.ref);
        d.setName(this.name);
        d.setType(this.type);
        d.setTemplate(this.template);
        d.setParent(this.parent);
        d.setParentVApp(this.parentVApp);
        d.setParentFolder(this.parentFolder);
        d.setResourcePool(this.resourcePool);
        d.setResourcePoolName(this.resourcePoolName);
        d.setInstanceUuid(this.instanceUuid);
        d.setVisited(this.visited);
        d.setVcHost(this.vcHost);
        d.setVmxPathName(this.vmxPathName);
        d.setGuestId(this.guestId);
        d.setGuestFullName(this.guestFullName);
        d.setNumCpus(this.numCpus);
        d.setNumEthernetCards(this.numEthernetCards);
        // Direct assignments share object values with this instance rather than copying them.
        d.disks = this.disks;
        d.poweredOn = this.poweredOn;
        d.powerState = this.powerState;
        d.memoryMb = this.memoryMb;
        d.guestIpAddress = this.guestIpAddress;
        d.setDatacenter(this.getDatacenter());
        d.setDatacenterRef(this.getDatacenterRef());
        d.setFolder(this.folder);
        d.guestOs = this.guestOs;
        d.changeTrackingEnabled = this.changeTrackingEnabled;
        d.guestToolsVersionStatus = this.guestToolsVersionStatus;
        d.guestToolsVersion = this.guestToolsVersion;
        d.guestHostname = this.guestHostname;
        d.setEsxServer(this.esxServer);
        d.setEsxServerRef(this.esxServerRef);
        d.faultToleranceRole = this.faultToleranceRole;
        d.version = this.version;
        d.nicIpAddresses = this.nicIpAddresses;
        d.vmFolderName = this.vmFolderName;
        d.hostFolderName = this.hostFolderName;
        d.setDeleted(this.isDeleted());
        d.uuid = this.uuid;
        d.vcUuid = this.vcUuid;
        return d;
    }
}
