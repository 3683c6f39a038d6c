/*
 * Loads the session ticket certificate settings from the system preferences node at the session
 * ticket path, using built-in defaults. The curve is checked against the inherited supported list,
 * and the digest algorithm by the inherited check. Both checks run before logging, so the
 * fine-level log shows the values that will actually be used. Subject and validity days are read
 * afterwards and are not validated here.
 */
package com.fendalio.mc.st;

import com.fendalio.mc.kc.PrefsCertEc;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PrefsCertSt extends PrefsCertEc implements ConstantsKeyCertSt {

    private static Logger logger = Logger.getLogger(PrefsCertSt.class.getName());

    public PrefsCertSt() {
        super();

        // Uses the system preference tree rather than the per-user tree.
        Preferences prefs = Preferences.systemRoot().node(SessionTicketConstants.ST_KEY_PATH);

        this.ecCurveName = prefs.get(SESSION_TICKET_EC_CURVE_NAME_KEY, SESSION_TICKET_EC_CURVE_NAME_DEF);
        this.digestAlgorithm = prefs.get(SESSION_TICKET_DIGEST_ALGORITHM_NAME_KEY, SESSION_TICKET_DIGEST_ALGORITHM_NAME_DEF);

        //check if ecCurveName is supported
        if(null != this.ellipticCurves && !this.ellipticCurves.contains(this.ecCurveName)) {
            logger.warning(ecCurveName + " is not in the supported elliptic curves. "
                    + SESSION_TICKET_EC_CURVE_NAME_DEF + " will be used, instead.");
            this.ecCurveName = SESSION_TICKET_EC_CURVE_NAME_DEF;
        }
        
        //check if digestAlgorithm is supported
        checkDigestAlgorithm(logger);

        logger.fine("Session ticket certificate:");
        logger.fine("Elliptic curve name: " + this.ecCurveName);
        logger.fine("Message digest algorithm: " + this.digestAlgorithm);

        this.subject = prefs.get(SESSION_TICKET_SUBJECT_KEY, SESSION_TICKET_SUBJECT_DEF);
        // Preferences.getInt also falls back to the default when the stored value is not an
        // integer.
        this.validDays = prefs.getInt(SESSION_TICKET_VALID_DAYS_KEY, SESSION_TICKET_VALID_DAYS_DEF);
   }

}
