/*
 * Serializable request that holds only a vCenter CID, set at construction and read back through a
 * getter.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;

public class InventoryServiceRequest implements Serializable {
    protected String vcCid;
    
    public InventoryServiceRequest(String vcCid) {
        this.vcCid = vcCid;
    }
    
    public String getVcCid() {
        return vcCid;
    }

}
