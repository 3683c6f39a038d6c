/*
 * Adds a destination id and name to the snapup model for replicated backups. The constructors fill
 * the inherited fields from one of three sources: a Timestamp, a creation time string, or an
 * existing AppSnapup to copy. A Timestamp is turned into epoch seconds and then into the
 * 0x-prefixed tick string, while a tick string is turned back into epoch seconds through
 * setCreationAndDate. Display location, policy and path comparisons, and equality all work on
 * these inherited fields together with the two destination fields.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.ServerEnum;

import java.sql.Timestamp;
import java.util.Objects;

public class AppReplBackup extends AppSnapup {
	private String destId;
	private String destName;
	
	/* Blank Constructor */
	public AppReplBackup() {
		super();
	}
	
	/*
	 * This constructor receives creation time in timestamp format
	 */
	public AppReplBackup(String labelNum, String label, Timestamp creation,
			String expiration, String pidDescription,
			RetentionTags scheduleRecurrence, String totalBytes,
			String destServerType, String ddrHostname) {
		super();
		
		// Timestamp.getTime is in milliseconds, so integer division gives epoch seconds; for
		// example, 1700000000123 becomes 1700000000.
		long unixTime = creation.getTime() / 1000;

		this.creation = Long.toString(unixTime);
		this.createdPrectime = AppUtils.getPrecTime(unixTime);
		// setDate parses creation, so it must run after creation is assigned; on the default empty
		// string it would throw NumberFormatException.
		setDate();
		this.labelNum = labelNum;
		this.label = label;
		this.expiration = expiration;
		this.pidDescription = pidDescription;
		this.scheduleRecurrence = scheduleRecurrence;
		this.totalBytes = totalBytes;
		this.ddrHostName = ddrHostname;
		this.server_type = ServerEnum.getValue(destServerType);
	}
	
	/*
	 * This constructor also sets the tier status from the given tier value
	 */
	public AppReplBackup(String labelNum, String label, String created,
			String expiration, String pidDescription,
			RetentionTags scheduleRecurrence, String totalBytes,
			String destServerType, String ddrHostname, int tier) {
		super();

		this.createdPrectime = created;
		// createdPrectime must be set first, because setCreationAndDate reads it as base 16 after
		// dropping a two-character prefix; a null or empty value leaves creation null, and setDate
		// then throws.
		setCreationAndDate();
		this.labelNum = labelNum;
		this.label = label;
		this.expiration = expiration;
		this.pidDescription = pidDescription;
		this.scheduleRecurrence = scheduleRecurrence;
		this.totalBytes = totalBytes;
		this.ddrHostName = ddrHostname;
		this.server_type = ServerEnum.getValue(destServerType);
		// setTier parses the number again: 0 to 4 map to ACTIVE through CDRA, and any other value
		// maps to NONE.
		setTier(String.valueOf(tier));
	}
	
	public AppReplBackup(String labelNum, String label, String created,
			String expiration, String pidDescription,
			RetentionTags scheduleRecurrence, String totalBytes,
			String destServerType, String ddrHostname) {
		super();

		this.createdPrectime = created;
		setCreationAndDate();
		this.labelNum = labelNum;
		this.label = label;
		this.expiration = expiration;
		this.pidDescription = pidDescription;
		this.scheduleRecurrence = scheduleRecurrence;
		this.totalBytes = totalBytes;
		this.ddrHostName = ddrHostname;
		this.server_type = ServerEnum.getValue(destServerType);
	}
	
	/**
	 * Copies the listed fields only; tier, directRestore, axionId and consistentLevel keep their
	 * defaults, and destId and destName stay null.
	 */
	public AppReplBackup(AppSnapup snapup) {
		super();
		
		this.CID = snapup.getCID();
		this.path = snapup.getPath();
		this.createdPrectime = snapup.getCreatedPrectime();
		this.creation = snapup.getCreation();
		this.date = snapup.getDate();
		this.labelNum = snapup.getLabelNum();
		this.label = snapup.getLabel();
		this.remoteLabelNum = snapup.getRemoteLabelNum();
		this.expiration = snapup.getExpiration();
		this.pidNumber = snapup.getPIDNumber();
		this.pidDescription = snapup.getPidDescription();
		this.scheduleRecurrence = snapup.getScheduleRecurrence();
		this.totalBytes = snapup.getTotalBytes();
		this.ddrIndex = snapup.getDdrIndex();
		this.ddrHostName = snapup.getDdrHostName();
		this.server_type = snapup.getServer_type();
		this.type = snapup.getType();
		this.hostName = snapup.getHostName();
		// Reads the field directly because the public getter returns a boolean rather than the
		// stored string.
		this.locked = snapup.locked;
		this.location = snapup.getLocation();
	}
	
	public String getDestId() {
		return destId;
	}
	public void setDestId(String destId) {
		this.destId = destId;
	}
	public String getDestName() {
		return destName;
	}
	public void setDestName(String destName) {
		this.destName = destName;
	}
	
	@Override
	public String getLocationStr() {
		// A missing destination name gives just the location text; otherwise the result is, for
		// example, "<location>-siteB".
		if (destName == null || destName.isEmpty()) {
			return location.getDisplayValue();
		} else {
			return location.getDisplayValue() + "-" + destName;
		}
	}
	
	/*
	 * This method checks whether share policies are the same or not
	 */
	public boolean policiesDifferent(AppReplBackup toCompare) {
		// Returns true at the first case-insensitive mismatch in expiration or retention value;
		// false means both match.
		if (!this.expiration.equalsIgnoreCase(toCompare.expiration)) {
			return true;
		}
		
		if (!this.getScheduleRecurrence().getRetentionTagsAvValue()
				.equalsIgnoreCase(
						toCompare.getScheduleRecurrence()
								.getRetentionTagsAvValue())) {
			return true;
		}
		
		return false;
	}
	
	/*
	 * This method checks whether share backup path are the same or not
	 */
	public boolean pathDifferent(AppReplBackup toCompare) {
		// A null path here always counts as not different, whatever the other backup holds.
		if ((this.path != null) && !this.path.equals(toCompare.getPath())) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AppReplBackup)) {
			return false;
		}
		AppReplBackup arb = (AppReplBackup) obj;
		// Equality uses CID, destId and labelNum, as hashCode does; a null CID or destId throws.
		return this.getCID().equals(arb.getCID())
				&& this.getDestId().equals(arb.getDestId())
				&& this.getLabelNum().equals(arb.getLabelNum());
	}
	
	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal objects hash alike; unlike equals,
		// Objects.hash accepts nulls.
		return Objects.hash(getCID(), getDestId(), getLabelNum());
	}
}
