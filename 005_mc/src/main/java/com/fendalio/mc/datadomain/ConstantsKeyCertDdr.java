package com.fendalio.mc.datadomain;

/**
 * Keys and default values of the AVI properties used to configure Data Domain certificates.
 * Changing a key or the path may affect existing AVI settings, so keep changes compatible
 * with the upgrade process.
 *
 */
public interface ConstantsKeyCertDdr {

    /**
     * Property keys below are looked up under this path. Renaming it orphans stored values.
     */
    public static final String  DD_KEY_PATH = "com/fendalio/mc/datadomain";
    /**
     * The shared default for both RSA size keys, written with its unit as a string, not a number.
     */
    public static final String DDR_CERT_RSA_NUMBITS_DEFT_VAL = "2048bit";
     
    public static final String DDR_CERT_RSA_NUMBITS_SUPPORTED_KEY = "ddr_cert_rsa_numbits_supported";
    /**
     * The supported-size and chosen-size settings start equal. Changing this constant changes
     * both.
     */
    public static final String DDR_CERT_RSA_NUMBITS_SUPPORTED_DEF = DDR_CERT_RSA_NUMBITS_DEFT_VAL;
    
    public static final String DDR_CERT_RSA_NUMBITS_KEY = "ddr_cert_rsa_numbits";
    public static final String DDR_CERT_RSA_NUMBITS_DEF = DDR_CERT_RSA_NUMBITS_DEFT_VAL;

    public static final String DDR_CERT_SUBJECT_COUNTRY_KEY = "ddr_cert_subject_country";
    /**
     * The subject defaults are used only when no stored value overrides them.
     */
    public static final String DDR_CERT_SUBJECT_COUNTRY_DEF = "US";
    
    public static final String DDR_CERT_SUBJECT_STATE_KEY = "ddr_cert_subject_state";
    public static final String DDR_CERT_SUBJECT_STATE_DEF = "CA";
    
    public static final String DDR_CERT_SUBJECT_CITY_KEY = "ddr_cert_subject_city";
    public static final String DDR_CERT_SUBJECT_CITY_DEF = "Irvine";
    
    public static final String DDR_CERT_SUBJECT_ORG_NAME_KEY = "ddr_cert_subject_org_name";
    public static final String DDR_CERT_SUBJECT_ORG_NAME_DEF = "EMC";
    
    public static final String DDR_CERT_SUBJECT_ORG_UNIT_KEY = "ddr_cert_subject_org_unit";
    public static final String DDR_CERT_SUBJECT_ORG_UNIT_DEF = "Fendalio";
    
    // Set date to 5 years, 5*365 = 1825
    public static final String DDR_CERT_VALID_DAYS_KEY = "ddr_cert_valid_days";
    /**
     * This default is an int while the other defaults are strings.
     */
    public static final int DDR_CERT_VALID_DAYS_DEF = 1825;
    
    public static final String DDR_CERT_DIGEST_ALGORITHM_NAME_KEY = "ddr_cert_digest_algorithm_name";
    /**
     * The digest name is passed on as text, so it must be a name the certificate tooling accepts.
     */
    public static final String DDR_CERT_DIGEST_ALGORITHM_NAME_DEF = "sha512";
    
}
