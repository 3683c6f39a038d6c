/*
 * Keeps a single in-memory catalog of plugin builds and keeps it in step with the plugin catalog
 * XML files and the database tables reached through MCDataTap. The catalog is a three-level tree:
 * pid number, then version, then build string, with each version holding a defaults build. Files
 * are parsed into PluginBuild objects, merged with what the database already holds, written back,
 * and the tree is rebuilt from the result. Callers get the singleton first, then fill the tree
 * with readCatalog or dynamicUpdate, and change it with add, update and delete, which also write
 * to the database and publish audit events. Static helpers parse flags and control groups and trim
 * a dataset's flags to those a plugin version knows.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.MCVersion;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.MCXmlParser;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.wo.HighestPriorityJob;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class PluginCatalogStore implements PluginCatalogConstants
{
	/**
	 * Root of the tree, keyed by pid number. Each entry holds a PluginKind (pik) and a version map
	 * whose lastKey is taken as the highest version; each version entry holds the defaults (piv)
	 * and a map from build string to PluginBuild. Collections.synchronizedMap makes each single
	 * call on this map atomic.
	 */
	private Map<Integer, PluginKindCatalogEntry> mPidNumberToMasterEntry = null;
	/**
	 * Set only by getInstance. The static helpers _adjustDatasetForPluginVersion and
	 * getPluginDescription, and MyErrorHandler, read their data through it, so getInstance must
	 * have run before any of them.
	 */
	private static PluginCatalogStore _instance = null;
	/**
	 * Assigned in getInstance, so the static methods that log depend on the singleton having been
	 * created.
	 */
	private static Logger logger = null;
	/**
	 * Built once in the constructor from the base directory plus a preference, and replaceable
	 * through setPluginDirectory; each file lookup reads the current value.
	 */
	private static String pluginDirectory = null;
	/**
	 * Shared accessor used by readCatalog, reLoadCatalogIfNecessary, add, update, delete and the
	 * SCC update; loadCatalog and _updateFromFiles get their own accessor from the factory
	 * instead.
	 */
	private static MCDataTap datatap = null;
	/**
	 * Splits a full version string at the first hyphen after three dot-separated numbers, for
	 * example "7.1.0-12" gives group 1 "7.1.0" and group 2 "12".
	 */
	private static Pattern versionPattern = Pattern.compile("([0-9]+\\.[0-9]+\\.[0-9]+)\\-(\\S+)");
	/**
	 * Mode string handed to PluginCatalogVersion.getFilesToLoad; the value "ALWAYS" also makes
	 * reLoadCatalogIfNecessary restart flag group ids at 0. It is static, so setCatalogLoadingPref
	 * and a forced dynamicUpdate change it for every caller.
	 */
	private static String catalogLoadingPref = null;
	/**
	 * Cache filled lazily by getReplPlugins and reset to null by dynamicUpdate so that the next
	 * call rebuilds it.
	 */
	private HashMap<Integer, String> replPlugins = null;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance. The logger and the
	 * data accessor are set up on that first call only, and an accessor that is already present is
	 * kept.
	 */
	public static synchronized PluginCatalogStore getInstance()
	{
		if( null == _instance )
		{
			_instance = new PluginCatalogStore();
			logger = Logger.getLogger(_instance.getClass().getName());

			
			if( null == datatap )
			{
				datatap = MCDataTapFactory.getDataSourceAccessor();
			}
		}
		return _instance;
	}
	
	
		
	/**
	 * Reads the system preferences node for this package; because pluginDirectory and
	 * catalogLoadingPref are static, each construction overwrites them.
	 */
	private PluginCatalogStore()
	{
		Preferences proot = Preferences.systemRoot();
		Preferences crNode = proot.node("com/fendalio/mc/cr");
		String baseDir = MCSVar.getBaseDir();
		
		// The directory preference is appended to the base directory with no separator added, so a
		// base of "/opt/mc/" and the default give "/opt/mc/lib/plugins".
		pluginDirectory = baseDir + crNode.get("plugin_catalog_dir", "lib/plugins");
		mPidNumberToMasterEntry = Collections.synchronizedMap(new HashMap<Integer, PluginKindCatalogEntry>());
		// Defaults to "NEWER" when the preference is absent.
		catalogLoadingPref = crNode.get("plugin_catalog_loading", "NEWER");
	}

	/**
	 * Replaces the shared static accessor; the methods that fetch their own accessor from
	 * MCDataTapFactory are not affected.
	 */
	public void setDataAccess(MCDataTap dt)
	{
		datatap = dt;
	}

	
	/**
	 * Called by readCatalog with the database contents. When PluginCatalogVersion reports files to
	 * load, the tree is first rebuilt from the database so that _updateFromFiles can compare each
	 * file build against the stored one through get. The merged builds are then put back into the
	 * caller's hashtable by key, and readCatalog rebuilds the tree from it. EventServiceException
	 * is rethrown; any other exception is logged and swallowed, leaving the catalog as the
	 * database had it.
	 */
	protected void reLoadCatalogIfNecessary(Hashtable<String, PluginBuild> catalog) throws ServiceException
	{
		try
		{	
			// reload from the catalog files only when there are files to include
			PluginCatalogVersion.getInstance();
			
			// false selects the configured loading mode instead of the "ALWAYS" used by
			// loadCatalog.
			ArrayList<File> files = getFilesToInclude(false);  // don't force
			
			if( files.size() > 0 )
			{
				logger.fine("Reloading plugin database tables from plugin catalog.");
				
				// The tree must hold the database contents before _updateFromFiles runs, because
				// that method looks up each file build with get.
				populateInMemoryCatalog(catalog, true);
				
				// restart flag group ids on a full reload, otherwise continue after the highest stored id
				if( catalogLoadingPref.equals("ALWAYS") )
				{
					// In "ALWAYS" mode every group is parsed again from the files, so group ids
					// start over from 0.
					FlagControlGroup.resetIDCounter( 0 );
				}
				else
				{
					// The ::text::int casts turn the stored cgid into an integer before max is
					// taken, so stored ids 3, 9 and 12 give 12 and new groups continue after it.
					int max = datatap.getRowCount("select max( cgid::text::int ) from plugin_flag_groups");
					FlagControlGroup.resetIDCounter( max );
				}
			
				// The flag group id counter has to be set before this call, because parsing the
				// files creates new FlagControlGroup objects whose ids are passed to their flags.
				Vector<PluginBuild> vTmp = _updateFromFiles(files);
			
				// The key from getKey decides identity here: a file build replaces a database row
				// with the same key.
				for(PluginBuild pb : vTmp )
				{
					catalog.put(pb.getKey(), pb);
				}
				
			}
			else
			{
				// With nothing to load, the counter is still moved past the stored ids, so groups
				// created later continue after them.
				int max = datatap.getRowCount("select max( cgid::text::int ) from plugin_flag_groups");
				FlagControlGroup.resetIDCounter( max );
			}
		}
		
		
		catch(EventServiceException ese)
		{
			throw ese;
		}
		catch(Exception e)
		{
			MCException.logException(e);
		}
	}
	
	
	/**
	 * Parses each file and copies all of its plugin-entry elements, with their subtrees, under one
	 * new plugin-list root. With one file the root takes that file's version attribute; with
	 * several it is marked "internal". Parse warnings, errors and fatal errors go to
	 * MyErrorHandler, whose error and fatal cases throw and end the whole merge. An empty list
	 * gives a bare plugin-list root with no version and no entries.
	 */
	public static Document getDocument(ArrayList<File> files) throws Exception
	{
		// Create a builder factory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(false);
		dbf.setValidating(false);
		// do not resolve external entities or DTDs
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// These features turn off external general and parameter entities and the loading of
		// external DTDs, so parsing a catalog file reads nothing beyond the file itself.
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		
		
		// Create the builder and parse the file
		Document doc = null;
		DocumentBuilder db = dbf.newDocumentBuilder();
		db.setErrorHandler( new MyErrorHandler() );
		
		doc = db.newDocument();
    	Element elPluginList = doc.createElement("plugin-list");
    	doc.appendChild(elPluginList);
    	boolean bVersionSet = false;
    	
    	
    	for(File f : files )
    	{
    		logger.fine("Parsing plugin catalog file " + f.getName());
    		Document cur = db.parse(f);
    		Element root = cur.getDocumentElement();
    		
    		/**
    		 * set plugin-list version equal to file version if only 1 file present
    		 */
    		if( files.size() == 1 )
    		{
        		// Reached only when exactly one file is given; that file's root element must carry
        		// a version attribute.
        		NamedNodeMap attrs = root.getAttributes();
        		String fileVersion = attrs.getNamedItem("version").getNodeValue();
        		elPluginList.setAttribute("version", fileVersion);
        		
    		}
    		else
    		{
    			// Set again for every file when there are several; the result is the same each
    			// time.
    			elPluginList.setAttribute("version", "internal");
    			
    		}
        	
        	// getElementsByTagName matches plugin-entry elements at any depth below the root, not
        	// only its direct children.
        	NodeList nl = root.getElementsByTagName("plugin-entry");
        	
        	for(int i = 0; i < nl.getLength(); i++)
        	{
        		// A node from one Document cannot be appended to another, so each entry is
        		// deep-copied into the merged document with importNode before it is appended.
        		Node n = nl.item(i);
        			 
	    		// import node from current doc into destination doc
	    		n = doc.importNode(n, true);

	    		// append node to new document, element -- which is the plugin-list node
	    		elPluginList.appendChild(n);

        	}
    	}
		

		return doc;
	}

	
	/**
	 * Rebuilds the tree in two passes over the given builds. The first pass, in sorted key order,
	 * makes kind entries for every pid and version entries from the default builds; the second
	 * attaches every non-default build to its version. With bStartFresh the whole tree is cleared
	 * first; otherwise only the pids present in the input are removed and rebuilt, and every other
	 * plugin is kept as it is.
	 */
	private void populateInMemoryCatalog(Hashtable<String, PluginBuild> catalog, boolean bStartFresh)
	{
	
		// Sorting the keys makes the first pass run in a fixed order from one call to the next.
		Vector<String> vCatalog = new Vector<String>(catalog.keySet());
		Collections.sort(vCatalog);
		
		if( bStartFresh )
		{
			// Clears every plugin, including plugins that are absent from the input.
			mPidNumberToMasterEntry.clear();
		
		}
		else
		{
					// A pid found in the input loses its whole entry, so versions of that pid that
					// are not in the input disappear from the tree.
					Enumeration e = vCatalog.elements();
					while( e.hasMoreElements() )
					{
			    		String key = (String) e.nextElement();
			    		PluginBuild p = catalog.get(key);
						mPidNumberToMasterEntry.remove(p.getPIDNumber());
			
					}
		}
		

		// The default builds make up the plugin kind and version entries,
		// the other builds are added to their version entry below
		Enumeration e = vCatalog.elements();
		// First pass: only default builds create version entries here, so the second pass can rely
		// on them.
		while( e.hasMoreElements() )
		{
    		String key = (String) e.nextElement();
    		PluginBuild p = catalog.get(key);
				
			Integer pidNumber = p.getPIDNumber();
			String version = p.getVersion();
			p.getDescription();
			p.getContent();
			
			// The first build met for a pid creates its kind entry, even when that build is not a
			// default; the kind is replaced below when a default build's version proves to be the
			// highest so far.
			if( ! mPidNumberToMasterEntry.containsKey(pidNumber) )
			{
				// create a new catalog entry
				PluginKind kind = new PluginKind(p);
				PluginKindCatalogEntry pkce = new PluginKindCatalogEntry(kind);
				mPidNumberToMasterEntry.put(pidNumber, pkce);
			}

			// get catalog entry
			if( p.isDefault() )
			{
				// A second default build for the same version replaces the version entry made by
				// the first, which is safe because builds are attached only in the second pass.
				PluginKindCatalogEntry pkce = mPidNumberToMasterEntry.get(pidNumber);
				PluginVersion v = new PluginVersion(p);
				// Each build takes the current client-registration setting from
				// ClientRegistryGlobalStore as it enters the tree.
				p.sccRegistrationDisabled = ClientRegistryGlobalStore.getInstance().clientInitiatedRegistrationsDisabled();
				
				// set defaults from the default build
				v.setDefaults(p);
				
				
				PluginVersionCatalogEntry pvce = new PluginVersionCatalogEntry(v);
				pkce.mVersionStringToVersionCatalogEntry.put(version, pvce);
				
				
				// The kind is replaced only when the version just added is the last key of the
				// version map, so after this pass pik comes from the highest version that has a
				// default. For example, versions "7.0" then "7.1" leave pik from "7.1", while
				// "7.1" then "7.0" also leave it from "7.1".
				if( pkce.mVersionStringToVersionCatalogEntry.lastKey().equals(version) )
				{
					PluginKind pk = new PluginKind(p);
					pkce.pik = pk;
				}
				
			}
		}
		
		
		// Second pass: Hashtable order is fine here, because non-default builds are only added
		// into version entries that already exist.
		Collection c = catalog.values();
		Iterator it = c.iterator();
		while( it.hasNext() )
		{
			PluginBuild p = (PluginBuild) it.next();
			
			Integer pidNumber = p.getPIDNumber();
			String version = p.getVersion();
			String build = p.getBuild();

			
			if( ! p.isDefault() )
			{
				
				// Never null here, because the first pass made a kind entry for every pid in the
				// input, default or not.
				PluginKindCatalogEntry pkce = mPidNumberToMasterEntry.get(pidNumber);
				
				PluginVersionCatalogEntry pvce = pkce.mVersionStringToVersionCatalogEntry.get(version);
				// A non-default build whose version had no default build has nowhere to go; it is
				// logged and left out of the tree.
				if( null == pvce )
				{
					logger.warning("Plugin catalog file is malformed, no default record for Plugin build: " + 
							p.toString() );
					continue;
				}
				p.sccRegistrationDisabled = ClientRegistryGlobalStore.getInstance().clientInitiatedRegistrationsDisabled();
				// A later build with the same build string replaces the earlier one.
				pvce.mBuildStringToBuild.put(build, p);
			}
			
		}
		
	} 
	
	/**
	 * Checks, for every plugin, that every flag id used by any stored build also appears in a
	 * top-level group of the highest version's defaults. Each missing flag id is logged as a
	 * warning; nothing is changed. Only getFlagMap of the highest version's groups is searched, so
	 * a flag found only in one of its nested groups counts as missing. Any exception is logged and
	 * ends the check.
	 */
	private void validateBuildFlags()
	{
		try
		{
			Collection values = mPidNumberToMasterEntry.values();
			Iterator it = values.iterator();
			while( it.hasNext() )
			{
				PluginKindCatalogEntry ke = (PluginKindCatalogEntry) it.next();
				
				// get returns a copy of the defaults of the version at the version map's last key.
				PluginBuild pbHighestVersion = get(ke.pik.getPIDNumber());
				// The reference flag set; every flag key of every build below is looked up in
				// these groups.
				Vector vFlags = pbHighestVersion.getFlagControlGroups();
				Collection vvalues = ke.mVersionStringToVersionCatalogEntry.values();
				Iterator jt = vvalues.iterator();
				while( jt.hasNext() )
				{
					PluginVersionCatalogEntry ve = (PluginVersionCatalogEntry) jt.next();
					Collection kvalues = ve.mBuildStringToBuild.values();
					Iterator kt = kvalues.iterator();
					while( kt.hasNext() )
					{
						PluginBuild bld = (PluginBuild) kt.next();
						
						Vector vSpecific = bld.getFlagControlGroups();
						Iterator itSpecific = vSpecific.iterator();
						while( itSpecific.hasNext() )
						{
							FlagControlGroup g = (FlagControlGroup) itSpecific.next();
							Map m = g.getFlagMap();
							Set s = m.keySet();
							Iterator itSet = s.iterator();

							while(itSet.hasNext() )
							{
								String k = (String) itSet.next();
								
								boolean found = false;
								// Linear scan over the highest version's groups for each flag key;
								// the first group that has the key ends the search.
								Iterator itHigh = vFlags.iterator();
								while( itHigh.hasNext() )
								{
									FlagControlGroup gHigh = (FlagControlGroup) itHigh.next();
									Map mHigh = gHigh.getFlagMap();
									PluginFlag f = (PluginFlag) mHigh.get(k);
									if( null != f )
									{
										found = true;
										break;
									}
								}
								if( ! found )
								{
									logger.warning("Flag not found in highest version of plugin.  flag:" + k + 
											" plugin:" + bld.getKey() + 
											" highest:" + pbHighestVersion.getKey());
								}
							}
						}
					}
				}
			}			
		}
		catch(Exception e)
		{
			MCException.logException(e);
		}
		
	}
	
	/**
	 * bInit forces the "ALWAYS" mode whatever the preference says. Any exception is logged and
	 * null is returned.
	 */
	private ArrayList<File> getFilesToInclude(boolean bInit) throws Exception
	{
		try
		{
			PluginCatalogVersion pcv = PluginCatalogVersion.getInstance();
			
			// Only loadCatalog passes true.
			if( bInit )
			{
				return pcv.getFilesToLoad("ALWAYS", pluginDirectory);
			}
			return pcv.getFilesToLoad(catalogLoadingPref, pluginDirectory);
		}
		catch(Exception e)
		{
			MCException.logException(e);
			return null;
		}
	}
	
	/**
	 * Turns the merged plugin-entry elements into PluginBuild objects, one for each pair of
	 * version-reference and options element within an entry. An entry with 2 version references
	 * and 3 options elements therefore gives 6 builds, and every options element is parsed once
	 * for each version. File-not-found, argument and SAX failures are turned into an
	 * EventServiceException carrying a CR_PLUGIN_CATALOG_FAILED event with the exception message;
	 * any other exception is logged and rethrown.
	 */
	private Vector<PluginBuild> getPluginCatalogFromFile(ArrayList<File> files) throws Exception
	{
		Vector<PluginBuild> v = new Vector<PluginBuild>();
		try
		{
			Document doc = getDocument(files);
			Element root = doc.getDocumentElement();
			
			// get the plugin entries list
			NodeList plugins = root.getElementsByTagName("plugin-entry");
			
			// iterate the plugins
			for(int k=0;k<plugins.getLength(); k++)
			{  
				
				Element p = (Element) plugins.item(k);
	
				String plugin = p.getAttribute("pid");
				// A non-numeric pid-number throws NumberFormatException, a subclass of
				// IllegalArgumentException, so it ends up in the catch block for
				// IllegalArgumentException.
				Integer pidNumber = new Integer(p.getAttribute("pid-number"));
				String description = p.getAttribute("description");
				
				
				// When an entry has no version-list, item(0) below is null and the entry yields no
				// builds.
				NodeList nlVersionRefs = p.getElementsByTagName("version-list");
				
				if( null != nlVersionRefs )
				{
					// Only the first version-list of an entry is read.
					Element elReference = (Element) nlVersionRefs.item(0);
					if( null != elReference )
					{    
						NodeList nlVersions = elReference.getElementsByTagName("version-reference");
						
						for(int j=0; j<nlVersions.getLength(); j++)
						{
							Element nn = (Element) nlVersions.item(j);
							
							String version = nn.getAttribute("version");
					
							
		                	// Collects every options element under the whole entry, so each
		                	// version listed above gets the same set of builds.
		                	NodeList nl = p.getElementsByTagName("options");
		                	
		                	for(int i = 0; i < nl.getLength(); i++)
		                	{
		                		Element n = (Element) nl.item(i);
		                		
		                		// The build string comes from each options element, so a version's
		                		// builds are told apart by their options elements.
		                		PluginBuild d = createPluginBuild(n, plugin, version, pidNumber, description);
		                		v.add(d);
		                	}
							
							
						}
					}
				}
			}
		}
		catch (FileNotFoundException fnfe)
		{
			// The failure event carries just the exception message under the attribute
			// "exception".
			XMLEventData evData = new XMLEventData( new XMLEventData.Entry[0] );
			evData.setAttribute("exception", fnfe.getMessage());
			
			EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
			Event ev = new Event(this, EventCodeConstants.CR_PLUGIN_CATALOG_FAILED, evSrc, evData);
			throw new EventServiceException(ev);
		}
		catch (IllegalArgumentException iae)
		{
			XMLEventData evData = new XMLEventData( new XMLEventData.Entry[0] );
			evData.setAttribute("exception", iae.getMessage());
			
			EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
			Event ev = new Event(this, EventCodeConstants.CR_PLUGIN_CATALOG_FAILED, evSrc, evData);
			throw new EventServiceException(ev);
		}
		catch (SAXException se)
		{
			XMLEventData evData = new XMLEventData( new XMLEventData.Entry[0] );
			evData.setAttribute("exception", se.getMessage());
			
			EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
			Event ev = new Event(this, EventCodeConstants.CR_PLUGIN_CATALOG_FAILED, evSrc, evData);
			throw new EventServiceException(ev);
		}
		catch(Exception e)
		{
    		MCException.logException(e);
    		throw e;
		}
		
		return v;
	}
	
	/**
	 * Creates a build with empty content and encryption NONE, then fills it from the options
	 * element in this order: obsolete data and message version, dependency and restore pid lists,
	 * capabilities, policies, content, and finally the control groups found under directives. DOM
	 * getAttribute returns an empty string for a missing attribute, so absent attributes arrive as
	 * "" rather than null.
	 */
	private PluginBuild createPluginBuild(Element n, 
            String plugin,
            String version,
            Integer pidNumber,
            String description)
	{

		// The build string taken here becomes the key of this build inside its version entry.
		String build = n.getAttribute("build");
		String obsolete = n.getAttribute("obsolete");
		String obsoleteComment = n.getAttribute("obsolete-comment");
		String content = "";
		
		String msgver = n.getAttribute("msgver");

		PluginBuild d = new PluginBuild(pidNumber,
			                            plugin,
				                        description,
				                        content,
				                        EncryptionModeEnum.NONE,
				                        version,
				                        build);

		// Boolean.valueOf gives true only for "true" in any case, so a missing attribute marks the
		// build as not obsolete.
		Boolean b = Boolean.valueOf(obsolete);
		
		d.setIsObsolete(b);	
		d.setObsoleteComment(obsoleteComment);
		d.setMsgVer(msgver);
		
		// getElementsByTagName searches all descendants, and only the first list element of each
		// kind is used below.
		NodeList dependRefs = n.getElementsByTagName("depends-on-plugin-list");
		NodeList restoreRefs = n.getElementsByTagName("valid-restore-plugin-list");
		
		
		if( null != dependRefs )
		{
			Element dependEl = (Element) dependRefs.item(0);
			if( null != dependEl )
			{    
				NodeList dependPids = dependEl.getElementsByTagName("pid-reference");
				for(int j=0; j<dependPids.getLength(); j++)
				{
					Element nn = (Element) dependPids.item(j);
					// A non-numeric pid-number is not caught here; it reaches the
					// IllegalArgumentException handler of getPluginCatalogFromFile.
					d.addDependsUpon( Integer.valueOf(nn.getAttribute("pid-number")) );
				}
			}
		}
		if( null != restoreRefs )
		{
			Element restoreEl = (Element) restoreRefs.item(0);
			if( null != restoreEl )
			{    
				NodeList restorePids = restoreEl.getElementsByTagName("pid-reference");
				for(int j=0; j<restorePids.getLength(); j++)
				{
					Element nn = (Element) restorePids.item(j);
					d.addCanRestoreWith( Integer.valueOf(nn.getAttribute("pid-number")) );
				}
			}
		}
		
		
		// get the capabilities
		NodeList capabilities = n.getElementsByTagName("capability");
		for(int j=0; j<capabilities.getLength(); j++)
		{
			Element nn = (Element) capabilities.item(j);
		
			String name = nn.getAttribute("name");
			String value = nn.getAttribute("value");
			// Capabilities are applied with canModify false. For an alternate-pid capability whose
			// value is "true", this first call stores nothing, because setOptions ignores boolean
			// values for those names; the pid then comes from the pidnum attribute below.
			setOptions(d, name, value, false);
			
			// For example, name "requires-alt-pid-for-image-restore" with pidnum "3" and
			// choose-destination-client-first "true" sets the choose-first option to true and the
			// alternate pid to 3.
			if ( name.equals("requires-alt-pid-for-image-restore") ) 
            {
				name = "choose-destination-client-for-img-restore-first";
				value = nn.getAttribute("choose-destination-client-first");
				setOptions(d, name, value, false);
				
				value = nn.getAttribute("pidnum");
				setOptions(d, "requires-alt-pid-for-image-restore", value, false);
            } 
            else if ( name.equals("requires-alt-pid-for-granular-restore") ) 
            {
                name = "choose-destination-client-for-granular-restore-first";
                value = nn.getAttribute("choose-destination-client-first");
                setOptions(d, name, value, false);
                
                value = nn.getAttribute("pidnum");
                setOptions(d, "requires-alt-pid-for-granular-restore", value, false);
            }  
            else if ( name.equals("requires-alt-pid-for-application-restore") ) 
            {
                name = "choose-destination-client-for-application-restore-first";
                value = nn.getAttribute("choose-destination-client-first");
                setOptions(d, name, value, false);
                
                value = nn.getAttribute("pidnum");
                setOptions(d, "requires-alt-pid-for-application-restore", value, false);
            }  
            else if ( name.equals("requires-alt-pid-for-backup") ) 
            {
                value = nn.getAttribute("pidnum");
                setOptions(d, "requires-alt-pid-for-backup", value, false);
            }
		}
		
		// get the polices
		NodeList policies = n.getElementsByTagName("policy");
		for(int j=0; j<policies.getLength(); j++)
		{
			Element nn = (Element) policies.item(j);
		
			String name = nn.getAttribute("name");
			String value = nn.getAttribute("value");
			String canModify = nn.getAttribute("can-modify-value");
			// Policies carry their own can-modify-value, which the string overload reads with
			// Boolean rules.
			setOptions(d, name, value, canModify);
		}
		
		NodeList nlContent = n.getElementsByTagName("content");
		
		// Each content element overwrites the fields set by the one before, so the last one wins.
		for(int j=0; j<nlContent.getLength(); j++)
		{
			Element nn = (Element) nlContent.item(j);
			
			d.setContent(nn.getAttribute("description"));
			// The Boolean string constructor gives true only for "true" in any case; anything
			// else, including an absent attribute, gives false.
			d.setIncludeInNewDataset(new Boolean(nn.getAttribute("include-implicit-as-default")));
        	d.setSupportsAllContent(new Boolean(nn.getAttribute("implicit-target-supported")));
        	d.setSupportsExplicitTarget(new Boolean(nn.getAttribute("explicit-target-supported")));
			String multipleTargetsSupported = nn.getAttribute("multiple-targets-supported");
			if( null != multipleTargetsSupported && multipleTargetsSupported.equalsIgnoreCase("true") || multipleTargetsSupported.equalsIgnoreCase("false") )
			{
				d.setSupportsMultipleTargets(new Boolean(multipleTargetsSupported));
			}
			String multipleRestoreTargetsSupported = nn.getAttribute("multiple-restore-targets-supported");
			if( null != multipleRestoreTargetsSupported && multipleRestoreTargetsSupported.equalsIgnoreCase("true") || multipleRestoreTargetsSupported.equalsIgnoreCase("false") )
			{
				d.setSupportsMultipleRestoreTargets(new Boolean(multipleRestoreTargetsSupported));
			}
			
			String encryptionMode = nn.getAttribute("encryption-mode");
			
			// An empty encryption-mode leaves the NONE given to the constructor.
			if( null != encryptionMode && ! encryptionMode.equals("") )
			{
				d.setEncryptionMode( EncryptionModeEnum.getValue(encryptionMode) );
			}
			        	
		}
		
		
		// get the control groups
		Vector<FlagControlGroup> groups = processAllControlGroups(n, pidNumber, version, build);
		// Groups are added in the order processAllControlGroups returns them: for each directives
		// element, its logical group and then its control groups.
		for(FlagControlGroup g : groups )
		{
			d.addFlagControlGroup(g);			
		}
		
		
		return d;
	}
	
	
	/**<br>
	 * <b>Method</b> retrieve the plugin configuration data<br>
	 * 
	 * <b>Precondition</b>: n/a<br> 
	 * <b>Postcondition</b>: plugin configuration data is loaded<br> 
	 * 
	 * @throws Exception 
	 */
	public void loadCatalog() throws Exception
	{
		// Performs a full reload into the database only: it truncates the catalog tables, parses
		// every file in "ALWAYS" mode, inserts the builds and records the files with
		// PluginCatalogVersion. The in-memory tree is not touched, so readCatalog has to run
		// afterwards to see the result. The tables are truncated before parsing, so if parsing
		// throws, they stay empty until a later load succeeds. Every exception is logged and
		// rethrown.
		try
		{	
			logger.fine("Loading plugin catalog files");
			logger.fine("Location of plugin files: " + pluginDirectory);
			
			MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
			
			logger.fine("Truncating plugin catalog tables");
			// This uses the local accessor from the factory, which shadows the shared static one.
			datatap.truncatePluginCatalog();
			
			logger.fine("Retrieiving plugin catalog files");
			
			ArrayList<File> files = getFilesToInclude(true);
			
			// An empty directory only logs a warning; the empty list still goes through parsing
			// and insertion, so the tables end up empty.
			if( files.size() == 0 )
			{
				logger.warning("No plugin files found in " + pluginDirectory );				
			}
			
			logger.fine("Building structure from plugin catalog files");
			Vector<PluginBuild> v = getPluginCatalogFromFile(files);
			
			logger.fine("Inserting into plugin catalog tables");
			datatap.insertPluginCatalog(v);
			
			PluginCatalogVersion pcv = PluginCatalogVersion.getInstance();
			// Written only after the insert succeeds, so a failed load does not record the files
			// as loaded.
			pcv.write(files);
		}
		catch(Exception e)
		{
			MCException.logException(e);
			throw e;
		}
	}

	/**
	 * Parses canModify with the Boolean string constructor, so only "true" in any case gives true
	 * and null gives false, then hands off to the boolean overload. Any exception is logged.
	 */
	public static void setOptions(PluginBuild d, String name, String value, String canModify) 
	{
	    try
	    {
	        // The boolean overload catches its own exceptions, so this handler only sees failures
	        // from the conversion.
	        Boolean bCanModify = new Boolean(canModify);
	        setOptions(d, name, value, bCanModify.booleanValue());
	    }
	    catch(Exception e)
	    {
            MCException.logException(e);
	    }
	}
	/**
	 * Maps one option name to the matching PluginBuild setter. bValue is true only for "true" in
	 * any case, and any value that is not a boolean leaves it false. Numeric options parse value
	 * with Integer.valueOf; a parse failure is logged together with the name and value, and that
	 * option is left unchanged. canModify is used only by the disable-* and
	 * extended-cancel-timeout policies, and unknown names are logged as warnings.
	 */
	public static void setOptions(PluginBuild d, String name, String value, boolean canModify) 
	{
        try
        {
            // isBoolean lets the alternate-pid options tell a pid number from a plain "true" or
            // "false".
            boolean isBoolean = false;
            boolean bValue = false;
            
            if( value != null )
            {
		        // A null value skips this test, so it counts as a non-boolean false.
		        if( value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false") )
		        {
		            bValue = Boolean.parseBoolean(value);
		            isBoolean = true;
		        }
            }
            
	    	if ( name.equals("snapup-supported") ) 
	        {
	    		d.setBackupSupported(bValue);
	        } 
	        else if ( name.equals("restore-supported") ) 
	        {
	        	d.setRestoreSupported(bValue);
	        } 
	        else if ( name.equals("validate-supported") ) 
	        {
	        	d.setValidateSupported(bValue);
            }
	        else if ( name.equals("browse-supported") ) 
	        {
	        	d.setBrowseSupported(bValue);
            }
	        else if ( name.equals("snapup-supports-exclusion") ) 
	        {
	        	d.setSupportsExclusion(bValue);
            }
            else if ( name.equals("snapup-supports-inclusion") ) 
            {
            	d.setSupportsInclusion(bValue);
            } 
            else if ( name.equals("snapup-supports-cl-options") ) 
            {
            	d.setSupportsCLOptions(bValue);
            } 
	        else if ( name.equals("simultaneous-gsan-connections") ) 
	        {
	        	d.setSimulGsanConnections(value);
	        } 
            else if ( name.equals("requires-alt-pid-for-backup") ) 
            {
                // A value of "true" or "false" is skipped, so it never overwrites an alternate pid
                // set elsewhere.
                if( ! isBoolean )
                {
                	// For example "12" stores 12, while "abc" throws NumberFormatException, which
                	// is logged below.
                	d.setRequiresAltPidForBackup(Integer.valueOf(value));
                }
            }
            else if ( name.equals("requires-alt-pid-for-image-restore") ) 
            {
                if( ! isBoolean )
                {
                	d.setRequiresAltPidForImgRestore(Integer.valueOf(value));
                }
            }
            else if ( name.equals("requires-alt-pid-for-granular-restore") ) 
            {
                if( ! isBoolean )
                {
                	d.setRequiresAltPidForGranularRestore(Integer.valueOf(value));
                }
            } 
            else if ( name.equals("requires-alt-pid-for-application-restore") ) 
            {
                if( ! isBoolean )
                {
                	d.setRequiresAltPidForApplicationRestore(Integer.valueOf(value));
                }
            } 
            else if ( name.equals("customaction-tag") ) 
            {
            	d.setCustomActionTag(value);
            } 
            else if ( name.equals("simultaneous-restore-workorders") ) 
            {
            	d.setSimulRestoreWorkorders(Integer.valueOf(value));
            } 
            else if ( name.equals("simultaneous-backup-workorders") ) 
            {
            	d.setSimulBackupWorkorders(Integer.valueOf(value));
            } 
            else if ( name.equals("simultaneous-total-workorders") ) 
            {
            	d.setSimulTotalWorkorders(Integer.valueOf(value));
            }
            else if (name.equals("choose-destination-client-for-img-restore-first")) 
            {
            	d.setChooseClientForImgRestoreFirst(bValue);
            }
            else if (name.equals("choose-destination-client-for-granular-restore-first")) 
            {
            	d.setChooseClientForGranularRestoreFirst(bValue);
            }
            else if (name.equals("choose-destination-client-for-application-restore-first")) 
            {
            	d.setChooseClientForApplicationRestoreFirst(bValue);
            } 
        	else if ( name.equals("disable-scheduled-snapups") ) 
            {
	            // The can-modify flag is stored with each disable setting; _updateFromFiles reads
	            // these flags to decide whether the database value survives a reload from the
	            // files.
	            d.setCanModifyBackup(canModify);
	            d.backupDisabled = bValue;
            } 
        	else if ( name.equals("disable-restore") ) 
            {
	            d.setCanModifyRestore(canModify);
	            d.restoreDisabled = bValue;
            } 
        	else if ( name.equals("disable-validate") ) 
            {
	            d.setCanModifyValidate(canModify);
	            d.validateDisabled = bValue;
            } 
        	else if ( name.equals("disable-scc-adhoc-snapups") ) 
            {
        		d.setCanModifySCCBackup(canModify);
	            d.sccBackupsDisabled = bValue;
            }
        	else if ( name.equals("disable-mc-adhoc-snapups") ) 
            {
        		// This policy has no can-modify counterpart, so canModify is ignored for it.
        		d.setMCAdhocBackupsDisabled(bValue);
            } 
        	else if ( name.equals("disable-browse") ) 
            {
        		d.setCanModifyBrowse(canModify);
	            d.browseDisabled = bValue;
            } 
        	else if ( name.equals("disable") ) 
            {
        		d.setCanModifyDisable(canModify);
	            d.disabled = bValue;
            } 
        	else if ( name.equals("extended-cancel-timeout") ) 
            {
        		d.setCanModifyExtendedCancelTimeout(canModify);
	            d.extendedCancelTimeout = bValue;
            } 
        	else if ( name.equals("msgver") ) 
            {
        		d.setMsgVer(value);
            }
          
            else
            {
            	// An unknown name changes nothing on the build and only produces this warning.
            	logger.warning("Unknown option: " + name);
            }
        }
        catch(Exception e)
        {
        	logger.warning("Exception when setting option name: " + name + " value:" + value);
            MCException.logException(e);
        }
	}
	
	
	/**<br>
	 * <b>Method</b>  construct the catalog based on database data<br>
	 * 
	 * <b>Precondition</b>: n/a<br> 
	 * <b>Postcondition</b>: n/a<br> 
	 * 
	 * @throws ServiceException 
	 */
	public void readCatalog() throws ServiceException
	{	
		// Reads the stored catalog through the shared accessor. A null result returns at once and
		// leaves the tree as it is.
		Hashtable<String, PluginBuild> catalog = datatap.getPluginCatalog();
		
		if( catalog == null )
		{
			return;
		}
		
		// May merge newer catalog files into the hashtable, adding or replacing builds by key,
		// before the tree is built from it.
		reLoadCatalogIfNecessary(catalog);
		// Rebuilt from scratch, because reLoadCatalogIfNecessary may have filled the tree from
		// database rows alone before the merge.
		populateInMemoryCatalog(catalog, true);
	}
		
	public void update(Vector<PluginBuild> v, LoginPrincipal userName)
	{
		// Batch edits go through _update with auditing off, so no event is published per build.
		boolean bAudit = false;
		for( PluginBuild bld : v )
		{
			_update(bld, userName, bAudit);
		}
	}
		
	public void updateSccBackupsAllowed()
	{
	    try
	    {
	        // For each version that is not a client agent, sets the SCC ad hoc backup switch on
	        // the defaults and on every build to the inverse of clientAdhocBackupAllowed. Every
	        // entry changes in memory, but only those whose getCanModifySCCBackup is true are
	        // written, in one database call. Any exception is logged.
	        Collection c = mPidNumberToMasterEntry.values();
	        Iterator it = c.iterator();
	        boolean bAudit = false;
	        LoginPrincipal userName = null;
	        Vector<PluginBuild> vToUpdate = new Vector<PluginBuild>();
	        
	        while( it.hasNext() )
	        {
	        	PluginKindCatalogEntry pkce = (PluginKindCatalogEntry) it.next();
	        	
	        	Collection versions = pkce.mVersionStringToVersionCatalogEntry.values();
	        	Iterator itVersions = versions.iterator();
	        	while( itVersions.hasNext() )
	        	{
		            PluginVersionCatalogEntry ve = (PluginVersionCatalogEntry) itVersions.next();
	            
		            // Versions of client agents are left as they are.
		            if( ! ve.piv.isClientAgent() )
		            {
	        			PluginBuild defaults = ve.piv.getDefaults();
	        			defaults.setSCCBackupsDisabled(! ClientRegistryGlobalStore.getInstance().clientAdhocBackupAllowed() );
	        			// Builds whose setting cannot be modified change in memory only.
	        			if( defaults.getCanModifySCCBackup() )
	        			{
	        				vToUpdate.add(defaults);
	        			}
	        			
		            	Collection builds = ve.mBuildStringToBuild.values();
		            	Iterator itBuilds = builds.iterator();
		            	while( itBuilds.hasNext() )
		            	{
			            	PluginBuild cur = (PluginBuild) itBuilds.next();
			        		cur.setSCCBackupsDisabled(! ClientRegistryGlobalStore.getInstance().clientAdhocBackupAllowed() );
			        		if( cur.getCanModifySCCBackup() )
		        			{
			        			vToUpdate.add(cur);
		        			}
		            	}
		            }
	            	
	        	}
	        }
	        
	        if( vToUpdate.size() > 0 )
	        {
	        	// Skipped when nothing is modifiable, so the database is not called with an empty
	        	// list.
	        	datatap.updateSccBackupsDisabled(vToUpdate);
	        }
	    }
	    catch(Exception e)
	    {
            MCException.logException(e);
	    }

	}
	
	public void updateSccRegistrationsDisabled()
	{
	    try
	    {
	        // Applies the current client-initiated registration setting to the defaults and to
	        // every build of every version, client agents included. This changes memory only;
	        // nothing is written to the database.
	        Collection c = mPidNumberToMasterEntry.values();
	        Iterator it = c.iterator();
	        
	        while( it.hasNext() )
	        {
	        	PluginKindCatalogEntry pkce = (PluginKindCatalogEntry) it.next();
	        	
	        	Collection versions = pkce.mVersionStringToVersionCatalogEntry.values();
	        	Iterator itVersions = versions.iterator();
	        	while( itVersions.hasNext() )
	        	{
		            PluginVersionCatalogEntry ve = (PluginVersionCatalogEntry) itVersions.next();
		            	        			
	        		PluginBuild defaults = ve.piv.getDefaults();
	        		defaults.setSCCRegistrationDisabled(ClientRegistryGlobalStore.getInstance().clientInitiatedRegistrationsDisabled());
	        		
		            Collection builds = ve.mBuildStringToBuild.values();
		            Iterator itBuilds = builds.iterator();
		            while( itBuilds.hasNext() )
		            {
			            PluginBuild cur = (PluginBuild) itBuilds.next();
			     		cur.setSCCRegistrationDisabled(ClientRegistryGlobalStore.getInstance().clientInitiatedRegistrationsDisabled());
		            }
	        	}
	        	
	        }
	    }
	    catch(Exception e)
	    {
            MCException.logException(e);
	    }
		
	}
	
	public void updateSimultaneousWOCounts(PluginBuild plugin, LoginPrincipal userName)
	{
	    try
	    {
	    	// The stored copy, taken before any change, serves as the baseline for getDiffDocument
	    	// in the audit event.
	    	PluginBuild orig = get( plugin.getPIDNumber(), plugin.getVersion(), plugin.getBuild() );
	    	
			PluginKindCatalogEntry pkce = mPidNumberToMasterEntry.get( plugin.getPIDNumber() );
			
			if( null != pkce )
			{
				PluginVersionCatalogEntry pvce = pkce.mVersionStringToVersionCatalogEntry.get( plugin.getVersion() );
			    	    	
				if( null != pvce )
				{
					// The build name "All", in any case, addresses the whole version: the defaults
					// are replaced and the three work-order counts are copied to every stored
					// build. Any other name replaces just that build. This method writes nothing
					// to the database.
					if( plugin.getBuild().equalsIgnoreCase("All") )
					{
						pvce.piv.setDefaults(plugin);
				    	
				    	Collection c = pvce.mBuildStringToBuild.values();
				    	Iterator it = c.iterator();
				    	while( it.hasNext() ) 
				    	{
				    		PluginBuild pib = (PluginBuild) it.next();							
							
							// Only the three simultaneous counts are copied; every other field of
							// the stored builds stays as it was.
							pib.setSimulBackupWorkorders(plugin.getSimulBackupWorkorders());
							pib.setSimulRestoreWorkorders(plugin.getSimulRestoreWorkorders());
							pib.setSimulTotalWorkorders(plugin.getSimulTotalWorkorders());

							pvce.mBuildStringToBuild.put(pib.getBuild(), pib);							
				    	}
					}
					else
					{
						pvce.mBuildStringToBuild.put(plugin.getBuild(), plugin);
					}
				}				
			}
			
			// audit event
			try
			{
				// The audit event is published even when the pid or version was not found and
				// nothing changed. A failure while publishing is logged and does not undo the
				// change in memory.
				XMLEventData eData = new XMLEventData( new XMLEventData.Entry[0] );
				
		        Document doc = plugin.getDiffDocument(orig);
		        
		        
		        eData.setAttribute("plugin", MCXmlUtils.toString(doc.getDocumentElement()), "xml");
		        
				EventSource eSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
				int eCode = plugin.isClientAgent() ? EventCodeConstants.CR_AGENT_EDIT : EventCodeConstants.CR_PLUGIN_EDIT;
				Event ev = new Event(this, eCode, eSrc, eData, userName);
				
				
				// These attributes are set after the Event is built, on the same eData object that
				// was passed to it.
				eData.setAttribute("message", "Updated plugin simultaneous jobs setting.");
				eData.setAttribute("pid", "" + plugin.getPIDNumber());
				eData.setAttribute("version", "" + plugin.getVersion());
				eData.setAttribute("build", "" + plugin.getBuild());
				eData.setAttribute("simultaneous-backup-workorders", "" + plugin.getSimulBackupWorkorders());
				eData.setAttribute("simultaneous-restore-workorders", "" + plugin.getSimulRestoreWorkorders());
				eData.setAttribute("simultaneous-total-workorders", "" + plugin.getSimulTotalWorkorders());
				
				EventServiceAPI evService = (EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
				evService.publish(ev);
			}
			catch(Exception e)
			{
				MCException.logException(e);
			}
	    }
	    catch( Exception e )
	    {
            MCException.logException(e);
	    }
	}
	
	public PluginBuild update(PluginBuild plugin, LoginPrincipal userName)
	{
		// A single edit is audited, unlike the batch update above.
		boolean bAudit = true;
		return _update(plugin, userName, bAudit);
	}
	
	private PluginBuild _update(PluginBuild plugin, LoginPrincipal userName, boolean bAudit)
	{
	    try
	    {
	    	// The stored copy for the same pid, version and build, used both to keep the
	    	// simultaneous counts and as the diff baseline. get falls back to the version defaults
	    	// when no build with that name is stored.
	    	PluginBuild orig = get( plugin.getPIDNumber(), plugin.getVersion(), plugin.getBuild() );
	    	
			PluginKindCatalogEntry pkce = mPidNumberToMasterEntry.get( plugin.getPIDNumber() );
			
			if( null != pkce )
			{
				PluginVersionCatalogEntry pvce = pkce.mVersionStringToVersionCatalogEntry.get( plugin.getVersion() );
			    	    	
				if( null != pvce )
				{
					// The build name "All", in any case, edits the version as a whole. The
					// defaults are replaced, but the three simultaneous counts are kept from the
					// stored copy, so this path cannot change them; updateSimultaneousWOCounts
					// does that. Every stored build then takes the six disable switches and is
					// written to the database one by one.
					if( plugin.getBuild().equalsIgnoreCase("All") )
					{
						// The defaults are first set with the incoming counts; the second
						// setDefaults below stores the plugin again after its counts have been
						// restored from orig.
						pvce.piv.setDefaults(plugin);
						
						plugin.setSimulBackupWorkorders(orig.getSimulBackupWorkorders());
						plugin.setSimulRestoreWorkorders(orig.getSimulRestoreWorkorders());
						plugin.setSimulTotalWorkorders(orig.getSimulTotalWorkorders());
						
						pvce.piv.setDefaults(plugin);
				    	
				    	Collection c = pvce.mBuildStringToBuild.values();
				    	Iterator it = c.iterator();
				    	PluginBuild pib = null;
				    	while( it.hasNext() ) 
				    	{
				    		pib = (PluginBuild) it.next();							
							
				    		// Only these six switches are copied into each stored build; all other
				    		// settings of the build stay as they were.
				    		pib.setDisabled(plugin.getDisabled());
				    		pib.setDisableBrowse(plugin.getBrowseDisabled());
				    		pib.setDisableBackup(plugin.getBackupDisabled());
				    		pib.setDisableRestore(plugin.getRestoreDisabled());
				    		pib.setDisableValidate(plugin.getValidateDisabled());
				    		pib.setDisableSCCBackups(plugin.getSCCBackupsDisabled());
							
							pvce.mBuildStringToBuild.put(pib.getBuild(), pib);
							
							datatap.update(pib);
				    	}
					}
					else
					{
						// Any other build name replaces the stored build of that name.
						pvce.mBuildStringToBuild.put(plugin.getBuild(), plugin);
					}
					
					// The incoming plugin is written in both branches, after the stored builds in
					// the "All" branch.
					datatap.update(plugin);
				}				
			}
			
			// audit event
			if( bAudit )
			{
				try
				{
					XMLEventData eData = new XMLEventData( new XMLEventData.Entry[0] );
					
			        Document doc = plugin.getDiffDocument(orig);
			        
			        
			        eData.setAttribute("plugin", MCXmlUtils.toString(doc.getDocumentElement()), "xml");
			        
					EventSource eSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
					int eCode = plugin.isClientAgent() ? EventCodeConstants.CR_AGENT_EDIT : EventCodeConstants.CR_PLUGIN_EDIT;
					Event ev = new Event(this, eCode, eSrc, eData, userName);
					EventServiceAPI evService = (EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
					evService.publish(ev);
				}
				catch(Exception e)
				{
					MCException.logException(e);
				}
			}
	    }
	    catch( Exception e )
	    {
            MCException.logException(e);
	    }
		
		return plugin;	
	}

	public void delete(PluginBuild plugin, LoginPrincipal userName)
	{
	    try 
	    {
			// Removes the build from its version map and from the database. When the pid or
			// version is unknown, nothing is removed, but the delete event is still published.
			PluginKindCatalogEntry pkce = mPidNumberToMasterEntry.get( plugin.getPIDNumber() );
			
			if( null != pkce )
			{
				PluginVersionCatalogEntry pvce = pkce.mVersionStringToVersionCatalogEntry.get( plugin.getVersion() );
				
				if( null != pvce )
				{
					// Removing a name that is not stored leaves the map unchanged.
					pvce.mBuildStringToBuild.remove(plugin.getBuild());
					datatap.delete(plugin);
				}
				
			}
	    
			// audit event
			try 
			{
				XMLEventData eData = new XMLEventData( new XMLEventData.Entry[0] );
				
				// The event carries the full document of the deleted build, since there is nothing
				// left to compare it with.
				Document doc = plugin.getDocument(true);
				
				eData.setAttribute("plugin", MCXmlUtils.toString(doc.getDocumentElement()), "xml");
				
				EventSource eSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
				int eCode = plugin.isClientAgent() ? EventCodeConstants.CR_AGENT_DELETE : EventCodeConstants.CR_PLUGIN_DELETE;
				Event ev = new Event(this, eCode, eSrc, eData, userName);
				EventServiceAPI evService = (EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
				evService.publish(ev);
			} 
			catch(Exception e) 
			{
				MCException.logException(e);
			}
	    }
	    catch( Exception e )
	    {
            MCException.logException(e);
	    }
	}

	public void add(PluginBuild plugin, LoginPrincipal userName) throws ServiceException
	{
	    try 
	    {
			// Stores a new build under a version that already exists. An unknown pid or version
			// stores nothing, yet the add event is still published. EventServiceException from the
			// insert is rethrown; other failures are logged.
			PluginKindCatalogEntry pkce = mPidNumberToMasterEntry.get( plugin.getPIDNumber() );
			
			if( null != pkce )
			{
				PluginVersionCatalogEntry pvce = pkce.mVersionStringToVersionCatalogEntry.get( plugin.getVersion() );
				
				if( null != pvce )
				{
					// The database insert comes first, so if it throws, the tree is not changed.
					datatap.insert(plugin);

		        	// A build with the same build string replaces the stored one.
		        	pvce.mBuildStringToBuild.put(plugin.getBuild(), plugin);

				}
			}
			// audit event
			try 
			{
				XMLEventData eData = new XMLEventData( new XMLEventData.Entry[0] );
				
				Document doc = plugin.getDocument(false);
				
				eData.setAttribute("plugin", MCXmlUtils.toString(doc.getDocumentElement()), "xml");
				
				EventSource eSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
				int eCode = plugin.isClientAgent() ? EventCodeConstants.CR_AGENT_ADD : EventCodeConstants.CR_PLUGIN_ADD;
				Event ev = new Event(this, eCode, eSrc, eData, userName);
				EventServiceAPI evService = (EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
				evService.publish(ev);
			} 
			catch(Exception e) 
			{
				MCException.logException(e);
			}
	    }
	    catch(EventServiceException ese)
	    {
	    	throw ese;
	    }
	    catch( Exception e )
	    {
            MCException.logException(e);
	    }
	}

	public Map<Integer, PluginKindCatalogEntry> getPlugins()
	{
		// Returns the live synchronized map itself, so changes a caller makes to it change the
		// catalog.
		return mPidNumberToMasterEntry;
	}

	public Vector<FlagControlGroup> getFlagControlGroups(int pluginNumber, String version, String build)
	{
		// get returns the stored build or the version defaults; the ddr-index pulldown is then
		// filled in on its groups.
		PluginBuild pb = get(new Integer(pluginNumber), version, build);
		return getAndProcessFlagControlGroups(pb);		
	}
	public Vector<FlagControlGroup> getFlagControlGroups(int pluginNumber)
	{
		PluginBuild pb = get(new Integer(pluginNumber));
		return getAndProcessFlagControlGroups(pb);		
	}
	
	private Vector<FlagControlGroup> getAndProcessFlagControlGroups(PluginBuild pb)
	{
		// For each group of type "checkwithpulldown", the first pulldown flag with id "ddr-index"
		// is reset to value "0" and given one option per DdrInfo, sorted by primary hostname. All
		// other groups and flags are returned as they are.
		Vector<FlagControlGroup> vGroups = pb.getFlagControlGroups();
		
		for(FlagControlGroup group : vGroups)
		{
			
			String gtype = group.getType();
			if( gtype.equals("checkwithpulldown") )
			{
				// fill the ddr-index pulldown with the known Data Domain systems
				Vector<PluginFlag> flags = group.getFlags();
				
				if( null != flags )
				{
					for(PluginFlag flag : flags)
					{
						String ftype = flag.getType();
						if( ftype.equalsIgnoreCase("pulldown") )
						{
							String id = flag.getID();
							
							// The cast holds because createPluginFlag builds a PulldownFlag for
							// every flag of type pulldown.
							PulldownFlag flagPulldown = (PulldownFlag) flag;
	
							if ( id.equals("ddr-index") )
							{
								// The reset happens before the service call, so a failed lookup
								// leaves an empty pulldown with value "0".
								flagPulldown.setValue("0");
								flagPulldown.removeAllOptions();
								
								try
								{
									DataDomainServiceAPI ddService = McsServiceUtil.getInstance().getDataDomainService();
									if( null != ddService )
									{
										Collection<DdrInfo> alDdrInfo = ddService.getDdrInfo();
										int i = 0;
										if( null != alDdrInfo )
										{
											ArrayList<DdrInfo> lstDdrInfo = new ArrayList<DdrInfo>(alDdrInfo);
											
											Collections.sort(lstDdrInfo, new DdrInfoComparator());
											
											for(DdrInfo ddr : lstDdrInfo)
											{
												// Option values are the DDR index as a string and
												// option order follows the sorted position. For
												// example, host "b" with index 4 and host "a" with
												// index 7 give ("7", "a", 0) then ("4", "b", 1).
												flagPulldown.addOption( new PulldownOption(String.valueOf( ddr.getIndex()), ddr.getPrimaryHostname(), ddr.getDdosVersion(), i++));
											}									
										}
									}
								}
								catch(Exception e)
								{
									MCException.logException(e);
								}
								// Only the first "ddr-index" flag of each group is filled in.
								break;
							}
						}
					}
				}
			}			
		}

		return vGroups;
	}
	
	public String getPluginFlagToolTip(int pluginNumber, String flagid)
	{
		// Looks the flag up by id among the snapup groups of the highest version; an unknown
		// plugin or flag gives "".
		PluginFlag pf = getDefaultPluginFlag(pluginNumber, flagid);
		
		if( pf != null )
		{
			return pf.getToolTip();
		}
		
		return "";
	}
	
	public String getReplPluginFlagDescription(int pluginNumber, String flagid)
	{
		// Searches the repl_config groups; when no flag is found, the flag id itself is returned
		// as its description.
		PluginFlag pf = getDefaultPluginFlag(pluginNumber, flagid, null, "repl_config");
		if( null != pf )
		{
			return pf.getDescription();
		}
		
		return flagid;
	}
	
	public String getDefaultPluginFlagValue(int pluginNumber, String flagid, String command)
	{
		// Only the commands "snapup" and "repl_config" can match in getDefaultPluginFlag; any
		// other command gives "".
		PluginFlag pf = getDefaultPluginFlag(pluginNumber, flagid, null, command);
		
		if( pf != null )
		{
			return pf.getValue();
		}
		
		return "";
	}
	
	public String getDefaultPluginFlagValue(int pluginNumber, String flagid)
	{
		// The flag's current value, read from the defaults of the plugin's highest version.
		return getDefaultPluginFlagValue(pluginNumber, flagid, "snapup");
	}
	
	public PluginFlag getDefaultPluginFlag(int pluginNumber, String flagid)
	{
		return getDefaultPluginFlag(pluginNumber, flagid, null, "snapup");
	}
	
	public PluginFlag getDefaultPluginFlagByName(int pluginNumber, String flagName)
	{
		return getDefaultPluginFlag(pluginNumber, null, flagName, "snapup");
	}
	
	public PluginFlag getDefaultPluginFlag(int pluginNumber, String flagid, String flagName, String command)
	{
		// Looks in the defaults of the highest version. Only top-level group flag maps are
		// searched, and only for the commands "snapup" and "repl_config". An id, when given, takes
		// precedence and is matched by map key; a name is tried only when the id is null, by a
		// linear scan. The first match in group order is returned, and null when there is none.
		PluginBuild pb = get(new Integer(pluginNumber));
		
		// unknown plugin number: no flag
		if( pb != null )
		{
			// getFlagControlGroups calls get again, so the flags come from a fresh copy with the
			// ddr-index pulldown filled in.
			Vector v = getFlagControlGroups(pb.getPIDNumber().intValue());
			
			Iterator it = v.iterator();
			while( it.hasNext() )
			{
				FlagControlGroup g = (FlagControlGroup) it.next();
				// A group that lacks the id does not end the search; the next group with the same
				// command is tried.
				if( command.equals("snapup") && g.getCommand().equals("snapup") )
				{
					Map m = g.getFlagMap();
					
					if( flagid != null )
					{
						PluginFlag f = (PluginFlag) m.get(flagid);
					
						if( null != f )
						{
							return f;
						}
					}
					else if ( flagName != null )
					{
						// look the flag up by its name when the id is unknown
						Iterator iter = m.entrySet().iterator();

						// Linear scan comparing each flag's name; the first equal name wins.
						while (iter.hasNext()) 
						{
							Map.Entry pair = (Map.Entry)iter.next();
							PluginFlag flag = (PluginFlag) pair.getValue();

							if( flag.getName().equals(flagName) )
							{
								return flag;
							}
						}
					}
										
				}
				else if( command.equals("repl_config") && g.getCommand().equals("repl_config") )
				{
					// The same lookup as for snapup, applied to repl_config groups.
					Map m = g.getFlagMap();
					
					if( flagid != null )
					{
						PluginFlag f = (PluginFlag) m.get(flagid);
					
						if( null != f )
						{
							return f;
						}
					}
					else if ( flagName != null )
					{
						// look the flag up by its name when the id is unknown
						Iterator iter = m.entrySet().iterator();

						while (iter.hasNext()) 
						{
							Map.Entry pair = (Map.Entry)iter.next();
							PluginFlag flag = (PluginFlag) pair.getValue();

							if( flag.getName().equals(flagName) )
							{
								return flag;
							}
						}
					}
				}
				
			}			
		}
		
		// Reached for an unknown plugin, for a command other than snapup or repl_config, or when
		// no flag matches.
		return null;
	}
	
	private int getAlternatePluginFlagPID(int pluginNumber, String version, String cmd, String flagid)
	{
		// Used only for its pid number; the groups come from the given version's "All" build,
		// which get resolves to the version defaults when no such build is stored.
		PluginBuild pb = get(new Integer(pluginNumber));
		String theRealCmd = cmd;
		// Callers pass the dataset kind, and a backup is named "snapup" in the groups; "restore",
		// "validate" and "browse" are passed on unchanged.
		if( cmd.equals("backup") )
		{
			theRealCmd = "snapup";			
		}
		
		
		Vector v = getFlagControlGroups(pb.getPIDNumber().intValue(), version, "All");
		
		Iterator it = v.iterator();
		while( it.hasNext() )
		{
			FlagControlGroup g = (FlagControlGroup) it.next();
			// Commands are compared ignoring case.
			if( g.getCommand().toString().equalsIgnoreCase(theRealCmd) )
			{
				// Unlike getDefaultPluginFlag, this search includes flags in nested groups.
				Map m = g.getFlagMapIncludingNestedGroups();
				
				PluginFlag f = (PluginFlag) m.get(flagid);
			
				if( null != f )
				{
					return f.getAlternatePluginNumber();
				}
						
				
			}
			
		}
		// 0 means the flag names no alternate plugin or was not found.
		return 0;
	}
	
	/*
	 * NOTE: that we're returning a copy of PluginBuild here so the
	 * setters don't affect the object in the cache
	 */
	public PluginBuild get(Integer pidNumber)
	{
		PluginBuild b = null;
		try
		{		
			
			// An unknown pid gives null.
			PluginKindCatalogEntry pkce = mPidNumberToMasterEntry.get(pidNumber);
			
			if( null != pkce )
			{      
				
				// highest version key
				Object key = pkce.mVersionStringToVersionCatalogEntry.lastKey();
				
				// The key comes from lastKey, the highest version in the map's order. On an empty
				// version map lastKey throws NoSuchElementException, which is logged below and
				// gives null.
				Object obj = pkce.mVersionStringToVersionCatalogEntry.get(key);
				PluginVersionCatalogEntry pvce = (PluginVersionCatalogEntry) obj;
	
				if( null != pvce )
				{
					// Only the defaults of the highest version are copied; specific builds are not
					// consulted here.
					PluginBuild bCopy = pvce.piv.getDefaults();
					b = new PluginBuild(bCopy);
				}
			}			
	    }
	    catch( Exception e )
	    {
            MCException.logException(e);
	    }
		return b;
	}
	
	public PluginBuild get(String sKind, String version, String build)
	{
		return get( getPIDNumber(sKind), version, build );
	}
	
	public PluginBuild get(Integer pidNumber, String version, String build)
	{
		// Returns a copy of the named build, or of the version defaults when that build is not
		// stored, and null when the pid or version is unknown.
		PluginBuild b = null;
		try
		{
			PluginKindCatalogEntry pkce = mPidNumberToMasterEntry.get(pidNumber);

			if( null != pkce )
			{   
				PluginVersionCatalogEntry pvce = pkce.mVersionStringToVersionCatalogEntry.get(version);
	
				if( null != pvce )
				{
					// A build name with no entry, such as "All", falls back to the defaults of
					// that version.
					PluginBuild bCopy = pvce.mBuildStringToBuild.get(build);
					if( null == bCopy )
					{
						bCopy = pvce.piv.getDefaults();
					}
					b = new PluginBuild(bCopy);
				}
			}
	    }
	    catch( Exception e )
	    {
            MCException.logException(e);
	    }
	
		return b;
	}
	
	private Integer getPIDNumber(String sKind)
	{
		// Linear scan comparing sKind with each kind's plugin kind; the first match wins.
		Collection c = mPidNumberToMasterEntry.values();
		Iterator it = c.iterator();
		while( it.hasNext() )
		{
			PluginKindCatalogEntry pkce = (PluginKindCatalogEntry) it.next();
			PluginKind pik = pkce.pik;
	
			if( sKind.equals(pik.getPluginKind()) )
			{
				return pik.getPIDNumber();
			}
		}
		// 0 is returned for an unknown kind, and get with pid 0 then gives null unless a pid 0 is
		// stored.
		return new Integer(0);
	}
	
	public static String getPluginDescription(String strPluginNumber)
	{
		// "0" means no plugin and gives an empty description.
		if( ! strPluginNumber.equals("0") )
		{
			// Reads the tree through the singleton, so getInstance must have run before this
			// static method.
			PluginKindCatalogEntry pkce = _instance.mPidNumberToMasterEntry.get(Integer.valueOf(strPluginNumber));
			return pkce.pik.getDescription();
		}
		return "";
	}
	
	public String getPIDDescription(String strPIDNumber)
	{
		if( ! strPIDNumber.equals("0") )
		{
			// The same lookup as getPluginDescription, but through this instance, and with an
			// empty result plus a warning when the pid is unknown.
			PluginKindCatalogEntry pkce = mPidNumberToMasterEntry.get(Integer.valueOf(strPIDNumber));
			
			if( null != pkce )
			{
				return pkce.pik.getDescription();
			}
			logger.warning("ERROR DIDN't FIND DESCRIPTION FOR " + strPIDNumber);
			return "";
			
		}
		return "";
	}
	
	public String getPIDDescription(Integer pidNumber)
	{
		// Unlike the String overload, this one has no "0" test and no lookup check.
		PluginKindCatalogEntry pkce = mPidNumberToMasterEntry.get(pidNumber);
		return pkce.pik.getDescription();
	}

	private static class MyErrorHandler implements ErrorHandler 
	{

		/**
		 * Handles parser callbacks for getDocument. Each callback first publishes the detail as an
		 * event through the singleton. Warnings are also logged and parsing goes on; errors and
		 * fatal errors throw a SAXException, which ends the merge and reaches the SAX handler of
		 * getPluginCatalogFromFile.
		 */
		MyErrorHandler()
		{
		}
		
	    /** Returns a string describing parse exception details. */
	    private String getParseExceptionInfo(SAXParseException spe) 
	    {
	      String systemId = spe.getSystemId();
	      if (systemId == null) 
	      {
	        systemId = "null";
	      }

	      // A missing system id is printed as "null", for example "URI=null Line=12: message".
	      return "URI=" + systemId + " Line=" + spe.getLineNumber() + ": " + spe.getMessage();
	    }

	    // The following methods are standard SAX ErrorHandler methods.
	    // See SAX documentation for more info.
	    @Override
	    public void warning(SAXParseException spe) throws SAXException {
	    	// The detail string is built twice, once for the event and once for the log line.
	    	PluginCatalogStore._instance.publishParseException(getParseExceptionInfo(spe));
	        logger.warning("Warning: " + getParseExceptionInfo(spe));
	    }

	    @Override
	    public void error(SAXParseException spe) throws SAXException {
	    	PluginCatalogStore._instance.publishParseException(getParseExceptionInfo(spe));
	        String message = "Error: " + getParseExceptionInfo(spe);
	        throw new SAXException(message);
	    }

	    @Override
	    public void fatalError(SAXParseException spe) throws SAXException {
	    	PluginCatalogStore._instance.publishParseException(getParseExceptionInfo(spe));
	        String message = "Fatal Error: " + getParseExceptionInfo(spe);
	        throw new SAXException(message);
	    }
	  }

	public static String getBuildPart(String version) {
		// matches() requires the whole string to fit: "7.1.0-12" gives "12", while "7.1-12" and
		// "7.1.0-1 2" give null.
		Matcher m = versionPattern.matcher(version);
		if( m.matches() )
		{
			return m.group(2);
		}
		return null;
	}

	public static String getVersionPart(String version) {
		// With the same pattern, "7.1.0-12" gives "7.1.0"; a string without the hyphenated suffix
		// gives null.
		Matcher m = versionPattern.matcher(version);
		if( m.matches() )
		{
			return m.group(1);
		}
		return null;
	}

	private static PluginFlag createPluginFlag(Element flag,
			int pluginNumber,
			String version,
			String build,
			String command,
			int cgid) {
		
		// Reads the flag's attributes and chooses the flag class by type, ignoring case: string,
		// password, textbox, datetime and browsetextbox give StringFlag; integer and double go
		// through their helpers; boolean and checkbox give BooleanFlag; pulldown and
		// restore-destination give PulldownFlag with its entry options. Any other type is logged
		// and stored as a StringFlag of type "string". value is used both as the default and as
		// the current value.
		String id = MCXmlParser.getAttribute(flag, "id");
		String type = MCXmlParser.getAttribute(flag, "type");
		String name = MCXmlParser.getAttribute(flag, "name");
		String desc = MCXmlParser.getAttribute(flag, "desc");
		String min = MCXmlParser.getAttribute(flag, "min");
		String max = MCXmlParser.getAttribute(flag, "max");
		String tooltip = MCXmlParser.getAttribute(flag, "tooltip");

		String value = MCXmlParser.getAttribute(flag, "value");
		
		// The optional alternate plugin number, parsed further below.
		String alternatePluginNumber = MCXmlParser.getAttribute(flag, "pidnum");
		
		String order = MCXmlParser.getAttribute(flag, "order");
		String supportedByDTO = MCXmlParser.getAttribute(flag, "supported-by-dto");
		String uiOption = MCXmlParser.getAttribute(flag, "ui-option");
		// Only "true" in any case hides the flag.
		boolean hidden = Boolean.valueOf(MCXmlParser.getAttribute(flag, "hidden"));
		
		// Any columns value that does not parse as an integer leaves the width at 10.
		int numColumns = 10;
		try{
			numColumns = Integer.valueOf(MCXmlParser.getAttribute(flag, "columns"));
		} catch (NumberFormatException e){
			numColumns = 10;
		}
		
		
		int iAlternatePluginNumber = 0;
		
		try
		{
			// A missing or empty pidnum gives 0; a non-numeric one is logged and also gives 0.
			if( null != alternatePluginNumber && ! alternatePluginNumber.equals("") )
			{
				iAlternatePluginNumber = new Integer(alternatePluginNumber).intValue();
			}
			else
			{
				iAlternatePluginNumber = 0;
			}
		}
		catch(Exception e)
		{
    		MCException.logException(e);
    		iAlternatePluginNumber = 0;
		}
		
		PluginFlag f;
		// Types are compared without regard to case, so "Password" and "password" give the same
		// flag class.
		if( type.equalsIgnoreCase("string") || type.equalsIgnoreCase("password") 
		        || type.equalsIgnoreCase("textbox"))
		{
			f = new StringFlag(id, type, name, desc, pluginNumber, version, build, value, value, tooltip, command, cgid, iAlternatePluginNumber);

		}
		else if( type.equalsIgnoreCase("integer") )
		{
			f = createIntegerFlag(id, type, name, desc, pluginNumber, version, build, value, tooltip, command, min, max, cgid, iAlternatePluginNumber);
		}
		else if( type.equalsIgnoreCase("double") )
		{
			f = createDoubleFlag(id, type, name, desc, pluginNumber, version, build, value, tooltip, command, min, max, cgid, iAlternatePluginNumber);
		}
		else if( type.equalsIgnoreCase("boolean") 
		        || type.equalsIgnoreCase("checkbox") )
		{
			// bval is false for anything but "true". defaultVal stays null when value is null or
			// empty, so such a flag gets no default rather than false.
			boolean bval = Boolean.valueOf(value);
			
			Boolean defaultVal = null;
			try
			{
				if( null != value && ! value.equals("") )
				{
					defaultVal = Boolean.valueOf(value);
				}
			}
			catch(Exception e)
			{
	    		MCException.logException(e);
			}
			
			f = new BooleanFlag(id, type, name, desc, pluginNumber, version, build, defaultVal, bval, tooltip, command, cgid, iAlternatePluginNumber);
		}
		else if( type.equalsIgnoreCase("pulldown") 
		        || type.equalsIgnoreCase("restore-destination"))
		{
			
			f = new PulldownFlag(id, type, name, desc, pluginNumber, version, build, value, value, tooltip, command, cgid, iAlternatePluginNumber);
			
			// Each entry child becomes an option with its own value, description, ui option,
			// order, tooltip and freeform attributes.
			NodeList nlOptions = flag.getElementsByTagName("entry");
			
			for(int k=0;k<nlOptions.getLength(); k++)
			{		
				Element e = (Element) nlOptions.item(k);
				// An entry without a numeric order is logged and placed at order 0.
				int iOrder = getOrder(e);
	        	((PulldownFlag) f).addOption( new PulldownOption( e.getAttribute("value"),
	        			e.getAttribute("desc"),
	        			e.getAttribute("ui-option"),
	        			iOrder,
	        			e.getAttribute("tooltip"),
	        			e.getAttribute("freeform")) );
			}
		}
		else if( type.equalsIgnoreCase("datetime") ) {
			f = new StringFlag(id, type, name, desc, pluginNumber, version, build, value, value, tooltip, command, cgid, iAlternatePluginNumber);
		}
		
		else if( type.equalsIgnoreCase("browsetextbox") ) {
			f = new StringFlag(id, type, name, desc, pluginNumber, version, build, value, value, tooltip, command, cgid, iAlternatePluginNumber);
		}
		else
		{
			logger.warning("Unexpected plugin flag type: " + type + " flag: " + name);
            f = new StringFlag(id, "string", name, desc, pluginNumber, version, build, value, value, tooltip, command, cgid, iAlternatePluginNumber);
		}
		
		try {
			// A missing or non-numeric order is logged and the flag gets order 0.
			f.setOrder(new Integer(order));
		} catch (Exception e) {
    		MCException.logException(e);
    		f.setOrder(0);
		}
		
		// These settings are applied to every flag type after it is built.
		f.setSupportedByDTO(Boolean.valueOf(supportedByDTO));
		f.setUiOption(uiOption);
		f.setHidden(hidden);
		f.setNumColumns(numColumns);
		
		return f;
	}
	
	public static PluginFlag createIntegerFlag(String id, String type, String name, String desc, int pluginNumber,
				String version, String build, String value, String tooltip, String command,
				String min, String max, int cgid, int altPid) {

		// Parses the bounds and the value of an integer flag. An empty or unparsable min becomes
		// -Integer.MAX_VALUE, that is -2147483647, and an empty or unparsable max becomes
		// 2147483647, each parse failure being logged. An empty or unparsable value gives null.
		Integer imin = null;
		try
		{
			if( null != min && ! min.equals("") )
			{
				imin = Integer.parseInt(min);
			}
			else
			{
				imin = -1 * Integer.MAX_VALUE;
			}
		}
		catch(NumberFormatException e)
		{
    		MCException.logException(e);
    		imin = -1 * Integer.MAX_VALUE;
		}
		
		
		Integer imax = null;
		try
		{
			if( null != max && ! max.equals("") )
			{
				imax = Integer.parseInt(max);
			}
			else
			{
				imax = Integer.MAX_VALUE;
			}
		}
		catch(NumberFormatException e)
		{
    		MCException.logException(e);
    		imax = Integer.MAX_VALUE;
		}
		
		// null here means the flag has no default and no current value.
		Integer ival = null;
		try
		{
			if( null != value && ! value.equals("") )
			{
				ival = Integer.parseInt(value);
			}
		}
		catch(NumberFormatException e)
		{
    		MCException.logException(e);
		}
		
		// ival is passed twice, as the default and as the current value.
		return new IntegerFlag(id,
				type,
				name,
				desc,
				pluginNumber,
				version,
				build,
				imin,
				imax,
				ival,
				ival,
				tooltip,
				command,
				cgid,
				altPid);
	}
	public static PluginFlag createDoubleFlag(String id, String type, String name, String desc, int pluginNumber,
			String version, String build, String value, String tooltip, String command,
			String min, String max, int cgid, int altPid) {
		
		// Uses the same scheme as createIntegerFlag with Double parsing: empty or unparsable
		// bounds fall back to Double.MIN_VALUE and Double.MAX_VALUE, and an empty or unparsable
		// value gives null.
		Double dmin = null;
		try
		{
			if( null != min && ! min.equals("") )
			{
				dmin = Double.parseDouble(min);
			}
			else
			{
				dmin = Double.MIN_VALUE;
			}
		}
		catch(NumberFormatException e)
		{
    		MCException.logException(e);
    		dmin = Double.MIN_VALUE;
		}
		
		
		Double dmax = null;
		try
		{
			if( null != max && ! max.equals("") )
			{
				dmax = Double.parseDouble(max);
			}
			else
			{
				dmax = Double.MAX_VALUE;
			}
		}
		catch(NumberFormatException e)
		{
    		MCException.logException(e);
    		dmax = Double.MAX_VALUE;
		}
		
		Double dval = null;
		try
		{
			if( null != value && ! value.equals("") )
			{
				dval = Double.parseDouble(value);
			}
		}
		catch(NumberFormatException e)
		{
    		MCException.logException(e);
		}
		
		// dval is passed twice, as the default and as the current value.
		return new DoubleFlag(id,
				type,
				name,
				desc,
				pluginNumber,
				version,
				build,
				dmin,
				dmax,
				dval, 
				dval,
				tooltip,
				command,
				cgid,
				altPid);
	}

	private static int getOrder(Element nn) {
		
		// For example order "3" gives 3; a missing or non-numeric order is logged and gives 0.
		int iOrder = 0;
		try
    	{
			String strOrder = MCXmlParser.getAttribute(nn, "order");
    		iOrder = Integer.parseInt(strOrder);
    		return iOrder;
    	}
    	catch( Exception e )
    	{
    		MCException.logException(e);
    		return 0;
    	}
	}
	public Vector<SnapFlag> getDefaultSnapupFlags()
	{
		// Without the include-all option, only the flags that getDefaultSnapupFlags returns by
		// default.
		return getDefaultSnapupFlags(false);
	}
    public Vector<SnapFlag> getDefaultSnapupFlags(boolean includeAllFlag)
    {
		// Collects the snapup flags of every plugin's highest version into one list, sorted by
		// flag name.
		Collection c = mPidNumberToMasterEntry.values();
		Vector<SnapFlag> vFlags =  new Vector<SnapFlag>();
		Iterator it = c.iterator();
		while( it.hasNext() )
		{
			PluginKindCatalogEntry ke = (PluginKindCatalogEntry) it.next();
			// lastKey picks the highest version in the map's order, as get does.
			String version = ke.mVersionStringToVersionCatalogEntry.lastKey();
			PluginVersionCatalogEntry ve = ke.mVersionStringToVersionCatalogEntry.get(version);
			
			PluginBuild bldDefaults = ve.piv.getDefaults();
			
			// see if we want all the flags back
			boolean bIncludeAllFlags = includeAllFlag;
			
			vFlags.addAll(bldDefaults.getDefaultSnapupFlags(bIncludeAllFlags));
		}
		
		Snapset.SnapFlagComparatorByName comparator = new Snapset.SnapFlagComparatorByName();
		Collections.sort( vFlags, comparator );
		
	    return vFlags;
    }
	
	public Vector<SnapFlag> getDefaultRestoreFlags(int pluginNumber)
	{
		// Uses the defaults of the plugin's highest version, sorted by flag name.
		PluginBuild pb = get(new Integer(pluginNumber));
		Snapset.SnapFlagComparatorByName comparator = new Snapset.SnapFlagComparatorByName();
		boolean bIncludeAllFlags = false;
		Vector<SnapFlag> v = pb.getDefaultRestoreFlags(bIncludeAllFlags);
		Collections.sort( v, comparator );
	    return v;
	}
	
	public PluginBuild copy(PluginBuild bld, String buildNumber)
	{
		// copy the build and give it copies of the flag control groups for the new build number
		PluginBuild copy = new PluginBuild(bld);
		
		// The copy receives fresh snapup, restore and validate vectors, so its groups below come
		// only from g.copy(buildNumber).
		copy.vSnapupCommands = new Vector<FlagControlGroup>();
		copy.vRestoreCommands = new Vector<FlagControlGroup>();
		copy.vValidateCommands = new Vector<FlagControlGroup>();
				
		// Groups of the four commands snapup, restore, validate and repl_config are each copied
		// with the new build number.
		Vector<FlagControlGroup> vS = bld.getFlagControlGroups("snapup");
		for(FlagControlGroup g : vS)
		{
			copy.addFlagControlGroup( g.copy(buildNumber) );
		}
		Vector<FlagControlGroup> vR = bld.getFlagControlGroups("restore");
		for(FlagControlGroup g : vR)
		{
			copy.addFlagControlGroup( g.copy(buildNumber) );
		}
		Vector<FlagControlGroup> vV = bld.getFlagControlGroups("validate");
		for(FlagControlGroup g : vV)
		{
			copy.addFlagControlGroup( g.copy(buildNumber) );
		}
		Vector<FlagControlGroup> vC = bld.getFlagControlGroups("repl_config");
		for(FlagControlGroup g : vC)
		{
			copy.addFlagControlGroup( g.copy(buildNumber) );
		}
	
		return copy;
	}

	public Vector<SnapFlag> getDefaultSnapupFlags(int pluginNumber, String version, String  build)
	{
		// Unlike the restore and validate variants, this result is not sorted.
		PluginBuild bld = get(Integer.valueOf(pluginNumber), version, build);
		
		boolean bIncludeAllFlags = false;
	
		// false asks only for the default set of flags.
		return bld.getDefaultSnapupFlags(bIncludeAllFlags);

	}
	
	public Vector<SnapFlag> getAllSnapupFlags(int pluginNumber, String version, String  build)
	{
		// true asks for every snapup flag of the build; the result is not sorted.
		PluginBuild bld = get(Integer.valueOf(pluginNumber), version, build);
		
		boolean bIncludeAllFlags = true;
	
		return bld.getDefaultSnapupFlags(bIncludeAllFlags);
	}
	
	private Vector<SnapFlag> _getAllDefaultSnapupFlags(int pluginNumber, String version, String  build)
	{
		// Private versions that always ask for every flag; _adjustDatasetForPluginVersion uses
		// them as the full set of flags a version knows.
		PluginBuild bld = get(Integer.valueOf(pluginNumber), version, build);
		
		boolean bIncludeAllFlags = true;
	
		return bld.getDefaultSnapupFlags(bIncludeAllFlags);
	}
	private Vector<SnapFlag> _getAllDefaultBrowseFlags(int pluginNumber, String version, String  build)
	{
		// Browse flags are read from the build the same way as the other commands.
		PluginBuild bld = get(Integer.valueOf(pluginNumber), version, build);
		
		boolean bIncludeAllFlags = true;
	
		return bld.getDefaultBrowseFlags(bIncludeAllFlags);
	}
	private Vector<SnapFlag> _getAllDefaultRestoreFlags(int pluginNumber, String version, String  build)
	{
		PluginBuild bld = get(Integer.valueOf(pluginNumber), version, build);
		
		boolean bIncludeAllFlags = true;
	
		return bld.getDefaultRestoreFlags(bIncludeAllFlags);
	}	
	private Vector<SnapFlag> _getAllDefaultValidateFlags(int pluginNumber, String version, String  build)
	{
		PluginBuild bld = get(Integer.valueOf(pluginNumber), version, build);
		
		boolean bIncludeAllFlags = true;
	
		return bld.getDefaultValidateFlags(bIncludeAllFlags);
	}
	
	public Vector<SnapFlag> getDefaultRestoreFlags(int pluginNumber, String version, String  build) 
	{		
		// The same lookup as the snapup variant, but sorted by flag name.
		PluginBuild bld = get(Integer.valueOf(pluginNumber), version, build);

		Snapset.SnapFlagComparatorByName comparator = new Snapset.SnapFlagComparatorByName();
		
		boolean bIncludeAllFlags = false;
	
		Vector<SnapFlag> v = bld.getDefaultRestoreFlags(bIncludeAllFlags);
		Collections.sort( v, comparator );
	    return v;
	}
	
	public Vector<SnapFlag> getDefaultValidateFlags(int pluginNumber, String version, String  build) 
	{		
		// Only the default validate flags, sorted by flag name.
		PluginBuild bld = get(Integer.valueOf(pluginNumber), version, build);

		Snapset.SnapFlagComparatorByName comparator = new Snapset.SnapFlagComparatorByName();
		
		boolean bIncludeAllFlags = false;
	
		Vector<SnapFlag> v = bld.getDefaultValidateFlags(bIncludeAllFlags);
		Collections.sort( v, comparator );
	    return v;
	}
	
	public Vector<SnapFlag> getAllValidateFlags(int pluginNumber, String version, String  build) 
	{		
		// Every validate flag of the build, sorted by flag name.
		PluginBuild bld = get(Integer.valueOf(pluginNumber), version, build);

		Snapset.SnapFlagComparatorByName comparator = new Snapset.SnapFlagComparatorByName();
		
		boolean bIncludeAllFlags = true;
	
		Vector<SnapFlag> v = bld.getDefaultValidateFlags(bIncludeAllFlags);
		Collections.sort( v, comparator );
	    return v;
	}
	

	public static void adjustDatasetForPluginVersion(int pluginNumber, String pluginVersion, String pluginBuild, Snapset ss) 
	{
		// Both passes edit the same flag vector in place: the backup pass judges non-browse flags
		// and the browse pass judges browse flags.
		_adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, ss.getFlags(), "backup");
		_adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, ss.getFlags(), "browse");
	}
	public static void adjustDatasetForPluginVersion(int pluginNumber, String pluginVersion, String pluginBuild, SnapsetDescriptor sd) 
	{
		// The same two passes as above, applied to the descriptor's flag vector.
		_adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, sd.flags, "backup");
		_adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, sd.flags, "browse");
	}
	
	public static void adjustRestoreDatasetForPluginVersion(int pluginNumber, String pluginVersion, String pluginBuild, SnapsetDescriptor sd) 
	{
		// The restore pass followed by the browse pass, on the descriptor's flags.
		_adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, sd.flags, "restore");
		_adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, sd.flags, "browse");
	}
		
	public static void adjustRestoreDatasetForPluginVersion(int pluginNumber, String pluginVersion, String pluginBuild, Vector<SnapFlag> flags)
	{
		// The same restore and browse passes, on a plain flag vector.
		_adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, flags, "restore");
		_adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, flags, "browse");		
	}
	public static void adjustValidateDatasetForPluginVersion(int pluginNumber, String pluginVersion, String pluginBuild, SnapsetDescriptor sd) 
	{
		// The validate pass followed by the browse pass, on the descriptor's flags.
		_adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, sd.flags, "validate");
		_adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, sd.flags, "browse");
	}
	
	public static void adjustValidateDatasetForPluginVersion(int pluginNumber, String pluginVersion, String pluginBuild, Vector<SnapFlag> flags) 
	{
		// The same validate and browse passes, on a plain flag vector.
		_adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, flags, "validate");
		_adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, flags, "browse");		
	}
	
	private static void _adjustDatasetForPluginVersion(int pluginNumber, String pluginVersion, String pluginBuild, Vector<SnapFlag> flags, String kind) {
		// all flags the plugin version knows for this kind
		Vector<SnapFlag> vFlags;
		
		// Fetches every flag the given plugin version knows for this kind; an unknown kind is
		// logged and changes nothing.
		if( kind.equals("backup") )
		{
			vFlags = _instance._getAllDefaultSnapupFlags(pluginNumber, pluginVersion, pluginBuild);			
		}
		else if ( kind.equals("restore") )
		{
			vFlags = _instance._getAllDefaultRestoreFlags(pluginNumber, pluginVersion, pluginBuild);			
		}
		else if ( kind.equals("validate") )
		{
			vFlags = _instance._getAllDefaultValidateFlags(pluginNumber, pluginVersion, pluginBuild);			
		}
		else if ( kind.equals("browse") )
		{
			vFlags = _instance._getAllDefaultBrowseFlags(pluginNumber, pluginVersion, pluginBuild);			
		}
		else
		{
			logger.warning("Error adjusting dataset for plugin version. Invalid parameter kind: " + kind);
			return;
		}
	
		// Associate each dataset flag with the flags of the plugin version
		// Remove from dataset any flags no longer present
		
		Iterator<SnapFlag> it = flags.iterator();
		// Only flags of this plugin number are judged. A flag counts as found when the version has
		// a flag of the same name and the flag's command belongs to this pass: BROWSE in the
		// browse pass, anything else in the others. A flag that is not found and is neither an MCS
		// nor a manual flag is removed, but only in the pass its command belongs to.
		while( it.hasNext() )
		{
			SnapFlag fGroup = it.next();
	
			boolean found = false;
			// Flags of other plugins stay in the dataset untouched.
			if( fGroup.getPluginNumber() == pluginNumber )
			{
				for (SnapFlag fVersion : vFlags) 
				{
					// Flags are matched by name, not by id.
					if( fVersion.name.equals(fGroup.name) ) 
					{
						// For browse, allow just the browse flags
						// for other commands, allow all BUT browse flags
						if( kind.equals("browse") )
						{
							// In the browse pass, only a dataset flag whose command is BROWSE can
							// be found.
							if( fGroup.getCommand() == FlagCommandEnum.BROWSE )
							{
								found = true;
								break;
							}
						}
						else
						{
							// In every other pass, a browse flag is never counted as found, so it
							// is left for the browse pass to judge.
							if( fGroup.getCommand() != FlagCommandEnum.BROWSE )
							{
								found = true;
								break;
							}
						}
					}
				}
			
				// remove from dataset if not present in plugin version
				// ignore the mandatory flags!  they are always required and should be ignored during discrepancy checking
				if( ! found && ! fGroup.isMCSFlag() && ! fGroup.isManualFlag() )
				{
					// For example, in the backup pass an unknown browse flag stays, and it is
					// removed later by the browse pass if the version does not know it there
					// either.
					if( kind.equals("browse") )
					{
						if( fGroup.getCommand() == FlagCommandEnum.BROWSE )
						{
							logger.info("Removing flag from dataset '" + fGroup.name + "' because it is not known for plugin " + pluginNumber + " version " + pluginVersion + " build " + pluginBuild);
							it.remove();
						}
					}
					else
					{
						if( fGroup.getCommand() != FlagCommandEnum.BROWSE )
						{
							logger.info("Removing flag from dataset '" + fGroup.name + "' because it is not known for plugin " + pluginNumber + " version " + pluginVersion + " build " + pluginBuild);
							it.remove();
						}
					}
		
				}
				else if( found )
				{	
					// The kind is passed as the command name; getAlternatePluginFlagPID maps
					// "backup" to "snapup" and matches commands ignoring case.
					fGroup.setAlternatePID (_instance.getAlternatePluginFlagPID(pluginNumber, pluginVersion, kind, fGroup.getFlagID()) );			
				}
			}
		}	
	}

	private Vector<PluginBuild> _updateFromFiles(ArrayList<File> files) throws Exception 
	{
		// Parses the files and, for each file build, carries over the modifiable disable switches
		// of the stored build with the same name. It then appends stored builds that the files
		// dropped but whose version they still define, rewrites the tables with the result,
		// records the files and checks flags against the current tree. The tree must already hold
		// the stored catalog, because the comparison goes through get. EventServiceException is
		// rethrown; other exceptions are logged and rethrown.
		Vector<PluginBuild> v = null;
		
		try 
		{
			// Parse failures leave this method through the rethrow branches below before anything
			// is written.
			v = getPluginCatalogFromFile(files);
			
			Iterator it = v.iterator();
			while( it.hasNext() ) 
			{				
				PluginBuild bldFile = (PluginBuild) it.next();

				Integer pidNumber = bldFile.getPIDNumber();
				String version = bldFile.getVersion();
				String build = bldFile.getBuild();				
				
				// get falls back to the version defaults, so bldDB can be non-null with a
				// different build string; that is the new-build case below.
				PluginBuild bldDB = get(pidNumber, version, build);
					
				String str = "pid: " + pidNumber + " ver: " + version + " bld: " + build;
					
				if( null == bldDB ) 
				{
					logger.fine("pid or version doesn't exist, adding " + str);
				}
				else
				{	
					// Only an exact, case-sensitive match of build strings counts as the same
					// build.
					if( build.equals( bldDB.getBuild() ) )
					{
						logger.fine("build exists, doing an update " + str);
					
						// A build that the files define is no longer treated as added by a user.
						bldFile.setIsUserAdded(false);
					
						// update disabled flags from in memory catalog
						if( bldFile.getCanModifyBrowse() ) 
						{
							// Only switches the file marks as modifiable keep their stored value.
							// For example, when getCanModifyBackup is true and the stored build
							// has backups disabled, the file build keeps them disabled; when it is
							// false, the file's value wins.
							bldFile.setDisableBrowse( bldDB.getBrowseDisabled() );
						}

						if( bldFile.getCanModifyDisable() ) 
						{
							bldFile.setDisabled( bldDB.getDisabled() );
						}

						if( bldFile.getCanModifyBackup() ) 
						{
							bldFile.setDisableBackup( bldDB.getBackupDisabled() );
						}
						
						if( bldFile.getCanModifySCCBackup() ) 
						{
							bldFile.setDisableSCCBackups( bldDB.getSCCBackupsDisabled() );
						}

						if( bldFile.getCanModifyRestore() ) 
						{
							bldFile.setDisableRestore( bldDB.getRestoreDisabled() );
						}

						if( bldFile.getCanModifyValidate() ) 
						{
							bldFile.setDisableValidate( bldDB.getValidateDisabled() );
						}
					}
					else if( ! build.equalsIgnoreCase("All") )
					{
						// The file build has a new build string for an existing version; nothing
						// is carried over.
						logger.fine("new build, adding " + str);
					}
					else
					{
						// Reached when the file build is named "All" in some case but differs from
						// the stored build string.
						logger.warning("Unexpected condition on plugin catalog update: " + str);
					}
	
				}
			}				

			// Runs before the tables are rewritten, so the builds kept from the database are part
			// of v when it is inserted.
			handleBuildInDbButNotFile(v);
			
			// empty out the store table and load what we got from the files
			MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
			
			// The tables are rewritten from v with the vector-taking truncate followed by an
			// insert of the same vector.
			datatap.truncatePluginCatalog(v);
			datatap.insertPluginCatalog(v);
			
			PluginCatalogVersion pcv = PluginCatalogVersion.getInstance();
			// Records the processed files with PluginCatalogVersion, as loadCatalog does after its
			// insert.
			pcv.write(files);						

			// Checks the tree as it stands when called; the callers rebuild it from the returned
			// builds only after this method returns.
			validateBuildFlags();
		}
		catch( EventServiceException ese )
		{
			throw ese;
		}
		catch( Exception e )
		{
			MCException.logException(e);
			throw e;
		}
		return v;
	}

	public void dynamicUpdate(LoginPrincipal user, boolean force) throws Exception
	{
		// Saved so that the finally block can restore the mode after a forced update.
		String curLoadingPref = catalogLoadingPref;
		
		try
		{				
			Vector<PluginBuild> v = new Vector<PluginBuild>();
			
			if( force )
			{
				// Forcing switches the static mode to "ALWAYS" for the duration of this call.
				catalogLoadingPref = "ALWAYS";
			}
			// Reads the mode at this point, so a forced call picks up "ALWAYS".
			ArrayList<File> files = getFilesToInclude(false);		
			
			// Cleared before any reload so that getReplPlugins builds a new list later.
			replPlugins = null;  //in case we have to reload plugin catalog
			
			// With no files, v stays empty and the partial rebuild below removes nothing.
			if( files.size() > 0 )
			{
		
				logger.fine("Dynamically update plugin catalog from files: num files: " + files.size());
				
				for(File f : files)
				{
					System.out.println("Processing plugin catalog file: " + f.getName());
				}
	
				
				// Merges the files with the tree and the tables; the returned builds drive the
				// partial rebuild below.
				v = _updateFromFiles(files);			
			}
			
			// convert to hashmap and write out the memory tree
			Hashtable<String, PluginBuild> ht = new Hashtable<String, PluginBuild>();
			
			// The same keying by getKey as in reLoadCatalogIfNecessary.
			for (PluginBuild pb : v) 
			{
				ht.put(pb.getKey(), pb);
			} 
			
			// false rebuilds only the pids present in v; every other plugin stays as it is in the
			// tree.
			populateInMemoryCatalog(ht, false);
			
			XMLEventData eData = new XMLEventData( new XMLEventData.Entry[0] );
			// Records the mode in effect, which is "ALWAYS" when forced, since the finally block
			// runs only after this.
			eData.setAttribute("plugin_catalog_loading", catalogLoadingPref);
			eData.setAttribute("num-files-reviewed", Integer.toString(files.size()) );
			
			int cnt = 1;
			for(File f : files)
			{
				// Each reviewed file is listed under a numbered attribute: "reviewed-file-1",
				// "reviewed-file-2", and so on.
				eData.setAttribute("reviewed-file-" + Integer.toString(cnt++), f.getName() );
			}

			// audit event
	    	EventSource eSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());

			// The audit event is published even when no files were reviewed.
			int eCode = EventCodeConstants.CR_PLUGIN_CATALOG_UPDATE;
			Event ev = new Event(this, eCode, eSrc, eData, user);
			EventServiceAPI evService = (EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
			evService.publish(ev);

			// external message
			MessageEventServiceAPI msgService = (MessageEventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.message.MessageEventService");
			// The same event data and user are also sent as a message alert under a separate event
			// code.
			ev = new Event(this, 91002, eSrc, eData, user);
			msgService.alert(ev);

			// Refresh the HighestPriorityJob instance concurrency fields
			HighestPriorityJob.updatePluginConcurrencyInfo();
		}
		catch( EventServiceException ese )
		{
			throw ese;
		}
		catch( Exception e )
		{
			MCException.logException(e);
			throw e;
		}
		finally
		{
			// The original mode is restored on success and on failure alike.
			if( force )
			{
				// restore global catalog reload settings  
				catalogLoadingPref = curLoadingPref;
			}
		}
	}
	
	private void handleBuildInDbButNotFile(Vector<PluginBuild> v) 
	{
		// For each stored build other than "All", adds it to v when v holds the "All" entry of the
		// same pid and version but not the build itself; this keeps builds of versions the files
		// still define. Any other non-"All" stored build is only logged as a warning. Exceptions
		// are logged and leave v as it was built so far.
		try 
		{
			Collection values = mPidNumberToMasterEntry.values();
			Iterator it = values.iterator();
			while( it.hasNext() )
			{
				PluginKindCatalogEntry ke = (PluginKindCatalogEntry) it.next();
				
				Collection vvalues = ke.mVersionStringToVersionCatalogEntry.values();
				Iterator jt = vvalues.iterator();
				while( jt.hasNext() )
				{
					PluginVersionCatalogEntry ve = (PluginVersionCatalogEntry) jt.next();
					Collection kvalues = ve.mBuildStringToBuild.values();
					Iterator kt = kvalues.iterator();
					while( kt.hasNext() )
					{
						// Every stored build of every version is examined.
						PluginBuild p = (PluginBuild) kt.next();
	
						p.getPIDNumber();
						p.getVersion();
						String build = p.getBuild();
						
						// make an "All" and see what comes up
						PluginBuild bldCopy = new PluginBuild(p);
						// The renamed copy asks whether the files still define the version entry
						// for this pid and version; the test relies on PluginBuild.equals through
						// Vector.contains.
						bldCopy.setBuild("All");
						
						// A build named "All", in any case, is never appended.
						if( ! build.equalsIgnoreCase("All") && v.contains(bldCopy) && ! v.contains(p) )
						{
							logger.info("Adding build in db but not in file: " + p.getKey());
							v.add(p);
						}
						else if( ! build.equalsIgnoreCase("All") )
						{
							logger.warning("Found build in database but plugin or version no longer exists in plugin catalog file: " + p.getKey() );
						}
						// else do nothing
						
	        			
					}
				}
			}
		} 
		catch (Exception e) 
		{
    		MCException.logException(e);
		}
	}
	
	private void publishParseException(String s)
	{
	    try
	    {
			// Publishes the parse message as an APP_EXCEPTION event; any failure while publishing
			// is logged and does not stop the caller.
			XMLEventData eData = new XMLEventData( new XMLEventData.Entry[0] );
			eData.setAttribute("exception", s);
			
			EventSource eSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
			int eCode = EventCodeConstants.APP_EXCEPTION;
			
			// The event is attributed to a root-role MCS principal built from the credentials held
			// in RootPasswordCache.
			LoginPrincipal lp = new LoginPrincipal( RootPasswordCache.getInstance().getUsername(), 
					"/", 
					RootPasswordCache.getInstance().getPassword() );
			lp.setProduct( ProductEnum.MCS );
			lp.setRole(AvmgrPrivilege.ROOT.name());
			
				
			Event ev = new Event(this, eCode, eSrc, eData, lp);
			EventServiceAPI evService = (EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
			evService.publish(ev);
	    }
	    catch(Exception e)
	    {
    		MCException.logException(e);
	    }
	}
	
	public static void setPluginDirectory(String s)
	{
		// Static, so it changes the directory used by every later file lookup.
		pluginDirectory = s;
	}

	public static void setCatalogLoadingPref(String s)
	{
		// Static, so the change applies to the next getFilesToInclude call.
		catalogLoadingPref = s;
	}
	
	/**
	 * Orders DdrInfo entries by primary hostname with String.compareTo, which is case-sensitive,
	 * so "Zeta" sorts before "alpha".
	 */
	private class DdrInfoComparator implements Comparator<DdrInfo>
	{
		@Override
		public int compare(DdrInfo ddr1, DdrInfo ddr2)
		{
			// sort by primary hostname
			return ddr1.getPrimaryHostname().compareTo(ddr2.getPrimaryHostname());
		}
	}

	/**
	 * Builds the top-level control groups that are direct children of one directives element. Each
	 * group takes its command from the directives name and holds its own direct flag children;
	 * nested groups are attached to it through processControlGroup. Elements that fail the version
	 * check are skipped, together with everything inside them.
	 */
	private static Vector<FlagControlGroup> processControlGroups(Node root, 
			 int pid,
			 String version,
			 String build)
	{
		Vector<FlagControlGroup> flagControlGroups = new Vector<FlagControlGroup>();
		// getChildNodes gives direct children only, text nodes included; the name test below keeps
		// only the controlgroup elements.
		NodeList nlControlGroups = root.getChildNodes();
		
		// Every group and flag below inherits this command name.
		String command = MCXmlParser.getAttribute(root, "name");
		
		for( int r = 0; r < nlControlGroups.getLength(); r++ ) 
        {
			Node node = nlControlGroups.item(r);
			if( node.getNodeName().equals("controlgroup") )
			{
				Element cur = (Element) node;
				// A group that fails the version check is dropped together with all of its flags
				// and nested groups.
				if (versioningOk(cur, command)) {

					String type = MCXmlParser.getAttribute(cur, "type");
					String desc = MCXmlParser.getAttribute(cur, "desc");
					String tooltip = MCXmlParser.getAttribute(cur, "tooltip");
					int iOrder = getOrder(cur);
	
					FlagControlGroup cg = new FlagControlGroup(type, desc, tooltip, command, iOrder);
					
					// The Boolean string constructor gives false for null or anything but "true".
					Boolean value = new Boolean(MCXmlParser.getAttribute(cur, "value"));
					cg.setValue(value);
	
					NodeList nlFlags = cur.getChildNodes();
	
					for (int i = 0; i < nlFlags.getLength(); i++) {
						Node nodeFlag = nlFlags.item(i);
	
						// Only direct flag children belong to this group; flags of nested groups
						// go to those groups.
						if (nodeFlag.getNodeName().equals("flag")) {
							Element elFlag = (Element) (nodeFlag);
							
							if (versioningOk(elFlag, command))
							{
								// Each flag records the id of the group that holds it.
								PluginFlag f = createPluginFlag(elFlag, pid, version,
											build, command, cg.getID());
			
								cg.addFlag(f);
							}
						}
					}
					
					// process any nested control groups
					processControlGroup(cur, cg, command, pid, version, build);
	
					// Only top-level groups go into the returned list; nested ones are reachable
					// through their parents.
					flagControlGroups.add(cg);
				}
			}
		}
		return flagControlGroups;
	}

	/**
	 * Recursive, depth first. Each nested controlgroup that passes the version check is built like
	 * a top-level one, added to its parent, and then searched for its own nested groups.
	 */
	private static void processControlGroup(Node root, FlagControlGroup parent,
			String command,
			int pid,
			String version,
			String build)
	{
		NodeList nlControlGroups = root.getChildNodes();
		
		for( int r = 0; r < nlControlGroups.getLength(); r++ ) 
        {
			Node node = nlControlGroups.item(r);
			if( node.getNodeName().equals( "controlgroup" ) )
			{
				Element cur = (Element) node;

				// A failed check skips the whole subtree of this group.
				if (versioningOk(cur, command)) {

					String type = MCXmlParser.getAttribute(cur,
							"type");
					String desc = MCXmlParser.getAttribute(cur,
							"desc");
					String tooltip = MCXmlParser.getAttribute(cur,
							"tooltip");
					int iOrder = getOrder(cur);

					FlagControlGroup cg = new FlagControlGroup(type, desc,
							tooltip, command, iOrder);

					Boolean value = new Boolean(MCXmlParser.getAttribute(cur,
							"value"));
					cg.setValue(value);

					NodeList nlFlags = cur.getChildNodes();

					for (int i = 0; i < nlFlags.getLength(); i++) {
						Node nodeFlag = nlFlags.item(i);

						if (nodeFlag.getNodeName().equals(
								"flag")) {
							Element elFlag = (Element) (nodeFlag);
							
							if (versioningOk(elFlag, command))
							{
								PluginFlag f = createPluginFlag(elFlag, pid,
										version, build, command, cg.getID());
								
								cg.addFlag(f);
							}
						}
					}

					// The group is attached before recursing, so its nested groups join it in
					// document order.
					parent.add(cg);

					// recursive call to process any nested control groups
					processControlGroup(cur, cg, command, pid, version, build);
				}
			}
		}
	}
	
	/**
	 * For each directives element found at any depth under the options element, adds one group of
	 * type "logical" holding the directives' direct flag children, followed by that directives'
	 * control groups. Any exception is logged and the groups built so far are returned.
	 */
	public static Vector<FlagControlGroup> processAllControlGroups(Element root,
			int pid,
			String version,
			String build)
	{
		Vector<FlagControlGroup> flagControlGroups = new Vector<FlagControlGroup>();
		try
		{
			//process flags under directives
			NodeList nlCommands = root.getElementsByTagName("directives");
			for(int j=0; j<nlCommands.getLength(); j++)
	    	{
	    		Element nn = (Element) nlCommands.item(j);
		
	    		// The directives name becomes the command for its logical group and for every flag
	    		// inside it.
	    		String command = MCXmlParser.getAttribute(nn, "name");		
			String lgtype = "logical";
				int iOrder = 0;

			    // The logical group always has order 0.
			    FlagControlGroup grp = new FlagControlGroup(command, lgtype, iOrder);

	    		// Only direct flag children go into the logical group; flags inside controlgroup
	    		// elements are handled by processControlGroups.
	    		NodeList nlFlags = nn.getChildNodes();
	    		
	    		for(int q=0; q<nlFlags.getLength(); q++)
	    		{
	        		Node node = nlFlags.item(q);
	    			if( node.getNodeName().equals( "flag" ) )
	    			{
	               		Element kk = (Element) node;
						
						if (versioningOk(kk, command))
						{
							PluginFlag f = createPluginFlag(kk, pid, version, build, command, grp.getID());
			        		
			        		grp.addFlag(f);
						}
	    			}
	    		}
	    		// The logical group is added before the control groups of the same directives.
	    		flagControlGroups.add(grp);
	    		
	    		//process controlgroups
	    		Vector<FlagControlGroup> v = PluginCatalogStore.processControlGroups(nn, pid, version, build);
	    		
	    		for(FlagControlGroup g : v)
	    		{
	        		flagControlGroups.add(g);
	    		}
	    		
	    	}
		}
		catch(Exception e)
		{
    		MCException.logException(e);
		}
		
		// May be partial if an exception stopped processing part way.
		return flagControlGroups;
	}	
	
	/**
	 * Every restore flag of the build, sorted by flag name.
	 */
	public Vector<SnapFlag> getAllRestoreFlags(int pluginNumber, String version, String  build) 
	{		
		PluginBuild bld = get(Integer.valueOf(pluginNumber), version, build);
	
		Snapset.SnapFlagComparatorByName comparator = new Snapset.SnapFlagComparatorByName();
		
		boolean bIncludeAllFlags = true;
	
		Vector<SnapFlag> v = bld.getDefaultRestoreFlags(bIncludeAllFlags);
		Collections.sort( v, comparator );
	    return v;
	}
	
	/**
	 * get a list of plugins which can perform replication
	 */
	public HashMap<Integer, String> getReplPlugins() {
		// Built once from the highest version of every plugin: a plugin is listed with its
		// description when its defaults have at least one repl_config group. dynamicUpdate resets
		// the cache.
		if (null == replPlugins) {
			replPlugins = new HashMap<Integer, String>();
			Collection values = mPidNumberToMasterEntry.values();
			Iterator it = values.iterator();
			while (it.hasNext()) {
				PluginKindCatalogEntry ke = (PluginKindCatalogEntry) it.next();

				PluginBuild pbHighestVersion = get(ke.pik.getPIDNumber());
				// Only the highest version's defaults are checked; older versions with repl_config
				// groups do not count.
				if (pbHighestVersion.vReplConfigCommands.size() > 0) {
					replPlugins.put(ke.pik.getPIDNumber(), pbHighestVersion.getDescription());
				}
			}
		}
		// HashMap.clone is shallow, but the keys and values are immutable Integer and String
		// objects, so callers cannot change the cache through the result.
		return (HashMap<Integer, String>) replPlugins.clone();
	}
	
	/**
	 * An element passes when its optional mcs-max-version and mcs-min-version attributes both
	 * accept the current MC version; a missing or empty attribute always passes. Failures are
	 * logged at fine level with the element's id, type and description.
	 */
	private static boolean versioningOk(Element cur, String command) {
		String mcsMaxVersion = MCXmlParser.getAttribute(cur, "mcs-max-version");
		String mcsMinVersion = MCXmlParser.getAttribute(cur, "mcs-min-version");

		//if we don't have values for the min or max, then assume that it is ok
		boolean bMaxValid = true;
		boolean bMinValid = true;
		// The maximum and minimum are checked independently, so either bound can be given alone.
		if (mcsMaxVersion != null && !mcsMaxVersion.isEmpty()) 
		{
			bMaxValid = MCVersion.validateMaximumVersion(MCVersion.getMCVersion(), mcsMaxVersion);
		} 
		if (mcsMinVersion != null && !mcsMinVersion.isEmpty()) 
		{
			bMinValid = MCVersion.validateMinimumVersion(MCVersion.getMCVersion(), mcsMinVersion);
		}
		
		// Both bounds must pass for the element to be kept.
		boolean valid = bMaxValid && bMinValid;

		if( !valid ) 
		{
			String desc = MCXmlParser.getAttribute(cur, "desc");
			String type = MCXmlParser.getAttribute(cur, "type");
			String id = MCXmlParser.getAttribute(cur, "id");

			// Logged at fine level only, so skipped elements are silent at the default log level.
			logger.fine("Skipping element due to versioning rules.  currentMcsVersion='" + MCVersion.getMCVersion()
					+ "' mcs-min-version='" + mcsMinVersion
					+ "' mcs-max-version='" + mcsMaxVersion
					+ "' command='" + command
					+ "' id='" + id
					+ "' type='" + type
					+ "' desc='" + desc
					+ "'");
		}
		return valid;
	}

}
