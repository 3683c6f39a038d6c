/*
 * Builds a two-column property/value table describing one schedule, which it fetches by ID through
 * the schedule proxy. getData turns the descriptor into rows for name, domain, zone, next run,
 * start times, duration, recurrence fields, delay, end policy and description. The constructors
 * pass those rows to an MCPropertyValueTableModel, and replaceData passes them to the parent.
 * Times appear in the schedule's native zone and, where it differs, also in the zone held by
 * MCPreferences.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.sch.ScheduleServiceConstants;
import com.fendalio.mc.util.MCException;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class SchedulePropertyTable extends MCPropertyValueTable implements ScheduleServiceConstants {

   public SchedulePropertyTable(String SCHEDULEID) {

      java.util.Vector<Object> v = getData(SCHEDULEID);

      MCPropertyValueTableModel model = new MCPropertyValueTableModel(v);

      setModel(model);

   }

   public SchedulePropertyTable() {

      MCPropertyValueTableModel model = new MCPropertyValueTableModel();

      setModel(model);
   }

   public void replaceData(String SCHEDULEID) {

      java.util.Vector<Object> v = getData(SCHEDULEID);

      super.replaceData(v);

   }

   public void replaceData() {

      Vector<Object> v = new Vector<Object>();

      super.replaceData(v);

   }

   private java.util.Vector<Object> getData(String SCHEDULEID) {

      Vector<Object> v = new Vector<Object>();

      ScheduleDescriptor sd = null;

      try {
         sd = Proxy.getScheduleInstance().getDescriptor(SCHEDULEID);
      } catch (Exception e) {

         MCExceptionHandler.handleException(this, e);

      }

      if (null != sd) {

         // Decides whether the extra local start-time rows further down are added.
         boolean bSchedInGuiTimezone = sd.tz.equals(MCPreferences.getTimeZone());

         v.add(new Object[] {"Schedule Name", sd.name});

         v.add(new Object[] {"Domain", sd.domain});

         v.add(new Object[] {"Native Timezone", sd.tz.getID()});

         String dstValue = null;
         if (sd.tz.useDaylightTime()) {
            // getDSTSavings is in milliseconds, e.g. 3600000 / 60000 gives "60".
            dstValue = Integer.toString(sd.tz.getDSTSavings() / 60000); // ms to minutes.
         } else {
            dstValue = "0";
         }

         v.add(new Object[] {"Daylight Savings Adjustment (m)", dstValue});

         // A recalculation error is logged and only skips the next-run rows; the rest of the table
         // still fills.
         try {
            ScheduleDescriptor sdRecalc = Proxy.getScheduleInstance().reCalcSchedule(sd);
            if (null != sdRecalc) {
               long lTmp = sdRecalc.nextScheduledTime;
               String sTmp;
               // Long.MAX_VALUE as the next time marks a schedule with no future run, shown as
               // "never".
               if (lTmp == Long.MAX_VALUE) {
                  sTmp = "never";
               } else {
                  sTmp = MCDateFormat.formatForDisplayNoTZ(new Date(lTmp));
               }
               v.add(new Object[] {"Next Run Time (locally)", sTmp});

               // This row compares against the JVM default zone, not the preferences zone used
               // elsewhere in this method.
               if (!sd.tz.equals(TimeZone.getDefault())) {
                  sTmp = MCDateFormat.formatForDisplayAmPmTZ(new Date(lTmp), sd.tz);
                  v.add(new Object[] {"Next Run Time", sTmp});
               }
            } else {
               v.add(new Object[] {"Next Run Time", "N/A"});
            }
         } catch (Exception e) {
            MCException.logException(e);
         }

         // Hourly and on-demand schedules skip these start rows; the recurrence is compared with
         // the enum values by string form.
         if (!sd.recurrenceRange.toString().equals(ScheduleRecurrenceEnum.HOURLY.toString()) && !sd.recurrenceRange.toString().equals(
                                                                                                                                     ScheduleRecurrenceEnum.ADHOCONLY.toString())) {
            v.add(new Object[] {"Start Time", MCDateFormat.formatForDisplayTimeWithTZ(ScheduleDate.scheduleLongToDate(sd.startTime),
                                                                                      sd.tz)});

            if (!bSchedInGuiTimezone) {
               v.add(new Object[] {"Start (local standard time)",
                   MCDateFormat.formatForHoursMinutes(ScheduleDate.scheduleLongToDate(sd.startTime))});
               // When the preferences zone observes daylight time but the schedule's zone does
               // not, the daylight start is found by adding the preferences zone's savings, e.g.
               // 02:00 plus 3600000 ms shows 03:00.
               if (MCPreferences.getTimeZone().useDaylightTime() && !sd.tz.useDaylightTime()) {

                  // Local DT schedtime calculated by taking GUI TZ and adding DT savings:
                  v.add(new Object[] {"Start (local daylight time)",
                      MCDateFormat.formatForHoursMinutes(ScheduleDate.scheduleLongToDate(sd.startTime
                                                                                         + MCPreferences.getTimeZone().getDSTSavings()))});
               }
            }
         }

         // On-demand schedules get this "on-demand" Start Time row in place of the formatted rows
         // above.
         if (ScheduleRecurrenceEnum.ADHOCONLY.equals(sd.recurrenceRange)) {
            v.add(new Object[] {"Start Time", "on-demand"});
            v.add(new Object[] {"Backup Window Duration", "N/A"});
         } else {
            v.add(new Object[] {"Backup Window Duration", DurationComboBoxModel.getFormattedDuration(sd.getTotalDuration())});
         }

         v.add(new Object[] {"Repeat", sd.recurrenceRange.getDisplayValue()});

         // Add the specific fields:
         String[][] val = sd.getRecurrenceRangeDisplay();
         // Each inner array is appended as-is as one more row.
         for (int i = 0; i < val.length; i++) {
            v.add(val[i]);
         }

         if (ScheduleRecurrenceEnum.ADHOCONLY.equals(sd.recurrenceRange)) {
            v.add(new Object[] {"Delay Start Until", "N/A"});
            v.add(new Object[] {"End Policy", "N/A"});
         } else {
            boolean bNormalize = false;
            // Both display calls use the preferences zone, the default locale and no
            // normalization.
            String str = sd.calcDelayStartUntilDisplay(MCPreferences.getTimeZone(), false, Locale.getDefault(), bNormalize);
            v.add(new Object[] {"Delay Start Until", str});
            str = sd.getEndPolicyDisplay(MCPreferences.getTimeZone(), false, Locale.getDefault(), bNormalize);
            v.add(new Object[] {"End Policy", str});

         }

         String description = sd.getDescription();

         // A null or empty description is shown as "N/A".
         if ((null != description) && !(description.equals(""))) {
            v.add(new Object[] {"Description", sd.getDescription()});
         }
         else {
            v.add(new Object[] {"Description", "N/A"});
         }
      }

      return v;
   }

}
