package com.fendalio.mc.sch;

public interface ScheduleStoreConstants {

    /** Debug option. */
    boolean TRACE = true;
    
    /**
     * These IDs are fixed strings, so they can never collide with generated IDs, which always have
     * the form "S" plus digits.
     */
    String STATISTICS_SCHEDULEID = "STATISTICS_SCHEDULEID";
    String NOTIFICATION_SCHEDULE_ID = "INIT_SCH_NOTIFICATION";

    /** This is the schedule for clients with no other run time policy. */
    String defaultSCHEDULEID = "Default:SCHEDULEID";
    String defaultScheduleName = "Default Schedule";

    /** This is a schedule for replication */
    String defaultReplSCHEDULEID = "Default:REPL_SCHEDULEID";
    String defaultReplScheduleName = "Default Replication Schedule";


    /** This is the simple daily backup schedule. */
    String defaultDailySCHEDULEID = "default:DAILY:SCHEDULEDID";
    String defaultDailyScheduleName = "Daily Schedule";
    
    /** This is the simple weekly backup schedule. */
    String defaultWEEKSCHEDULEID = "Default:WEEK:SCHEDULEID";
    String defaultWeekScheduleName = "Weekly Schedule";

    /** This is the simple monthly backup schedule. */
    String defaultMONTHSCHEDULEID = "Default:MONTH:SCHEDULEID";
    String defaultMonthScheduleName = "Monthly Schedule";
    
    /** This is the end user on demand backup schedule. */
    String adHocSCHEDULEID = "AdHoc:SCHEDULEID";
    String adHocScheduleName = "End User On Demand Backup Schedule";

    /** Time units in milliseconds. */
    long MILLI_MINUTE = 60L * 1000L;
    long MILLI_HOUR = 60L * MILLI_MINUTE;
    long MILLI_DAY = 24L * MILLI_HOUR;
    long MILLI_WEEK = 7L * MILLI_DAY;

    /** Backing storage constants. */
    String DB_NAME = "mc";
    String SCH_TBL_NAME = "t_sch_schedules";
    String SCH_HASH_KEY = "schedules_hash";
}
