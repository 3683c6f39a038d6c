/*
 * Carries one backup as a JavaBean: the host login, the replicated backup, its expiry and
 * retention text, a lock flag, and browse settings. The constructors set only the first four or
 * five fields. The browse fields start with fixed defaults and change only through setters. Each
 * setter stores the reference it is given and each getter returns the stored object, so the date
 * and the attribute table stay shared with callers.
 */
package com.fendalio.ebms.rest.model;

import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.cr.BrowseTypeEnum;

import java.util.Date;
import java.util.Hashtable;

/**
 * Simple Backup POJO
 */
@SuppressWarnings("unused")
public class Backup {

    public Backup() {
        super();
    }

    /**
     * Leaves locked at false; use the five-argument form to set it.
     */
    public Backup(HostLogin hostLogin, AppReplBackup replBackup, Date expires, String retention) {
        this.hostLogin = hostLogin;
        this.replBackup = replBackup;
        this.expires = expires;
        this.retention = retention;
    }

    public Backup(HostLogin hostLogin, AppReplBackup replBackup, Date expires, String retention, boolean locked) {
        this.hostLogin = hostLogin;
        this.replBackup = replBackup;
        this.expires = expires;
        this.retention = retention;
        this.locked = locked;
    }

    // backup properties

    private HostLogin hostLogin;
    private AppReplBackup replBackup;
    private Date expires;
    private String retention;
    private boolean locked;
    /**
     * Directory and browse id start as empty strings, not null, so a fresh object returns "" for
     * both.
     */
    private String dir = "";
    private String browseCid = "";
    /**
     * Raw table that starts empty; getAttrMap hands back this same instance, so entries a caller
     * puts land in this backup.
     */
    private Hashtable attrMap = new Hashtable();
    /**
     * Browse type starts as IMAGE_BACKUP and the pid at 0 until a setter changes them.
     */
    private BrowseTypeEnum browseType = BrowseTypeEnum.IMAGE_BACKUP;
    private int browsePid = 0;


    // getters and setters

    public AppReplBackup getReplBackup() {
        return replBackup;
    }

    public void setReplBackup(AppReplBackup replBackupSet) {
        this.replBackup = replBackupSet;
    }

    public Date getExpires() {
        return expires;
    }

    public void setExpires(Date expires) {
        this.expires = expires;
    }

    public String getRetention() {
        return retention;
    }

    public void setRetention(String retention) {
        this.retention = retention;
    }

    public HostLogin getHostLogin() {
        return hostLogin;
    }

    public void setHostLogin(HostLogin hostLogin) {
        this.hostLogin = hostLogin;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getBrowseCid() {
        return browseCid;
    }

    public void setBrowseCid(String browseCid) {
        this.browseCid = browseCid;
    }

    public Hashtable getAttrMap() {
        return attrMap;
    }

    public void setAttrMap(Hashtable attrMap) {
        this.attrMap = attrMap;
    }

    public BrowseTypeEnum getBrowseType() {
        return browseType;
    }

    public void setBrowseType(BrowseTypeEnum browseType) {
        this.browseType = browseType;
    }

    public int getBrowsePid() {
        return browsePid;
    }

    public void setBrowsePid(int browsePid) {
        this.browsePid = browsePid;
    }
}
