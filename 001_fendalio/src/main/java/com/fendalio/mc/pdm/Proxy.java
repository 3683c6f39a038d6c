/*
 * Describes a proxy virtual machine: its name, its placement (host, datastore, folder, network),
 * its network settings, the datastores it protects and its update state. The host, datastore,
 * folder and machine reference are kept in TypeValue wrappers tagged with a type label. Their
 * getters return only the inner value, and their setters create the wrapper on first use and then
 * update it in place. Identity rests on the host value alone, since equals and hashCode both read
 * it through getHost.
 */
package com.fendalio.mc.pdm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing the mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Proxy implements Serializable {

    private String name = "";

    private TypeValue mor = null;

    private boolean exists;

    private String instanceUUID = "";

    private TypeValue host = null;

    private String ip = "";

    private TypeValue datastore = null;

    private String gateway = "";

    private String netmask = "";

    private String ntp = "";

    private String dnsString = "";

    private TypeValue folder = null;

    private Object resourcePool = null;

    private TypeValue network = null;

    private String mcsAddress = null;

    private String mcsDomain = null;

    private String maxSimultaneousJobs = null;

    private DatastoreProtecting[] datastoresProtecting;

    private boolean needsUpdate;

    private String version = "";

    public Proxy() {
    }

    /**
     * Leaves version, needsUpdate, mcsDomain and the other fields not listed here at their
     * defaults. The given TypeValue objects and array are kept by reference, so later setters on
     * this proxy change objects the caller may still hold. Note that ip and netmask come after
     * network in the parameter list.
     */
    public Proxy(String name, TypeValue mor, boolean exists, String instanceUUID, TypeValue host, TypeValue datastore,
            String gateway, TypeValue folder, TypeValue network, String ip, String netmask, String dnsString,
            DatastoreProtecting[] datastoresProtectiong, String ntp) {
        this.name = name;
        this.mor = mor;
        this.exists = exists;
        this.instanceUUID = instanceUUID;
        this.host = host;
        this.datastore = datastore;
        this.gateway = gateway;
        this.folder = folder;
        this.network = network;
        this.ip = ip;
        this.netmask = netmask;
        this.ntp = ntp;
        this.dnsString = dnsString;
        this.datastoresProtecting = datastoresProtectiong;
    }

    public String toString() {
        String  description;

        description = getName();
        // Example: name "p1" with machine reference "vm-12" gives "p1 (vm-12)"; without a
        // reference the result is just "p1".
        if (null != getMorVal() && !getMorVal().isEmpty()) {
            description += " (" + getMorVal() + ")";
        }
        return description;
    }

    public boolean equals(Object object) {
        // Two Proxy objects are considered equal if they have the
        // same Managed Host.
        if (object instanceof Proxy) {
            Proxy otherProxy = (Proxy)object;

            // getHost yields "" when no host is set and null when it was set to null, so two
            // proxies without hosts are equal.
            return this.getHost() == null ? otherProxy.getHost() == null : this.getHost().equals(otherProxy.getHost());
        }
        else {
            return false;
        }
    }

    /**
     * Hashes the host value alone, the one thing equals compares.
     */
    public int hashCode() {
        int hash = 7;
        // With no host, getHost returns "", whose hash is 0, so the result is 67 * 7 = 469.
        hash = 67 * hash + (this.getHost() != null ? this.getHost().hashCode() : 0);
        return hash;
    }
    public String getName() {
        // Null or empty names fall back to a placeholder, so this never returns null or empty.
        if(name!=null && !name.isEmpty()){
            return name;
        }else{
            return "New proxy";
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMorVal() {
        return mor == null ? "" : mor.getVal();
    }

    public void setMorVal(String morVal) {
        if (mor == null)
            mor = new TypeValue("VirtualMachine", morVal);
        else
            mor.setVal(morVal);
    }

    /**
     * Exposes the flag as text; isExisting gives the same value as a boolean.
     */
    public String getExists() {
        return String.valueOf(exists);
    }

    public void setExists(String exists) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; null and any other
        // text become false.
        this.exists = Boolean.parseBoolean(exists);
    }

    public String getInstanceUUID() {
        return instanceUUID;
    }

    public void setInstanceUUID(String instanceUUID) {
        this.instanceUUID = instanceUUID;
    }

    public String getHost() {
        return host == null ? "" : host.getVal();
    }

    /**
     * Setting null keeps the wrapper with a null value rather than removing it, unlike setFolder.
     */
    public void setHost(String host) {
        if (this.host == null)
            this.host = new TypeValue("Host", host);
        else
            this.host.setVal(host);
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public TypeValue getNetwork() {
        return network;
    }

    public void setNetwork(TypeValue value) {
        this.network = value;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getNtp() {
        return ntp;
    }

    public void setNtp(String ntp) {
        this.ntp = ntp;
    }

    public String getDnsString() {
        return dnsString;
    }

    public void setDnsString(String dnsString) {
        this.dnsString = dnsString;
    }

    public String getDatastore() {
        return datastore == null ? "" : datastore.getVal();
    }

    public void setDatastore(String datastore) {
        if (this.datastore == null)
            this.datastore = new TypeValue("Datastore", datastore);
        else
            this.datastore.setVal(datastore);
    }

    public String getFolder() {
        // Returns null rather than "" when no folder is set, unlike the host and datastore
        // getters.
        return folder == null ? null : folder.getVal();
    }

    public void setFolder(String folder) {
        // Null drops the wrapper entirely, so getFolder returns null again.
        if (folder == null) {
            this.folder = null;
        } else {
            if (this.folder == null)
                this.folder = new TypeValue("Folder", folder);
            else
                this.folder.setVal(folder);
        }
    }

    public List<DatastoreProtecting> getDatastoresProtecting() {
        // Builds a fresh list on every call, empty when the array is unset, so changing the
        // returned list does not change this proxy.
        List<DatastoreProtecting> datastoresProtecting = new ArrayList<DatastoreProtecting>();

        if(this.datastoresProtecting!=null){
            for(int i=0;i<this.datastoresProtecting.length;i++){
                datastoresProtecting.add(this.datastoresProtecting[i]);
            }
        }
        return datastoresProtecting;
    }

    public void setDatastoresProtecting(List<DatastoreProtecting> datastores){
        // Throws NullPointerException for a null list; otherwise toArray fills the presized array,
        // giving an array of the list's length.
        datastoresProtecting = new DatastoreProtecting[datastores.size()];
        datastoresProtecting = datastores.toArray(datastoresProtecting);
    }

    public boolean isExisting() {
        return exists;
    }

    public String getMcsDomain() {
        return mcsDomain;
    }

    public void setMcsDomain(String mcsDomain) {
        this.mcsDomain = mcsDomain;
    }

    public boolean isNeedsUpdate() {
        return needsUpdate;
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
