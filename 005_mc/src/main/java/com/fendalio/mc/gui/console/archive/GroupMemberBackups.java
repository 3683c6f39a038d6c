/*
 * Pairs a vector of backups with the group member they belong to; both the node name and the path
 * come from that member's fully qualified name.
 */
package com.fendalio.mc.gui.console.archive;

import com.fendalio.mc.grp.GroupMemberDescriptor;

import java.util.Vector;

public class GroupMemberBackups {

	private Vector backups;
	private GroupMemberDescriptor gmd;

	public GroupMemberBackups(Vector backups, GroupMemberDescriptor gmd) {
		this.backups = backups;
		this.gmd = gmd;
	}

	public String getNodeName() {
		return gmd.getFullyQualifiedName();
	}

	public String getPath() {
		return gmd.getFullyQualifiedName();
	}

	public Vector getBackups() {
		return backups;
	}
}
