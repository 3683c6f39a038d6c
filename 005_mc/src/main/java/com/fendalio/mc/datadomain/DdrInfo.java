package com.fendalio.mc.datadomain;

import com.fendalio.mc.gui.console.MCDebug;
import com.fendalio.mc.mcsm.CapacityForecastStats;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.util.ByteUtils;

import java.io.Serializable;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Data domain server system info/stats
 */
public class DdrInfo extends DdrDescriptor
    implements Serializable, Comparable<DdrInfo> {

    private static final long serialVersionUID = -5698545073063837906L;

    private double spaceSize;
    private double spaceUsed;
    private double spaceAvailable;
    private double percentUsed;
    private double bytesProtected;

    /**
     * file system status
     */
    private String fileSystemStatus;

    /**
     * snmp system stats
     */
    private DdrSnmpSystemDetailedStats systemDetailedStats;

    /**
     * Timestamp (in millis) of when this data was received.
     */
    private long timestamp;

    /**
     * Capacity forecast stats for days remaining and avg daily change of DDR
     */
    private CapacityForecastStats stats;

    /**
     * ID of the Axion server which this object originated from.
     */
    private long axionServerId;

    /**
     * DDR info ID
     */
    private long ddrInfoId;

    /**
     * the last time (millis) ethernet info is polled
     */
    private long lastEthernetTime = 0;

    /**
     * the last ethernet info polled through the SNMP
     */
    private ArrayList<DdrSnmpNetworkDetails> lastEthernetInfo = null;

    /**
     * capture when Data Domain is in inactive state
     */
    private DdrInactiveStateEnum state = DdrInactiveStateEnum.UNKNOWN;

    /**
     * license status
     */
    private boolean ostLicensed;

    /**
     * DDBOOST status
     */
    private boolean ostEnabled;

    /**
     * DDBOOST user status
     */
    private boolean ostUserEnabled;

    /**
     * Whether the ddboost user has changed
     */
    private boolean ostUserChanged;

    /**
     * Whether the ddboost user has been removed from the DDBoost user list.
     */
    private boolean ddboostUserNotInList;

    /**
     * Ddrboost option status
     */
    private DdrBoostOptionEnum boostOptionStatus;

    /**
     * Flag indicating whether a non-ost-user should be used for maintenance
     * tasks.
     */
    private boolean useNonOstUser = false;

    /**
     * Username for the non-ost-user which should be used for maintenance tasks
     * instead of ddboost users.
     */
    private String nonOstUserName = "";

    /**
     * Capture if the non-ost-user is disabled or not, invalid, not-admin or
     * not.
     */
    private DdrSystemUserStateEnum nonOstUserState = DdrSystemUserStateEnum.
        UNKNOWN;

    /**
     * Whether to use administrative access and maintenance tasks on the ddr.
     */
    private boolean useDdr;

    /**
     * Encryption strength of the DDR connection.
     */
    private String encryptionStrength = "unknown";

    /**
     * Authentication mode of the DDR connection.
     */
    private String authenticationMode = "unknown";

    public DdrInfo() {
        super();
    }

    public DdrInfo(Ddr source) {
        // Hostname, password, username, stream limit and client map go to the superclass
        // constructor; every other descriptor field is copied by _setup.
        super(source.getIpv4Hostname(), source.getPassword(),
              source.getUsername(), source.getMaxStreams(),
              source.getDefaultClientMap());
        _setup(source);
    }

    public DdrInfo(DdrDescriptor source) {
        super(source.getIpv4Hostname(), source.getPassword(),
              source.getUsername(), source.getMaxStreams(),
              source.getDefaultClientMap());
        _setup(source);
    }

    /**
     * Helper to setup the new object's fields using the fields values taken
     * from the parsed DDR descriptor instance.
     *   
     * @param ddrd DDR descriptor instance with field values to use on the new
     * DDRD instance
     */
    private void _setup(DdrDescriptor ddrd) {
        // The paths list is copied so that later changes to this object's paths do not alter the
        // source descriptor, and the other way round.
        setPaths(new ArrayList<String>(ddrd.getPaths()));
        setId(ddrd.getId());
        setIndex(ddrd.getIndex());
        setDdosVersion(ddrd.getDdosVersion());
        setSerialNumber(ddrd.getSerialNumber());
        setModelNumber(ddrd.getModelNumber());
        setSnmpCommunity(ddrd.getSnmpCommunity());
        setSnmpGetSetPort(ddrd.getSnmpGetSetPort());
        setSnmpTrapPort(ddrd.getSnmpTrapPort());
        setSnmpStatus(ddrd.getSnmpStatus());
        setHfsaddr(ddrd.getHfsaddr());
        setCreateTime(ddrd.getCreateTime());
        setIrLimit(ddrd.getIrLimit());
        setDefaultForGsan(ddrd.isDefaultForGsan());
        setMaxStreamsForCPBackup(ddrd.getMaxStreamsForCPBackup());
        setAvCert(ddrd.getAvCert());
        setIpv6Hostname(ddrd.getIpv6Hostname());
    }

    /**
     * Set total space record from DdrSpaceDetailedStats.
     *  
     * @param size
     */
    public void setSpaceSize(double size) {
        this.spaceSize = size;
    }

    /**
     * Return total space record from ddr.
     */
    public double getSpaceSize() {
        return spaceSize;
    }

    /**
     * Set used space record from DdrSpaceDetailedStats.
     *  
     * @param used
     */
    public void setSpaceUsed(double used) {
        this.spaceUsed = used;
    }

    /**
     * Return used space record from ddr.
     */
    public double getSpaceUsed() {
        return spaceUsed;
    }

    /** Set available space record from DdrSpaceDetailedStats. */
    public void setSpaceAvailable(double available) {
        this.spaceAvailable = available;
    }

    /** Return available space from DDR. */
    public double getSpaceAvailable() {
        return this.spaceAvailable;
    }

    /**
     * Set utilization percent.
     *  
     * @param percent
     */
    public void setPercentUsed(double percent) {
        this.percentUsed = percent;
    }

    /**
     * Return utilization percent information.
     */
    public double getPercentUsed() {
        return this.percentUsed;
    }

    /**
     * Set file system status.
     *
     * @param status file system status
     */
    public void setFileSystemStatus(String status) {
        this.fileSystemStatus = status;
    }

    /**
     * Return file system status.
     */
    public String getFileSystemStatus() {
        // Never returns null; a null status is turned into a non-null string by the validator.
        return MCInputValidator.getNonNullString(fileSystemStatus);
    }

    /**
     * Returns the primary hostname for Ddr by overriding toString.
     */
    @Override
    public String toString() {
        // toString gives only the primary hostname, so logs and lists that print this object show
        // the host, not the stats.
        return this.getPrimaryHostname();
    }

    public void setSystemDetailedStats(DdrSnmpSystemDetailedStats systemDetailedStats) {
        this.systemDetailedStats = systemDetailedStats;
    }

    /**
     * Merge the given SNMP system stats into the existing ones, keeping the
     * parts that could not be polled in the given state.
     */
    public void setSystemDetailedStats(DdrInactiveStateEnum ddrSnmpState,
                                       DdrSnmpSystemDetailedStats stat) {
        // A fatal SNMP error state leaves the existing stats untouched, so the last good values
        // survive a failed poll instead of being cleared.
        if (ddrSnmpState.isFatalSnmpErrorState()) {
            return;
        }
        // When no system stats at all could be read, nothing in the argument is usable, so the
        // method returns before creating or changing anything.
        if (DdrInactiveStateEnum.UNABLE_TO_GET_SYSTEM_STAT_DATA == ddrSnmpState) {
            return;
        }

        // Created lazily so a partial poll can still be merged on the first call; later calls
        // update this same instance in place rather than replacing it.
        if (null == systemDetailedStats) {
            systemDetailedStats = new DdrSnmpSystemDetailedStats();
        }

        /*
         * Update the existing from the new info. Keep the existing info if not
         * fail on the new.
         */
        if (DdrInactiveStateEnum.UNABLE_TO_GET_CPU_DISK_STAT_DATA != ddrSnmpState) {
            // keep original data values
            systemDetailedStats.setCpuBusyPercent(stat.getCpuBusyPercentOrg());
            // The "Org" getters are used for CPU and disk busy values so the stored numbers are
            // the values as polled, not any adjusted form the argument may expose.
            systemDetailedStats.setCpuMaxPercent(stat.getCpuMaxPercentOrg());
            systemDetailedStats.setDiskReadKiB(stat.getDiskReadKiB());
            systemDetailedStats.setDiskWriteKiB(stat.getDiskWriteKiB());
            systemDetailedStats.setDiskBusyPercent(stat.getDiskBusyPercentOrg());
        }

        // Network fields are merged independently of the CPU and disk fields: a poll that failed
        // only on network data still updates CPU and disk, and the other way round.
        if (DdrInactiveStateEnum.UNABLE_TO_GET_NETWORK_STAT_DATA != ddrSnmpState) {
            // Seconds and ethernet info are copied together because they belong to the same
            // network sample.
            systemDetailedStats.setSeconds(stat.getSeconds());
            systemDetailedStats.setEthernetInfo(stat.getEthernetInfo());
        }
    }

    public DdrSnmpSystemDetailedStats getSystemDetailedStats() {
        return systemDetailedStats;
    }

    /**
     * Reload this's data from the given descriptor.
     */
    public void update(DdrDescriptor ddc) {
        this.setUsername(ddc.getUsername());
        this.setPassword(ddc.getPassword());
        this.setMaxStreams(ddc.getMaxStreams());
        this.setDefaultClientMap(ddc.getDefaultClientMap());
        // A fresh list is made here as in _setup, so the descriptor and this object never share
        // one paths list.
        this.setPaths(new ArrayList<String>(ddc.getPaths()));

        this.setSnmpStatus(ddc.getSnmpStatus());
        this.setSnmpCommunity(ddc.getSnmpCommunity());
        this.setSnmpGetSetPort(ddc.getSnmpGetSetPort());
        this.setSnmpTrapPort(ddc.getSnmpTrapPort());
        this.setSerialNumber(ddc.getSerialNumber());
        this.setDdosVersion(ddc.getDdosVersion());
        this.setModelNumber(ddc.getModelNumber());
        this.setIrLimit(ddc.getIrLimit());
        this.setDefaultForGsan(ddc.isDefaultForGsan());
        this.setMaxStreamsForCPBackup(ddc.getMaxStreamsForCPBackup());
        this.setAvCert(ddc.getAvCert());
        this.setIpv6Hostname(ddc.getIpv6Hostname());
        // Unlike _setup, update also reloads the IPv4 hostname and credentials, but leaves id,
        // index, SNMP-independent HFS address and create time as they were.
        this.setIpv4Hostname(ddc.getIpv4Hostname());
    }

    /**
     * Get time stamp of ddr detailed stats file.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Set time stamp of ddr detailed stats file.
     *
     * @param timestamp time stamp for captured data
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Get the capacity forecast stats object.
     */
    public CapacityForecastStats getForecastStats() {
        return stats;
    }

    /**
     * Set the capacity forecast stats object.
     *
     * @param stats Capacity forecast stats object
     */
    public void setStats(CapacityForecastStats stats) {
        this.stats = stats;
    }

    /**
     * Set average daily change.
     *
     * @param avgDailyChange Average daily change
     */
    public void setAverageDailyChange(double avgDailyChange) {
        // Forecast stats are created on first write so either setter can run before setStats; the
        // other field keeps the default of a new CapacityForecastStats.
        if (stats == null) {
            stats = new CapacityForecastStats();
        }
        stats.avgDailyChange = avgDailyChange;
    }

    /**
     * Return average daily change.
     */
    public double getAverageDailyChange() {
        // Zero is returned when no forecast stats exist, which reads the same as a real zero
        // average change.
        double avgDailyChange = 0;

        if (stats != null) {
            avgDailyChange = stats.avgDailyChange;
        }
        return avgDailyChange;
    }

    /**
     * Get the ID of the Axion server to which this DdrInfo is associated.
     */
    public long getAxionServerId() {
        return axionServerId;
    }

    /**
     * Set the ID of the Axion server to which this DdrInfo is associated.
     *
     * @param id Axion server ID
     */
    public void setAxionServerId(long id) {
        this.axionServerId = id;
    }

    /**
     * Get bytes protected.
     */
    public double getBytesProtected() {
        return bytesProtected;
    }

    /**
     * Set bytes protected.
     *
     * @param bytesProtected Bytes protected
     */
    public void setBytesProtected(double bytesProtected) {
        this.bytesProtected = bytesProtected;
    }

    /**
     * Set total days left until the DD is full.
     *
     * @param daysLeft Number of days until full
     */
    public void setDaysLeft(int daysLeft) {
        if (stats == null) {
            stats = new CapacityForecastStats();
        }
        stats.daysTillFull = daysLeft;
    }

    /**
     * Get number of days left until the DD is full.
     */
    public int getDaysLeft() {
        // -1 means no forecast stats have been set; callers must not treat it as a day count.
        int daysLeft = -1;

        if (stats != null) {
            daysLeft = stats.daysTillFull;
        }
        return daysLeft;
    }

    /**
     * Get DdrInfo ID.
     */
    public long getDdrInfoId() {
        return ddrInfoId;
    }

    /**
     * Set DdrInfo ID.
     *
     * @param ddrInfoId
     */
    public void setDdrInfoId(long ddrInfoId) {
        this.ddrInfoId = ddrInfoId;
    }

    /**
     * Compares by primary hostname then by timestamp.
     */
    @Override
    public int compareTo(DdrInfo other) {
        // Comparable allows a NullPointerException on null; it is thrown explicitly here with a
        // clearer message.
        if (other == null) {
            throw new NullPointerException("Can't compare null DdrInfo object.");
        }

        // Hostnames are only compared when both are present; if either is null the order falls
        // through to the timestamp, so such entries are ordered by time alone.
        if (this.getPrimaryHostname() != null
            && other.getPrimaryHostname() != null) {
            int hostnameCompare = this.getPrimaryHostname().
                compareTo(other.getPrimaryHostname());

            if (hostnameCompare != 0) {
                return hostnameCompare;
            }
        }
        // Hostnames are equal or missing, compare dates.
        return new Timestamp(this.getTimestamp()).compareTo(new Timestamp(other.getTimestamp()));
    }

    /**
     * Get last ethernet time.
     */
    public long getLastEthernetTime() {
        return lastEthernetTime;
    }

    /**
     * get last ethernet info.
     */
    public ArrayList<DdrSnmpNetworkDetails> getLastEthernetInfo() {
        return lastEthernetInfo;
    }

    /**
     * Set last ethernet time.
     */
    public void setLastEthernetTime(long lastEthernetTime) {
        this.lastEthernetTime = lastEthernetTime;
    }

    /**
     * set last ethernet info.
     */
    public void setLastEthernetInfo(ArrayList<DdrSnmpNetworkDetails> lastEthernetInfo) {
        this.lastEthernetInfo = lastEthernetInfo;
    }

    /**
     * set the state on the DDR information, flagging issues.
     */
    public void setState(final DdrInactiveStateEnum newState) {
    	this.state = newState;
    }

    /**
     * return the state captured on the DDR information.
     */
    public DdrInactiveStateEnum getState() {
        return this.state;
    }

    /**
     * Set DDBOOST's status
     */
    public void setOstEnabled(boolean enabled) {
        this.ostEnabled = enabled;
    }

    /**
     * get DDBOOST's status
     */
    public boolean getOstEnabled() {
        return this.ostEnabled;
    }

    /**
     * Set DDBOOST User's status
     */
    public void setOstUserEnabled(boolean enabled) {
        this.ostUserEnabled = enabled;
    }

    /**
     * get DDBOOST User's status
     */
    public boolean getOstUserEnabled() {
        return this.ostUserEnabled;
    }

    /**
     * copyStatuses - copy just the statuses from one DdrInfo to another
     */
    public void copyStatuses(DdrInfo src) {
    	// Only status flags and connection details are copied; space figures, stats, timestamp and
    	// the non-ost user name and use flag stay as they were on this object.
    	this.ostLicensed = src.isOstLicensed();
        this.ostEnabled = src.getOstEnabled();
        this.ostUserEnabled = src.getOstUserEnabled();
    	this.ostUserChanged = src.isOstUserChanged();
        this.ddboostUserNotInList = src.isDdboostUserNotInList();
    	this.boostOptionStatus = src.getBoostOptionStatus();
        // The getter turns a null status into a non-null string, so after copying this field is
        // never null even when the source's was.
        this.fileSystemStatus = src.getFileSystemStatus();
        this.snmpStatus = src.getSnmpStatus();
        this.nonOstUserState = src.nonOstUserState;
        this.encryptionStrength = src.encryptionStrength;
        this.authenticationMode = src.authenticationMode;
    }
    
    
    /* dump the state captured off of the DdrInfo */
    public String dumpState() {
    	// Fields are read directly, so a null file system status prints as "null" here, unlike
    	// getFileSystemStatus.
    	StringBuilder sb = new StringBuilder();
    	
    	sb.append("state for ipv4:"+ipv4Hostname +" ipv6:" + ipv6Hostname);
    	sb.append(" overall:" + this.state);
    	sb.append(" ostLicensed:" + this.ostLicensed);
        sb.append(" ostEnabled:" + this.ostEnabled);
        sb.append(" ostUserEnabled:" + this.ostUserEnabled);
    	sb.append(" ostUserChanged:" + this.ostUserChanged);
        sb.append(" ddboostUserNotInList:" + this.ddboostUserNotInList);
    	sb.append(" boostOptionStatus:" + this.boostOptionStatus);
        sb.append(" filesys:" + this.fileSystemStatus);
        sb.append(" snmpEnabled:" + this.snmpStatus);
        sb.append(" nonOstUserState:" + this.nonOstUserState);
        sb.append(" encryptionStrength:" + this.encryptionStrength);
        sb.append(" authenticationMode:" + this.authenticationMode);
    	
    	return sb.toString();
    }
    
    /**
     * Check if the non-ost user should be used for maintenance tasks.
     */
    public boolean isUseNonOstUser() {
        return useNonOstUser;
    }

    /**
     * Get the username for the non-ost user which should be used for
     * maintenance tasks.
     */
    public String getNonOstUserName() {
        return nonOstUserName;
    }

    /**
     * Set whether or not the non-ost user should be used for maintenance tasks.
     * 
     * @param useNonOstUser
     */
    public void setUseNonOstUser(boolean useNonOstUser) {
        this.useNonOstUser = useNonOstUser;
    }

    /**
     * Set the username which should be used as a non-ost-user for maintenance
     * tasks.
     * 
     * @param nonOstUserName
     */
    public void setNonOstUserName(String nonOstUserName) {
        this.nonOstUserName = nonOstUserName;
    }

    /**
     * Get the state checked for the non-ost user.
     */
    public DdrSystemUserStateEnum getNonOstUserState() {
        return nonOstUserState;
    }

    /**
     * Set the state to the non-ost user.
     * 
     * @param nonOstUserState
     */
    public void setNonOstUserState(DdrSystemUserStateEnum nonOstUserState) {
        this.nonOstUserState = nonOstUserState;
    }

    /**
     * Has the ddboost user changed?
     */
    public boolean isOstUserChanged() {
        return ostUserChanged;
    }

    /**
     * Set if the ddboost user is changed.
     * 
     * @param ostUserChanged
     */
    public void setOstUserChanged(boolean ostUserChanged) {
        this.ostUserChanged = ostUserChanged;
    }

    /**
     * Get the boost option status.
     */
    public DdrBoostOptionEnum getBoostOptionStatus() {
        return boostOptionStatus;
    }

    /**
     * Set the boost option status.
     * 
     * @param boostOptionStatus
     */
    public void setBoostOptionStatus(DdrBoostOptionEnum boostOptionStatus) {
        this.boostOptionStatus = boostOptionStatus;
    }

    /**
     * Get the ddboost license flag.
     * 
     * @return ostLicensed
     */
    public boolean isOstLicensed() {
        return ostLicensed;
    }

    /**
     * Set the ddboost license flag.
     * 
     * @param ostLicensed
     */
    public void setOstLicensed(boolean ostLicensed) {
        this.ostLicensed = ostLicensed;
    }

    /**
     * Reset required polling data.
     */
    public void restPollingData() {
        // Returns every polled value to the defaults a new object starts with, except
        // boostOptionStatus, which becomes NOTAVAILABLE instead of null, and fileSystemStatus,
        // which becomes the UNKNOWN text instead of null.
        this.state = DdrInactiveStateEnum.UNKNOWN;
        this.snmpStatus = false;
        this.fileSystemStatus = DdrSnmpFileSystemStatusEnum.UNKNOWN.toString();
        this.spaceSize = 0;
        this.spaceUsed = 0;
        this.spaceAvailable = 0;
        this.percentUsed = 0.0;
        this.bytesProtected = 0;

        // The stats object is reset in place rather than dropped, so holders of the reference see
        // the cleared values.
        if (null != systemDetailedStats) {
            systemDetailedStats.reset();
        }
        // Clearing the ethernet time as well as the info keeps the two consistent; a time of 0
        // goes with no saved info.
        this.lastEthernetTime = 0;
        this.lastEthernetInfo = null;
        this.ostLicensed = false;
        this.ostEnabled = false;
        this.ostUserEnabled = false;
        this.ostUserChanged = false;
        this.ddboostUserNotInList = false;
        this.boostOptionStatus = DdrBoostOptionEnum.NOTAVAILABLE;
        this.useNonOstUser = false;
        this.nonOstUserName = "";
        this.nonOstUserState = DdrSystemUserStateEnum.UNKNOWN;
        this.encryptionStrength = "unknown";
        this.authenticationMode = "unknown";
    }

    /**
     * Set whether to use ddr.
     * 
     * @param useDdr
     */
    public void setUseDdr(boolean useDdr) {
        this.useDdr = useDdr;
    }

    /**
     * Check whether to use ddr or not.
     */
    public boolean getUseDdr() {
        return this.useDdr;
    }

    /**
     * Return the encryption strength.
     */
    public String getEncryptionStrength() {
        return encryptionStrength;
    }

    /**
     * Set the encryption strength.
     * 
     * @param encryptionStrength
     */
    public void setEncryptionStrength(String encryptionStrength) {
        this.encryptionStrength = encryptionStrength;
    }

    /**
     * Return the authentication mode.
     */
    public String getAuthenticationMode() {
        return authenticationMode;
    }

    /**
     * Set the authentication mode.
     * 
     * @param authenticationMode
     */
    public void setAuthenticationMode(String authenticationMode) {
        this.authenticationMode = authenticationMode;
    }

    /**
     * Return an array of a table of strings to display.
     */
    public ArrayList<String[]> getDdrDetailInfo() {
        return getDdrDetailInfo(false);
    }

    /**
     * Return an array of a table of strings to display. If handleXmlInvalid
     * is true, the labels leave out the parenthesized post-comp notes.
     */
    public ArrayList<String[]> getDdrDetailInfo(boolean handleXmlInvalid) {
        ArrayList<String[]> retArr = new ArrayList<String[]>();

        // Null and empty hostnames both show as "N/A".
        retArr.add(new String[] {
            "IPv4 Hostname",
            (null != getIpv4Hostname() && !getIpv4Hostname().isEmpty()
                            ? getIpv4Hostname() : "N/A")
        });

        retArr.add(new String[] {
            "IPv6 Hostname",
            (null != getIpv6Hostname() && !getIpv6Hostname().isEmpty()
                            ? getIpv6Hostname() : "N/A")
        });

        if (handleXmlInvalid) {
            retArr.add(new String[] {
                "Total Capacity",
                doubleToStringWithPrecision("#0.0", getSpaceSize()) + " GiB"
            });
        } else {
            retArr.add(new String[] {
                "Total Capacity (post-comp size)",
                doubleToStringWithPrecision("#0.0", getSpaceSize()) + " GiB"
            });
        }


        if (handleXmlInvalid) {
            retArr.add(new String[] {
                "Server Utilization",
                doubleToStringWithPrecision("#0", getPercentUsed()) + "%"
            });
        } else {
            retArr.add(new String[] {
                "Server Utilization (post-comp use%)",
                doubleToStringWithPrecision("#0", getPercentUsed()) + "%"
            });
        }
        retArr.add(new String[] {
            "Bytes Protected",
            ByteUtils.formatUnits(Double.valueOf(getBytesProtected()))
        });

        if (handleXmlInvalid) {
            retArr.add(new String[] {
                "File System Available",
                doubleToStringWithPrecision("#0.0", getSpaceAvailable()) + " GiB"
            });
        } else {
            retArr.add(new String[] {
                "File System Available (post-comp avail)",
                doubleToStringWithPrecision("#0.0", getSpaceAvailable()) + " GiB"
            });
        }

        if (handleXmlInvalid) {
            retArr.add(new String[] {
                "File System Used",
                doubleToStringWithPrecision("#0.0", getSpaceUsed()) + " GiB"
            });
        } else {
            retArr.add(new String[] {
                "File System Used (post-comp used)",
                doubleToStringWithPrecision("#0.0", getSpaceUsed()) + " GiB"
            });
        }

        retArr.add(new String[] {
            "User Name",
            getUsername()
        });
        retArr.add(new String[] {
            "Default Replication Storage System",
            getDefaultClientMap() ? "Yes" : "No"
        });
        retArr.add(new String[] {
            "Target For Fendalio Checkpoint Backups",
            isDefaultForGsan() ? "Yes" : "No"
        });
        retArr.add(new String[] {
            "Maximum Streams For Fendalio Checkpoint Backups",
            Integer.toString(getMaxStreamsForCPBackup())
        });
        retArr.add(new String[] {
            "Maximum Streams",
            Integer.toString(getMaxStreams())
        });
        retArr.add(new String[] {
            "Maximum Streams Limit",
            Integer.toString(getMaxStreamsLimit())
        });
        retArr.add(new String[] {
            "Instant Access Limit",
            Integer.toString(getIrLimit())
        });
        retArr.add(new String[] {
            "DDOS Version",
            getDdosVersion()
        });
        retArr.add(new String[] {
            "Serial Number",
            getSerialNumber()
        });
        retArr.add(new String[] {
            "Model Number",
            getModelNumber()
        });

        retArr.add(new String[] {
            "Encryption Strength",
            getEncryptionStrength()
        });

        retArr.add(new String[] {
            "Authentication Mode",
            getAuthenticationMode()
        });

        retArr.add(new String[] {
            "Monitoring Status",
            getState().getDisplayValue()
        });

        return retArr;
    }

    /**
     * Return an array of a table of strings to display.
     */
    public ArrayList<String[]> getDdrStateDetailInfo() {
        // An SSH client failure shows only SNMP and file system rows and only in debug builds; an
        // OK state yields an empty list. Every other state gets the full list of DDBoost, user,
        // SNMP and maintenance rows.
        ArrayList<String[]> retArr = new ArrayList<String[]>();
        if (getState() == DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_CREDENTIALS
            || getState() == DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_SSH_KEY) {
            if (MCDebug.DEBUG) {
                retArr.add(new String[] {
                    "",
                    getSnmpStatus() ? "    SNMP Enabled" : "    SNMP Disabled"
                });
                String fileSystemStatus = getFileSystemStatus();
                retArr.add(new String[] {
                    "",
                    "    File System " + (null != fileSystemStatus
                                          && !fileSystemStatus.equals("")
                                          ? fileSystemStatus : "Unknown")
                });
            }
        } else {
            if (getState() != DdrInactiveStateEnum.OK) {
                retArr.add(new String[] {
                    "",
                    this.isOstLicensed()
                        ? "    DDBoost Licensed"
                        : "    DDBoost not Licensed"
                });
                retArr.add(new String[] {
                    "",
                    this.getOstEnabled()
                        ? "    DDBoost Enabled"
                        : "    DDBoost Disabled"
                });
                retArr.add(new String[] {
                    "",
                    this.getOstUserEnabled()
                        ? "    DDBoost User Enabled"
                        : "    DDBoost User Disabled"
                });

                // A changed user takes precedence over a user missing from the DDBoost list; with
                // neither flag set the user is reported valid.
                String ddboostUser = "    DDBoost User Valid";
                if (this.isOstUserChanged()) {
                    ddboostUser = "    DDBoost User Changed";
                } else if (this.isDdboostUserNotInList()) {
                    ddboostUser = "    DDBoost User Not in DDBoost Users List";
                }

                retArr.add(new String[] { "", ddboostUser });

                // Any boost option other than ENABLED or DISABLED, including null, is reported as
                // not available.
                String boostOption = "    DDBoost Option not Available";
                if (DdrBoostOptionEnum.ENABLED
                    == this.getBoostOptionStatus()) {
                    boostOption = "    DDBoost Option Enabled";
                } else if (DdrBoostOptionEnum.DISABLED
                           == this.getBoostOptionStatus()) {
                    boostOption = "    DDBoost Option Disabled";
                }
                retArr.add(new String[] { "", boostOption });

                // The non-ost user row is added only when that user is in use, and only for the
                // four listed states; any other state adds no row.
                if (this.isUseNonOstUser()) {
                    DdrSystemUserStateEnum nonOstUserState = this.
                        getNonOstUserState();
                    if (DdrSystemUserStateEnum.UNKNOWN == nonOstUserState) {
                        retArr.add(new String[] {
                            "",
                            "    " + DdrInactiveStateEnum.NON_OST_USER_UNKNOWN.toString()
                        });
                    } else if (DdrSystemUserStateEnum.INVALID == nonOstUserState) {
                        retArr.add(new String[] {
                            "",
                            "    " + DdrInactiveStateEnum.NON_OST_USER_INVALID.toString()
                        });
                    } else if (DdrSystemUserStateEnum.DISABLED == nonOstUserState) {
                        retArr.add(new String[] {
                            "",
                            "    " + DdrInactiveStateEnum.NON_OST_USER_DISABLED.toString()
                        });
                    } else if (DdrSystemUserStateEnum.NOTADMIN == nonOstUserState) {
                        retArr.add(new String[] {
                            "",
                            "    " + DdrInactiveStateEnum.NON_OST_USER_NOT_ADMIN.toString()
                        });
                    }
                }

                retArr.add(new String[] {
                    "",
                    this.getSnmpStatus()
                        ? "    SNMP Enabled"
                        : "    SNMP Disabled"
                });

                // The file system status is only shown when SNMP is on, since that status comes
                // from SNMP polling.
                if (this.getSnmpStatus()) {
                    String fileSystemStatus = this.getFileSystemStatus();

                    retArr.add(new String[] {
                        "",
                        "    File System " + (null != fileSystemStatus
                                              && !fileSystemStatus.equals("")
                                              ? fileSystemStatus : "Unknown")
                    });
                } else {
                    retArr.add(new String[] {
                        "",
                        "    File system status unknown since SNMP is disabled."
                    });
                }

                if (!this.getUseDdr()) {
                    retArr.add(new String[] {
                        "",
                        "    Synchronization of maintenance operations is off."
                    });
                } else {
                    retArr.add(new String[] {
                        "",
                        "    Synchronization of maintenance operations is on."
                    });
                }
            }
        }
        return retArr;
    }

    /**
     * Returns an array of a table of strings to display on the CLI.
     *
     * Only debug SNMP and file system rows are returned when the SSH client
     * could not be initialized, and nothing when the state is OK.
     */
    public ArrayList<String[]> getCliDdrStateDetailInfo() {
        // Same selection rules as getDdrStateDetailInfo, but each row has a label in the first
        // column and short values suited to the CLI.
        ArrayList<String[]> retArr = new ArrayList<String[]>();
        if (getState() == DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_CREDENTIALS
            || getState() == DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_SSH_KEY) {
            if (MCDebug.DEBUG) {
                retArr.add(new String[] {
                    "SNMP status",
                    getSnmpStatus() ? "Enabled"
                    : "Disabled"
                });
                String fileSystemStatus = getFileSystemStatus();
                retArr.add(new String[] {
                    "File System Status",
                    "File System "
                    + (null != fileSystemStatus && !fileSystemStatus.equals("")
                    ? fileSystemStatus
                           : "Unknown")
                });
            }
        } else {
          if (getState() != DdrInactiveStateEnum.OK) {
            retArr.add(new String[] {
                "DDBoost Licensed",
                this.isOstLicensed() ? "true" : "false"
            });
            retArr.add(new String[] {
                "DDBoost Enabled",
                this.getOstEnabled() ? "true" : "false"
            });
            retArr.add(new String[] {
                "DDBoost User Enabled",
                this.getOstUserEnabled() ? "true" : "false"
            });
    
            // Same precedence as the display version: a changed user outranks a user missing from
            // the list.
            String ddboostUser = "User Valid";
            if (this.isOstUserChanged()) {
                ddboostUser = "User Changed";
            } else if (this.isDdboostUserNotInList() ) {
                ddboostUser = "User Not in DDBoost Users List";
            }
    
            retArr.add(new String[] {
                "DDBoost User Status",
                ddboostUser
            });
    
            String boostOption = "Option not Available";
            if (DdrBoostOptionEnum.ENABLED == this.getBoostOptionStatus()) {
                boostOption = "Option Enabled";
            } else if (DdrBoostOptionEnum.DISABLED == this.getBoostOptionStatus()) {
                boostOption = "Option Disabled";
            }
            retArr.add(new String[] {
                "DDBoost Option Status",
                boostOption
            });
    
            if (this.isUseNonOstUser()) {
                DdrSystemUserStateEnum nonOstUserState = this.getNonOstUserState();
                if (DdrSystemUserStateEnum.UNKNOWN == nonOstUserState) {
                    retArr.add(new String[] {
                        "Non-DDBoost User State",
                        DdrInactiveStateEnum.NON_OST_USER_UNKNOWN.toString()
                    });
                } else if (DdrSystemUserStateEnum.INVALID == nonOstUserState) {
                    retArr.add(new String[] {
                        "Non-DDBoost User State",
                        DdrInactiveStateEnum.NON_OST_USER_INVALID.toString()
                    });
                } else if (DdrSystemUserStateEnum.DISABLED == nonOstUserState) {
                    retArr.add(new String[] {
                        "Non-DDBoost User State",
                        DdrInactiveStateEnum.NON_OST_USER_DISABLED.toString()
                    });
                } else if (DdrSystemUserStateEnum.NOTADMIN == nonOstUserState) {
                    retArr.add(new String[] {
                        "Non-DDBoost User State",
                        DdrInactiveStateEnum.NON_OST_USER_NOT_ADMIN.toString()
                    });
                }
            }
    
            retArr.add(new String[] {
                "SNMP status",
                this.getSnmpStatus() ? "Enabled"
                : "Disabled"
            });
    
            if (this.getSnmpStatus()) {
                String fileSystemStatus = this.getFileSystemStatus();
    
                retArr.add(new String[] {
                    "File System Status",
                    "File System "
                    + (null != fileSystemStatus && !fileSystemStatus.equals("")
                        ? fileSystemStatus : "Unknown")
                });
            } else {
                retArr.add(new String[] {
                    "File System Status",
                    "Unknown since SNMP is disabled."
                });
            }
    
            if (!this.getUseDdr()) {
                retArr.add(new String[] {
                    "Synchronization of maintenance operations",
                    "off"
                });
            } else {
                retArr.add(new String[] {
                    "Synchronization of maintenance operations",
                    "on"
                });
            }
          }
        }
        return retArr;
    }

    /**
     * Format decimal into a string to a display precision.
     * @param decFormat DecimalFormat pattern
     * @param dbl value to format
     * @return A String, never null.
     */
    private String doubleToStringWithPrecision(String decFormat, double dbl) {
        // A new DecimalFormat is built per call because DecimalFormat is not thread-safe; HALF_UP
        // replaces its default half-even rounding so 0.25 with "#0.0" gives 0.3, not 0.2.
        DecimalFormat nf = new DecimalFormat(decFormat);
        nf.setRoundingMode(RoundingMode.HALF_UP);

        String dblStr = nf.format(new Double(dbl));

        return dblStr;
    }

    /**
     * isDdboostUserNotInList
     * @return whether this user has not configured with DDBoost users list 
     */
    public boolean isDdboostUserNotInList() {
        return ddboostUserNotInList;
    }

    /**
     * setDdboostUserNotInList
     * @param ddboostUserNotInList whether this user has not configured with DDBoost users list
    */
    public void setDdboostUserNotInList(boolean ddboostUserNotInList) {
        this.ddboostUserNotInList = ddboostUserNotInList;
    }
    }
