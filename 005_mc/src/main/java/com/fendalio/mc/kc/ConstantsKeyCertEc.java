package com.fendalio.mc.kc;

/**
 * Constants used in EC key and EC certificate management. All EC related keys have a prefix
 * "mc_gen_ec" or "cert_ec".
 */
public interface ConstantsKeyCertEc extends ConstantsKeyCert {
  /**
   * MCGEN EC root certificate alias key.
   */
  public static final String MC_GEN_EC_ROOT_CERT_ALIAS_KEY =
    "mc_gen_ec_root_alias";

  /**
   * MCGEN EC root certificate alias default value.
   */
  public static final String MC_GEN_EC_ROOT_CERT_ALIAS_DEF = "mcecroot";

  /**
   * MCGEN EC root certificate curve name key.
   */
  public static final String MC_GEN_EC_ROOT_CURVE_NAME_KEY =
    "mc_gen_ec_root_curve_name";

  /**
   * MCGEN EC root certificate curve name default value.
   */
  public static final String MC_GEN_EC_ROOT_CURVE_NAME_DEF = "secp384r1";

  /**
   * MCGEN EC root certificate subject key.
   */
  public static final String MC_GEN_EC_ROOT_SUBJECT_KEY =
    "mc_gen_ec_root_subject";

  /**
   * MCGEN EC root certificate subject default value.
   */
  public static final String MC_GEN_EC_ROOT_SUBJECT_DEF =
    SUBJECT_PREFIX + "/CN=MC EC Root";

  /**
   * MCGEN EC root certificate valid_days key.
   */
  public static final String MC_GEN_EC_ROOT_VALID_DAYS_KEY =
    "mc_gen_ec_root_valid_days";

  /**
   * MCGEN EC root certificate valid_days default value.
   */
  public static final int MC_GEN_EC_ROOT_VALID_DAYS_DEF = 1825;

  /**
   * MCGEN EC root certificate digest algorithm key.
   */
  public static final String MC_GEN_EC_ROOT_DIGEST_ALGORITHM_KEY =
    "mc_gen_ec_root_digest_algorithm";

  /**
   * MCGEN EC root certificate digest algorithm default value.
   */
  public static final String MC_GEN_EC_ROOT_DIGEST_ALGORITHM_DEF = "sha512";

  /**
   * MCGEN EC Intermediate certificate alias key.
   */
  public static final String MC_GEN_EC_INTER_CERT_ALIAS_KEY =
    "mc_gen_ec_intermediate_alias";

  /**
   * MCGEN EC Intermediate certificate alias default value.
   */
  public static final String MC_GEN_EC_INTER_CERT_ALIAS_DEF =
    "mcecintermediate";

  /**
   * MCGEN EC Intermediate certificate curve name key.
   */
  public static final String MC_GEN_EC_INTER_CURVE_NAME_KEY =
    "mc_gen_ec_intermediate_curve_name";

  /**
   * MCGEN EC Intermediate certificate curve name default value.
   */
  public static final String MC_GEN_EC_INTER_CURVE_NAME_DEF = "secp384r1";

  /**
   * MCGEN EC Intermediate certificate subject key.
   */
  public static final String MC_GEN_EC_INTER_SUBJECT_KEY =
    "mc_gen_ec_intermediate_subject";

  /**
   * MCGEN EC Intermediate certificate subject default value.
   */
  public static final String MC_GEN_EC_INTER_SUBJECT_DEF = SUBJECT_PREFIX;

  /**
   * MCGEN EC Intermediate certificate valid_days key.
   */
  public static final String MC_GEN_EC_INTER_VALID_DAYS_KEY =
    "mc_gen_ec_intermediate_valid_days";

  /**
   * MCGEN EC Intermediate certificate valid_days default value.
   */
  public static final int MC_GEN_EC_INTER_VALID_DAYS_DEF = 1825;

  /**
   * MCGEN EC Intermediate certificate digest algorithm key.
   */
  public static final String MC_GEN_EC_INTER_DIGEST_ALGORITHM_KEY =
    "mc_gen_ec_intermediate_digest_algorithm";

  /**
   * MCGEN EC Intermediate certificate digest algorithm default value.
   */
  public static final String MC_GEN_EC_INTER_DIGEST_ALGORITHM_DEF = "sha512";

  /**
   * EC Certificate curve name key.
   */
  public static final String CERT_EC_CURVE_NAME_KEY =
    "cert_ec_curve_name";

  /**
   * EC Certificate curve name default value.
   */
  public static final String CERT_EC_CURVE_NAME_DEF =
    ConstantsKeyCertEc.EC_CURVE_NAME_DEF;

  /**
   * EC Certificate subject key.
   */
  public static final String CERT_EC_SUBJECT_KEY =
    "cert_ec_subject";

  /**
   * EC Certificate subject default value.
   */
  public static final String CERT_EC_SUBJECT_DEF =
    SUBJECT_PREFIX + "/CN=MC EC Certificate";

  /**
   * EC Certificate valid_days key.
   */
  public static final String CERT_EC_VALID_DAYS_KEY =
    "cert_ec_valid_days";

  /**
   * EC Certificate valid_days default value.
   */
  public static final int CERT_EC_VALID_DAYS_DEF =
    CERT_VALID_DAYS_DEF;

  /**
   * EC Certificate digest algorithm key.
   */
  public static final String CERT_EC_DIGEST_ALGORITHM_NAME_KEY =
    "cert_ec_digest_algorithm_name";

  /**
   * EC Certificate digest algorithm default value.
   */
  public static final String CERT_EC_DIGEST_ALGORITHM_NAME_DEF =
    DIGEST_ALGORITHM_NAME_DEF;

}
