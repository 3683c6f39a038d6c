/*
 * A login failure that also carries four version details as strings: guiVersion, serverVersion,
 * minimumVersion and serverHostName. The constructor fills all four, and each has a setter and
 * getter, so a handler can read or change them after the exception is thrown.
 */
package com.fendalio.asn.security;

import javax.security.auth.login.LoginException;

public class VersionMismatchException extends LoginException {

	private String guiVersion;
	private String serverVersion;
	private String   minimumVersion;
	private String   serverHostName;
	
	/**
	 * msg goes to LoginException as the message; the four strings are stored as given, nulls
	 * included, and are never compared.
	 */
	public VersionMismatchException( String msg, String guiVersion, String serverVersion, String minimumVersion,
			String serverHostName) {
		super( msg );
		this.guiVersion = guiVersion;
		this.serverVersion = serverVersion;
		this.minimumVersion = minimumVersion;
		this.serverHostName = serverHostName;
	}	
	

	
	public void setGuiVersion( String Version ) {
		this.guiVersion = Version;
	}
	
	public String getGuiVersion() {
		return this.guiVersion;
	}

	public void setServerVersion( String Version ) {
		this.serverVersion = Version;
	}
		
	public String getServerVersion() {
		return this.serverVersion;
	}
	
	public void setServerHostName( String serverHostName ) {
		this.serverHostName = serverHostName;
	}
		
	public String getServerHostName() {
		return this.serverHostName;
	}	

	public String getMinimumVersion() {
		return minimumVersion;
	}

	public void setMinimumVersion(String minimumVersion) {
		this.minimumVersion = minimumVersion;
	}	
}
