/*
 * Names one copy to act on by three strings, vmId, vcId and copyId, and is collected into
 * CDRADrOps through addCopySepcs.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;

public class CDRADrCopySpecs implements Serializable {

    private static final long serialVersionUID = 3639402258456124400L;

    private String vmId;
    private String vcId;
    /**
     * All three fields stay null until set, and nothing here checks that they are filled.
     */
    private String copyId;


    public String getVmId() {
        return vmId;
    }
    public void setVmId(String vmId) {
        this.vmId = vmId;
    }
    public String getVcId() {
        return vcId;
    }
    public void setVcId(String vcId) {
        this.vcId = vcId;
    }
    public String getCopyId() {
        return copyId;
    }
    public void setCopyId(String copyId) {
        this.copyId = copyId;
    }


}
