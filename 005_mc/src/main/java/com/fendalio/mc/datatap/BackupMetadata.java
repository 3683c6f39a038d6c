/*
 * Serializable data holder for one backup's metadata: backup and client IDs, a label number, the
 * client name, the label, a root hash, and the modified time both as a Timestamp and as a string,
 * each reached only through a plain getter and setter pair.
 */
package com.fendalio.mc.datatap;

import java.io.Serializable;
import java.sql.Timestamp;

public class BackupMetadata 
	implements Serializable
{
	
	public int getBackupId() {
		return this.backupId;
	}
	
	public void setBackupId(int backupId) {
		this.backupId = backupId;
	}
	
	public String getClient() {
		return this.client;
	}
	
	public void setClient(String client) {
		this.client = client;
	}
	
	public int getClientId() {
		return this.clientId;
	}
	
	public void setClientId(int clientId) {
		this.clientId = clientId;
	}
		
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public int getLabelNum() {
		return this.labelNum;
	}
	
	public void setLabelNum(int labelNum) {
		this.labelNum = labelNum;
	}
	
	public Timestamp getModifiedTime() {
		return this.modifiedTime;
	}
	
	public void setModifiedTime(Timestamp modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	
	public String getPrecModifiedTime() {
		return this.precModifiedTime;
	}
	
	public void setPrecModifiedTime(String precModifiedTime) {
		this.precModifiedTime = precModifiedTime;
	}
	
	public String getRootHash() {
		return this.rootHash;
	}
	
	public void setRootHash(String rootHash) {
		this.rootHash = rootHash;
	}

	
	/**
	 * The int fields read 0 and the reference fields read null until their setters are called.
	 */
	private int backupId;
	private int clientId;
	private String rootHash;
	private Timestamp modifiedTime;
	private String precModifiedTime;
	private String client;
	private int labelNum;
	private String label;
}
