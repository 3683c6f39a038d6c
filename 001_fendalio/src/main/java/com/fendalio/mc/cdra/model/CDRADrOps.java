/*
 * Describes one DR operation request as a type string, a network id and a growing list of
 * CDRADrCopySpecs entries.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CDRADrOps implements Serializable {

    private static final long serialVersionUID = -4568073871617527908L;
    private String drType;
    private String drNetworkId;

    /**
     * Starts empty rather than null, so addCopySepcs can append without any earlier setup.
     */
    private List<CDRADrCopySpecs> copySpecs = new ArrayList<CDRADrCopySpecs>();

    public String getDrType() {
        return drType;
    }
    public void setDrType(String drType) {
        this.drType = drType;
    }
    public String getDrNetworkId() {
        return drNetworkId;
    }
    public void setDrNetworkId(String drNetworkId) {
        this.drNetworkId = drNetworkId;
    }
    /**
     * Returns the live list, so edits made through it change this object.
     */
    public List<CDRADrCopySpecs> getCopySpecs() {
        return copySpecs;
    }
    public void addCopySepcs(CDRADrCopySpecs copySpec) {
        this.copySpecs.add(copySpec);
    }
}
