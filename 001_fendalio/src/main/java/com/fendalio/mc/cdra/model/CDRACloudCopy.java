/*
 * Groups the cloud copies kept under one cloud target as a target id plus a list of CloudCopy
 * records, in a plain serializable bean.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;
import java.util.List;

public class CDRACloudCopy implements Serializable {

    private static final long serialVersionUID = 7210118209897900033L;

    private String cloudTargetId;
    /**
     * Stays null until setCopies is called; no default list is created.
     */
    private List<CloudCopy> copies;

    public String getCloudTargetId() {
        return cloudTargetId;
    }
    public void setCloudTargetId(String cloudTargetId) {
        this.cloudTargetId = cloudTargetId;
    }
    public List<CloudCopy> getCopies() {
        return copies;
    }
    public void setCopies(List<CloudCopy> copies) {
        this.copies = copies;
    }

}
