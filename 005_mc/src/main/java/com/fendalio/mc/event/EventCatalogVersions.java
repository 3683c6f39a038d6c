/*
 * Reads the version attributes of the event catalog XML file and compares them with, or stores
 * them as, the compatibility versions kept in the database. The single instance parses the file
 * once, when getInstance first runs, filling catalog from the root element and one field from each
 * named events_list element. isNewer compares each file version with its database counterpart to
 * decide whether an update is due, and write inserts or updates all nine database entries from the
 * same fields. Both methods depend on the constructor having filled the fields; a parse failure is
 * only logged and leaves the fields not yet assigned as empty strings.
 */
package com.fendalio.mc.event;

import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.Prefs;

import java.io.File;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EventCatalogVersions
{
	
   /**
    * Created on the first getInstance call and reused afterwards; the file is never re-read, so
    * changes to it after that call are not seen.
    */
   private static EventCatalogVersions _instance = null;
   /**
    * Version strings read from the file; each one starts empty and stays empty if parsing fails
    * before it is assigned.
    */
   public String catalog = "";
   public String dpn = "";
   public String mc = "";
   public String common = "";
   public String client = "";
   public String ddr = "";
   public String ldap = "";
   public String hw = "";
   public String dto = "";

   /**
    * Preference node whose eventCatalogPath value gives the catalog file's location under the base
    * directory.
    */
   private final String EVENT_KEY_PATH = "com/fendalio/mc/event";
   private Logger logger = Logger.getLogger(this.getClass().getName());
   
   public static EventCatalogVersions getInstance()
   {
      // The constructor runs only on a call that finds no instance yet; every later call returns
      // the same object.
      if(null == _instance)
      {
         _instance = new EventCatalogVersions();
      }
      return _instance;
   }
   
   private EventCatalogVersions()
   {
      try
      {
         // Find the file to parse
         String baseDir = MCSVar.getBaseDir();
         Prefs.setRoot(EVENT_KEY_PATH);
         // The preference value is appended to the base directory as it stands, with no separator
         // added between them, so any separator must already be part of one of the two strings.
         String eventCatalogPath = baseDir + Prefs.getString("eventCatalogPath");
         
         // Parse the file
         DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
         dfactory.setNamespaceAware(false);
         // Validation is requested from the JAXP parser, and without namespace awareness element
         // and attribute names are matched literally, prefixes included.
         dfactory.setValidating(true);
         // Use the DocumentBuilder to parse the XML document
         File eventFile = new File(eventCatalogPath);
         DocumentBuilder parser = dfactory.newDocumentBuilder();
         Document doc = parser.parse(eventFile);

         Element root = doc.getDocumentElement();
         NamedNodeMap attrs = root.getAttributes();
   
         // Under DOM, getNamedItem returns null for an absent attribute, so a root element without
         // version throws here and every list version stays empty.
         this.catalog = attrs.getNamedItem("version").getNodeValue();

         // Lists are read in this order; if one is missing, getVersion throws on the null element
         // and that field and every field after it keep their empty defaults.
         Element e = getElement(root, "client_events");
         this.client = getVersion(e);

         e = getElement(root, "common_events");
         this.common = getVersion(e);
   
         e = getElement(root, "dpn_events");
         this.dpn = getVersion(e);

         e = getElement(root, "mc_events");
         this.mc = getVersion(e);
   
         e = getElement(root, "ddr_events");
         this.ddr = getVersion(e);

         e = getElement(root, "ldap_events");
         this.ldap = getVersion(e);

         e = getElement(root, "hw_events");
         this.hw = getVersion(e);
         
         e = getElement(root, "dto_events");
         this.dto = getVersion(e);

      }
      catch(Exception e)
      {
         MCException.logException(e);
      }
   }
   /**
    * Finds the events_list element whose name attribute equals name. getElementsByTagName searches
    * all descendants of parent in document order, so the first match wins when a name repeats, and
    * null is returned when nothing matches. Every events_list element scanned before the match
    * needs a name attribute, or the lookup throws.
    */
   private Element getElement(Element parent, String name)
   {
      NodeList nl = parent.getElementsByTagName("events_list");
   
      int size = nl.getLength();
      
      if(size == 0)
      {
         return null;
      }
      
      for(int i = 0; i < size; i++)
      {
         Node eventsList = nl.item(i);
         NamedNodeMap attrs = eventsList.getAttributes();
         String listName = attrs.getNamedItem("name").getNodeValue();
   
         if(listName.equals(name))
         {
            return (Element)eventsList;
         }
      }
   
      return null;
   }
   /**
    * Returns the element's version attribute; it throws if e is null or has no version attribute.
    */
   private String getVersion(Element e)
   {
      NamedNodeMap attrs = e.getAttributes();
      return attrs.getNamedItem("version").getNodeValue();
   }
   /**
    * Database keys for the compatibility entries: one for the whole catalog plus one per events
    * list.
    */
   private static final String EVENTS_VERSION = "event_catalog_version";
   private static final String DPN_EVENTS_VERSION = "dpn_events_version";
   private static final String MC_EVENTS_VERSION = "mc_events_version";
   private static final String COMMON_EVENTS_VERSION = "common_events_version";
   private static final String CLIENT_EVENTS_VERSION = "client_events_version";
   private static final String DDR_EVENTS_VERSION = "ddr_events_version";
   private static final String LDAP_EVENTS_VERSION = "ldap_events_version";
   private static final String DTO_EVENTS_VERSION = "dto_events_version";
   private static final String HW_EVENTS_VERSION = "hw_events_version";
   
   // Write values into the database
   public void write()
   {
      // The nine keys are handled in a fixed order, each read and then written; an exception stops
      // the sequence, so keys handled earlier keep their new values and later keys are left as
      // they were.
      try
      {
         // Insert when not present yet, otherwise update
         MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
         
         if(datatap.getCompatibilityVersion(EVENTS_VERSION).equals("0.0.0.0"))
         {
            datatap.insertCompatibility(EVENTS_VERSION, this.catalog);
         }
         else
         {
            datatap.updateCompatibilityVersion(EVENTS_VERSION, this.catalog);
         }
         if(datatap.getCompatibilityVersion(DPN_EVENTS_VERSION).equals("0.0.0.0"))
         {
            datatap.insertCompatibility(DPN_EVENTS_VERSION, this.dpn);
         }
         else
         {
            datatap.updateCompatibilityVersion(DPN_EVENTS_VERSION, this.dpn);
         }
         if(datatap.getCompatibilityVersion(MC_EVENTS_VERSION).equals("0.0.0.0"))
         {
            datatap.insertCompatibility(MC_EVENTS_VERSION, this.mc);
         }
         else
         {
            datatap.updateCompatibilityVersion(MC_EVENTS_VERSION, this.mc);
         }
         if(datatap.getCompatibilityVersion(COMMON_EVENTS_VERSION).equals("0.0.0.0"))
         {
            datatap.insertCompatibility(COMMON_EVENTS_VERSION, this.common);
         }
         else
         {
            datatap.updateCompatibilityVersion(COMMON_EVENTS_VERSION, this.common);
         }
         if(datatap.getCompatibilityVersion(CLIENT_EVENTS_VERSION).equals("0.0.0.0"))
         {
            datatap.insertCompatibility(CLIENT_EVENTS_VERSION, this.client);
         }
         else
         {
            datatap.updateCompatibilityVersion(CLIENT_EVENTS_VERSION, this.client);
         }
         if(datatap.getCompatibilityVersion(DDR_EVENTS_VERSION).equals("0.0.0.0"))
         {
            datatap.insertCompatibility(DDR_EVENTS_VERSION, this.ddr);
         }
         else
         {
            datatap.updateCompatibilityVersion(DDR_EVENTS_VERSION, this.ddr);
         }
         if(datatap.getCompatibilityVersion(LDAP_EVENTS_VERSION).equals("0.0.0.0"))
         {
            datatap.insertCompatibility(LDAP_EVENTS_VERSION, this.ldap);
         }
         else
         {
            datatap.updateCompatibilityVersion(LDAP_EVENTS_VERSION, this.ldap);
         }
         if(datatap.getCompatibilityVersion(DTO_EVENTS_VERSION).equals("0.0.0.0"))
         {
            datatap.insertCompatibility(DTO_EVENTS_VERSION, this.dto);
         }
         else
         {
            datatap.updateCompatibilityVersion(DTO_EVENTS_VERSION, this.dto);
         }
         if(datatap.getCompatibilityVersion(HW_EVENTS_VERSION).equals("0.0.0.0"))
         {
            datatap.insertCompatibility(HW_EVENTS_VERSION, this.hw);
         }
         else
         {
            datatap.updateCompatibilityVersion(HW_EVENTS_VERSION, this.hw);
         }
      }
      catch(Exception e)
      {
         MCException.logException(e);
      }
   }
   
   // True if at least one version in this file is newer than one in the database or does not match
   public boolean isNewer()
   {
      // Keys are checked in the order catalog, common, client, mc, dpn, ddr, ldap, dto, hw, and
      // the method returns true at the first key that qualifies; if catalog qualifies, the other
      // eight are never read from the database.
      MCEventVersion dbVersion = null;
      MCEventVersion xmlVersion = null;
      
      // Any exception, a failed database read among them, is logged and answered with true, so the
      // caller treats an uncertain result as an update being due.
      try
      {
         // Fetch all the versions
         MCDataTap dataTap = MCDataTapFactory.getDataSourceAccessor();
   
         // Check each event catalog version 
   
         String sDb = dataTap.getCompatibilityVersion(EVENTS_VERSION);
         
         if(null != sDb && "" != sDb)
         {
            dbVersion = new MCEventVersion(sDb);
         }         
         if(null != this.catalog || "" != this.catalog)
         {
            xmlVersion = new MCEventVersion(this.catalog);
         }
         logger.fine("Event catalog version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
      
         // If one of them does not match
         if(xmlVersion.matches && ! dbVersion.matches)
         {	
        	 // A key counts as newer when the matches flag is set on the file version but not on
        	 // the database version, whatever order compareTo would give them.
        	 return true;
         }
         
         // Otherwise a key counts as newer only when compareTo ranks the file version above the
         // database version; equal or older versions fall through to the next key.
         if(xmlVersion.compareTo(dbVersion) > 0)
         {
            // Also printed to standard output, so the deciding key is visible even when fine
            // logging is off.
            System.out.println("Event catalog version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
            return true;
         }

         // Check each event catalog version 

         sDb = dataTap.getCompatibilityVersion(COMMON_EVENTS_VERSION);
         
         if(null != sDb && "" != sDb)
         {
            dbVersion = new MCEventVersion(sDb);
         }         
         if(null != this.common || "" != this.common)
         {
            xmlVersion = new MCEventVersion(this.common);
         }
         logger.fine("Event common version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());

         // If one of them does not match
         if(xmlVersion.matches && ! dbVersion.matches)
         {	
        	 return true;
         }
         
         if(xmlVersion.compareTo(dbVersion) > 0)
         {
            System.out.println("Event common version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
            // For example, if catalog passes both tests without qualifying but common compares
            // above its database value, the method returns here after two database reads.
            return true;
         }

         // Check each event catalog version 

         sDb = dataTap.getCompatibilityVersion(CLIENT_EVENTS_VERSION);
         
         if(null != sDb && "" != sDb)
         {
            dbVersion = new MCEventVersion(sDb);
         }         
         if(null != this.client || "" != this.client)
         {
            xmlVersion = new MCEventVersion(this.client);
         }
         logger.fine("Event client version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
      
         // If one of them does not match
         if(xmlVersion.matches && ! dbVersion.matches)
         {	
        	 return true;
         }
         
         if(xmlVersion.compareTo(dbVersion) > 0)
         {
            System.out.println("Event client version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
            return true;
         }
         
         // Check each event catalog version 

         sDb = dataTap.getCompatibilityVersion(MC_EVENTS_VERSION);
         
         if(null != sDb && "" != sDb)
         {
            dbVersion = new MCEventVersion(sDb);
         }         
         if(null != this.mc || "" != this.mc)
         {
            xmlVersion = new MCEventVersion(this.mc);
         }
         logger.fine("Event mc version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
      
         // If one of them does not match
         if(xmlVersion.matches && ! dbVersion.matches)
         {	
        	 return true;
         }
         
         if(xmlVersion.compareTo(dbVersion) > 0)
         {
            System.out.println("Event mc version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
            return true;
         }

         // Check each event catalog version

         sDb = dataTap.getCompatibilityVersion(DPN_EVENTS_VERSION);
         
         if(null != sDb && "" != sDb)
         {
            dbVersion = new MCEventVersion(sDb);
         }         
         if(null != this.dpn || "" != this.dpn)
         {
            xmlVersion = new MCEventVersion(this.dpn);
         }
         logger.fine("Event dpn version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
      
         // If one of them does not match
         if(xmlVersion.matches && ! dbVersion.matches)
         {	
        	 return true;
         }
         
         if(xmlVersion.compareTo(dbVersion) > 0)
         {
            System.out.println("Event dpn version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
            return true;
         }

         // Check each event catalog version

         dbVersion = null;
         xmlVersion = null;
         
         sDb = dataTap.getCompatibilityVersion(DDR_EVENTS_VERSION);
         
         if(null != sDb && "" != sDb)
         {
            dbVersion = new MCEventVersion(sDb);
         }         
         if(null != this.ddr || "" != this.ddr)
         {
            xmlVersion = new MCEventVersion(this.ddr);
         }
         logger.fine("Event ddr version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
      
         // If one of them does not match
         if(xmlVersion.matches && ! dbVersion.matches)
         {	
        	 return true;
         }
         
         if(xmlVersion.compareTo(dbVersion) > 0)
         {
            System.out.println("Event ddr version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
            return true;
         }         

         // Check each event catalog version

         dbVersion = null;
         xmlVersion = null;
         
         sDb = dataTap.getCompatibilityVersion(LDAP_EVENTS_VERSION);
         
         if(null != sDb && "" != sDb)
         {
            dbVersion = new MCEventVersion(sDb);
         }         
         if(null != this.ldap || "" != this.ldap)
         {
            xmlVersion = new MCEventVersion(this.ldap);
         }
         logger.fine("Event ldap version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
      
         // If one of them does not match
         if(xmlVersion.matches && ! dbVersion.matches)
         {	
        	 return true;
         }
         
         if(xmlVersion.compareTo(dbVersion) > 0)
         {
            System.out.println("Event ldap version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
            return true;
         }         

         // Check each event catalog version

         dbVersion = null;
         xmlVersion = null;
         
         sDb = dataTap.getCompatibilityVersion(DTO_EVENTS_VERSION);
         
         if(null != sDb && "" != sDb)
         {
            dbVersion = new MCEventVersion(sDb);
         }         
         if(null != this.dto || "" != this.dto)
         {
            xmlVersion = new MCEventVersion(this.dto);
         }
         logger.fine("Event dto version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
      
         // If one of them does not match
         if(xmlVersion.matches && ! dbVersion.matches)
         {	
        	 return true;
         }
         
         if(xmlVersion.compareTo(dbVersion) > 0)
         {
            System.out.println("Event dto version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
            return true;
         }         

         // Check each event catalog version

         sDb = dataTap.getCompatibilityVersion(HW_EVENTS_VERSION);
         
         if(null != sDb && "" != sDb)
         {
            dbVersion = new MCEventVersion(sDb);
         }         
         if(null != this.hw || "" != this.hw)
         {
            xmlVersion = new MCEventVersion(this.hw);
         }
         logger.fine("Event hw version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
      
         // If one of them does not match
         if(xmlVersion.matches && ! dbVersion.matches)
         {	
        	 return true;
         }
         
         if(xmlVersion.compareTo(dbVersion) > 0)
         {
            System.out.println("Event hw version: " + xmlVersion.getName() + " existing: " + dbVersion.getName());
            return true;
         }         
      }
      catch(Exception e)
      {
         MCException.logException(e);
         // With this, a failed check looks the same to the caller as a newer catalog.
         return true;
      }

      // Reached only when no key qualified under either test, all nine keys having been read and
      // compared.
      return false;
   }

}
