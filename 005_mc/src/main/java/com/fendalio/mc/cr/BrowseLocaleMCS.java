package com.fendalio.mc.cr;

/**
 * Concrete subclass intended for use by mcserver only.
 *
 */
public class BrowseLocaleMCS extends BrowseLocale {

	/**
	 * Resolves unsupported charsets through the server-side registry map.
	 */
	public BrowseLocaleMCS(String envLocale) {
		super(envLocale);
	}
	
	@Override
	public IBrowseJavaCharset getCharsetMapping() {
		return BrowseJavaCharsetMCSMap.getInstance();
	}
}
