/*
 * Client-side proxy for the schedule service, where each public method forwards its call over Java
 * RMI to a remote object and returns the unmarshalled reply. A static initializer first resolves
 * the interface's reflective Method objects, loading the needed Class objects by name and caching
 * them in static fields. Each call then passes its cached Method, its arguments boxed into an
 * Object array and a fixed long to RemoteRef.invoke on the reference given at construction.
 * Replies are cast to the declared return type. Runtime and remote exceptions pass through
 * unchanged, and any other exception is wrapped in UnexpectedException.
 */
package com.fendalio.mc.sch;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.util.EventServiceException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Final and stateless apart from the inherited reference, so one instance can be shared by any
 * number of callers. Every interface method follows the same invoke, cast and rethrow pattern, so
 * a new remote method needs a Method field, a lookup in the static block and a forwarding method
 * built the same way.
 */
public final class ScheduleServiceContext_Stub 
    extends RemoteStub
    implements ScheduleServiceRemoteAPI, ServiceContext, Remote
{
    /**
     * Class objects cached on first use by the lookups in the static block, so each class is
     * loaded by name only once even though it appears in several signatures. They stay null until
     * that block runs.
     */
    static Class scheduleServiceRemoteApiClass;
    static Class scheduleDescriptorClass;
    static Class loginPrincipalClass;
    static Class maintenanceWindowsInfoClass;
    static Class stringClass;
    /**
     * RemoteStub is Serializable and stubs are sent between JVMs, so both ends must agree on this
     * value or deserialization fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * One Method per remote operation, assigned only in the static block and passed to
     * RemoteRef.invoke to identify the target. The numeric suffix keeps overloads such as the two
     * getScheduleList variants apart.
     */
    private static Method $method_add_0;
    private static Method $method_checkGroupScheduleForConflicts_1;
    private static Method $method_checkMaintenanceScheduleForConflicts_2;
    private static Method $method_deleteReplicationTree_3;
    private static Method $method_duplicate_4;
    private static Method $method_enableGroupScheduler_5;
    private static Method $method_getDescriptor_6;
    private static Method $method_getHcSchedulerDisabled_7;
    private static Method $method_getScheduleList_8;
    /**
     * Same name as the field above but resolved with a single String parameter, so it selects the
     * one-argument getScheduleList overload.
     */
    private static Method $method_getScheduleList_9;
    private static Method $method_getScheduleListInclusive_10;
    private static Method $method_getScheduleNameList_11;
    private static Method $method_groupSchedulerStatus_12;
    private static Method $method_publishScheduledEvent_13;
    private static Method $method_reCalcSchedule_14;
    private static Method $method_remove_15;
    private static Method $method_removeByName_16;
    private static Method $method_update_17;

    // Resolves the remote interface methods once; each call below invokes one of them by reference.
    static {
        try {
            // Each conditional expression checks the cache field, loads the class only when the
            // field is null, and stores the result by assignment inside the expression. The Method
            // is then looked up by name and an exact parameter-type list, which must match the
            // interface declaration or getMethod throws.
            $method_add_0 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("add", new Class[] {(scheduleDescriptorClass != null ? scheduleDescriptorClass : (scheduleDescriptorClass = loadClass("com.fendalio.mc.sch.ScheduleDescriptor"))), (loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal")))});
            $method_checkGroupScheduleForConflicts_1 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("checkGroupScheduleForConflicts", new Class[] {(scheduleDescriptorClass != null ? scheduleDescriptorClass : (scheduleDescriptorClass = loadClass("com.fendalio.mc.sch.ScheduleDescriptor"))), (maintenanceWindowsInfoClass != null ? maintenanceWindowsInfoClass : (maintenanceWindowsInfoClass = loadClass("com.fendalio.mc.dpn.MaintenanceWindowsInfo")))});
            $method_checkMaintenanceScheduleForConflicts_2 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("checkMaintenanceScheduleForConflicts", new Class[] {(maintenanceWindowsInfoClass != null ? maintenanceWindowsInfoClass : (maintenanceWindowsInfoClass = loadClass("com.fendalio.mc.dpn.MaintenanceWindowsInfo")))});
            $method_deleteReplicationTree_3 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("deleteReplicationTree", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
            $method_duplicate_4 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("duplicate", new Class[] {(scheduleDescriptorClass != null ? scheduleDescriptorClass : (scheduleDescriptorClass = loadClass("com.fendalio.mc.sch.ScheduleDescriptor"))), (loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal")))});
            // A primitive parameter is named by boolean.class and needs no loading, because
            // getMethod matches primitive types exactly and would not match Boolean here.
            $method_enableGroupScheduler_5 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("enableGroupScheduler", new Class[] {boolean.class, (loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal")))});
            $method_getDescriptor_6 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("getDescriptor", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
            // An empty parameter array selects the no-argument overload. The same applies to the
            // getScheduleList and groupSchedulerStatus lookups below.
            $method_getHcSchedulerDisabled_7 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("getHcSchedulerDisabled", new Class[] {});
            $method_getScheduleList_8 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("getScheduleList", new Class[] {});
            $method_getScheduleList_9 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("getScheduleList", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
            $method_getScheduleListInclusive_10 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("getScheduleListInclusive", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
            $method_getScheduleNameList_11 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("getScheduleNameList", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
            $method_groupSchedulerStatus_12 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("groupSchedulerStatus", new Class[] {});
            $method_publishScheduledEvent_13 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("publishScheduledEvent", new Class[] {(scheduleDescriptorClass != null ? scheduleDescriptorClass : (scheduleDescriptorClass = loadClass("com.fendalio.mc.sch.ScheduleDescriptor"))), (loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal")))});
            $method_reCalcSchedule_14 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("reCalcSchedule", new Class[] {(scheduleDescriptorClass != null ? scheduleDescriptorClass : (scheduleDescriptorClass = loadClass("com.fendalio.mc.sch.ScheduleDescriptor")))});
            $method_remove_15 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("remove", new Class[] {(scheduleDescriptorClass != null ? scheduleDescriptorClass : (scheduleDescriptorClass = loadClass("com.fendalio.mc.sch.ScheduleDescriptor"))), (loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal")))});
            $method_removeByName_16 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("removeByName", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal")))});
            $method_update_17 = (scheduleServiceRemoteApiClass != null ? scheduleServiceRemoteApiClass : (scheduleServiceRemoteApiClass = loadClass("com.fendalio.mc.sch.ScheduleServiceRemoteAPI"))).getMethod("update", new Class[] {(scheduleDescriptorClass != null ? scheduleDescriptorClass : (scheduleDescriptorClass = loadClass("com.fendalio.mc.sch.ScheduleDescriptor"))), (loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal")))});
        } catch (NoSuchMethodException e) {
            // An Error thrown from a static initializer propagates unchanged and leaves the class
            // unusable, so later attempts to use the stub fail with NoClassDefFoundError rather
            // than retrying the lookups.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * RemoteStub stores the reference in the inherited protected field ref. Every forwarding
     * method uses that field, so the stub cannot make calls without a live reference.
     */
    public ScheduleServiceContext_Stub(RemoteRef ref) {
        super(ref);
    }

    public ScheduleDescriptor add(ScheduleDescriptor descriptor, LoginPrincipal principal) throws ServiceException, EventServiceException, RemoteException {
        try {
            // RemoteRef.invoke marshals the argument array, sends the call and blocks until the
            // reply is unmarshalled. The long is the method hash the remote side uses to select
            // the operation, so it must stay paired with this Method and signature.
            Object result = this.ref.invoke(this, $method_add_0, new Object[]{descriptor, principal}, 4677149303246591309L);
            // The server's return value comes back as Object and is cast to the interface's type.
            // A reply of another type would throw ClassCastException here.
            return (ScheduleDescriptor)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int checkGroupScheduleForConflicts(ScheduleDescriptor descriptor, MaintenanceWindowsInfo info) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_checkGroupScheduleForConflicts_1, new Object[]{descriptor, info}, -5606560759386918267L);
            // A primitive result arrives boxed, so it is cast to Integer and unboxed to produce
            // the int the interface declares.
            return ((Integer)result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ArrayList checkMaintenanceScheduleForConflicts(MaintenanceWindowsInfo info) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_checkMaintenanceScheduleForConflicts_2, new Object[]{info}, 4973677497360150286L);
            // The list is returned as a raw ArrayList. Element types are not checked here, so they
            // are only checked when the caller reads elements.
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
     * Loads the named class with Class.forName. It is called only from the static block, which
     * runs while this class is initializing.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked and cannot escape a static initializer, so it is
            // converted to the matching linkage Error with the same message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void deleteReplicationTree(String name) throws ServiceException, RemoteException {
        try {
            // The operation returns void, so the reply from invoke is ignored. Completion without
            // an exception is the only signal of success.
            this.ref.invoke(this, $method_deleteReplicationTree_3, new Object[]{name}, -3514574278930703750L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ScheduleDescriptor duplicate(ScheduleDescriptor descriptor, LoginPrincipal principal) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_duplicate_4, new Object[]{descriptor, principal}, -1640413894274876941L);
            return (ScheduleDescriptor)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public AppStatus enableGroupScheduler(boolean enable, LoginPrincipal principal) throws ServiceException, RemoteException {
        try {
            // invoke takes an Object array, so the primitive is boxed by choosing one of the two
            // shared Boolean constants. No new Boolean instance is allocated.
            Object result = this.ref.invoke(this, $method_enableGroupScheduler_5, new Object[]{enable ? Boolean.TRUE : Boolean.FALSE, principal}, -2917141483643060080L);
            return (AppStatus)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ScheduleDescriptor getDescriptor(String name) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getDescriptor_6, new Object[]{name}, 8302426247877447035L);
            return (ScheduleDescriptor)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean getHcSchedulerDisabled() throws ServiceException, RemoteException {
        try {
            // A no-argument operation passes a null array rather than an empty one. The cast to
            // Object[] selects the right invoke overload for the null literal.
            Object result = this.ref.invoke(this, $method_getHcSchedulerDisabled_7, (Object[])null, -5286006181002361734L);
            // The boxed reply is cast to Boolean and unboxed to produce the primitive return
            // value.
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Vector getScheduleList() throws ServiceException, EventServiceException, RemoteException {
        try {
            // Uses the no-argument Method and its own hash. Sending the one-argument overload's
            // Method or hash here would call a different remote operation.
            Object result = this.ref.invoke(this, $method_getScheduleList_8, (Object[])null, 1049815304557826387L);
            return (Vector)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Vector getScheduleList(String name) throws ServiceException, EventServiceException, RemoteException {
        try {
            // Uses the one-argument overload's Method and hash, which differ from the no-argument
            // getScheduleList above even though the name is the same.
            Object result = this.ref.invoke(this, $method_getScheduleList_9, new Object[]{name}, -6983406131830850889L);
            return (Vector)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Vector getScheduleListInclusive(String name) throws ServiceException, EventServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getScheduleListInclusive_10, new Object[]{name}, 1594569856487630007L);
            // Same pattern as getScheduleList(String), but it goes through a separate Method and
            // hash. The two calls therefore reach distinct remote operations.
            return (Vector)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Vector getScheduleNameList(String name) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getScheduleNameList_11, new Object[]{name}, 2191962182620744857L);
            return (Vector)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public SchedulerControl groupSchedulerStatus() throws ServiceException, RemoteException {
        try {
            // A no-argument call whose reply is cast to SchedulerControl. That type must be
            // available to this class loader, or unmarshalling fails before the cast.
            Object result = this.ref.invoke(this, $method_groupSchedulerStatus_12, (Object[])null, -5852759906929640000L);
            return (SchedulerControl)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void publishScheduledEvent(ScheduleDescriptor descriptor, LoginPrincipal principal) throws ServiceException, RemoteException {
        try {
            // Like deleteReplicationTree, the result is discarded and the call succeeds by
            // returning normally.
            this.ref.invoke(this, $method_publishScheduledEvent_13, new Object[]{descriptor, principal}, -221864057431443876L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ScheduleDescriptor reCalcSchedule(ScheduleDescriptor descriptor) throws ServiceException, RemoteException {
        try {
            // Only the descriptor is sent, with no principal. The caller receives the copy
            // unmarshalled from the reply.
            Object result = this.ref.invoke(this, $method_reCalcSchedule_14, new Object[]{descriptor}, 580556667285023719L);
            return (ScheduleDescriptor)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The status object reports the outcome. Server-side ServiceException failures are rethrown
     * as themselves.
     */
    public AppStatus remove(ScheduleDescriptor descriptor, LoginPrincipal principal) throws ServiceException, RemoteException {
        try {
            // Sends the descriptor and principal and returns the AppStatus from the reply. Any
            // exception that is neither runtime nor remote goes to the final catch below.
            Object result = this.ref.invoke(this, $method_remove_15, new Object[]{descriptor, principal}, 8362147661928788529L);
            return (AppStatus)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public AppStatus removeByName(String name, LoginPrincipal principal) throws ServiceException, RemoteException {
        try {
            // Removes by name instead of by descriptor and uses its own Method and hash. It
            // returns an AppStatus cast from the reply like remove.
            Object result = this.ref.invoke(this, $method_removeByName_16, new Object[]{name, principal}, -2064631204573016648L);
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
     * update declares EventServiceException like add. At this layer it is rethrown as itself, not
     * wrapped by the generic catch.
     */
    public ScheduleDescriptor update(ScheduleDescriptor descriptor, LoginPrincipal principal) throws ServiceException, EventServiceException, RemoteException {
        try {
            // Forwards the descriptor and principal and returns the descriptor from the reply. The
            // caller's object is not changed by this call.
            Object result = this.ref.invoke(this, $method_update_17, new Object[]{descriptor, principal}, 8204122551534258201L);
            return (ScheduleDescriptor)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Any checked exception that is neither a RuntimeException nor a RemoteException ends
            // up here and is wrapped in UnexpectedException with the original as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
