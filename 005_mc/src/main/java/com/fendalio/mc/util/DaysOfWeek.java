/*
 * Maps the seven days to display names; toString returns a name and getValue turns a name back
 * into its constant.
 */
package com.fendalio.mc.util;

/**
 * An enum that encapsulates all data related to a day of the week
 * 
 */
public enum DaysOfWeek {

  SUNDAY("Sunday"), MONDAY("Monday"), TUESDAY("Tuesday"), WEDNESDAY("Wednesday"), THURSDAY("Thursday"), FRIDAY(
      "Friday"), SATURDAY("Saturday");

  private String displayValue;

  private DaysOfWeek(String displayValue) {
    this.displayValue = displayValue;
  }

  /**
   * Matching is exact and case-sensitive: Monday gives MONDAY, but monday throws
   * IllegalArgumentException, and a null day throws NullPointerException at the first equals call.
   */
  public static DaysOfWeek getValue(String day) {

    if (day.equals(SUNDAY.displayValue)) {
      return SUNDAY;
    } else if (day.equals(MONDAY.displayValue)) {
      return MONDAY;
    } else if (day.equals(TUESDAY.displayValue)) {
      return TUESDAY;
    } else if (day.equals(WEDNESDAY.displayValue)) {
      return WEDNESDAY;
    } else if (day.equals(THURSDAY.displayValue)) {
      return THURSDAY;
    } else if (day.equals(FRIDAY.displayValue)) {
      return FRIDAY;
    } else if (day.equals(SATURDAY.displayValue)) {
      return SATURDAY;
    }
    throw new IllegalArgumentException(day + " is not a valid day.");
  }

  public String toString() {
    return this.displayValue;
  }
}
