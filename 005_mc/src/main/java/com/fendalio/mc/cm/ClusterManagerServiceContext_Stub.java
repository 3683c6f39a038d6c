/*
 * Client-side proxy that forwards every ClusterManagerServiceRemoteAPI call over Java RMI. When
 * the class loads, the static initializer looks up one reflective Method per remote operation.
 * Each proxy method then passes three things to the RemoteRef inherited from RemoteStub: that
 * Method, its arguments packed in an Object array (null when there are none), and a fixed long. It
 * casts the returned Object to the declared result type. RuntimeException and RemoteException pass
 * through unchanged, while any other Exception from the call reaches the caller wrapped in
 * java.rmi.UnexpectedException.
 */
package com.fendalio.mc.cm;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.dpn.DPNAppStatus;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

public final class ClusterManagerServiceContext_Stub
    extends RemoteStub
    implements ClusterManagerServiceRemoteAPI, ServiceContext, Remote
{
    /**
     * Fixed serialization version; if it changes, a stub serialized with the old value fails to
     * deserialize with InvalidClassException on the receiving side.
     */
    private static final long serialVersionUID = 2;

    /**
     * Handles for the remote operations, one per interface method. The static initializer fills
     * them once, and afterwards only the proxy method of the same name reads each one.
     */
    private static java.lang.reflect.Method $method_doResume_0;
    private static java.lang.reflect.Method $method_doSuspend_1;
    private static java.lang.reflect.Method $method_getActiveSessionCount_2;
    private static java.lang.reflect.Method $method_getDPN_3;
    private static java.lang.reflect.Method $method_getDPNSessions_4;
    private static java.lang.reflect.Method $method_getDpnInfo_5;
    private static java.lang.reflect.Method $method_getFreeMegabytes_6;
    private static java.lang.reflect.Method $method_getHfscheckFailureAlerts_7;
    private static java.lang.reflect.Method $method_getLastCheckpoint_8;
    private static java.lang.reflect.Method $method_getLastValidatedCheckpoint_9;
    private static java.lang.reflect.Method $method_getReservedMegabytes_10;
    private static java.lang.reflect.Method $method_getUtilization_11;
    private static java.lang.reflect.Method $method_resetHfscheckFailureAlerts_12;

    // referenced classes
    static Class remoteAPIClass;
    /**
     * These three Class fields are shared by the static initializer and loaded on first use. Each
     * lookup tests the field for null and otherwise calls loadClass and stores the result, so the
     * interface, LoginPrincipal and String are each resolved once rather than once per Method
     * lookup.
     */
    static Class loginPrincipalClass;
    static Class stringClass;

    static {
        // If the interface lacks a method with exactly these names and parameter types, getMethod
        // throws NoSuchMethodException, which becomes a NoSuchMethodError. Because it is an Error,
        // it escapes class initialization as is and the stub class cannot be used, so a rename or
        // signature change in ClusterManagerServiceRemoteAPI must be repeated here.
        try {
            // getMethod matches on the name plus the exact parameter type list, here a single
            // LoginPrincipal, and also finds public methods the interface inherits.
            $method_doResume_0 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("doResume", new Class[] {(loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal")))});
            $method_doSuspend_1 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("doSuspend", new Class[] {(loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal")))});
            // An empty Class array selects the no-argument form of the method.
            $method_getActiveSessionCount_2 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("getActiveSessionCount", new Class[] {});
            $method_getDPN_3 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("getDPN", new Class[] {});
            $method_getDPNSessions_4 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("getDPNSessions", new Class[] {});
            $method_getDpnInfo_5 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("getDpnInfo", new Class[] {});
            $method_getFreeMegabytes_6 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("getFreeMegabytes", new Class[] {});
            $method_getHfscheckFailureAlerts_7 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("getHfscheckFailureAlerts", new Class[] {});
            $method_getLastCheckpoint_8 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("getLastCheckpoint", new Class[] {});
            $method_getLastValidatedCheckpoint_9 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("getLastValidatedCheckpoint", new Class[] {});
            $method_getReservedMegabytes_10 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("getReservedMegabytes", new Class[] {});
            $method_getUtilization_11 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("getUtilization", new Class[] {});
            // The parameter order, String then LoginPrincipal, must match the interface
            // declaration; swapping them finds no method.
            $method_resetHfscheckFailureAlerts_12 = (remoteAPIClass != null ? remoteAPIClass : (remoteAPIClass = loadClass("com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI"))).getMethod("resetHfscheckFailureAlerts", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal")))});
        } catch (java.lang.NoSuchMethodException e) {
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }
    }

    // constructors
    public ClusterManagerServiceContext_Stub(RemoteRef ref) {
        // The superclass keeps the RemoteRef in the protected field ref, which every proxy method
        // below uses to send its call.
        super(ref);
    }

    // methods from remote interfaces

    // implementation of doResume(LoginPrincipal)
    public DPNAppStatus doResume(LoginPrincipal $param_LoginPrincipal_1)
        throws ServiceException, RemoteException
    {
        try {
            // Arguments are marshalled in array order. The long value travels with the Method to
            // identify the operation to the remote side, so each number must stay paired with its
            // own Method.
            Object $result = ref.invoke(this, $method_doResume_0, new Object[] {$param_LoginPrincipal_1}, -5428603482166129116L);
            // The cast runs inside the try, so a result of the wrong type raises
            // ClassCastException, which the RuntimeException clause passes on unchanged.
            return ((DPNAppStatus) $result);
        } catch (RuntimeException e) {
            // Unchecked exceptions, including those thrown back from the remote side, are rethrown
            // without wrapping; without this clause the final catch would turn them into
            // UnexpectedException.
            throw e;
        } catch (RemoteException e) {
            // RemoteException already fits every method's throws clause, so it is rethrown as is.
            throw e;
        } catch (java.lang.Exception e) {
            // Any other exception ends up here and is wrapped with the original as its cause, so
            // the caller sees a RemoteException subtype rather than the original type.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of doSuspend(LoginPrincipal)
    public DPNAppStatus doSuspend(LoginPrincipal $param_LoginPrincipal_1)
        throws ServiceException, RemoteException
    {
        try {
            // Same pattern as doResume, with its own Method and number; the principal is the only
            // argument sent.
            Object $result = ref.invoke(this, $method_doSuspend_1, new Object[] {$param_LoginPrincipal_1}, -4798751627491940269L);
            return ((DPNAppStatus) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getActiveSessionCount()
    public int getActiveSessionCount()
        throws ServiceException, RemoteException
    {
        try {
            // No-argument operations pass null instead of an empty array as the argument list.
            Object $result = ref.invoke(this, $method_getActiveSessionCount_2, null, -6918302477321048036L);
            // An int result travels boxed as Integer and is unboxed here; a null result would
            // raise NullPointerException, which the RuntimeException clause passes on.
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getDPN()
    public String getDPN()
        throws ServiceException, RemoteException
    {
        try {
            // The result is cast straight to String; a null result is returned unchanged.
            Object $result = ref.invoke(this, $method_getDPN_3, null, 3331406787066973039L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getDPNSessions()
    public Vector getDPNSessions()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getDPNSessions_4, null, 1210071013860460844L);
            // The raw Vector is returned without checking its elements, so the Session element
            // type declared by the interface is only assumed; a wrong element type shows up when
            // the caller reads an item.
            return ((Vector) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getDpnInfo()
    public DpnInfo getDpnInfo()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getDpnInfo_5, null, -3273338734621366474L);
            return ((DpnInfo) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getFreeMegabytes()
    public int getFreeMegabytes()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getFreeMegabytes_6, null, 9196016292993925930L);
            // Unboxed from Integer in the same way as getActiveSessionCount.
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getHfscheckFailureAlerts()
    public Vector getHfscheckFailureAlerts()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getHfscheckFailureAlerts_7, null, 6625509082893367833L);
            // Again a raw Vector; its element types are not checked before it is returned.
            return ((Vector) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getLastCheckpoint()
    public CheckPoint getLastCheckpoint()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getLastCheckpoint_8, null, -8296961787595073571L);
            // Returns whatever CheckPoint the remote side sends back; getLastValidatedCheckpoint
            // below works the same way through its own Method.
            return ((CheckPoint) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getLastValidatedCheckpoint()
    public CheckPoint getLastValidatedCheckpoint()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getLastValidatedCheckpoint_9, null, -2127810013751472655L);
            return ((CheckPoint) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getReservedMegabytes()
    public int getReservedMegabytes()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReservedMegabytes_10, null, -1055180807537832091L);
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of getUtilization()
    public int getUtilization()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getUtilization_11, null, -4987084126401143018L);
            // Unboxed from Integer like the other int results.
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of resetHfscheckFailureAlerts(String, LoginPrincipal)
    public AppStatus resetHfscheckFailureAlerts(String $param_String_1, LoginPrincipal $param_LoginPrincipal_2)
        throws ServiceException, RemoteException
    {
        try {
            // Two arguments are packed in the declared order, String first, matching the parameter
            // order used to look up this Method.
            Object $result = ref.invoke(this, $method_resetHfscheckFailureAlerts_12, new Object[] {$param_String_1, $param_LoginPrincipal_2}, -1824637665497789L);
            return ((AppStatus) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // class/member support methods
    static Class loadClass(String $className) {
        try {
            // Class.forName resolves the name with the class loader that defined this stub class.
            return Class.forName($className);
        } catch (java.lang.ClassNotFoundException e) {
            // A missing class becomes NoClassDefFoundError carrying only the original message;
            // thrown during static initialization, it leaves the stub class unusable.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
