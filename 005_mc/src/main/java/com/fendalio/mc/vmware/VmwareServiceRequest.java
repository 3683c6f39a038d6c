package com.fendalio.mc.vmware;

/**
 * Request object that carries one VMware operation. command selects the operation, and the CIDs
 * name the vCenter, the target and the proxy.
 */
public class VmwareServiceRequest extends McServiceRequest {
    /** VirtualCenter ID */
    protected String vcCid;
    /** Command - operation to perform */
    protected VmwareServiceRequestEnum command;
    /** Target Cid */
    protected String targetCid;
    /** Target Instance UUID */
    protected String targetInstanceUuid;
    /** ProxyCid */
    protected String proxyCid;
    /** change Block Tracking */
    protected boolean changeBlockTracking = false;
    /** pid number */
    protected int pidnum = 0;
    /** snapshot reference ID */
    protected String wid = "";

    /** ctor */
    public VmwareServiceRequest(String vcCid, VmwareServiceRequestEnum command, String targetCid,
            String targetInstanceUuid, String proxyCid) {
        // The constructor does not check its arguments, so any of these fields may be null.
        this.vcCid = vcCid;
        this.command = command;
        this.targetCid = targetCid;
        this.targetInstanceUuid = targetInstanceUuid;
        this.proxyCid = proxyCid;
    }

    /** Accessor - set the VirtualCenter CID */
    public void setVcCid(String vcCid) {
        this.vcCid = vcCid;
    }

    /** Accessor - get the VirtualCenter CID */
    public String getVcCid() {
        return vcCid;
    }

    /** Accessor - set the command */
    public void setCommand(VmwareServiceRequestEnum cmd) {
        command = cmd;
    }

    /** Accessor - get the command */
    public VmwareServiceRequestEnum getCommand() {
        return command;
    }

    /** Accessor - set the target CID */
    public void setTargetCid(String targetCid) {
        this.targetCid = targetCid;
    }

    /** Accessor - get the target CID */
    public String getTargetCid() {
        return targetCid;
    }

    /** Accessor - set the target InstanceUuid */
    public void setTargetInstanceUuid(String targetInstanceUuid) {
        this.targetInstanceUuid = targetInstanceUuid;
    }

    /** Accessor - get the target InstanceUuid */
    public String getTargetInstanceUuid() {
        return targetInstanceUuid;
    }

    /**
     * pidnum starts at 0 and is set only through this setter.
     */
    public void setPidnum(int pidnum) {
        this.pidnum = pidnum;
    }

    public int getPidnum() {
        return pidnum;
    }

    /**
     * wid starts as an empty string, not null, so string operations on the default value do not
     * throw.
     */
    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getWid() {
        return wid;
    }

    /** Accessor - set the PROXY CID */
    public void setProxyCid(String proxyCid) {
        this.proxyCid = proxyCid;
    }

    /** Accessor - get the PROXY CID */
    public String getProxyCid() {
        return proxyCid;
    }

    /** Accessor - set the Change Block Tracking Flag */
    public void setChangeBlockTracking(boolean value) {
        changeBlockTracking = value;
    }

    /** Accessor - get the Change Block Tracking Flag */
    public boolean getChangeBlockTracking() {
        return changeBlockTracking;
    }
}
