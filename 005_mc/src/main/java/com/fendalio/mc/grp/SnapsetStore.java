/*
 * Keeps every dataset (Snapset) in a map from dataset ID to Snapset, shared by one instance and
 * guarded by its lock. Each add, update and removal goes to the MCDataTap data source before the
 * map changes, and add, update and remove then publish a client-registry event. That event carries
 * an XML summary of the dataset: the full form for an add, an ID-only form for a delete and a
 * new-/old- diff for an update. restore replaces the whole map from the data source. resolveID and
 * getIndirect follow link datasets and fall back to the "Default:SNAPID" entry.
 */
package com.fendalio.mc.grp;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientRegistryService;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SnapsetStore implements GroupStoreConstants {

    /**
     * Dataset ID to Snapset; restore swaps in a whole new map, and every method that reads or
     * changes it holds the instance lock.
     */
    private Map<String, Snapset> m_mSidToSnapset;
    /**
     * Created lazily by getInstance; static fields are never serialized, so transient has no
     * effect here.
     */
    private static transient SnapsetStore theSnapsetStore = null;
    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Synchronized on the class, so two threads calling at once cannot each build a separate
     * store.
     */
    public static synchronized SnapsetStore getInstance() {
        if (null == theSnapsetStore) {
            theSnapsetStore = new SnapsetStore();
        }
        return theSnapsetStore;
    }

    protected SnapsetStore() {
        m_mSidToSnapset = new HashMap<>();
    }

    // Accessors-Mutators
    public synchronized SnapsetDescriptor addSnapset(SnapsetDescriptor snapsetD, LoginPrincipal userName) {
        // Returns the stored descriptor of the new dataset, or null when its fully qualified name
        // is already in use or the data source insert fails.
        SnapsetDescriptor sdRetVal = null;
        doLinkCheck("add", snapsetD);
        // Names are compared with each stored description, so a duplicate name leaves the store
        // unchanged and the method returns null.
        if (null == getIDForFullyQualifiedName(snapsetD.getFqName())) {
                long lTime = new Date().getTime();
                String sId;
                // The ID is the current time in milliseconds, bumped by one until it is free; for
                // example, if "1000" is taken the new ID becomes "1001".
                do {
                    sId = Long.toString(lTime);
                    lTime += 1;

                } while (m_mSidToSnapset.containsKey(sId));
                Snapset s = new Snapset(sId, snapsetD);
                try {
                    // The data source insert comes first, so if it throws, the map is untouched
                    // and null is returned. throwMCEvent catches its own failures, so a failed
                    // publish still lets the put run.
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    datatap.insertSnapset(s);
                    throwMCEvent(EventCodeConstants.CR_SNAPSET_ADD, "add",  s, s, userName);
                    m_mSidToSnapset.put(s.getID(), s);
                    sdRetVal = s.getSnapsetDescriptor();
                } catch (Exception e) {
                    MCException.logException(e);
                    logger.warning("SnapsetStore.addSnapset:\n" + e);
                }
        }
        return sdRetVal;
    }

    /**
     * Builds a new Snapset from the stored one, so callers can change the result without touching
     * the map until they put it back; null when the ID is unknown.
     */
    private synchronized Snapset get(String SnapsetID) {
        Snapset ssRetVal = null;
        if (m_mSidToSnapset.containsKey(SnapsetID)) {
            ssRetVal = new Snapset(m_mSidToSnapset.get(SnapsetID));
        }
        return ssRetVal;
    }

    public synchronized SnapsetDescriptor getSnapsetDescriptor(String SnapsetID) {
        // A null or empty ID is looked up as "Default:SNAPID". The descriptor comes from the
        // stored Snapset itself, not from a new one.
        if (null == SnapsetID || SnapsetID.isEmpty()) {
            SnapsetID = "Default:SNAPID";
        }
        SnapsetDescriptor sdRetval = null;
        Snapset s = m_mSidToSnapset.get(SnapsetID);
        if (null != s) {
            sdRetval = s.getSnapsetDescriptor();
        }
        return sdRetval;
    }

    /**
     * Returns the updated descriptor, or null when the ID is unknown, the new name belongs to
     * another dataset, or the data source update fails.
     */
    public synchronized SnapsetDescriptor update(SnapsetDescriptor snapsetD, LoginPrincipal userName) {
        SnapsetDescriptor sdRetVal = null;
        doLinkCheck("update", snapsetD);
        // get returns a new Snapset, so update() below changes only this object, and the map keeps
        // the old state until the put after the data source succeeds.
        Snapset snapset = get(snapsetD.getID());
        if (null != snapset) {
            // Taken before the update so throwMCEvent can diff the old and new descriptors.
            Snapset oldSnapset = new Snapset(snapset);
            // Passes when the name is unchanged, or when no dataset carries the new name; renaming
            // onto another dataset's name is refused.
            if (snapsetD.getFqName().equals(snapset.getDescription()) || (null == getIDForFullyQualifiedName(snapsetD.getFqName()))) {
                snapset.update(snapsetD);
                try {
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    datatap.updateSnapset(snapset);
                    throwMCEvent(EventCodeConstants.CR_SNAPSET_UPDATE, "update", snapset, oldSnapset, userName);
                    m_mSidToSnapset.put(snapset.getID(), snapset);
                    sdRetVal = snapset.getSnapsetDescriptor();
                } catch (Exception e) {
                    MCException.logException(e);
                    logger.warning("SnapsetStore.update:\n" + e);
                }
            }
        }
        return sdRetVal;
    }

    /**
     * Not synchronized as a whole: the data source delete and map removal run under the lock, and
     * the event is published after it is released. A null or unknown ID does nothing. A data
     * source failure is logged and the entry stays in the map.
     */
    public void remove(String sId, LoginPrincipal userName) {
        try {
            if (null != sId) {
                Snapset ss = null;
                synchronized (this) {
                    if (m_mSidToSnapset.containsKey(sId)) {
                        ss = m_mSidToSnapset.get(sId);
                        MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                        datatap.removeSnapset(sId);
                        m_mSidToSnapset.remove(sId);
                    }
                }
                // ss is set only when the entry was found and removed, so no event is sent for an
                // unknown ID or a failed delete.
                if (null != ss) {
                    throwMCEvent(EventCodeConstants.CR_SNAPSET_DELETE, "delete", ss, ss, userName);
                }
           }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Collects the descriptors of every dataset whose refersTo returns true for sd, in the map's
     * own order.
     */
    public Vector<SnapsetDescriptor> linkToSet(SnapsetDescriptor sd) {
        Vector<SnapsetDescriptor> SSDV = new Vector<SnapsetDescriptor>();
        synchronized (this) {
            for (Snapset ss : m_mSidToSnapset.values()) {
                if (ss.refersTo(sd)) {
                    SSDV.addElement(ss.getSnapsetDescriptor());
                }
            }
        }
        return SSDV;
    }

    public Vector<SnapsetDescriptor> getSnapsetDescriptors() {
        Vector<SnapsetDescriptor> SSDV = new Vector<SnapsetDescriptor>();
        synchronized (this) {
            for (Snapset ss : m_mSidToSnapset.values()) {
                SSDV.addElement(ss.getSnapsetDescriptor());
            }
        }
        return SSDV;
    }

    /**
     * A null system name matches only datasets whose system name is null. A non-null name matches
     * by equals.
     */
    public synchronized Vector<SnapsetDescriptor> getReplicatedSnapsetDescriptors(String sSystemName) {
        Vector<SnapsetDescriptor> vRetval = new Vector<SnapsetDescriptor>(m_mSidToSnapset.size());
        for (Snapset ss : m_mSidToSnapset.values()) {
            if ((null == sSystemName && null == ss.getSystemName()) || (null != sSystemName && sSystemName.equals(ss.getSystemName()))) {
                vRetval.addElement(ss.getSnapsetDescriptor());
            }
        }
        // The vector is sized for the whole map up front, then trimmed to the number of matches.
        vRetval.trimToSize();
        return vRetval;
    }

    /**
     * Linear scan; it returns the ID of the first dataset whose description equals the name, or
     * null. HashMap order is unspecified, so among equal descriptions any one may be found.
     */
    public synchronized String getIDForFullyQualifiedName(String fullyQualifiedName) {
        String sRetVal = null;
        for (Snapset ss : m_mSidToSnapset.values()) {
            String sTmp = ss.getDescription();
            if (sTmp.equals(fullyQualifiedName)) {
                sRetVal = ss.getID();
                break;
            }
        }
        return sRetVal;
    }

    /**
     * Both calls are synchronized on this same instance; the lock is reentrant, so the name lookup
     * and the descriptor fetch form one atomic step.
     */
    public synchronized SnapsetDescriptor getSnapsetDescriptorByName(String fullyQualifiedName) {
        SnapsetDescriptor ret = null;
        String ssdID = getIDForFullyQualifiedName(fullyQualifiedName);
        if (ssdID != null) {
            ret = getSnapsetDescriptor(ssdID);
        }
        return ret;
    }

    /**
     * Returns the link target ID for a link dataset with a non-empty target, the ID itself for any
     * other known dataset, and "Default:SNAPID" for an unknown ID.
     */
    public String resolveID(String ID) {
        String linkID = "Default:SNAPID";
        Snapset ss = get(ID);
        if (null != ss) {
            if (ss.isLink() && ss.linkToID().length() > 0) {
                linkID = ss.linkToID();
            } else {
                linkID = ID;
            }
        }
        return linkID;
    }

    /**
     * Follows one link hop through resolveID and falls back to the "Default:SNAPID" entry when the
     * resolved ID has no dataset. The result is always a new Snapset built from the found one.
     */
    public Snapset getIndirect(String ID) {
        Snapset ss = null;
        String key = resolveID(ID );
        if (null != key) {
            ss = get(key);
        } else {
            ss = get(ID);
        }
        if (null == ss) {
            ss = get("Default:SNAPID");
        }
        return new Snapset(ss);
    }

    /**
     * Holding the lock for the whole load means no other store method sees the map while it is
     * being replaced. A failure is only logged, and the success flag is reported at fine level.
     */
    public synchronized void restore() {
        boolean success = false;
        try {
            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
            // Datasets are loaded into a new map that replaces the store's only once loading
            // completes, so a failed load keeps the previous datasets.
            Map<String, Snapset> mLoaded = new HashMap<String, Snapset>();
            datatap.loadSnapsets(mLoaded);
            m_mSidToSnapset = mLoaded;
            success = true;
        } catch (Exception e) {
            logger.warning("SnapsetStore.restore:\n" + e);
        }
        logger.fine("SnapsetStore restored: " + success);
    }

    /**
     * Only logs a link that has no target; it does not stop the add or update that called it.
     */
    private void doLinkCheck(String x, SnapsetDescriptor s) {
        if (s.isLink && s.linkToID.length() < 1) {
            logger.fine("\n" + x + " INVALID SNAPSET LINK DEFINITION " + s.toString());
        }
    }
    /**
     * The action string picks the XML form: "add" gives the full form, "delete" gives the ID-only
     * form, and anything else gives a diff of old against ss. For adds and deletes, ss and old are
     * the same object. Exceptions are logged and swallowed, so a failed publish never undoes the
     * store change.
     */
    private void throwMCEvent(int eventCode, String action,  Snapset ss, Snapset old, LoginPrincipal userName) {
        try {
            EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
            XMLEventData data = new XMLEventData(new XMLEventData.Entry[0]);
            SnapsetDescriptor sd = ss.getSnapsetDescriptor();
            ClientRegistryServiceAPI crService  = (ClientRegistryServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
            Element el = null;
            if (action.equals("add")){
            	el  = toSimpleXml(false, crService, sd);
            } else if (action.equals("delete")){
            	el  = toSimpleXml(true, crService, sd);
            } else{
            	 el = toSimpleXmlDiff(old.getSnapsetDescriptor(), crService, sd);
            }
            // The XML is sent as a string typed "xml", together with the dataset ID and the
            // action. The event domain is the dataset's own domain.
            data.setAttribute("dataset", MCXmlUtils.toString(el), "xml");
            data.setAttribute("datasetId", ss.getID());
            data.setAttribute("action",action);
         
            Event ev = new Event(this, eventCode, evSrc, data, ss.getDomain(), userName);
            ClientRegistryService.getEvService().publish(ev);
        } catch (Exception e) {
            MCException.logException(e);
        }
    }
   
  	
	/**
	 * name, domain and datasetId are always written. With bJustId false, the flags and list counts
	 * follow, then one attribute per list entry. An exception is logged, and the element is
	 * returned with whatever attributes were set before it.
	 */
	public Element toSimpleXml(boolean bJustId, ClientRegistryServiceAPI crService,SnapsetDescriptor sd) {		
		Document doc = AxionSystem.getXmlDocument();	
		Element elRetVal  = doc.createElement("dataset");	
		try{
			elRetVal.setAttribute("name",  sd.getName());
			elRetVal.setAttribute("domain",  sd.getDomain());
			elRetVal.setAttribute("datasetId",  sd.getId());
			if (bJustId== false){
				if (null != sd.copiedFromFqn){
					elRetVal.setAttribute("copiedFrom",sd.copiedFromFqn);
				}
				elRetVal.setAttribute("readOnly", new Boolean(sd.readOnly).toString());
				elRetVal.setAttribute("allData", new Boolean(sd.ALLDATA).toString());
				// A null list is reported as a count of "0" rather than omitted.
				elRetVal.setAttribute("numTargets", null != sd.targets? new Integer(sd.targets.size()).toString(): "0");
				elRetVal.setAttribute("numIncludes", null != sd.includes? new Integer(sd.includes.size()).toString(): "0");
				elRetVal.setAttribute("numExcludes", null != sd.excludes? new Integer(sd.excludes.size()).toString(): "0");
				elRetVal.setAttribute("numFlags", null != sd.flags? new Integer(sd.flags.size()).toString(): "0");				
				// The attribute name is the kind, a running 1-based counter and the plugin build
				// description, when one exists. For example, the second target with description
				// "File Scan" becomes "Target2FileScan" after compressToXmlAttrName. The counter
				// keeps the names within one kind apart.
				if (sd.targets != null){
					int cnt = 1;					
					for (Iterator<SnapTarget> i = sd.targets.iterator() ;i.hasNext();) {
						SnapTarget element = i.next();
						PluginBuild pi = crService.getPluginBuild(new Integer(element.getPluginNumber()));					
						StringBuffer buf = new StringBuffer();		
						String name = "Target";
						buf.append(name);
						buf.append(Integer.toString(cnt++));
						String val = element.value;
						if (pi != null){							
							buf.append(pi.getDescription());
						}
						name = compressToXmlAttrName(buf.toString());						
						elRetVal.setAttribute(name, val);
					}
				}
				if (sd.includes != null){
					int cnt = 1;
					for (Iterator<SnapInclude> i = sd.includes.iterator() ;i.hasNext();) {		
						SnapInclude element = i.next();
						PluginBuild pi = crService.getPluginBuild(new Integer(element.getPluginNumber()));					
						StringBuffer buf = new StringBuffer();		
						String name = "Include";
						buf.append(name);
						buf.append(Integer.toString(cnt++));
						String val = element.value;
						if (pi != null){							
							buf.append(pi.getDescription());
						}	
						name = compressToXmlAttrName(buf.toString());						
						elRetVal.setAttribute(name, val);
					}
				}
				if (sd.excludes != null){
					int cnt = 1;
					for (Iterator<SnapExclude> i = sd.excludes.iterator() ;i.hasNext();) {
						SnapExclude element = i.next();
						PluginBuild pi = crService.getPluginBuild(new Integer(element.getPluginNumber()));					
						String name = "Exclude";
						StringBuffer buf = new StringBuffer();
						buf.append(name);
						buf.append(Integer.toString(cnt++));
						String val = element.value;
						if (pi != null){							
							buf.append(pi.getDescription());
						}
						name = compressToXmlAttrName(buf.toString());
						elRetVal.setAttribute(name, val);
					}
				}
				// Flags also add the flag name to the attribute name, and each value passes
				// through handlePassword, so password-typed values never appear in the event.
				if (sd.flags != null){
					int cnt = 1;
					for (Iterator<SnapFlag> i = sd.flags.iterator() ;i.hasNext();) {	
						StringBuffer buf = new StringBuffer();
						SnapFlag element = i.next();
						PluginBuild pi = crService.getPluginBuild(new Integer(element.getPluginNumber()));					
						String name = "Flag";
						buf.append(name);
						buf.append(Integer.toString(cnt++));		
						String val = element.value;
						if (pi != null){																				
							buf.append(pi.getDescription());
						}
						buf.append("-");
						buf.append(element.name);
						name = compressToXmlAttrName(buf.toString() + element.name);
						elRetVal.setAttribute(name, handlePassword(element.getType(), val));
					}
				}
			}
		}catch (Exception e) {
	        MCException.logException(e);
	    }

		return elRetVal;
	}

	/**
	 * Only the exact type "password" is masked; a null or any other type returns the value
	 * unchanged.
	 */
	private String handlePassword(String type, String value) {
		
		if (type != null && type.equals("password")){
			return "*******";//mask password values
		}
		return value;
	}
	/**
	 * Keeps letters, digits, '_', ':', '.' and '-' and drops everything else, so "Target1File Scan
	 * (x86)" becomes "Target1FileScanx86". Empty input gives an empty name.
	 */
	private String compressToXmlAttrName(String s) {
		StringBuffer buf = new StringBuffer();
		char[] ca = s.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			char c = ca[i];
			if (Character.isDigit(c) ||
			Character.isLetter(c) ||
			c == '_' ||
			c == ':' ||
			c == '.' ||
			c == '-') {
				buf.append(ca[i]);
			}
		}
		return buf.toString();
	}
	
	/**
	 * Writes only what differs between old and sd. It always writes domain and datasetId, plus
	 * name when unchanged or the new-name/old-name pair when renamed. allData and each list count
	 * appear only when they differ. Each list is then compared entry by entry: changed entries
	 * give a new-/old- pair, entries only in sd give new-, and entries only in old give old-. Any
	 * exception is logged, and the partly built element is returned.
	 */
	private Element toSimpleXmlDiff(SnapsetDescriptor old, ClientRegistryServiceAPI crService,SnapsetDescriptor sd) {
		Document doc = AxionSystem.getXmlDocument();	
		Element elRetVal  = doc.createElement("dataset");
		try{
			if (sd.getName().equals(old.getName())){
				elRetVal.setAttribute("name",  sd.getName());	
			} else{
				elRetVal.setAttribute("new-name",  sd.getName());
				elRetVal.setAttribute("old-name",  old.getName());
			}
			elRetVal.setAttribute("domain",  sd.getDomain());
			elRetVal.setAttribute("datasetId",  sd.getId());
			if (sd.ALLDATA != old.ALLDATA){
				elRetVal.setAttribute("new-allData", new Boolean(sd.ALLDATA).toString());	
				elRetVal.setAttribute("old-allData", new Boolean(old.ALLDATA).toString());	
			}
			// size() is called on all four lists of both descriptors, so they must be non-null; a
			// null list throws, and the diff stops at that point.
			if (sd.targets.size()!= old.targets.size()){
				elRetVal.setAttribute("new-numTargets", null != sd.targets? new Integer(sd.targets.size()).toString(): "0");	
				elRetVal.setAttribute("old-numTargets", null != old.targets? new Integer(old.targets.size()).toString(): "0");	
			}
			if(sd.includes.size()!= old.includes.size()){
				elRetVal.setAttribute("new-numIncludes", null != sd.includes? new Integer(sd.includes.size()).toString(): "0");	
				elRetVal.setAttribute("old-numIncludes", null != old.includes? new Integer(old.includes.size()).toString(): "0");
			}
			if(sd.excludes.size()!= old.excludes.size()){
				elRetVal.setAttribute("new-numExcludes", null != sd.excludes? new Integer(sd.excludes.size()).toString(): "0");	
				elRetVal.setAttribute("old-numExcludes", null != old.excludes? new Integer(old.excludes.size()).toString(): "0");
			}
			if(sd.flags.size()!= old.flags.size()){
				elRetVal.setAttribute("new-numFlags", null != sd.flags? new Integer(sd.flags.size()).toString(): "0");	
				elRetVal.setAttribute("old-numFlags", null != old.flags? new Integer(old.flags.size()).toString(): "0");
			}
			
			// The counter advances only when an attribute is written, so the numbers count
			// reported entries, not positions in the list.
			int cnt = 1;
			for (Iterator<SnapTarget> i = sd.targets.iterator() ;i.hasNext();) {
				SnapTarget st = i.next(); 
				String strCnt  = Integer.toString(cnt);
				// Looks for an old target with this entry's value and plugin number; none found
				// means the target is new.
				SnapTarget oldTarget = getTargetForPlugin(st.value, st.getPluginNumber(), old);
				if (null != oldTarget){
					if (oldTarget.value.equals(st.value)== false){
						PluginBuild pi = crService.getPluginBuild(new Integer(st.getPluginNumber()));					
						StringBuffer newName =  new StringBuffer("Target");
						newName.append(strCnt);
						String newVal = st.value;
						if (pi != null){							
							newName.append(pi.getDescription());
						}
						String strNewName = compressToXmlAttrName(newName.toString());
						
						pi = crService.getPluginBuild(new Integer(oldTarget.getPluginNumber()));					
						StringBuffer oldName =  new StringBuffer("Target");
						String oldVal = oldTarget.value;
						if (pi != null){							
							oldName.append(pi.getDescription());
						}
						String strOldName =compressToXmlAttrName(oldName.toString());
						elRetVal.setAttribute("new-"+strNewName, newVal);	
						elRetVal.setAttribute("old-"+strOldName, oldVal);						
						cnt++;
					}
				}else {
					PluginBuild pi = crService.getPluginBuild(new Integer(st.getPluginNumber()));					
					StringBuffer name =  new StringBuffer("Target");
					name.append(strCnt);
					String val = st.value;
					if (pi != null){							
						name.append(pi.getDescription());
					}
					String strNewName = compressToXmlAttrName(name.toString());
					elRetVal.setAttribute("new-"+strNewName, val);	
					cnt++;
				}
			}
			//do the old not in the new
			cnt = 1;
			// Second pass: old targets with no match in sd were removed and are reported with the
			// old- prefix only. The counter restarts at 1 for this pass.
			for (Iterator<SnapTarget> i = old.targets.iterator() ;i.hasNext();) {
				SnapTarget otarget = i.next(); 
				 String strCnt  = Integer.toString(cnt);
				SnapTarget newTarget = getTargetForPlugin(otarget.value, otarget.getPluginNumber(), sd);
				if (null == newTarget){
					PluginBuild pi = crService.getPluginBuild(new Integer(otarget.getPluginNumber()));					
					StringBuffer name =  new StringBuffer("Target");
					name.append(strCnt);
					String val = otarget.value;
					if (pi != null){							
						name.append(pi.getDescription());
					}
					String strOldName = compressToXmlAttrName(name.toString());
					elRetVal.setAttribute("old-"+strOldName, val);	
					cnt++;
				}
			}
			//Includes
			int cnt1 = 1;
			// Includes, excludes and flags follow the same two-pass pattern as targets, each with
			// its own counter.
			for (Iterator<SnapInclude> i = sd.includes.iterator() ;i.hasNext();) {
				SnapInclude st = i.next(); 
				String strCnt  = Integer.toString(cnt1);
				SnapInclude oldInclude = getIncludeForPlugin(st.value, st.getPluginNumber(), old);
				if (null != oldInclude){
					if (oldInclude.value.equals(st.value)== false){
						PluginBuild pi = crService.getPluginBuild(new Integer(st.getPluginNumber()));					
						StringBuffer newName =  new StringBuffer("Include");
						newName.append(strCnt);
						String newVal = st.value;
						if (pi != null){							
							newName.append(pi.getDescription());
						}
						String strNewName = compressToXmlAttrName(newName.toString());						
						pi = crService.getPluginBuild(new Integer(oldInclude.getPluginNumber()));					
						StringBuffer oldName =  new StringBuffer("Include");
						oldName.append(strCnt);
						String oldVal = oldInclude.value;
						if (pi != null){							
							oldName.append(pi.getDescription());
						}
						String strOldName =compressToXmlAttrName(oldName.toString() + oldInclude.value);
						elRetVal.setAttribute("new-"+strNewName, newVal);	
						elRetVal.setAttribute("old-"+strOldName, oldVal);						
						cnt1++;
					}
				}else {
					PluginBuild pi = crService.getPluginBuild(new Integer(st.getPluginNumber()));					
					StringBuffer name =  new StringBuffer("Include");
					name.append(strCnt);
					String val = st.value;
					if (pi != null){							
						name.append(pi.getDescription());
					}
					String strNewName = compressToXmlAttrName(name.toString());
					elRetVal.setAttribute("new-"+strNewName, val);	
					cnt1++;
				}
			}
			//do the old not in the new
			cnt1 = 1;
			for (Iterator<SnapInclude> i = old.includes.iterator() ;i.hasNext();) {
				SnapInclude oinclude = i.next(); 
				String strCnt  = Integer.toString(cnt1);
				SnapInclude newInclude = getIncludeForPlugin(oinclude.value,oinclude.getPluginNumber(), sd);
				if (null == newInclude){
					PluginBuild pi = crService.getPluginBuild(new Integer(oinclude.getPluginNumber()));					
					StringBuffer name =  new StringBuffer("Include");
					name.append(strCnt);
					String val = oinclude.value;
					if (pi != null){							
						name.append(pi.getDescription());
					}
					String strOldName = compressToXmlAttrName(name.toString());
					elRetVal.setAttribute("old-"+strOldName, val);	
					cnt1++;
				}
			}
			//Excludes
			int cnt2 = 1;
			for (Iterator<SnapExclude> i = sd.excludes.iterator() ;i.hasNext();) {
				SnapExclude st = i.next(); 
				String strCnt  = Integer.toString(cnt2);
				SnapExclude oldExclude = getExcludeForPlugin(st.value, st.getPluginNumber(), old);
				if (null != oldExclude){
					if (oldExclude.value.equals(st.value)== false){
						PluginBuild pi = crService.getPluginBuild(new Integer(st.getPluginNumber()));					
						StringBuffer newName =  new StringBuffer("Exclude");
						newName.append(strCnt);
						String newVal = st.value;
						if (pi != null){							
							newName.append(pi.getDescription());
						}
						String strNewName = compressToXmlAttrName(newName.toString());						
						pi = crService.getPluginBuild(new Integer(oldExclude.getPluginNumber()));					
						StringBuffer oldName =  new StringBuffer("Exclude");
						oldName.append(strCnt);
						String oldVal = oldExclude.value;
						if (pi != null){							
							oldName.append(pi.getDescription());
						}
						String strOldName =compressToXmlAttrName(oldName.toString());
						elRetVal.setAttribute("new-"+strNewName, newVal);	
						elRetVal.setAttribute("old-"+strOldName, oldVal);						
						cnt2++;
					}
				}else {
					PluginBuild pi = crService.getPluginBuild(new Integer(st.getPluginNumber()));					
					StringBuffer name =  new StringBuffer("Exclude");
					name.append(strCnt);
					String val = st.value;
					if (pi != null){							
						name.append(pi.getDescription());
					}
					String strNewName = compressToXmlAttrName(name.toString());
					elRetVal.setAttribute("new-"+strNewName, val);	
					cnt2++;
				}
			}
			//do the old not in the new
			cnt2 = 1;
			for (Iterator<SnapExclude> i = old.excludes.iterator() ;i.hasNext();) {
				SnapExclude oexclude = i.next(); 
				String strCnt  = Integer.toString(cnt2);
				
				SnapExclude newExclude = getExcludeForPlugin(oexclude.value,oexclude.getPluginNumber(), sd);
				if (null == newExclude){
					PluginBuild pi = crService.getPluginBuild(new Integer(oexclude.getPluginNumber()));					
					StringBuffer name =  new StringBuffer("Exclude");
					name.append(strCnt);
					String val = oexclude.value;
					if (pi != null){							
						name.append(pi.getDescription());
					}
					String strOldName =compressToXmlAttrName(name.toString());
					elRetVal.setAttribute("old-"+strOldName, val);	
					cnt2++;
				}
			}
			
			//Flags
			int cnt3 = 1;
			for (Iterator<SnapFlag> i = sd.flags.iterator() ;i.hasNext();) {
				SnapFlag sf = i.next(); 
				 String strCnt  = Integer.toString(cnt3);
				// Flags are matched by name and plugin number rather than by value, so a changed
				// value on the same flag shows up as a new-/old- pair.
				SnapFlag oldFlag = getFlagForPlugin(sf.name, sf.getPluginNumber(), old);
				if (null != oldFlag){
					if (oldFlag.value.equals(sf.value)== false){
						PluginBuild pi = crService.getPluginBuild(new Integer(sf.getPluginNumber()));					
						StringBuffer newName = new StringBuffer("Flag");
						newName.append(strCnt);
						String newVal = sf.value;
						if (pi != null){							
							newName.append(pi.getDescription());
						}
						String strNewName = compressToXmlAttrName(newName.toString() + sf.name);												
						pi = crService.getPluginBuild(new Integer(oldFlag.getPluginNumber()));					
						StringBuffer oldName = new StringBuffer("Flag");
						oldName.append(strCnt);
						String oldVal = oldFlag.value;
						if (pi != null){							
							oldName.append(pi.getDescription());
						}
						String strOldName =compressToXmlAttrName(oldName.toString() + oldFlag.name);
						elRetVal.setAttribute("new-"+strNewName, handlePassword(sf.getType(), newVal));	
						elRetVal.setAttribute("old-"+strOldName, handlePassword(sf.getType(), oldVal));
						cnt3++;
					}
				}else {
					PluginBuild pi = crService.getPluginBuild(new Integer(sf.getPluginNumber()));					
					StringBuffer name = new StringBuffer("Flag");
					name.append(strCnt);
					if (pi != null){							
						name.append(pi.getDescription());
					}
					String strNewName = compressToXmlAttrName(name.toString() + sf.name);								
					elRetVal.setAttribute("new-"+strNewName, handlePassword(sf.getType(),sf.value));	
					cnt3++;
				}
			}
			// Old flags missing from sd are reported with old- and masked by their own type.
			cnt3 = 1;
			for (Iterator<SnapFlag> i = old.flags.iterator() ;i.hasNext();) {
				SnapFlag oflag = i.next(); 
				String strCnt  = Integer.toString(cnt3);
				SnapFlag newFlag = getFlagForPlugin(oflag.name,oflag.getPluginNumber(), sd);
				if (null == newFlag){
					PluginBuild pi = crService.getPluginBuild(new Integer(oflag.getPluginNumber()));					
					StringBuffer name = new StringBuffer( "Flag");
					name.append(strCnt);
					if (pi != null){							
						name.append(pi.getDescription());
					}
					String strOldName = compressToXmlAttrName(name.toString() + oflag.name);
					elRetVal.setAttribute("old-"+strOldName, handlePassword(oflag.getType(),oflag.value));	
					cnt3++;
				}
			}						
		}catch (Exception e) {
	        MCException.logException(e);
	    }		
		return elRetVal;
	}
	/**
	 * Returns the first non-null flag whose nameMatch is non-null for the name and whose plugin
	 * number matches, or null when there is none.
	 */
	private SnapFlag getFlagForPlugin(String flagName, int pluginNumber, SnapsetDescriptor sd) {
		for (Iterator<SnapFlag> i = sd.flags.iterator() ;i.hasNext();) {
			SnapFlag sf = i.next(); 
			if (null != sf){
				if (null != sf.nameMatch(flagName)){
					if (sf.getPluginNumber() == pluginNumber){
						return sf;
					}
				}
			}
		}
		return null;
	}
	/**
	 * Returns the first non-null target whose equals accepts the given string and whose plugin
	 * number matches, or null; the include and exclude lookups below work the same way.
	 */
	private SnapTarget getTargetForPlugin(String targetName, int pluginNumber, SnapsetDescriptor sd) {
		for (Iterator<SnapTarget> i = sd.targets.iterator() ;i.hasNext();) {
			SnapTarget sf = i.next(); 
			if (null != sf){
				if (sf.equals(targetName)){
					if (sf.getPluginNumber() == pluginNumber){
						return sf;
					}
				}
			}
		}
		return null;
	}
	
	private SnapInclude getIncludeForPlugin(String includeName, int pluginNumber, SnapsetDescriptor sd) {
		for (Iterator<SnapInclude> i = sd.includes.iterator() ;i.hasNext();) {
			SnapInclude sf = i.next(); 
			if (null != sf){
				if (sf.equals(includeName)){
					if (sf.getPluginNumber() == pluginNumber){
						return sf;
					}
				}
			}
		}
		return null;
	}
	
	private SnapExclude getExcludeForPlugin(String excludeName, int pluginNumber, SnapsetDescriptor sd) {
		for (Iterator<SnapExclude> i = sd.excludes.iterator() ;i.hasNext();) {
			SnapExclude sf = i.next(); 
			if (null != sf){
				if (sf.equals(excludeName)){
					if (sf.getPluginNumber() == pluginNumber){
						return sf;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Natural string order; datasets with equal descriptions collapse into one entry.
	 */
	public synchronized SortedSet<String> getSnapsetNameSortedSet() {
        SortedSet<String> ssRetVal = new TreeSet<String>();
        for (Snapset ss : m_mSidToSnapset.values()) {
           ssRetVal.add(ss.getDescription());
        }
        return ssRetVal;
    }

    /**
     * Deletes every dataset whose domain memberOfDomain places under sDeleteMe, first in the data
     * source and then in the map. No events are published.
     */
    public synchronized void pruneSnapsetTree(String sDeleteMe) {
        Iterator<Map.Entry<String, Snapset>> i = m_mSidToSnapset.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<String, Snapset> me = i.next();
            if (AppUtils.memberOfDomain(sDeleteMe, me.getValue().getDomain())) {
                try {
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    datatap.removeSnapset(me.getKey());
                    // Removing through the iterator avoids a ConcurrentModificationException. It
                    // runs only after the data source delete succeeds, so a failure keeps the
                    // entry and the loop goes on.
                    i.remove();
                } catch (Exception e) {
                    logger.fine("SnapsetStore:\n" + e);
                }
            }
        }
    }

}
