/*
 * Pairs a type tag with a string value; the no-argument constructor sets both to "". Equality
 * requires both fields to match, and hashing treats a null field as 0.
 */
package com.fendalio.mc.pdm;

import java.io.Serializable;

public class TypeValue implements Serializable {

    private String type;
    private String val;

    public TypeValue() {
        this("", "");
    }

    public TypeValue(String type, String value) {
        this.type = type;
        this.val = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TypeValue)) {
            return false;
        }
        TypeValue tv = (TypeValue) obj;
        // ("Host", "h1") and ("HostSystem", "h1") are unequal because their types differ.
        return tv.getType().equals(this.getType()) && tv.getVal().equals(this.getVal());
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 97 * hash + (this.type != null ? this.type.hashCode() : 0);
        hash = 97 * hash + (this.val != null ? this.val.hashCode() : 0);
        return hash;
    }

}
