package com.fendalio.mc.policy;

import com.fendalio.mc.constants.MCDirectory;

import java.io.Serializable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * policy identifier, which might be based on policy name, id, or both.
 */
public class PolicyIdentifier implements Serializable, Comparable<PolicyIdentifier> {
    private static final long serialVersionUID = 1L;
    // all policy identifiers have a domain.  The default root (or main) policy domain is "/"
    // non-root domains do not end in a trailing forward slash.  Example:  "/eng" is a child of "/".
    // The fully qualified name for an object in the "eng" domain would be "/eng/some_object"
    private String m_sDomain = "/";

    private String m_sName = null;
    private String m_sId = null; // if you change the type of this, you must update equals(), hashcode() and compareTo()
    private String m_sDisplayName;
    public String getDomain() { return m_sDomain; }
    
    /**
     * normalized domain model:
     * starts with forward slash
     * if length > 1, then no trailing forward slash.
     * 
     * @param sRawDomain raw domain; null is treated as the root domain
     * @return the normalized domain
     */
    public static String normalizeDomain(String sRawDomain) {
    	if(null == sRawDomain) { sRawDomain = "/"; }
    	StringBuilder sb = new StringBuilder(sRawDomain.trim());
    	if(sb.length() == 0) {
    		sb.append('/');
    	}
    	else if('/' != sb.charAt(0)) {
    		// Relative input such as "eng" becomes "/eng". Blank or null input becomes the root
    		// "/".
    		sb.insert(0, '/');
    	}//else, domain starts with slash
    	//do not want a trailing slash, unless length == 1
    	if(sb.length() > 1) {
    		if('/' == sb.charAt(sb.length() - 1)) {
    			sb.setLength(sb.length() - 1);
    		} else {}
    	} else {}
    	return sb.toString();
    }
    
    public static String normalizeDomainWithEndSlash(String sRawDomain){
        String path = normalizeDomain(sRawDomain);
        // Only the root domain already ends in '/'. Every other domain gets one added, e.g. "/eng"
        // gives "/eng/".
        if(path.charAt(path.length()-1) != '/')
            path = path + "/";
        return path;
    }
    
    public static boolean validDomain(String sRawDomain) {
        boolean valid = true;
        String domain = normalizeDomain(sRawDomain);
        
        if (domain.contains("\\"))
            valid = false;
        else if (domain.contains("//"))
            valid = false;
                  
        return valid;
    }
    
    private void setDomain(String sDomain) { m_sDomain = normalizeDomain(sDomain); }
    
    private void setName(String sName) { 
    	if(null != sName) {
    		sName = sName.trim();
    		// Checked after trimming, so a name with a slash is rejected even with surrounding
    		// spaces. A null name is allowed, which leaves the identifier known by id only.
    		if(sName.indexOf('/') != -1) {
    			throw new IllegalArgumentException("Invalid Policy Name:" + sName.toString());
    		}
    	}
    	m_sName = sName;
    }
    public String getId() { return m_sId; }
    
    public void setId(String id) {
    	m_sId = id;
    }
    
    public String getName() { return m_sName;    }
    public String getFqName() { 
    	if(!isNameKnown()) { 
    		// An identifier known only by id formats as "//?/" plus the id. The double leading
    		// slash keeps this form apart from any real fully qualified name.
    		return isIdKnown()?("//?/" + getId()):(null); 
    	} else {}
    	String sRetVal;
    	// The root domain is the only normalized domain that ends in '/', so adding another slash
    	// here would give "//name".
    	if(m_sDomain.length() == 1) {//avoid x =  y + "/" + z on root domain
    		sRetVal = m_sDomain.concat(m_sName);
    	} else {
    		sRetVal = m_sDomain.concat("/" + m_sName);
    	}
    	return sRetVal;
    }
    
    public String getDisplayName(){
        return m_sDisplayName;
    }
    
    //returns the FQN except the name of the policy is replaced by the displayname. Same as getFqName() if the name has not been
    //changed.
    public String getFqDisplayName() { 
        if(null == m_sDisplayName){
            return getFqName();
        }
        if(!isNameKnown()) { 
            return isIdKnown()?("//?/" + getId()):(null); 
        } else {}
        String sRetVal;
        if(m_sDomain.length() == 1) {//avoid x =  y + "/" + z on root domain
            sRetVal = m_sDomain.concat(m_sDisplayName);
        } else {
            sRetVal = m_sDomain.concat("/" + m_sDisplayName);
        }
        return sRetVal;
    }
    
    public void rename(String sDomain, String sName) {
        setDomain(sDomain);
        setName(sName);
    }
    
    public void rename(String sFqName) {
        setDomain(extractDomainFromFqName(sFqName));
        setName(extractNameFromFqName(sFqName));
    }
    
    /**
     * m_sDomain is always normalized and never null, so in effect this tests only the name.
     */
    public boolean isNameKnown() { return null != m_sDomain && null != m_sName; }
    public boolean isIdKnown() { return null != m_sId; }
    
    private PolicyIdentifier() {
    }
    
    public PolicyIdentifier(String sDomain, String sName) {
        this(sDomain, sName, sName, null);
    }

    public PolicyIdentifier(String sDomain, String sName, String sId) {
        this(sDomain, sName, sName,sId);
    }

    /**
     * Builds an id-only identifier. Domain stays "/" and name stays null, so isNameKnown() is
     * false.
     */
    public PolicyIdentifier(String sId) {
        setId(sId);
        if(!isIdKnown()) { 
        	throw new IllegalArgumentException("ID cannot be null"); 
        } else {}
    }

    public PolicyIdentifier(String sDomain, String sName, String sDisplayName, String sId) {
        // rename() runs before the check below, so a name containing '/' throws
        // IllegalArgumentException even when an id is given.
        rename(sDomain, sName);
        m_sDisplayName = sDisplayName;
        setId(sId); 
        if(!isIdKnown() && !isNameKnown()) { 
        	throw new IllegalArgumentException("at least one of ID or name must be non null"); 
        } else {}
    }

    public PolicyIdentifier(PolicyIdentifier piCopyMe) {
        // Copies the fields directly, skipping validation in setName(). Passing null throws
        // NullPointerException.
        m_sDomain = piCopyMe.m_sDomain;
        m_sName = piCopyMe.m_sName;
        m_sId = piCopyMe.m_sId;
        m_sDisplayName = piCopyMe.m_sDisplayName;
        if(!isIdKnown() && !isNameKnown()) { 
        	throw new IllegalArgumentException("at least one of ID or name must be non null"); 
        } else {}        
    }

    public PolicyIdentifier(Element el) {
    	//id attribute is optional, so use if present.
    	String sTmp = el.getAttribute("id");
    	// getAttribute returns "" for a missing attribute, so blank values are treated as absent
    	// and the id stays null.
    	if(null != sTmp && sTmp.trim().length() > 0) {
    		setId(sTmp);
    	} else {}

    	String sDomain = null;
    	String sName = null;
    	NodeList nl = el.getChildNodes();
    	for(int i = 0; i < nl.getLength(); i++) {
    		Node n = nl.item(i);
    		if(n.getNodeType() == Node.ELEMENT_NODE) {
    			if(n.getNodeName().equals("domain")) {
    				if(null != sDomain) {
    					throw new IllegalArgumentException("identifier must not have more than 1 domain");
    				} else {}
    				sDomain = n.getTextContent();
    			} else if(n.getNodeName().equals("name")) {
    				if(null != sName) {
    					throw new IllegalArgumentException("identifier must not have more than 1 name");
    				} else {}
    				sName = n.getTextContent();
    			} else {}
    		} else {}
    	}
    	// Duplicate domain or name children are rejected above. A missing domain falls back to
    	// root, but a missing name is an error.
    	if(null == sDomain) {
    		sDomain = "/";
    	} else {}
    	if(null == sName) {
    		throw new IllegalArgumentException("identifier must have exactly 1 name");
    	} else {}
    	if(sName.contains("/")) {
            throw new IllegalArgumentException("identifier name cannot contain a '/' character");
        } else {}
    	rename(sDomain, sName);
    }
    
    public String toString(String sLabel) { return sLabel + "=\"" + toString() + "\""; }
    
    @Override
    public String toString() { return isNameKnown()?(getFqName()):(getId()); }

    public Element appendAsXmlElement(Node nAppendHere, 
    		String sElementName,
    		boolean bVerbose) {
    	Element elRetVal = AxionSystem.appendNamedXmlElement(nAppendHere, sElementName, false);
    	Document doc = elRetVal.getOwnerDocument();
        // The id is always written when there is no name, so an id-only identifier is never
        // written as an empty element. When a name is present, the id is written only in verbose
        // mode.
        if(bVerbose || !isNameKnown()) {
        	if(isIdKnown()) {
        		elRetVal.setAttribute("id", getId());
        	} else {}
        } else {}
        if(isNameKnown()) {
        	Element child = doc.createElement("domain");
        	elRetVal.appendChild(child);
        	Text text = doc.createTextNode(m_sDomain);
        	child.appendChild(text);
        	
        	child = doc.createElement("name");
        	elRetVal.appendChild(child);
        	text = doc.createTextNode(m_sName);
        	child.appendChild(text);
        } else {}
        return elRetVal;
    }
    
    //if there is no domain, domain is root
    public static String extractDomainFromFqName(String sFqName) {
    	String sRetval = null;
    	if(null != sFqName) {
    		sFqName = sFqName.trim();
    		int index = sFqName.lastIndexOf('/');

    		// An index of 0 means the only slash is the leading one, as in "/pol", so the domain
    		// is root. "/eng/pol" gives "/eng". A trailing slash is not stripped: "/eng/" gives
    		// "/eng".
    		if(index > 0) {//found domain-delimiter
    			sRetval = sFqName.substring(0, index);
    		} else {//no delimiter, or only a leading one.  assume root domain
    			sRetval = "/";
    		}
    		StringBuilder buf = new StringBuilder();
    		if(!sRetval.startsWith("/")) {
    			buf.append('/');
    		} else {}
    		buf.append(sRetval);
    		return buf.toString();
    	}
    	return sRetval;
    }
    
    public static String extractNameFromFqName(String sFqName) {
    	String sRetval = null;
    	if(null != sFqName) {
    		sFqName = sFqName.trim();
    		if(sFqName.length() > 0) {
    			int index = sFqName.lastIndexOf('/');
    			if(-1 != index) {
    				// A trailing slash leaves no name, so "/eng/" yields null, and normalizeFqName
    				// then returns null too.
    				if(index < (sFqName.length() - 1)) {
    					sRetval = sFqName.substring(index + 1);
    				} else {//index at very end of string
    				}
    			} else {
    				sRetval = sFqName;
    			}
    		} else {
    			//blank name yields null
    		}
    	} else {}
    	return sRetval;
    }
    
    // trim the remote system name from the full pathname for a replication group or schedule
    public static String extractSystemName(String sName) {
        String name = null;
        if(sName != null && sName.startsWith("/" + MCDirectory.REPLICATE.toString())){
            // A limit of 4 keeps any further slashes inside the last piece. In "/X/sys/rest",
            // sa[0] is "" and sa[2] is "sys".
            String[] sa = sName.split("/",4);
            if(sa.length >=3){
                name = sa[2];
            }
        }
        return name;
    }
    
    public static String normalizeFqName(String sFqName) {
    	String sRetval = null;
    	String sDomain = extractDomainFromFqName(sFqName);
    	String sName = extractNameFromFqName(sFqName);
    	if(null != sDomain && null != sName) {
    		sRetval = formFullyQualifiedName(sDomain, sName, true);
    	} else {}
    	return sRetval;
    }
    
    public static String normalizeFqName(String sFqName, boolean bNormalize) {
        String sRetval = null;
        String sDomain = extractDomainFromFqName(sFqName);
        String sName = extractNameFromFqName(sFqName);
        if(null != sDomain && null != sName) {
            sRetval = formFullyQualifiedName(sDomain, sName, bNormalize);
        } else {}
        return sRetval;
    }
    
    
    public static String formFullyQualifiedName(String sDomainName, String sName, boolean bNormalize) {
    	StringBuilder sb = new StringBuilder();
    	if(null != sDomainName) {
    		sDomainName = sDomainName.trim();//allow null for root domain
    	} else {}
    	//start with domain-char, unless absolute domain appended to
    	if(null == sDomainName || !sDomainName.startsWith("/")) {
    		sb.append('/');
    	} else {
    	}
    	if(null != sDomainName) {
    		sb.append(sDomainName);
    	} else {
    	}
    	//if last char isn't '/', then append '/'
    	if('/' != sb.charAt(sb.length() - 1)) {//tail char not /
    		sb.append('/');
    	} else {
    	}
    	if(null != sName) {
    		sName = sName.trim();
    		if(sName.startsWith("/")) {//don't allow name+domain in name-arg
    			sName = sName.substring(1);
    		} else {}
    		if(sName.length() != 0) {
        		if(bNormalize) {
            		// Upper-casing applies only to the name, never to the domain, e.g. ("/eng",
            		// "pol", true) gives "/eng/POL".
            		sName = sName.toUpperCase();
            	} else {}
    			sb.append(sName);
    		} else {}
    	} else {}
    	// Drops a trailing slash left when the name is null or blank, but keeps the lone "/" for
    	// the root domain.
    	if(sb.charAt(sb.length() - 1) == '/' && sb.length() > 1) {
    		sb.setLength(sb.length() - 1);
    	} else {}
    	return sb.toString();
    }
    
    
    /**
     * order by domain, then fendalio-like name, then id if supplied.
     * 
     */
    @Override
    public int compareTo(PolicyIdentifier pi) {
    	int iRetVal = 0;
    	if(isNameKnown() && pi.isNameKnown()) {
    		iRetVal = m_sDomain.compareTo(pi.m_sDomain);
    		if(iRetVal == 0) {//same domain, compare names
    			iRetVal = m_sName.compareTo(pi.m_sName);
    			if(iRetVal == 0) {//same name
    				if(isIdKnown() && pi.isIdKnown()) {
    					iRetVal = m_sId.compareTo(pi.m_sId);
    				} else if(isIdKnown()) {
    					iRetVal = 1;//known greater than unknown
    				} else if(pi.isIdKnown()) {
    					iRetVal = -1;//this < pi
    				} else {//both are only known by name
    					//leave return value at 0
    				}
    			} else {
    			}
    		} else {
    		//domains differ, use ret val of domain comparison
    		}
    	} else if(isIdKnown() && pi.isIdKnown()) {
    		//not known by name...compare ids
    		iRetVal = compareIds(m_sId, pi.m_sId);
    	} else if(isIdKnown()) {
    		iRetVal = 1;//known greater than unknown
    	} else if(pi.isIdKnown()) {
    		iRetVal = -1;
    	} else {
        	if(isNameKnown()) {//name is known, but id is not
        		iRetVal = 1;//this > pi
        	} else {
        		if(pi.isNameKnown()) {
        			iRetVal = -1;//this < pi
        		} else {//neither is known by name nor id
        		}
        	}
    	}
    	return iRetVal;
    }
    
    /**
     * Numeric IDs are ordered numerically and sort before other IDs, which are ordered as strings.
     */
    private static int compareIds(String sA, String sB) {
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
    
    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true ;
        } else {}
        
        if(!(o instanceof PolicyIdentifier)) {
            return false ;
        } else {}
        
        PolicyIdentifier pi = (PolicyIdentifier)o ;
        // A name-only identifier never equals an id-only or name-plus-id identifier for the same
        // policy, since the kinds of key known must match before any value is compared.
        if(isNameKnown() != pi.isNameKnown() 
                || isIdKnown() != pi.isIdKnown()) {
            return false ;//different sorts of IDs supplied in both objects
        } else {}
        
        if(isNameKnown()) {//compare domain and name
            if(!m_sDomain.equals(pi.m_sDomain)
                    || !m_sName.equals(pi.m_sName)) {
                return false ;
            } else {}
        } else {}
        
        if(isIdKnown()) {//compare id 
            if(!m_sId.equals(pi.m_sId)) {
                return false ;
            } else {}
        } else {}
        
        return true ;  
    }
    
    @Override
    public int hashCode() {
        // Mixes in exactly the fields equals() compares (domain and name when the name is known,
        // id when known), so equal objects get equal hashes. The display name is left out of both.
        int result = 17;
        if(isNameKnown()) {
            result = 37*result + m_sDomain.hashCode();
            result = 37*result + m_sName.hashCode();
        } else {}
        if(isIdKnown()) {//compare id 
            result = 37*result + m_sId.hashCode();
        } else {}
        return result;        
    }
    
	/**
	 * check for dos invalid chars
	 * @param name name to check; null or blank counts as invalid
	 * @param invalidChars characters that are not allowed
	 * @return true if the name is blank or contains an invalid character
	 */
	public static boolean hasInvalidCharacters(String name, String invalidChars)
	{   
	    if(null == name)
	    {
	        return true;
	    }
	    
	    String tmp = name.trim();
	    if(tmp.equals(""))
	    {
    		return true;
	    } 	    
	    
	    char[] ca = invalidChars.toCharArray();
	    for(int i = 0; i < ca.length; i++)
	    {
    		// The untrimmed name is searched, so spaces count when invalidChars contains one.
    		if(name.indexOf(ca[i]) != -1)
    		{
    			return true;
    		}
	    }
	    
	    return false;
	}
	
	public static String resolveNameConflict(String objName, Vector<String> nameList)
	{

		// A new suffix is added only when objName itself is already taken. Taken suffixed names
		// alone, e.g. {"a_1"} for "a", return "a" unchanged.
		if (nameList == null || nameList.size() < 1)
			return objName;

		if (nameList.contains(objName)) {// name space become objName_1, objName_2, ..., increase r here
			
			// Quoting objName keeps regex characters in it literal. Only exact "objName_<digits>"
			// entries count, e.g. {"a", "a_2", "a_x"} gives "a_3".
			Pattern p = Pattern.compile("^" + Pattern.quote(objName) + '_' + "([0-9]+)$");
			int r = 0;
			Matcher matcher = null;
			for(String n : nameList)
			{
				matcher = p.matcher(n);
				if(matcher.find())
				{
					// A run of digits too long for an int makes parseInt throw
					// NumberFormatException.
					int k = Integer.parseInt(matcher.group(1));
					if(k > r)
						r = k;
				}
				

			}	
			return objName + '_' + (r+1);
		}
		
		return objName;
	}

	public static boolean validAbsolutePath(String fqn)
	{
		
		// Needs a leading slash, at least one more character and no trailing slash, so the root
		// "/" is rejected.
		if(fqn == null ||fqn.length() < 2 || !fqn.startsWith("/")|| fqn.endsWith("/"))
			return false;
		
		return true;
		
	}
	
	public static Vector<String> validAbsolutePath(Vector<String> fqnList)
	{
		// A null or empty list returns null rather than an empty vector, so callers must check for
		// null.
		if(fqnList == null ||fqnList.size() == 0)
			return null;
		
		Vector<String>invalidPath = new Vector<String>();
		for(int i=0; i < fqnList.size(); i++)
			if(!validAbsolutePath(fqnList.elementAt(i)))
				invalidPath.add(fqnList.elementAt(i));
		return invalidPath;
	}
	public void setDisplayName(String s){
	        m_sDisplayName =s;
	}
	
	public static boolean inReservedDirectory(String fqn)
    {
        return MCDirectory.inReservedDirectory(fqn);
    }
	
	public static String replaceLast(String string, String toReplace, String replacement) {
	    // Returns the input unchanged when toReplace is absent. Only the last occurrence is
	    // replaced.
	    int pos = string.lastIndexOf(toReplace);
	    if (pos > -1) {
	        return string.substring(0, pos) + replacement
	                + string.substring(pos + toReplace.length(), string.length());
	    } else {
	        return string;
	    }
	}
}
