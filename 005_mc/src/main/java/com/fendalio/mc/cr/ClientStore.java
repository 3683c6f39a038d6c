/*
 * Keeps the in-memory registry of clients as a single shared store with two concurrent maps: CID
 * to Client, and normalized fully qualified name to CID. Adding, removing and renaming update the
 * database through the MCDataTap accessor, keep both maps in step, and then publish add, update or
 * delete events through the registry's event service. restore() reloads the CID map from the
 * database, and init() then rebuilds the name map and disables clients that the DPN server does
 * not know. save() and saveAll() write changed clients back in batches. The group-membership calls
 * check CIDs against the cache before passing the work to GroupStore.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupStore;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.HleClient;
import com.fendalio.mc.vmware.cache.ClusterDescriptor;
import com.fendalio.mc.vmware.cache.DataCenterDescriptor;
import com.fendalio.mc.vmware.cache.DataStoreDescriptor;
import com.fendalio.mc.vmware.cache.HostDescriptor;
import com.fendalio.mc.vmware.cache.ResourcePoolDescriptor;
import com.fendalio.mc.vmware.cache.VAppDescriptor;
import com.fendalio.mc.vmware.cache.VmFolderDescriptor;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * Multi-step changes take the instance monitor, while single lookups read the concurrent maps
 * without it. Both maps are changed together under that monitor, so a name key does not point at a
 * CID that has already been removed.
 */
public class ClientStore
implements bcServerConstants, Serializable, ClientStoreConstants
{
    /* 
     * clients to be added to cache after being registered by DPN server. These clients
     * are indexed by their CIDs.
     */    
    private final Map <String, Client> m_mCidToClient;
    /**
     * Created lazily by getInstance() and shared by every caller; generateCID reaches the cache
     * through it, and getMCUpdateEvent uses it as the event source.
     */
    private static transient ClientStore theClientStore = null;
    
    /*
     * clients to be added to cache after being registered by DPN server. These clients
     * are indexed by their node names.
     */
    private final Map <String, String> m_mNodenameToCid;
    
    /**
     * Read from preferences in the constructor and stamped on every client passed to put(),
     * whether or not the insert then succeeds.
     */
    private int default_timeOut = 0;
    private int default_retryCnt = 0;
    
    /**
     * clname and logger are set only when getInstance() first builds the store; clname also names
     * the event source in getMCUpdateEvent.
     */
    private static String clname = null;
    private static transient Logger logger = null;
    /**
     * Static, but read and written only through the synchronized accessors near the end of the
     * class; save() uses it to flush every client and to skip its pause between batches.
     */
    private static boolean m_bFlushAllClients = false;
    //set the DPN Proxy Service handle
    private DPNProxyServiceAPI dpnService = null;

    /**
     * Synchronized on the class, so two first callers cannot both build a store; later calls
     * return the same instance.
     */
    public synchronized static ClientStore getInstance ()
    {
    	if (null == theClientStore)
    	{
    		theClientStore = new ClientStore();
    		clname = theClientStore.getClass().getName();
    		logger = Logger.getLogger(clname);
    	}
        return theClientStore;
    }
    
    /**
     * Both maps are concurrent, so the unsynchronized lookups below can read while a synchronized
     * method writes.
     */
    protected ClientStore ()
    {
    	m_mCidToClient      = new ConcurrentHashMap <String, Client> ();
    	m_mNodenameToCid    = new ConcurrentHashMap <String, String> ();
    	
        Preferences     root           = Preferences.systemRoot();
        Preferences     mc_client_pref = root.node ("com/fendalio/mc/cr");
    	// Defaults come from the system preferences node com/fendalio/mc/cr, falling back to 10
    	// seconds and 1 retry.
    	default_timeOut = mc_client_pref.getInt  ("client_timeout_sec", 10);
    	default_retryCnt= mc_client_pref.getInt  ("client_num_retries",  1);
    }

    /**
     * Adds the client on behalf of the root account. The principal carries the cached root
     * credentials with path "/", the ROOT role and the SCC product, and is used only as the actor
     * of the add event.
     */
    public Client put (Client client)
    {
        LoginPrincipal  lp = new LoginPrincipal( RootPasswordCache.getInstance().getUsername(),
                "/", RootPasswordCache.getInstance().getPassword());
        lp.setRole( AvmgrPrivilege.ROOT.name() );
        lp.setProduct( ProductEnum.SCC );
        return put(client, lp);
    }
    
    /**
     * Adds only when the CID and the normalized name are both non-null and the CID is not yet
     * cached; a duplicate CID or a null key leaves store and database untouched. The database
     * insert runs first, so if it throws, neither map changes and no event is sent. The same
     * client object is returned in every case, so the result does not tell whether it was stored.
     */
    public Client put (Client client, LoginPrincipal lp)
    {
    	boolean bSuccess = false;
    	//set default timeout and retry count since not presently defining them.   
    	client.timeOut (default_timeOut);
    	client.retryCnt(default_retryCnt);

    	MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

    	// The containment check, the database insert and both map puts share one lock, so two
    	// threads cannot add the same CID between the check and the put.
    	synchronized (this)
		{
	    	String sCid         = client.getID();
	    	// The normalized description is the name-map key; remove, init and the update paths
	    	// normalize the same way, so the keys line up.
	    	String sNormalizedFqNodename = PolicyIdentifier.normalizeFqName(client.getDescription());
	    	
			if (null != sCid  &&
				null != sNormalizedFqNodename &&
				!m_mCidToClient.containsKey(sCid))
			{
		    	try
		    	{
                    datatap.insertClient (client);
                    m_mCidToClient.put   (sCid,  client);
                    m_mNodenameToCid.put (sNormalizedFqNodename, sCid);
                    bSuccess = true;
		    	}
		    	catch (Exception ex)
		    	{
		    		MCException.logException(ex);
		    	}
			}
		}
    	// Publishing happens after the lock is released, so listeners that call back into the
    	// store do not run under its monitor.
    	if (bSuccess)
        {
            //throw event
            throwMCEvent(EventCodeConstants.CR_CLIENT_ADD,
                         client,
                         null, //remark
                         lp);
        }
    	return client;
    }

    /**
     * Appends the current time in milliseconds to the user name and retries until the result is
     * not a cached CID. For user "abc" at 12345 ms the candidate is "abc12345"; on a clash the
     * loop repeats until the clock moves on. Only the cache is checked, not the database, and the
     * lock taken is the class's, not the store instance's.
     */
    public synchronized static String generateCID (String userName)
    {
    	ClientStore myself = getInstance();
    	String CIDString;
        
        do
        {
            CIDString = userName + (new Date()).getTime();                   
        }
        while (myself.hasClientID(CIDString));
        
        return CIDString;
    }
    
    public boolean hasClientID (String CID)
    {
    	return m_mCidToClient.containsKey (CID);
    }
    
    /**
     * Compares nodeName, ignoring case, with the client name that
     * Client.extractClientNameFromDescriptor takes from each normalized key. The loop does not
     * stop at a match, so if several keys match, the CID of the last one visited is returned. When
     * none matches, VM and HLE clients are searched by display name.
     */
    public String containsNodeName (String nodeName)
    {
	    String sRetval = null; 
	    
	    // Check for nodenames that match an existing client
	    
	    for (String sFqName : m_mNodenameToCid.keySet())
		{
			String sClientname = Client.extractClientNameFromDescriptor(sFqName);
			if (sClientname.equalsIgnoreCase(nodeName))
			{
				sRetval = m_mNodenameToCid.get(sFqName);
			}
		}
	    
	    // Check for nodeNames that match an existing VM or HLE client
	    //
	    if (null == sRetval)
	    {
	    	sRetval = containsVmHleNodeName(nodeName);
	    }
	    
	    // Return CID (or return null if CID cannot be found)
		
		return sRetval;
    }
    
    /**
     * Builds a fully qualified name from the domain and the node and looks it up directly in the
     * name map. Only on a miss, or when no name could be formed, does it fall back to the VM and
     * HLE search.
     */
    public String containsNodeName (String sDomainName, String sNodeName)
    {
	    String sRetval = null; 
	    
	    String sFqname = PolicyIdentifier.formFullyQualifiedName
					    					(sDomainName,
					    					 sNodeName,
					    					 true); 
	    if (null != sFqname)
	    {
	    	sRetval = m_mNodenameToCid.get (sFqname);
	    }
	    
	    // Check for nodeNames that match an existing VM or HLE client
	    //
	    if (null == sRetval)
	    {
	    	sRetval = containsVmHleNodeName(sDomainName, sNodeName);
	    }
	    
	    // Return CID (or return null if CID cannot be found)
		
		return sRetval;
    }
    
	/**
	 * Linear scan over all cached clients that considers only the VMACHINE and HLE types. Returns
	 * the first whose display node name equals nodeName without regard to case, or null when none
	 * does.
	 */
	public synchronized String containsVmHleNodeName (String nodeName)
	{
		String sRetval = null;
		
	    for (String cid : m_mCidToClient.keySet())
	    {
	    	Client c = m_mCidToClient.get(cid);
			if (c.getClientType().equals(ClientTypeEnum.VMACHINE) ||
				c.getClientType().equals(ClientTypeEnum.HLE))
			{
				String curName = c.getDisplayNodeName(); 
				if (curName.toUpperCase().equalsIgnoreCase(nodeName.toUpperCase()))
				{			
					return cid;
				}
			}		    		     	
	    }
	    
		return sRetval;
	}
	
	/**
	 * Forms a fully qualified name from each VM or HLE client's domain and display name. It
	 * compares that with the name formed from the arguments, using the same formFullyQualifiedName
	 * call with the same flag on both sides so the two are in matching form.
	 */
	public synchronized String containsVmHleNodeName (String sDomainName, String sNodeName)
	{
		String sRetval = null;
		
	    for (String cid : m_mCidToClient.keySet())
	    {
	    	Client c = m_mCidToClient.get(cid);
			if (c.getClientType().equals(ClientTypeEnum.VMACHINE) ||
				c.getClientType().equals(ClientTypeEnum.HLE))
			{
				String sClientName = c.getDisplayNodeName(); 
				String sDomain     = c.getDomain();
				
				String newFqn = PolicyIdentifier.formFullyQualifiedName 
									(sDomainName,
									 sNodeName,
									 true);
				String curFqn = PolicyIdentifier.formFullyQualifiedName
									(sDomain,
									 sClientName,
									 true);
		
				if (curFqn.equals(newFqn))
				{			
					return cid;
				}
			}		    		     	
	    }
	    
		return sRetval;
	}    
	
    /**
     * Null-safe front to the CID map; ConcurrentHashMap.get throws on a null key.
     */
    public Client get (String CID)
    {
    	if (CID == null)
    	{
    		return null;
    	}
		return m_mCidToClient.get (CID);
    }

    /*
     * Find a client by the full qualified name, e.g. /clients/client1
     * If you know the CID for the client, the first get() is faster.
     */
    // TBD: Consider optimizing this by using the normalized map 
    
    public Client getClient(String sFullyQualifiedName)
    {
    	Client cRetVal = null;
    	
    	// The argument and each client's description are both normalized before the exact
    	// comparison, so differences that normalizeFqName removes do not matter. The scan stops at
    	// the first match and takes time linear in the number of clients.
    	String sFindMe = PolicyIdentifier.normalizeFqName(sFullyQualifiedName);
    	for (Client c : m_mCidToClient.values())
    	{
    		String sTmp = PolicyIdentifier.normalizeFqName(c.getDescription());
    		if (sTmp.equals(sFindMe))
    		{
    			cRetVal = c;
    			break;
    		}
    	}
    	
    	return cRetVal;
    }
    
    /**
     * Shortcut for a lookup by the descriptor's CID; a null descriptor throws rather than
     * returning null.
     */
    public Client get (ClientDescriptor desc)
    {
    	return get (desc.getID());
    }
    
    /**
     * Removal with no acting principal; the delete event then carries a null principal.
     */
    public boolean remove (String CID)
    {
        return remove (CID, null);
    }
    
    /**
     * Takes the client out of both maps before trying the database delete. If removeClient throws,
     * the result is false, yet the client stays out of the cache and the delete event is still
     * sent. The result is true only when the database delete succeeded.
     */
    public boolean remove (String CID, LoginPrincipal lp)
    {
    	boolean bSuccess = false;
    	
    	MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
    	Client client;
		synchronized (this)
		{
			client = m_mCidToClient.remove (CID);
			if (client != null)
			{
				m_mNodenameToCid.remove (PolicyIdentifier.normalizeFqName(client.getDescription()));
	            try
	            {
	                datatap.removeClient (CID, null);
	                bSuccess = true;
	            }
	            catch (Exception ex)
	            {
	                MCException.logException (ex);
	            }

			}
		}
    	
    	if (null != client)
    	{
	        //throw event
	        throwMCEvent(EventCodeConstants.CR_CLIENT_DELETE,
	                     client,
	                     null, //remark
	                     lp);
    	}
    	
		return bSuccess;
    }
    
    /*
     * The database will be modified but nothing is changed in ClientStore cache.
     */
	public boolean remove(Connection con, String CID, LoginPrincipal lp)
	{
    	// Passes the caller's connection through to removeClient. The cache is only read, to
    	// require that the CID is known, and lp is not used.
    	boolean bSuccess = false;

    	MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
    	Client client = m_mCidToClient.get (CID);

    	if (client != null)
    	{
			try
			{
                datatap.removeClient (CID, con);
                bSuccess = true;
			}
			catch (Exception ex)
			{
				MCException.logException (ex);
			}	    
    	}

		return bSuccess;
	}	
    /*
     * ClientStore cache will be modified but nothing is changed in the database.
     */    
    public boolean removeClientFromCache(String CID, LoginPrincipal lp)
    {
        boolean bSuccess = false;
        // Unlike remove(), this publishes the delete event while the store's lock is held.
        synchronized (this)
        {
            Client client = m_mCidToClient.remove (CID);
            if (client != null)
            {
                m_mNodenameToCid.remove (PolicyIdentifier.normalizeFqName(client.getDescription()));

                //throw event
                throwMCEvent(EventCodeConstants.CR_CLIENT_DELETE,
                             client,
                             null, //remark
                             lp);
                bSuccess = true;
            }
        }
        return bSuccess;
    }

	private String[] getClientKeys()
	{

		// Snapshot of the CIDs at call time; the loops below fetch each client again by key and
		// skip ones removed in the meantime.
		return m_mCidToClient.keySet().toArray(new String[0]);

	}
    public Vector<String> getPluginNames (ClientDescriptor cd)
    {	
    	return getPluginNames (cd.getID());	
    }
    
    /**
     * Returns an empty Vector, never null, for an unknown or null CID. Otherwise the client's
     * plugin kinds are copied into a new Vector that callers can change freely.
     */
    public Vector<String> getPluginNames (String CID)
    {
    	Client client = get (CID);
    	if (client == null)
    	{
    	    return new Vector<String> ();
    	}
    	return new Vector<String>(Arrays.asList (client.getPluginKinds()));	
    }
    
    public Vector<PluginInfo> getPluginInfos (String CID)
    {	
    	Client client = get (CID);
    	if (client != null)
    	{
    	    return new Vector<PluginInfo> (Arrays.asList (client.getPluginInfos()));
    	}
    	else
    	{
    	    return new Vector<PluginInfo> ();
    	}	
    }
    
    /**
     * With bIncludeRestoreOnly false, restore-only clients are left out; the list is sized to the
     * whole cache up front.
     */
    public Collection <ClientDescriptor> getClientDescriptors (boolean bIncludeRestoreOnly)
    {
    	Collection <ClientDescriptor> cRetVal = new ArrayList<ClientDescriptor> (m_mCidToClient.size());

    	for (Client c: m_mCidToClient.values()) 
    	{
    		if (!bIncludeRestoreOnly  &&  c.restoreOnly())  continue;
    		cRetVal.add (c.descriptor());
    	}
    	
    	return cRetVal;
    } 
    
      
    /**
     * A null sSystemName selects clients whose system name is also null, not all clients; any
     * other value must match with equals.
     */
    public Vector<ClientDescriptor> getReplicatedClientDescriptors (String sSystemName)
    {
    	Vector<ClientDescriptor>   vRetval = new Vector <ClientDescriptor> (m_mCidToClient.size());
    
    	for (Client c: m_mCidToClient.values())
	    	if ((null == sSystemName && null == c.getSystemName())  ||
	    		(null != sSystemName && sSystemName.equals (c.getSystemName()))) 
	    		vRetval.addElement (c.descriptor());
    	
    	//reduce the capacity to fit this Vector
    	vRetval.trimToSize();
    	return vRetval;
    }
    
    /**
     * Considers only HLE-typed clients and casts each to HleClient. The first with an equal
     * instance UUID is converted; the result is null when no client matches or when its HLE type
     * has no descriptor class.
     */
    public VmInventoryItemDescriptor getInventoryItemByInstanceUuid(String instanceUuid) throws Exception
    {
    	VmInventoryItemDescriptor desc = null;
		
    	for (Client c : m_mCidToClient.values()) 
    	{
    		if (!c.getClientType().equals(ClientTypeEnum.HLE)) continue;
    		HleClient hleClient = (HleClient)c;
    		if (hleClient.getInstanceUuid().equals(instanceUuid))
    		{
    			desc = convertToInventoryItemDescriptor(hleClient);
    			break;
    		}
    	}
		
    	return desc; 
	}	
	 
	/**
	 * Picks the inventory descriptor class for the HLE type and fills it with the same five
	 * values: CID, node name, HLE name, the getVcCid value and the instance UUID. HLE types
	 * without a case give null.
	 */
	private VmInventoryItemDescriptor convertToInventoryItemDescriptor(HleClient hleClient)
	{
		VmInventoryItemDescriptor desc = null;
		if (hleClient == null) return desc;
		
		HleClientTypeEnum hleType = hleClient.getHleType();
		String gsanName = hleClient.getNodeName();
		switch (hleType)
		{
			case HLE_CLUSTER_COMPUTER_RESOURCE:
				desc = new ClusterDescriptor(hleClient.getID(), gsanName, hleClient.getHleName(), hleClient.getVcCid(), hleClient.getInstanceUuid());
				break;
			case HLE_FOLDER:
				desc = new VmFolderDescriptor(hleClient.getID(), gsanName, hleClient.getHleName(), hleClient.getVcCid(), hleClient.getInstanceUuid());
				break;				
			case HLE_DATACENTER:
				desc = new DataCenterDescriptor(hleClient.getID(), gsanName, hleClient.getHleName(), hleClient.getVcCid(), hleClient.getInstanceUuid());
				break;				
			case HLE_DATASTORE:
				desc = new DataStoreDescriptor(hleClient.getID(), gsanName, hleClient.getHleName(), hleClient.getVcCid(), hleClient.getInstanceUuid());
				break;				
			case HLE_HOST_SYSTEM:
				desc = new HostDescriptor(hleClient.getID(), gsanName, hleClient.getHleName(), hleClient.getVcCid(), hleClient.getInstanceUuid());
				break;				
			case HLE_RESOURCE_POOL:
				desc = new ResourcePoolDescriptor(hleClient.getID(), gsanName, hleClient.getHleName(), hleClient.getVcCid(), hleClient.getInstanceUuid());
				break;				
			case HLE_VAPP:
				desc = new VAppDescriptor(hleClient.getID(), gsanName, hleClient.getHleName(), hleClient.getVcCid(), hleClient.getInstanceUuid());
				break;				
			default:
				break;
		}
			
		return desc; 
	}
    
    /* setUpdateDue()
     * 
     * set the updateDue condition on every client whose system name matches sSystemName.
     */
    
    public synchronized void setUpdateDue (String sSystemName)
    {
	    // Uses the same system-name rule as getReplicatedClientDescriptors: null matches only
	    // clients whose system name is null.
	    for (Client c: m_mCidToClient.values())
	    	if ((null == sSystemName  &&  null == c.getSystemName())  ||
	    		(null != sSystemName  &&  sSystemName.equals (c.getSystemName())))
	    		c.setUpdateDue();
    }

    /*
     *  Returns the normalized fully qualified client names in sorted order.
     */
    public SortedSet<String> getNormalizedClientNameSortedSet()
    {    
    	// The TreeSet copies the keys, so the result is a snapshot in natural String order and
    	// later cache changes do not affect it.
    	return  new TreeSet<String>(m_mNodenameToCid.keySet());
    }
    
    /* getSortedClientDescriptors()
     * 
     * The client cache can be large so we don't need to be making lots of copies. 
	 * Therefore, we cannot return a map and we return a vector instead.
     */
    
    public Vector<ClientDescriptor> getSortedClientDescriptors ()
    {
        // The TreeMap copy orders the normalized names. Each CID and client is then looked up
        // again in the live maps, and entries that disappeared since the copy are skipped.
        Vector<ClientDescriptor>     desc    = new Vector<ClientDescriptor> ();
        Map<String, String>  sortedMap = new TreeMap<String, String>(m_mNodenameToCid);
        
        for (String fqn: sortedMap.keySet())
        {
        	String cid = m_mNodenameToCid.get(fqn);
        	if (null != cid)
        	{
        		Client c = m_mCidToClient.get (cid);
        		if (null != c)
        			desc.add (c.descriptor());
        	}
        }
        return desc;
    }

    
    /**
     * Writes the cached client to the database while holding the lock, so synchronized puts and
     * removes cannot change it mid-write. An unknown CID does nothing, and failures are only
     * logged.
     */
    public void update (String CID)
    {
    	MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
    	try
		{
    		synchronized (this)
			{
	    		Client c = get (CID);
	    		if (null != c)
	    			datatap.updateClient (c);
			}
		}
		catch (Exception ex)
		{
			MCException.logException (ex);
		}
    }    

    /**
     * Updates the cache, the name index and the database, and sends an event if bThrowEvent is
     * set.
     */
    public ClientDescriptor updateClientFromDescriptor (ClientDescriptor cd, boolean bThrowEvent, LoginPrincipal userName)
    {
	    boolean bUpdateDatabase = true;
	    return _updateClientFromDescriptor (cd, bThrowEvent, userName, bUpdateDatabase);
    }

    /* updateClientFromDescriptor()
     * 
     * Updates a copy of the cached client from the descriptor and writes it to the
     * database using the given connection. The cache itself is left unchanged.
     * 
     */
    
    public synchronized Client updateClientFromDescriptor (Connection con, ClientDescriptor cd, LoginPrincipal userName)
    {
    	try
	    {
	        Client cached = get(cd.getID());
	        if (cached == null){
	            return null;
	        }
	        // Changes go to a copy and the cached object stays as it was; if copy() returns null,
	        // the call returns null.
	        Client client = cached.copy();

	        if (client == null){
	            return null;
	        }
	
	        // A rename is detected when either the normalized fully qualified name or the raw node
	        // name differs. In that case the new names are set explicitly after update(cd), and
	        // any exception from those setters is ignored.
	        boolean nameChanged = !PolicyIdentifier.normalizeFqName(cd.getFqName()).
	        		equals(PolicyIdentifier.normalizeFqName(client.getDescription()))  ||
	        		!cd.getNodeName().equals(client.getNodeName());
			
			client.update             (cd);                
	
			if (nameChanged)
	        {
	            try
	            {
	                client.setDescription(cd.getFqName());
	                client.settNodeName  (cd.getNodeName());
	
	            }
	            catch (Exception ex)
	            {
	            }
	
	        } 
	        	        
            try
            {
        		MCDataTap datatap     = MCDataTapFactory.getDataSourceAccessor();
                // Uses the caller's connection. A failed write is logged, but the modified copy is
                // still returned, so a non-null result does not show that the database changed.
                // The copy can then be installed in the cache with updateClientInCache.
                datatap.updateClient2 (client, con);
            }
            catch (Exception ex)
            {
                MCException.logException(ex);
            }
	        
            return client;
	    }
        catch (Exception e)
        {
            MCException.logException(e);
            return null;
        }

    }

    //replace the cached instance of oldClient with newClient and throw an update event
    public synchronized boolean updateClientInCache (Client newClient, Client oldClient, LoginPrincipal userName)
    {
    	boolean bSuccess = false;
    	try
	    {
	        if (newClient == null)
	        {
	            return false;
	        }
	        // Drops the old name key and maps the new client's name to the old CID, so the old CID
	        // stays the cache key even if newClient reports another. A null oldClient throws here
	        // before any change; the exception is logged and false is returned.
	        m_mNodenameToCid.remove (PolicyIdentifier.normalizeFqName(oldClient.getDescription()));
	        m_mNodenameToCid.put (PolicyIdentifier.normalizeFqName(newClient.getDescription()), oldClient.getID());
	        m_mCidToClient.remove(oldClient.getID());
	        m_mCidToClient.put (oldClient.getID(), newClient);
            //throw event
	        throwMCUpdateEvent(EventCodeConstants.CR_CLIENT_UPDATE,
                    newClient,
                    oldClient,
                    userName);
			bSuccess = true;
	    }
        catch (Exception e)
        {
            MCException.logException(e);
        }
        return bSuccess;
    }
    
    /**
     * Same as the three-argument form, except that passing false for bUpdateDatabase changes only
     * the cache and the name index.
     */
    public ClientDescriptor updateClientFromDescriptor (ClientDescriptor cd, boolean bThrowEvent, LoginPrincipal userName, boolean bUpdateDatabase)
    {
	    return _updateClientFromDescriptor (cd, bThrowEvent, userName, bUpdateDatabase);
    }
   
    /**
     * Works on the cached object itself; the copy taken first gives the event its before and after
     * values. Returns null for an unknown CID or on any unexpected exception, and otherwise a
     * fresh descriptor of the updated client.
     */
    private ClientDescriptor _updateClientFromDescriptor (ClientDescriptor cd, boolean bThrowEvent, LoginPrincipal userName, boolean bUpdateDatabase)
    {
	    try
	    {
	        Client client = get(cd.getID());

	        if (null == client)
	        {
	            return null;
	        }
	
            //save old copy for the update event
            Client oldClient = client.copy();
	        
	        boolean nameChanged = !PolicyIdentifier.normalizeFqName(cd.getFqName()).
	        		equals(PolicyIdentifier.normalizeFqName(client.getDescription()))  ||
	        		!cd.getNodeName().equals(client.getNodeName());
			
	        // The old name key is removed before update(cd) changes the description, because
	        // afterwards the old name could no longer be normalized to find it.
	        synchronized (this)
			{
		        if (nameChanged)
		        {
		            m_mNodenameToCid.remove (PolicyIdentifier.normalizeFqName(client.getDescription()));
		        }
		        
		        client.update (cd);                
		        if (nameChanged)
		        {
		        	try
		        	{
		        		// On a rename, the path DPN holds for this CID replaces the descriptor's
		        		// name, cd itself is rewritten, and the node name is that path with its
		        		// domain stripped. If the lookup throws, the error is ignored and the
		        		// client keeps whatever names update(cd) left.
		        		cd.setFqName(dpnService.getClientPathFromCid(client.getID()));
		        		cd.setNodeName(DPNUtils.stripDomain(cd.getFqName()));
		                client.settNodeName (cd.getNodeName());
		                client.setDescription(cd.getFqName());
		        	}
		        	catch (Exception ex)
		        	{
		        	}
		                    	
		            // Re-indexes the client under its final description, whichever path set it.
		            m_mNodenameToCid.put (PolicyIdentifier.normalizeFqName (client.getDescription()), client.getID());
		        } 
			}
	        
            // The event is sent before the database write, so listeners see the change even when
            // the write later fails.
            if (bThrowEvent)
            {
                //throw event
                throwMCUpdateEvent(EventCodeConstants.CR_CLIENT_UPDATE,
                                   client,
                                   oldClient,
                                   userName);
            }
            
            try
            {
            	if (bUpdateDatabase)
            	{
            		MCDataTap datatap     = MCDataTapFactory.getDataSourceAccessor();
	            	datatap.updateClient (client);

            	}
            }
            catch (Exception ex)
            {
                MCException.logException(ex);
            }
            
            return client.descriptor();
	    }
	    catch (Exception e)
	    {
	        MCException.logException(e);
	        return null;
	    }
    
    }

    /**
     * Re-applies a client's own descriptor through the database-updating path; replaceDatasetId
     * calls it with the cached client itself.
     */
    public ClientDescriptor updateClientFromClient (Client client, boolean bThrowEvent, LoginPrincipal userName)
    {
    	return updateClientFromDescriptor (client.descriptor(), bThrowEvent, userName);
    }    

    /**
     * Sets the registered flag on every client whose flag differs and writes each changed client
     * to the database. The lock is taken once per client, so other calls can run in between, and a
     * failure for one client is logged without stopping the rest.
     */
    public void registration (boolean flag)
    {	
    	String[] sKeys = getClientKeys();
    	MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
    	for (int i = 0; i < sKeys.length; i++)
    	{
    		try
			{
				synchronized (this)
				{
		    		Client c = get (sKeys[i]);
		    		if (null != c  &&
		    			c.registered() != flag)
		    		{
		    			c.registered (flag);
		        		datatap.updateClient (c);
		    		}
				}
			}
    		catch (Exception ex)
    		{
    			MCException.logException(ex);
    		}
    		
    	}
    }

    /**
     * Asks each client whether it refers to the snapset and returns true at the first that does.
     * Keys come from a snapshot, and clients removed since then are skipped.
     */
    public synchronized boolean refersTo (SnapsetDescriptor sd)
    {
	    String[] sKeys = getClientKeys();

        for (int i = 0; i < sKeys.length; i++)
        {
        	Client c = m_mCidToClient.get(sKeys[i]);
            if (null != c  &&
            	c.refersTo (sd))
            	return true;
        }
        return false;
    }

    /**
     * Same scan, for a retention policy.
     */
    public synchronized boolean refersTo (RetentionPolicyDescriptor rpd)
    {
	    String[] sKeys = getClientKeys();

        for (int i = 0; i < sKeys.length; i++)
        {
        	Client c = m_mCidToClient.get(sKeys[i]);
            if (null != c  &&
            	c.refersTo (rpd))
            	return true;
        }
        return false;
    }
    
    /**
     * Each client whose dataset ID equals oldDsId gets newDsId. It is then written through
     * updateClientFromClient with a root principal, which also sends one update event per client.
     * That call re-enters the store's lock, which Java monitors allow.
     */
    public synchronized void replaceDatasetId(String oldDsId, String newDsId) {
    	
    	String[] sKeys = getClientKeys();

        for (int i = 0; i < sKeys.length; i++)
        {
        	Client c = m_mCidToClient.get(sKeys[i]);
        	String dsId = c.getDatasetID();
        	if (dsId != null && dsId.equals(oldDsId))
        	{
        		c.setDatasetID(newDsId);
        		//update client in database using root credential
        		LoginPrincipal lp = new LoginPrincipal( RootPasswordCache.getInstance().getUsername(),
                        "/", RootPasswordCache.getInstance().getPassword());
        		updateClientFromClient(c, true, lp);
        	}
        }
    }    

    /**
     * Loads into a separate map first, so a loadClients failure is thrown before the live maps are
     * cleared and the old cache survives. After the swap, init() rebuilds the name index;
     * exceptions are only logged as warnings.
     */
    public void restore ()
    {
        MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
    	try
    	{
			synchronized (this)
			{       
		    	Map <String, Client> mLoaded = new ConcurrentHashMap <String, Client> ();
		    	datatap.loadClients (mLoaded);
		    	m_mCidToClient.      clear();
		    	m_mNodenameToCid.    clear();
		    	m_mCidToClient.      putAll(mLoaded);
		    	init ();
			}        
    	}
    	catch (Exception e)
    	{
    		logger.warning ("ClientStore.restore:" + "\n" + e);
    	}
    }

    /**
     * Fetches DPN's client map before taking the lock. If that call throws, the method returns and
     * the name index stays empty after restore(). Every cached client is indexed by name, and
     * those whose CID is absent from DPN's map are also disabled and logged.
     */
    private void init ()
    {
    	DPNProxyServiceAPI dpnService = getDPNProxyService ();
        Map<String, String> hmClients = null;
		try
		{
			hmClients  = dpnService.getClientCache (); // get the handle
		} 
		catch (Exception e)
		{
            MCException.logException(e);
            return;
		} 

    	synchronized (this)
		{
	    	for (Client c: m_mCidToClient.values())
	    	{
	    		if (null != c)
	    		{
	    			if (! hmClients.containsKey (c.getID()))
	    			{
	    				c.enable    (false);
	    				logger.warning ("client machine " + c.getDescription () + " with CID:" +  c.getID() + " defined in MCS database but not in DPN"); 
	    			}
	    			m_mNodenameToCid.put (PolicyIdentifier.normalizeFqName(c.getDescription()), c.getID());
	    		}
	    	}
		}
    }        

    /**
     * Builds the payload with toEventPayload and derives the domain by removing the node name from
     * the description. It publishes with this store as the source. Any failure, including a null
     * event service, is logged and never reaches the caller.
     */
    private void throwMCEvent (int eventCode, Client client,
    					         String remark, LoginPrincipal lp)
    {

        try
        {
            EventSource		    evSrc = new EventSource (DPNUtils.getRealMCSName(), getClass().getName());
            XMLEventData        eventData;
            
            eventData = toEventPayload(eventCode, client, remark);
            String domain = DPNUtils.stripClientNameFromDomain(client.getDescription(), client.getNodeName());
            Event ev = new Event (this, eventCode, evSrc, eventData, domain, lp);
			ClientRegistryService.getEvService().publish(ev);
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }    
    
    }

    /**
     * The MCS name is looked up only when an event service exists and is empty otherwise. The
     * payload always says action "update" and holds what setEventData reports for the client
     * against oldClient, with node-related attributes hidden. Returns null if building fails.
     */
    public Event getMCUpdateEvent(int eventCode,  Client client, Client oldClient, LoginPrincipal userName)
    {
        Event	ev;

    	ev = null;
    	try
        {
    		String mcsName = "";
    		EventServiceAPI evService = ClientRegistryService.getEvService(); 
    		if (null != evService)
    		{
    			mcsName = DPNUtils.getRealMCSName ();
    		}
    	    EventSource		    evSrc = new EventSource (mcsName, clname);
            XMLEventData       eventData = new XMLEventData(new XMLEventData.Entry[0]);
            
            boolean            bDisplayAll = false;     
            eventData.setAttribute("action", "update");
	        client.setEventData(eventData, oldClient, bDisplayAll);

            String domain = DPNUtils.stripClientNameFromDomain(client.getDescription(), client.getNodeName());

            ev = new Event (theClientStore, eventCode, evSrc, eventData, domain, userName);
            
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }  
        
        return ev;
    }
    
    /**
     * A null event from getMCUpdateEvent is still passed to publish; any exception is logged.
     */
    public void throwMCUpdateEvent(int eventCode,  Client client, Client oldClient, LoginPrincipal userName)
    {
        Event	ev = getMCUpdateEvent(eventCode, client, oldClient, userName);
        try
        {
			ClientRegistryService.getEvService().publish(ev);
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }                  
    }  

    /**
     * Static and stateless. The client is passed as both new and old state, and node-related
     * attributes are shown only for add, activate and reset. The action attribute follows the
     * event code, with "undefined" for codes outside the five handled, and the remark is added
     * only when non-null.
     */
    public static XMLEventData toEventPayload(int eventCode, Client client,
            String remark)
    {
        XMLEventData       eventData = new XMLEventData(new XMLEventData.Entry[0]);
        
        // Determine whether to display 'node-related' attributes
        
        boolean bDisplayAll = (eventCode == EventCodeConstants.CR_CLIENT_ADD ||
        					   eventCode == EventCodeConstants.CR_CLIENT_ACTIVATED ||
        					   eventCode == EventCodeConstants.CR_CLIENT_RESET );
	      
        client.setEventData(eventData, client, bDisplayAll);
        switch (eventCode)
        {
        case EventCodeConstants.CR_CLIENT_ADD:
            eventData.setAttribute("action", "add");
            break;
        case EventCodeConstants.CR_CLIENT_UPDATE:
        	eventData.setAttribute("action", "update");
            break;
       case EventCodeConstants.CR_CLIENT_ACTIVATED:
            eventData.setAttribute("action", "activate");
            break;
        case EventCodeConstants.CR_CLIENT_DELETE:
            eventData.setAttribute("action", "remove");
            break;
        case EventCodeConstants.CR_CLIENT_RESET:
            eventData.setAttribute("action", "reset");
            break;  
        default:
        	eventData.setAttribute("action", "undefined");
            break; 
        }
        if( null != remark )
            eventData.setAttribute("remark", remark);
        
        return eventData;
    }

    //this method is presently "fail safe" in that it catches exceptions within and so never forces shut down of server.
    private boolean save (ArrayList <String> alIds)
    {
    	logger.fine("Start saving clients in ClientStore...");
    	
    	//the following variable is used directly in the return statement
    	boolean success = true;
    	int iSaveCount = 0;
    	
    	try
    	{
    		MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
    		
	    	// Collects clients that need flushing in batches of up to 50. The index i carries over
	    	// between batches, so each ID is examined once. With 120 IDs that all need flushing,
	    	// the batches hold 50, 50 and 20 clients, and a one-second pause follows each of them,
	    	// the last included, unless all clients are being flushed.
	    	List<Client> cClients = new ArrayList<Client>(50);
	    	int i = 0;
	    	while (i < alIds.size())
	    	{
	    		synchronized (this)
				{			    		
		    		while (i < alIds.size()  &&  cClients.size() < 50)
		    		{
						Client c = get (alIds.get (i++));
						if (null != c)
						{
				    		// The three checks are stored in separate variables, so
				    		// testAndResetFlushRequired always runs and clears its flag even when
				    		// another reason would already trigger the flush.
				    		boolean x = c.testAndResetFlushRequired(); //refresh bFlushRequired flag
				    		boolean y = c.mandatoryFlushDue();
				    		boolean z = flushAllClients();
				    		if (x || y || z)
				    		{
					    		cClients.add (c);
					    		// The flush time is stamped when the client is queued, before
					    		// saveClients runs.
					    		c.setLastFlushedMillis();
					    		logger.fine ("Flushing client " + c.getID() + " due to " + (x ? "client changes, " : "") + (y ? "24-hour mandatory flush, " : "") + (z ? "server shutdown, " : ""));
				    		}
						}
		    		}
		    		
		    		//transfer to database
		    		if (cClients.size() > 0)
		    		{
		    			// The batch is written while still holding the lock, so synchronized store
		    			// methods cannot change the queued clients between selection and write.
		    			datatap.saveClients (cClients);
		    			iSaveCount += cClients.size();
		    			cClients.clear ();
		    		}
				}
							
		    	//pause between batches unless all clients are being flushed
	    		if (!flushAllClients())	{
	    				synchronized (this) {
	    				// wait() releases the monitor entirely, even though saveAll already holds
	    				// it, so other synchronized store methods can run during the pause; a
	    				// notify on the store ends the pause early.
	    				this.wait(1000);
	    			}
	    		}
	    	}
    	}
    	catch (Exception e)
    	{
    		// Any exception, including an interrupt during the wait, stops the remaining batches
    		// and makes the result false; batches already written stay written.
    		success = false;
    		MCException.logException(e);
    	}
    	
    	logger.fine(Integer.toString(iSaveCount) + " Clients saved in ClientStore: " + success);

    	return success;
    }    
    
    /**
     * Copies the keys first, so the ID list is fixed; clients added after the copy are not saved
     * in this call.
     */
    public synchronized boolean saveAll() 
    {
    	//copy all client ids into an ArrayList.
    	ArrayList <String> alIds = new ArrayList <String> (m_mCidToClient.keySet());

    	return save (alIds); 
    }
    
    @Override
    public String toString ()
    {
    	StringBuffer buffer = new StringBuffer();
    	buffer.append ("[Client Store=");

    	// Lists the normalized names under the lock, so a concurrent put or remove is not seen
    	// half done.
    	synchronized (this)
    	{
    		for (String key: m_mNodenameToCid.keySet())
    			buffer.append (key + " ");
    	}

    	buffer.append (']');
    	return buffer.toString();
    }
    
    /**
     * Filters the descriptors before handing them to GroupStore. A CID is accepted if it names a
     * cached client or if DPN returns a non-empty domain path for it; unknown or null CIDs are
     * logged and dropped. A descriptor equal to one already accepted throws
     * IllegalArgumentException before GroupStore is called. With bReplace, the accepted set
     * replaces the group's members even when empty; otherwise it is added only when non-empty. A
     * null collection does nothing.
     */
    public void updateGroupMemberList (String GID,  //assuming all such gids only refer to CLIENT groups
    		Collection <GroupMemberDescriptor> cGroupMemberDescriptors,
    		boolean bReplace,
    		LoginPrincipal userName)
    {
        GroupStore gs = GroupStore.getInstance ();
        
        //accepted members
        Set<GroupMemberDescriptor>   gmdSet = new HashSet <GroupMemberDescriptor> ();; 
    
        if (cGroupMemberDescriptors != null)
        {
        	synchronized (this)
			{
        		for (GroupMemberDescriptor gmd : cGroupMemberDescriptors)
        		{
        			if (null != gmd.getCID()) //client and domain cids accepted
        			{
        				if (gmdSet.contains(gmd))
        				{
        					throw new IllegalArgumentException("Failed updating group member, duplicate client with same cid: " + gmd.getCID());
        				}
        				else if (m_mCidToClient.containsKey(gmd.getCID())) //valid client
        				{
        					gmdSet.add(gmd);
        				}
        				else //maybe domain cid?
        				{
        					// The DPN domain lookup runs while the store's lock is held.
        					String domainPath = getDPNProxyService().getDomainPathFromCid(gmd.getCID());
        					if (domainPath != null && !domainPath.equals("")) //valid domain
        					{
        						gmdSet.add(gmd);
        					}
        					else //neither client nor domain... log it for now
        					{
        						logger.warning ("Caller to updateGroupMemberList passed in a cGroupMemberDescriptors Collection with an unknown CID (Neither a client nor a domain).");
        					}
        				}
        			}
        			else
        			{
        				logger.warning ("Caller to updateGroupMemberList passed in a cGroupMemberDescriptors Collection with a null CID");
				    }
				}
        	
	        	if (bReplace)
	        	{
			        gs.replaceGroupMemberList (GID, gmdSet, userName);
	        	}
	        	else if (!gmdSet.isEmpty ())
	        	{
	        		gs.addGroupMembers (GID, gmdSet, userName); 
	        	}
			}
        }
    }
    
    /**
     * Passes the work straight to GroupStore, without checking the CID against the cache or taking
     * the store's lock.
     */
    public int moveGroupMember (String clientid, String fullyQualifiedSourceGroupName, String fullyQualifiedDestGroupName,
        LoginPrincipal userName)
    {
    	GroupStore gs = GroupStore.getInstance ();
    	return gs.moveGroupMember (clientid, fullyQualifiedSourceGroupName, fullyQualifiedDestGroupName, userName);
    }
    
    /**
     * Returns null for a null descriptor or a CID that is not cached, and otherwise GroupStore's
     * result. The lock keeps the store's synchronized removal methods from dropping the client
     * between the check and the update.
     */
    public GroupMemberDescriptor updateGroupMember (GroupMemberDescriptor gmd, LoginPrincipal userName)
    {
        GroupStore gs = GroupStore.getInstance ();

        synchronized (this)
        {
        	if (null == gmd  ||
        		!m_mCidToClient.containsKey (gmd.getCID()))
        		return null;
	        return gs.updateGroupMember (gmd, userName);
        }
    }
    
    /**
     * Returns CR_CLIENT_DOES_NOT_EXIST when the CID is not cached, and otherwise whatever
     * GroupStore.removeGroupMember returns.
     */
    public int removeGroupMember (String sGid, String sCid, LoginPrincipal userName)
    {
    	int iRetVal = EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST;
    	GroupStore gs = GroupStore.getInstance (); 
    	synchronized (this)
		{
    		if (m_mCidToClient.containsKey(sCid))
    		{
    	    	iRetVal = gs.removeGroupMember (sGid, sCid, userName);
    		}
		}
    	return iRetVal;
    }
    
    /**
     * Only serializes the group removal with other store operations; no client check is made.
     */
    public void removeGroup (GroupDescriptor gd, LoginPrincipal userName)
    {
    	GroupStore gs = GroupStore.getInstance ();
    	synchronized (this)
		{
    		gs.removeGroup (gd, userName);
		}
    }
    
    // ---------------------------------------------------------------------

    /**
     * pruneClientTree
     * 
     * Removes from the database and the cache every client that is a member
     * of the given domain.
     * 
     * @param  sDeleteMe - the domain path; everything under it will be pruned
     *                     from ClientStore.
     *                     
     * @return hsRetVal  - the hashSet of CIDs that were pruned
     */
    public synchronized HashSet <String> pruneClientTree (String sDeleteMe)
    {
        HashSet     <String> hsRetVal = new HashSet<String> ();
        MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

        // The entry iterator's remove() drops the client from the CID map during the loop. The
        // database delete runs first; if it throws, the client stays in both maps, is left out of
        // the result, and the error is logged at fine level.
        for (Iterator <Map.Entry <String, Client>> i = m_mCidToClient.entrySet().iterator();
			 i.hasNext(); )
        {
           Map.Entry <String, Client> me         =  i.next();            
       
           if (AppUtils.memberOfDomain (sDeleteMe, me.getValue().getDomain()))
           {
        	   try
        	   {
					datatap.removeClient(me.getKey(), null);
					hsRetVal.add(me.getValue().getID());
					m_mNodenameToCid.remove (PolicyIdentifier.normalizeFqName(me.getValue().getDescription()));
					i.remove ();
				}
        	   catch (Exception e)
        	   {
        		   logger.fine ("ClientStore:pruneClientTree\n" + e);
        	   }
           }
        }
        
        return hsRetVal;
    }    
    
    //when true, all clients are flushed on save
    public synchronized void setFlushAllClients(boolean val)
    {
        m_bFlushAllClients = val;
    }
    
    //when true, all clients are flushed on save
    private synchronized boolean flushAllClients()
    {
        return m_bFlushAllClients;
    }
    
    /**
     * Recomputes each client's agreed message version from the
     * plugin catalog store.
     */
    public void resetClientMsgver(PluginCatalogStore pcs)
    {
        try
        {
            synchronized (this)
            {
                PluginBuild pib = null;
                String clientMsgver = "0";
                
                // pib and clientMsgver are declared outside the loop. A client with no plugin
                // number divisible by 1000 is therefore negotiated with the previous client's
                // message version, or with "0" if no earlier client set one.
                for (Client c : m_mCidToClient.values())
                {
                	// ignore the unknown version client
                	if (c.getAgentVersion().equals("Unknown")) {
                		continue;
                	}
                	
                    java.lang.Integer[] pluginNumbers = c.getPluginNumbers();
                    for(int i=0;i<pluginNumbers.length;i++){
                        // Only a plugin number that is a whole multiple of 1000 is looked up; with
                        // numbers 1001 and 3000, 3000 is chosen. A null catalog entry or any other
                        // exception ends the whole pass, leaving later clients unchanged.
                        if ((pluginNumbers[i].intValue()%1000) == 0){
                            pib = pcs.get(pluginNumbers[i], 
                                          PluginCatalogStore.getVersionPart(c.getAgentVersion()), 
                                          "All");
                            clientMsgver = pib.getMsgVer();
                            break;
                        }
                    }

                    // The agreed version comes from ClientMcsMsgverNegotiator with a null second
                    // argument and is stored on the client in memory only; nothing is written to
                    // the database here.
                    String agreedMsgver = ClientMcsMsgverNegotiator.getClientMcsMutuallyAgreedMsgver(clientMsgver, null);
                    c.setAgreedMsgver(agreedMsgver);
                }
               
            }
        }
        catch (Exception e)
        {
            logger.fine("ClientStore:" + "\n" + e);
        }
        
    } //end resetClientMsgver()
    
    /**
     * Get the DPN Proxy Service
     * @return
     */
    private DPNProxyServiceAPI getDPNProxyService() {
        // Caches the service in the field on the first success. Until then it asks McsServiceUtil
        // again with no pause, so the caller blocks until the service exists.
        while (dpnService == null) {
            dpnService = McsServiceUtil.getInstance().getDPNProxyService();
            if (dpnService != null) {
                return dpnService;
            }
        }
        return dpnService;
    }
    
    /**
     * Get PluginInfo object by pluginNumber from the client cache.
     * 
     * @param pluginNum
     * @return
     */
    public PluginInfo getVmIrPluginInfo(int pluginNum) {
        // Returns the first plugin with the given number across all clients, in the map's
        // iteration order, which ConcurrentHashMap does not define; null when no client has it.
        Iterator it = m_mCidToClient.keySet().iterator();
        
        while (it.hasNext()) {
            String key = (String)it.next();
            Client client = m_mCidToClient.get(key);
            PluginInfo[] plugins = client.getPluginInfos();
            for (int i=0; i<plugins.length; i++) {
                PluginInfo pligin = plugins[i];
                if (pluginNum == pligin.getPluginNumber()) {
                    //this is the pluginInfo we seek.
                    return pligin;
                }
            }
        }
        return null;
    } // end of getVmIrPluginInfo()
    
    /**
     * Get a client containing the plugin indexed by the pluginNum.
     * 
     * @param pluginNum
     * @return
     */
    public Client getVmIrClient(int pluginNum) {
        // Takes the first client of the limited search; null when no client carries the plugin.
        Client ret = null;
        List<Client> list = getClientByPluginNumber(pluginNum, 1);
        if (list!=null && list.size()>=1) {
            ret = list.get(0);
        }
        return ret;
    }
    
    /**
     * Get a list of the clients that contain a particular plugin.
     * 
     * @param pluginNum
     * @return
     */
    public List<Client> getClientByPluginNumber(int pluginNum){
        return getClientByPluginNumber(pluginNum, Integer.MAX_VALUE);
    }
    /**
     * Collects the clients carrying the plugin in iteration order. Once the list reaches limit,
     * the scan of the current client's plugins stops; with Integer.MAX_VALUE it never does.
     */
    private List<Client> getClientByPluginNumber(int pluginNum, int limit){
        List <Client>	ret = new ArrayList<Client> ();
        Iterator it = m_mCidToClient.keySet().iterator();
        while (it.hasNext()) {
            String key = (String)it.next();
            Client client = m_mCidToClient.get(key);
            PluginInfo[] plugins = client.getPluginInfos();
            for (int i=0; i<plugins.length; i++) {
                PluginInfo pligin = plugins[i];
                if (pluginNum == pligin.getPluginNumber()) {
                    //this is the pluginInfo we seek.
                    ret.add(client);
                    if(ret.size() >= limit) {
                        break;
                    }
                }
            }
        }
        return ret;
    } // end of getClientByPluginNumber()
    
    /**
     * A client is included only if it is a proxy, and a restore-only proxy only when
     * bIncludeRestoreOnly is true.
     */
    public Collection<ClientDescriptor> getAllProxyClientDescriptors(boolean bIncludeRestoreOnly)
    {
        Collection <ClientDescriptor> cRetVal = new ArrayList<ClientDescriptor> ();

        for (Client c: m_mCidToClient.values()) 
        { 
            if ((bIncludeRestoreOnly || !c.restoreOnly()) && c.getIsProxy())
            {
                cRetVal.add (c.descriptor());
            }
        }
        
        return cRetVal;
    }
    
    /**
     * Returns the live concurrent map itself, not a copy; changes made through it bypass the name
     * index, the database and the events.
     */
    public Map<String, Client> getCidToClientMap()
    {
    	return m_mCidToClient;
    }
}

////////////////////////////////////////////////////////////////////////////////
