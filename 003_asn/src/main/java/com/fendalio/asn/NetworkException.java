package com.fendalio.asn;

import java.io.Serializable;

/**
 * Any exception raised from ASN framework is wrapped inside this.
 */
@SuppressWarnings("serial")
public class NetworkException extends RuntimeException implements Serializable {

	/**
	 * Unchecked, so listing it in a throws clause documents it but forces no handling.
	 */
	public NetworkException() {
		super();
	}

	public NetworkException(String s) {
		super(s);
	}

	public NetworkException(String s, Throwable cause) {
		super(s, cause);
	}
}
