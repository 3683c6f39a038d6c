// Stands in for the VMware 2.5 SDK's SelectionSpec, in place of yavijava's: the same bean with the
// SDK's constructor (dynamicType, dynamicProperty, name) that the callers use.
package com.vmware.vim25;

public class SelectionSpec extends DynamicData {
    public String name;

    public SelectionSpec() {
    }

    public SelectionSpec(String dynamicType, DynamicProperty[] dynamicProperty, String name) {
        setDynamicType(dynamicType);
        setDynamicProperty(dynamicProperty);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
