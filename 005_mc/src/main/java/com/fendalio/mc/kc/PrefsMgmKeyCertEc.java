/*
 * Fills in the EC root and intermediate aliases from "com/fendalio/mc/st", with defaults
 * "mcecroot" and "mcecintermediate". The TLS alias stays "", so the TLS credential check fails for
 * this type.
 */
package com.fendalio.mc.kc;

import java.util.prefs.Preferences;

public class PrefsMgmKeyCertEc extends PrefsMgmKeyCert
{

    public PrefsMgmKeyCertEc()  {
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/st");
        rootCaAlias     = prefs.get("ec_root_cert_alias", "mcecroot");
        interCaAlias    = prefs.get("ec_intermediate_cert_alias", "mcecintermediate");
    }

}
