/*
 * Serializable record of one search hit, filled field by field through setters. Getters exist only
 * for the id, file name, directory, client and precmtime. The others are written here and read by
 * nothing in this class.
 */
package com.fendalio.mc.datatap;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One file or directory found by a backup metadata search.
 */
public class BackupObjectMetadata implements Serializable {
    /**
     * A long id, unlike the int owner, group and label fields.
     */
    private long backupObjectId;
    private int ownerId;
    private int groupId;
    private String filename;
    private String metaDataHash;
    /**
     * A java.sql.Timestamp, so it carries date and time down to nanoseconds. precmtime, by
     * contrast, stays a plain String.
     */
    private Timestamp modifiedTime;
    private long size;
    private String directory;
    /**
     * Text kept beside the numeric ownerId; the class does not derive either one from the other.
     * The same holds for groups and groupId.
     */
    private String owners;
    private String groups;
    private String client;
    /**
     * Stored and returned exactly as set; no parsing or conversion happens here.
     */
    private String precmtime;
    private int labelNum;
    private String uri;

    public long getBackupObjectId() { return backupObjectId; }
    public void setBackupObjectId(long backupObjectId) { this.backupObjectId = backupObjectId; }
    public void setOwnerId(int ownerId) { this.ownerId = ownerId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public void setMetaDataHash(String metaDataHash) { this.metaDataHash = metaDataHash; }
    public void setModifiedTime(Timestamp modifiedTime) { this.modifiedTime = modifiedTime; }
    public void setSize(long size) { this.size = size; }
    public String getDirectory() { return directory; }
    public void setDirectory(String directory) { this.directory = directory; }
    public void setOwners(String owners) { this.owners = owners; }
    public void setGroups(String groups) { this.groups = groups; }
    public String getClient() { return client; }
    public void setClient(String client) { this.client = client; }
    public String getPrecmtime() { return precmtime; }
    public void setPrecmtime(String precmtime) { this.precmtime = precmtime; }
    public void setLabelNum(int labelNum) { this.labelNum = labelNum; }
    public void setUri(String uri) { this.uri = uri; }
}
