/*
 * Records one VM's compatibility result as status and details strings, keyed by vmId and vcId. A
 * factory method builds a placeholder entry for when no result is known.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;

public class CDRAVmCompatibility implements Serializable {

    private static final long serialVersionUID = 7445818713023920634L;

    private String vmId;
    private String vcId;
    private String compatibilityStatus;
    private String compatibilityDetails;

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

    public String getCompatibilityStatus() {
        return compatibilityStatus;
    }

    public void setCompatibilityStatus(String compatibilityStatus) {
        this.compatibilityStatus = compatibilityStatus;
    }

    public String getCompatibilityDetails() {
        return compatibilityDetails;
    }

    public void setCompatibilityDetails(String compatibilityDetails) {
        this.compatibilityDetails = compatibilityDetails;
    }

    /**
     * Not declared final; DEFAULT reads them at call time, so reassigning one changes every
     * placeholder built afterwards.
     */
    public static String STATUS_UNKNOWN = "Unknown";
    public static String DETAILS_NOT_AVAILABLE = "Not Available";

    /**
     * Builds a new instance on each call with empty-string ids, so a caller can change the result
     * without affecting other placeholders.
     */
    public static CDRAVmCompatibility DEFAULT()
    {
        CDRAVmCompatibility ret = new CDRAVmCompatibility();
        ret.setVcId("");
        ret.setVmId("");
        ret.setCompatibilityDetails(DETAILS_NOT_AVAILABLE);
        ret.setCompatibilityStatus(STATUS_UNKNOWN);

        return ret;
    }

    /**
     * Returns only the status, so a list of placeholders prints as [Unknown, Unknown]; it gives
     * null if the status was never set.
     */
    public String toString()
    {
        return this.compatibilityStatus;
    }

}
