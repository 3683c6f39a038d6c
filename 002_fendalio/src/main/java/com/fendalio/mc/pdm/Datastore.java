/*
 * Describes a datastore: its name, a reference typed "Datastore" on first set, free space, VM disk
 * usage, VM count, and whether it is local or reachable from several hosts. Numbers and flags are
 * stored as primitives, but most accessors trade them as strings and parse on the way in. update
 * relies on those accessors to copy one datastore into another. Equality uses the name, and
 * natural ordering runs by name in reverse.
 */
package com.fendalio.mc.pdm;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The reference string is left out when Jackson reads or writes JSON.
 */
@JsonIgnoreProperties("reference")
public class Datastore implements Serializable, Comparable<Datastore> {

    private String name;
    private TypeValue mor;
    private long freespace;
    private long vmDiskUsage;
    private boolean multipleHostAccess;
    private boolean local;
    private int vmCount;
    private String reference;

    public Datastore() {
    }

    public Datastore(String name, TypeValue mor, long freespace, boolean multipleHostAccess, boolean local, int vmCount, long vmDiskUsage) {

        this.name = name;
        this.mor = mor;
        this.freespace = freespace;
        this.multipleHostAccess = multipleHostAccess;
        this.local = local;
        this.vmCount = vmCount;
        this.vmDiskUsage = vmDiskUsage;
    }

    /**
     * Copies every field from d through its accessors. If this datastore has no reference yet, one
     * is created even when d's value is "".
     */
    public void update(Datastore d) {
        this.setFreespace(d.getFreespace());
        this.setMorVal(d.getMorVal());
        this.setMultipleHostAccess(d.getMultipleHostAccess());
        this.setName(d.getName());
        this.setReference(d.getReference());
        this.setVmCount(d.getVmCount());
        this.setVmDiskUsage(d.getVmDiskUsage());
        this.setLocal(d.getLocal());
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFreespace() {
        return String.valueOf(freespace);
    }

    /**
     * Long.parseLong throws NumberFormatException on null or non-numeric text.
     */
    public void setFreespace(String freespace) {
        this.freespace = Long.parseLong(freespace);
    }

    public long getVmDiskUsage() {
        return vmDiskUsage;
    }

    /**
     * The setter Jackson reads with, of the two (it refuses a property with two setters).
     */
    @JsonProperty
    public void setVmDiskUsage(long vmDiskUsage) {
        this.vmDiskUsage = vmDiskUsage;
    }

    public void setVmDiskUsage(String vmDiskUsage) {
        this.vmDiskUsage = Long.valueOf(vmDiskUsage);
    }

    public String getMultipleHostAccess() {
        return (Boolean.toString(multipleHostAccess));
    }

    /**
     * parseBoolean gives true only for "true" in any letter case; null or any other text gives
     * false.
     */
    public void setMultipleHostAccess(String multipleHostAccess) {
        this.multipleHostAccess = Boolean.parseBoolean(multipleHostAccess);
    }

    public boolean getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = Boolean.parseBoolean(local);
    }

    /**
     * Like setVmDiskUsage, the boolean overload is the one Jackson binds.
     */
    @JsonProperty
    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getVmCount() {
        return (String.valueOf(vmCount));
    }

    public void setVmCount(String vmCount) {
        this.vmCount = Integer.parseInt(vmCount);
    }

    @Override
    public String toString() {
        return getName();
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Datastore) {
            return this.getName().equals(((Datastore) o).getName());
        }
        return false;
    }

    @Override
    public int compareTo(Datastore t) {
        return t.getName().compareTo(this.getName());
    }

    public String getMorVal() {
        if (mor == null) {
            return "";
        }
        return mor.getVal();
    }

    public void setMorVal(String morVal) {
        if (mor == null) {
            mor = new TypeValue("Datastore", morVal);
        } else {
            mor.setVal(morVal);
        }
    }
}
