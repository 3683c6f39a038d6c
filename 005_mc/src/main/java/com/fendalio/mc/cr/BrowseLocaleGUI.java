package com.fendalio.mc.cr;

/**
 * Concrete subclass intended for use by GUI only.
 */
public class BrowseLocaleGUI extends BrowseLocale {

	/**
	 * Resolves unsupported charsets through the console proxy map.
	 */
	public BrowseLocaleGUI(String envLocale) {
		super(envLocale);
	}

	@Override
	public IBrowseJavaCharset getCharsetMapping() {
		return BrowseJavaCharsetMap.getInstance();
	}
}
