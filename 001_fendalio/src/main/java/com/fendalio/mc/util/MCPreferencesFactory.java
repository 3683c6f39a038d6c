package com.fendalio.mc.util;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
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

/**
 * Abstract base class for MCPreferencesFactory types.
 *
 * Any classes extending this one must implement the init() method.
 * The init() method is called when an instance of this class is created.
 * However, implementing classes should not call this directly.  The init()
 * method should call one of the init(...) helpers with the template and
 * preferences file names.
 */
public abstract class MCPreferencesFactory implements PreferencesFactory {
	public static final String INVALID_VERSION = "0.0.0.0";
	public static final String DB_SCHEMA_VERSION       = "db_schema_version";
	public static final String DB_VIEWS_SCHEMA_VERSION = "db_views_schema_version";
	public static final String SCHEDULE_VERSION        = "schedule_version";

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
   protected static final String COMPATIBILITY_FULLNAME = "com/fendalio/mc/compatibility";

   protected static final String MERGE_KEY = "merge";
   protected static final String MERGE_NEWVALUE = "newvalue";
   protected static final String MERGE_OLDVALUE = "oldvalue";
   protected static final String MERGE_KEEP = "keep";
   protected static final String MERGE_DELETE = "delete";

	protected static MCPreferences sysRoot;
   protected static MCPreferences userRoot;

	protected static boolean sysInitNeeded = false;
	protected static boolean userInitNeeded = false;

   private static Logger logger = Logger.getLogger("com.fendalio.mc.util.MCPreferencesFactory");

	/**
	 * Constructor.
	 */
	public MCPreferencesFactory() {
      init();
	}

	public static boolean sysInitNeeded() {
		return sysInitNeeded;
	}

	public static boolean userInitNeeded() {
		return userInitNeeded;
	}

	protected abstract void init();

	/**
	 * Implementing classes must call this method from their init() method.
	 *
    * @param sysTemplateFile filename of the xml file containing default system-scoped preference values
    * @param sysPrefsFile filename of the xml file containing system-scoped preference values.  This file may already exist on client machine.
    */
   protected void init(String sysTemplateFile, String sysPrefsFile) {
      // The roots are static, so every factory instance built overwrites the roots seen through
      // systemRoot() and userRoot().
      sysRoot = this.loadMCPreferences(sysTemplateFile, sysPrefsFile);
      // The user root is an empty tree with no backing file, template or versions.
      userRoot = new MCPreferences("");
   }

	/**
	 * Implementing classes must call this method from their init() method.
	 *
	 *
	 * @param sysTemplateFile filename of the xml file containing default system-scoped preference values
	 * @param sysPrefsFile filename of the xml file containing system-scoped preference values.  This file may already exist on client machine.
	 * @param userTemplateFile filename of the xml file containing default user-scoped preference values
	 * @param userPrefsFile filename of the xml file containing user-scoped preference values.  This file may already exist on client machine.
	 */
	protected void init(String sysTemplateFile, String sysPrefsFile, String userTemplateFile, String userPrefsFile) {
    	// A null template name yields an empty root instead of loading a file; the prefs file name
    	// is then not used.
    	if (sysTemplateFile != null) {
    		sysRoot = this.loadMCPreferences(sysTemplateFile, sysPrefsFile);
    	} else {
    		sysRoot = new MCPreferences("");
    	}

      if (userTemplateFile != null) {
         userRoot = this.loadMCPreferences(userTemplateFile, userPrefsFile);
      } else {
         userRoot = new MCPreferences("");
      }
	}

   /**
    * Loads MCPreferences object from disk.  The prefsFile will be
    * loaded unless:
    *
    * 1) the prefsFile does not exist; the template is used instead
    * 2) the version of the template file is later than the prefsFile version;
    *    the preferences tree is then taken from the template file.
    *
    * @return a new MCPreferences object containing preferences
    */
	protected MCPreferences loadMCPreferences(String templateFile, String prefsFile) {
      Element templateElement = this.getDocRoot(templateFile);
      String templateVersion = this.getFileVersion(templateElement);

      // A template without a "version" entry aborts loading, since the comparison below needs a
      // version to compare.
      if (StringUtil.isBlank(templateVersion))
         throw new RuntimeException("Failed to get template file version!");

      Element prefsElement = null;
      String prefsVersion = null;
      // Only existence is checked; an existing but unreadable or malformed prefs file makes
      // getDocRoot throw rather than falling back to the template.
      File f = new File(prefsFile);
      if (f.exists()) {
         prefsElement = this.getDocRoot(prefsFile);
         prefsVersion = this.getFileVersion(prefsElement);
      } else {
         prefsElement = templateElement;
         prefsVersion = templateVersion;
      }

      if (prefsVersion != null && compareVersions(templateVersion, prefsVersion) > 0) {
			// The template is newer: build the preferences tree from the template.
			templateElement = this.saveAttributesToTemplate(templateFile, templateElement, prefsElement);

            // Only the first "root" element in the document is used; any later ones are ignored.
            Element root = (Element) templateElement.getElementsByTagName("root").item(0);
			return new MCPreferences("", root, prefsFile, templateVersion, prefsVersion, templateElement, prefsElement);
      } else {
         Element root = (Element) prefsElement.getElementsByTagName("root").item(0);
         return new MCPreferences("", root, prefsFile, templateVersion, prefsVersion, templateElement, prefsElement);
      }
   }

   /**
    * Compares dotted versions part by part, numeric parts by value.
    */
   private static int compareVersions(String a, String b) {
      String[] pa = a.split("\\.");
      String[] pb = b.split("\\.");
      for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
         String x = i < pa.length ? pa[i] : "";
         String y = i < pb.length ? pb[i] : "";
         int c;
         if (x.matches("\\d+") && y.matches("\\d+"))
            c = new BigInteger(x).compareTo(new BigInteger(y));
         else
            c = x.compareTo(y);
         if (c != 0)
            return c;
      }
      return 0;
   }

	/**
	 * Method that provides an opportunity to save some parameter values from the
	 * latest prefsFile.  This implementation simply re-reads the template file.
	 *
	 *
	 * @param templateFile
	 * @param templateElement
	 * @param prefsElement
	 * @return the document element of the template file
	 */
	protected Element saveAttributesToTemplate(String templateFile, Element templateElement, Element prefsElement) {
      // The prefs element is not consulted here; subclasses override this to carry values from it
      // into the template tree.
      return this.getDocRoot(templateFile);
	}


   /**
    *
    * @param filename
    * @return true if the file name is non-empty and the file exists
    */
   protected boolean fileExists(String filename) {
      if (filename == null || filename.length() == 0)
         return false;

      File f = new File(filename);
      return f.exists();
   }

   /**
    * Reads in the xml file contents and returns the root element
    * of this xml document.
    *
    * @param filename name of the xml file
    * @return the document element
    */
   protected Element getDocRoot(String filename) {
   	try {
			DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
			dfactory.setNamespaceAware(false);
			// Validation is on, so a file whose declared DTD cannot be read or is not satisfied
			// fails to load.
			dfactory.setValidating(true);

      	File in = new File(filename);

      	DocumentBuilder db = dfactory.newDocumentBuilder();
         Document doc = db.parse(in);
         return doc.getDocumentElement();
   	}
   	catch(Exception e) {
   		MCException.logException(e);
   		// Every parse or I/O failure becomes an unchecked exception naming the file; the cause is
   		// only logged.
   		throw new RuntimeException("Unable to read/process preferences backing store file: " + filename);
   	}
   }

	@Override
	public Preferences systemRoot() {
		return sysRoot;
	}

	@Override
	public Preferences userRoot() {
		return userRoot;
	}

	/**
    * Helper Method - reads the "version" entry of the first node's map.
    *
    * @param e The XML document element
    * @return version as a string
    */
	public String getFileVersion(Element e)
   {
      String version = null;
      try   {
         // Only the first "node" element in document order is searched, and only entries in its
         // direct "map" child; a missing node is caught below and gives null.
         NodeList nl = e.getElementsByTagName("node");
         Node node = nl.item(0);
         NodeList kids = node.getChildNodes();
         for ( int i = 0; i < kids.getLength(); i++ ) {
            Node kid = kids.item(i);
            if (kid.getNodeType() == Node.ELEMENT_NODE && kid.getNodeName().equals("map") ) {
               NodeList mapKids = kid.getChildNodes();
               for ( int j = 0; j < mapKids.getLength(); j++ ) {
                  Node mkid = mapKids.item(j);
                  if (mkid.getNodeType() == Node.ELEMENT_NODE && mkid.getNodeName().equals("entry") ) {
                     Element entry = (Element) mkid;
                     String key = entry.getAttribute("key");
                     String val = entry.getAttribute("value");
                     // The first entry keyed "version" wins; an entry with no value attribute
                     // gives "" rather than null.
                     if (key.equals("version"))
                     {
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

    // Fendalio Preferences Compatibility Checker
    //----------------------------------------------

   public static boolean checkSysCompatibility(Map<String, String> dbCompatibilityVersions) {
      // forces the preferences factory to be loaded
      Preferences.systemRoot();
      // The calls above make java.util.prefs load the factory, which fills sysRoot and userRoot
      // before they are read here.
      return checkCompatibility(sysRoot.getTemplateElement(), dbCompatibilityVersions);
   }

   public static boolean checkUserCompatibility(Map<String, String> dbCompatibilityVersions) {
      // forces the preferences factory to be loaded
      Preferences.userRoot();
      return checkCompatibility(userRoot.getTemplateElement(), dbCompatibilityVersions);
   }

   /**
    * Compares every entry of the template's compatibility node with the value stored in the database.
    */
   private static boolean checkCompatibility(Element templateElement, Map<String, String> dbCompatibilityVersions) {
      boolean compatible = true;
      Map<String, Element> defaultNodeMap = getCompatibilityNodeMap(templateElement);
      for (Map.Entry<String, Element> mapEntry : defaultNodeMap.entrySet()) {
         Element defaultElement = mapEntry.getValue();
         String key = defaultElement.getAttribute("key");
         String xml = defaultElement.getAttribute("value");
         String db = dbCompatibilityVersions.get(key);
         // A key in the template with no value from the database is treated as a lost database
         // connection, not as an incompatibility.
         if (db == null) {
            throw new NullPointerException("Database error. Check to make sure that postmaster is running on the correct port and is accessible.");
         }
         // All keys are checked and every mismatch is reported before returning false.
         if (!db.equals(xml)) {
            String msg = key + " key has value: " + db + ", expecting value: " + xml + ".";
            System.out.println(msg);
            logger.fine(msg);
            compatible = false;
         }
      }
      if (!compatible) {
         System.out.println("The Administrator Server preferences file needs to be updated.");
      }
      return compatible;
   }

   public static void doUpgrade() throws Exception {

      // forces the preferences factory to be loaded
      Preferences.systemRoot();
      Preferences.userRoot();

      try {

         // Any version difference, older or newer, counts as an upgrade; the system root is merged
         // and saved before the user root.
         if (MCPreferencesFactory.isUpgrade(sysRoot))
         {
            logger.fine("Upgrading preferences file (sysRoot) " + sysRoot.getFilename() + ".\n" +
               "New preferences version: " + sysRoot.getTemplateVersion() + " old version: " +
               sysRoot.getPrefsVersion());
            merge(sysRoot);
            sysRoot.flush();
         }

         if (MCPreferencesFactory.isUpgrade(userRoot))
         {
            logger.fine("Upgrading preferences file (userRoot) " + userRoot.getFilename() + ".\n" +
               "New preferences version: " + userRoot.getTemplateVersion() + " old version: " +
               userRoot.getPrefsVersion());
            merge(userRoot);
            userRoot.flush();
         }
      }
      catch (Exception e) {
         MCException.logException(e);
         // The exception is rethrown after logging, so a failed system merge leaves the user root
         // unmerged.
         throw e;
      }
   }

   protected static boolean isUpgrade(MCPreferences root) {
      // A root with no versions, such as an empty root built in init, is never upgraded.
      if (root != null && root.getTemplateVersion() != null && root.getPrefsVersion() != null)
         return (root.getTemplateVersion().compareTo(root.getPrefsVersion()) != 0);
      else
         return false;
   }

   /**
    * Removes all system entries that have a merge=delete keyword and saves the preferences.
    */
   public static void initPreferences() {
      // forces the preferences factory to be loaded
      Preferences.systemRoot();

      // Deletion runs before flush; the init flag is cleared only when the flush succeeds, so a
      // failed save leaves init pending.
      removeObsoletedEntries(sysRoot);
      try {
    	  sysRoot.flush();
    	  sysInitNeeded = false;	// Init done at this time
      } catch (BackingStoreException bse) {
    	  MCException.logException(bse);
      }
    }

    public static void initUserPreferences() {
    	  // forces the preferences factory to be loaded
    	  Preferences.userRoot();
          removeObsoletedEntries(userRoot);
          try {
        	  userRoot.flush();
        	  userInitNeeded = false;	// Init done at this time
          } catch (BackingStoreException bse) {
        	  MCException.logException(bse);
          }
        }

    /**
    * Merges values from old version to the new prefs with the following rules.
    *
    * 1) If the entry is missing from the template, delete it
    * 2) If "merge" keyword is found in the template entry, take appropriate action
    * 3) Otherwise take the old version of the attribute
    *
    * @param root - preferences holding the template and the old prefs elements
    */
   protected static void merge(MCPreferences root) throws Exception {

      if (root == null) {
         logger.warning("MCPreferences root is null.  Not performing merge().");
         return;
      }


      Element prefsElement = root.getPrefsElement();
      // Normalizing merges adjacent text nodes, so fewer stray text children reach the tree walk.
      prefsElement.normalize();

      NodeList nl = prefsElement.getElementsByTagName("root");
      for ( int i = 0; i < nl.getLength(); i++ )
      {
    	  // Each "root" element is walked with the document element as parent, so full names start
    	  // from the document element's fullname attribute.
    	  matchNode(nl.item(i), prefsElement, root);
      }

      // Remove obsoleted entries.
      removeObsoletedEntries(root);
   }

   /**
    * Walks the old prefs tree and merges every entry found into root.
    *
    * @param n
    * @param parent
    * @param root
    * @throws Exception
    */
   protected static void matchNode(Node n, Node parent, MCPreferences root)
        throws Exception
    {
      if (null != n)
      {
          // Full names are written onto the walked prefs elements themselves as a side effect, and
          // entries below use that path.
          setFullName(n, parent);

         Element element = (Element) n;
         String fullname = element.getAttribute(FULLNAME_ELEMENT);

         NodeList kids = n.getChildNodes();
         for ( int i = 0; i < kids.getLength(); i++ )
         {
            Node child = kids.item(i);

            // Elements with children are walked as nodes; childless ones, including empty "map"
            // and all "entry" elements, are tried as values.
            if (child.hasChildNodes())
            {
               matchNode(child, n, root);
            }
            else
            {
               mergePrefValue(child, n, fullname, root);
            }
         }
      }
   }


   private static void removeObsoletedEntries(MCPreferences root) {
      logger.info("Removing obsoleted entries ... filename=" + root.getFilename());
      Element templateElement = root.getTemplateElement();
      // A root with no template, such as an empty one, has nothing removed.
      if (templateElement != null )
      {
         NodeList nl = templateElement.getElementsByTagName("root");
         for ( int i = 0; i < nl.getLength(); i++ )
         {
        	 removeObsoletedEntries(nl.item(i), templateElement, root);
         }
      }
   }

   private static void removeObsoletedEntries(Node n, Node parent, MCPreferences root) {
      if (null != n) {
         setFullName(n, parent);
         Element element = (Element) n;
         String fullname = element.getAttribute(FULLNAME_ELEMENT);
         NodeList kids = n.getChildNodes();

         for (int i = 0; i < kids.getLength(); i++) {
            Node child = kids.item(i);

            if (child.hasChildNodes()) {
            	logger.finest("child: " + child.getNodeName() + " n: " + n.getNodeName());
            	removeObsoletedEntries(child, n, root);
            }
            else {
            	logger.finest("child: " + child.getNodeName() + " fullname: " + fullname);
                removeThisEntryIfObsoleted(child, fullname, root);
            }
         }
      }
   }

   protected static void setFullName(Node n, Node parent) {
      // Get the fullname attribute of the parent, then set the fullname attribute of the child
      String name = ((Element) n).getAttribute("name");
      int type = n.getNodeType();
      // ignore text, whitespace, ect.
      if ( (type != Node.TEXT_NODE) && (type != Node.COMMENT_NODE) )
      {
         String fullname = ((Element) parent).getAttribute(FULLNAME_ELEMENT);
         // Unnamed elements such as "map" and "root" inherit the parent's path unchanged; e.g. a
         // node named "users" under "com/fendalio/mc/dpn" becomes "com/fendalio/mc/dpn/users".
         if ( name.equals("") )
         {
                        ((Element) n).setAttribute(FULLNAME_ELEMENT, fullname);
         }
         else
         {
            if (fullname.equals(""))
            {
               ((Element) n).setAttribute(FULLNAME_ELEMENT, name);
            }
            else
            {
               ((Element) n).setAttribute(FULLNAME_ELEMENT, fullname + "/" + name);
            }
      }
   }
   }

   private static void mergePrefValue(Node n, Node parent, String fullname, MCPreferences root) throws Exception{
      if (n == null)
      {
         logger.fine("WARNING: null parameter n passed to mergePrefValue().");
         return;
      }

      if (parent == null)
      {
         logger.fine("WARNING: null parameter parent passed to mergePrefValue().");
         return;
      }

      if (fullname == null)
      {
         logger.fine("WARNING: null parameter fullname passed to mergePrefValue().");
         return;
      }

      // Only "entry" elements carry values; blank text and other leaves are skipped.
      if ( n.getNodeType() != Node.ELEMENT_NODE || !n.getNodeName().equals("entry"))
         return;

      Element entry = (Element) n;
      String key = entry.getAttribute("key");
      String val = entry.getAttribute("value");

      // getAttribute returns "" for a missing attribute, so absent keys and values get through
      // these checks as empty strings.
      if (key == null)
      {
         logger.fine("WARNING: Skipping entry.  key attribute not found.");
         return;
      }

      if (val == null)
      {
         logger.fine("WARNING: Skipping entry.  val attribute not found.");
         return;
      }

      Element defaultEntry = MCPreferencesFactory.getFullPathEntryElement(fullname, key, root.getTemplateElement());

      Element prefsEntry = MCPreferencesFactory.getFullPathEntryElement(fullname, key, root.getPrefsElement());
      String merge;
      // An old entry with no counterpart in the template is deleted.
      if(defaultEntry == null){
         merge = MERGE_DELETE;
      }else {
        merge = defaultEntry.getAttribute(MERGE_KEY);
      }

      String prefsMergeValue = null;

      // The "keep" marker is read from the old prefs file, letting a saved value survive a
      // template merge=newvalue.
      if(prefsEntry == null)
         prefsMergeValue = null;
      else
        prefsMergeValue = prefsEntry.getAttribute(MERGE_KEY);

      Preferences prefs = root.node(fullname);
      try
      {
         // A missing or empty merge attribute keeps the old value, the default rule.
         if (merge == null || merge.equals("") || merge.equals(MERGE_OLDVALUE))
         {
            logger.finer("Using oldvalue " + fullname + "/" + key + " = " + val);
            prefs.put(key, val);
         }
         else if (merge.equals(MERGE_DELETE))
         {
            logger.finer("Deleting " + fullname + "/" + key);
            Preferences p = root.node(fullname);
            p.remove(key);
         }
         else if (merge.equals(MERGE_NEWVALUE))
         {
            // If the prefsMergeValue is "keep", keep old value
            if ((null != prefsMergeValue) && prefsMergeValue.equals(MERGE_KEEP)) {
               logger.fine("Using customer's value for merge='keep' " + fullname + "/" +
               key + " = " + val);
               prefs.put(key, val);
            } else {
               // Nothing is written, so the value already taken from the template tree stands.
               logger.finer("Using newvalue for " + fullname + "/" +key);
            }

         }
         else {
            // Unknown merge values leave the entry as it is and are only logged.
            logger.fine("Invalid merge attribute \"" + merge + "\" found for key: " + key);
         }
      }
      catch (Exception e)
      {
         MCException.logException(e);
         throw e;
      }
   }


   private static void removeThisEntryIfObsoleted(Node n, String fullname, MCPreferences root) {
      if ( n.getNodeType() != Node.ELEMENT_NODE || !n.getNodeName().equals("entry"))
         return;
         
      Element entry = (Element) n;
      String key = entry.getAttribute("key");
      String merge = entry.getAttribute(MERGE_KEY);
      try {
         // Only template entries marked merge=delete are removed; a failure is logged and the walk
         // goes on.
         if (merge.equals(MERGE_DELETE)) {
            logger.info("Deleting " + fullname + "/" + key + "...filename=" + root.getFilename());
            Preferences p = root.node(fullname);
            
            if (p != null) {
               p.remove(key);
               logger.info("Deleted " + fullname + "/" + key + ".filename=" + root.getFilename());
            }
            else {
                logger.info("Not existing! Deleting " + fullname + "/" + key + " ignored." +
                	  "filename=" + root.getFilename());
            	}
         }
      }
      catch (Exception e) {
         MCException.logException(e);
      }
   }

   protected static Map<String, Element> getCompatibilityNodeMap(Element e) {
      HashMap<String, Element> map = new HashMap<String, Element>();
      try {
         NodeList nl = e.getElementsByTagName("node");
         for (int i = 0; i < nl.getLength(); i++) {
            Element nodeElement = (Element) nl.item(i);
            if (nodeElement.getAttribute("name").equals(COMPATIBILITY_NODE)) {
               NodeList nodeKids = nodeElement.getChildNodes();
               for ( int j = 0; j < nodeKids.getLength(); j++ ) {
                  Node kid = nodeKids.item(j);
                  if (kid.getNodeType() == Node.ELEMENT_NODE && kid.getNodeName().equals("map") ) {
                     NodeList mapKids = kid.getChildNodes();
                     for ( int k = 0; k < mapKids.getLength(); k++ ) {
                        Node eNode = mapKids.item(k);
                        if (eNode != null && eNode.getNodeType() == Node.ELEMENT_NODE && eNode.getNodeName().equals("entry") ) {
                           Element entry = (Element) eNode;
                           String key = entry.getAttribute("key");
                           map.put(key, entry);
                        }

                     }

                  }
               }
               // Only the first node named "compatibility" anywhere in the document is read.
               break;
            }
         }
      }
      catch(Exception ex) {
         MCException.logException(ex);
      }
      return map;
   }

   /**
    *  Finds the map element of the node addressed by the slash separated path.
    *
    *
    */
   protected static Element getFullPathNodeElement(String path, Element e) {
      Element root = (Element) e.getElementsByTagName("root").item(0);
      // Delimiters are returned as tokens, so the recursive walk must skip each '/' between names;
      // e.g. "com/fendalio/mc" yields com, /, fendalio, /, mc.
      return getFullPathNodeElement(new StringTokenizer(path, "/", true), root);
   }

   /**
    * Recursively descends the direct child nodes of e, one path token at a time.
    *
    */
   private static Element getFullPathNodeElement(StringTokenizer path, Element e) {
      // An empty path has no tokens and this throws NoSuchElementException.
      String token = path.nextToken();
      Element child = null;
      // get child that matches first token
      NodeList nl = e.getElementsByTagName("node");

      for (int i = 0; i < nl.getLength(); i++) {
         Element element = (Element) nl.item(i);
         // getElementsByTagName returns all descendants, so only direct children are matched.
         if (element.getParentNode().equals(e)) {
            String name = element.getAttribute("name");
            if (name.equals(token)) {
               child = element;
               break;
            }
         }
      }
      if (child == null)
         return null;
      if (!path.hasMoreTokens()) {
         // return node MAP element
         nl = child.getElementsByTagName("map");
         for (int i = 0; i < nl.getLength(); i++) {
            Element element = (Element) nl.item(i);
            if (element.getParentNode().equals(child))
               return element;
         }
         return null;
      }
      // Here we know we have another child node
      path.nextToken(); // eat the '/'
      return getFullPathNodeElement(path, child);
   }

   /**
    *  Get the entry element corresponding to the prefrences path/key combination.
    *
    * @param path "fullname" attribute
    * @param key the key name
    * @param e the preference file templates element
    * @return the matching entry element, or null if none is found
    */
   protected static Element getFullPathEntryElement(String path, String key, Element e)
    {
      logger.finer("path: " + path + " key: " + key + " e: " + e);

      NodeList nodeList = e.getElementsByTagName("root");
	  Element root = (Element) nodeList.item(0);
      Element node = getFullPathNodeElement(new StringTokenizer(path, "/", true), root);
      if (node == null) {
         logger.warning("path: " + path + " key: " + key + " e: " + e + " is missed. No prefs merge for it.");
         return null;
      }
      // Entries are searched among all descendants of the map; the first with a matching key wins.
      NodeList nl = node.getElementsByTagName("entry");
      for (int i = 0; i < nl.getLength(); i++) {
         Element ei = (Element) nl.item(i);                            // ENTRY elements
         if (ei.getAttribute("key").equals(key))
            return ei;
      }
      return null;
   }

    /**
     * Update the template XML value for an entry.
     * @param prefs
     * @param key Entry key to update
     * @param newValue New value
     */
    public void updateTemplate(MCPreferences prefs, String key, String newValue)
        throws NullPointerException, XPathExpressionException, ParserConfigurationException, SAXException, IOException
    {
        String errorMsgBegin = "Unable to update template. MCPreferences ";
        String errorMsgEnd = " cannot be null";
    
        if (null == prefs)
        {
            throw new NullPointerException(errorMsgBegin + "instance" + errorMsgEnd);
        }
    
        if (null == key || "".equals(key))
        {
            throw new NullPointerException(errorMsgBegin + "entry key" + errorMsgEnd + " or empty");
        }
        else if (null == newValue)
        {
            throw new NullPointerException(errorMsgBegin + "entry newValue" + errorMsgEnd);
        }
    
        // The file edited is the prefs file of the given preferences, which is rewritten in full
        // below.
        Document doc = MCXmlParser.getDocument(prefs.getFilename());
        Element templateElement = doc.getDocumentElement(); // rootElement
    
        StringBuffer xpathExp = new StringBuffer("/");

        // e.g. "/com/fendalio" becomes "//node[@name='com']/node[@name='fendalio']/map/entry[@key=…]".
        String[] nodes = prefs.absolutePath().split("/"); //split path into individual nodes
        ArrayList<String> nodeList = new ArrayList<String>(Arrays.asList(nodes));

        // ignore first entry if empty (results from leading slash)
        if ("".equals(nodeList.get(0)))
        {
            nodeList.remove(0);
        }
        
        // build xpath expression from path
        for (String node : nodeList)
        {
            xpathExp.append("/node[@name=").append(toXPathLiteral(node)).append("]");
        }
        
        xpathExp.append("/map/entry[@key=").append(toXPathLiteral(key)).append("]"); // find entry by key
        
        Element de = MCXmlParser.getSingleElementByXPath(doc, xpathExp.toString()); // get entry element
        // A path or key with no matching element is assumed to make the lookup throw or return
        // null, which then fails here.
        de.setAttribute("value", newValue); // update value
        
        MCPreferences.writePrefs(prefs.getFilename(), MCXmlUtils.toPrettyString(templateElement, 3)); // update template xml
    }

    /**
     * Quotes a value as an XPath 1.0 string literal, whatever quotes it contains.
     */
    private static String toXPathLiteral(String value)
    {
        if (value.indexOf('\'') < 0)
            return "'" + value + "'";
        if (value.indexOf('"') < 0)
            return "\"" + value + "\"";
        // A value holding both quote kinds is split at each apostrophe; e.g. a'b"c becomes
        // concat('a',"'",'b"c').
        return "concat('" + value.replace("'", "',\"'\",'") + "')";
    }
}
