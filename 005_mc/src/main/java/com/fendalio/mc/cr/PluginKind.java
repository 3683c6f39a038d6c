/*
 * Describes one plugin type by its numeric PID, kind name, description and content, plus
 * capability flags, alternate-PID settings and concurrency limits that callers set one at a time.
 * The copy constructor builds the identity fields first and then calls update to bring over the
 * settings, so update and the field list must be kept in step. Instances sort by description and
 * then by PID. Static helpers classify a plugin number by arithmetic on it, mostly its remainder
 * modulo 1000, and map image PIDs to their file-level or instant-restore counterparts.
 */
package com.fendalio.mc.cr;

import java.io.Serializable;

public class PluginKind implements Serializable, Comparable {

  /**
   * Fixed at construction; the static helpers below test numbers of this kind by their last three
   * digits, e.g. 3016 has suffix 16.
   */
  private final int pidNumber;
  private final String pluginKind;
  private final String description;
  
  /**
   * Unlike the other identity fields this one can change through setContent, and update never
   * copies it.
   */
  private String content;

  protected boolean backupSupported = false;
  protected boolean restoreSupported = false;
  protected boolean validateSupported = false;
  protected boolean browseSupported = false;
  protected boolean supportsExclusion = false;
  protected boolean supportsInclusion = false;
  protected boolean supportsCLOptions = false;
  /**
   * Kept as a String and null until set; update copies the reference as it is.
   */
  protected String simulGsanConnections = null;

  protected boolean includeInNewDataset = false;

  protected boolean supportsAllContent = false;
  protected boolean supportsExplicitTarget = false;
  /**
   * These two default to true, while the other capability flags start false.
   */
  protected boolean supportsMultipleTargets = true;
  protected boolean supportsMultipleRestoreTargets = true;

  private EncryptionModeEnum encryptionMode = EncryptionModeEnum.NONE;

  // PID Requiring two plugins (backup, restore, or both)
  protected int requiresAltPidForBackup;
  /**
   * These start at 0 until a setter stores a plugin number in them.
   */
  protected int requiresAltPidForImgRestore;
  protected int requiresAltPidForGranularRestore;
  protected int requiresAltPidForApplicationRestore;
  protected String customActionTag = "";
  /**
   * Concurrency limits, each starting at 1.
   */
  protected int simulRestoreWorkorders = 1;
  protected int simulBackupWorkorders = 1;
  protected int simulTotalWorkorders = 1;

  // control whether the client name is the 1st thing that has to be
  // chosen for a restore.
  protected boolean chooseClientForImgRestoreFirst = false;
  protected boolean chooseClientForGranularRestoreFirst = false;
  protected boolean chooseClientForApplicationRestoreFirst = false;

  public PluginKind(Integer iPidNumber, String sKind, String sDescription, String sContent,
      EncryptionModeEnum eEncryptionMode) {

    // The Integer argument is unboxed here, so a null iPidNumber throws NullPointerException.
    pidNumber = iPidNumber;
    pluginKind = sKind;
    description = sDescription;
    content = sContent;
    encryptionMode = eEncryptionMode;
  }

  public PluginKind(PluginKind copyme) {
    // this(...) must run first, so the identity fields and encryption mode come from copyme before
    // update overwrites the remaining settings.
    this(copyme.getPIDNumber(), copyme.getPluginKind(), copyme.getDescription(), copyme.getContent(),
        copyme.getEncryptionMode());
    update(copyme);
  }

  @Override
  public int compareTo(Object o){
    // Any object that is not a PluginKind throws ClassCastException here.
    PluginKind p = (PluginKind)o;

    // Orders by description text first and breaks ties by PID; e.g. two kinds both described
    // "File" with PIDs 3001 and 1001 sort 1001 first. A null description on either side throws.
    int iRetVal  = description.compareTo(p.description);
    if (iRetVal == 0) {
      iRetVal  = new Integer(pidNumber).compareTo(new Integer(p.pidNumber));
    }
    return iRetVal;

  }

  public void update(PluginKind p){

    // the constructor sets pidNumber, pluginKind, description and content so don't copy them
    this.includeInNewDataset = p.includeInNewDataset;
    supportsAllContent = p.supportsAllContent;
    supportsMultipleTargets = p.supportsMultipleTargets;
    supportsMultipleRestoreTargets = p.supportsMultipleRestoreTargets;
    supportsExplicitTarget = p.supportsExplicitTarget;
    backupSupported = p.backupSupported;
    restoreSupported = p.restoreSupported;
    validateSupported = p.validateSupported;
    browseSupported = p.browseSupported;
    supportsExclusion = p.supportsExclusion;
    supportsInclusion = p.supportsInclusion;
    supportsCLOptions = p.supportsCLOptions;
    simulGsanConnections = p.simulGsanConnections;
    // Encryption mode is copied again here, so calling update on an existing instance changes its
    // encryption mode while its content stays as it was.
    this.encryptionMode = p.encryptionMode;
    this.requiresAltPidForBackup = p.requiresAltPidForBackup;
    this.requiresAltPidForImgRestore = p.requiresAltPidForImgRestore;
    this.requiresAltPidForGranularRestore = p.requiresAltPidForGranularRestore;
    this.requiresAltPidForApplicationRestore = p.requiresAltPidForApplicationRestore;
    this.customActionTag = p.customActionTag;
    this.simulRestoreWorkorders = p.simulRestoreWorkorders;
    this.simulBackupWorkorders = p.simulBackupWorkorders;
    this.simulTotalWorkorders = p.simulTotalWorkorders;
    this.chooseClientForImgRestoreFirst = p.chooseClientForImgRestoreFirst;
    this.chooseClientForGranularRestoreFirst = p.chooseClientForGranularRestoreFirst;
    this.chooseClientForApplicationRestoreFirst = p.chooseClientForApplicationRestoreFirst;
  }

  public String getPluginKind() {
    return pluginKind;
  }

  public Integer getPIDNumber(){
    // Returns a new boxed copy on each call; getPIDNumberAsInt and getPluginNumber return the same
    // value unboxed.
    return new Integer(pidNumber);
  }

  public int getPIDNumberAsInt(){
    return pidNumber;
  }

  public int  getPluginNumber(){
    return pidNumber;
  }

  @Override
  public String toString() {
    // The summary holds only the identity fields and encryption mode; none of the capability flags
    // appear.
    StringBuffer buf = new StringBuffer();
    buf.append(" pidNumber: " + pidNumber);
    buf.append(" pluginKind: " + pluginKind);
    buf.append(" description: " + description);
    buf.append(" content: " + content);
    buf.append(" encryption: " + encryptionMode.toString());
    return buf.toString();
  }

  /**
   * @return Returns the description.
   */
  public String getDescription() {
    return description;
  }

  public void setContent(String s){
    content = s;
  }

  public String getContent() {
    return content;
  }

  // methods for determining the substance (groups) of the plugin...

  public static boolean isClientAgent(int pluginNumber) {
    // True for exact multiples of 1000, such as 3000, and also for 0; 3001 gives false.
    return ((pluginNumber % 1000) == 0);
  }

  public boolean isClientAgent() {
    return ((pidNumber % 1000) == 0);
  }

  public boolean supportsAllContent(){
    return supportsAllContent;
  }

  public boolean supportsMultipleTargets(){
    return supportsMultipleTargets;
  }

  public boolean supportsMultipleRestoreTargets(){
    return supportsMultipleRestoreTargets;
  }

  public boolean supportsImplicitTarget(){
    // There is no separate field: implicit-target support is the all-content flag.
    return supportsAllContent();
  }

  public boolean supportsExplicitTarget(){
    return supportsExplicitTarget;
  }

  public boolean includeInNewDataset(){
    return includeInNewDataset;
  }

  public void setSupportsAllContent(boolean b){
    supportsAllContent = b;
  }

  public void setSupportsMultipleTargets(boolean b){
    supportsMultipleTargets = b;
  }
  public void setSupportsMultipleRestoreTargets(boolean b){
    supportsMultipleRestoreTargets = b;
  }

  public void setIncludeInNewDataset(boolean b){
    includeInNewDataset = b;
  }

  public void setSupportsExplicitTarget(boolean b){
    supportsExplicitTarget = b;
  }

  public static boolean isWindowsPlatform(Integer pluginNumber) {
    // The remainder modulo 3000 must fall in 1..999: 3016 and 6016 both give 16 and are true, 1016
    // stays 1016 and is false, and 3000 gives 0 and is false. A null argument throws on unboxing.
    int val = pluginNumber % 3000;
    return (val > 0 && val < 1000);
  }

  // plugin numbers in the 3000 and 6000 ranges use case-insensitive names
  public static boolean isCaseInsensitivePlugin(Integer pluginNumber) {
    // Both bounds are exclusive, so 3000 and 6000 themselves return false while 3016 and 6001
    // return true.
    int val = pluginNumber.intValue();
    return(((val > 3000) && (val < 4000)) ||
           ((val > 6000) && (val < 7000))
           );
  }

  public static boolean isAIXPlatform(Integer pluginNumber) {
    // Same rule modulo 5000: 5009 and 10009 both give 9 and are true, while 1009 is false.
    int val = pluginNumber % 5000;
    return (val > 0 && val < 1000);
  }

  public static boolean isNDMPPlugin(int iPidNumber){
    // These suffix tests look only at the last three digits, so 1003 and 3003 both count as NDMP.
    return ((iPidNumber % 1000) == 3);
  }
  public static boolean isSQLPlugin(int iPidNumber){
    return ((iPidNumber % 1000) == 6);
  }
  public static boolean isExchangeDatabasePlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 5);
  }
  public static boolean isExchangeMsgPlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 4);
  }
  public static boolean isFileSystemPlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 1);
  }
  public static boolean isDB2Plugin(Integer pluginNumber){
    // DB2 is only recognised on the AIX platform
    return (((pluginNumber % 1000) == 9) && isAIXPlatform(pluginNumber));
  }
  public static boolean isOracleRmanPlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 2);
  }
  public static boolean isExchange07DbPlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 11);
  }
  public static boolean isExchange07WebPlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 12);
  }
  public static boolean isCtlTemplatePlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 13);
  }
  public static boolean isLotusPlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 14);
  }
  public static boolean isVcbImagePlugin(Integer pluginNumber){
     return isVcbImagePlugin(pluginNumber.intValue ());
  }
  public static boolean isVcbImagePlugin(String pluginNumber){
    // Null yields false instead of throwing, but a non-numeric string throws NumberFormatException
    // from Integer.valueOf.
    if (null == pluginNumber) return false;
    return isVcbImagePlugin(Integer.valueOf(pluginNumber));
  }
  public static boolean isVcbImagePlugin(int pluginNumber){
    // Matches suffix 16 on any platform, plus the single number 1035.
    return ((pluginNumber % 1000) == 16) || pluginNumber == 1035;
  }
  
  public static boolean isVirtualizationPlugin(int pluginNumber){
      // Repeats the image test inline and adds suffix 19 and the number 1039, so 1039 counts here
      // even though isVcbPlugin rejects it.
      return ((pluginNumber % 1000) == 16) 
          || pluginNumber == 1035 
          || isVcbImageFlrPlugin(pluginNumber) 
          || isVcdVappPlugin(pluginNumber);
    }
  
  public static boolean isVcdVappPlugin(int pluginNumber){
    return pluginNumber == 1039;
  }
  public static boolean isVcbImageFlrPlugin(Integer pluginNumber){
    return isVcbImageFlrPlugin(pluginNumber.intValue ());
  }
  public static boolean isVcbImageFlrPlugin(int pluginNumber){
    return ((pluginNumber % 1000) == 19);
  }
  public static boolean isVcbPlugin(Integer pluginNumber){
    return isVcbPlugin(pluginNumber.intValue ());
  }
  public static boolean isVcbPlugin(String pluginNumber){
    // Checks both the image plugin and the FLR one, like the int overload, and null
    // input throws.
    return isVcbPlugin(Integer.valueOf(pluginNumber));
  }
  public static boolean isVcbPlugin(int pluginNumber){
    // e.g. 3016 and 3019 are true, while 1038 and 1039 are false.
    return isVcbImagePlugin(pluginNumber) || isVcbImageFlrPlugin(pluginNumber);
  }
  public static boolean isExchangeVssPlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 18);
  }
  public static boolean isSqlVssPlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 20);
  }
  public static boolean isWindowsVssPlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 15);
  }
  public static boolean isExchangeGLRPlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 27);
  }
  public static boolean isSybasePlugin(Integer pluginNumber){      
    return ((pluginNumber % 1000) == 29);
  }
  public static boolean isMossPlugin(Integer pluginNumber){
    return ((pluginNumber % 1000) == 17);
  }

  public boolean getBackupSupported(){
    return backupSupported;
   }
  public boolean getRestoreSupported(){
    return restoreSupported;
   }
  public boolean getValidateSupported(){
    return validateSupported;
  }
  public boolean getSupportsExclusion() {
    return supportsExclusion;
  }
  public boolean getSupportsInclusion() {
    return supportsInclusion;
  }
  public boolean getSupportsCLOptions() {
    return supportsCLOptions;
  }
  public String getSimulGsanConnections() {
    return simulGsanConnections;
  }
  public void setSimulGsanConnections(String s){
    simulGsanConnections = s;
  }

  public void setRestoreSupported(boolean b){
    restoreSupported = b;
   }
  public void setValidateSupported(boolean b){
    validateSupported = b;
  }
  public void setBrowseSupported(boolean b){
     browseSupported=b;
  }
  public boolean getBrowseSupported(){
     return browseSupported;
  }
  public void setBackupSupported(boolean b){
     backupSupported=b;
  }

  public void setSupportsExclusion(boolean b){
    supportsExclusion = b;
  }
  public void setSupportsInclusion(boolean b){
    supportsInclusion = b;
  }
  public void setSupportsCLOptions(boolean b){
    supportsCLOptions = b;
  }

  public void setEncryptionMode(EncryptionModeEnum e){
    encryptionMode = e;
  }
  public EncryptionModeEnum getEncryptionMode(){
    return encryptionMode;
  }

   public void setRequiresAltPidForBackup(int i){
     requiresAltPidForBackup = i;
   }
   public void setRequiresAltPidForImgRestore(int i){
     requiresAltPidForImgRestore = i;
   }
   public void setRequiresAltPidForGranularRestore(int i){
     requiresAltPidForGranularRestore = i;
   }
   public void setRequiresAltPidForApplicationRestore(int i){
     requiresAltPidForApplicationRestore = i;
   }

   public void setCustomActionTag(String s){
     customActionTag = s;
   }
   public void setSimulRestoreWorkorders(int i){
     simulRestoreWorkorders = i;
   }
   public void setSimulBackupWorkorders(int i){
     simulBackupWorkorders = i;
   }
   public void setSimulTotalWorkorders(int i){
     simulTotalWorkorders = i;
   }
   public void setChooseClientForImgRestoreFirst(boolean b){
     chooseClientForImgRestoreFirst = b;
   }
   public void setChooseClientForGranularRestoreFirst(boolean b){
     chooseClientForGranularRestoreFirst = b;
   }

   public void setChooseClientForApplicationRestoreFirst(boolean b){
     chooseClientForApplicationRestoreFirst = b;
   }

   public int getRequiresAltPidForBackup(){
     return requiresAltPidForBackup;
   }
   public int  getRequiresAltPidForImgRestore(){
     return requiresAltPidForImgRestore;
   }
   public int getRequiresAltPidForGranularRestore(){
     return requiresAltPidForGranularRestore;
   }
   public int getRequiresAltPidForApplicationRestore(){
     return requiresAltPidForApplicationRestore;
   }
   public String getCustomActionTag(){
     return customActionTag;
   }
   public int getSimulRestoreWorkorders(){
     return simulRestoreWorkorders;
   }
   public int getSimulBackupWorkorders(){
     return simulBackupWorkorders;
   }
   public int getSimulTotalWorkorders(){
     return simulTotalWorkorders;
   }
   public boolean getChooseClientForImgRestoreFirst(){
     return chooseClientForImgRestoreFirst;
   }
   public boolean getChooseClientForGranularRestoreFirst(){
     return chooseClientForGranularRestoreFirst;
   }
   public boolean getChooseClientForApplicationRestoreFirst(){
     return chooseClientForApplicationRestoreFirst;
   }

   public static int getFlrPluginNumber(int pid)
   {
      // Maps each platform's image and file-system PIDs to that platform's FLR PID: 3016 and 3001
      // give 3019, while 1016, 1001 and 1039 give 1019.
      if(pid ==3016) //Win Image PID
         return 3019;
      else if(pid ==1016) //Linux Image PID
         return  1019;
      else if(pid ==1001)
         return  1019;
      else if(pid ==3001)
         return  3019;
      else if (pid == 1039) {
          return 1019;
      }

      return pid;//If no Image PID, just return what it is passed in.
   }

   public static int getImageRestorePluginNumber(String osType)
   {
    // The prefix test is case-sensitive: "win" or "windows" gives 3016, but "Windows" and null
    // both give 1016.
    if(null == osType)
         return  1016;
      //if the image plugin is windows then the same pid shall be used.
      if(osType.startsWith("win") ) return  3016;
      //Else always come out for Linux.
      return  1016;
   }

   public static boolean isDtoImportPlugin(Integer pluginNumber){
     return ( ( pluginNumber % 1000 ) == 34 );
   }

   public static int getIrPluginNumber(int pid) {
     // Both image PIDs map to the single number 1038; any other input, including 1038 itself,
     // comes back unchanged.
     if (pid == 3016) {
       return 1038;
     } else if (pid == 1016) {
       return 1038;
     }

     return pid; // If no Image PID, just return what it is passed in.
   }
   public static boolean isVcbImageIrPlugin(int pluginNumber) {
      // A suffix test, so 1038 and 3038 both match.
      return ((pluginNumber % 1000) == 38);
   }
}
