package com.fendalio.mc.grp;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.cr.ClientRegistryService;
import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.cr.PluginCatalogStore;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.cr.PluginVersion;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;

import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers that turn a dataset's encryption option into the flags a plugin expects and check
 * whether a dataset is valid for backup or restore.
 */
public class DatasetUtils
{
  
  /*****************************************************************************************
   *  GLOBAL DATA
   *****************************************************************************************/
  private static final String CR_KEY_PATH   = "com/fendalio/mc/cr";
  private static final String SERVER_AUTH     = "encrypt_server_authenticate";
  private static       String debugHookPluginVersion = null;
  public  static final String SECURE_ONLY = "secure_only";
  public static final  String preIndioSP1_client_server_authenticate_override = "pre7.1.101client_server_authenticate_override";
  private static final Logger logger = Logger.getLogger(DatasetUtils.class.getSimpleName());
  
  /*****************************************************************************************
   *  
   *  Method:  adjustEncryptionFlag
   *  Purpose:  adjust the encryption flag based on plugin version/encryption option
   *            and the server authentication preference.
   *  Params:  s,  snapset 
   *           pluginNumber, if it is 1008 (OST) then also adjust "dstencrypt" and 
   *           "dstencrypt-strength".
   *           pluginVersion
   *  Returns: N/A
   *  Note:    In the backup case need to adjust two flags "encrypt" and "encrypt-strength";
   *           both are given the flag id "99998".
   *  
   ******************************************************************************************/  
  public static void adjustEncryptionFlag(Snapset s, int pluginNumber, String pluginVersion)
  {
    String version = null;
          
    // when set, debugHookPluginVersion overrides the passed-in version string.
    if ( null != debugHookPluginVersion )
    {
      version = debugHookPluginVersion;
    }
    else
    {
      version = pluginVersion;
    }
        
    String newEncryptVal = null;
    String encryptStrength = null;
    boolean serverAuthenticate = false;
    
    try
    {
      MCSPreferencesServiceAPI prefService = ClientRegistryService.getPrefService();
    
      if(null == prefService)
        return;
    
      serverAuthenticate = prefService.getBoolean(CR_KEY_PATH, SERVER_AUTH, false);
      
      SnapFlag sfEncryption = s.getEncryptionFlag(pluginNumber);
        
      if (null != sfEncryption)
      {
        String val = sfEncryption.value;
          
        // val is used as is, so a null flag value throws NullPointerException inside
        // equalsIgnoreCase; the catch below logs it and no flags are changed.
        newEncryptVal = getEncryption(val, version, serverAuthenticate);
            
        // The "--encrypt" flag always uses flag id 99998.
        SnapFlag sf = new SnapFlag(pluginNumber, "string", "encrypt", newEncryptVal);
        sf.setFlagID("99998");
        s.update(sf);
      
        // This can return null, e.g. for "none" with server authentication on; the strength flag
        // is then left unchanged.
        encryptStrength = getEncryptionStrength(val, version, serverAuthenticate);
          
        if (null != encryptStrength)
        {
          // The "--encrypt-strength" flag is also given flag id 99998.
          SnapFlag sf1 = new SnapFlag(pluginNumber, "string", "encrypt-strength", encryptStrength);
          sf1.setFlagID("99998"); 
          s.update(sf1);         
        }
        
        // What follows is to handle the OST (plugin - 1008) backup.
        // We need to check dest. encryption and strength flag and adjust them
        // if necessary.        
        if( pluginNumber == 1008)                
        {
          // OST has additional flags for destination encryption.
          // If we can't get the ost dest. encryption flag then this isn't OST
          // so don't do any more processing.
          String dstEncryptVal = s.extractFlagValueByID("dstencrypt", pluginNumber);
          
          // A missing or blank dstencrypt flag ends processing, so the destination strength flag
          // is left as it is.
          if( (dstEncryptVal == null) || dstEncryptVal.trim().equals("") )
            return;
          
          // pluginVersion is passed here, not version, so the debug hook override does not reach
          // the destination flags.
          DatasetUtils.adjustDestEncryptionFlag(s, dstEncryptVal, 1008, pluginVersion, serverAuthenticate);          
        }
      }              
    }
    catch (Exception e)
    {
      MCException.logException(e);
    }
    
    return;
  }

  /*****************************************************************************************
   * 
   * Method  :  adjustDestEncryptionFlag
   * Purpose :  adjust the destination encryption flag based on plugin version/encryption
   *            option and preference.
   *            This method is invoked for OST, which has extra destination
   *            encryption flags.
   *            
   * Params  :  s  snapset
   *            destEncryptionValue - the destination encryption value.
   *            pluginNumber - the OST plugin number.           
   *            pluginVersion   plugin version. 
   *            serverAuthenticate  server authentication preference.
   *
   * Returns :  N/A
   *             
   ****************************************************************************************/
  public static void adjustDestEncryptionFlag(Snapset s, String destEncryptionValue, int pluginNumber, 
                                            String pluginVersion, boolean serverAuthenticate)
  {
    // Go get the new encryption flag value.
    String newEncryptVal = getEncryption(destEncryptionValue, pluginVersion, serverAuthenticate);
    
    // dstencrypt flag; the flag name is the same as the flag id.
    String dstencryptFlagID = "dstencrypt";
    String dstencryptFlagName = dstencryptFlagID;
    
    SnapFlag encryptSF = new SnapFlag(pluginNumber, "string", dstencryptFlagName, newEncryptVal);
    encryptSF.setFlagID(dstencryptFlagID);
    s.update(encryptSF);
    
    // Now adjust the encryption strength.
    String encryptStrength = getEncryptionStrength(destEncryptionValue, pluginVersion, serverAuthenticate);
    
    
    String dstencryptstrFlagID = "dstencrypt-strength";
    String dstencryptstrFlagName = dstencryptstrFlagID;
    
    // encryptStrength may be null, and a flag with a null value is still written through update,
    // unlike the guarded source flag path.
    SnapFlag encryptStrSF = new SnapFlag(pluginNumber, "string", dstencryptstrFlagName, encryptStrength);
    encryptStrSF.setFlagID(dstencryptstrFlagID);
    s.update(encryptStrSF);
    
    return;
  }
  
  /*****************************************************************************************
   * 
   * Method  :  getClientGsanEncryption
   * Purpose :  get tls encryption method (tls or tls-sa)
   *            
   * Params  :  pluginVersion   plugin version
   *            Authenticate    Whether  server authentication
   * 
   * Returns :  tls or tls-sa method
   *            
   * Notes   :  If not authenticated, always return tls.
   *            If authenticated, check preference "pre7.1.101client_server_authenticate_override".
   *            If the override is not set (false), return tls-sa.
   *            If it is set (true), compare to plugin version: plugins older than
   *            7.1.101 use tls (no authentication), newer ones use tls-sa.
   *            On error, tls is returned.
   *             
   ****************************************************************************************/
  public static String getClientGsanEncryption(String pluginVersion, 
                                               boolean Authenticate)
  {
    // Defaults to true, so when there is no preference service, plugins older than 7.1.101 still
    // get "tls" under server authentication.
    boolean override = true;
    MCSPreferencesServiceAPI prefService = ClientRegistryService.getPrefService();
    try
    {
      if(prefService != null)
        override = prefService.getBoolean(CR_KEY_PATH, preIndioSP1_client_server_authenticate_override, true);
      // This is parsed before the Authenticate check, so a version that throws here returns "tls"
      // from the catch block even when authentication is on.
      PluginVersion.Version pVersion = new PluginVersion.Version(pluginVersion);
      if(!Authenticate) // authenticate isn't on, so always use tls method
      {
        return "tls";
      }
      else // server authenticate is on, so use the override and pluginVersion to determine the method
      {    
        // override is off or the plugin is 7.1.101 or newer: use tls-sa
        if (!override || pVersion.compareTo(PluginVersion.v7_1_101)>=0)
          return "tls-sa";
        else // override is on and the plugin is older: use tls
          return "tls";        
      }      
    }
    catch (Exception e)
    {
      MCException.logException(e);
    }
    return "tls";
  }
  
  /*****************************************************************************************
   * 
   * Method  :  getEncryption
   * Purpose :  get the new encryption flag value based on encryption value, plugin version and preference.
   *
   * Params  :  encryptValue     encryption option          
   *            pluginVersion   plugin version
   *            serverAuthenticate
   * 
   * Returns :  encryption flag value
   *            
   *             
   ****************************************************************************************/
  public static String getEncryption(String encryptValue, String pluginVersion, boolean serverAuthenticate)
  {     
    String newEncryptVal = null;

    // With encryption none and server authentication on, the result stays null.
    if (encryptValue.equalsIgnoreCase(EncryptionEnum.NONE.getName()))
    {
      if (!serverAuthenticate)
        newEncryptVal = "proprietary";
    }
    else if (encryptValue.equalsIgnoreCase(EncryptionEnum.MEDIUM.getName()))
    {
      // Versions are ordered numerically, so "10.0.0" sorts above "4.1.0".
      if (compareVersions(pluginVersion, "4.1.0") < 0)
        newEncryptVal = "ssl";
      else
        newEncryptVal = getClientGsanEncryption(pluginVersion, serverAuthenticate);
    }
    else if (encryptValue.equalsIgnoreCase(EncryptionEnum.HIGH.getName()))
    {
      if (compareVersions(pluginVersion, "4.1.0") < 0)
        newEncryptVal = "ssl";
      else
        newEncryptVal = getClientGsanEncryption(pluginVersion, serverAuthenticate);
    }
    else
      newEncryptVal = encryptValue;   
    
    return newEncryptVal;
  }
  
  /*****************************************************************************************
   * 
   * Method  :  getEncryptionStrength
   * Purpose :  get the new encryption strength flag value based on encryption value and 
   *            plugin version.
   *
   * Params  :  encryptValue   encryption option
   *            pluginVersion  plugin version
   *            serverAuthenticate
   * 
   * Returns :  encryption strength flag value
   *            
   ****************************************************************************************/
  public static String getEncryptionStrength(String encryptValue, String pluginVersion, boolean serverAuthenticate)
  {
    String encryptStrength = null;
        
    if (encryptValue.equalsIgnoreCase(EncryptionEnum.NONE.getName()))
    {
      // Pre-4.1.0 plugins get no cleartext strength, and "high" is set for every version.
      if (!serverAuthenticate && compareVersions(pluginVersion, "4.1.0") >= 0)
        encryptStrength = "cleartext";
    }
    else if (encryptValue.equalsIgnoreCase(EncryptionEnum.MEDIUM.getName()))
    {
      if (compareVersions(pluginVersion, "4.1.0") >= 0)
        encryptStrength = "medium";
    }
    else if (encryptValue.equalsIgnoreCase(EncryptionEnum.HIGH.getName()))
      encryptStrength = "high";
    
    return encryptStrength;
  }

  /*****************************************************************************************
   * 
   * Method  :  getEncryptMethod
   * Purpose :  convert encryption flag value to encryption option
   *
   * Params  :  encryptVal     encryption value
   *            encryptStrength  encryption strength value
   *            pluginVersion    plugin version
   * 
   * Returns :  encryption option
   *            
   * Notes  : For plugin versions older than 4.1.0, ssl maps to medium, anything else to none.
   *          For 4.1.0 and newer, tls/tls-sa with strength high maps to high,
   *          tls/tls-sa with strength medium maps to medium, anything else to none.
   *          A missing or unparsable plugin version gives none.
   *             
   ****************************************************************************************/
  public static String getEncryptMethod(String encryptVal, String encryptStrength, String pluginVersion)
  {    
    if ((null == pluginVersion) || (pluginVersion.length() < 1))
      return "none";
    
    // get digits from version
    Pattern p = Pattern.compile("^([0-9]+.[0-9]+.[0-9]+)(-[0-9]+)*$");
    Matcher matcher = p.matcher(pluginVersion);
    
    if (!matcher.find())
      return "none";
    
    String version = matcher.group(1);
    
    // Numeric comparison: "10.0.0" is above "4.1.0" and takes the tls branch.
    if (compareVersions(version, "4.1.0") < 0)
    {
      // plugin version is older than 4.1
      // for older plugin versions, check encryption value (ssl vs proprietary)
      if (encryptVal == null || encryptVal.length() < 1)
      {
        return "none";
      }
      else if (encryptVal.equalsIgnoreCase("ssl"))
        return "medium";
      else if (encryptVal.equalsIgnoreCase("proprietary"))
        return "none";
      else
        return "none";
    }
    else
    {
      // plugin version is 4.1 or higher
      // for the newer plugin version, check encryption value (tls/proprietary) 
      // and encryption strength (high/medium/cleartext)
      if (encryptVal == null || encryptVal.length() < 1 ||
          encryptStrength == null || encryptStrength.length() < 1)
      {
        return "none";        
      }
      else if ((encryptVal.equalsIgnoreCase("tls") ||
                encryptVal.equalsIgnoreCase("tls-sa")) && 
               encryptStrength.equalsIgnoreCase("high"))
        return "high";
      else if ((encryptVal.equalsIgnoreCase("tls") ||
                encryptVal.equalsIgnoreCase("tls-sa")) && 
                encryptStrength.equalsIgnoreCase("medium"))
        return "medium";
      else if ((encryptVal.equalsIgnoreCase("proprietary") && 
                encryptStrength.equalsIgnoreCase("cleartext")))
        return "none";
      else
        return "none";
    }    
  }    
  
  /*****************************************************************************************
   * 
   * Method  :  containsIncompatibleOptions
   * Purpose:   to verify if the encryption settings are compatible with the "client server
   *            authentication" preference and the current plugin version
   *            
   * Params  :  s,  snapset     
   *            pluginNumber    plugin number
   *            pluginVersion   plugin version
   * 
   * Returns:  true if incompatible options are found
   *            
   * Notes:     With the "client server authentication" preference enabled:
   *              encryption "none" is always incompatible
   *              any other encryption is incompatible for plugins older than 4.1.0
   *            With the preference disabled, all settings are compatible.
   *            
   ****************************************************************************************/
  public static boolean containsIncompatibleOptions(Snapset s, int pluginNumber, String pluginVersion)
  {
    String version = null;
          
    // when set, debugHookPluginVersion overrides the passed-in version string.
    if ( null != debugHookPluginVersion )
    {
      version = debugHookPluginVersion;
    }
    else
    {
      version = pluginVersion;
    }    
    
    boolean serverAuthenticate = false;

    try
    {
      MCSPreferencesServiceAPI prefService = ClientRegistryService.getPrefService();
      if(null == prefService)
        return false;
      
      serverAuthenticate = prefService.getBoolean(CR_KEY_PATH, SERVER_AUTH, false);
      
      SnapFlag sfEncryption = s.getEncryptionFlag(pluginNumber);
        
      if (null == sfEncryption)
        return false;
      
      String val = sfEncryption.value;
      if (val.equalsIgnoreCase(EncryptionEnum.NONE.getName()))
      {
        if (serverAuthenticate)  // encryption none is incompatible
        {
          return true;
        }
        else
          return false;        
      }
      else
      {
        // Numeric comparison, so "10.x" versions count as newer than "4.1.0".
        if (serverAuthenticate && (compareVersions(version, "4.1.0") < 0))
        {
          // with server authentication on, pre-4.1.0 plugins are incompatible
          return true;
        }        
      }      
    }
    catch (Exception e)
    {
      MCException.logException(e);
    }
    
    // Reached on exceptions as well, so a failure while checking is reported as compatible.
    return false;
  }
  
  /**
   * The value is static and shared. It overrides the version in adjustEncryptionFlag and
   * containsIncompatibleOptions until it is reset to null.
   */
  public static void setDebugHookPluginVersion(String pluginVersion)
  {
    debugHookPluginVersion = pluginVersion;
  }

  /*****************************************************************************************
   * 
   * Method  :  validateBackupDataset
   * 
   * Purpose :  Validate that the dataset can be used for backup.
   *            
   * Params  :  dataset          snapset dataset
   *            pluginNumber     the backup plugin number
   *            pluginVersion    plugin version    
   * 
   * Returns:  1 when valid, 41 for incompatible encryption options or an invalid DDR
   *           setting, 47 when multiple targets are not supported.
   *            
   * Notes:     
   * 
   *    (1) Verifies the encryption options are compatible.
   *    (2) Verifies the dataset has a DDR index if DDR is "true".
   *    (3) Verifies the plugin supports multiple backup targets 
   *       if multiple targets are contained in the dataset. 
   ****************************************************************************************/
  public static int validateBackupDataset(Snapset dataset, int pluginNumber, String pluginVersion )
  {            
    boolean bIncompatibleOptions = containsIncompatibleOptions(dataset, pluginNumber, pluginVersion);
    
    if ( bIncompatibleOptions )
    {
      return 41;
    }
    
    // Perform ddr validation only if encryption validation has succeeded.    
    boolean ddrFlagsValid = validateDdrFlag(dataset, pluginNumber);
    
    if( ! ddrFlagsValid)
    {
      // DDR is true, but DDR index is 0 or "".
      return 41;      
    }
    
    // dataset.getTargets() must be non-null; a null vector throws inside the try, which makes this
    // return false and gives 47.
    boolean bSupportsMultBackupTargets = validateMultBackupTargetsSupported(dataset.getTargets(), pluginNumber, pluginVersion );
    
    if (!bSupportsMultBackupTargets)
    {
      // Multiple backup targets are contained in the dataset and this plugin doesn't support multiple backup targets.
      return 47;
    }    
    return 1;
  }
  
  /*****************************************************************************************
   * 
   * Method  :  validateRestoreDataset
   * 
   * Purpose :  Validate that the dataset can be used for restore.
   *            
   * Params  :  dataset          snapset dataset
   *            pluginNumber     the backup plugin number
   *            pluginVersion    plugin version    
   * 
   * Returns:  1 when valid, 41 for incompatible encryption options.
   *            
   ****************************************************************************************/
  public static int validateRestoreDataset(Snapset dataset, int pluginNumber, String pluginVersion )
  {            
    boolean bIncompatibleOptions = containsIncompatibleOptions(dataset, pluginNumber, pluginVersion);
    
    if ( bIncompatibleOptions )
    {
      return 41;
    }
    return 1;
  }

  /*****************************************************************************************
   * 
   * Method  :  validateMultBackupTargetsSupported
   * 
   * Purpose :  validate that the plugin supports multiple backup targets.
   *            
   * Params  :  targets - vector of snap targets.
   *            pluginNumber
   *            pluginVersion
   * 
   * Returns:  boolean  true for validated else false
   *            
   * Notes:     
   * 
   *    1. If no multiple targets are specified, then return true;
   *    
   *    2. If multiple targets are specified then pull out the plugin
   *    feature for multiple targets and see if the plugin supports it.
   *
   ****************************************************************************************/  
  private static boolean validateMultBackupTargetsSupported(Vector<SnapTarget> targets, 
                                                            int pluginNumber, 
                                                            String pluginVersion)
  {
    // Stays false on any exception, including a null build from the catalog when there are several
    // targets, so failures count as unsupported.
    boolean bValid = false;
    
    try
    {    
      PluginCatalogStore  pcs = PluginCatalogStore.getInstance();
      PluginBuild build = pcs.get(pluginNumber, pluginVersion, "All" );
      
      // Find out how many targets are in the target vector.
      int cntTargets = 0;
      for(SnapTarget target : targets)
      {
        // Only count clientTargets.
        if (target.getPluginNumber() == pluginNumber)
          cntTargets++;
      }

      // If a single target then return true since all plugins support single backups.
      if (cntTargets <= 1)
      {
        bValid = true;
      }
      // If there are multiple targets then check if the plugin can support it
      else if (cntTargets > 1 && build.supportsMultipleTargets())
      {
        bValid = true;
      }              
    }
    catch (Exception e)
    {
      MCException.logException(e);
    }
    return bValid;
  }
  
  
  /*****************************************************************************************************************
   *
   * Return:  
   *  true - flags are valid.
   *  false - DDR is "true" but the DDR index is missing, empty or "0".
   * 
   ******************************************************************************************************************/
  private static boolean validateDdrFlag( Snapset s, int pluginNumber )
  {
    String ddr = s.getDdrFlag(pluginNumber);
    
    // DDR Flag is not true, consider the flags valid.
    if( (null != ddr) && ddr.equalsIgnoreCase("true"))
    {
      String ddrIndex = s.getDdrIndex(pluginNumber);
     
      // With DDR enabled a nonzero DDR index is required.
      if( (null == ddrIndex) || ddrIndex.equals("") || ddrIndex.equals("0"))
      {
        return false;
      }               
    }    
    
    return true;
  }

  public static int compareVersions(String version, String other)
  {
    Matcher a = Pattern.compile("^([0-9]+)\\.([0-9]+)\\.([0-9]+)").matcher(version);
    Matcher b = Pattern.compile("^([0-9]+)\\.([0-9]+)\\.([0-9]+)").matcher(other);
    if (!a.find() || !b.find())
      return version.compareTo(other);
    for (int i = 1; i <= 3; i++)
    {
      int diff = Long.compare(Long.parseLong(a.group(i)), Long.parseLong(b.group(i)));
      if (diff != 0)
        return diff;
    }
    return 0;
  }

  public static boolean isExchangeClientUnsupported(PluginInfo pii, Snapset snapper) {
    String pluginVersion = pii.getVersion();
    // Matches 7.0.100 through 7.0.199 anywhere in the string, because find is used and there are
    // no anchors.
    Pattern pattern = Pattern.compile("7\\.0\\.1[0-9][0-9]");
    if(pluginVersion != null) {
      Matcher matcher = pattern.matcher(pluginVersion);
      //check if it is exchange plugin
      if(pii.getPIDNumberAsInt() == 3018
              // check if the plugin version matches the required pattern
              && matcher.find()) {
        String ddrFlagValue = snapper.getDdrFlag(pii.getPIDNumberAsInt());
        String ddrIndexFlagValue = snapper.getDdrIndex(pii.getPIDNumberAsInt());
        String parallelTypeFlagValue = snapper.getParallelTypeFlag(pii.getPIDNumberAsInt());
        //check if ddr is enabled
        if(ddrFlagValue != null && !ddrFlagValue.isEmpty()
                && ddrFlagValue.equalsIgnoreCase("true")
                // check if ddr index is greater than 0
                && ddrIndexFlagValue != null && !ddrIndexFlagValue.isEmpty()
                && Integer.parseInt(ddrIndexFlagValue) > 0
                // check if parallelType is by-target
                && parallelTypeFlagValue != null && !parallelTypeFlagValue.isEmpty()
                && parallelTypeFlagValue.equals("by-target")) {
          //cannot backup as client version is unsupported
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isClientUnsupportedForSecureMode(String pii) {
    /** These keys are used for Preferences with 'client registry service'*/
    final String PREFS_KEY_SECURE_AGENT_MODE = "secure_agents_mode";
    final String CLIENT_REGISTRY_PATH_ST = "com/fendalio/mc/st";
    final String PREFS_KEY_SECURE_AGENT_FEATURE_ON = "secure_agent_feature_on";


    String secure_agents_mode = "unsecure_only";
    boolean secure_agent_feature_on = false;

    /** Retrieve the secure agent preferences from client registry service **/
    try {
      MCSPreferencesServiceAPI prefService = ClientRegistryService.getPrefService();
      if (null != prefService) {
        secure_agent_feature_on = prefService.getBoolean(CLIENT_REGISTRY_PATH_ST, PREFS_KEY_SECURE_AGENT_FEATURE_ON, false);
        // The mode is read only when the feature is on; otherwise it stays "unsecure_only", so no
        // client is ever rejected.
        if(secure_agent_feature_on) {
          /** Retrieve values of 'secure_agents_mode' key from client registry service only if
           * the feature is enabled **/
          secure_agents_mode = prefService.getString(
                  CLIENT_REGISTRY_PATH_ST,
                  PREFS_KEY_SECURE_AGENT_MODE,
                  "unsecure_only"); //make sure to return default value as "unsecure_only"
        }
        else {
          secure_agents_mode = "unsecure_only";
        }
      }
    } catch (Exception e) {
      // If the preferences fail, the feature stays off and the method returns false.
      MCException.logException( e);
    }
    if(pii != null) {
      // With no dash, the whole string is kept, e.g. "7.1.101" stays "7.1.101".
      String[] clientVersionArr = pii.split("-", 2); // splitting "25.3.100-2338" with (-) to get 25.3.100
      String extractedVersion = clientVersionArr[0];
      PluginVersion.Version version = new PluginVersion.Version(extractedVersion);
      if (version.matches()) {
        PluginVersion.Version secure_version = new PluginVersion.Version("7.1.101");
        // Rejection needs all three conditions: a version below 7.1.101, the feature on, and the
        // mode equal to secure_only, ignoring case.
        if(version.compareTo(secure_version) < 0
                && secure_agent_feature_on
                && SECURE_ONLY.equalsIgnoreCase(secure_agents_mode)) {
          // There is no space around the version in this message.
          logger.info("Client's plugin verson" + extractedVersion
                  + "is unsupported for secure only mode.");
          return true;
        }
      } else {
        logger.warning("Unable to extract Client's version " + extractedVersion);
      }
    }
    return false;
  }

}
