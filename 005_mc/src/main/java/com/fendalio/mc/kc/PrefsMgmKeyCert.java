/*
 * Holds the aliases and key passwords for the root CA, the intermediate CA and the TLS certificate
 * used in management. All three passwords come from one decrypted value in the "com/fendalio/asn"
 * node, and the intermediate-CA flag comes from "com/fendalio/mc/st". Subclasses set the aliases
 * in their constructors after this constructor runs. The checkPrefs* methods then validate them,
 * logging a severe message and returning false at the first empty field.
 */
package com.fendalio.mc.kc;

import com.fendalio.mc.security.MCCipherHelper;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PrefsMgmKeyCert implements ConstantsMgm {
    /**
     * Aliases start as "", which fails the matching credential check until a subclass or setter
     * supplies a name.
     */
    protected String rootCaAlias;
    protected char[] rootCaKeyPasswd;
    protected  String interCaAlias;
    protected char[] interCaKeyPasswd;

    protected  String tlsCertAlias;  
    protected char[] tlsCertKeyPasswd;    
    
    /** If true use intermediate CA; default is false*/
    protected boolean ifUseInterCA;


    public PrefsMgmKeyCert()  
    {
        rootCaAlias     = "";
        rootCaKeyPasswd = null;
        interCaAlias    = "";
        interCaKeyPasswd = null;
        tlsCertAlias    = "";
        tlsCertKeyPasswd = null;

        //ASN prefs of ASN is responsible for the value
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/asn");
        // "changeme" is used when the key is absent, and it still passes through
        // decryptASNPreferenceValue like a stored value would.
        String keyStoreAp = prefs.get("rmi_ssl_keystore_ap", "changeme");        
        keyStoreAp = MCCipherHelper.decryptASNPreferenceValue("rmi_ssl_keystore_ap", keyStoreAp);        
        // Each toCharArray call returns a new array, so the three passwords share content but not
        // storage; clearing one array leaves the others intact.
        rootCaKeyPasswd = keyStoreAp.toCharArray();
        interCaKeyPasswd = keyStoreAp.toCharArray();
        tlsCertKeyPasswd = keyStoreAp.toCharArray();

        prefs = Preferences.systemRoot().node("com/fendalio/mc/st");
        // Defaults to false when the key is missing. checkPrefs below does not consult this flag.
        ifUseInterCA = prefs.getBoolean("if_use_intermediate_ca", false);        
    }

    //getters setters

    public String getRootCaAlias() {
        // The getters and setters store and return the array or string itself without copying, so
        // callers share the password arrays with this object.
        return rootCaAlias;
    }

    public void setRootCaAlias(String rootCaAlias) {
        this.rootCaAlias = rootCaAlias;
    }

    public char[] getRootCaKeyPasswd() {
        return rootCaKeyPasswd;
    }

    public void setRootCaKeyPasswd(char[] rootCaKeyPasswd) {
        this.rootCaKeyPasswd = rootCaKeyPasswd;
    }

    public String getInterCaAlias() {
        return interCaAlias;
    }

    public void setInterCaAlias(String interCaAlias) {
        this.interCaAlias = interCaAlias;
    }

    public char[] getInterCaKeyPasswd() {
        return interCaKeyPasswd;
    }

    public void setInterCaKeyPasswd(char[] interCaKeyPasswd) {
        this.interCaKeyPasswd = interCaKeyPasswd;
    }

    public String getTlsCertAlias() {
        return tlsCertAlias;
    }

    public void setTlsCertAlias(String tlsCertAlias) {
        this.tlsCertAlias = tlsCertAlias;
    }

    public char[] getTlsCertKeyPasswd() {
        return tlsCertKeyPasswd;
    }

    public void setTlsCertKeyPasswd(char[] tlsCertKeyPasswd) {
        this.tlsCertKeyPasswd = tlsCertKeyPasswd;
    }

    /**
     * Checks root credentials i.e, alias and key passwd.
     *
     * @param logger
     * @return
     */
    public boolean checkPrefsRootCredetials(Logger logger)
    {
        //check fields
        if ((null == rootCaAlias) || (0 >= rootCaAlias.length())) {
            // Both a null alias and an empty alias are rejected here, before the password is
            // looked at.
            logger.severe("Invalid root alias.");
            return false;
        }

        // The password is checked second, so when both fields are bad only the alias message is
        // logged.
        if ((null == rootCaKeyPasswd) || (0 >= rootCaKeyPasswd.length)) {
            logger.severe("Invalid root key password.");
            return false;
        }

        return true;
    }

    /**
     * Checks intermediate CA credentials i.e, alias and key passwd.
     *
     * @param logger
     * @return
     */
    public boolean checkPrefsInterCredetials(Logger logger)
    {
        //check fields
        if ((null == interCaAlias) || (0 >= interCaAlias.length())) {
            // This is the same two-step check as for the root, applied to the intermediate-CA
            // fields.
            logger.severe("Invalid intermediate alias.");
            return false;
        }

        if ((null == interCaKeyPasswd) || (0 >= interCaKeyPasswd.length)) {
            logger.severe("Invalid intermediate key password.");
            return false;
        }

        return true;
    }

    /**
     * Checks TLS Certificate credentials i.e, alias and key passwd.
     *
     * @param logger
     * @return
     */
    public boolean checkPrefsTlsCertCredetials(Logger logger)
    {
        //check fields
        if ((null == tlsCertAlias) || (0 >= tlsCertAlias.length())) {
            // The TLS check is separate, and checkPrefs below never calls it; callers that need a
            // TLS alias must invoke it themselves.
            logger.severe("Invalid TLS alias.");
            return false;
        }

        if ((null == tlsCertKeyPasswd) || (0 >= tlsCertKeyPasswd.length)) {
            logger.severe("Invalid TLS key password.");
            return false;
        }

        return true;
    }


    /**
     * override this for more stuff
     * @param logger
     * @return
     */
    public boolean checkPrefs(Logger logger) {
        // The root credentials are checked, then the intermediate ones, and the method stops at
        // the first failure. Intermediate credentials are required even when ifUseInterCA is
        // false.
        boolean ret = false;

        ret = checkPrefsRootCredetials(logger);
        if(false == ret) {
            return false;
        }

        ret = checkPrefsInterCredetials(logger);
        if(false == ret) {
            return false;
        }
        return true;
    }
	public boolean isIfUseInterCA() {
		return ifUseInterCA;
	}
}
