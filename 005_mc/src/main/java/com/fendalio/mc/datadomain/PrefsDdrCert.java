/*
 * Loads RSA certificate settings from the system preferences node com/fendalio/mc/datadomain once,
 * in the constructor, and exposes them through read-only getters. Key size, digest algorithm,
 * subject fields and validity days each fall back to a built-in default when the preference is
 * absent; digestAlgorithm and validDays are fields inherited from PrefsCertRsa.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.kc.Commons;
import com.fendalio.mc.kc.PrefsCertRsa;

import java.util.Set;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PrefsDdrCert extends PrefsCertRsa implements ConstantsKeyCertDdr {

    private DdrCertKeyStrength keyStength;
    private String country;
    private String state;
    private String city;
    private String orgName;
    private String orgUnit;
    private static Logger logger = Logger.getLogger(PrefsDdrCert.class.getName());

    public PrefsDdrCert() {

        final Preferences preferences = Preferences.systemRoot().node("com/fendalio/mc/datadomain");
        // The configured key size must appear in the supported set; for example, a stored 1024bit
        // with a supported set holding only 2048bit logs a warning and falls back to 2048bit.
        Set<String> supportedNumbits = Commons.getCollectionPrefs(preferences, "ddr_cert_rsa_numbits_supported", "2048bit");
        String numbits = preferences.get("ddr_cert_rsa_numbits", "2048bit");
        if (null != numbits) {
            if (null != supportedNumbits && !supportedNumbits.contains(numbits)) {
                logger.warning(numbits + " is not in the supported number bits set. " + "2048bit" + " will be used, instead.");
                numbits = "2048bit";
            }
        }

        // The digest name is assigned before checkDigestAlgorithm runs, since that check is passed
        // only the logger and works from the inherited field.
        digestAlgorithm = preferences.get("ddr_cert_digest_algorithm_name", "sha512");
        checkDigestAlgorithm(logger);
        logger.info("DD RSA certificate:");
        logger.info("Number bits(key strength): "+numbits);
        logger.info("Message digest algorithm: "+digestAlgorithm);

        keyStength = DdrCertKeyStrength.getValue(numbits);
        country = preferences.get("ddr_cert_subject_country", "US");
        state = preferences.get("ddr_cert_subject_state", "CA");
        city = preferences.get("ddr_cert_subject_city", "Irvine");
        orgName = preferences.get("ddr_cert_subject_org_name", "EMC");
        orgUnit = preferences.get("ddr_cert_subject_org_unit", "Fendalio");
        // Defaults to 1825 days, which is five years of 365 days.
        validDays = preferences.getInt("ddr_cert_valid_days", 1825);
    }

    public DdrCertKeyStrength getKeyStength() {
        return keyStength;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgUnit() {
        return orgUnit;
    }
}
