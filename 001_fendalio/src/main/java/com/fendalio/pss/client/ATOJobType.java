/*
 * Holds one job definition as a mutable Serializable bean. ATOService.getJobTypes returns it, and
 * createBatchJob and updateJob receive it back in lists. Every value is a String, including the
 * start time, date, month and day, so no parsing or range check happens here. Like ATOJobActivity,
 * each instance takes an id from a static counter at construction. ATOJobTypeProperties uses that
 * id as the store key and shows name as the label.
 */
package com.fendalio.pss.client;

import java.io.Serializable;

public class ATOJobType implements Serializable {
    private static final long serialVersionUID = 2953409973646138090L;
    String name;

    /**
     * A single String rather than a list: any structure inside it is left to the code that fills
     * and reads it.
     */
    String jobs;

    public String getJobs() {
        return jobs;
    }

    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    String envnum;
    String group;
    String selectflag;
    String migrationflag;
    String type;
    String onfail;
    String stagingserver;

    public String getPlugintype() {
        return plugintype;
    }

    public void setPlugintype(String plugintype) {
        this.plugintype = plugintype;
    }

    String plugintype;
    String policystatus;
    /**
     * The schedule parts are separate strings, and none of them is combined, trimmed or validated
     * here. An empty or malformed value is stored exactly as given.
     */
    String startime;
    String startdate;
    String startmonth;
    String startday;

    public String getBatchname() {
        return batchname;
    }

    public void setBatchname(String batchname) {
        this.batchname = batchname;
    }

    String batchname;

    public String getPolicystatus() {
        return policystatus;
    }

    public void setPolicystatus(String policystatus) {
        this.policystatus = policystatus;
    }

    public String getStartime() {
        return startime;
    }

    public void setStartime(String startime) {
        this.startime = startime;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getStartmonth() {
        return startmonth;
    }

    public void setStartmonth(String startmonth) {
        this.startmonth = startmonth;
    }

    public String getStartday() {
        return startday;
    }

    public void setStartday(String startday) {
        this.startday = startday;
    }

    public String getStagingserver() {
        return stagingserver;
    }

    public void setStagingserver(String stagingserver) {
        this.stagingserver = stagingserver;
    }

    /**
     * COUNTER is static and already set when this initializer runs, so the first ATOJobType gets 0
     * and the next 1. The counter is separate from ATOJobActivity's, so the same id numbers occur
     * in both types.
     */
    Integer id = COUNTER++;
    private static int COUNTER = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnvnum() {
        return envnum;
    }

    public void setEnvnum(String envnum) {
        this.envnum = envnum;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getSelectflag() {
        return selectflag;
    }

    public void setSelectflag(String selectflag) {
        this.selectflag = selectflag;
    }

    public String getMigrationflag() {
        return migrationflag;
    }

    public void setMigrationflag(String migrationflag) {
        this.migrationflag = migrationflag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOnfail() {
        return onfail;
    }

    public void setOnfail(String onfail) {
        this.onfail = onfail;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Overwrites the counter-assigned value, and the new id becomes the key that
     * ATOJobTypeProperties.key() reports.
     */
    public void setId(Integer id) {
        this.id = id;
    }
}
