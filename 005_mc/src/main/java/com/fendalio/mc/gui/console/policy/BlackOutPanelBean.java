/*
 * Carries the backup start hour, duration in hours and time zone ID between the blackout panel and
 * its owner. A new bean starts from an 8 PM, 10-hour window in the JVM's default zone unless a
 * MaintenanceWindowsInfo supplies the values. getInstance hands out one shared default bean,
 * created lazily under synchronization.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.dpn.CheckpointValidationType;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.util.HoursOfDay;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * General MC Bean.<br>
 * The bean is used to "transfer" data between a parent window and its popup
 */
public class BlackOutPanelBean {
    private HoursOfDay backupHour = HoursOfDay.PM08;
    private int backupDuration = 10;
    private String backupTimeZoneID = TimeZone.getDefault().getID() ;

    /**
     * Both constructors fill this with seven ROLLING entries, one for each day of the week.
     */
    private ArrayList<CheckpointValidationType> validationTypes = null;


    private static BlackOutPanelBean bean = null;
    static public synchronized BlackOutPanelBean getInstance() {
        if(bean == null)
            bean = new BlackOutPanelBean();
        return bean;
    }

    public BlackOutPanelBean() {
        validationTypes = new ArrayList<CheckpointValidationType>();
        // one entry per day of the week
        for(int i=0;i<7;i++) {
            validationTypes.add(CheckpointValidationType.ROLLING);
        }
    }    

    public BlackOutPanelBean(MaintenanceWindowsInfo mwi) {
        // A null info keeps the field defaults for hour, duration and zone.
        if(mwi != null){
            // Server values are read in hundreds: a start of 2000 becomes 20, plus one, before
            // getHoursOfDay, and a duration of 1000 becomes 10 hours; integer division drops the
            // remainder, so 2030 also gives 20.
            backupHour = HoursOfDay.getHoursOfDay(mwi.getBackupStart() / 100 + 1);
            backupDuration = mwi.getBackupDuration() / 100;
            backupTimeZoneID = mwi.getTimeZone().getID();
        }
        validationTypes = new ArrayList<CheckpointValidationType>();
        // one entry per day of the week
        for(int i=0;i<7;i++) {
            validationTypes.add(CheckpointValidationType.ROLLING);
        }
    }

    public HoursOfDay getBackupHour() {
        return backupHour;
    }

    public void setBackupHour(HoursOfDay backupHour) {
        this.backupHour = backupHour;
    }

    public int getBackupDuration() {
        return backupDuration;
    }

    public void setBackupDuration(int backupDuration) {
        this.backupDuration = backupDuration;
    }

    public String getBackupTimeZoneID() {
        return backupTimeZoneID;
    }

    public void setBackupTimeZoneID(String backupTimeZoneID) {
        this.backupTimeZoneID = backupTimeZoneID;
    }
}
