package com.fendalio.mc.security;

/**
 * A user's password could not be changed.
 */
public class ChangePasswordException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Keeps the underlying failure as the cause for callers to inspect.
	 */
	public ChangePasswordException(String message, Throwable cause) {
		super(message, cause);
	}
}
