/*
 * Preference keys paired with defaults for the session ticket certificate's curve, subject,
 * validity and digest, extending the general key/cert constants.
 */
package com.fendalio.mc.st;

import com.fendalio.mc.kc.ConstantsKeyCert;

public interface ConstantsKeyCertSt extends ConstantsKeyCert {
    //session ticket cert    
    String SESSION_TICKET_EC_CURVE_NAME_KEY = "session_ticket_ec_curve_name";
    String SESSION_TICKET_EC_CURVE_NAME_DEF = "secp384r1";

    String SESSION_TICKET_SUBJECT_KEY = "session_ticket_subject";
    String SESSION_TICKET_SUBJECT_DEF = "/C=US/ST=California/L=Exampleville/O=Example Org/OU=BRS Division/CN=MC ST";

    String SESSION_TICKET_VALID_DAYS_KEY = "session_ticket_valid_days";
    /**
     * 1825 days is five 365-day years.
     */
    int SESSION_TICKET_VALID_DAYS_DEF = 1825; // 5 years

    String SESSION_TICKET_DIGEST_ALGORITHM_NAME_KEY = "session_ticket_digest_algorithm_name";
    String SESSION_TICKET_DIGEST_ALGORITHM_NAME_DEF = "sha512";
}
