/*
 * Turns status readings from the monitored server into dashboard traffic-light results, most
 * methods mapping one reading to a StatesEnum plus a short list of display strings wrapped in a
 * StateInfo. The readings covered include garbage collection, checkpoints and their validation,
 * DPN state codes, replication, hardware and unacknowledged event counts, capacity and DDR status.
 * Age checks compare timestamps with the current clock using hour thresholds from the
 * DashBoardCriteria given to the constructor. When no run has been recorded yet, they fall back to
 * the server start time held in hfscreateTime. getSystemState calls the individual checks and the
 * DDR aggregators and reduces them to one overall state, where any ERROR outranks any WARNING,
 * which outranks OK. The static helpers fetch the criteria themselves through the DPN proxy, log a
 * RemoteException and then return null or a default.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.ca.DashBoardCriteria;
import com.fendalio.mc.cm.GcstatusInfo;
import com.fendalio.mc.datadomain.DdrInactiveStateEnum;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.event.UnacknowledgedEventCount;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mcsm.CapacityForecastStats;
import com.fendalio.mc.mon.CronLastStatusProperty;
import com.fendalio.mc.mon.ReplCronEnabledProperty;
import com.fendalio.mc.mon.ReplicationInfo;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;

import java.math.RoundingMode;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * DashboardStates
 * 
 * This class encapsulates the states of the Dashboard. It uses the information
 * returned by the system being monitored to determine the state.
 */
public class DashboardStates
{
  // Formatter for user visible numbers
  private static NumberFormat wholeNumberFormat = new DecimalFormat("#0");
  
  // The time the information in this instance was retrieved from the 
  // system being monitored: i.e. the age of the information.
  private Timestamp infoTime = null;
  
  // The time hfscreate was instantiated on the server.
  private Timestamp hfscreateTime = null;
  
  // The dashboard criteria retrieved from the dpn
  private DashBoardCriteria dashBoardCriteria = null;
  
  /**
   * DashboardStates object constructor
   * 
   * @param infoTime - the time this information was gathered from the system
   * @param hfscreateTime - the time that hfscreate was instantiated on the server
   * @param dashBoardCriteria - the approved values to be used for calculating states
   */
  public DashboardStates(Timestamp infoTime,Timestamp hfscreateTime,DashBoardCriteria dashBoardCriteria) {
    // Instance methods that read thresholds dereference dashBoardCriteria without a null check.
    // infoTime both anchors the displayed ages and acts as an availability flag in getDpnState,
    // getAllDdrState and getDdrState, where a null value yields ERROR with Not available.
    this.infoTime = infoTime;
    this.hfscreateTime = hfscreateTime;
    this.dashBoardCriteria = dashBoardCriteria;
  }
  
  /**
   * getGarbageCollectionState
   * 
   * 
   * @return StateInfo object for state of Garbage Collection.
   */
  public StateInfo getGarbageCollectionState(GcstatusInfo gcstatusInfo) {
    
    // Checks run in a fixed order: no status means no collection recorded yet, PROCESSING is OK, a
    // finished run with result OK is judged by age, and anything else is ERROR. The age checks use
    // only getGarbageCollectionWarningHours and there is no error threshold, so age alone can
    // raise at most a WARNING.
    StateInfo info = new StateInfo();
    StatesEnum garbageCollectionState;
    ArrayList<String> garbageCollectionStateInfo = new ArrayList<String>();

    if((gcstatusInfo == null) || (null == gcstatusInfo.getStatus())) {
      
      // With no recorded run, the server's start time stands in for the last run. With 24 warning
      // hours, a start 3 hours ago gives OK with info [<24 hours, None yet], and a start 30 hours
      // ago gives WARNING with [>24 hours, None yet]. A null hfscreateTime is never within the
      // window, so it lands in WARNING.
      if (isDateWithinHours(hfscreateTime,dashBoardCriteria.getGarbageCollectionWarningHours())) {
        garbageCollectionState = StatesEnum.OK;
        garbageCollectionStateInfo.add("<" + getDurationInWholeHours(dashBoardCriteria.getGarbageCollectionWarningHours()));
        garbageCollectionStateInfo.add("None yet");
      } else {
        garbageCollectionState = StatesEnum.WARNING;
        garbageCollectionStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getGarbageCollectionWarningHours()));
        garbageCollectionStateInfo.add("None yet");
      }
    } else if(gcstatusInfo.getStatus().equals(GcstatusInfo.StatusValuesEnum.PROCESSING)) {
      // A collection in progress counts as healthy whatever its age. This test comes before the
      // result test, so a running pass is not judged by a stale or null result.
      garbageCollectionState = StatesEnum.OK;
      garbageCollectionStateInfo.add("In progress");
    } else if((gcstatusInfo.getResult() != null) && (gcstatusInfo.getResult().equals("OK"))){ 
      // The window is measured from the end time to the current clock, while the age text below is
      // measured to infoTime, so the displayed age is as of the moment the data was gathered.
      if (isDateWithinHours(gcstatusInfo.getEnd_time(),dashBoardCriteria.getGarbageCollectionWarningHours())) {
        garbageCollectionState = StatesEnum.OK;
        if(null != gcstatusInfo.getEnd_time()){
          garbageCollectionStateInfo.add(MCDateFormats.getShortTimeInterval(gcstatusInfo.getEnd_time(),infoTime) + " old");
        } else {
          garbageCollectionStateInfo.add("No completion time");
        }
      } else if (isDateWithinHours(hfscreateTime,dashBoardCriteria.getGarbageCollectionWarningHours())) {
        garbageCollectionState = StatesEnum.OK;
        garbageCollectionStateInfo.add("None yet");
      } else {
        // Both the run and the server are older than the window, and the info shows only the
        // threshold, not the actual age.
        garbageCollectionState = StatesEnum.WARNING;
        garbageCollectionStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getGarbageCollectionWarningHours()));
      }
    } else {
      // Reached for any finished status whose result is not the string OK, for example a failed
      // pass or a null result.
      garbageCollectionState = StatesEnum.ERROR;
      garbageCollectionStateInfo.add("Error");
    }

    info.setState(garbageCollectionState);
    info.setInfo(garbageCollectionStateInfo);

    return info;
  }
  
  /**
   * isDateWithinHours
   * 
   * This function determines whether a date is within a number of hours.
   * 
   * @param date - the date to compare to current date.
   * @param hours - the number of hours since the supplied date.
   * @return boolean value of outcome.
   */
  public static boolean isDateWithinHours(Timestamp date,int hours) {
    // Converts hours to minutes and delegates, so 24 hours becomes 1440 minutes. A null date
    // returns false, which callers treat as outside the window.
    return isDateWithinMinutes(date,hours * 60);
  }

  /**
   * isDateWithinMinutes
   * 
   * This function determines whether a date is within a number of minutes.
   * 
   * @param date - the date to compare to current date.
   * @param minutes - the number of minutes since the supplied date.
   * @return boolean value of outcome.
   */
  public static boolean isDateWithinMinutes(Timestamp date,int minutes) {
    
    // Null means no timestamp was recorded, and returning false sends it to the stale branch of
    // every caller.
    if(date == null) {
      return false;
    }
    
    // The cutoff is now minus the window in milliseconds, and after is strict, so a timestamp
    // exactly on the cutoff is outside. Example: 1440 minutes gives 1440*60*1000 = 86,400,000 ms,
    // so a date 23 hours old is within the window and one 25 hours old is not.
    return (date.after(new Timestamp(System.currentTimeMillis() - (minutes * 60 * 1000))));
  }
  
  /**
   * getDurationInWholeHours
   * 
   * This function gets the duration in hours expressed in whole numbers.
   * 
   * @param hours
   * @return string of duration expressed in whole hours
   */
  public static String getDurationInWholeHours(long hours) {
    
    // Only exactly 1 takes the singular: 1 gives 1 hour, while 0 and 24 give 0 hours and 24 hours.
    // The shared #0 pattern prints no decimals and no grouping separator.
    if(hours==1)
      return wholeNumberFormat.format(hours) + " hour";
    else
      return wholeNumberFormat.format(hours) + " hours";
  }

  /**
   * getCheckpointState
   * 
   * 
   * @return StateInfo object for state of Checkpoint
   */
  public StateInfo getCheckpointState(CheckPoint lastCheckPoint) {
    
    // Three tiers by checkpoint age: within the warning hours is OK with the actual age, within
    // the error hours is WARNING, and older is ERROR. Example with 24 and 48: a checkpoint 10
    // hours old is OK, 30 hours gives WARNING with >24 hours, and 60 hours gives ERROR with >48
    // hours.
    StateInfo info = new StateInfo();
    StatesEnum checkpointState;
    ArrayList<String> checkpointStateInfo = new ArrayList<String>();

    if(lastCheckPoint != null) {
     
      // A checkpoint whose getCpcTime is null fails both window checks and ends in ERROR.
      if (isDateWithinHours(lastCheckPoint.getCpcTime(),dashBoardCriteria.getCheckpointWarningHours())) {
        checkpointState = StatesEnum.OK;
        checkpointStateInfo.add(MCDateFormats.getShortTimeInterval(lastCheckPoint.getCpcTime(),infoTime) + " old");
      } else if (isDateWithinHours(lastCheckPoint.getCpcTime(),dashBoardCriteria.getCheckpointErrorHours())) {
        checkpointState = StatesEnum.WARNING;
        checkpointStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getCheckpointWarningHours()));
      } else {
        checkpointState = StatesEnum.ERROR;
        checkpointStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getCheckpointErrorHours()));
      }
    } else {
      // With no checkpoint yet, the server start time is aged against the same tiers. A freshly
      // started server reads OK with <24 hours, while a long-running server without checkpoints
      // escalates just like an old checkpoint.
      if (isDateWithinHours(hfscreateTime,dashBoardCriteria.getCheckpointWarningHours())) {
        checkpointState = StatesEnum.OK;
        checkpointStateInfo.add("<" + getDurationInWholeHours(dashBoardCriteria.getCheckpointWarningHours()));
      } else if (isDateWithinHours(hfscreateTime,dashBoardCriteria.getCheckpointErrorHours())) {
        checkpointState = StatesEnum.WARNING;
        checkpointStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getCheckpointWarningHours()));
      } else {
        checkpointState = StatesEnum.ERROR;
        checkpointStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getCheckpointErrorHours()));
      }
    }

    info.setState(checkpointState);
    info.setInfo(checkpointStateInfo);

    return info;
  }
  
  /**
   * getCheckpointValidationState
   * 
   * 
   * @return StateInfo object for state of Checkpoint Validation
   */
  public StateInfo getCheckpointValidationState(CheckPoint lastValidatedCheckPoint) {
    
    // Uses the same tier structure as getCheckpointState, but with the validated-checkpoint
    // thresholds and a preceding test of the hfscheck result.
    StateInfo info = new StateInfo();
    StatesEnum checkpointValidationState;
    ArrayList<String> checkpointValidationStateInfo = new ArrayList<String>();

    if(lastValidatedCheckPoint != null) {
      // Any hfscheck error makes the state ERROR however recent the checkpoint is, and the count
      // is shown as 1 error or, for example, 3 errors.
      if(lastValidatedCheckPoint.getHfscheckErrors() > 0) {
        checkpointValidationState = StatesEnum.ERROR;
        int cnt = lastValidatedCheckPoint.getHfscheckErrors();
        String s = (cnt == 1) ? cnt + " error" : cnt + " errors";
        checkpointValidationStateInfo.add(s);
      } else {
        // Only a validated checkpoint with no errors is aged. With hypothetical thresholds of 48
        // and 96 hours, a checkpoint 50 hours old gives WARNING with >48 hours.
        if (isDateWithinHours(lastValidatedCheckPoint.getCpcTime(),dashBoardCriteria.getValidatedCheckpointWarningHours())) {
          checkpointValidationState = StatesEnum.OK;
          checkpointValidationStateInfo.add(MCDateFormats.getShortTimeInterval(lastValidatedCheckPoint.getCpcTime(),infoTime) + " old");
        } else if (isDateWithinHours(lastValidatedCheckPoint.getCpcTime(),dashBoardCriteria.getValidatedCheckpointErrorHours())) {
          checkpointValidationState = StatesEnum.WARNING;
          checkpointValidationStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getValidatedCheckpointWarningHours()));
        } else {
          checkpointValidationState = StatesEnum.ERROR;
          checkpointValidationStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getValidatedCheckpointErrorHours()));
        }
      }
    } else {
      // With no validated checkpoint, the server start time is aged instead, exactly as in
      // getCheckpointState.
      if (isDateWithinHours(hfscreateTime,dashBoardCriteria.getValidatedCheckpointWarningHours())) {
        checkpointValidationState = StatesEnum.OK;
        checkpointValidationStateInfo.add("<" + getDurationInWholeHours(dashBoardCriteria.getValidatedCheckpointWarningHours()));
      } else if (isDateWithinHours(hfscreateTime,dashBoardCriteria.getValidatedCheckpointErrorHours())) {
        checkpointValidationState = StatesEnum.WARNING;
        checkpointValidationStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getValidatedCheckpointWarningHours()));
      } else {
        checkpointValidationState = StatesEnum.ERROR;
        checkpointValidationStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getValidatedCheckpointErrorHours()));
      }
    }

    info.setState(checkpointValidationState);
    info.setInfo(checkpointValidationStateInfo);

    return info;
  }
  
  /**
   * getDpnState
   * 
   * 
   * @return StateInfo object for state of the DPN itself
   */
  @SuppressWarnings("unchecked")
  public StateInfo getDpnState(int dpnInfoState) {
    
    // The numeric code is classified here and its display text is looked up through
    // DPNState.getDescription, so every branch adds exactly one info entry.
    StateInfo info = new StateInfo();
    StatesEnum dpnState;
    
    ArrayList<String> dpnStateInfo = new ArrayList<String>();
    
    // Without a gather time the code is ignored, and the DPN is reported as ERROR with Not
    // available.
    if(infoTime != null) {

      // DPN state 10 is OK; states 2, 3, 11 and 0 are errors; all others are warnings
      if(dpnInfoState == 10) {
        dpnState = StatesEnum.OK;
        dpnStateInfo.add(DPNState.getDescription(10));
        
      } else if((dpnInfoState == 2) || (dpnInfoState == 3) ||
                (dpnInfoState == 11) || (dpnInfoState == 0)) {
        dpnState = StatesEnum.ERROR;
        dpnStateInfo.add(DPNState.getDescription(dpnInfoState));
        
      } else {
        // Every code other than 10, 0, 2, 3 and 11 lands here, including codes the if chain does
        // not name.
        dpnState = StatesEnum.WARNING;
        dpnStateInfo.add(DPNState.getDescription(dpnInfoState));
      }
    } else {
      dpnState = StatesEnum.ERROR;
      dpnStateInfo.add("Not available");
    }

    info.setState(dpnState);
    info.setInfo(dpnStateInfo);

    return info;
  }
  
  /**
   * getSystemState
   * 
   * @return StateInfo object for state of entire system
   */
  public StateInfo getSystemState(CheckPoint lastCheckPoint,CheckPoint lastValidatedCheckpoint,
                                  GcstatusInfo gcstatusInfo,UnacknowledgedEventCount unacknowledgedEventCount,
                                  int dpnInfoState,double percentFull,Collection<DdrInfo> ddrs) {
    
    // The DDR collection is split into two parallel lists, one of inactive states and one of
    // percent-used values, for the aggregators below. When ddrs is null both lists stay null.
    // getAllDdrStatus then returns null, which matches neither ERROR nor WARNING, and DDR capacity
    // is judged as 0%.
    ArrayList<DdrInactiveStateEnum> ddrStates = null;
    ArrayList<Double> ddrPercentFulls = null;
    if(null != ddrs) {
      ddrStates = new ArrayList<DdrInactiveStateEnum>();
      ddrPercentFulls = new ArrayList<Double>();
      Iterator<DdrInfo> iter = ddrs.iterator();
      while(iter.hasNext()) {
        DdrInfo ddr = iter.next();
        ddrStates.add(ddr.getState());
        ddrPercentFulls.add(ddr.getPercentUsed());
      }
    }
    
    StateInfo info = new StateInfo();
    ArrayList<String> systemStateInfo = new ArrayList<String>();
    boolean ddrError = false;
    boolean ddrWarn = false; 

    // These three DDR-wide results are reduced to two flags, so any DDR-level ERROR or WARNING
    // shows up as the single label ddr. getAllDdrHardwareState reads the event map from
    // unacknowledgedEventCount, so this method expects that argument to be non-null.
    StatesEnum allDdrCapacityState = getAllDdrCapacityState(ddrPercentFulls);
    StatesEnum allDdrHardwareState = getAllDdrHardwareState(unacknowledgedEventCount);
    StatesEnum allDdrStatus = getAllDdrStatus(ddrStates);

    ddrError = (allDdrCapacityState == StatesEnum.ERROR) || (allDdrHardwareState == StatesEnum.ERROR) ||
               (allDdrStatus == StatesEnum.ERROR);
    ddrWarn = (allDdrCapacityState == StatesEnum.WARNING) || (allDdrHardwareState == StatesEnum.WARNING) ||
              (allDdrStatus == StatesEnum.WARNING);

    // Every sub-state is computed up front even when an earlier one is already ERROR, because the
    // label lists below need to know which of them failed.
    StateInfo checkpointState = getCheckpointState(lastCheckPoint);
    StateInfo checkpointValidationState = getCheckpointValidationState(lastValidatedCheckpoint);
    StateInfo garbageCollectionState = getGarbageCollectionState(gcstatusInfo);
    StateInfo hardwareState = getHardwareState(unacknowledgedEventCount);
    StateInfo capacityState = getCapacityState(percentFull);
    StateInfo dpnState = getDpnState(dpnInfoState);
    StateInfo unacknowledgedEventsState = getUnacknowledgedEventsStateWithDdr(unacknowledgedEventCount);

    // ERROR outranks WARNING: once any input is ERROR, warnings elsewhere are neither reported nor
    // labelled. Only the checkpoint, gc, dpn and ddr results add labels. Validation, hardware,
    // capacity and unacknowledged events can set the level without adding one, so the list may be
    // empty. Example: a WARNING checkpoint and an ERROR dpn give ERROR with labels [dpn].
    if ((
           (checkpointState.getState() == StatesEnum.ERROR) ||
           (checkpointValidationState.getState() == StatesEnum.ERROR) ||
           (garbageCollectionState.getState() == StatesEnum.ERROR) ||
           (dpnState.getState() == StatesEnum.ERROR) ||
           (unacknowledgedEventsState.getState() == StatesEnum.ERROR) ||
           (hardwareState.getState() == StatesEnum.ERROR) ||
           (capacityState.getState() == StatesEnum.ERROR) ||
           (ddrError)
        )) {

      info.setState(StatesEnum.ERROR);
      if (checkpointState.getState() == StatesEnum.ERROR) {
        systemStateInfo.add("checkpoint");
      }
      if (garbageCollectionState.getState() == StatesEnum.ERROR) {
        systemStateInfo.add("gc");
      }
      if (dpnState.getState() == StatesEnum.ERROR) {
        systemStateInfo.add("dpn");
      }
      if(ddrError) {
        systemStateInfo.add("ddr");
      }

    } else if ((
                 (checkpointState.getState() == StatesEnum.WARNING) ||
                 (checkpointValidationState.getState() == StatesEnum.WARNING) ||
                 (garbageCollectionState.getState() == StatesEnum.WARNING) ||
                 (hardwareState.getState() == StatesEnum.WARNING) ||
                 (capacityState.getState() == StatesEnum.WARNING) ||
                 (dpnState.getState() == StatesEnum.WARNING) ||
                 (unacknowledgedEventsState.getState() == StatesEnum.WARNING) ||
                 (ddrWarn)
               )) {

      info.setState(StatesEnum.WARNING);
      if (checkpointState.getState() == StatesEnum.WARNING) {
        systemStateInfo.add("checkpoint");
      }
      if (garbageCollectionState.getState() == StatesEnum.WARNING) {
        systemStateInfo.add("gc");
      }
      if (dpnState.getState() == StatesEnum.WARNING) {
        systemStateInfo.add("dpn");
      }
      if(ddrWarn) {
        systemStateInfo.add("ddr");
      }

    } else {

      // No sub-state is ERROR or WARNING, so the info list stays empty in the OK case.
      info.setState(StatesEnum.OK);
    }

    info.setInfo(systemStateInfo);

    return info;
  }
  
  /**
   * getLicenseState
   * 
   * 
   * @return StateInfo object for state of Licensing value.
   */
  public StateInfo getLicenseState(CheckPoint lastCheckPoint) {
    
    StateInfo info = new StateInfo();
    StatesEnum licenseState = null;
    ArrayList<String> licenseStateInfo = new ArrayList<String>();

    info.setState(licenseState);
    info.setInfo(licenseStateInfo);

    return info;
  }
  
  /**
   * getUnacknowledgedEventsState
   * 
   * 
   * @return StateInfo object for state of Unacknowledged Events.
   */
  public static StateInfo getUnacknowledgedEventsState(UnacknowledgedEventCount unacknowledgedEventCount) {
    
    // This static variant looks only at the top-level counts. Errors are checked first, and when
    // any exist the warnings are not reported at all. Example: 0 errors and 1 warning give WARNING
    // with 1 warning, while 2 errors and 5 warnings give ERROR with 2 errors.
    StateInfo info = new StateInfo();
    StatesEnum unacknowledgedEventsState = null;
    ArrayList<String> unacknowledgedEventsStateInfo = new ArrayList<String>();
    
    int errorCnt = 0;
    int warningCnt = 0;
    
    if(unacknowledgedEventCount != null && unacknowledgedEventCount.getErrorCount() > 0){
        unacknowledgedEventsState = StatesEnum.ERROR;
      errorCnt += unacknowledgedEventCount.getErrorCount();
    }
    
    if(unacknowledgedEventsState != null && unacknowledgedEventsState == StatesEnum.ERROR) {
      String s = (errorCnt == 1) ? errorCnt + " error" : errorCnt + " errors";
      unacknowledgedEventsStateInfo.add(s);
    } else {
    
      if(unacknowledgedEventCount != null && unacknowledgedEventCount.getWarningCount() > 0){
        unacknowledgedEventsState = StatesEnum.WARNING;
        warningCnt += unacknowledgedEventCount.getWarningCount();
      }

      if(unacknowledgedEventsState != null && unacknowledgedEventsState == StatesEnum.WARNING) {
        String s = (warningCnt == 1) ? warningCnt + " warning" : warningCnt + " warnings";
        unacknowledgedEventsStateInfo.add(s);
      } else {
        // A null count object, or zero errors and zero warnings, reaches here and is reported as
        // OK.
        unacknowledgedEventsState = StatesEnum.OK;
        unacknowledgedEventsStateInfo.add("OK");
      }
    }
    
    info.setState(unacknowledgedEventsState);
    info.setInfo(unacknowledgedEventsStateInfo);

    return info;
  }
  
  /**
   * getReplicationState
   * 
   * 
   * @return StateInfo object for state of Replication.
   */
  public StateInfo getReplicationState(ReplicationInfo replicationInfo) {
    
    // The configured value is compared as a display string against the ReplCronEnabledProperty
    // states first. An unmonitored or unconfigured setup is therefore settled before getLastStatus
    // is read.
    StateInfo info = new StateInfo();
    StatesEnum replicationState = null;
    ArrayList<String> replicationStateInfo = new ArrayList<String>();
    
    // A missing info object or configured value is reported as ERROR with Unknown Error.
    if((replicationInfo == null) || (replicationInfo.getConfigured() == null)) {
      replicationStateInfo.add("Unknown Error");
      replicationState = StatesEnum.ERROR;
    
    } else if(replicationInfo.getConfigured().equals(ReplCronEnabledProperty.States.NOT_MONITORED.getDisplayValue())) {
        // Replication that is not monitored counts as OK, and its display value is shown as the
        // info.
        replicationStateInfo.add(ReplCronEnabledProperty.States.NOT_MONITORED.getDisplayValue());
        replicationState = StatesEnum.OK;
    
    } else if(replicationInfo.getConfigured().equals(ReplCronEnabledProperty.States.NO.getDisplayValue())) {
        // The configured value NO is reported as ERROR with the text Not Configured.
        replicationStateInfo.add("Not Configured");
        replicationState = StatesEnum.ERROR;
      
    } else if(replicationInfo.getLastStatus().equals(CronLastStatusProperty.LastStatusValuesEnum.FAILED)) {
      // A failed last run is ERROR whatever its age.
      replicationState = StatesEnum.ERROR;
      replicationStateInfo.add("Failed");
    
    } else if(replicationInfo.getLastStatus().equals(CronLastStatusProperty.LastStatusValuesEnum.SUCCESS)) {
      
      // A successful run is aged against the replication warning and error hours, and the OK text
      // shows its age as of infoTime followed by ago. Example with 24 and 72: a run 30 hours ago
      // gives WARNING with >24 hours.
      if (isDateWithinHours(replicationInfo.getLastRun(),dashBoardCriteria.getReplicationWarningHours())) {
        replicationState = StatesEnum.OK;
        replicationStateInfo.add(MCDateFormats.getShortTimeInterval(replicationInfo.getLastRun(),infoTime) + " ago");
      } else if (isDateWithinHours(replicationInfo.getLastRun(),dashBoardCriteria.getReplicationErrorHours())) {
        replicationState = StatesEnum.WARNING;
        replicationStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getReplicationWarningHours()));
      } else {
        replicationState = StatesEnum.ERROR;
        replicationStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getReplicationErrorHours()));
      }  
    } else if(replicationInfo.getLastStatus().equals(CronLastStatusProperty.LastStatusValuesEnum.NONE)) {
      
      // With no run yet, the server start time is aged instead. The OK text is the raw hour count
      // with no unit, for example <24.
      if (isDateWithinHours(hfscreateTime,dashBoardCriteria.getReplicationWarningHours())) {
        replicationState = StatesEnum.OK;
        replicationStateInfo.add("<" + dashBoardCriteria.getReplicationWarningHours());
      } else if (isDateWithinHours(hfscreateTime,dashBoardCriteria.getReplicationErrorHours())) {
        replicationState = StatesEnum.WARNING;
        replicationStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getReplicationWarningHours()));
      } else {
        replicationState = StatesEnum.ERROR;
        replicationStateInfo.add(">" + getDurationInWholeHours(dashBoardCriteria.getReplicationErrorHours()));
      }
    }

    // A last status other than FAILED, SUCCESS or NONE matches no branch, so the state is set to
    // null and the info list stays empty.
    info.setState(replicationState);
    info.setInfo(replicationStateInfo);

    return info;
  }
  
  /**
   * getHardwareState
   * 
   * 
   * @return StateInfo object for state of Hardware.
   */
  public StateInfo getHardwareState(UnacknowledgedEventCount unacknowledgedEventCount) {
    
    // Hardware errors win over warnings, and a null count object or zero counts give OK. Example:
    // 1 hardware error and 4 hardware warnings give ERROR with 1 error.
    StateInfo info = new StateInfo();
    StatesEnum hardwareState = null;
    ArrayList<String> hardwareStateInfo = new ArrayList<String>();

    if(unacknowledgedEventCount != null && unacknowledgedEventCount.getHardwareErrorCount() > 0) {
      hardwareState = StatesEnum.ERROR;
      int cnt = unacknowledgedEventCount.getHardwareErrorCount();
      String s = (cnt == 1) ? cnt + " error" : cnt + " errors";
      hardwareStateInfo.add(s);
    } else if(unacknowledgedEventCount != null && unacknowledgedEventCount.getHardwareWarningCount() > 0) {
      hardwareState = StatesEnum.WARNING;
      int cnt = unacknowledgedEventCount.getHardwareWarningCount();
      String s = (cnt == 1) ? cnt + " warning" : cnt + " warnings";
      hardwareStateInfo.add(s);
    } else {
      hardwareState = StatesEnum.OK;
      hardwareStateInfo.add("OK");
    }
    
    info.setState(hardwareState);
    info.setInfo(hardwareStateInfo);

    return info;
  }
  
  /**
   * getCapacityState
   * 
   * 
   * @return StateInfo object for state of Capacity.
   */
  public StateInfo getCapacityState(double percentFull) {
    
    // A threshold counts as exceeded only when the value is strictly greater, so a value equal to
    // the error percent is WARNING and one equal to the warning percent is OK. The #0.0 format
    // rounds half-even, so 85.25 shows as 85.2. With thresholds of 80 and 90, 85.04 gives WARNING,
    // and its text pairs 85.0% with the 80 threshold.
    StateInfo info = new StateInfo();
    StatesEnum capacityState = null;
    ArrayList<String> capacityStateInfo = new ArrayList<String>();
    NumberFormat pf = new DecimalFormat("#0.0");
    if(percentFull > dashBoardCriteria.getCapacityErrorPercent()) {
      capacityState = StatesEnum.ERROR;
      capacityStateInfo.add(pf.format(percentFull) + "% > " + dashBoardCriteria.getCapacityErrorPercent() + "%");
    } else if(percentFull > dashBoardCriteria.getCapacityWarningPercent()) {
      capacityState = StatesEnum.WARNING;
      capacityStateInfo.add(pf.format(percentFull) + "% > " + dashBoardCriteria.getCapacityWarningPercent() + "%");
    } else {
      capacityState = StatesEnum.OK;
      capacityStateInfo.add(pf.format(percentFull) + "%");
    }

    info.setState(capacityState);
    info.setInfo(capacityStateInfo);

    return info;
  }
  
  /**
   * getCapacityStateInfo
   * 
   * This utility function gets the capacity state info for a given percent full.
   * 
   * @param percentFull - the percent full
   * @return StateInfo object 
   */
  public static StateInfo getCapacityStateInfo(Double percentFull) {
    // Get the approved dashboard criteria
    DPNProxyServiceRemoteAPI dpnService = Proxy.getDpnInstance();
    // Being static, this method cannot use the instance criteria, so it fetches them over RMI on
    // every call. Only the state is set, and setInfo is never called. On RemoteException the
    // exception is logged and null is returned, so callers must handle a null result.
    StateInfo info = null;
    try {
      DashBoardCriteria dc = dpnService.getDashboardCriteria();
      info = new StateInfo();
      StatesEnum capacityState;
      // percentFull is unboxed here, so a null argument throws NullPointerException, which the
      // catch below does not handle.
      if(percentFull > dc.getCapacityErrorPercent()) {
        capacityState = StatesEnum.ERROR;
      } else if(percentFull > dc.getCapacityWarningPercent()) {
        capacityState = StatesEnum.WARNING;
      } else {
        capacityState = StatesEnum.OK;
      }
      
      info.setState(capacityState);
    } catch (RemoteException e) {
      MCException.logException(e);
    }
    return info;
  }

  /**
   * getDdrCapacityStateInfo
   * 
   * This utility function gets the ddr capacity state info for a given percent full.
   * 
   * @param spaceUsed - the space used in GiB
   * @param percentFull - the percent full
   * @return StateInfo object 
   */
  public static StateInfo getDdrCapacityStateInfo(Double spaceUsed, Double percentFull) {
    // Get the approved dashboard criteria
    DPNProxyServiceRemoteAPI dpnService = Proxy.getDpnInstance();
    // Uses the same RMI fetch and strict greater-than thresholds as getCapacityStateInfo, and adds
    // a display string. It also returns null when the fetch fails.
    StateInfo info = null;
    try {
      DashBoardCriteria dc = dpnService.getDashboardCriteria();
      info = new StateInfo();
      ArrayList<String> capacityStateInfo = new ArrayList<String>();
      StatesEnum capacityState;
      if(percentFull > dc.getCapacityErrorPercent()) {
        capacityState = StatesEnum.ERROR;
      } else if(percentFull > dc.getCapacityWarningPercent()) {
        capacityState = StatesEnum.WARNING;
      } else {
        capacityState = StatesEnum.OK;
      }
      info.setState(capacityState);
      
      StringBuilder sb = new StringBuilder();
      // spaceUsed is rounded half-up to one decimal, while percentFull is appended as
      // Double.toString without rounding. Example: spaceUsed 1234.56 and percentFull 42.5 give
      // 1234.6 GiB (42.5%).
      sb.append(doubleToStringWithPrecision("#0.0", spaceUsed)); 
      sb.append(" GiB");
      sb.append(" (");
      sb.append(percentFull);
      sb.append("%");
      sb.append(")");
      
      capacityStateInfo.add(sb.toString());
      info.setInfo(capacityStateInfo);
      
    } catch (RemoteException e) {
      MCException.logException(e);
    }
    return info;
  }

  /**
   * getDdrCapacityState
   * 
   * 
   * @return StateInfo object for state of Capacity.
   */
  public StateInfo getDdrCapacityState(double percentFull) {
    // DDR values are judged against the same instance capacity thresholds as the overall capacity
    // check.
    return getCapacityState(percentFull);
  }

  /**
   * getAllDdrState
   * (This method uses the GSAN DPNState)
   * 
   * @return StateInfo object for state of all DDRs
   */
  @SuppressWarnings("unchecked")
  public StateInfo getAllDdrState(int state) {
    
    // Any code other than 12 and 13 is OK here, including codes 0, 2, 3 and 11, which getDpnState
    // treats as errors.
    StateInfo info = new StateInfo();
    StatesEnum ddrState;
    
    ArrayList<String> ddrStateInfo = new ArrayList<String>();
    
    // As in getDpnState, a null infoTime overrides the code with ERROR and Not available.
    if(infoTime != null) {

      // This method uses GSAN DPNState: 12 is an error, 13 is a warning
      if(state == 12) {
        ddrState = StatesEnum.ERROR;
        ddrStateInfo.add(DPNState.getDescription(state));
    
      } else if(state == 13) {
        ddrState = StatesEnum.WARNING;
        ddrStateInfo.add(DPNState.getDescription(state));
      } else {  
        ddrState = StatesEnum.OK;
        ddrStateInfo.add(DPNState.getDescription(state));
      }
    } else {
      ddrState = StatesEnum.ERROR;
      ddrStateInfo.add("Not available");
    }

    info.setState(ddrState);
    info.setInfo(ddrStateInfo);

    return info;
  }
  
  /**
   * getDdrState
   * 
   * This method uses DdrState
   * 
   * @return StateInfo object for state of DDR
   */
  @SuppressWarnings("unchecked")
  public StateInfo getDdrState(DdrInactiveStateEnum ddrInfoState) {
    
    StateInfo info = new StateInfo();
    StatesEnum ddrState = null;    
    ArrayList<String> ddrStateInfo = new ArrayList<String>();
    
    // The mapping from inactive state to dashboard state comes from
    // DdrInactiveStateEnum.getDdrDashBoardState, and the enum's toString is the display text.
    // ddrInfoState is dereferenced only when infoTime is set. With a null infoTime every DDR reads
    // as ERROR, so getAllDdrStatus stops at the first one.
    if(infoTime != null) {

      //get dashboard state based on ddr info state
      ddrState = ddrInfoState.getDdrDashBoardState();
      ddrStateInfo.add(ddrInfoState.toString());

    } else {
      ddrState = StatesEnum.ERROR;
      ddrStateInfo.add("Not available");
    }

    info.setState(ddrState);
    info.setInfo(ddrStateInfo);

    return info;
  }

  /**
   * getAllDdrHardwareState
   * This computes the highest hardware error status for ALL DDRs,
   * not just a particular one.
   * 
   * @param uec - The unacknowledged event object holding all DDRs
   * @return StatesEnum object of the state
   */
  private StatesEnum getAllDdrHardwareState(UnacknowledgedEventCount uec) {
    // Finds the worst hardware state across the per-DDR counts: the first ERROR ends the scan, a
    // WARNING sticks once seen, and OK is kept only while no WARNING has been seen. Example: OK,
    // WARNING, OK yields WARNING. The result is a maximum, so HashMap iteration order does not
    // change it. An absent or empty map yields NO_DATA.
    StatesEnum hardwareState = null;
    StatesEnum status = null;
    ArrayList<String> hardwareStateInfo = new ArrayList<String>();
    HashMap<String,UnacknowledgedEventCount> ddrEventMap = uec.getDdrEventMap();
    if((ddrEventMap != null) && (ddrEventMap.size() > 0)) {
      Iterator<UnacknowledgedEventCount> iter = ddrEventMap.values().iterator();
      while(iter.hasNext()) {
        UnacknowledgedEventCount cur = iter.next();
        status = getDdrHardwareState(cur);
        if(status == StatesEnum.ERROR) {
          hardwareState = status;
          break;
        } else if(status == StatesEnum.WARNING) {
          hardwareState = status;
        }
        // This guard keeps a later OK DDR from lowering an earlier WARNING.
        if((status == StatesEnum.OK) && (hardwareState != StatesEnum.WARNING)) {
          hardwareState = status;
        }
      }
    }
    if(null == hardwareState) {
      hardwareState = StatesEnum.NO_DATA;
    }
    return hardwareState;
  }

  /**
   * getDdrHardwareState
   * 
   * @param uec - The unacknowledged event object for the DDR
   * @return StatesEnum object of the state
   */
  public StatesEnum getDdrHardwareState(UnacknowledgedEventCount uec) {
    // The per-DDR hardware state: any error count wins, then any warning count, otherwise OK. uec
    // must be non-null.
    StatesEnum hardwareState = null;
    if(uec.getHardwareErrorCount() > 0) {
      hardwareState = StatesEnum.ERROR;
    } else if(uec.getHardwareWarningCount() > 0) {
      hardwareState = StatesEnum.WARNING;
    } else {
      hardwareState = StatesEnum.OK;
    }
    return hardwareState;
  }

  /**
   * getDdrHardwareInfo
   * 
   * @param uec - The unacknowledged event object for the DDR
   * @return String of state info
   */
  public String getDdrHardwareInfo(UnacknowledgedEventCount uec) {
    // Builds text such as 2 errors, 1 warning, or 1 error when there are no warnings. The comma is
    // added only when both counts are positive, and OK is used when both are zero.
    StringBuilder sb = new StringBuilder();
    if(uec.getHardwareErrorCount() > 0) {
      sb.append(uec.getHardwareErrorCount());
      sb.append((uec.getHardwareErrorCount() == 1) ? " error" : " errors");
    }
    if(uec.getHardwareWarningCount() > 0) {
      if(uec.getHardwareErrorCount() > 0) sb.append(", ");
      sb.append(uec.getHardwareWarningCount());
      sb.append((uec.getHardwareWarningCount() == 1) ? " warning" : " warnings");
    }
    if(sb.length() == 0) {
      sb.append("OK");
    }
    return sb.toString();
  }
  
  /**
   * getAllDdrUnackCntState
   * This method gets the highest error state for all of the DDRs
   * 
   * @param uec - The unacknowledged event object holding all DDRs
   * @return StatesEnum object of the state
   */
  public StatesEnum getAllDdrUnackCntState(UnacknowledgedEventCount uec) {
    // Uses the same worst-of scan as getAllDdrHardwareState, but over the general error and
    // warning counts. Example: DDR counts (0,0), (0,3), (0,0) give WARNING, because the last
    // all-zero DDR does not lower it. Any DDR with errors ends the scan with ERROR.
    int ret = 0;
    HashMap<String,UnacknowledgedEventCount> ddrEventMap = uec.getDdrEventMap();
    StatesEnum unackCntState = null;
    if((ddrEventMap != null) && (ddrEventMap.size() > 0)) {
      Iterator<UnacknowledgedEventCount> iter = ddrEventMap.values().iterator();
      while(iter.hasNext()) {
        UnacknowledgedEventCount cur = iter.next();
        if(cur.getErrorCount() > 0) {
          unackCntState = StatesEnum.ERROR;
          break;
        }
        if(cur.getWarningCount() > 0) {
          unackCntState = StatesEnum.WARNING;
        }
        if((cur.getWarningCount() == 0) && (cur.getErrorCount() == 0)) {
          if(unackCntState != StatesEnum.WARNING) {
            unackCntState = StatesEnum.OK;
          }
        }
      }
    }
    // NO_DATA stands for an absent or empty DDR map.
    return (null != unackCntState) ? unackCntState : StatesEnum.NO_DATA;
  }

  /**
   * getDdrUnackCntState
   * 
   * @param uec - The unacknowledged event object for the DDR
   * @return StatesEnum object of the state
   */
  public StatesEnum getDdrUnackCntState(UnacknowledgedEventCount uec) {
    // The single-DDR counterpart of the scan above, using the same error-then-warning precedence.
    StatesEnum unackCntState = null;
    if(uec.getErrorCount() > 0) {
      unackCntState = StatesEnum.ERROR;
    } else if(uec.getWarningCount() > 0) {
      unackCntState = StatesEnum.WARNING;
    } else {
      unackCntState = StatesEnum.OK;
    }
    return unackCntState;
  }

  /**
   * getDdrUnackCntInfo
   * 
   * @param uec - The unacknowledged event object for the DDR
   * @return String of state info
   */
  public String getDdrUnackCntInfo(UnacknowledgedEventCount uec) {
    // Follows the same text rules as getDdrHardwareInfo but uses the general counts, giving for
    // example 1 error, 2 warnings.
    StringBuilder sb = new StringBuilder();
    if(uec.getErrorCount() > 0) {
      sb.append(uec.getErrorCount());
      sb.append((uec.getErrorCount() == 1) ? " error" : " errors");
    }
    if(uec.getWarningCount() > 0) {
      if(uec.getErrorCount() > 0) sb.append(", ");
      sb.append(uec.getWarningCount());
      sb.append((uec.getWarningCount() == 1) ? " warning" : " warnings");
    }
    if(sb.length() == 0) {
      sb.append("OK");
    }
    return sb.toString();
  }

  /**
   * getAllDdrStatus
   * This method finds the highest status in a list.
   * 
   * @param states - The states of all DDRs
   * @return StatesEnum object of the state
   */
  private StatesEnum getAllDdrStatus(ArrayList<DdrInactiveStateEnum> states) {
    // Each inactive state is turned into a dashboard state through getDdrState, which also applies
    // the infoTime check.
    StatesEnum ddrStatus = null;
    if((null != states) && (states.size() > 0)) {
      Iterator<DdrInactiveStateEnum> iter = states.iterator();
      while(iter.hasNext()) {
        StateInfo stateInfo = getDdrState(iter.next());
        StatesEnum status = stateInfo.getState();
        // A DDR whose mapping yields null is skipped rather than counted as OK. If every DDR is
        // skipped, the result is NO_DATA.
        if(status == null) continue;
        if(status == StatesEnum.ERROR) {
          ddrStatus = status;
          break;
        } else if(status == StatesEnum.WARNING) {
          ddrStatus = status;
        }
        // The same guard keeps a later OK from overwriting an earlier WARNING.
        if((status == StatesEnum.OK) && (ddrStatus != StatesEnum.WARNING)) {
          ddrStatus = status;
        }
      }
    } else {
      // An absent or empty list returns null here, not NO_DATA. getSystemState compares with ==,
      // so null counts as neither error nor warning.
      return null;
    }
    return (ddrStatus != null) ? ddrStatus : StatesEnum.NO_DATA;
  }

  /**
   * getUnacknowledgedEventsStateWithDdr
   * This method is the same as getUnacknowledgedEventsState,
   * except that it also includes counts for DDRs.
   * 
   * @return StateInfo object for state of Unacknowledged Events.
   */
  public StateInfo getUnacknowledgedEventsStateWithDdr(UnacknowledgedEventCount unacknowledgedEventCount) {
    
    StateInfo info = new StateInfo();
    StatesEnum unacknowledgedEventsState = null;
    ArrayList<String> unacknowledgedEventsStateInfo = new ArrayList<String>();
    
    int errorCnt = 0;
    int warningCnt = 0;
    // The DDR scan runs first and reads the argument's event map, so the argument must be
    // non-null.
    StatesEnum ddrUnackCntState = getAllDdrUnackCntState(unacknowledgedEventCount);
    
    if(unacknowledgedEventCount != null && unacknowledgedEventCount.getErrorCount() > 0){
        unacknowledgedEventsState = StatesEnum.ERROR;
      errorCnt += unacknowledgedEventCount.getErrorCount();
    }
    
    // When any DDR has errors, the error counts of all DDRs are added to the top-level count.
    // Example: 2 top-level errors and DDRs with 1 and 0 errors give ERROR with 3 errors.
    if(ddrUnackCntState != null && ddrUnackCntState == StatesEnum.ERROR){
      unacknowledgedEventsState = StatesEnum.ERROR;
      errorCnt += getAllDdrUnackErrorCount(unacknowledgedEventCount);
    }

    if(unacknowledgedEventsState != null && unacknowledgedEventsState == StatesEnum.ERROR) {
      String s = (errorCnt == 1) ? errorCnt + " error" : errorCnt + " errors";
      unacknowledgedEventsStateInfo.add(s);
    } else {
    
      // Warnings are counted only when there are no errors at all, top-level or DDR. The DDR
      // warning sum is added only when the worst DDR state is WARNING. Example: 1 top-level
      // warning and DDRs with 2 and 0 warnings give 3 warnings.
      if(unacknowledgedEventCount != null && unacknowledgedEventCount.getWarningCount() > 0){
        unacknowledgedEventsState = StatesEnum.WARNING;
        warningCnt += unacknowledgedEventCount.getWarningCount();
      }
    
      if(ddrUnackCntState != null && ddrUnackCntState == StatesEnum.WARNING){
        unacknowledgedEventsState = StatesEnum.WARNING;
        warningCnt += getAllDdrUnackWarningCount(unacknowledgedEventCount);
      }
    
      if(unacknowledgedEventsState != null && unacknowledgedEventsState == StatesEnum.WARNING) {
        String s = (warningCnt == 1) ? warningCnt + " warning" : warningCnt + " warnings";
        unacknowledgedEventsStateInfo.add(s);
      } else {
        unacknowledgedEventsState = StatesEnum.OK;
        unacknowledgedEventsStateInfo.add("OK");
      }
    }
    
    info.setState(unacknowledgedEventsState);
    info.setInfo(unacknowledgedEventsStateInfo);

    return info;
  }
  
  /**
   * getAllDdrUnackErrorCount
   * This gets the sum of the error counts of all the DDRs 
   * within the UnacknowledgedEventCount passed in.
   * 
   * @param uec - The unacknowledged events for all DDRs
   * @return int - sum of the error counts
   */
  private int getAllDdrUnackErrorCount(UnacknowledgedEventCount uec) {
    // An absent or empty map contributes 0 errors.
    int ret = 0;
    HashMap<String,UnacknowledgedEventCount> ddrEventMap = uec.getDdrEventMap();
    if((ddrEventMap != null) && (ddrEventMap.size() > 0)) {
      Iterator<UnacknowledgedEventCount> iter = ddrEventMap.values().iterator();
      while(iter.hasNext()) {
        UnacknowledgedEventCount cur = iter.next();
        ret += cur.getErrorCount();
      }
    }
    return ret;
  }

  /**
   * getAllDdrUnackWarningCount
   * This gets the sum of the warning counts of all the DDRs 
   * within the UnacknowledgedEventCount passed in.
   * 
   * @param uec - The unacknowledged events for all DDRs
   * @return int - sum of the warning counts
   */
  private int getAllDdrUnackWarningCount(UnacknowledgedEventCount uec) {
    // An absent or empty map contributes 0 warnings.
    int ret = 0;
    HashMap<String,UnacknowledgedEventCount> ddrEventMap = uec.getDdrEventMap();
    if((ddrEventMap != null) && (ddrEventMap.size() > 0)) {
      Iterator<UnacknowledgedEventCount> iter = ddrEventMap.values().iterator();
      while(iter.hasNext()) {
        UnacknowledgedEventCount cur = iter.next();
        ret += cur.getWarningCount();
      }
    }
    return ret;
  }
  
  /**
   * getAllDdrCapacityState
   * Get the highest capacity state from all the DDRs
   * 
   * @param percentFulls - The percent full values of all DDRs
   * @return StatesEnum - the highest capacity state
   */
  public StatesEnum getAllDdrCapacityState(ArrayList<Double> percentFulls) {
    // The maximum starts at 0, so an absent or empty list, or one holding only negative values, is
    // judged as 0% full. Example: 40.0, 92.5 and 61.0 give 92.5, which is then checked against the
    // instance capacity thresholds.
    double highestPercentFull = 0L;
    if((percentFulls != null) && (percentFulls.size() > 0)) {
      Iterator<Double> iter = percentFulls.iterator();
      while(iter.hasNext()) {
        double pf = iter.next();
        if(pf > highestPercentFull) {
          highestPercentFull = pf;
        }
      }
    }
    StateInfo stateInfo = getDdrCapacityState(highestPercentFull);
    // getDdrCapacityState returns the StateInfo built by getCapacityState, whose state is set in
    // every branch.
    return (null != stateInfo) ? stateInfo.getState() : StatesEnum.NO_DATA;
  }

  /**
   * getAllCapacityState
   * Get the highest capacity state from all the DDRs and GSAN
   * 
   * @param percentFull - The GSAN percent full
   * @param ddrs - The DDRs
   * @return StateInfo - the highest capacity state
   */
  public StateInfo getAllCapacityState(double percentFull,Collection<DdrInfo> ddrs) {
    
    // The GSAN value is added after the DDR values, and the largest is checked once, so the result
    // reflects the fullest store of either kind. Example: DDRs at 40 and 92 with GSAN at 70 give
    // 92. ddrs is iterated directly, so it must be non-null, though it may be empty.
    ArrayList<Double> percentFulls = new ArrayList<Double>();
    
    Iterator<DdrInfo> iter = ddrs.iterator();
    while(iter.hasNext()) {
      DdrInfo ddr = iter.next();
      percentFulls.add(ddr.getPercentUsed());
    }
    
    percentFulls.add(percentFull);
    
    double highestPercentFull = 0L;
    if((percentFulls != null) && (percentFulls.size() > 0)) {
      Iterator<Double> it = percentFulls.iterator();
      while(it.hasNext()) {
        double pf = it.next().doubleValue();
        if(pf > highestPercentFull) {
          highestPercentFull = pf;
        }
      }
    }
    
    return getCapacityState(highestPercentFull);
  }
  
  /**
   * Gets the capacity forecast text to display on the dashboard
   * 
   * @param stats
   * @return String
   */
  public static String getForecastStateStr(CapacityForecastStats stats) {
    // Get the approved dashboard criteria
    DPNProxyServiceRemoteAPI dpnService = Proxy.getDpnInstance();
    
    // Default to N/A
    String forecastStr = "N/A";
    
    // The criteria are fetched only when stats is present, so a null stats returns N/A.
    DashBoardCriteria dashboardCriteria = null;
    
    if (stats != null) {
      try {
        dashboardCriteria = dpnService.getDashboardCriteria();
      } catch (RemoteException e) {
        MCException.logException(e);
      }
      // Insufficient data, zero days and negative days are settled before the thresholds, so they
      // show even when the fetch failed. The error threshold is tested before the warning one.
      // Example with error 30 and warning 90: 20 gives 20 days < 30 days, 60 gives 60 days < 90
      // days, and 120 gives 120 days >= 90 days.
      if (stats.notEnoughData) {
        forecastStr = "Insufficient data";
      }
      else if (stats.daysTillFull == 0) {
        forecastStr = "0 days left";
      }
      else if (stats.daysTillFull < 0) {
        forecastStr = "Decreasing utilization";
      }
      else if (dashboardCriteria != null &&
          stats.daysTillFull < dashboardCriteria.getCapacityForecastErrorDays()) 
      {
        int daysForecast = dashboardCriteria.getCapacityForecastErrorDays();
        // The day word is pluralised separately for the forecast count and for the threshold, so 1
        // gives 1 day < 30 days.
        String sDaysLeft = (stats.daysTillFull == 1) ? " day" : " days";
        String sDaysRight = (daysForecast == 1) ? " day" : " days";
        forecastStr = stats.daysTillFull + sDaysLeft + " < " + daysForecast + sDaysRight;
      }
      else if (dashboardCriteria != null &&
          stats.daysTillFull < dashboardCriteria.getCapacityForecastWarningDays()) 
      {
        int daysForecast = dashboardCriteria.getCapacityForecastWarningDays();
        String sDaysLeft = (stats.daysTillFull == 1) ? " day" : " days";
        String sDaysRight = (daysForecast == 1) ? " day" : " days";
        forecastStr = stats.daysTillFull + sDaysLeft + " < " + daysForecast + sDaysRight;
      }
      else if (dashboardCriteria != null) {
        int daysForecast = dashboardCriteria.getCapacityForecastWarningDays();
        String sDaysLeft = (stats.daysTillFull == 1) ? " day" : " days";
        String sDaysRight = (daysForecast == 1) ? " day" : " days";
        forecastStr = stats.daysTillFull + sDaysLeft + " >= " + daysForecast + sDaysRight;
      }
    }
    // If the criteria fetch failed, a positive day count matches no branch, and N/A is returned.
    return forecastStr;
  }
  
  /**
   * Get the state of the capacity forecast to display on the dashboard
   * 
   * @param stats
   * @return StatesEnum
   */
  public static StatesEnum getForecastState(CapacityForecastStats stats) {
    // Get the approved dashboard criteria
    DPNProxyServiceRemoteAPI dpnService = Proxy.getDpnInstance();
    // Follows the same branch order as getForecastStateStr so that the state and its text agree.
    // The differences are that the criteria are fetched here even when stats is null, and the
    // default is OK.
    DashBoardCriteria dashboardCriteria = null;
    StatesEnum capacityForecastState = StatesEnum.OK;
    
    try {
      dashboardCriteria = dpnService.getDashboardCriteria();
    } catch (RemoteException e) {
      MCException.logException(e);
    }
    
    if (stats != null) {
      if (stats.notEnoughData) {
        // Too little history and a shrinking utilization are both OK, while zero days left is
        // ERROR regardless of the criteria.
        capacityForecastState = StatesEnum.OK;
      }
      else if (stats.daysTillFull == 0) {
        capacityForecastState = StatesEnum.ERROR;
      }
      else if (stats.daysTillFull < 0) {
        capacityForecastState = StatesEnum.OK;
      }
      else if (dashboardCriteria != null &&
          stats.daysTillFull < dashboardCriteria.getCapacityForecastErrorDays()) 
      {
        capacityForecastState = StatesEnum.ERROR;
      }
      else if (dashboardCriteria != null &&
          stats.daysTillFull < dashboardCriteria.getCapacityForecastWarningDays()) 
      {
        capacityForecastState = StatesEnum.WARNING;
      }
      else if (dashboardCriteria != null) {
        // When the fetch failed, positive day counts keep the OK default.
        capacityForecastState = StatesEnum.OK;
      }
    }
    return capacityForecastState;
  }
  
  /**
   * doubleToStringWithPrecision
   * 
   * @param decFormat format for number
   * @param dbl number to format
   * @return String containing formatted number
   */
  public static String doubleToStringWithPrecision(String decFormat, double dbl) {
    // A new DecimalFormat is made on each call with HALF_UP rounding instead of the default
    // HALF_EVEN. With #0.0, 2.25 becomes 2.3, where half-even would give 2.2.
    DecimalFormat nf = new DecimalFormat(decFormat);
    nf.setRoundingMode(RoundingMode.HALF_UP);
    return nf.format(dbl);
  }
}
