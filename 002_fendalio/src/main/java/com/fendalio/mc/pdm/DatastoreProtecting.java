/*
 * Names one datastore, with its reference, for the list a Proxy keeps of datastores it protects.
 * Equality and hashing go by the name alone.
 */
package com.fendalio.mc.pdm;

import java.io.Serializable;

/**
 * Pairs a name with a reference; setMorVal creates the reference, typed "Datastore", when none is
 * set, and getMorVal reads "" until then.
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

    @Override
    public boolean equals(Object o) {
        // Compares names only, so two entries with the same name but different references are
        // equal.
        if (o instanceof DatastoreProtecting) {
            return this.getName().equals(((DatastoreProtecting) o).getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null name contributes 0, so such an object hashes to 7 * 41 = 287.
        int hash = 7;
        hash = 41 * hash + (this.name != null ? this.name.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        // With name "d1" and value "v1" the result is "d1 (v1)"; with no reference, only "d1".
        String str = getName();
        if (getMorVal() != null && !getMorVal().isEmpty()) {
            str += " (" + getMorVal() + ")";
        }
        return str;
    }
}
