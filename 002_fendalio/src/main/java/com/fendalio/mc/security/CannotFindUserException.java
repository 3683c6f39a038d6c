package com.fendalio.mc.security;

/**
 * The user named in a password check cannot be found.
 */
public class CannotFindUserException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Keeps only the message; no cause is kept.
	 */
	public CannotFindUserException(String message) {
		super(message);
	}
}
