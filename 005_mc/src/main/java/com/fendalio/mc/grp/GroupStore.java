/*
 * Keeps the process-wide cache of groups, keyed by group ID, and writes most changes through to
 * the database via an MCDataTap fetched per call, then publishes add, update, delete or membership
 * audit events. Callers reach the single instance through getInstance, and addGroup resolves
 * default schedule, dataset and retention IDs through the global store captured when
 * getInstance(crgs) creates that instance. Most mutators lock the instance, change the cached
 * Group, persist it, and, for groups with automatic proxy mapping, rebuild the proxy list from the
 * vCenter datastores their VM members use. Where a method splits its work, audit events are built
 * after the lock is released. Most database failures are logged rather than thrown.
 */
package com.fendalio.mc.grp;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryGlobalStore;
import com.fendalio.mc.cr.ClientRegistryService;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenter;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>Stores all of the <code>Group</code>s known to the MC.</p>
 */

public class GroupStore implements GroupStoreConstants 
{
    /**
     * Group cache keyed by group ID; a ConcurrentHashMap, so unsynchronized readers such as
     * getGroup and getScheduledGroupList can iterate it while a locked mutator changes it.
     */
    private final java.util.Map<String, Group> m_mGidToGroup;
    /**
     * Global client registry store used by addGroup to replace default schedule, dataset and
     * retention IDs; assigned only by getInstance(crgs).
     */
    private static ClientRegistryGlobalStore theCrgs;
    /**
     * DPN proxy service used by hasIndirectClients to turn CIDs into domain paths; filled in by
     * the constructor.
     */
    private DPNProxyServiceAPI dpnService = null;
    /**
     * The singleton, created lazily under the class lock by either getInstance overload.
     */
    private static transient GroupStore theGroupStore = null;

    private Logger	log = Logger.getLogger(getClass().getName());

    
    /**
     * Returns the singleton. 
     */
    synchronized public static GroupStore getInstance(ClientRegistryGlobalStore crgs) 
    {
        // The store argument is kept only when this call creates the singleton; once the instance
        // exists the argument is ignored and theCrgs keeps whatever value it had.
        if (null == theGroupStore)
        {
            theCrgs = crgs;
            theGroupStore = new GroupStore();
        }
        return theGroupStore;
    }
    
    synchronized public static GroupStore getInstance() 
    {
        if (null == theGroupStore)
        {
            // Creating the instance here leaves theCrgs untouched, so it is set only if the other
            // overload ran first.
            theGroupStore = new GroupStore();
        }
        return theGroupStore;
    }
    
    
    /**
     * The map starts empty and is filled by restore; the constructor does not return until
     * getDPNProxyService yields a service.
     */
    protected GroupStore()
    {
        m_mGidToGroup = new java.util.concurrent.ConcurrentHashMap<String, Group>();
        // getDPNProxyService keeps polling McsServiceUtil until it returns a non-null service, so
        // construction waits for that service to be available.
        dpnService = getDPNProxyService();
    }
    
    /**
     * ID of the built-in default group; removeGroup refuses to delete the group with this ID.
     */
    private String getDefaultGID()
    {
        return "Default:GID";
    }
    /**
     * adds the <code>Group</code> instance parameter to the GroupStore.
     * @param gdIn contains Group parameters.
     * @param userName the principal performing the change.
     */
     synchronized public GroupDescriptor addGroup(GroupDescriptor gdIn, LoginPrincipal userName)
     {
         // Stays null unless the save, the member insert and the cache insert all succeed, so
         // callers can tell failure apart from success by a null result.
         GroupDescriptor gdRetVal = null;

         // adjust gdIn to reference the correct default or current policy entities
         gdIn.setScheduleId(theCrgs.resolveDefaultScheduleID(gdIn.getScheduleId()));
         // These resolve calls write back into the caller's descriptor, so gdIn is changed even if
         // the save below later fails.
         gdIn.setDatasetId(theCrgs.resolveDefaultSnapsetID(gdIn.getDatasetId()));
         gdIn.setRetPolId(theCrgs.resolveDefaultPolicyID(gdIn.getRetPolId()));
       
         String sId;
         // The new group ID is the current time in milliseconds as a decimal string, bumped by one
         // until it is unused: if "1000" is already a key and "1001" is not, the group gets
         // "1001".
         long lTime = new java.util.Date().getTime();
         do
         {
             sId = Long.toString(lTime++);
         }
         while (m_mGidToGroup.containsKey(sId));

         // A Group is built from the resolved descriptor under the new ID; it reaches the cache
         // only after both database writes succeed.
         Group g = new Group(sId, gdIn);

         // Order matters: group row, then member rows, then cache, then event, so an exception in
         // either write leaves the cache without the new group and no add event is sent.
         try {
             MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
             datatap.saveGroup(g);
             datatap.addGroupMembers(g.getID(), g.getMemberTable().values());
             m_mGidToGroup.put(g.getID(), g);
             gdRetVal = g.getGroupDescriptor();
             // The same descriptor is passed as both new and old group because throwMCEvent sends
             // full XML for "add" and does not compare.
             this.throwMCEvent(EventCodeConstants.CR_GROUP_ADD, "add", gdRetVal, gdRetVal, userName);
         } catch (Exception e) {
             MCException.logException(e);
         }
         return gdRetVal;
     }
    
    /**
     * Lookup straight from the concurrent map without taking the instance lock; a null ID returns
     * null.
     */
    public Group getGroup(String GID) {
    	if (GID == null)
    		return null;
    	
        return m_mGidToGroup.get(GID);
    }

    /**
     * Linear scan by fully qualified name; when two groups share a name, the one met first in map
     * order wins. A null name returns null.
     */
    private Group getGroupByName(String fullyQualifiedName) {
        Group gRetVal = null;

        if (null != fullyQualifiedName) {
            for (Group g : m_mGidToGroup.values()) {
                if (fullyQualifiedName.equals(g.getFullyQualifiedName())) {
                    gRetVal = g;
                    break; // don't iterate needlessly
                }
            }
        }
        return gRetVal;
    }

    /**
     * Returns the descriptor of the group found by getGroupByName, or null when no group has that
     * fully qualified name.
     */
    public GroupDescriptor getGroupDescriptorByName(String fullyQualifiedName) {
        GroupDescriptor gdRetVal = null;

        Group g = getGroupByName(fullyQualifiedName);
        if (null != g) {
            gdRetVal = g.getGroupDescriptor();
        }
        return gdRetVal;
    }

	/**
	 * Null when the ID is null or unknown; otherwise a descriptor taken from the cached group.
	 */
	public GroupDescriptor getGroupDescriptor(String sGid) {
		GroupDescriptor gdRetVal = null;

		Group g = getGroup(sGid);
		if (null != g) {
			gdRetVal = g.getGroupDescriptor();
		}
		return gdRetVal;
	}
    
    /**
     * Full update: persists the group and publishes an update event.
     */
    synchronized public GroupDescriptor updateGroup(GroupDescriptor grpD, LoginPrincipal userName) {
    	boolean bUpdateDatabase = true;
    	boolean bPublishEvent = true;
    	
    	return this._updateGroup(grpD, userName, bUpdateDatabase, bPublishEvent);
    }
    
    /**
     * Lets callers skip the database write or the event, for example when applying a change that
     * is already stored.
     */
    synchronized public GroupDescriptor updateGroup(GroupDescriptor grpD, LoginPrincipal userName, 
    		boolean bUpdateDatabase, 
    		boolean bPublishEvent) {
    	return _updateGroup(grpD, userName, bUpdateDatabase, bPublishEvent);
    }
    
    /**
     * Returns null when the descriptor's ID is not cached; nothing is written or published in that
     * case.
     */
    synchronized private GroupDescriptor _updateGroup(GroupDescriptor grpD, LoginPrincipal userName,
    		boolean bUpdateDatabase,
    		boolean bPublishEvent) {
        GroupDescriptor gdRetVal = null;

        Group grp = m_mGidToGroup.get(grpD.getID());

        if (null != grp) {
        	// A copy taken before update, so the event can carry the difference between the old
        	// and new state.
        	Group oldGroup = new Group(grp);
        	// The cache is changed before the save, so a failed save leaves the cached group ahead
        	// of the database; the failure is only logged.
        	grp.update(grpD);
        	if (bUpdateDatabase) {
        		try {
        			MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
        			datatap.saveGroup(grp);
        		} catch (Exception e) {
        			MCException.logException(e);
        		}
        	}
        	
        	// The proxy rebuild reads the member list just updated, so it has to run after
        	// grp.update.
        	if (grpD.isAutoProxyMapping()) {
        		updateGroupProxies(grp.getID());
        	}
    		if (bPublishEvent) {
    			// The new state in the event comes from the caller's descriptor grpD, and the old
    			// state from the copy made before the update.
    			this.throwMCEvent(EventCodeConstants.CR_GROUP_UPDATE, "update", grpD, oldGroup.getGroupDescriptor(), userName);
    		}       	
            gdRetVal = grp.getGroupDescriptor();
        }
        return gdRetVal;
    }
    
	/**
	 * Removes the given CIDs from one group in both the database and the cache; an unknown group
	 * ID makes it return with no effect.
	 */
	private void bulkDelete(String sGid, Collection<String> cCids, LoginPrincipal userName) {
		// Collects the CIDs actually removed from the cache, so the audit lists only clients that
		// were members.
		Vector<String> vMemberNames = new Vector<String>(); // for auditing
		Group gDeleteFrom = null;
		synchronized (this) {
			gDeleteFrom = m_mGidToGroup.get(sGid);
			if (null == gDeleteFrom)
				return;

			MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

			for (Iterator<String> i = cCids.iterator(); i.hasNext();) {
				String sCid = i.next();
				// The membership row is deleted even for a CID the cached group does not hold;
				// only the cache removal and the audit entry are skipped for it.
				datatap.removeGroupMembership(sGid, sCid);
				GroupMember gm = gDeleteFrom.getMember(sCid);
				if (gm == null) {
					continue;
				}
				vMemberNames.add(gm.getCID());
				gDeleteFrom.removeClientMbr(sCid);
			}
		}

		// audit them outside the synchronized block
		if (vMemberNames.size() > 0) {
			// gDeleteFrom is read after the lock is released; the audit event carries the group's
			// state after the removals.
			this.auditGroupMemberDelete(gDeleteFrom, vMemberNames, userName);
		}
	}
		
    /*
     * Rebuilds the group's vCenter datastore list from the disks of its
     * VM members, descending into HLE container clients.
     */
    protected void updateGroupVcDatastoreList(String sGid)
    {
        // Services are looked up by name on each call, so the method depends on both being
        // registered in the service container.
        ClientRegistryServiceAPI crService = (ClientRegistryServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
        VmwareServiceAPI vmService = (VmwareServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.vmware.VmwareService");
        
        Group grp = m_mGidToGroup.get(sGid);
        if (null == grp) 
        	return;
        // The list is cleared before members are scanned, so datastores of removed members
        // disappear even when no VM member is left.
        grp.myVcDatastoreLst.clear();
        
        Iterator iter = grp.getMemberTable().keySet().iterator();
        while (iter.hasNext()) 
        {
            String cid = (String)iter.next();
            ClientDescriptor cd = crService.getClientDescriptor(cid);
            // Only HLE and VM clients contribute; other members, and CIDs unknown to the registry,
            // are skipped.
            if (cd != null && (cd.getIsHle() || cd.getIsVm()))
                this.updateGroupVcDatastoreList(grp, cd, crService, vmService);
        }
    }
    
    /**
     * Recursive helper: HLE clients recurse into the clients under them, and VM clients add their
     * datastores to the group.
     */
    private void updateGroupVcDatastoreList(Group grp, ClientDescriptor cd, 
            ClientRegistryServiceAPI crService, VmwareServiceAPI vmService)
    {
        if (cd.getIsHle()) 
        {
            try {
                // Any exception while expanding the container is logged and ends the descent for
                // that HLE client only; the caller goes on with the next member.
                Vector<ClientDescriptor> clst = crService.getClientsUnderContainerClient((HleClientDescriptor)cd);
                Iterator iter = clst.iterator();
                while (iter.hasNext()) 
                {
                    ClientDescriptor myCd = (ClientDescriptor)iter.next();
                    this.updateGroupVcDatastoreList(grp, myCd, crService, vmService);
                }
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        else if (cd.getIsVm()) 
        {
            // Deleted VMs and VMs whose vCenter is missing or disconnected add nothing, so their
            // datastores stay out of the rebuilt list.
            if (((VmClientDescriptor)cd).isDeleted())
                return;
            VmwareVirtualCenter vc = vmService.getVcByCid(((VmClientDescriptor)cd).getVcCid());
            if (vc == null || !vc.isVCenterConnected()) return;
            // Distinct datastore URLs for this one VM: disks on URLs U1, U1 and U2 give [U1, U2].
            ArrayList<String> dsUrlLst = new ArrayList<String>();
            VmwareMorDescriptor vmd = vc.getRegisteredVMByCid(cd.getCid());
            ArrayList<VmDisk> diskLst = vmd.getDisks();
            if (diskLst != null) 
            {
                for (VmDisk vmdk : diskLst) 
                {
                    if (!dsUrlLst.contains(vmdk.getVmdkDatastoreUrl()))
                        dsUrlLst.add(vmdk.getVmdkDatastoreUrl());
                }
                // Handed over keyed by the vCenter CID; the group stores the entries that
                // updateGroupProxies later splits at the first underscore.
                grp.updateVcDatastoreList(vc.getCid(), dsUrlLst);
            }
        }
    }
    
    
    /**
     * Recomputes the proxy list of a group and stores it in the group-proxy map in mcdb.
     * 
     * If the group has a vCenter CID and that vCenter is disconnected, nothing is done.
     * If the group has no vCenter CID, its current proxies whose vCenter is disconnected are kept.
     * 
     * The proxies serving the datastores of the group's VM members are then added.
     */
    
    public void updateGroupProxies(String gId) 
    {
        ClientRegistryServiceAPI crService = (ClientRegistryServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
        VmwareServiceAPI vmService = (VmwareServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.vmware.VmwareService");
        // Proxy CIDs collected in order of discovery; the contains checks below keep each CID in
        // it once.
        ArrayList<String> proxyCidLst = new ArrayList<String>();
        
        Group grp = getGroup(gId);
        
        // if VC connect fail, do nothing
        if (grp.getVcCid() != null)
        {
        	VmwareVirtualCenter vc = vmService.getVcByCid(grp.getVcCid());
        	if (vc == null || !vc.isVCenterConnected() )
        		return;
        }
        else
        {
        	// non VM group but group has proxy List
	        ArrayList<String> proxyCids = grp.getGroupProxies(); 
	        // Groups without a vCenter CID keep every current proxy linked to at least one known
	        // but disconnected vCenter: proxy P on V1 (connected) and V2 (disconnected) is kept
	        // once, and a proxy whose vCenters are all connected is dropped unless a datastore
	        // below brings it back.
	        VmwareVirtualCenter vc = null;
	        for (String proxyCid : proxyCids)
	        {
	        	ProxyClientDescriptor pcd = (ProxyClientDescriptor)crService.getClientDescriptor(proxyCid);
	        	for (String vcCid : pcd.getVcCids())
	        	{
	        		vc = vmService.getVcByCid(vcCid);
	        		
	        		// maintain the current proxy list if vc is not connected
	        		if (vc != null && !vc.isVCenterConnected() && !proxyCidLst.contains(proxyCid))
	        			proxyCidLst.add(proxyCid);
	        	}
	        }
        }
            
        // Rebuilding the datastore list first makes the proxy lookup reflect the current members.
        this.updateGroupVcDatastoreList(grp.getID());
        ArrayList<String> myVcDatastoreLst = grp.getVcDatastorList();
        
        for (String key : myVcDatastoreLst)
        {
            // Each entry is split at its first underscore: "abc_def_ghi" gives vCenter CID "abc"
            // and datastore URL "def_ghi"; entries without an underscore are skipped.
            int idx = key.indexOf('_');
            if (idx != -1) 
            {
                String vcCid = key.substring(0, idx);
                String dsUrl = key.substring(idx+1, key.length());
                // A failed lookup for one datastore is logged and the loop goes on, so the stored
                // list may lack that datastore's proxies.
                try {
                    ArrayList<String> proxyCids =
                        vmService.getProxyCidListByDataStoreName(vcCid, dsUrl);
                    if (proxyCids != null) 
                    {
                        for (String proxyCid : proxyCids) 
             
                            if (!proxyCidLst.contains(proxyCid))
                                proxyCidLst.add(proxyCid);
                    }
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        
        // The database map and the cached proxy list change together: the cache is set only after
        // a successful commit, and a false result or an exception rolls back and keeps the old
        // cached list.
        MCDataTap dataTap = MCDataTapFactory.getDataSourceAccessor();
        Connection con = dataTap.beginTransaction();
        try {
            boolean success = dataTap.updateGroupProxyMap(grp.getVcCid(), grp.getID(), proxyCidLst, con);
           
            if (success) {
                dataTap.commitTransaction(con);
                grp.setGroupProxies(proxyCidLst);
            } else {
                dataTap.rollbackTransaction(con);
            }
        } catch (Exception e) {
            dataTap.rollbackTransaction(con);
            MCException.logException(e);
        } finally {
            // endTransaction runs on every path, including after a rollback.
            dataTap.endTransaction(con);
        }
        // Logged at fine level only; the message is written whether or not the commit happened.
        log.fine("Update GroupProxies: "+grp.getDescription()+" (ID: "+grp.getID()+") Proxies: "+proxyCidLst.toString());
    }
    
    /*
     * 1. Update Group-Proxy map table in mcdb
     * 2. Update group proxylist   
       @param gid, proxyCidList
     */
    public boolean updateGroupProxies(String gid, ArrayList<String> proxyCidList) 
    {
    	// Stays false when the map update reports failure or throws; true only when
    	// updateGroupProxyMap reported success.
    	boolean success = false;
    	// The descriptor supplies the vCenter CID for the map update; the group has to be cached
    	// for this to succeed.
    	GroupDescriptor gd = this.getGroupDescriptor(gid);
    	MCDataTap dataTap = MCDataTapFactory.getDataSourceAccessor();
        Connection con = dataTap.beginTransaction();
        
        try 
        {
            success = dataTap.updateGroupProxyMap(gd.getVcCid(), gid, proxyCidList, con);
            if (success) {
                // Commit happens only on success; a false result is logged at fine level, and the
                // transaction is not rolled back on this path.
                dataTap.commitTransaction(con);
            } else {
                log.fine("Failed to add group-proxy maps to mcdb for VC: "+ gd.getVcCid() +" Gid: "+gid + " Proxies: "+proxyCidList.toString());
            }
            
            // regenerate group persistence cache
            Group g = getGroup(gid);
            // The cached proxy list is replaced even when the database reported failure; only an
            // exception skips this step.
            g.setGroupProxies(proxyCidList);
        } 
        catch (Exception e) 
        {
        	dataTap.rollbackTransaction(con);
            MCException.logException(e);
            // An exception returns the current success value after the rollback; the finally block
            // still ends the transaction.
            return success;
        } 
        finally
        {
            dataTap.endTransaction(con);
        }
        
        return success;
    }
    

    
	/**
	 * Null descriptors, the default group and unknown IDs are logged and ignored; no exception
	 * reaches the caller.
	 */
	public void removeGroup(GroupDescriptor gd, LoginPrincipal userName) {
		if (null == gd) {
			log.warning("Attempting to delete null group");
			return;
		}
		if (gd.getID().equals(getDefaultGID())) {
			log.warning("Attempting to delete Default group");
			return;
		}

		log.fine("Deleting group: " + gd.toString());

		Group g = null;
		synchronized (this) {			
			g = m_mGidToGroup.get(gd.getID());
			if (null == g) {
				log.warning("Attempting to delete non-existent group");
				return;
			}
			// remove all the members from the group
			Collection<String> cCids = g.getMemberTable().keySet();
			// Members are removed one by one through bulkDelete so each removal reaches the
			// database and the audit; bulkDelete takes the same lock, which is reentrant.
			this.bulkDelete(gd.getID(), cCids, userName);

			try {
				MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
				datatap.removeGroup(gd.getID());
				// The group leaves the map only after the database delete succeeds;
				// removeGroupProxies runs before the map removal, so its descriptor lookup still
				// finds the group.
				this.removeGroupProxies(gd.getID());
				m_mGidToGroup.remove(gd.getID());
				// Both new and old arguments are the caller's descriptor; for "delete",
				// throwMCEvent sends it as XML without comparing.
				this.throwMCEvent(EventCodeConstants.CR_GROUP_DELETE, "delete", gd, gd, userName);
			} catch (Exception e) {
				// A failed database delete is logged and leaves the group in the cache, though its
				// members were already removed above.
				MCException.logException(e);
			}
		}
	}

    /**
     * Looks up the group descriptor for its vCenter CID, so it must run while the group is still
     * cached, as removeGroup arranges.
     */
    public boolean removeGroupProxies(String gid)
    {
        boolean success = true;
        GroupDescriptor gd = this.getGroupDescriptor(gid);
        MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
        Connection con = datatap.beginTransaction();
        
        try  
        {
            // Commits only when the map removal reports success, otherwise rolls back; the
            // transaction is ended in every case.
            success = datatap.removeGroupProxyMap(gd.getVcCid(), gid, con);
            if (success)
                datatap.commitTransaction(con);
            else
                datatap.rollbackTransaction(con);
        } catch (Exception e) {
            // The exception is not logged here; the method returns whatever success held when the
            // exception was thrown.
            datatap.rollbackTransaction(con);
        } finally {
            datatap.endTransaction(con);
        }
        
        return success;
    }
    
    /**
     * True when any cached group refers to the snapshot set descriptor; callers can use it to see
     * whether the set is still in use.
     */
    public boolean refersTo(SnapsetDescriptor sd) {
        synchronized (this) {
     
            for (Iterator i = m_mGidToGroup.values().iterator(); i.hasNext();) {
                Group g = (Group) i.next();
                if (null != g && g.refersTo(sd))
    {
                    return true;
    }
            }
        }
        return false;
    }

    /**
     * True when any cached group refers to the retention policy descriptor.
     */
    public boolean refersTo(RetentionPolicyDescriptor rpd) {
        synchronized (this) {
            for (Iterator i = m_mGidToGroup.values().iterator(); i.hasNext();) {
				Group g = (Group) i.next();
                if (null != g && g.refersTo(rpd))
    {
                    return true;
    }
            }
        }
        return false;
    }

    /**
     * True when any cached group refers to the schedule descriptor.
     */
    public boolean refersTo(ScheduleDescriptor schedD) {
        synchronized (this) {
            for (Iterator i = m_mGidToGroup.values().iterator(); i.hasNext();) {
				Group g = (Group) i.next();
                if (null != g && g.refersTo(schedD))
    {
                    return true;
    }
            }
        }
        return false;
    }

    /**
     * Replaces the member list of a group, keeping the backup history of members that remain.
     * 
     * @param sGid
     * @param cGroupMemberDescriptors
     * @param userName
     */
    synchronized public void replaceGroupMemberList(String sGid, Collection<GroupMemberDescriptor> cGroupMemberDescriptors, LoginPrincipal userName) {
    	
    	// An unknown group ID leaves both the cache and the database unchanged.
    	if (!m_mGidToGroup.containsKey(sGid)) {
    		return;
    	}
    	
        Group g = m_mGidToGroup.get(sGid);

        // Starts as all current member CIDs; each CID that the new list keeps is struck out, so
        // what remains is deleted.
        Collection<String> cDelete = new HashSet<String>(g.getMemberTable().keySet());
        Collection<GroupMemberDescriptor> cUpdate = new LinkedList<GroupMemberDescriptor>();
        Collection<GroupMember> cNewGroupMembers = new LinkedList<GroupMember>();

        // Example: members {A, B} and a new list {B, C} delete A, update B keeping its backup
        // history, and add C.
        for (Iterator<GroupMemberDescriptor> i = cGroupMemberDescriptors.iterator(); i.hasNext();) {
            GroupMemberDescriptor gmd = i.next();

			if (g.containsClient(gmd.getCID())) {
				
				GroupMember curMem = g.getMember(gmd.getCID());
				
				List<SnapupHistory> mBackups = curMem.getSnapupHistoryList();
				Map<String, SnapupHistory> hleSnapups = curMem.getHleSnapupHistoryMap();
				
				// The existing member's snapshot history is copied into the incoming descriptor so
				// the update below keeps it.
				gmd.setSnapupHistoryCache(mBackups);
				gmd.setHleSnapupHistoryCache(hleSnapups);
				
				cDelete.remove(gmd.getCID());
				cUpdate.add(gmd);
            	
				boolean bRetainBackupHistory = true;
				g.update(gmd, bRetainBackupHistory);
				// The descriptor is removed from the caller's collection, so the collection must
				// support removal and afterwards holds only the descriptors of new members.
				i.remove();
			} else {
				// New members are added to the cached group first and then fetched back, so the
				// list below holds the same GroupMember objects the group stores.
				g.update(gmd);
				cNewGroupMembers.add(g.getMember(gmd.getCID()));
			}
		}

        // deletions here
        this.bulkDelete(sGid, cDelete, userName);

        // updates here
        MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
        // Members that stay are written one at a time; a failure is logged and the loop goes on
        // with the next member.
        for (Iterator<GroupMemberDescriptor> i = cUpdate.iterator(); i.hasNext();) {
            try {
                GroupMemberDescriptor gmd = i.next();
                GroupMember gm = new GroupMember(gmd.getCID(), gmd.getMemberType(), gmd.getPriority(), gmd.isOverridePriority(), gmd.getDatasetId());
                datatap.addGroupMembership(sGid, gm); // note that this only updates the memebership
			} catch (Exception e) {
	        	log.fine("GroupStore:\n"+e);
			}
        	
		}

        // New members are inserted in one call and audited as additions; an empty list writes and
        // publishes nothing.
        _addGroupMembers(g, cNewGroupMembers, userName);
        
        // The proxy rebuild comes last so it sees the final member list.
        if (g.isAutoProxyMapping()) {
        	updateGroupProxies(sGid);
        }
    }
    
    /**
     * Removes the listed members from one group under the lock, then, outside it, rebuilds proxies
     * and audits when anything was removed.
     */
    private void removeGroupMembers(String gid, Vector<String> v, LoginPrincipal userName) {
    	
    	Group grp = null;
    	Vector<String> vMemberNames = new Vector<String>();
    	// Each CID in v has to be a member of the group, because its GroupMember is read to record
    	// the CID before removal.
    	synchronized (this) {
    		grp = m_mGidToGroup.get(gid);
    		if (grp == null)
    			return;

    		vMemberNames = new Vector<String>();
    		if (null != v) {
    			for (String member : v) {
    				GroupMember gm = grp.getMember(member);
    				vMemberNames.add(gm.getCID());
    				grp.removeClientMbr(member);
    			}
    		}
    		
			try {
				MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
				// All listed members are deleted from the database in one call; a failure is
				// logged and the cache keeps the removals.
				datatap.removeGroupMembers(gid, v);
			} catch (Exception e) {
				MCException.logException(e);
			}		
    	}
    	
    	if (!vMemberNames.isEmpty()) {
    		// finally auditing goes here, outside the synchronized block
    		if (grp.isAutoProxyMapping()) {
    			updateGroupProxies(grp.getID());
    		}
    		auditGroupMemberDelete(grp, vMemberNames, userName);
    	}
    }
    
    /**
     * Returns CR_GROUP_DOES_NOT_EXIST for an unknown group, CR_CLIENT_GROUP_MEMBER_NOT_FOUND for a
     * non-member, CR_CLIENT_LAST_GROUP_MEMBER when removal is refused, and
     * CR_CLIENT_GROUP_MEMBERSHIP_UPDATED on removal.
     */
    synchronized public int removeGroupMember(String sGid, String sCid, LoginPrincipal userName) {
        int iRetVal = EventCodeConstants.CR_GROUP_DOES_NOT_EXIST;
        if (m_mGidToGroup.containsKey(sGid)) {
        	Group grp = getGroup(sGid);
            if (grp.containsClient(sCid)) {
            	// Removal from a replicate or validate group is always allowed; from any other
            	// group only while the client is in more than one non-replicate group, so a client
            	// in a single backup group is never left without one here.
            	if (grp.getGroupType().equals(GroupTypeEnum.REPLICATE) || grp.getGroupType().equals(GroupTypeEnum.VALIDATE) || getClientMembershipCountExcludeReplGroup(sCid) > 1) {
            		Vector<String> v = new Vector<String>(1);
            		v.add(sCid);
            		this.removeGroupMembers(sGid, v, userName);
                	iRetVal = EventCodeConstants.CR_CLIENT_GROUP_MEMBERSHIP_UPDATED;
            	} else {
            		iRetVal = EventCodeConstants.CR_CLIENT_LAST_GROUP_MEMBER;
            	}
	        } else {
	        	iRetVal = EventCodeConstants.CR_CLIENT_GROUP_MEMBER_NOT_FOUND;
	        }
        }
        return iRetVal;
    }
    
    /**
     * Removes the described member from its group and refreshes the group's
     * proxies when proxy mapping is automatic.
     * 
     * @param gmd
     * @param userName
     */
    public void removeGroupMember(GroupMemberDescriptor gmd, LoginPrincipal userName) 
    {
		// A null descriptor does nothing; the lock is taken inside bulkDelete and
		// updateGroupProxies rather than here.
		if (null != gmd) {
            Collection<String> c = new ArrayList<String>();
			c.add(gmd.getCID());
			this.bulkDelete(gmd.getGID(), c, userName);
			
			// The group is looked up again after the removal, and an unknown group skips the proxy
			// rebuild.
			Group grp = this.getGroup(gmd.getGID());
			if (grp != null && grp.isAutoProxyMapping()) {
				this.updateGroupProxies(grp.getID());
			}
            
		}
    }
    
    /**
     * helper for addGroupMembers(...)
     * @param g
     * @param cGroupMembers
     * @param userName
     */
    synchronized private void _addGroupMembers(Group g, Collection<GroupMember> cGroupMembers, LoginPrincipal userName) {
        // Database failures are logged, not thrown; the audit event is published only after the
        // insert succeeds.
        try {
            if (!cGroupMembers.isEmpty()) {
                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                datatap.addGroupMembers(g.getID(), cGroupMembers);
				auditGroupMemberAdd(g, cGroupMembers, userName);
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * adds the client to the Default:GID Group.
     * @param CID is the CID of the Client to add.
     * @param memberType the type of the new member.
     * @param userName the principal performing the change.
     */
    synchronized public void addClientToDefaultGroup(String CID, GroupMemberType memberType, LoginPrincipal userName) {
		// Only a client in no non-replicate group is placed into the default group, so clients
		// already in a backup group are not added again.
		if (getClientMembershipCountExcludeReplGroup(CID) < 1) {
			addClientToGroup("Default:GID", CID, memberType, userName);
		}
    }

    /**
     * Returns true whenever the group exists, whatever the database reported; the database result
     * only chooses between the added and updated audit forms.
     */
    public boolean addClientToGroup(String sGid, String sCid, GroupMemberType memberType, LoginPrincipal userName) {
        boolean bAdded = false;
        boolean bRetVal = false;
        Group g = null;
        synchronized (this) {
            g = m_mGidToGroup.get(sGid);
            if (null != g) {
				// The member is added to the cache before the database write and stays there if
				// that write reports failure.
				GroupMember gm = g.addMember(sCid, memberType);
                
                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                bAdded = datatap.addGroupMembership(sGid, gm);
                bRetVal = true;
            }
        }
        if (g != null) {
            // An audit count of -1 makes auditGroupMemberChange add no numeric suffix to its
            // attribute name.
            auditGroupMemberChange(bAdded, sCid, g, -1, userName); // pathway
        }
        return bRetVal;
    }
    
	/**
	 * Applies each descriptor to the cached group, adding absent members and updating present
	 * ones; an unknown group ID is ignored.
	 */
	synchronized public void addGroupMembers(String GID, Collection<GroupMemberDescriptor> cGroupMemberDescriptors, LoginPrincipal userName) {
		
		Group g = getGroup(GID);

		if (null != g) {
			Collection<GroupMember> cNewMembers = new ArrayList<GroupMember>(cGroupMemberDescriptors.size());

			for (Iterator<GroupMemberDescriptor> i = cGroupMemberDescriptors.iterator(); i.hasNext();) {
				GroupMemberDescriptor gmd = i.next();
				
				// Only clients absent before the update count as new, so present members are
				// changed in the cache but are not inserted or audited again.
				if (!g.containsClient(gmd.getCID())) {
					g.update(gmd);
					cNewMembers.add(g.getMember(gmd.getCID()));
				} else {
					g.update(gmd);
				}
			}

			_addGroupMembers(g, cNewMembers, userName);
			
			if (g.isAutoProxyMapping())
			{
				updateGroupProxies(g.getID());
			}
		}
	}

    /**
     * Counts the cached groups that hold the client, leaving out replicate groups; validate groups
     * are counted.
     */
    private int getClientMembershipCountExcludeReplGroup(String CID)
    {
        int iRetVal = 0;
        for (Group g : m_mGidToGroup.values())
        {
            if (null != g && g.containsClient(CID) && !g.getGroupType().equals(GroupTypeEnum.REPLICATE)) {
                iRetVal++;
            }
        }
        return iRetVal;
    }

	/**
	 * Source and destination are found by fully qualified name; an unknown source returns
	 * CR_CLIENT_GROUP_MEMBER_NOT_FOUND and an unknown destination CR_GROUP_DOES_NOT_EXIST.
	 */
	synchronized public int moveGroupMember(String sCid, String fullyQualifiedSourceGroupName, String fullyQualifiedDestGroupName, LoginPrincipal userName) {
		int iRetVal = EventCodeConstants.CR_CLIENT_GROUP_MEMBER_REMOVE_FAILED;

		Group gSource = getGroupByName(fullyQualifiedSourceGroupName);
		if (null == gSource) {
			return EventCodeConstants.CR_CLIENT_GROUP_MEMBER_NOT_FOUND;
		}
		Group gDest = getGroupByName(fullyQualifiedDestGroupName);
		if (null == gDest) {
			return EventCodeConstants.CR_GROUP_DOES_NOT_EXIST;
		}
		if (gSource.containsClient(sCid)) {
			GroupMember gmSource = gSource.getMember(sCid);
			GroupMemberDescriptor gmdDest = new GroupMemberDescriptor(gDest.getDomain(),
					gDest.getDescription(),
					gDest.getID(),
					gmSource.getCID());
			
			try {
				MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
	            // The source's GroupMember is written under the destination ID, so the destination
	            // row takes the member's type, priority and dataset from the source.
	            boolean bAdded = datatap.addGroupMembership(gDest.getID(), gmSource);
	            // This audit event names the source group, while the membership row was written
	            // for the destination.
	            auditGroupMemberChange(bAdded, sCid, gSource, -1, userName); // pathway
				// The destination cache gets a descriptor holding only domain, group name, group
				// ID and CID.
				gDest.update(gmdDest);
				GroupMemberDescriptor gmdSource = new GroupMemberDescriptor(gSource.getDomain(),
						gSource.getDescription(),
						gSource.getID(),
						gmSource.getCID());
				// Removal from the source goes through bulkDelete, so it is persisted and audited,
				// and the source's proxies are rebuilt when its mapping is automatic.
				this.removeGroupMember(gmdSource, userName);
				iRetVal = EventCodeConstants.CR_CLIENT_GROUP_MEMBERSHIP_UPDATED;
			} catch (Exception e) {
	        	log.fine("GroupStore:\n"+e);
			}
		} else {
			iRetVal = EventCodeConstants.CR_CLIENT_GROUP_MEMBER_NOT_FOUND;
    	}
    	return iRetVal;
    }

    /**
     * Returns null only when the group is unknown; otherwise returns the caller's descriptor, also
     * when the write fails and the failure is logged.
     */
    public GroupMemberDescriptor updateGroupMember(GroupMemberDescriptor gmd, LoginPrincipal userName) {
    	try {
        	boolean bAdded = false;
        	Group grp = null;
            synchronized (this) {
            	grp = getGroup(gmd.getGID());
            	if (null == grp) return null; // safety measure
        		grp.update(gmd);
        		
                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
        		// A fresh GroupMember built from the descriptor is persisted rather than the
        		// cached one; addGroupMembership's result chooses the added or updated audit form.
        		GroupMember gm = new GroupMember(gmd.getCID(), gmd.getMemberType(), gmd.getPriority(), gmd.isOverridePriority(), gmd.getDatasetId());
        		bAdded = datatap.addGroupMembership(grp.getID(), gm);
            }
            if (grp != null) {
            	auditGroupMemberChange(bAdded, gmd.getCID(), grp, -1, userName); // pathway
            }
            return gmd;
		} catch (Exception e) {
        	log.fine("GroupStore:\n"+e);
		}
        return gmd;
    }

	/**
	 * Stores a snapshot history entry for a member; the database is written only when the cached
	 * group accepts the update by returning true.
	 */
	synchronized public void updateSnapupHistory(String sGid, String sCid, SnapupHistory sh, String containedCid) {
        Group grp = m_mGidToGroup.get(sGid);
        if (null != grp && grp.update(sCid, sh, containedCid)) {
        	try {
                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                datatap.addSnapupHistory(grp.getID(), sCid, sh, containedCid);
			} catch (Exception e) {
	        	log.fine("GroupStore update SnapupHistory:\n"+e);
			}
        }
    }
	
	
    /**
     * Builds a new vector of descriptors under the lock, so callers get a snapshot of all groups.
     */
    synchronized public Vector<GroupDescriptor> getGroupDescriptors() {
        Vector<GroupDescriptor> GDV = new Vector<GroupDescriptor>();
        for(Group g : m_mGidToGroup.values()) {
            GDV.addElement(g.getGroupDescriptor());
        }
        return GDV;
    }

    /**
     * Each descriptor returned carries the client's own dataset override, read from its membership
     * in that group.
     */
    synchronized public Vector<GroupDescriptor> getDescriptorsForGroupsHoldingClient(String sCid) {
        Vector<GroupDescriptor> vRetVal = new Vector<GroupDescriptor>();
        for (Group g : m_mGidToGroup.values()) {
            if (g.containsClient(sCid)) {
            	GroupDescriptor gd = g.getGroupDescriptor();
            	GroupMember gmd = this.getGroupMember(gd.getID(), sCid);
            	gd.setMemberOverrideDatasetId(sCid, gmd.getDatasetId());
            	vRetVal.add(gd);
			}
        }
        return vRetVal;
    }

	/**
	 * Returns a member descriptor for each group holding the client.
	 * @param cd
	 * @return
	 */
	public Vector<GroupMemberDescriptor> getGroupMemberList(ClientDescriptor cd) {
		Vector<GroupMemberDescriptor> vRetVal = new Vector<GroupMemberDescriptor>();
		
		String cid = cd.getCid();
		String nodeName = cd.getNodeName();
		String displayNodeName = cd.getDisplayNodeName();
		String id = cd.getID();
		String domain = cd.getDomain();
		for (Group g : m_mGidToGroup.values()) {
			if (g.containsClient(cid)) {
				GroupDescriptor gd = g.getGroupDescriptor();
				GroupMember gm = this.getGroupMember(gd.getID(), cid);
				gd.setMemberOverrideDatasetId(cid, gm.getDatasetId());
				GroupMemberDescriptor gmd = null;
				// Non-VM clients are described without a display node name; VM clients use the
				// constructor overload that also takes one.
				if (!(cd instanceof VmClientDescriptor)) {
					// non VMware client
					gmd = new GroupMemberDescriptor(gd.getDomain(),
							gd.getName(),
							gd.GID,
							domain, 
							nodeName, 
							id, 
							gm.getMemberType(), 
							gm.getPriority(),
							gm.isOverridePriority(),
							gm.getDatasetId());
				} else {
					gmd = new GroupMemberDescriptor(gd.getDomain(),
							gd.getName(),
							gd.GID,
							domain,
							nodeName, 
							displayNodeName,
							id, 
							gm.getMemberType(), 
							gm.getPriority(),
							gm.isOverridePriority(),
							gm.getDatasetId());
				}
				gmd.setSnapupHistoryCache(gm.getSnapupHistoryList());
				gmd.setHleSnapupHistoryCache(gm.getHleSnapupHistoryMap());
				vRetVal.add(gmd);
			}
		}
		return vRetVal;
	}

    /**
     * Returns the ID of the first group whose fully qualified name matches, or null; a null name
     * throws NullPointerException.
     */
    synchronized public String nameToKey(String fullyQualifiedName) {
        String sRetVal = null;
        for (Group g : m_mGidToGroup.values()) {
            if (fullyQualifiedName.equals(g.getFullyQualifiedName())) {
                sRetVal = g.getID();
                break; // don't iterate needlessly
            }
        }
        return sRetVal;
    }

    /**
     * Keyed by the client descriptor's ID; always returns true, since a database failure is only
     * logged.
     */
    public boolean removeClientFromAllGroups(ClientDescriptor cd, LoginPrincipal userName) {
    	
    	String sCid = cd.getID();
    	Vector<Group> vGroups = new Vector<Group>();
    	
        synchronized (this) {
            for (Group g : m_mGidToGroup.values()) {
                // Groups are collected as the client is removed from each cached group, so every
                // affected group can be audited after the lock is released.
                if (g.hasMember(sCid)) {
                    vGroups.add(g);
                    g.removeClientMbr(sCid);
                }
            }
            
            try {
                  MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                  // One database call removes all memberships; the null argument stands where the
                  // other overload passes the caller's connection.
                  datatap.removeClientFromAllGroups(sCid, null);
            } catch (Exception e) {
                    MCException.logException(e);
            }
        }
        
        for (Group grp : vGroups) {
            auditGroupMemberDelete(grp, Arrays.asList(new String[] { cd.getID() }), userName);
        }
        
        return true;
    }
    
    /*
     *  Removes the client from the cached groups only; the database is not touched.
     * */
    public boolean removeClientFromCache(ClientDescriptor cd, LoginPrincipal userName, boolean allGroups) 
    {
    	String sCid = cd.getID();
    	Vector<Group> vGroups = new Vector<Group>();
    	
        synchronized (this) {
            for (Group g : m_mGidToGroup.values()) {
                if (g.hasMember(sCid)) {
                	if (!(GroupTypeEnum.getNonBackupGroups().contains(g.getGroupType())) || allGroups) {
                		vGroups.add(g);
                    	g.removeClientMbr(sCid);
                	}
                }
                // A proxy client is removed from the proxy list of every cached group, including
                // groups where it is not a member.
                if (cd.getIsProxy())
                {
                    g.removeGroupProxy(sCid);
                }
            }
        }
        
        for (Group grp : vGroups) {
            auditGroupMemberDelete(grp, Arrays.asList(new String[] { cd.getID() }), userName);
        }
        
        return true;
    }

    
	/**
	 * Database only, on the caller's connection so it can join an outer transaction; the cache is
	 * not touched. Returns false when the call throws.
	 */
	synchronized public boolean removeClientFromAllGroups(Connection con, String sCid, String fqn, LoginPrincipal userName) {
		boolean success = false;
		
        try {
			MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
			datatap.removeClientFromAllGroups(sCid, con);
			success = true;
		} catch (Exception e) {
			MCException.logException(e);
		}

		return success;
	}
	
	/**
	 * Same as the overload above but limited to backup groups, again leaving the cache unchanged.
	 */
	synchronized public boolean removeClientFromBackupGroups(Connection con, String sCid, String fqn, LoginPrincipal userName) {
		boolean success = false;
		
        try {
			MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
			datatap.removeClientFromBackupGroups(sCid, con);
			success = true;
		} catch (Exception e) {
			MCException.logException(e);
		}
		return success;
	}

    /*
     * This method will return all groups for a specific schedule ID.
     */ 
    public Vector<Group> getScheduledGroupList(String schedid)
    {	
        // Schedule IDs are matched without regard to case; groups without a schedule never match,
        // and a null schedid throws.
        Vector<Group> SchedGrp = new Vector<Group>();
        Iterator<Map.Entry<String,Group>> it = m_mGidToGroup.entrySet().iterator();
        while (it.hasNext()) {
	    Map.Entry<String, Group> entry = it.next();
            Group grp = entry.getValue();
            if (grp != null)
            {
                if (schedid.equalsIgnoreCase(grp.getScheduleID())) 
                    SchedGrp.addElement(grp);
            }
        }
        return SchedGrp;
    }

    
    

    /**
     * Not synchronized with the mutators; a failed load is logged at warning level and leaves the
     * cache as it was.
     */
    public void restore() {
        boolean success = false;
        try {
            // Groups are loaded into a new map first, so a load failure keeps the previous groups.
            Map<String, Group> mLoaded = new java.util.HashMap<String, Group>();
            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
            datatap.loadGroups(mLoaded);
            // Clear and putAll are separate steps, so a concurrent reader can see the cache empty
            // or partly filled while it is replaced.
            m_mGidToGroup.clear();
            m_mGidToGroup.putAll(mLoaded);
            success = true;
        } catch (Exception e) {
        	log.warning("GroupStore.restore:\n"+e);
        }
        log.fine("GroupStore restored: " + success);
    }

    /**
     * Publishes a group add, update or delete event carrying the group as XML.
     * For updates only the difference to the old group is sent.
     * 
     * @param eventCode
     * @param action
     * @param gd
     * @param oldGroup
     * @param userName
     */
    public void throwMCEvent(int eventCode, 
    		String action, 
    		GroupDescriptor gd,
    		GroupDescriptor oldGroup, 
    		LoginPrincipal userName) {
        // Failures anywhere, including name population and XML building, are logged and swallowed,
        // so a group change never fails because its event failed.
        try {
        	XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
            EventSource evSrc = new EventSource(com.fendalio.mc.dpn.DPNUtils.getRealMCSName(), getClass().getName());
            
            ClientRegistryServiceAPI crService = (ClientRegistryServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
            // Both descriptors get their names filled in through the client registry before XML is
            // built, so the event carries readable names.
            gd = crService.populateGroupDescriptorNames(gd);
            oldGroup = crService.populateGroupDescriptorNames(oldGroup);
            
            
        	Element el = null;
			// "add" sends the full group XML, "delete" sends it with the flag set to true, and any
			// other action sends only the difference from oldGroup.
			if (action.equals("add")) {
				el = gd.toSimpleXml(false);
			} else if (action.equals("delete")) {
				el = gd.toSimpleXml(true);
			} else {
				el = gd.toSimpleXmlDiff(oldGroup);
			}
        	eventData.setAttribute("group", MCXmlUtils.toString(el), "xml");

            eventData.setAttribute("action", action);
            eventData.setAttribute("groupId", gd.getID());
            
            // The event is scoped to the group's domain and carries the principal who made the
            // change.
            Event ev = new Event(this, eventCode, evSrc, eventData, gd.getDomain(), userName);
            ClientRegistryService.getEvService().publish(ev);
        } catch (Exception e) {
        	log.fine("GroupStore:throwMCEvent FAILED "+e);
            MCException.logException(e);
        }        
    }
    

   
    /**
     * Sorted by fully qualified name built from domain and description; when two groups share a
     * name, the one iterated last overwrites the earlier ID.
     */
    synchronized public SortedMap<String, String> getGroupNameToIdSortedMap() {
    	SortedMap<String, String> smRetVal = new TreeMap<String, String>();
    	for (Iterator<Map.Entry<String, Group>> i = m_mGidToGroup.entrySet().iterator(); i.hasNext();) {
    		Map.Entry<String, Group> e = i.next();
    		String sGid = e.getKey();
    		Group g = e.getValue();
    		smRetVal.put(PolicyIdentifier.formFullyQualifiedName(
    				g.getDomain(), 
    				g.getDescription(),
    				false)
    				, sGid);
    	}
    	return smRetVal;
    }

    /**
     * Removes every group for which AppUtils.memberOfDomain(sDeleteMe, domain) is true; no events
     * are published.
     */
    synchronized public void pruneGroupTree(String sDeleteMe) {
    	for (Iterator<Map.Entry<String, Group>> i = m_mGidToGroup.entrySet().iterator(); i.hasNext();) {
    		Map.Entry<String, Group> me = i.next();
    		if (AppUtils.memberOfDomain(sDeleteMe, me.getValue().getDomain())) {
    			try {
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
    				datatap.removeGroup(me.getKey());
    				// The cache entry is dropped only after the database delete succeeds; a
    				// failing group stays cached and the loop goes on.
    				i.remove();
				} catch (Exception e) {
		        	log.fine("GroupStore:\n"+e);
				}
    		}
		}
    }

	/**
	 * @param sGid
	 * @param sCid
	 * @return
	 */
	synchronized public boolean queryGroupHasMember(String sGid, String sCid) {
		// False for null arguments or an unknown group, so callers need not check existence first.
		boolean bRetVal = false;
		if (null != sGid && null != sCid) {
			Group g = m_mGidToGroup.get(sGid);
			if (null != g) {
				bRetVal = g.hasMember(sCid);
			}
		}
		return bRetVal;
	}

	synchronized public GroupMember getGroupMember(String sGid, String sMid) {
		// Null when either ID is null, the group is unknown, or the group has no such member.
		GroupMember gmRetVal = null;
		if (null != sGid && null != sMid) {
			Group g = m_mGidToGroup.get(sGid);
			if (null != g) {
				gmRetVal = g.getMember(sMid);
			}
		}
		return gmRetVal;
	}

	synchronized public SnapupHistory getSnapupHistory(String sGid, String sCid, int iPidNumber, String containedCid) {
		// Null when either ID is null or the group is unknown; otherwise the group chooses the
		// entry for the member, index and contained CID.
		SnapupHistory shRetVal = null;
		if (null != sGid && null != sCid) {
			Group g = m_mGidToGroup.get(sGid);
			if (null != g) {
				shRetVal = g.getSnapupHistory(sCid, iPidNumber, containedCid);
			}
		}
		return shRetVal;
	}

	synchronized public Vector<String> getGroupMemberDescriptors(String sGid) {
		// Returns null, not an empty vector, for an unknown group.
		Vector<String> vRetVal = null;
		Group g = m_mGidToGroup.get(sGid);
		if (null != g) {
			vRetVal = g.getMemberDescriptions();
		}
		return vRetVal;
	}

	/**
	 * Passes the end of a scheduled run to the cached group; unknown IDs are ignored.
	 */
	synchronized public void signalScheduleFinish(String sGid) {
		Group g = m_mGidToGroup.get(sGid);
		if (null != g) {
			g.finishScheduling();
		}
	}

    // ======================================================================
	// EVENTS
	
	private void auditGroupMemberDelete(Group grp, List<String> midList, LoginPrincipal userName) {
		// A null or empty list publishes nothing, which is why callers can pass the list without
		// checking.
		if (null == midList || midList.size() == 0) return;
		try {
			ClientRegistryServiceAPI crService = (ClientRegistryServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
			int ecode = EventCodeConstants.CR_CLIENT_GROUP_MEMBERSHIP_UPDATED; // all of these are audit only events

			XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
			Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element child = doc.createElement("members-removed");
			doc.appendChild(child);
			
			// Attributes are numbered from 1 in list order: a known first client and an unknown
			// second one give member1, member-display-name1 and member-domain2, the last holding
			// the raw CID.
			int cnt=1;
			for (String memberCID: midList) {
				ClientDescriptor cd = crService.getClientDescriptor(memberCID);
				if (cd!=null) {
					child.setAttribute("member" + cnt, cd.getFqName());
					child.setAttribute("member-display-name" +cnt, cd.getDisplayNodeName());
				} else {
					child.setAttribute("member-domain" + cnt, memberCID);
				}
				cnt++;
			}
			
			String value = MCXmlUtils.toString(doc.getDocumentElement());
			eventData.setAttribute("members-removed", value, "xml");

			EventSource evSrc = new EventSource(com.fendalio.mc.dpn.DPNUtils.getRealMCSName(), getClass().getName());
			
			// throw in the entire group for partial data reconstitution
        	Element el = null;

			// The full group XML, after the removals, is attached so readers of the event can
			// rebuild the group state.
			GroupDescriptor gd = grp.getGroupDescriptor();
			el = gd.toSimpleXml(true);
        	eventData.setAttribute("group", MCXmlUtils.toString(el), "xml");

            eventData.setAttribute("action", "update");
            eventData.setAttribute("groupId", grp.getID());
			
			Event ev = new Event(this, ecode, evSrc, eventData, grp.getDomain(), userName);
			ClientRegistryService.getEvService().publish(ev);
		} catch (Exception e) {
			MCException.logException(e);
		}		        	
	}

	/**
	 * Same event layout as the delete audit, with a members-added element listing each member with
	 * numbered attributes starting at 1.
	 */
	private void auditGroupMemberAdd(Group grp, Collection cGroupMembers, LoginPrincipal userName) {
		if (null == cGroupMembers || cGroupMembers.size() == 0) return;
		try {
			ClientRegistryServiceAPI crService = (ClientRegistryServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
			// all these are audit events only
			int ecode = EventCodeConstants.CR_CLIENT_GROUP_MEMBERSHIP_UPDATED;
			XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
			EventSource evSrc = new EventSource(com.fendalio.mc.dpn.DPNUtils.getRealMCSName(), getClass().getName());

			// throw in the entire group for partial data reconstitution
        	Element el = null;

			GroupDescriptor gd = grp.getGroupDescriptor();
			el = gd.toSimpleXml(true);
        	eventData.setAttribute("group", MCXmlUtils.toString(el), "xml");

            eventData.setAttribute("action", "update");
            eventData.setAttribute("groupId", grp.getID());
			
			Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element child = doc.createElement("members-added");
			doc.appendChild(child);

			int cnt=1;
			// The collection is raw and cast item by item, so it must hold GroupMember objects.
			for (Iterator it = cGroupMembers.iterator(); it.hasNext();) {
				GroupMember gm = (GroupMember) it.next();
				ClientDescriptor cd = crService.getClientDescriptor(gm.getCID());
				if (cd!=null) {
					child.setAttribute("member" + cnt, cd.getFqName());
					child.setAttribute("member-display-name"+cnt, cd.getDisplayNodeName());
				} else {
					child.setAttribute("member-domain" + cnt, gm.getCID());
				}
				cnt++;
			}
			
			String value = MCXmlUtils.toString(doc.getDocumentElement());
			eventData.setAttribute("members-added", value, "xml");

			Event ev = new Event(this, ecode, evSrc, eventData, grp.getDomain(), userName);
			ClientRegistryService.getEvService().publish(ev);
		} catch (Exception e) {
			MCException.logException(e);
		}		        	
	}

	/**
	 * Publishes one membership audit event for a single client; bAdded picks the member-added
	 * attributes, otherwise member-updated.
	 */
	private void auditGroupMemberChange(boolean bAdded, String cid, Group grp, int cnt, LoginPrincipal userName) {
		try {
			ClientRegistryServiceAPI crService = (ClientRegistryServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
			int ecode = EventCodeConstants.CR_CLIENT_GROUP_MEMBERSHIP_UPDATED; // all of these are audit only events

			XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
			EventSource evSrc = new EventSource(com.fendalio.mc.dpn.DPNUtils.getRealMCSName(), getClass().getName());

			// throw in the entire group for partial data reconstitution
        	Element el = null;

			GroupDescriptor gd = grp.getGroupDescriptor();
			el = gd.toSimpleXml(true);
        	eventData.setAttribute("group", MCXmlUtils.toString(el), "xml");

            eventData.setAttribute("action", "update");
            eventData.setAttribute("groupId", grp.getID());

            ClientDescriptor cd = crService.getClientDescriptor(cid);
	    	if (bAdded) {
				if (cd!=null) {
					eventData.setAttribute("member-added", cd.getFqName());
					eventData.setAttribute("member-added-display-name", cd.getDisplayNodeName());
				} else {
					// A positive count adds a numeric suffix to the attribute name; the callers
					// here pass -1, which yields the plain name member-domain.
					eventData.setAttribute("member-domain" + (cnt > 0 ? Integer.toString(cnt) : ""),  cid);
				}
	    	} else {
				if (cd!=null) {
					eventData.setAttribute("member-updated", cd.getFqName());
				} else {
					eventData.setAttribute("member-updated" ,  cid);
				}
	    	}
			Event ev = new Event(this, ecode, evSrc, eventData, grp.getDomain(), userName);
			ClientRegistryService.getEvService().publish(ev);
		} catch (Exception e) {
			MCException.logException(e);
		}		
	}
	/**
	 * Loops with no pause or limit until McsServiceUtil returns a service, so the calling thread
	 * waits as long as the service is unavailable.
	 */
	private DPNProxyServiceAPI getDPNProxyService()
	{
		while(dpnService == null)
		{
			dpnService = McsServiceUtil.getInstance().getDPNProxyService();
			if(null != dpnService)
			{
				return dpnService;
			}
		}
		return dpnService;
	}
	
	/*
	 * returns true if a domain member of the group contains the domain of the CID,
	 * or if the group has no domain members and is a replication group.
	 * */
	synchronized public boolean hasIndirectClients(String gid,String cid)
	{
		boolean ret = false;
		
		String cidDomain =dpnService.getDomainPathFromCid(cid);
		
		if (cidDomain != null && ! cidDomain.isEmpty()){
			Group g = getGroup(gid);
			if(g != null)
			{
				// Only members of type DOMAIN are checked; each is resolved to a domain path and
				// tested with AppUtils.memberOfDomain(memberDomain, cidDomain), stopping at the
				// first match.
				List<GroupMember> members =g.getMemberByType(GroupMemberType.DOMAIN);
				
				if(!members.isEmpty())
				{
					for (Iterator it = members.iterator();it.hasNext();)
					{
						GroupMember m = (GroupMember) it.next();
						String memberDomain = dpnService.getDomainPathFromCid(m.getMID());
						if(memberDomain != null && ! memberDomain.isEmpty()){
							if(AppUtils.memberOfDomain(memberDomain, cidDomain))
							{
								ret = true;
								break;
							}
						}
					}
					
				}
				else if (g.getGroupType() == GroupTypeEnum.REPLICATE)
				{
					ret = true;
				}
			}
		}
		return ret;
	
	}
	
	/**
	 * True when a member of any cached group refers to the snapshot set descriptor, as opposed to
	 * the group itself in refersTo.
	 */
	synchronized public boolean memberRefersTo(SnapsetDescriptor sd) {
        for (Iterator i = m_mGidToGroup.values().iterator(); i.hasNext();) {
			Group g = (Group) i.next();
            if (null != g && g.memberRefersTo(sd)) {
                return true;
            }
        }
        return false;
    }

  /**
   * Descriptors of every cached group whose proxy list contains the CID; an unknown proxy yields
   * an empty list.
   */
  synchronized public ArrayList<GroupDescriptor> getGroupListByProxy(String proxyCid){
      ArrayList<GroupDescriptor> grps = new ArrayList<GroupDescriptor>();
      for(Group g : m_mGidToGroup.values()) {
      	if (g.getGroupProxies().contains(proxyCid)){
      		grps.add(g.getGroupDescriptor());
          }
      }
      return grps;
		}
    
 /**
  * Changes only the cached proxy lists, not the database map; an exception is logged and turns the
  * result false.
  */
 synchronized public boolean removeProxyFromGroups(String proxyCid){
 		boolean success = true;
 		try{
 		ArrayList<GroupDescriptor> gdLst= getGroupListByProxy(proxyCid);
 		for ( GroupDescriptor gd :gdLst)
 			getGroup(gd.getID()).removeGroupProxy(proxyCid);
 		} catch (Exception e) {
 			success = false;
            MCException.logException(e);
 		} 		
 		return success;
 }

}
