package com.fendalio.mc.security.userdetails;

/**
 * Read-only view of a user's name and password.
 */
public interface IBasicUser {
	String getName();
	String getPassword();

}
