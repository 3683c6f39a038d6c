package com.fendalio.asn.service;

import com.fendalio.asn.LifeCycle;
import com.fendalio.asn.service.msg.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the services of the node: creates them by class name, initialises and starts them,
 * hands them to each other by name and delivers the messages they send.
 */
public class ServiceContainerImpl extends LifeCycle {

	private static final String clname = ServiceContainerImpl.class.getName();

	private static final Logger log = Logger.getLogger(clname);

	private static ServiceContainerImpl instance;

	/** Services by class name, in the order they were created. */
	private final Map<String, Service> services = Collections.synchronizedMap(new LinkedHashMap<String, Service>());

	private final ServiceEnv env = new ServiceEnv();

	private Thread dispatcher;

	/**
	 * Created on first use; synchronized so that concurrent callers get the same instance.
	 */
	public static synchronized ServiceContainerImpl getInstance() {
		if (instance == null)
			instance = new ServiceContainerImpl();
		return instance;
	}

	/**
	 * Creates and initialises each named service, then starts them in the same order. A service
	 * whose class is not installed, or that fails, is logged and left out.
	 * 
	 * @param classNames fully qualified class names of the services
	 */
	public synchronized void start(String[] classNames) {
		List<String> created = new ArrayList<String>();
		// First pass: each service is created, given the env, initialised and only then
		// registered, so an init finds only the services before it.
		for (String cn : classNames) {
			try {
				Service s = (Service) Class.forName(cn).getDeclaredConstructor().newInstance();
				s.setEnv(env);
				s.init();
				services.put(cn, s);
				created.add(cn);
			} catch (ClassNotFoundException e) {
				// A missing class only warns; other failures are logged as severe.
				log.warning("Service " + cn + " is not installed; skipped.");
			} catch (Exception | LinkageError e) {
				// LinkageError is caught as well, so a class whose dependencies are missing is
				// skipped rather than ending start.
				log.log(Level.SEVERE, "Cannot create service " + cn, e);
			}
		}
		// Second pass starts them in list order; a service whose start fails is removed so
		// getService no longer returns it.
		for (String cn : created) {
			try {
				services.get(cn).start();
				log.info("Started service " + cn);
			} catch (Exception e) {
				log.log(Level.SEVERE, "Cannot start service " + cn, e);
				services.remove(cn);
			}
		}
		// Only one dispatcher; a second start() reuses it.
		if (dispatcher == null) {
			dispatcher = new Thread("ServiceMessageDispatcher") {
				public void run() {
					Message m;
					// null means the dispatcher was interrupted by stop().
					while ((m = Service.getOutboundMessage()) != null) {
						// Each message goes to every service, the sender included, from a fresh
						// copy of the list.
						for (Service s : getServices()) {
							try {
								s.receiveMessage(m);
							} catch (RuntimeException e) {
								// A failing receiver is logged and the remaining services still
								// get the message.
								log.log(Level.WARNING, "Service " + s.getName() + " failed on a message", e);
							}
						}
					}
				}
			};
			// Daemon, so the dispatcher alone never keeps the JVM running.
			dispatcher.setDaemon(true);
			dispatcher.start();
		}
		// Set even when some services were skipped or failed.
		lifeCycleState = STATE_STARTED;
	}

	/**
	 * Stops the started services, last started first.
	 */
	public synchronized void stop() {
		// A copy, so reversing it leaves the map's order alone.
		List<Service> l = getServices();
		Collections.reverse(l);
		for (Service s : l) {
			try {
				if (s.getLifeCycleState() == STATE_STARTED)
					s.stop();
			} catch (Exception e) {
				log.log(Level.WARNING, "Cannot stop service " + s.getName(), e);
			}
		}
		if (dispatcher != null) {
			dispatcher.interrupt();
			// Cleared so the next start() creates a new dispatcher.
			dispatcher = null;
		}
		lifeCycleState = STATE_STOPPED;
	}

	/**
	 * Get a service by its class name.
	 * @throws ServiceException if the service does not run in this container
	 */
	public ServiceAPILocal getService(String className) throws ServiceException {
		Service s = services.get(className);
		if (s == null)
			throw new ServiceException("Service " + className + " is not available.");
		return s;
	}

	/**
	 * The services, in the order they were created.
	 */
	public List<Service> getServices() {
		// Iterating a synchronizedMap's view needs the map's own lock; the copy then needs none.
		synchronized (services) {
			return new ArrayList<Service>(services.values());
		}
	}
}
