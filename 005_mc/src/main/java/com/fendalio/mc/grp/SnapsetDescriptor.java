package com.fendalio.mc.grp;

import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;

import java.io.File;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.FactoryConfigurationError;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Dataset descriptor kept as a PolicyIdentifier (id plus domain/name) with targets, includes,
 * excludes and flags, read from and written to a "dataset" XML element. Ordered and compared by
 * its identifier.
 */
public class SnapsetDescriptor implements GroupStoreConstants, Serializable, Comparable<SnapsetDescriptor>
{
   public static final String XMLNAME= "dataset";
   public static final String XMLGROUPNAME= "Datasets";
   private PolicyIdentifier m_pi;

   public SnapsetType type= SnapsetType.BACKUP;
   public boolean isLink= false;
   public String linkToID= null;  // UUID of a related parent dataset, if applicable
   public String linkToName= null;  // Human-readable name of a related parent dataset, if applicable
   public boolean readOnly= false;

   public Vector<SnapTarget> targets= null;
   public Vector<SnapExclude> excludes= null;
   public Vector<SnapInclude> includes= null;
   public Vector<SnapFlag> flags= null;
   public boolean ALLDATA= true;

   // the dataset which this dataset was copied from
   protected String copiedFromFqn= null;
   protected UUID mcsConnectionId = null;
   private String m_sVersion= "4.1.0";
   
   private boolean directRestore = true;

   public SnapsetDescriptor()
   {
      // The id defaults to the current time in milliseconds, so two descriptors built in the same
      // millisecond get the same id.
      m_pi= new PolicyIdentifier(Long.toString(new Date().getTime()));
      // Only targets starts as an empty vector; excludes, includes and flags stay null until
      // parsed or copied.
      targets= new Vector<SnapTarget>();
   }

   /**
    * Builds a snapshot (i.e., snapset) descriptor tied to a UUID and a description
    * @param SNAPID unique identifier for this snapset
    * @param desc human readable description of this snapset
    */
   public SnapsetDescriptor(String SNAPID, String desc)
   {
      this(SNAPID);
      setFqName(desc);
   }

   /** Builds a snapshot descriptor tied to a UUID, but with junk as a description */
   public SnapsetDescriptor(String SNAPID)
   {
      m_pi= new PolicyIdentifier(SNAPID);
      targets= new Vector<SnapTarget>();
   }

   // Copies the source dataset under a new generated id
   public SnapsetDescriptor(SnapsetDescriptor src)
   {
      this();
      // Runs after this() made a time-based id, so the copy keeps the source name but gets a fresh
      // id.
      m_pi.rename(src.getFqName());
      type= src.type;
      isLink= src.isLink;
      linkToID= src.linkToID;
      linkToName= src.linkToName;
      // The vectors are new, but their elements are shared with the source, so changing a target,
      // include, exclude or flag object affects both. A null list in the source stays null here.
      targets= (null==src.targets) ? null : new Vector<SnapTarget>(src.targets);
      excludes= (null==src.excludes) ? null : new Vector<SnapExclude>(src.excludes);
      includes= (null==src.includes) ? null : new Vector<SnapInclude>(src.includes);
      flags= (null==src.flags) ? null : new Vector<SnapFlag>(src.flags);
      ALLDATA= src.ALLDATA;
      copiedFromFqn = src.getFqName();
   }

   public SnapsetDescriptor(String SNAPID, SnapsetDescriptor src)
   {
      this(src);
      // Replaces the generated id after the full copy, so copiedFromFqn and the name still come
      // from src.
      m_pi.setId(SNAPID);
   }

   // Builds a snap descriptor based on the passed XML element
   public SnapsetDescriptor(Element elDataset) throws IllegalArgumentException
   {
      this();
      try
      {
         if (!elDataset.getNodeName().equals(XMLNAME))
         {
            throw new IllegalArgumentException("dataset not found by XML parser");
         }
         // Replaces the identifier made by this() with the id and name read from the element.
         m_pi= new PolicyIdentifier(elDataset);
         String sType= elDataset.getAttribute("type");
         if (sType!=null)
            type= SnapsetType.getValue(sType);
         String alldataStr= elDataset.getAttribute("alldata");
         // Only an explicit "false", in any case, clears ALLDATA; a missing or other value leaves
         // it true.
         if ((alldataStr!=null)&&(alldataStr.equalsIgnoreCase("false")))
            ALLDATA=false;

         // getElementsByTagName searches all descendants, so a nested "targets" anywhere below
         // also counts toward the one-element limit.
         NodeList nl= elDataset.getElementsByTagName("targets");
         if (nl.getLength()>1)
         {
            throw new IllegalArgumentException("Element \"dataset\" must not have more than one \"targets\" element");
         }
         if (nl.getLength()==1)
         {
            Element el= (Element)nl.item(0);
            // When the element is absent, targets stays the empty vector from this(), while the
            // other three lists stay null.
            targets= SnapTarget.parseXMLList(el);
         }

         nl= elDataset.getElementsByTagName("includes");
         if (nl.getLength()>1)
         {
            throw new IllegalArgumentException("Element \"dataset\" must not have more than one \"includes\" element");
         }
         if (nl.getLength()==1)
         {
            Element el= (Element)nl.item(0);
            includes= SnapInclude.parseXMLList(el);
         }

         nl= elDataset.getElementsByTagName("excludes");
         if (nl.getLength()>1)
         {
            throw new IllegalArgumentException("Element \"dataset\" must not have more than one \"excludes\" element");
         }
         if (nl.getLength()==1)
         {
            Element el= (Element)nl.item(0);
            excludes= SnapExclude.parseXMLList(el);
         }

         nl= elDataset.getElementsByTagName("options");
         if (nl.getLength()>1)
         {
            throw new IllegalArgumentException("Element \"dataset\" must not have more than one \"options\" element");
         }
         if (nl.getLength()==1)
         {
            Element el= (Element)nl.item(0);
            flags= SnapFlag.parseXMLList(el);
         }
      } catch (Exception ex)
      {
         MCException.logException(ex);  // log it
         throw new IllegalArgumentException("Invalid XML, parse exception:"+ ex);
      }
      catch (FactoryConfigurationError e)
      {
         String sTmp= "Could not locate an XML parser";
         Logger.getLogger(getClass().getName()).severe(sTmp);
         throw new IllegalArgumentException(sTmp);
      }
   }

   /**
    * Converts an XML string to a list of datasets
    * @param sXml The XML string
    * @param lsd To be filled with the snapset descriptors
    * @return  The result of the parse
    */
   public static String Snapsets(String sXml, List<SnapsetDescriptor> lsd)
   {
      InputSource is= new InputSource(new StringReader(sXml));
      return parseXmlSnapsets(is, lsd);
   }

   /**
    * Parses an XML document, filling out list of snapshot descriptors (i.e., snapsets)
    * @param f A reference to the file containing the XML document (must be a file)
    * @param lsd The list of snapset descriptors build from the XML (filled by the method)
    * @return null if no problems, otherwise a string describing the errors
    */
   public static String parseXmlSnapsets(File f, List<SnapsetDescriptor> lsd)
   {
      // InputSource gets a "file:" reference built from the absolute path
      if (null==f) throw new IllegalArgumentException("File cannot be null");
      String uri = "file:" + f.getAbsolutePath();
      // On Windows, use forward slashes in the file reference
      if ('\\' == File.separatorChar) uri = uri.replace('\\', '/');
      InputSource is= new InputSource(uri);
      return parseXmlSnapsets(is, lsd);
   }// parseXmlSnapsets

   public static String parseXmlSnapsets(InputSource is, List<SnapsetDescriptor> lsd)
   {
      String sRetVal= null;
      List<Element> leTmp= new ArrayList<Element>(1);

      // Get the XML document element
      sRetVal= AxionSystem.getRootElement(is, leTmp);
      // Returns null with lsd untouched when no root element was found and no error was reported.
      if ((null != sRetVal) || leTmp.isEmpty())
      {
         return sRetVal;
      }
      Element elRoot= leTmp.get(0);
      return parseXmlSnapsets(elRoot, lsd);
   }

   public static String parseXmlSnapsets(Element elRoot, List<SnapsetDescriptor> lsd)
   {
      String sRetVal= null;

      // lsd is cleared before parsing. A bad dataset element throws part way, leaving only the
      // earlier datasets in the list.
      lsd.clear();
      List<Element> leTmp= new LinkedList<Element>();
      sRetVal= AxionSystem.parseXml(elRoot, leTmp, XMLNAME, XMLGROUPNAME, null);
      if (leTmp.size() > 0)
      {
         for (Element elDataset : leTmp)
         {
            SnapsetDescriptor sd= new SnapsetDescriptor(elDataset);
            lsd.add(sd);
         }
      }
      return sRetVal;
   }

   // Note it doesn't contain the linkTo* references
   public Element appendAsXmlElement(Node nAppendHere, boolean bVerbose)
   {
      Element root= m_pi.appendAsXmlElement(nAppendHere, XMLNAME, bVerbose);
      Document doc= root.getOwnerDocument();

      root.setAttribute("type", getType().getName());
      root.setAttribute("version", m_sVersion);
      // Written as an explicit string so that reading back, which only looks for "false", restores
      // the same ALLDATA value.
      root.setAttribute("alldata",(ALLDATA ? "true":"false"));

      Element child=  null;
      child= doc.createElement("targets");
      root.appendChild(child);
      if (null!=targets)
      {
         Iterator<SnapTarget> i= targets.iterator();
         while (i.hasNext())
         {
            SnapTarget st= i.next();
            st.appendDom(child);
         }
      }
      child= doc.createElement("includes");
      root.appendChild(child);
      if (null!=includes)
      {
         Iterator<SnapInclude> i= includes.iterator();
         while (i.hasNext())
         {
            SnapInclude si= i.next();
            si.appendDom(child);
         }
      }
      child= doc.createElement("excludes");
      root.appendChild(child);
      if (null!=excludes)
      {
         Iterator<SnapExclude> i= excludes.iterator();
         while (i.hasNext())
         {
            SnapExclude se= i.next();
            se.appendDom(child);
         }
      }
      child= doc.createElement("options");
      root.appendChild(child);
      if (null!=flags)
      {
         Iterator<SnapFlag> i= flags.iterator();
         while (i.hasNext())
         {
            SnapFlag sf= i.next();
            if (sf.isDefaultValue()) continue;
            sf.appendDom(child);
         }
      }
      return root;
   }

   // Makes a complete free-standing XML document of self, returns document element
   public Element toXml(boolean bVerbose)
   {
      Element el;
      Document doc= AxionSystem.getXmlDocument();
      el= appendAsXmlElement(doc, bVerbose);

      return el;
   }

   /** Appends the DOM representation to the specified node */
   public static Element appendGroupXmlElement(Node nAppendHere, boolean bVerbose)
   {
      return AxionSystem.appendNamedXmlElement(nAppendHere, XMLGROUPNAME, bVerbose);
   }

   /** Creates a Group element inside an XML document */
   public static Element getGroupXmlDocument(boolean bVerbose)
   {
      Document doc= AxionSystem.getXmlDocument();
      return appendGroupXmlElement(doc, bVerbose);
   }

   /**
    * Transforms the XML representation of the snapset descriptor into a string
    * @param bVerbose verbose flag passed on to the XML representation
    * @return the string representation of the XML
    */
   public String toXmlString(boolean bVerbose)
   {
      String sRetVal= "";
      if (m_pi!=null)
      {
         try
         {
            Element el= toXml(bVerbose);
            Document doc= el.getOwnerDocument();
            sRetVal= AxionSystem.toXMLString(doc);
         } catch (Exception e)
         {
            MCException.logException(e);
            // On failure, returns a bare, unclosed opening tag with the id. This lets toString()
            // give a result instead of throwing.
            sRetVal= "<" +XMLNAME +" id=\"" +getID() +"\">";
         }
      }
      return sRetVal;
   }

   public String getID() { return m_pi.getId();}

   public String getId() { return getID();}


   @Override
   public String toString()
   {
	   return toXmlString(true);
   }

   @Override
   public int compareTo(SnapsetDescriptor o)
   {
      SnapsetDescriptor sdCompareMe= o;
      return m_pi.compareTo(sdCompareMe.m_pi);
   }

   private String getDescription()
   {
      StringBuffer sb= new StringBuffer();
      if (isLink) sb.append("$");
      sb.append(getFqName());
      return sb.toString();
   }

   /** Return the domain portion */
   public String getDomain() { return m_pi.getDomain(); }
   /** Replace the domain portion, use with caution */
   public void setDomain(String sNewDomainName) { m_pi.rename(sNewDomainName, m_pi.getName()); }
   /** Return the name portion */
   public String getName() { return m_pi.getName(); }
   /** Return a composite name made of a domain and name portion */
   public String getFqName() { return m_pi.getFqName(); }

 public void setFqName(String sNewFqName){ m_pi.rename(sNewFqName);}
   /** Return a composite name made of a domain and name portion */
   public String getFullyQualifiedName() { return getFqName(); }
   /** Sets name attribute found on the root (dataset) element */
   public void rename(String sDomain, String sName) {  m_pi.rename(sDomain, sName);}


   public String getCopiedFromFqn()
   {
      return copiedFromFqn;
   }

   public void setCopiedFromFqn(String s)
   {
      this.copiedFromFqn = s;
   }

   /**
    * Sets the value of a particular flag
    * @param flagName name of the flag to change
    * @param pluginNumber which plugin's version of the flag to modify
    * @param value the new value of the flag
    */
   public void updateFlag(String flagName, int pluginNumber, String value)
   {
      Iterator it= flags.iterator();
      while (it.hasNext())
      {
         SnapFlag cur= (SnapFlag)it.next();
         if (null!= cur.nameMatch(flagName) && cur.getPluginNumber()==pluginNumber)
         {
            cur.value= value;
            // The flag was already changed in place; this set stores the same object again at its
            // own index.
            flags.set(flags.indexOf(cur),cur);
            break;
         }
      }
   }

   /**
    * The name match here ignores case and skips null entries, unlike updateFlag and removeFlag,
    * which use nameMatch. Throws when flags is null.
    */
   public boolean containsFlagForPlugin(String flagName, int pluginNumber)
   {
      if (null!= flagName)
      {
         for (SnapFlag cur : flags)
         {
            if (null!= cur && cur.name.equalsIgnoreCase(flagName))
            {
               if (cur.getPluginNumber()==pluginNumber)
               {
                  return true;
               }
            }
         }
      }
      return false;
   }

   public SnapFlag getFlag(String flagName, int pluginNumber)
   {
      if (null!= flagName)
      {
         for (SnapFlag cur : flags)
         {
            if (null!= cur && cur.name.equalsIgnoreCase(flagName))
            {
               if (cur.getPluginNumber()==pluginNumber)
               {
                  return cur;
               }
            }
         }
      }
      return null;
   }

   @Override
   public boolean equals(Object o)
   {
      if ((o instanceof SnapsetDescriptor))
      {
         SnapsetDescriptor cur= (SnapsetDescriptor) o;
         if (null== cur) return false;

         if (cur.getID().equals(getID()))
         {
            return true;
         }
         return false;
      }
      return false;
   }


   /**
    * Returns the first "ddr-index" flag matching the plugin, or null when there is none or flags
    * is null.
    */
   public String getDdrIndex(int pluginNumber)
   {
      if (null!=flags)
      {
         for (SnapFlag sf : flags)
         {
            if ((null != sf.nameMatch("ddr-index"))&&(sf.match(pluginNumber)))
            {
               return sf.value;
            }
         }
      }
      return null;
   }

   /**
    * Collects ddr-index values for every plugin; duplicate values collapse into one.
    */
   public Set<String> getDdrIndex() {
  
	  Set<String> ddrIndexes = new HashSet<String>();
      if (null!=flags){
         for (SnapFlag sf : flags)
         {
            if ((null != sf.nameMatch("ddr-index")))
            {
               ddrIndexes.add((sf.value));
            }
         }
      }
      return ddrIndexes;
   }
   
	public Set<SnapFlag> getSnapFlagWithDdrIndex() {
		
		Set<SnapFlag> ddrSnapFlags = new HashSet<SnapFlag>();
		if (null!=flags){
			for (SnapFlag sf : flags) {
				if ((null != sf.nameMatch("ddr-index"))) {
					ddrSnapFlags.add(sf);
				}
			}
		}
		return ddrSnapFlags;
	}

   /**
    * Removes a particular flag
    * @param flagName name of the flag to remove
    * @param pluginNumber which plugin's version of the flag to remove
    */
   public void removeFlag(String flagName, int pluginNumber)
   {
      Iterator<SnapFlag> it= flags.iterator();
      while (it.hasNext())
      {
         SnapFlag cur= it.next();
         if (null != cur.nameMatch(flagName) && cur.getPluginNumber() == pluginNumber)
         {
            // Breaking right after the removal avoids a ConcurrentModificationException from
            // continuing the iterator. Only the first match is removed.
            flags.remove(cur);
            break;
         }
      }
   }

   public void setMcsConnectionId(UUID connectionId)
   {
      this.mcsConnectionId = connectionId;
   }

   /**
    * Update flags based on catalog values if they are plugin catalog flags 
    * @param newFlags
    */
   public void overwriteCatalogFlags(List<SnapFlag> newFlags) {
	   if (newFlags != null) {
		   if (flags == null) flags= new Vector<SnapFlag>();
		   for (SnapFlag f: newFlags) {
			   if (f.isPluginCatalogFlag()) {
				   if (!containsFlagForPlugin(f.name, f.getPluginNumber())) {
					   flags.add(f);
					   } else {
						   //overwrite the value of the existing flag with catalog value
						   updateFlag(f.name, f.getPluginNumber(), f.value);
					   }
			   }
		   }
	   }
   }

	public SnapsetType getType() {
		return type;
	}
	
	public void setType(SnapsetType type) {
		this.type = type;
	}

	public boolean isDirectRestore() {
		return directRestore;
	}

	public void setDirectRestore(boolean directRestore) {
		this.directRestore = directRestore;
	} 
}// class SnapsetDescriptor
