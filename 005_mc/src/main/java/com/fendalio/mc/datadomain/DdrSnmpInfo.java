/*
 * Collects SNMP data from a Data Domain system into a DdrInfo and reduces the outcome to one
 * DdrInactiveStateEnum. getDdrInfo first weighs the SNMP settings and the SSH state passed in. It
 * then runs the system properties, DD Boost, stats and file system getters in that order, and on
 * DDOS 5.3 or higher also the trap host and non-OST user checks. Each getter builds SNMP helper
 * objects from host, port, community and the shared ddrSnmpGetConfig, writes what it finds into
 * info and returns a state, and getDdrInfo returns the first non-OK state by a fixed priority.
 * getStatsInfo keeps the previous Ethernet sample in info between calls so it can report counter
 * deltas.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Logger;

/**
 * This class is responsible to get snmp data for Data Domain System 
 */
public class DdrSnmpInfo {

    /**
     * Compared case-insensitively with the DD Boost user value; a match is handled like a missing
     * user, so the DD Boost users list is consulted instead.
     */
    public final static String NO_SUCH_OBJECT = "noSuchObject";
    /**
     * Resource name of the file system row whose space figures are taken at once, ending the
     * search.
     */
    public final static String FILE_SYSTEM_WANTED = "Data";
    /**
     * Resource name of post-comp rows; when several appear, only the largest by size is kept.
     */
    public final static String FILE_SYSTEM_WANTED_5_7 = "/data: post-comp";

    /**
     * Replaced by the constructor argument; every SNMP helper built in this class receives this
     * same config.
     */
    private DdrSnmpGetConfig ddrSnmpGetConfig = new DdrSnmpGetConfig();

    private Logger logger = Logger.getLogger(this.getClass().getName());

    public DdrSnmpInfo(DdrSnmpGetConfig ddrSnmpGetConfig) {
        this.ddrSnmpGetConfig = ddrSnmpGetConfig;
    }


    /**
     * Fills info as a side effect and returns OK only when every check passes; any exception
     * thrown along the way is logged and reported as SNMP_GETTER_EXCEPTION instead of propagating.
     */
    public DdrInactiveStateEnum getDdrInfo(DdrInfo info,
                                           DdrInactiveStateEnum ddrSshState) {
        try {
            // The parameter check runs first, but the SSH state below can still override its
            // result.
            DdrInactiveStateEnum snmpState = checkSnmpParameters(info);
            // Any of the listed SSH failure states forces SNMP_UNKNOWN, whatever the parameter
            // check said; otherwise a MISSING_SNMP_COMMUNITY SSH state replaces the parameter
            // check result, even an OK one.
            if (DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_CREDENTIALS != ddrSshState &&
                    DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_SSH_KEY != ddrSshState &&
                    DdrInactiveStateEnum.UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PAIR != ddrSshState &&
                    DdrInactiveStateEnum.UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PRI != ddrSshState &&
                    DdrInactiveStateEnum.UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PRI != ddrSshState) {
                if (DdrInactiveStateEnum.MISSING_SNMP_COMMUNITY == ddrSshState) {
                    snmpState = ddrSshState;
                }
            } else {
                // SSH access failed, so the SNMP state cannot be determined
                snmpState = DdrInactiveStateEnum.SNMP_UNKNOWN;
            }

            // Returning here means no getter runs, so info keeps the values from any earlier pass.
            if (snmpState != DdrInactiveStateEnum.OK) {
                logger.warning("SNMP state is " + snmpState + " so not collecting snmp getter data for " + info.getPrimaryHostname());
                return snmpState;
            }
            info.setSnmpStatus(true);

            // Get System Properties, Dd Boost, Stats, and FileSystem info
            DdrInactiveStateEnum systemPropertiesState = getSystemPropertiesInfo(info);
            // Runs after getSystemPropertiesInfo, which has just stored the DDOS version that this
            // getter reads for its 5.3 checks.
            DdrInactiveStateEnum ddboostState = getDdboostInfo(info);
            DdrInactiveStateEnum statsState = getStatsInfo(info);
            DdrInactiveStateEnum fileSystemState = getFileSysInfo(info);

            // Get trap hosts & non OST user info only for DDOS 5.3 or higher
            boolean bInTrapHostList = true;
            // Both default to success, so systems below DDOS 5.3 never report trap host or non-OST
            // user problems.
            DdrInactiveStateEnum nonOstUserState = DdrInactiveStateEnum.OK;

            String ddosVersion = info.getDdosVersion();
            // This is the version getSystemPropertiesInfo stored earlier in this same pass.
            boolean ddos5_3 = DdosVersion.isDdosVersion5_3OrHigher(ddosVersion);
            if (ddos5_3) {
                bInTrapHostList = checkTrapHosts(info);

                if (info.isUseNonOstUser()) {
                    nonOstUserState = getNonOstInfo(info);
                }
            }

            // When system properties, DD Boost, stats and file system all failed completely, and
            // the non-OST user state is OK or unknown, the result is treated as SNMP not answering
            // at all rather than as separate data failures.
            if ((DdrInactiveStateEnum.FILESYS_UNKNOWN == fileSystemState ||
                    DdrInactiveStateEnum.UNABLE_TO_GET_FILESYS_STAT_DATA == fileSystemState) &&
                    DdrInactiveStateEnum.UNABLE_TO_GET_SYSTEM_STAT_DATA == statsState &&
                    DdrInactiveStateEnum.UNABLE_TO_GET_DDBOOST_DATA == ddboostState &&
                    (DdrInactiveStateEnum.OK == nonOstUserState ||
                            DdrInactiveStateEnum.NON_OST_USER_UNKNOWN == nonOstUserState) &&
                    DdrInactiveStateEnum.UNABLE_TO_GET_SYSTEM_PROPERTIES_DATA == systemPropertiesState) {

                // may be something wrong with the community string?
                if (ddrSshState == DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_CREDENTIALS ||
                        ddrSshState == DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_SSH_KEY) {
                    return ddrSshState;
                } else if (ddrSshState == DdrInactiveStateEnum.INVALID_SNMP_COMMUNITY) {
                    return DdrInactiveStateEnum.INVALID_SNMP_COMMUNITY;
                } else {
                    // Used when the SSH state gives no more specific cause for the total failure.
                    return DdrInactiveStateEnum.SNMP_DISABLED;
                }
            }

            // prioritize returning values in this order:
            if (DdrInactiveStateEnum.OK != fileSystemState) {
                // Priority is file system, stats, DD Boost, non-OST user, system properties, then
                // trap host; for example, UNABLE_TO_GET_NETWORK_STAT_DATA from stats wins over
                // OST_DISABLED from DD Boost.
                return fileSystemState;
            }
            if (DdrInactiveStateEnum.OK != statsState) {
                return statsState;
            }
            if (DdrInactiveStateEnum.OK != ddboostState) {
                return ddboostState;
            }
            if (DdrInactiveStateEnum.OK != nonOstUserState) {
                return nonOstUserState;
            }
            if (DdrInactiveStateEnum.OK != systemPropertiesState) {
                return systemPropertiesState;
            }
            // A missing trap host entry only shows when every other state is OK.
            if (!bInTrapHostList) {
                return DdrInactiveStateEnum.INVALID_SNMP_TRAP_HOST;
            }

            return DdrInactiveStateEnum.OK;

        } catch (Exception e) {
            MCException.logException(e);
            return DdrInactiveStateEnum.SNMP_GETTER_EXCEPTION;
        }
    }


    /**
     * Reads system properties over SNMP and copies serial number, DDOS version, model and current
     * time into info before any check, so whatever the helper returns overwrites earlier values
     * even when data is missing. A total failure is reported before the serial number, version and
     * model failures, in that order.
     */
    private DdrInactiveStateEnum getSystemPropertiesInfo(DdrInfo info) {
        // Get System Properties info
        String hostName = info.getPrimaryHostname();
        int port = info.getSnmpGetSetPort();
        String communityString = info.getSnmpCommunity();
        DdrSnmpSystemProperties ddrSnmpSysProp = new DdrSnmpSystemProperties(
                hostName, port, communityString, ddrSnmpGetConfig);

        info.setSerialNumber(ddrSnmpSysProp.getSerialNumber());
        info.setDdosVersion(ddrSnmpSysProp.getSystemVersion());
        info.setModelNumber(ddrSnmpSysProp.getModelNumber());
        info.setDdrCurTime(ddrSnmpSysProp.getCurrentTimeInMills());

        if (ddrSnmpSysProp.isNoData()) {
            return DdrInactiveStateEnum.UNABLE_TO_GET_SYSTEM_PROPERTIES_DATA;
        }
        if (ddrSnmpSysProp.isNoSnData()) {
            return DdrInactiveStateEnum.UNABLE_TO_GET_SP_SERIAL_NUMBER_DATA;
        }
        if (ddrSnmpSysProp.isNoSvData()) {
            return DdrInactiveStateEnum.UNABLE_TO_GET_SP_SYSTEM_VERSION_DATA;
        }
        if (ddrSnmpSysProp.isNoMnData()) {
            return DdrInactiveStateEnum.UNABLE_TO_GET_SP_MODEL_NUMBER_DATA;
        }

        return DdrInactiveStateEnum.OK;
    }

    /**
     * Fills DD Boost fields in info and returns the most severe DD Boost problem found. Data
     * retrieval failures outrank configuration problems, which are checked only while the result
     * is still OK; on DDOS 5.3 or higher, license, user enabled and option state come last.
     */
    private DdrInactiveStateEnum getDdboostInfo(DdrInfo info) {
        // initialize return value to OK
        DdrInactiveStateEnum ret = DdrInactiveStateEnum.OK;
        // get DD Boost info
        String hostName = info.getPrimaryHostname();
        int port = info.getSnmpGetSetPort();
        String communityString = info.getSnmpCommunity();
        DdrSnmpDdboostUsers ddrSnmpDdboostUsers = null;
        DdrSnmpDdboost ddrSnmpDdboost = new DdrSnmpDdboost(hostName, port,
                communityString, ddrSnmpGetConfig);

        // Stored before any failure check, so it is set even when status data could not be read.
        info.setOstEnabled(ddrSnmpDdboost.isDdboostEnable());

        // Now check for OST user name change
        String curOstUserName = info.getUsername();
        String ddOstUserName = ddrSnmpDdboost.getDdboostUser();
        // Only one of the two flags in info is set per call: with no usable DD Boost user, the
        // users list decides the not-in-list flag; otherwise the name comparison decides the
        // user-changed flag, and the flag that is not set keeps its earlier value.
        if (ddrSnmpDdboost.isNoUserData() || null == ddOstUserName || NO_SUCH_OBJECT
                .equalsIgnoreCase(ddOstUserName)) {
            // No ddboost user available, so get the ddboost user list and see if ddboost user is in the list
            boolean ddboostUserNotInList = false;
            ddrSnmpDdboostUsers = new DdrSnmpDdboostUsers(hostName, port,
                    communityString, ddrSnmpGetConfig);
            ArrayList<String> ddboostUsers = ddrSnmpDdboostUsers.getDdboostUsers();
            // If the users list could not be read, the flag stays false, so a fetch failure is not
            // reported as a missing user.
            if (!ddrSnmpDdboostUsers.isNoData() && !ddboostUsers.contains(curOstUserName)) {
                ddboostUserNotInList = true;
            }
            info.setDdboostUserNotInList(ddboostUserNotInList);
        } else {
            boolean ostUserChanged = false;
            // Case-sensitive comparison; a null current user name also counts as changed.
            if (!ddOstUserName.equals(curOstUserName)) {
                ostUserChanged = true;
            }
            info.setOstUserChanged(ostUserChanged);
        }

        // start with the more severe
        if (ddrSnmpDdboost.isNoStatusData() && ddrSnmpDdboost.isNoUserData()) {
            // Both status and user data missing is reported as a single combined failure before
            // either partial one.
            ret = DdrInactiveStateEnum.UNABLE_TO_GET_DDBOOST_DATA;
        } else if (ddrSnmpDdboost.isNoStatusData()) {
            ret = DdrInactiveStateEnum.UNABLE_TO_GET_DDBOOST_STATUS_DATA;
        } else if (ddrSnmpDdboost.isNoUserData()) {
            ret = DdrInactiveStateEnum.UNABLE_TO_GET_DDBOOST_USER_DATA;
        }
        // The list failure is considered only when the list was fetched, which happens just in the
        // no-user branch, and no earlier failure was found.
        if (DdrInactiveStateEnum.OK == ret &&
                ddrSnmpDdboostUsers != null && ddrSnmpDdboostUsers.isNoData()) {
            ret = DdrInactiveStateEnum.UNABLE_TO_GET_DDBOOST_USERS_LIST_DATA;
        }
        if (DdrInactiveStateEnum.OK == ret) {
            // A disabled OST is reported before a user name change.
            if (!info.getOstEnabled()) {
                ret = DdrInactiveStateEnum.OST_DISABLED;
            } else if (info.isOstUserChanged()) {
                ret = DdrInactiveStateEnum.OST_USER_CHANGED;
            }
        }
        if (DdrInactiveStateEnum.OK == ret && info.isDdboostUserNotInList()) {
            ret = DdrInactiveStateEnum.DDBOOST_NOT_IN_USERS_LIST;
        }

        // If the Data Domain System is running DDOS 5.3 or higher, check a few more items for ddboost
        String ddosVersion = info.getDdosVersion();
        // Uses the version stored by getSystemPropertiesInfo earlier in the same getDdrInfo pass.
        boolean ddos5_3 = DdosVersion.isDdosVersion5_3OrHigher(ddosVersion);
        if (ddos5_3) {
            // The option, license and user values are stored into info whatever their helpers'
            // isNoData reports.
            DdrSnmpDdboostOptions ddrSnmpDdboostOptions = new DdrSnmpDdboostOptions(hostName, port, communityString, ddrSnmpGetConfig);
            info.setBoostOptionStatus(ddrSnmpDdboostOptions.getDdboostOption());
            if (ddrSnmpDdboostOptions.isNoData()) { }

            DdrSnmpSystemLicense ddrSnmpSystemLicense = new DdrSnmpSystemLicense(hostName, port, communityString, ddrSnmpGetConfig);
            info.setOstLicensed(ddrSnmpSystemLicense.isDdboostLicensed());
            if (ddrSnmpSystemLicense.isNoData()) { }

            // With no current user name the enabled flag is not refreshed, so the check below
            // reads whatever info held before.
            if (null != curOstUserName) {
                DdrSnmpSystemUser ddrSnmpSystemUser = new DdrSnmpSystemUser(hostName, port, communityString, ddrSnmpGetConfig);
                info.setOstUserEnabled(ddrSnmpSystemUser.isUserEnabled(curOstUserName));
                if (ddrSnmpSystemUser.isNoData()) { }
            }

            // prioritize returning values in this order:
            if (DdrInactiveStateEnum.OK == ret) {
                // Checked in order: license, then user enabled, then the DD Boost option, each
                // only while the result is still OK.
                if (!info.isOstLicensed()) {
                    ret = DdrInactiveStateEnum.DDBOOST_NOT_LICENSED;
                } else if (!info.getOstUserEnabled()) {
                    ret = DdrInactiveStateEnum.OST_USER_DISABLED;
                } else if (DdrBoostOptionEnum.DISABLED == info.getBoostOptionStatus()) {
                    ret = DdrInactiveStateEnum.DDBOOST_OPTION_DISABLED;
                }
            }
        }

        return ret;
    }

    /**
     * Builds fresh CPU, disk and network stats for info and computes per-interface Ethernet
     * counter changes since the previous call, using the sample and time kept in info.
     */
    private DdrInactiveStateEnum getStatsInfo(DdrInfo info) {
        // get DDR stats
        String hostName = info.getPrimaryHostname();
        int port = info.getSnmpGetSetPort();
        String communityString = info.getSnmpCommunity();
        // A new object on each call, so seconds and Ethernet deltas stay unset whenever no delta
        // is computed.
        DdrSnmpSystemDetailedStats SystemDetailedStats = new DdrSnmpSystemDetailedStats();
        DdrSnmpSystemStats systemStats = new DdrSnmpSystemStats(hostName, port,
                communityString, ddrSnmpGetConfig);
        SystemDetailedStats.setCpuBusyPercent(systemStats.getCpuAvgPercentageBusy());
        SystemDetailedStats.setCpuMaxPercent(systemStats.getCpuMaxPercentageBusy());
        SystemDetailedStats.setDiskReadKiB(systemStats.getDiskReadKBytesPerSecond());
        SystemDetailedStats.setDiskWriteKiB(systemStats.getDiskWriteKBytesPerSecond());
        SystemDetailedStats.setDiskBusyPercent(systemStats.getDiskBusyPercentage());
        DdrSnmpNetworkInfo networkInfo = new DdrSnmpNetworkInfo(hostName,
                port, communityString, ddrSnmpGetConfig);
        ArrayList<DdrSnmpNetworkDetails> curEthernetInfo = networkInfo
                .getEthernetInfoData();
        // Sorted by DdrSnmpNetworkDetails' natural order before it is kept as the previous sample
        // for the next call.
        Collections.sort(curEthernetInfo);

        long curTime = System.currentTimeMillis();
        long lastTime = info.getLastEthernetTime();
        ArrayList<DdrSnmpNetworkDetails> lastEthernetInfo = info
                .getLastEthernetInfo();
        // A last time of 0 means no earlier sample exists, so the first call only records a
        // baseline.
        if (0 != lastTime && null != lastEthernetInfo
                && null != curEthernetInfo) {
            ArrayList<DdrSnmpNetworkDetails> statEthernetInfo = new ArrayList<DdrSnmpNetworkDetails>(
                    curEthernetInfo.size());
            for (int i = 0; i < curEthernetInfo.size(); ++i) {
                statEthernetInfo.add(new DdrSnmpNetworkDetails());
            }
            // Whole seconds by integer division, for example 2500 ms gives 2; under 1000 ms gives
            // 0, so no deltas are set, but the current sample still replaces the stored one below.
            long seconds = (curTime - lastTime) / 1000;
            if (0 < seconds) {
                int curEthernetInfoNum = curEthernetInfo.size();
                if (0 < curEthernetInfoNum) {
                    for (int i = 0; i < curEthernetInfoNum; ++i) {
                        String curEthernetDesc = curEthernetInfo.get(i)
                                .getDesc();
                        int lastEthernetInfoNum = lastEthernetInfo.size();
                        long lastIn = 0;
                        long lastOut = 0;
                        if (0 < lastEthernetInfoNum) {
                            for (int j = 0; j < lastEthernetInfoNum; ++j) {
                                String lastEthernetDesc = lastEthernetInfo
                                        .get(j).getDesc();
                                // Interfaces are matched by description, ignoring case, and the
                                // first match wins; an interface with no earlier entry keeps 0 for
                                // both, so its delta equals its raw counter.
                                if (0 == lastEthernetDesc
                                        .compareToIgnoreCase(curEthernetDesc)) {
                                    lastIn = lastEthernetInfo.get(j).getIn();
                                    lastOut = lastEthernetInfo.get(j).getOut();
                                    break;
                                }
                            }
                        }
                        // Raw counter differences, for example 5000 now minus 3000 before gives
                        // 2000; they are not divided by the elapsed seconds, which are stored
                        // separately.
                        long in = curEthernetInfo.get(i).getIn() - lastIn;
                        long out = curEthernetInfo.get(i).getOut() - lastOut;

                        statEthernetInfo.get(i).setDesc(curEthernetDesc);
                        statEthernetInfo.get(i).setIn(in);
                        statEthernetInfo.get(i).setOut(out);
                    }
                }
                SystemDetailedStats.setSeconds(seconds);
                SystemDetailedStats.setEthernetInfo(statEthernetInfo);
            }
        }
        // Saved on every call, even when no delta was computed, so the next call measures from
        // this moment.
        info.setLastEthernetTime(curTime);
        info.setLastEthernetInfo(curEthernetInfo);

        info.setSystemDetailedStats(SystemDetailedStats);

        // check status of what data we got
        if (systemStats.isNoData() && networkInfo.isNoData()) {
            // Both sources missing is reported as one combined failure before either partial one.
            return DdrInactiveStateEnum.UNABLE_TO_GET_SYSTEM_STAT_DATA;
        }
        if (systemStats.isNoData()) {
            return DdrInactiveStateEnum.UNABLE_TO_GET_CPU_DISK_STAT_DATA;
        }
        if (networkInfo.isNoData()) {
            return DdrInactiveStateEnum.UNABLE_TO_GET_NETWORK_STAT_DATA;
        }

        return DdrInactiveStateEnum.OK;
    }

    /**
     * Reads the file system status and, only when it is running, the space figures for the wanted
     * resource rows.
     */
    private DdrInactiveStateEnum getFileSysInfo(DdrInfo info) {
        String hostName = info.getPrimaryHostname();
        int port = info.getSnmpGetSetPort();
        String communityString = info.getSnmpCommunity();
        DdrSnmpFilesysStatus snmpFilesysStatus = new DdrSnmpFilesysStatus(
                hostName, port, communityString, ddrSnmpGetConfig);
        DdrSnmpFileSystemStatusEnum filesysStatus = snmpFilesysStatus
                .getFileSystemStatus();
        // The status value is stored before it is checked, so info reflects non-running states
        // too.
        info.setFileSystemStatus(filesysStatus.getStatusValue());
        // UNKNOWN and DISABLED map to their own states; any other non-running status returns OK,
        // and in each of these cases the space figures are not fetched.
        if (!(filesysStatus.equals(DdrSnmpFileSystemStatusEnum.RUNNING))) {
            logger.warning("File system is not running for Data Domain System: "
                    + info.getPrimaryHostname() + " status: " + filesysStatus);
            if (filesysStatus.equals(DdrSnmpFileSystemStatusEnum.UNKNOWN)) {
                return DdrInactiveStateEnum.FILESYS_UNKNOWN;
            } else if (filesysStatus.equals(DdrSnmpFileSystemStatusEnum.DISABLED)) {
                return DdrInactiveStateEnum.FILESYS_DISABLED;
            } else {
                return DdrInactiveStateEnum.OK;
            }
        }
        // Passes the DDOS version stored by getSystemPropertiesInfo, on which the helper's query
        // may depend.
        DdrSnmpFilesysInfo filesysInfo = new DdrSnmpFilesysInfo(hostName, port, communityString, info.getDdosVersion(), ddrSnmpGetConfig);

        ArrayList<DdrFilesysInfo> fileSysStats = filesysInfo.getFilesysSpaceInfo();
        // A null or empty list leaves the space fields in info unchanged.
        if (null != fileSysStats && 0 < fileSysStats.size()) {
            // Only interested in "Data" or "/data: post-comp" lines
            boolean found = false;
            double spaceSize = 0.0;
            double spaceUsed = 0.0;
            double spaceAvailable = 0.0;
            double percentUsed = 0.0;

            // A "Data" row is copied and ends the loop, overwriting any post-comp row seen before
            // it. For post-comp rows, sizes 100 then 250 keep the 250 row; a row of size 0 or less
            // is not copied but still sets found, so zeros are stored.
            for (DdrFilesysInfo si : fileSysStats) {
                if (FILE_SYSTEM_WANTED.equalsIgnoreCase(si.getResourceName())) {
                    spaceSize = si.getSizeGiB();
                    spaceUsed = si.getUsedGiB();
                    spaceAvailable = si.getAvailGiB();
                    percentUsed = si.getUsePercentage();
                    found = true;
                    break;
                } else if (FILE_SYSTEM_WANTED_5_7.equalsIgnoreCase(si.getResourceName())) {
                    // Save only the largest post comp data
                    if (si.getSizeGiB() > spaceSize) {
                        spaceSize = si.getSizeGiB();
                        spaceUsed = si.getUsedGiB();
                        spaceAvailable = si.getAvailGiB();
                        percentUsed = si.getUsePercentage();
                    }
                    found = true;
                }
            }

            if (found) {
                info.setSpaceSize(spaceSize);
                info.setSpaceUsed(spaceUsed);
                info.setSpaceAvailable(spaceAvailable);
                info.setPercentUsed(percentUsed);
            }
        }

        // Checked after the space parsing, so figures found are kept even when the state is a
        // failure.
        if (filesysInfo.isNoData()) {
            return DdrInactiveStateEnum.UNABLE_TO_GET_FILESYS_STAT_DATA;
        }
        return DdrInactiveStateEnum.OK;
    }

    /**
     * Checks in order that SNMP is enabled, that the port is positive and that a community string
     * is present, returning the first failure found.
     */
    private DdrInactiveStateEnum checkSnmpParameters(DdrInfo info) {
        boolean snmpStatus = info.getSnmpStatus();
        if (!snmpStatus) {
            logger.warning("SNMP is disabled for Data Domain System :" + info.getPrimaryHostname());
            return DdrInactiveStateEnum.SNMP_DISABLED;
        }
        int port = info.getSnmpGetSetPort();
        // Zero or negative ports are rejected; no upper bound is checked.
        if (0 >= port) {
            logger.warning("Invalid SNMP port number for Data Domain System :" + info.getPrimaryHostname());
            return DdrInactiveStateEnum.INVALID_SNMP_PORT;
        }
        String communityString = info.getSnmpCommunity();
        // Both a null and an empty community string are reported as invalid.
        if (null == communityString || 0 >= communityString.length()) {
            logger.warning("Invalid SNMP community string for Data Domain System :" + info.getPrimaryHostname());
            return DdrInactiveStateEnum.INVALID_SNMP_COMMUNITY;
        }
        return DdrInactiveStateEnum.OK;
    }

    /**
     * Returns whether the trap host list holds "address:port" for this side, trying the full
     * address first and then the short name with the same trap port.
     */
    private boolean checkTrapHosts(DdrInfo info) {
        String hostName = info.getPrimaryHostname();
        int port = info.getSnmpGetSetPort();
        String communityString = info.getSnmpCommunity();
        DdrSnmpTrapHosts ddrSnmpTrapHosts = new DdrSnmpTrapHosts(hostName, port, communityString, ddrSnmpGetConfig);

        String hostStrToCheck = info.getHfsaddr() + ":" + info.getSnmpTrapPort();
        boolean ret = ddrSnmpTrapHosts.isHostInSnmpTrapHosts(hostStrToCheck);
        if (!ret) {
            hostStrToCheck = info.getHfsaddrShortName() + ":" + info.getSnmpTrapPort();
            ret = ddrSnmpTrapHosts.isHostInSnmpTrapHosts(hostStrToCheck);
        }

        return(ret);
    }

    /**
     * Looks up the non-OST user's state over SNMP, stores it in info and maps it to an inactive
     * state; any user state other than the four mapped here yields OK.
     */
    public DdrInactiveStateEnum getNonOstInfo(DdrInfo info) {
        String hostName = info.getPrimaryHostname();
        int port = info.getSnmpGetSetPort();
        String communityString = info.getSnmpCommunity();
        DdrSnmpSystemUser ddrSnmpSystemUser = new DdrSnmpSystemUser(hostName, port, communityString, ddrSnmpGetConfig);

        DdrSystemUserStateEnum nonOstUserState = ddrSnmpSystemUser.getUserState(info.getNonOstUserName());
        info.setNonOstUserState(nonOstUserState);

        DdrInactiveStateEnum ret = DdrInactiveStateEnum.OK;
        if (DdrSystemUserStateEnum.UNKNOWN == nonOstUserState) {
            ret = DdrInactiveStateEnum.NON_OST_USER_UNKNOWN;
        } else if (DdrSystemUserStateEnum.INVALID == nonOstUserState) {
            ret = DdrInactiveStateEnum.NON_OST_USER_INVALID;
        } else if (DdrSystemUserStateEnum.DISABLED == nonOstUserState) {
            ret = DdrInactiveStateEnum.NON_OST_USER_DISABLED;
        } else if (DdrSystemUserStateEnum.NOTADMIN == nonOstUserState) {
            ret = DdrInactiveStateEnum.NON_OST_USER_NOT_ADMIN;
        }

        return(ret);
    }
}
