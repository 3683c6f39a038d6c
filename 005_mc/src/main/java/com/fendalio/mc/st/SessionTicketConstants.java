/*
 * Preference keys for the session ticket and CA monitoring features, each paired with its default.
 * As interface fields, all are implicitly public static final.
 */
package com.fendalio.mc.st;

/**
 * Session ticket constants
 */
public interface SessionTicketConstants {
    /**
     * Java Signature algorithm name combining a SHA-512 digest with ECDSA.
     */
    String SIGNATURE_ALGORITHMS_DEF_EC = "SHA512withECDSA";

    // preferences node path
    String ST_KEY_PATH = "com/fendalio/mc/st";

    String SESSION_TICKET_FEATURE_ON_KEY = "session_ticket_feature_on";
    boolean SESSION_TICKET_FEATURE_ON_DEF = false; // default off

    String SECURE_AGENT_FEATURE_ON = "secure_agent_feature_on";
    boolean SECURE_AGENT_FEATURE_ON_DEF = false; // default off

    String SECURITY_FEATURE_MANUAL_KEY = "ddr_security_feature_manual";
    boolean SECURITY_FEATURE_MANUAL_DEF = false; // DefaultOff

    // SHA512withECDSA
    String SESSION_TICKET_SIGNATURE_ALGORITHMS_KEY = "digital_signature_algorithms";
    /**
     * The same value as SIGNATURE_ALGORITHMS_DEF_EC, which the signature algorithm name default
     * below also uses.
     */
    String SESSION_TICKET_SIGNATURE_ALGORITHMS_DEF = SIGNATURE_ALGORITHMS_DEF_EC;

    String SESSION_TICKET_POLL_INTERVAL_HOURS_KEY = "session_ticket_cert_recreation_hours";
    int SESSION_TICKET_POLL_INTERVAL_HOURS_DEF = 720; // every 30 days

    String SESSION_TICKET_EXPIRATION_MINUTES_KEY = "session_ticket_expiration_minutes";
    /**
     * Measured in minutes, unlike the hour-based intervals around it.
     */
    int SESSION_TICKET_EXPIRATION_MINUTES_DEF = 5; 

    String SESSION_TICKET_SIGNATURE_ALGORITHM_NAME_KEY = "session_ticket_signature_algorithm_name";
    String SESSION_TICKET_SIGNATURE_ALGORITHM_NAME_DEF = SIGNATURE_ALGORITHMS_DEF_EC;
   
    String CA_POLL_INTERVAL_HOURS_KEY = "ca_polling_interval_hours";
    int CA_POLL_INTERVAL_HOURS_DEF = 2; // every 2 hours

    String WARNING_CA_EXPIRE_IN_DAYS_KEY = "warning_ca_expire_in_days";
    int WARNING_CA_EXPIRE_IN_DAYS_DEF = 30; //within 30 days the cert will be expired.
    
    // session ticket certificate
    String SESSION_TICKET_EC_CURVE_NAME_DEF = "secp384r1";
    /**
     * The same key string and default as in ConstantsKeyCertSt, which is where PrefsCertSt reads
     * them.
     */
    String SESSION_TICKET_EC_CURVE_NAME_KEY = "session_ticket_ec_curve_name";
    
    /**
     * Signer and authentication key identifiers are kept as strings, both defaulting to "1".
     */
    String SESSION_TICKET_SIGNER_ID_DEF = "1";
    String SESSION_TICKET_SIGNER_ID_KEY = "session_ticket_signer_id";
    
    String SESSION_TICKET_AUTH_KEY_ID_DEF = "1";
    String SESSION_TICKET_AUTH_KEY_ID_KEY = "session_ticket_auth_key_id";
    
}
