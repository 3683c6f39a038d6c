/*
 * Adds an elliptic-curve name to the shared certificate settings and fills every field from
 * EC-specific preference keys. The curve and digest are checked against the sets loaded by the
 * parent constructor, falling back to secp384r1 and sha512. checkPrefs adds a curve check before
 * the parent's checks.
 */
package com.fendalio.mc.kc;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PrefsCertEc extends PrefsCert implements ConstantsKeyCertEc
{
    // Don't change the following default values.
    // The real values are read from prefs.

    protected String ecCurveName = "";

    private static Logger logger = Logger.getLogger(PrefsCertEc.class.getName());

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public PrefsCertEc()
    {
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/st");

        ecCurveName = prefs.get("cert_ec_curve_name", "secp384r1");
        digestAlgorithm = prefs.get("cert_ec_digest_algorithm_name", "sha512");

        // The parent constructor has already loaded ellipticCurves; when that set is null, the
        // configured curve is kept without a check.
        if (null != ellipticCurves) {
            if (!ellipticCurves.contains(ecCurveName)) {
                logger.warning(ecCurveName + " is not in the supported elliptic curves. "
                    + "secp384r1" + " will be used, instead.");
                ecCurveName = "secp384r1";
            }
        }
        checkDigestAlgorithm(logger);

        logger.fine("EC certificate:");

        logger.fine("Elliptic curve name: " + ecCurveName);
        logger.fine("Message digest algorithm: " + digestAlgorithm);

        // Subject and validity are read after the log lines, so they do not appear in the
        // fine-level output. Validity defaults to 1825 days.
        subject = prefs.get("cert_ec_subject",
            "/C=US/ST=Example State/L=Example City/O=Example Company/OU=Example Unit/CN=MC EC Certificate");
        validDays = prefs.getInt("cert_ec_valid_days", 1825);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public String getEcCurveName() {
        return ecCurveName;
    }

    public void setEcCurveName(String ecCurveName) {
        this.ecCurveName = ecCurveName;
    }

    @Override
    public boolean checkPrefs(Logger logger)
    {
        // The curve is checked first, so an empty name fails before the subject, days and digest
        // are examined.
        if (null == ecCurveName || 0 >= ecCurveName.length()) {
            logger.severe("Invalid Elliptic Curve name.");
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
