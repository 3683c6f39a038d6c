/*
 * Settings for an EC intermediate CA. After the PrefsRootCaEc constructor has run, this one
 * overwrites the alias, curve, subject, validity and digest from intermediate-specific preference
 * keys. It then checks the digest against the supported set.
 */
package com.fendalio.mc.kc;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PrefsMcGenInterCaEc extends PrefsRootCaEc implements ConstantsKeyCertEc
{
    private static Logger logger = Logger.getLogger(PrefsMcGenInterCaEc.class.getName());

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public PrefsMcGenInterCaEc()
    {
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/st");

        caAlias = prefs.get("mc_gen_ec_intermediate_alias", "mcecintermediate");
        ecCurveName = prefs.get("mc_gen_ec_intermediate_curve_name", "secp384r1");
        // The common name is appended after the configured prefix, using serverFQDN as set up by
        // the parent. For example, mc.example.net gives .../OU=Example Unit/CN=mc.example.net.
        subject = prefs.get("mc_gen_ec_intermediate_subject",
            "/C=US/ST=Example State/L=Example City/O=Example Company/OU=Example Unit")
            + "/CN=" + serverFQDN;
        validDays = prefs.getInt("mc_gen_ec_intermediate_valid_days", 1825);
        digestAlgorithm = prefs.get("mc_gen_ec_intermediate_digest_algorithm", "sha512");
        checkDigestAlgorithm(logger);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

}
