/*
 * Holds the values of a group's property form and copies them into a GroupDescriptor; reset
 * restores the starting values, and setDescriptor writes all six fields.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.grp.GroupDescriptor;

public class GroupPropertiesBean {
    private String groupName = "";
    private String domain = "";
    private EncryptionEnum encryption = EncryptionEnum.HIGH;
    private boolean disabled = false;
    private boolean runOnce = false;
    private boolean skipNext = false;

    /**
     * Same values as the field initializers: empty strings, flags false, HIGH encryption.
     */
    public void reset() {
        groupName = "";
        domain = "";
        disabled = false;
        runOnce = false;
        skipNext = false;
        encryption = EncryptionEnum.HIGH;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isRunOnce() {
        return runOnce;
    }

    public void setRunOnce(boolean runOnce) {
        this.runOnce = runOnce;
    }

    public boolean isSkipNext() {
        return skipNext;
    }

    public void setSkipNext(boolean skipNext) {
        this.skipNext = skipNext;
    }

    /**
     * Disabled is written inverted as gd.enabled, and the group name goes into gd.description.
     */
    public void setDescriptor(GroupDescriptor gd) {
        gd.description = this.getGroupName();
        gd.enabled = !this.isDisabled();
        gd.runOnce = this.isRunOnce();
        gd.skipNext = this.isSkipNext();
        gd.domain = domain;
        gd.setEncryptionMethod(encryption);
    }

    public void setEncryptionMethod(EncryptionEnum e) {
        this.encryption = e;
    }

    /**
     * Returns the value given to setEncryptionMethod, or HIGH after construction or reset.
     */
    public EncryptionEnum getEncyrptionMethod() {
        return encryption;
    }
}
