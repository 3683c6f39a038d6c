/*
 * Client-side RMI stub for the remote proxy deployment API. Its static initializer looks up one
 * reflective Method per remote operation, loading each parameter class once and caching it in a
 * static field. Every call hands the stub, that Method, the argument array and a fixed per-method
 * hash to the inherited RemoteRef, then casts the returned Object to the declared type.
 * RuntimeException and RemoteException pass through unchanged, while any other checked exception
 * is wrapped in UnexpectedException.
 */
package com.fendalio.mc.pdm;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.ebms.rest.model.pdm.Task;
import com.fendalio.ebms.rest.model.pdm.VCenterRecommend;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

public final class ProxyDeploymentManagerServiceContext_Stub
        extends RemoteStub
        implements ProxyDeploymentManagerServiceRemoteAPI, ServiceContext, Remote {

    /**
     * Serialization version of the stub itself, which is serializable as a RemoteStub; changing it
     * makes stubs serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Resolved once in the static block; the numeric suffixes follow the alphabetical order of the
     * method names and tie each field to its invoke call below.
     */
    private static Method $method_cancelTask_0;
    private static Method $method_deleteProxy_1;
    private static Method $method_deployProxy_2;
    private static Method $method_getAllTasks_3;
    private static Method $method_getRecommendation_4;
    private static Method $method_getTasks_5;
    /**
     * Class caches filled lazily by the ternaries in the static block, so each class name reaches
     * loadClass at most once even though it appears in several signatures.
     */
    static Class remoteApiClass;
    static Class vCenterClass;
    static Class stringClass;
    static Class loginPrincipalClass;
    static Class proxyClass;
    static Class vCenterRecommendClass;
    static Class listClass;

    static {
        try {
            // Parameter types must match the remote interface's signature exactly and in order
            // (VCenter, String, LoginPrincipal); any mismatch raises NoSuchMethodException.
            $method_cancelTask_0 = (remoteApiClass != null ? remoteApiClass : (remoteApiClass = loadClass("com.fendalio.mc.pdm.ProxyDeploymentManagerServiceRemoteAPI"))).getMethod("cancelTask", new Class[]{vCenterClass != null ? vCenterClass : (vCenterClass = loadClass("com.fendalio.mc.pdm.VCenter")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal"))
            });
            $method_deleteProxy_1 = (remoteApiClass != null ? remoteApiClass : (remoteApiClass = loadClass("com.fendalio.mc.pdm.ProxyDeploymentManagerServiceRemoteAPI"))).getMethod("deleteProxy", new Class[]{vCenterClass != null ? vCenterClass : (vCenterClass = loadClass("com.fendalio.mc.pdm.VCenter")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal"))
            });
            $method_deployProxy_2 = (remoteApiClass != null ? remoteApiClass : (remoteApiClass = loadClass("com.fendalio.mc.pdm.ProxyDeploymentManagerServiceRemoteAPI"))).getMethod("deployProxy", new Class[]{vCenterClass != null ? vCenterClass : (vCenterClass = loadClass("com.fendalio.mc.pdm.VCenter")), proxyClass != null ? proxyClass : (proxyClass = loadClass("com.fendalio.mc.pdm.Proxy")), loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal"))
            });
            $method_getAllTasks_3 = (remoteApiClass != null ? remoteApiClass : (remoteApiClass = loadClass("com.fendalio.mc.pdm.ProxyDeploymentManagerServiceRemoteAPI"))).getMethod("getAllTasks", new Class[]{vCenterClass != null ? vCenterClass : (vCenterClass = loadClass("com.fendalio.mc.pdm.VCenter"))
            });
            $method_getRecommendation_4 = (remoteApiClass != null ? remoteApiClass : (remoteApiClass = loadClass("com.fendalio.mc.pdm.ProxyDeploymentManagerServiceRemoteAPI"))).getMethod("getRecommendation", new Class[]{vCenterClass != null ? vCenterClass : (vCenterClass = loadClass("com.fendalio.mc.pdm.VCenter")), vCenterRecommendClass != null ? vCenterRecommendClass : (vCenterRecommendClass = loadClass("com.fendalio.ebms.rest.model.pdm.VCenterRecommend"))
            });
            // getTasks is looked up with the raw java.util.List class because generic type
            // arguments are erased at runtime.
            $method_getTasks_5 = (remoteApiClass != null ? remoteApiClass : (remoteApiClass = loadClass("com.fendalio.mc.pdm.ProxyDeploymentManagerServiceRemoteAPI"))).getMethod("getTasks", new Class[]{vCenterClass != null ? vCenterClass : (vCenterClass = loadClass("com.fendalio.mc.pdm.VCenter")), listClass != null ? listClass : (listClass = loadClass("java.util.List"))
            });
        } catch (NoSuchMethodException e) {
            // Turns the checked lookup failure into an Error, so a signature mismatch fails class
            // initialization and leaves the stub unusable, rather than surfacing later at call
            // time.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * <p>Constructs a remote object reference stub with the specified
     * <code>ref</code>.
     *
     * @param ref the remote ref
     */
    public ProxyDeploymentManagerServiceContext_Stub(
            RemoteRef ref) {
        // RemoteStub keeps this ref, and it is the ref field that every remote method below
        // invokes through.
        super(ref);
    }

    public boolean cancelTask(VCenter vCenter, String taskId, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        try {
            // RemoteRef.invoke marshals the three arguments, sends them with this method's hash,
            // and either returns the unmarshalled result or throws what the remote call raised.
            Object result = ref.invoke(this, $method_cancelTask_0, new Object[]{
                    vCenter, taskId, loginPrincipal
            }, 3332466820346294732L);
            // The result arrives boxed as a Boolean and is unboxed here to match the primitive
            // return type.
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            // Unchecked exceptions propagate unchanged to the caller.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions other than RemoteException end up here and are wrapped in
            // UnexpectedException, which keeps the original as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Maps ClassNotFoundException to NoClassDefFoundError, an Error, so a missing class during the
     * static block fails the stub's class initialization.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * <p>
     * Delete a proxy
     */
    public Task deleteProxy(VCenter vCenter, String proxyId, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_deleteProxy_1, new Object[]{
                    vCenter, proxyId, loginPrincipal
            }, 7539475903657755193L);
            // The cast throws ClassCastException if the remote side returns anything other than a
            // Task; a null result passes through as null.
            return ((Task) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Task deployProxy(VCenter vCenter, Proxy newProxy, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        try {
            // Same flow as the other operations, with the Proxy to deploy marshalled as the second
            // argument.
            Object result = ref.invoke(this, $method_deployProxy_2, new Object[]{
                    vCenter, newProxy, loginPrincipal
            }, -287920186490289L);
            return ((Task) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List; callers typed against List<Task> rely on unchecked conversion, and
     * element types are not checked here.
     */
    public List getAllTasks(VCenter vCenter) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAllTasks_3, new Object[]{
                    vCenter
            }, -8762487704973609249L);
            return ((List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public VCenter getRecommendation(VCenter vCenter, VCenterRecommend vCenterRecommend) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRecommendation_4, new Object[]{
                    vCenter, vCenterRecommend
            }, 6655321958218883750L);
            // The returned VCenter is a fresh unmarshalled object, not the vCenter argument passed
            // in.
            return ((VCenter) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getTasks(VCenter vCenter, List ids) throws ServiceException, RemoteException {
        try {
            // The ids list travels as a single argument, so the list and its elements must be
            // serializable for RMI marshalling to succeed.
            Object result = ref.invoke(this, $method_getTasks_5, new Object[]{
                    vCenter, ids
            }, 5046223898172036587L);
            return ((List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}//end class ProxyDeploymentManagerServiceContext_Stub
