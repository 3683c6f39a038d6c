package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ScheduleOverrideDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.policy.PolicyUtils;

/**
 * Holds the information for a membership table row.
 */
public class MembershipRow extends CheckedRow {

	/**
	 * Set only by the group-member constructor; null for rows built from a group, a client list
	 * element or a client descriptor.
	 */
	public GroupMemberDescriptor		gmd;						// descriptor
	/**
	 * Set only by the two group constructors. The override dataset methods below read it, so they
	 * need a row built from a group.
	 */
	public GroupDescriptor				gd;							// descriptor
	public AppDirComponent				c;
	public String						name;
	public String						displayName;
	public String						domain;
	public String						id;
	public String						fqn;						// domain+name
	/**
	 * Holds "Yes" or "No" only when the group, schedule override and cid constructor built the
	 * row; otherwise null.
	 */
	public String						clientOverrideSched;		// Yes or No
	public String						overrideTime;				// non-default override time
	private boolean 					visible = true;
	/**
	 * Override dataset id captured at construction, so isDatasetIdUpdated() can detect later edits
	 * made through gd.
	 */
	private String						orgDs_id;
	private String						ds_fqName;				// fully qualified name of the override dataset
	/**
	 * Client id whose override dataset is read and written on gd. Only the group-member and the
	 * group, override and cid constructors set it.
	 */
	private String						cid;		

	/**
	 * c'tor used to build rows.
	 */
	public MembershipRow( GroupMemberDescriptor gmd ) {
		this.gmd = gmd;
		this.name = gmd.getClientName();
		this.displayName = gmd.getClientDisplayName();
		this.domain = gmd.getClientDomain();
		this.id = gmd.getCID();
		this.fqn = gmd.getFullyQualifiedName();
		this.orgDs_id = gmd.getDatasetId();
		this.cid = gmd.getCID();
	}
	
	/**
	 * c'tor used to build rows.
	 */
	public MembershipRow( GroupDescriptor gd ) {
		this.gd = gd;
		this.name = gd.getName();	
		this.domain = gd.getDomain();
		this.id = gd.getId();
		this.fqn = gd.getFullyQualifiedName();
	}

	/**
	 * c'tor used to build rows.
	 */
	public MembershipRow( GroupDescriptor gd, ScheduleOverrideDescriptor shdOvr, String cid ) {
		this.gd = gd;
		this.name = gd.getName();
		this.domain = gd.getDomain();
		this.id = gd.getId();
		this.fqn = gd.getFullyQualifiedName();
		if ( null != shdOvr ) {
			this.clientOverrideSched = "Yes";
			this.overrideTime = shdOvr.getScheduleTime();
		} else {
			this.clientOverrideSched = "No";
			this.overrideTime = "N/A";
		}
		this.orgDs_id = gd.getMemberOverrideDatasetId(cid);
		this.cid = cid;
	}
	/**
	 * c'tor used to build rows.
	 */
	public MembershipRow( ClientListElement e ) {
		this.fqn = e.getFullyQualifiedName();
		this.name = com.fendalio.mc.policy.PolicyIdentifier.extractNameFromFqName(fqn);
		this.domain = com.fendalio.mc.policy.PolicyIdentifier.extractDomainFromFqName(fqn);
		this.id = e.getId();
		this.displayName = e.getDisplayName();
	}
	
	/**
	 * c'tor used to build rows from a client descriptor.
	 */
	public MembershipRow( ClientDescriptor cd ) {
		this.fqn = cd.getFqName();
		this.name = cd.getNodeName();
		this.displayName = cd.getDisplayNodeName();
		// The descriptor gives no domain accessor here, so the domain is taken from the fully
		// qualified name.
		this.domain = com.fendalio.mc.policy.PolicyIdentifier.extractDomainFromFqName(fqn);
		this.id = cd.getID();
	}
	
	/**
	 * @return true if a group member descriptor is set for this row
	 */
	public boolean hasGroupMemberDescriptor() {
		return null != gmd;
	}

	/**
	 * Compare this to another object of same type.
	 */
	@Override
	public boolean equals( Object obj ) {
		MembershipRow row = (MembershipRow)obj;
		return row.id.equals(id);
	}

	/**
	 * Test to see if the current client row meets filter criteria 
	 * passed as parameters.
	 * 
	 * @param client
	 * @param domain
	 * @param bInclusive to include domain hierarchy for match
	 * @return boolean - true if match, else false
	 */
	public boolean meetsFilterCriteria( String client, String domain, boolean bInclusive ) {
		// always reflects applied filter values changed in CUI's or initial value
		String clientFilter = null != client && client.equals("All Clients") ? null : client;
		String domainFilter = null != domain && domain.equals("All Domains") ? null : domain;
		// site all clients belong to Default:Default domain
		if ( null == domainFilter ) {
			bInclusive = true;
		}
		if ( null == domainFilter ) {
			// change if for Default:Default - returned as null by CUI
			domain = MCGlobals.getDomainName();
		}
		if ( null != domainFilter ) {
			// Normalized so it compares in the same form as the row's domain.
			domainFilter = PolicyIdentifier.normalizeDomain(domainFilter);
		}
		// The client name always matches exactly (non-inclusive); only the domain test may span
		// the hierarchy.
		return PolicyUtils.testFilterValue(clientFilter, name, false) &&
               PolicyUtils.testFilterValue(domainFilter, this.domain, bInclusive);
	}
	
	/**
	 * To set the visibility of this row entry 
	 * 
	 * @param b pass true to set visible, false to hide
	 */
	public void setVisible(boolean b)  {
		this.visible = b;
	}
	
	/**
	 * @return the visibility status of this row
	 */
	public boolean isVisible() {
		return this.visible;
	}
	
	/** 
	 * Check if the dataset id of this row is updated
	 * @return true if the value differs from the original, false if not
	 */
	public boolean isDatasetIdUpdated() {
		if ( orgDs_id != null) {
			return !orgDs_id.equals(gd.getMemberOverrideDatasetId(cid));
		}
		else {
			return null != gd.getMemberOverrideDatasetId(cid) && !gd.getMemberOverrideDatasetId(cid).isEmpty();
		}
	}
	
	/** 
	 * @return override dataset of the group member for this row
	 */
	public String getOverrideDatasetId() {
		return gd.getMemberOverrideDatasetId(cid);
	}
	
	/**
	 * sets the the dataset ID for the group member override
	 * @param ds_id
	 * 
	 */
	public void setOverrideDatasetId(String ds_id) {
		gd.setMemberOverrideDatasetId(cid, ds_id);
	}
	
	/** 
	 * @return the fqn name of the override dataset for this row by the user 
	 */
	public String getOverrideDatasetName() {
		return this.ds_fqName;
	}
	
	/** 
	 * persists the fqn name of the user chosen dataset
	 * @param name : display name of the dataset
	 */
	public void setOverrideDatasetName(String name) {
		this.ds_fqName = name;
	}
}
