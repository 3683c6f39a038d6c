/*
 * Loads the settings for generating the RSA root CA from the "com/fendalio/mc/st" preferences
 * node, falling back to built-in defaults when a key is absent. It then checks the digest through
 * the inherited checkDigestAlgorithm.
 */
package com.fendalio.mc.kc;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PrefsMcGenRootCaRsa extends PrefsRootCaRsa implements ConstantsKeyCertRsa {
	private static Logger logger = Logger.getLogger(PrefsMcGenRootCaRsa.class.getName());

    public PrefsMcGenRootCaRsa()  {   	
    	
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/st");
        caAlias    = prefs.get("mc_gen_rsa_root_alias", "mcrsaroot");
        // A key size of 3072 bits applies unless the preference overrides it;
        // PrefsRootCaRsa.checkPrefs later rejects zero or negative values.
        numbits    = prefs.getInt("mc_gen_rsa_root_numbits", 3072);
        subject = prefs.get("mc_gen_rsa_root_subject",
        		"/C=US/ST=State/L=Town/O=Sample Vendor/OU=Sample Unit/CN=MC RSA Root");        
        // without an intermediate CA the root CN is the server's FQDN
        if(!isIfUseInterCA()) {
        	// serverFQDN and ifUseInterCA are already set because the PrefsRootCa constructor runs
        	// first. Every "/CN=..." component is rewritten, so "/OU=Sample Unit/CN=MC RSA Root"
        	// becomes "/OU=Sample Unit/CN=" followed by the FQDN.
        	subject = subject.replaceAll("/CN=[^/]+", "/CN=" + getServerFQDN());
        }
        validDays 	= prefs.getInt("mc_gen_rsa_root_valid_days",
        						   1825);
        digestAlgorithm = prefs.get("mc_gen_rsa_root_digest_algorithm",
        							"sha512");

        checkDigestAlgorithm(logger);        
    }

}
