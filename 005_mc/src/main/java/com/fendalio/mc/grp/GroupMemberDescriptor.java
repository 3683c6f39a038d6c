package com.fendalio.mc.grp;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.cr.OvertimeOptionEnum;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.FactoryConfigurationError;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Group membership as exchanged in XML: group and member identifiers, snapup histories and a cache
 * of member policy data.
 */
public class GroupMemberDescriptor implements Serializable {
	
    protected PolicyIdentifier	piMember;	        // Client ID
	protected PolicyIdentifier	piGroup;	        // Group ID

	//need to track this member's member type
	protected GroupMemberType memberType = GroupMemberType.CLIENT;

	// snapup history info
	protected List<SnapupHistory> lSnapupHistory;

	// Used to cache dataset name and retention policy name
	protected MemberCache cc;
	protected Map<String, SnapupHistory> hleSnapupHistory;
	
	private int priority;
	private boolean overridePriority;
	private String ds_id;

	
	public GroupMemberDescriptor( final String sGroupDomain,
            					final String sGroupName,
            					final String sGID,
            					final String sClientDomain,
            					final String sClientName,
            					final String sMID,
            					final GroupMemberType memberType,
					            final int priority,
					            final boolean overridePriority,
								final String ds_id) {

		// The client name doubles as the display name.
		this(sGroupDomain, sGroupName, sGID, sClientDomain, sClientName, sClientName, sMID, memberType, priority, overridePriority, ds_id);
	}

	

	
	public GroupMemberDescriptor( final String sGroupDomain,
            					final String sGroupName,
            					final String sGID,
            					final String sClientDomain,
            					final String sClientName,
            					final String sClientDisplayName,
            					final String sMID,
            					final GroupMemberType memberType,
					            final int priority,
					            final boolean overridePriority,
								final String ds_id) {
		
		this.cc = null;
		// Overwritten by the memberType argument further down.
		this.memberType = GroupMemberType.CLIENT; // default
        this.piGroup = new PolicyIdentifier(sGroupDomain, sGroupName,
                sGID);
        this.piMember = new PolicyIdentifier(sClientDomain, sClientName,
                sClientDisplayName, sMID);
        this.memberType = memberType;
        this.priority = priority;
        this.overridePriority = overridePriority;
        this.ds_id = ds_id;
	}
	
	/** 
	 * constructor for limited purpose when all we have is the CID
	 * @param sGroupDomain
	 * @param sGroupName
	 * @param sGID
	 * @param sMID
	 */
	public GroupMemberDescriptor(	final String sGroupDomain,
									final String sGroupName,
									final String sGID,
									final String sMID) {
		
		this.piGroup = new PolicyIdentifier(sGroupDomain, sGroupName, sGID);
		// Leaves memberType as CLIENT, priority 0 and the histories and cache null.
		this.piMember = new PolicyIdentifier(sMID);
	}

	/**
	 * Extracts the membership information from the given Element. If the
	 * input does not contain valid membership data, the content of the output is undefined.
	 * 
	 * @param elMemberDescriptor
	 *            XML object from which to derive the membership.
	 */
	public GroupMemberDescriptor( final Element elMemberDescriptor ) throws IllegalArgumentException {
		// Consistency check.
		String sTmp;
		// Reading Membership XML; priority, override flag, dataset id and member type are not
		// read, so they stay at their defaults.
		NodeList nl;
		try {
			// Make sure that there is something there.
			if( !elMemberDescriptor.getNodeName().equals( GroupMemberDescriptor.XMLNAME ) ) {
				// Configuration error, this is not a membership.
				throw new IllegalArgumentException( "Membership not found by XML parser" );
			}

			final List<SnapupHistory> lsh = new LinkedList<SnapupHistory>();
			nl = elMemberDescriptor.getElementsByTagName( "SnapupHistories" );
			// Zero SnapupHistories elements gives an empty list, not null.
			// Contained client histories (tagged with ContainedVM-cid) are not the member's own.
			boolean bFound = false;
			for( int i = 0; i < nl.getLength(); i++ ) {
				final Element elSnapupHistories = (Element) nl.item( i );
				if( isContainedHistories( elSnapupHistories ) )
					continue;
				if( bFound ) {
					throw new IllegalArgumentException( "Membership cannot have more than one SnapupHistories" );
				}
				bFound = true;

				// Create a list of snapup histories from the SnapupHistories children.
				SnapupHistory.parseXmlSnapupHistories( elSnapupHistories, lsh );
			}
			setSnapupHistoryCache(lsh);
			
			// Extract the group and client identifiers.
			Element el;
			nl = elMemberDescriptor.getElementsByTagName( "group" );
			// Only the first group or client element is used; when absent the identifier stays
			// null and the id getters return null.
			if( nl.getLength() > 0 ) {
				el = (Element) nl.item( 0 );
				piGroup = new PolicyIdentifier(el);
			}

			nl = elMemberDescriptor.getElementsByTagName( "client" );
			if( nl.getLength() > 0 ) {
				el = (Element) nl.item( 0 );
				piMember = new PolicyIdentifier(el);
			}
		}
		catch( Exception ex ) {
			MCException.logException(ex);
			throw new IllegalArgumentException( "Invalid XML, parse exception:" + ex );
		}
		catch( FactoryConfigurationError e ) {
			sTmp = "Could not locate an XML parser";
			Logger.getLogger( getClass().getName() ).severe( sTmp );
			throw new IllegalArgumentException( sTmp );
		}
	}


	private static boolean isContainedHistories( final Element elSnapupHistories ) {
		for( Node n = elSnapupHistories.getFirstChild(); null != n; n = n.getNextSibling() ) {
			if( n instanceof Element && ((Element) n).hasAttribute( "ContainedVM-cid" ) )
				return true;
		}
		return false;
	}

	/**
	 * Renames the member and replaces the whole cache; an OS type already cached wins over
	 * sOsType.
	 */
	public void setMemberCache(	final String sNodeName,
            					final String sOsType,
            					final boolean bEnabled,
            					final boolean bRestoreOnly,
            					final boolean bUseClientDS,
            					final boolean bUseClientRetention,
            					final boolean bUseClientEncryption,
            					final boolean bUseClientSchedule,
            					final OvertimeOptionEnum overtimeOption,
            					final EncryptionEnum eeEncryptionMethod,
            					final String FqDatsetName,
            					final String fqRetentionName,
            					final Vector<PluginInfo> vNew ) {
        String sTmpOsType = sOsType;
		if( null != cc && null != cc.sClientOsName )
			sTmpOsType = cc.sClientOsName;

		// Save the possibly new name in the id object
		piMember.rename( sNodeName );

		// Replace the cached member data
		cc = new MemberCache( sTmpOsType, bEnabled, bRestoreOnly, bUseClientDS, 
            		          bUseClientRetention, bUseClientEncryption, bUseClientSchedule, overtimeOption, 
            		          eeEncryptionMethod, FqDatsetName, fqRetentionName, vNew);
	}

	public void setSnapupHistoryCache( final List<SnapupHistory> lSnapups ) {
		// Stores the caller's list itself, so later changes to it show through.
		lSnapupHistory = lSnapups;
	}
	
	public void setHleSnapupHistoryCache(Map<String, SnapupHistory> hleSnapupHis) {
		hleSnapupHistory = hleSnapupHis;
	}

	// >>> Getters -->
	public String getGID() {
		return null != piGroup ? piGroup.getId() : null;
	}

	public String getMID() {
		return null != piMember ? piMember.getId() : null;
	}

	public String getCID() {
		return null != piMember ? piMember.getId() : null;
	}

	public int getPriority() {
		return priority;
	}
	
	public void setPriority(final int priority) {
		this.priority = priority;
	}
	
	public boolean isOverridePriority() {
		return overridePriority;
	}
	
	public void setOverridePriority(final boolean overridePriority) {
		this.overridePriority = overridePriority;
	}

	public String getDatasetId() {
		return ds_id;
	}

	public void setDatasetId(final String ds_id){
		this.ds_id = ds_id;
	}

	@Override
	public String toString() {
		return toXmlString( true );
	}

	/**
	 * @return The client fully qualified name.
	 */
	public String getFullyQualifiedName() {
		return null != piMember ? piMember.getFqName() : null;
	}

	/**
	 * @return The client fully qualified display name.
	 */
	public String getFullyQualifiedDisplayName() {
		return null != piMember ? piMember.getFqDisplayName() : null;
	}

	/**
	 * @return The group fully qualified name.
	 */
	public String getFullyQualifiedGroupName() {
		return null != piGroup ? piGroup.getFqName() : null;
	}

	/**
	 * @return The cached fully qualified data set name.
	 */
	public String getFullyQualifiedDatasetName() {
		return null != cc ? cc.sFqDatasetName : null;
	}

	/**
	 * @return The cached fully qualified retention name.
	 */
	public String getFullyQualifiedRetentionName() {
		return null != cc ? cc.sFqRetentionName : null;
	}
	
	/**
	 * @return The cached plugins of the member.
	 */
	public Vector<PluginInfo> getPlugins() {
		return null != cc ? cc.plugins : null;
	}

	/**
	 * @return The member enabled flag.
	 */
	public boolean getEnabled(){
		// With no cache the flags read as false, overtime as NEXT_SUCCESS and encryption as NONE.
		return null != cc ? cc.enabled : false;
	}

	/**
	 * @return The member restore only allowed flag.
	 */
	public boolean getRestoreOnly(){
		return null != cc ? cc.restoreOnly : false;
	}

	/**
	 * @return The member 'use client dataset policy' flag.
	 */
	public boolean getUseClientDS() {
		return null != cc ? cc.useClientDS : false;
	}

	/**
	 * @return The member 'use client retention policy' flag.
	 */
	public boolean getUseClientRetention() {
		return null != cc ? cc.useClientRetention : false;
	}

	/**
	 * @return The member 'use client encryption setting' flag.
	 */
	public boolean getUseClientEncryption() {
		return null != cc ? cc.useClientEncryption : false;
	}

	/**
	 * @return The member 'use client backup schedule' flag.
	 */
	public boolean getUseClientSchedule() {
		return null != cc ? cc.useClientSchedule : false;
	}

	/**
	 * @return The member OverTime option
	 */
	public OvertimeOptionEnum getOvertimeOption() {
		return null != cc ? cc.overtimeOption : OvertimeOptionEnum.NEXT_SUCCESS;
	}

	/**
	 * @return The member encryption setting
	 */
	public EncryptionEnum getEncryptionMethod() {
		return null != cc ? cc.encryptionMethod : EncryptionEnum.NONE;
	}

	/**
	 * @return OsType of the client member.
	 */
	public String getOsType() {
		return null != cc ? cc.sClientOsName : null;
	}

	// <<< getters <<<

	/**
	 * Used to cache the client os type, fully qualified dataset name,
	 * fully qualified retention policy, plugins and member flags.
	 */
	protected class MemberCache implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Not final, unlike the other fields.
		 */
		private String sClientOsName;
		private final String sFqDatasetName;
		private final String sFqRetentionName;
		private final boolean enabled;
		private final boolean restoreOnly;
		private final boolean useClientDS;
		private final boolean useClientRetention;
		private final boolean useClientEncryption;
		private final boolean useClientSchedule;
		private final OvertimeOptionEnum overtimeOption;
		private final EncryptionEnum encryptionMethod;
		private final Vector<PluginInfo> plugins;

		MemberCache(final String sOsType,
            final boolean bEnabled,
            final boolean bRestoreOnly,
            final boolean bUseClientDS,
            final boolean bUseClientRetention,
            final boolean bUseClientEncryption,
            final boolean bUseClientSchedule,
            final OvertimeOptionEnum overtimeOption,
            final EncryptionEnum eeEncryptionMethod,
            final String FqDatsetName,
            final String fqRetentionName,
            final Vector<PluginInfo> vNew) {
			sClientOsName = sOsType;
			enabled = bEnabled;
			restoreOnly = bRestoreOnly;
			useClientDS = bUseClientDS;
			useClientRetention = bUseClientRetention;
			useClientEncryption = bUseClientEncryption; 
			useClientSchedule = bUseClientSchedule;
			this.overtimeOption = overtimeOption;
			encryptionMethod = eeEncryptionMethod;
			sFqDatasetName = FqDatsetName;
			sFqRetentionName = fqRetentionName;
			plugins = vNew;
		}
	}

	
	// XML related methods
	public static final String XMLNAME = "Membership";
	public static final String XMLGROUPNAME = "MembershipList";

	/**
	 * Extracts the memberships from the given Element. If the
	 * input does not contain valid membership data, the content of the output is undefined.
	 * 
	 * @param elRoot
	 *            XML object from which to derive the memberships.
	 * @param lgmd
	 *            List of GroupMemberDescriptors
	 * @return Returns the result of parsing the MembershipList.
	 */
	public static String parseXmlGroupMemberDescriptors( final Element elRoot, 
			final List<GroupMemberDescriptor> lgmd ) {
		// Empty the list since it may not contain the entries read from XML.
		lgmd.clear();

		// Retrieve the list of GroupMemberDescriptor elements.
		final List<Element> leTmp = new LinkedList<Element>();
		final String sRetVal = AxionSystem.parseXml( elRoot, leTmp, 
				GroupMemberDescriptor.XMLNAME, GroupMemberDescriptor.XMLGROUPNAME, null );

		if( leTmp.size() > 0 ) {
			// Parse the GroupMemberDescriptor elements.
			GroupMemberDescriptor gmd;
			for( final Element elGroupMemberDescriptor : leTmp ) {
				// One bad element throws IllegalArgumentException and stops the loop, leaving
				// earlier entries in lgmd.
				gmd = new GroupMemberDescriptor( elGroupMemberDescriptor );
				lgmd.add( gmd );
			}
		}

		return sRetVal;
	}

	/**
	 * Adds an XML rendering of this membership and its snapup histories to the given Node.
	 * 
	 * @param nAppendHere
	 *            Node to which to append this object.
	 * @param bEmitGroup
	 *            True to include the group identifier.
	 * @param bEmitClient
	 *            True to include the client identifier.
	 * @param bVerbose
	 *            True to include supplementary information.
	 * @return Returns the node created by this call and appended to nAppendHere.
	 */
	protected Element appendAsXmlElementInternal( final Node nAppendHere, boolean bEmitGroup, boolean bEmitClient, final boolean bVerbose ) {
		Element elTmp;
		Element elRetVal = AxionSystem.appendNamedXmlElement( nAppendHere, XMLNAME, false/* standard */);
		// Export my snapup histories.
		if( null != lSnapupHistory && !lSnapupHistory.isEmpty() ) {
			elTmp = SnapupHistory.appendGroupXmlElement( elRetVal, /*without group markup*/ false);
			for( SnapupHistory sh : lSnapupHistory ) {
				sh.appendAsXmlElement( elTmp );
			}
		}
		
		// Contained client histories go under their own second group element, each tagged with its
		// cid in ContainedVM-cid.
		if(null != hleSnapupHistory && !hleSnapupHistory.isEmpty()) {
			elTmp = SnapupHistory.appendGroupXmlElement( elRetVal, /*without group markup*/ false);
			for(Map.Entry<String, SnapupHistory> entry : hleSnapupHistory.entrySet()) {
				Element ele = entry.getValue().appendAsXmlElement(elTmp);
				ele.setAttribute("ContainedVM-cid", entry.getKey());
			}
		}

		if (bEmitClient && null != piMember)
			piMember.appendAsXmlElement( elRetVal, "client", bVerbose );

		if (bEmitGroup && null != piGroup)
			piGroup.appendAsXmlElement( elRetVal, "group", bVerbose );

		return elRetVal;
	}

	/**
	 * Adds an XML rendering of this membership, with the group but without the client, to the given Node.
	 * 
	 * @param nAppendHere
	 *  		Node to which to append this object.
	 * @param bVerbose
	 *            True to include supplementary information.
	 * @return Returns the node created by this call and appended to nAppendHere.
	 */
	public Element appendAsXmlElementForClient( final Node nAppendHere, final boolean bVerbose ) {
		return appendAsXmlElementInternal(nAppendHere, true, false, bVerbose);
	}
	
	/**
	 * Adds an XML rendering of this membership, with the client but without the group, to the given Node.
	 * 
	 * @param nAppendHere
	 *            Node to which to append this object.
	 * @param bVerbose
	 *            True to include supplementary information.
	 * @return Returns the node created by this call and appended to nAppendHere.
	 */
	public Element appendAsXmlElementForGroup( final Node nAppendHere, final boolean bVerbose ) {
		return appendAsXmlElementInternal( nAppendHere, false, true, bVerbose);
	}

	/**
	 * Adds an XML rendering of this membership to the given Node.
	 * 
	 * @param nAppendHere
	 *            Node to which to append this object.
	 * @param bVerbose
	 *            True to include supplementary information.
	 * @return Returns the node created by this call and appended to nAppendHere.
	 */
	public Element appendAsXmlElement( final Node nAppendHere, final boolean bVerbose ) {
		return appendAsXmlElementInternal( nAppendHere, true, true, bVerbose );
	}

	/**
	 * Adds an XML element that holds multiple memberships.
	 * 
	 * @param nAppendHere
	 *            XML DOM Node to which to append the new element.
	 * @param bVerbose
	 *            True iff including supplementary data is allowed.
	 * @return Returns the added XML DOM Node.
	 */
	public static Element appendGroupXmlElement( final Node nAppendHere, final boolean bVerbose ) {
		return AxionSystem.appendNamedXmlElement( nAppendHere, 
				GroupMemberDescriptor.XMLGROUPNAME, bVerbose);
	}

	/**
	 * @param bVerbose
	 *            Set true to include supplementary information.
	 * @return Returns a group document for use by an implied document element.
	 */
	public static Element getGroupXmlDocument( final boolean bVerbose ) {
		// Get the root node to which to append all names.
		final Document doc = AxionSystem.getXmlDocument();

		// Begin the hierarchical name list.
		return appendGroupXmlElement( doc, bVerbose );
	}

	/**
	 * @return Returns the snapup history list, or an empty list if none is set.
	 */
	public List<SnapupHistory> getSnapupHistory() {
		// A fresh empty list each time when none is set; adding to it does not store anything.
		return null != lSnapupHistory ? lSnapupHistory : new LinkedList<SnapupHistory>();
	}
	
	/**
	 * @return Returns the contained client snapup history map, or an empty map if none is set.
	 */
	public Map<String, SnapupHistory> getHleSnapupHistory() {
		// Same for the map: additions to the empty default are not kept.
		return null != hleSnapupHistory ? hleSnapupHistory : new HashMap<String, SnapupHistory>();
	}

	public Element toXml( final boolean bVerbose ) {
		// Get a handle the XML document.
		final Document doc = AxionSystem.getXmlDocument();

		// Create our element in the document.
		return appendAsXmlElement( doc, bVerbose );
	}

	public String toXmlString( final boolean bVerbose ) {
		String sRetVal;
		try {
			final Element el = toXml( bVerbose );
			final Document doc = el.getOwnerDocument();
			sRetVal = AxionSystem.toXMLString( doc );
		}
		catch( Exception e ) {
			MCException.logException(e);
			// Used when rendering fails, so toString still gives the member and group ids.
			sRetVal = "<Membership <client id=\"" + this.getMID() + "\"/><group id=\"" + this.getGID() + "\"/>";
		}

		return sRetVal;
	}

	/**
	 * Sets the Group id.
	 * @param sNewGid - New group ID
	 */
	public void setGid( final String sNewGid ) {
		if( null != piGroup ) {
			piGroup.setId(sNewGid);
		}
		else {
			piGroup = new PolicyIdentifier( sNewGid );
		}
	}
	
	/**
	 * Sets the group's fully qualiifed name.  This will take the fully qualified group
	 * name and extract the domain and leave the name.
	 * @param sNewFqName
	 */
	public void setFullyQualifiedGroupName( final String sNewFqName ) {
		if( null != piGroup ) {
			piGroup.rename( sNewFqName );
		}
		else {
			// With no group yet, the id is left unset and only domain and name come from the fully
			// qualified name.
			piGroup = new PolicyIdentifier( 
					PolicyIdentifier.extractDomainFromFqName(sNewFqName),
					PolicyIdentifier.extractNameFromFqName(sNewFqName));
		}
	}

	public void setCid( final String sNewMid ) {
		if( null != piMember ) {
			piMember.setId(sNewMid);
		}
		else {
			piMember = new PolicyIdentifier( sNewMid );
		}
	}


	/**
	 * These three throw NullPointerException when piMember is null.
	 */
	public String getClientName() {
		return piMember.getName();
	}
	
	public String getClientDisplayName() {
		return piMember.getDisplayName();
	}
	public String getClientDomain() {
		return piMember.getDomain();
	}
	
	public GroupMemberType getMemberType(){
		return memberType;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		// Equality uses only group id, member id and member type, matching hashCode.
		if(obj != null && obj instanceof GroupMemberDescriptor) {
			GroupMemberDescriptor that = (GroupMemberDescriptor) obj;
			ret = Objects.equals(this.getGID(), that.getGID())
					&& Objects.equals(this.getMID(), that.getMID())
						&& Objects.equals(this.getMemberType(), that.getMemberType());
		}
		return ret;
	}
	
	@Override
	public int hashCode() {
		// Ids are concatenated, so different id splits giving the same text share a hash, which
		// equals still tells apart.
		String key = ((this.getGID() == null) ? "" : this.getGID())
						+ ((this.getMID() == null) ? "" : this.getMID())
							+ ((this.getMemberType() == null) ? "" : this.getMemberType().toString());
		
		return key == null ? 0 : key.hashCode();
	}
}
