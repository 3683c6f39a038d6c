package com.fendalio.mc.cr;

import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCDateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * There is more info in the {@link RetentionPolicyDescriptor} class.
 */

public class RetentionPolicy implements Serializable
{

	protected RetentionPolicy()
	{
		// The default ID is derived from the current millisecond, so two policies built in the
		// same millisecond get the same ID unless one is supplied.
		ID = "rp" + new Date().getTime();
		name = "";
		// A new policy starts as never expiring and enabled; duration and exDate are only read
		// once policyNo is changed.
		policyNo = RetentionPolicyDescriptor.RetPolType.NO_EXPIRATION;
		duration = 0;
		unit = RetentionPolicyDescriptor.DurationUnits.HOURS;
		exDate = 0;
		enabled = true;
	}
	private String ID;    //  RetentionPolicy.ID()

	/**
	 * @param RPID
	 * @param policyName
	 */
	public RetentionPolicy(String RPID, String policyName)
	{
		this();
		ID = RPID;
		name = policyName;
	}

	/**
	 * @param policyName
	 */
	public RetentionPolicy(String policyName)
	{
		this();
		name = policyName;
	}

	/**
	 * @param ID
	 * @param rpd
	 */
	public RetentionPolicy(String ID, RetentionPolicyDescriptor rpd)
	{
		this();
		this.ID = ID;
		update(rpd);
	}

	/**
	 * @param rpCopyMe
	 */
	public RetentionPolicy(RetentionPolicy rpCopyMe)
	{
		// The copy constructor does not call this(), so every field set in the default constructor
		// must be assigned here.
		domain = rpCopyMe.domain;
		type = rpCopyMe.type;
		duration = rpCopyMe.duration;
		enabled = rpCopyMe.enabled;
		exDate = rpCopyMe.exDate;
		ID = rpCopyMe.ID;
		isLink = rpCopyMe.isLink;
		linkToID = rpCopyMe.linkToID;
		linkToName = rpCopyMe.linkToName;
		m_iDailyRet = rpCopyMe.m_iDailyRet;
		m_iMonthlyRet = rpCopyMe.m_iMonthlyRet;
		m_iWeeklyRet = rpCopyMe.m_iWeeklyRet;
		m_iYearlyRet = rpCopyMe.m_iYearlyRet;
		m_ruDaily = rpCopyMe.m_ruDaily;
		m_ruMonthly = rpCopyMe.m_ruMonthly;
		m_ruWeekly = rpCopyMe.m_ruWeekly;
		m_ruYearly = rpCopyMe.m_ruYearly;
		name = rpCopyMe.name;
		Override = rpCopyMe.Override;
		policyNo = rpCopyMe.policyNo;
		readOnly = rpCopyMe.readOnly;
		unit = rpCopyMe.unit;
	}

	/**
	 * @return the ID as a String
	 */
	public String ID()
	{
		return ID;
	}

	/**
	 * @return the name as a String.
	 */
	public String name()
	{
		return name;
	}

	/**
	 * @return the ID as a String
	 */
	public String getId() {
		return ID;
	}

	/**
	 * @return the name as a String
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the domain as a String
	 */
	public String domain()
	{
		return (domain);
	}

	/**
	 * @param aName
	 */
	public void name(String aName)
	{
		name = aName;
	}

	/**
	 * Reunites the two parts of the identity and return it as a single entity.
	 * Fully-qualified names are formatted like this:<br>
	 * [relative-domain/]*policy-name
	 *
	 * @return the the domain and name, combined.
	 */
	public String getFqName()
	{
		return PolicyIdentifier.formFullyQualifiedName(this.domain(),
				this.name(), false);
	}

	/**
	 * @return the enabled.
	 */
	public boolean enabled()
	{
		return enabled;
	}

	/**
	 * Sets the "enabled" attribute.
	 *
	 * @param enable
	 */
	public void enabled(boolean enable)
	{
		this.enabled = enable;
	}

	/**
	 * @param b
	 */
	public void readOnly(boolean b)
	{
		readOnly = b;
	}

	/**
	 * @return true if read-only.
	 */
	public boolean readOnly()
	{
		return readOnly;
	}

	/**
	 * @return true if {@code this} retention policy is just a link to another.
	 */

	public boolean isLink()
	{
		return isLink;
	}

	/**
	 * @return the UUID of the policy to which {@code this} refers, or, {@code
	 *         null} if not a link.
	 */
	public String linkToID()
	{
		return linkToID;
	}

	/**
	 * @return the name of the policy to which {@code this} refers, or, {@code
	 *         null} if not a link.
	 */
	public String linkToName()
	{
		return linkToName;
	}

	/**
	 * Hook for preparing the object before its first use; does nothing here.
	 */
	public void init()
	{
	}

	private RetentionPolicyType type = RetentionPolicyType.BACKUP;

	/**
	 * Gets the type as a {@link RetentionPolicyType}.
	 *
	 * @return the retention policy type.
	 */
	public RetentionPolicyType getType()
	{
		return type;
	}

	/**
	 * Sets the type of {@code this} retention policy
	 *
	 * @param type
	 *            the type to set
	 */
	public void setType(RetentionPolicyType type)
	{
		this.type = type;
	}

	/**
	 * @return the retention policy's descriptor.
	 */
	public RetentionPolicyDescriptor descriptor()
	{
		return getRetentionPolicyDescriptor();
	}

	/**
	 * Make some settings the same as another descriptor.
	 * <p>
	 * Note: does not change this policy's ID nor read-only setting.
	 *
	 * @param rpd
	 * @return the updating descriptor.
	 */
	public RetentionPolicyDescriptor update(RetentionPolicyDescriptor rpd)
	{
		name = rpd.getName();
		domain = rpd.getDomain();
		type = rpd.getType();
		enabled = rpd.enabled;
		isLink = rpd.isLink;
		linkToID = rpd.linkToID;
		linkToName = rpd.linkToName;
		policyNo = rpd.policyNo;
		duration = rpd.duration;
		unit = rpd.unit;
		exDate = rpd.exDate;

		Override = rpd.Override; // whether or not we use the advanced retention values below

		m_iDailyRet = rpd.m_iDailyRet;
		m_ruDaily = rpd.m_ruDaily;

		m_iWeeklyRet = rpd.m_iWeeklyRet;
		m_ruWeekly = rpd.m_ruWeekly;

		m_iMonthlyRet = rpd.m_iMonthlyRet;
		m_ruMonthly = rpd.m_ruMonthly;

		m_iYearlyRet = rpd.m_iYearlyRet;
		m_ruYearly = rpd.m_ruYearly;

		// copiedFromFqn is carried over here, unlike in the copy constructor.
		copiedFromFqn = rpd.getCopiedFromFqn();
		return (rpd);
	}

	/**
	 * Using the current settings of {@code this} retention policy, create and
	 * return a descriptor for this policy.
	 *
	 * @return the retention policy descriptor.
	 */
	public RetentionPolicyDescriptor getRetentionPolicyDescriptor()
	{

		// The descriptor receives the fully-qualified name, while update() reads name and domain
		// back separately, so the round trip depends on the descriptor splitting them again.
		RetentionPolicyDescriptor rpd = new RetentionPolicyDescriptor(ID(),
				PolicyIdentifier.formFullyQualifiedName(domain(), name(), false));

		rpd.type = getType();
		rpd.enabled = enabled;
		rpd.isLink = isLink;
		rpd.linkToID = linkToID;
		rpd.linkToName = linkToName;
		rpd.policyNo = policyNo;
		rpd.duration = duration;
		rpd.unit = unit;
		rpd.exDate = exDate;
		// readOnly is exported to the descriptor but update() never reads it back, so the setting
		// is one-way.
		rpd.readOnly = readOnly;

		rpd.Override = Override;

		rpd.m_iDailyRet = m_iDailyRet;
		rpd.m_ruDaily = m_ruDaily;

		rpd.m_iWeeklyRet = m_iWeeklyRet;
		rpd.m_ruWeekly = m_ruWeekly;

		rpd.m_iMonthlyRet = m_iMonthlyRet;
		rpd.m_ruMonthly = m_ruMonthly;

		rpd.m_iYearlyRet = m_iYearlyRet;
		rpd.m_ruYearly = m_ruYearly;

		rpd.setCopiedFromFqn(copiedFromFqn);
		return rpd;
	}

	/**
	 * Determine whether {@code this} retention policy is a link to the
	 * retention policy with the ID of {@code sRetPolId}.
	 *
	 * @param sRetPolId
	 * @return {@code true} if this policy is a link to that policy.
	 */
	public boolean refersTo(String sRetPolId)
	{
		// linkToID is only dereferenced after isLink() is true; a link whose linkToID is null
		// would still throw here.
		return this.isLink() && linkToID.equals(sRetPolId);
	}

	private String name;   // Retention Policy.name()

	// -------------  domain --------------

	private String domain = "/";

	/**
	 * Handle a boolean enable status.
	 *
	 * @see RetentionPolicy#enabled()
	 */
	private boolean enabled;

	/**
	 * Indicate if these settings may be changed.
	 */
	private boolean readOnly;

	/**
	 * <code>true</code> if {@code this} retention policy is nothing but a link
	 * to another.
	 */
	private boolean isLink = false;

	/**
	 * the UUID of the retention policy to which {@code this} refers.
	 */

	private String linkToID = null;

	/**
	 * the name of the retention policy to which {@code this} refers.
	 */
	private String linkToName = null;

	/**
	 * which, if any, retention policy type is selected.
	 */
	private RetentionPolicyDescriptor.RetPolType policyNo;

	/**
	 * the duration of a duration-type policy (hours, days, weeks, months or years)
	 */
	private int duration;

	/**
	 * the units of {@link RetentionPolicy#duration}
	 */
	private RetentionPolicyDescriptor.DurationUnits unit;

	/**
	 * this parameter sets the retention date of a fixed-date policy
	 */
	private long exDate;

	// ADVANCED RETENTION ---------------------------

	/**
	 * indicates whether or not to override the existing retention
	 */
	private boolean Override = false;

	/**
	 * dailys to keep
	 */
	private int m_iDailyRet = 1;

	/**
	 * hours, days, weeks, months, years
	 */
	private RetentionPolicyDescriptor.DurationUnits m_ruDaily = RetentionPolicyDescriptor.DurationUnits.WEEKS;

	/**
	 * weeklys to keep
	 */
	private int m_iWeeklyRet = 1;

	/**
	 * hours, days, weeks, months, years
	 */
	private RetentionPolicyDescriptor.DurationUnits m_ruWeekly = RetentionPolicyDescriptor.DurationUnits.MONTHS;

	/**
	 * monthly's to keep
	 */
	private int m_iMonthlyRet = 1;

	/**
	 * hours, days, weeks, months, years
	 */
	private RetentionPolicyDescriptor.DurationUnits m_ruMonthly = RetentionPolicyDescriptor.DurationUnits.YEARS;

	/**
	 * yearly's to keep
	 */
	private int m_iYearlyRet = 1;

	/**
	 * hours, days, weeks, months, years
	 */
	private RetentionPolicyDescriptor.DurationUnits m_ruYearly = RetentionPolicyDescriptor.DurationUnits.YEARS;

	/**
	 * Either {@code null} or the fully-qualified name of the retention policy that was
	 * copied in order to create this retention policy.
	 */
	private String copiedFromFqn = null;

	/**
	 * Get the date for a relative future from the current time using the current
	 * retention policy settings.
	 *
	 * @return the relative future
	 */
	public Date getExpirationDate()
	{
		return (getExpirationDate(new Date()));
	}

	/**
	 * Given a date {@code asOfDate}, get the date for a relative future using the current
	 * retention policy settings.
	 *
	 * @param asOfDate the starting time
	 * @param tagsForTheBackup to define which retentions needs to be considered from this RP for this backup
	 * @return the relative future
	 */
	public Date getExpirationDate(Date asOfDate, RetentionTags tagsForTheBackup)
	{
		// When Override is set, policyNo, duration, unit and exDate are ignored here and only the
		// four advanced counts and units apply.
		if(!Override)
		{
			return getExpirationDate(asOfDate); // return normal retention date
		}else { // using advanced retention
			return getOverrideExpirationDate(asOfDate, tagsForTheBackup);
		}
	}

	/**
	 * @param asOfDate
	 * @return the future date in seconds that corresponds to the retention policy
	 */
	public long getExpiration(Date asOfDate, RetentionTags tagsForTheBackup)
	{
		Date d = getExpirationDate(asOfDate, tagsForTheBackup);
		if (null == d)
		{
			return (0);
		}
		// The date is passed through MCDateUtils.getLimitedDate before being converted from
		// milliseconds to seconds; a policy with no expiration yields 0 seconds rather than a
		// date.
		d = MCDateUtils.getLimitedDate(d);
		return ((d.getTime()) / 1000);
	}

	/**
	 * @param asOfDate
	 * @return the future date in seconds that corresponds to the retention policy
	 */
	private long getExpiration(Date asOfDate)
	{
		Date d = getExpirationDate(asOfDate);
		if (null == d)
		{
			return (0);
		}
		d = MCDateUtils.getLimitedDate(d);
		return ((d.getTime()) / 1000);
	}

	/**
	 * Get the future date in seconds that corresponds to the retention policy
	 *
	 * @return the future date in seconds that corresponds to the retention policy.
	 */
	public long getExpiration()
	{
		return (getExpiration(new Date()));
	}

	/**
	 * helper for {@link #getOverrideExpirationDate}
	 * @param cNow
	 * @param iCount
	 * @param ru
	 * @return a copy of {@code cNow} moved forward by {@code iCount} units of {@code ru}
	 */
	private Calendar getExpCalendar(Calendar cNow, int iCount, RetentionPolicyDescriptor.DurationUnits ru)
	{
		// cNow is cloned so the caller's calendar is left untouched; an unknown unit returns the
		// unchanged copy, meaning zero extra retention.
		Calendar cRetVal = (Calendar)cNow.clone();

		if (ru == RetentionPolicyDescriptor.DurationUnits.YEARS)
		{
			cRetVal.add(Calendar.YEAR, iCount);
		}
		else if(ru == RetentionPolicyDescriptor.DurationUnits.MONTHS)
		{
			cRetVal.add(Calendar.MONTH, iCount);
		}
		else if(ru == RetentionPolicyDescriptor.DurationUnits.WEEKS)
		{
			cRetVal.add(Calendar.WEEK_OF_YEAR, iCount);
		}
		else if(ru == RetentionPolicyDescriptor.DurationUnits.DAYS)
		{
			cRetVal.add(Calendar.DAY_OF_YEAR, iCount);
		}
		else if(ru == RetentionPolicyDescriptor.DurationUnits.HOURS)
		{
			cRetVal.add(Calendar.HOUR_OF_DAY, iCount);
		}

		return cRetVal;
	}

	/**
	 * Computes the advanced retention expiration date from the given Date: the latest
	 * of the retentions selected by the tags, or the daily one if none is selected.
	 * @param asOfDate
	 * @return the expiration date
	 */
	private Date getOverrideExpirationDate(Date asOfDate, RetentionTags tagsForTheBackup)
	{
		//get all the calendars for the various times in the future for all the categories
		Calendar cTmp = Calendar.getInstance();
		cTmp.setTime(asOfDate);

		// Each calendar is a clone of cTmp, so the four expirations are all measured from asOfDate
		// and never from one another; with dailies at 1 week and weeklies at 1 month, a Jan 1
		// backup gives Jan 8 and Feb 1.
		Calendar cDaily = getExpCalendar(cTmp, m_iDailyRet, m_ruDaily);
		Calendar cWeekly = getExpCalendar(cTmp, m_iWeeklyRet, m_ruWeekly);
		Calendar cMonthly = getExpCalendar(cTmp, m_iMonthlyRet, m_ruMonthly);
		Calendar cYearly = getExpCalendar(cTmp, m_iYearlyRet, m_ruYearly);

		// put all the calendar dates into a max collection to find the max
		Collection<Long> c = new Vector<Long>();
		if(tagsForTheBackup.isSet(RetentionTypeEnum.DAILY))
		{
			c.add(cDaily.getTimeInMillis());
		}
		if(tagsForTheBackup.isSet(RetentionTypeEnum.WEEKLY))
		{
			c.add(cWeekly.getTimeInMillis());
		}
		if(tagsForTheBackup.isSet(RetentionTypeEnum.MONTHLY))
		{
			c.add(cMonthly.getTimeInMillis());
		}
		if(tagsForTheBackup.isSet(RetentionTypeEnum.YEARLY))
		{
			c.add(cYearly.getTimeInMillis());
		}

		// An empty tag set makes Collections.max throw NoSuchElementException, so a backup with no
		// tags falls back to the daily retention rather than failing.
		try {
			// find max
			long lmax = Collections.max(c).longValue();

			// return the max date
			return new Date(lmax);
		}
		catch(NoSuchElementException e) {
			return new Date(cDaily.getTimeInMillis());
		}
	}

	/**
	 * Given the current system time, determine if the retention policy of {@code
	 * this} describes an absolute date which is before the current system time
	 * (which in turn would indicate that the backup is expired). Only applies
	 * to the "ex-date" policy.
	 *
	 * @param considerAdvancedRetention true if the caller wants to compensate for advanced retention enabled retention, false otherwise
	 * @return {@code true} if the current system time is after the absolute date
	 *         described in the calendar obtained.
	 */
	public boolean queryExpiredNow(boolean considerAdvancedRetention)
	{
		boolean bRetVal = false;

		if (policyNo.equals(RetentionPolicyDescriptor.RetPolType.EXDATE))
		{
			//ADVANCED RETENTION - the backup is not reported expired by the rp date
			// when advanced retention is enabled and considered
			if(!(considerAdvancedRetention && Override)){
				Calendar cNow = Calendar.getInstance();
				Calendar cExpire = Calendar.getInstance();
				cExpire.setTimeInMillis(exDate);
				// Expired means now is at or after exDate; equality counts as expired because
				// !before is used rather than after.
				bRetVal = !cNow.before(cExpire);
			}
		}

		return bRetVal;
	}

	public Date getExpirationDate(Date asOfDate)
	{
		// The calendar uses the default time zone and locale, so month and year arithmetic follows
		// local calendar rules, e.g. Jan 31 plus one month gives the last day of February.
		Calendar c = Calendar.getInstance();

		switch (policyNo)
		{

			case DURATION:
				// DURATION counts from asOfDate, whereas EXDATE ignores asOfDate and always
				// returns the same absolute instant.
				c.setTime(asOfDate);
				// duration is already an int, so this conversion leaves the value unchanged.
				int X = new Long(duration).intValue();
				switch (unit)
				{
					case HOURS:
						c.add(Calendar.HOUR_OF_DAY, X);
						break;
					case DAYS:
						c.add(Calendar.DATE, X);
						break;
					case WEEKS:
						// Weeks are added as 7 * X calendar days, so 2 weeks adds 14 days; the
						// advanced path instead adds WEEK_OF_YEAR.
						c.add(Calendar.DATE, 7 * X);
						break;
					case MONTHS:
						c.add(Calendar.MONTH, X);
						break;
					case YEARS:
						c.add(Calendar.YEAR, X);
						break;
					default:
						// An unrecognised unit yields a null date, which callers treat as no
						// expiration (0 seconds).
						c = null;
				} // unit
				break;
			case EXDATE:
				c.setTime(new Date(exDate));
				break;
			case NO_EXPIRATION:
				c = null;
				break;
			default:
				c = null;
				break;
		}

		if (null == c) return null;
		return c.getTime();
	}

	/**
	 * @return a string describing {@code this} retention policy.
	 */
	@Override
	public String toString()
	{
		StringBuffer b = new StringBuffer("RetentionPolicy: ");
		b.append("ID: " + ID + " name: " + name);

		b.append(" type: " + getType().getName());

		b.append(" policy type: ");

		if (!Override)
		{	 //show regular retention info

			// This switch only runs when Override is off; with Override on, the advanced counts
			// are printed instead.
			switch (policyNo)
			{
				case DURATION:
					b.append(" elapse time ");
					break;
				case EXDATE:
					b.append(" fixed date");
					break;

				case NO_EXPIRATION:
					b.append(" retain forever ");
					break;
				default:
					b.append("* error *");
					break;
			}
			// units
			if (policyNo == RetentionPolicyDescriptor.RetPolType.DURATION)
			{
				b.append(" in units of: " + unit.toString());

				switch (unit)
				{
					case HOURS:
						b.append(" Hours ");
						break;
					case DAYS:
						b.append(" Days ");
						break;
					case WEEKS:
						b.append(" Weeks ");
						break;
					case MONTHS:
						b.append(" months ");
						break;
					case YEARS:
						b.append(" Years ");
						break;
					default:
						b.append(" * error *");
						break;
				}
			}
		}else { //show advanced retention info

			b.append("\nAdvanced Retention Policy attributes\n");

			b.append("Retain dailys ");
			b.append(m_iDailyRet);
			// The unit is appended directly after the count with no separator, e.g. "Retain dailys
			// 1WEEKS".
			b.append(m_ruDaily + "\n");

			b.append("RetainWeeklys ");
			b.append(m_iWeeklyRet);
			b.append(m_ruWeekly + "\n");

			b.append("RetainMonthlys ");
			b.append(m_iMonthlyRet);
			b.append(m_ruMonthly + "\n");

			b.append("RetainYearlys ");
			b.append(m_iYearlyRet);
			b.append(m_ruYearly + "\n");
		}


		return (b.toString());
	}


	/**
	 * @return the system name extracted from our domain
	 */
	public String getSystemName()
	{
		return PolicyIdentifier.extractSystemName( domain() );
	}

}
