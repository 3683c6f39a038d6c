package com.fendalio.mc.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class MCPreferencesFactory implements PreferencesFactory {
  
  public static final String INVALID_VERSION = "0.0.0.0";
  public final static String DB_SCHEMA_VERSION = "db_schema_version";
  public final static String DB_VIEWS_SCHEMA_VERSION = "db_views_schema_version";
  public final static String SCHEDULE_VERSION = "schedule_version";

  
  protected static final String LIB_PATH = "lib";
  protected static final String FULL_LIB_PATH = "/usr/local/fendalio/lib";    
  protected static final String FULLNAME_ELEMENT = "fullname";    
  protected static final String MC_ELEMENT = "mc";
  protected static final String MC_FULLNAME = "com/fendalio/mc";
  protected static final String DPN_ELEMENT = "dpn";
  protected static final String DPN_FULLNAME = "com/fendalio/mc/dpn";
  
  
  protected static final String USERS_ELEMENT = "users";
  protected static final String USERS_FULLNAME = "com/fendalio/mc/dpn/users";
  protected static final String COMPATIBILITY_NODE = "compatibility";
  protected static final String COMPATIBILITY_FULLNAME = 
    "com/fendalio/mc/compatibility";
  
  protected static final String MERGE_KEY = "merge";
  protected static final String MERGE_NEWVALUE = "newvalue";
  protected static final String MERGE_OLDVALUE = "oldvalue";
  protected static final String MERGE_KEEP = "keep";
  protected static final String MERGE_DELETE = "delete";
  
  protected static MCPreferences sysRoot = null;
  protected static MCPreferences userRoot = null;
  protected static boolean sysInitNeeded = false;
  protected static boolean userInitNeeded = false; 
  
  private static Logger logger = 
    Logger.getLogger("com.fendalio.mc.util.MCPreferencesFactory");
      
  protected abstract void init();
  
  /**
   * Constructor. Static init method is called.
  */
  public MCPreferencesFactory() {
    init();
  }
  
  /**
    * Returns true if system node initialization is needed.
    * @return boolean indicating whether system initialization is needed.
    */
  public static boolean sysInitNeeded() {
    return sysInitNeeded;
  }
     
  /**
    * Returns true if user node initialization is needed.
    * @return boolean indicating whether user initialization is needed.
    */
  public static boolean userInitNeeded() {
    return userInitNeeded;
  }
  
  /**
   * This method should be called when loading prefs for Administrator server.
   * userRoot is set to an empty MCPreferences object.
   * @param sysTemplateFile system node template file.
   * @param sysPrefsFile  system node backing store file that contains customer's preferences. 
  */
  protected void init(final String sysTemplateFile, final String sysPrefsFile) {
    this.sysRoot = loadMCPreferences(sysTemplateFile, sysPrefsFile);
    this.userRoot = new MCPreferences("");
  }
  
  /**
   * This method should be called when loading MC prefs.
   * Either template file could be null, in this case, 
   * sysRoot/userRoot is set to empty MCPreferences object.
   * @param sysTemplateFile system node template file.
   * @param sysPrefsFile  system node backing store file that contains customers preferences. 
   * @param userTemplateFile user node template file.
   * @param userPrefsFile user node backing store file that contains customers preferences. 
  */
   protected void init(final String sysTemplateFile
                      ,final String sysPrefsFile
                      ,final String userTemplateFile
                      ,final String userPrefsFile) {  
    if(null != sysTemplateFile)
      this.sysRoot = loadMCPreferences(sysTemplateFile, sysPrefsFile);
    else
      this.sysRoot = new MCPreferences("");
    if(null != userTemplateFile)
      this.userRoot = loadMCPreferences(userTemplateFile, userPrefsFile);
    else
      this.userRoot = new MCPreferences("");
  }
    
  protected MCPreferences loadMCPreferences(String templateFile, String prefsFile) {
    Element templateElement = getDocRoot(templateFile);
    String templateVersion = getFileVersion(templateElement);
    Element prefsElement = null;
    String prefsVersion = null;
    
    // Only the prefs file's existence is checked; the template must exist, or getDocRoot throws. A
    // missing prefs file makes the template serve as both sides, so the versions are equal and no
    // upgrade is taken.
    File f = new File(prefsFile);
    if(f.exists()) {
      prefsElement = getDocRoot(prefsFile);
      prefsVersion = getFileVersion(prefsElement);      
    }
    else {
      prefsElement = templateElement;
      prefsVersion = templateVersion;
    }
    
    if(templateVersion != null && prefsVersion != null && isNewerVersion(templateVersion, prefsVersion)) {
      //if upgrade
      templateElement = saveAttributesToTemplate(templateFile, templateElement, prefsElement);
      // On upgrade the tree is rooted in a freshly parsed template, so template values win until
      // merge() writes back the kept customer values.
      Element root = (Element) templateElement.getElementsByTagName("root").item(0);
      return new MCPreferences("", root, prefsFile, templateVersion, prefsVersion, templateElement, prefsElement);
    }
    else {
      // The first "root" element in document order becomes the preference tree; any later "root"
      // elements are not used here.
      Element root = (Element) prefsElement.getElementsByTagName("root").item(0);
      return new MCPreferences("", root, prefsFile, templateVersion, prefsVersion, templateElement, prefsElement);
    }
  }
  
  private static boolean isNewerVersion(String templateVersion, String prefsVersion) {
    MCPreferencesVersion t = new MCPreferencesVersion(templateVersion);
    MCPreferencesVersion p = new MCPreferencesVersion(prefsVersion);
    if(t.matches && p.matches)
      return t.compareTo(p) > 0;
    return templateVersion.compareTo(prefsVersion) > 0;
  }

  /**
   * The prefs element is not consulted; this returns a new parse of the template file, discarding
   * the element passed in.
   */
  protected Element saveAttributesToTemplate(String templateFile, Element templateElement, Element prefsElement) {
    //start from templateElement
    return
      getDocRoot(templateFile);
  }
   
  protected boolean fileExists(String filename) {
    if(filename == null || filename.length() == 0)
      return false;
      
    File f = new File(filename);
    return f.exists();
  }
  
  protected Element getDocRoot(String filename) {
    try {
      DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
      dfactory.setNamespaceAware(false); //don't need namespace aware.
      // Validation is on, so each file is checked against the DTD it declares; a file that
      // declares none or fails validation is handled by the parser's error handler.
      dfactory.setValidating(true);
      File in = new File(filename);
      DocumentBuilder db = dfactory.newDocumentBuilder();
      Document doc = db.parse(in);
      return doc.getDocumentElement();  
    }    
    catch(Exception e) {
      MCException.logException(e);
      throw new RuntimeException("Unable to read/process preferences backing store file: " + filename);
    }
  }
  
  /**
   * @see Preferences#systemRoot()
   */
  @Override
  public Preferences systemRoot() {
    return sysRoot;
  }
  /**
   * @see Preferences#userRoot()
  */
  @Override
  public Preferences userRoot() {
    return userRoot;
  }
  
  /**
   * Obtain the version stored in the preference template or backing store file. 
   * @param e Element from the XML data of the template or backing store file.
   * @return String containing the Major.Minor.Patch.Build numerical version or null
   * if the version node is missing.
   */
  public String getFileVersion(Element e) {
    
    String version = null;
    
    try {
    
      // Only the first "node" element in document order is searched, and only its direct "map"
      // children, so a version entry on a deeper node is not found.
      NodeList nl = e.getElementsByTagName("node");
      Node node = nl.item(0);
      NodeList kids = node.getChildNodes();
      for(int i=0;i<kids.getLength();i++) {        
        Node kid = kids.item(i);
        if(kid.getNodeType() == Node.ELEMENT_NODE &&
           kid.getNodeName().equals("map")) {
          NodeList mapKids = kid.getChildNodes();
          for(int j=0;j<mapKids.getLength();j++) {
            Node mkid = mapKids.item(j);
            if(mkid.getNodeType() == Node.ELEMENT_NODE &&
               mkid.getNodeName().equals("entry")) {         
              Element entry = (Element) mkid;
              String key = entry.getAttribute("key");
              String val = entry.getAttribute("value");
              if(key.equals("version")) {
                version = val;
                return version;
              }            
            }
          }
        }          
      }
    }
    catch(Exception ex) {
      MCException.logException(ex);
    }
    return version;
    
  }
     
  
  /**
   * Validate the user and system preferences against a compatibility map obtained from Greenplum.
   * @param dbCompatibilityVersions Map containing name value pairs. The name is the full name
   * of the version description (i.e. com.emc.avamarmc.dpn.db_schema_version) and the value is
   * the version number (i.e. 1.1.0.14)
   * @return boolean value indicating whether compatibility was successful.
   * @throws NullPointerException if there are version keys defined in the preferences
   * but there is no corresponding key in the database. This is an indication that there was database
   * error such as postmaster was not running or accessible on the correct port.
   */
  public static boolean checkSysCompatibility(Map<String,String> dbCompatibilityVersions) {
    // The call forces the JDK to build the configured factory, which runs init() and sets the
    // static sysRoot read on the next line.
    Preferences.systemRoot();
    return checkCompatibility(((MCPreferences) sysRoot).getTemplateElement(), dbCompatibilityVersions);
  }
   
  /**
   * Validate the user and system preferences against a compatibility map obtained from Greenplum.
   * @param dbCompatibilityVersions Map containing name value pairs. The name is the full name
   * of the version description (i.e. com.emc.avamarmc.dpn.db_schema_version) and the value is
   * the version number (i.e. 1.1.0.14)
   * @return boolean value indicating whether compatibility was successful.
   * @throws NullPointerException if there are version keys defined in the preferences
   * but there is no corresponding key in the database. This is an indication that there was database
   * error such as postmaster was not running or accessible on the correct port.
   */
  public static boolean checkUserCompatibility(Map<String,String> dbCompatibilityVersions) {
    // Forces the factory to be created so that the static userRoot is set before it is cast and
    // used.
    Preferences.userRoot();
    return checkCompatibility(((MCPreferences) userRoot).getTemplateElement(), dbCompatibilityVersions);
  }
         
  private static boolean checkCompatibility(Element e, Map<String,String> dbCompatibilityVersions) {
    
    boolean compatible = true;
          
    Map<String, Element> defaultNodeMap = getCompatibilityNodeMap(e);
  
    // Only entries under the first "node" named "compatibility" are checked. Every mismatch is
    // reported before returning, rather than stopping at the first.
    for (Map.Entry<String, Element> mapEntry : defaultNodeMap.entrySet()) {    
      Element defaultElement = (Element) mapEntry.getValue();

      String key = defaultElement.getAttribute("key");
      String xml = defaultElement.getAttribute("value");                   
      String db = dbCompatibilityVersions.get(key);
      
      // A key present in the template but absent from the database map is treated as a database
      // failure, not as a mismatch, and stops the whole check.
      if(db == null)
        throw new NullPointerException("Database error. Check to make sure that "
        + "postmaster is running on the correct port and is accessible.");

      if(!db.equals(xml)) {
        String msg = key + " key has value: " +  db + ", expecting value: " + xml + ".";
        System.out.println(msg);
        logger.fine(msg);
        compatible = false;
      }
    }
    if(!compatible)
      System.out.println("The Administrator Server preferences file needs to be updated.");
    return compatible;
  }
  
  /**
   * Checks to see if the installation file prefs version is different than which is being loaded.
   * If different, the method calls merge which takes the older customer preferences file and 
   * incorporates the new installation preferences. When done, the flush method is called.
   * @exception Exception is thrown if a new version is detected but the backing store
   * file cannot be updated.
   */
  public static void doUpgrade() throws Exception {
    // Both roots are forced into existence first; isUpgrade treats a null root as "no upgrade".
    Preferences.systemRoot();
    Preferences.userRoot();
    
    try {
      if(isUpgrade((MCPreferences) sysRoot)) {
        logger.fine("Upgrading preferences file (sysRoot) " +
                    ((MCPreferences) sysRoot).getFilename() + ".\n" +
                    "New preferences version: " + ((MCPreferences) sysRoot).getTemplateVersion() +
                    " old version: " + ((MCPreferences) sysRoot).getPrefsVersion());
        // merge() must run before flush() so that the values kept or removed are what get written
        // to the backing store file.
        merge((MCPreferences) sysRoot);
        ((MCPreferences) sysRoot).flush();
      }
      if(isUpgrade((MCPreferences) userRoot)) {
        logger.fine("Upgrading preferences file (userRoot) " +
                    ((MCPreferences) userRoot).getFilename() + ".\n" +
                    "New preferences version: " + ((MCPreferences) userRoot).getTemplateVersion() +
                    " old version: " + ((MCPreferences) userRoot).getPrefsVersion());
        merge((MCPreferences) userRoot);
        ((MCPreferences) userRoot).flush();
      }
    }
    catch(Exception e) {        
      MCException.logException(e);
      // Rethrown after logging so callers know the backing store file was not updated.
      throw e; //we did not update the backing store file.
    }
  }
   
  /**
   * Returns false if the preferences object is null or does not have a template or prefs version;
   * otherwise returns true if the version string of the templateFile is different
   * from the prefsFile.
   * @param p MCPreferences object obtained from Preferences.systemRoot() or Preferences.userRoot().
   * @return boolean indicating whether the MC preferences are the same version or not.
  */
  protected static boolean isUpgrade(MCPreferences p) {
    if(p == null || 
       p.getTemplateVersion() == null ||
       p.getPrefsVersion() == null)
      return false;
    // Any difference counts, so a prefs file newer than the template also triggers a merge.
    if(p.getTemplateVersion().compareTo(p.getPrefsVersion()) != 0)
      return true;
    else
      return false;
  }

  /**
   * Checks to see if the installation file prefs version is different than which is being loaded.
   * If different, the method calls merge which takes the older customer preferences file and 
   * incorporates the new installation preferences. When done, the flush method is called.
   * @exception Exception is thrown if a new version is detected but the backing store
   * file cannot be updated.
  */
  public static void doUpgrade2() throws Exception {
    Preferences.systemRoot();
    Preferences.userRoot();
    
    try {
      // Unlike doUpgrade, versions are compared numerically through MCPreferencesVersion.
      if(isUpgrade2((MCPreferences) sysRoot)) {
        logger.fine("Upgrading preferences file (sysRoot) " +
                    ((MCPreferences) sysRoot).getFilename() + ".\n" +
                    "New preferences version: " + ((MCPreferences) sysRoot).getTemplateVersion() +
                    " old version: " + ((MCPreferences) sysRoot).getPrefsVersion());
        merge((MCPreferences) sysRoot);
        ((MCPreferences) sysRoot).flush();
      }
      if(isUpgrade2((MCPreferences) userRoot)) {
        logger.fine("Upgrading preferences file (userRoot) " +
                    ((MCPreferences) userRoot).getFilename() + ".\n" +
                    "New preferences version: " + ((MCPreferences) userRoot).getTemplateVersion() +
                    " old version: " + ((MCPreferences) userRoot).getPrefsVersion());
        merge((MCPreferences) userRoot);
        ((MCPreferences) userRoot).flush();
      }
    }
    catch(Exception e) {        
      MCException.logException(e);
      throw e; //we did not update the backing store file.
    }
  }
  
  /**
   * For each "root" Element node, we call initPrefsNode() to prepare for the first use.
   * This needs to be done for new database that does not contain any data.
   */
  public static void initPreferences() {
    Preferences.systemRoot();
    
    NodeList nl = 
      ((MCPreferences) sysRoot).getTemplateElement().getElementsByTagName("root");
    for(int i=0; i< nl.getLength(); i++) {
      // Each "root" in the template is walked from the document element as parent, so fullnames
      // begin at the root's own name.
      initPrefsNode(nl.item(i), 
                    ((MCPreferences) sysRoot).getTemplateElement(), 
                    (MCPreferences) sysRoot);
    }
    
    //flush to disk
    try {
      ((MCPreferences) sysRoot).flush();
      // The flag is cleared only after a successful flush; when the flush fails it keeps its value
      // and the failure is only logged.
      sysInitNeeded = false;
    }
    catch(BackingStoreException bse) {
      MCException.logException(bse);
    }
  }
  
  /**
   * Same as initPreferences() but for userRoot.
   */
  public static void initUserPreferences() {
    Preferences.userRoot();
    
    NodeList nl = 
      ((MCPreferences) userRoot).getTemplateElement().getElementsByTagName("root");
    for(int i=0; i< nl.getLength(); i++) {
      initPrefsNode(nl.item(i), 
                    ((MCPreferences) userRoot).getTemplateElement(), 
                    (MCPreferences) userRoot);
    }
    
    //flush to disk
    try {
      ((MCPreferences) userRoot).flush();
      // Left unchanged when the flush fails, so user initialization is still reported as needed.
      userInitNeeded = false;
    }
    catch(BackingStoreException bse) {
      MCException.logException(bse);
    }
  }
  
  /**
   * The method requires a complete fullname attribute from the MC prefs document.
   * For each "root" Element node, we call matchNode() which will add a fullname to each
   * node in the backing store document. These fullnames are used get node preference and values.
  */
  protected static void merge(MCPreferences root) throws Exception {
    
    if(root == null) {
      logger.warning("MCPreferences root is null.  Not performing merge().");
      return;
    }
    
    Element prefsElement = root.getPrefsElement();
    // Normalizing merges adjacent text nodes and drops empty ones, so fewer text children reach
    // matchNode below.
    prefsElement.normalize(); 
    
    NodeList nl = prefsElement.getElementsByTagName("root");
    for(int i=0; i< nl.getLength(); i++) {
      // Each root gets the prefs document element as parent; its fullname attribute is normally
      // empty, so paths start at the root's name.
      matchNode(nl.item(i), prefsElement, root);
    }
  
  }
  
  /**
   * If the node has children, matchNode() is called for each node. Otherwise, the
   * node must be an entry in which case mergePrefValue() is called.
  */
  protected static void matchNode(final Node n, Node parent, MCPreferences root) 
    throws Exception {
    
    if(null == n)
      return;
    
    // The fullname must be set on n before its children are visited, because each child builds its
    // own fullname from this one.
    setFullName(n, parent);
      
    final String fullname = ((Element) n).getAttribute(FULLNAME_ELEMENT);
    
    NodeList kids = n.getChildNodes();
    for(int i=0; i<kids.getLength(); i++) {
      Node child = kids.item(i);
      
      // Elements without children, such as a self-closing "entry", are merge candidates; a text
      // node with content is also treated as a leaf and ignored by mergePrefValue.
      if(child.hasChildNodes()) {
        matchNode(child, n, root);
      }
      else {
        // The fullname passed is n's own path, which is the path of the node that owns the entry's
        // map.
        mergePrefValue(child, n, fullname, root);
      }      
    }
  } 
  
  /**
   * If the node has children, initPrefsNode is called for each node. Otherwise, the
   * node must be an entry in which case initPrefValue() is called.
  */
  private static void initPrefsNode(final Node n, Node parent, MCPreferences root) {
    
    if(null == n)
      return;
    
    setFullName(n, parent);
    
    final String fullname = ((Element) n).getAttribute(FULLNAME_ELEMENT);

    NodeList kids = n.getChildNodes();

    for(int i=0; i<kids.getLength(); i++) {
      Node child = kids.item(i);      
      if(child.hasChildNodes()) {
        logger.finest("child: " + child.getNodeName() + " n: " + n.getNodeName());
        initPrefsNode(child, n, root);
      }
      else {
        logger.finest("child: " + child.getNodeName() + " fullname: " + fullname);
        initPrefValue(child, fullname, root);
      }      
    }   
  }
  
  /**
   * Add a fullname attribute to n. The fullname attribute contains the absolute path leading up to n.
  */
  protected static void setFullName(Node n, Node parent) {
    // The cast happens before the node type check, so a text or comment node throws
    // ClassCastException here; normalize() lowers, but does not remove, that risk.
    String name = ((Element) n).getAttribute("name");
    
    int type = n.getNodeType();
    
    if(type == Node.TEXT_NODE || type == Node.COMMENT_NODE) {
      return;
    }
    
    String fullname = ((Element) parent).getAttribute("fullname");    
    // Unnamed elements such as "map" and "root" inherit the parent's path, so entries resolve to
    // the path of their enclosing named node. Example: parent "com/fendalio" with name "mc" gives
    // "com/fendalio/mc".
    if(name.equals(""))
      ((Element) n).setAttribute("fullname", fullname);
    else if(fullname.equals(""))
      ((Element) n).setAttribute("fullname", name);
    else
      ((Element) n).setAttribute("fullname", fullname + "/" + name);
  }

  /**
  * Depending on the merge attribute in the template document, do one of 3 things with the preference entry:
  * 1. Do nothing - the existing value in the backing store file is used.
  * 2. Update the value with the newer value from the template document.
  * 3. Remove the preference from the backing store file.
  */
  private static void mergePrefValue(Node n, Node parent, String fullname, MCPreferences root) 
    throws Exception {
    
    if(n == null) {
      logger.fine("WARNING: null parameter n passed to mergePrefValue().");
      return;
    }
    if(parent == null) {
      logger.fine("WARNING: null parameter parent passed to mergePrefValue().");
      return;
    }
    if(fullname == null) {
      logger.fine("WARNING: null parameter fullname passed to mergePrefValue().");
      return;
    }
    
    if(n.getNodeType() == Node.ELEMENT_NODE &&
       n.getNodeName().equals("entry")) {         
      Element entry = (Element) n;
      String key = entry.getAttribute("key");
      String val = entry.getAttribute("value");
      
      // getAttribute returns "" rather than null for a missing attribute, so these checks do not
      // catch absent keys or values.
      if(key == null) {
        logger.fine("WARNING: Skipping entry.  key attribute not found.");
        return;
      }
      if(val == null) {
        logger.fine("WARNING: Skipping entry.  val attribute not found.");
        return;
      }
      
      
      Element defaultEntry = getFullPathEntryElement(fullname, key, root.getTemplateElement());    
      Element prefsEntry = getFullPathEntryElement(fullname, key, root.getPrefsElement());
      
      String merge; 
      
      // Entries that exist only in the customer file get no template match and are removed.
      if(defaultEntry == null) {
        //the customer entry may have more elements, like users, not in the template file.
        //such cases should be deleted.
        merge = MERGE_DELETE;
      }
      else {
        merge = defaultEntry.getAttribute(MERGE_KEY);
      }
      String prefsMergeValue;
      
      if(prefsEntry == null)
        prefsMergeValue = null;
      else
        prefsMergeValue = prefsEntry.getAttribute(MERGE_KEY);
      
      // node() creates the path if it does not exist, so a node is present even when its entry is
      // then deleted.
      Preferences prefs = root.node(fullname);
      
      try {
        if(merge == null || 
           merge.equals("") || 
           merge.equals(MERGE_OLDVALUE)) { //Using old value for key
          logger.finer("Using oldvalue " + fullname + "/" + key + " = " + val);
          // val is the value read from the prefs document being walked, so the customer's value
          // overrides the template copy in the tree.
          prefs.put(key, val); //put the old value just as a safeguard.
        }
        else if(merge.equals(MERGE_DELETE)) { //Remove key from backing store
          logger.finer("Deleting " + fullname + "/" + key);
          Preferences p = root.node(fullname);
          p.remove(key);
        }
        else if(merge.equals(MERGE_NEWVALUE)){ //Use new value
          //However, if a mergeValue of 'keep' exists, then we keep the customer's value.
          if(null != prefsMergeValue && prefsMergeValue.equals(MERGE_KEEP)) {
            logger.fine("Using customer's value for merge='keep' " + fullname + "/" + key + " = " + val);
            prefs.put(key, val); //put the old value
          }
          else {
            logger.finer("Using newvalue for " + fullname + "/" + key);
            //do nothing. template contains the newvalue.
          }
        }
        else { //Only delete, newvalue, and oldvalue is supproted.
          logger.fine("Invalid merge attribute \"" + merge + "\" found for key: " + key);
          //do nothing
        }
      }
      catch(Exception e) {
        MCException.logException(e);
        throw e;
      }
    }        
  }
  
  private static void initPrefValue(
    final Node n,    
    final String fullname,
    MCPreferences root) {
    
    if(n.getNodeType() == Node.ELEMENT_NODE &&
       n.getNodeName().equals("entry")) {         
      Element entry = (Element) n;
      String key = entry.getAttribute("key");
      
      Element defaultEntry = getFullPathEntryElement(fullname, key, root.getTemplateElement());    
      // Throws NullPointerException when the template has no entry at this path and key; it is not
      // caught, because the call sits outside the try block.
      String merge = defaultEntry.getAttribute(MERGE_KEY);
       
      try {
        // At first use, only entries marked delete are acted on; every other entry keeps its
        // template value.
        if(merge.equals(MERGE_DELETE)) {
          logger.fine("Deleting " + fullname + "/" + key);
          Preferences p = root.node(fullname);
          p.remove(key);
        }
      }
      catch(Exception e) {
        MCException.logException(e);
      }
    }        
  }
  
  protected static Map<String, Element> getCompatibilityNodeMap(Element e) {
    HashMap<String, Element> map = new HashMap<String, Element>();
    try {
    
      NodeList nl = e.getElementsByTagName("node");
    
      for(int i=0; i<nl.getLength(); i++) {
        
        Element nodeElement = (Element) nl.item(i);
        
        // Only the first "node" named compatibility in document order is collected; the method
        // returns as soon as it is done.
        if(nodeElement.getAttribute("name").equals(COMPATIBILITY_NODE)) {
          
          NodeList nodeKids = nodeElement.getChildNodes();
          
          for (int j = 0; j < nodeKids.getLength(); j++) {
            Node kid = nodeKids.item(j);
            
            if(kid.getNodeType() == Node.ELEMENT_NODE &&
               kid.getNodeName().equals("map")) {
                
              NodeList mapKids = kid.getChildNodes();
              
              for(int k=0;k<mapKids.getLength();k++) {
              
                Node eNode = mapKids.item(k);
                
                if(eNode != null &&
                   eNode.getNodeType() == Node.ELEMENT_NODE &&
                   eNode.getNodeName().equals("entry")) {
                  Element entry = (Element) eNode;
                  String key = entry.getAttribute("key");
                  // A duplicate key under the map replaces the earlier entry.
                  map.put(key, entry);
                }
              }
            }
          }
          return map;
        }        
      }
    }
    catch(Exception ex) {
      MCException.logException(ex);
    }
    return map;
  }
  
  protected static Element getFullPathNodeElement(String path, Element e) {
    Element root = (Element) e.getElementsByTagName("root").item(0);
    // The tokenizer returns the "/" delimiters as tokens, so the recursion skips one after each
    // name. Example: "com/fendalio/mc" gives com, /, fendalio, /, mc.
    return getFullPathNodeElement(new StringTokenizer(path, "/", true), root);
  }
  
  private static Element getFullPathNodeElement(StringTokenizer path, Element e) {
    String token = path.nextToken();
    Element child = null;
    
    // getElementsByTagName searches all descendants; the parent check keeps only direct children,
    // so the match is the first direct child with that name.
    NodeList nl = e.getElementsByTagName("node");
    for(int i=0; i<nl.getLength(); i++){
      Element element = (Element) nl.item(i);
      if(element.getParentNode().equals(e)) {
        String name = element.getAttribute("name");
        if(name.equals(token)) {
          child =  element;
          break;
        }
      }
    }
    if(child == null)
      return null;        
    
    // When the last path segment is matched, the node's direct "map" child is returned, not the
    // node itself.
    if(!path.hasMoreTokens()) { //found node. forward to map entry
      nl = child.getElementsByTagName("map");

      for(int i=0; i<nl.getLength(); i++) {
        Element element = (Element) nl.item(i);
        if(element.getParentNode().equals(child))
          return element;
      }
      return null; //could not find a top level map from the node
    }
    else{
      // Consumes the "/" delimiter. A trailing slash leaves no name to read, and nextToken throws
      // NoSuchElementException.
      path.nextToken(); //forward to next token
      return getFullPathNodeElement(path, child);
    }
  }
     
  protected static Element getFullPathEntryElement(String path, 
                                                   String key, 
                                                   Element e) {
    
    logger.finer("path: " + path + " key: " + key + " e: " + e);
                          
    NodeList nodeList = e.getElementsByTagName("root");
    Element root = (Element) nodeList.item(0);                       
    
    Element node = getFullPathNodeElement(new StringTokenizer(path, "/", true), root);
    
    if(node == null) {
      logger.warning("path: " + path + " key: " + key + " e: " + e + " is missed. No prefs merge for it.");
      return null;
    }
    
    // Searches every descendant entry below the map. For the map found in the path lookup these
    // are only its own entries.
    NodeList nl = node.getElementsByTagName("entry");
     
    for(int i=0; i<nl.getLength(); i++) {
      Element ei = (Element) nl.item(i);
      
      // The first match in document order wins when a key appears more than once.
      if(ei.getAttribute("key").equals(key)) {
        return ei;
      }
    }            
    return null;
  }
  
  /**
   * Updates the property value in the product's default (template) configuration file
   * in the lib folder.
   * This method should be used when changing the value of a property that should be 
   * preserved when upgrading versions.
   * For example, when a user sets the vcenter-sortby-resourcepool to true, the value 
   * in the default config file should also be updated.
   * <p>
   * This method does not currently work for updating properties that may be 
   * deleted in the default template (e.g. vcenter-recovery-proxy).
   * This is because the merge facility does the right thing for the corresponding
   * property that contains the 'delete' merge attribute and the merge facility 
   * preserves the value set by the user.
   * So a modification to a customer's preference file will persist between 
   * upgrades if the template file does not define that the option should be deleted.
   * If it did, the there is currently no way in the code to override this
   * behavior.  
   * </p>
   * 
   * @param prefs preferences node whose file is updated
   * @param key key of the entry to update
   * @param newValue value to store for the entry
   * @throws NullPointerException if prefs, key or newValue is null, or key is empty
   * @throws XPathExpressionException
   * @throws ParserConfigurationException
   * @throws SAXException
   * @throws IOException
   */
  public void updateTemplate(MCPreferences prefs, String key, String newValue) throws 
    NullPointerException, 
    XPathExpressionException,
    ParserConfigurationException,
    SAXException,
    IOException {
 
    String errorMsgBegin = "Unable to update template. MCPreferences ";
    String errorMsgEnd = " cannot be null";
    if(null == prefs)
      throw new NullPointerException(errorMsgBegin + "instance" + errorMsgEnd);
    else if(null == key || "".equals(key))
      throw new NullPointerException(errorMsgBegin + "entry key" + errorMsgEnd + " or empty");
    else if(null == newValue)
      throw new NullPointerException(errorMsgBegin + "entry newValue" + errorMsgEnd);
    
    // The document changed and rewritten is the prefs object's own file (getFilename()), not a
    // separate template path.
    Document doc = MCXmlParser.getDocument(prefs.getFilename());
    Element templateElement = doc.getDocumentElement();
    //need full path to the entry
    
    StringBuffer xpathExp = new StringBuffer("/");
    // A leading slash in absolutePath() yields an empty first segment, which is dropped so no
    // empty name predicate is built.
    ArrayList<String> nodeList = 
      new ArrayList<String>(Arrays.asList(prefs.absolutePath().split("/")));
    
    if("".equals(nodeList.get(0)))
      nodeList.remove(0);
    
    for(String node : nodeList) {
      // Names and the key go into the XPath unescaped, so a single quote in either breaks the
      // expression.
      xpathExp.append("/node[@name='").append(node).append("']");
    }
    xpathExp.append("/map/entry[@key='").append(key).append("']");
    
    Element de = MCXmlParser.getSingleElementByXPath(doc, xpathExp.toString());
    // The element found by the lookup is used directly, and a lookup with no match throws
    // NullPointerException here.
    de.setAttribute("value", newValue);

    MCPreferences.writePrefs(prefs.getFilename(), MCXmlUtils.toPrettyString(templateElement, 3));
  }
  
  
  /**
   * Returns false if the preferences object is null or does not have a template or prefs version.
   * Returns true if the template version has the Major.Minor.Patch.Build format and the prefs
   * version does not, or if the Major.Minor.Patch.Build numerical version of the templateFile
   * is different from the prefsFile.
   * @param p MCPreferences object obtained from Preferences.systemRoot() or Preferences.userRoot().
   * @return boolean indicating whether the MC preferences are the same version or not.
  */
  private static boolean isUpgrade2(MCPreferences p) {
    if(p == null || 
       p.getTemplateVersion() == null ||
       p.getPrefsVersion() == null)
     return false;
   MCPreferencesVersion templateVersion = new MCPreferencesVersion(p.getTemplateVersion());
   MCPreferencesVersion prefsVersion = new MCPreferencesVersion(p.getPrefsVersion());
   
   // A well-formed template paired with a prefs version that does not parse forces an upgrade.
   if(templateVersion.matches && !prefsVersion.matches) {
     return true;
   }
   
   assert(templateVersion.matches) : "Template version does not have the correct format.";
   
   // Reached only when assertions are off; a malformed template version never triggers an upgrade.
   if(!templateVersion.matches)
     return false;
   
   // Revision is ignored by compareTo, so "7.0.0.1.2" and "7.0.0.1.5" count as the same version.
   if(templateVersion.compareTo(prefsVersion) != 0)
     return true;
   else
     return false;
 }

}
