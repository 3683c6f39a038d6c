package com.fendalio.asn;

/**
 * A class specific Exception to supply any node related errors.
 */
@SuppressWarnings("serial")
public class NodeException extends NetworkException {

	/**
	 * Unchecked like its parent, so catching NetworkException catches this too.
	 */
	public NodeException() {
		super();
	}

	public NodeException(String s) {
		super(s);
	}

	public NodeException(String s, Throwable cause) {
		super(s, cause);
	}

}
