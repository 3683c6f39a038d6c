/*
 * Serializable name and password pair that implements IBasicUser. The protected fields let
 * subclasses reach both values directly.
 */
package com.fendalio.mc.security.userdetails;

import java.io.Serializable;

/**
 * Plain name and password pair.
 */
public class BasicUser implements IBasicUser, Serializable {
	private static final long serialVersionUID = 1L;
	protected String name;
	protected String password;

	public BasicUser() {
	}

	/**
	 * Stores both values exactly as passed in, with no checks or transformation.
	 */
	public BasicUser(String name, String password) {
		this.name = name;
		this.password = password;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
