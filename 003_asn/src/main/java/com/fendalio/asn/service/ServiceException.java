package com.fendalio.asn.service;

import com.fendalio.asn.NetworkException;

/**
 * Raised by a service when a request cannot be carried out.
 */
@SuppressWarnings("serial")
public class ServiceException extends NetworkException {

	/**
	 * All constructors pass straight through to NetworkException; nothing is added here.
	 */
	public ServiceException() {
		super();
	}

	public ServiceException(String s) {
		super(s);
	}

	public ServiceException(String s, Throwable cause) {
		super(s, cause);
	}
}
