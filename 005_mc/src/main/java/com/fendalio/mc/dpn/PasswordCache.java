/*
 * Exposes a username and password, and a refresh that returns a PasswordCache.
 */
package com.fendalio.mc.dpn;

public interface PasswordCache {
	
	String getUsername();
	String getPassword();
	
	PasswordCache refresh();
}
