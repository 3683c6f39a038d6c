package com.fendalio.asn.service;

/**
 * Runs the cleanup of a service on its own thread: flushes the service's cached data.
 */
public class ExecuteCleanup implements Runnable {

	private final Service service;

	public ExecuteCleanup(Service service) {
		this.service = service;
	}

	/**
	 * Any exception from flushCache ends the thread running this.
	 */
	public void run() {
		service.flushCache();
	}
}
