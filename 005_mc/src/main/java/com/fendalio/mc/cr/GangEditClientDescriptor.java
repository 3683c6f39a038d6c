/*
 * Holds settings for a bulk edit of clients. The Boolean and enum fields start null, so a caller
 * can tell a field that was never set from one set to false. The two quota ints start at 0, and 0
 * cannot be told apart from a quota that was never set.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.constants.EncryptionEnum;

import java.io.Serializable;

public class GangEditClientDescriptor implements Serializable {

	private Boolean enabled;
	private Boolean registered;
	private OvertimeOptionEnum overtimeOption;
	private Boolean allowSccBackups;
	private Boolean encryptionOverride;
	private Boolean allowClientAddToDataset; // Enable/Disable Client add directory to Dataset
	private Boolean allowClientOverrideSchedule; // Enable/Disable Client override Schedule
	private EncryptionEnum encryption;
	// fileSelScc is kept separate from the other scc options
	private Boolean allowFileSelSccBackup;
	private int hardQuota = 0;
	private int softQuota = 0;
	
	/**
	 * A no-argument constructor, so the descriptor can be built empty and filled with setters.
	 */
	public GangEditClientDescriptor(){
		// supposed to have default constructor
	}
	
	public void setEnabled(Boolean enabled){
		this.enabled = enabled;
	}
	public void setRegistered(Boolean registered){
		this.registered = registered;
	}
	
	public void setOvertimeOption(OvertimeOptionEnum opt) {
		this.overtimeOption = opt;
	}
	
	public void setAllowSccBackups(Boolean sccBackups) {
		this.allowSccBackups = sccBackups;
	}

	/**
	 * The setter and getter names use the plural Backups, while the field name is singular.
	 */
	public void setAllowFileSelSccBackups(Boolean sccFileSelBackups) {
		this.allowFileSelSccBackup = sccFileSelBackups;
	}

	public void setEncryptionOverride(Boolean encryptionOverride) {
		this.encryptionOverride = encryptionOverride;
	}
	
	public void setEncryption(EncryptionEnum encryption) {
		this.encryption = encryption;
	}
	
	public void setAllowClientAddToDataset(Boolean allowClientAddToDataset){
		this.allowClientAddToDataset = allowClientAddToDataset;
	}

	public void setAllowClientOverrideSchedule(Boolean allowClientOverrideSchedule){
		this.allowClientOverrideSchedule = allowClientOverrideSchedule;
	}
	
	/**
	 * Primitive int, so unlike the Boolean fields it cannot be null.
	 */
	public void setHardQuota(int hardQuota){
		this.hardQuota = hardQuota;
	}
	
	public void setSoftQuota(int softQuota){
		this.softQuota = softQuota;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}
	public Boolean getRegistered() {
		return this.registered;
	}
	
	public OvertimeOptionEnum getOvertimeOption() {
		return this.overtimeOption;
	}
	
	public Boolean getAllowSccBackups() {
		return this.allowSccBackups;
	}

	public Boolean getAllowFileSelSccBackups() {
		return this.allowFileSelSccBackup;
	}

	public Boolean getEncryptionOverride() {
		return this.encryptionOverride;
	}
	
	public EncryptionEnum getEncryption() {
		return this.encryption;
	}
	
	public Boolean getAllowClientAddToDataset() {
		return this.allowClientAddToDataset;
	}

	public Boolean getAllowClientOverrideSchedule() {
		return this.allowClientOverrideSchedule;
	}
	
	public int getHardQuota() {
			return this.hardQuota;
	}
	
	public int getSoftQuota() {
		return this.softQuota;
	}
}
