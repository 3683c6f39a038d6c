/*
 * A remote-facing wrapper that forwards fourteen McEbmsServiceAPI operations to a local service
 * object. Each method first calls env.invokeService with the service, the operation name as a
 * string and the caller subject. Only then does it call the same method on the local service with
 * the arguments unchanged and return its result. If invokeService throws, the local call never
 * happens. setService must supply the local service before any operation is called, because the
 * field starts null.
 */
package com.fendalio.mc.ras;

import com.fendalio.asn.Node;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.ebms.rest.model.ReplBackupFilter;
import com.fendalio.ebms.rest.model.ReplClient;
import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.BrowseTypeEnum;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.util.StatusReturn;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.w3c.dom.Document;

public class McEbmsServiceContext extends ServiceContextImpl
     implements McEbmsServiceRemoteAPI 
{
	private static final long serialVersionUID = 6973371367554134632L;
	/**
	 * Equals the fully qualified name of McEbmsService in this package.
	 */
	public static final String SERVICE_NAME = "com.fendalio.mc.ras.McEbmsService";
    /**
     * Null until setService runs, and every operation dereferences it.
     */
    private McEbmsServiceAPI service;

    public McEbmsServiceContext(Node node) throws RemoteException 
    {
        super(node);
    }

    public void setService(ServiceAPILocal s) 
    {
        // Throws ClassCastException if the given service does not implement McEbmsServiceAPI.
        service = (McEbmsServiceAPI)s;
    }

    public StatusReturn testConnectivity() throws ServiceException, RemoteException 
    {
        // The string names the operation being forwarded, and each method passes its own name in
        // the same way.
        env.invokeService(service, "testConnectivity", subj); 
        return service.testConnectivity(); 
    }
    
    public Document getArchiveContents(AppReplBackup snapup, String dir, String browseCid, Hashtable attrMap, BrowseTypeEnum browseType, int browsePid) throws ServiceException, RemoteException 
    {
        env.invokeService(service, "getArchiveContents", subj); 
        // attrMap is handed on as the same raw Hashtable reference, without checks.
        return service.getArchiveContents(snapup, dir, browseCid, attrMap, browseType, browsePid); 
    }
    
    public AppStatus updateBackupExpirationDate(AppReplBackup snapup, Date expires) throws ServiceException, RemoteException 
    {
        env.invokeService(service, "updateBackupExpirationDate", subj); 
        return service.updateBackupExpirationDate(snapup, expires);
    }
    
    public AppStatus updateBackupRetention(AppReplBackup snapup, String retention) throws ServiceException, RemoteException 
    {
        env.invokeService(service, "updateBackupRetention", subj); 
        return service.updateBackupRetention(snapup, retention);
    }
    
    public AppStatus removeBackup(AppReplBackup snapup) throws ServiceException, RemoteException 
    {
        env.invokeService(service, "removeBackup", subj); 
        return service.removeBackup(snapup);
    }
    
    public ArrayList<AppReplBackup> getBackupListingByClient(ReplClient replClient, ReplBackupFilter replBackupFilter) throws ServiceException, RemoteException 
    {
        env.invokeService(service, "getBackupListingByClient", subj); 
        // Only the two-argument overload is forwarded here. Listings that need a destination
        // descriptor, or that cover several clients, are not offered by this class.
        return service.getBackupListingByClient(replClient, replBackupFilter);
    }
    
    public AppStatus lockReplica(AppReplBackup snapup, boolean locked) throws ServiceException, RemoteException 
    {
        env.invokeService(service, "lockReplica", subj);
        return service.lockReplica(snapup, locked);
    }
    
    public boolean testReplicaSynchronization() throws ServiceException, RemoteException
    {
        env.invokeService(service, "testReplicaSynchronization", subj);
        return service.testReplicaSynchronization();
    }
    
    public AppStatus deleteReplicasFromDestination(ReplDestServerDescriptor dest) throws ServiceException, RemoteException
    {
        env.invokeService(service, "deleteReplicasFromDestination", subj);
        // The parameter is called dest here but serverDescriptor in the interface; only its
        // position matters for the delegation.
        return service.deleteReplicasFromDestination(dest);
    }
    
    public AppReplBackup getBackup(AppReplBackup snapup) throws ServiceException, RemoteException
    {
        env.invokeService(service, "getBackup", subj);
        return service.getBackup(snapup);
    }

    @Override
    public boolean allowDestReplicaMgm() throws ServiceException, RemoteException
    {
        env.invokeService(service, "allowDestReplicaMgm", subj);
        return service.allowDestReplicaMgm();
    }   

    @Override
    public boolean allowManageRemoteBackupsAtSource() throws ServiceException, RemoteException
    {
        env.invokeService(service, "allowManageRemoteBackupsAtSource", subj);
        return service.allowManageRemoteBackupsAtSource();
    }

    @Override
    public boolean canManageRemoteBackups() throws ServiceException, RemoteException
    {
        env.invokeService(service, "canManageRemoteBackups", subj);
        return service.canManageRemoteBackups();
    }

    @Override
    public String getDestinationSystemId(ReplDestServerDescriptor serverDescriptor) throws ServiceException, RemoteException
    {
        env.invokeService(service, "getDestinationSystemId", subj);
        
        return service.getDestinationSystemId(serverDescriptor);
    }    
}
