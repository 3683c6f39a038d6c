/*
 * Holds one row of recovery data as a serializable bean of package-private fields behind plain
 * getters and setters that do no validation or conversion. Each new instance takes a sequential id
 * from a static counter. ATOAerRecoveryProperties exposes these fields to GXT stores and grids and
 * uses id as the row key. Apart from saveTime, every field is a reference type (String, Date, Long
 * or Integer), so an unset value reads back as null.
 */
package com.fendalio.pss.client;

import java.io.Serializable;
import java.util.Date;

public class ATOAerRecovery implements Serializable {
	
	/**
	 * Static, so it is not serialized, and every instance created in this runtime shares it.
	 * Numbering starts at 0 and is never reset, and each process that loads the class counts on
	 * its own, so ids from different processes can repeat.
	 */
	private static int COUNTER = 0;
	/**
	 * Post-increment hands out the old value: the first instance gets 0 and the second gets 1.
	 * After Integer.MAX_VALUE instances the int wraps to a negative number.
	 */
	Integer id = COUNTER++;
	String client;
	String ssid;
	String ssflags;
	String level;
	/**
	 * Primitive, so it defaults to 0 and can never be null; the properties interface exposes it as
	 * a boxed Long.
	 */
	long saveTime;
	Date dateTime;
	String ssCreated;
	String ssCompleted;
	String browseTime;
	String retentionTime;
	/**
	 * Unlike saveTime, total and fileSaved are wrapper types, so they stay null until set.
	 */
	Long total;
	Long fileSaved;
	String group;
	String volume;
	String barcode;
	String name;
	String man;
	Date fendalioBackupTime;
	String fendalioPath;
	String fendalioBackupLabelNum;
	String fendalioBackupPluginId;
	String fendalioServer;
	String fendalioVersion;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * Replaces the counter-assigned id, and the properties interface keys rows by id, so two
	 * instances set to the same id map to the same store key.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getSsflags() {
		return ssflags;
	}

	public void setSsflags(String ssflags) {
		this.ssflags = ssflags;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public long getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public String getSsCreated() {
		return ssCreated;
	}

	public void setSsCreated(String ssCreated) {
		this.ssCreated = ssCreated;
	}

	public String getSsCompleted() {
		return ssCompleted;
	}

	public void setSsCompleted(String ssCompleted) {
		this.ssCompleted = ssCompleted;
	}

	public String getBrowseTime() {
		return browseTime;
	}

	public void setBrowseTime(String browseTime) {
		this.browseTime = browseTime;
	}

	public String getRetentionTime() {
		return retentionTime;
	}

	public void setRetentionTime(String retentionTime) {
		this.retentionTime = retentionTime;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public Long getFileSaved() {
		return fileSaved;
	}

	public void setFileSaved(Long fileSaved) {
		this.fileSaved = fileSaved;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMan() {
		return man;
	}

	public void setMan(String man) {
		this.man = man;
	}

	public Date getFendalioBackupTime() {
		return fendalioBackupTime;
	}

	public void setFendalioBackupTime(Date fendalioBackupTime) {
		this.fendalioBackupTime = fendalioBackupTime;
	}

	public String getFendalioPath() {
		return fendalioPath;
	}

	public void setFendalioPath(String fendalioPath) {
		this.fendalioPath = fendalioPath;
	}

	public String getFendalioBackupLabelNum() {
		return fendalioBackupLabelNum;
	}

	public void setFendalioBackupLabelNum(String fendalioBackupLabelNum) {
		this.fendalioBackupLabelNum = fendalioBackupLabelNum;
	}

	public String getFendalioBackupPluginId() {
		return fendalioBackupPluginId;
	}

	public void setFendalioBackupPluginId(String fendalioBackupPluginId) {
		this.fendalioBackupPluginId = fendalioBackupPluginId;
	}

	public String getFendalioServer() {
		return fendalioServer;
	}

	public void setFendalioServer(String fendalioServer) {
		this.fendalioServer = fendalioServer;
	}

	public String getFendalioVersion() {
		return fendalioVersion;
	}

	public void setFendalioVersion(String fendalioVersion) {
		this.fendalioVersion = fendalioVersion;
	}
}
