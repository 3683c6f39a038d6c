package com.fendalio.mc.policy;

import com.fendalio.mc.constants.MCDirectory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PolicyIdentifier implements Serializable, Comparable<PolicyIdentifier>
{
	private static final long serialVersionUID = 1L;

/**
    * Returns the policy domain.
    * Domains are always prefixed with a '/' character and never have a '/' character at the end unless 
    * the policy is in the root.
    * @return domain or basic administrative domain of this PolicyIdentifier.
    */   
   public String getDomain()
   {
      return m_sDomain;
   }

   /**
    * Returns the domain formatted in acceptable form:
    *    a. String.trim() is called on rawDomain
    *    b. domain is prefixed '/' if it is not already
    *    c. domain will contain no trailing '/' except in the root case which it will be "/"
    * @param rawDomain a domain specification
    * @return normalized domain
    */
   public static String normalizeDomain(String rawDomain)
   {
      // Null and blank input both normalize to the root "/". Inner "//" or backslashes are left
      // alone; validDomain checks for those.
      if (null == rawDomain)
         rawDomain = "/";
      StringBuilder sb = new StringBuilder(rawDomain.trim());
      if (sb.length() == 0)
         sb.append('/');
      else if ('/' != sb.charAt(0))
          sb.insert(0, '/');
      // Only one trailing slash is removed, so "a//" becomes "/a/".
      if (sb.length() > 1 && '/' == sb.charAt(sb.length()-1))
         sb.setLength(sb.length() - 1);
      return sb.toString();
   }
   
   public static String normalizeDomainWithEndSlash(String rawDomain){
	   String path = normalizeDomain(rawDomain);
	   // normalizeDomain gives "/" for the root, which already ends in a slash, so only other
	   // domains get one appended: "a" becomes "/a/".
	   if(path.charAt(path.length()-1) != '/'){
		   path = path + "/";
	   }
	   
	   return path;
   }
   
   public static boolean validDomain(String rawDomain){
	   String domain= normalizeDomain(rawDomain);
	   if((domain.contains("\\"))|| (domain.contains("//"))){
		   return false;
	   }
	   return true;
   }
   
   /**
    * Domains are always stored normalized, which getFqName relies on when it tests for length 1.
    */
   protected void setDomain(String _sDomain)
   {
      m_sDomain = normalizeDomain(_sDomain);
   }
   
   /**
    * Sets the name of this PolicyIdentifier.
    * @param _sName name of this policy object.
    * @throws IllegalArgumentException if the name has a '/' in it
    */
   protected void setName(String _sName)
   {
      // A null name is kept, which leaves the identifier without a known name.
      if (null != _sName)
      {
         _sName = _sName.trim();
         // The name is trimmed before the check and stored trimmed.
         if (_sName.indexOf('/') != -1)
            throw new IllegalArgumentException("Invalid Policy Name:" + _sName.toString());
      }
      m_sName = _sName;
   }
   
   public String getId()
   {
      return m_sId;
   }
   
   public void setId(String sId)
   {
      m_sId = sId;
   }
   
   /**
    * Returns the object's name without any domain information.
    * @return name without any domain information.
    */
   public String getName()
   {
      return m_sName;
   }

   /**
    * Returns the fully qualified name of the object.
    * @return name with full path, including domain.
    */
   public String getFqName()
   {
      if (!isNameKnown())
      {
         // An ID-only identifier renders as "//?/" followed by the ID; the double slash marks it
         // as not a real path. With no name and no ID the result is null.
         return (isIdKnown()) ? "//?/" + getId() : null;
      }
      String sRetVal;
      // A one-character domain is the root "/", which already ends in a slash; other domains never
      // end in one, so a separator is added. Domain "/a" and name "x" give "/a/x".
      if (m_sDomain.length() == 1)
         sRetVal = m_sDomain.concat(m_sName);
      else
         sRetVal = m_sDomain.concat("/" + m_sName);
      return sRetVal;
   }

   public String getDisplayName()
   {
	   return m_sDisplayName;
   }
   /**
    * Returns the fully qualified display name of the object.
    * Falls back to the fully qualified name when no display name is set.
    * @return display name with full path, including domain.
    */
   public String getFqDisplayName()
   {
	   // Without a display name this is identical to getFqName; the name-known check below still
	   // uses the object name, not the display name.
	   if(null==m_sDisplayName){
		   return getFqName();
	   }
      if (!isNameKnown())
      {
         return (isIdKnown()) ? "//?/" + getId() : null;
      }
      String sRetVal;
      if (m_sDomain.length() == 1)
         sRetVal = m_sDomain.concat(m_sDisplayName);
      else
         sRetVal = m_sDomain.concat("/" + m_sDisplayName);
      return sRetVal;
   }
   
   public void rename(String sDomain, String sName)
   {
      // The domain is set first, so when setName throws for a '/' in the name the domain has
      // already changed.
      setDomain(sDomain);
      setName(sName);
   }
   
   /**
    * Renames this PI with a little more intelligence.
    * <code>rename(String _sDomain, String _sName)</code> assumes an absolutely correct
    * domain and <u>requires</u> a name. This method will separate a full name into its 
    * component domain and name parts, then apply them.
    * @param _sFqName Fully qualified name of the policy object (including domains)
    */
   public void rename(String _sFqName)
   {
      // A name ending in '/' yields an empty name, not null, so the identifier still counts as
      // known by name.
      setDomain(extractDomainFromFqName(_sFqName));
      setName(extractNameFromFqName(_sFqName));
   }   
      
   /**
    * Is the name for this Policy Identifier known or unknown.
    * @return true if the name is known. (Both domain and name require a non-null value)
    * @see PolicyIdentifier#isIdKnown()
    */
   public boolean isNameKnown()
   {
      return null != m_sDomain && null != m_sName;
   }
   
   /**
    * Is the ID for this Policy Identifier known or unknown.
    * @return true if the ID is known. (ID requires a non-null value)
    * @see PolicyIdentifier#isNameKnown()
    */   
   public boolean isIdKnown()
   {
      return null != m_sId;
   }
   
   /**
    * do-nothing constructor, for subclasses.
    */
   protected PolicyIdentifier()
   {
   }
   
   /**
    * Constructs a Name-only PolicyIdentifier.
    * @param _sDomain domain
    * @param _sName name of this object
    * @see PolicyIdentifier#rename(String, String)
    */
   public PolicyIdentifier(String _sDomain, String _sName)
   {
      // The name doubles as the display name.
      this(_sDomain, _sName, _sName, null);
   }
   
   public PolicyIdentifier(String _sDomain, String _sName, String _sId)
   {
      this(_sDomain, _sName, _sName, _sId);
   }
   
   /**
    * Constructs a ID-only PolicyIdentifier.
    * @param _sId numeric ID of the component
    * @see PolicyIdentifier#setId(String)
    */
   public PolicyIdentifier(String _sId)
   {
      // An ID-only identifier keeps the default root domain but a null name, so isNameKnown is
      // false.
      setId(_sId);
      if (!isIdKnown())
         throw new IllegalArgumentException("ID cannot be null");
   }
      
   /**
    * Constructs a PolicyIdentifier with some of the name and ID parts known.
    * @param _sDomain domain part of the name
    * @param _sName naked name part of the name
    * @param _sDisplayName Name which need to be displayed on user interface
    * @param _sId unique ID for this component
    * @see PolicyIdentifier#rename(String, String)
    * @see PolicyIdentifier#setId(String) 
    */
   public PolicyIdentifier(String _sDomain, String _sName, String _sDisplayName, String _sId)
   {
	  // rename runs before the check below, so an invalid name throws IllegalArgumentException
	  // even when an ID is given.
	  rename(_sDomain, _sName);
	  m_sDisplayName = _sDisplayName;
	  
	  setId(_sId);
	      
      if (!isIdKnown() && !isNameKnown())
          throw new IllegalArgumentException("at least one of ID or name must be non null");
   }
   
   /**
    * Copy constructor.
    * @param pi PolicyIdentifier to copy
    */
   public PolicyIdentifier(PolicyIdentifier pi)
   {
      // Fields are copied directly without normalizing again; the source already holds normalized
      // values.
      m_sDomain = pi.m_sDomain;
      m_sName = pi.m_sName;
      m_sId = pi.m_sId;
      m_sDisplayName = pi.m_sDisplayName;
      
      if (!isIdKnown() && !isNameKnown())
         throw new IllegalArgumentException("at least one of ID or name must be non null");
   }
   
   /**
    * Construct a PolicyIdentifier from an XML node positioned at the appropriate element.
    * @param el DOM element from an XML document
    * @see PolicyIdentifier#appendAsXmlElement(Node, String, boolean) 
    */
   public PolicyIdentifier(Element el)
   {
      String sTmp = el.getAttribute("id");
      // getAttribute returns an empty string for a missing attribute, so blank IDs are treated as
      // absent.
      if (null != sTmp && sTmp.trim().length() > 0)
         setId(sTmp);
      
      String sDomain = null;
      String sName = null;

      NodeList nl = el.getChildNodes();
      // Only direct element children named "domain" or "name" are read; repeated ones are rejected
      // and others are ignored.
      for(int i=0; i<nl.getLength();i++)
      {
         Node n = nl.item(i);
         if(n.getNodeType() == Node.ELEMENT_NODE)
         {
            if(n.getNodeName().equals("domain"))
            {
               if (null != sDomain)
                  throw new IllegalArgumentException("identifier must not have more than 1 domain");
               sDomain = n.getTextContent();
            }
            if(n.getNodeName().equals("name"))
            {
               if (null != sName)
                  throw new IllegalArgumentException("identifier must not have more than 1 name");
               sName = n.getTextContent();
            }
         }
      }
      // A missing domain element means the root.
      if (null == sDomain)
         sDomain = "/";
      if (null == sName)
         throw new IllegalArgumentException("identifier must have exactly 1 name");
      // Checked here on the raw text; setName would reject it again after trimming.
      if (sName.contains("/"))
         throw new IllegalArgumentException("identifier name cannot contain a '/' character");
      
      rename(sDomain,sName);
   }


   public String toString(String sLabel)
   {
      return sLabel + "=\"" + this.toString() + "\"";
   }
   
   /**
    * Override of the toString() method that prefers the fully qualified name, then the ID.
    * @return name or id, if name unknown, as a string
    */
   public String toString()
   {
      return (isNameKnown()) ? getFqName() : getId();
   }
   
   /**
    * Appends an Xml Element as a child to the Node and returns the appended Element.
    * <P>Example XML looks like: (assuming sElementName passed in is "system")</P>
    * <PRE>
    * &lt;system
    *    id = "sys-345309"&gt;
    *       &lt;domain&gt;/some/domain&lt;/domain&gt;
    *       &lt;name&gt;EXAMPLE_DR&lt;/name&gt;
    * &lt;/system&gt;
    * </PRE>
    * @param nAppendHere Node to append to.
    * @param sElementName what name should the element shown in the comment be called?
    * @param bVerbose whether to write the ID attribute even when the name is known.
    * @return element just appended to the passed in Node.
    * @throws DOMException because we're working with DOM elements
    */
   public org.w3c.dom.Element appendAsXmlElement(Node nAppendHere, String sElementName,
         boolean bVerbose)
   {
      org.w3c.dom.Element elRetVal = AxionSystem.appendNamedXmlElement(nAppendHere, sElementName, false);
      org.w3c.dom.Document doc = elRetVal.getOwnerDocument();
      
      // The ID is written when verbose or when there is no name to identify the object; a
      // name-known identifier otherwise writes only domain and name.
      if (bVerbose || !isNameKnown())
      {
         if (isIdKnown())
            elRetVal.setAttribute("id", getId());
      }

      if (isNameKnown())
      {
         // append the domain and name elements
         org.w3c.dom.Element child = doc.createElement("domain");
         elRetVal.appendChild(child);
         org.w3c.dom.Text text = doc.createTextNode(m_sDomain);
         child.appendChild(text);
         child = doc.createElement("name");
         elRetVal.appendChild(child);
         text = doc.createTextNode(m_sName);
         child.appendChild(text);
      }
      return elRetVal;
   }

   
   /**
    * Extracts the domain of the item with this fully qualified name.
    * Returns "/" when passed a fully qualified name with no domain part.
    * @param _sFqName Fully qualified name of an item
    * @return domain part of the name, or null if the name is null
    */
   public static String extractDomainFromFqName(String _sFqName)
   {
      String sRetval = null;
      if (null != _sFqName)
      {
         _sFqName = _sFqName.trim();
         int index = _sFqName.lastIndexOf('/');
         // An index of 0 means the only slash leads the string, as in "/x", so the domain is the
         // root. "a/b/c" gives "a/b", prefixed to "/a/b".
         if (index > 0)
            sRetval = _sFqName.substring(0, index);
         else
            sRetval = "/";   // when there are no domains in the name
         
         StringBuilder buf = new StringBuilder();
         if (!sRetval.startsWith("/")) {
        	 buf.append('/');  // the leading slash if absent
         }
         // All returned domains have the leading slash.
         buf.append(sRetval);
         
         return buf.toString();
      }
      return sRetval;  // null name
   }

   /**
    * Extracts the name of the item with this fully qualified name.
    * @param _sFqName Fully qualified name of an item
    * @return name of the item without any domains
    */
   public static String extractNameFromFqName(String _sFqName)
   {
      String sRetval = "";
      if (null != _sFqName)
      {
         _sFqName = _sFqName.trim();
         if (_sFqName.length() > 0)
         {
            int index = _sFqName.lastIndexOf('/');            
            // Without any slash the whole trimmed string is the name; a trailing slash leaves the
            // empty result.
            if (-1 != index)
            {
               if (index < _sFqName.length()-1)
                  sRetval = _sFqName.substring(index+1);
            }
            else
               sRetval = _sFqName;
         }
      }  
      return sRetval;
   }
   
   /**
    * Extract just the name of the system from a replicate-nested folder.
    * @param _sName folder name to get system name from
    * @return system name from replicate folder, or NULL
    */
   public static String extractSystemName(String _sName)
   {
      String sRetval = null;
      
      // Folder "/REPLICATE/sys/a/b" splits into "", "REPLICATE", "sys", "a/b", so index 2 is the
      // system. The limit of 4 keeps deeper levels in one piece.
      if(_sName != null && _sName.startsWith("/" + MCDirectory.REPLICATE.toString()))
      {
         /**
          * Extract the system name from the folder name. Format will be 
          * /REPLICATE/<System>/...
          */
         String[] sa = _sName.split("/",4);
         
         if(sa.length >= 3)
         {
            sRetval = sa[2];
         }
      }
      
      return sRetval;
   }

   public static List<String> extractDomains(String fqDomain) {
      List<String> domainList = new ArrayList<>();
      if (fqDomain != null) {
         fqDomain = fqDomain.trim();
         if (!fqDomain.isEmpty()) {
            // Empty segments from leading, trailing or doubled slashes are skipped, so "/a//b/"
            // yields [a, b].
            String[] domains = fqDomain.split("/");
            for(String domain : domains) {
               domain = domain.trim();
               if (!domain.isEmpty()) {
                  domainList.add(domain);
               }
            }
         }
      }
      return domainList;
   }

   /**
    * Normalizes a fully qualified name, upper-casing its name part.
    * Returns null if _sFqName is null.
    */
   public static String normalizeFqName(String _sFqName) {
      String sRetval = null;
      
      String sDomain = extractDomainFromFqName(_sFqName);
      String sName = extractNameFromFqName(_sFqName);
      
      // extractNameFromFqName never returns null, so only a null input yields null here.
      if (null != sDomain && null != sName) {
    	  sRetval = PolicyIdentifier.formFullyQualifiedName(sDomain,sName,true);
      }
      
      return sRetval;
   }

   /**
    * Normalizes a fully qualified name, upper-casing its name part only if
    * bNormalize is set. Returns null if _sFqName is null.
    */
   public static String normalizeFqName(String _sFqName, boolean bNormalize) {
      String sRetval = null;
      
      String sDomain = extractDomainFromFqName(_sFqName);
      String sName = extractNameFromFqName(_sFqName);
      
      if (null != sDomain && null != sName) {
    	  sRetval = PolicyIdentifier.formFullyQualifiedName(sDomain,sName,bNormalize);
      }
      
      return sRetval;
   }

   /**
    * Forms a fully qualified name from a domain and name facets. Reverse of the calls:
    * <code>PolicyIdentifier.extractDomainFromFqName(_sFqName)</code>
    * <code>PolicyIdentifier.extractNameFromFqName(_sFqName)</code>
    * @param _sDomainName domain name, optional max parts of the fq name
    * @param _sName basename of the policy identifier
    * @param normalize whether to upper-case the basename
    * @return fully qualified name formed from the domain and basename.
    */
   public static String formFullyQualifiedName(String _sDomainName, String _sName, boolean normalize)
   {
      StringBuilder sb = new StringBuilder();
      
      if (null != _sDomainName) _sDomainName = _sDomainName.trim();

      // A null or slashless domain gets a leading slash, so the result always starts with '/'.
      if (null == _sDomainName || !_sDomainName.startsWith("/"))
         sb.append('/');  // the leading slash if absent
      if (null != _sDomainName)
         sb.append(_sDomainName);
      
      // Guarantees exactly one separator before the name when the domain does not already end in
      // '/'.
      if ('/' != sb.charAt(sb.length()-1))
         sb.append('/');
      if (null != _sName)
      {
         _sName = _sName.trim();
         // omit any leading "/" on _sName
         
         if (_sName.startsWith("/"))
            _sName = _sName.substring(1);   // extract after the leading "/" of "_sName"
         
         if (_sName.length() != 0)
         {
        	 if(normalize) _sName = _sName.toUpperCase();
        	 
        	 sb.append(_sName);
         }
      }
      /**
       * Remove the trailing "/" only if other than root.
       *   possibilites to trap:
       *     a. domain = null; name = null; result = "/"
       *     b. domain = ""; name = null; result = "/"
       *     c. domain = "" name = ""; result = "/"
       *     d. domain = "/" name = null; result = "/"
       *     e. domain = "/" name = ""; result = "/"
       *     f. domain = child, name = null; result = "/child"
       *     g. domain = child, name = ""; result = "/child"
       *     h. domain = null, name = child; result = "/child"
       *     i. domain = "", name = child; result = "/child"
       *     j. domain = "/", name = child; result = "/child"
       *     k. domain = dom, name = child; result = "/dom/child"
       */
      if (sb.charAt(sb.length()-1)=='/' && sb.length() > 1)  // /(domain)/ ==> /(domain)
         sb.setLength(sb.length()-1);  // trim the last '/' character
      return sb.toString();
   }
   
   public int compareTo(PolicyIdentifier pi)
   {
      int iRetVal = 0;
      // Identifiers known by name are ordered by domain, then name, then ID; name-only and ID-only
      // objects never compare equal to each other.
      if (isNameKnown() && pi.isNameKnown())
      {
         // compare domains
         iRetVal = m_sDomain.compareTo(pi.m_sDomain);
         if (0 == iRetVal)
         {
            // compare names
            iRetVal = m_sName.compareTo(pi.m_sName);
            if (0 == iRetVal)
            {
               // With equal domain and name, an identifier that has an ID sorts after one that has
               // none.
               if (isIdKnown() && pi.isIdKnown())
                  iRetVal = getId().compareTo(pi.getId());
               else if (isIdKnown())
                  iRetVal = 1;
               else if (pi.isIdKnown())
                  iRetVal = -1;
               // comparing 2 name-only pi's
            }  
         }
      }
      // if 1 is not known by name, but IS known by ID
      else if (isIdKnown() && pi.isIdKnown())
         iRetVal = compareIds(this.getId(), pi.getId());   // both known by id
      else if (isIdKnown())
         iRetVal = 1;
      else if (pi.isIdKnown())
         iRetVal = -1;
      // if 1 is not known by ID, but IS known by name
      else if (isNameKnown())
         iRetVal = 1;
      else if (pi.isNameKnown())
         iRetVal = -1;
      
      return iRetVal;
   }
   
   /**
    * Numeric IDs are ordered numerically and sort before other IDs, which are ordered as strings.
    */
   private static int compareIds(String sA, String sB)
   {
      Integer iA = null, iB = null;
      try { iA = Integer.valueOf(sA); } catch (NumberFormatException e) { }
      try { iB = Integer.valueOf(sB); } catch (NumberFormatException e) { }
      if (null != iA && null != iB)
         return iA.compareTo(iB);
      if (null != iA)
         return -1;
      if (null != iB)
         return 1;
      return sA.compareTo(sB);
   }
   
   public boolean equals(Object o)
   {
      if(o == this)
         return true;
      if (!(o instanceof PolicyIdentifier))
         return false;
      PolicyIdentifier pi = (PolicyIdentifier)o;
      
      // Identifiers with different kinds of known parts are never equal, even if their names
      // match, which keeps this consistent with hashCode below.
      if (isNameKnown() != pi.isNameKnown()
          || isIdKnown() != pi.isIdKnown())
         return false;
      
      // if both have names, determine equality. Else return both unknown by name...
      if (isNameKnown() && (!m_sDomain.equals(pi.m_sDomain) || !m_sName.equals(pi.m_sName)))
         return false;

      if (isIdKnown() && !getId().equals(pi.getId()))
         return false;
     
      return true;
   }
   
   public int hashCode()
   {
      int result = 17;

      // Only the parts that equals compares feed the hash, so equal identifiers always hash alike.
      if (isNameKnown())
      {
         result = 37 * result + m_sDomain.hashCode();   // can't be null
         result = 37 * result + m_sName.hashCode();
      }
      if (isIdKnown())
         result = 37 * result + getId().hashCode();
      
      return result;
   }

   public static boolean hasInvalidCharacters(String name, String invalidChars) {
      if(null == name)
         return true;
      
      String tmp = name.trim();
      
      if(tmp.equals(""))
         return true;
      
      
      // Blank names count as invalid. The characters are searched in the untrimmed name.
      char[] ca = invalidChars.toCharArray();
      for(int i =0; i<ca.length;i++)
      {
         if(name.indexOf(ca[i]) != -1)
            return true;
      }
      
      return false;
   }
   
   /**
    * Check if the given name conflicts with any of the names present in a list.
    * If there is a conflict, the method returns a modified name to be used
    * as name.
    */
   public static String resolveNameConflict(String objName, Vector<String> nameList) {
	   
	   // Returns objName unchanged when the list is null or empty; otherwise only an exact match
	   // in the list triggers a new suffix.
	   if(nameList==null||nameList.size() < 1)
		   return objName;
	   
	   if(nameList.contains(objName)) {
			   // The name is quoted so regex characters in it match literally; only names of the
			   // form objName_<digits> count. With "A", "A_2" and "A_9" in the list the result is
			   // "A_11"... no, the result is "A_10", one past the largest suffix, so gaps are
			   // never refilled.
			   java.util.regex.Pattern p = java.util.regex.Pattern.compile("^"+java.util.regex.Pattern.quote(objName)+"_([0-9]+)$");
			   java.util.regex.Matcher matcher = null;
			   int r = 0;
			   for (String n : nameList) {
				   matcher = p.matcher(n);
				   if(matcher.find()) {
					   	// The digit group can exceed the int range, in which case parseInt throws
					   	// NumberFormatException.
					   	int k = Integer.parseInt(matcher.group(1));
					   	if(k > r)
					   		r = k;
					}
				}
			   return objName+"_"+(r+1);
		   }
	   
	   return objName;
   }
   
   /**
    * Checks that a path is absolute: it starts with '/', has at least two
    * characters and does not end with '/'.
    */
   public static boolean validAbsolutePath(String fqn) {
	   // A single "/" fails the length test, so the root is not an absolute path here.
	   if(fqn!=null && fqn.length() >=2 && fqn.startsWith("/") && !fqn.endsWith("/"))
		   return true;
	   
	   return false;
   }
   
   /**
    * Checks each path with validAbsolutePath(String).
    * Returns a vector containing all invalid paths, or null for a null or empty list.
    */
   public static Vector<String> validAbsolutePath(Vector<String> fqnList) {
	   
	   // Returns null for no input but an empty vector when every path is valid.
	   if(fqnList==null || fqnList.size() == 0)
		   return null;
	   
	   Vector<String> invalidPath = new Vector<String>();
	   for(int i=0;i<fqnList.size();i++) {		   
		   if(!validAbsolutePath(fqnList.elementAt(i)))
			   invalidPath.add(fqnList.elementAt(i));
	   }
	   
	   return invalidPath;
   }
   
   /**
    * A PolicyIdentifier should have two names: 
    *  1. Listing name that will be used for display on user interface (optional)
    *  2. Object Name (mandatory)
    *  
    * Object name is used to perform all the operation across Fendalio eco-system.
    * A user interface will use listing name to present object. All the operations
    * performed by the UI will use object name.
    */
   protected String m_sDisplayName;
   
   /**
    * Method set the listing name of the PolicyIdentifier
    * @param name
    */
   public void setDisplayName(String name) {
	   m_sDisplayName = name;
   }
   
   /**
    * Domain of the directory / folder where this object is present.
    * It always relative to the root domain '/'
    */
   protected String m_sDomain = "/";
   
   /**
    * Mandatory name part that will be used for internal storage.
    */
   protected String m_sName = null;
   
   /**
    * Each policy object has an internally assigned unique key
    * represented as a string.
    *  See constructors for other things we can do with this field.
    */
   private String m_sId = null;
   
   public static boolean inReservedDirectory(String fqn){
	   return MCDirectory.inReservedDirectory(fqn);
   }
   
   /**
    * Replaces the last occurrence of <tt>toReplace</tt> with <tt>replacement</tt>
    *
    * @param string the string to insert into
    * @param toReplace the string to replace
    * @param replacement the string to replace <tt>toReplace</tt> with in <tt>string</tt>
    */
   public static String replaceLast(String string, String toReplace, String replacement)
   {
       // When toReplace is empty, lastIndexOf gives the string length, so the replacement is
       // appended at the end.
       int pos = string.lastIndexOf(toReplace);
       if (pos > -1) {
           return string.substring(0, pos)
               + replacement
               + string.substring(pos+toReplace.length(), string.length());
       }
       else {
           return string;
       }
   }
}
