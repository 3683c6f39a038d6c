/*
 * Read-only holder for one replication record. It carries the plugin number and description,
 * source and destination label numbers, three timestamps, size, system id, original and current
 * retention tags with their expirations, and workorder statistics. Every value is set once by the
 * constructor and exposed only through getters; the class has no setters.
 */
package com.fendalio.mc.wo;

import com.fendalio.mc.constants.RetentionTags;

import java.io.Serializable;
import java.util.Date;

/**
 * ReplBackup
 * 	Class to hold data regarding replication records from the dpn
 * 	for web rendering and logic.
 *
 */
public class ReplBackup implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -1401917505646216902L;
	private int pluginNumber;
	private String pidDescription;
	private int srcLabelNum;
	private int dstLabelNum;
	private Date dateTime;
	private Date replStart;
	private Date replEnd;
	private double size;
	private String systemId;
	private RetentionTags origRetention;
	private RetentionTags currentRetention;
	/**
	 * Original and current expiration are held side by side, like the two retention tags, so both
	 * the starting and present values stay available.
	 */
	private long origExpiration;
	private long currentExpiration;
	private WorkorderStats stats;

	public ReplBackup(int pluginNumber, String pidDescription, WorkorderStats stats, int srcLabelNum,
	                  int dstLabelNum, Date dateTime, Date replStart,
	                  Date replEnd, double size, String systemId, RetentionTags origRetention,
					  RetentionTags currentRetention, long origExpiration, long currentExpiration)
	{
		this.pluginNumber = pluginNumber;
		this.pidDescription = pidDescription;
		// Stats pass through a new WorkorderStats built from the argument, while the Date
		// arguments are stored as given, by reference.
		this.stats = new WorkorderStats(stats);
		this.srcLabelNum = srcLabelNum;
		this.dstLabelNum = dstLabelNum;
		this.dateTime = dateTime;
		this.replStart = replStart;
		this.replEnd = replEnd;
		this.size = size;
		this.systemId = systemId;
		this.origRetention = origRetention;
		this.currentRetention = currentRetention;
		this.origExpiration = origExpiration;
		this.currentExpiration = currentExpiration;
	}

	public int getPluginNumber() {
		return pluginNumber;
	}

	public final String getPidDescription() {
		return pidDescription;
	}

	public final int getSrcLabelNum() {
		return srcLabelNum;
	}

	public final int getDstLabelNum() {
		return dstLabelNum;
	}

	public final Date getDateTime() {
		return dateTime;
	}

	public final Date getReplStart() {
		return replStart;
	}

	public final Date getReplEnd() {
		return replEnd;
	}

	public final double getSize() {
		return size;
	}

	public String getSystemId() {
		return systemId;
	}

	public final RetentionTags getOrigRetention() {
		return origRetention;
	}

	public final RetentionTags getCurrentRetention() {
		return currentRetention;
	}

	public final long getOrigExpiration() {
		return origExpiration;
	}

	public final long getCurrentExpiration() {
		return currentExpiration;
	}

	/**
	 * Returns this record's own WorkorderStats instance, so changes made through it are seen by
	 * every holder of the record.
	 */
	public final WorkorderStats getStats() {
		return stats;
	}

}
