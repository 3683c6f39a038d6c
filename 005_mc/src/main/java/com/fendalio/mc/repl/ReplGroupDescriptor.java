/*
 * A group descriptor for replication groups that adds a destination server ID and an all-clients
 * switch. Every constructor and clone sets the group type to REPLICATE. The copy paths do this
 * after copying the inherited fields, then copy the two extra fields by hand.
 */
package com.fendalio.mc.repl;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupTypeEnum;

import java.io.Serializable;

public class ReplGroupDescriptor extends GroupDescriptor implements Serializable {
    private String replDestServerID = null;

    private boolean allClients = false;

    public ReplGroupDescriptor() {
        super();
        setGroupType(GroupTypeEnum.REPLICATE);
    }

    public ReplGroupDescriptor(String GID) {
        super(GID);
        setGroupType(GroupTypeEnum.REPLICATE);
    }

    public ReplGroupDescriptor(ReplGroupDescriptor src) {
        super();

        /* Copy the source descriptor */
        populatePropertyFields(src, this);
        // Set after populatePropertyFields so the type is REPLICATE whatever the copied fields
        // held.
        setGroupType(GroupTypeEnum.REPLICATE);
        this.replDestServerID = src.getReplDestServerID();
        this.allClients = src.isAllClients();
    }

    public void setReplDestServerID(String replDestServerID) {
        this.replDestServerID = replDestServerID;
    }

    public String getReplDestServerID() {
        return replDestServerID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // The copy is built through the no-argument constructor rather than super.clone, so it
        // starts from the same defaults as a new descriptor before the inherited fields are copied
        // in.
        ReplGroupDescriptor ret = new ReplGroupDescriptor(); // ensure
                                                             // constructors are
                                                             // the same
        super.populatePropertyFields(this, ret);
        ret.setGroupType(GroupTypeEnum.REPLICATE);
        ret.setReplDestServerID(this.getReplDestServerID());
        ret.setAllClients(this.isAllClients());
        return ret;
    }

    public boolean isAllClients() {
        return allClients;
    }

    public void setAllClients(boolean allClients) {
        this.allClients = allClients;
    }
}
