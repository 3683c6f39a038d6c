package com.fendalio.mc.vmware;

import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.policy.PolicyIdentifier;

import java.io.Serializable;

/**
 * Group member descriptor for a VM client. It keeps the client's display name and domain
 * and forms the fully qualified display name from them.
 */
public class VmGroupMemberDescriptor extends GroupMemberDescriptor implements Serializable {
	private String clientDisplayName;
	private String clientDomain;

	/**
	 * Takes the display name and domain from cd once, at construction. Later changes to cd are not
	 * seen.
	 */
	public VmGroupMemberDescriptor(String sGroupDomain, String sGroupName, String sGID, VmClientDescriptor cd) {
		super(sGroupDomain, sGroupName, sGID, cd.getID());
		clientDisplayName = cd.getDisplayNodeName();
		clientDomain = cd.getDomain();
	}

	@Override
	public String getClientDisplayName() {
		return clientDisplayName;
	}

	@Override
	public String getClientDomain() {
		return clientDomain;
	}

	@Override
	public String getFullyQualifiedDisplayName() {
		// Passes false to formFullyQualifiedName, so the domain and name are used as stored.
		final boolean bNormalize = false;

		return PolicyIdentifier.formFullyQualifiedName(clientDomain, clientDisplayName,
				bNormalize);
	}

}
