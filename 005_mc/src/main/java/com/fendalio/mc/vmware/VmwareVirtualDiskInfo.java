/*
 * Carries the description of one virtual disk: its key, label, capacity, file name and base file
 * name, whether it is part of a backup, and its position in the backup order. Capacity is stored
 * in KB, and the getDiskCapacity and setDiskCapacity pair converts it to and from bytes.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;

public class VmwareVirtualDiskInfo implements Serializable {
    private int      diskKey;
    private String   label;
    private long     diskCapacityInKB;
    private String   vmdkFilename;
    private String   vmdkBaseFile;
    private boolean  inBackup;
    private int      diskBackupOrder;

    /**
     * Delegates with a backup order of 0.
     */
    public VmwareVirtualDiskInfo(int diskKey, String label, long diskCapacityInKB, String vmdkFilename, String vmdkBaseFile, boolean inBackup) {
        this(diskKey, label, diskCapacityInKB, vmdkFilename, vmdkBaseFile, inBackup, 0);
    }

    public VmwareVirtualDiskInfo(int diskKey, String label, long diskCapacityInKB, String vmdkFilename, String vmdkBaseFile, boolean inBackup, int diskBackupOrder) {
        this.diskKey          = diskKey;
        this.label            = label;
        this.diskCapacityInKB = diskCapacityInKB;
        this.vmdkFilename     = vmdkFilename;
        this.vmdkBaseFile     = vmdkBaseFile;
        this.inBackup         = inBackup;
        this.diskBackupOrder  = diskBackupOrder;
    }

    /**
     * Leaves every field at its default: null strings, zero numbers and inBackup false.
     */
    public VmwareVirtualDiskInfo() {}

    public int getDiskKey() {
        return diskKey;
    }

    public void setDiskKey(int diskKey) {
        this.diskKey = diskKey;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getDiskCapacityInKB() {
        return diskCapacityInKB;
    }

    /**
     * Converts the stored KB to bytes, so 2048 KB gives 2097152.
     */
    public long getDiskCapacity() {
        return diskCapacityInKB * 1024;
    }

    /**
     * Integer division truncates, so 1500 bytes are stored as 1 KB and read back as 1024.
     */
    public void setDiskCapacity(long diskCapacity) {
        diskCapacityInKB = diskCapacity / 1024;
    }

    public void setVmdkFilename(String vmdkFilename) {
        this.vmdkFilename = vmdkFilename;
    }

    public String getVmdkFilename() {
        return vmdkFilename;
    }

    public void setVmdkBaseFile(String vmdkBaseFile) {
        this.vmdkBaseFile = vmdkBaseFile;
    }

    public String getVmdkBaseFile() {
        return vmdkBaseFile;
    }

    public void setInBackup(boolean inBackup) {
        this.inBackup = inBackup;
    }

    public boolean getInBackup() {
        return inBackup;
    }

    public void setDiskBackupOrder(int diskBackupOrder) {
        this.diskBackupOrder = diskBackupOrder;
    }

    public int getDiskBackupOrder() {
        return diskBackupOrder;
    }
}
