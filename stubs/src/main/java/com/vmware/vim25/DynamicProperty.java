// Stands in for the VMware 2.5 SDK's DynamicProperty, in place of yavijava's: a property name and
// value, with the SDK's (name, value) constructor.
package com.vmware.vim25;

public class DynamicProperty {
    public String name;
    public Object val;

    public DynamicProperty() {
    }

    public DynamicProperty(String name, Object val) {
        this.name = name;
        this.val = val;
    }

    public String getName() {
        return name;
    }

    public Object getVal() {
        return val;
    }
}
