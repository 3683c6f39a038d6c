/*
 * Declares the remote operations on replicated backups: permission and connectivity checks, and
 * listing, fetching, updating, locking, removing and browsing backups. It also holds
 * destination-side calls that take a ReplDestServerDescriptor. Every operation can throw
 * ServiceException and RemoteException.
 */
package com.fendalio.mc.ras;

import com.fendalio.asn.service.ServiceAPI;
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

/**
 * McEbmsServiceContext_Stub resolves these methods by name and parameter types at load time, so
 * any change to a signature here must also be made there.
 */
public interface McEbmsServiceRemoteAPI extends ServiceAPI {
   StatusReturn testConnectivity() throws ServiceException, RemoteException;

   AppStatus updateBackupExpirationDate(AppReplBackup backup, Date expirationDate) throws ServiceException, RemoteException;

   AppStatus updateBackupRetention(AppReplBackup backup, String retention) throws ServiceException, RemoteException;

   AppStatus removeBackup(AppReplBackup backup) throws ServiceException, RemoteException;

   /**
    * The element type is not checked by the stub, which casts the reply to a raw ArrayList only.
    */
   ArrayList<AppReplBackup> getBackupListingByClient(ReplClient client, ReplBackupFilter filter) throws ServiceException, RemoteException;

   /**
    * The boolean travels as a Boolean and is resolved as a primitive parameter in the stub.
    */
   AppStatus lockReplica(AppReplBackup backup, boolean lock) throws ServiceException, RemoteException;

   /**
    * The result is a DOM Document. How path, browseCid, attributes, browseType and browsePid are
    * read is left to the server implementation.
    */
   Document getArchiveContents(AppReplBackup backup, String path, String browseCid, Hashtable attributes, BrowseTypeEnum browseType, int browsePid) throws ServiceException, RemoteException;

   boolean testReplicaSynchronization() throws ServiceException, RemoteException;

   AppStatus deleteReplicasFromDestination(ReplDestServerDescriptor descriptor) throws ServiceException, RemoteException;

   boolean allowDestReplicaMgm() throws ServiceException, RemoteException;

   boolean allowManageRemoteBackupsAtSource() throws ServiceException, RemoteException;

   boolean canManageRemoteBackups() throws ServiceException, RemoteException;

   String getDestinationSystemId(ReplDestServerDescriptor descriptor) throws ServiceException, RemoteException;

   AppReplBackup getBackup(AppReplBackup backup) throws ServiceException, RemoteException;
}
