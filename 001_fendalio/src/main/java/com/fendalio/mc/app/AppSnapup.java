package com.fendalio.mc.app;

import com.fendalio.mc.constants.LocationEnum;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.cr.PluginCatalogConstants;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Server-level model class for a snapup.
 */

public class AppSnapup implements Serializable, Comparable<AppSnapup> {
	private static final long serialVersionUID = -9171697616588410016L;
	
	/* Path snapup was performed on */
	protected String path = "";
	
	/* Creation time of snapup in unix epoch seconds */
	protected String creation = "";
	
	/* Creation time of snapup in PREC_TIME format */
	protected String createdPrectime = "";
	
	/* Snapup expiration*/
	protected String expiration = "";
	
	/* Snapup label */
	protected String label = "";
	
	/* Server-assigned snapup number */
	protected String labelNum = "";
	
	/* For remote backups, remote server-assigned backup number */
	protected String remoteLabelNum = "";
	
	/* Size of the snapup */
	protected String totalBytes = "0";
	
	/* ID number of the plugin used to create the snapup */
	protected String pidNumber = null;
	
	/* Description of the plugin */
	protected String pidDescription = "";
	
	/* for display purposes */
	protected Date date = null;
	
	/* Client ID */
	protected String CID = null;
	
	/* Schedule recurrance */
	protected RetentionTags scheduleRecurrence =
			new RetentionTags(RetentionTypeEnum.NONE);
	
	/* plugin type, used for display purposes */
	protected String type = null;
	
	/* DDR index identifier */
	protected String ddrIndex = null;
	
	/* status of the tiered backup, NONE indicates a non-tiered backup */
	public static enum TierStatus {
		NONE,
		ACTIVE,
		MARKED,
		CLOUD,
		INDETERMINATE,
		CDRA;
		
		/**
		 * The numbering is shifted by one against the ordinals: 0 maps to ACTIVE, and any value
		 * outside 0 to 4 maps to NONE.
		 */
		public static TierStatus valueOf(int value) {
			switch (value) {
			case 0:
				return TierStatus.ACTIVE;
			case 1:
				return TierStatus.MARKED;
			case 2:
				return TierStatus.CLOUD;
			case 3:
				return TierStatus.INDETERMINATE;
			case 4:
				return TierStatus.CDRA;
			default:
				return TierStatus.NONE;
			}
		}
		
		@Override
		public String toString() {
			switch (this) {
			case NONE:
				// NONE shows as an empty string.
				return "";
			case ACTIVE:
				return "Active";
			case MARKED:
				return "Marked";
			case CLOUD:
				return "Cloud";
			case INDETERMINATE:
				return "Indeterminate";
			case CDRA:
				return "CDRA";
			default:
				return "";
			}
		}
	}
	
	protected TierStatus tier = TierStatus.NONE;
	
	protected ServerEnum server_type = ServerEnum.UNKNOWN;
	
	protected String hostName = "";
	
	protected String ddrHostName = "";
	
	protected String locked = "0";
	
	protected LocationEnum location = LocationEnum.LOCAL;

	private static final String DIRECT_RESTORE_ALLOWED = "1";
	
	private String directRestore = DIRECT_RESTORE_ALLOWED;

	// Axion Id
	protected String axionId = "";

	protected String consistentLevel = "not_available";

	public AppSnapup(String cid, String pid, String labelNum, String path,
			String createdPrectime) {
		this.CID = cid;
		pidNumber = pid;
		this.labelNum = labelNum;
		this.path = path;
		this.createdPrectime = createdPrectime;
		
		setCreationAndDate();
	}
	
	/*
	 * Blank constructor
	 */
	protected AppSnapup() {
		
	}
	
	/*
	 * Get ID of client that this snapup belongs to
	 */
	@JsonProperty(value = "CID")
	public String getCID() {
		return CID;
	}
	
	@JsonProperty(value = "CID")
	public void setCid(String s) {
		this.CID = s;
	}
	
	/*
	 * Get path snapup was performed on
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String s) {
		this.path = s;
	}
	
	/* Get creation time in PREC_TIME format */
	public String getCreatedPrectime() {
		return createdPrectime;
	}

	public String getCreationDateTime() {
		return createdPrectime;
	}
	
	/*
	 * Get the creation date stored in unix epoch form
	 */
	public String getCreationSeconds() {
		return creation;
	}
	
	public Date getDate() {
		return date;
	}
	
	/* Get backup expiration */
	public String getExpiration() {
		return expiration;
	}
	
	/*
	 * Get snapup label
	 */
	public String getLabel() {
		return label;
	}

	/* Get server-assigned number */
	public String getLabelNum() {
		return labelNum;
	}

	/* Get size of backup */
	public String getTotalBytes() {
		return totalBytes;
	}
	
	public String getPIDNumber() {
		return pidNumber;
	}

	public void setPidNumber(String s) {
		this.pidNumber = s;
	}
	
	public Integer getPluginNumber() {
		Integer iPluginNumber;
		// Null, empty and "0" all count as an unknown plugin, and so does text that does not
		// parse.
		if ((null == pidNumber) || pidNumber.equals("")
				|| pidNumber.equals("0")) {
			iPluginNumber = PluginCatalogConstants.UNKNOWN_PLUGIN_NUMBER;
		} else {
			try {
				iPluginNumber = new Integer(pidNumber);
			} catch (Exception e) {
				iPluginNumber = PluginCatalogConstants.UNKNOWN_PLUGIN_NUMBER;
			}
		}
		
		return iPluginNumber;
	}
	
	/* Get plugin description */
	public String getPIDDescription() {
		return this.pidDescription;
	}
	
	/* Get recurrence tag */
	public RetentionTags getScheduleRecurrence() {
		return scheduleRecurrence;
	}
	
	/* Set recurrance tag */
	public void setScheduleRecurrence(RetentionTags s) {
		this.scheduleRecurrence = s;
	}
	
	/* Get server type */
	public ServerEnum getServer() {
		return server_type;
	}
	
	/* Get plugin type */
	public String getType() {
		return type;
	}
	
	/* Get host name */
	public String getHostName() {
		return hostName;
	}
	
	/* Get server */
	public String getServerStr() {
		// An unknown server shows as "unknown"; otherwise the DDR host name or the remote host
		// name is added after " - " when it is present.
		if (server_type.equals(ServerEnum.UNKNOWN)) {
			return ServerEnum.UNKNOWN.name().toLowerCase();
		}
		
		String sServer = server_type.toString();
		if (server_type.equals(ServerEnum.DDR)) {
			if ((null != ddrHostName) && (0 < ddrHostName.length())) {
				sServer = sServer + " - " + ddrHostName;
			}
		} else if (location.equals(LocationEnum.REMOTE)) {
			if (null != hostName && 0 < hostName.length()) {
				sServer = sServer + " - " + hostName;
			}
		}
		
		return sServer;
	}

	/* Get plugin type as a string */
	public String getTypeStr() {
		if ((null == type) || (0 == type.length())) {
			return "unknown";
		}
		return type;
	}
	
	/* Get ddr index */
	public String getDdrIndex() {
		return ddrIndex;
	}
	
	/* Get tier type */
	public TierStatus getTier() {
		return tier;
	}
	
	/* Get whether this snapup is tiered */
	public boolean isTiered() {
		// This depends on the order of the constants: MARKED, CLOUD, INDETERMINATE and CDRA count
		// as tiered, while NONE and ACTIVE do not.
		return (tier.compareTo(TierStatus.ACTIVE) > 0);
	}
	
	/* Returns whether this snapup is locked or not. */
	public boolean getLocked() {
		// Only the string "0" means unlocked; any other value, including an empty one, means
		// locked.
		if (locked.equals("0")) {
			return false;
		} else {
			return true;
		}
	}

	/* Sets the location of the backed-up data */
	public void setLocation(LocationEnum e) {
		this.location = e;
	}

	/* Gets the location of the backed-up data */
	public LocationEnum getLocation() {
		return location;
	}

	/* Returns whether backup is remote replicated or not */
	public boolean isRemoteLocation() {
		return location.equals(LocationEnum.REMOTE);
	}

	/* Returns whether backup is local location or not */
	public boolean isLocalLocation() {
		return location.equals(LocationEnum.LOCAL);
	}
	
	/* Set remote label number for snapup */
	public void setRemoteLabelNum(String s) {
		this.remoteLabelNum = s;
	}
	
	/* Gets the remote label number of of the snapup */
	public String getRemoteLabelNum() {
		return remoteLabelNum;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDdrHostName(String ddrHostName) {
		this.ddrHostName = ddrHostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	/*
	 * Create a java Date object from the unix epoch creation time
	 */
	protected void setDate() {
		// creation holds epoch seconds; a null or non-numeric value throws here.
		date = new Date(Long.parseLong(creation) * 1000);
	}
	
	/*
	 * Set the unix epoch creation time and date from the PREC_TIME formatted date
	 */
	public void setCreationAndDate() {
		// createdPrectime is read as hex with a two-character prefix.
		creation = AppUtils.getUnixTime(createdPrectime, 16);
		setDate();
	}
	
	public String getCreation() {
		return creation;
	}
	
	public void setCreation(String creation) {
		this.creation = creation;
	}
	
	public String getPidDescription() {
		return pidDescription;
	}
	
	public void setPidDescription(String pidDescription) {
		this.pidDescription = pidDescription;
	}
	
	public ServerEnum getServer_type() {
		return server_type;
	}
	
	public void setServer_type(ServerEnum server_type) {
		this.server_type = server_type;
	}
	
	public String getDdrHostName() {
		return ddrHostName;
	}
	
	public void setCreatedPrectime(String createdPrectime) {
		this.createdPrectime = createdPrectime;
	}
	
	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setLabelNum(String labelNum) {
		this.labelNum = labelNum;
	}
	
	public void setTotalBytes(String totalBytes) {
		this.totalBytes = totalBytes;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public void setDdrIndex(String ddrIndex) {
		this.ddrIndex = ddrIndex;
	}
	
	public void setTier(String tierString) {
		int intValue = -1;
		if (tierString != null && !tierString.isEmpty()) {
			// A string that is not a number throws NumberFormatException; a null or empty string
			// maps to NONE.
			intValue = Integer.parseInt(tierString);
		}
		tier = TierStatus.valueOf(intValue);
	}
	
	public void setTier(TierStatus status) {
		this.tier = status;
	}
	
	public void setLocked(String locked) {
		this.locked = locked;
	}
	
	public boolean isDirectRestore() {
		// Only "1" allows direct restore; setting false stores the empty string.
		return (directRestore.equals(DIRECT_RESTORE_ALLOWED));
	}
	
	public void setDirectRestore(String directRestore) {
		this.directRestore = directRestore;
	}
	
	public void setDirectRestore(boolean isDirectRestore) {
		// false is stored as "", which isDirectRestore does not treat as allowed.
		this.directRestore = (isDirectRestore ? DIRECT_RESTORE_ALLOWED : "");
	}
	
	@Override
	public int compareTo(AppSnapup snapup) {
		String prectime = snapup.getCreatedPrectime();
		// The comparison is reversed, so sorting puts the newest snapups first; it compares the
		// hex strings as text, which only matches numeric order when they have the same length.
		return prectime.compareTo(this.getCreatedPrectime());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof AppSnapup) {
			if (this == obj) {
				return true;
			}
			
			AppSnapup snapup = (AppSnapup) obj;
			// Two snapups are equal only when both the label number and the PREC_TIME string are
			// the same, which matches the fields hashCode uses.
			if (this.labelNum.equals(snapup.getLabelNum())) {
				return this.compareTo(snapup) == 0;
			}
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		StringBuilder sb = new StringBuilder();
		sb.append(labelNum);
		sb.append(createdPrectime);
		String temp = sb.toString();
		return temp.hashCode();
	}

	public void setAxionId(String axionId) {
		this.axionId = axionId;
	}

	public String getAxionId() {
		return axionId;
	}

	public String getLocationStr() {

		return this.location.getDisplayValue();
	}

	public String getConsistentLevel() {
		return consistentLevel;
	}

	public void setConsistentLevel(String consistentLevel) {
		this.consistentLevel = consistentLevel;
	}
}
