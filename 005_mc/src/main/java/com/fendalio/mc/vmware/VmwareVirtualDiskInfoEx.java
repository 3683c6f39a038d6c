/*
 * Extends the disk description with a snapshot name, a creation date and a wid value, each a plain
 * field with its own getter and setter. The constructors only pass their arguments on to
 * VmwareVirtualDiskInfo, so these three fields stay null until they are set.
 */
package com.fendalio.mc.vmware;

import java.util.Date;

public class VmwareVirtualDiskInfoEx extends VmwareVirtualDiskInfo { 
  private String   snapName;
  private Date     created;
  private String   wid;

  /**
   * Same as the seven-argument form with a backup order of 0.
   */
  public VmwareVirtualDiskInfoEx( int diskKey, 
			 										          String label, 
                                  long diskCapacityInKB,
			 										          String vmdkFilename, 
			 										          String vmdkBaseFile,
			 										          boolean inBackup) 
  {
    super(diskKey, label, diskCapacityInKB, vmdkFilename, vmdkBaseFile, inBackup, 0);
  }
  
  public VmwareVirtualDiskInfoEx( int diskKey, 
                                  String label, 
                                  long diskCapacityInKB,
                                  String vmdkFilename, 
                                  String vmdkBaseFile,
                                  boolean inBackup,
                                  int diskBackupOrder) 
  {
    super(diskKey, label, diskCapacityInKB, vmdkFilename, vmdkBaseFile, inBackup, diskBackupOrder);
  }

  /**
   * Leaves every inherited and added field at its default.
   */
  public VmwareVirtualDiskInfoEx() {
    super();
  }

  public Date getCreatedDate() {
    return created;
  }

  public void setCreatedDate(Date created) {
    this.created = created;
  }

  public String getSnapName() {
    return snapName;
  }

  public void setSnapName(String snapName) {
    this.snapName = snapName;
  }

  public String getWID() {
    return wid;
  }

  public void setWID(String wid) {
    this.wid = wid;
  }
}
