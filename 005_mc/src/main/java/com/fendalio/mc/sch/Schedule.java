package com.fendalio.mc.sch;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.constants.ScheduleTypesEnum;
import com.fendalio.mc.policy.PolicyIdentifier;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Schedule implements ScheduleStoreConstants , Serializable{
	private boolean TRACE=false;
	
    public static final int MINIMUM_MINUTE_INTERVAL = 5;
  
    private static final boolean[] NULL_BOOLEAN_ARRAY = new boolean[0];
    private static final int[] NULL_INT_ARRAY = new int[0];

    private static final boolean bLimitActivations = false;

    private String ID; 
    private String name;
    private String domain = "/";
    private boolean enabled = true;
    private boolean readOnly = false;
    private boolean isLink = false;
    private String linkToID = null;
    private String linkToName = null;
    private ScheduleTypesEnum type;
    private long startTime; 
    private long startDuration;
    private long totalDuration;
    private ScheduleRecurrenceEnum recurrenceRange;
    private Date postponeuntilDate = null;

    // End policy support

    public long ceaseafterTimeDateOrCount;
    public int endPolicyNo; //2=never, 3=after a number of activations, 4=after a date
    public long recurrenceCounter;


    // The minimum interval between scheduled events is expressed in milliseconds. This can be no smaller than the units of
    // time defined by the recurrence range, i.e. no smaller than an hour if the schedule recurs hourly or no smaller than
    // a day if the Schedule recurs daily, etc.     
    private long minInterval = 0;
    private long lastTriggerOrigin = 0;

    // Calendar selection arrays

    private boolean[] DOW = NULL_BOOLEAN_ARRAY;
    private boolean[] HOD = NULL_BOOLEAN_ARRAY;
    private int[] MOH = NULL_INT_ARRAY;

    private boolean[] WOM = NULL_BOOLEAN_ARRAY;
    private boolean[] MOY = NULL_BOOLEAN_ARRAY;

    //Attributes related to calendar definitions for internal use in this object

    private boolean fixedInterval;
    private long recurrenceInterval;
    private long intervalModifier;
    private boolean[] dow = NULL_BOOLEAN_ARRAY;

    private TimeZone tz = null;

    private Date lastActivatedDate = null;
    private long nextExpectedTriggerTime;   //set when a schedule occurrence is found; used in toString()

    private String description = null;

    /**
     * Constructor
     * Creates a schedule with default settings.
     *
     * @param SCHEDULEID id for the schedule
     */

    public Schedule(String SCHEDULEID) {
        //Initialize all attributes to default values.

        setDefaults(SCHEDULEID);
    }


    private void SetScheduleFromDescriptor(ScheduleDescriptor sd){
        domain = sd.domain;
        type = sd.type;
        startTime = sd.startTime;
        startDuration = sd.getStartDuration();
        totalDuration = sd.getTotalDuration();
        recurrenceRange = sd.recurrenceRange;
        // postponeuntilDate must already exist, which setDefaults ensures. The date is updated in
        // place rather than replaced.
        postponeuntilDate.setTime(sd.postponeuntilTimeDate);

        ceaseafterTimeDateOrCount = sd.ceaseafterTimeDateOrCount; 
        endPolicyNo = sd.endPolicyNo;             
        recurrenceCounter = 0 ;

        lastTriggerOrigin = 0;
        if(null != sd.hod) HOD = sd.hod.clone(); 
		else HOD = NULL_BOOLEAN_ARRAY;
	
        if(null != sd.moh) MOH = sd.moh.clone(); 
		else MOH = NULL_INT_ARRAY;
	
        fixedInterval = sd.fixedInterval;
        recurrenceInterval = sd.recurrenceInterval;
        intervalModifier = sd.intervalModifier;
        if(null != sd.dow) dow = sd.dow.clone();
		else dow = NULL_BOOLEAN_ARRAY;
	
        // A descriptor without a time zone falls back to GMT.
        if( null != sd.tz)   tz = (TimeZone)sd.tz.clone();
        else tz = TimeZone.getTimeZone( "GMT" );

        // Initialize the next expected trigger time

        nextExpectedTriggerTime = 0;

        // This is recomputed after recurrenceRange is copied, because the interval depends on it.
        minInterval = getIntervalUnits();
        description = sd.getDescription();
    }

    private void SetDescriptorFromSchedule( ScheduleDescriptor sd ){

        sd.name = this.name;
        sd.domain = this.domain;
        sd.isLink = this.isLink;
        sd.linkToID = this.linkToID;
        sd.linkToName = this.linkToName;
        sd.type = this.type;
        sd.startTime = this.startTime;
        // setDuration also sets the descriptor's start duration, so this schedule's own
        // startDuration is not copied.
        sd.setDuration( this.totalDuration );  // this also will set the start duration.
        sd.recurrenceRange = this.recurrenceRange;
        sd.postponeuntilTimeDate = this.postponeuntilDate.getTime();
        sd.ceaseafterTimeDateOrCount = this.ceaseafterTimeDateOrCount;
        sd.endPolicyNo = this.endPolicyNo;
        sd.dow = dow.clone();
        sd.hod = HOD.clone();
        sd.moh = MOH.clone();
        sd.fixedInterval = this.fixedInterval;
        sd.recurrenceInterval = this.recurrenceInterval;
        sd.intervalModifier = this.intervalModifier;
        if( null != tz )
            sd.tz = (TimeZone)tz.clone();
        else
            sd.tz = TimeZone.getTimeZone( "GMT" );
        if( null != lastActivatedDate )
            sd.lastScheduledTime = lastActivatedDate.getTime();
        else
            sd.lastScheduledTime = 0;

            sd.nextScheduledTime = nextExpectedTriggerTime;

        sd.setDescription( description );
    }

    public Schedule (String SCHEDULEID, ScheduleDescriptor sd) {
        setDefaults( SCHEDULEID );
        SetScheduleFromDescriptor( sd );
        // The name is trimmed, and a null name fails here.
        this.name = sd.name.trim();
        this.readOnly = sd.readOnly;
        this.isLink = sd.isLink;
        this.linkToID = sd.linkToID;
        this.linkToName = sd.linkToName;
    }

    /**
     * update
     *
     * @param sd ScheduleDescriptor
     */
    public ScheduleDescriptor update( ScheduleDescriptor sd ){
        SetScheduleFromDescriptor( sd );
        this.name = sd.name.trim();
        this.isLink = sd.isLink;
        this.linkToID = sd.linkToID;
        this.linkToName = sd.linkToName;
        return this.descriptor();
    }

    /**
     * Gets a description of the schedule.
     * The descriptor contains a copy of immutable attributes that can then be passed arround the system in any data interface without
     * the concern of locking object attributes.
     *
     * @return copy ScheduleDescriptor if this object.
     */

    public ScheduleDescriptor descriptor() {

        ScheduleDescriptor sdNew = new ScheduleDescriptor( ID, name );

        SetDescriptorFromSchedule( sdNew );
        sdNew.readOnly = this.readOnly;

        return sdNew;
    }

    /**
     * Gets a description of the schedule.
     * The returned descriptor contains a copy of immutable attributes that can then be passed around the system in any data interface without
     * the concern of locking object attributes. It also contains the results to the next prediction as of now_millis.
     *
     * @return copy ScheduleDescriptor if this object.
     */

    public ScheduleDescriptor descriptor( long asOfNowNillis ) {

        ScheduleDescriptor sdNew = descriptor();

        sdNew.nextScheduledTime = getNext( asOfNowNillis );

        return sdNew;
    }

    /**
     * Constructor 
     *
     * Clone a schedule definition in from another schedule id. 
     * 
     * @param SCHEDULEID 
     * @param defaultSCHEDULEID
     */

    public Schedule ( String SCHEDULEID, String defaultSCHEDULEID ) {

        ScheduleStore ss;
        Schedule s;

        setDefaults( SCHEDULEID );

        ss = ScheduleStore.getInstance();
        s = ss.get( defaultSCHEDULEID );

        // Initialize all attributes which are not part of the descriptor

        this.update( s.descriptor() );
        // Arrays that the descriptor does not carry, such as DOW, WOM and MOY, are copied directly
        // from the source schedule.
        minInterval = s.minInterval;
        dow = s.dow.clone();
        DOW = s.DOW.clone();
        HOD = s.HOD.clone();
        MOH = s.MOH.clone();
        WOM = s.WOM.clone();
        MOY = s.MOY.clone();
    }

    /**
     * Copy Constructor.
     *
     * @param original schedule to copy
     */

    public Schedule(Schedule original) {

        this.description = original.description;
        this.TRACE=original.TRACE;

        this.ID = original.ID;
        this.name = original.name;
        this.domain = original.domain;
        this.enabled = original.enabled;
        this.readOnly = original.readOnly;
        this.isLink = original.isLink;
        this.linkToID = original.linkToID;
        this.linkToName = original.linkToName;

        this.type = original.type;
        this.startTime = original.startTime; 
        this.startDuration = original.startDuration;
        this.totalDuration = original.totalDuration;
        this.recurrenceRange = original.recurrenceRange;

        if (null != original.postponeuntilDate)     this.postponeuntilDate = (Date) original.postponeuntilDate.clone();

        this.ceaseafterTimeDateOrCount = original.ceaseafterTimeDateOrCount; 
        this.endPolicyNo = original.endPolicyNo;
        this.recurrenceCounter = original.recurrenceCounter ;

        this.minInterval = original.minInterval;
        this.lastTriggerOrigin = original.lastTriggerOrigin;

        this.DOW = original.DOW.clone();
        this.HOD = original.HOD.clone();
        this.MOH = original.MOH.clone();
        this.WOM = original.WOM.clone();
        this.MOY = original.MOY.clone();

        this.fixedInterval = original.fixedInterval;
        this.recurrenceInterval = original.recurrenceInterval;
        this.intervalModifier = original.intervalModifier;
        this.dow = original.dow.clone();

        if (null != original.tz)  this.tz = (TimeZone) original.tz.clone();

        if (null != original.lastActivatedDate) this.lastActivatedDate = (Date) original.lastActivatedDate.clone();

        this.nextExpectedTriggerTime = original.nextExpectedTriggerTime;
    }




    public String getID() {
        return ID;
    }


    public void setName( String name ){
        this.name = name;
    }
    public String getName() {
        return this.name;
    }

    public String getFullyQualifiedName() {
        return PolicyIdentifier.formFullyQualifiedName(getDomain(),getName(), false);
    }
    public String getDomain() {
        return domain;
    }

    public boolean enabled(){
        return enabled;
    }
    public void enabled( boolean b ){
        this.enabled = b;
    }
    public void readOnly( boolean b ) {
        this.readOnly = b;
    }
    public boolean readOnly(){
        return readOnly;
    }

    public TimeZone getTimezone(){
        return tz;
    }

    /**
     * Returns whether this schedule is a link to another schedule.
     * 
     * @return boolean
     */
    public boolean isLink(){
        return isLink;
    }

    /**
     * Returns the schedule that this schedule links to, can be null if there
     * is no linkage.
     * 
     * @return String
     */

    public String linkToID(){
        return this.linkToID;
    }

    /**
     * Returns the true if the schedule link is pointing to this 
     * this schedule, false if the schedule is not a link or is 
     * linking to another schedule.
     * 
     * @return boolean
     */

    public boolean refersTo( ScheduleDescriptor schedD ){
        // A schedule that is not a link never matches. linkToID must not be null when isLink is
        // set.
        if( this.isLink() == true && this.linkToID.equals( schedD.ID() ) ) return true;
        return false;
    }

    /**
     * incrementCounter
     * 
     * Used for ending a schedule after a number of events
     */
    public void incrementCounter()
    {
        recurrenceCounter++;
    }

    /**
     * resetCounter
     * 
     * Used for ending a schedule after a number of events
     */
    public void resetCounter()
    {
        recurrenceCounter = 0;
    }

    /**
     * getRecurrenceCounter
     * 
     * Used for ending a schedule after a number of events
     * 
     * @return long
     */
    public long getRecurrenceCounter()
    {
        return recurrenceCounter;
    }

    /**
     * setRecurrenceCounter
     * 
     * Used for ending a schedule after a number of events
     * 
     * @param counter long
     */
    public void setRecurrenceCounter(long counter)
    {
        recurrenceCounter = counter;
    }

    /**
     * Gets the min interval value.
     * 
     * @return long
     */
    public long getMinInterval() {
        return minInterval;
    }

    /**
     * Sets the minimum interval to be schedules.
     * 
     * @param interval long
     */
    public void setMinInterval(long interval) {
        minInterval = interval;
    }

    /**
     * Gets the lastCheck attribute of the ScheduleRecurrenceRange object
     *
     * @return The lastCheck value
     */
    public long getLastCheckMillis() {
        return this.lastTriggerOrigin;
    }

    /**
     * Sets the lastCheck attribute of the ScheduleRecurrenceRange object
     * 
     * @param last_check long
     */
    public void setLastCheckMillis(long last_check) {
        this.lastTriggerOrigin = last_check;
    }


    /**
     * Gets the lastStartMillis attribute of the ScheduleRecurrenceRange object
     * 
     * @return long
     */
    public long getLastStartMillis() {
        // lastActivatedDate is changed in place. Dates handed out by other objects are not
        // replaced.
        return this.lastActivatedDate.getTime();
    }

    public void setLastStartMillis(long start_time) {
        this.lastActivatedDate.setTime( start_time );
    }

    /**
    * Utility method used by getBackupWindowStart to calculate a backup window start.
    * The parameters used are derived from the schedule's settings.
    *
    * @param lMillis  time millis to be offested
    * @param iDaysOffset number of days to check before lMillis
    * @return  start time for the given timestamp (less iDaysOffset)
    */

private long getMillisFromHourMin(long lMillis, int iDaysOffset, int iTargetHour, int iTargetMin) {

        Calendar calRetVal = Calendar.getInstance(tz);

        calRetVal.setTimeInMillis (lMillis);
        // The calendar is moved to noon before the day is shifted, so adding days never lands in
        // the hour skipped or repeated by a daylight saving change.
        calRetVal.set (Calendar.HOUR_OF_DAY, 12);        
        // Calling getTimeInMillis forces Calendar to recompute its fields, so the next get or add
        // works on the new values rather than on stale ones.
        calRetVal.getTimeInMillis();

        if (iDaysOffset != 0) {
            calRetVal.add (Calendar.DAY_OF_MONTH, iDaysOffset);
            calRetVal.getTimeInMillis();
        }

        calRetVal.set (Calendar.MILLISECOND, 0);
        calRetVal.set (Calendar.SECOND, 0);

        if (calRetVal.get(Calendar.MINUTE) != iTargetMin) {
            calRetVal.set (Calendar.MINUTE, iTargetMin);
            calRetVal.getTimeInMillis();
        }

        // The hour is moved with add, not set, so the result follows real elapsed hours across a
        // daylight saving change. If that still lands on the wrong hour, because the target hour
        // was skipped, set forces the field.
        int iHour = calRetVal.get (Calendar.HOUR_OF_DAY);

        if (iHour != iTargetHour) {
            calRetVal.add (Calendar.HOUR_OF_DAY, (iTargetHour - iHour));
            calRetVal.getTimeInMillis();
            if (calRetVal.get (Calendar.HOUR_OF_DAY) != iTargetHour) {
                calRetVal.set (Calendar.HOUR_OF_DAY, iTargetHour);

            }
        }

        return calRetVal.getTimeInMillis();
    }

    /** 
    *  To calculate  backup window start time.
    *
    *  In retrospect, getting a timezone aware start time seems really obvious but
    *  isn't provided by the java apis.
    *
    * startTime is measured in millis from UTC midnight.
    *
    * @param lMillis  time millis to be offested
    * @param iDaysOffset number of days to offset lMillis
    * @return  start time for the given timestamp
    */
    public long getBackupWindowStart(long lMillis, int iDaysOffset ) 
    {

        // startTime is milliseconds from UTC midnight; adding the zone's raw offset turns it into
        // a local time of day. Daylight saving is not included here and is handled by the callers.
        long lTmp = startTime + tz.getRawOffset();

        // Adding one day before the modulo keeps the result in the range 0 to one day when the raw
        // offset is negative. For example, startTime 2h with offset -5h gives -3h, then 21h, then
        // 21h again after the modulo.
        lTmp += MILLI_DAY;
        lTmp %= MILLI_DAY;

        // For example, a local offset of 21h 30m gives iStartHour 21 and iStartMin 30.
        int iStartHour = (int) (lTmp / MILLI_HOUR);
        int iStartMin = (int) ((lTmp % MILLI_HOUR) / MILLI_MINUTE);

        return  getMillisFromHourMin(lMillis, iDaysOffset, iStartHour, iStartMin);
    }


    /** 
    *  To calculate  backup window end time.
    *
    * @param lMillis  time millis to be offested
    * @param iDaysOffset number of days to offset lMillis
    * @return  end of the start window for the given timestamp (offset by iDaysOffset)
    */

    private long getBackupWindowEnd(long lMillis, int iDaysOffset)
    {    
        // The window end is the window start plus startDuration, not plus totalDuration.
        return getBackupWindowStart(lMillis, iDaysOffset) + startDuration;
    }

    

    /** 
    * Tells whether timeToCheck is within the backup window on the same day.
    *
    * @param timeToCheck 
    * @return  true if time to check is within backup window.
    */

    private boolean queryWithinAStartWindowBeginningSameDay(long timeToCheck) {
        boolean bRetVal = false;

        if (timeToCheck >= getBackupWindowStart(timeToCheck, 0)  && timeToCheck < getBackupWindowEnd(timeToCheck, 0)) {
            bRetVal = true;
        }
        return bRetVal;
    }

    /** Get the next start time of the backup window.
    *
    * @param lMillis  time millis used as reference time
    * @return millis to start of the next backup window
    */

    private long getNextStartOfWindow( long lMillis ) 
    {

        long lNextStart;
        long lEnd;
        
        // Up to three days are tried so that a start later than lMillis is found even when today's
        // window has already begun. If no day fits, Long.MAX_VALUE means there is no next window.
        for (int iDaysOffset = 0; iDaysOffset < 3; iDaysOffset++) {

            lNextStart = getBackupWindowStart( lMillis, iDaysOffset );

            lEnd = getBackupWindowEnd( lMillis, iDaysOffset );
        
            // Requiring the end to be after the start rejects a window of zero length, which
            // happens when startDuration is 0.
            if (lNextStart > lMillis  && lEnd > lNextStart) {
                return lNextStart;
            }
        }

        return Long.MAX_VALUE;
    }



    /**
     * Gets the next scheduled activation time relative to now.
     *
     * @param nowMillis
     * @return time of the next activation in millis
     */

    private synchronized long getNext(long nowMillis) {

        // Long.MAX_VALUE means no activation is predicted. It is also the result for weekly,
        // yearly and ad hoc ranges.
        long lRetVal = Long.MAX_VALUE;

        long lProspectiveTime = nowMillis;

        // A schedule is never predicted to run before its postpone date.
        if (nowMillis < postponeuntilDate.getTime()) {
            lProspectiveTime = postponeuntilDate.getTime();
        }
        if (this.recurrenceRange.equals(ScheduleRecurrenceEnum.HOURLY) )
        {
            
            Calendar calTmp = Calendar.getInstance(tz);
            calTmp.setTimeInMillis  (lProspectiveTime);
                                        
            //iterate to the next past due time; make sure loop is wide enought to support
            // HOD entries and DST bounds...
            int iLoopLimit = 26;

            // 26 hourly steps cover a whole day of HOD entries plus the extra hour of a daylight
            // saving change. If the loop runs out, the result stays Long.MAX_VALUE.
            while (iLoopLimit-- > 0 ) {
                    
                // this looks hoakey, but is needed
                long lTmp = calTmp.getTimeInMillis();
                calTmp.setTimeInMillis(lTmp);

                // first past due time must be on an hour boundary so don't reset minutes, seconds, or milliseconds 

                if (pastDue(calTmp.getTimeInMillis(), false)) {
                    break;
                }

                calTmp.setTimeInMillis( calTmp.getTimeInMillis() + MILLI_HOUR );

            }
            lProspectiveTime = calTmp.getTimeInMillis();
        
            if (iLoopLimit > 0) {
                // pastDue stores the trigger it found in nextExpectedTriggerTime, and that stored
                // value is what is returned.
                lRetVal = this.nextExpectedTriggerTime;


                // handle missed triggers 

                if (lRetVal < nowMillis) {
                    lRetVal = nowMillis;
                }
            }
        }
        else if (this.recurrenceRange.equals(ScheduleRecurrenceEnum.DAILY) || this.recurrenceRange.equals(ScheduleRecurrenceEnum.MONTHLY)) {

            // iterate to the next past due time; make sure loop is wide enought to support
            //  DOW entries and DST bounds...
            int iLoopLimit = 45;

            // don't change next trigger time if no soonest trigger was found;
            // consider: if ADHOC event is scheduled for "now".

            while (iLoopLimit-- > 0  && false == pastDue(lProspectiveTime, false)) {
                
                // NOTE:  at DST switch, clocks can move *forward*, so a local time may be skipped.

                lProspectiveTime = getNextStartOfWindow(lProspectiveTime);

            }
                
            if (iLoopLimit > 0) {

                lRetVal = this.nextExpectedTriggerTime;

                // handle missed triggers 

                if (lRetVal < nowMillis) {
                    lRetVal = nowMillis;
                }
            }	
        }
        else if (this.recurrenceRange.equals(ScheduleRecurrenceEnum.ADHOCONLY)) {
            lRetVal = Long.MAX_VALUE;
        }


        return lRetVal;
    }

    /**
     * Checks to see if the schedule is past due given the user supplied time/date.
     * When bTriggerIfDue is set, a schedule that is due is activated.
     *
     * @param unadjustedUtcTimeDate
     * @param bTriggerIfDue
     * @return true if pastDue otherwise false.
     */

    public synchronized  boolean pastDue(long unadjustedUtcTimeDate, boolean bTriggerIfDue) {

        // The saved value is put back at the end unless bTriggerIfDue is set, so a plain query
        // leaves lastTriggerOrigin as it was.
        long lSaveTriggerOrigin = lastTriggerOrigin;
        Date testthisDate = new Date(unadjustedUtcTimeDate);

        // Nothing is due before the postpone date.
        if ( testthisDate.before( postponeuntilDate) ) return false;
        
        // check the end policy

        if ((this.endPolicyNo) == ScheduleServiceConstants.END_POLICY_N_TIMES) //"d_after"
        {
           // With end policy 3 the schedule stops once the counter is greater than the limit.
           // Because the test is strict, a limit of N allows N+1 activations when counting starts
           // at 0.
           if ( (this.recurrenceCounter) > (this.ceaseafterTimeDateOrCount) )  
           {
                return false; //will never run again,implicitly postponed
           }
       
        }
        else if ((this.endPolicyNo) == ScheduleServiceConstants.END_POLICY_DATE) //"s_after"
        {
            // recurrenceCounter not used,only time
            
            Date dateStoreEndis = ( ScheduleDescriptor.getCeaseAfter(this.tz,this.ceaseafterTimeDateOrCount).getTime() );
            // With end policy 4 the recorded count is ignored and only the cease date read in the
            // schedule's time zone matters.
            if ( testthisDate.after( dateStoreEndis )) return false;
           
        }

		if (TRACE) System.out.println ( "DEBUG: pastDue?: " + testthisDate);


        if (this.recurrenceRange.equals( ScheduleRecurrenceEnum.HOURLY)    ) {

            if (isHourlyScheduleReadyToRun(unadjustedUtcTimeDate, bTriggerIfDue) == false) {
                return false;
            }
        }

        else if (this.recurrenceRange.equals(ScheduleRecurrenceEnum.DAILY)    ) {

            if (isDailyScheduleReadyToRun(unadjustedUtcTimeDate) == false) {
                return false;
            }

        }
        else if (this.recurrenceRange.equals( ScheduleRecurrenceEnum.WEEKLY)  ) {

    	    // Weekly recurrence is never due here.
    	    return false;

        }

        else if (this.recurrenceRange.equals(ScheduleRecurrenceEnum.MONTHLY)  ) {

            if (isMonthlyScheduleReadyToRun(unadjustedUtcTimeDate) == false) {
                return false;
            }
        }

        else if (this.recurrenceRange.equals(ScheduleRecurrenceEnum.ADHOCONLY) ) {
            return false;
        }
        else {
            return false;
        }

        // The ready-to-run helpers set lastTriggerOrigin, so this copies the trigger just found
        // into the prediction shown by toString and getNext.
        nextExpectedTriggerTime = lastTriggerOrigin;

        if ( bTriggerIfDue ) {
             if ((this.endPolicyNo) == ScheduleServiceConstants.END_POLICY_N_TIMES){   //test if d_after 
                // The counter only moves on a real activation, and only when end policy 3 is in
                // use.
                this.recurrenceCounter++;
            }
			if( TRACE ) System.out.println ("ACTIVATE ... " + this.name);
            // Later checks compare new trigger times against this date, so the same trigger cannot
            // fire twice.
            this.lastActivatedDate = testthisDate;
        }
        else {
            lastTriggerOrigin = lSaveTriggerOrigin;
        }

        return true;
    }

    private boolean isHourlyScheduleReadyToRun(long timeToCheck, boolean bTriggerIfDue) {
        
        boolean bRetVal = false;
        boolean bFoundTrigger = false;

        Calendar calTmp = Calendar.getInstance(tz);
        calTmp.setTimeInMillis  (timeToCheck);

        int hour = calTmp.get(Calendar.HOUR_OF_DAY);

        // HOD[0] means every hour, and HOD[h+1] selects local hour h, so the array needs 25
        // entries.
        if (this.HOD[0] == true || this.HOD[hour+1] == true) {
            // found a match immediately
            bFoundTrigger = true;
        }

        if (bFoundTrigger == false)  {
            //need to backup a bit (hours, not days, so just manipulate millis)
            // and handle crossing bounds of 1 day due to DST...

            // not going to handle multi-day start windows

            int iStartWindowInHours = (int) (startDuration / MILLI_HOUR);

            // The search back is capped at 26 hours, which is one day plus a daylight saving hour,
            // so start windows longer than a day are not fully searched.
            if (iStartWindowInHours > 26) {
                iStartWindowInHours = 26;
            }

            int iHourOffset = 1;

            for (; iStartWindowInHours > 1; iStartWindowInHours--) {
                
                // go back to previous hour
                calTmp.setTimeInMillis  ( calTmp.getTimeInMillis()  - MILLI_HOUR ); 

                if (calTmp.getTime().before( postponeuntilDate)) {
                    break;
                }

                // hour follows calTmp back one hour per step, so each step reads that hour's
                // HOD entry.
                hour = calTmp.get(Calendar.HOUR_OF_DAY);
                if (this.HOD[hour + iHourOffset] == true) {
                    // found match between current time and actual hour of trigger
                    bFoundTrigger = true;
                    break;
                }

            }
        }

        if (bFoundTrigger == true) {
            //now...go back to truncated (zeroed out minutes, seconds, millis) hour

            Calendar calTrigger = Calendar.getInstance(tz);

            calTrigger.setTimeInMillis( calTmp.getTimeInMillis() );

            long lTmp = calTrigger.getTimeInMillis();

            // This removes minutes, seconds and milliseconds, which truncates the matched time to
            // the start of its local hour.
            int less = (calTrigger.get( Calendar.MINUTE )) * 60 * 1000 + calTrigger.get(Calendar.SECOND) * 1000 + calTrigger.get(Calendar.MILLISECOND);

            // now subtract least current timestamp to get calculated trigger time

            lTmp -= less;

            // add ACTUAL minutes (not seconds, not millis) to desired scheduled trigger time

            int minutesMOH = this.MOH[hour+1];

            // MOH[h+1] is the minute within hour h at which the trigger fires. For example, a
            // value of 15 moves the trigger to h:15.
            if (minutesMOH > 0) {
                // 60 * 1000 = 1 minute
                lTmp += (minutesMOH * 60  * 1000);
            }

            calTrigger.setTimeInMillis( lTmp );

            Date  triggerDate = calTrigger.getTime();

            if ( ! triggerDate.before( this.postponeuntilDate) ) { 
                // The trigger is due only if it is later than the last activation, so each hourly
                // trigger fires once.
                bRetVal = triggerDate.after( this.lastActivatedDate ) ;
            }

            if (bRetVal == true) {
                if (minutesMOH > 0 && bTriggerIfDue == true) {
                    Date nowDate = new Date (timeToCheck);
                    // When triggering, a minute offset that has not been reached yet means it is
                    // not due. A plain query still reports the hour as a match.
                    if (nowDate.before(triggerDate)) {
                        // the trigger minute has not been reached yet, so it is not time to trigger
                        return false;
                    }
                }
                this.lastTriggerOrigin = triggerDate.getTime();
            }
            
        }

        return bRetVal;
    }

    /** Tells whether timeToCheck is within the backup window for day-multi trigger
    *
    * @param timeToCheck
    * @param iDaysPrior - day-multi if window started before timeToCheck within these days
    * @return  true if time to check is within backup window.
    */

    private boolean isWithinAStartWindowBeginningSameOrPriorDay(long timeToCheck, int iDaysPrior) {

        if (iDaysPrior == 0) {
            return queryWithinAStartWindowBeginningSameDay(timeToCheck);
        }

        if (iDaysPrior >= 7 ) {
            return false;
        }

        // For an earlier day, it is enough that timeToCheck comes before the end of the window
        // that started iDaysPrior days back. Seven days or more always gives false.
        long lEnd = getBackupWindowEnd(timeToCheck, ( -1 * iDaysPrior ) );

	boolean bRetVal = timeToCheck < lEnd;
	
	return bRetVal;

    }


    private boolean isDailyScheduleReadyToRun(long timeToCheck) {
        
        // we want to find first day in the range that matches DOW selected
        
        Date dateBeginWindow = new Date(timeToCheck - startDuration);
        
        if( dateBeginWindow.before( postponeuntilDate)) {
            dateBeginWindow.setTime( postponeuntilDate.getTime());
        }
        
        boolean bRetVal = false;

		int iDaysPrior;
        
        // This walks back one day at a time, for at most a week, and stops at the first window
        // start that falls before the begin bound.
        for ( iDaysPrior = 0; iDaysPrior < 7; iDaysPrior++) {
            
            long lTrigger = getBackupWindowStart(timeToCheck, ((-1) * iDaysPrior ));
            
            if ( lTrigger < dateBeginWindow.getTime()) {
                break;
            }
            // adjust trigger time for ~midnight-based deep comparison of DOW settings

            long lAdjustedTriggerTime = lTrigger;

            // During daylight saving time the DST savings are added before the day of week is read
            // in UTC, so the weekday comes from a local-like instant.
            if( tz.useDaylightTime() && tz.inDaylightTime( new Date( lTrigger ) ) )
            {
                // This assumes that midnight DST can change that does not affect DOW to DOW wraparound
                // (DST boundaries are 1:00am or 2:00am, not midnight)
                
                lAdjustedTriggerTime += tz.getDSTSavings();
            }
            
            Calendar calUTCTrigger =  Calendar.getInstance( TimeZone.getTimeZone( "UTC" ) );

            calUTCTrigger.setTimeInMillis( lAdjustedTriggerTime );

            int iAdjustedTriggerBeginDay = calUTCTrigger.get(Calendar.DAY_OF_WEEK);
            // dow[0] means every day, and dow[1..7] follow Calendar.DAY_OF_WEEK, Sunday through
            // Saturday.
            if ( this.dow[0] == true ||  this.dow[iAdjustedTriggerBeginDay] == true ) {


                if (isWithinAStartWindowBeginningSameOrPriorDay(timeToCheck, iDaysPrior)) 
                {
                    // The window only counts if it started after the last activation, and only
                    // then is lastTriggerOrigin updated.
                    bRetVal = lTrigger > lastActivatedDate.getTime();

                    if ( bRetVal == true) {
                    	lastTriggerOrigin = lTrigger;
                    }
                    
            	    return bRetVal;
                }
                // if we found a DOW match but have skipped a day to find it, then we don't need to check
                // any more days back

                if ( iDaysPrior > 0 ) {
                    return bRetVal;
                }
            }
        }

        return bRetVal;
    }



    private boolean isMonthlyScheduleReadyToRun(long timeToCheck ) 
    {
    	
        Date dateBeginWindow = new Date(timeToCheck - startDuration);
        
        if( dateBeginWindow.before( postponeuntilDate)) {
            dateBeginWindow.setTime( postponeuntilDate.getTime());
        }
    	
     // Monthly checks only consider a window starting on the same local day as timeToCheck.
     long lTrigger = getBackupWindowStart(timeToCheck, 0 ) ;

     if ( lTrigger < dateBeginWindow.getTime()) {
        return false;
     }
     // adjust trigger time for ~midnight-based deep comparison of DOW settings

     long lAdjustedTriggerTime = lTrigger;

     if( tz.useDaylightTime() && tz.inDaylightTime( new Date( lTrigger ) ) )
     {
         // This assumes that midnight DST can change that does not affect DOW to DOW wraparound
         // (DST boundaries are 1:00am or 2:00am, not midnight)
         
         lAdjustedTriggerTime += tz.getDSTSavings();
     }
            
     Calendar calUTCTrigger =  Calendar.getInstance( TimeZone.getTimeZone( "UTC" ) );

     calUTCTrigger.setTimeInMillis( lAdjustedTriggerTime );


      boolean readyToFire = false;

      if (fixedInterval == false){
      
        // day of month given by intervalModifier, or last day of month
        
        Calendar calTrigger = Calendar.getInstance( tz );
        calTrigger.setTimeInMillis(lTrigger);
        // For a fixed day of the month, intervalModifier is that day, read from the DST-adjusted
        // UTC calendar.
        if (calUTCTrigger.get(Calendar.DAY_OF_MONTH)  == intervalModifier) {
           readyToFire = true;
        } else { // last day of month
            Calendar calUTCTriggerPlusOneDay =  Calendar.getInstance( TimeZone.getTimeZone( "UTC" ) );

            calUTCTriggerPlusOneDay.setTimeInMillis( lAdjustedTriggerTime + MILLI_DAY); // one day later
            int maxDay = calTrigger.getActualMaximum(Calendar.DAY_OF_MONTH);
            // A modifier of 31 matches the day before the 1st. A modifier greater than the number
            // of days in this month matches the last day. For example, 30 in February fires on the
            // 28th or 29th.
            if ((intervalModifier == 31 && calUTCTriggerPlusOneDay.get(Calendar.DAY_OF_MONTH)  == 1) ||
                (intervalModifier > maxDay && (calTrigger.get(Calendar.DAY_OF_MONTH) == maxDay))) 
            {

                readyToFire = true;
            }
                
        }
    }

    // day of week of the nth week in the month; modifier 5 also matches the last week

 	else {
            
            // For a weekday-of-month rule, a day whose dow entry is off can never fire, whatever
            // the week, unless dow[0] (every day) is set.
            if (!dow[0] && !dow[calUTCTrigger.get(Calendar.DAY_OF_WEEK)]) {
                return false;
            }

            Calendar calTriggerTime = Calendar.getInstance( tz );
            calTriggerTime.setTimeInMillis(lTrigger);

           if (calTriggerTime.get(Calendar.WEEK_OF_MONTH)  == intervalModifier) {
                readyToFire = true;
            }
            //check if a week later is already the first week of the next month
            Calendar calTriggerPlusOneWeek = Calendar.getInstance(tz);
            calTriggerPlusOneWeek.setTimeInMillis( lTrigger + MILLI_WEEK);
            
            // A modifier of 5 also means the last week, so it matches when the date one week later
            // is already in week 1 of the next month.
            if (intervalModifier == 5 && calTriggerPlusOneWeek.get(Calendar.WEEK_OF_MONTH) == 1) {
               readyToFire = true;
            }
        }

    if( readyToFire && isWithinAStartWindowBeginningSameOrPriorDay(timeToCheck, 0) && lTrigger > lastActivatedDate.getTime()) {
        lastTriggerOrigin = lTrigger;
        return true;
    }

    return false;
    }
    
    /**
     * Creates a ScheduleEvent object from the information gathered in the pastDue method. This
     * messages is sent to the listens who act upon the Activate day.
     *
     * @return ScheduleEvent object
     */
    protected synchronized ScheduleEvent createScheduleEvent() {

        int actionCodeTemp;

        if ( getType() ==  ScheduleTypesEnum.OVERRIDE )
        {
            actionCodeTemp = EventCodeConstants.SCHEDULED_CLIENT_BACKUP;
        }
        else
        {
            actionCodeTemp = EventCodeConstants.SCHEDULED_GROUP_BACKUP;
        }

        // The window end and total end are measured from lastTriggerOrigin, the planned trigger
        // time, not from when the schedule was actually activated.
        return new ScheduleEvent ( actionCodeTemp, ID, this.lastActivatedDate.getTime(),
                                    this.lastTriggerOrigin  + this.startDuration,
                                    this.lastTriggerOrigin + this.totalDuration, this.recurrenceRange );

    }

    /**
     * The minimum interval between scheduled events is expressed in milli-seconds. This can be no smaller than the units of
     * time defined by the recurrence range, i.e. no smaller than an hour if the schedule reccurs hourly or no smaller than
     * a day if the Schedule recurs daily.
     *
     * @return The intervalUnits value
     */
    private long getIntervalUnits() {

        // This five-minute value is kept only for a range not listed below. Monthly and yearly
        // ranges use 1 ms because their length varies.
        long intervalUnits = MINIMUM_MINUTE_INTERVAL * MILLI_MINUTE;

        if( this.recurrenceRange.equals( ScheduleRecurrenceEnum.HOURLY ) ){
            intervalUnits = MILLI_HOUR;
        } else if( this.recurrenceRange.equals( ScheduleRecurrenceEnum.DAILY ) ){
            intervalUnits = MILLI_DAY;
        } else if( this.recurrenceRange.equals( ScheduleRecurrenceEnum.WEEKLY ) ){
            intervalUnits = MILLI_WEEK;
        } else  if( this.recurrenceRange.equals( ScheduleRecurrenceEnum.MONTHLY ) ){
            intervalUnits = 1L;
        }else if( this.recurrenceRange.equals( ScheduleRecurrenceEnum.YEARLY ) ){
            intervalUnits = 1L;
        }

        return intervalUnits;
    }

    private void setDefaults( String SCHEDULEID ) {

        TRACE=false;
        ID = SCHEDULEID;
        enabled	= true;
        readOnly = false;
        type = ScheduleTypesEnum.GROUP;
        startTime = 0;
        startDuration = 8 * MILLI_HOUR;
        totalDuration = 8  * MILLI_HOUR;

        recurrenceRange = ScheduleRecurrenceEnum.HOURLY;
        // Epoch 0 as the postpone date and last activation means no postponement and no earlier
        // run.
        postponeuntilDate = new Date(0);
        ceaseafterTimeDateOrCount  = 0;
        endPolicyNo = ScheduleServiceConstants.END_POLICY_NEVER; //never
        recurrenceCounter = 0;

        minInterval = getIntervalUnits();
        lastTriggerOrigin = 0;

        DOW = new boolean[] { true, false, false, false, false, false, false, false, false };

        // 25 entries are needed: index 0 is the every-hour flag and the rest are hours 0 to 23.
        // MOH has the same layout.
        HOD = new boolean [] {true, false, false, false, false, false, false, false, false, false,
                            false, false, false, false, false, false, false, false, false,
                            false, false, false, false, false, false };
        // 0,0,0,0 ....
        MOH = new int [] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0 };
        // 1st Sunday of every month
        WOM = new boolean [] { true, false, false, false, false, false, false };

        // Jan - Dec (1st of everymonth)
        MOY = new boolean [] { true, false, false, false, false, false,
                            false, false, false, false, false, false, false };

        fixedInterval = true;
        recurrenceInterval = 1;
        intervalModifier = 1;
        // dow = every day . i.e  Sun - Sat
        dow = new boolean[] { true, false, false, false, false, false, false, false, false };
        // default time zone is GMT
        tz = TimeZone.getTimeZone( "GMT" );
        lastActivatedDate = new Date(0);
        nextExpectedTriggerTime = 0 ;
    }

    public void setDefaultRecurrence(
        ScheduleRecurrenceEnum recurrenceRange,long startTime, 
        long startDuration, long totalDuration ) 
    {
        updateRecurrenceAttributes( recurrenceRange, startTime, startDuration, totalDuration );

        this.fixedInterval = true;
        this.minInterval = this.getIntervalUnits();
    }

    private void updateRecurrenceAttributes(
        ScheduleRecurrenceEnum rr, 
        long st,long sd,long td) {

        if( TRACE) System.out.println("Checkupdate:\nrecurrence changed:    "+(!recurrenceRange.equals( rr ))+"\nstarttime changed:     "+(startTime!=st)+"\nstartDUration changed: "+(startDuration!=sd)+"\ntotalDuration changed: "+(totalDuration!=td));

        // if the configuration has changed then reset dirty flags.

        if( !recurrenceRange.equals( rr ) || startTime != st || startDuration != sd || totalDuration != td    ) {
             this.reset();
        }

        // update recurrence and time attributes
        this.recurrenceRange = rr;
        this.startTime = st;
        this.startDuration = sd;
        this.totalDuration = td;

    }



    public int[] getMOH() { 
    	return MOH; }
    public boolean[] getHOD() { return HOD; }
    public boolean[] getDOW() { return DOW; }
    public boolean[] getdow() { return dow; }
    public boolean[] getWOM() { return WOM; }
    public boolean[] getMOY() { return MOY; }

    public void reset() {
        if( TRACE ) System.out.println( name + " reset" );
        lastTriggerOrigin = 0;

        
    }

    private void dumpBoolArray( String sName, boolean[] ba, StringBuffer sb){

        sb.append( " " + sName +":");

        if( ba == null ) {
            sb.append( "null" );
            return;
        }
        if( ba.length == 0 ) {
            sb.append( "empty" );
            return;
        }

        sb.append( ba[0] );

        int n = ba.length - 1;
        for( int i = 0; i < n; i++) {
            // The first element is printed on its own, then a semicolon is put before every
            // seventh element after it, to make the dump easier to read.
            if ( (i % 7) == 0)sb.append( ";" + ba[1+i] );
            else                sb.append( "," + ba[1+i] );
        }
       }


    private void dumpIntArray( String sName, int[] ia, StringBuffer sb){

        sb.append( " " + sName +":");

        if( ia == null ) {
            sb.append( "null" );
            return;
        }
        if( ia.length == 0 ) {
            sb.append( "empty" );
            return;
        }

        sb.append( ia[0] );

        int n = ia.length - 1;
        for( int i = 0; i < n; i++) {
            if ( (i % 7) == 0)sb.append( ";" + ia[1+i] );
            else                sb.append( "," + ia[1+i] );
        }
       }


     /**
      * Outputs a heavy diagnostic string providing all important attributes of
      * the class.
      *
      * @return String
      */
    public String toString() {


        DateFormat df = DateFormat.getDateTimeInstance((DateFormat.SHORT),  (DateFormat.LONG));

        df.setTimeZone( this.tz );

        StringBuffer buffer = new StringBuffer();

        buffer.append(ID);
        buffer.append("[Schedule=");

        buffer.append(" name:"+name);
        buffer.append(" domain:"+domain);
        buffer.append(" enabled:"+enabled);
        buffer.append(" readOnly:"+readOnly);

        buffer.append(" type:"+type);
        buffer.append(" startTime:"+ startTime/MILLI_HOUR  + ":" + (startTime%MILLI_HOUR) / MILLI_MINUTE );
        buffer.append(" startDuration:"+ (startDuration/MILLI_HOUR) + "h");
        buffer.append(" totalDuration:"+(totalDuration/MILLI_HOUR) + "h");
        buffer.append(" recurrenceRange:"+recurrenceRange);
        buffer.append(" postponeuntilDate:"+ df.format(postponeuntilDate));

        switch (endPolicyNo)
        {
            case  ScheduleServiceConstants.END_POLICY_NEVER: //"never",
                buffer.append(" endPolicyNo:never");
                break;
            case  ScheduleServiceConstants.END_POLICY_N_TIMES: //"d_after"
                buffer.append(" endPolicyNo:"+recurrenceCounter+"/"+ceaseafterTimeDateOrCount);
                break;
            case ScheduleServiceConstants.END_POLICY_DATE://"s_after"

                buffer.append(" endPolicyNo:"+ df.format(new Date(ceaseafterTimeDateOrCount)));
                break;
            default:
                buffer.append( " endPolicyNo:INVALID" + endPolicyNo);
                break;

        }

        if (this.minInterval == MILLI_HOUR)
            buffer.append( " minInterval:HOUR");
        else if (this.minInterval == MILLI_DAY)
            buffer.append( " minInterval:DAY");
        else if (this.minInterval == MILLI_WEEK)
                buffer.append( " minInterval:WEEK");
            else
                buffer.append( " minInterval:" + ((float)this.minInterval)/MILLI_HOUR + "hours");

        buffer.append( " lastTriggerOrigin:"+ df.format(new Date(lastTriggerOrigin)));

        dumpBoolArray("DOW", this.DOW, buffer);
        dumpBoolArray("HOD",this.HOD, buffer);

        dumpIntArray("MOH", this.MOH, buffer);

        dumpBoolArray("WOM",this.WOM, buffer);
        dumpBoolArray("MOY",this.MOY, buffer);

        buffer.append(" fixedInterval:"+fixedInterval);
        buffer.append( " recurrenceInterval:"+recurrenceInterval);
        buffer.append(" intervalModifier:"+intervalModifier);
        dumpBoolArray("dow", this.dow, buffer);

        buffer.append( " tz:"+tz.getDisplayName());

        buffer.append(" lastActivatedDate:" + df.format(this.lastActivatedDate));

        buffer.append(" nextExpectedTriggerTime:" + 
            df.format (new Date ( this.nextExpectedTriggerTime)));

        buffer.append(']');


        return buffer.toString();
    }

    public String getDescription() {
        return description;
    }

    public  ScheduleTypesEnum getType() {
        return type;
    }

    public void setType( ScheduleTypesEnum type ) {
        this.type = type;
    }

    public String getSystemName(){

        return  PolicyIdentifier.extractSystemName(this.getDomain());
    }

    /**
    * Pretty print a DateTime, based solely on passed zoneName
    *
    * @param d 
    * @param strTz 
    * @return String full string
    */
    private String printDate(Date d, String strTz) 
    {
        TimeZone tz = TimeZone.getTimeZone(strTz);
        DateFormat sdfDisplayNoSeconds = new  SimpleDateFormat("yyyy-MM-dd HH:mm z");
        sdfDisplayNoSeconds.setTimeZone(tz);
        return " " + sdfDisplayNoSeconds.format(d) + " ";
    }


    public static boolean isDefault (String sid){

        if ("Default:SCHEDULEID".equalsIgnoreCase(sid) ||
            "Default:REPL_SCHEDULEID".equalsIgnoreCase(sid) ||
            "default:DAILY:SCHEDULEDID".equalsIgnoreCase(sid) ||
            "Default:WEEK:SCHEDULEID".equalsIgnoreCase(sid) ||
        "Default:MONTH:SCHEDULEID".equalsIgnoreCase(sid)){

            return true;
        }

	    return false;
    }
}
