package com.fendalio.mc.pdm;

import java.io.Serializable;

/**
 * Pairs a name with a reference; unlike the other classes, this one never creates the reference.
 */
public class DatastoreProtecting implements Serializable {

    private String name;
    private TypeValue mor;

    public DatastoreProtecting() {
    }

    public DatastoreProtecting(String name, TypeValue mor) {
        this.name = name;
        this.mor = mor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMorVal() {
        // Throws NullPointerException when built with the no-argument constructor, since mor stays
        // null.
        return mor.getVal();
    }

    public void setMorVal(String morVal) {
        mor.setVal(morVal);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DatastoreProtecting) {
            return this.getName().equals(((DatastoreProtecting) o).getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 41 * hash + (this.name != null ? this.name.hashCode() : 0);
        hash = 41 * hash + (this.mor != null ? this.mor.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        String str = getName();
        // getMorVal is called twice, and a null mor fails on the first call.
        if (getMorVal() != null && !getMorVal().isEmpty()) {
            str += " (" + getMorVal() + ")";
        }
        return str;
    }
}
