/*
 * Describes the target of a VM restore: the restore type plus the VM identity, placement, hardware
 * and disk list it inherits from VmwareMorDescriptor. Two constructors copy that inherited state
 * from a backup descriptor or from another descriptor, and give the target its own cloned VmDisk
 * objects. The third constructor only records the restore type. A VM user name, password and
 * instant-restore flag are held for later readers, and toString builds a one-line text summary.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A descriptor describing the target specification for restore.
 */

public class VmRestoreConfigDescriptor extends VmwareMorDescriptor
      implements Serializable {

   //  disk restore type
   private RestoreTypeEnum restoreType;

   /**
    * No constructor fills the user name or password, so both stay null until their setters are
    * called.
    */
   private String vmUser;
   private String vmPassword;
   /**
    * Defaults to false, and neither copying constructor carries it over from the source.
    */
   private boolean instantRestore; // flag for Instant Restore

   /**
    * Every inherited field keeps its superclass default, so the caller must fill in the target
    * through the setters.
    */
   public VmRestoreConfigDescriptor(RestoreTypeEnum restoreType) {
      this.restoreType = restoreType;
   }

   /**
    * Memory, NIC count and the reference come from getMemoryAllocatedMb, getNumNetworkConnections
    * and getVmMorId. Unlike the descriptor-based constructor, this one leaves change tracking,
    * power state, as-new-disk, vcCID and device controllers at their defaults.
    */
   public VmRestoreConfigDescriptor(VmBackupConfigDescriptor d,
                                    RestoreTypeEnum restoreType) {
      setName(d.getName());
      setEsxServer(d.getEsxServer());
      setDatacenter(d.getDatacenter());
      setGuestFullName(d.getGuestFullName());
      setGuestOs(d.getGuestOs());
      setGuestId(d.getGuestId());
      setNumCpus(d.getNumCpus());
      setMemoryMb(d.getMemoryAllocatedMb());
      setNumEthernetCards(d.getNumNetworkConnections());
      setVmxContent(d.getVmxContent());
      setNvramContent(d.getNvramContent());
      setVmxPathName(d.getVmxPathName());
      setInstanceUuid(d.getInstanceUuid());
      setVcHost(d.getVcHost());
      setRef(d.getVmMorId());

      setFolder(d.getFolder());
      setFolderPath(d.getFolderPath());
      setResourcePool(d.getResourcePool());

      setTemplate(d.getTemplate());
      setVersion(d.getVersion());
      setConfigFilesSelected(d.isConfigFilesSelected());

      // The list is presized to the disk count and filled in index order, so target disk i is a
      // clone of source disk i. If any clone throws, the trace goes to stderr and setDisks is
      // skipped. The partly built list is dropped and construction still finishes with restoreType
      // set.
      ArrayList<VmDisk> disks = new ArrayList<VmDisk>(d.getNumDisks());
      try {
         for (int i = 0; i < d.getNumDisks(); ++i) {
            disks.add(i, d.getDisk(i).clone());
         }
         setDisks(disks);
      } catch (CloneNotSupportedException e) {
         e.printStackTrace(System.err);
      }

      this.restoreType = restoreType;
   }

   /**
    * Maps each same-named getter of the source to its setter, and also copies the fields the
    * backup-based constructor leaves out.
    */
   public VmRestoreConfigDescriptor(VmwareMorDescriptor mor,
                                    RestoreTypeEnum restoreType) {
      setName(mor.getName());
      setEsxServer(mor.getEsxServer());
      setDatacenter(mor.getDatacenter());
      setGuestFullName(mor.getGuestFullName());
      setGuestOs(mor.getGuestOs());
      setGuestId(mor.getGuestId());
      setNumCpus(mor.getNumCpus());
      setMemoryMb(mor.getMemoryMb());
      setNumEthernetCards(mor.getNumEthernetCards());
      setVmxContent(mor.getVmxContent());
      setNvramContent(mor.getNvramContent());
      setVmxPathName(mor.getVmxPathName());
      setInstanceUuid(mor.getInstanceUuid());
      setVcHost(mor.getVcHost());
      setRef(mor.getRef());

      setFolder(mor.getFolder());
      setFolderPath(mor.getFolderPath());

      setResourcePool(mor.getResourcePool());

      setTemplate(mor.getTemplate());
      setVersion(mor.getVersion());
      setChangeTrackingEnabled(mor.getChangeTrackingEnabled());
      setPowerState(mor.getPowerState());
      setConfigFilesSelected(mor.isConfigFilesSelected());

      // Disks are cloned the same way as in the backup-based constructor. With three source disks,
      // the loop clones indexes 0, 1 and 2 into a list of capacity 3.
      ArrayList<VmDisk> disks = new ArrayList<VmDisk>(mor.getNumDisks());
      try {
         for (int i = 0; i < mor.getNumDisks(); ++i) {
            disks.add(i, mor.getDisk(i).clone());
         }
         setDisks(disks);
      } catch (CloneNotSupportedException e) {
         e.printStackTrace(System.err);
      }

      this.restoreType = restoreType;
      // As-new-disk, vcCID and the controller list are copied on this path only.
      setAsNewDisk(mor.isAsNewDisk());
      setVcCID(mor.getVcCID());
      setVirtualDeviceControllers(mor.getVirtualDeviceControllers());
   }


   public RestoreTypeEnum getRestoreType() { return restoreType; }
   public void setRestoreType(RestoreTypeEnum e) { restoreType = e; }

   /**
    * restoreType must be non-null here, because name() is called on it. Other values are
    * concatenated as they are, so nulls print as "null". Each disk adds its getSrcOrdinal and
    * getOrdinal values as a pair such as "(0,1)", then its vmdk name, key and datastore URL. A
    * null disk list ends the text after the header fields.
    */
   public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append(" restoreType: " + restoreType.name());
      buf.append(" server: " + getEsxServer());
      buf.append(" datacenter: " + getDatacenter());
      buf.append(" name: " + getName());
      buf.append(" .vmx: " + getVmxPathName());
      buf.append(" morId: " + getRef());
      buf.append(" vc: " + getVcHost());
      buf.append(" instanceUuid: " + getInstanceUuid());
      buf.append(" numDisks: " + getNumDisks());
      buf.append(" folder: " + getFolder());
      buf.append(" folderPath: " + getFolderPath());
      buf.append(" resourcePool: " + getResourcePool());
      buf.append(" guestOs: " + getGuestOs());
      buf.append(" numDisks: " + getNumDisks());
      buf.append(" template: " + getTemplate());
      buf.append(" version: " + getVersion());
      buf.append(" changeBlockTracking: " + changeTrackingEnabled);

      ArrayList<VmDisk> disks = getDisks();
      if (null != disks) {
         for (VmDisk d : disks) {
            buf.append(" disk:  (" + d.getSrcOrdinal() + "," +
                       d.getOrdinal() + ") " +
                       " vmdk: " + d.getVmdkFilename() +
                       " key: " + d.getKey() +
                       " url: " + d.getVmdkDatastoreUrl() );
         }
      }
      return buf.toString();
   }

   public void setVmUser(String s) {
      vmUser = s;
   }

   public String getVmUser() {
      return vmUser;
   }

   public void setVmPassword(String s) {
      vmPassword = s;
   }

   public String getVmPassword() {
      return vmPassword;
   }

   public boolean isInstantRestore() {
      return instantRestore;
   }

   public void setInstantRestore(boolean instantRestore) {
      this.instantRestore = instantRestore;
   }
}
