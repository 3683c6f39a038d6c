/*
 * Settings for an RSA intermediate CA. After the PrefsRootCaRsa constructor has run, this one
 * overwrites the alias, key size, subject, validity and digest from intermediate-specific
 * preference keys. It then checks the digest against the supported set.
 */
package com.fendalio.mc.kc;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PrefsMcGenInterCaRsa extends PrefsRootCaRsa implements ConstantsKeyCertRsa
{
    private static Logger logger = Logger.getLogger(PrefsMcGenInterCaRsa.class.getName());

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public PrefsMcGenInterCaRsa()
    {
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/st");

        caAlias = prefs.get("mc_gen_rsa_intermediate_alias", "mcrsaintermediate");
        numbits = prefs.getInt("mc_gen_rsa_intermediate_numbits", 3072);
        // The common name is appended after the configured prefix, using serverFQDN as set up by
        // the parent. For example, mc.example.net gives .../OU=Example Unit/CN=mc.example.net.
        subject = prefs.get("mc_gen_rsa_intermediate_subject",
            "/C=US/ST=Example State/L=Example City/O=Example Company/OU=Example Unit")
            + "/CN=" + serverFQDN;
        validDays = prefs.getInt("mc_gen_rsa_intermediate_valid_days", 1825);
        digestAlgorithm = prefs.get("mc_gen_rsa_intermediate_digest_algorithm", "sha512");
        checkDigestAlgorithm(logger);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

}
