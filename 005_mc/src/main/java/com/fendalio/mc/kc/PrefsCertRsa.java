/*
 * Adds an RSA key size to the shared certificate settings and fills every field from RSA-specific
 * preference keys. Only the digest is compared with the parent's supported set. checkPrefs
 * requires a positive key size before running the parent's checks.
 */
package com.fendalio.mc.kc;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PrefsCertRsa extends PrefsCert implements ConstantsKeyCertRsa
{
    // Don't change the following default values.
    // The real values are read from prefs.

    private int numbits = 0;

    private static Logger logger = Logger.getLogger(PrefsCertRsa.class.getName());

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public PrefsCertRsa()
    {
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/st");

        // Key size in bits, defaulting to 3072; it is not compared with any supported list here.
        numbits = prefs.getInt("cert_rsa_numbits", 3072);
        digestAlgorithm = prefs.get("cert_rsa_digest_algorithm_name", "sha512");

        checkDigestAlgorithm(logger);

        logger.fine("RSA certificate:");

        logger.fine("Message digest algorithm: " + digestAlgorithm);

        subject = prefs.get("cert_rsa_subject",
            "/C=US/ST=Example State/L=Example City/O=Example Company/OU=Example Unit/CN=MC RSA Certificate");
        validDays = prefs.getInt("cert_rsa_valid_days", 1825);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public int getNumbits() {
        return numbits;
    }

    public void setNumbits(int numbits) {
        this.numbits = numbits;
    }

    @Override
    public boolean checkPrefs(Logger logger)
    {
        // A zero or negative key size fails first, before the subject, days and digest are
        // examined.
        if (0 >= numbits) {
            logger.severe("Invalid key size.");
            return false;
        }

        boolean ret = super.checkPrefs(logger);
        if (!ret) {
            return false;
        }

        return true;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

}
