/*
 * Parses a four-part dotted numeric version string and orders versions by comparing major, minor,
 * build and revision in turn. The constructor does all the parsing and records whether the string
 * fit the pattern. compareTo reads only the four numbers, never the name.
 */
package com.fendalio.mc.event;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MCEventVersion implements Comparable<MCEventVersion>
{
    protected static final String versionPattern = "(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)";

    protected Pattern pattern = null;

    protected String name = null;
    protected int major = 0, minor = 0, build = 0, revision = 0;
    protected boolean matches = false;

    public MCEventVersion(String name)
    {
        this.name = name;
        pattern = Pattern.compile(versionPattern);
        Matcher matcher = pattern.matcher(name);

        if (matcher.matches()) {
            major = Integer.parseInt(matcher.group(1));
            minor = Integer.parseInt(matcher.group(2));
            build = Integer.parseInt(matcher.group(3));
            revision = Integer.parseInt(matcher.group(4));
            matches = true;
        }
    }

    @Override
    public int compareTo(MCEventVersion compare)
    {
        if (major < compare.major)
            return -1;
        else if (major == compare.major) {
            if (minor < compare.minor)
                return -1;
            else if (minor == compare.minor) {
                if (build < compare.build)
                    return -1;
                else if (build == compare.build) {
                    if (revision < compare.revision)
                        return -1;
                    else if (revision == compare.revision)
                        return 0;
                    else
                        return 1;
                }
                else
                    return 1;
            }
            else
                return 1;
        }
        else
            return 1;
    }

    public boolean matches()
    {
        return matches;
    }

    public String getName()
    {
        return name;
    }
}
