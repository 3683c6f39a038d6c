package com.fendalio.mc.security.jce;

/**
 * Factory for getting MCCipherEngine instance
 *  
 */
public class MCCipherEngineFactory {

	private static IMCCipherEngine instance = null;

	private static final String CIPHER_CLASS_NAME_SYS_PROPERTY = "com.fendalio.mc.security.CipherEngine";
	private static final String CIPHER_CLASS_NAME_DEFAULT = "com.fendalio.mc.security.jce.MCCipherEngine";

	/**
	 * The loaded engine is cached. A null result is not cached, so loading is retried on every
	 * call until it succeeds.
	 */
	public static IMCCipherEngine getInstance() {
		if (instance == null) {
			instance = loadCipherEngine();
		}
		return instance;
	}

	/**
	 * Load cipher engine implementation
	 * @return Returns the MC cipher engine implementation, or null if it can not be loaded
	 */
	public static IMCCipherEngine loadCipherEngine() {
		try {
			// The named class needs an accessible no-argument constructor and must implement
			// IMCCipherEngine. Any failure returns null.
			Class<?> engineClass = Class.forName(getCipherClassName());
			return (IMCCipherEngine)engineClass.newInstance(); 
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * By default Cipher Engine Class Name is
	 *  "com.fendalio.mc.security.jce.MCCipherEngine"
	 *  but may be changed by system property:
	 *  "com.fendalio.mc.security.CipherEngine"
	 * 
	 * @return Returns Class Name of the Cipher Engine.
	 */
	public static String getCipherClassName() {
		// The system property overrides the default class only when it is set at the time of the
		// first successful load.
		String className = System.getProperty(CIPHER_CLASS_NAME_SYS_PROPERTY);
		if (className == null) {
			className = CIPHER_CLASS_NAME_DEFAULT;
		}
		return className;
	}
}
