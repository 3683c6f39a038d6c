/*
 * Holds the shared constants for group storage: fixed ids and display names for the built-in
 * groups, schedules, datasets and retention policies, global link references, and database table
 * and hash key names. GroupMember implements this interface, so it can use these names without
 * qualification. Each id is paired with the display name that follows it.
 */
package com.fendalio.mc.grp;

public interface GroupStoreConstants {

	/**
	 * A compile-time constant that is always true.
	 */
	public static final boolean TRACE = true;
	/**
	 * MBR_CLIENT and MBR_GROUP are separate from the codes in GroupMemberType, though MBR_CLIENT
	 * has the same value, 1, as CLIENT's code there.
	 */
	public static final int MBR_CLIENT = 1;
	public static final int MBR_GROUP = 2;

	// Default data group
	public static final String defaultGID			= "Default:GID";
	public static final String defaultGroupName		= "Default Group";
	
	// Default virtual machine group
	public static final String DEFAULT_VCENTER_GROUP	= "Default Virtual Machine Group";

	//Proxy Group
	public static final String proxyGID			= "Proxy:GID";
	/**
	 * proxyGID and DEFAULT_PROXY_GROUP_ID hold equal strings, as do proxyGroupName and
	 * DEFAULT_PROXY_GROUP. Comparing either name of a pair with equals gives the same result, so
	 * changing one without the other makes them disagree.
	 */
	public static final String proxyGroupName	= "Default Proxy Group";
	public static final String DEFAULT_PROXY_GROUP_ID = "Proxy:GID";
	public static final String DEFAULT_PROXY_GROUP = "Default Proxy Group";
	
	// Default schedule
	public static final String defaultSCHEDULEID		= "Default:SCHEDULEID";
	public static final String defaultScheduleName		= "Default Schedule";
	public static final String defaultReplSCHEDULEID	= "Default:REPL_SCHEDULEID";
	public static final String defaultReplScheduleName	= "Default Replication Schedule";
	
	//Ad Hoc
	public static final String adHocSCHEDULEID = "AdHoc:SCHEDULEID";
	public static final String adHocScheduleName = "On Demand Backup Time Window";
	
	// Default snapshot
	public static final String defaultSNAPID		= "Default:SNAPID";
	public static final String defaultSnapsetName	= "Default Dataset";
	
	// Base snapshot
	public static final String baseSNAPID		= "Base:SNAPID";
	public static final String baseSnapsetName	= "Base Dataset";
	
	
	// UNIX Default snapshot set
	public static final String UNIXSNAPID = "UNIX:SNAPID";
	public static final String UNIXSnapsetName =  "Unix Dataset";
	
	// Windows default snapshot set
	public static final String WINDOWSSNAPID = "WINDOWS:SNAPID";
	public static final String WINDOWSSnapsetName =  "Windows Dataset";
	
	// VMware image default snapshot set
	public static final String VMWARESNAPID = "VMWARE:SNAPID";
	public static final String VMWARESnapsetName =  "VMware Image Dataset";

	// Default Retention policies
	public static final String defaultPOLICYID				= "Default:POLICYID";
	public static final String defaultRentionPolicyName		= "Default Retention";
	public static final String minimumPOLICYID				= "Minimal:PolicyID";
	public static final String minimumRetentionPolicyName	= "Minimal Retention";
	public static final String endUserPOLICYID				= "EndUser:PolicyID";
	public static final String endUserRetentionPolicyName	= "End User On Demand Retention";
	public static final String defaultWEEKPOLICYID			= "WEEKLY:PolicyID";
	public static final String WEEKRetentionPolicyName		= "Weekly Retention";
	public static final String defaultMONTHPOLICYID			= "MONTHLY:PolicyID";
	public static final String MONTHRetentionPolicyName		= "Monthly Retention";

	// Global link references
	public static final String SCHEDID_REF		= "*SCHEDID";
	public static final String SCHEDID_REF_NAME	= "Global Schedule Link";
	public static final String SNAPID_REF		= "*SNAPID";
	public static final String SNAPID_REF_NAME	= "Global Dataset Link";
	public static final String POLICYID_REF			= "*POLICYID";
	public static final String POLICYID_REF_NAME	= "Global Retention Policy Link";

	/**
	 * Common DB information.
	 */
	static final String DB_NAME		= "mc";
	static final String GRP_TBL_NAME= "t_cr_groups"; 
	static final String GRP_HASH_KEY= "groups_hash";
	static final String SS_TBL_NAME	= "t_cr_snapsets"; 
	static final String SS_HASH_KEY	= "snapsets_hash";

}
