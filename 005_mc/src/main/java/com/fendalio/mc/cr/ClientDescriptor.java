package com.fendalio.mc.cr;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;

import java.io.File;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.FactoryConfigurationError;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Java representation of an Fendalio Client.
 */
public class ClientDescriptor implements Serializable
{
  public static final String XMLNAME = "Client";
  public static final String XMLGROUPNAME = "Clients";

  protected PolicyIdentifier m_pi;
  private final String OS_TYPE;

  public boolean enabled = true;
  public boolean registered = false;   //Registered with the EMS
  public boolean restoreOnly = false;

  private OvertimeOptionEnum overtimeOption = OvertimeOptionEnum.NEXT_SUCCESS;

  private boolean m_bAllowSccSnapups;
  private boolean m_bAllowFileSelectionOnSccSnapups;
  private boolean m_bAllowClientAddToDataset;
  private boolean m_bOverrideStandardSccRetpol;
  private boolean m_bAllowClientOverrideSchedule;

  public boolean useClientDS = false;
  public boolean useClientRetention = false;
  public boolean useClientTimeOut = false;
  public boolean useClientRetryCnt = false;

  public String          sClientScheduleSelection    = null;
  /**
   * Used as the browse timeout through getBrowseTimeout. It is neither read from nor written to
   * the XML form.
   */
  public int             timeOut                     = 10;
  public int             retryCnt                    = 5;
  public EncryptionEnum  encryptionMethod            = EncryptionEnum.HIGH;
  public boolean         encryptionOverride          = false; //Override group level encryption method at the client level.

  private boolean m_bCanPage = false;
  private boolean m_bPageAddrLocked = false;
  private String m_sPageAddress = null;
  private String m_sPagePort = null;
  private String m_sPagePortSecurity = null;
  private String wubPort = null;

  private String sContactName = null;
  private String sContactEmail = null;
  private String sContactPhone = null;
  private String sContactLocation = null;
  private String sContactNotes = null;

  private boolean bHasBackups = false;
  private long m_lVersion = 0;

  private PolicyIdentifier m_piDataset   = null;
  private PolicyIdentifier m_piRetPol = null;

  private ClientTypeEnum clientType = ClientTypeEnum.REGULAR;

  private String nodeAddress;

  private int hardQuota;
  private int softQuota;

  /**
* MCS address.
*/
  private String m_sMcsAddress = null;

  //Agent version.
  private String agentVersion = "";

  /**
* The list of groups this client is a member of
*/
  private List<GroupMemberDescriptor> m_lMemberships = null;

  //Fendalio Secure Store version
  private String secureStVersion = "";

  /**
   * A value of -1 means no confirmed action has been recorded.
   */
  private int confirmedAction = -1;

  /**
* Create a new client.
*
* @param CID
* the id of the client
* @param description
* the fully qualified name from which the domain is taken
* @param nodeName
* the name of the client
* @param sOsType
* the operating system of the client
*/
  public ClientDescriptor ( String CID, String description, String nodeName, String sOsType)
  {
    OS_TYPE = sOsType;
    m_pi = new PolicyIdentifier ( PolicyIdentifier.extractDomainFromFqName(description), nodeName, CID);

    m_piDataset = new PolicyIdentifier ("/", "Default Dataset", "Default:SNAPID");
    m_piRetPol   = new PolicyIdentifier ("/", "Default Retention", "Default:POLICYID");

    // Defaults for a newly created client: client-initiated backups and file selection are
    // allowed, while overriding the standard retention, adding to the dataset and overriding the
    // schedule are not.
    m_bAllowSccSnapups = true;
    m_bAllowFileSelectionOnSccSnapups = true;
    m_bOverrideStandardSccRetpol = false;
    m_bAllowClientAddToDataset = false; //For SCC snapups, allow items to be added to the dataset by the client
    m_bAllowClientOverrideSchedule = false; //For SCC snapups, globally allow the user to override the schedule by assigning it to a particular schedule.
  }


  /**
* Create from an existing Client
*
* @param c
* the Client to copy
*/
  public ClientDescriptor ( Client c)
  {
    // Copies the client's identity first through the main constructor. The identity is built with
    // the name of the client's description and node name, and the default dataset and retention it
    // sets are then replaced from the Client below.
    this ( c.getID(), c.getDescription(), c.getNodeName(), c.getOS_TYPE());

    useClientDS        = c.DSOverride();
    useClientRetention = c.RPOverride();
    useClientTimeOut   = c.TPOverride();
    useClientRetryCnt  = c.RCOverride();

    timeOut     = c.timeOut();
    retryCnt    = c.retryCnt();

    m_piDataset   = new PolicyIdentifier ( c.getDatasetID());
    m_piRetPol   = new PolicyIdentifier ( c.getPolicyID());

    enabled = c.isEnabled();
    registered = c.registered();
    restoreOnly = c.restoreOnly();

    overtimeOption = c.getOvertimeOption();

    encryptionMethod = c.getEncryptionMethod();
    encryptionOverride = c.getEncryptionOverride();

    m_bAllowSccSnapups = c.getAllowSccSnapups();
    m_bAllowFileSelectionOnSccSnapups = c.getAllowFileSelectionOnSccSnapups();
    m_bOverrideStandardSccRetpol = c.getOverrideStandardSccRetpol();
    m_bAllowClientAddToDataset = c.getAllowClientAddToDataset();

    m_bAllowClientOverrideSchedule = c.getAllowClientOverrideSchedule();

    m_bCanPage = c.getCanPage();
    m_bPageAddrLocked = c.queryPageAddrIsLocked();
    m_sPageAddress = c.pageAddress();
    m_sPagePort = c.pagePort();
    m_sPagePortSecurity = c.getPagePortSecurity();
    wubPort = c.getWubPort();

    sContactName = c.getContactName();
    sContactPhone = c.getContactPhone();
    sContactEmail = c.getContactEmail();
    sContactLocation = c.getContactLocation();
    sContactNotes = c.getContactNotes();

    bHasBackups  = c.getHasBackups();
    clientType  = c.getClientType();
    nodeAddress = c.getAddress();
    hardQuota = c.getHardQuota();
    softQuota = c.getSoftQuota();

    m_sMcsAddress = c.getMcsAddress();
    secureStVersion = c.getSecureStVersion();
    agentVersion = c.getAgentVersion();
  }

  /**
  * @return the pageAddrLocked
  */
  public boolean isPageAddrLocked()
  {
    return m_bPageAddrLocked;
  }

  /** @param b
  * the pageAddrLocked to set
  */
  public void setPageAddrLocked(boolean b)
  {
    m_bPageAddrLocked = b;
  }

  /** @return the canPage */
  public boolean isPagingAllowed()
  {
    return m_bCanPage;
  }

  /** @param b the canPage to set */
  public void setPagingAllowed(boolean b)
  {
    m_bCanPage = b;
  }

  /** @return the pageAddress */
  public String getPageAddress()
  {
    return m_sPageAddress;
  }

  /** @param s the pageAddress to set */
  public void setPageAddress(String s)
  {
    m_sPageAddress = s;
  }

  /** @return the pagePort */
  public String getPagePort()
  {
    return m_sPagePort;
  }

  /** @param s the pagePort to set */
  public void setPagePort(String s)
  {
    m_sPagePort = s;
  }

  /**
  * @return the Port Security Settings
  */
  public String getPagePortSecurity()
  {
    return m_sPagePortSecurity;
  }

  /**
  * @param pagePortSecurity sets the port security setting
  */
  public void setPagePortSecurity(String pagePortSecurity)
  {
    m_sPagePortSecurity = pagePortSecurity;
  }

  public String getID()
  {
    return m_pi.getId();
  }

  public String getCid()
  {
    return getID();
  }

  /** @return the encryptionMethod */
  public EncryptionEnum getEncryptionMethod()
  {
    return encryptionMethod;
  }

  /** @param e the encryptionMethod to set */
  public void setEncryptionMethod(EncryptionEnum e)
  {
    encryptionMethod = e;
  }

  /** @return the encryptionOverride */
  public boolean getEncryptionOverride()
  {
    return encryptionOverride;
  }

  /** @param b is the encryption override to be used. */
  public void setEncryptionOverride(boolean b)
  {
    encryptionOverride = b;
  }

  public String getNodeName()
  {
    return m_pi.getName();
  }

  /**
   * The domain is kept and only the name inside the identifier is replaced.
   */
  public void setNodeName(String sNewNodeName)
  {
    m_pi.rename(m_pi.getDomain(), sNewNodeName);
  }

  private String getNodeDisplayName()
  {
    return m_pi.getDisplayName();
  }

  public String getDisplayNodeName()
  {
    return getNodeDisplayName();
  }

  public String getOS_Type()
  {
    return OS_TYPE;
  }

  public String getDomain()
  {
    return m_pi.getDomain();
  }

  public void setDomain(String sNewDomainName)
  {
    m_pi.rename(sNewDomainName, m_pi.getName());
  }

  public String getFqName()
  {
    return m_pi.getFqName();
  }

  public String getFqDisplayName()
  {
    return  m_pi.getFqDisplayName();
  }

  public void setFqName(String sNewFqName)
  {
    m_pi.rename(sNewFqName);
  }

  /** @return the contactName */
  public String getContactName()
  {
    return sContactName;
  }

  /** @return the email */
  public String getContactEmail()
  {
    return sContactEmail;
  }

  /** @return the phone */
  public String getContactPhone()
  {
    return sContactPhone;
  }

  /** @return the location */
  public String getContactLocation()
  {
    return sContactLocation;
  }

  public String getContactNotes()
  {
    return sContactNotes;
  }

  /** @param s the contactName to set */
  public void setContactName(String s)
  {
    sContactName = s;
  }

  /** @param s the email to set */
  public void setContactEmail(String s)
  {
    sContactEmail = s;
  }

  /** @param s the phone to set */
  public void setContactPhone(String s)
  {
    sContactPhone = s;
  }

  /** @param s the location to set */
  public void setContactLocation(String s)
  {
    sContactLocation = s;
  }

  /** @param s the contact notes to set */
  public void setContactNotes(String s)
  {
    sContactNotes = s;
  }

  public String getAgentVersion()
  {
    return agentVersion;
  }

  public void setAgentVersion(String s)
  {
    agentVersion = s;
  }

  public boolean getAllowSccSnapups()
  {
    return m_bAllowSccSnapups;
  }

  /**
   * Returns the previous value so the caller can tell whether anything changed or restore the old
   * setting.
   */
  public boolean setAllowSccSnapups(boolean bNewVal)
  {
    boolean bRetVal = m_bAllowSccSnapups;
    m_bAllowSccSnapups = bNewVal;
    return bRetVal;
  }

  public boolean getAllowFileSelectionOnSccSnapups()
  {
    return m_bAllowFileSelectionOnSccSnapups;
  }

  public boolean setAllowFileSelectionOnSccSnapups(boolean bNewVal)
  {
    boolean bRetVal = m_bAllowFileSelectionOnSccSnapups;
    m_bAllowFileSelectionOnSccSnapups = bNewVal;
    return bRetVal;
  }

  public boolean getOverrideStandardSccRetpol()
  {
    return m_bOverrideStandardSccRetpol;
  }

  public boolean setOverrideStandardSccRetpol(boolean bNewVal)
  {
    boolean bRetVal = m_bOverrideStandardSccRetpol;
    m_bOverrideStandardSccRetpol = bNewVal;
    return bRetVal;
  }

  public boolean getAllowClientAddToDataset()
  {
    return m_bAllowClientAddToDataset;
  }

  public boolean setAllowClientAddToDataset(boolean bNewVal)
  {
    boolean bRetVal = m_bAllowClientAddToDataset;
    m_bAllowClientAddToDataset = bNewVal;
    return bRetVal;
  }

  public boolean getAllowClientOverrideSchedule()
  {
    return m_bAllowClientOverrideSchedule;
  }

  public boolean setAllowClientOverrideSchedule(boolean bNewVal)
  {
    boolean bRetVal = m_bAllowClientOverrideSchedule;
    m_bAllowClientOverrideSchedule = bNewVal;
    return bRetVal;
  }

  public void setHasBackups(boolean b)
  {
    bHasBackups = b;
  }

  public boolean getHasBackups()
  {
    return bHasBackups;
  }

  /**
   * Renames the dataset identifier in place; its id is left as it was and must be set on its own
   * with setDatasetId.
   */
  public void setFullyQualifiedDatasetName(String s)
  {
    m_piDataset.rename(s);
  }

  public String getFullyQualifiedDatasetName()
  {
    return m_piDataset.getFqName();
  }

  public void setFullyQualifiedRetentionName(String s)
  {
    m_piRetPol.rename(s);
  }

  public String getFullyQualifiedRetentionName()
  {
    return m_piRetPol.getFqName();
  }

  public String getPolicyName()
  {
    return m_piRetPol.getName();
  }

  public String getDatasetName()
  {
    return m_piDataset.getName();
  }

  public String getRetPolId()
  {
    return m_piRetPol.getId();
  }

  public void setRetPolId(String sNewId)
  {
    m_piRetPol.setId(sNewId);
  }

  public String getDatasetId()
  {
    return m_piDataset.getId();
  }

  public void setDatasetId(String sNewId)
  {
    m_piDataset.setId(sNewId);
  }

  public void setClientScheduleSelection(String sNewValue)
  {
    sClientScheduleSelection = sNewValue;
  }


  /**
* Create a ClientDescriptor from an XML Element
*
* @param elClient
* Element that contains the XML to describe one client.
* @throws IllegalArgumentException
*           if the Element is not valid for a ClientDescriptor.
*/
  @SuppressWarnings ( "unused")
  public ClientDescriptor(Element elClient)
      throws IllegalArgumentException
  {
    // The XML form carries no operating system, so every client built from XML reports "unknown"
    // as its OS type.
    this.OS_TYPE = "unknown";

    try
    {
      // The element must be named exactly "Client"; any other element is rejected before its
      // attributes are read.
      if ( !elClient.getNodeName().equals(XMLNAME))
      {
        throw new IllegalArgumentException("Client not found by XML parser");
      }

      m_pi = new PolicyIdentifier(elClient);

      // Boolean attributes accept only "true" or "1" as true; any other text, including "TRUE" or
      // "yes", gives false. The DOM getAttribute returns an empty string rather than null for an
      // absent attribute, so an absent flag is stored as false rather than keeping its field
      // default.
      String sTmp = elClient.getAttribute("enabled");
      if ( null != sTmp)
      {
        enabled = sTmp.equals("true") || sTmp.equals("1") ? true : false;
      }

      sTmp = elClient.getAttribute("pagingallowed");
      if ( null != sTmp)
      {
        m_bCanPage = sTmp.equals("true") || sTmp.equals("1") ? true : false;
      }

      // An absent pageaddr or pageport attribute is read as an empty string, which replaces the
      // null default.
      sTmp = elClient.getAttribute("pageaddr");
      if ( null != sTmp)
      {
        setPageAddress(sTmp);
      }

      sTmp = elClient.getAttribute("pageport");
      if ( null != sTmp)
      {
        setPagePort(sTmp);
      }

      sTmp = elClient.getAttribute("pageaddrlocked");
      if ( null != sTmp)
      {
        setPageAddrLocked(sTmp.equals("true") || sTmp.equals("1") ? true : false);
      }

      sTmp = elClient.getAttribute("encryptmethod");
      if ( null != sTmp)
      {
        for ( EncryptionEnum e : EncryptionEnum.values())
        {
          if ( e.getName().equals(sTmp))
          {
            encryptionMethod = e;
          }
        }
      }

      sTmp = elClient.getAttribute("overridegroupencrypt");
      if ( null != sTmp)
      {
        encryptionOverride = sTmp.equals("true") || sTmp.equals("1") ? true : false;
      }

      sTmp = elClient.getAttribute("overridegroupds");
      if ( null != sTmp)
      {
        useClientDS = sTmp.equals("true") || sTmp.equals("1") ? true : false;
      }

      sTmp = elClient.getAttribute("allowclientfileselect");
      if ( null != sTmp)
      {
        m_bAllowFileSelectionOnSccSnapups = sTmp.equals("true") || sTmp.equals("1") ? true : false;
      }

      sTmp = elClient.getAttribute("overridegrouprp");
      if ( null != sTmp)
      {
        useClientRetention = sTmp.equals("true") || sTmp.equals("1") ? true : false;
      }

      sTmp = elClient.getAttribute("allowclientaddtodataset");
      if ( null != sTmp)
      {
        m_bAllowClientAddToDataset = sTmp.equals("true") || sTmp.equals("1") ? true : false;
      }

      sTmp = elClient.getAttribute("allowclientoverrideschedule");
      if ( null != sTmp)
      {
        m_bAllowClientOverrideSchedule = sTmp.equals("true") || sTmp.equals("1") ? true : false;
      }

      sTmp = elClient.getAttribute("overridestandardsccretpol");
      if ( null != sTmp)
      {
        m_bOverrideStandardSccRetpol = sTmp.equals("true") || sTmp.equals("1") ? true : false;
      }

      // The "activated" attribute maps to the registered flag, and appendAsXmlElement writes it
      // back under the same name.
      sTmp = elClient.getAttribute("activated");
      if ( null != sTmp)
      {
        registered = sTmp.equals("true") || sTmp.equals("1") ? true : false;
      }

      sTmp = elClient.getAttribute("overtimeoption");
      if ( null != sTmp)
      {
        overtimeOption = OvertimeOptionEnum.parseXml(sTmp);
      }

      sTmp = elClient.getAttribute("allowclientinitsnapups");
      if ( null != sTmp)
      {
        m_bAllowSccSnapups = sTmp.equals("true") || sTmp.equals("1") ? true : false;
      }

      // An absent or non-numeric quota makes parseInt throw. The catch below turns that into an
      // IllegalArgumentException, so the whole client fails to load.
      sTmp = elClient.getAttribute("hardquota");
      if ( null != sTmp)
      {
        hardQuota = Integer.parseInt(sTmp);
      }

      sTmp = elClient.getAttribute("softquota");
      if ( null != sTmp)
      {
        softQuota = Integer.parseInt(sTmp);
      }

      sTmp = elClient.getAttribute("mcsaddr");
      if ( null != sTmp)
      {
        setMcsAddress(sTmp);
      }

      // getElementsByTagName searches all descendants, not only direct children. A "dataset"
      // element nested inside the membership list would therefore also be counted toward the
      // required single dataset.
      NodeList nl = elClient.getElementsByTagName("dataset");
      if ( 1 != nl.getLength())
      {
        throw new IllegalArgumentException("Client must have exactly 1 dataset");
      }
      else
      {
        Element el = (Element) nl.item(0);
        m_piDataset = new PolicyIdentifier(el);
      }

      // Like the dataset, exactly one retention element is required; zero or several make the
      // whole client invalid.
      nl = elClient.getElementsByTagName("retention");
      if ( 1 != nl.getLength())
      {
        throw new IllegalArgumentException("Client must have exactly 1 retpol");
      }
      else
      {
        Element el = (Element) nl.item(0);
        m_piRetPol = new PolicyIdentifier(el);
      }

      // Contact, phone, email, location and notes are optional: zero elements leave the field null, one
      // sets it, and more than one rejects the client.
      nl = elClient.getElementsByTagName("contact");
      if ( 1 < nl.getLength())
      {
        throw new IllegalArgumentException("Client must not have more than 1 contact");
      }
      else if ( 1 == nl.getLength())
      {
        Node n = nl.item(0);
        sContactName = n.getTextContent();
      }

      nl = elClient.getElementsByTagName("phone");
      if ( 1 < nl.getLength())
      {
        throw new IllegalArgumentException("Client must not have more than 1 phone");
      }
      else if ( 1 == nl.getLength())
      {
        Node n = nl.item(0);
        sContactPhone = n.getTextContent();
      }

      nl = elClient.getElementsByTagName("email");
      if ( 1 < nl.getLength())
      {
        throw new IllegalArgumentException("Client must not have more than 1 email");
      }
      else if ( 1 == nl.getLength())
      {
        Node n = nl.item(0);
        sContactEmail = n.getTextContent();
      }

      nl = elClient.getElementsByTagName("location");
      if ( 1 < nl.getLength())
      {
        throw new IllegalArgumentException("Client must not have more than 1 location");
      }
      else if ( 1 == nl.getLength())
      {
        Node n = nl.item(0);
        sContactLocation = n.getTextContent();
      }

      nl = elClient.getElementsByTagName("notes");
      if ( 1 < nl.getLength())
      {
        throw new IllegalArgumentException("Client must not have more than 1 notes");
      }
      else if ( 1 == nl.getLength())
      {
        Node n = nl.item(0);
        sContactNotes = n.getTextContent();
      }


      //Load the groups which this client is a member of.
      m_lMemberships = new LinkedList<GroupMemberDescriptor>();
      // The membership list is always created here, so a client parsed from XML never has null
      // memberships. A client built by the other constructors has null memberships until
      // setMemberships is called.
      nl = elClient.getElementsByTagName("MembershipList");
      if ( 1 == nl.getLength()) // 1 Group list
      {
        Element elGroupMemberList = (Element) nl.item(0);
        GroupMemberDescriptor.parseXmlGroupMemberDescriptors(elGroupMemberList, m_lMemberships);
      }
      else if ( 1 < nl.getLength())
      {
        throw new IllegalArgumentException("Client cannot have more than one MembershipList");
      }

    } //end: try
    catch (Exception ex)
    {
      MCException.logException(ex);
      throw new IllegalArgumentException("Invalid XML, parse exception:" + ex);
    }
    catch (FactoryConfigurationError e)
    {

      final String sTmp = "Could not locate an XML parser";
      Logger.getLogger(getClass().getName()).severe(sTmp);
      throw new IllegalArgumentException(sTmp);
    }
  }

  /**
* Read XML String that describes one client from an XML String. This calls parseXmlClients
* internally.
*
* @param sXml
* The XML to be parsed for Clients.
* @param lcd
* A list to be populated with the parsed ClientDescriptors.
* @return null on success, or an error message
*/
  public static String parseXmlClient(String sXml, List<ClientDescriptor> lcd)
  {
    return parseXmlClients(new InputSource(new StringReader(sXml)), lcd);
  }




  /**
* Read XML file that describes Clients and create java representations.
*
* @param f
* The XML file to be parsed for Clients.
* @param lcd
* A list to be populated with the parsed ClientDescriptors.
* @return null on success, or an error message
*/
  public static String parseXmlClients(File f, List<ClientDescriptor> lcd)
  {
    if ( null == f)
    {
      throw new IllegalArgumentException("File cannot be null");
    }

    // A file URI is built so the parser can resolve the document's location. On Windows the
    // backslashes are turned into forward slashes, so C:\a\b.xml becomes file:C:/a/b.xml.
    String uri = "file:" + f.getAbsolutePath();

    if (File.separatorChar == '\\')
    {
      // Windows
      uri = uri.replace('\\', '/'); // Replace back slash with forward slash.
    }

    return parseXmlClients(new InputSource(uri), lcd);
  }


  /**
* Read XML InputSource that describes Clients and create java representations.
*
* @param is
* The XML InputSource to be examined for Clients.
* @param lcd
* A list to be populated with the matched ClientDescriptors.
* @return null on success, or an error message
*/
  public static String parseXmlClients(InputSource is, List<ClientDescriptor> lcd)
  {
    List<Element> leTmp = new ArrayList<Element>(1);
    // A non-null return is an error message. In that case no clients are parsed and the message
    // goes back to the caller unchanged.
    String sRetVal = AxionSystem.getRootElement(is, leTmp);

    if ( (null == sRetVal) && !leTmp.isEmpty())
    {
      Element elRoot = leTmp.get(0);
      sRetVal = parseXmlClients(elRoot, lcd);
    }
    return sRetVal;
  }

  /**
* Read XML in the form of a DOM root node that describes Clients and create java
* representations.
*
* @param elRoot
* The root element of the XML to be examined for Clients.
* @param lcd
* A list, cleared first, to be populated with the matched ClientDescriptors.
* @return null on success, or an error message
* @throws IllegalArgumentException
* Thrown if a Client element cannot be parsed.
* @see AxionSystem#parseXml(org.w3c.dom.Element, List, String, String, String)
*/
  public static String parseXmlClients(Element elRoot, List<ClientDescriptor> lcd)
  {
    // The list is cleared even when parsing fails, so the caller never keeps stale entries from an
    // earlier call.
    lcd.clear();

    List<Element> leTmp = new LinkedList<Element>();
    // An error message from AxionSystem.parseXml does not stop the loop below. Any elements it
    // still collected are turned into clients, and the message is returned with them.
    String sRetVal = AxionSystem.parseXml(elRoot, leTmp, XMLNAME, XMLGROUPNAME,
        null);

    if ( leTmp.size() > 0)
    {
      for ( Element elClient: leTmp)
      {
        // One malformed Client throws IllegalArgumentException out of this method. The clients
        // added before it stay in lcd.
        ClientDescriptor cd = new ClientDescriptor(elClient);

        lcd.add(cd);
      } // for each Client in the root
    } // IF at least one Client

    return sRetVal;
  }

  /**
   * Writes this client as a Client element under nAppendHere and returns that element. The
   * attribute names match the ones read by the XML constructor.
   */
  public Element appendAsXmlElement(Node nAppendHere, boolean bVerbose)
  {
    Element elRetVal = m_pi.appendAsXmlElement(nAppendHere, XMLNAME, true);
    Document doc = elRetVal.getOwnerDocument();

    elRetVal.setAttribute("enabled", enabled ? "true" : "false");

    elRetVal.setAttribute("pagingallowed", m_bCanPage ? "true" : "false");
    elRetVal.setAttribute("pageaddrlocked", m_bPageAddrLocked ? "true" : "false");
    // pageaddr and pageport are written only as a pair, and only when both have non-blank text. If
    // either is missing, both are left out.
    if ( null != getPageAddress() && getPageAddress().trim().length() > 0 && null != getPagePort() && getPagePort().trim().length() > 0)
    {
      elRetVal.setAttribute("pageaddr", getPageAddress());
      elRetVal.setAttribute("pageport", getPagePort());
    }

    // encryptmethod is written here and read back by the XML constructor.
    elRetVal.setAttribute ( "encryptmethod", getEncryptionMethod().getName());
    elRetVal.setAttribute ( "overridegroupencrypt", encryptionOverride ? "true" : "false");
    elRetVal.setAttribute ( "overridegroupds", useClientDS ? "true" : "false");
    elRetVal.setAttribute ( "allowclientfileselect", m_bAllowFileSelectionOnSccSnapups ? "true" : "false");
    elRetVal.setAttribute ( "overridegrouprp", useClientRetention ? "true" : "false");
    elRetVal.setAttribute ( "overridestandardsccretpol", m_bOverrideStandardSccRetpol ? "true" : "false");
    elRetVal.setAttribute ( "allowclientaddtodataset", m_bAllowClientAddToDataset ? "true" : "false");

    elRetVal.setAttribute ( "allowclientoverrideschedule", m_bAllowClientOverrideSchedule ? "true" : "false");
    elRetVal.setAttribute ( "activated", registered ? "true" : "false");
    elRetVal.setAttribute("overtimeoption", overtimeOption.toXml());

    elRetVal.setAttribute ( "allowclientinitsnapups", m_bAllowSccSnapups ? "true" : "false");

    elRetVal.setAttribute ( "hardquota", String.valueOf(hardQuota));
    elRetVal.setAttribute ( "softquota", String.valueOf(softQuota));

    if ( null != getMcsAddress() && getMcsAddress().trim().length() > 0)
    {
      elRetVal.setAttribute("mcsaddr", getMcsAddress());
    }

    // version is written but never read back by the XML constructor.
    elRetVal.setAttribute("version", Long.toString(m_lVersion));

    m_piDataset.appendAsXmlElement(elRetVal, "dataset", bVerbose);
    m_piRetPol.appendAsXmlElement(elRetVal, "retention", bVerbose);

    // A contact field that is null is left out, but an empty string still writes an empty element,
    // and parsing that back gives an empty string rather than null.
    if ( null != sContactName)
    {
      Element child = doc.createElement("contact");
      elRetVal.appendChild(child);
      Text text = doc.createTextNode(sContactName);
      child.appendChild(text);
    }

    if ( null != sContactPhone)
    {
      Element child = doc.createElement("phone");
      elRetVal.appendChild(child);
      Text text = doc.createTextNode(sContactPhone);
      child.appendChild(text);
    }

    if ( null != sContactEmail)
    {
      Element child = doc.createElement("email");
      elRetVal.appendChild(child);
      Text text = doc.createTextNode(sContactEmail);
      child.appendChild(text);
    }

    if ( null != sContactLocation)
    {
      Element child = doc.createElement("location");
      elRetVal.appendChild(child);
      Text text = doc.createTextNode(sContactLocation);
      child.appendChild(text);
    }

    if ( null != sContactNotes)
    {
      Element child = doc.createElement("notes");
      elRetVal.appendChild(child);
      Text text = doc.createTextNode(sContactNotes);
      child.appendChild(text);
    }

    // append the group memberships...
    if ( null != m_lMemberships && m_lMemberships.size() > 0)
    {
      Element child = GroupMemberDescriptor.appendGroupXmlElement(elRetVal,
          false);
      for ( GroupMemberDescriptor gmd : m_lMemberships)
      {
        gmd.appendAsXmlElementForClient(child, bVerbose);
      }
    }


    return elRetVal;
  }

  public Element toXml(boolean bVerbose)
  {
    Document doc = AxionSystem.getXmlDocument();
    return appendAsXmlElement(doc, bVerbose);
  }

  public static Element appendGroupXmlElement(Node nAppendHere,
      boolean bVerbose)
  {
    return AxionSystem.appendNamedXmlElement(nAppendHere, XMLGROUPNAME,
        bVerbose);
  }

  public static Element getGroupXmlDocument(boolean bVerbose)
  {
    Document doc = AxionSystem.getXmlDocument();
    return appendGroupXmlElement(doc, bVerbose);
  }

  public String toXmlString(boolean bVerbose)
  {
    // A client with no identifier gives an empty string rather than XML.
    if ( null != m_pi)
    {
      try
      {
        Element el = toXml(bVerbose);
        Document doc = el.getOwnerDocument();
        return AxionSystem.toXMLString(doc);
      }
      catch (Exception e)
      {
        // If serializing fails, a minimal Client element holding only the id is returned, so
        // toString still produces something usable.
        MCException.logException(e);

        return "<" + XMLNAME + " id=\"" + getID() + "\"/>";
      }
    }

    return "";
  }

  @Override
  public String toString()
  {
    // toString builds a full verbose XML document, which makes it costly to call from logging in a
    // loop.
    return toXmlString(true);
  }

  /** @return the m_lMemberships, the list of group membership objects */
  public List<GroupMemberDescriptor> getMemberships()
  {
    return m_lMemberships;
  }

  /** @param memberships the m_lMemberships to set, this is the list of group membership objects */
  public void setMemberships(List<GroupMemberDescriptor> memberships)
  {
    m_lMemberships = memberships;
  }

  /**
 * @return the useClientDS
 */
  public boolean getUseClientDS()
  {
    return useClientDS;
  }

  /**
 * @return the useClientRetention
 */
  public boolean getUseClientRetention()
  {
    return useClientRetention;
  }

  public OvertimeOptionEnum getOvertimeOption()
  {
    return overtimeOption;
  }

  public void setOvertimeOption(OvertimeOptionEnum e)
  {
    overtimeOption = e;
  }

  public PolicyIdentifier getPolicyIdentifier()
  {
    return m_pi;
  }

  public boolean getIsVm()
  {
    // Only VMACHINE counts here; proxy types are covered by getIsProxy instead.
    return clientType.equals(ClientTypeEnum.VMACHINE);
  }

  public boolean getIsHle()
  {
    return clientType.equals(ClientTypeEnum.HLE);
  }

  public void setClientType (ClientTypeEnum e)
  {
    clientType = e;
  }

  public ClientTypeEnum getClientType()
  {
    return clientType;
  }

  public String getNodeAddress()
  {
    return nodeAddress;
  }

  public boolean getIsProxy()
  {
    // Three proxy kinds count as a proxy; any new proxy kind must be added here as well.
    return clientType.equals(ClientTypeEnum.VPROXY) ||
        clientType.equals(ClientTypeEnum.VPROXY_REGULAR) ||
        clientType.equals(ClientTypeEnum.VPROXY_VCD_VAPP);
  }

  /**
* Gets the browse timeout time. Before timing out an attempted browse.
* @return the timeout time.
*/
  public int getBrowseTimeout()
  {
    return timeOut;
  }

  /**
* Sets the browse timeout time.
* @param timeOut the timeout time.
*/
  public void setBrowseTimeout(int timeOut)
  {
    this.timeOut = timeOut;
  }

  /** @return the hardQuota */
  public int getHardQuota()
  {
    return hardQuota;
  }

  /** @param hardQuota the hardQuota to set */
  public void setHardQuota(int hardQuota)
  {
    this.hardQuota = hardQuota;
  }

  /** @return the softQuota */
  public int getSoftQuota()
  {
    return softQuota;
  }

  /** @param softQuota the softQuota to set */
  public void setSoftQuota(int softQuota)
  {
    this.softQuota = softQuota;
  }

  public String getMcsAddress()
  {
    return m_sMcsAddress;
  }

  public void setMcsAddress(String s)
  {
    m_sMcsAddress = s;
  }

/**
 * @return true if the client is a VM, HLE or vCD vApp client, which can be backed up without an agent
 */
  public boolean canBeAgentLess()
  {
    // HLE and vCD vApp clients count as agentless even though getIsHle is not used here; a VM is
    // matched through getIsVm.
    return getIsVm() || (clientType == ClientTypeEnum.HLE)
        || (clientType == ClientTypeEnum.VCD_VAPP);
  }

  /** @return the secureStVersion */
  public String getSecureStVersion()
  {
    return secureStVersion;
  }

  /** @param secureStVersion the secureStVersion to set */
  public void setSecureStVersion(String secureStVersion)
  {
    this.secureStVersion = secureStVersion;
  }


  /** @return the WUB port settings */
  public String getWubPort()
  {
    return wubPort;
  }

  /** @param wubPort the WUB port to set */
  public void setWubPort(String wubPort)
  {
    this.wubPort = wubPort;
  }

  /**
* @return the confirmedAction
*/
  public int getConfirmedAction()
  {
    return confirmedAction;
  }

  /**
* @param state the confirmedAction to set
*/
  public void setConfirmedAction(int state)
  {
    confirmedAction = state;
  }
} // end of Client
