/*
 * Holds a backup selection filter and converts it between three forms: typed setters, "KEY=value"
 * snap include strings, and a snap flag list. The filter covers a last-N count, a within period,
 * retention tags, and before and after bounds. Each optional field uses a sentinel default to mean
 * unset, and the isSet methods decide which entries the two output lists contain.
 * parseSnapIncludeList resets every field before reading, so nothing from an earlier state
 * survives a parse. Setters reject the sentinel values, so clearing a field goes through the reset
 * methods.
 */
package com.fendalio.mc.repl;

import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapInclude;

import java.io.Serializable;
import java.util.Vector;

/**
 * Description of a backup filter
 * 
 */
public class BackupFilterDescriptor implements Serializable {
  // The default values are used to discern whether a field is being set.
  private static final int DEFAULT_LAST_BACKUP_COUNT = -1;

  /**
   * Like the count sentinel, -1 lies outside the setters' accepted range of values above 0, so it
   * cannot be confused with a real setting.
   */
  private static final int DEFAULT_WITHIN_PERIOD = -1;

  /**
   * Restored together with an unset period; isSetWithinPeriod looks only at the period, so this
   * unit on its own means nothing.
   */
  private static final RetentionPolicyDescriptor.DurationUnits DEFAULT_WITHIN_PERIOD_UNIT =
      RetentionPolicyDescriptor.DurationUnits.DAYS;

  /**
   * Null default, but resetRetentionTags installs a new RetentionTags object instead, which is why
   * isSetRetentionTags also asks isAnySet.
   */
  private static final RetentionTags DEFAULT_RETENTION_TAGS = null;

  private static final String DEFAULT_BEFORE_VALUE = null;

  private static final String DEFAULT_AFTER_VALUE = null;

  private int lastBackupCount = DEFAULT_LAST_BACKUP_COUNT;

  private int withinPeriod = DEFAULT_WITHIN_PERIOD;

  private RetentionPolicyDescriptor.DurationUnits withinPeriodUnit = DEFAULT_WITHIN_PERIOD_UNIT;

  private RetentionTags retentionTags = DEFAULT_RETENTION_TAGS;

  /**
   * before and after are kept as the raw strings given by the caller or the include list; they are
   * not parsed as dates or checked against each other.
   */
  private String before = DEFAULT_BEFORE_VALUE;

  private String after = DEFAULT_AFTER_VALUE;

  /**
   * These are value prefixes, and none is a prefix of another, so the startsWith dispatch in
   * parseSnapIncludeList cannot take the wrong branch.
   */
  public static final String SNAP_INCLUDE_LAST_BACKUP_COUNT_KEY = "LNB";

  public static final String SNAP_INCLUDE_WITHIN_PERIOD_KEY = "WITHIN";

  public static final String SNAP_INCLUDE_RETENTION_TAGS_KEY = "TAGS";

  public static final String SNAP_INCLUDE_BEFORE_KEY = "BEFORE";

  public static final String SNAP_INCLUDE_AFTER_KEY = "AFTER";

  public BackupFilterDescriptor() {
    // resetAll also creates the RetentionTags object that tag parsing later adds to.
    resetAll();
  }

  /**
   * 
   * @param snapIncludeList
   * @throws
   *    IllegalArgumentException if there is any error when parsing the snap
   *          includes.
   */
  public BackupFilterDescriptor(Vector<SnapInclude> snapIncludeList) {
    // Parsing begins with resetAll, so retentionTags is non-null before any tags are added and
    // unlisted fields keep their defaults.
    parseSnapIncludeList(snapIncludeList);
  }

  public int getLastBackupCount() {
    return lastBackupCount;
  }

  /**
   * 
   * @param lastBackupCount
   * @throws
   *    IllegalArgumentException if last backup count <= 0
   */
  public void setLastBackupCount(int lastBackupCount) {
    // Rejecting zero and negatives keeps the -1 sentinel from being stored; for example, 0 throws
    // here.
    if (lastBackupCount <= 0)
      throw new IllegalArgumentException(
          "Last backup count must be greater than" + " 0.");

    this.lastBackupCount = lastBackupCount;
  }

  public int getWithinPeriod() {
    return withinPeriod;
  }

  /**
   * 
   * @param withinPeriod
   * @param withinPeriodUnit
   * @throws
   *     IllegalArgumentException <BR>
   *     <BR>
   *     1. if withinPeriod <= 0 <BR>
   *     2. if withinPeriodUnit is null <BR>
   *     3. if withinPeriodUnit is hours.
   */
  public void setWithinPeriod(int withinPeriod,
                              RetentionPolicyDescriptor.DurationUnits withinPeriodUnit) {
    if (withinPeriod <= 0)
      throw new IllegalArgumentException("Within period must be greater than"
          + " 0.");

    if (withinPeriodUnit == null)
      throw new IllegalArgumentException("Null is not a valid value, "
          + "please use reset method to reset the values.");

    // Hours are refused because getSnapFlagRepresentationForWithin has no hours case and would
    // throw.
    if (withinPeriodUnit.equals(RetentionPolicyDescriptor.DurationUnits.HOURS))
      throw new IllegalArgumentException("By hours is not a valid value, "
          + "please use days/weeks/months/years.");

    this.withinPeriod = withinPeriod;
    this.withinPeriodUnit = withinPeriodUnit;
  }

  public RetentionPolicyDescriptor.DurationUnits getWithinPeriodUnit() {
    return withinPeriodUnit;
  }

  public RetentionTags getRetentionTags() {
    return retentionTags;
  }

  /**
   * 
   * @param retentionTags
   * @throws
   *    IllegalArgumentException if passed in null parameter
   */
  public void setRetentionTags(RetentionTags retentionTags) {
    if (retentionTags == null)
      throw new IllegalArgumentException("Null is not a valid value, please use"
          + " the reset method instead.");
    this.retentionTags = retentionTags;
  }

  public String getBefore() {
    return before;
  }

  /**
   * 
   * @param before
   * @throws
   *    IllegalArgumentException if passed in null
   */
  public void setBefore(String before) {
    if (before == null)
      throw new IllegalArgumentException("Null is not a valid value, please use "
          + "the reset method instead");
    this.before = before;
  }

  public String getAfter() {
    return after;
  }

  /**
   * 
   * @param after
   * @throws
   *    IllegalArgumentException if passed in null
   */
  public void setAfter(String after) {
    if (after == null) {
      throw new IllegalArgumentException("Null is not a valid value, please use "
          + "the reset method instead");
    }

    this.after = after;
  }

  public void resetLastBackupCount() {
    lastBackupCount = DEFAULT_LAST_BACKUP_COUNT;
  }

  public void resetWithinPeriod() {
    withinPeriod = DEFAULT_WITHIN_PERIOD;
    withinPeriodUnit = DEFAULT_WITHIN_PERIOD_UNIT;
  }

  public void resetRetentionTags() {
    // Clears the tags by installing a new object rather than the null default, so later tag
    // parsing can add to it.
    retentionTags = new RetentionTags();
  }

  public void resetBefore() {
    before = DEFAULT_BEFORE_VALUE;
  }

  public void resetAfter() {
    after = DEFAULT_AFTER_VALUE;
  }

  // boolean operators -- last backup count, within period, retention tags

  public boolean isSetLastBackupCount() {
    return lastBackupCount != DEFAULT_LAST_BACKUP_COUNT;
  }

  public boolean isSetWithinPeriod() {
    return withinPeriod != DEFAULT_WITHIN_PERIOD;
  }

  public boolean isSetRetentionTags() {
    return retentionTags != DEFAULT_RETENTION_TAGS && retentionTags.isAnySet();
    // retentiontags could be set to null, in that case we
    // need to use short circuit algorithm to prevent
    // null pointer exception
  }

  public boolean isSetBefore() {
    // Reference comparison against a null default, so this is in effect a null check: any non-null
    // string, even an empty one, counts as set.
    return before != DEFAULT_BEFORE_VALUE;
  }

  public boolean isSetAfter() {
    return after != DEFAULT_AFTER_VALUE;

  }

  /**
   * Flags come out in a fixed order: count, within, retention type, before, after. Each is added
   * only when set, except the retention-type flag, which is always present.
   */
  public Vector<SnapFlag> toSnapFlagList() {
    Vector<SnapFlag> ret = new Vector<SnapFlag>();

    final String countFlagID = "count";
    final String countFlagName = "[avtar]" + countFlagID;

    if (this.isSetLastBackupCount()) {
      // Example: a count of 5 gives the flag name "[avtar]count", the value "5" and the flag ID
      // "count".
      SnapFlag f = new SnapFlag(1008, "integer", 
              countFlagName, String.valueOf(this.getLastBackupCount()));
      f.setFlagID(countFlagID);
      ret.add(f);
    }
    if (this.isSetWithinPeriod()) {
      // The value comes from getSnapFlagRepresentationForWithin, e.g. 3 WEEKS becomes "weeks=3";
      // this flag's name has no [avtar] prefix.
      SnapFlag f = new SnapFlag(1008, 
              "string", "within", this.getSnapFlagRepresentationForWithin());
      f.setFlagID("within");
      ret.add(f);
    }

    String retentionTypeFlagID = "retention-type";
    String retentionTypeFlagName = "[avtar]" + retentionTypeFlagID;

    // if retention tags it set, we derive our values from the retention tags
    // otherwise, retention is set to all
    RetentionTags rt = new RetentionTags();
    if (this.isSetRetentionTags()) {
      // rt refers to the descriptor's own RetentionTags object here, not a copy.
      rt = this.getRetentionTags();
    }
    else { // if retentiontags are not set, we set it to all retentions
      for (RetentionTypeEnum rte : RetentionTypeEnum.values()) {
        rt.setRetentionTag(rte);
      }
    } // this should give us rt to correctly represent
    // retention tags and convert that to snap flag

    SnapFlag sf = new SnapFlag(1008, 
            "string", retentionTypeFlagName, rt.getRetentionTagsAvValue());
    sf.setFlagID(retentionTypeFlagID);

    ret.add(sf);

    String beforeFlagID = "before";
    String beforeFlagName = "[avtar]" + beforeFlagID;
    if (this.isSetBefore()) {
      SnapFlag f = new SnapFlag(1008, 
              "string", beforeFlagName, this.before);
      f.setFlagID(beforeFlagID);
      ret.add(f);
    }

    String afterFlagID = "after";
    String afterFlagName = "[avtar]" + afterFlagID;
    if (this.isSetAfter()) {
      SnapFlag f = new SnapFlag(1008, 
              "string", afterFlagName, this.after);
      f.setFlagID(afterFlagID);
      ret.add(f);
    }

    return ret;
  }

  /**
   * Emits the strings parseSnapIncludeList reads back; a count of 5 and a 3-week window give
   * "LNB=5" and "WITHIN=3:WEEKS". Unlike the flag list, tags appear only when set.
   */
  public Vector<SnapInclude> toSnapsetIncludeList() {
    Vector<SnapInclude> ret = new Vector<SnapInclude>();

    if (this.isSetLastBackupCount()) {
      ret.add(new SnapInclude(1008,
          SNAP_INCLUDE_LAST_BACKUP_COUNT_KEY + "="
              + this.getLastBackupCount()));
    }
    // The unit is written by its enum name so that valueOf in parseWithinPeriod can read it.
    if (this.isSetWithinPeriod()) {
      ret.add(new SnapInclude(1008,
          SNAP_INCLUDE_WITHIN_PERIOD_KEY + "="
              + this.getWithinPeriod() + ":"
              + this.getWithinPeriodUnit().name()));
    }
    if (this.isSetRetentionTags()) {
      ret
          .add(new SnapInclude(1008,
              SNAP_INCLUDE_RETENTION_TAGS_KEY + "="
                  + this.getRetentionTags().getRetentionTagsAvValue()));
    }
    if (this.isSetBefore()) {
      ret.add(new SnapInclude(1008,
          SNAP_INCLUDE_BEFORE_KEY + "=" + this.before));
    }
    if (this.isSetAfter()) {
      ret.add(new SnapInclude(1008,
          SNAP_INCLUDE_AFTER_KEY + "=" + this.after));
    }
    return ret;
  }

  public void resetAll() {
    resetLastBackupCount();
    resetWithinPeriod();
    resetRetentionTags();
    resetBefore();
    resetAfter();
  }

  /**
   * 
   * @param snapIncludeList
   *          Snap include list
   * @throws
   *      IllegalArgumentException if there is any error when parsing the snap
   *      includes.
   */
  public void parseSnapIncludeList(Vector<SnapInclude> snapIncludeList)
      throws IllegalArgumentException {
    resetAll();

    if (snapIncludeList == null) {
      return;
    }

    try {
      // note that there might be other snap includes that are not implemented
      for (SnapInclude si : snapIncludeList) {
        // Entries with a null value, and values that match none of the keys, are skipped silently.
        // A null entry would throw and be wrapped below.
        if (si.value != null) {
          // A repeated key overwrites the earlier count, period, before or after value, while
          // repeated TAGS entries add to the same tag set.
          if (si.value.startsWith(SNAP_INCLUDE_LAST_BACKUP_COUNT_KEY)) {
            parseLastBackupCount(si);
          }
          else if (si.value.startsWith(SNAP_INCLUDE_WITHIN_PERIOD_KEY)) {
            parseWithinPeriod(si);
          }
          else if (si.value.startsWith(SNAP_INCLUDE_RETENTION_TAGS_KEY)) {
            parseRetentionTags(si);
          }
          else if (si.value.startsWith(SNAP_INCLUDE_BEFORE_KEY)) {
            praseBefore(si);
          }
          else if (si.value.startsWith(SNAP_INCLUDE_AFTER_KEY)) {
            parseAfter(si);
          }
        }
      }
    }
    // throw IAE when there is an exception, but for IAE, we re-throw it to
    // prevent it being consumed.
    catch (IllegalArgumentException ex) {
      throw ex;
    }
    catch (Exception e) {
      // Any other exception becomes an IllegalArgumentException carrying only its message, without
      // the cause.
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  private void parseLastBackupCount(SnapInclude si) {

    // A value that is only the key, with no "=", makes substring throw before the try;
    // parseSnapIncludeList then wraps it as an IllegalArgumentException.
    String value = si.value.substring(SNAP_INCLUDE_LAST_BACKUP_COUNT_KEY
        .length() + 1);
    // SNAP_INCLUDE_LAST_BACKUP_COUNT_KEY.length + 1: +1 to exclude the "="
    // sign.

    try {
      // Both non-numeric text and values of 0 or less end in the catch; "LNB=0" passes parseInt
      // but fails setLastBackupCount.
      setLastBackupCount(Integer.parseInt(value));
    }
    catch (Exception ex) {
      throw new IllegalArgumentException(
          "Failed to parse last backup count: " + si.value, ex);
    }

  }

  private void parseWithinPeriod(SnapInclude si) {
    String value = si.value.substring(SNAP_INCLUDE_WITHIN_PERIOD_KEY
        .length() + 1);
    // SNAP_INCLUDE_WITHIN_PERIOD_KEY.length() + 1: +1 to exclude
    // the "=" sign.

    try {
      // "3:WEEKS" splits into "3" and "WEEKS". With no ":" the access to tokens[1] throws, and the
      // unit must match an enum constant name exactly, including case.
      String[] tokens = value.split(":");
      setWithinPeriod(Integer.parseInt(tokens[0]),
          RetentionPolicyDescriptor.DurationUnits.valueOf(tokens[1]));
    }
    catch (Exception ex) {
      throw new IllegalArgumentException(
          "Failed to parse within period: " + si.value, ex);

    }

  }

  private void parseRetentionTags(SnapInclude si) {

    String value = si.value.substring(SNAP_INCLUDE_RETENTION_TAGS_KEY
        .length() + 1);
    // SNAP_INCLUDE_RETENTION_TAGS_KEY.length() + 1: +1 to exclude
    // the "=" sign.

    try {
      // Splitting on the empty pattern yields one token per character, and any empty token is
      // skipped, so each character is looked up as a retention type by itself.
      String[] tokens = value.split("");
      RetentionTypeEnum e;
      for (int i = 0; i < tokens.length; i++) {
        String token = tokens[i];
        if (!token.equals("")) {
          e = RetentionTypeEnum.getRetentionTypeEnum(token);
          // Tags are added to the existing set created by resetAll rather than replacing it.
          retentionTags.setRetentionTag(e);
        }
      }

    }
    catch (Exception ex) {

      throw new IllegalArgumentException("Failed to parse retention tags: "
          + si.value, ex);
    }

  }

  private void praseBefore(SnapInclude si) {
    String value = si.value
        .substring(SNAP_INCLUDE_BEFORE_KEY.length() + 1);
    // SNAP_INCLUDE_BEFORE_KEY.length() + 1: +1 to exclude the "=" sign.

    try {
      // setBefore rejects only null, which substring does not return, so any text after "BEFORE="
      // is accepted, even an empty one.
      setBefore(value);
    }
    catch (Exception ex) {
      throw new IllegalArgumentException("Failed to parse before: " + si.value,
          ex);
    }
  }

  private void parseAfter(SnapInclude si) {
    String value = si.value
        .substring(SNAP_INCLUDE_AFTER_KEY.length() + 1);
    // SNAP_INCLUDE_AFTER_KEY.length() + 1: +1 to exclude the "=" sign;

    try {
      // As with before, any text after "AFTER=", including an empty string, is stored unchanged.
      setAfter(value);
    }
    catch (Exception ex) {
      throw new IllegalArgumentException("Failed to parse before: " + si.value,
          ex);
    }
  }

  /**
   * Produces "unit=period" text; MONTHS with a period of 6 gives "months=6". setWithinPeriod
   * rejects HOURS and the reset unit is DAYS, so the throwing branch covers units that neither
   * path produces.
   */
  private String getSnapFlagRepresentationForWithin() {
    String ret = null;
    // remeber that if the granularity is smaller than days, it should not get here.
    if (RetentionPolicyDescriptor.DurationUnits.DAYS.equals(withinPeriodUnit)) {
      ret = "days";
    }
    else if (RetentionPolicyDescriptor.DurationUnits.WEEKS.equals(withinPeriodUnit)) {
      ret = "weeks";
    }
    else if (RetentionPolicyDescriptor.DurationUnits.MONTHS.equals(withinPeriodUnit)) {
      ret = "months";
    }
    else if (RetentionPolicyDescriptor.DurationUnits.YEARS.equals(withinPeriodUnit)) {
      ret = "years";
    }
    else {
      throw new IllegalArgumentException("Unexpected error, please reset the within filter.");
    }

    ret += "=";
    ret += String.valueOf(withinPeriod);

    return ret;
  }
}
