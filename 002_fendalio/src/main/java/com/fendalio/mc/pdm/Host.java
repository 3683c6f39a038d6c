/*
 * Describes a host: its name, a reference typed "HostSystem" on first set, CPU and memory figures,
 * connection state, issues, and arrays of datastores, networks and proxies. The numeric figures
 * are stored as ints but read and written as decimal strings. Each array is exchanged as a list
 * copied in each direction, except issues, which passes as the array itself. addProxy and
 * clearProxies change the proxy array one step at a time. equals compares names only, while
 * hashCode mixes in every field.
 */
package com.fendalio.mc.pdm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Host implements Serializable {

    private String name;
    private TypeValue mor;
    private int overallCpuUsage;
    private int overallMemoryUsage;
    private int totalMemoryMB;
    private int totalCpuMhz;
    private Datastore[] datastores = null;
    private Network[] networks = null;
    private Proxy[] proxies = null;
    private String[] issues = null;
    private String connectionState;

    public Host() {
    }

    public Host(String name, TypeValue mor, int overallCpuUsage, int overallMemoryUsage, int totalMemoryMB, int totalCpuMhz, Datastore[] datastores, Network[] networks, Proxy[] proxies, String[] issues) {
        this.name = name;
        this.mor = mor;
        this.overallCpuUsage = overallCpuUsage;
        this.overallMemoryUsage = overallMemoryUsage;
        this.totalMemoryMB = totalMemoryMB;
        this.totalCpuMhz = totalCpuMhz;
        this.datastores = datastores;
        this.networks = networks;
        this.proxies = proxies;
        this.issues = issues;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns "" when no reference exists; otherwise returns the reference's value.
     */
    public String getMorVal() {
        if (mor == null)
            return "";
        return mor.getVal();
    }

    public void setMorVal(String morVal) {
        if (mor == null) {
            mor = new TypeValue("HostSystem", morVal);
        } else {
            mor.setVal(morVal);
        }
    }

    public String getOverallCpuUsage() {
        return (String.valueOf(overallCpuUsage));
    }

    /**
     * Integer.parseInt throws NumberFormatException on null, non-numeric or out-of-range text. The
     * other numeric setters behave the same way.
     */
    public void setOverallCpuUsage(String overallCpuUsage) {
        this.overallCpuUsage = Integer.parseInt(overallCpuUsage);
    }

    public String getOverallMemoryUsage() {
        return (String.valueOf(overallMemoryUsage));
    }

    public void setOverallMemoryUsage(String overallMemoryUsage) {
        this.overallMemoryUsage = Integer.parseInt(overallMemoryUsage);
    }

    /**
     * Builds a new list on every call, empty when nothing is set, so edits to it do not change the
     * host.
     */
    public List<Datastore> getDatastores() {
        List<Datastore> datastores = new ArrayList<Datastore>();
        if (this.datastores != null) {
            for (int i = 0; i < this.datastores.length; i++) {
                datastores.add(this.datastores[i]);
            }
        }
        return datastores;
    }

    public void setDatastores(List<Datastore> datastores) {
        this.datastores = new Datastore[datastores.size()];
        this.datastores = datastores.toArray(this.datastores);
    }

    public List<Network> getNetworks() {
        List<Network> networks = new ArrayList<Network>();
        if (this.networks != null) {
            for (int i = 0; i < this.networks.length; i++) {
                networks.add(this.networks[i]);
            }
        }
        return networks;
    }

    public void setNetworks(List<Network> networks) {
        this.networks = new Network[networks.size()];
        this.networks = networks.toArray(this.networks);
    }

    public List<Proxy> getProxies() {
        List<Proxy> proxies = new ArrayList<Proxy>();
        if (this.proxies != null) {
            for (int i = 0; i < this.proxies.length; i++) {
                proxies.add(this.proxies[i]);
            }
        }
        return proxies;
    }

    public void setProxies(List<Proxy> proxies) {
        this.proxies = new Proxy[proxies.size()];
        this.proxies = proxies.toArray(this.proxies);
    }

    /**
     * Replaces the array with one a slot longer, treating null as empty. With two proxies, the new
     * one lands at index 2 of a length-3 array. No duplicate check is made.
     */
    public void addProxy(Proxy proxy) {
        int length = this.proxies == null ? 0 : this.proxies.length;
        Proxy[] proxies = new Proxy[length + 1];
        for (int i = 0; i < length; i++) {
            proxies[i] = this.proxies[i];
        }
        proxies[length] = proxy;
        this.proxies = proxies;
    }

    /**
     * Leaves an empty array rather than null. getProxies gives an empty list either way, but
     * hashCode differs, since Arrays.deepHashCode gives 0 for null and 1 for an empty array.
     */
    public void clearProxies() {
        this.proxies = new Proxy[0];
    }

    public String getTotalMemoryMB() {
        return (String.valueOf(totalMemoryMB));
    }

    public void setTotalMemoryMB(String totalMemoryMB) {
        this.totalMemoryMB = Integer.parseInt(totalMemoryMB);
    }

    public String getTotalCpuMhz() {
        return (String.valueOf(totalCpuMhz));
    }

    public void setTotalCpuMhz(String totalCpuMhz) {
        this.totalCpuMhz = Integer.parseInt(totalCpuMhz);
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Host) {
            return this.getName().equals(((Host) o).getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the name, the reference, the four numbers and all four arrays with multiplier 47.
        // deepHashCode uses each element's own hashCode and treats a null array as 0.
        int hash = 7;
        hash = 47 * hash + (this.name != null ? this.name.hashCode() : 0);
        hash = 47 * hash + (this.mor != null ? this.mor.hashCode() : 0);
        hash = 47 * hash + this.overallCpuUsage;
        hash = 47 * hash + this.overallMemoryUsage;
        hash = 47 * hash + this.totalMemoryMB;
        hash = 47 * hash + this.totalCpuMhz;
        hash = 47 * hash + Arrays.deepHashCode(this.datastores);
        hash = 47 * hash + Arrays.deepHashCode(this.networks);
        hash = 47 * hash + Arrays.deepHashCode(this.proxies);
        hash = 47 * hash + Arrays.deepHashCode(this.issues);
        return hash;
    }

    /**
     * Returns the stored array itself, so changes made through it show in this host.
     */
    public String[] getIssues() {
        return issues;
    }

    public void setIssues(String[] issues) {
        this.issues = issues;
    }


    public String getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(String connectionState) {
        this.connectionState = connectionState;
    }


}
