/*
 * Serializable record of extended client details: OS type, agent network address, paging settings,
 * agent version, and dates stored as long values. Only the client id is private, set by the public
 * constructor and read through ID(); callers assign the other fields directly. toString prints the
 * paging address, port and lock only when canPage is true.
 */
package com.fendalio.mc.cr;

import java.io.Serializable;

public class ClientEx
	implements	Serializable
{
	private String CID;

	public String OS_TYPE;
	public String netAddress;
	public boolean canPage;
	public String pageAddress;
	public String pagePort;
	public boolean bPageAddrLocked;
	public String agentVersion;
	public long initDate;
	public long registrationDate;
	public long lastContactDate;
	public long lastCheckinDate;
        public long lastBackupDate;
	
	public ClientEx(String CID)
	{
		this.CID = CID;
	}
	
	protected ClientEx()
	{	
		/* For deserializaion. */
	}

	/**
	 * Returns null for an instance made with the protected no-argument constructor.
	 */
	public String ID() { return CID; }
	
	@Override
	public String toString() {
		
		StringBuffer sb = new StringBuffer("Extended Client Info ");
		
		sb.append(" CID=");
		sb.append(CID);
		sb.append(" OS=");
		sb.append(OS_TYPE);
		sb.append(" Avagent Address=");
		sb.append(netAddress);
		if (canPage) {
			sb.append(" PageAddress=");
			sb.append(pageAddress);
			sb.append(" PagePort=");
			sb.append(pagePort);
			sb.append(" Page Address Locked=");
			sb.append(bPageAddrLocked);
		}
		else {
			sb.append(" Paging is disabled");
		}
		
		sb.append(" Agent version=");
		sb.append(agentVersion);
		sb.append("InitDate=");
		sb.append(initDate);
		sb.append(" Registration=");
		sb.append(registrationDate);
		sb.append(" Last Contacted=");
		sb.append(lastContactDate);
		sb.append(" Last Checked In=");
		sb.append(lastCheckinDate);
		sb.append(" Last Backup=");
		sb.append(lastBackupDate);
		return sb.toString();
	}

}
