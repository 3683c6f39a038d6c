package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.CommandBean;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmwareConstants;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * This class is used to maintain a state of the Start Restore Dialog. All options chosen
 * on the dialog are stored in this bean for later use.
 */

public class StartRestoreDialogBean extends CommandBean implements RestoreConstants, VmwareConstants, PluginCatalogConstants {
   private String destination = "";
   private boolean hasSaveAs;
   private String CID = "";
   private boolean restoreHidden = true;
   private boolean differentLocation = false;
   private Vector<SnapFlag> cmdLine = new Vector<SnapFlag>();
   private Vector<SnapFlag> overwriteFlags = new Vector<SnapFlag>();
   /** Normally we just overwrite the flag if it exists. This list would be the user specified flags we need to remove */
   private Vector<SnapFlag> removedFlags = new Vector<SnapFlag>();
   /** When browsing a file, we may keep some options and use them again during the restore command */
   private Vector<SnapFlag> browseFlags = new Vector<SnapFlag>();

   private boolean error = false;
   private String clientName = "";
   private String pathName = "";
   private PluginInfo pid = null;
   private int pluginNumber = 0;
   private String labelNum = null;
   private boolean moreOptionsDialogShown = false;
   private String destClientID = "";
   private VmRestoreConfigDescriptor vmRestoreDesc;
   private boolean chooseDestinationClientFirst = false;
   private Logger logger = null;
   private EncryptionEnum encryption = EncryptionEnum.HIGH;       // default is HIGH
   /**
    * Holds singleton instance
    */
   private static StartRestoreDialogBean _instance = null;

   private String backupId = "";
   private String ddrIndex = "";
   private ProxyClientDescriptor userSelectedProxy;

   // Create instance of the CommandBean for specific FlagCommandEnum
   private StartRestoreDialogBean()
   {
      super(FlagCommandEnum.RESTORE);
   }

   public static StartRestoreDialogBean getInstance() {

      if (null == _instance)
      {
         // The logger is set only on creation; reset does not replace it, so it survives reuse.
         _instance = new StartRestoreDialogBean();
         _instance.logger = Logger.getLogger(_instance.getClass().getName());
      }
      return _instance;
   }

   public static StartRestoreDialogBean newInstance() {
      // Gives a separate bean whose state does not touch the shared singleton.
      StartRestoreDialogBean myInstance = new StartRestoreDialogBean();
      myInstance.logger = Logger.getLogger(myInstance.getClass().getName());
      return myInstance;
   }


   /**
    * Reset state when the dialog is no longer needed.
    */
   public void reset() {
      super.reset();
      destination = "";
      hasSaveAs = false;
      CID = "";
      cmdLine = new Vector<SnapFlag>();
      overwriteFlags = new Vector<SnapFlag>();
      removedFlags = new Vector<SnapFlag>();
      // After reset, restoreHidden is false, while a new bean starts with it true.
      restoreHidden = false;
      differentLocation = false;
      error = false;
      encryption = EncryptionEnum.HIGH;
      pathName = "";
      labelNum = null;
      clientName = "";
      pluginNumber = 0;
      pid = null;
      chooseDestinationClientFirst = false;
      moreOptionsDialogShown = false;
      restoreType = null;         // Defined in CommandBean.
      backupId = "";
      ddrIndex = "";
      vmRestoreDesc = null;
      // reset sets browseFlags to null, while a new bean starts with an empty vector, so readers
      // must check for null.
      browseFlags = null;
      userSelectedProxy = null;
      destClientID = "";
   }

   public void setDestination(String s) {
      destination = s;
   }

   /**
    * CID and clientName exclude each other: setting one clears the other.
    */
   public void setCID(String s) {
      CID = s;
      clientName = "";
   }

   public String getCID() {
      return CID;
   }

   public String getDestination() {
      return destination;
   }

   public boolean isDifferentLocation() {
      return differentLocation;
   }

   public void setDifferentLocation(boolean b) {
      differentLocation = b;
   }

   public void setCmdLine(Vector<SnapFlag> e) {
      cmdLine = e;
   }

   public Vector<SnapFlag> getCmdLine() {
      return cmdLine;
   }

   public void setError(boolean b) {
      error = b;
   }

   public boolean isError() {
      return error;
   }

   public void setClientName(String s) {
      clientName = s;
      CID="";
   }

   public String getClientName() {
      return clientName;
   }

   public boolean isRestoreHidden() {
      return restoreHidden;
   }

   public void setRestoreHidden(boolean b) {
      restoreHidden = b;
   }


   public void setPluginNumber(int num) {
      pluginNumber = num;
   }

   public int getPluginNumber() {
      return pluginNumber;
   }

   public PluginInfo getPID() {
      return pid;
   }

   public void setPID(PluginInfo pid) {
      this.pid = pid;
   }

   public void setEncryptionMethod(EncryptionEnum e) {
      encryption = e;
   }

   public EncryptionEnum getEncryptionMethod() {
      return encryption;
   }


   public void setPathName(String s) {
      pathName = s;
   }

   public String getPathName() {
      return pathName;
   }

   public void setLabelNum(String s) {
      labelNum = s;
   }

   public String getLabelNum() {
      return labelNum;
   }

   public void setChooseDestinationClientFirst(boolean b) {
      chooseDestinationClientFirst = b;
   }

   public boolean isChooseDestinationClientFirst() {
      return chooseDestinationClientFirst;
   }

   public void setBackupId(String backupId) {
      this.backupId = backupId;
   }

   public String getBackupId() {
      return backupId;
   }

   public void setDdrIndex(String ddrIndex) {
      this.ddrIndex = ddrIndex;
   }

   public String getDdrIndex() {
      return ddrIndex;
   }

   /**
    * Build a SnapSetDescriptor based on the contents of the bean. We pass pathsToRestore as a vector of
    * items that need to come from the UI. It could be an empty vector.
    * @param pathsToRestore paths selected for restore
    * @return the built descriptor
    */
   public SnapsetDescriptor buildSnapsetDescriptor(Vector<SnapupTarget> pathsToRestore) {
      SnapsetDescriptor sd = new SnapsetDescriptor();

       // targets contains the paths we want to restore
      sd.flags = new Vector<SnapFlag>();
      sd.targets = new Vector<SnapTarget>();
      sd.includes = new Vector<>();
      sd.excludes = new Vector<>();

      // Take the plugin number from the pid when one is set
      if (null != pid)
      {
         // A set pid overrides any plugin number given through setPluginNumber, and the new value
         // stays in the bean after this call.
         pluginNumber = pid.getPIDNumber();
      }

      if (isDifferentLocation())
      {
         logger.info("Adding --target flag");
         // A different location uses the first path's save-as value as the target, so
         // pathsToRestore must not be empty in that case.
         String targetCanonical = pathsToRestore.get(0).getDefaultSaveAs();
         SnapFlag sf = new SnapFlag(pluginNumber, "string", "target", targetCanonical);
         sf.setFlagID("99998");
         sd.flags.add(sf);
      }                                    else {
         logger.info("Not adding --target flag");
      }

      String labelnum = getLabelNum();
      // The labelnum flag is always added, even when labelNum is null, as it is after reset.
      SnapFlag sf = new SnapFlag(pluginNumber, "string", "labelnum", labelnum);
      sf.setFlagID("99998");
      sd.flags.add(sf);

      if (null != vmRestoreDesc && vmRestoreDesc.isInstantRestore()) {
         // Instant restore flags use their own plugin number, derived from the backup's plugin
         // number.
         int irPlugNumber = MCUtils.getIrPluginNumber(pluginNumber);

         String dpnId = "";
         try {
            dpnId = Proxy.getDpnInstance().getDpnID();
         }
         catch (Exception e) {
            // If the DPN id lookup fails, the dpnid flag is still sent with an empty value.
            MCException.logException(e);
         }
         sf = new SnapFlag(irPlugNumber, "string", "dpnid", dpnId);          //example: "--dpnid=<DPN id>"
         sf.setFlagID("99998");
         sd.flags.add(sf);

         sf = new SnapFlag(irPlugNumber, "string", "backupid", getBackupId());   //example: "--backupid=<Fendalio Backup ID>"
         sf.setFlagID("99998");
         sd.flags.add(sf);
         sf = new SnapFlag(irPlugNumber, "string", "ddr-index", getDdrIndex());  //example: "--ddr-index=<ddr index>"
         sf.setFlagID("99998");
         sd.flags.add(sf);
      }

      // pathsToRestore is declared as SnapupTarget, but each element is type-tested so SnapTarget
      // or String entries also become targets.
      for (Object objTarget : pathsToRestore) {
         if (objTarget instanceof SnapupTarget) {
            SnapupTarget snapupTarget = (SnapupTarget) objTarget;
            //for VMware image backups only the "All virtual disks/" node is added as a target
            if (MCUtils.isVmwareImageBackup(pluginNumber))
            {
               // For VMware image backups every other selected node is skipped, so only "All
               // virtual disks/" reaches the targets.
               if(!snapupTarget.getTarget().equalsIgnoreCase("All virtual disks/"))
               {
                  continue;
               }
            }
            String charset = null;
            SnapTarget st = new SnapTarget(pluginNumber, snapupTarget.getTarget(),snapupTarget.getByteTarget(), snapupTarget.getXMLAttributes(), charset);
            st.setIsFile(snapupTarget.getIsFile());
            if (hasSaveAs()) {
               st.setSaveAs(snapupTarget.getDefaultSaveAs());
            }
            st.setRecordID(snapupTarget.getRecordID());
            sd.targets.add(st);
         }
         else if (objTarget instanceof SnapTarget) {
            SnapTarget st = (SnapTarget) objTarget;
            sd.targets.add(st);
         }
         else if (objTarget instanceof String) {
                  SnapTarget st = new SnapTarget(pluginNumber, objTarget.toString());
                  sd.targets.add(st);
               }
         else {
            // Items of any other type are logged and skipped, not rejected.
            logger.warning("Unexpected class " + objTarget.getClass().getName());
         }
      }

      // user specified --path on cmdline
      SnapFlag sf2 = new SnapFlag(pluginNumber, "string", "path", pathName);
      sf2.setFlagID("99998");
      sd.flags.add(sf2);

      SnapFlag sf5 = new SnapFlag(pluginNumber, "string", "encrypt", getEncryptionMethod().getValue());
      sf5.setFlagID("99998");
      sd.flags.add(sf5);

      // flags other than encryption, excludes, target, path, etc.
      sd.flags.addAll(getOptions());


      // Flags from file browsing
      if (browseFlags != null) {
         sd.flags.addAll(browseFlags);
      }

      return sd;
   }


   // Maps an overwrite option label to its flag value
   private String getFileOption(String s) {
      // Labels not listed below return null.
      String retval = null;
      if (s.equals("Never")) {
         retval = "never";
      }
      else if (s.equals("Always")) {
         retval = "always";
      }
      else if (s.equals("New name")) {
         retval = "newname";
      }
      else if (s.equals("Modified")) {
         retval = "modified";
      }
      else if (s.equals("Newer")) {
         retval = "newest";
      }
      else if (s.equals("Deferred")) {
         retval = "deferred";
      }

      return retval;
   }

   public void setVmRestoreDescriptor(VmRestoreConfigDescriptor vrd)
   {
      vmRestoreDesc = vrd;
   }

   public VmRestoreConfigDescriptor getVmRestoreDescriptor()
   {
      return vmRestoreDesc;
   }

   public boolean hasSaveAs() {
      return hasSaveAs;
   }

   public void setSaveAs(boolean hasSaveAs) {
      this.hasSaveAs = hasSaveAs;
   }

   public void setMoreOptionsDialogShown(boolean b) {
      moreOptionsDialogShown = b;
   }

   public boolean getMoreOptionsDialogShown() {
      return moreOptionsDialogShown;
   }


   /**
    * If a user changes a flag in the Advanced Options dialog, we need to make sure it is overwritten in the list of flags passed
    * to the command-line dialog. We will just overwrite values in most cases, unless the user specified to remove the flag entirely.
    * If we don't make sure it is present and is not overwritten, we may end up with 2 flags instead of using the one the user updated.
    * @param o flags whose values should be overwritten
    */
   public void overwriteFlags(Vector<SnapFlag> o) {
      overwriteFlags = o;
   }

   /** Vector of flags that should be removed entirely. */
   public void removedFlags(Vector<SnapFlag> o) {
      removedFlags = o;
   }

   public void applyOverwriteFlags(Vector<SnapFlag> flags) {
      // Only the first flag of the same kind is changed; later duplicates in the list keep their
      // old values.
      for (SnapFlag f:overwriteFlags) {
         for (SnapFlag cur:flags) {
            if (f.sameKindAs(cur)) {
               if (null != cur.nameMatch("restore-destination")) {
                  // The restore-destination flag takes the bean's restoreType, not the value in
                  // the overwrite flag.
                  cur.value= restoreType;
               }
               else {
                  cur.value = f.value;
               }
               break;
            }
         }
      }

      // Removals run after overwrites and take out only the first matching flag per entry.
      for (SnapFlag f:removedFlags) {
         Iterator<SnapFlag> it = flags.iterator();
         while (it.hasNext()) {
            SnapFlag cur = it.next();
            if (f.sameKindAs(cur)) {
               it.remove();
               break;
            }
         }
      }
   }

   /**
    * Set a list of flags to include that we got from browsing the filesystem before the start restore dialog.
    * @param browseFlags flags from browsing
    */
   public void setBrowseFlags(Vector<SnapFlag> browseFlags) {
      // The vector is stored as given, so changes the caller makes afterwards show up in built
      // descriptors.
      this.browseFlags = browseFlags;
   }

   public Vector<SnapFlag> getBrowseFlags() {
      return browseFlags;
   }

   public void setUserSelectedProxy(ProxyClientDescriptor userSelected) {
      this.userSelectedProxy = userSelected;
   }

   public ProxyClientDescriptor getUserSelectedProxy() {
      return userSelectedProxy;
   }

   public void setDestClientID(String s)
   {
      destClientID = s;
   }

   public String getDestClientID()
   {
      return destClientID;
   }
}
