package com.fendalio.mc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper object for parsing (major, minor) version information from strings like
 * "1.0","42.99", etc., and comparing them with CAServerPreferencesVersion.compareTo(...).
 * A string that does not match leaves major and minor at 0 and matches() returns false.
 */
public class CAServerPreferencesVersion implements Comparable<CAServerPreferencesVersion> {
    protected static final String versionPattern = "(\\d+)\\.(\\d+)";  // major.minor
    protected Pattern pattern = null;

    protected String name;
    protected int major = 0;
    protected int minor = 0;

    protected boolean matches = false;

    public CAServerPreferencesVersion(String name) {
        this.name = name;
        pattern = Pattern.compile(versionPattern);
        // matches() needs the whole string, so "1.0.1" or " 1.0" does not match and stays 0.0.
        Matcher matcher = pattern.matcher(name);
        if (matcher.matches()) {
            // A group of digits too long for an int makes parseInt throw NumberFormatException out
            // of the constructor.
            this.major = Integer.parseInt(matcher.group(1));
            this.minor = Integer.parseInt(matcher.group(2));
            matches = true;
        }
    }

    /**
     * Compares numerically, so "1.10" is greater than "1.9". Unparsed names count as 0.0 and equal
     * each other.
     */
    public int compareTo(CAServerPreferencesVersion compare) {
        if (major < compare.major) {
            return -1;
        } else if (major == compare.major) {
            if (minor < compare.minor) {
                return -1;
            } else if (minor > compare.minor) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }

    public int compareTo(String version) {
        return compareTo(new CAServerPreferencesVersion(version));
    }

    public boolean matches() {
        return matches;
    }

    public String getName() {
        return name;
    }

}
