package com.fendalio.mc.security.jce;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This factory class is used to load the MCCipherEngine implementation class. <br>
 * Before loading the cipher engine class, the JVM system property "com.fendalio.mc.security.CipherEngine" will be tested. <br>
 * If the property exists, the value will be used as the class path name. <br>
 * If the property does not exist, the default class name "com.fendalio.mc.security.jce.MCCipherEngine" will be loaded. <br>
 */
public class MCCipherEngineFactory {
    private static IMCCipherEngine instance = null;
    private static final String CIPHER_CLASS_NAME_SYS_PROPERTY = "com.fendalio.mc.security.CipherEngine";
    private static final String CIPHER_CLASS_NAME_DEFAULT = "com.fendalio.mc.security.jce.MCCipherEngine";
    private static Logger logger = Logger.getLogger(MCCipherEngineFactory.class.getName());

    /**
     * Lazily created and not synchronized, so two threads racing on first use may each load an
     * engine. A failed load leaves instance null, and the next call tries again.
     */
    public static IMCCipherEngine getInstance() {
        if (null == instance) {
            instance = loadCipherEngine();
        }
        return instance;
    }

    /**
     * Returns null instead of throwing when the class is missing, cannot be instantiated or does
     * not implement IMCCipherEngine. Callers must check for null.
     */
    public static IMCCipherEngine loadCipherEngine() {
        Class<?> iCipherEngineClass;
        try {
            // Throwable is caught below, so linkage errors from a broken class are logged too, not
            // only checked exceptions.
            iCipherEngineClass = Class.forName(getCipherClassName());
            return (IMCCipherEngine) iCipherEngineClass.newInstance();
        } catch (Throwable e) {
            logger.log(Level.WARNING, "Load CipherEngine implementation class failed: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * get cipher engine class name from JVM system property "com.fendalio.mc.security.CipherEngine".<br>
     * If the property does not exist, return the default engine class name "com.fendalio.mc.security.jce.MCCipherEngine".
     * If the property does not exist, it can be set in the following way:
     * <ol>
     * <li>On MCS side, add the option to MCS JVM start command line:
     * <br>
     * <pre>-Dcom.fendalio.mc.security.CipherEngine="com.fendalio.mc.security.jce.MCCipherEngine"</pre>
     * </li>
     * </ol>
     */
    public static String getCipherClassName() {
        // Only an absent property falls back to the default. An empty value is passed on as the
        // class name and makes the load fail.
        String className = System.getProperty(CIPHER_CLASS_NAME_SYS_PROPERTY);
        if (null == className) {
            className = CIPHER_CLASS_NAME_DEFAULT;
        }
        logger.info("CipherClassName=" + className);
        return className;
    }
}
