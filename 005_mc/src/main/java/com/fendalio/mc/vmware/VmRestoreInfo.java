package com.fendalio.mc.vmware;

import com.fendalio.mc.grp.SnapFlag;

import java.util.Vector;

/**
 * All information to describe a VM restore.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class VmRestoreInfo 
{
   // Plain holder for restore choices; every field starts null or false, so callers must check
   // before use.
   private String vcCID = null;
   private String vcDomain = null;
   private String dataCenter = null;
   private String folder = null;
   private String vmDisplayName = null;
   private String cluster = null;
   private String esxHost = null;
   private String viewType = null;
   private boolean validate = false;
   private boolean includeConfigFiles = false;
   private boolean addAsNew = false;
   private boolean isSelDisk = false;
   // Stored as given, not copied, so the caller's array and this object share changes.
   private int[] deviceKey = null;
   // The field name starts with "get", giving accessors isGetEnableChangedBlockTracking and
   // setGetEnableChangedBlockTracking.
   private boolean getEnableChangedBlockTracking = false;
   // Arrays are kept by reference; a null array means none was set.
   private String[] datastores = null;
   private String[] belongsToVmDisks = null;
   private Vector<SnapFlag> cmdLine = null;
   private boolean hasPluginCatalogOptions = false;
   private String[] disks = null;
   private String alternateWid = null;
   private ProxyClientDescriptor userSelectedProxy = null;

   // Leaves every field at its default; the setters fill it in piece by piece.
   public VmRestoreInfo() 
   {
   } 

   // Sets the sixteen listed fields only; cmdLine, plugin catalog flag, disks, alternateWid and
   // proxy stay at their defaults.
   public VmRestoreInfo(String vcCID, String vcDomain, String dataCenter, String folder, 
                        String vmDisplayName, String cluster, String esxHost, String viewType, 
                        boolean validate, boolean includeConfigFiles,
                        boolean addAsNew, boolean isSelDisk, int[] deviceKey, 
                        boolean getEnableChangedBlockTracking, String[] datastores, 
                        String[] belongsToVmDisks) 
   {
      this.vcCID = vcCID;
      this.vcDomain = vcDomain;
      this.dataCenter = dataCenter;
      this.folder = folder;
      this.vmDisplayName = vmDisplayName;
      this.cluster = cluster;
      this.esxHost = esxHost;
      this.viewType = viewType;
      this.validate = validate;
      this.includeConfigFiles = includeConfigFiles;
      this.addAsNew = addAsNew;
      this.isSelDisk = isSelDisk;
      // The array is shared with the caller, not copied.
      this.deviceKey = deviceKey;
      this.getEnableChangedBlockTracking = getEnableChangedBlockTracking;
      this.datastores = datastores;
      this.belongsToVmDisks = belongsToVmDisks;
   }


   /**
    * Get the VcCID
    *
    * @return the CID of the VC
    */
   public String getVcCID() 
   {
      return vcCID;
   }

   /**
    * Set the VcCID
    *
    * @param vcCID the CID of the VC
    */
   public void setVcCID(String vcCID) 
   {
      this.vcCID = vcCID;
   }

   /**
    * Get the VcDomain
    *
    * @return the domain of the VC
    */
   public String getVcDomain()  
   {
      return vcDomain;
   }

   /**
    * Set the VcDomain
    */
   public void setVcDomain(String vcDomain)  
   {
      this.vcDomain = vcDomain;
   }

   /**
    * Get the dataCenter name
    *
    * @return dataCenter the name of the dataCenter
    */
   public String getDataCenter() 
   {
      return dataCenter;
   }

   /**
    * Set the dataCenter name
    *
    * @param dataCenter the name of the dataCenter
    */
   public void setDataCenter(String dataCenter) 
   {
      this.dataCenter = dataCenter;
   }


   /**
    * get the name of the VM
    *
    * @return String the name of the VM
    */
   public String getVmDisplayName()
   {
      return vmDisplayName;
   }

   /**
    * set the name of the VM
    *
    * @value the name of the VM
    */
   public void setVmDisplayName(String vmDisplayName)
   {
      this.vmDisplayName = vmDisplayName;
   }

   /**
    * get the folder of the VM
    *
    * @return String the Folder of the VM
    */
   public String getFolder()
   {
      return folder;
   }

   /**
    * set the Folder of the VM
    *
    * @value the Folder of the VM
    */
   public void setFolder(String folder)
   {
      this.folder = folder;
   }

   /**
    * get the Cluster of the VM
    *
    * @return String the Cluster of the VM
    */
   public String getCluster()
   {
      return cluster;
   }

   /**
    * set the Cluster of the VM
    *
    * @value the Cluster of the VM
    */
   public void setCluster(String cluster)
   {
      this.cluster = cluster;
   }

   /**
    * get the ESX host of the VM
    *
    * @return String the ESX host of the VM
    */
   public String getEsxHost()
   {
      return esxHost;
   }

   /**
    * set the ESX host of the VM
    *
    * @value the ESX host of the VM
    */
   public void setEsxHost(String esxHost)
   {
      this.esxHost = esxHost;
   }

   /**
    * get the view type of the VM
    *
    * @return String the view type of the VM
    */
   public String getViewType()
   {
      return viewType;
   }

   /**
    * set the view type of the VM
    *
    * @value the view type of the VM
    */
   public void setViewType(String viewType)
   {
      this.viewType = viewType;
   }

   /**
    * Get whether to validate only
    *
    * @return validate
    */
   public boolean isValidate() 
   {
      return validate;
   }

   /**
    * Set whether to validate only
    *
    * @param validate 
    */
   public void setValidate(boolean validate) 
   {
      this.validate = validate;
   }

   /**
    * Get whether to include config files
    *
    * @return includeConfigFiles
    */
   public boolean isIncludeConfigFiles() 
   {
      return includeConfigFiles;
   }

   /**
    * Set whether to include config files
    *
    * @param includeConfigFiles 
    */
   public void setIncludeConfigFiles(boolean includeConfigFiles) 
   {
      this.includeConfigFiles = includeConfigFiles;
   }

   /**
    * Get whether to add as a new VM
    *
    * @return addAsNew
    */
   public boolean isAddAsNew() 
   {
      return addAsNew;
   }

   /**
    * Set whether to add as a new VM
    *
    * @param addAsNew 
    */
   public void setAddAsNew(boolean addAsNew) 
   {
      this.addAsNew = addAsNew;
   }
   /**
    * get the array of device keys
    *
    * @return Device Key array of ints
    */
   public int[] getDeviceKey()
   {
      // Returns the stored array itself, so changes to it show up here.
      return deviceKey;
   }

   /**
    * set the Device Key array
    *
    * @value the device Key array
    */
   public void setDeviceKey(int[] deviceKey)
   {
      this.deviceKey = deviceKey;
   }

   /**
    * Get whether to enable changed block tracking
    *
    * @return getEnableChangedBlockTracking
    */
   public boolean isGetEnableChangedBlockTracking() 
   {
      return getEnableChangedBlockTracking;
   }

   /**
    * Set whether to enable changed block tracking
    *
    * @param getEnableChangedBlockTracking 
    */
   public void setGetEnableChangedBlockTracking(boolean getEnableChangedBlockTracking)
   {
      this.getEnableChangedBlockTracking = getEnableChangedBlockTracking;
   }

   /**
    * Get Array of Datastores
    *
    * @return array of Datastores
    */
   public String[] getDatastores()
   {
      return datastores;
   }

   /**
    * Set Array of Datastores
    *
    * @param datastores array 
    */
   public void setDatastores(String[] datastores) 
   {
      this.datastores = datastores;
   }

   /**
    * Get the array of Disks
    *
    * @return belongsToVmDisks array of Disks
    */
   public String[] getBelongsToVmDisks() 
   {
      return belongsToVmDisks;
   }

   /**
    * Set array of Disks
    *
    * @param belongsToVmDisks array 
    */
   public void setBelongsToVmDisks(String[] belongsToVmDisks) 
   {
      this.belongsToVmDisks = belongsToVmDisks;
   }

   /**
    * @return Returns the isSelDisk.
    */
   public boolean isSelDisk() {
      // Both the field and this getter are named isSelDisk; the setter is setSelDisk.
      return isSelDisk;
   }

   /**
    * @param isSelDisk The isSelDisk to set.
    */
   public void setSelDisk(boolean isSelDisk) {
      this.isSelDisk = isSelDisk;
   }

   public Vector<SnapFlag> getCmdLine() {
      // May be null when no command-line flags were set.
      return cmdLine;
   }

   public void setCmdLine(Vector<SnapFlag> cmdLine) {
      this.cmdLine = cmdLine;
   }


   public boolean isHasPluginCatalogOptions() {
      return hasPluginCatalogOptions;
   }

   public void setHasPluginCatalogOptions(boolean hasPluginCatalogOptions) {
      this.hasPluginCatalogOptions = hasPluginCatalogOptions;
   }

   public String[] getDisks() {
      // Separate from belongsToVmDisks; each array is set on its own.
      return disks;
   }     

   public void setDisks(String[] disks) {
      this.disks = disks;
   }  

   public String getAlternateWid() {
      return alternateWid;
   }

   public void setAlternateWid(String alternateWid) {
      this.alternateWid = alternateWid;
   }

   public ProxyClientDescriptor getUserSelectedProxy() {
      // Null unless a proxy was chosen.
      return userSelectedProxy;
   }

   public void setUserSelectedProxy(ProxyClientDescriptor userSelectedProxy) {
      this.userSelectedProxy = userSelectedProxy;
   }
}
