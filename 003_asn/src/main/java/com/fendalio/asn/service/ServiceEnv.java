package com.fendalio.asn.service;

/**
 * The environment a service runs in: gives it the other services of its container.
 */
public class ServiceEnv {

	/**
	 * Get a service of the container by its class name.
	 * @throws ServiceException if no such service runs
	 */
	public ServiceAPILocal getService(String className) throws ServiceException {
		// Always the singleton container, so every env sees the same services.
		return ServiceContainerImpl.getInstance().getService(className);
	}
}
