/*
 * Common settings for generating a CA or certificate. It holds the alias, a key password decrypted
 * from the "com/fendalio/asn" node, the server FQDN from the "hfsaddr" key of "com/fendalio/mc",
 * and the intermediate-CA flag. Subclass constructors run after this one and can rely on these
 * fields, for example to put serverFQDN into the subject. checkPrefs validates the alias and
 * password here and then delegates to PrefsCert.checkPrefs.
 */
package com.fendalio.mc.kc;

import com.fendalio.mc.security.MCCipherHelper;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PrefsRootCa extends PrefsCert
{
    /**
     * Starts as "" and is set by the concrete generator classes; checkPrefs rejects it while it is
     * empty.
     */
    protected String caAlias;
    protected char[] keyPasswd;

     /**
      * Defaults to "" when "hfsaddr" is unset; checkPrefs does not validate this value.
      */
     protected String serverFQDN;
     
     /** If true use intermediate CA; default is false*/
     protected boolean ifUseInterCA;


     public PrefsRootCa() {
        caAlias = "";
        keyPasswd = null;
        serverFQDN = "";
        ifUseInterCA = false;

        //ASN prefs of ASN is responsible for the value
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/asn");
        // When the key is absent, the literal default is still passed through
        // decryptASNPreferenceValue before use.
        String keyStoreAp = prefs.get("rmi_ssl_keystore_ap", "changeme");
        keyStoreAp = MCCipherHelper.decryptASNPreferenceValue("rmi_ssl_keystore_ap", keyStoreAp);        
        keyPasswd = keyStoreAp.toCharArray();

        // The FQDN is read from the parent "mc" node, not from "mc/st" where the other generation
        // settings live.
        prefs = Preferences.systemRoot().node("com/fendalio/mc");
        serverFQDN    = prefs.get("hfsaddr", "");

        prefs = Preferences.systemRoot().node("com/fendalio/mc/st");
        ifUseInterCA    = prefs.getBoolean("if_use_intermediate_ca", false);        
    }
    
    //getters setters

    public String getCaAlias() {
        return caAlias;
    }

    public void setCaAlias(String caAlias) {
        this.caAlias = caAlias;
    }

    public char[] getKeyPasswd() {
        return keyPasswd;
    }

    public void setKeyPasswd(char[] keyPasswd) {
        this.keyPasswd = keyPasswd;
    }

	public String getServerFQDN() {
		return serverFQDN;
	}

	public boolean isIfUseInterCA() {
		return ifUseInterCA;
	}
    
    /**
     * override this for more stuff
     * @param logger
     * @return
     */
	@Override
    public boolean checkPrefs(Logger logger){
        //check fields
        if ((null == caAlias) || (0 >= caAlias.length())) {
            // The alias is checked first, then the password, then PrefsCert.checkPrefs; the method
            // returns false at the first failure, so only one message is logged.
            logger.severe("Invalid certificate alias.");
            return false;
        }
        
        if ((null == keyPasswd) || (0 >= keyPasswd.length)) {
            logger.severe("Invalid key password.");
            return false;
        }
        
        boolean ret = super.checkPrefs(logger);
        if(false == ret) {
            return false;
        }
        
        return true;
    }
}
