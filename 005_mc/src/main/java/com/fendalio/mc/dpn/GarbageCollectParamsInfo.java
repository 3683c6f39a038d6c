/*
 * Reads garbage-collection settings from a garbage-collect-params DOM element; the constants name
 * the element and its attributes, but only maxtime is read, through AbstractInfo's
 * getIntegerValue, and kept as an int that setMaxtime can overwrite.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.cm.AbstractInfo;
import com.fendalio.mc.util.MCException;

import org.w3c.dom.Element;

public class GarbageCollectParamsInfo extends AbstractInfo
{
	public static final String GARBAGE_COLLECT_PARAMS = "garbage-collect-params";
	public static final String GCCOUNT = "gccount";
	public static final String REFCHECK = "refcheck";
	public static final String KILLSECS = "killsecs";
	public static final String MAXTIME = "maxtime";
	public static final String MAXPASS = "maxpass";
	public static final String THROTTLE = "throttle";
	public static final String USEHISTORY = "usehistory";
	public static final String LIMITADJUST = "limitadjust";
	
	private int maxtime;

	public GarbageCollectParamsInfo(Element root) throws Exception
	{
		readAttributes(root);
	}
		
	public int getMaxtime()
	{
		return maxtime;
	}

	public void setMaxtime(int _maxtime)
	{
		maxtime = _maxtime;
	}
		
	/**
	 * A null element or a different tag name throws IllegalArgumentException; every exception,
	 * including one from getIntegerValue, is logged and rethrown, so the constructor fails too.
	 */
	private void readAttributes(Element elem) throws Exception
	{
		try {
			if (elem == null) {
				throw new IllegalArgumentException("Missing garbage-collect-params element!");
			}
			String name = elem.getTagName();
			if (!name.equals(GARBAGE_COLLECT_PARAMS)) {
				throw new IllegalArgumentException("Invalid element tag name: " + name);
			}
			maxtime = getIntegerValue(elem, MAXTIME);				
		}
		catch (Exception e) {
			MCException.logException(e);
			throw e;
		}
	}
}
