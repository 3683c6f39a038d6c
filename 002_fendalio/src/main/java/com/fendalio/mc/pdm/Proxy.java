/*
 * Describes a proxy: its name, a reference typed "VirtualMachine" on first set, an existence flag,
 * an instance UUID, host, datastore and folder references, network settings, and the datastores it
 * protects. Host, datastore and folder are held as typed references but exposed only as their
 * value strings, each created on first set. String fields start as "" and references as null, so
 * getters read "" until set. getFolder is the exception and reads null. Equality and hashing
 * follow the host value alone.
 */
package com.fendalio.mc.pdm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing the read.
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
    private String dnsString = "";
    private TypeValue folder = null;
    private Object resourcePool = null;
    private TypeValue network = null;
    private String mcsAddress = null;
    private String mcsDomain = null;
    private String maxSimultaneousJobs = null;
    private DatastoreProtecting[] datastoresProtecting;

    public Proxy() {
    }

    public Proxy(String name, TypeValue mor, boolean exists, String instanceUUID,
            TypeValue host, TypeValue datastore, String gateway, TypeValue folder, TypeValue network,
            String ip, String netmask, String dnsString, DatastoreProtecting[] datastoresProtecting) {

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
        this.dnsString = dnsString;
        this.datastoresProtecting = datastoresProtecting;
    }

    @Override
    public String toString() {
        // Goes through getName, so an unnamed proxy whose value is "v1" prints "New proxy (v1)".
        String str = getName();
        if (getMorVal() != null && !getMorVal().isEmpty()) {
            str += " (" + getMorVal() + ")";
        }
        return str;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Proxy) {
            // Two proxies are equal when their host values match; proxies with no host both read
            // "" and so are equal to each other; a host set to null reads null.
            return this.getHost() == null ? ((Proxy) o).getHost() == null : this.getHost().equals(((Proxy) o).getHost());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the host value alone, the one thing equals compares.
        int hash = 7;
        hash = 67 * hash + (this.getHost() != null ? this.getHost().hashCode() : 0);
        return hash;
    }

    /**
     * A null or empty name reads as "New proxy", so setName("") still leaves a visible label.
     */
    public String getName() {
        if (name == null || name.isEmpty()) {
            return "New proxy";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMorVal() {
        if (mor == null) {
            return "";
        }
        return mor.getVal();
    }

    public void setMorVal(String morVal) {
        if (mor == null) {
            mor = new TypeValue("VirtualMachine", morVal);
        } else {
            mor.setVal(morVal);
        }
    }

    public String getExists() {
        return String.valueOf(exists);
    }

    /**
     * Any text other than "true" in any letter case, including null, sets false. isExisting reads
     * the same flag as a boolean.
     */
    public void setExists(String exists) {
        this.exists = Boolean.parseBoolean(exists);
    }

    public String getInstanceUUID() {
        return instanceUUID;
    }

    public void setInstanceUUID(String instanceUUID) {
        this.instanceUUID = instanceUUID;
    }

    public String getHost() {
        if (host == null) {
            return "";
        }
        return host.getVal();
    }

    /**
     * Unlike setFolder, a null value keeps the reference and stores null in it, creating the
     * reference if needed. That is how getHost can return null.
     */
    public void setHost(String host) {
        if (this.host == null) {
            this.host = new TypeValue("Host", host);
        } else {
            this.host.setVal(host);
        }
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Returns the reference object itself, not its value, unlike host, datastore and folder.
     */
    public TypeValue getNetwork() {
        return network;
    }

    public void setNetwork(TypeValue network) {
        this.network = network;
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

    public String getDnsString() {
        return dnsString;
    }

    public void setDnsString(String dnsString) {
        this.dnsString = dnsString;
    }

    public String getDatastore() {
        if (datastore == null) {
            return "";
        }
        return datastore.getVal();
    }

    /**
     * The first call creates a reference typed "Datastore"; later calls change only its value.
     */
    public void setDatastore(String datastore) {
        if (this.datastore == null) {
            this.datastore = new TypeValue("Datastore", datastore);
        } else {
            this.datastore.setVal(datastore);
        }
    }

    /**
     * Reads null, not "", when no folder is set.
     */
    public String getFolder() {
        return folder == null ? null : folder.getVal();
    }

    /**
     * Null drops the folder reference entirely. Otherwise the reference is created typed "Folder",
     * or its value is replaced.
     */
    public void setFolder(String folder) {
        if (folder == null) {
            this.folder = null;
        } else if (this.folder == null) {
            this.folder = new TypeValue("Folder", folder);
        } else {
            this.folder.setVal(folder);
        }
    }

    /**
     * Builds a new list on every call, empty when unset. The entries themselves are shared with
     * this proxy.
     */
    public List<DatastoreProtecting> getDatastoresProtecting() {
        List<DatastoreProtecting> datastoresProtecting = new ArrayList<DatastoreProtecting>();
        if (this.datastoresProtecting != null) {
            for (int i = 0; i < this.datastoresProtecting.length; i++) {
                datastoresProtecting.add(this.datastoresProtecting[i]);
            }
        }
        return datastoresProtecting;
    }

    /**
     * Copies the list into an array. A null list throws at size().
     */
    public void setDatastoresProtecting(List<DatastoreProtecting> datastores) {
        this.datastoresProtecting = new DatastoreProtecting[datastores.size()];
        this.datastoresProtecting = datastores.toArray(this.datastoresProtecting);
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
}
