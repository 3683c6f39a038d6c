/*
 * Client-side proxy that forwards each McEbmsServiceRemoteAPI operation over Java RMI through the
 * RemoteRef given to its constructor. The static block resolves one reflective Method per
 * operation when the class loads, so these must exist before any call is made. Each public method
 * packs its arguments into an Object array (null when there are none) and hands the Method, the
 * array and a fixed method hash to ref.invoke. It then casts the reply to the declared return
 * type. RuntimeException and RemoteException reach the caller unchanged, and any other exception
 * comes back wrapped in UnexpectedException.
 */
package com.fendalio.mc.ras;

import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.ebms.rest.model.ReplBackupFilter;
import com.fendalio.ebms.rest.model.ReplClient;
import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.BrowseTypeEnum;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.util.StatusReturn;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * Final and holding no fields of its own besides the inherited ref, so every call is a stateless
 * forward, and the Method and Class fields are static and shared by all instances.
 */
public final class McEbmsServiceContext_Stub extends RemoteStub implements McEbmsServiceRemoteAPI, ServiceContext, Remote {
   /**
    * RemoteStub is Serializable, so stubs can themselves be passed over RMI, and both ends must
    * agree on this value for the stub to deserialize.
    */
   private static final long serialVersionUID = 2L;
   /**
    * One Method per remote operation, all assigned in the static block and never reassigned after
    * it; the numeric suffix only numbers the operations in alphabetical order.
    */
   private static Method $method_allowDestReplicaMgm_0;
   private static Method $method_allowManageRemoteBackupsAtSource_1;
   private static Method $method_canManageRemoteBackups_2;
   private static Method $method_deleteReplicasFromDestination_3;
   private static Method $method_getArchiveContents_4;
   private static Method $method_getBackup_5;
   private static Method $method_getBackupListingByClient_6;
   private static Method $method_getDestinationSystemId_7;
   private static Method $method_lockReplica_8;
   private static Method $method_removeBackup_9;
   private static Method $method_testConnectivity_10;
   private static Method $method_testReplicaSynchronization_11;
   private static Method $method_updateBackupExpirationDate_12;
   private static Method $method_updateBackupRetention_13;
   /**
    * Class caches that stay null until the static block first needs them, after which each is
    * reused rather than loaded again through class$.
    */
   static Class class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI;
   static Class class$com$fendalio$mc$repl$ReplDestServerDescriptor;
   static Class class$com$fendalio$mc$app$AppReplBackup;
   static Class class$java$lang$String;
   static Class class$java$util$Hashtable;
   static Class class$com$fendalio$mc$cr$BrowseTypeEnum;
   static Class class$com$fendalio$ebms$rest$model$ReplClient;
   static Class class$com$fendalio$ebms$rest$model$ReplBackupFilter;
   static Class class$java$util$Date;

   /**
    * ref carries the remote endpoint, and every method below sends its call through it, so a stub
    * is only usable with a live reference.
    */
   public McEbmsServiceContext_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * With no arguments the array is null; the reply is cast to Boolean and unboxed, so a null
    * reply would raise NullPointerException, which leaves through the RuntimeException branch.
    */
   public boolean allowDestReplicaMgm() throws ServiceException, RemoteException {
      try {
         // The long is the operation hash RemoteRef.invoke sends to identify the method on the
         // server; each method has its own, and a hash the server does not recognise makes the
         // call fail.
         Object result = this.ref.invoke(this, $method_allowDestReplicaMgm_0, (Object[])null, -8211740079152358820L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         // UnexpectedException is itself a RemoteException, so callers handle it through the
         // RemoteException their signature already declares.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same pattern as allowDestReplicaMgm: no arguments, reply unboxed from Boolean.
    */
   public boolean allowManageRemoteBackupsAtSource() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_allowManageRemoteBackupsAtSource_1, (Object[])null, 3900955084114673301L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same pattern again, with its own Method and hash, so mixing up the pair would call a
    * different operation.
    */
   public boolean canManageRemoteBackups() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_canManageRemoteBackups_2, (Object[])null, 2052949851061589381L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Loads a class by name for the static block; a ClassNotFoundException becomes
    * NoClassDefFoundError, an Error, so a missing class stops initialization instead of leaving a
    * null Method behind.
    */
   static Class class$(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * The descriptor travels as the only element of the argument array and is serialized by RMI; a
    * null reply is returned as null, because the AppStatus cast accepts null.
    */
   public AppStatus deleteReplicasFromDestination(ReplDestServerDescriptor descriptor) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_deleteReplicasFromDestination_3, new Object[]{descriptor}, 1011881102251204362L);
         return (AppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Document getArchiveContents(AppReplBackup backup, String path, String name, Hashtable attributes, BrowseTypeEnum browseType, int depth) throws ServiceException, RemoteException {
      try {
         // depth is boxed into an Integer only to fit the Object array; the Method was resolved
         // with Integer.TYPE, so RMI still treats it as a primitive int. The elements must stay in
         // parameter order: backup, path, name, attributes, browseType, depth.
         Object result = this.ref.invoke(this, $method_getArchiveContents_4, new Object[]{backup, path, name, attributes, browseType, new Integer(depth)}, -1860264198620136L);
         return (Document)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the given backup and returns whatever AppReplBackup the server answers with, which is a
    * new deserialized object, not the argument.
    */
   public AppReplBackup getBackup(AppReplBackup backup) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getBackup_5, new Object[]{backup}, 1727619759923100490L);
         return (AppReplBackup)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The cast checks only that the reply is an ArrayList; its element types are not checked here,
    * even though the interface declares ArrayList<AppReplBackup>.
    */
   public ArrayList getBackupListingByClient(ReplClient client, ReplBackupFilter filter) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getBackupListingByClient_6, new Object[]{client, filter}, 3618555678927571291L);
         return (ArrayList)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * One-argument call whose reply is cast to String, so a non-String reply raises
    * ClassCastException through the RuntimeException branch.
    */
   public String getDestinationSystemId(ReplDestServerDescriptor descriptor) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDestinationSystemId_7, new Object[]{descriptor}, -363364049544530497L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public AppStatus lockReplica(AppReplBackup backup, boolean lock) throws ServiceException, RemoteException {
      try {
         // The boolean is mapped to the shared Boolean constants to fit the Object array, and it
         // matches the Boolean.TYPE parameter the Method was resolved with.
         Object result = this.ref.invoke(this, $method_lockReplica_8, new Object[]{backup, lock ? Boolean.TRUE : Boolean.FALSE}, -7795095577274715713L);
         return (AppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * One-argument call returning the server's AppStatus for the removal.
    */
   public AppStatus removeBackup(AppReplBackup backup) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_removeBackup_9, new Object[]{backup}, 3240561716717508411L);
         return (AppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments; the reply is cast to StatusReturn, so a null reply passes through as
    * null.
    */
   public StatusReturn testConnectivity() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_testConnectivity_10, (Object[])null, -6287688968291054687L);
         return (StatusReturn)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Boolean reply unboxed as in allowDestReplicaMgm, so a null reply raises NullPointerException.
    */
   public boolean testReplicaSynchronization() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_testReplicaSynchronization_11, (Object[])null, -6178710397714050732L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public AppStatus updateBackupExpirationDate(AppReplBackup backup, Date expirationDate) throws ServiceException, RemoteException {
      try {
         // The Date is serialized with the call, so later changes to the caller's Date object do
         // not reach the server.
         Object result = this.ref.invoke(this, $method_updateBackupExpirationDate_12, new Object[]{backup, expirationDate}, 798501742883828664L);
         return (AppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public AppStatus updateBackupRetention(AppReplBackup backup, String retention) throws ServiceException, RemoteException {
      try {
         // Both arguments go in parameter order; retention is sent as the String the caller gives,
         // with no checks here.
         Object result = this.ref.invoke(this, $method_updateBackupRetention_13, new Object[]{backup, retention}, 8651463506720306762L);
         return (AppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   static {
      // Each lookup is by name and exact parameter types on McEbmsServiceRemoteAPI, so renaming an
      // interface method or changing a parameter type breaks this block. Every Class is fetched
      // through its cache field, which loads it only the first time it is null.
      try {
         $method_allowDestReplicaMgm_0 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("allowDestReplicaMgm", new Class[0]);
         $method_allowManageRemoteBackupsAtSource_1 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("allowManageRemoteBackupsAtSource", new Class[0]);
         $method_canManageRemoteBackups_2 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("canManageRemoteBackups", new Class[0]);
         $method_deleteReplicasFromDestination_3 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("deleteReplicasFromDestination", new Class[]{class$com$fendalio$mc$repl$ReplDestServerDescriptor != null?class$com$fendalio$mc$repl$ReplDestServerDescriptor:(class$com$fendalio$mc$repl$ReplDestServerDescriptor = class$("com.fendalio.mc.repl.ReplDestServerDescriptor"))});
         // The parameter list must match the interface exactly, for example int is given as
         // Integer.TYPE, not the Integer class, or getMethod finds nothing.
         $method_getArchiveContents_4 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("getArchiveContents", new Class[]{class$com$fendalio$mc$app$AppReplBackup != null?class$com$fendalio$mc$app$AppReplBackup:(class$com$fendalio$mc$app$AppReplBackup = class$("com.fendalio.mc.app.AppReplBackup")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$util$Hashtable != null?class$java$util$Hashtable:(class$java$util$Hashtable = class$("java.util.Hashtable")), class$com$fendalio$mc$cr$BrowseTypeEnum != null?class$com$fendalio$mc$cr$BrowseTypeEnum:(class$com$fendalio$mc$cr$BrowseTypeEnum = class$("com.fendalio.mc.cr.BrowseTypeEnum")), Integer.TYPE});
         $method_getBackup_5 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("getBackup", new Class[]{class$com$fendalio$mc$app$AppReplBackup != null?class$com$fendalio$mc$app$AppReplBackup:(class$com$fendalio$mc$app$AppReplBackup = class$("com.fendalio.mc.app.AppReplBackup"))});
         $method_getBackupListingByClient_6 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("getBackupListingByClient", new Class[]{class$com$fendalio$ebms$rest$model$ReplClient != null?class$com$fendalio$ebms$rest$model$ReplClient:(class$com$fendalio$ebms$rest$model$ReplClient = class$("com.fendalio.ebms.rest.model.ReplClient")), class$com$fendalio$ebms$rest$model$ReplBackupFilter != null?class$com$fendalio$ebms$rest$model$ReplBackupFilter:(class$com$fendalio$ebms$rest$model$ReplBackupFilter = class$("com.fendalio.ebms.rest.model.ReplBackupFilter"))});
         $method_getDestinationSystemId_7 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("getDestinationSystemId", new Class[]{class$com$fendalio$mc$repl$ReplDestServerDescriptor != null?class$com$fendalio$mc$repl$ReplDestServerDescriptor:(class$com$fendalio$mc$repl$ReplDestServerDescriptor = class$("com.fendalio.mc.repl.ReplDestServerDescriptor"))});
         $method_lockReplica_8 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("lockReplica", new Class[]{class$com$fendalio$mc$app$AppReplBackup != null?class$com$fendalio$mc$app$AppReplBackup:(class$com$fendalio$mc$app$AppReplBackup = class$("com.fendalio.mc.app.AppReplBackup")), Boolean.TYPE});
         $method_removeBackup_9 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("removeBackup", new Class[]{class$com$fendalio$mc$app$AppReplBackup != null?class$com$fendalio$mc$app$AppReplBackup:(class$com$fendalio$mc$app$AppReplBackup = class$("com.fendalio.mc.app.AppReplBackup"))});
         $method_testConnectivity_10 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("testConnectivity", new Class[0]);
         $method_testReplicaSynchronization_11 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("testReplicaSynchronization", new Class[0]);
         $method_updateBackupExpirationDate_12 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("updateBackupExpirationDate", new Class[]{class$com$fendalio$mc$app$AppReplBackup != null?class$com$fendalio$mc$app$AppReplBackup:(class$com$fendalio$mc$app$AppReplBackup = class$("com.fendalio.mc.app.AppReplBackup")), class$java$util$Date != null?class$java$util$Date:(class$java$util$Date = class$("java.util.Date"))});
         $method_updateBackupRetention_13 = (class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI != null?class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI:(class$com$fendalio$mc$ras$McEbmsServiceRemoteAPI = class$("com.fendalio.mc.ras.McEbmsServiceRemoteAPI"))).getMethod("updateBackupRetention", new Class[]{class$com$fendalio$mc$app$AppReplBackup != null?class$com$fendalio$mc$app$AppReplBackup:(class$com$fendalio$mc$app$AppReplBackup = class$("com.fendalio.mc.app.AppReplBackup")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
      } catch (NoSuchMethodException e) {
         // NoSuchMethodError is an Error and leaves the static initializer as is, so the class
         // fails to initialize and later attempts to use it fail with NoClassDefFoundError.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }
}
