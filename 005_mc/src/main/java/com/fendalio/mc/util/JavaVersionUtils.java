package com.fendalio.mc.util;

public class JavaVersionUtils
{
	public static final String JAVA_7_INSTALLED_NON_RSA = "FIPS 140-2 mode is not supported on Java 7.  Please install supported version of Java on the client machine, or turn off this mode on the server.";

	/**
	 * Determines whether the java version is equal to or greater than a given
	 * version, using a plain string comparison.
	 * 
	 * @param verToCheck
	 *            Java version value to compare against the system property
	 *            value.
	 * @return true if the running version is equal or greater
	 */
	public static boolean isCertainJreVersionOrGreater(String verToCheck)
	{
		String javaVersion = System.getProperty("java.version");

		// This is a lexicographic string comparison, so a prefix match counts as greater. Example:
		// "1.7.0_80" against "1.7" is true.
		if (javaVersion.equals(verToCheck) || javaVersion.compareTo(verToCheck) > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks for Java Runtime Environment 1.6 or above.
	 * 
	 * @return true if running on 1.6 or above
	 */
	public static boolean isJRE16()
	{
		final String ONE_SIX = "1.6";
		return isCertainJreVersionOrGreater(ONE_SIX);
	}

	/**
	 * Checks for Java Runtime Environment 1.7 or above.
	 * 
	 * @return true if running on 1.7 or above
	 */
	public static boolean isJRE17()
	{
		final String ONE_SEVEN = "1.7";
		return isCertainJreVersionOrGreater(ONE_SEVEN);
	}

}
