/*
 * Declares the local operations of the EBMS service. They cover starting, stopping and probing its
 * server; listing, browsing, locking, expiring and removing replicated backups; deleting clients
 * and replicas at a destination; and reporting permission flags and status. Every method may throw
 * ServiceException and RemoteException. Five operations come as overload pairs, where one form
 * takes an AppReplBackup or a destination descriptor and the other takes identifying strings or
 * leaves the destination out.
 */
package com.fendalio.mc.ras;

import com.fendalio.asn.service.ServiceAPILocal;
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

import org.springframework.security.access.prepost.PreAuthorize;
import org.w3c.dom.Document;

/**
 * Spring Security's PreAuthorize on the interface applies to each of its methods. When method
 * security is enabled, a caller without the ROOT authority is refused before any of them runs.
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface McEbmsServiceAPI extends ServiceAPILocal 
{
    /**
     * This form of testConnectivity checks a given destination descriptor. The no-argument form
     * further down takes none.
     */
    public StatusReturn testConnectivity(ReplDestServerDescriptor dest) throws ServiceException, RemoteException;
    
    public boolean startServer() throws ServiceException, RemoteException;
    
    public boolean stopServer() throws ServiceException, RemoteException;
    
    public boolean restartServer() throws ServiceException, RemoteException;
    
    public int getServerPort() throws ServiceException, RemoteException;

    public StatusReturn testConnectivity() throws ServiceException, RemoteException;
    
    public AppStatus updateBackupExpirationDate(AppReplBackup snapup, Date expires) throws ServiceException, RemoteException;
    
    /**
     * Same update as the previous method, with the backup named by domain, client and backup name
     * instead of an AppReplBackup.
     */
    public AppStatus updateBackupExpirationDate(String domain, String client, String backupName, Date expires) throws ServiceException, RemoteException;
    
    public AppStatus updateBackupRetention(AppReplBackup snapup, String retention) throws ServiceException, RemoteException;
    
    public AppStatus removeBackup(AppReplBackup snapup) throws ServiceException, RemoteException;
    
    public AppStatus removeBackup(String domain, String client, String backupName) throws ServiceException, RemoteException;
    
    public ArrayList<AppReplBackup> getBackupListingByClient(ReplClient replClient, ReplBackupFilter replBackupFilter, ReplDestServerDescriptor serverDescriptor) throws ServiceException, RemoteException;
    
    public ArrayList<AppReplBackup> getBackupListingByClient(ReplClient replClient, ReplBackupFilter replBackupFilter) throws ServiceException, RemoteException;
    
    /**
     * The clients come last as varargs, so the filter and descriptor are given first, and the
     * language also allows a call with no clients at all.
     */
    public ArrayList<AppReplBackup> getBackupListingByClients(ReplBackupFilter replBackupFilter, ReplDestServerDescriptor serverDescriptor, ReplClient... replClients) throws ServiceException, RemoteException;
    
    public AppStatus lockReplica(AppReplBackup snapup, boolean locked) throws ServiceException, RemoteException;

    public String getServiceStatus() throws ServiceException, RemoteException;

    /**
     * attrMap is a raw Hashtable, so the compiler checks neither its key type nor its value type.
     */
    public Document getArchiveContents(AppReplBackup snapup, String dir, String browseCid, Hashtable attrMap, BrowseTypeEnum browseType, int browsePid) throws ServiceException, RemoteException;

    public AppStatus anyReplicasAtDestination(ReplDestServerDescriptor serverDescriptor) throws ServiceException, RemoteException;
    
    public AppStatus deleteClient(String domain, String client, String destHost) throws ServiceException, RemoteException;
    
    /**
     * The four-argument form adds the doResync flag, which the three-argument form does not take.
     */
    public AppStatus deleteClient(String domain, String client, String destHost, boolean doResync) throws ServiceException, RemoteException;
    
    public boolean testReplicaSynchronization() throws ServiceException, RemoteException;
    
    public AppStatus deleteReplicasFromDestination(ReplDestServerDescriptor serverDescriptor) throws ServiceException, RemoteException;
    
    public AppStatus deleteClientReplicaFromSource(String domain, String client, String destHost) throws ServiceException, RemoteException;
    
    /**
     * These three methods each return a boolean permission check. The first two share their
     * wording with preference keys in BackupReplicaConstants.
     */
    public boolean allowDestReplicaMgm() throws ServiceException, RemoteException;
    
    public boolean allowManageRemoteBackupsAtSource() throws ServiceException, RemoteException;
    
    public boolean canManageRemoteBackups() throws ServiceException, RemoteException;
    
    public String getDestinationSystemId(ReplDestServerDescriptor serverDescriptor) throws ServiceException, RemoteException;
    
    public AppReplBackup getBackup(AppReplBackup snapup) throws ServiceException, RemoteException;
    
    public void updateEbmsMonitorStatus() throws ServiceException, RemoteException;
    
    /**
     * Varargs, so callers may pass one, several or no descriptors.
     */
    public void updateReplDestStatus(ReplDestServerDescriptor... serverDescriptors) throws ServiceException, RemoteException;
}
