package com.fendalio.mc.util;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.prefs.BackingStoreException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Implement a hierarchical prefereces
 * An instance of this class serves to encapsulate common functionality among
 * the user and system preference trees. 
 *
 */
public class MCServerPreferences extends MCPreferences {

	
	/**
	 * A root with no element or file behind it; the preferences factory uses it as an empty tree.
	 */
	public MCServerPreferences(String name) {
		super(null, name);
	}

	//constructors used by MCServerPreferencesFactory
	public MCServerPreferences(String name, Element node, String filename){
		this(name, node, filename, null, null, null, null);
	}
	public MCServerPreferences(String name, Element node, String filename, String templateVersion, String prefsVersion, Element templateElement, Element prefsElement) {
	    this(name, node, null, false, null, filename, templateVersion, prefsVersion, templateElement, prefsElement);
     
    }
	

	public MCServerPreferences(String name, Element node, MCServerPreferences parent, boolean newNode, MCPreferences.Mutex mutex, String filename, String templateVersion, String prefsVersion, Element templateElement, Element prefsElement){
		super(name,node,parent,newNode,mutex, filename, templateVersion, prefsVersion, templateElement, prefsElement);
	}

	/**
	* Programmatically force the preferences to persist 
	* permanently. 
	*
	* @exception BackingStoreException 
	* if this operation cannot be completed due to a failure in the backing 
	* store, or inability to communicate with it.
	*/
	public void flush() throws BackingStoreException { 
		log.fine("Flushing mcs preferences.");
		// Only the root writes to disk, so a flush on any child goes up the tree to the root.
		if (parent != null) {
			parent.flush();
		} else {
			try{
				synchronized(this) {
					boolean dirty;
					// mutex.state marks unsaved changes; it is cleared before the write and set
					// again if the write fails. The export runs outside the shared lock, since
					// exporting takes node locks that put holds while waiting for the shared lock.
					synchronized(mutex) {
						dirty = mutex.state;
						mutex.state = false;
					}
					if (dirty) try {
						ByteArrayOutputStream outStream = new ByteArrayOutputStream();
						exportSubtree(outStream);
						String xml = outStream.toString("UTF-8");
						// Drops everything before the preferences element, such as the XML
						// declaration and DOCTYPE, before the output is parsed again. indexOf
						// returns -1 if the tag is absent, and substring then throws.
						xml = xml.substring(xml.indexOf("<preferences"));
						DocumentBuilderFactory dfactory =  DocumentBuilderFactory.newInstance();
						DocumentBuilder dbuilder = dfactory.newDocumentBuilder(); 
						// The exported XML is parsed back into a DOM so that merge attributes can
						// be added before writing.
						Document doc = dbuilder.parse(new InputSource(new StringReader(xml))); 
						//Check to see if there are 'merge' attributes that need to be kept.
						doc = addMergeKeepAttributes(doc);
						
						writePrefs(mutex.filename, MCXmlUtils.toPrettyString(doc.getDocumentElement(), 3));
					} catch (Exception e) {
						synchronized(mutex) {
							mutex.state = true;
						}
						throw e;
					}
				} 
			}catch(Exception e){
				// Every failure, including parse errors, comes back to the caller as a
				// BackingStoreException.
				MCException.logException(e);
				//for now, rethrow the exception, but maybe we should log the failure and continue. 
				throw new BackingStoreException(e);
			} 

		}
	}
	
	
	/**
	 * The mcserver preferences file is well known ahead of time. so be more proactive about fixing up the attributes
	 * we want instead of trying to just copy in the attributes from the prefs file.
	 * @param doc the exported preferences document
	 * @return the document with 'merge' attributes applied
	 * @throws Exception 
	 */
	private Document addMergeKeepAttributes(Document doc) throws Exception {

		// Walks the loaded prefs document, not the exported one, to collect merge attributes; the
		// changes are applied to doc.
		Element rootElement = prefsElement;
		if (null == rootElement) return doc;
		rootElement.normalize();	
		NodeList nl = rootElement.getElementsByTagName("root");
		for (int i=0; i < nl.getLength(); i++) {
			matchNode(nl.item(i), rootElement, doc);
		}
		return doc;
	} 

		
	/*
	 * recursive method to walk a tree of Preferences and call the match methods (to find merge and always values 
	 * that need to be flipped on the default prefs file)
	 * @param n current node that is being examed
	 * @param parent parent node, used to traverse the real tree (n)
	 * @param doc document whose matching entries are updated
	 */
	private static  void matchNode(Node n, Node parent, Document doc) throws Exception {
		if (null != n){
			// Sets a fullname attribute on n from its parent; mergePrefValue uses it to find the
			// same entry in doc.
			MCPreferencesFactory.setFullName(n, parent);
			String fullname = ((Element)n).getAttribute("fullname");
			NodeList kids = n.getChildNodes();
			for (int i = 0; i < kids.getLength(); i++) {
				Node child = kids.item(i);
				// Leaf nodes, including empty entry elements and text nodes, are checked for
				// merge; any node with children is walked recursively.
				if (!child.hasChildNodes()){
					mergePrefValue(child, n, fullname, doc);

				} else {
					matchNode(child,n, doc);
				}
			}
		}
	}
	private static void mergePrefValue(Node n, Node parent, String fullname, Document doc) throws Exception{

		// Only entry elements are considered; whitespace text and other leaves are skipped.
		if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("entry")){			
			Element entry = (Element)n;
			String key = entry.getAttribute("key");
			Element defaultEntry = MCPreferencesFactory.getFullPathEntryElement(fullname, key, doc.getDocumentElement());
			//check pref to see if there is a 'merge' attribute, if so copy it to the matching entry in doc.
			String merge = entry.getAttribute("merge");
			
			try{
				if (null != merge && merge.equals("keep") && null != defaultEntry) {
					// If the entry is missing from doc, defaultEntry is null and the entry is skipped.
					defaultEntry.setAttribute("merge", "keep");
				}
			}catch(Exception e){
				MCException.logException(e);
				throw e; 				
			}
		}
	}

}
