package com.fendalio.mc.util;

import java.util.prefs.Preferences;

public class MCSPreferences {
   
   public static final long DEFAULT_COMPLETED_JOB_RETENTION_HOURS = 12;
   public static final String COMPLETED_JOB_RETENTION_HOURS = "completed_job_retention_hours";
   private static final String WO_LOCATION = "com/fendalio/mc/wo";
   
   /**
    * System-root preferences, read on each call, so a changed value takes effect without a
    * restart.
    */
   private static Preferences wo_prefs = Preferences.systemRoot().node(WO_LOCATION);
   
   // Number of hours to keep completed jobs around before they are deleted
   public static long getCompletedJobRetentionHours() {
      return wo_prefs.getLong(COMPLETED_JOB_RETENTION_HOURS, DEFAULT_COMPLETED_JOB_RETENTION_HOURS);
   }
   
   // Upper limit of the number of completed jobs to keep
   public static int getMaxCompletedJobEntries() {
      // Default cap is 5000 when the key is unset.
      return wo_prefs.getInt("max_completed_job_entries", 5000); 
   }
}
