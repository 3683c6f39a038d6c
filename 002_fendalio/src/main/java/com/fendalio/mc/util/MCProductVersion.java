package com.fendalio.mc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The MCProductVersion enumeration provides the ability to map a specific MC compatibility
 * version string in the MC table to a product version.
 */
public class MCProductVersion {
  // (v)?COMPATIBILITY_VERSION should match the MC table in the MCDB
  @SuppressWarnings("unused")
  public enum ProductVersion {
    /**
     * Patterns are anchored only at the start. "4" also matches "40", and "6\\.0" matches "6.05".
     */
    ESCONDIDO("4"),
    EUREKA("5"),
    FALLBROOK("6\\.0"),
    GREENVILLE("6\\.1"),
    HERMOSA("7"),
    /**
     * Matches any version beginning with a digit, so it must stay last or it would catch every
     * earlier version.
     */
    LATEST("\\d"); // all known and future versions of MC

    private Pattern pattern;

    ProductVersion(String versionPattern) {
      this.pattern = Pattern.compile("^v?" + versionPattern);
    }

    public boolean match(String version) {
      Matcher matcher = pattern.matcher(version);
      return matcher.find();
    }
  }

  /** Determines the ProductVersion given the MC compatibility version string.
   * @param version the MC version read from MC database schema
   * @return the successfully matched MC product version
   * @throws EnumConstantNotPresentException if no pattern match can be determined
   */
  static public ProductVersion getProductVersion(final String version) {
    // values() runs in declaration order, so the first matching pattern wins and the specific
    // versions are tried before LATEST.
    for (ProductVersion productVersion : ProductVersion.values()) {
      if (productVersion.match(version)) {
        return productVersion;
      }
    }
    // Reached only for strings not beginning with an optional "v" and then a digit. A null version
    // throws NullPointerException earlier, in match().
    throw new EnumConstantNotPresentException(ProductVersion.class, version);
  }
}
