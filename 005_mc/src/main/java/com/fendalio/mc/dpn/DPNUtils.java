/*
 * Static helpers for DPN commands and names. They mask secret option values in command lines
 * before logging, slice slash-separated domain paths and validate names. They also resolve and
 * cache the DPN and local host names, and detect whether this host is the single (utility) node.
 * Host lookups store their result in shared static fields on first success, so later calls skip
 * resolution; a failed lookup leaves the field null and the next call tries again. isUtilityNode
 * depends on discoverServiceLocations, which runs an external discovery script through an ssh
 * wrapper and parses the XML it prints.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.security.ProductEnum;
import com.fendalio.mc.mcsm.MCSManagerService;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSResource;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.Prefs;

import java.io.StringReader;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DPNUtils
{
    /**
     * Each pattern matches an option name, its equals sign and everything up to the next
     * whitespace, so the whole value is replaced even when it contains punctuation.
     */
    protected static String    apPattern        = "--ap=\\S+";
    protected static String    pPattern         = "--p=\\S+";
    protected static String    prPattern        = "--pr=\\S+";
    protected static String    passwordPattern  = "--password=\\S+";
    protected static String    ddrPasswdPattern = "--ddr-password=\\S+";
    
    private static String	   fullyQualifiedDPNName = null;
    private static String	   localHostname = null;
    private static String	   localIP = null;
    private static Logger      logger = Logger.getLogger(DPNUtils.class.getName());
    
    /**
     * Masks every occurrence of the five options in one string, e.g. "x --ap=abc --id=u" becomes
     * "x --ap=******* --id=u". The --p= pattern leaves --password= and --pr= alone because it
     * needs the equals sign right after the p.
     */
    public static String cmdWithoutPassword(String cmd) {
    	String str = cmd;
        str = str.replaceAll(apPattern, "--ap=*******");
        str = str.replaceAll(pPattern, "--p=*******");
        str = str.replaceAll(passwordPattern, "--password=*******");
        str = str.replaceAll(prPattern, "--pr=*******"); 
        str = str.replaceAll(ddrPasswdPattern, "--ddr-password=*******"); 
        return str;
    }

    /**
     * Copies the vector into an array and delegates, so both collection overloads format
     * identically.
     */
    public static String cmdWithoutPassword(Vector<String> cmd) {
        String args[] = new String[cmd.size()];
        cmd.toArray(args);
        return cmdWithoutPassword(args);
    }

    /**
     * Masks each element separately and joins them with single spaces, leaving a trailing space
     * after the last one; null elements print as NULL instead of throwing.
     */
    public static String cmdWithoutPassword(String[] cmd) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < cmd.length; i++) {
            String cur = cmd[i];

            if (cur == null) {
                cur = "NULL";
            } else {
                cur = cmdWithoutPassword(cur);
            }
            buf.append(cur);
            buf.append(" ");
        }
        return buf.toString();
    }
    
    private static final DecimalFormat df = new DecimalFormat("#,##0");
    
    /**
     * Logs at FINE level only; a failure while reading the queue status is logged and never
     * reaches the caller.
     */
    public static void printMemoryUsage() {
    	Runtime rt = Runtime.getRuntime();
    	logger.fine("JVM Memory  total: " + df.format(new Double(rt.totalMemory())) + " free: " + df.format(new Double(rt.freeMemory())) + " max: " + df.format(new Double(rt.maxMemory())));    	
    	try {
        	logger.fine("Queue States: " + MCSManagerService.getAllQueueStatus());
        } catch (Exception e) { 
            MCException.logException(e); 
        }
    }
    
    /** Strip off the *last* part of the domain. 
     * For example, if you pass in /clients/foo, you get back /clients.
     * @param domain.  The fully qualified domain.
     */
    public static String stripPath(String domain) {
        // domain must not be null. Worked cases: "/clients/foo/" loses its trailing slash and is
        // then cut at index 8 to give "/clients"; "/foo" is cut at index 0 and gives an empty
        // string; "foo" has no slash and also gives an empty string.
        String str = domain;
        if( !str.equals("")) {
            if( str.endsWith("/")) {
                str = str.substring(0, str.length()-1);
            }
            int idx = str.lastIndexOf("/");
            if( idx != -1 ) {
                return(str.substring(0, idx));
            } else {
                return("");
            }
        }
        return str;
    }
    /**
     * Like the one-argument form, but backslash separators are first turned into slashes, so a\b\c
     * gives a/b. For "/a//b" the cut gives "/a/", which becomes "/a" when stripTrailingSlash is
     * true; a lone "/" is kept because of the length check.
     */
    public static String stripPath(String domain, boolean stripTrailingSlash) {
        String str = domain;
        str = str.replace("\\", "/");
        if( !str.equals("")) {
            if( str.endsWith("/")) {
                str = str.substring(0, str.length()-1);
            }
            int idx = str.lastIndexOf("/");
            if ( idx == -1 ) {
                return "";
            }
            str = str.substring(0, idx);
        }
        if( stripTrailingSlash && str.length()>1 && str.endsWith("/") ){
            str = str.substring(0, str.length() - 1); 
        }
        return str;
    }

    /** Strip off a leading part of the domain.
     * For example, if you pass in /clients/foo, you get back foo.
     * @param domain.  The leaf directory.
     */
    public static String stripDomain(String domain) {
        // Only one trailing slash is removed before taking the last segment, so "/clients/foo/"
        // also gives "foo"; a string with no slash comes back unchanged.
        String str = domain;
        if( !str.equals("")) {
            if( str.endsWith("/")) {
                str = str.substring(0, str.length()-1);
            }
            int idx = str.lastIndexOf("/");
            if( idx != -1 ) {
                return(str.substring(idx+1, str.length()));
            } 
        }
        return(str);
    }

    /* Ensure a leading slash and no trailing slash; an empty domain becomes /
     */
    public static String getSQLClientDomain( String domain) {
        // Worked cases: "clients/foo/" becomes "/clients/foo"; "/" first becomes empty, then gains
        // the leading slash back, so it stays "/".
        String str = domain;
        if (!str.equals("")) {
            if (str.endsWith("/")) {
                str = str.substring(0, str.length()-1);
            }
            if (!str.startsWith("/")) {
                str = "/" + str;
            }
        } else {
            str = "/";
        }
        return str;
    }

    /* Strip clientName from domain 
     */
    public static String stripClientNameFromDomain( String domain, String client ){
        // Domains ending in /N/A are returned unchanged. Otherwise "/clients/foo" with client
        // "foo" is cut to "/clients/" and then trimmed to "/clients"; a domain not ending in the
        // client name only loses a trailing slash, and a bare "/" is kept. client must not be null
        // when domain is non-null.
        if( null != domain  &&  domain.endsWith("/N/A") ) return domain;
        String d = domain;
        String c = client;
        String str=null;
        if( null != d  && d.endsWith(c) ){ 
            int idx = d.lastIndexOf(c);
            str = d.substring(0,idx);
        }
        else{
            str = d;
        }
        if( null != str  && str.endsWith("/") && ! str.equals("/") ){
            str = str.substring( 0, str.length()-1);
        }
        return str;
    }

    /**
     * Resolves the hfsaddr preference to its canonical host name once and caches it for the
     * process. On any exception the fallback "dpn" is returned but not stored, so the next call
     * resolves again.
     */
    public static String getDPNName() {
    	
        // Get the fully qualified name for hfsaddr (if it is an ip)
    	if ( null == fullyQualifiedDPNName ){
    		try {
                Prefs.setRoot("com/fendalio/mc");
                String name = Prefs.getString("hfsaddr");
                InetAddress ia  = InetAddress.getByName(name);
                if ( null != ia ){
                	fullyQualifiedDPNName = ia.getCanonicalHostName();
                }
                else {
                	fullyQualifiedDPNName = name;
                }
            } catch (Exception e) {
                MCException.logException(e);
                return "dpn";
            }
    	}    	
        return fullyQualifiedDPNName;
    }

    /**
     * One lookup fills both localIP and localHostname, so a later getLocalIPAddress call needs no
     * lookup of its own. If the lookup throws, both stay null, null is returned and the next call
     * retries.
     */
    public static String mcsAddress() {
        if (localHostname == null) {
            try {
            	InetAddress mcs = InetAddress.getLocalHost();
                localIP = mcs.getHostAddress();
                localHostname = mcs.getHostName();
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return localHostname;
    }

    /**
     * Falls back to "mcs" when the local host name cannot be found; the second mcsAddress call
     * only reads the cached field.
     */
    public static String getRealMCSName() {
        if (mcsAddress() == null) {
            return "mcs";
        } else {
            return mcsAddress();
        }
    }

    /**
     * Same fallback for the DPN name, although getDPNName itself already returns "dpn" when
     * resolution throws.
     */
    public static String getRealDPNName() {
        if (getDPNName() == null) {
            return "dpn";
        } else {
            return getDPNName();
        }
    }

    public static boolean avmgrNameValidated(String name, String invalidChars) {
        int idx = 0;
        if (null != name) {
            idx = name.indexOf(' ');
        }
        if (null == name || name.equals("") || idx != -1) {
            return false;
        }

        char ca[] = invalidChars.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            if (name.indexOf(ca[i]) != -1) {
                return false;
            }
        }
        return true;
    }

    public static boolean avmgrFqnValidated(String name, String invalidChars) {
        int idx = 0;
        int multipleSlash = 0;
        if (null != name) {
            idx = name.indexOf(' ');
            multipleSlash = name.indexOf("//");
        }
        if (null == name || name.equals("") || idx != -1 || multipleSlash != -1) {
            return false;
        }

        char ca[] = invalidChars.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            if (ca[i] != '/' && name.indexOf(ca[i]) != -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * The message starts with the display name from MCSResource; every state other than 2 is named
     * through DPNState.getDescription.
     */
    public static String getDPNCommandFailureMessage(DPNState dpnState)
    {
        StringBuffer sb = new StringBuffer("The "+MCSResource.getDpnName());
        // state 2: the DPN is unavailable
        if ( dpnState.getState() == 2) {
            sb.append(" is currently unavailable.");
        } else {
            sb.append(" is in " + DPNState.getDescription(dpnState.getState())+" mode.  Operation is not currently allowed.");
        }
        return sb.toString();
    }


    /**
     * Returns the canonical name for an address, or the input text when resolution throws;
     * exceptions are logged, not propagated.
     */
    public static String getFullyQualifiedHostName(String ipaddr){
    	try {
    		InetAddress ia  = InetAddress.getByName(ipaddr);
    		if ( null == ia ){
    			return ipaddr;
    		}
    		String fullyQualifiedName = ia.getCanonicalHostName();
    		if( null == fullyQualifiedName ){
    			return ipaddr;
    		}
            return fullyQualifiedName;
    	
    	} catch( Exception e ){
    		MCException.logException(e);
    	}
    	return ipaddr;
    }

    /**
     * Shares its cache with mcsAddress: whichever method runs first fills both fields.
     */
    public static String getLocalIPAddress() {
        if (localIP == null) {
            try {
            	InetAddress mcs = InetAddress.getLocalHost();
                localIP = mcs.getHostAddress();
                localHostname = mcs.getHostName();
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return localIP;
    }    
    
    /**
     * Only the first location element is examined, because the loop breaks after it. The result is
     * true only when that element has self equal to "1" and node equal to "s"; a null document
     * from discovery gives false.
     */
    public static boolean isUtilityNode() throws Exception
    {      
    	boolean ret = false;

        Document doc = discoverServiceLocations();
        if (doc != null) {
            Element root = doc.getDocumentElement();
            NodeList  locations = root.getElementsByTagName("location");
            for (int i = 0; i < locations.getLength(); i++) {
            	if (locations.item(i) instanceof Element) {
                Element   element = (Element) locations.item(i);
                String node = element.getAttribute("node");
                String self = element.getAttribute("self");
                element.getAttribute("ip");
                logger.finer("Detecting single/multi node - node=" + node + "self=" + self);
                if ( self != null && self.equals("1") && node.equals("s"))
                	ret = true;
                
                break;
              	}
            }
        }
        return ret;
    }
    
    /**
     * Script paths are built from the install base directory and the monitoring preference node,
     * with defaults under lib/ when keys are absent, and are set only when the product preference
     * names MCS. The command runs through ExecuteCommand with 60000 as its limit. Returns null on
     * a nonzero exit code, empty output, output with no XML declaration, or any exception.
     */
    private static Document discoverServiceLocations()
    {
    	String xml = null;
    	String MON_KEY_PATH = "com/fendalio/mc/mon";
    	String SERVICE_NAME = "com.fendalio.mc.dpn.DPNUtils";

        try {
            String dslScript = null;
            String sshWrapperScript = null;

            // get base dir
            String baseDir = MCSVar.getBaseDir();

            Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc");
            ProductEnum product = ProductEnum.getProductEnum(prefs.get("product", ""));  
            
            prefs = Preferences.systemRoot().node(MON_KEY_PATH);
            if (product.equals(ProductEnum.MCS)) 
            {
                dslScript = baseDir + prefs.get("discoverServiceLocationsScript", "lib/discoverServiceLocations.pl");
                sshWrapperScript = baseDir + prefs.get("sshWrapperScript", "lib/mcs_ssh_wrapper");
            }
            String command = sshWrapperScript + " " + dslScript;
            logger.fine("executing command: " + command);
            ExecuteCommand executeCommand = new ExecuteCommand(SERVICE_NAME);
            CommandResults cr = executeCommand.exec(command, 60000);
            logger.fine("results: " + cr.getStdout());

            // success
            if (cr.getRc() == 0 && cr.getStdout().length() > 0) {               
            	// Everything printed before the XML declaration is cut off, so the parser sees
            	// only the document.
            	int startOffset = cr.getStdout().indexOf("<?xml");
			if (startOffset < 0) {
				logger.fine("Invalid xml document: " + xml);
            		return null;
			}
			xml = cr.getStdout().substring(startOffset);
            	logger.finer("xml: " + xml);
            	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            	// do not resolve external entities or DTDs
            	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            	dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            	dbf.setExpandEntityReferences(false);
            	return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        }
        } catch(Exception e){ 
            MCException.logException(e);
            logger.fine("xml: " + xml);
        }
        return null;
    }
    
}
