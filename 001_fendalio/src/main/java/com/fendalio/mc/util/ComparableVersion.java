package com.fendalio.mc.util;

/**
 * This class is used for comparing DDOS versions.
 */
public class ComparableVersion implements Comparable<ComparableVersion> {

    /**
     * Digits separated by single dots only: "7", "7.1.0" are valid; "7.", "v7" and "" are not.
     */
    final public static String REGEX_VERSION = "[0-9]+(\\.[0-9]+)*";
    private String version;

    final public String get() {
        return this.version;
    }

    /**
     * Constructor.
     *
     * @param version
     */
    public ComparableVersion(String version) {
        // Construction fails fast, so every stored version string is known to split into numeric
        // parts.
        if (version == null)
            throw new IllegalArgumentException("Version can not be null");
        if (!version.matches(REGEX_VERSION))
            throw new IllegalArgumentException("Invalid version format");
        this.version = version;
    }

    @Override
    public int compareTo(ComparableVersion comparedVersion) {
        // Any version sorts after null.
        if (comparedVersion == null) {
            return 1;
        }

        String[] currentArray = this.get().split("\\.");
        String[] comparedArray = comparedVersion.get().split("\\.");
        int length = Math.max(currentArray.length, comparedArray.length);

        // A missing part counts as 0, so "7.1" equals "7.1.0", and "7.1" is less than "7.1.1".
        for (int i = 0; i < length; i++) {
            // A part too long for an int passes the regex but throws NumberFormatException here.
            int currentItem = i < currentArray.length ? Integer.parseInt(currentArray[i]) : 0;
            int comparedItem = i < comparedArray.length ? Integer.parseInt(comparedArray[i]) : 0;

            if (currentItem < comparedItem)
                return -1;

            if (currentItem > comparedItem)
                return 1;
        }

        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null)
            return false;
        // equals follows compareTo, so "7.1" equals "7.1.0" even though the strings differ.
        // hashCode is not overridden to match.
        if (getClass() != object.getClass())
            return false;

        return (this.compareTo((ComparableVersion) object) == 0);
    }

    /**
     * Check current version represented by a parameter 'version' is equal or higher than 'certainVersion' represented
     * by the second parameter.
     * <p>
     * Use this check method instead of "version.compareTo(certainVersion) >= 0".
     *
     * @param version        A version which needs to be compared. E.g. "7.1.0".
     * @param certainVersion A version string which current version needs to compared with.
     *
     * @return current is higher than certainVersion, or equal certainVersion or not
     */
    public static boolean isCertainDdosVersionOrHigher(String version, String certainVersion) {
        ComparableVersion current = new ComparableVersion(version);
        ComparableVersion certain = new ComparableVersion(certainVersion);
        return current.compareTo(certain) >= 0;
    }

    /**
     * @param version
     * @param givenVersion
     *
     * @return version is higher than or equal to givenVersion
     */
    public static boolean isEqualOrMoreThanGivenVersion(String version, String givenVersion) {
        ComparableVersion current = new ComparableVersion(version);
        ComparableVersion certain = new ComparableVersion(givenVersion);

        return current.compareTo(certain) >= 0;
    }

    /**
     * @param version
     * @param givenVersion
     *
     * @return version is lower than givenVersion
     */
    public static boolean isLessThanGivenVersion(String version, String givenVersion) {
        ComparableVersion current = new ComparableVersion(version);
        ComparableVersion certain = new ComparableVersion(givenVersion);

        return current.compareTo(certain) < 0;
    }

    /**
     * @param version
     * @param givenVersion
     *
     * @return version is equal to givenVersion
     */
    public static boolean isEqualToGivenVersion(String version, String givenVersion) {
        ComparableVersion current = new ComparableVersion(version);
        ComparableVersion certain = new ComparableVersion(givenVersion);

        return current.compareTo(certain) == 0;
    }

}
