// Stands in for the VMware 2.5 SDK's PropertyFilterSpec, in place of yavijava's: the same bean with the
// SDK's indexed getter getObjectSet(i).
package com.vmware.vim25;

public class PropertyFilterSpec extends DynamicData {
    public PropertySpec[] propSet;
    public ObjectSpec[] objectSet;

    public PropertySpec[] getPropSet() {
        return propSet;
    }

    public void setPropSet(PropertySpec[] propSet) {
        this.propSet = propSet;
    }

    public ObjectSpec[] getObjectSet() {
        return objectSet;
    }

    public ObjectSpec getObjectSet(int i) {
        return objectSet[i];
    }

    public void setObjectSet(ObjectSpec[] objectSet) {
        this.objectSet = objectSet;
    }
}
