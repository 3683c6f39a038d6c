/*
 * Holds one lazily created shared instance, passing two fixed strings to its superclass; the
 * private constructor blocks any other instance.
 */
package com.fendalio.mc.dpn;

public final class MCUserPasswordCache
		extends BasicPrefsPasswordCache {
	private MCUserPasswordCache() {
		super("MCUSERID", "MCUSERAP");
	}
	
	private static MCUserPasswordCache theInstance = null;
	
	public static MCUserPasswordCache getInstance() {
		if( null == theInstance )
			theInstance = new MCUserPasswordCache();
		
		return theInstance;
	}
}
