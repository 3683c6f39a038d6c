/*
 * A thin layer over the system Preferences tree. Each call resolves its node path from the system
 * root and reads or writes one key there. The typed getters return the caller's default when a key
 * is missing or cannot be parsed. Writes reach the backing store on the Preferences
 * implementation's own schedule unless setString is called with bForce or flush is called.
 * getPreferencesByNode walks a whole subtree and answers each node's entries keyed by absolute
 * path.
 */
package com.fendalio.mc.prefs;

import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceException;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The server's preferences: the system preference tree, read and written by node path.
 */
public class MCSPreferencesService extends Service implements MCSPreferencesServiceAPI
{
	public MCSPreferencesService() throws ServiceException
	{
		super(MCSPreferencesServiceContext.SERVICE_NAME);
	}

	private Preferences node(String strNode)
	{
		// Preferences.node creates a node that does not exist, so reads can add empty nodes as
		// well. An invalid path, such as one with "//" or a trailing slash, throws
		// IllegalArgumentException.
		return Preferences.systemRoot().node(strNode);
	}

	public String getString(String strNode, String strName, String strDefault) throws ServiceException
	{
		return node(strNode).get(strName, strDefault);
	}

	public int getInt(String strNode, String strName, int lDefault) throws ServiceException
	{
		// The stored string is parsed as an int; a missing value or one that cannot be parsed
		// gives lDefault.
		return node(strNode).getInt(strName, lDefault);
	}

	public boolean getBoolean(String strNode, String strName, boolean bDefault) throws ServiceException
	{
		return node(strNode).getBoolean(strName, bDefault);
	}

	public long getLong(String strNode, String strName, long lDefault) throws ServiceException
	{
		return node(strNode).getLong(strName, lDefault);
	}

	public double getDouble(String strNode, String strName, double dDefault) throws ServiceException
	{
		return node(strNode).getDouble(strName, dDefault);
	}

	public void setString(String strNode, String strName, String strValue) throws ServiceException
	{
		setString(strNode, strName, strValue, false);
	}

	/**
	 * @param bForce write the node to its backing store at once
	 */
	public void setString(String strNode, String strName, String strValue, boolean bForce) throws ServiceException
	{
		node(strNode).put(strName, strValue);
		// Only this overload can flush; the typed setters leave the write to the store's schedule.
		if (bForce)
			flush(strNode);
	}

	public void setInt(String strNode, String strName, int lValue) throws ServiceException
	{
		node(strNode).putInt(strName, lValue);
	}

	public void setDouble(String strNode, String strName, double dValue) throws ServiceException
	{
		node(strNode).putDouble(strName, dValue);
	}

	public void setLong(String strNode, String strName, long lValue) throws ServiceException
	{
		node(strNode).putLong(strName, lValue);
	}

	public void setBoolean(String strNode, String strName, boolean bValue) throws ServiceException
	{
		node(strNode).putBoolean(strName, bValue);
	}

	public void flush(String strNode) throws ServiceException
	{
		try {
			// Forces pending changes of this node and its descendants to the store. A store
			// failure becomes a ServiceException that keeps the cause.
			node(strNode).flush();
		} catch (BackingStoreException e) {
			throw new ServiceException("Cannot flush preferences " + strNode, e);
		}
	}

	public String getStringPreference(String strNode, String strName, String strDefault) throws ServiceException
	{
		return getString(strNode, strName, strDefault);
	}

	public boolean getBooleanPreference(String strNode, String strName, boolean bDefault) throws ServiceException
	{
		return getBoolean(strNode, strName, bDefault);
	}

	/**
	 * The entries of the node and of each node below it, by node path.
	 */
	public Map<String, Map<String, String>> getPreferencesByNode(String strNode) throws ServiceException
	{
		Map<String, Map<String, String>> m = new HashMap<String, Map<String, String>>();
		try {
			add(node(strNode), m);
		} catch (BackingStoreException e) {
			throw new ServiceException("Cannot read preferences " + strNode, e);
		}
		return m;
	}

	private void add(Preferences p, Map<String, Map<String, String>> m) throws BackingStoreException
	{
		// Maps each key to its current value. A node with no keys still appears, with an empty
		// map.
		Map<String, String> entries = new HashMap<String, String>();
		for (String k : p.keys())
			entries.put(k, p.get(k, null));
		// Keyed by absolute path, for example "/a/b" for child "b" of "/a", so nested nodes never
		// collide.
		m.put(p.absolutePath(), entries);
		// Recursion reaches every descendant depth-first, and a store failure at any depth aborts
		// the whole read.
		for (String c : p.childrenNames())
			add(p.node(c), m);
	}
}
