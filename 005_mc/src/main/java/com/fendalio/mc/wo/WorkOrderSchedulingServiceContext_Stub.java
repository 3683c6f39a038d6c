/*
 * Client-side proxy for WorkOrderSchedulingServiceRemoteAPI. At class load it looks up the
 * reflective Method for each of the four interface methods; each proxy method then passes that
 * Method, its arguments and a per-method long constant to RemoteRef.invoke on the inherited ref
 * and converts the returned object to the declared return type. Runtime and remote exceptions
 * propagate unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.fendalio.mc.wo;

import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * The Stub for the context
 *
 */
public final class WorkOrderSchedulingServiceContext_Stub extends RemoteStub implements WorkOrderSchedulingServiceRemoteAPI, ServiceContext, Remote {

    // fields
    private static final long serialVersionUID = 2L;
    /**
     * The four Method fields are filled once by the static initializer and only read afterward.
     */
    private static Method cancelGroupBackupMethod = null;
    private static Method clearCompletedJobsMethod = null;
    private static Method dumpJobsMethod = null;
    private static Method getBackupDispatcherSuspendedMethod = null;

    /**
     * Cached Class objects: each is loaded on first use inside the initializer and reused for the
     * later lookups.
     */
    static Class workOrderSchedulingServiceRemoteAPIClass;
    static Class stringClass;
    
    static {
        try {
            // getMethod needs the exact parameter types, here a single String, so a changed
            // signature in the remote interface fails this lookup.
            cancelGroupBackupMethod = (workOrderSchedulingServiceRemoteAPIClass != null ? workOrderSchedulingServiceRemoteAPIClass : (workOrderSchedulingServiceRemoteAPIClass = loadClass("com.fendalio.mc.wo.WorkOrderSchedulingServiceRemoteAPI"))).getMethod("cancelGroupBackup", new Class[] {stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            clearCompletedJobsMethod = (workOrderSchedulingServiceRemoteAPIClass != null ? workOrderSchedulingServiceRemoteAPIClass : (workOrderSchedulingServiceRemoteAPIClass = loadClass("com.fendalio.mc.wo.WorkOrderSchedulingServiceRemoteAPI"))).getMethod("clearCompletedJobs", new Class[] {});
            dumpJobsMethod = (workOrderSchedulingServiceRemoteAPIClass != null ? workOrderSchedulingServiceRemoteAPIClass : (workOrderSchedulingServiceRemoteAPIClass = loadClass("com.fendalio.mc.wo.WorkOrderSchedulingServiceRemoteAPI"))).getMethod("dumpJobs", new Class[] {});
            getBackupDispatcherSuspendedMethod = (workOrderSchedulingServiceRemoteAPIClass != null ? workOrderSchedulingServiceRemoteAPIClass : (workOrderSchedulingServiceRemoteAPIClass = loadClass("com.fendalio.mc.wo.WorkOrderSchedulingServiceRemoteAPI"))).getMethod("getBackupDispatcherSuspended", new Class[] {});
        } catch (NoSuchMethodException localNoSuchMethodException) {
            // A missing method makes class initialization fail with NoSuchMethodError, so the stub
            // cannot be used at all until it agrees with the interface.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    // constructors
    public WorkOrderSchedulingServiceContext_Stub(RemoteRef ref) {
        // The RemoteRef supplied here carries out every remote call made by this stub.
        super(ref);
    }

    // methods
    public boolean cancelGroupBackup(String arg0) throws ServiceException, RemoteException {
        try {
            // The argument array must follow the Method's parameter order; each method passes its
            // own long constant alongside it.
            Object localObject = this.ref.invoke(this, cancelGroupBackupMethod, new Object[] {arg0}, -3838860299612068755L);
            // The conditional yields the same value as the unboxed Boolean; a null result throws
            // NullPointerException on unboxing.
            return !(((Boolean) localObject).booleanValue()) ? false : true;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            // Remote failures pass through unchanged because every method here declares
            // RemoteException.
            throw localRemoteException;
        } catch (Exception localException) {
            // Every other checked exception is wrapped, which here includes ServiceException
            // unless that type extends RuntimeException or RemoteException.
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError so the static initializer,
     * which catches only NoSuchMethodException, does not need to handle it.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException localClassNotFoundException) {
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }

    public void clearCompletedJobs() throws ServiceException, RemoteException {
        try {
            // Methods without parameters pass null instead of an argument array.
            this.ref.invoke(this, clearCompletedJobsMethod, null, 6133795194815434494L);
            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public StringBuffer dumpJobs() throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, dumpJobsMethod, null, -8154696135890180112L);
            // The cast throws ClassCastException if the remote side returns anything other than a
            // StringBuffer; a null result passes through as null.
            return (StringBuffer) localObject;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public boolean getBackupDispatcherSuspended() throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, getBackupDispatcherSuspendedMethod, null, -8899943126615728588L);
            // Same unboxing as cancelGroupBackup: the remote Boolean is returned as is, and a null
            // result throws NullPointerException.
            return !(((Boolean) localObject).booleanValue()) ? false : true;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

}
