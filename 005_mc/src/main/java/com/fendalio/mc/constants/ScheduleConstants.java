package com.fendalio.mc.constants;

/**
 * Constants of the schedule editor. Its bean takes its values from ScheduleServiceConstants and
 * ScheduleStoreConstants, so this holds none yet.
 */
public interface ScheduleConstants {
}
