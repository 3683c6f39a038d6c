package com.fendalio.mc.gui.console;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MCVersion
{
	private static final Logger LOG = Logger.getLogger(MCVersion.class.getName());

	public static final String RELEASE_VERSION = "7.2.1-32";
	public static final String MINIMUM_GUI_VERSION = ""; //No minimum for this build.
	
	
	/**
	 * Group 1 is three numeric parts, optionally prefixed v; group 2 is a '.' or '-' and a number;
	 * group 3 is an optional word after one more character. For "7.2.1-32_HF1_123" the groups are
	 * "7.2.1", "-32" and "HF1_123".
	 */
	private static final Pattern pattern = Pattern.compile("((?:v?\\d+\\.?){3})([\\.-]\\d+)(?:.(\\w+))?");

	/**
	 * 
	 * @return String.
	 */
	public static String getMCVersion()
	{
		return RELEASE_VERSION;
	}

	/**
	 * 
	 * @return String.
	 */
	public static String getPackageVersion()
	{
		return getPackageVersion(getMCVersion());
	}

	/**
	 * 
	 * @param version String.
	 * @return String.
	 */
	public static String getPackageVersion(final String version)
	{
		StringBuilder sb = new StringBuilder();
		Matcher matcher = pattern.matcher(version);
		// find allows extra text around the match; with no match the result is an empty string.
		if(matcher.find()){
			sb.append(matcher.group(1));
			sb.append(matcher.group(2));
		}
		return sb.toString();
	}

	/**
	 * 
	 * @return String.
	 */
	public static String getBuildVersion()
	{
		return getBuildVersion(getMCVersion());
	}

	/**
	 * 
	 *  @param version String.
	 * @return String.
	 */
	private static String getBuildVersion(final String version)
	{
		StringBuilder sb = new StringBuilder();
		Matcher matcher = pattern.matcher(version);
		if(matcher.find()){
			sb.append(matcher.group(1));
		}
		return sb.toString();
	}

	/**
	 * 
	 * @return String.
	 */
	public static String getVersionAppendix()
	{
		return getVersionAppendix(getMCVersion());
	}

	/**
	 * 
	 * @param version String.
	 * @return String.
	 */
	public static String getVersionAppendix(final String version)
	{
		StringBuilder sb = new StringBuilder();
		Matcher matcher = pattern.matcher(version);
		if(matcher.find()){
			if(matcher.group(3) != null)
			{
				sb.append(matcher.group(3));
			}
		}
		return sb.toString();
	}

	/**
	 * Compare the GUI version number to the Server version number. 
	 * For backward compatible, GUI version higher than system is not allowed.
	 * 
	 * Both GUI and Server must be in the same version tree for backward compatibility.
	 * 
     * 
	 * @param guiVersion String.
	 * @param serverVersion String.
	 * @param guiMininumVersion String.
	 * @param guiCurrentVersion String.
	 * @return boolean.
	 */
	public static boolean isCompatible(
			final String guiVersion,
			final String serverVersion,
			final String guiMininumVersion,
			final String guiCurrentVersion){

		// A non-empty guiCurrentVersion replaces serverVersion as the side compared.
		final String sv = (guiCurrentVersion != null && !guiCurrentVersion.isEmpty())
				? guiCurrentVersion
				: serverVersion;

		if(guiVersion == null 
				|| sv == null 
				|| guiVersion.isEmpty() 
				|| sv.isEmpty()){
			return false;
		}
		// Validate min/max compatibility.
		if(!validateMinimumVersion(guiVersion,guiMininumVersion)){
			return false;
		}
		if(!validateMinimumVersion(sv,"")){
			return false;
		}
		if(!validateMaximumVersion(guiVersion,guiCurrentVersion)){
			return false;
		}
		
		// Validate package version.
		String gvp = getPackageVersion(guiVersion);
		String mvp = getPackageVersion(sv);

		// Only package versions must match, ignoring case. "7.2.1-32" and "7.2.1-32_HF1_123" both
		// give "7.2.1-32".
		return gvp.equalsIgnoreCase(mvp);
	}
	
	/**
	 * Validates that the provided version is greater than the minimum compatible GUI version.
	 * @param aVersion String.
	 * @param minVersion String.
	 * @return boolean.
	 */
	public static boolean validateMinimumVersion(final String aVersion, final String minVersion){
		if(minVersion == null || minVersion.isEmpty()){
			// There is no minimum version. A gui of any version supports it.
			return true;
		}
		return compare(aVersion,minVersion) >= 0;
	}

	/**
	 * Validates that the provided version is less than the maximum compatible GUI version.
	 * @param aVersion String.
	 * @param maxVersion String.
	 * @return boolean.
	 */
	public static boolean validateMaximumVersion(final String aVersion, final String maxVersion){
		if(maxVersion == null || maxVersion.isEmpty()){
			// There is no max version defined.
			return true;
		}
		return compare(aVersion,maxVersion) <= 0;
	}

	/**
	 * Compares two version strings.
	 * @param version1 String.
	 * @param version2 String.
	 * @return int.
	 */
	public static int compare(final String version1, final String version2){
		
		if(version1 == null && version2 == null){
			return 0;
		}else if(version1 == null && version2 != null){
			return -1;
		}else if(version1 != null && version2 == null){
			return 1;
		}
		if(version1.equalsIgnoreCase(version2)){
			return 0;
		}
		
		// Parse the versions.
		final String[] v1 = parseVersion(version1);
		final String[] v2 = parseVersion(version2);
		
		// Compare noParams.
		if(v1.length < 1 || v2.length < 1){
			if(v1.length < 1){
				return -1;
			}else{
				return 1;
			}
		}else if(!v1[0].equalsIgnoreCase(v2[0])){
			final int pc = comparePackageVersions(v1[0], v2[0]);
			return pc != 0 ? pc : version1.compareTo(version2);
		}
		
		// Compare build
		if(v1.length == 3 && v2.length == 3){
			try{
                int seq1 = Integer.parseInt(v1[2]);
                int seq2 = Integer.parseInt(v2[2]);
                
                if(seq1 != seq2){
                	return Integer.valueOf(seq1).compareTo(Integer.valueOf(seq2));
                }
			}catch(NumberFormatException ex){
				LOG.log(Level.WARNING, ex.getMessage(), ex);
			}
		}
		
		// Compare hotfix.
		if(v1.length > 1 && v2.length > 1){
			try{
                int hf1 = extractNumber(v1[1]);
                int hf2 = extractNumber(v2[1]);
                return Integer.valueOf(hf1).compareTo(Integer.valueOf(hf2));
			}catch(NumberFormatException ex){
				LOG.log(Level.WARNING, ex.getMessage(), ex);
			}
		}

		return version1.compareTo(version2);
	}
	
	/**
	 * Parse the Version.
	 * @param str String.
	 * @return String[].
	 */
	private static String[] parseVersion(final String str){
		// Splits the version into package version, hotfix and build,
		// the last two taken from the appendix around its last '_'.

		final String pv = getPackageVersion(str);
		final String hf = getVersionAppendix(str);

		if(hf == null || hf.isEmpty()){
			return new String[]{ pv, };
		};
		int index = hf.lastIndexOf("_");
		if(index > -1){

			return new String[]{ 
					pv, 
					hf.substring(0, index).trim(),
					hf.substring(index + 1).trim() 
			};
		}else{
			return new String[]{ pv, hf };
		}
	}
	
	/**
	 * Compares two package versions by their numeric parts, in order.
	 * @param pv1 String.
	 * @param pv2 String.
	 * @return int.
	 */
	private static int comparePackageVersions(final String pv1, final String pv2){
		final String[] p1 = pv1.replaceFirst("^\\D+", "").split("\\D+");
		final String[] p2 = pv2.replaceFirst("^\\D+", "").split("\\D+");
		for(int i = 0; i < Math.min(p1.length, p2.length); i++){
			final String a = p1[i].replaceFirst("^0+(?=\\d)", "");
			final String b = p2[i].replaceFirst("^0+(?=\\d)", "");
			if(a.length() != b.length()){
				return a.length() < b.length() ? -1 : 1;
			}
			final int c = a.compareTo(b);
			if(c != 0){
				return c;
			}
		}
		return Integer.compare(p1.length, p2.length);
	}

	/**
	 * Joins every digit in the string, so "HF1a2" gives 12. No digits, or too many for an int,
	 * gives -1.
	 */
	private static int extractNumber(String str){
		StringBuilder number = new StringBuilder();
		for(char c : str.toCharArray()){
			if(Character.isDigit(c)){
				number.append(c);
			}
		}
		try{
			return Integer.parseInt(number.toString());
		}catch(NumberFormatException ex){
			LOG.log(Level.WARNING, ex.getMessage(), ex);
		}
		return -1;
	}
}
