/*
 * Bundles what one VM restore request carries: target client ID, plugin number, source backup
 * descriptor, target restore descriptor, snapset, disk names, a skip flag and an optional proxy
 * client. Values come in through the full constructor or the setters and are read back unchanged,
 * with no validation of their own. Because the class is Serializable, every non-transient field
 * must hold a serializable object when an instance is serialized.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.cr.Client;
import com.fendalio.mc.grp.SnapsetDescriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VmRestoreParams implements Serializable {
   private String targetCID;
   private int iPluginNumber;
   private VmBackupConfigDescriptor sourceClient;
   private VmRestoreConfigDescriptor targetClient;
   private SnapsetDescriptor sd;
   /**
    * Starts as an empty list only for the no-argument constructor. The full constructor and
    * setDisks replace it with the caller's list, which may be null.
    */
   private List<String> disks = new ArrayList<String>();
   private boolean skip;

   /**
    * Neither constructor sets it, so it stays null until setProxyClient is called.
    */
   private Client proxyClient;

   public VmRestoreParams(){}

   /**
    * Stores the references as given, so later changes to the caller's disks list or descriptors
    * show up here.
    */
   public VmRestoreParams(String targetCID,
                          int iPluginNumber, 
                          VmBackupConfigDescriptor sourceClient,
                          VmRestoreConfigDescriptor targetClient, 
                          SnapsetDescriptor sd, 
                          List<String> disks,
                          boolean skip){
      this.targetCID = targetCID;
      this.iPluginNumber = iPluginNumber;
      this.sourceClient = sourceClient;
      this.targetClient = targetClient;
      this.sd = sd;
      this.disks = disks;
      this.skip = skip;
   }

   public String getTargetCID() {
      return targetCID;
   }

   public void setTargetCID(String cid) {
      targetCID = cid;
   }

   /**
    * getPID and setPID read and write iPluginNumber.
    */
   public int getPID() {
      return iPluginNumber;
   }

   public void setPID(int pid) {
      iPluginNumber = pid;
   }

   public VmBackupConfigDescriptor getSourceClient() {
      return sourceClient;
   }

   public void setSourceClient(VmBackupConfigDescriptor vmBD) {
      sourceClient = vmBD;
   }

   public VmRestoreConfigDescriptor getTargetClient() {
      return targetClient;
   }

   public void setTargetClient(VmRestoreConfigDescriptor vmBD) {
      this.targetClient = vmBD;
   }

   public SnapsetDescriptor getSnapsetDesc() {
      return sd;
   }
  
   public void setSnapsetDesc(SnapsetDescriptor desc) {
      sd = desc;
   }

   public List<String> getDisks() {
      return disks;
   }

   public void setDisks(List<String> disks) {
      this.disks = disks;
   }

   public boolean skip() {
      return skip;
   }

   public void setSkip(boolean skip) {
      this.skip = skip;
   }

   public Client getProxyClient() {
      return proxyClient;
   }

   public void setProxyClient(Client proxyClient) {
      this.proxyClient = proxyClient;
   }

   /**
    * Leaves out sourceClient. When targetClient is set, its own toString runs, and that calls
    * name() on its restore type.
    */
   public String toString(){
      return "VmRestoreParams{" +
             "targetCID='" + targetCID + '\'' +
             ", iPluginNumber=" + iPluginNumber +
             ", targetClient=" + targetClient +
             ", sd=" + sd +
             ", disks=" + disks +
             ", skip=" + skip +
             ", proxyClient=" + proxyClient +
             '}';
   }
}
