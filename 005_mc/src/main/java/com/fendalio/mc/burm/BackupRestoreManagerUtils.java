/*
 * Builds the AppStatus results and Event objects that report the outcome of backup (snapup) and
 * client management actions. Each generate*Status method creates an EventSource from
 * DPNUtils.getRealMCSName() and the program name, and an XMLEventData that may hold a "reason"
 * attribute. It then adds attributes describing either the backup (fillSnapupInfo) or the client
 * (fillClientInfo), wraps them in an Event with the given code, and stores that event and the
 * success flag on a new AppStatus. The success and failure wrappers only choose the event code and
 * flag, and only the failure ones pass a reason through. No state is kept between calls.
 */
package com.fendalio.mc.burm;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.LocationEnum;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCDateFormats;

import java.util.Date;

public class BackupRestoreManagerUtils {
   /**
    * Failure counterpart of the success wrapper below: same attributes, but code
    * APP_FAILED_SET_SNAPUP_EXPIRATION, flag false, and the caller's reason attached.
    */
   public static AppStatus generateUpdateBackupExpirationDateFailureStatus(AppSnapup snapup, Date expires, String programName, Object source, String reason) {
      return generateUpdateBackupExpirationDateStatus(snapup, expires, programName, source, EventCodeConstants.APP_FAILED_SET_SNAPUP_EXPIRATION, false, reason);
   }

   public static AppStatus generateUpdateBackupExpirationDateSuccessStatus(AppSnapup snapup, Date expires, String programName, Object source) {
      return generateUpdateBackupExpirationDateStatus(snapup, expires, programName, source, EventCodeConstants.APP_CHANGED_SNAPUP_EXPIRATION, true, null);
   }

   /**
    * expires must be non-null, since getTime is called on it. The time is cut to whole seconds by
    * integer division, which truncates toward zero, so any value from -999 to 999 ms gives 0 and
    * is shown as "No End Date". Otherwise the day format gets milliseconds with the sub-second
    * part dropped, for example 1700000000123 becomes 1700000000000.
    */
   public static AppStatus generateUpdateBackupExpirationDateStatus(AppSnapup snapup, Date expires, String programName, Object source, int eventCode, boolean state, String reason) {
      AppStatus status = new AppStatus();
      EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), programName);
      XMLEventData evData = new XMLEventData(new XMLEventData.Entry[0]);
      // The reason attribute is added only when it is non-null and non-empty, so success calls,
      // which pass null, carry no reason entry.
      if(null != reason && !reason.isEmpty()) {
         evData.setAttribute("reason", reason);
      }

      // Snapup attributes go in after the reason, and before the operation-specific attributes.
      fillSnapupInfo(evData, snapup);
      long l = expires.getTime() / 1000L;
      if(0L == l) {
         evData.setAttribute("expiration", "No End Date");
      } else {
         evData.setAttribute("expiration", MCDateFormats.getDayFormat(Long.valueOf(l * 1000L)));
      }

      Event ev = new Event(source, eventCode, evSrc, evData);
      status.setEvent(ev);
      status.setSuccessful(state);
      return status;
   }

   public static AppStatus generateUpdateBackupRetentionFailureStatus(AppSnapup snapup, String retention, String programName, Object source, String reason) {
      return generateUpdateBackupRetentionStatus(snapup, retention, programName, source, EventCodeConstants.APP_FAILED_SET_SNAPUP_RETENTION, false, reason);
   }

   public static AppStatus generateUpdateBackupRetentionSuccessStatus(AppSnapup snapup, String retention, String programName, Object source) {
      return generateUpdateBackupRetentionStatus(snapup, retention, programName, source, EventCodeConstants.APP_CHANGED_SNAPUP_RETENTION, true, null);
   }

   /**
    * retention must be non-null. It is split on commas, each piece is mapped through
    * RetentionTypeEnum, and the short display values are concatenated with no separator. For
    * example, a two-item list "a,b" yields the two short values joined back to back.
    */
   public static AppStatus generateUpdateBackupRetentionStatus(AppSnapup snapup, String retention, String programName, Object source, int eventCode, boolean state, String reason) {
      AppStatus status = new AppStatus();
      EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), programName);
      XMLEventData evData = new XMLEventData(new XMLEventData.Entry[0]);
      if(null != reason && !reason.isEmpty()) {
         evData.setAttribute("reason", reason);
      }

      fillSnapupInfo(evData, snapup);
      StringBuffer sbRet = new StringBuffer();
      String[] rets = retention.split(",");

      for(int i = 0; i < rets.length; ++i) {
         RetentionTypeEnum rt = RetentionTypeEnum.getRetentionTypeEnum(rets[i]);
         sbRet.append(rt.getShortDisplayValue());
      }

      evData.setAttribute("retention", sbRet.toString());
      Event ev = new Event(source, eventCode, evSrc, evData);
      status.setEvent(ev);
      status.setSuccessful(state);
      return status;
   }

   /**
    * Builds the same reason and snapup payload as generateGenericBackupStatus, but returns the
    * bare Event without an AppStatus around it.
    */
   public static Event generateEvent(AppSnapup snapup, String programName, Object source, int eventCode, String reason) {
      EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), programName);
      XMLEventData evData = new XMLEventData(new XMLEventData.Entry[0]);
      if(null != reason && !reason.isEmpty()) {
         evData.setAttribute("reason", reason);
      }

      fillSnapupInfo(evData, snapup);
      return new Event(source, eventCode, evSrc, evData);
   }

   public static AppStatus generateRemoveBackupFailureStatus(AppSnapup snapup, String programName, Object source, String reason) {
      return generateGenericBackupStatus(snapup, programName, source, EventCodeConstants.APP_FAILED_REMOVE_SNAPUPS, false, reason);
   }

   public static AppStatus generateRemoveBackupSuccessStatus(AppSnapup snapup, String programName, Object source) {
      return generateGenericBackupStatus(snapup, programName, source, EventCodeConstants.APP_SNAPUP_DELETED, true, null);
   }

   /**
    * Shared builder for the remove, lock/unlock and not-allowed backup statuses. The payload holds
    * only the reason and the snapup attributes.
    */
   public static AppStatus generateGenericBackupStatus(AppSnapup snapup, String programName, Object source, int eventCode, boolean state, String reason) {
      AppStatus status = new AppStatus();
      EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), programName);
      XMLEventData evData = new XMLEventData(new XMLEventData.Entry[0]);
      if(null != reason && !reason.isEmpty()) {
         evData.setAttribute("reason", reason);
      }

      fillSnapupInfo(evData, snapup);
      Event ev = new Event(source, eventCode, evSrc, evData);
      status.setEvent(ev);
      status.setSuccessful(state);
      return status;
   }

   /**
    * locked selects the code: true reports a failed lock, false a failed unlock. The reason is
    * passed through.
    */
   public static AppStatus generateLockReplicaFailureStatus(AppSnapup snapup, String programName, Object source, String reason, boolean locked) {
      int eventCode = EventCodeConstants.APP_FAILED_LOCK_REPLICA;
      if(!locked) {
         eventCode = EventCodeConstants.APP_FAILED_UNLOCK_REPLICA;
      }

      return generateGenericBackupStatus(snapup, programName, source, eventCode, false, reason);
   }

   /**
    * Same lock/unlock choice as the failure variant, with the flag set to true and no reason.
    */
   public static AppStatus generateLockReplicaSuccessStatus(AppSnapup snapup, String programName, Object source, boolean locked) {
      int eventCode = EventCodeConstants.APP_REPLICA_LOCKED;
      if(!locked) {
         eventCode = EventCodeConstants.APP_REPLICA_UNLOCKED;
      }

      return generateGenericBackupStatus(snapup, programName, source, eventCode, true, null);
   }

   /**
    * A REMOTE backup stores its path under "remote-path", and any other location stores it under
    * "path". Any exception raised while reading the snapup or setting attributes is swallowed.
    * Attributes added before it stay, later ones are skipped, and the caller still builds its
    * event.
    */
   private static void fillSnapupInfo(XMLEventData evData, AppSnapup snapup) {
      try {
         if(snapup.getLocation() == LocationEnum.REMOTE) {
            evData.setAttribute("remote-path", snapup.getPath());
         } else {
            evData.setAttribute("path", snapup.getPath());
         }

         evData.setAttribute("labelnum", snapup.getLabelNum());
         evData.setAttribute("createtime", MCDateFormats.formatForDisplay(snapup.getDate()));
         evData.setAttribute("plugin", snapup.getPIDNumber());
         evData.setAttribute("location", snapup.getLocation().toString());
         evData.setAttribute("hostname", snapup.getServerStr());
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Snapup overload; the client overload below uses the same code with client attributes instead.
    */
   public static AppStatus generateNotAllowDestReplicaManagementStatus(AppSnapup snapup, String programName, Object source) {
      return generateGenericBackupStatus(snapup, programName, source, EventCodeConstants.APP_NOT_ALLOW_DEST_REPLICA_MANAGEMENT, false, null);
   }

   /**
    * The description argument is stored under the attribute key "GSAN account name". As in
    * fillSnapupInfo, an exception stops the remaining attributes without reaching the caller.
    */
   private static void fillClientInfo(XMLEventData evData, String cid, String name, String description) {
      try {
         evData.setAttribute("cid", cid);
         evData.setAttribute("name", name);
         evData.setAttribute("GSAN account name", description);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Client-side counterpart of generateGenericBackupStatus, with the cid, name and description
    * attributes in place of the snapup ones.
    */
   public static AppStatus generateGenericClientStatus(String cid, String name, String description, String programName, Object source, int eventCode, boolean state, String reason) {
      AppStatus status = new AppStatus();
      EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), programName);
      XMLEventData evData = new XMLEventData(new XMLEventData.Entry[0]);
      if(null != reason && !reason.isEmpty()) {
         evData.setAttribute("reason", reason);
      }

      fillClientInfo(evData, cid, name, description);
      Event ev = new Event(source, eventCode, evSrc, evData);
      status.setEvent(ev);
      status.setSuccessful(state);
      return status;
   }

   public static AppStatus generateNotAllowDestReplicaManagementStatus(String cid, String name, String description, String programName, Object source) {
      return generateGenericClientStatus(cid, name, description, programName, source, EventCodeConstants.APP_NOT_ALLOW_DEST_REPLICA_MANAGEMENT, false, null);
   }

   /**
    * Client variant of the expiration status. It applies the same whole-second truncation and "No
    * End Date" rule as the snapup version.
    */
   public static AppStatus generateUpdateBackupExpirationDateStatus(String cid, String name, String description, Date expires, String programName, Object source, int eventCode, boolean state, String reason) {
      AppStatus status = new AppStatus();
      EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), programName);
      XMLEventData evData = new XMLEventData(new XMLEventData.Entry[0]);
      if(null != reason && !reason.isEmpty()) {
         evData.setAttribute("reason", reason);
      }

      fillClientInfo(evData, cid, name, description);
      long l = expires.getTime() / 1000L;
      if(0L == l) {
         evData.setAttribute("expiration", "No End Date");
      } else {
         evData.setAttribute("expiration", MCDateFormats.getDayFormat(Long.valueOf(l * 1000L)));
      }

      Event ev = new Event(source, eventCode, evSrc, evData);
      status.setEvent(ev);
      status.setSuccessful(state);
      return status;
   }

   public static AppStatus generateDeleteClientSuccessStatus(String cid, String name, String description, String programName, Object source) {
      return generateGenericClientStatus(cid, name, description, programName, source, EventCodeConstants.CR_CLIENT_DELETE, true, null);
   }

   public static AppStatus generateDeleteClientFailureStatus(String cid, String name, String description, String programName, Object source, String reason) {
      return generateGenericClientStatus(cid, name, description, programName, source, EventCodeConstants.CR_CLIENT_DELETE_FAILED, false, reason);
   }

   /**
    * Returns true for four codes. One of them, APP_NOT_ALLOW_DEST_REPLICA_MANAGEMENT, is the code
    * the not-allowed builders in this class produce.
    */
   public static boolean isDeleteClientFailedEvent(int eventCode) {
      switch(eventCode) {
      case EventCodeConstants.APP_NOT_ALLOW_DEST_REPLICA_MANAGEMENT:
      case EventCodeConstants.APP_REMOVED_REPLICA_PARTIALLY:
      case EventCodeConstants.APP_FAILED_REMOVE_REPLICA:
      case EventCodeConstants.APP_FAILED_REMOVE_REPLICA_LOCALLY:
         return true;
      default:
         return false;
      }
   }

   /**
    * Returns true for three codes. It shares the not-allowed code with isDeleteClientFailedEvent,
    * and the other two concern replica expiration.
    */
   public static boolean isRetireClientFailedEvent(int eventCode) {
      switch(eventCode) {
      case EventCodeConstants.APP_NOT_ALLOW_DEST_REPLICA_MANAGEMENT:
      case EventCodeConstants.APP_CHANGED_REPLICA_EXPIRATION_PARTIALLY:
      case EventCodeConstants.APP_FAILED_SET_REPLICA_EXPIRATION:
         return true;
      default:
         return false;
      }
   }
}
