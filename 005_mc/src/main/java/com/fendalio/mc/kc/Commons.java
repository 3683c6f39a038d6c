package com.fendalio.mc.kc;

import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.util.FileUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

/**
 * Utilities, commonly used methods.
 */
public class Commons implements ConstantsKeyCert, ConstantsKeyStore {

  // Logging
  private static Logger logger =
    Logger.getLogger(Commons.class.getName());

  // Regular expressios
  private static final Pattern IPV4_PATTERN =
    Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
  /**
   * Eight colon-separated groups of one to four hex digits; no "::" and no embedded IPv4 tail is
   * accepted here.
   */
  private static final Pattern IPV6_STD_PATTERN =
    Pattern.compile("^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");
  /**
   * Exactly one "::" with optional hex groups on each side, so "::", "::1" and "fe80::1" match;
   * the total group count is not limited, and a second "::" fails.
   */
  private static final Pattern IPV6_COMP_PATTERN =
    Pattern.compile("^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)$");

  /**
   * Static helpers only; instances are never created.
   */
  private Commons() {
  }

  /**
   * Get a flag file name specific for a CA certificate's alias.
   * 
   * @param caAlias CA alias
   */
  public static String getCaFlagFileName(String caAlias) {
    String prefsDir = MCSVar.getPrefsDir();
    // Flag file lives directly in the prefs folder, e.g. alias "mcecroot" gives
    // "<prefsDir>/mcecroot.flg".
    return prefsDir + "/" + caAlias + ConstantsKeyCert.FLAG_FILE_SUFFIX;
  }

  /**
   * Get a serial number file name specific for a CA certificate's alias.
   * 
   * @param caAlias CA alias
   */
  public static String getCaSerialFileName(String caAlias) {
    String prefsDir = MCSVar.getPrefsDir();
    // Same layout as the flag file, with ".srl" as the suffix.
    return prefsDir + "/" + caAlias + ConstantsKeyCert.SERIAL_FILE_SUFFIX;
  }

  /**
   * We check if we generate a root cert for an alias, if flag
   * file for the alias exists or not.
   * 
   * @param caAlias CA alias
   */
  public static boolean isCaNew(String caAlias) {
    String caFlagFile = Commons.getCaFlagFileName(caAlias);
    File f = new File(caFlagFile);
    // A missing flag file means the CA is new; deleting the flag file makes the alias count as new
    // again.
    return !f.exists();
  }

  /**
   * After a CA with alias is created, mark it as OLD.
   * 
   * @param caAlias CA alias
   */
  public static void markCaAsOld(String caAlias) {
    FileWriter fileWriter = null;
    BufferedWriter bufWri = null;
    String caFlagFile = Commons.getCaFlagFileName(caAlias);
    File f = new File(caFlagFile);
    // An existing flag file is left untouched, so the first timestamp written is kept.
    if (!f.exists()) {
      try {
        // Only the call that actually created the file writes the timestamp; if another caller
        // created it first, nothing is written.
        boolean ret = f.createNewFile();
        if (ret) {
          fileWriter = new FileWriter(caFlagFile);
          bufWri = new BufferedWriter(fileWriter);

          // Get current time
          Date curDate = new Date();
          SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

          String toWrite = dateFormat.format(curDate) + "\n";
          bufWri.write(toWrite);

          bufWri.flush();
        }
      } catch (Exception e) {
        // Failures are logged, not thrown, so the caller cannot tell whether the flag was written.
        MCException.logException(e);
      } finally {
        // The buffered writer is closed first so its buffer reaches the underlying writer before
        // that is closed.
        try {
          if (null != bufWri) {
            bufWri.close();
          }
        } catch (IOException e) {
          MCException.logException(e);
        }
        try {
          if (null != fileWriter) {
            fileWriter.close();
          }
        } catch (IOException e) {
          MCException.logException(e);
        }
      }
    }
  }

  /**
   * Delete the flag file of a CA alias.
   * 
   * @param caAlias CA alias
   */
  public static boolean deleteCaFlagFile(String caAlias) {
    String caFlagFile = Commons.getCaFlagFileName(caAlias);
    return FileUtils.deleteFile(caFlagFile);
  }

  /**
   * Delete the serial number file of a CA alias.
   * 
   * @param caAlias
   */
  public static boolean deleteCaSerialFile(String caAlias) {
    String caSerialFile = Commons.getCaSerialFileName(caAlias);
    return FileUtils.deleteFile(caSerialFile);
  }

  /**
   * Get collection preference for given key from given preference node.
   * 
   * @param prefs Preference node
   * @param key key
   * @param def default value if key is not found
   * @return collection from key specified
   */
  public static Set<String> getCollectionPrefs(Preferences prefs,
    String key,
    String def) {
    try {
      Set<String> collectionSet = null;
      // A missing key gives the default; a null default then makes the method return null rather
      // than an empty set.
      String collectionStr = prefs.get(key, def);
      if (null != collectionStr) {
        // Items are split on "," only, with no trimming, so "a, b" yields "a" and " b"; duplicates
        // collapse in the set and order is lost.
        List<String> collectionList =
          Arrays.asList(collectionStr.split(","));
        collectionSet = new HashSet<String>(collectionList);
      }
      return collectionSet;
    } catch (Exception e) {
      MCException.logException(e);
    }
    return null;
  }

  /**
   * Append a private key and certificate, with a timestamp, to a file in the prefs folder.
   * 
   * @param outFileName output file name
   * @param displayName display name of private key and certificate
   * @param privatekey PEM format private key
   * @param cert PEM format certificate
   */
  public static boolean writePrivatekeyAndCertificateToFile(String outFileName,
    String displayName,
    String privatekey,
    String cert) {
    try {
      String prefsDir = MCSVar.getPrefsDir();
      // outFileName is taken relative to the prefs folder, not as an absolute path.
      String fileName = prefsDir + "/" + outFileName;

      // Get current time
      Date curDate = new Date();
      SimpleDateFormat dateFormat =
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      // Each entry is a timestamp line, the display name, the key and the certificate, then blank
      // lines so appended entries stay apart.
      String toWrite = dateFormat.format(curDate) + "\n";
      toWrite += displayName + ":\n";
      toWrite += "Private key:\n";
      toWrite += privatekey + "\n";
      toWrite += "Certificate:\n";
      toWrite += cert + "\n";
      toWrite += "\n\n";

      // Appends, so repeated calls build up a history in one file.
      FileUtils.writeToFile(fileName, toWrite, true);
      return true;
    } catch (Exception e) {
      MCException.logException(e);
      return false;
    }
  }

  /**
   * Append the private key and certificate of given key/certificate pair to a file in the prefs
   * folder.
   * 
   * @param keyCert private key and certificate in PEM format
   * @param outFileName output file name
   * @param displayName display name of private key and certificate
   */
  public static boolean writeKeyCertToFile(Keyx509CertPem keyCert,
    String outFileName,
    String displayName) {
    try {
      if (null == keyCert) {
        return false;
      }

      String keyPriPem = keyCert.getKeyPri();
      // Empty PEM strings are refused as well as null, so nothing partial is written.
      if (null == keyPriPem || 0 >= keyPriPem.length()) {
        return false;
      }

      String certPem = keyCert.getCert();
      if (null == certPem || 0 >= certPem.length()) {
        return false;
      }

      return writePrivatekeyAndCertificateToFile(outFileName,
        displayName,
        keyPriPem,
        certPem);
    } catch (Exception e) {
      MCException.logException(e);
    }
    return false;
  }

  /**
   * Check if given Keyx509CertPem is ok.
   * 
   * @param keyCert Keyx509CertPem
   * @param logger Logger
   */
  public static boolean checkKeyCert(Keyx509CertPem keyCert, Logger logger) {
    if (null == keyCert) {
      logger.severe("Invalid key and certificate.");
      return false;
    }

    // Checks run certificate, then private key, then public key; only the first problem is logged.
    String cert = keyCert.getCert();
    if (null == cert || 0 >= cert.length()) {
      logger.severe("Invalid certificate.");
      return false;
    }

    String keyPri = keyCert.getKeyPri();
    if (null == keyPri || 0 >= keyPri.length()) {
      logger.severe("Invalid private key.");
      return false;
    }

    String keyPub = keyCert.getKeyPub();
    if (null == keyPub || 0 >= keyPub.length()) {
      logger.severe("Invalid public key.");
      return false;
    }

    return true;
  }

  /**
   * Check if given Keyx509Cert is ok.
   * 
   * @param keyCert Keyx509Cert
   * @param logger Logger
   */
  public static boolean checkKeyCert(Keyx509Cert keyCert, Logger logger) {
    if (null == keyCert) {
      logger.severe("Invalid key and certificate.");
      return false;
    }

    X509Certificate cert = keyCert.getCert();
    if (null == cert) {
      logger.severe("Invalid certificate.");
      return false;
    }

    PrivateKey keyPri = keyCert.getKeyPri();
    if (null == keyPri) {
      logger.severe("Invalid private key.");
      return false;
    }

    PublicKey keyPub = keyCert.getKeyPub();
    if (null == keyPub) {
      logger.severe("Invalid public key.");
      return false;
    }

    return true;
  }

  /**
   * Get local host name for SAN. In advance, we always use DNS in SAN. That is FQDN or localhost or
   * others.
   */
  public static ArrayList<String> getLocalHostForSAN() {
    // Returns null when the local host cannot be resolved, unlike getIPsForSAN, which returns an
    // empty list.
    try {
      InetAddress localHost = InetAddress.getLocalHost();
      return getHostForSAN(localHost);
    } catch (UnknownHostException e) {
      MCException.logException(e);
    }
    return null;
  }

  /**
   * Get host for SANs from name. In advance, we always use DNS in SAN. That is FQDN or localhost or
   * others.
   */
  public static ArrayList<String> getHostForSAN(String name) {
    try {
      InetAddress host = InetAddress.getByName(name);
      return getHostForSAN(host);
    } catch (UnknownHostException e) {
      MCException.logException(e);
    }
    return null;
  }

  /**
   * Get host for SANs. In advance, we always use DNS in SAN. That is FQDN or localhost or others.
   */
  public static ArrayList<String> getHostForSAN(InetAddress host) {
    if (null != host) {
      ArrayList<String> ret = new ArrayList<String>();

      // In advance, we always use DNS in SAN. Usually it should be FQDN.
      String fqdn = host.getCanonicalHostName();

      ret.add("DNS:" + fqdn);
      // The canonical name is resolved again, so the IPs come from that name rather than from the
      // given address.
      ret.addAll(getIPsForSAN(fqdn));
      return ret;
    }
    return null;
  }

  /**
   * Get IPs for SAN.
   */
  public static ArrayList<String> getIPsForSAN(String name) {
    ArrayList<String> ret = new ArrayList<String>();
    try {
      // A name that does not resolve gives an empty list, logged rather than thrown.
      InetAddress[] inetAddrs = InetAddress.getAllByName(name);
      if (null != inetAddrs && 0 < inetAddrs.length) {
        for (InetAddress addr : inetAddrs) {
          String ip = addr.getHostAddress();
          ret.add("IP:" + ip);
        }
      }
    } catch (UnknownHostException e) {
      MCException.logException(e);
    }
    return ret;
  }

  /**
   * Write certificate to file.
   * 
   * @param fileName file name
   * @param certPem certificate in PEM format
   * @param append true to append, false to truncate
   * @param logger current caller's logger
   */
  public static StatusKeyx509CertBase writeCertToFile(String fileName,
    Keyx509CertPem certPem,
    boolean append,
    Logger logger) {
    StatusKeyx509CertBase status = new StatusKeyx509CertBase();
    // The returned status carries both a message and a success flag; the flag stays false on every
    // early return.
    String errorMessage = "";

    if (null == certPem) {
      errorMessage = "Certificate is null.";
      logger.severe(errorMessage);
      status.setErrorMessage(errorMessage);
      return status;
    }

    String cert = certPem.getCert();
    // An empty certificate string is treated the same as null and nothing is written.
    if (null != cert && 0 < cert.length()) {
      boolean ret = FileUtils.writeToFile(fileName, cert, append);
      if (ret) {
        errorMessage = "succeeded";
      } else {
        errorMessage = "Failed to write certtificate to file.";
      }
      status.setErrorMessage(errorMessage);
      status.setSucceeded(ret);
      return status;
    }
    errorMessage = "Certificate is empty.";
    logger.severe(errorMessage);
    status.setErrorMessage(errorMessage);
    return status;
  }

  /**
   * Get subject from certificate.
   * 
   * @param cert certificate
   * @return subject or empty string if certificate is invalid
   */
  public static String getCertSubject(X509Certificate cert) {
    String ret = "";
    if (null == cert) {
      return ret;
    }
    // The name uses RFC 2253 order and commas, e.g. "CN=x,OU=BRS Division,O=EMC Corp,...".
    X500Principal x500Principal = cert.getSubjectX500Principal();
    if (null == x500Principal) {
      return ret;
    }
    ret = x500Principal.getName();
    return ret;
  }

  /**
   * Check if given certificate was generated by Fendalio.
   * 
   * @param cert certificate
   * @return result code and other stuff
   */
  public static StatusKeyx509CertBase isCertGeneratedByFendalio(X509Certificate cert) {
    StatusKeyx509CertBase status = new StatusKeyx509CertBase();
    String errorMessage = "";

    String subj = getCertSubject(cert);
    // Matching is by substring on the subject string, so any certificate whose subject contains
    // both parts passes.
    if (null != subj && 0 < subj.length()) {
      boolean found = subj.contains("O=EMC Corp");
      if (!found) {
        errorMessage = "Organization is not EMC Corp.";
        status.setErrorMessage(errorMessage);
        return status;
      }
      found = subj.contains("OU=BRS Division");
      if (!found) {
        errorMessage = "Organization unit is not BRS Division.";
        status.setErrorMessage(errorMessage);
        return status;
      }
      errorMessage = "Generated by Fendalio";
      status.setErrorMessage(errorMessage);
      status.setSucceeded(true);
      return status;
    }
    errorMessage = "Certificate subject is null or empty.";
    status.setErrorMessage(errorMessage);
    return status;
  }

  /**
   * Extract common name (CN) from given certificate subject. The value is taken up to the first
   * comma or whitespace.
   * 
   * @param subject subject
   * @return CN value, or empty string if not found
   */
  public static String extractCNFromCertSubject(String subject) {
    String ret = "";
    // The value stops at the first comma or whitespace, so "CN=MC EC Root" yields only "MC"; a
    // null subject throws.
    String regex = "CN=([^,\\s]+)";
    Pattern pattern = Pattern.compile(regex);
    // find() takes the first "CN=" anywhere in the string.
    Matcher matcher = pattern.matcher(subject);
    if (matcher.find()) {
      ret = matcher.group(1);
    }
    return ret;
  }

  /**
   * Check if given string is a valid IPv4 address.
   * 
   * @param ip String
   * @return true or false
   */
  public static boolean isIPv4Address(String ip) {
    return IPV4_PATTERN.matcher(ip).matches();
  }

  /**
   * Check if given string is a valid uncompressed IPv6 address.
   * 
   * @param ip String
   * @return true or false
   */

  public static boolean isIPv6StdAddress(String ip) {
    return IPV6_STD_PATTERN.matcher(ip).matches();
  }

  /**
   * Check if given string is a valid IPv6 compressed address.
   * 
   * @param ip String
   * @return true or false
   */
  public static boolean isIPv6CompressedAddress(String ip) {
    return IPV6_COMP_PATTERN.matcher(ip).matches();
  }

  /**
   * Check if given string is a valid IPv6 address.
   * 
   * @param ip String
   * @return true or false
   */
  public static boolean isIPv6Address(String ip) {
    // Accepts either the full eight-group form or a form with a single "::".
    return isIPv6StdAddress(ip) || isIPv6CompressedAddress(ip);
  }

  /**
   * Check if given string is a valid IP address (v4 or v6).
   * 
   * @param ip String
   * @return true or false
   */
  public static boolean isValidIp(String ip) {
    return isIPv4Address(ip) || isIPv6Address(ip);
  }

  /**
   * Returns full path filename of Fendalio keystore file.
   */
  public static String getFendalioKeystoreFilename() {
    // Keystore file name is read from preferences, relative to the base dir.
    String baseDir = MCSVar.getBaseDir();
    // The keystore path comes from the system preferences node under ST_KEY_PATH, with a default
    // used if the key is absent.
    Preferences prefs =
      Preferences.systemRoot().node(ConstantsKeyCert.ST_KEY_PATH);
    // Base dir and relative path are joined with no separator, so the base dir must end with "/".
    return 
      baseDir + prefs.get("fendalio_keystore",
        "lib/fendalio_keystore");
  }

  /**
   * Returns full path Fendalio keystore file in MC preferences folder.
   * 
   * @param filenameOnly filename only, without path
   */
  public static String getFendalioKeystoreFilenameInPrefs(String filenameOnly) {
    String prefsDir = MCSVar.getPrefsDir();
    return prefsDir + "/" + filenameOnly;
  }

  /**
   * Extract and return just filename part.
   * 
   * @param fullPathName full path file name
   */
  public static String getFilename(String fullPathName) {
    String filenameOnly = "";
    // A name with no "/" returns an empty string, not the name itself.
    int idx = fullPathName.lastIndexOf("/");
    if (-1 != idx) {
      filenameOnly = fullPathName.substring(idx + 1); // start after "/"
    }
    return filenameOnly;
  }

  /**
   * Copy Fendalio system keystore file to prefs folder, or from prefs folder and restore it.
   * 
   * @param toPrefs true to copy to prefs, false to copy from prefs
   */
  public static boolean copyKeystoreFile(boolean toPrefs) {
    String ksFullpathFilename = Commons.getFendalioKeystoreFilename();
    String filenameOnly = Commons.getFilename(ksFullpathFilename);
    String ksPrefsFilename =
      Commons.getFendalioKeystoreFilenameInPrefs(filenameOnly);
    boolean ret = false;
    // Both directions use the same file name, so restoring overwrites the system keystore with the
    // copy saved in prefs.
    if (toPrefs) {
      ret = FileUtils.copyFile(ksFullpathFilename, ksPrefsFilename);
    } else {
      ret = FileUtils.copyFile(ksPrefsFilename, ksFullpathFilename);
    }
    return ret;
  }

  /**
   * Copy Fendalio system keystore file to prefs folder.
   */
  public static boolean copyKeystoreFileToPrefs() {
    return copyKeystoreFile(true);
  }

  /**
   * Restore keystore to original system keystore file in Fendalio.
   */
  public static boolean copyKeystoreFileFromPrefs() {
    return copyKeystoreFile(false);
  }

  /**
   * Run command as root on the local host through the ssh wrapper script.
   * 
   * @param cmd command
   */
  public static boolean runCommandAsRoot(String cmd) {
    try {
      // The base dir is expected to end with "/", as with the keystore path.
      String sshWrapperScript = MCSVar.getBaseDir() + "lib/mcs_ssh_wrapper";
      InetAddress localHost = InetAddress.getLocalHost();

      // ssh as root to the local host's address

      String rootCmdBase =
        sshWrapperScript + " ssh root@" + localHost.getHostAddress() + " ";
      // cmd is appended unquoted and passed through ssh to the remote shell, so spaces and shell
      // characters in it are interpreted there.
      String cmdToExec = rootCmdBase + cmd;

      ExecuteCommand ec =
        new ExecuteCommand(Commons.class.getName());
      CommandResults cr = ec.exec(cmdToExec);
      Commons.logger.fine("rc = " + cr.getRc() + " STDOUT = " +
        cr.getStdout() + " STDERR = " + cr.getStderr());
      // Only a zero exit code counts as success; the output is kept only in the fine log.
      if (0 != cr.getRc()) {
        return false;
      } else {
        return true;
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
    return false;
  }

  /**
   * Run command "cp" as root.
   * 
   * @param source
   * @param dest
   */
  public static boolean copyFileAsRoot(String source, String dest) {
    // Paths are joined with spaces and not quoted, so paths containing spaces split into separate
    // arguments.
    String cmd = "cp " + source + " " + dest;
    return Commons.runCommandAsRoot(cmd);
  }

  /**
   * Run command "chmod" as root.
   * 
   * @param mod
   * @param file
   */
  public static boolean chmodAsRoot(String mod, String file) {
    String cmd = "chmod " + mod + " " + file;
    return Commons.runCommandAsRoot(cmd);
  }

  /**
   * Run command "chown" as root.
   * 
   * @param ownergrp
   * @param file
   */
  public static boolean chownAsRoot(String ownergrp, String file) {
    String cmd = "chown " + ownergrp + " " + file;
    return Commons.runCommandAsRoot(cmd);
  }

  /**
   * Copy Fendalio system keystore file to prefs folder, or from prefs folder and restore it, as root.
   * 
   * @param toPrefs true to copy to prefs, false to copy from prefs
   */
  public static boolean copyKeystoreFileAsRoot(boolean toPrefs) {
    String ksFullpathFilename = Commons.getFendalioKeystoreFilename();
    String filenameOnly = Commons.getFilename(ksFullpathFilename);
    String ksPrefsFilename =
      Commons.getFendalioKeystoreFilenameInPrefs(filenameOnly);
    if (toPrefs) {
      return copyFileAsRoot(ksFullpathFilename, ksPrefsFilename);
    } else {
      return copyFileAsRoot(ksPrefsFilename, ksFullpathFilename);
    }
  }

  /**
   * Copy Fendalio system keystore file to prefs folder, as root.
   */
  public static boolean copyKeystoreFileToPrefsAsRoot() {
    return copyKeystoreFileAsRoot(true);
  }

  /**
   * Restore keystore to original system keystore file in Fendalio, as root.
   */
  public static boolean copyKeystoreFileFromPrefsAsRoot() {
    return copyKeystoreFileAsRoot(false);
  }

  /**
   * Merge SANs together.
   * 
   * @param sans1 SAN array 1
   * @param sans2 SAN array 2
   * @param allowDuplicate allow duplicate in resulting SAN array
   */
  public static ArrayList<String> mergeSANs(ArrayList<String> sans1,
    ArrayList<String> sans2,
    boolean allowDuplicate) {
    ArrayList<String> sans = new ArrayList<String>();

    // With duplicates allowed, the lists are simply concatenated in order, sans1 first.
    if (allowDuplicate) {
      if (null != sans1 && 0 < sans1.size()) {
        sans.addAll(sans1);
      }
      if (null != sans2 && 0 < sans2.size()) {
        sans.addAll(sans2);
      }
    } else {
      // Otherwise the first occurrence wins and order is kept; each check scans the result list,
      // so cost grows with the square of the total size.
      if (null != sans1) {
        for (String san : sans1) {
          if (!sans.contains(san)) {
            sans.add(san);
          }
        }
      }
      if (null != sans2) {
        for (String san : sans2) {
          if (!sans.contains(san)) {
            sans.add(san);
          }
        }
      }
    }
    return sans;
  }
}
