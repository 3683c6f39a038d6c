/*
 * Client-side RMI stub that turns each NodeAPI call into a RemoteRef.invoke on the remote
 * reference given to its constructor. The static block resolves every interface method
 * reflectively once. Each call then passes its Method, its arguments and a fixed long method hash,
 * and casts the result to the declared return type. Runtime and remote exceptions propagate
 * unchanged; any other checked exception is wrapped.
 */
package com.fendalio.asn;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import javax.security.auth.login.LoginException;

/**
 * A local RMI stub for a remote {@link NodeAPI}.
 */
@SuppressWarnings("serial")
public final class NodeContext_Stub extends RemoteStub implements NodeAPI, Remote {
	
	/**
	 * Fixed serialization id, because the stub is itself sent between JVMs as a serialized object.
	 */
	private static final long serialVersionUID = 2;
	
	/**
	 * Reflective handles to the NodeAPI methods, filled once by the static block and reused by
	 * every call.
	 */
	private static Method createServiceContextMethod;
    
	private static Method getLoginPrincipalMethod;
    
	private static Method logoutMethod;
	
	private static Method statusMethod;

	private static Method stopMethod;

	private static Method xmlStatusMethod;
	
	/**
	 * Cached Class objects; each ternary in the static block loads the class through classForName
	 * only if it is still null.
	 */
	static Class nodeApiClass;
	
	static Class stringClass;

	static {
	    try {
		createServiceContextMethod = (nodeApiClass != null ? nodeApiClass : (nodeApiClass = classForName("com.fendalio.asn.NodeAPI")))
			.getMethod("createServiceContext", 
				   new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
		getLoginPrincipalMethod = (nodeApiClass != null ? nodeApiClass : (nodeApiClass = classForName("com.fendalio.asn.NodeAPI")))
			.getMethod("getLoginPrincipal", new Class[] { });
		logoutMethod = (nodeApiClass != null ? nodeApiClass : (nodeApiClass = classForName("com.fendalio.asn.NodeAPI")))
			.getMethod("logout", new Class[] { });
		statusMethod = (nodeApiClass != null ? nodeApiClass : (nodeApiClass = classForName("com.fendalio.asn.NodeAPI")))
			.getMethod("status", new Class[] { });
		stopMethod = (nodeApiClass != null ? nodeApiClass : (nodeApiClass = classForName("com.fendalio.asn.NodeAPI")))
			.getMethod("stop", new Class[] { });
		xmlStatusMethod = (nodeApiClass != null ? nodeApiClass : (nodeApiClass = classForName("com.fendalio.asn.NodeAPI")))
			.getMethod("xmlStatus", new Class[] { });
		
	    } catch (NoSuchMethodException e) {
        	// A missing method becomes an Error, so the class fails to initialize rather than
        	// yielding a stub with null method handles.
        	throw new NoSuchMethodError("stub class initialization failed");
            }
	}
    
	public NodeContext_Stub(RemoteRef ref) {
	    super(ref);
    	}
    
	/**
	 * Converts ClassNotFoundException to NoClassDefFoundError, an unchecked error, so it can be
	 * thrown from the static initializer.
	 */
	static Class classForName(String name) {
	    try {
		return Class.forName(name);
	    } catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	    }
	}
    
	public ServiceContext createServiceContext(String servicename) throws ServiceException, RemoteException {
	    try {
		Object ret =
		    ref.invoke(this, createServiceContextMethod, new Object[] { servicename }, -5957886549628633888L);
		return (ServiceContext) ret;
	    } catch (RuntimeException e) {
		throw e;
	    } catch (RemoteException e) {
		throw e;
	    } catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	public LoginPrincipal getLoginPrincipal() throws ServiceException, RemoteException {
	    try {
		// Methods without parameters pass null rather than an empty argument array.
		Object ret =
		    ref.invoke(this, getLoginPrincipalMethod, null, 5739218599244834419L);
		return (LoginPrincipal) ret;
	    } catch (RuntimeException e) {
		throw e;
	    } catch (RemoteException e) {
		throw e;
	    } catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
 	    }
	}

	public void logout() throws RemoteException, LoginException {
	    try {
	        ref.invoke(this, logoutMethod, null, -2314256391406573046L);
	    } catch (RuntimeException e) {
		    throw e;
	    } catch (RemoteException e) {
        	throw e;
	    } catch (LoginException e) {
	        throw e;
	    } catch (Exception e) {
    		throw new UnexpectedException("undeclared checked exception", e);
 	    }
	}

	public ASNStatus status() throws NodeException, RemoteException	{
		try {
			Object ret = ref.invoke(this, statusMethod, null, 1324417344682055487L);
			return (ASNStatus) ret;
		}		catch (RuntimeException e) {
			// NodeException extends NetworkException, a RuntimeException, so a NodeException from
			// the server reaches the caller through this branch unchanged.
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void stop() throws NodeException, RemoteException {
	    try {
	        ref.invoke(this, stopMethod, null, -2856118408655404442L);
	    } catch (RuntimeException e) {
		    throw e;
	    } catch (RemoteException e) {
        	throw e;
	    } catch (Exception e) {
    		throw new UnexpectedException("undeclared checked exception", e);
 	    }
	}
	
	public String xmlStatus() throws NodeException, RemoteException	{
		try {
			Object ret = ref.invoke(this, xmlStatusMethod, null, 8103068059532717689L);
			// The result is cast to String; the exception handling is the same as in status().
			return (String) ret;
		}		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
