/*
 * Describes one datastore as plain values: virtual center ID and domain, name, URL, type, free
 * space, volume type, access flags, datacenter, and lists of host, alias and VM names. The
 * constructor creates the three lists empty, and they only grow through the add methods. No method
 * removes entries or rejects duplicates. The getters return the live lists, so editing one changes
 * this object.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;
import java.util.ArrayList;

public class VmwareDataStoreDescriptor
   implements Serializable
{
   private String vcCid;
   private String vcDomain;
   private String name;
   private String url;
   private String type;

   private ArrayList<String> hosts;
   private ArrayList<String> aliases;
   private ArrayList<String> vms;

   /**
    * Stays 0 until setFreeSpaceInBytes is called.
    */
   private long freeSpaceInBytes;
   private String volumeType;
   private boolean multipleHostAccess;

   private boolean accessible;
   private boolean checked;

   private String datacenter;

   public VmwareDataStoreDescriptor() {
      hosts = new ArrayList<String>();
      aliases = new ArrayList<String>();
      vms = new ArrayList<String>();
   }

    public void setVcCid(String s) { vcCid = s; }
    public String getVcCid() { return vcCid; }
    /**
     * The FQN accessors read and write the vcDomain field.
     */
    public void setVcFQN(String s) { vcDomain = s; }
    public String getVcFQN() { return vcDomain; }
    public void setName(String s) { name = s; }
    public String getName() { return name; }
   public void setUrl(String s) { url = s; }
   public String getUrl() { return url; }
    public void setType(String s) { type = s; }
    public String getType() { return type; }
    public void setAccessible(boolean s) { accessible = s; }
    public boolean getAccessible() { return accessible; }
    public void setChecked(boolean s) { checked = s; }
    public boolean getChecked() { return checked; }

    public void addHost(String s) { hosts.add(s); }
    /**
     * addAll throws NullPointerException on a null list and appends duplicates as they come.
     */
    public void addHosts(ArrayList<String> lst) { hosts.addAll(lst); }
    public ArrayList<String> getHosts() { return hosts; }

   public void addAlias(String s) { aliases.add(s); }
   public ArrayList<String> getAliases() { return aliases; }

   /**
    * Returns only the name, which is null when none is set.
    */
   public String toString() { return name; }

   public void setFreeSpaceInBytes(long s) {
      freeSpaceInBytes = s;
   }

   public long getFreeSpaceInBytes() {
      return freeSpaceInBytes;
   }

   public void setVolumeType(String s) {
      volumeType = s;
   }

   public String getVolumeType() {
      return volumeType;
   }

   public void setMultipleHostAccess(boolean b) {
      multipleHostAccess = b;
   }

   public boolean getMultipleHostAccess() {
      return multipleHostAccess;
   }

   public void addVm(String s) { vms.add(s); }
   public void addVms(ArrayList<String> lst) { vms.addAll(lst); }
   public ArrayList<String> getVms() { return vms; }

   public void setDatacenter(String s) { datacenter = s; }
   public String getDatacenter() { return datacenter; }
}
