package com.fendalio.mc.app;

import com.fendalio.mc.dpn.AvCmdDate;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.StringUtil;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Utility class for the com.fendalio.mc.app package.
 */
public class AppUtils {
	/** Private constructor to prevent instantiation of this object. */
	private AppUtils() {
	}
	
	/**
	 * Creates a newly initialized <code>AvCmdDate</code> object
	 * given the specified <code>Date</code>
	 * 
	 * @param d The date
	 * @return a newly initialized <code>AvCmdDate</code> object.
	 */
	public static AvCmdDate createAvCmdDate(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		long msecs = d.getTime();
		return new AvCmdDate(year, month, day, msecs);
	}
	
	/**
	 * Tries to format <code>Date</code> object so it can be properly passed to an AvMgr server command
	 * 
	 * @param d The date
	 * @return the formatted date string
	 */
	public static String formatForAvmgr(Date d) {
		return MCDateFormats.formatForAvmgr(d);
	}
	
	
	/**
	 * Compare <code>domain</code> and <code>member</code> to see if they
	 * represent the same domain (and compensate for backslashes in the domain
	 * and for leading or trailing slashes).
	 * 
	 * @param domain The group domain
	 * @param member The domain member
	 * @return true if the two domains represent the same domain, false
	 *         otherwise.
	 */
	public static boolean domainsEqual(String domain, String member) {
		String mydomain = domain;
		String mymember = member;
		// Only the domain has its backslashes turned into forward slashes; the member is compared
		// as given.
		mydomain = mydomain.replace("\\", "/");
		mydomain = trimLeadingSlash(mydomain);
		mymember = trimLeadingSlash(mymember);
		mydomain = trimTrailingSlash(mydomain);
		mymember = trimTrailingSlash(mymember);
		
		return mydomain.equals(mymember);
	}
	
	/**
	 * Trim leading slash from the given string.
	 * 
	 * @param src a string to be trimmed.
	 * @return a string without leading slash.
	 */
	private static String trimLeadingSlash(String src) {
		String dest = src.trim();
		if (dest.startsWith("/")) {
			dest = dest.substring(1);
		}
		return dest;
	}
	
	/**
	 * Convert the given string to a String without trailing slash.
	 * 
	 * @param src a string to be trimmed.
	 * @return a string without trailing slash.
	 */
	private static String trimTrailingSlash(String src) {
		String dest = src.trim();
		if (dest.endsWith("/")) {
			int idx = dest.length();
			// A lone "/" becomes the empty string, so the root domain compares equal to an empty
			// name.
			if (idx == 1) {
				// Root domain name.
				dest = "";
			} else {
				dest = dest.substring(0, dest.length() - 1);
			}
		}
		return dest;
	}
	
	/**
	 * Determine whether or not <code>member</code> is a member of
	 * <code>domain</code> (either directly or as a child domain). This check is
	 * done based on names (as strings).<br>
	 * For example, /clients/laptops is a member of /clients, as is
	 * /clients/laptops/group2/laptopnumber23 and /clients/laptops. However
	 * /clients is not a member of /clients/laptops.
	 * 
	 * @param domain The domain to test membership of
	 * @param member The potential member domain
	 * @return true if member represents a domain that is a directly or
	 *         indirectly (as a child domain) a member of domain, otherwise
	 *         false.
	 */
	public static boolean memberOfDomain(String domain, String member) {
		String mydomain = PolicyIdentifier.normalizeDomain(domain);
		// In order to be sure that a parent domain of the form "/A/B" doesn't
		// report it's a member of
		// a subdomain of the form "/A/Bc" because we do a stringwise compare, we
		// make sure we add in a "/" at the end of domains.
		if (!mydomain.endsWith("/")) {
			mydomain += "/";
		}
		String mymember = PolicyIdentifier.normalizeDomain(member);
		// again make sure we add in a "/" append at the end of the child
		// domains.
		if (!mymember.endsWith("/")) {
			mymember += "/";
		}
		// Equal domains also count as members, since a string starts with itself.
		return mymember.startsWith(mydomain);
	}
	
	private static long TICKS_PER_SEC = 10000000;
	private static long UNIX_START_YEAR = 1970;
	private static long MS_START_YEAR = 1601;
	private static long DAY_PER_YR = 365;
	private static long SEC_PER_MIN = 60;
	private static long HR_PER_DAY = 24;
	private static long MIN_PER_HR = 60;
	private static long SEC_PER_DAY = HR_PER_DAY * MIN_PER_HR * SEC_PER_MIN;
	private static long SEC_PER_YR = DAY_PER_YR * SEC_PER_DAY;
	private static long LEAP_YEARS_FROM_MS_TO_UNIX = 89;
	
	/*
	 * Converts precise time to standard unix time for an input base 16 (with
	 * the 0x prefix) or 10. Returns null for a null or empty input.
	 */
	public static String getUnixTime(String prectime, int base) {
		String sUnixTime = null;
		if ((null != prectime) && !prectime.equals("")) {
			long lUnixTime = 0;
			String pt;
			if (base == 16) {
				pt = prectime.substring(2, prectime.length());
			} else {
				pt = prectime;
			}
			// For base 16 the first two characters are skipped as the "0x" prefix, so "0x1A"
			// parses as 26; a value that does not parse throws NumberFormatException.
			BigInteger l = new BigInteger(pt, base);
			// Ticks are whole 1/10,000,000 seconds; dividing first drops the fraction, and the
			// subtracted offset is 369 * 365 days plus 89 leap days, 11,644,473,600 seconds.
			lUnixTime = l.longValue()
					/ TICKS_PER_SEC
					- ((UNIX_START_YEAR - MS_START_YEAR) * SEC_PER_YR + LEAP_YEARS_FROM_MS_TO_UNIX
					* SEC_PER_DAY);
			sUnixTime = Long.toString(lUnixTime);
		}
		
		return sUnixTime;
	}
	
	/* Converts precise time to date, uses base 16 or 10 */
	public static Date getUnixDate(String prectime, int base) {
		// A null or empty prectime gives null from getUnixTime, which Long.parseLong rejects with
		// NumberFormatException.
		return new Date(Long.parseLong(getUnixTime(prectime, base)) * 1000);
	}
	
    /*
	 * Returns whether the given expiration time in milliseconds is after the current time
	 */
	public static boolean isValidDate(long expirationDate) {
		boolean isValid = true;
		
		Calendar currentDate = Calendar.getInstance(TimeZone
				.getDefault());
		Date currentPolicyExpirationDate = new Date(expirationDate);
		Calendar currentExpirationDate = Calendar.getInstance(TimeZone
				.getDefault());
		currentExpirationDate.setTime(currentPolicyExpirationDate);
		
		// An expiration equal to the current time counts as not valid.
		isValid = currentDate.before(currentExpirationDate);
		
		return isValid;
	}

    /*
    * Forms a compatible address referencing to syntax used by the java library. 
    * IPv6 addresses need to be bounded by brackets wherein the IPv4 addresses 
    * need not be.
    */
   public static String formCompatibleAddressWithPort (String addr, String port)
   {
      /* a null address is passed through unchanged */
      if (addr == null)
         return (addr + ":" + port);   
      
      /* Check to see if the input is an IPv6 address */
      if (addr.indexOf (":") != -1)       
         return ("[" + addr + "]:" + port);
      else
         return (addr + ":" + port);
   }

	public static String buildDeletedOrRetiredAccountName(String name, int maxAcctLen, String formattedDate) {
		StringBuilder builder = new StringBuilder();

		try {
			if (formattedDate == null) {
				Date date = new Date();
				// formattedDate is left null when the caller passes none, so the current time is
				// formatted in its place.
				formattedDate = formatForAvmgr(date);
			}
			
			// This is the room left for the name once the date suffix is counted; it can be
			// negative when the date is longer than maxAcctLen.
			int maxNameLengthLessDate = maxAcctLen - formattedDate.length();
			
			// Behavior differs based on total string length
			if ((name.length() + formattedDate.length()) <= maxAcctLen) {
				builder.append(name);
				builder.append(formattedDate);
			} else {
				// Need to shorten the account name if there aren't enough
				// available characters in the new name
				builder.insert(0, name.substring(0, maxNameLengthLessDate));
				builder.append(formattedDate);

			}

			return builder.toString();
		} catch (Exception e) {
			MCException.logException(e);
		}

		return name;

	}

	public static String buildDeletedOrRetiredAccountName(String name, int maxAcctLen) {
		return buildDeletedOrRetiredAccountName(name, maxAcctLen, null);
	}

	public static String formatDays(String days) {
		// Needed to parse out the days.
		String formatterDays = "N/A";

		final int DAY_PER_YR = 365;
		final int DAY_PER_MONTH = 30;
		int YEARS = 0;
		int MONTHS = 0;
		// strip off the trailing characters and store only the digits.
		int index = days.indexOf(' ');
		days = days.substring(0, index);
		int DAYS = Integer.parseInt(days);
		// days has already been parsed above, so this check never sees null.
		if (null != days) {
			if (DAYS >= DAY_PER_YR) {
				YEARS = DAYS / DAY_PER_YR;
				DAYS = DAYS % DAY_PER_YR;
			}
			if (DAYS >= DAY_PER_MONTH) {
				MONTHS = DAYS / DAY_PER_MONTH;
				DAYS = DAYS % DAY_PER_MONTH;
			}
			// Months are counted as 30 days, so 400 days gives "1y:1m:5d".
			formatterDays = YEARS + "y:" + MONTHS + "m:" + DAYS + "d";
		}
		return formatterDays;
	}

   public static String removeIPZoneIdentifier(String addr) {
      if(addr != null){
         // Strip zone info if there is any
         if(addr.indexOf(":") != -1 && addr.indexOf("%") != -1) {
            addr = addr.substring(0, addr.indexOf("%"));            
         }
      }
      return addr;
   }

	/* Converts unix time to precise time with the 0x prefix */
	public static String getPrecTime(long lUnixTime) {
		String sPrecTime = null;
		// This is the inverse of getUnixTime: unix seconds 0 become 116,444,736,000,000,000 ticks,
		// written in hex as "0x19db1ded53e8000".
		long lPrec = (lUnixTime + ((UNIX_START_YEAR - MS_START_YEAR)
				* SEC_PER_YR + LEAP_YEARS_FROM_MS_TO_UNIX * SEC_PER_DAY))
				* TICKS_PER_SEC;
		sPrecTime = "0x" + Long.toHexString(lPrec);
		return sPrecTime;
	}
	
	/*
	 * Return backup ID. This value is created by
	 * concatenating the backup creation time, client ID, and pluginNum values
	 */
	public static String getBackupId(AppSnapup appSnapup) {
		StringBuilder builder = new StringBuilder();
		builder.append(appSnapup.getCreatedPrectime());
		builder.append(":" + appSnapup.getCID());
		builder.append(":" + appSnapup.getPluginNumber());
		
		return builder.toString();
	}

	/* Drops replicated backups that have no destination id */
	public static Vector<AppSnapup> excludeMigrationRemoteBackup(Vector<AppSnapup> snapups) {
		Vector<AppSnapup> v = new Vector<AppSnapup>();
		if (snapups == null) {
			return v;
		}
		for (AppSnapup as : snapups) {
			if (as instanceof AppReplBackup) {
				// Replicated backups with an empty or null destination id are dropped; every other
				// snapup is kept in its original order.
				if (!StringUtil.isEmpty(((AppReplBackup) as).getDestId())) {
					v.add(as);
				}
			} else {
				v.add(as);
			}
		}

		return v;
	}
}
