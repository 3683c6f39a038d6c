/*
 * Serializable holder pairing one WOLog with the ReplBackup list given at construction; both
 * getters return the stored references.
 */
package com.fendalio.mc.wo;

import java.io.Serializable;
import java.util.List;

public class WOReplLog implements Serializable {

	private static final long serialVersionUID = 1955669035389848638L;

	private WOLog woLog;
	private List<ReplBackup> backups = null;

	public WOReplLog(WOLog woLog, List<ReplBackup> backups) {
		this.woLog = woLog;
		this.backups = backups;
	}

	public WOLog getWoLog() {
		return woLog;
	}

	public List<ReplBackup> getBackups() {
		return backups;
	}
}
