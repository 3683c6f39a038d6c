package com.fendalio.mc.datadomain;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCCrypto;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class represents a Data Domain System.
 */
public class DdrDescriptor implements Serializable, Cloneable {
  private static final long serialVersionUID = -5856535892334260137L;

  protected String ipv4Hostname;

  protected String ipv6Hostname;

  protected String password;

  protected String username;

  protected int maxStreams;

  protected int maxStreamsLimit;

  protected int index;

  protected String id;

  protected boolean snmpStatus;

  protected String createTime;

  protected boolean defaultClientMap;

  protected ArrayList<String> paths = new ArrayList<String>();

  protected int snmpGetSetPort;

  protected int snmpTrapPort;

  protected String snmpCommunity;

  protected String ddosVersion;

  /**
   * Starts at 1 unless a constructor or setter changes it.
   */
  protected int irLimit = 1;

  protected boolean defaultForGsan;

  protected int maxStreamsForCPBackup = 0;

  protected String avCert;

  /**
   * Starts at the time the object is created, in milliseconds.
   */
  protected long avCertUpdateTimeStamp = System.currentTimeMillis();

  /**
   * Milliseconds, compared directly with System.currentTimeMillis.
   */
  protected long ddrCurTime; // the current time on the DDR

  private String serialNumber;

  private String modelNumber;

  private String hfsaddr = null;

  /**
   * Default constructor.
   */
  public DdrDescriptor() {
  }

  /**
   * Only irLimit is set here; every other field keeps its default.
   */
  public DdrDescriptor(int defaultIrLimit) {
    irLimit = defaultIrLimit;
  }

  /**
   * Creates a ddr descriptor.
   *
   * @param hostname
   * @param password
   * @param username
   * @param maxStreams
   */
  public DdrDescriptor(String hostname, String password, String username, int maxStreams, boolean defaultMap) {
    // The single hostname given here is stored as the IPv4 name.
    this.ipv4Hostname = hostname;
    this.password = password;
    this.username = username;
    this.maxStreams = maxStreams;
    this.defaultClientMap = defaultMap;

  }

  /**
   * Sets the password.
   *
   * @param password The password to set.
   */
  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * Returns the password.
   *
   * @return The password.
   */
  public String getPassword() {
    return this.password;
  }

  /**
   * Sets the username.
   *
   * @param username The username to set.
   */
  public void setUsername(String username) {
    this.username = username;
  }

  /**
   * Returns the username.
   *
   * @return The username.
   */
  public String getUsername() {
    return this.username;
  }

  /**
   * Sets the maxStreams.
   *
   * @param maxStreams The maxStreams to set.
   */
  public void setMaxStreams(int maxStreams) {
    this.maxStreams = maxStreams;
  }

  /**
   * Returns the maxStreams.
   *
   * @return The maxStreams.
   */
  public int getMaxStreams() {
    return this.maxStreams;
  }

  /**
   * Sets the defaultClientMap.
   * <p>
   * True if this target is the default backup target for clients.
   *
   * @param defaultClientMap The defaultClientMap to set.
   */
  public void setDefaultClientMap(boolean defaultClientMap) {
    this.defaultClientMap = defaultClientMap;
  }

  /**
   * Returns the defaultClientMap.
   * <p>
   * True if this target is the default backup target for clients.
   *
   * @return The defaultClientMap.
   */
  public boolean getDefaultClientMap() {
    return this.defaultClientMap;
  }

  /**
   * Sets the list of paths on the DDR that make up the
   * client backup mapping for those paths.
   *
   * @param paths list of paths
   */
  public void setPaths(ArrayList<String> paths) {
    this.paths = paths;
  }

  /**
   * Returns the list of paths on the DDR that the
   * client backup mapping should be to.
   *
   * @return The paths.
   */
  public ArrayList<String> getPaths() {
    return this.paths;
  }

  /**
   * Returns the getSetPort.
   *
   * @return The getSetPort.
   */
  public int getSnmpGetSetPort() {
    return this.snmpGetSetPort;
  }

  /**
   * Sets the getSetPort.
   *
   * @param getsetPort The getSetPort to set.
   */
  public void setSnmpGetSetPort(int getsetPort) {
    this.snmpGetSetPort = getsetPort;
  }

  /**
   * Returns the trapPort.
   *
   * @return The trapPort.
   */
  public int getSnmpTrapPort() {
    return this.snmpTrapPort;
  }

  /**
   * Sets the trapPort.
   *
   * @param trapPort The trapPort to set.
   */
  public void setSnmpTrapPort(int trapPort) {
    this.snmpTrapPort = trapPort;
  }

  /**
   * Returns the snmpCommunity.
   *
   * @return The snmpCommunity.
   */
  public String getSnmpCommunity() {
    return this.snmpCommunity;
  }

  /**
   * Sets the snmpCommunity.
   *
   * @param snmpCommunity The snmpCommunity to set.
   */
  public void setSnmpCommunity(String snmpCommunity) {
    this.snmpCommunity = snmpCommunity;
  }

  // Key used to encrypt the data domain password and snmp community (placeholder).
  public static final byte[] DDR_KEY =
      new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

  /**
   * Version number written as the first byte of every token.
   */
  public static final byte DDR_PASSWD_VER = 1;

  /**
   * IV length in bytes; tokens place the IV right after the header bytes.
   */
  public static final int DDR_IV_LEN = 16;

  /**
   * Header bytes (version plus reserved) in front of the IV in a token.
   */
  public static final int DDR_RESERVED_BYTES = 2;

  // Legacy format: the encrypted bytes only, without version or IV prefix.
  private byte[] encryptString(String toEncrypt) {
    // Returns null when encryption throws. Callers treat null as "write an empty attribute".
    byte[] enc64 = null;
    MCCrypto mcCrypto = new MCCrypto(DDR_KEY);
    try {
      byte[] enc = mcCrypto.encrypt(toEncrypt);
      enc64 = Base64.encodeBase64(enc);
    } catch (ServiceException e) {
      MCException.logException(e);
    }
    return enc64;
  }

  // Includes versioning and the iv in the encrypted token.
  // this format is:
  //       "version byte" + reserved byte + IV(16) + encrypted(N)
  private byte[] encryptStringV2(String toEncrypt) {
    // Returns null on a ServiceException, so no partial token ever reaches the caller.
    byte[] enc64 = null;
    // A new crypto object is built on every call, so each token carries its own IV.
    MCCrypto mcCrypto = new MCCrypto(DDR_KEY, DDR_IV_LEN);
    try {
      // The IV comes from the same instance that does the encrypting, so the IV written into the
      // token is the one the ciphertext was made with.
      byte[] iv = mcCrypto.getIV();
      byte[] enc = mcCrypto.encrypt(toEncrypt);
      // Token layout before Base64 is version byte, reserved byte, IV, then ciphertext. A 16-byte
      // IV with 32 bytes of ciphertext gives 2 + 16 + 32 = 50 bytes.
      byte[] encrypted = new byte[iv.length + enc.length + DDR_RESERVED_BYTES];
      encrypted[0] = DDR_PASSWD_VER;
      encrypted[1] = 0; //reserved for future
      System.arraycopy(iv, 0, encrypted, DDR_RESERVED_BYTES, iv.length);
      System.arraycopy(enc, 0, encrypted, iv.length + DDR_RESERVED_BYTES, enc.length);
      enc64 = Base64.encodeBase64(encrypted);
    } catch (ServiceException e) {
      MCException.logException(e);
    }
    return enc64;
  }

  /**
   * Creates a ddrconfig element for the document.
   *
   * @param doc The DOM document.
   * @return Element The new element
   */
  public Element toElement(Document doc) {
    // default is true
    boolean supportDdrPasswd = true;
    // With the default of true, both the legacy password and the versioned token are written.
    return toElement(doc, supportDdrPasswd);
  }

  /**
   * Creates a ddrconfig element for the document.
   *
   * @param doc The DOM document.
   * @return Element The new element
   */
  public Element toElement(Document doc, boolean supportDdrPasswd) {
    // Create "ddrconfig" element
    Element ddrconfig = doc.createElement("ddrconfig");

    // Uses the IPv4 name when it is non-empty, otherwise the IPv6 name, which may be null.
    ddrconfig.setAttribute("hostname", this.getPrimaryHostname());
    ddrconfig.setAttribute("ipv4-hostname", (null != this.ipv4Hostname) ? this.ipv4Hostname : "");
    ddrconfig.setAttribute("ipv6-hostname", (null != this.ipv6Hostname) ? this.ipv6Hostname : "");

    ddrconfig.setAttribute("ddos-version", this.ddosVersion);
    ddrconfig.setAttribute("serialno", this.serialNumber);
    ddrconfig.setAttribute("modelno", this.modelNumber);
    ddrconfig.setAttribute("index", Integer.toString(index));
    ddrconfig.setAttribute("ddrid", id);
    // The password and token attributes are always written. They stay empty when there is no
    // password or encryption failed.
    String encryptedPasswd = "";
    String encryptedToken = "";
    // the ddr password can be null
    if (null != password && 0 < password.length()) {
      byte[] encryptedByte = null;
      // The legacy password is written only when supportDdrPasswd is set. The versioned token is
      // written for any non-empty password.
      if (supportDdrPasswd) {
        encryptedByte = encryptString(password);
        if (null != encryptedByte) {
          // Base64 output is ASCII, so converting with the platform charset keeps it intact.
          encryptedPasswd = new String(encryptedByte);
        }
      }
      encryptedByte = encryptStringV2(password);
      if (null != encryptedByte) {
        encryptedToken = new String(encryptedByte);
      }
    }
    ddrconfig.setAttribute("password", encryptedPasswd);
    ddrconfig.setAttribute("token", encryptedToken);
    ddrconfig.setAttribute("username", username);
    ddrconfig.setAttribute("ddrcreatetime", createTime);
    ddrconfig.setAttribute("max-streams", Integer.toString(maxStreams));
    ddrconfig.setAttribute("client-map-default", Boolean.toString(defaultClientMap));
    ddrconfig.setAttribute("instant-access-limit", Integer.toString(irLimit));
    ddrconfig.setAttribute("gsan-backup-target-default", Boolean.toString(defaultForGsan));
    ddrconfig.setAttribute("max-streams-for-cp-backup", Integer.toString(maxStreamsForCPBackup));
    ddrconfig.setAttribute("dd-cert-chain", avCert);

    Element clientmap = doc.createElement("client-map");

    // Add all the configured paths
    Element client;
    // Each path becomes one client element, in list order. The paths list must not be null here.
    for (String path : this.paths) {
      client = doc.createElement("client");
      client.setAttribute("name", path);
      clientmap.appendChild(client);
    }

    // always include the snmp element
    Element snmp = doc.createElement("snmp");
    String encryptedComm = "";
    // The SNMP community is written only in the legacy format, with no versioned token.
    if (null != snmpCommunity && 0 < snmpCommunity.length()) {
      byte[] encryptedByte = encryptString(snmpCommunity);
      if (null != encryptedByte) {
        encryptedComm = new String(encryptedByte);
      }
    }
    snmp.setAttribute("community", encryptedComm);

    Element ports = doc.createElement("ports");
    ports.setAttribute("getter-setter", this.snmpGetSetPort + "");
    ports.setAttribute("trap", this.snmpTrapPort + "");
    snmp.appendChild(ports);
    ddrconfig.appendChild(snmp);

    // The snmp element is appended before client-map, so the children always come in that order.
    ddrconfig.appendChild(clientmap);

    return ddrconfig;
  }

  /**
   * Set the id for this DDR.
   *
   * @param id DDR id
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Get the id for this DDR.
   *
   * @return DDR id
   */
  public String getId() {
    return this.id;
  }

  /**
   * Set the index for this DDR.
   *
   * @param ndx DDR index
   */
  public void setIndex(int ndx) {
    this.index = ndx;
  }

  /**
   * Returns the index for this DDR.
   *
   * @return DDR index
   */
  public int getIndex() {
    return this.index;
  }

  /**
   * Clone method.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // super.clone copies every field. Only paths gets its own list, so adding a path to one
    // descriptor does not change the other; the strings themselves are shared.
    DdrDescriptor newObject = (DdrDescriptor) super.clone();
    newObject.ipv4Hostname = ipv4Hostname;
    newObject.ipv6Hostname = ipv6Hostname;
    newObject.ddosVersion = ddosVersion;
    newObject.password = password;
    newObject.username = username;
    newObject.maxStreams = maxStreams;
    newObject.defaultClientMap = defaultClientMap;
    newObject.index = index;
    newObject.id = id;
    newObject.paths = (ArrayList<String>) paths.clone();
    newObject.snmpGetSetPort = snmpGetSetPort;
    newObject.snmpTrapPort = snmpTrapPort;
    newObject.snmpCommunity = snmpCommunity;
    newObject.serialNumber = serialNumber;
    newObject.modelNumber = modelNumber;
    newObject.createTime = createTime;
    newObject.snmpStatus = snmpStatus;
    newObject.hfsaddr = hfsaddr;
    newObject.irLimit = irLimit;
    newObject.defaultForGsan = defaultForGsan;
    newObject.avCert = avCert;
    return newObject;
  }

  /**
   * sets DDOS version
   */
  public void setDdosVersion(String ver) {
    this.ddosVersion = ver;
  }

  /**
   * returns DDOS version
   */
  public String getDdosVersion() {
    return this.ddosVersion;
  }

  /**
   * set the snmpStatus
   */
  public void setSnmpStatus(boolean isEnabled) {
    this.snmpStatus = isEnabled;
  }

  /**
   * get the snmpStatus
   */
  public boolean getSnmpStatus() {
    return this.snmpStatus;
  }

  public String getSerialNumber() {
    return this.serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public String getCreateTime() {
    return this.createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public String getHfsaddr() {
    return this.hfsaddr;
  }

  // This is the base hostname in hfsaddr, without the domain name.
  public String getHfsaddrShortName() {
    // Text before the first dot: "abc.def" gives "abc". A null or empty value, a value with no
    // dot, or one starting with a dot gives "".
    String shortName = "";
    String fqdn = this.getHfsaddr();
    if (null != fqdn && 0 < fqdn.length()) {
      int idx = fqdn.indexOf('.');
      if (0 <= idx && fqdn.length() > idx) {
        shortName = fqdn.substring(0, idx);
      }
    }
    return shortName;
  }

  public void setHfsaddr(String hfsaddr) {
    this.hfsaddr = hfsaddr;
  }

  /**
   * IPv4 name, username and password must be non-null on both sides, or the result is false. IPv6
   * name and community may be null, but only if both are null. The id, index, paths, versions,
   * serial and model numbers, certificate data and times are not compared.
   */
  public boolean isLogicallyEqualTo(DdrDescriptor ddrDescriptor) {
    if (null == this || null == ddrDescriptor) {
      return false;
    }

    if (null == this.ipv4Hostname || null == ddrDescriptor.ipv4Hostname) {
      return false;
    }

    if ((null == this.ipv6Hostname) != (null == ddrDescriptor.ipv6Hostname)) {
      return false;
    }

    if (null == this.username || null == ddrDescriptor.username) {
      return false;
    }

    if (null == this.password || null == ddrDescriptor.password) {
      return false;
    }

    if ((null == this.snmpCommunity) != (null == ddrDescriptor.snmpCommunity)) {
      return false;
    }

    if (!this.ipv4Hostname.equals(ddrDescriptor.ipv4Hostname)
        || !Objects.equals(this.ipv6Hostname, ddrDescriptor.ipv6Hostname)) {
      return false;
    }

    if (!this.username.equals(ddrDescriptor.username)
        || !this.password.equals(ddrDescriptor.password)) {
      return false;
    }

    return maxStreams == ddrDescriptor.maxStreams
        && defaultClientMap == ddrDescriptor.defaultClientMap
        && snmpGetSetPort == ddrDescriptor.snmpGetSetPort
        && snmpTrapPort == ddrDescriptor.snmpTrapPort
        && Objects.equals(this.snmpCommunity, ddrDescriptor.snmpCommunity)
        && snmpStatus == ddrDescriptor.snmpStatus
        && irLimit == ddrDescriptor.irLimit
        && defaultForGsan == ddrDescriptor.defaultForGsan;
  }

  public String getModelNumber() {
    return modelNumber;
  }

  public void setModelNumber(String modelNumber) {
    this.modelNumber = modelNumber;
  }

  public int getMaxStreamsLimit() {
    return maxStreamsLimit;
  }

  public void setMaxStreamsLimit(int maxStreamsLimit) {
    this.maxStreamsLimit = maxStreamsLimit;

  }

  public int getIrLimit() {
    return irLimit;
  }

  public void setIrLimit(int irLimit) {
    this.irLimit = irLimit;
  }

  public boolean isDefaultForGsan() {
    return defaultForGsan;
  }

  public void setDefaultForGsan(
      boolean defaultForGsan) {
    this.defaultForGsan = defaultForGsan;
  }

  public void setMaxStreamsForCPBackup(int maxStreamsForCPBackup) {
    this.maxStreamsForCPBackup = maxStreamsForCPBackup;
  }

  public int getMaxStreamsForCPBackup() {
    return maxStreamsForCPBackup;
  }

  public String getAvCert() {
    return avCert;
  }

  public void setAvCert(String avCert) {
    this.avCert = avCert;
  }

  /**
   * @return the avCertUpdateTimeStamp
   */
  public long getAvCertUpdateTimeStamp() {
    return avCertUpdateTimeStamp;
  }

  /**
   * @param avCertUpdateTimeStamp the avCertUpdateTimeStamp to set
   */
  public void setAvCertUpdateTimeStamp(long avCertUpdateTimeStamp) {
    this.avCertUpdateTimeStamp = avCertUpdateTimeStamp;
  }

  /**
   * Resets the avCertUpdateTimeStamp to the current time.
   */
  public void reSetAvCertUpdateTimeStamp() {
    long now = System.currentTimeMillis();
    this.avCertUpdateTimeStamp = now;
  }

  /**
   * whether the DDR's current time has reached the avCertUpdateTimeStamp
   */
  public boolean isAvCertValidYet() {
    // Both values are in milliseconds; reaching the timestamp exactly counts as valid. ddrCurTime
    // is 0 until set, so this stays false for any positive timestamp.
    if (ddrCurTime >= avCertUpdateTimeStamp) {
      return true;
    }
    return false;
  }

  /**
   * @return the ddrCurTime
   */
  public long getDdrCurTime() {
    return ddrCurTime;
  }

  /**
   * @param ddrCurTime the ddrCurTime to set
   */
  public void setDdrCurTime(long ddrCurTime) {
    this.ddrCurTime = ddrCurTime;
  }

  // warning if the system is 5 minutes ahead
  private static final long AHEAD_OF_TIME_WARNING_VAL = (1000 * 60 * 5);

  /**
   * Only a local clock ahead of the DDR counts; a DDR ahead of us never returns true. The limit is
   * 300000 ms, and a difference of exactly 300000 returns false.
   */
  public boolean isAvTimeAheadOfDdr() {
    long curTime = System.currentTimeMillis();
    // true when our system time is more than 5 minutes ahead of the DDR
    if (AHEAD_OF_TIME_WARNING_VAL < (curTime - ddrCurTime)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Uses the absolute difference, so it reads the same whichever clock is ahead. Under 1000 ms it
   * returns "Less than 1 second".
   */
  public String timeDifferenceBetweenAvAndDdr() {
    long curTime = System.currentTimeMillis();
    long timeDiff = curTime - ddrCurTime;
    if (timeDiff < 0L) {
      timeDiff *= -1L;
    }
    if (1000L <= timeDiff) {
      long seconds = timeDiff / 1000L;
      boolean needed = false; // should we add this element to date string
      String ret = "";
      // Once a larger unit is printed, every smaller unit follows even when zero. 3605 s gives "1
      // hour 0 minutes 5 seconds", and 90061 s gives "1 day 1 hour 1 minute 1 second".
      int day = (int) TimeUnit.SECONDS.toDays(seconds);
      if (0 < day) {
        needed = true;
        ret += day;
        if (1 < day) {
          ret += " days ";
        } else {
          ret += " day ";
        }
      }
      // Hours left over after whole days, so 0 to 23.
      long hours = TimeUnit.SECONDS.toHours(seconds) - (day * 24);
      if (needed || 0L < hours) {
        needed = true;
        ret += hours;
        // The singular is used only for exactly 1; zero takes the plural.
        if (1L < hours || 0L == hours) {
          ret += " hours ";
        } else {
          ret += " hour ";
        }
      }
      // Minutes left over after whole hours, so 0 to 59.
      long minute =
          TimeUnit.SECONDS.toMinutes(seconds)
              - (TimeUnit.SECONDS.toHours(seconds) * 60);
      if (needed || 0L < minute) {
        needed = true;
        ret += minute;
        if (1L < minute || 0L == minute) {
          ret += " minutes ";
        } else {
          ret += " minute ";
        }
      }
      // Seconds left over after whole minutes. This is the last unit, so no trailing space follows
      // it.
      long second =
          TimeUnit.SECONDS.toSeconds(seconds)
              - (TimeUnit.SECONDS.toMinutes(seconds) * 60);
      if (needed || 0L < second) {
        ret += second;
        if (1L < second || 0L == second) {
          ret += " seconds";
        } else {
          ret += " second";
        }
      }
      return ret;
    }
    return "Less than 1 second";
  }

  public void setIpv6Hostname(String ipv6Hostname) {
    this.ipv6Hostname = ipv6Hostname;
  }

  public String getIpv6Hostname() {
    return (this.ipv6Hostname);
  }

  public void setIpv4Hostname(String ipv4Hostname) {
    this.ipv4Hostname = ipv4Hostname;
  }

  public String getIpv4Hostname() {
    return (this.ipv4Hostname);
  }

  /**
   * Get the primary hostname, which is the IPv4 hostname if it exists, the IPv6 hostname otherwise.
   * Be sure to always check for a null return value.
   *
   * @return the primary hostname, or null if it could not be determined.
   */
  public String getPrimaryHostname() {
    // An empty IPv4 name falls back to the IPv6 name, which can itself be null or empty.
    if (null != this.ipv4Hostname && !this.ipv4Hostname.isEmpty()) {
      return (this.ipv4Hostname);
    }
    return this.ipv6Hostname;
  }
}
