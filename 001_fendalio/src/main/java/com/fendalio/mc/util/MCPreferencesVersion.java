package com.fendalio.mc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides Fendalio version comparison capabilities.
 *
 * A version has the form "a.b.c.d" with an optional fifth numeric part.
 * Only the first four parts are used when comparing versions.
 *
 * <code>
 *   MCPreferencesVersion assessment = new MCPreferencesVersion("1.0.0.0");
 *   if (assessment.matches())
 *   {
 *     if (assessment.compareTo("1.1.0.0") < 0)
 *       System.out.println("Version is out of date");
 *   }
 * </code>
 */
public class MCPreferencesVersion implements Comparable<MCPreferencesVersion>
{
  protected static final String versionPattern = "(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)\\.?(\\d*)";

  protected Pattern pattern = null;

  protected String name;
  protected int major = 0;
  protected int minor = 0;
  protected int patch = 0;
  protected int build = 0;
  protected int revision = 0;
  protected boolean matches = false;

  public MCPreferencesVersion(String name) {
    super();
    this.name = name;
    pattern = Pattern.compile(versionPattern);
    Matcher m = pattern.matcher(name);
    if (m.matches())
    {
      major = Integer.parseInt(m.group(1));
      minor = Integer.parseInt(m.group(2));
      patch = Integer.parseInt(m.group(3));
      build = Integer.parseInt(m.group(4));
      // Numbers too big for an int throw NumberFormatException from the constructor.
      if (m.group(5) != null && m.group(5).length() > 0) revision = Integer.parseInt(m.group(5));
      matches = true;
    }
  }

  /**
   * The revision is ignored, so "1.0.0.0.1" and "1.0.0.0.2" compare equal, which disagrees with
   * equals().
   */
  @Override
  public int compareTo(MCPreferencesVersion compare)   {
    if (major < compare.major) { return -1; }
    else if (major == compare.major)   {
      if (minor < compare.minor) { return -1; }
      else if (minor == compare.minor) {
        if (patch < compare.patch) { return -1; }
        else if (patch == compare.patch)      {
          if (build < compare.build) { return -1; }
          else if (build == compare.build) { return 0; }
          else { return 1; }
        }
        else { return 1; }
      }
      else { return 1; }
    }
    else { return 1; }
  }

  public int compareTo(String version) {
    return compareTo(new MCPreferencesVersion(version));
  }

  public boolean matches() { return matches; }
  public String getName() { return name; }
}
