/*
 * Serves one logged-in principal over RMI: the constructor exports the object on the node's port
 * and socket factories and puts the principal into a Subject that every service context of the
 * session shares. createServiceContext builds a context by reflection, hands it the service, that
 * Subject and this object, and records it. Each context calls invokeService as a gate before a
 * call runs. logout clears the principal first, so the gate refuses from then on, and then
 * unexports the contexts and this object.
 */
package com.fendalio.asn;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;

import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One login session on the node: what LoginServer.login hands the client. It creates the
 * service contexts of the session and checks each of their calls.
 */
@SuppressWarnings("serial")
public class NodeContext extends UnicastRemoteObject implements NodeAPI, NodeAPILocal {

	/** Class name. Used for logging. */
	private static final String clname = NodeContext.class.getName();

	/** Class logger. */
	private static final Logger log = Logger.getLogger(clname);

	/**
	 * Supplies the port and socket factories for exporting, the lifecycle state for status
	 * reports, and the stop target.
	 */
	private final Node node;

	/** The logged in principal; null after logout. */
	private LoginPrincipal principal;

	/** Holds the principal; given to every service context of the session. */
	private final Subject subject = new Subject();

	/**
	 * Every context this session created, kept so logout can unexport them; only the synchronized
	 * methods touch it.
	 */
	private final List<ServiceContextImpl> contexts = new ArrayList<ServiceContextImpl>();

	public NodeContext(Node node, LoginPrincipal principal) throws RemoteException {
		// The UnicastRemoteObject constructor exports the object, so it can take remote calls as
		// soon as it is built.
		super(node.getPort(), node.getClientSocketFactory(), node.getServerSocketFactory());
		this.node = node;
		this.principal = principal;
		// The contains check in invokeService passes only for a Subject holding this same
		// principal.
		subject.getPrincipals().add(principal);
	}

	/**
	 * Builds the context of the named service (its class name + "Context") for this session.
	 */
	public synchronized ServiceContext createServiceContext(String servicename) throws RemoteException, ServiceException {
		// After logout the principal is null, so a context cannot be created for an ended session.
		if (principal == null)
			throw new ServiceException("Not logged in.");
		// Looked up before the reflection so that a service not running in the container fails
		// with the container's "not available" message.
		ServiceAPILocal service = ServiceContainerImpl.getInstance().getService(servicename);
		ServiceContextImpl ctx;
		try {
			// The context class name is the service class name plus "Context", so "a.b.FooService"
			// loads "a.b.FooServiceContext". That class needs a public constructor taking a Node,
			// and its instance must be a ServiceContextImpl.
			ctx = (ServiceContextImpl) Class.forName(servicename + "Context").getConstructor(Node.class).newInstance(node);
		} catch (InvocationTargetException e) {
			// The context's constructor threw, so its own exception is reported as the cause.
			throw new ServiceException("Cannot create the context of " + servicename, e.getCause());
		} catch (ReflectiveOperationException e) {
			// Covers a missing class, a missing constructor, an abstract class and access
			// failures.
			throw new ServiceException("No context for " + servicename, e);
		}
		ctx.setService(service);
		ctx.setSubject(subject);
		ctx.setNodeContextLocal(this);
		// Recorded so that logout can take this context off the network.
		contexts.add(ctx);
		return ctx;
	}

	public LoginPrincipal getLoginPrincipal() throws ServiceException {
		// Not synchronized, so it returns null once logout has run.
		return principal;
	}

	/**
	 * Ends the session and takes its contexts off the network.
	 */
	public synchronized void logout() {
		log.info("Logout: " + principal);
		// Cleared before unexporting so that calls arriving during logout are refused by
		// invokeService.
		principal = null;
		try {
			// With force true, the objects are unexported even while calls are in progress.
			for (ServiceContextImpl ctx : contexts)
				UnicastRemoteObject.unexportObject(ctx, true);
			UnicastRemoteObject.unexportObject(this, true);
		} catch (NoSuchObjectException e) {
			log.fine(e.getMessage());
		}
		contexts.clear();
	}

	public void invokeService(ServiceAPILocal service, String method, Subject subj) throws ServiceException {
		// Read once, so the check and the log line use the same value even if logout runs
		// meanwhile.
		LoginPrincipal p = principal;
		// Refuses when the session has ended, when no Subject is given, or when the Subject does
		// not carry this session's principal.
		if (p == null || subj == null || !subj.getPrincipals().contains(p))
			throw new ServiceException("Not logged in: " + method + " refused.");
		// Only a service in STATE_STARTED takes calls; a stopped or starting one is refused, and
		// its state is named in the message.
		if (service.getLifeCycleState() != LifeCycle.STATE_STARTED)
			throw new ServiceException("Service " + service.getName() + " is " + service.getLifeCycleStateDesc() + ": " + method + " refused.");
		log.finest(p.getName() + " calls " + service.getName() + "." + method);
	}

	public ASNStatus status() throws NodeException {
		ASNStatus s = new ASNStatus();
		s.setNodeStatus(node.getLifeCycleStateDesc());
		s.setContainerStatus(ServiceContainerImpl.getInstance().getLifeCycleStateDesc());
		// Adds one entry per service, keyed by service name, in the container's creation order.
		for (Service svc : ServiceContainerImpl.getInstance().getServices())
			s.setServiceStatus(svc.getName(), svc.status());
		return s;
	}

	public String xmlStatus() throws NodeException {
		try {
			// Builds a DOM document with a "node" root. Each service fills in its own "service"
			// element, and the tree is then serialised to a string.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("node");
			root.setAttribute("lifecyclestate", node.getLifeCycleStateDesc());
			doc.appendChild(root);
			for (Service svc : ServiceContainerImpl.getInstance().getServices())
				root.appendChild(svc.xmlStatus(doc, doc.createElement("service")));
			StringWriter w = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(w));
			return w.toString();
		} catch (Exception e) {
			throw new NodeException("Cannot build the node status.", e);
		}
	}

	/**
	 * Stops the node and its services.
	 */
	public void stop() throws NodeException {
		// The principal is null here if the session already logged out.
		log.info("Stop requested by " + principal);
		node.stop();
	}
}
