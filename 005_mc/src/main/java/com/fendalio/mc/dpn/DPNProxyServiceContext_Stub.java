/*
 * Client-side proxy for the DPN proxy service: each public method packs its arguments into an
 * Object array, passes them with a cached reflective Method and a fixed long hash to the
 * RemoteRef, and casts the returned object back to the declared return type. The Method and Class
 * fields are static state shared by all instances, and the static initializer at the bottom fills
 * them once when the class is initialized, so that block must finish before any call is made. Each
 * method passes RuntimeException and RemoteException through unchanged and wraps any other checked
 * exception in UnexpectedException. Apart from the inherited remote reference, instances hold no
 * state of their own, so any number of stubs can share the static look-ups.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.ca.DashBoardCriteria;
import com.fendalio.mc.cm.DpnInfo;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Implements the remote interface and ServiceContext purely by forwarding; no method does local
 * work beyond boxing arguments and casting results, so every behaviour a caller sees comes from
 * the server behind the reference.
 */
public final class DPNProxyServiceContext_Stub extends RemoteStub implements DPNProxyServiceRemoteAPI, ServiceContext, Remote {
   /**
    * RemoteStub extends RemoteObject, which is Serializable, so this stub can be written to a
    * stream along with its reference; a stream can be read back only while this value matches on
    * both ends.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Each Method field below holds one interface method, resolved in the static initializer and
    * passed to RemoteRef.invoke so the reference knows which operation is called; all are null
    * until that block runs.
    */
   private static Method aliasCIDMethod;
   private static Method canRootReadMethod;
   private static Method canRootWriteMethod;
   private static Method cancelCheckPointValidationMethod;
   private static Method createCheckPointMethod;
   /**
    * Resolved as the three-parameter createCheckPoint(boolean, LoginPrincipal, boolean);
    * createCheckPointMethod holds the two-parameter overload, and each stub overload must use its
    * own field.
    */
   private static Method createCheckPoint2Method;
   private static Method flushMethod;
   private static Method flushLocalMethod;
   private static Method getAggregateDdrStateMethod;
   private static Method getAggregateSystemStateMethod;
   private static Method getCheckPointsMethod;
   private static Method getClientCacheWithDeletedMethod;
   private static Method getClientIdMethod;
   private static Method getClientPathFromCidMethod;
   private static Method getDPNStateMethod;
   private static Method getDashboardCriteriaMethod;
   private static Method getDomainIdMethod;
   private static Method getDomainsMethod;
   private static Method getDpnIDMethod;
   private static Method getDpnInfoMethod;
   private static Method getMaintenanceSuspendedMethod;
   private static Method getMaintenanceWindowsInfoMethod;
   private static Method getServiceExceptionEventCodeMethod;
   private static Method getValidatedCheckPointsMethod;
   private static Method getValidatingCheckPointMethod;
   private static Method killGarbageCollectMethod;
   private static Method killSessionsMethod;
   private static Method lastChanceAvmgrPathToCidMethod;
   private static Method machineExistsMethod;
   private static Method moveMachineMethod;
   private static Method newDomainMethod;
   private static Method rawAvmgrLoginMethod;
   private static Method removeCheckPointMethod;
   private static Method resumeMaintMethod;
   private static Method startGarbageCollectMethod;
   private static Method suspendMaintMethod;
   private static Method updateMaintenanceWindowsInfoMethod;
   private static Method validateCheckPointMethod;
   /**
    * Resolved as the five-parameter validateCheckPoint overload with a trailing boolean;
    * validateCheckPointMethod holds the four-parameter one.
    */
   private static Method validateCheckPoint2Method;
   private static Method waitForFlushCompleteMethod;
   /**
    * Class objects cached for building parameter-type arrays: each is null at first, is set the
    * first time the static initializer needs it, and is reused by every later look-up through the
    * null check in the ternary expressions.
    */
   static Class remoteApiClass;
   static Class stringClass;
   static Class loginPrincipalClass;
   static Class serviceExceptionClass;
   static Class treeMapClass;
   static Class maintenanceWindowsInfoClass;
   static Class checkpointValidationTypeClass;

   /**
    * Wraps Class.forName so that it can be used inside the initializer's expressions: a static
    * initializer may not throw the checked ClassNotFoundException, so it becomes
    * NoClassDefFoundError carrying the original message, without the exception as a cause.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * RemoteObject stores the reference in its protected field ref, which every method below calls;
    * a stub built on a reference that no longer reaches an exported server object fails on its
    * first call with a RemoteException.
    */
   public DPNProxyServiceContext_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Sends cid then alias, in the order of the (String, String) parameter types resolved for
    * aliasCIDMethod; the remote result is discarded because the method is void.
    */
   public void aliasCID(String cid, String alias) throws ServiceException, RemoteException {
      try {
         // The long is the hash that names this operation to the remote reference and must stay
         // paired with aliasCIDMethod; if the server throws, RuntimeException and RemoteException
         // reach the caller unchanged and any other checked exception comes back wrapped in
         // UnexpectedException.
         this.ref.invoke(this, aliasCIDMethod, new Object[]{cid, alias}, 2773281067202626772L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments, so a null array is passed instead of an empty one; the result is unboxed
    * from Boolean, so a null reply would raise NullPointerException in the caller.
    */
   public boolean canRootRead() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, canRootReadMethod, (Object[])null, 908473769477239962L);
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
    * Same shape as canRootRead but bound to canRootWriteMethod and its own hash; exchanging the
    * two fields or hashes would silently ask the other question.
    */
   public boolean canRootWrite() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, canRootWriteMethod, (Object[])null, -3077884675184323091L);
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
    * The principal is the only argument and is serialized to the server; the reply is cast to
    * AppStatus, so a reply of another type raises ClassCastException, which passes through as a
    * RuntimeException.
    */
   public AppStatus cancelCheckPointValidation(LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, cancelCheckPointValidationMethod, new Object[]{principal}, 5253781874719389274L);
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
    * Two-argument overload, bound to createCheckPointMethod.
    */
   public AppStatus createCheckPoint(boolean flag, LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         // The primitive flag is boxed because the argument array holds objects; for example flag
         // true with principal p sends {Boolean.TRUE, p}, matching the (boolean, LoginPrincipal)
         // signature resolved in the initializer.
         Object result = this.ref.invoke(this, createCheckPointMethod, new Object[]{flag?Boolean.TRUE:Boolean.FALSE, principal}, -1767640731907902833L);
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
    * Three-argument overload, bound to createCheckPoint2Method and a different hash; both booleans
    * are boxed the same way, so flag false and secondFlag true send {Boolean.FALSE, principal,
    * Boolean.TRUE}.
    */
   public AppStatus createCheckPoint(boolean flag, LoginPrincipal principal, boolean secondFlag) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, createCheckPoint2Method, new Object[]{flag?Boolean.TRUE:Boolean.FALSE, principal, secondFlag?Boolean.TRUE:Boolean.FALSE}, -5790023601299129657L);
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
    * Sends the path as the single String argument and casts the reply to AppStatus; a null path is
    * serialized as null and left to the server to handle.
    */
   public AppStatus flush(String path) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, flushMethod, new Object[]{path}, 4871858038006583181L);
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
    * No arguments are sent, so nothing on the client side selects what is flushed; the reply is
    * cast to AppStatus.
    */
   public AppStatus flushLocal() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, flushLocalMethod, (Object[])null, 7891141055443635666L);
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
    * The reply arrives boxed and is unboxed from Integer into the primitive return value, so a
    * null reply becomes a NullPointerException.
    */
   public int getAggregateDdrState() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getAggregateDdrStateMethod, (Object[])null, 8618293230726823465L);
         return (Integer)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same pattern as getAggregateDdrState, bound to getAggregateSystemStateMethod; the int
    * returned is whatever the server produced, with no check on its range.
    */
   public int getAggregateSystemState() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getAggregateSystemStateMethod, (Object[])null, -1369467502571171152L);
         return (Integer)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The reply is cast to TreeSet, the concrete type the interface declares, so a server returning
    * another SortedSet type would fail the cast here.
    */
   public TreeSet getCheckPoints() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getCheckPointsMethod, (Object[])null, 2160952312238835210L);
         return (TreeSet)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The reply is cast only to Map; the caller receives the deserialized copy, so changes to it
    * never reach the server.
    */
   public Map getClientCacheWithDeleted() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getClientCacheWithDeletedMethod, (Object[])null, 7949502654378206421L);
         return (Map)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends clientPath and returns the server's String unchanged, including null if the server
    * replies with null.
    */
   public String getClientId(String clientPath) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getClientIdMethod, new Object[]{clientPath}, 8167732885167638701L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The reverse lookup of getClientId: sends a cid and returns the path string the server replies
    * with.
    */
   public String getClientPathFromCid(String cid) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getClientPathFromCidMethod, new Object[]{cid}, -4543467920786867183L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the Integer reply is unboxed, so a null reply raises NullPointerException.
    */
   public int getDPNState() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getDPNStateMethod, (Object[])null, 4744728378117971819L);
         return (Integer)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The reply is cast to DashBoardCriteria, which must be deserializable on this side for the
    * call to succeed.
    */
   public DashBoardCriteria getDashboardCriteria() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getDashboardCriteriaMethod, (Object[])null, -8186303608175592386L);
         return (DashBoardCriteria)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends domainPath as the single String argument and returns the server's String reply
    * unchanged.
    */
   public String getDomainId(String domainPath) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getDomainIdMethod, new Object[]{domainPath}, -5532805195846518165L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Cast to the SortedSet interface rather than a concrete class, so any sorted set the server
    * sends is accepted.
    */
   public SortedSet getDomains() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getDomainsMethod, (Object[])null, 3149544193834290411L);
         return (SortedSet)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments are sent; the reply is cast to String and may be null if the server sends null.
    */
   public String getDpnID() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getDpnIDMethod, (Object[])null, 5809007736556271412L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the deserialized DpnInfo, a copy independent of the server's object.
    */
   public DpnInfo getDpnInfo() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getDpnInfoMethod, (Object[])null, -3273338734621366474L);
         return (DpnInfo)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The reply is unboxed from Boolean; the result reflects the server's state at the moment of
    * the call.
    */
   public boolean getMaintenanceSuspended() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getMaintenanceSuspendedMethod, (Object[])null, -3423326865519426828L);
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
    * The returned object can be edited and passed back through updateMaintenanceWindowsInfo, which
    * sends it whole to the server.
    */
   public MaintenanceWindowsInfo getMaintenanceWindowsInfo() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getMaintenanceWindowsInfoMethod, (Object[])null, -2221801254330091900L);
         return (MaintenanceWindowsInfo)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The ServiceException argument is itself serialized and sent to the server together with the
    * code.
    */
   public int getServiceExceptionEventCode(ServiceException exception, int code) throws ServiceException, RemoteException {
      try {
         // The int is boxed with new Integer; for example code 5 sends {exception, Integer(5)},
         // matching the (ServiceException, int) types resolved for this method, and the Integer
         // reply is unboxed.
         Object result = this.ref.invoke(this, getServiceExceptionEventCodeMethod, new Object[]{exception, new Integer(code)}, -6574997930002180427L);
         return (Integer)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Cast to TreeSet like getCheckPoints but bound to a different Method field and hash.
    */
   public TreeSet getValidatedCheckPoints() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getValidatedCheckPointsMethod, (Object[])null, -771765348806622878L);
         return (TreeSet)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The reply is cast to CheckPoint; a null reply is returned as null, since no unboxing happens
    * here.
    */
   public CheckPoint getValidatingCheckPoint() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getValidatingCheckPointMethod, (Object[])null, 3780068872077027090L);
         return (CheckPoint)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns DPNAppStatus rather than AppStatus; the cast fails with ClassCastException if the
    * server replies with another type.
    */
   public DPNAppStatus killGarbageCollect(LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, killGarbageCollectMethod, new Object[]{principal}, -6478799625311642310L);
         return (DPNAppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The argument's declared type is the concrete TreeMap, and the initializer resolves the method
    * with java.util.TreeMap, so changing this parameter to Map would also require changing that
    * look-up.
    */
   public int killSessions(TreeMap sessions) throws ServiceException, RemoteException {
      try {
         // The whole map is serialized and sent, so its contents are fixed at the time of the
         // call; the count-style Integer reply is unboxed.
         Object result = this.ref.invoke(this, killSessionsMethod, new Object[]{sessions}, -3541709293618816730L);
         return (Integer)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends avmgrPath as the single String argument and returns the server's String reply
    * unchanged.
    */
   public String lastChanceAvmgrPathToCid(String avmgrPath) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, lastChanceAvmgrPathToCidMethod, new Object[]{avmgrPath}, 4650101713291072512L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends domain then machine in the order of the (String, String) types resolved for
    * machineExistsMethod; swapping them would still match the signature but query the wrong pair.
    */
   public boolean machineExists(String domain, String machine) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, machineExistsMethod, new Object[]{domain, machine}, -1113760876618233055L);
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
    * Five arguments go in the signature's order: four Strings, then the principal; since the first
    * four share a type, only their position tells the server which is which.
    */
   public boolean moveMachine(String fromDomain, String machine, String toDomain, String newMachine, LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         // For example moving machine m from domain a to domain b under the name n sends {a, m, b,
         // n, principal}.
         Object result = this.ref.invoke(this, moveMachineMethod, new Object[]{fromDomain, machine, toDomain, newMachine, principal}, 5016921300843396611L);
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
    * Three Strings and the principal, in signature order; like moveMachine, only position
    * separates the String arguments.
    */
   public boolean newDomain(String parentDomain, String domainName, String description, LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, newDomainMethod, new Object[]{parentDomain, domainName, description, principal}, -9138308733502980213L);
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
    * Sends user, password and domain as three String arguments in that order, serialized like any
    * other argument, and returns the server's String reply.
    */
   public String rawAvmgrLogin(String user, String password, String domain) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, rawAvmgrLoginMethod, new Object[]{user, password, domain}, -4815542176404458148L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the tag and the principal; the reply is cast to AppStatus.
    */
   public AppStatus removeCheckPoint(String checkPointTag, LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, removeCheckPointMethod, new Object[]{checkPointTag, principal}, 6691248866474157846L);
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
    * Sends only the principal; the reply is cast to DPNAppStatus.
    */
   public DPNAppStatus resumeMaint(LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, resumeMaintMethod, new Object[]{principal}, -1001051458435493159L);
         return (DPNAppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The boolean is boxed as in createCheckPoint; for example flag false sends {Boolean.FALSE,
    * principal}.
    */
   public DPNAppStatus startGarbageCollect(boolean flag, LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, startGarbageCollectMethod, new Object[]{flag?Boolean.TRUE:Boolean.FALSE, principal}, -905158931678564685L);
         return (DPNAppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart of resumeMaint with its own Method field and hash; the reply is cast to
    * DPNAppStatus.
    */
   public DPNAppStatus suspendMaint(LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, suspendMaintMethod, new Object[]{principal}, -3708510265292487299L);
         return (DPNAppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the whole MaintenanceWindowsInfo object plus the principal; the info's class must be
    * serializable for the call to be sent.
    */
   public AppStatus updateMaintenanceWindowsInfo(MaintenanceWindowsInfo info, LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, updateMaintenanceWindowsInfoMethod, new Object[]{info, principal}, 4398835697948804876L);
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
    * Four-argument overload bound to validateCheckPointMethod; the argument order must match
    * (String, boolean, LoginPrincipal, CheckpointValidationType).
    */
   public AppStatus validateCheckPoint(String checkPointTag, boolean flag, LoginPrincipal principal, CheckpointValidationType type) throws ServiceException, RemoteException {
      try {
         // For example tag t, flag true, principal p and type k send {t, Boolean.TRUE, p, k}.
         Object result = this.ref.invoke(this, validateCheckPointMethod, new Object[]{checkPointTag, flag?Boolean.TRUE:Boolean.FALSE, principal, type}, -6731136164043978942L);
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
    * Five-argument overload bound to validateCheckPoint2Method; the extra boolean goes last and is
    * boxed like the first.
    */
   public AppStatus validateCheckPoint(String checkPointTag, boolean flag, LoginPrincipal principal, CheckpointValidationType type, boolean secondFlag) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, validateCheckPoint2Method, new Object[]{checkPointTag, flag?Boolean.TRUE:Boolean.FALSE, principal, type, secondFlag?Boolean.TRUE:Boolean.FALSE}, -4776763182908593925L);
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
    * No arguments; the call returns only when the server replies, so the caller's thread blocks
    * for as long as the server takes.
    */
   public AppStatus waitForFlushComplete() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, waitForFlushCompleteMethod, (Object[])null, 8279194569892682383L);
         return (AppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   // Resolves each remote interface method once for use in the invoke calls.
   static {
      try {
         // The first evaluation loads the interface by name and stores it in remoteApiClass; each
         // later reassignment of apiClass finds the field set and reuses it.
         Class apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         // Both String entries go through the same null check: the first loads java.lang.String
         // into stringClass, the second reads the cached value.
         Class[] paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))};
         aliasCIDMethod = apiClass.getMethod("aliasCID", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         // A null parameter-type array is treated by getMethod as an empty one, so this resolves
         // the no-argument method.
         canRootReadMethod = apiClass.getMethod("canRootRead", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         canRootWriteMethod = apiClass.getMethod("canRootWrite", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         // The array is rebuilt for every method, so each look-up gets exactly its own parameter
         // list.
         paramTypes = new Class[]{loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal"))};
         cancelCheckPointValidationMethod = apiClass.getMethod("cancelCheckPointValidation", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         // Boolean.TYPE is the primitive boolean class; using Boolean.class instead would not
         // match the interface's boolean parameter and getMethod would throw
         // NoSuchMethodException.
         paramTypes = new Class[]{Boolean.TYPE, loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal"))};
         createCheckPointMethod = apiClass.getMethod("createCheckPoint", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{Boolean.TYPE, loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal")), Boolean.TYPE};
         // Same method name as the previous look-up; the trailing Boolean.TYPE alone selects the
         // three-parameter overload.
         createCheckPoint2Method = apiClass.getMethod("createCheckPoint", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))};
         flushMethod = apiClass.getMethod("flush", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         flushLocalMethod = apiClass.getMethod("flushLocal", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getAggregateDdrStateMethod = apiClass.getMethod("getAggregateDdrState", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getAggregateSystemStateMethod = apiClass.getMethod("getAggregateSystemState", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getCheckPointsMethod = apiClass.getMethod("getCheckPoints", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getClientCacheWithDeletedMethod = apiClass.getMethod("getClientCacheWithDeleted", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))};
         getClientIdMethod = apiClass.getMethod("getClientId", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))};
         getClientPathFromCidMethod = apiClass.getMethod("getClientPathFromCid", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getDPNStateMethod = apiClass.getMethod("getDPNState", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getDashboardCriteriaMethod = apiClass.getMethod("getDashboardCriteria", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))};
         getDomainIdMethod = apiClass.getMethod("getDomainId", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getDomainsMethod = apiClass.getMethod("getDomains", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getDpnIDMethod = apiClass.getMethod("getDpnID", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getDpnInfoMethod = apiClass.getMethod("getDpnInfo", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getMaintenanceSuspendedMethod = apiClass.getMethod("getMaintenanceSuspended", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getMaintenanceWindowsInfoMethod = apiClass.getMethod("getMaintenanceWindowsInfo", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         // Integer.TYPE stands for the primitive int parameter, matching how
         // getServiceExceptionEventCode declares its second argument.
         paramTypes = new Class[]{serviceExceptionClass != null?serviceExceptionClass:(serviceExceptionClass = classForName("com.fendalio.asn.service.ServiceException")), Integer.TYPE};
         getServiceExceptionEventCodeMethod = apiClass.getMethod("getServiceExceptionEventCode", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getValidatedCheckPointsMethod = apiClass.getMethod("getValidatedCheckPoints", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         getValidatingCheckPointMethod = apiClass.getMethod("getValidatingCheckPoint", (Class[])null);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal"))};
         killGarbageCollectMethod = apiClass.getMethod("killGarbageCollect", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         // Resolved with the exact TreeMap class, since getMethod matches parameter types exactly
         // and would not find a method declared with Map.
         paramTypes = new Class[]{treeMapClass != null?treeMapClass:(treeMapClass = classForName("java.util.TreeMap"))};
         killSessionsMethod = apiClass.getMethod("killSessions", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))};
         lastChanceAvmgrPathToCidMethod = apiClass.getMethod("lastChanceAvmgrPathToCid", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))};
         machineExistsMethod = apiClass.getMethod("machineExists", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         // Four String entries then LoginPrincipal, in the same order as the moveMachine arguments
         // packed above.
         paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal"))};
         moveMachineMethod = apiClass.getMethod("moveMachine", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal"))};
         newDomainMethod = apiClass.getMethod("newDomain", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))};
         rawAvmgrLoginMethod = apiClass.getMethod("rawAvmgrLogin", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal"))};
         removeCheckPointMethod = apiClass.getMethod("removeCheckPoint", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal"))};
         resumeMaintMethod = apiClass.getMethod("resumeMaint", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{Boolean.TYPE, loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal"))};
         startGarbageCollectMethod = apiClass.getMethod("startGarbageCollect", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal"))};
         suspendMaintMethod = apiClass.getMethod("suspendMaint", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         paramTypes = new Class[]{maintenanceWindowsInfoClass != null?maintenanceWindowsInfoClass:(maintenanceWindowsInfoClass = classForName("com.fendalio.mc.dpn.MaintenanceWindowsInfo")), loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal"))};
         updateMaintenanceWindowsInfoMethod = apiClass.getMethod("updateMaintenanceWindowsInfo", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         // CheckpointValidationType is loaded by name on first need and cached in
         // checkpointValidationTypeClass for the next look-up.
         paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), Boolean.TYPE, loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal")), checkpointValidationTypeClass != null?checkpointValidationTypeClass:(checkpointValidationTypeClass = classForName("com.fendalio.mc.dpn.CheckpointValidationType"))};
         validateCheckPointMethod = apiClass.getMethod("validateCheckPoint", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         // Identical to the previous list plus a trailing Boolean.TYPE, which selects the
         // five-parameter validateCheckPoint overload.
         paramTypes = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), Boolean.TYPE, loginPrincipalClass != null?loginPrincipalClass:(loginPrincipalClass = classForName("com.fendalio.asn.security.LoginPrincipal")), checkpointValidationTypeClass != null?checkpointValidationTypeClass:(checkpointValidationTypeClass = classForName("com.fendalio.mc.dpn.CheckpointValidationType")), Boolean.TYPE};
         validateCheckPoint2Method = apiClass.getMethod("validateCheckPoint", paramTypes);
         apiClass = remoteApiClass != null?remoteApiClass:(remoteApiClass = classForName("com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI"));
         waitForFlushCompleteMethod = apiClass.getMethod("waitForFlushComplete", (Class[])null);
      } catch (NoSuchMethodException e) {
         // An Error thrown from a static initializer propagates as is, so class initialization
         // fails and any later use of the class raises NoClassDefFoundError; the message is fixed,
         // so the failing name is found by comparing these look-ups with the interface.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }
}
