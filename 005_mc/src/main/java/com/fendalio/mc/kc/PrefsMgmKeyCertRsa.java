/*
 * Fills in the RSA root, intermediate and TLS aliases from "com/fendalio/mc/st", falling back to
 * the "mcrsa*" defaults. The passwords and ifUseInterCA come from the PrefsMgmKeyCert constructor.
 */
package com.fendalio.mc.kc;

import java.util.prefs.Preferences;

public class PrefsMgmKeyCertRsa extends PrefsMgmKeyCert
{

    public PrefsMgmKeyCertRsa()  
    {       
	    Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/st");
	    rootCaAlias     = prefs.get("rsa_root_cert_alias", "mcrsaroot");
	    interCaAlias    = prefs.get("rsa_intermediate_cert_alias", "mcrsaintermediate");
	    tlsCertAlias = prefs.get("rsa_tls_cert_alias", "mcrsatls");        
    }
 
}
