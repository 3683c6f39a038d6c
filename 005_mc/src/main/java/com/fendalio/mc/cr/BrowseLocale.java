package com.fendalio.mc.cr;

import java.nio.charset.Charset;
import java.util.logging.Logger;

/**
 * Derives a Java charset name from an OS locale string, falling back to UTF-8 whenever the result
 * is not supported.
 */
public abstract class BrowseLocale {
	private String envLocale;
	private Logger logger = Logger.getLogger(getClass().getName());

	private static final String DEFAULT_CHARSET = "UTF-8";
	public static final String ISO_8859_1 = "ISO-8859-1";
	// Check for Solaris and Linux: include '.' and '@'
	String localePattern1 = ".*[.].*[@].*";
	// Check for Windows: include '.' not include '@'
	String localePattern2 = ".*[.].*";
	// Check for Solaris: not include '.' include '@'
	String localePattern3 = ".*[@].*";

	/**
	 * A null or empty locale is replaced by "UTF-8", which then resolves to itself.
	 */
	public BrowseLocale(String envLocale) {
		if(null != envLocale && !envLocale.equals("")){
			this.envLocale = envLocale;
		}else{
			this.envLocale = DEFAULT_CHARSET;
		}
	}

	public String getCharset() {
		String charset =  DEFAULT_CHARSET;
		
		if (null == envLocale || envLocale.equals("")){
			// keep the default charset
		}else{	
			// The pattern order matters: "a.b@c" also matches pattern 2, so the form with "@" is
			// tried first. Example: "de_DE.ISO8859-1@euro" yields "ISO8859-1".
			if (envLocale.matches(localePattern1)){
				int idx1 = envLocale.indexOf(".");
				int idx2 = envLocale.indexOf("@");
				// When "@" comes before the first "." this substring throws
				// StringIndexOutOfBoundsException.
				charset = envLocale.substring(idx1 + 1, idx2);
			}
			else if (envLocale.matches(localePattern2)) {
				int idx = envLocale.indexOf(".");
				// Example: "en_US.UTF-8" gives "UTF-8"; a trailing "." gives an empty name.
				charset = envLocale.substring(idx + 1, envLocale.length());
			}
			else if (envLocale.matches(localePattern3)) {
				charset = lookupExternalLocaleCharsetMapping(envLocale);
			}
			else {
				charset = envLocale;
			}	

		}
		
		// One last common check - convert common misspellings like iso88591
		if (!Charset.isSupported(charset)) {
			// handle iso88591
			if (charset.equalsIgnoreCase("iso88591")) {
				charset = ISO_8859_1;
			}
			// handle iso8859 prefixed names
			else if (charset.startsWith("iso8859")) {
				// Example: "iso885915" becomes "ISO-8859-15"; a bare "iso8859" is left as it is
				// and later falls back to UTF-8.
				if (charset.length()>7) {
					charset = "ISO-8859-" + charset.substring(7);
				}
			}
			else {
				// Look up the external mapping of os locale to java charset
				charset = lookupExternalLocaleCharsetMapping(charset);
			}

			// nothing worked so charset still not supported...change charset to default and log 
			if (!Charset.isSupported(charset)) {
				logger.warning("Charset not supported. Charset: " + charset);
				charset = DEFAULT_CHARSET;
			}
		}
			
		return charset;
	}
	
	public abstract IBrowseJavaCharset getCharsetMapping(); 

	

	/**
	 * Returns the input unchanged when the mapping has no entry, so callers still run their own
	 * supported check.
	 */
	private String lookupExternalLocaleCharsetMapping(String charset) {
		IBrowseJavaCharset map = getCharsetMapping();
		map.getJavaCharset(charset);
		
		String c = map.getJavaCharset(charset);
			
		if (c != null)
			charset = c;
		return charset;
	}
	
}
