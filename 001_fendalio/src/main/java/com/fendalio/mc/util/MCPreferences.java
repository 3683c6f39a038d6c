/*
 * Exposes an XML DOM tree as a java.util.prefs Preferences hierarchy. Each node element holds a
 * map element of entry elements with key and value attributes, followed by child node elements.
 * Construction walks this DOM recursively and caches entries and children per node. Every change
 * edits the DOM and the caches under one Mutex that all nodes from the same file share, and marks
 * it dirty. A flush on any node goes up to the root, which exports, reparses, pretty-prints and
 * overwrites the file.
 */
package com.fendalio.mc.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.logging.Logger;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Each instance wraps one node element; the whole subtree of instances is built eagerly when the
 * root is constructed, not lazily on lookup.
 */
public class MCPreferences extends AbstractPreferences {
    protected static final String ROOT_ELEMENT = "root";
    protected static final String NODE_ELEMENT = "node";
    protected static final String MAP_ELEMENT = "map";
    protected static final String ENTRY_ELEMENT = "entry";
    protected static final String TYPE_KEY = "type";
    protected static final String NAME_KEY = "name";
    protected static final String KEY_KEY = "key";
    protected static final String VALUE_KEY = "value";

    protected Logger log;
    protected String name;
    protected String filename;
    protected Mutex mutex;
    protected MCPreferences parent;
    protected Document doc;
    protected Element node;
    protected Element map;
    protected boolean newNode;

    /**
     * These two constructors only register with AbstractPreferences; they set no DOM element, file
     * or mutex.
     */
    public MCPreferences(String name) {
        super(null, name);
    }

    public MCPreferences(MCPreferences parent, String name) {
        super(parent, name);
    }

    public MCPreferences(String name, Element node, String filename) {
        this(name, node, filename, null, null, null, null);
    }

    public MCPreferences(String name, Element node, String filename,
                         String templateVersion, String prefsVersion,
                         Element templateElement, Element prefsElement)
    {
        // A root passes no parent and no mutex, so the full constructor creates a fresh Mutex for
        // this file.
        this(name, node, null, false, null, filename, templateVersion, prefsVersion, templateElement, prefsElement);
    }

    public MCPreferences(String name, Element node, MCPreferences parent,
                         boolean newNode, Mutex mutex, String filename,
                         String templateVersion, String prefsVersion,
                         Element templateElement, Element prefsElement)
    {
        super(parent, name);

        this.name = name;
        this.node = node;
        this.parent = parent;
        this.newNode = newNode;
        // Children always receive their parent's mutex, so a single lock and a single dirty flag
        // cover every node of one file.
        if (mutex == null) {
            this.mutex = new Mutex(filename);
        } else {
            this.mutex = mutex;
        }
        this.filename = filename;
        this.templateElement = templateElement;
        this.prefsElement = prefsElement;
        this.templateVersion = templateVersion;
        this.prefsVersion = prefsVersion;

        log = Logger.getLogger(this.getClass().getName());

        // init must run last, because it builds the children from the fields assigned above.
        init();
    }

    /**
     * Both caches mirror the DOM and are kept in step with it by every mutating method; the key is
     * the name or key attribute.
     */
    protected HashMap<String,MCPreferences> childCache = new HashMap<String,MCPreferences>();
    protected HashMap<String,Element> keyValCache = new HashMap<String,Element>();
    protected String templateVersion;
    protected String prefsVersion;
    protected Element templateElement;
    protected Element prefsElement;

    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE preferences SYSTEM 'preferences.dtd'>\n";

    public String getFilename() {
        return filename;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public String getPrefsVersion() {
        return prefsVersion;
    }

    public Element getTemplateElement() {
        return templateElement;
    }

    public Element getPrefsElement() {
        return prefsElement;
    }

    /**
     * Uses the first map child. Entries with a duplicate key attribute stay in the DOM, but only
     * the last one is cached and visible.
     */
    protected void init() {
        log.finer("Pref init for element: " + name);
        doc = node.getOwnerDocument();

        Node n;
        for (n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(MAP_ELEMENT)) {
                map = (Element) n;
                break;
            }
        }

        if (map.hasChildNodes()) {
            for (n = map.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(ENTRY_ELEMENT)) {
                    Element entry = (Element) n;
                    String key = entry.getAttribute(KEY_KEY);
                    keyValCache.put(key, entry);
                    log.finest("Pref init found map entry, key: " + key + "  value: " + entry.getAttribute(VALUE_KEY));
                }
            }
        }

        // Only node elements after the map element are treated as children; each child's
        // constructor recurses into its own subtree.
        for (n = map.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(NODE_ELEMENT)) {
                Element childNode = (Element) n;
                String key = childNode.getAttribute(NAME_KEY);
                log.finest("Pref init found child, parent: " + name + "  child: " + key);
                MCPreferences child = new MCPreferences(key, childNode, this, false, mutex, filename, templateVersion, prefsVersion, templateElement, prefsElement);
                childCache.put(key, child);
            }
        }

        // The root starts out dirty, so the first flush writes the file even when nothing has
        // changed.
        if (parent == null) {
            synchronized(mutex) {
                mutex.state = true;
            }
        }
    }

    @Override
    protected String[] childrenNamesSpi() {
        // The order comes from the HashMap, so child names are returned in no fixed order.
        String[] strarr = new String[childCache.size()];
        childCache.keySet().toArray(strarr);
        return strarr;
    }

    @Override
    protected AbstractPreferences childSpi(String name) {
        // Returns the cached child when one exists; otherwise builds a node element with an empty
        // map, attaches it and marks the file dirty.
        if (childCache.containsKey(name)) {
            return childCache.get(name);
        } else {
            Element newNode = doc.createElement(NODE_ELEMENT);
            newNode.setAttribute(NAME_KEY, name);
            Element newMap = doc.createElement(MAP_ELEMENT);
            newNode.appendChild(newMap);
            MCPreferences child;

            synchronized(mutex) {
                this.node.appendChild(newNode);
                // newNode is true here, unlike children found in the loaded DOM.
                child = new MCPreferences(name, newNode, this, true, mutex, filename, templateVersion, prefsVersion, templateElement, prefsElement);
                childCache.put(name, child);
                mutex.state = true;
            }
            return child;
        }
    }

    @Override
    public void flush() throws BackingStoreException {
        log.fine("Flushing preferences.");

        // Delegation repeats up the chain, so a flush on any node writes the root's whole subtree.
        if (parent != null) {
            parent.flush();
            return;
        }

        try {
            synchronized(this) {
                boolean dirty;
                // The file is written only when some node sharing this mutex has changed since the
                // last write; the flag is cleared before writing and set again if the write fails.
                // The export runs outside the shared lock, since exporting takes node locks that
                // put holds while waiting for the shared lock.
                synchronized(mutex) {
                    dirty = mutex.state;
                    mutex.state = false;
                }
                if (dirty) {
                    try {
                        // exportSubtree produces the standard java.util.prefs XML, which is
                        // reparsed here so MCXmlUtils.toPrettyString can format it before writing.
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        exportSubtree(outStream);
                        String xml = outStream.toString("UTF-8");
                        // Drop the exported header and doctype; writePrefs adds its own
                        xml = xml.substring(xml.indexOf("<preferences"));
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
                        writePrefs(mutex.filename, MCXmlUtils.toPrettyString(doc.getDocumentElement(), 3));
                    } catch (Exception e) {
                        synchronized(mutex) {
                            mutex.state = true;
                        }
                        // This rethrow is caught by the outer handler, which logs it and wraps it
                        // in a BackingStoreException.
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
            throw new BackingStoreException(e);
        }
    }

    /**
     * Failures are logged and rethrown as unchecked exceptions. Bytes are written in UTF-8, as
     * the header declares.
     */
    public static void writePrefs(String outFilename, String elementString) {
        // FileOutputStream truncates an existing file, so each call replaces the whole file with
        // the header, the element string and one trailing newline.
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(outFilename);
            fos.write(XML_HEADER.getBytes("UTF-8"));
            fos.write(elementString.getBytes("UTF-8"));
            fos.write("\n".getBytes("UTF-8"));
        } catch (Exception e) {
            MCException.logException(e);
            throw new RuntimeException(e);
        } finally {
            // Errors from flush or close are only logged here, so they never hide an exception
            // already thrown from the try block.
            if (fos != null) {
                try {
                fos.flush();
                fos.close();
                } catch (IOException ex) {
                    MCException.logException(ex);
                }
            }
        }
    }
    
    @Override
    protected void flushSpi() {
    }

    @Override
    protected String getSpi(String key) {
        if (keyValCache.containsKey(key)) {
            Element entry = keyValCache.get(key);
            return entry.getAttribute(VALUE_KEY);
        } else {
            return null;
        }
    }

    @Override
    protected String[] keysSpi() {
        String[] strarr = new String[keyValCache.size()];
        keyValCache.keySet().toArray(strarr);
        return strarr;
    }

    /**
     * An existing key has its entry's value attribute updated in place; a new key gets an entry
     * appended to this node's map. Either way the file is marked dirty.
     */
    @Override
    protected void putSpi(String key, String value) {
        synchronized(mutex) {
            if (keyValCache.containsKey(key)) {
                Element entry = keyValCache.get(key);
                entry.setAttribute(VALUE_KEY, value);
                mutex.state = true;
            } else {
                Element newEntry = doc.createElement(ENTRY_ELEMENT);
                newEntry.setAttribute(KEY_KEY, key);
                newEntry.setAttribute(VALUE_KEY, value);
                map.appendChild(newEntry);
                keyValCache.put(key, newEntry);
                mutex.state = true;
            }

        }
    }

    /**
     * Drops the child from the cache and detaches its element, so the next export leaves it out.
     */
    protected void removeChild(String name) {
        MCPreferences child = childCache.remove(name);
        this.node.removeChild(child.node);
    }

    @Override
    protected void removeNodeSpi() {
        synchronized(mutex) {
            parent.removeChild(name);
            mutex.state = true;
        }
    }

    @Override
    protected void removeSpi(String key) {
        synchronized(mutex) {
            if (keyValCache.containsKey(key)) {
                Element entry = keyValCache.remove(key);
                map.removeChild(entry);
                mutex.state = true;
            }
        }
    }

    @Override
    public void sync() throws BackingStoreException {
        log.finest("Prefs sync method called.");
        flush();
    }

    @Override
    protected void syncSpi() {
    }

    // Lock and dirty flag shared by all nodes backed by the same file
    protected class Mutex {
        String filename;
        boolean state;

        public Mutex(String filename) {
            this.filename = filename;
        }
    }
    
    /**
     * Returns false when there is no element or either version string is missing. Returns true
     * when the template version's matches flag is set but the prefs version's is not.
     */
    public boolean needsUpgrade() {

      if (   (node == null)
          || (  (getTemplateVersion() == null)
              ||(getPrefsVersion() == null)))
      {
          return false;
      }

      MCPreferencesVersion templateVersion;
      MCPreferencesVersion prefsVersion;
      templateVersion = new MCPreferencesVersion(getTemplateVersion());
      prefsVersion = new MCPreferencesVersion(getPrefsVersion());

      if (templateVersion.matches && (false == prefsVersion.matches))
      {
            return true;
      }

      // With assertions disabled, a template version whose matches flag is false falls through to
      // the check below and gives false.
      assert (templateVersion.matches) : "Template version does not have the correct format.";

      if (false == templateVersion.matches)
      {
          return false;
      }

      // Any difference counts, in either direction, so a prefs version above or below the template
      // both report that an upgrade is needed.
      return (templateVersion.compareTo(prefsVersion) != 0);
  }
}
