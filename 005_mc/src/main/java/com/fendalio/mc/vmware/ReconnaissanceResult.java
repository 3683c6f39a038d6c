package com.fendalio.mc.vmware;

import java.io.Serializable;

/**
 * Records an object name with a location code: 1 for MCS only, 2 for vSphere only, 3 for both.
 */
public class ReconnaissanceResult implements Serializable {
    private String  name;
    private int     where;
    public static final int OBJECT_EXISTS_IN_MCS = 1;
    public static final int OBJECT_EXISTS_IN_VSPHERE = 2;
    public static final int OBJECT_EXISTS_IN_VSPHERE_MCS = 3;

    public ReconnaissanceResult(String objectName, int where) {
        this.name = objectName;
        this.where = where;
    }
    /**
     * Each check tests for one exact code, so any other value, such as 0, makes all three return
     * false.
     */
    public boolean isObjectInMcsOnly() {
        return where == OBJECT_EXISTS_IN_MCS;
    }
    public boolean isObjectInVsphereOnly() {
        return where == OBJECT_EXISTS_IN_VSPHERE;
    }
    public boolean isObjectInVsphereAndMcs() {
        return where == OBJECT_EXISTS_IN_VSPHERE_MCS;
    }
    public String getName() {
        return name;
    }
}
// end of class ReconnaissanceResult
