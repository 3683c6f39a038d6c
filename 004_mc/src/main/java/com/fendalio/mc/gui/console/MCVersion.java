package com.fendalio.mc.gui.console;

import java.math.BigInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MCVersion {
  private static final Logger LOG = Logger.getLogger(MCVersion.class.getName());

  /**
   * Parsed by the pattern below as "7.2.1" (group 1), "-32" (group 2) and "HF250967_3" (group 3);
   * the single unescaped "." in the pattern consumes the "_" before the appendix.
   */
  public static final String RELEASE_VERSION = "7.2.1-32_HF250967_3";
  /**
   * Empty means no minimum: validateMinimumVersion returns true for an empty or null minimum.
   */
  public static final String MINIMUM_GUI_VERSION = "";

  //
  // Version format: MAJOR.MINOR.POINT-BUILD[_appendix], e.g. 7.2.1-32_HF250967_3
  // The appendix may end with an underscore followed by a hotfix sequence number.
  //

  private static final Pattern pattern = Pattern.compile("((?:v?\\d+\\.?){3})([\\.-]\\d+)(?:.(\\w+))?");

  public static String getMCVersion() {
    return RELEASE_VERSION;
  }

  public static String getPackageVersion() {
    return getPackageVersion(getMCVersion());
  }

  /*
   * Returns the primary version, e.g., 5.0.61-08
   */
  public static String getPackageVersion(String version) {
    StringBuilder sb = new StringBuilder();
    Matcher m = pattern.matcher(version);

    // When the pattern finds no match the result is an empty string, so two unparseable versions
    // produce equal primary versions.
    if (m.find()) {
      sb.append(m.group(1));
      sb.append(m.group(2));
    }
    return sb.toString();
  }

  public static String getBuildVersion() {
    return getBuildVersion(getMCVersion());
  }

  /**
   * Returns only MAJOR.MINOR.POINT, e.g. "7.2.1" for "7.2.1-32_HF250967_3"; the build number is
   * dropped.
   */
  private static String getBuildVersion(String version) {
    StringBuilder sb = new StringBuilder();
    Matcher m = pattern.matcher(version);

    if (m.find()) {
      sb.append(m.group(1));
    }
    return sb.toString();
  }

  public static String getVersionAppendix() {
    return getVersionAppendix(getMCVersion());
  }

  /**
   * Returns the appendix of the given version.
   *
   * @param version the version string, e.g., 5.0.61-08.1
   * @return the appendix of the version, e.g., "1" for the version string above.
   */
  public static String getVersionAppendix(String version) {
    StringBuilder sb = new StringBuilder();
    Matcher m = pattern.matcher(version);

    // Group 3 is optional and is null when the version has no appendix, so it is checked before
    // appending.
    if (m.find() && null != m.group(3)) {
      sb.append(m.group(3));
    }
    return sb.toString();
  }

  /**
   * Returns <code>true</code> if the GUI version is compatible with the server version.
   * Both must satisfy the minimum/maximum version checks and have the same primary
   * version string, e.g., 4.0.100-415.
   *
   * @param guiVersion        The GUI version.
   * @param serverVersion     The server version.
   * @param guiMininumVersion The minimum GUI version.
   * @param guiCurrentVersion The current GUI version; used instead of the server version when defined.
   * @return <code>true</code> if version strings are present, pass the version checks and
   *         have equal primary versions.
   */
  public static boolean isCompatible(
      String guiVersion,
      String serverVersion,
      String guiMininumVersion,
      String guiCurrentVersion) {

    //
    // initialize current version with server version
    //

    String sv = serverVersion;

    //
    // when guiCurrentVersion is defined, use guiCurrentVersion as sv value
    // instead of server version
    //

    if (guiCurrentVersion != null && !guiCurrentVersion.isEmpty()) {
      // A non-empty guiCurrentVersion replaces the server version both for the primary-version
      // match and as the maximum allowed GUI version.
      sv = guiCurrentVersion;
    }

    //
    // when guiVersion or sv is empty
    //

    if (guiVersion == null ||
        sv == null ||
        guiVersion.isEmpty() ||
        sv.isEmpty()) {
      return false;
    }

    //
    // current version must be >= guiMininumVersion
    //

    if (!validateMinimumVersion(guiVersion, guiMininumVersion)) {
      return false;
    }

    //
    // The minimum GUI version is intentionally not applied to the server version.
    //

    if (!validateMinimumVersion(sv, "")) {
      // An empty minimum always passes, so this check never rejects sv.
      return false;
    }

    //
    // when gui tries to connect to MC: gui version <= MC version
    //

    if (!validateMaximumVersion(guiVersion, guiCurrentVersion)) {
      // A null or empty guiCurrentVersion skips the maximum check entirely.
      return false;
    }

    //
    // the primary versions of both must be the same
    //

    String gvp = getPackageVersion(guiVersion);
    String mvp = getPackageVersion(sv);

    // Example: "7.2.1-32_HF1" and "7.2.1-32_HF2" both yield "7.2.1-32" and match; "7.2.1-32" and
    // "7.2.1-33" do not.
    return gvp.equalsIgnoreCase(mvp);
  }

  /**
   * Validates minimum version
   *
   * @param aVersion
   * @param minVersion
   * @return
   */
  public static boolean validateMinimumVersion(String aVersion, String minVersion) {
    if (minVersion == null || minVersion.isEmpty()) {
      return true;
    }

    // Equal versions pass because the comparison is inclusive.
    return compare(aVersion, minVersion) >= 0;
  }

  /**
   * Validates maximum version
   *
   * @param aVersion
   * @param maxVersion
   * @return
   */
  public static boolean validateMaximumVersion(String aVersion, String maxVersion) {
    if (maxVersion == null || maxVersion.isEmpty()) {
      return true;
    }

    // Equal versions pass because the comparison is inclusive.
    return compare(aVersion, maxVersion) <= 0;
  }

  /**
   * Compares between two versions and returns result:
   * result value would be greater than 0 when version 1 is greater than version 2;
   * result value would be less than 0 when version 1 is lesser than version 2;
   * result value would be 0 when version 1 is equals to version 2.
   *
   * @param version1
   * @param version2
   * @return
   */
  public static int compare(String version1, String version2) {
    //
    // check condition of nulls
    //

    if (version1 == null && version2 == null) {
      return 0;
    }

    if (version1 == null && version2 != null) {
      return -1;
    }

    if (version1 != null && version2 == null) {
      return 1;
    }

    //
    // if exact version string matches
    //

    if (version1.equalsIgnoreCase(version2)) {
      // Case-insensitive equality returns 0 before parsing, so "hf" and "HF" appendices compare
      // equal.
      return 0;
    }

    String[] v1 = parseVersion(version1);
    String[] v2 = parseVersion(version2);

    // Always true, since parseVersion always returns at least one element; the final return is
    // reached only if that changes.
    if (v1.length >= 1 && v2.length >= 1) { // version must have primary version
      if (v1[0].equalsIgnoreCase(v2[0])) {
        //
        // compare hotfix sequence numbers when both versions have one
        //

        if (v1.length == 3 && v2.length == 3) {
          try {
            // Sequence numbers decide first: "7.2.1-32_HF5_3" is greater than "7.2.1-32_HF9_2"
            // because 3 > 2, whatever the hotfix names are.
            int seq1 = Integer.parseInt(v1[2]);
            int seq2 = Integer.parseInt(v2[2]);
            if (seq1 != seq2) {
              return Integer.valueOf(seq1).compareTo(seq2);
            }
          } catch (NumberFormatException ex) {
            // A non-numeric sequence falls through to the hotfix-name comparison instead of
            // failing.
            LOG.log(Level.WARNING, ex.getMessage(), ex);
          }
        }

        //
        // if both versions have hotfix notation then compare using hotfix number
        //

        if (v1.length > 1 && v2.length > 1) { // v[1] possibly has hotfix versions
          try {
            // Digits are taken from the hotfix name, so "HF250967" gives 250967; a name without
            // digits gives -1 and so sorts below any numbered hotfix.
            int hf1 = extractNumber(v1[1]);
            int hf2 = extractNumber(v2[1]);

            // Returns even when the numbers are equal, so the string comparison below is used only
            // when one side lacks an appendix or parsing fails.
            return Integer.valueOf(hf1).compareTo(hf2);
          } catch (NumberFormatException ex) {
            // Integer.parseInt can overflow here only through extractNumber, which already catches
            // it and returns -1.
            LOG.log(Level.WARNING, ex.getMessage(), ex);
          }
        }

        //
        // otherwise compare the string values
        //

        return version1.compareTo(version2);
      }

      // Different primary versions are ordered numerically part by part, so "7.10.0-1" sorts above
      // "7.2.0-1".
      int primary = comparePrimary(v1[0], v2[0]);
      return primary != 0 ? primary : version1.compareTo(version2);
    }

    return v1.length < 1 ? -1 : 1;
  }

  /**
   * Returns array of values considered for comparison as primary version, hotfix name, hotfix sequence.
   *
   * @param version
   * @return
   */
  private static String[] parseVersion(String version) {
    String pv = getPackageVersion(version);
    String hf = getVersionAppendix(version);

    if (hf != null && !hf.isEmpty()) {
      // The last underscore splits the hotfix name from its sequence, e.g. "HF250967_3" gives
      // "HF250967" and "3".
      int index = hf.lastIndexOf("_");
      if (index > -1) {
        return new String[]{ pv, hf.substring(0, index).trim(), hf.substring(index + 1).trim() };
      } else {
        return new String[]{ pv, hf};
      }
    }
    return new String[]{ pv };
  }

  /**
   * Compares the numeric parts of two primary versions in order.
   */
  private static int comparePrimary(String p1, String p2) {
    Matcher m1 = Pattern.compile("\\d+").matcher(p1);
    Matcher m2 = Pattern.compile("\\d+").matcher(p2);
    while (m1.find()) {
      if (!m2.find()) {
        return 1;
      }
      int c = new BigInteger(m1.group()).compareTo(new BigInteger(m2.group()));
      if (c != 0) {
        return c;
      }
    }
    return m2.find() ? -1 : 0;
  }

  /**
   * Keeps only the digit characters; returns -1 when there are none or when the digits overflow
   * int.
   */
  private static int extractNumber(String value) {

    StringBuilder number = new StringBuilder();

    for (char c : value.toCharArray()) {
      if (Character.isDigit(c)) {
        number.append(c);
      }
    }

    try {
      return Integer.parseInt(number.toString());
    } catch (NumberFormatException ex) {
      LOG.log(Level.WARNING, ex.getMessage(), ex);
    }

    return -1;
  }
}
