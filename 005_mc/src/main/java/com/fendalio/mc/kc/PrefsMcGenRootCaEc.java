package com.fendalio.mc.kc;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * Preferences for generating the EC root CA, read from the "com/fendalio/mc/st" node with built-in
 * defaults.
 */
public class PrefsMcGenRootCaEc extends PrefsRootCaEc implements ConstantsKeyCertEc  {
	private static Logger logger = Logger.getLogger(PrefsMcGenRootCaEc.class.getName());

    public PrefsMcGenRootCaEc()  {
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/st");
        caAlias    = prefs.get("mc_gen_ec_root_alias", "mcecroot");
        ecCurveName = prefs.get("mc_gen_ec_root_curve_name", "secp384r1");
        subject = prefs.get("mc_gen_ec_root_subject",
        		"/C=US/ST=State/L=Town/O=Sample Vendor/OU=Sample Unit/CN=MC EC Root");
        // without an intermediate CA the root CN is the server's FQDN
        if(!isIfUseInterCA()) {
        	// The regex swaps every "/CN=<value>" run up to the next slash; e.g. "/O=X/CN=MC EC
        	// Root" with FQDN "mc.example" becomes "/O=X/CN=mc.example". The FQDN comes from the
        	// superclass constructor, which has already run.
        	subject = subject.replaceAll("/CN=[^/]+", "/CN=" + getServerFQDN());
        }
        validDays 	= prefs.getInt("mc_gen_ec_root_valid_days", 1825);
        digestAlgorithm = prefs.get("mc_gen_ec_root_digest_algorithm", "sha512");

        // Runs after digestAlgorithm is assigned, so the preference value or the "sha512" default
        // is what gets checked.
        checkDigestAlgorithm(logger);
    }

    
}
