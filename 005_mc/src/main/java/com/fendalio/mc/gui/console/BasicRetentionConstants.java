/*
 * Unit strings, dialog texts and the 14-day minimum shared by the retention bean and panel; the
 * four unit strings equal the panel's combo items, so selections compare equal.
 */
package com.fendalio.mc.gui.console;

public interface BasicRetentionConstants {
  String HOURS = "hours";
  String MONTHS = "months";
  String DAYS = "days";
  String YEARS = "years";
  String WEEKS = "weeks";

  public static final String REPLICATE_DURATION_WARNING = 
    "Best practices are to specify retention greater than or equal to 14 days. "
    + "Are you sure you want to set retention shorter than this?";
  public static final String CONFIRM_KEEP_SETTINGS = "Are you sure you want these settings?";
  public static final int MINIMUM_DURATION_DAYS = 14;
}
