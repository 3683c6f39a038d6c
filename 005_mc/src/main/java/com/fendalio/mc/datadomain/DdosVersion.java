/*
 * Parses version strings of the form major.minor.micro with an optional suffix and orders them
 * numerically. The constructor fills the three numbers only when the whole string matches;
 * otherwise they stay 0.0.0 and matches() returns false. The static helpers build two instances
 * and report whether the first is at least the second. For example, "5.10.2" against "5.5.0" gives
 * true, because the minor numbers compare as 10 > 5 rather than as text.
 */
package com.fendalio.mc.datadomain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DdosVersion implements Comparable<DdosVersion> {
    public static final String VERSION_5_0_0 = "5.0.0";
    public static final String VERSION_5_3_0 = "5.3.0";

    public static final String VERSION_5_5_0 = "5.5.0";
    public static final String VERSION_5_5_1 = "5.5.1";

    /**
     * Groups 1 to 3 capture the digits, and group 4 takes any trailing non-space characters. So
     * "5.3.0-b7" parses as 5.3.0, while "5.3" or " 5.3.0" do not match at all.
     */
    protected static final String versionPattern = "(\\d+)\\.(\\d+)\\.(\\d+)(\\S*)";
    protected Pattern pattern = null;
    protected int major = 0;
    protected int minor = 0;
    protected int micro = 0;
    protected boolean matches = false;

    /**
     * Null or empty input skips parsing entirely. A component too large for an int, such as
     * 3000000000, makes Integer.parseInt throw NumberFormatException.
     */
    public DdosVersion(String arg) {
        if (null != arg && 0 < arg.length()) {
            pattern = Pattern.compile(versionPattern);
            Matcher m = pattern.matcher(arg);
            if (m.matches()) {
                major = Integer.parseInt(m.group(1));
                minor = Integer.parseInt(m.group(2));
                micro = Integer.parseInt(m.group(3));
                matches = true;
            }
        }
    }

    /*
     * Compares major, minor and micro numbers in turn; any suffix after the micro number is ignored.
     */
    @Override
    public int compareTo(DdosVersion arg0) {
        if (this.major < arg0.major) {
            return -1;
        } else if (this.major == arg0.major) {
            if (this.minor < arg0.minor) {
                return -1;
            } else if (this.minor == arg0.minor) {
                if (this.micro < arg0.micro) {
                    return -1;
                } else if (this.micro == arg0.micro) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * A false result means the fields hold 0.0.0, not real values, yet compareTo still uses them.
     */
    public boolean matches() {
        return this.matches;
    }

    public static boolean isCertainDdosVersionOrHigher(String sysVersion, String certainVersion) {
        DdosVersion certainDdosVersion = new DdosVersion(certainVersion);
        DdosVersion version = new DdosVersion(sysVersion);

        // An unparsed sysVersion counts as 0.0.0, so against any parsed threshold above that it
        // gives false. By contrast, "5.5.1" against "5.5.0" makes compareTo return 1 and the
        // result true.
        if (0 <= version.compareTo(certainDdosVersion)) {
            return true;
        }

        return false;
    }

    public static boolean isDdosVersion5_0OrHigher(String sysVersion) {
        return isCertainDdosVersionOrHigher(sysVersion, DdosVersion.VERSION_5_0_0);
    }

    public static boolean isDdosVersion5_3OrHigher(String sysVersion) {
        return isCertainDdosVersionOrHigher(sysVersion, DdosVersion.VERSION_5_3_0);
    }

    public static boolean isDdosVersion5_5OrHigher(String sysVersion) {
        return isCertainDdosVersionOrHigher(sysVersion, DdosVersion.VERSION_5_5_0);
    }
}
