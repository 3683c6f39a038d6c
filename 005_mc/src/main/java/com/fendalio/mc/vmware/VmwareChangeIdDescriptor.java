/*
 * Extends virtual disk info with a change ID and the state of a changed-block query: the blocks
 * collected, the position to resume from and whether more entries remain. Blocks can be set as a
 * whole list or added one at a time.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;
import java.util.ArrayList;

public class VmwareChangeIdDescriptor extends VmwareVirtualDiskInfo
   implements Serializable
{
   private String changeID;
   //for query changedblock cbt in vmw
   private long nextPosition;
   private boolean hasMoreEntries;
   private ArrayList<VmwareChangedBlock> changedBlocks;

   public VmwareChangeIdDescriptor(
         int diskKey,
         String label, 
         long diskCapacityInKB, 
         String vmdkFilename,
         String vmdkBaseFile,
         String changeID, 
         boolean inBackup) {
      // Delegates with a disk backup order of 0.
      this(diskKey, label, diskCapacityInKB, vmdkFilename, vmdkBaseFile,
           changeID, inBackup, 0);
   }
   
   public VmwareChangeIdDescriptor(
         int diskKey,
         String label, 
         long diskCapacityInKB, 
         String vmdkFilename,
         String vmdkBaseFile,
         String changeID, 
         boolean inBackup,
		 int diskBackupOrder) {
      super(diskKey,
            label, 
            diskCapacityInKB, 
            vmdkFilename, 
            vmdkBaseFile,
            inBackup,
			diskBackupOrder);
      this.changeID = changeID;
   }

   public String getChangeID() {
      return changeID;
   }

   public void setChangeID(String changeID) {
      this.changeID = changeID;
   }

   /**
    * Returns the text before the first slash, so "abc/12" gives "abc". A null or empty ID, an ID
    * with no slash, or one starting with a slash all give "".
    */
   public String getUuidInChangeID() {
      if (changeID == null || changeID.length() < 1) {
         return "";
      }
      int slash = changeID.indexOf("/");
      if (slash < 0)
         return "";

      return changeID.substring(0, slash);
   }
   
   public void setChangedBlock(ArrayList<VmwareChangedBlock> changedBlocks){
       this.changedBlocks = changedBlocks;
   }

   public ArrayList<VmwareChangedBlock> getChangedBlocks(){
       return changedBlocks;
   }
   
   /**
    * Creates the list lazily, so getChangedBlocks returns null until a block is added or
    * setChangedBlock is called.
    */
   public void addChangedBlock(VmwareChangedBlock changedBlock){
       if (changedBlocks == null){
           changedBlocks = new ArrayList<VmwareChangedBlock>();
       }
       changedBlocks.add(changedBlock);
   }

   public long getNextPosition() {
       return nextPosition;
   }

   public void setNextPosition(long nextPosition) {
       this.nextPosition = nextPosition;
   }

   public boolean getHasMoreEntries() {
       return hasMoreEntries;
   }

   public void setHasMoreEntries(boolean hasMoreEntries) {
       this.hasMoreEntries = hasMoreEntries;
   }
   
}
