package com.fendalio.mc.dpn;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Caches the server's list of active sessions (avmaint sessions): a sessionlist whose session
 * elements stand within the element of the node (attribute id) that serves them.
 */
public class SessionCache implements DOMCache, AvmaintConstants {

    /**
     * Rows of count show the subclass fields; SessionCache exposes a single cached document.
     */
    public static final String name = "SessionCache";

    private Vector<PollingRequest> cmds = new Vector<PollingRequest>();

    private Document doc = null;

    public SessionCache(String hfsaddr, String hfsport, String avmaintPath) {
        // The only polling command, so update() expects exactly one result back.
        cmds.add(new PollingRequest(avmaintPath + " sessions --hfsaddr=" + hfsaddr + " --hfsport=" + hfsport, null));
    }

    public String getName() {
        return name;
    }

    public synchronized Document getDocument() {
        return doc;
    }

    public Vector<PollingRequest> getCommands() {
        return cmds;
    }

    /**
     * Sum over all commands; with the single command this is that command's retry count.
     */
    public int getRetries() {
        int retries = 0;
        for (PollingRequest cmd : cmds) {
            retries += cmd.getRetries();
        }
        return retries;
    }

    public synchronized boolean update(Vector<PollingRequest> updates) {
        // Any other result count, or a null entry, leaves the cached document untouched.
        if (updates.size() != 1 || updates.elementAt(0) == null) {
            return false;
        }
        // A request without a document result still replaces the cache, leaving it empty and
        // returning false.
        doc = updates.elementAt(0).getDocResult();
        return doc != null;
    }

    public boolean handleFailure(Vector<PollingRequest> failed) throws Exception {
        // Failures are never handled here; the answer is always false.
        return false;
    }

    public synchronized void flush() {
        doc = null;
    }

    public void preProcess() {
    }

    public void postProcess(boolean success) {
    }

    /** @return the number of active sessions on the whole server, 0 when nothing is cached */
    public int getActiveSessionCount() {
        return getActiveSessionCount(null);
    }

    /** @return the number of active sessions that the node nodeId serves */
    public synchronized int getActiveSessionCount(String nodeId) {
        // Nothing cached counts as zero sessions rather than an error.
        if (doc == null) {
            return 0;
        }
        NodeList sessions = doc.getElementsByTagName(SESSION_ELEMENT);
        if (nodeId == null) {
            return sessions.getLength();
        }
        int count = 0;
        for (int i = 0; i < sessions.getLength(); i++) {
            // Walks every ancestor, not just the direct parent, and stops at the Document, which
            // is not an Element.
            for (Node n = sessions.item(i).getParentNode(); n instanceof Element; n = n.getParentNode()) {
                if (nodeId.equals(((Element) n).getAttribute(NODEID_ATTR))) {
                    count++;
                    // Stop at the first match so a session is counted once even if several
                    // ancestors carry the id.
                    break;
                }
            }
        }
        return count;
    }
}
