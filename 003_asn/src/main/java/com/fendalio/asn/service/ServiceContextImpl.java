package com.fendalio.asn.service;

import com.fendalio.asn.Node;
import com.fendalio.asn.NodeAPILocal;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.util.prefs.Preferences;

import javax.security.auth.Subject;

/**
 * The ServiceContext provides a mechanism for allowing the passing of a
 * Subject credential or methods for operating on the Service or service state.
 * The ServiceContext extends UnicastRemoteObject environments to
 * allow socket configuration. ServiceContext implementers must
 *   implement <code>setService()</code>
 **/

public abstract class ServiceContextImpl 
    extends UnicastRemoteObject 
    implements Unreferenced, ServiceContext {

    /**
     * The subject containing user credentials
     **/

    protected Subject subj;

    /**
     * Node environment implementation
     **/

    protected NodeAPILocal  env;

    /**
     * Creates a new ServiceContext instance, exported on the port from the
     * "service_context_port" preference with the node's socket factories.
     * @exception RemoteException remote exception
     */

    public ServiceContextImpl(Node node) 
	throws RemoteException {
	
	// The export port comes from the "service_context_port" preference, default 7780; a
	// non-numeric value throws NumberFormatException out of the constructor.
	super(Integer.parseInt(Preferences.systemRoot().node("com/fendalio/asn").get("service_context_port","7780")), 
	      node.getClientSocketFactory(),
	      node.getServerSocketFactory());

    }

    /**
     * Set the subject to identify this ServiceContext.
     * @param s subject.
     **/
    public void setSubject(Subject s){
	subj = s;
    }

    /**
     * Called by the service to configure the context with the service.
     * @param service the service.
     */

    public abstract void setService(ServiceAPILocal service);

    /**
     * Callback to server indicating that we have no more clients
     * of this ServiceContext.
     */

    public void unreferenced() {
       
    }

    /**
     * Set the in-process node enviroment interface.
     **/

    public void setNodeContextLocal(NodeAPILocal env){
	this.env = env;
    }

}
