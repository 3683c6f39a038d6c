/*
 * Group member record for the membership editor, extending GroupMemberDescriptor with UI state:
 * selection flags, a tree node, an optional ClientDescriptor and the dataset's display name. It
 * remembers the dataset id it was built with so isDatasetOverrideUpdated can tell whether the
 * override changed afterwards.
 */
package com.fendalio.mc.gui.console.policy.membership;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupMemberType;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;

public class MemberDescriptor extends GroupMemberDescriptor {
    boolean selected;
    boolean selectedDescendant;
    BCRAvmgrTreeNode treeNode;
    private ClientDescriptor cd;
    boolean realMember;
    String orgDatasetId;
    String ds_fqName; // Only show the dsName not ds Cookie

    public MemberDescriptor(String sGroupDomain, String sGroupName, String sGID, String sClientDomain, String sClientName, String sMID, GroupMemberType memberType, int priority, boolean overridePriority, String datasetId, boolean selected, boolean realMember) {
        super(sGroupDomain, sGroupName, sGID, sClientDomain, sClientName, sClientName, sMID, memberType, priority, overridePriority, datasetId);
        this.selected = selected;
        this.realMember = realMember;
        orgDatasetId = datasetId;
    }

    /**
     * This constructor assumes that this MemberDescriptor is an existing member of the group.
     */
    public MemberDescriptor(GroupMemberDescriptor gmd) {
        // Group domain and name are left empty, priority is 0 with no override, and the member is
        // marked both selected and real.
        this("", "", gmd.getGID(), gmd.getClientDomain(), gmd.getClientDisplayName(), gmd.getMID(), gmd.getMemberType(), 0, false, gmd.getDatasetId(), true, true);
        this.ds_fqName = gmd.getFullyQualifiedDatasetName(); // Make sure override fq name also saved.
    }

    public String toString() {
        return getClientDisplayName();
    }

    public ClientDescriptor getClientDescriptor() {
        return cd;
    }

    public void setClientDescriptor(ClientDescriptor cd) {
        this.cd = cd;
    }

    /**
     * Compares with the id given at construction: original "a" now "b" or null gives true;
     * original null gives false when the current id is null or empty and true otherwise.
     */
    public boolean isDatasetOverrideUpdated() {
        if (orgDatasetId != null) {
            return !orgDatasetId.equals(super.getDatasetId());
        } else if (super.getDatasetId() == null || super.getDatasetId().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public String getDatasetName() {
        return ds_fqName;
    }

    public void setDatasetName(String name) {
        ds_fqName = name;
    }
}
