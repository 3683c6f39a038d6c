/*
 * Keeps two maps from client IDs (cids) to paths in a tree of clients ("machine" entries) and
 * domains ("directory" entries), filled from namelist XML elements fetched through
 * DPNProxyService. The constructor walks the whole tree down from "/" before any lookup runs. A
 * lookup that misses asks the service. Path-to-cid misses reload the parent domain's listing;
 * cid-to-path misses fetch the cid's path and then check whether that name is a machine or a
 * directory. Both maps are ConcurrentHashMaps shared with background threads that refresh a client
 * or walk up ancestor domains.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CIDCache {
    /**
     * Maps each cid to its fully qualified client path; the value may be the NULL sentinel or a
     * path containing the deleted-directory marker.
     */
    private ConcurrentHashMap<String, String> cidToClientPathMap = new ConcurrentHashMap<String, String>();
    /**
     * Maps each cid to its domain path, including "/" for the root domain once the constructor has
     * run.
     */
    private ConcurrentHashMap<String, String> cidToDomainPathMap = new ConcurrentHashMap<String, String>();
    DPNProxyService dpn = null;
    Logger log = Logger.getLogger(this.getClass().getName());

    /**
     * Stored for a cid the service could not resolve, so that repeated lookups find an entry and
     * return null without asking the service again.
     */
    private static final String NULL = "00NULL00";
    /**
     * Compared, after trimming and lower-casing, against a returned cid to spot an error text in
     * place of an ID.
     */
    private static final String CID_ERROR_MESG = "no location";
    public static final String CID_EXCEPTION = "Could not obtain client ID (CID) from the server.";
    /**
     * Runs synchronously: every domain listing is fetched recursively before the cache is usable,
     * and a service failure aborts construction. The root is fetched separately because it never
     * appears as a child in any listing.
     */
    protected CIDCache(DPNProxyService dpn) throws ServiceException{
        this.dpn = dpn;
        walkDownDomainTree("/");

        // Make sure the root domain itself is cached
        String cid = dpn.lastChanceAvmgrPathToCid("/");
        if ( cid != null ){
			cidToDomainPathMap.put(cid, "/");
        }
    }

    public void ensureClientInCache(String path) {
        // Returns immediately; the lookups run on a new thread, and that thread only logs its
        // errors.
        Thread thread = new Thread(new GetRunnable(path));
        thread.setName(GetRunnable.class.getName() + " thread: path");
        thread.start();
    }

    /**
     * Cache the client ids (cid) for all the clients listed in namelistElement
     */
    public void ensureClientsInCache(String path, Element namelistElement) {
        // Needs no service call: the caller's element replaces the cached direct children of path
        // in both maps.
        processNamelistElement(path, namelistElement);
    }

    /**
     * On a miss, addCid may store the cid in either map, so a cid that belongs to a domain still
     * yields null here. Sentinel and deleted-marker paths are reported as null.
     */
    public String getClientPathFromCid(String cid) throws ServiceException {
        if ( cid == null ) return null;
        String path = cidToClientPathMap.get(cid);
        if (path == null) {
            addCid(cid);
            path = cidToClientPathMap.get(cid);
        }
        if ( path != null && (path.equals(NULL) || path.contains(MCDirectory.MC_DELETED.toString()) )) path = null;
        return path;
    }

    /**
     * Mirrors getClientPathFromCid but reads the domain map after the fallback.
     */
    public String getDomainPathFromCid(String cid) throws ServiceException{
        if ( cid == null ) return null;
        String path = cidToDomainPathMap.get(cid);
        if (path == null) {
            addCid(cid);
            path = cidToDomainPathMap.get(cid);
        }

        if ( path != null &&  (path.equals(NULL) || path.contains(MCDirectory.MC_DELETED.toString()))) path = null;
        return path;
    }

    /**
     * Finds the cid by scanning cached client paths. On a miss it reloads the parent domain's
     * listing, which replaces that domain's direct children, and scans again. For example,
     * "/a/b/c" reloads "/a/b".
     */
    public String getClientId(String path) throws ServiceException {
        if ( path == null ) return null;
        String normalizedPath = PolicyIdentifier.normalizeFqName(path, false);
        String cid = getCidFromClientCache(normalizedPath);
        if (cid == null) {
            String parentDomain = getParentDomain(normalizedPath);
            if (parentDomain != null && parentDomain.length() > 0) {
                addAllCidsInDomain(parentDomain);
                cid = getCidFromClientCache(normalizedPath);
                // The check i-- > 0 passes for i = 3, 2 and 1, giving three one-second retries;
                // the fourth check throws. An interrupted sleep still uses up one attempt.
                int i = 3;
                while (cid != null && cid.trim().toLowerCase().startsWith(CID_ERROR_MESG)){
                    if ( i-- > 0){
                        try {
                            Thread.sleep(1000);
                            addAllCidsInDomain(parentDomain);
                            cid = getCidFromClientCache(normalizedPath);
                        } catch (InterruptedException e) {
                            log.warning("caught exception in retry getl:");
                            MCException.logException(e);
                        }
                    }else{
                        log.warning("getl exception, possible corrupted CID:");
                        throw new ServiceException(CID_EXCEPTION);
                    }
                }
                // If the parent domain's own cid is also unknown, its ancestors are reloaded on a
                // background thread while this call returns.
                if ( !parentDomain.equals("/") && getCidFromDomainCache(parentDomain) == null){
                    walkUpDomainTree(parentDomain);
                }
            }
        }
        return cid;
    }

    /**
     * Same miss handling as getClientId but with no retry for error-text cids.
     */
    public String getDomainId(String path) throws ServiceException {
        if ( path == null ) return null;
        String normalizedPath = PolicyIdentifier.normalizeDomain(path);
        String cid = getCidFromDomainCache(normalizedPath);
        if (cid == null) {
            String parentDomain = getParentDomain(normalizedPath);
            if (parentDomain != null && parentDomain.length() > 0) {
                addAllCidsInDomain(parentDomain);
                cid = getCidFromDomainCache(normalizedPath);
                if ( !parentDomain.equals("/") && getCidFromDomainCache(parentDomain) == null){
                    walkUpDomainTree(parentDomain);
                }
            }
        }
        return cid;
    }

    /**
     * Makes no service call; adds the entry if the cid was not cached.
     */
    public void moveClient(String cid, String path){
        String normalizedPath = PolicyIdentifier.normalizeFqName(path, false);
        log.fine("Moving client to \"" + normalizedPath + "\" with cid \"" + cid + "\"");
        cidToClientPathMap.put(cid, normalizedPath);
    }

    /**
     * Updates the domain's own entry first. Descendants are then matched on the slash-terminated
     * old path, so moving "/a/b" rewrites "/a/b/m1" but leaves "/a/bc" alone.
     */
    public void moveDomain(String cid, String oldPath, String newPath) {
        String normOldPath = PolicyIdentifier.normalizeDomain(oldPath);
        String normNewPath = PolicyIdentifier.normalizeDomain(newPath);
        log.fine("Moving domain from \"" + normOldPath + "\" to \"" + normNewPath + "\" with cid \"" + cid + "\"");
        cidToDomainPathMap.put(cid, normNewPath);

        normOldPath = PolicyIdentifier.normalizeDomainWithEndSlash(oldPath);
        normNewPath = PolicyIdentifier.normalizeDomainWithEndSlash(newPath);
        iterateOverCidsToMove(cidToDomainPathMap.entrySet(), normOldPath, normNewPath);
        iterateOverCidsToMove(cidToClientPathMap.entrySet(), normOldPath, normNewPath);
    }

    /**
     * Returns a new map without sentinel or deleted-marker entries, so changing it does not touch
     * the cache.
     */
    public Map<String, String> getClientMap() {
        Map<String, String> tempMap = new HashMap<String,String>();
        for (Map.Entry<String, String> entry : cidToClientPathMap.entrySet()) 
        {
        	if (!entry.getValue().contains(MCDirectory.MC_DELETED.toString()) && !entry.getValue().equals(NULL))
        	{
				tempMap.put(entry.getKey(), entry.getValue());
        	}
        }
        return tempMap;
    }
    
    /**
     * Copies every entry, including sentinels and deleted-marker paths.
     */
    public Map<String, String> getClientMapWithDeleted() {
        Map<String, String> tempMap = new HashMap<String,String>();
        for (Map.Entry<String, String> entry : cidToClientPathMap.entrySet()) 
        {
			tempMap.put(entry.getKey(), entry.getValue());
        }
        return tempMap;
    }

    /**
     * Returns the internal map itself rather than a copy, so any change a caller makes alters the
     * cache.
     */
    public Map<String, String> getDomainMap() {
        return cidToDomainPathMap;
    }
    
    /**
     * With no path, only a sentinel is stored in the client map. Otherwise the namelist for that
     * name in its parent domain decides the map. "machine" is checked before "directory". If
     * neither element is present, nothing is cached and null is returned.
     */
    private String addCid(String cid) throws ServiceException {
    	String path = dpn.lastChanceCidToAvmgrPath(cid);
    	if ( path == null ) {
    		addClient(cid, path);
    		return null;
    	}
    	
        Element elem = dpn.getAvmgrNamelist(PolicyIdentifier.extractDomainFromFqName(path), PolicyIdentifier.extractNameFromFqName(path));

        NodeList nl = elem.getElementsByTagName("machine");
        if (nl.getLength() > 0) {
            addClient(cid, path);
            return path;
        }

        nl = elem.getElementsByTagName("directory");
        if (nl.getLength() > 0) {
            addDomain(cid, path);
            return path;
        }

        return null;
    }

    /**
     * Ignores a null cid. putIfAbsent keeps an already known real path from being replaced by the
     * sentinel.
     */
    private void addClient(String cid, String path) throws ServiceException {
        if ( cid == null ) return;

        log.fine("Adding client \"" + path + "\" with cid \"" + cid + "\"");

        // A null path is stored as a placeholder without overwriting an existing entry
        if (path == null) {
			cidToClientPathMap.putIfAbsent(cid, NULL);
		} else {
			cidToClientPathMap.put(cid, path);
		}
    }

    /**
     * A null path returns at once, so nothing is stored for it.
     */
    private void addDomain(String cid, String path) throws ServiceException{
        if ( path == null ) return;
        log.fine("Adding domain \"" + path + "\" with cid \"" + cid + "\"");

        if (path == null) {
			cidToDomainPathMap.putIfAbsent(cid, NULL);
		} else {
			cidToDomainPathMap.put(cid, path);
		}
    }

    /**
     * The contains check and the loop are both linear scans of the values. If two cids share a
     * path, the one returned depends on iteration order.
     */
    private String getCidFromClientCache(String path) {
        if (path != null && cidToClientPathMap.values().contains(path)) {
			Set<Entry<String, String>> s = cidToClientPathMap.entrySet();
			for (Entry<String, String> e : s) {
				if (path.equals(e.getValue())) {
					return e.getKey();
				}
			}
		}
        return null;
    }

    /**
     * A null path matches nothing, because map values are never null.
     */
    private String getCidFromDomainCache(String path) {
        Set<Entry<String, String>> s = cidToDomainPathMap.entrySet();
        for (Entry<String, String> e : s) {
            if (e.getValue().equals(path)) return e.getKey();
        }
        return null;
    }

    /**
     * Depth first, one service call per domain. Exceptions from deeper levels are rewrapped,
     * keeping only the message. A failure fetching path itself propagates unchanged because that
     * call sits outside the try.
     */
    private void walkDownDomainTree(String path) throws ServiceException {
        ArrayList <String> domains = addAllCidsInDomain(path);
        try {
            // Recurse through tree.
            for (String domain : domains) {
                walkDownDomainTree(domain);
            }
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
    }

    /**
     * Returns before any ancestor is reloaded.
     */
    private void walkUpDomainTree(String path) throws ServiceException {
        //Run this in the background
        Thread thread = new Thread(new WalkUpRunnable(path));
        thread.setName(WalkUpRunnable.class.getName() + " thread");
        thread.start();
    }

    private ArrayList<String> addAllCidsInDomain(String path) throws ServiceException{
        ArrayList<String> domains = null;
        Element namelistElement = dpn.getAvmgrNamelist(path);
        domains = processNamelistElement(path, namelistElement);
        return domains;
    } 

    /**
     * Clears the stale direct children of path first, then adds every listed machine and directory
     * keyed by its "location" attribute. Returns the child domain paths so walkDownDomainTree can
     * recurse.
     */
    private ArrayList<String> processNamelistElement(String path, Element namelistElement) {
        ArrayList<String> domains = null;
        String normalizedPath = PolicyIdentifier.normalizeDomainWithEndSlash(path);
        iterateOverCidsToRemove(cidToDomainPathMap.entrySet(), normalizedPath);
        iterateOverCidsToRemove(cidToClientPathMap.entrySet(), normalizedPath);

        NodeList machines = namelistElement.getElementsByTagName("machine");
        for (int i=0; i < machines.getLength(); i++) {
            Element e = (Element) machines.item(i);
            String name = e.getAttribute("name");
            String fqName = PolicyIdentifier.formFullyQualifiedName(path, name, false);
            log.finer("Adding client \"" + fqName + "\" with cid \"" + e.getAttribute("location") + "\"");
            // A later machine with the same location overwrites an earlier one.
            cidToClientPathMap.put(e.getAttribute("location"), fqName);
        }

        NodeList directories = namelistElement.getElementsByTagName("directory");
        domains = new ArrayList<String>(directories.getLength());
        for (int i=0; i < directories.getLength(); i++) {
            Element e = (Element) directories.item(i);
            String name = e.getAttribute("name");
            String fullName = PolicyIdentifier.formFullyQualifiedName(path, name, false);
            log.finer("Adding domain \"" + fullName + "\" with cid \"" + e.getAttribute("location") + "\"");
            cidToDomainPathMap.put(e.getAttribute("location"), fullName);
            domains.add(fullName);
        }
        return domains;
    }

    /**
     * An entry is removed only when the text after the prefix is non-empty and has no slash. For
     * "/a/", "/a/m1" goes, while "/a/b/m2" and "/a" stay.
     */
    private void iterateOverCidsToRemove(Set<Entry<String, String>> s, String pathToRemove) {
        Iterator<Entry<String, String>> i = s.iterator();
        while (i.hasNext()) {
            Entry<String, String> e = i.next();
            String path = e.getValue();
            if (path.startsWith(pathToRemove)) {
                String remainingPath = path.substring(pathToRemove.length());
                //Since we are only screening for non-subdirectories, /path/to/dir2 is a child of /path/to,
                //not a child of /path/to/dir.
                if (remainingPath != null && remainingPath.length() > 0 && !remainingPath.contains("/")) {
                    // Removing through the entry-set iterator removes the mapping from the
                    // ConcurrentHashMap itself.
                    i.remove();
                }
            }
        }
    }

    /**
     * setValue on a ConcurrentHashMap entry writes through to the map.
     */
    private void iterateOverCidsToMove(Set<Entry<String, String>> s, String oldPath, String newPath) {
        Iterator<Entry<String, String>> i = s.iterator();
        while (i.hasNext()) {
            Entry<String, String> e = i.next();
            String path = e.getValue();
            if (path != null && path.startsWith(oldPath)) {
                // String.replace substitutes each occurrence of oldPath; with old "/a/" and new
                // "/x/", "/a/m1" becomes "/x/m1".
                e.setValue(path.replace(oldPath, newPath));
            }
        }
    }

    /**
     * "/a/b" gives "/a", and "/a" gives "" which becomes "/". "/" and empty input give null. A
     * non-empty path with no slash makes substring throw StringIndexOutOfBoundsException.
     */
    private String getParentDomain(String path) {
        if (path == null || path.length() == 0 || path.equals("/")) return null;
        String parent = path.substring(0, path.lastIndexOf("/"));
        return ((parent.length() > 0) ? parent : "/");
    }

    /**
     * Logs both maps at info level; the background tasks call it after a ServiceException.
     */
    private void dumpCache() {
        dumpMap("Client Map", cidToClientPathMap.entrySet());
        dumpMap("Domain Map", cidToDomainPathMap.entrySet());
    }

    private void dumpMap(String name, Set<Entry<String, String>> s) {
        StringBuffer sb = new StringBuffer();
        sb.append(name + "\n");
        for (Entry<String, String> e : s) {
            sb.append("key = " + e.getKey() + " value = " + e.getValue() + "\n");
        }
        log.info(sb.toString());
    }

    /**
     * Resolves the client's cid and then the cid of its domain, off the caller's thread. A
     * ServiceException is logged with a cache dump, and any other Throwable is only logged.
     */
    private class GetRunnable implements Runnable{
        private String path = null;

        private GetRunnable(String path) {
            this.path = path;
        }

        public void run() {
            try {
                getClientId(path);
                String normalizedPath = PolicyIdentifier.normalizeDomain(path);
                getDomainId(PolicyIdentifier.extractDomainFromFqName(normalizedPath));
            }catch (ServiceException e){
                MCException.logException(e);
                dumpCache();
                return;
            }catch (Throwable e){
                if( e instanceof InterruptedException){
                    log.info("walkDomainTree interrupted.");
                }else{
                    MCException.logException(e);
                }
            }
        }
    }

    /**
     * Climbs ancestors off the caller's thread, with the same error handling as GetRunnable.
     */
    private class WalkUpRunnable implements Runnable {
        private String path = null;

        private WalkUpRunnable(String path) {
            this.path = path;
        }

        public void run() {
            try {
                walkUpDomainTree(path);
            }catch (ServiceException e){
                MCException.logException(e);
                dumpCache();
                return;
            }catch (Throwable e){
                if( e instanceof InterruptedException){
                    log.info("walkDomainTree interrupted.");
                }else{
                    MCException.logException(e);
                }
            }
        }

        /**
         * For "/a/b/c" it reloads "/a/b" and stops if that path's cid is now cached. Otherwise it
         * continues with "/a" and then "/", and stops once the parent is null.
         */
        private void walkUpDomainTree(String path) throws ServiceException {
            String parentDomain = getParentDomain(path);
            if (parentDomain != null) {
                addAllCidsInDomain(parentDomain);
                String cid = getCidFromDomainCache(parentDomain);
                if (cid == null) {
                    walkUpDomainTree(parentDomain);
                }
            }
        }
    }
}
