/*
 * Carries one sub-activity record as ten string fields that are only set and read through plain
 * accessors. The fields are the vmId, vcId and copyId identifiers, a state and a details text, and
 * the instance host name, instance id, client id, plugin id and full VM path. No field has a
 * default, so each one stays null until its setter runs.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;

public class CDRADRSubActivity implements Serializable {
    /**
     * Fixed so that serialized instances stay readable; changing it makes earlier serialized forms
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7445818713023920629L;

    private String vmId;
    private String vcId;
    private String copyId;
    private String state;
    private String details;
    private String instanceHostName;
    private String instanceId;
    private String clientId;
    private String pluginId;
    private String vmFullPath;

    public String getVmId() {
        return vmId;
    }

    public void setVmId(String vmId) {
        this.vmId = vmId;
    }

    public String getVcId() {
        return vcId;
    }

    /**
     * The parameter is spelled vCId, but it writes the vcId field that getVcId returns.
     */
    public void setVcId(String vCId) {
        this.vcId = vCId;
    }

    public String getCopyId() {
        return copyId;
    }

    public void setCopyId(String copyId) {
        this.copyId = copyId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getInstanceHostName() {
        return instanceHostName;
    }

    /**
     * The parameter is named instanceHostname, yet it fills instanceHostName, the field
     * getInstanceHostName reads.
     */
    public void setInstanceHostName(String instanceHostname) {
        this.instanceHostName = instanceHostname;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getVmFullPath() {
        return vmFullPath;
    }

    public void setVmFullPath(String vmFullPath) {
        this.vmFullPath = vmFullPath;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

}
