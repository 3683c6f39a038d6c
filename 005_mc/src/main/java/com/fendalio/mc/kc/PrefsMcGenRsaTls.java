/*
 * Builds the TLS certificate settings on the RSA root-CA base, keeping the subject as a
 * preference-supplied prefix plus the server FQDN. The prefix is saved so that changeServerFQDN
 * can rebuild the subject.
 */
package com.fendalio.mc.kc;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PrefsMcGenRsaTls extends PrefsRootCaRsa implements ConstantsKeyCertRsa {
	private static Logger logger = Logger.getLogger(PrefsMcGenRsaTls.class.getName());

	private String subjectPrefix;

    public PrefsMcGenRsaTls()  {    	
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/st");
        caAlias    	= prefs.get("mc_gen_rsa_tls_alias", "mcrsatls");
        numbits    	= prefs.getInt("mc_gen_rsa_tls_numbits", 3072);
        //prefix ends with /CN=
        subjectPrefix = prefs.get("mc_gen_rsa_tls_subject", "/C=US/ST=State/L=Town/O=Sample Vendor/OU=Sample Unit" ) + "/CN=";
        // serverFQDN comes from the PrefsRootCa constructor, which runs before this one. If
        // "hfsaddr" is unset, the subject ends with an empty "/CN=".
        subject 	= subjectPrefix + serverFQDN;
        validDays 	= prefs.getInt("mc_gen_rsa_tls_valid_days", 1825);
        digestAlgorithm = prefs.get("mc_gen_rsa_tls_digest_algorithm",
        							"sha512");

        checkDigestAlgorithm(logger);        
    }
    
    /**
     * Updates the FQDN and re-derives the subject, so a later change never stacks a second CN. For
     * example, "/OU=Sample Unit/CN=" plus a new FQDN gives that prefix followed by the new name.
     */
    public void changeServerFQDN(String serverFQDN) {
    	this.serverFQDN = serverFQDN;
    	subject 	= subjectPrefix + serverFQDN;    	
    }

}
