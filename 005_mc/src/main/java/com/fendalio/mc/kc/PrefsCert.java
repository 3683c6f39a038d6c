/*
 * Holds certificate-generation settings shared by the key-type subclasses: subject, validity days,
 * digest name, and the supported curve and digest sets loaded here from preferences. Subclass
 * constructors run after this one; they fill the scalar fields and call checkDigestAlgorithm
 * against the loaded set. checkPrefs then rejects empty or non-positive values.
 */
package com.fendalio.mc.kc;

import java.util.Set;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PrefsCert implements ConstantsKeyCert
{
    // Don't change the following default values.
    // The real values are read from prefs.

    protected String subject = "";
    /**
     * Empty and zero starting values make checkPrefs fail unless a subclass constructor or a
     * setter supplies real ones.
     */
    protected int validDays = 0;
    protected String digestAlgorithm = "";

    protected Set<String> ellipticCurves = null;
    protected Set<String> messageDigestAlgorithms = null;

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public PrefsCert()
    {
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/st");
        // These sets are loaded before any subclass constructor body runs, so subclasses can check
        // their curve and digest against them. The second string in each call is the default.
        ellipticCurves = Commons.getCollectionPrefs(prefs, "elliptic_curves", "secp384r1");
        messageDigestAlgorithms = Commons.getCollectionPrefs(prefs, "digest_algorithms", "sha512");
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public String getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public void setDigestAlgorithm(String digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }

    public Set<String> getEllipticCurves() {
        return ellipticCurves;
    }

    public void setEllipticCurves(Set<String> ellipticCurves) {
        this.ellipticCurves = ellipticCurves;
    }

    public Set<String> getMessageDigestAlgorithms() {
        return messageDigestAlgorithms;
    }

    public void setMessageDigestAlgorithms(Set<String> messageDigestAlgorithms) {
        this.messageDigestAlgorithms = messageDigestAlgorithms;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    protected void checkDigestAlgorithm(Logger logger)
    {
        // An empty digest is left for checkPrefs to reject, and a null set skips the check.
        // Otherwise an unsupported name is replaced, for example md5 with the set {sha256, sha512}
        // becomes sha512.
        if (null != digestAlgorithm && 0 < digestAlgorithm.length()) {
            if (null != messageDigestAlgorithms) {
                if (!messageDigestAlgorithms.contains(digestAlgorithm)) {
                    logger.warning(digestAlgorithm + " is not in the supported message digest algorithms. "
                        + "sha512" + " will be used, instead.");
                    digestAlgorithm = "sha512";
                }
            }
        }
    }

    public boolean checkPrefs(Logger logger)
    {
        // Checks run in the order subject, days, digest and stop at the first failure, so each
        // call logs at most one severe message.
        if (null == subject || 0 >= subject.length()) {
            logger.severe("Invalid certificate subject.");
            return false;
        }

        if (0 >= validDays) {
            logger.severe("Invalid certificate valid days.");
            return false;
        }

        if (null == digestAlgorithm || 0 >= digestAlgorithm.length()) {
            logger.severe("Invalid digest algorithm.");
            return false;
        }

        return true;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

}
