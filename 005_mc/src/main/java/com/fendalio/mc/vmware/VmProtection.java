/*
 * Copies the protection-related values of a VmwareMorDescriptor: VM name, protection state,
 * folder, ESX server, guest backup domain and proxy flag. They are read once in the constructor
 * and exposed only through getters, so later changes to the descriptor are not seen here.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;

public class VmProtection implements Serializable
{
	private String			name;
	private ProtectedEnum	protection;
	private String			folder;
	private String 			server;
	/**
	 * The empty-string default is always overwritten by the constructor with the descriptor's
	 * guest backup domain.
	 */
	private String			account = "";
	private boolean isProxy;
	
	public VmProtection(VmwareMorDescriptor d)
	{
		this.name = d.getName();
		this.protection = d.getVmProtected();
		this.folder = d.getFolder();
		this.server = d.getEsxServer();
		this.account = d.getGuestBackupDomain();
		this.isProxy = d.getIsProxy();
	}
	
	public String getName() { return name; }
	public String getServer() { return server; }
	public String getFolder() { return folder; }
	public String getAccount() { return account; }
	public ProtectedEnum getProtection() { return protection; }
	public boolean getIsProxy() { return isProxy; }
}
