package com.fendalio.mc.cr;

import com.fendalio.mc.util.MCScheduleDate;

import java.io.Serializable;
import java.util.Calendar;

/*
 * Class for holding the data we need to change a client's
 * Fendalio schedule.
 */
public class ScheduleOverrideDescriptor implements Serializable
{
	private String cid;      // client ID to change
	private String gid;      // group ID to change
	private String timezone; // timezone shared by user and server
	private int hod;         // server time zone's hour of day
	private int moh;         // server time zone's minute of hour
	
	/**
	 * Constructor
	 * 
	 * @param cid client id
	 * @param gid group id to change
	 * @param timezone user's timezone
	 */
	public ScheduleOverrideDescriptor(String cid, String gid, String timezone)
	{
		this.cid = cid;
		this.gid = gid;
		this.timezone = timezone;
	}

	/**
	 * Constructor
	 * 
	 * @param cid client id
	 * @param gid group id to change
	 * @param timezone user's timezone
	 * @param hod user's hour of day, in their timezone
	 * @param moh user's minute of hour, in their timezone
	 */
	public ScheduleOverrideDescriptor(String cid, String gid, String timezone, int hod, int moh)
	{
		this.cid = cid;
		this.gid = gid;
		// Sets the timezone together with the converted hour and minute, so the stored hod and moh
		// are server-zone values rather than the ones passed in.
		userTimeToServerTime(timezone, hod, moh);
	}

	/**
	 * Constructor
	 * 
	 * @param gid group id to change
	 * @param timezone user's timezone
	 * @param hod user's hour of day, in their timezone
	 * @param moh user's minute of hour, in their timezone
	 */
	public ScheduleOverrideDescriptor(String gid, String timezone, int hod, int moh)
	{
		this.gid = gid;
		// Leaves cid null; this form describes a change to the whole group only.
		userTimeToServerTime(timezone, hod, moh);
	}

	
	/**
	 * Time zone adjustment needed.
	 * MCS does not have a "job start time" column and instead uses the normal schedule fields
	 * for client's and group's daily schedule.
	 * 
	 * MCS uses the MCS-configured time zone and ignores users' time zone, so rather than
	 * changing the schedule time of a cid-level override (which is ignored),
	 * we change the whole group's schedule. Here we need to convert the client's chosen time
	 * from the client's time zone to the server's time zone.
	 * 
	 * The time zone string is simply echoed back as the user typed it in.
	 */
	private void userTimeToServerTime(String timezone, int hour, int minute)
	{
		// The converted Calendar's hour and minute are stored, so a user time in another zone can
		// land on a different server hour, or on a different day.
		Calendar localTime = MCScheduleDate.localTimeFromTimeZoneTime(timezone, hour, minute);

		// The timezone is kept exactly as the user typed it, so it can be echoed back unchanged.
		this.timezone = timezone;
		this.hod = localTime.get(Calendar.HOUR_OF_DAY);
		this.moh = localTime.get(Calendar.MINUTE);
	}
	
	
	

	
	
	/** @return Returns the cid. */
	public String getCid()
	{
		return cid;
	}
	/** @param cid The cid to set. */
	public void setCid(String cid)
	{
		this.cid = cid;
	}

	/** @return Returns the gid. */
	public String getGid()
	{
		return gid;
	}
	/** @param gid The gid to set. */
	public void setGid(String gid)
	{
		this.gid = gid;
	}

	/** @return Returns the timezone. */
	public String getTimezone()
	{
		return timezone;
	}
	/** @param timezone The timezone to set. */
	public void setTimezone(String timezone)
	{
		this.timezone = timezone;
	}

	/** @return Returns the hod. */
	public int getHod()
	{
		return hod;
	}
	/** @param hod The hod to set. */
	public void setHod(int hod)
	{
		this.hod = hod;
	}
	
	/** @return Returns the moh. */
	public int getMoh()
	{
		return moh;
	}
	/** @param moh The moh to set. */
	public void setMoh(int moh)
	{
		this.moh = moh;
	}


	/**
	 * Return a preformatted string giving the schedule time.
	 * Probably needs to be localized, but I'm not sure how
	 * to make the string come out OK if the style is different for the same info,
	 * in French for example. Revisit at some point.
	 * 
	 * @return schedule string such as "7:42 AM".
	 */
	public String getScheduleTime() {
		String amPmSuffix = "PM";
		String hh = "";
		String mm = "";
		
		// Converts the 24-hour value to 12-hour form, e.g. hod 0 gives "12 AM", 13 gives "1 PM"
		// and 12 gives "12 PM".
		if (hod < 12) {
			amPmSuffix = "AM";
			hh = String.valueOf(hod);
			if (hod==0) {
				hh = "12";
			}
		}
		else {
			hh = String.valueOf(hod-12);
			if (hod-12==0) {
				hh = "12";
			}
		}

		// Pads the minute to two digits, e.g. moh 7 gives "07" and moh 42 gives "42", so the
		// result reads like "7:42 AM".
		if (moh==0) {
			mm = "00";
		}
		else if (moh < 10) {
			mm = "0" + moh;
		}
		else {
			mm = String.valueOf(moh);
		}
		String time = (hh + ":" + mm + " " + amPmSuffix);

		return time;
	}
}
