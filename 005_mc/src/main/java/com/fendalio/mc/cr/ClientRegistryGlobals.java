/*
 * Holds the global client registry settings: an identity, end-user permissions, registration and
 * naming rules, a default domain, and a key map from placeholder tokens to schedule, snapset and
 * policy IDs. Construction first fills in built-in defaults, then overrides some of them with
 * preference values, so a stored preference wins over the built-in value. The setters here change
 * only this object; nothing in this class writes preferences.
 */
package com.fendalio.mc.cr;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.prefs.Preferences;

/**
 * Global client registry settings; construction loads several of them from the system preferences
 * under com/fendalio/mc and com/fendalio/mc/cr.
 */
public class ClientRegistryGlobals implements Serializable
{
	private String ID;
	private String name;

	public Hashtable<String, String> globalKeyMap;

	public boolean endUserSnapupAllowed;
	public boolean endUserRestoreAllowed;
	public String 		endUserRetentionPolicyID;
	private boolean m_bClientInitiatedRegistrationsDisabled = false;
	private boolean m_bAllowDuplicateClientNames = false;
	private String m_sDefaultDomain = "/clients";

	public boolean default_group_enable_setting = false;
	
	/**
	 * Runs for every constructor, since both public ones call this() first. The built-in end-user
	 * defaults are set before the preference reads, so a stored allow_end_user_to_request_snapup
	 * replaces the true default. The restore flag and retention policy ID keep their built-in
	 * values.
	 */
	protected ClientRegistryGlobals()
	{
		Preferences root = Preferences.systemRoot();
		Preferences mc_pref = root.node("com/fendalio/mc");
		Preferences cr_pref = root.node("com/fendalio/mc/cr");
		
		// The ID defaults to crg followed by the current millisecond count; the two-argument
		// constructor replaces it afterwards.
		ID = "crg" + new Date().getTime();
		name = "Global Settings";
		globalKeyMap = new Hashtable<String, String>();
		initializeglobalKeyMap();
		initializeDefaultEndUserSettings();
		
		m_sDefaultDomain = cr_pref.get("default_domain", "/clients");
		m_bAllowDuplicateClientNames = cr_pref.getBoolean("allow_duplicate_client_names", false);
		endUserSnapupAllowed = mc_pref.getBoolean("allow_end_user_to_request_snapup", true);
		default_group_enable_setting = mc_pref.getBoolean("group_default_enable_status", false);
		m_bClientInitiatedRegistrationsDisabled = mc_pref.getBoolean("disable_client_initiated_registrations", false);
	}
	
	public ClientRegistryGlobals(String CRGID, String categoryName)
	{
		this();
		ID = CRGID;
		name = categoryName; 
	}
	
	public ClientRegistryGlobals(String CategoryName)
	{
		this();
		name = CategoryName;	
	}
	
	public String ID()
	{
		return ID;
	}
	
	public String name()
	{
		return name;
	}
	
	public void name(String aName)
	{
		name = aName;
	}
	
	// permissions	
	
	public boolean endUserSnapupAllowed()
	{
		return endUserSnapupAllowed;
	}
	
	public void endUserSnapupAllowed(boolean flag)
	{
		endUserSnapupAllowed = flag;
	}
	
	public boolean endUserRestoreAllowed()
	{
		return endUserRestoreAllowed;
	}
	
	public void endUserRestoreAllowed(boolean flag)
	{
		endUserRestoreAllowed = flag;
	}
	
	public String endUserRetentionPolicyID()
	{
		return endUserRetentionPolicyID;
	}
	
	public void endUserRetentionPolicyID(String RPID)
	{
		endUserRetentionPolicyID = RPID;
	}
	
	public boolean clientInitiatedRegistrationsDisabled() { return m_bClientInitiatedRegistrationsDisabled; }
	/**
	 * Unlike the setters below, this one returns the new value rather than the previous one.
	 */
	public boolean clientInitiatedRegistrationsDisabled( boolean flag) {
		m_bClientInitiatedRegistrationsDisabled = flag;
		return flag; }

	public boolean allowDuplicateClientNames() { return m_bAllowDuplicateClientNames; }
	/**
	 * For example, with the flag false, allowDuplicateClientNames(true) stores true and returns
	 * false.
	 */
	public boolean allowDuplicateClientNames(boolean flag) {
		// store the provided value and return the previous one
		boolean bRetval = m_bAllowDuplicateClientNames;
		m_bAllowDuplicateClientNames = flag;

		return bRetval; }

	public String defaultDomain(String sNewval ) {
		// store the provided value and return the previous one
		String  sRetval = m_sDefaultDomain;
		m_sDefaultDomain = sNewval;

		return sRetval;
	}

	public String defaultDomain() {
		return m_sDefaultDomain;
	}
	
	// schedule 
	
	public void globalScheduleID(String SCHEDID)
	{
		// *SCHEDID is the placeholder key, and the stored value is the concrete schedule ID it
		// stands for.
		globalKeyMap.put("*SCHEDID", SCHEDID);
	}
	
	public String globalScheduleID()
	{
		return globalKeyMap.get("*SCHEDID");
	}

	
	public String getRealScheduleID(String SCHEDID) {
		// Maps the concrete global schedule ID back to its placeholder. If the global schedule is
		// S1, then S1 yields *SCHEDID and S2 comes back as is. SCHEDID must not be null, because
		// equals is called on it.
		if (SCHEDID.equals(globalScheduleID())) {
			return "*SCHEDID";
		}
		return SCHEDID;
	}	
	
	// snapset
	
	public void globalSnapsetID(String SNAPID)
	{
		globalKeyMap.put("*SNAPID", SNAPID);
	}
	
	public String globalSnapsetID()
	{
		return globalKeyMap.get("*SNAPID");
	}
	
	// retention policies
	
	public void globalRetentionPolicyID(String RPID)
	{
		globalKeyMap.put("*POLICYID", RPID);
	}
	
	public String globalRetentionPolicyID()
	{
		return globalKeyMap.get("*POLICYID");
	}	
	
	
	public void resetKeyMap()
	{
		// Puts back the three default values, overwriting any IDs set through the global setters;
		// any other entries in the map stay.
		initializeglobalKeyMap();
	}
	
	private void initializeglobalKeyMap()
	{
		// Each placeholder starts out mapped to a Default: value until a real ID is set.
		globalKeyMap.put("*SCHEDID", "Default:SCHEDULEID");
		globalKeyMap.put("*SNAPID", "Default:SNAPID");
		globalKeyMap.put("*POLICYID", "Default:POLICYID");
	}
	
	private void initializeDefaultEndUserSettings()
	{
		endUserSnapupAllowed = true;
		endUserRestoreAllowed = false;
		// The same text as the default *POLICYID value in the key map.
		endUserRetentionPolicyID = "Default:POLICYID";
	}
}
