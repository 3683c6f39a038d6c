// Stands in for the VMware 2.5 SDK's ManagedObjectReference, in place of yavijava's: a managed
// object's type and value, whose string form is the value alone, as the SDK's is (the code reads
// reference-valued properties as strings that way). yavijava's members stay for its own classes.
package com.vmware.vim25;

public class ManagedObjectReference {
    public String val;
    public String type;

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String get_value() {
        return val;
    }

    public void set_value(String val) {
        this.val = val;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ManagedObjectReference)) {
            return false;
        }
        ManagedObjectReference m = (ManagedObjectReference) o;
        return String.valueOf(val).equals(String.valueOf(m.val)) && String.valueOf(type).equals(String.valueOf(m.type));
    }

    public int hashCode() {
        return String.valueOf(val).hashCode() + String.valueOf(type).hashCode();
    }

    public String toString() {
        return val;
    }
}
