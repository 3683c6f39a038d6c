/*
 * Holds one process-wide ClientRegistryGlobals. It is created lazily on the first getInstance
 * call, and its construction reads the stored preferences. Readers go through accessors that
 * delegate to the held object. put swaps in a new settings object and writes four of its values
 * back to the system preferences. The resolveDefault methods hand IDs to the schedule, snapset and
 * retention policy stores.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.grp.SnapsetStore;
import com.fendalio.mc.sch.ScheduleStore;
import com.fendalio.mc.util.MCException;

import java.util.prefs.Preferences;

public class ClientRegistryGlobalStore
{
	// singleton
	private static transient ClientRegistryGlobalStore theGlobalStore = null; 
    
    ClientRegistryGlobals theGlobals = null;

	/**
	 * Synchronized so that concurrent first calls cannot create two stores; every later call
	 * returns the same instance.
	 */
	public static synchronized ClientRegistryGlobalStore getInstance()
	{
		if(null == theGlobalStore)
			theGlobalStore = new ClientRegistryGlobalStore();
		
		return theGlobalStore;
	}
	
	// end singleton

	protected ClientRegistryGlobalStore()
	{
		theGlobals = new ClientRegistryGlobals();
	}
	
    public ClientRegistryGlobals get()
    {
    	return theGlobals;
    }
    
    public void put(ClientRegistryGlobals crg)
    {
    	// The new object is held before anything is persisted, so get returns it even if the flush
    	// below fails.
    	theGlobals = crg;
		
		Preferences root = Preferences.systemRoot();
		Preferences mc_pref = root.node("com/fendalio/mc");
		Preferences cr_pref = root.node("com/fendalio/mc/cr");
		
		// Only these four values are written. A restore flag, retention policy ID or key map entry
		// changed in crg exists only in memory.
		mc_pref.putBoolean("disable_client_initiated_registrations", crg.clientInitiatedRegistrationsDisabled());
		mc_pref.putBoolean("allow_end_user_to_request_snapup", crg.endUserSnapupAllowed);
		cr_pref.put("default_domain", crg.defaultDomain());
		cr_pref.putBoolean("allow_duplicate_client_names", crg.allowDuplicateClientNames());
    	
		// flushing the parent node also flushes the cr child node
		try
		{
			mc_pref.flush();
		}
		catch(Exception e)
		{
			// A flush failure is only logged. The caller is not told, and the in-memory settings
			// stay replaced.
			MCException.logException(e);
		}
    }
    
	public boolean clientAdhocBackupAllowed()
	{
		return theGlobals.endUserSnapupAllowed();
	}

	public boolean clientInitiatedRegistrationsDisabled() {
		return theGlobals.clientInitiatedRegistrationsDisabled();
	}
	
	public boolean clientAdhocRestoreAllowed()
	{
		return theGlobals.endUserRestoreAllowed();
	}
	
	public String endUserRetentionPolicyID()
	{
		return theGlobals.endUserRetentionPolicyID();
	}	
	
	public String getGlobalSnapsetID()
	{
		return theGlobals.globalSnapsetID();
	}	
	
	public void globalSnapsetID( String SNAPID)
	{
		theGlobals.globalSnapsetID(SNAPID);
	}	
	
	public String getGlobalRetentionPolicyID()
	{
		return theGlobals.globalRetentionPolicyID();
	}
	
	public String getGlobalScheduleID( )
	{
		return theGlobals.globalScheduleID();
	}
	
	public String resolveDefaultScheduleID(String schedID)
	{
		ScheduleStore schedStore = ScheduleStore.getInstance();
		// When a schedule store instance exists, its resolveID decides the result; otherwise the
		// ID comes back unchanged. The snapset and policy variants below follow the same pattern.
		if(null != schedStore)
			return schedStore.resolveID(schedID);

		return schedID;
	}
	
	public String resolveDefaultSnapsetID(String snapID)
	{
		SnapsetStore sss = SnapsetStore.getInstance();
		if(null != sss)
			return sss.resolveID(snapID);
		return snapID;
	}
	
	public String resolveDefaultPolicyID(String policyID)
	{
		RPStore rps = RPStore.getInstance();
		if(null != rps)
			return rps.resolveID(policyID);
		return policyID;
	}

	public boolean getDefaultGroupEnableSetting() {
		// Gives false when no settings object is held.
		if (null != theGlobals) {
			return theGlobals.default_group_enable_setting;
		} else return false;
	}
	
	
}
