/*
 * Models a datacenter as a name, a reference typed "Datacenter" on first set, and its hosts and
 * clusters. Hosts and clusters are both stored as arrays and exchanged as lists copied in each
 * direction. Equality and hashing use the name alone, and toString returns the bare name.
 */
package com.fendalio.mc.pdm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Datacenter implements Serializable {

    private String name;
    private TypeValue mor;
    private Host[] hosts = null;
    private Cluster[] clusters = null;

    public Datacenter() {
    }

    public Datacenter(String name, TypeValue mor, Host[] hosts, Cluster[] clusters) {
        this.name = name;
        this.mor = mor;
        this.hosts = hosts;
        this.clusters = clusters;
    }

    public String getName() {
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

    /**
     * Creates the reference on the first call; after that, only its value changes.
     */
    public void setMorVal(String morVal) {
        if (mor == null) {
            mor = new TypeValue("Datacenter", morVal);
        } else {
            mor.setVal(morVal);
        }
    }

    public List<Host> getHosts() {
        List<Host> hosts = new ArrayList<Host>();
        if (this.hosts != null) {
            for (int i = 0; i < this.hosts.length; i++) {
                hosts.add(this.hosts[i]);
            }
        }
        return hosts;
    }

    public void setHosts(List<Host> hosts) {
        this.hosts = new Host[hosts.size()];
        this.hosts = hosts.toArray(this.hosts);
    }

    /**
     * Returns a new list on each call, empty when no clusters were set, so edits to it do not
     * reach this datacenter. The Cluster objects themselves are shared.
     */
    public List<Cluster> getClusters() {
        List<Cluster> clusters = new ArrayList<Cluster>();
        if (this.clusters != null) {
            for (int i = 0; i < this.clusters.length; i++) {
                clusters.add(this.clusters[i]);
            }
        }
        return clusters;
    }

    /**
     * Copies the list into an array, so later changes to the caller's list are not seen. A null
     * list throws at size().
     */
    public void setClusters(List<Cluster> clusters) {
        this.clusters = new Cluster[clusters.size()];
        this.clusters = clusters.toArray(this.clusters);
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Datacenter) {
            return this.getName().equals(((Datacenter) o).getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same name that equals compares. A null name contributes 0, giving 3 * 41 =
        // 123.
        int hash = 3;
        hash = 41 * hash + (this.name != null ? this.name.hashCode() : 0);
        return hash;
    }
}
