package com.fendalio.asn.security;

import com.fendalio.asn.NetworkException;

/**
 * Raised by the login server when a principal is refused; the cause tells why (for example a
 * VersionMismatchException).
 */
@SuppressWarnings("serial")
public class AuthenticationException extends NetworkException {

	public AuthenticationException() {
		super();
	}

	/**
	 * The login server uses this form, with the message copied from the cause.
	 */
	public AuthenticationException(String s, Throwable cause) {
		super(s, cause);
	}
}
