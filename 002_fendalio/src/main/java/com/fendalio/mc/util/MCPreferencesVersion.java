/*
 * Parses a dotted version string into numeric parts and orders versions by them; when the string
 * does not fit the pattern every part stays zero and matches stays false, so callers check matches
 * before comparing.
 */
package com.fendalio.mc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 This class encapsulates the version information in the prefs template file. 
 */
public class MCPreferencesVersion implements Comparable<MCPreferencesVersion> {
  protected static final String versionPattern = "(\\d)\\.(\\d+)\\.(\\d+)\\.(\\d+)\\.?(\\d*)";

  protected Pattern pattern = null;
  protected String name;

  protected int major = 0;
  protected int minor = 0;
  protected int patch = 0;
  protected int build = 0;
  protected int revision = 0;
  
  protected boolean matches = false;
  
  public MCPreferencesVersion(String name) {
    this.name = name;
    
    pattern = Pattern.compile(versionPattern);
    Matcher m = pattern.matcher(name);
    if(m.matches()) {
      major = Integer.parseInt(m.group(1));
      minor = Integer.parseInt(m.group(2));
      patch = Integer.parseInt(m.group(3));
      build = Integer.parseInt(m.group(4));
      // Group 5 is empty when no fifth part is given, so revision stays 0.
      if(m.group(5) != null && m.group(5).length() > 0)
        revision = Integer.parseInt(m.group(5));
      matches = true;
    }
  }

  /**
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(MCPreferencesVersion compare) {
    if(major < compare.major)
      return -1;
    
    if(major == compare.major) {
      if(minor < compare.minor)
        return -1;
      
      if(minor == compare.minor) {
        if(patch < compare.patch)
          return -1;
        
        if(patch == compare.patch) {
          if(build < compare.build)
            return -1;
          
          if(build == compare.build)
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
  
  public boolean matches() {
    return matches;
  }
  
  public String getName() {
    return name;
  }
}
