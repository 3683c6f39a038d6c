/*
 * Holds backup statistics for one client, identified by a string id, as a serializable bean.
 * Counters and totals start at zero and dates start at null. The increase methods add to the
 * current value, while the setters overwrite it. A set call therefore discards any sum built by
 * earlier increase calls.
 */
package com.fendalio.mc.cr.dao;

import java.io.Serializable;
import java.util.Date;

public class ClientBackupStatistic implements Serializable {

    private String cid;
    private int totalBackups;

    private int backupCount;
    private int failedBackupCount;
    private long lastProtectedSize;
    private int totalBackupTime;
    private long totalIncrementalSize;

    private Date lastBackupTime; // last backup time on the client

    private int jobs;
    private int backupPolicies;

    private Date nextBackupTime;

    /**
     * Leaves cid null, so a caller must call setCid before the id is read.
     */
    public ClientBackupStatistic() {

    }

    public ClientBackupStatistic(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String val) {
        cid = val;
    }

    public int getTotalBackups() {
        return totalBackups;
    }

    public void setTotalBackups(int val) {
        totalBackups = val;
    }

    public int getBackupCount() {
        return backupCount;
    }

    public void setBackupCount(int val) {
        backupCount = val;
    }

    /**
     * Adds one per call, with no upper bound check, so the int wraps negative after
     * Integer.MAX_VALUE.
     */
    public void increaseBackupCount() {
        backupCount++;
    }

    public int getFailedBackupCount() {
        return failedBackupCount;
    }

    public void setFailedBackupCount(int val) {
        failedBackupCount = val;
    }

    public void increaseFailedBackupCount() {
        failedBackupCount++;
    }

    public long getLastProtectedSize() {
        return lastProtectedSize;
    }

    public void setLastProtectedSize(long val) {
        lastProtectedSize = val;
    }

    public int getTotalBackupTime() {
        return totalBackupTime;
    }

    public void setTotalBackupTime(int val) {
        totalBackupTime = val;
    }

    /**
     * Adds val to the running total; a negative val lowers it, and the int sum can overflow
     * silently.
     */
    public void increaseTotalBackupTime(int val) {
        totalBackupTime += val;
    }

    public long getTotalIncrementalSize() {
        return totalIncrementalSize;
    }

    public void setTotalIncrementalSize(long val) {
        totalIncrementalSize = val;
    }

    /**
     * Accumulates in a long, so adding 100 and then 250 to an initial zero yields 350.
     */
    public void increaseTotalIncrementalSize(long val) {
        totalIncrementalSize += val;
    }

    public Date getLastBackupTime() {
        return lastBackupTime;
    }

    public void setLastBackupTime(Date val) {
        lastBackupTime = val;
    }

    public int getJobs() {
        return jobs;
    }

    public void setJobs(int val) {
        jobs = val;
    }

    public int getBackupPolicies() {
        return backupPolicies;
    }

    public void setBackupPolicies(int val) {
        backupPolicies = val;
    }


    public Date getNextBackupTime() {
        return nextBackupTime;
    }

    public void setNextBackupTime(Date val) {
        nextBackupTime = val;
    }

}
