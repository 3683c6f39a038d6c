/*
 * Parses version strings of the form major.minor.patch.build and orders them numerically, field by
 * field. A string that does not match keeps all four fields at 0 and matches() false, so it
 * compares like 0.0.0.0.
 */
package com.fendalio.mc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MCDbVersion implements Comparable<MCDbVersion> {
	protected static final String versionPattern = "(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)";	// major.minor.patch.build
	protected Pattern pattern = null;
	
	protected String name;
	protected int major = 0;
	protected int minor = 0;
	protected int patch = 0;
	protected int build = 0;
	
	protected boolean matches = false;

	public MCDbVersion(String name) {
		this.name = name;
		pattern = Pattern.compile(versionPattern);
		Matcher matcher = pattern.matcher(name);
		if(matcher.matches()) {
			major = Integer.parseInt(matcher.group(1));
			minor = Integer.parseInt(matcher.group(2));
			patch = Integer.parseInt(matcher.group(3));
			build = Integer.parseInt(matcher.group(4));
			
			matches = true;
		}
	}

	@Override
	public int compareTo(MCDbVersion compare) {
		if(major < compare.major)		{ return -1; }
		else if(major == compare.major) {
			if(minor < compare.minor) {
				return -1;
			} else if(minor == compare.minor) {
				if(patch < compare.patch) {
					return -1;
				} else if(patch == compare.patch) {
					if(build < compare.build) {
						return -1;
					} else if(build == compare.build) {
						return 0;
					}
				}
			}
		}
		
		return 1;
	}

	public int compareTo(String dbVersion) {
		return compareTo(new MCDbVersion(dbVersion));
	}
	
	public boolean matches() { return matches; }
	
	public String getName() { return name; }
}
