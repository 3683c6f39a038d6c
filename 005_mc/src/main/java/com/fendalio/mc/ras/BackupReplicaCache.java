/*
 * Polled cache that keeps this server's local replica-backup records in line with what each
 * replication destination server reports it holds. A call to update runs one pass: three
 * preference gates, then a connectivity test of every destination. Local records are then removed
 * for each destination that fails the test. For each reachable destination, a batched listing of
 * backups per client is compared with the local records and split into inserts, policy updates and
 * deletions. Errors are logged and swallowed at each level, so one destination or client does not
 * stop the rest. Clients come from the client map, with the server's own node left out.
 */
package com.fendalio.mc.ras;

import com.fendalio.ebms.rest.model.ReplBackupFilter;
import com.fendalio.ebms.rest.model.ReplClient;
import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DOMCache;
import com.fendalio.mc.dpn.PollingRequest;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.util.StatusReturn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;

public class BackupReplicaCache implements DOMCache, BackupReplicaConstants
{
	private static final Logger logger = Logger.getLogger(BackupReplicaCache.class.getName());
	
	/*
	 * Fields
	 */
	private static final String name = "BackupReplicaCache"; //NON-NLS
	private final McEbmsService mcEbmsService;
	
	private BackupReplicaPrefs backupReplicaPrefs = new BackupReplicaPrefs();
	
    private Vector<PollingRequest> cmds = new Vector<PollingRequest>();
    private Document doc = null;
    
    /*
     * Constructor
     */
    public BackupReplicaCache(BackupReplicaPrefs backupReplicaPrefs, McEbmsService mcEbmsService)
    {
    	this.backupReplicaPrefs = backupReplicaPrefs;
    	this.mcEbmsService = mcEbmsService;
    }
    
    /*
     * Polling Methods
     */
	public boolean update(Vector<PollingRequest> newdocs)
	{
		// Set true only when syncReplicas returns normally; passes skipped by a preference, or
		// that log errors internally, also count as success.
		boolean retValue = false;
		long baseTime = System.currentTimeMillis();
		try
		{
			syncReplicas();
			retValue = true;
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		finally
		{
			long elapsed = System.currentTimeMillis() - baseTime;
			logger.info("Finished remote backup synchronization (" + elapsed + " ms)");
			
			// getInterval is compared as milliseconds. For example, an interval of 60000 and a
			// pass of 75000 ms logs the warning, and the pass still returns its normal result.
			if( elapsed > mcEbmsService.getInterval())
				logger.warning("The remote backup synchronization time interval is configured too short.\n" + //NON-NLS
					"   Last run time: " + elapsed + " ms" + "\n" + //NON-NLS
					"   Configured interval time: " + mcEbmsService.getInterval() + " ms" + "\n" + //NON-NLS
					"   Please increase the configration value for: " + "external_sync_interval_minute"); //NON-NLS
		}
		return retValue;
	}
	
    private void syncReplicas()
    {
    	// Three preference gates, checked in this order, each end the pass before any destination
    	// is contacted.
    	if (!backupReplicaPrefs.isAllowManageRemoteBackups())
    	{
    		logger.info("Remote backup synchronization will be skipped (" + "allow_manage_remote_backups_at_source" + " = false)"); //NON-NLS
    		return;
    	}
    	
    	if(backupReplicaPrefs.isGetBackupsFromExternalServer())
    	{
    		logger.info("Remote backup synchronization will be skipped (" + "get_backups_from_external_server" + " = true)"); //NON-NLS
    		return;
    	}
    		
    	if (!backupReplicaPrefs.isShowExternalBackups())
    	{
    		logger.info("Remote backup synchronization will be skipped (" + "show_external_backups" + " = false)"); //NON-NLS
    		return;
    	}
    	
    	List<ReplDestServerDescriptor> connected = new ArrayList<ReplDestServerDescriptor>();
    	List<ReplDestServerDescriptor> failed = new ArrayList<ReplDestServerDescriptor>();
    	
    	// Fills both lists. If fetching the destination list throws, the error is logged and the
    	// lists keep whatever was added so far, possibly nothing.
    	organizeDestinations(connected, failed);
    	
    	if (connected.isEmpty() && failed.isEmpty())
    	{
    		logger.info("Remote backup synchronization will be skipped (No replication destination servers were found)"); //NON-NLS
    		return;
    	}
    	
    	List<Client> clients = getClients();

    	// An empty client list does not end the pass. Failed destinations then get no removals,
    	// and each connected destination gets an empty listing, so no records change.
    	if (clients.isEmpty())
    	{
    		logger.info("Remote backup synchronization will be skipped (No clients were found on this server)"); //NON-NLS
    	}
    	
    	try
    	{
    		// Failed destinations are handled first, so their local records are removed before any
    		// listing call is made to a connected destination.
    		for (ReplDestServerDescriptor rdsd : failed)
	    	{
	    		// defensive code
	    		if(rdsd != null)
	    			removeReplicasFromFailedDest(rdsd, clients);
	    	}
    		
    		for (ReplDestServerDescriptor rdsd : connected)
    		{
    			// defensive code
    			if(rdsd != null)
    				syncRemoteBackups(rdsd, clients);
    		}
    	}
    	catch (Exception e) 
    	{ 
    		MCException.logException(e);
    	}
    }
    
    /**
     * Each destination that is tested lands in exactly one of the two lists, in the order the
     * replication service returns them.
     */
    private void organizeDestinations(List<ReplDestServerDescriptor> connected, List<ReplDestServerDescriptor> failed)
    {
		long baseTime = System.currentTimeMillis();
    	try
    	{
			List<ReplDestServerDescriptor> tempList = (ArrayList<ReplDestServerDescriptor>) McsServiceUtil.getInstance().getReplicationService().getReplDestServerList();
			
			for (ReplDestServerDescriptor rdsd : tempList)
			{
				// Destinations are tested one at a time, so the pass waits on each test in turn.
				boolean b = testDestReplServerConnectivity(rdsd);
				if(b)
				{
					connected.add(rdsd);
				}
				else
				{
					failed.add(rdsd);
					logger.warning("Failed to connect to destination: " + rdsd.getName()); //NON-NLS
				}
			}
    	}
    	catch (Exception e) { MCException.logException(e); }
		finally{ logger.finest("Finished (" + (System.currentTimeMillis() - baseTime) + " ms)");}
    }
    
    /**
     * Builds a fresh list on each call; a null map gives an empty list.
     */
    private List<Client> getClients()
    {
		long baseTime = System.currentTimeMillis();
    	
		List<Client> retList = new ArrayList<Client>();
		
		Map<String,Client> map = RasUtils.getCidToClientMap();
		
		if(map != null){
			for(Client client : map.values()){
				// Clients on the server's own node are left out of every later step, removals
				// included.
				if(RasUtils.isClientServerItself(client.getNodeName()))
					continue;		//Exclude server itself from the list
					retList.add(client);
			}
		}
		
		logger.finest("Finished (" + (System.currentTimeMillis() - baseTime) + " ms)");
		
		return retList;
    }
    
    /**
     * Logs and swallows any exception, so a failure at one destination does not stop the loop over
     * the others.
     */
    private void syncRemoteBackups(ReplDestServerDescriptor destServer, List<Client> clients)
    {
		long baseTime = System.currentTimeMillis();
    	try
    	{	    	
	    	// replClients[i] and clients.get(i) describe the same client. The map is keyed by
	    	// client ID, so a repeated ID keeps only the last MyClient.
	    	ReplClient[] replClients = new ReplClient[clients.size()];
	    	Map<String, MyClient> map = new HashMap<String, MyClient>();
	    	Client c;
    		
    		for (int i = 0; i < clients.size(); i++)
    		{
    			c = clients.get(i);
    			replClients[i] = RasUtils.getReplClient(c);
    			map.put(c.getID(), new MyClient(c));
    		}
    		
	    	List<AppReplBackup> replicasAtDest = getReplicasAtDestination(destServer, replClients);
	    	// Returning here leaves every local record for this destination unchanged.
	    	if (replicasAtDest == null)
	    		return;
	    	
	    	for (AppReplBackup arp : replicasAtDest)
	    	{
	    		// Backups whose CID belongs to no client in the map are dropped.
	    		MyClient mc = map.get(arp.getCID());
	    		if(mc != null)
	    		{
	    			mc.addBackup(arp);
	    		}
	    	}
	    		
	    	for (MyClient mc : map.values())
	    	{
	    		long clientBaseTime = System.currentTimeMillis();
				// This is also true when the status call fails, so a client whose status is
				// unknown is skipped for this destination.
				if (isReplicationRunning(destServer, mc.client))
	    		{
					logger.warning("Client will be skipped: " + mc.client.getDisplayNodeName() + " (Currently being replicated)"); //NON-NLS
	        		continue;
	    		}
				
				List<AppReplBackup> replicasAtSource = getReplicasAtSource(mc.client.getID(), destServer.getID());
				
				List<AppReplBackup> inserted = new ArrayList<AppReplBackup>();
				List<AppReplBackup> updated = new ArrayList<AppReplBackup>();
				List<AppReplBackup> deleted = new ArrayList<AppReplBackup>();

	    		// Compares this client's destination backups with the local records held for the
	    		// same destination.
	    		organizeBackups(mc.backups, replicasAtSource, inserted, updated, deleted);
	    		
	    		// process inserted list
	    		if (!inserted.isEmpty())
	    		{
	    			// Inserts, policy updates and deletions run in that order. Each helper logs
	    			// its own failure and returns false, and the pass moves on to the next list.
	    			insertReplicasAtSource(inserted);
	    		}
	    		
	    		// process updated list
	    		if (!updated.isEmpty())
	    		{
	    			updateReplicaPoliciesAtSource(updated);
	    		}
	    		
	    		// process deleted list
	    		if (!deleted.isEmpty())
				{
	    			removeReplicaFromSource(deleted);
				}
	    		
	    		logger.fine("Finished client: " + mc.client.getDisplayNodeName() + ", " + //NON-NLS
			    			"dest: " + destServer.getHost() + ", " + //NON-NLS
			    			"remote: " + mc.backups.size() + ", " + //NON-NLS
			    			"local: " + replicasAtSource.size() + ", " + //NON-NLS
			    			"inserted: " + inserted.size() + ", " + //NON-NLS
			    			"updated: " + updated.size() + ", " + //NON-NLS
			    			"deleted: " + deleted.size() + " " + //NON-NLS
			    			"(" + (System.currentTimeMillis() - clientBaseTime) + " ms)"); //NON-NLS
	    	}
    	}
    	catch (Exception e) { MCException.logException(e); }
		finally{logger.fine("Finished destination: " + destServer.getHost() + " (" + (System.currentTimeMillis() - baseTime) + " ms)");}
    }
    
    /**
     * Pairs a client with the backups a destination reports for it; addBackup relies on
     * AppReplBackup.equals to drop repeats.
     */
    private class MyClient
    {
    	Client client;
    	List<AppReplBackup> backups = new ArrayList<AppReplBackup>();
    	
    	public MyClient(Client client) { this.client = client; }
    	
    	public void addBackup(AppReplBackup backup)
    	{
    		if (!backups.contains(backup))
    			backups.add(backup);
    	}
    	
    	/**
    	 * Matches either another MyClient or a String equal to the client ID, comparing IDs only.
    	 */
    	public boolean equals(Object obj)
    	{
    		if (obj instanceof String)
    		{
    			return obj.toString().equals(client.getID());
    		}
    		if (!(obj instanceof MyClient))
    		{
    			return false;
    		}
    		return ((MyClient)obj).client.getID().equals(client.getID());
    	}
    }
    
    private void removeReplicasFromFailedDest(ReplDestServerDescriptor destServer, List<Client> clients)
    {
		long baseTime = System.currentTimeMillis();
    	
    	try
    	{
    		for (Client client : clients)
    		{
    			long clientBaseTime = System.currentTimeMillis();
    			// Without a connection nothing is compared: every local record for this client and
    			// destination is removed, and the log line is written only when some existed.
    			List<AppReplBackup> replicasAtSource = getReplicasAtSource(client.getID(), destServer.getID());
    			
    			if (!replicasAtSource.isEmpty())
    			{
    				removeReplicaFromSource(replicasAtSource);
    				logger.fine("Finished client: " + client.getDisplayNodeName() + ", " + //NON-NLS
    						"dest: " + destServer.getHost() + ", " + //NON-NLS
    						"remote: Failed to connect, " + //NON-NLS
    						"local: N/A, " + //NON-NLS
    						"inserted: N/A, " + //NON-NLS
    						"updated: N/A, " + //NON-NLS
    						"deleted: " + replicasAtSource.size() + " " + //NON-NLS
    						"(" + (System.currentTimeMillis() - clientBaseTime) + " ms)"); //NON-NLS
    			}
    		}	    	
    	}
    	catch (Exception e) { MCException.logException(e); }
		finally{logger.fine("Finished destination: " + destServer.getHost() + " (" + (System.currentTimeMillis() - baseTime) + " ms)");}
    }
    
    private void organizeBackups(List<AppReplBackup> dest,
    							 List<AppReplBackup> source,
    							 List<AppReplBackup> inserted,
    							 List<AppReplBackup> updated,
    							 List<AppReplBackup> deleted)
    {
    	// deleted starts as every local record and loses each one that a destination backup
    	// matches, so what remains exists only locally.
    	deleted.addAll(source);
    	int index;
    	AppReplBackup rb;
    	
    	for (AppReplBackup backup : dest)
    	{
    		// Matching uses AppReplBackup.equals. Example: local {A, B} and destination {B', C},
    		// with B' equal to B but carrying different policies, gives inserted [C], updated [B']
    		// and deleted [A].
    		index = source.indexOf(backup);
    		
    		if (index > -1)
    		{
    			// updated receives the destination's object, so the update carries the
    			// destination's policies.
    			rb = source.get(index);
    			if (rb != null && backup.policiesDifferent(rb))
        			updated.add(backup);
    			deleted.remove(backup);
    		}
    		else
    		{
    			inserted.add(backup);
    			deleted.remove(backup);
    		}
    	}
    }
    
    private boolean isReplicationRunning(ReplDestServerDescriptor destServer, Client client)
    {
    	// Starts true so that an exception leaves the client treated as replicating, and it is
    	// skipped.
    	boolean running = true;
		try
		{
			running = McsServiceUtil.getInstance().getReplicationService().isClientReplicating(client.getID(), destServer.getDomain());
		}
		catch (Exception e){ MCException.logException(e); }
    	return running;
    }
    
	private StatusReturn testDestReplServer(ReplDestServerDescriptor dest)
	{
		// An exception becomes a failed status carrying the exception's message.
		StatusReturn statusReturn = new StatusReturn();
		try
		{
			statusReturn = mcEbmsService.testConnectivity(dest);
		}
		catch(Exception e)
		{
			statusReturn.setSucceeded(false);
			statusReturn.setErrorMessage(e.getMessage());
		}
		return statusReturn;
	}
	
    private boolean testDestReplServerConnectivity(ReplDestServerDescriptor destServer)
    {
    	try
    	{
    		StatusReturn statusReturn = testDestReplServer(destServer);
    		// A null status throws here and, through the catch, counts as not connected.
    		return statusReturn.isSucceeded();
    	}
    	catch (Exception e)
    	{
    		MCException.logException(e);
    		return false;
    	}
    }
    
    private List<AppReplBackup> getReplicasAtDestination(ReplDestServerDescriptor dest, ReplClient... replClients)
    {
		long baseTime = System.currentTimeMillis();
		List<AppReplBackup> replicas = new ArrayList<AppReplBackup>();
		try
		{
			ReplBackupFilter replBackupFilter = RasUtils.getReplBackupFilter();
			// Split client list into smaller chunks
			int batchSize = Preferences.systemRoot().node("com/fendalio/mc/repl").getInt("external_sync_client_batch_size", 100);
		    // The batch size defaults to 100, so 250 clients are sent as the slices [0,100),
		    // [100,200) and [200,250). The preference must be positive for i to advance.
		    for (int i = 0; i < replClients.length; i += batchSize) 
		    {
		        ReplClient[] batch = Arrays.copyOfRange(replClients, i, Math.min(replClients.length, i + batchSize));
		        // An exception in any batch stops further batches and null is returned, so the
		        // caller skips this destination instead of treating a partial list as complete.
		        replicas.addAll(mcEbmsService.getBackupListingByClients(replBackupFilter, dest, batch));
		    }
		}
		catch(Exception e) { MCException.logException(e); replicas = null; }
		finally
		{
			logger.finest("Finished (" + (System.currentTimeMillis() - baseTime) + " ms)");
		}
		return replicas;
    }
    
    /*
     * MCS datatap methods
     */
    private List<AppReplBackup> getReplicasAtSource(String cid, String destId)
    {
    	List<AppReplBackup> ret = new ArrayList<AppReplBackup>();
    	try
    	{
	    	MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
	    	ret.addAll(datatap.getReplBackups(cid, destId));
    	}
    	catch (Exception e) { MCException.logException(e); }
    	// A failed read returns an empty list, which callers treat the same as having no local
    	// records.
    	return ret;
    }
    
    private boolean insertReplicasAtSource(List<AppReplBackup> appReplBackups)
    {
    	boolean ret = false;
		try
		{
			MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
			// Passes a copy, so the data tap never receives the caller's own list.
			ret = datatap.insertReplicas(new ArrayList<AppReplBackup>(appReplBackups));
		}
		catch (Exception e) { MCException.logException(e); }
		return ret;
    }
    
    private boolean updateReplicaPoliciesAtSource(List<AppReplBackup> backups)
    {
    	boolean ret = false ;
		try
		{
			MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
			ret = datatap.updateReplicaPolicies(backups);
		}
		catch (Exception e) { MCException.logException(e); }
		return ret;
    }
    
    private boolean removeReplicaFromSource(List<AppReplBackup> appReplBackups)
    {
    	boolean ret = false;
		try
		{
			MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
			ret = datatap.removeReplica(new ArrayList<AppReplBackup>(appReplBackups));
		}
		catch (Exception e) { MCException.logException(e); }
		return ret;
    }

	public String getName(){ return name;}
	public Document getDocument(){ return doc;}
	public Vector<PollingRequest> getCommands(){ return cmds;}
	public void preProcess(){}
	public void postProcess(boolean success){}
	/**
	 * Clears only doc; cmds keeps its requests.
	 */
	public void flush(){ doc = null; }
	/**
	 * Sums retries across cmds, giving zero when cmds is empty.
	 */
	public int getRetries()
	{
		int retries = 0;
		for (PollingRequest cmd : cmds)
			retries += cmd.getRetries();
		return retries;
	}
	/**
	 * Returns false for any input.
	 */
	public boolean handleFailure(Vector<PollingRequest> newdocs) throws Exception
	{
		return false;
	}

}
