/*
 * Holds the settings for one connection target: address, port, credentials with an alternate pair,
 * URL, identifiers and a recursive-protection flag, with plain getters and setters that check no
 * value. The session ID, thumbprint and root descriptor are transient, so a deserialized copy
 * comes back with them null and they must be set again.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.app.AppDirectory;

import java.io.Serializable;

public class VmwareVirtualCenterDescriptor extends AppDirectory implements Serializable {

	protected String host;

	/**
	 * 443 unless setPort is called; no range check is made.
	 */
	protected int port = 443;

	protected String cid;

	protected String user;

	protected String password;

	protected String altPassword;

	protected String altUser;

	/**
	 * Shared by setUrl/getUrl and setVcUrl/getVcUrl, so both pairs read and write the same value.
	 */
	protected String url;

	protected transient String vcSessionID;

	// No need to be serializable
	protected transient String vcThumbprint;

	/**
	 * Tri-state: null means not yet set, which isHost() reports as false.
	 */
	protected Boolean isHost = null;

	protected String uuid = null;

	/*
	 * Flag to indicate user wishes to add a vCenter with 
	 * recursive protection enabled.
	 */
	protected boolean recursiveProtectionEnabled;
	
	/*
	 * Root vCenter of this descriptor; not serialized.
	 */
	protected transient VmwareVirtualCenterDescriptor rootVC;

	public VmwareVirtualCenterDescriptor() {
		super();
	}

	public String getHost() {
		return host;
	}

	public void setHost(String hostname) {
		this.host = hostname;
	}

	public void setPort(int portNumber) {
		this.port = portNumber;
	}

	public int getPort() {
		return port;
	}

	public void setUrl(String url) {
		this.url = url;	
	}
	
	public String getUrl() {
		return this.url;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAltPassword() {
		return altPassword;
	}

	public void setAltPassword(String altPassword) {
		this.altPassword = altPassword;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String username) {
		this.user = username;
	}

	public String getAltUser() {
		return altUser;
	}

	public void setAltUser(String altUsername) {
		this.altUser = altUsername;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCid() {
		return cid;
	}

	public void setVcUrl(String url) {
		this.url  = url;
	}
	
	public String getVcUrl() {
		return url;
	}
	
	public String getVcSessionID() {
		return vcSessionID;
	}

	public void setVcSessionID(String vcSessionID) {
		this.vcSessionID = vcSessionID;
	}

	public void setIsHost(Boolean b) {
		this.isHost = b;
	}

	/**
	 * Unboxes only after the null check, so an unset flag yields false instead of a
	 * NullPointerException.
	 */
	public boolean isHost() {
		if (this.isHost == null) {
			return false;
		}
		else {
			return this.isHost;
		}
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public VmwareVirtualCenterDescriptor getRootVC() {
		return rootVC;
	}

	public void setRootVC(VmwareVirtualCenterDescriptor rootVC) {
		this.rootVC = rootVC;
	}

	public boolean isRecursiveProtectionEnabled() {
		return recursiveProtectionEnabled;
	}

	public void setRecursiveProtectionEnabled(boolean rProtection) {
		this.recursiveProtectionEnabled = rProtection;
	}

	public String getVcThumbprint() {
		return vcThumbprint;
	}

	public void setVcThumbprint(String thumbprint) {
		this.vcThumbprint  = thumbprint;
	}
}
