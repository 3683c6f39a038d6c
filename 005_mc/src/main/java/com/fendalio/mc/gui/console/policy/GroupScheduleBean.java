/*
 * Holds the editable state of a group schedule form and converts it to and from a
 * ScheduleDescriptor. initialize reads a descriptor into the fields and then asks the schedule
 * proxy for the next run time. setDescriptor does the reverse: it writes the fields into a
 * caller's descriptor and keeps that descriptor. Each recurrence model packs its settings
 * differently into fixedInterval, recurrenceInterval, intervalModifier and the dow, hod and moh
 * arrays, so the two methods must stay mirror images. Static lookup tables turn day, month and
 * nth-of-month names into the numbers stored in the descriptor and back, and a static field holds
 * the most recently constructed instance for getInstance.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.constants.ScheduleConstants;
import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.sch.ScheduleServiceConstants;
import com.fendalio.mc.sch.ScheduleStoreConstants;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

public class GroupScheduleBean extends GroupBean implements ScheduleConstants, ScheduleServiceConstants, ScheduleStoreConstants {

  // The id of the existing schedule
  private String existingSchedule = "Default:SCHEDULEID";

  // The recurrence model (hourly, daily, weekly, monthly, or yearly)
  private ScheduleRecurrenceEnum recurrence = ScheduleRecurrenceEnum.DAILY;

  // The ScheduleDescriptor which represents the schedule
  private ScheduleDescriptor descriptor = null;

  // ********* General section
  // The earliest start time
  private Date earliestStartTime = ScheduleDate.getTimeZeroDate();
  // The latest time an operation following the schedule can start
  private Date noLaterThanTime = ScheduleDate.getTimeZeroDate();
  // The start duration of the schedule in ms.
  private long startDuration = 0;
  // how long the schedule is expected to last in ms.
  private long durationTime = 0;

  // ********* Hourly section
  // The number of hours to run for
  private long everyNumHours = 0;
  
  
  // ********* Daily section
  // The number of days to run for
  private long everyNumDays = 0;
  // Specifies that daily recurrence will be every weekday
  private boolean everyWeekday = true;
  // Selects the "every" option of the yearly recurrence
  private boolean everyToggle = false;

  
  // ********* Weekly section
  // The number of weeks between each recurrence
  private long everyNweeks = 0;
  // The days on which recurrence takes places
  private boolean sundaySelected = false;
  private boolean mondaySelected = false;
  private boolean tuesdaySelected = false;
  private boolean wednesdaySelected = false;
  private boolean thursdaySelected = false;
  private boolean fridaySelected = false;
  private boolean saturdaySelected = false;


  // ********* Monthly section
  // The day of the month (Marginal Day)
  private long dayOfTheMonth = 1;
  // The number of months between recurrences for the day-of-month option
  private long everyNmonths = 0;
  // The number of months between recurrences for the nth-weekday option
  private long everyNmonths2 = 1;
  // The nth of the month - first (default), second, third, fourth, or last
  private String NthOfTheMonth = "first";
  // The day of the week recurrence takes place - Sunday (default), Monday, Tuesday, Wednesday, Thursday, Friday, or Saturday
  private String dayOfTheWeek = "Sunday";
  // Selects the day-of-month option of the monthly recurrence
  private boolean dayToggle = false;
  // Selects the nth-weekday option of the monthly or yearly recurrence
  private boolean theToggle = false;

  
  // ********* Yearly section
  // The month of the year - January (default), February, March, April, May, June, July, August, September, October, November, or December
  private String monthOfTheYear = "January";
  // The second month of the year - January (default), February, March, April, May, June, July, August, September, October, November, or December
  private String monthOfTheYear2 = "January";

  
  // ********* Recurrence Range section
  // The first date the schedule will be active
  private Date recurrenceStart = new Date();
  // The manner upon which the schedule will be ended: 2 = no end date, 3 = end after, 4 = end by
  private int recurrenceEnd = 2;
  // The end date or run count of the schedule (if applicable)
  private long recurrenceEndValue = 0;
  

  // READ ONLY ITEMS
  private long nextScheduledTime;  
  
  /**
   * Number of hours an hourly schedule lasts; setDescriptor multiplies it by 3,600,000 to get
   * milliseconds, and initialize rebuilds it from the descriptor's total duration in whole hours.
   */
  Integer totalDuration = new Integer(1);
  
  /**
   * 25 slots so that hours can be indexed 1 to 24 directly; slot 0 is never copied to or from a
   * descriptor's hour fields except as a fixed value.
   */
  public static final int HOURS_ARRAYS_NUM = 25;
  
  /**
   * hours of the day, initially all false. Only interested in 1-24.
   * if the hour is set, this is true,
   */
  boolean hoursOfDay[] = new boolean[HOURS_ARRAYS_NUM];
  
  /**
   * minutes of the hour
   */
  int minutesOfHour[] = new int[HOURS_ARRAYS_NUM];
  
  public GroupScheduleBean() {
      super();
      
      // Every construction replaces the static instance, so getInstance returns the most recently
      // built bean, not necessarily the first one.
      bean = this;
      //set the hour 1 set as true, set the minute to 0
      hoursOfDay[1] = true;
      minutesOfHour[1] = 0;
  }


  /**
   * constructor
   * @param setDefault true to select hour 1 by default
   */
  public GroupScheduleBean(boolean setDefault) {
      super();
      
      // Registers this instance even when setDefault is false; the flag only controls whether hour
      // 1 starts selected.
      bean = this;
      if( setDefault ) {
	      //set the hour 1 set as true, set the minute to 0
	      hoursOfDay[1] = true;
	      minutesOfHour[1] = 0;
      }

  }

  // Singleton
  private static GroupScheduleBean bean = null;

  /**
   * Gets an instance of this singleton
   *
   * @return instance of GroupScheduleBean
   */
  public static GroupScheduleBean getInstance() {
    // Lazily creates a default bean, with hour 1 selected, only when no constructor has run yet.
    if (null == bean) {
      bean = new GroupScheduleBean();
    }
    return bean;
  }

  /**
   * @return totalDuration
   */
  public Integer getTotalDuration() {
      return totalDuration;
  }

  /**
   * @param i the total duration
   */
  public void setTotalDuration(Integer i) {
      totalDuration = i;
  }

  /**
   * @return hours of the day
   */
  public boolean[] getHoursOfDay() {
      // Returns the live array, so callers that change its elements change this bean's hour
      // selection directly.
      return hoursOfDay;
  }

  /**
   * @param i the hour index
   * @param b true if the hour is set
   */
  public void setHoursOfDay(int i, boolean b) {
      // No bounds check: i must be 0 to 24 or an ArrayIndexOutOfBoundsException is thrown.
      hoursOfDay[i] = b;
  }

  public void resetScheduledTime() {
        // Starts at 1, so slot 0 of both arrays keeps whatever it held; only hours 1 to 24 are
        // cleared.
        for( int i=1 ;i<HOURS_ARRAYS_NUM; i++ ) {
        	this.hoursOfDay[i] = false;
  	        this.minutesOfHour[i] = 0;
        }
       
  }
  
  
  /**
   * @return mimutes of the hour
   */
  public int[] getMinutesOfHour() {
    // Returns the live array, so edits by the caller change this bean directly.
    return minutesOfHour;
  }
  
  /**
   * @param i the hour index
   * @param min the minutes of that hour
   */
  public void setMinutesOfHour(int i,int min) {
      // i must lie in 0 to 24, the same range as setHoursOfDay.
      minutesOfHour[i] = min;
  }
  
  public void setNextScheduledTime(long l) { this.nextScheduledTime = l; }
  public Date getNextScheduledTime() { 
    
      // Long.MAX_VALUE marks that there is no next run, and the caller gets null. Any other value,
      // including the default 0, is turned into a Date.
      if (this.nextScheduledTime == Long.MAX_VALUE) {
          return null;
      } else {
          return new Date(this.nextScheduledTime); 
      }
  }
  
  public void setExistingSchedule(String s) { this.existingSchedule = s; }
  public String getExistingSchedule() { return this.existingSchedule; }

  public void setRecurrence(ScheduleRecurrenceEnum s) { this.recurrence = s; }
  public ScheduleRecurrenceEnum getRecurrence() { return this.recurrence; }

  public void setEarliestStartTime(Date d) { this.earliestStartTime = d; }
  /**
   * Takes the descriptor's encoded start time, not epoch milliseconds; initialize relies on this
   * overload to decode sd.startTime.
   */
  public void setEarliestStartTime(long l) { this.earliestStartTime = ScheduleDate.scheduleLongToDate(l); }
  public void setStartDuration(long d) { this.startDuration = d; }
  public void setNoLaterThanTime(Date d) { this.noLaterThanTime = d; }
  public Date getEarliestStartTime() { return this.earliestStartTime; }
  public long getStartDuration() { return this.startDuration; }
  public Date getNoLaterThanTime() { return this.noLaterThanTime; }

  public void setEveryNumHours(long l) { this.everyNumHours = l; }
  /**
   * The numeric recurrence getters return decimal strings while their setters take long, so a
   * value makes a round trip through String.valueOf. For example, 3 becomes "3".
   */
  public String getEveryNumHours()     { return String.valueOf(this.everyNumHours); }
  
  public void setEveryNumDays(long l) { this.everyNumDays = l; }
  public String getEveryNumDays()     { return String.valueOf(this.everyNumDays); }
  
  public void setEveryWeekday(boolean b) { this.everyWeekday = b; }
  public boolean isEveryWeekday()        { return this.everyWeekday; }
  public void setEvery(boolean b)        { this.everyToggle = b; }
  public boolean isEvery()               { return this.everyToggle; }

  public void setEveryNweeks(long n) { this.everyNweeks = n; }
  public String getEveryNweeks()     { return String.valueOf(this.everyNweeks); }
  
  public void setSundaySelected(boolean b)    { this.sundaySelected = b; }
  public boolean isSundaySelected()           { return this.sundaySelected; }
  public void setMondaySelected(boolean b)    { this.mondaySelected = b; }
  public boolean isMondaySelected()           { return this.mondaySelected; }
  public void setTuesdaySelected(boolean b)   { this.tuesdaySelected = b; }
  public boolean isTuesdaySelected()          { return this.tuesdaySelected; }
  public void setWednesdaySelected(boolean b) { this.wednesdaySelected = b; }
  public boolean isWednesdaySelected()        { return this.wednesdaySelected; }
  public void setThursdaySelected(boolean b)  { this.thursdaySelected = b; }
  public boolean isThursdaySelected()         { return this.thursdaySelected; }
  public void setFridaySelected(boolean b)    { this.fridaySelected = b; }
  public boolean isFridaySelected()           { return this.fridaySelected; }
  public void setSaturdaySelected(boolean b)  { this.saturdaySelected = b; }
  public boolean isSaturdaySelected()         { return this.saturdaySelected; }

  public void setDayOfTheMonth(long l)  { this.dayOfTheMonth = l; }
  public String getDayOfTheMonth()      { return String.valueOf(this.dayOfTheMonth); }

  public void setEveryNmonths(long n) { this.everyNmonths = n; }
  public String getEveryNmonths()     { return String.valueOf(this.everyNmonths); }
  public void setEveryNmonths2(long n) { this.everyNmonths2 = n; }
  public String getEveryNmonths2()     { return String.valueOf(this.everyNmonths2); }
  
  public void setNthOfTheMonth(String s)  { this.NthOfTheMonth = s; }
  public String getNthOfTheMonth()        { return this.NthOfTheMonth; }
  
  public void setDayOfTheWeek(String s) { this.dayOfTheWeek = s; }
  public String getDayOfTheWeek()       { return this.dayOfTheWeek; }
  
  public void setMonthOfTheYear(String s) { this.monthOfTheYear = s; }
  public String getMonthOfTheYear()       { return this.monthOfTheYear; }

  public void setMonthOfTheYear2(String s) { this.monthOfTheYear2 = s; }
  public String getMonthOfTheYear2()       { return this.monthOfTheYear2; }
  
  public void setRecurrenceStart(Date s) { this.recurrenceStart = s; }
  public Date getRecurrenceStart()       { return this.recurrenceStart; }
  
  public void setRecurrenceEnd(int val) { this.recurrenceEnd = val; }
  public int getRecurrenceEnd()         { return this.recurrenceEnd; }
  /**
   * These three tests decode the recurrenceEnd codes 2, 3 and 4. Any other value makes all three
   * false.
   */
  public boolean isRecurrenceNoEndDate() { return this.recurrenceEnd == 2; }
  public boolean isRecurrenceEndAfter()  { return this.recurrenceEnd == 3; }
  public boolean isRecurrenceEndBy()     { return this.recurrenceEnd == 4; }
  
  public void setRecurrenceEndValue(long n) { this.recurrenceEndValue = n; }
  public long getRecurrenceEndValue() { return this.recurrenceEndValue; }

  /**
   * Copies durationTime, so computeDuration or setDurationTime must run first, or this sets the
   * start duration to 0 or to a stale value.
   */
  public void setStartDurationToTotalDuration() { startDuration = getDurationTime(); }
  
  /**
   * computes the duration between the earliest start and the no-later-than time;
   * if the no-later-than time precedes the earliest start, 24 hours are added to it
   */
  public long computeDuration() 
  {
      // Works on epoch milliseconds of the two Dates. It updates both noLaterThanTime and
      // durationTime as side effects, besides returning the duration.
      long timeEnd, timeStart;
      
      //compute the duration
      timeEnd = getNoLaterThanTime().getTime();
    
      Date earliestStartTime =  getEarliestStartTime();
      timeStart = earliestStartTime.getTime();
      // noLater is less than Earliest start, add 24 hours to the nolater
      if( timeEnd < timeStart ) {
          // Calendar is lenient by default, so setting HOUR_OF_DAY to a value above 23 rolls
          // forward into the next day. For example, a 02:00 end with a 22:00 start becomes 02:00
          // the following day, giving a 4 hour duration of 14,400,000 ms.
          Calendar c = Calendar.getInstance();
          c.setTime(getNoLaterThanTime());
          
          //get the time part
          int hour = c.get(Calendar.HOUR_OF_DAY);
          c.set(Calendar.HOUR_OF_DAY, hour+24);
          
          //reset the nolater
          setNoLaterThanTime(c.getTime());
          //recompute timeEnd
          timeEnd = getNoLaterThanTime().getTime();
      }
      
      long duration = timeEnd - timeStart;
      // A second guard: if the end is still before the start after the roll-forward, one further
      // day of 86,400,000 ms is added to the result. noLaterThanTime itself is not changed again.
      duration = (duration < 0) ? duration + (24*60*60*1000 ) : duration;
      
      // Stored so that setStartDurationToTotalDuration and getDurationTime see the same value this
      // call returns.
      setDurationTime(duration);
      
      return duration;
      
  }
  
  public void setDurationTime(long n) { this.durationTime = n; }
  public long getDurationTime() { return this.durationTime; }
  
  public void setDayToggle(boolean b) { this.dayToggle = b; }
  public boolean isDayToggle()        { return this.dayToggle; }

  public void setTheToggle(boolean b) { this.theToggle = b; }
  public boolean isTheToggle()        { return this.theToggle; }
  
  /**
   * Eight slots to match the dow layout: index 0 is the every-day flag and 1 to 7 are Sunday to
   * Saturday. Callers clone it so that the shared constant is never written to.
   */
  private static final boolean[] FALSE_DAYS = {false,false,false,false,false,false,false,false};
  /**
   * Day names map to 1 for Sunday through 7 for Saturday, the same numbering as
   * Calendar.DAY_OF_WEEK. Hashtable.get throws on a null key, so dayOfTheWeek must be one of these
   * exact names.
   */
  private static final Hashtable<String,Long> DAYS_OF_THE_WEEK = new Hashtable<String,Long>() {{
    put("Sunday",    Long.valueOf(Long.toString(1L)));
    put("Monday",    Long.valueOf(Long.toString(2L)));
    put("Tuesday",   Long.valueOf(Long.toString(3L)));
    put("Wednesday", Long.valueOf(Long.toString(4L)));
    put("Thursday",  Long.valueOf(Long.toString(5L)));
    put("Friday",    Long.valueOf(Long.toString(6L)));
    put("Saturday",  Long.valueOf(Long.toString(7L)));
  }};
  /**
   * Reverse of DAYS_OF_THE_WEEK, used by initialize. A key outside 1 to 7 yields null.
   */
  private static final Hashtable<Long,String> STR_DAYS_OF_THE_WEEK = new Hashtable<Long,String>() {{
    put(Long.valueOf(Long.toString(1L)), "Sunday");
    put(Long.valueOf(Long.toString(2L)), "Monday");
    put(Long.valueOf(Long.toString(3L)), "Tuesday");
    put(Long.valueOf(Long.toString(4L)), "Wednesday");
    put(Long.valueOf(Long.toString(5L)), "Thursday");
    put(Long.valueOf(Long.toString(6L)), "Friday");
    put(Long.valueOf(Long.toString(7L)), "Saturday");
  }};
  /**
   * Month names map to 0 for January through 11 for December, the same numbering as Calendar month
   * constants. For example, "March" becomes 2.
   */
  private static final Hashtable<String,Long> MONTHS_OF_THE_YEAR = new Hashtable<String,Long>() {{
    put("January",   Long.valueOf(Long.toString( 0L )));
    put("February",  Long.valueOf(Long.toString( 1L )));
    put("March",     Long.valueOf(Long.toString( 2L )));
    put("April",     Long.valueOf(Long.toString( 3L )));
    put("May",       Long.valueOf(Long.toString( 4L )));
    put("June",      Long.valueOf(Long.toString( 5L )));
    put("July",      Long.valueOf(Long.toString( 6L )));
    put("August",    Long.valueOf(Long.toString( 7L )));
    put("September", Long.valueOf(Long.toString( 8L )));
    put("October",   Long.valueOf(Long.toString( 9L )));
    put("November",  Long.valueOf(Long.toString( 10L )));
    put("December",  Long.valueOf(Long.toString( 11L )));
  }};
  /**
   * Reverse of MONTHS_OF_THE_YEAR. initialize looks up the descriptor's month index here, and an
   * index outside 0 to 11 yields a null month name.
   */
  private static final Hashtable<Long,String> STR_MONTHS_OF_THE_YEAR = new Hashtable<Long,String>() {{
    put(Long.valueOf(Long.toString( 0L )),  "January");
    put(Long.valueOf(Long.toString( 1L )),  "February");
    put(Long.valueOf(Long.toString( 2L )),  "March");
    put(Long.valueOf(Long.toString( 3L )),  "April");
    put(Long.valueOf(Long.toString( 4L )),  "May");
    put(Long.valueOf(Long.toString( 5L )),  "June");
    put(Long.valueOf(Long.toString( 6L )),  "July");
    put(Long.valueOf(Long.toString( 7L )),  "August");
    put(Long.valueOf(Long.toString( 8L )),  "September");
    put(Long.valueOf(Long.toString( 9L )),  "October");
    put(Long.valueOf(Long.toString( 10L )), "November");
    put(Long.valueOf(Long.toString( 11L )), "December");
  }};
  /**
   * Ordinals 1 to 4 stand for first to fourth, and "last" is encoded as 5.
   */
  private static final Hashtable<String,Long> NTH_OF_THE_MONTH = new Hashtable<String,Long>() {{
    put("first",  Long.valueOf("1"));
    put("second", Long.valueOf("2"));
    put("third",  Long.valueOf("3"));
    put("fourth", Long.valueOf("4"));
    put("last",   Long.valueOf("5"));
  }};
  /**
   * Reverse table for decoding intervalModifier back to a name; values other than 1 to 5 give
   * null.
   */
  private static final Hashtable<Long,String> STR_NTH_OF_THE_MONTH = new Hashtable<Long,String>() {{
    put(Long.valueOf("1"), "first");
    put(Long.valueOf("2"), "second");
    put(Long.valueOf("3"), "third");
    put(Long.valueOf("4"), "fourth");
    put(Long.valueOf("5"), "last");
  }};


  public ScheduleDescriptor getDescriptor() {
        return this.descriptor;
  }

  public void setDescriptor(ScheduleDescriptor sd){
       // A null argument only clears the kept descriptor; existingSchedule and all form fields are
       // left as they are.
       if (null == sd) {
          this.descriptor = null;
          return;
       }
                    
       // Writes into the caller's object and keeps a reference to it, so the caller and this bean
       // share one descriptor afterwards.
       setExistingSchedule(sd.ID());
       sd.name = this.getName();
       // Uses the JVM default zone. It is set before the recurrence branches because the monthly
       // day-of-month conversion reads sd.tz.
       sd.tz = TimeZone.getDefault();
       
       sd.linkToID = linkID;
       sd.linkToName = linkName;
       // isLink is the inverse of byContent.
       sd.isLink = !byContent;
        //---------------------------------------------------------
        // General section
        //---------------------------------------------------------
        if ( null != this.getEarliestStartTime()) {
            Date d = this.getEarliestStartTime();
            sd.startTime = ScheduleDate.dateToScheduleLong(d);
        }

        if (null != this.getNoLaterThanTime() && null != this.getEarliestStartTime()) {
            // Raw difference with no wrap-around, so it is negative if noLaterThanTime precedes
            // earliestStartTime and computeDuration has not run. The hourly branch below replaces
            // this duration.
            sd.setDuration(this.getNoLaterThanTime().getTime() - this.getEarliestStartTime().getTime());
        }

        
        if (null != this.getRecurrenceStart()) {
            sd.postponeuntilTimeDate = this.getRecurrenceStart().getTime();
        }
        
        //---------------------------------------------------------
        // Recurrence section
        //---------------------------------------------------------
        sd.recurrenceRange = this.getRecurrence();
        // The recurrence model picks which one branch rewrites the descriptor's interval fields
        // and day/hour arrays. A model other than these five leaves them untouched.
        if (sd.recurrenceRange.equals(ScheduleRecurrenceEnum.HOURLY)) {
            sd.fixedInterval  = false;
            sd.recurrenceInterval = 1;
            sd.intervalModifier = 0;
            // Overrides the general-section duration with the hourly length; for example, a total
            // duration of 3 gives 10,800,000 ms.
            long i = getTotalDuration().longValue();
            sd.setDuration(i * 60 * 60 * 1000);
            // Hourly schedules set the every-day flag, which initialize reads as all days for the
            // daily and weekly models. Hour slot 0 is always written as unselected.
            sd.dow[0]    = true; 
            sd.hod[0]    = false;
            sd.hod[1]    = hoursOfDay[1];
            sd.hod[2]    = hoursOfDay[2];
            sd.hod[3]    = hoursOfDay[3];
            sd.hod[4]    = hoursOfDay[4];
            sd.hod[5]    = hoursOfDay[5];
            sd.hod[6]    = hoursOfDay[6];
            sd.hod[7]    = hoursOfDay[7];
            sd.hod[8]    = hoursOfDay[8];
            sd.hod[9]    = hoursOfDay[9];
            sd.hod[10]   = hoursOfDay[10];
            sd.hod[11]   = hoursOfDay[11];
            sd.hod[12]   = hoursOfDay[12];
            sd.hod[13]   = hoursOfDay[13];
            sd.hod[14]   = hoursOfDay[14];
            sd.hod[15]   = hoursOfDay[15];
            sd.hod[16]   = hoursOfDay[16];
            sd.hod[17]   = hoursOfDay[17];
            sd.hod[18]   = hoursOfDay[18];
            sd.hod[19]   = hoursOfDay[19];
            sd.hod[20]   = hoursOfDay[20];
            sd.hod[21]   = hoursOfDay[21];
            sd.hod[22]   = hoursOfDay[22];
            sd.hod[23]   = hoursOfDay[23];
            sd.hod[24]   = hoursOfDay[24];    

            // Minutes are copied per hour slot; slot 0 is forced to 0 to match the unselected
            // hod[0].
            sd.moh[0 ] = 0;       
            sd.moh[1] = minutesOfHour[1];
            sd.moh[2] = minutesOfHour[2];
            sd.moh[3] = minutesOfHour[3];
            sd.moh[4] = minutesOfHour[4];
            sd.moh[5] = minutesOfHour[5];
            sd.moh[6] = minutesOfHour[6];
            sd.moh[7] = minutesOfHour[7];
            sd.moh[8] = minutesOfHour[8];
            sd.moh[9] = minutesOfHour[9];
            sd.moh[10]= minutesOfHour[10];
            sd.moh[11]= minutesOfHour[11];
            sd.moh[12]= minutesOfHour[12];
            sd.moh[13]= minutesOfHour[13];
            sd.moh[14]= minutesOfHour[14];
            sd.moh[15]= minutesOfHour[15];
            sd.moh[16]= minutesOfHour[16];
            sd.moh[17]= minutesOfHour[17];
            sd.moh[18]= minutesOfHour[18];
            sd.moh[19]= minutesOfHour[19];
            sd.moh[20]= minutesOfHour[20];
            sd.moh[21]= minutesOfHour[21];
            sd.moh[22]= minutesOfHour[22];
            sd.moh[23]= minutesOfHour[23];
            sd.moh[24]= minutesOfHour[24];
            
            
        } else  if (sd.recurrenceRange.equals(ScheduleRecurrenceEnum.DAILY)) {
            // Daily mode clears the every-day flag and all seven day slots, then sets only the
            // days chosen in the form.
            sd.fixedInterval  = false;
            sd.recurrenceInterval = 1;
            sd.intervalModifier = 0;
            sd.dow[0]    = false;
            for (int day = 1; day <= 7; day++) sd.dow[day] = false;
            
            // Each local day number is mapped to its UTC slot relative to the start time, so a
            // chosen day can land in a neighbouring dow slot when the zone offset crosses
            // midnight.
            sd.dow[ScheduleDate.localDayOfWeekToUTCDayOfWeek(sd.startTime,1)] = sundaySelected;
            sd.dow[ScheduleDate.localDayOfWeekToUTCDayOfWeek(sd.startTime,2)] = mondaySelected;
            sd.dow[ScheduleDate.localDayOfWeekToUTCDayOfWeek(sd.startTime,3)] = tuesdaySelected;
            sd.dow[ScheduleDate.localDayOfWeekToUTCDayOfWeek(sd.startTime,4)] = wednesdaySelected;
            sd.dow[ScheduleDate.localDayOfWeekToUTCDayOfWeek(sd.startTime,5)] = thursdaySelected;
            sd.dow[ScheduleDate.localDayOfWeekToUTCDayOfWeek(sd.startTime,6)] = fridaySelected;
            sd.dow[ScheduleDate.localDayOfWeekToUTCDayOfWeek(sd.startTime,7)] = saturdaySelected;
        
        } else  if (sd.recurrenceRange.equals(ScheduleRecurrenceEnum.WEEKLY)) {
            // Only the first selected day, in Sunday to Saturday order, is kept; if no day is
            // selected every dow slot stays false.
            sd.fixedInterval  = true; // we are interested in every 2nd week or 3rd week
            sd.recurrenceInterval = everyNweeks;
            sd.intervalModifier = 0;
            int dayofweek = 0;
            // Guards a descriptor with no day array by creating the 8-slot layout before clearing
            // it.
            if ( null == sd.dow ) sd.dow = new boolean[8]; 
            for (int i = 0; i < sd.dow.length; i++) 
                sd.dow[i] = false;

            int day = 0;
            if (sundaySelected) {
                day = 1;
            } else if (mondaySelected) {
                day = 2;
            } else if (tuesdaySelected) {
                day = 3;
            } else if (wednesdaySelected) {
                day = 4;
            } else if (thursdaySelected) {
                day = 5;
            } else if (fridaySelected) {
                day = 6;
            } else if (saturdaySelected) {
                day = 7;
            }
            if (day != 0) {
                // Uses localDayToUTCDay, not the localDayOfWeekToUTCDayOfWeek call used by the
                // daily and monthly branches.
                dayofweek = ScheduleDate.localDayToUTCDay(sd.startTime,day);
                sd.dow[dayofweek] = true;
            }
        } else  if (sd.recurrenceRange.equals(ScheduleRecurrenceEnum.MONTHLY)) {
            // Assumes sd.dow is already allocated, unlike the weekly branch, which creates it when
            // null.
            for (int i = 0; i < sd.dow.length; i++) sd.dow[i] = false;

            // dayToggle selects the day-of-month form: fixedInterval false, recurrenceInterval as
            // the month gap, and the day converted to UTC with the descriptor's zone as
            // intervalModifier.
            if(dayToggle) { //click day-of-month button
                sd.fixedInterval  = false;
                sd.recurrenceInterval = everyNmonths;
                sd.intervalModifier = ScheduleDate.scheduleDayToUTCDay(sd.startTime,dayOfTheMonth,5,sd.tz);
            }
            else {  //click NthOfTheMonth button
                sd.fixedInterval  = true;
                sd.recurrenceInterval = everyNmonths2;
                // The nth option stores the ordinal (1 to 5, with 5 for last) in intervalModifier
                // and marks one weekday in dow, converted from local to UTC relative to the start
                // time.
                sd.intervalModifier = NTH_OF_THE_MONTH.get(NthOfTheMonth).longValue();
                sd.dow[ScheduleDate.localDayOfWeekToUTCDayOfWeek(sd.startTime,DAYS_OF_THE_WEEK.get(dayOfTheWeek).intValue())]   = true;
            }
        } else  if (sd.recurrenceRange.equals(ScheduleRecurrenceEnum.YEARLY)) {
            // The every option packs the day of the month into recurrenceInterval and the 0-based
            // month into intervalModifier. For example, March 15 is stored as interval 15 and
            // modifier 2.
            if(everyToggle) { //click every button
                sd.fixedInterval = false;
                sd.recurrenceInterval = dayOfTheMonth;
                sd.intervalModifier = MONTHS_OF_THE_YEAR.get(monthOfTheYear).intValue();
                // A fresh clone replaces the array so that stale weekday flags from an earlier
                // model cannot survive.
                sd.dow = FALSE_DAYS.clone(); // clear days of the week on yearlys
            }
            else { //click theButton
                sd.fixedInterval = true;
                // In the nth option the fields swap roles: recurrenceInterval holds the 0-based
                // month and intervalModifier the ordinal, so "last Friday of December" is 11 and 5
                // with dow[6] true.
                sd.recurrenceInterval = MONTHS_OF_THE_YEAR.get(monthOfTheYear2).intValue();
                sd.intervalModifier = NTH_OF_THE_MONTH.get(NthOfTheMonth).longValue();
                sd.dow = FALSE_DAYS.clone(); // clear days of the week
                // Here the local day number indexes dow directly, with no UTC conversion.
                sd.dow[DAYS_OF_THE_WEEK.get(dayOfTheWeek).intValue()] = true;
            }
        }
        
        // These three values are read from this bean. This overwrites the recurrence start
        // set above.
        sd.postponeuntilTimeDate = this.getRecurrenceStart().getTime();
        // endPolicyNo carries the same 2, 3 or 4 code as recurrenceEnd, and
        // ceaseafterTimeDateOrCount the matching end date or run count.
        sd.endPolicyNo = this.getRecurrenceEnd();
        sd.ceaseafterTimeDateOrCount = this.getRecurrenceEndValue();
        
        
        this.descriptor = sd;
      
  }
  
  /**
   * Expects a descriptor whose dow array exists for the daily, weekly, monthly and yearly models.
   * Fields of models other than sd.recurrenceRange keep their previous values.
   */
  public void initialize( ScheduleDescriptor sd) {
      
    /********************************************
    * General Page
    *********************************************/
            if( null != sd.recurrenceRange )
              setRecurrence(sd.recurrenceRange);

            // The id and name are copied back so that a later setDescriptor writes the same
            // identity.
            setExistingSchedule(sd.ID());
            setName(sd.name);

            // NOTE: setEarliestStartTime(long) converts from a schedule
            // long to a Date.

            setEarliestStartTime(sd.startTime);
            // No-later-than is rebuilt from the start plus the stored total duration, keeping only
            // its hours within a day and its minutes, as addDurationToDate does.
            setNoLaterThanTime(addDurationToDate(getEarliestStartTime(),sd.getTotalDuration()));
            setStartDuration(sd.getStartDuration());
            setDurationTime(sd.getTotalDuration());

            // For all models
            if (sd.postponeuntilTimeDate == 0) {
              // A zero postpone time means the descriptor has no recurrence start, and the current
              // time is used instead.
              setRecurrenceStart(new Date());
            } else {
              setRecurrenceStart(new Date(sd.postponeuntilTimeDate));
            }
            
            // The end value is set before the end code, and both are taken as stored, without
            // checks against the 2, 3 or 4 codes.
            setRecurrenceEndValue(sd.ceaseafterTimeDateOrCount);

            setRecurrenceEnd(sd.endPolicyNo);

            // Model-specific
            if (sd.recurrenceRange != null) {
              if (sd.recurrenceRange.equals(ScheduleRecurrenceEnum.HOURLY)) {
                  
                      // Both arrays are read through the descriptor's adjust methods with a
                      // current Calendar, not straight from hod and moh. Only indices 1 to 24 are
                      // copied.
                      boolean []hod = sd.getAdjustedHod( Calendar.getInstance() );
                      int[] moh      = sd.getAdjustedMoh( Calendar.getInstance() );
                      hoursOfDay[1] = hod[1];
                      hoursOfDay[2] = hod[2];
                      hoursOfDay[3] = hod[3];
                      hoursOfDay[4] = hod[4];
                      hoursOfDay[5] = hod[5];
                      hoursOfDay[6] = hod[6];
                      hoursOfDay[7] = hod[7];
                      hoursOfDay[8] = hod[8];
                      hoursOfDay[9] = hod[9];
                      hoursOfDay[10]= hod[10]; 
                      hoursOfDay[11]= hod[11];
                      hoursOfDay[12]= hod[12];
                      hoursOfDay[13]= hod[13];
                      hoursOfDay[14]= hod[14];
                      hoursOfDay[15]= hod[15];
                      hoursOfDay[16]= hod[16];
                      hoursOfDay[17]= hod[17];
                      hoursOfDay[18]= hod[18];
                      hoursOfDay[19]= hod[19];
                      hoursOfDay[20]= hod[20];
                      hoursOfDay[21]= hod[21];
                      hoursOfDay[22]= hod[22];
                      hoursOfDay[23]= hod[23];
                      hoursOfDay[24]= hod[24];
                      
                      
                      minutesOfHour[1] = moh[1];
                      minutesOfHour[2] = moh[2];
                      minutesOfHour[3] = moh[3];
                      minutesOfHour[4] = moh[4];
                      minutesOfHour[5] = moh[5];
                      minutesOfHour[6] = moh[6];
                      minutesOfHour[7] = moh[7];
                      minutesOfHour[8] = moh[8];
                      minutesOfHour[9] = moh[9];
                      minutesOfHour[10] = moh[10];
                      minutesOfHour[11] = moh[11];
                      minutesOfHour[12] = moh[12];
                      minutesOfHour[13] = moh[13];
                      minutesOfHour[14] = moh[14];
                      minutesOfHour[15] = moh[15];
                      minutesOfHour[16] = moh[16];
                      minutesOfHour[17] = moh[17];
                      minutesOfHour[18] = moh[18];
                      minutesOfHour[19] = moh[19];
                      minutesOfHour[20] = moh[20];
                      minutesOfHour[21] = moh[21];
                      minutesOfHour[22] = moh[22];
                      minutesOfHour[23] = moh[23];
                      minutesOfHour[24] = moh[24];
                      
                      
                      // Integer division keeps whole hours only; for example, 5,400,000 ms (1.5
                      // hours) becomes 1.
                      Long hoursBoxed = new Long(sd.getTotalDuration() /(60*60 *1000));
                      int i           = hoursBoxed.intValue();
                      setTotalDuration(new Integer(i));
              } 
              else if (sd.recurrenceRange.equals(ScheduleRecurrenceEnum.DAILY)) {
                      // The every-day flag selects all seven days; otherwise convertDOW supplies
                      // the local day flags at indices 1 to 7.
                      if (sd.dow[0]) {
                         sundaySelected    = true;
                         mondaySelected    = true;
                         tuesdaySelected   = true;
                         wednesdaySelected = true;
                         thursdaySelected  = true;
                         fridaySelected    = true;
                         saturdaySelected  = true;
                      }
                      else
                      {
                        boolean mydow[] = ScheduleDescriptor.convertDOW( sd );
                        sundaySelected    = mydow[1];
                        mondaySelected    = mydow[2];
                        tuesdaySelected   = mydow[3];
                        wednesdaySelected = mydow[4];
                        thursdaySelected  = mydow[5];
                        fridaySelected    = mydow[6];
                        saturdaySelected  = mydow[7];
                      }
              }
              else if (sd.recurrenceRange.equals(ScheduleRecurrenceEnum.WEEKLY)) {
                      // The form shows a single weekday, so the descriptor's days are reduced to
                      // one local day in an 8-slot array.
                      int day = 0;
                      int dayofweek = 0;
                      boolean mydow[] = new boolean[8];
                      for (int i = 0; i < mydow.length; i++) 
                                mydow[i] = false;
                      
                      // With the every-day flag set, today's local weekday is chosen;
                      // Calendar.DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, matching mydow's
                      // slots.
                      if(sd.dow[0]) // every day of the week
                      {
                          Calendar c = Calendar.getInstance();
                          day = c.get(Calendar.DAY_OF_WEEK);
                          mydow[day] = true;
                      }
                      else{
                            // Takes the first set UTC slot from 1 upward, converts it to a local
                            // day and stops, so any later set slots are ignored.
                            for (day = 1; day < sd.dow.length; day++) {
                                if(sd.dow[day])
                                {
                                    dayofweek = ScheduleDate.utcDayToLocalDay(sd.startTime,day);
                                    mydow[dayofweek] = true;
                                    break;
                                }
                            }
                      }
                      everyNweeks       = sd.recurrenceInterval;
                      sundaySelected    = mydow[1];
                      mondaySelected    = mydow[2];
                      tuesdaySelected   = mydow[3];
                      wednesdaySelected = mydow[4];
                      thursdaySelected  = mydow[5];
                      fridaySelected    = mydow[6];
                      saturdaySelected  = mydow[7];
              }
              else if (sd.recurrenceRange.equals(ScheduleRecurrenceEnum.MONTHLY)) {
                      // The two monthly toggles are always opposite: fixedInterval true selects
                      // the nth-weekday option, false the day-of-month option.
                      theToggle = sd.fixedInterval;  //false is daily, true is nth day
                      dayToggle  = !sd.fixedInterval;
                    
                      if (!dayToggle) {
                          everyNmonths2 = sd.recurrenceInterval;
                          // The ordinal is decoded through the reverse table; a modifier outside 1
                          // to 5 leaves NthOfTheMonth null.
                          NthOfTheMonth = STR_NTH_OF_THE_MONTH.get(Long.valueOf(Long.toString(sd.intervalModifier)));
                          // The first local day set in the converted array becomes dayOfTheWeek;
                          // if index 0 is the first set, the lookup gives null.
                          boolean baLocalDow[] = ScheduleDescriptor.convertDOW( sd );
                          for (int i=0;i<sd.dow.length;i++)
                            if (baLocalDow[i]) {
                              dayOfTheWeek = STR_DAYS_OF_THE_WEEK.get( Long.valueOf( Long.toString( i )));
                              break;
                            }
                      }
                      else {
                          everyNmonths   = sd.recurrenceInterval;
                          // Converts the stored UTC day back to a day of the month with the
                          // descriptor's zone, mirroring scheduleDayToUTCDay in setDescriptor.
                          dayOfTheMonth = ScheduleDate.utcDayToSchedDay(sd.startTime,sd.intervalModifier, sd.tz);
                      }
              }
              else if (sd.recurrenceRange.equals(ScheduleRecurrenceEnum.YEARLY)) {
                    // fixedInterval decides which yearly option is shown, the same way
                    // setDescriptor chose it from everyToggle.
                    if (sd.fixedInterval == true) {
                          everyToggle = false;
                          theToggle = true;
                    } 
                    else {
                          everyToggle = true;
                          theToggle = false;
                    }
                    
                    if(everyToggle){ //handle this button,  click every button
                              dayOfTheMonth = sd.recurrenceInterval;
                              // Unpacks the every option: recurrenceInterval back to the day of
                              // the month, and intervalModifier to a month name through the
                              // 0-based table.
                              monthOfTheYear = STR_MONTHS_OF_THE_YEAR.get(Long.valueOf(Long.toString(sd.intervalModifier)));
                    }
                    else{  //handle this button, click the button
                              // Unpacks the nth option with the swapped roles: recurrenceInterval
                              // is the month index and intervalModifier the ordinal.
                              monthOfTheYear2 = STR_MONTHS_OF_THE_YEAR.get(Long.valueOf(Long.toString(sd.recurrenceInterval)));
                              NthOfTheMonth = STR_NTH_OF_THE_MONTH.get(Long.valueOf(Long.toString(sd.intervalModifier)));
                              
                              // There is no break, so if several dow slots are set, the highest
                              // index decides dayOfTheWeek. Slot 0 maps to no name and would set
                              // it to null.
                              for (int i = 0; i < sd.dow.length; i++) {
                                if (sd.dow[i]) {
                                    dayOfTheWeek = STR_DAYS_OF_THE_WEEK.get(Long.valueOf(Long.toString(i)));
                                }
                              }
                    }
              }
            }
            
            try {
                // Asks the schedule service to recalculate the filled-in descriptor. The next run
                // time is stored only when a result comes back; otherwise the previous value
                // stays.
                ScheduleDescriptor sdRecalc = Proxy.getScheduleInstance().reCalcSchedule( sd);
                if( null != sdRecalc )
                  setNextScheduledTime( sdRecalc.nextScheduledTime );
            } catch (Exception e) {
                // Failures are passed to the console exception handler, so initialize returns
                // normally with the form fields already loaded.
                MCExceptionHandler.handleException(e);
            }
    
    
  }

  /**
   * calls base class reset and resets its own fields
   */
  @Override
  public void reset() { 
      // Only the descriptor link and the schedule id are restored here; the recurrence, time and
      // day fields keep their current values.
      super.reset(); 
      
      descriptor = null;
      existingSchedule = "Default:SCHEDULEID";
      
  }
  
  
  
  /**
   * Adds only part of the duration: hours modulo 24 and minutes modulo 60, dropping whole days and
   * seconds. For example, 95,400,000 ms (26.5 hours) adds 2 hours and 30 minutes.
   */
  private Date addDurationToDate(Date d,long duration) {
      Long durationBoxed = new Long(duration);
      // The duration is narrowed to int before the arithmetic, so only its low 32 bits are used.
      int  millis        = durationBoxed.intValue();
      int  hoursIn       = millis /1000/3600 % 24;
      int  minsIn        = millis /1000/60 % 60;
      Calendar c        = Calendar.getInstance();
      c.setTime(d);
      // Calendar.add carries overflow into larger fields, so 23:50 plus 0 hours and 20 minutes
      // becomes 00:10 on the next day.
      c.add(Calendar.HOUR_OF_DAY, hoursIn);
      c.add(Calendar.MINUTE, minsIn);
      
      return c.getTime();
      
  }
  
  
}
