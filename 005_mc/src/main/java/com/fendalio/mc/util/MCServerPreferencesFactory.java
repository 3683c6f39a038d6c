/*
 * Builds the system preferences tree from two XML files, a shipped template and an installed
 * preferences file, found through fallback paths. If the installed file is missing, the template
 * stands in for it. Otherwise the two version strings are compared: when the template's is higher,
 * four user-set values are copied from the installed file into the template, the template is
 * rewritten and read back, and the tree is rooted in it; if not, the tree is rooted in the
 * installed file. Either way, the installed file's path goes to the tree as its file name.
 */
package com.fendalio.mc.util;

import java.io.File;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MCServerPreferencesFactory extends MCPreferencesFactory {
  /**
   * Relative path, resolved against the working directory, used as the last fallback for the
   * installed file.
   */
  protected static final String PREFS_PATH = "var/mc/server_data/prefs";
  protected static final String SYS_FILENAME = "mcserver.xml";
  private static final String SYS_TEMPLATE = "mcserver.xml";

  public MCServerPreferencesFactory() {}
  
  public MCServerPreferencesFactory(String defaultFile, String installedFile){
  	init(defaultFile, installedFile);
  }
  /*
   * init the sysroot.  The user preferences root is left empty.
   */
  protected void init(String tpath, String ppath) {
	sysRoot = loadMCPreferences(tpath, ppath);
    userRoot = new MCServerPreferences("");
  }

  /**
   * Looks for the template first in a working-directory-relative lib folder, then in a fixed
   * absolute folder, and throws IllegalArgumentException if neither has it.
   */
  protected void init() {
	  //the default location is the install directory for templates.
		String templateFile = "lib" + File.separator + SYS_TEMPLATE;
		if (!fileExists(templateFile)) {
            templateFile = "/usr/local/fendalio/lib" + File.separator + SYS_TEMPLATE;
    	  	if (!fileExists(templateFile)) throw new IllegalArgumentException("Unable to locate template file.");
			
		}
  	
	  	String prefsFile = System.getProperty("java.util.prefs.installedFile");
		if (!fileExists(prefsFile)) {
			String systemRoot = System.getProperty("java.util.prefs.systemRoot");
			  prefsFile = systemRoot + File.separator + SYS_FILENAME;
			              
			  if (!fileExists(prefsFile)) {
				  // This last candidate is not checked for existence; if it is missing,
				  // loadMCPreferences uses the template as the preferences.
				  prefsFile = PREFS_PATH + File.separator + SYS_FILENAME;
			  }
        }
        
	  init(templateFile, prefsFile);
  }

//a tree without a template file gets an empty preferences root
  protected void init(String sysTemplateFile, String sysPrefsFile, String userTemplateFile, String userPrefsFile) {
	if (sysTemplateFile != null){
		sysRoot = loadMCPreferences(sysTemplateFile, sysPrefsFile);
	} else {
		sysRoot = new MCServerPreferences("");
	}
	if (userTemplateFile != null){
		userRoot = loadMCPreferences(userTemplateFile, userPrefsFile);
	} else {
		userRoot = new MCServerPreferences("");		
	}	  
  }
  
  
 protected MCPreferences loadMCPreferences(String templateFile, String prefsFile){
	Element templateElement = getDocRoot(templateFile);
	String templateVersion = getFileVersion(templateElement);
		
	File f = new File(prefsFile);
	Element prefsElement = null;
	String prefsVersion = null;
	// With no installed file, prefsElement and templateElement are the same DOM element and both
	// versions come from the template.
	if (f.exists()) {
		prefsElement = getDocRoot(prefsFile);
		prefsVersion = getFileVersion(prefsElement);
	}else{//if no prefs file exists, make the prefs match the default.
		prefsElement = templateElement;
		prefsVersion = templateVersion;
	}

	 MCPreferencesVersion newTemplateVersion = new MCPreferencesVersion(templateVersion);
	MCPreferencesVersion newPrefsVersion = new MCPreferencesVersion(prefsVersion);

	// Checked only when the JVM runs with assertions enabled; otherwise a badly formed template
	// version goes through unchecked.
	assert(newTemplateVersion.matches) : "Template version does not have the correct format.";

	// A positive result means the template is newer, so user values are carried into it before it
	// becomes the tree's source.
	if(newTemplateVersion.compareTo(newPrefsVersion) > 0){
		templateElement = saveAttributesToTemplate(templateFile, templateElement, prefsElement); 
		// Takes the first root element in document order; if the document has none, item(0)
		// returns null and the tree gets a null node.
		Element root = (Element)templateElement.getElementsByTagName("root").item(0);
		return new MCServerPreferences("", root, prefsFile, templateVersion, prefsVersion, templateElement,prefsElement);
	} else{
		Element root = (Element)prefsElement.getElementsByTagName("root").item(0);
		return new MCServerPreferences("", root, prefsFile, templateVersion, prefsVersion, templateElement, prefsElement);
	}
 }
 

 
 /**
  * The mcserver pref file is predictable, as well as which values are user configurable.  
  * 
  */
 protected Element saveAttributesToTemplate(String templateFile, Element templateElement, Element prefsElement){
	// Reads hfsaddr and local_hfsaddr under com/fendalio/mc, and rootAP and MCUSERAP under
	// com/fendalio/mc/dpn/users, from the installed file and sets them on matching template
	// entries, then writes the template to disk and returns its re-parsed root.
	// getElementsByTagName searches all descendants, so entries in nested child nodes also match.
	// If the installed file repeats a key, the last one wins, and every template entry with that
	// key gets the value.
	String hfsaddr = null, local_hfsaddr = null;
	NodeList inl, dnl;
	// Both files must contain the com/fendalio/mc node; if either lookup comes back null, the calls
	// below throw.
	Element ie = getFullPathNodeElement("com/fendalio/mc", prefsElement);
	Element de = getFullPathNodeElement("com/fendalio/mc", templateElement);
	
	inl = ie.getElementsByTagName("entry");
	dnl = de.getElementsByTagName("entry");
	
	//<entry key="hfsaddr" value="server.example" merge="always"/>
	for(int i = 0; i < inl.getLength(); i++){
		Element e = (Element) inl.item(i);
		if (e.getAttribute("key").equals("hfsaddr")){
			hfsaddr = e.getAttribute("value");
		} else if (e.getAttribute("key").equals("local_hfsaddr")){
			local_hfsaddr = e.getAttribute("value");
		} 
	}
	for(int i = 0; i < dnl.getLength(); i++){
		Element e = (Element) dnl.item(i);
		if (e.getAttribute("key").equals("hfsaddr")){
			// If the prefs file has no hfsaddr entry, the template default is kept.
			if (hfsaddr != null) e.setAttribute("value", hfsaddr);
		} else if (e.getAttribute("key").equals("local_hfsaddr")){
			if (local_hfsaddr != null) e.setAttribute("value", local_hfsaddr);
		} 
	}

	String rootAP = null, MCUSERAP = null;
	//<entry key="rootAP" value="..." merge="always"/>
	//<entry key="MCUSERAP" value="..." merge="always"/>
	ie = getFullPathNodeElement("com/fendalio/mc/dpn/users", prefsElement);
	de = getFullPathNodeElement("com/fendalio/mc/dpn/users", templateElement);
	
	inl = ie.getElementsByTagName("entry");
	dnl = de.getElementsByTagName("entry");
	
	for(int i = 0; i < inl.getLength(); i++){
		Element e = (Element) inl.item(i);
		if (e.getAttribute("key").equals("rootAP")){
			rootAP = e.getAttribute("value");
		} else if (e.getAttribute("key").equals("MCUSERAP")){
			MCUSERAP = e.getAttribute("value");
		} 
	}
	for(int i = 0; i < dnl.getLength(); i++){
		Element e = (Element) dnl.item(i);
		if (e.getAttribute("key").equals("rootAP")){
			if (rootAP != null) e.setAttribute("value", rootAP);
		} else if (e.getAttribute("key").equals("MCUSERAP")){
			if (MCUSERAP != null) e.setAttribute("value", MCUSERAP);
		} 
	}

	//rewrite template
	MCPreferences.writePrefs(templateFile, MCXmlUtils.toPrettyString(templateElement, 3));
	//get new doc to return.
	return getDocRoot(templateFile);
}
 
  /**
   * Parses with DTD validation on; any failure is logged and rethrown as a RuntimeException naming
   * the path, without the original exception attached.
   */
  protected Element getDocRoot(String prefsFullPath) {
	  try{
		  DocumentBuilderFactory dfactory =  DocumentBuilderFactory.newInstance();

	      // Set parser features
	      dfactory.setNamespaceAware(false);
	      dfactory.setValidating(true);
	      File in = new File(prefsFullPath);

	      DocumentBuilder db = dfactory.newDocumentBuilder();
	      // The handler only logs and prints, so validation errors do not stop the parse.
	      db.setErrorHandler(new MyErrorHandler());
	      Document doc = db.parse(in);
	      return doc.getDocumentElement();
	  }catch (Exception e) {
		  MCException.logException(e);
		  throw new RuntimeException("Unable to parse file: " +prefsFullPath);
	  }
  }
  
  
  /**
   * Each callback logs the problem at warning level and also prints it to standard output; none of
   * them throws.
   */
  private static class MyErrorHandler implements ErrorHandler {
      private Logger logger = Logger.getLogger("McserverXmlValidator");

      public MyErrorHandler() {
      }

      private String getParseExceptionInfo(SAXParseException spe) {
          String systemId = spe.getSystemId();
          // A null system id becomes the literal text null in the message.
          if (systemId == null) {
              systemId = "null";
          }
          return "URI=" + systemId +
                  " Line=" + spe.getLineNumber() +
                  ": " + spe.getMessage();
      }

      public void warning(SAXParseException spe) throws SAXException {
          logger.warning(getParseExceptionInfo(spe));
          System.out.println("Warning: " + getParseExceptionInfo(spe));
      }

      public void error(SAXParseException spe) throws SAXException {
          String message = "Error: " + getParseExceptionInfo(spe);
          logger.warning(getParseExceptionInfo(spe));
          System.out.println(getParseExceptionInfo(spe));
      }

      public void fatalError(SAXParseException spe) throws SAXException {
          String message = "Fatal Error: " + getParseExceptionInfo(spe);
          logger.warning(getParseExceptionInfo(spe));
          System.out.println(getParseExceptionInfo(spe));
      }
  }
  
  
}
