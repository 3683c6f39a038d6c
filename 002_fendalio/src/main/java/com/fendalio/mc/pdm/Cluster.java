/*
 * Models a cluster as a name, a reference typed "Cluster" when created here, its hosts, proxies
 * and issue strings. Hosts are stored in an array but pass in and out as lists, copied in each
 * direction. Proxies and issues are handed over as the arrays themselves. Equality and hashing use
 * the name alone.
 */
package com.fendalio.mc.pdm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cluster implements Serializable {

    private String name;
    private TypeValue mor;
    private boolean drsEnabled = false;

    private Host[] hosts;
    private Proxy[] proxies = null;
    private String[] issues = null;

    public Cluster() {
    }

    public Cluster(String name, TypeValue mor, Host[] hosts, Proxy[] proxies, String[] issues) {
        this.name = name;
        this.mor = mor;
        this.hosts = hosts;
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
     * Reads "" when no reference was ever set, which lets toString test for emptiness instead of
     * null.
     */
    public String getMorVal() {
        if (mor == null) {
            return "";
        }
        return mor.getVal();
    }

    /**
     * The first call creates the reference. Later calls change only its value and keep its type.
     */
    public void setMorVal(String morVal) {
        if (mor == null) {
            mor = new TypeValue("Cluster", morVal);
        } else {
            mor.setVal(morVal);
        }
    }

    /**
     * Builds a fresh list on each call, so changing the list leaves the cluster untouched, though
     * the hosts inside it are shared. An unset array gives an empty list.
     */
    public List<Host> getHosts() {
        List<Host> hosts = new ArrayList<Host>();
        if (this.hosts != null) {
            for (int i = 0; i < this.hosts.length; i++) {
                hosts.add(this.hosts[i]);
            }
        }
        return hosts;
    }

    /**
     * A null list fails at size(). toArray fills the presized array when it fits, and later edits
     * to the caller's list are not seen.
     */
    public void setHosts(List<Host> hosts) {
        this.hosts = new Host[hosts.size()];
        this.hosts = hosts.toArray(this.hosts);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Cluster) {
            return this.getName().equals(((Cluster) o).getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Hashes the name alone, the one thing equals compares.
        hash = 53 * hash + (this.name != null ? this.name.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        String str = getName();
        // A name "c1" with value "v1" prints "c1 (v1)"; with no reference it prints just "c1".
        if (getMorVal() != null && !getMorVal().isEmpty()) {
            str += " (" + getMorVal() + ")";
        }
        return str;
    }

    public Proxy[] getProxies() {
        return proxies;
    }

    public void setProxies(Proxy[] proxies) {
        this.proxies = proxies;
    }

    public String[] getIssues() {
        return issues;
    }

    public void setIssues(String[] issues) {
        this.issues = issues;
    }

}
