/*
 * Static helpers that turn node, disk and cluster status values into strings for display. When
 * their normalize flag is set, they return plain numbers instead. Each method reads one value from
 * a status object. If the object or value is missing, it returns a placeholder such as "Unknown",
 * "N/A", "NaN", "?" or a zero. Otherwise it formats the value through the shared static format
 * objects or through ByteUtils. Normalized output gives raw byte counts, milliseconds or "-1"
 * markers rather than units and words. getAggregateNodeState folds a cluster state code, a node
 * state code and a timeout flag into one enum value.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.dpn.LicenseInfo;
import com.fendalio.mc.util.ByteUtils;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;

public class CMDisplayFormatter implements AvmaintConstants {

    /**
     * The % suffix makes DecimalFormat multiply by 100, so callers must pass a fraction, e.g.
     * 0.4567 formats as "45.7%".
     */
    private static final NumberFormat pf  = new DecimalFormat("#0.0%");
    /**
     * Groups thousands and rounds to a whole number, e.g. 12345.6 formats as "12,346".
     */
    private static final NumberFormat numf = new DecimalFormat("#,##0");
    /**
     * Keeps at most two decimals and drops trailing zeros, e.g. 1.234 gives "1.23" and 2.5 gives
     * "2.5".
     */
    private static final NumberFormat hundrethsFormat = new DecimalFormat("#.##");
    /**
     * Takes days, hours and minutes, with hours and minutes padded to two digits, e.g. {1, 5, 7}
     * gives "1 days 05h:07m".
     */
    private static final MessageFormat mf = new MessageFormat("{0,number,0} days {1,number,00}h:{2,number,00}m");
    private static final String NA = "N/A";
    private static final String NaN = "NaN";
    private static final String UNKNOWN = "Unknown";
    /**
     * Rounds to a whole number with no grouping separators, so normalized values stay
     * machine-readable.
     */
    private static NumberFormat nfNormalize = new DecimalFormat("#");

    /*
     *
     * Methods that compute Node (NodeStatus) values
     *
     */
    public static String getFormattedNetworkIn(NodestatusInfo nodestatusInfo) {
        double d = 0;
        // Only the interface named "eth0" is read, and no other interface is considered.
        InterfaceInfo ii = nodestatusInfo.getInterface("eth0");
        if (null != ii) {
            d = ii.getRecvKbps();
            // A negative rate counts as unavailable and falls through to "NaN". A NaN rate does
            // too, since NaN >= 0 is false.
            if (d >= 0) {
                return numf.format(d) + "K/sec";
            }
        }

        return NaN;
    }

    /**
     * Same as getFormattedNetworkIn, but uses the transmit rate of "eth0".
     */
    public static String getFormattedNetworkOut(NodestatusInfo nodestatusInfo) {
        double d = 0;
        InterfaceInfo ii = nodestatusInfo.getInterface("eth0");
        if (null != ii) {
            d = ii.getTransKbps();
            if (d >= 0) {
                return numf.format(d) + "K/sec";
            }
        }

        return NaN;
    }

    public static String getFormattedEffectiveUsedPercent(SizeInfo sizeInfo) {
        double d = 0;

        // A null sizeInfo leaves d at 0, so the result is "0.0%" rather than "Unknown".
        if (null != sizeInfo)
            d = sizeInfo.getEffectiveUsedPercent();
        if (Double.isNaN(d)) {
            return UNKNOWN;
        }
        // The percent arrives on a 0–100 scale and pf multiplies by 100 again, hence the division,
        // e.g. 45.2 gives "45.2%".
        return pf.format(d / 100);

    }

    public static String getFormattedEffectiveUtilization(DpnInfo dpnInfo) {
        double d = 0;

        // A null dpnInfo gives "0.0%"; only a NaN utilization gives "Unknown".
        if (null != dpnInfo) {
            d = dpnInfo.getEffectiveUtilization();
        }
        if (Double.isNaN(d)) {
            return UNKNOWN;
        }
        return pf.format(d / 100);

    }

    /*
     * Methods that compute NodeHwStatus values
     */
    public static String getDiskWrites(NodestatusInfo nodestatusInfo) {
        // There is no null check here, so nodestatusInfo must be non-null.
        return hundrethsFormat.format(nodestatusInfo.getDiffWrites()) + "/sec";
    }

    public static String getDiskReads(NodestatusInfo nodestatusInfo) {
        return hundrethsFormat.format(nodestatusInfo.getDiffReads()) + "/sec";
    }

    public static String getLoad(NodestatusInfo nodestatusInfo) {

        String load = UNKNOWN;
        LoadavgInfo loadavgInfo = nodestatusInfo.getLoadavg();
        if (loadavgInfo != null) {
            // The string from getOne is returned as it is; only a null value is replaced by
            // "Unknown".
            load = loadavgInfo.getOne();
            if (load == null) {
                load = UNKNOWN;
            }
        }
        return load;
    }

    public static String getCpuUser(NodestatusInfo nodestatusInfo) {
        StatInfo si = nodestatusInfo.getStat();
        if (si != null) {
            // Unlike the effective-used methods, this value is passed to pf without dividing by
            // 100, e.g. 0.25 gives "25.0%".
            return pf.format(si.getDiffCpuUserPct());
        }
        return UNKNOWN;
    }

    public static String getCpuSys(NodestatusInfo nodestatusInfo) {
        StatInfo si = nodestatusInfo.getStat();
        if (si != null) {
            return pf.format(si.getDiffCpuSysPct());
        }
        return UNKNOWN;
    }

    public static String getPing(NodestatusInfo nodestatusInfo) {
        // Double.toString output with no rounding, e.g. 1.5 gives "1.5". nodestatusInfo must be
        // non-null.
        return Double.toString(nodestatusInfo.getPing());
    }

    public static String getFormattedNormalizedTotalCapacity(int _percent, SizeInfo sizeInfo, boolean bNormalize) {
        Long l = 0l;
        if (null != sizeInfo)
            l = (Long) (sizeInfo.getTotalCapacity() * _percent / 100);
        // Normalized output is the plain byte count; otherwise ByteUtils picks decimal units.
        if (bNormalize) {
            return nfNormalize.format(l);
        } else {
            return (ByteUtils.formatDecimalUnits(l));
        }

    }

    public static String getFormattedNormalizedCapacityUsed(int _percent, SizeInfo sizeInfo, boolean bNormalize) {
        Long l = 0l;
        if (null != sizeInfo)
            l = (long) (sizeInfo.getTotalCapacity() * _percent * sizeInfo.getEffectiveUsedPercent()) / 10000;

        if (bNormalize) {
            return nfNormalize.format(l);
        } else {
            return (ByteUtils.formatDecimalUnits(l));
        }

    }

    public static String getFormattedBytesAvailable(SizeInfo sizeInfo, boolean bNormalize) {
        double d = 0;
        if (null != sizeInfo)
            d = sizeInfo.getFs_totalFree();
        if (bNormalize) {
            // The free size is treated as megabytes and scaled to bytes, e.g. 2 gives 2,097,152.
            return nfNormalize.format(d * 1024 * 1024);
        } else {
            // Uses ByteUtils.formatUnits, whereas the capacity methods use formatDecimalUnits.
            return (ByteUtils.formatUnits(d * 1024 * 1024d));
        }


    }

    public static String getFormattedStripeReserved(SizeInfo sizeInfo, boolean bNormalize) {
        double d = 0;
        if (null != sizeInfo)
            d = sizeInfo.getStripeReserved();
        if (bNormalize) {
            // The stripe-reserved figure is scaled from megabytes to bytes, as in
            // getFormattedBytesAvailable.
            return nfNormalize.format(d * 1024 * 1024);
        } else {
            return (ByteUtils.formatUnits(d * 1024d * 1024d));
        }
    }

    public static String getFormattedBytesProtected(DpnInfo info, boolean bNormalize) {
        // Any exception while reading or formatting is logged, and the method then returns "N/A"
        // instead of propagating it.
        try {
            if (null == info) {
                return NA;
            }

            double bytes = info.getBytesProtected();

            if (bNormalize) {
                return nfNormalize.format(bytes);

            } else {
                return (ByteUtils.formatUnits(bytes));
            }

        } catch (Exception e) {
            MCException.logException(e);
        }

        return NA;
    }

    /**
     * The same formatting as the DpnInfo overload, applied to a byte count the caller has already
     * obtained.
     */
    public static String getFormattedBytesProtected(double bytes, boolean bNormalize) {

        if (bNormalize) {
            return nfNormalize.format(bytes);
        } else {
            return (ByteUtils.formatUnits(bytes));
        }
    }

    public static String getFormattedBytesProtectedQuota(boolean bCheck, long quota, boolean bNormalize) {
        // There are three outcomes: an unchecked quota gives "Not configured" or "-1", a zero
        // quota gives "None" or "0", and otherwise the quota itself is formatted.
        if (bCheck) {
            if (quota != 0) {
                if (bNormalize) {
                    return nfNormalize.format(quota);
                } else {
                    return (ByteUtils.formatUnits(quota));
                }
            }
            return (bNormalize ? "0" : "None");
        } else {
            return (bNormalize ? "-1" : "Not configured");
        }

    }

    public static String getFormattedLicenseExpiration(LicenseInfo licenseInfo, boolean bNormalize) {

        if (!bNormalize) {

            if (null == licenseInfo) {
                return "Not set.";
            }
            Date d = licenseInfo.getExpires();

            if (null == d) {
                return "Not set.";
            }
            LicenseStatus status = licenseInfo.getStatus();

            // Only the display branch checks for an invalid status; the normalized branch returns
            // the expiry time whatever the status.
            if (null != status && status.equals(LicenseStatus.INVALID)) {
                return "Invalid License";
            }

            // An expiry time of zero milliseconds is shown as "Never" instead of an epoch date.
            String strDate = (d.getTime() == 0 ? "Never" : MCDateFormats.formatForDisplay(d));

            return strDate;

        } else {

            if (null == licenseInfo) {
                return "-1";
            }

            Date d = licenseInfo.getExpires();

            if (null == d) {
                return "-1";
            }
            // Normalized output is milliseconds since the epoch; zero stays "0" and a missing
            // value is "-1".
            String strDate = (d.getTime() == 0 ? "0" : Long.toString(d.getTime()));

            return strDate;

        }
    }

    public static String getFormattedGsanUptime(long hfscreatetime, boolean bNormalize) {
        // A creation time of zero or below gives "N/A".
        if (hfscreatetime > 0) {
            /* compute current uptime in seconds */
            long upTimeSecs = System.currentTimeMillis() / 1000 - hfscreatetime;

            return formatUptime(upTimeSecs, bNormalize);

        }
        return NA;
    }

    public static String formatUptime(long t, boolean bNormalize) {
        if (bNormalize) {
            // t is in seconds, so the normalized result is t * 1000.
            return Long.toString(t * 1000); // return as milliseconds

        } else {
            // Splits seconds into days, hours within the day and minutes within the hour, with
            // leftover seconds dropped, e.g. 93784 gives 1, 2 and 3, shown as "1 days 02h:03m".
            Object[] vars = {new Long(t / 86400), new Long(t / 3600 % 24), new Long(t / 60 % 60)};
            return mf.format(vars);
        }
    }

    public static String[] getFormattedLastCheckpointDates(CheckPoint lastCheckPoint, CheckPoint lastValidCheckPoint, boolean bNormalize) {

        // Slot 0 holds the last checkpoint and slot 1 the last validated one; each slot is filled
        // on its own, so one can be missing while the other has a date.
        String[] dates = new String[2];

        if (null == lastCheckPoint) {
            dates[0] = (bNormalize ? "-1" : "No checkpoints performed.");
        } else {
            if (bNormalize) {
                // getCpcTime must be non-null whenever a checkpoint is present.
                dates[0] = Long.toString(lastCheckPoint.getCpcTime().getTime()); // return as MS since epoch
            } else {
                dates[0] = MCDateFormats.formatForDisplay(lastCheckPoint.getCpcTime());
            }
        }

        if (null == lastValidCheckPoint) {
            dates[1] = (bNormalize ? "-1" : "No validated checkpoints.");
        } else {
            if (bNormalize) {
                dates[1] = Long.toString(lastValidCheckPoint.getCpcTime().getTime()); // return as MS since epoch
            } else {
                dates[1] = MCDateFormats.formatForDisplay(lastValidCheckPoint.getCpcTime());
            }
        }

        return dates;

    }

    public static String getPort(NodestatusInfo nodestatusInfo) {

        String port = "?";
        if (null != nodestatusInfo) {
            port = nodestatusInfo.getHfsport();
            // A null or empty port is shown as "?".
            if (port == null || port.length() <= 0) {
                port = "?";
            }
        }
        return port;
    }

    public static String getFormattedStripeUsed(SizeInfo sizeInfo, boolean bNormalize) {
        double d = 0;
        if (null != sizeInfo)
            d = sizeInfo.getStripeUsed();
        if (bNormalize) {
            return nfNormalize.format(d * 1024 * 1024);
        } else {
            return (ByteUtils.formatUnits(d * 1024d * 1024d));
        }
    }

    public static String getKernelVersion(NodestatusInfo nodestatusInfo) {
        if (null != nodestatusInfo) {
            VersionInfo vi = nodestatusInfo.getVersion();
            if (null != vi) {
                // the version is the third space-separated word of the kernel string
                String str = vi.getKernel().trim();
                // The trimmed string needs at least three words when split on single spaces, or
                // s[2] throws ArrayIndexOutOfBoundsException, e.g. "a b 3.0" gives "v3.0". A
                // doubled space yields an empty word that still counts toward the index.
                String[] s = str.split(" ");
                return "v" + s[2];
            }
        }
        return "Unknown";
    }

    public static String getFormattedDiskBytesUsed(SizeInfo sizeInfo, boolean bNormalize) {
        double d = 0;

        if (null != sizeInfo) {
            d = sizeInfo.getFs_totalUsed();
        }

        if (bNormalize) {
            return nfNormalize.format(d * 1024 * 1024);
        } else {
            return (ByteUtils.formatUnits(d * 1024d * 1024d));
        }
    }

    public static String getCpuTotalPct(NodestatusInfo nodestatusInfo) {
        if (null != nodestatusInfo) {
            StatInfo si = nodestatusInfo.getStat();
            if (null != si) {
                // User, system and nice fractions are summed before formatting, e.g. 0.10 + 0.05 +
                // 0.0 gives "15.0%".
                return pf.format(si.getDiffCpuUserPct() + si.getDiffCpuSysPct() + si.getDiffCpuNicePct());
            }
        }
        return UNKNOWN;
    }

    public static String getIPAddr(NodestatusInfo nodestatusInfo) {
        if (null != nodestatusInfo) {
            String ipaddr = nodestatusInfo.getIpaddr();
            if (null != ipaddr) {
                // Drops everything from the last colon on, e.g. "host:1234" gives "host"; a value
                // with no colon is returned whole.
                int i = ipaddr.lastIndexOf(":");
                return i != -1 ? ipaddr.substring(0, i) : ipaddr;
            }
        }
        // A missing node or address gives an empty string, not "Unknown".
        return "";
    }

    public static String getGsanVersion(NodestatusInfo nodestatusInfo) {
        if (null != nodestatusInfo) {
            VersionInfo vi = nodestatusInfo.getVersion();
            if (vi != null) {
                return vi.getGsan();
            }
        }
        return UNKNOWN;
    }

    public static String getFormattedUptime(NodestatusInfo nodestatusInfo, boolean bNormalize) {
        if (null != nodestatusInfo) {
            UptimeInfo ui = nodestatusInfo.getUptime();
            if (null != ui) {
                // getSys is cast to long, so any fraction is truncated before it is formatted as
                // seconds of uptime.
                return formatUptime((long) ui.getSys(), bNormalize);
            }
        }
        return "?";
    }

    public static String getStripeOfflineMediaError(DiskInfo diskInfo) {

        int cnt = 0;
        // A missing disk or stripe-state record reports "0", which looks the same as a real zero
        // count.
        if (null != diskInfo) {
            StripestatesInfo si = diskInfo.getStripestates();
            if (null != si) {
                cnt = si.getOffline_media_error();
            }
        }

        return Integer.toString(cnt);
    }

    public static String getTransitioningStripeCnt(DiskInfo diskInfo) {

        int cnt = 0;
        if (null != diskInfo) {
            StripestatesInfo si = diskInfo.getStripestates();
            if (null != si) {
                cnt = si.getTransitioningStripeCount();
            }
        }

        return Integer.toString(cnt);
    }

    /**
     * getAggregateNodeState - generates an aggregate for how
     * the node is doing
     *
     * @param dpnState, nodeState, dpnTimedOut
     * @return NodeStateAggregateEnum that indicates aggregate node state
     */
    public static NodeStateAggregateEnum getAggregateNodeState(int dpnState, int nodeState, boolean dpnTimedOut) {

        // Precedence is a timeout first, then cluster state 2, and only then the node state code.
        if (dpnTimedOut) {
            return NodeStateAggregateEnum.TIMED_OUT;
        }

        if (dpnState == 2) {
            return NodeStateAggregateEnum.OFFLINE;
        }

        // Codes 2–3 map to offline, 4–9 to read-only, 10 to online and 11 to degraded. Code 0,
        // code 1 and any other value map to unknown.
        switch (nodeState) {
            case 0:
                return NodeStateAggregateEnum.UNKNOWN;
            case 2:
            case 3:
                return NodeStateAggregateEnum.OFFLINE;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return NodeStateAggregateEnum.READ_ONLY;
            case 10:
                return NodeStateAggregateEnum.ONLINE;
            case 11:
                return NodeStateAggregateEnum.DEGRADED;
            default:
                return NodeStateAggregateEnum.UNKNOWN;
        }
    }
}
