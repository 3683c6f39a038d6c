package com.fendalio.mc.dpn;

import com.fendalio.mc.cm.AbstractInfo;
import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.constants.ScheduleTypesEnum;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.MCException;

import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maintenance window settings parsed from a maintenance-windows element, with HHMM-style times
 * such as 2000 for 20:00.
 */
public class MaintenanceWindowsInfo extends AbstractInfo {
	public static final String MAINT_SCHEDID = "MaintenanceSched";

    public static final String MAINTENANCE_WINDOWS = "maintenance-windows";
    public static final String STOPPED = "stopped";
    public static final String WINDOW_PARAM_LIST = "window-param-list";
    public static final String TIMEZONE = "timezone";
    public static final String WINDOW_PARAMS = "window-params";
    public static final String SCRIPT_DURATION = "script-duration";
    public static final String BACKUP_WINDOW = "backup-window";
    public static final String MAINTENANCE_WINDOW = "maintenance-window";
    public static final String START = "start";
    public static final String DURATION = "duration";
    public static final String CANCEL = "cancel";
    public static final String TASK_SUSPEND_LIST = "task-suspend-list";
    public static final String PERMANENT_SUSPEND_COUNT = "permanent-suspend-count";
    public static final String TEMP_SUSPEND_COUNT = "temp-suspend-count";
    public static final String CP = "cp";
    public static final String GC = "gc";
    public static final String HFSCHECK = "hfscheck";
    public static final String CONVERSION = "conversion";
    public static final String BALANCE = "balance";
    public static final String PROFILE = "profile";
    public static final String CONFIGURED = "configured";
    public static final String CURRENT = "current";

    // -------------------------------------------
    // Maintenance Windows Info
    // -------------------------------------------

    private boolean stopped = true;

    /**
     * Defaults: backup from 2000 for 1000, i.e. 20:00 for ten hours, and these hold when parsing
     * is skipped.
     */
    private int backupStart = 2000;
    private int backupDuration = 1000;
    private TimeZone timeZone = TimeZone.getDefault();

    private int cpSuspendCount = 0;
    private int gcSuspendCount = 0;
    private int hfscheckSuspendCount = 0;
    private int conversionSuspendCount = 0;
    private int balanceSuspendCount = 0;
    private int scriptDuration = 15;

    private MaintenanceWindowsProfile configuredProfile = MaintenanceWindowsProfile.CHOOSEBEST;
    private MaintenanceWindowsProfile currentProfile;

    // -------------------------------------------
    // Methods
    // -------------------------------------------

    /**
     * @param root
     */
    public MaintenanceWindowsInfo( Element root ) {
        // Any parse failure is only logged, leaving the fields at their defaults or at whatever
        // was set before the failure.
        try {
            String name = root.getTagName();
            if( !name.equals( MAINTENANCE_WINDOWS ) ) {
                // A root with the wrong name is silently ignored and all defaults are kept.
                return;
            }

            // Stopped attribute
            stopped = getBooleanValue( root, STOPPED );

            // Child nodes
            NodeList nl = root.getChildNodes();
            for( int i = 0; i < nl.getLength(); i++ ) {
                Node n = nl.item( i );
                if( (null != n) && 
                        (n.getNodeType() == Node.ELEMENT_NODE)) {
                    if( n.getNodeName().equals( WINDOW_PARAM_LIST ) ) {
                        parseWindowParamList( (Element) n );
                    }
                    else if( n.getNodeName().equals( TASK_SUSPEND_LIST ) ) {
                        parseTaskSuspendList( (Element) n );
                    }
                    else if( n.getNodeName().equals( PROFILE ) ) {
                        parseProfile( (Element) n );
                    }
                }
            }
        }
        catch( Throwable e ) {
            MCException.logException( e );
        }
    }

    public MaintenanceWindowsInfo() {
    }

    // ------------------------------------------
    // Getters and Setters:
    // ------------------------------------------

    /**
     * @return whether or not the maintenance windows are stopped
     */
    public boolean getStopped() {
        return stopped;
    }

    /**
     * @param stopped
     */
    public void setStopped( boolean stopped ) {
        this.stopped = stopped;
    }

    /**
     * @return starting military time of hour of day to start backup window
     */
    public int getBackupStart() {
        return backupStart;
    }

    /**
     * @param backupStart
     */
    public void setBackupStart( int backupStart ) {
        this.backupStart = backupStart;
    }

    /**
     * @return duration of backup window in military time of hours of day
     */
    public int getBackupDuration() {
        return backupDuration;
    }

    /**
     * @param backupDuration
     */
    public void setBackupDuration( int backupDuration ) {
        this.backupDuration = backupDuration;
    }

    /**
     * @return the timeZone
     */
    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * @param timezone the timeZone to set
     */
    public void setTimeZone( TimeZone timezone ) {
        timeZone = timezone;
    }

    /**
     * @return The configured maintenance windows profile.
     */
    public MaintenanceWindowsProfile getConfiguredProfile() {
        return configuredProfile;
    }

    /**
     * @param configuredProfile The configured maintenance windows profile.
     */
    public void setConfiguredProfile( MaintenanceWindowsProfile configuredProfile ) {
        this.configuredProfile = configuredProfile;
    }

    /**
     * @return The current maintenance windows profile.
     */
    public MaintenanceWindowsProfile getCurrentProfile() {
        return currentProfile;
    }

    /**
     * @return the checkpoint task suspend count
     */
    public int getCpSuspendCount() {
        return cpSuspendCount;
    }

    /**
     * @return the garbage collection task suspend count
     */
    public int getGcSuspendCount() {
        return gcSuspendCount;
    }

    /**
     * @return the HFS check task suspend count
     */
    public int getHfscheckSuspendCount() {
        return hfscheckSuspendCount;
    }

    /**
     * @return the conversion task suspend count
     */
    public int getConversionSuspendCount() {
        return conversionSuspendCount;
    }

    /**
     * @return The suspend count for balance tasks.
     */
    public int getBalanceSuspendCount() {
        return balanceSuspendCount;
    }

    /**
     * @return the script duration
     */
    public int getScriptDuration() {
        return scriptDuration;
    }

    /**
     * @return True if one or more background tasks have been suspended.
     */
    public boolean getSuspended() {
        return cpSuspendCount > 0 ||
               gcSuspendCount > 0 ||
               hfscheckSuspendCount > 0 ||
               conversionSuspendCount > 0 ||
               balanceSuspendCount > 0;
    }

    /**
     * @return The start of the maintenance window. Note that this is not part of the
     * avmaint.xml output. It is simply calculated from the backup start and duration.
     */
    public int getMaintenanceWindowStart() {
        int start = backupStart + backupDuration;
        // Wraps past midnight, e.g. 2000 + 1000 = 3000 becomes 600 (06:00).
        start = start >= 2400 ? start - 2400 : start;
        return start;
    }

    /**
     * @return The duration of the maintenance window. Note that this is not
     * part of the avmaint.xml output. It is simply calculated from the backup
     * duration which is provided in the output.  
     */
    public int getMaintenanceWindowDuration() {
        // The rest of the 24-hour day, e.g. 2400 - 1000 = 1400 (14 hours).
        return 2400 - backupDuration;
    }

    /**
     * Calculates the maintenance window schedule in the time zone specified by the
     * server.
     * 
     * @return The calculated maintenance window schedule.
     */
    public ScheduleDescriptor getMaintenanceWindowSchedule() {
        ScheduleDescriptor sd = new ScheduleDescriptor(
                MaintenanceWindowsInfo.MAINT_SCHEDID, 
                "Server Maintenance Window Schedule"
        );
        sd.setType( ScheduleTypesEnum.MAINTENANCE );
        sd.setRecurrenceRange( ScheduleRecurrenceEnum.HOURLY );
        sd.setTz( timeZone );

        // Set the hour of day according to the maintenance window start and duration.
        sd.postponeuntilTimeDate = 0L;
        // Hours are indexed from 1, e.g. a start of 600 gives index 7.
        int hodIndexStart = ((getMaintenanceWindowStart() / 100) + 1);
        // Only whole hours count; the minutes part of the duration is dropped by the integer
        // division.
        for (int i = hodIndexStart; i < (hodIndexStart + (getMaintenanceWindowDuration() / 100)); i++) {
            // Indexes above 24 wrap to 1..24, so hod must have at least 25 entries; with start 600
            // and 14 hours this sets indexes 7 through 20.
            sd.hod[(i > 24 ? i - 24 : i)] = true;
        }

        return sd;
    }

    // -------------------------------------------
    // Protectors and Privates
    // -------------------------------------------

    protected int calculateScriptDuration() {
        // 20 per hour plus a third of the remaining minutes of the shorter window, capped at 100
        int smallestDuration = backupDuration > this.getMaintenanceWindowDuration() ? this.getMaintenanceWindowDuration() : backupDuration;
        // With 1000 as the shorter window: 10 * 20 + 0 / 3 = 200, which is then capped to 100.
        int script = (smallestDuration / 100) * 20 + (smallestDuration % 100) / 3;
        // Any result of 60 or more jumps straight to 100, not 60.
        scriptDuration = script >= 60 ? 100 : script;
        return scriptDuration;
    }

    /**
     * @param element
     */
    private void parseWindowParamList( Element element ) {
        try {
            // The timezone value goes to TimeZone.getTimeZone, which returns GMT for an
            // unrecognized ID.
            timeZone = TimeZone.getTimeZone( getStringValue( element, TIMEZONE ) );
            NodeList nl = element.getChildNodes();
            for( int i = 0; i < nl.getLength(); i++ ) {
                Node n = nl.item( i );
                if( (null != n) && 
                        (n.getNodeType() == Node.ELEMENT_NODE) &&
                        n.getNodeName().equals( WINDOW_PARAMS ) ) {
                    parseWindowParams( (Element) n );
                }
            }
        }
        catch( Throwable e ) {
            MCException.logException( e );
        }
    }

    /**
     * @param element
     */
    private void parseWindowParams( Element element ) {
        try {
            scriptDuration = getIntegerValue( element, SCRIPT_DURATION );
            NodeList nl = element.getChildNodes();
            for( int i = 0; i < nl.getLength(); i++ ) {
                Node n = nl.item( i );
                if( (null != n) && 
                        (n.getNodeType() == Node.ELEMENT_NODE) &&
                        n.getNodeName().equals( BACKUP_WINDOW ) ) {
                    // If several backup-window elements are present, the last one wins.
                    backupStart = getIntegerValue( (Element) n, START );
                    backupDuration = getIntegerValue( (Element) n, DURATION );
                }
            }
        }
        catch( Throwable e ) {
            MCException.logException( e );
        }
    }

    /**
     * @param element
     */
    private void parseTaskSuspendList( Element element ) {
        try {
            NodeList nl = element.getChildNodes();
            for( int i = 0; i < nl.getLength(); i++ ) {
                Node n = nl.item( i );
                if( (null != n) && 
                        (n.getNodeType() == Node.ELEMENT_NODE) ) {
                    if( n.getNodeName().equals( CP ) ) {
                        // Permanent and temporary suspensions are summed; getSuspended tests each
                        // total against zero.
                        cpSuspendCount = getIntegerValue( (Element) n, PERMANENT_SUSPEND_COUNT ) +
                                         getIntegerValue( (Element) n, TEMP_SUSPEND_COUNT );
                    }
                    else if( n.getNodeName().equals( GC ) ) {
                        gcSuspendCount = getIntegerValue( (Element) n, PERMANENT_SUSPEND_COUNT ) +
                                         getIntegerValue( (Element) n, TEMP_SUSPEND_COUNT );
                    }
                    else if( n.getNodeName().equals( HFSCHECK ) ) {
                        hfscheckSuspendCount = getIntegerValue( (Element) n, PERMANENT_SUSPEND_COUNT ) +
                                               getIntegerValue( (Element) n, TEMP_SUSPEND_COUNT );
                    }
                    else if( n.getNodeName().equals( CONVERSION ) ) {
                        conversionSuspendCount = getIntegerValue( (Element) n, PERMANENT_SUSPEND_COUNT ) +
                                                 getIntegerValue( (Element) n, TEMP_SUSPEND_COUNT );
                    }
                    else if( n.getNodeName().equals( BALANCE ) ) {
                        balanceSuspendCount = getIntegerValue( (Element) n, PERMANENT_SUSPEND_COUNT ) +
                                              getIntegerValue( (Element) n, TEMP_SUSPEND_COUNT );
                    }
                }
            }
        }
        catch( Throwable e ) {
            MCException.logException( e );
        }
    }

    /**
     * @param element
     */
    private void parseProfile( Element element ) {
        try {
            // fromAvmaintName throws on an unknown name; it is caught below, so configured keeps
            // its previous value and current stays unset.
            this.configuredProfile = MaintenanceWindowsProfile.fromAvmaintName( getStringValue( element, CONFIGURED ) );
            this.currentProfile = MaintenanceWindowsProfile.fromAvmaintName( getStringValue( element, CURRENT ) );
        }
        catch( Throwable e ) {
            MCException.logException( e );
        }
    }
}
