/*
 * Holds one job activity record as a plain mutable bean. The record carries run identity and
 * status text, start and end dates, size and per-outcome counters, staging and flag settings, the
 * metadata line range of a log, details of an exported saveset, and five spare strings. It is
 * Serializable and reaches the client inside the list that ATOService.getJobActivities returns.
 * Each instance takes a numeric id from a static counter when it is constructed.
 * ATOJobActivityProperties keys store rows on that id and reads every other field through a
 * ValueProvider, while the accessors here only return or assign one field.
 */
package com.fendalio.pss.client;

import java.io.Serializable;
import java.util.Date;

/**
 * GWT RPC can carry this type because it implements Serializable, has the implicit no-argument
 * constructor and keeps its state in non-final instance fields. The static COUNTER is not part of
 * what is sent.
 */
public class ATOJobActivity implements Serializable {
    /**
     * Evaluated on every construction before any constructor body runs, so the first instance in a
     * runtime gets 0, the next 1, and so on. Client and server each hold their own COUNTER, so ids
     * are distinct only among instances built in one runtime and not changed by setId. The int
     * wraps from 2147483647 to -2147483648.
     */
    Integer id = COUNTER++;
    String jobname;
    String batchname;
    String laststatus;
    String lasterror;
    String groupname;
    Date startdate;
    Date enddate;
    /**
     * Kept as text, and no code here derives it from startdate and enddate or checks it against
     * them.
     */
    String elapsedtime;
    /**
     * Nothing here converts backupsize using backupunit or validates the pair, so comparing two
     * sizes means reading both fields.
     */
    Long backupsize;
    String backupunit;
    /**
     * Counters are boxed Long, so an unset count is null rather than 0. Arithmetic or a comparison
     * that unboxes a null counter throws NullPointerException.
     */
    Long clientcount;
    Long backupcount;
    Long stagesuccesscount;
    Long skippedcount;
    Long errorcount;
    Long totalcount;
    String plugin;
    String stagingmethod;
    String stagingserver;
    String envnum;
    String selectflags;
    String migrationflags;
    /**
     * Each of these totals is stored on its own, and nothing in this class keeps them consistent
     * with totalcount or with one another.
     */
    Long execution;
    Long success;
    Long failed;

    Long selectexception;

    Long stageexception;

    Long tapeerrors;
    Long cancelled;
    Long envlocked;

    String erromessages;

    Long metastartline; //Starting line for metadata table
    Long metasummayline; //Summary line in the metadata table
    Long metaendline; //ending line for metadata table

    /**
     * The export fields are independent values as well: four of them are Dates, while
     * exportsizebytes and exportfilecount are boxed Longs that may be null like the counters
     * above.
     */
    String exportapplication;
    String exportsavesetid;
    String exportbackuplevel;
    Date exportstartdate;
    Date exportenddate;
    Date exportbrowseretention;
    Date exportretention;
    Long exportsizebytes;
    Long exportfilecount;
    String exportpolicyname;
    String exportsavesetpath;
    String exportmediapool;
    String exportmediavolume;
    String tapebarcode;




    String spare1;
    String spare2;
    String spare3;
    String spare4;
    String spare5;





    /**
     * Java serialization compares this value when it reads a stream and rejects data written under
     * a different value, so changing it makes previously serialized records unreadable.
     */
    private static final long serialVersionUID = -7913643724822861919L;
    /**
     * Static, so every instance in one runtime shares it and it is never serialized. Within this
     * class the id initializer is its only reader and writer.
     */
    private static int COUNTER = 0;

    /**
     * Each accessor in this class is a bare field read or write, with no null check, copy or range
     * check. A null or negative value passes straight through, and so does an end line smaller
     * than the start line.
     */
    public Long getMetastartline() {
        return metastartline;
    }

    public void setMetastartline(Long metastartline) {
        this.metastartline = metastartline;
    }

    public Long getMetasummayline() {
        return metasummayline;
    }

    public void setMetasummayline(Long metasummayline) {
        this.metasummayline = metasummayline;
    }

    public Long getMetaendline() {
        return metaendline;
    }

    public void setMetaendline(Long metaendline) {
        this.metaendline = metaendline;
    }

    /**
     * Returns whatever the initializer or a later setId left. There is no way to draw a fresh
     * counter value afterwards.
     */
    public Integer getId() {
        return id;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getBatchname() {
        return batchname;
    }

    public void setBatchname(String batchname) {
        this.batchname = batchname;
    }

    public String getLaststatus() {
        return laststatus;
    }

    public void setLaststatus(String laststatus) {
        this.laststatus = laststatus;
    }

    public String getLasterror() {
        return lasterror;
    }

    public void setLasterror(String lasterror) {
        this.lasterror = lasterror;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    /**
     * java.util.Date is mutable and this getter returns the stored reference, so changing the
     * returned Date changes this record's start date. The same holds for every Date getter here.
     */
    public Date getStartdate() {
        return startdate;
    }

    public void setStartdate(Date startdate) {
        this.startdate = startdate;
    }

    public Date getEnddate() {
        return enddate;
    }

    public void setEnddate(Date enddate) {
        this.enddate = enddate;
    }

    public String getElapsedtime() {
        return elapsedtime;
    }

    public void setElapsedtime(String elapsedtime) {
        this.elapsedtime = elapsedtime;
    }

    public Long getBackupsize() {
        return backupsize;
    }

    public void setBackupsize(Long backupsize) {
        this.backupsize = backupsize;
    }

    public String getBackupunit() {
        return backupunit;
    }

    public void setBackupunit(String backupunit) {
        this.backupunit = backupunit;
    }

    public Long getClientcount() {
        return clientcount;
    }

    public void setClientcount(Long clientcount) {
        this.clientcount = clientcount;
    }

    public Long getBackupcount() {
        return backupcount;
    }

    public void setBackupcount(Long backupcount) {
        this.backupcount = backupcount;
    }

    public Long getStagesuccesscount() {
        return stagesuccesscount;
    }

    public void setStagesuccesscount(Long stagesuccesscount) {
        this.stagesuccesscount = stagesuccesscount;
    }

    public Long getSkippedcount() {
        return skippedcount;
    }

    public void setSkippedcount(Long skippedcount) {
        this.skippedcount = skippedcount;
    }

    public Long getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(Long totalcount) {
        this.totalcount = totalcount;
    }

    public String getPlugin() {
        return plugin;
    }

    public void setPlugin(String plugin) {
        this.plugin = plugin;
    }

    public String getStagingmethod() {
        return stagingmethod;
    }

    public void setStagingmethod(String stagingmethod) {
        this.stagingmethod = stagingmethod;
    }

    public String getEnvnum() {
        return envnum;
    }

    public void setEnvnum(String envnum) {
        this.envnum = envnum;
    }

    public String getSelectflags() {
        return selectflags;
    }

    public void setSelectflags(String selectflags) {
        this.selectflags = selectflags;
    }

    public String getMigrationflags() {
        return migrationflags;
    }

    public void setMigrationflags(String migrationflags) {
        this.migrationflags = migrationflags;
    }

    public Long getExecution() {
        return execution;
    }

    public void setExecution(Long execution) {
        this.execution = execution;
    }

    public Long getSuccess() {
        return success;
    }

    public void setSuccess(Long success) {
        this.success = success;
    }

    public Long getFailed() {
        return failed;
    }

    public void setFailed(Long failed) {
        this.failed = failed;
    }

    public Long getSelectexception() {
        return selectexception;
    }

    public void setSelectexception(Long selectexception) {
        this.selectexception = selectexception;
    }

    public Long getStageexception() {
        return stageexception;
    }

    public void setStageexception(Long stageexception) {
        this.stageexception = stageexception;
    }

    public Long getTapeerrors() {
        return tapeerrors;
    }

    public void setTapeerrors(Long tapeerrors) {
        this.tapeerrors = tapeerrors;
    }

    public Long getCancelled() {
        return cancelled;
    }

    public void setCancelled(Long cancelled) {
        this.cancelled = cancelled;
    }

    public Long getEnvlocked() {
        return envlocked;
    }

    public void setEnvlocked(Long envlocked) {
        this.envlocked = envlocked;
    }

    public String getErromessages() {
        return erromessages;
    }

    public void setErromessages(String erromessages) {
        this.erromessages = erromessages;
    }

    public String getSpare1() {
        return spare1;
    }

    public void setSpare1(String spare1) {
        this.spare1 = spare1;
    }

    public String getSpare2() {
        return spare2;
    }

    public void setSpare2(String spare2) {
        this.spare2 = spare2;
    }

    public String getSpare3() {
        return spare3;
    }

    public void setSpare3(String spare3) {
        this.spare3 = spare3;
    }

    public String getSpare4() {
        return spare4;
    }

    public void setSpare4(String spare4) {
        this.spare4 = spare4;
    }

    public String getSpare5() {
        return spare5;
    }

    public void setSpare5(String spare5) {
        this.spare5 = spare5;
    }

    /**
     * The new value becomes the key that ATOJobActivityProperties.key() reports for this record.
     * Giving two records in one store the same id gives them equal keys.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Long getErrorcount() {
        return errorcount;
    }

    public void setErrorcount(Long errorcount) {
        this.errorcount = errorcount;
    }

    public String getStagingserver() {
        return stagingserver;
    }

    public void setStagingserver(String stagingserver) {
        this.stagingserver = stagingserver;
    }

    public String getExportapplication() {
        return exportapplication;
    }

    public void setExportapplication(String exportapplication) {
        this.exportapplication = exportapplication;
    }

    public String getExportbackuplevel() {
        return exportbackuplevel;
    }

    public void setExportbackuplevel(String exportbackuplevel) {
        this.exportbackuplevel = exportbackuplevel;
    }

    public Date getExportstartdate() {
        return exportstartdate;
    }

    public void setExportstartdate(Date exportstartdate) {
        this.exportstartdate = exportstartdate;
    }

    public Date getExportenddate() {
        return exportenddate;
    }

    public void setExportenddate(Date exportenddate) {
        this.exportenddate = exportenddate;
    }

    public Date getExportbrowseretention() {
        return exportbrowseretention;
    }

    public void setExportbrowseretention(Date exportbrowseretention) {
        this.exportbrowseretention = exportbrowseretention;
    }

    public Date getExportretention() {
        return exportretention;
    }

    public void setExportretention(Date exportretention) {
        this.exportretention = exportretention;
    }

    public Long getExportsizebytes() {
        return exportsizebytes;
    }

    public void setExportsizebytes(Long exportsizebytes) {
        this.exportsizebytes = exportsizebytes;
    }

    public Long getExportfilecount() {
        return exportfilecount;
    }

    public void setExportfilecount(Long exportfilecount) {
        this.exportfilecount = exportfilecount;
    }

    public String getExportpolicyname() {
        return exportpolicyname;
    }

    public void setExportpolicyname(String exportpolicyname) {
        this.exportpolicyname = exportpolicyname;
    }

    public String getExportsavesetpath() {
        return exportsavesetpath;
    }

    public void setExportsavesetpath(String exportsavesetpath) {
        this.exportsavesetpath = exportsavesetpath;
    }

    public String getExportmediapool() {
        return exportmediapool;
    }

    public void setExportmediapool(String exportmediapool) {
        this.exportmediapool = exportmediapool;
    }

    public String getExportmediavolume() {
        return exportmediavolume;
    }

    public void setExportmediavolume(String exportmediavolume) {
        this.exportmediavolume = exportmediavolume;
    }

    public String getTapebarcode() {
        return tapebarcode;
    }

    public void setTapebarcode(String tapebarcode) {
        this.tapebarcode = tapebarcode;
    }

    public String getExportsavesetid() {
        return exportsavesetid;
    }

    public void setExportsavesetid(String exportsavesetid) {
        this.exportsavesetid = exportsavesetid;
    }
}
