/*
 * Holds a server's FQDN, IP address, hardware ID and last update time, with value equality over
 * the first three fields and a field-by-field copy.
 */
package com.fendalio.mc.dpn;

import java.sql.Timestamp;

/**
 * Represents an information blob regarding server information.
 */
public class ServerInfo implements Cloneable {

	private String fqdn;
	private String ipaddr;
	private String hardwareid;
	private Timestamp lastupdate;

	public ServerInfo() {
	}

	public ServerInfo(Timestamp lastupdate, String fqdn, String ipaddr, String hardwareid) {
		this.lastupdate = lastupdate;
		this.fqdn = fqdn;
		this.ipaddr = ipaddr;
		this.hardwareid = hardwareid;
	}

	public String getFqdn() {
		return fqdn;
	}

	public void setFqdn(String fqdn) {
		this.fqdn = fqdn;
	}

	public String getIpaddr() {
		return ipaddr;
	}

	public void setIpaddr(String ipaddr) {
		this.ipaddr = ipaddr;
	}

	public String getHardwareId() {
		return hardwareid;
	}

	public void setHardwareId(String hardwareid) {
		this.hardwareid = hardwareid;
	}

	public Timestamp getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(Timestamp lastupdate) {
		this.lastupdate = lastupdate;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if ((other == null) || (other.getClass() != this.getClass())) {
			return false;
		}

		boolean result = false;
		ServerInfo serverInfo = (ServerInfo) other;

		// lastupdate is ignored; the IP address compares case-insensitively while FQDN and
		// hardware ID compare exactly. This object's three fields must be non-null here.
		if (this.fqdn.equals(serverInfo.fqdn) &&
			this.ipaddr.equalsIgnoreCase(serverInfo.getIpaddr()) &&
			this.hardwareid.equals(serverInfo.getHardwareId())) {

			result = true;
		}

		return result;
	}

	@Override
	public int hashCode() {
		StringBuffer sb = new StringBuffer();
		sb.append(fqdn);
		sb.append(ipaddr);
		sb.append(hardwareid);
		return sb.toString().hashCode();
	}

	@Override
	public ServerInfo clone() {
		// Copies references, so the clone shares the same mutable Timestamp object as the
		// original.
		ServerInfo serverInfo = new ServerInfo();
		serverInfo.setLastupdate(this.lastupdate);
		serverInfo.setFqdn(this.fqdn);
		serverInfo.setIpaddr(this.ipaddr);
		serverInfo.setHardwareId(this.hardwareid);
		return serverInfo;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" LastUpdate: " + lastupdate);
		sb.append(" FQDN: " + fqdn);
		sb.append(" IPAddr " + ipaddr);
		sb.append(" HardwreID: " + hardwareid);
		return sb.toString();
	}

}
