package com.fendalio.mc.kc;

/**
 * Constants used in key and certificate management.
 */
public interface ConstantsKeyCert {

  /** Prefs for storing system trust store. */
  public static final String ST_KEY_PATH = "com/fendalio/mc/st";

  /** Prefs for storing asn. */
  public static final String ASN_KEY_PATH = "com/fendalio/asn";

  /** Prefs for storing MC keys and certificates. */
  public static final String MC_KEY_PATH = "com/fendalio/mc";

  /** Flag file suffix for CA certificate generation. */
  public static final String FLAG_FILE_SUFFIX = ".flg";

  /** Serial number file suffix for CA certificate generation. */
  public static final String SERIAL_FILE_SUFFIX = ".srl";

  /** Default EC curve name. */
  public static final String EC_CURVE_NAME_DEF = "secp384r1";

  /** Default digest algorithm name. */
  public static final String DIGEST_ALGORITHM_NAME_DEF = "sha512";

  /** Subject prefix. */
  public static final String SUBJECT_PREFIX =
    "/C=US/ST=California/L=Irvine/O=EMC Corp/OU=BRS Division";

  /**
   * Default RSA key size in bits.
   */
  public static final int RSA_NUM_BITS_DEF = 3072;

  /**
   * Days after which the generated CA certificate expires. Default valid period is 5 years (60
   * months).
   */
  public static final int MC_GEN_ROOT_VALID_DAYS_DEF = 1825;

  /**
   * Days after which the generated certificate expires. Default valid period is 5 years (60
   * months).
   */
  public static final int CERT_VALID_DAYS_DEF = 1825;

  /**
   * Fendalio server FQDN Prefs key.
   */
  public static final String FENDALIO_SERVER_FQDN_KEY = "hfsaddr";

  /**
   * Elliptic curves key.
   */
  public static final String ELLIPTIC_CURVES_KEY = "elliptic_curves";

  /**
   * Default elliptic curves, as a comma-separated string.
   */
  public static final String ELLIPTIC_CURVES_DEF =
    ConstantsKeyCert.EC_CURVE_NAME_DEF;

  /**
   * Digest algorithms key.
   */
  public static final String DIGEST_ALGORITHMS_KEY = "digest_algorithms";

  /**
   * Default digest algorithms, as a comma-separated string.
   */
  public static final String DIGEST_ALGORITHMS_DEF =
    ConstantsKeyCert.DIGEST_ALGORITHM_NAME_DEF;

  /**
   * If Intermediate CA is used key.
   */
  public static final String IF_USE_INTERMEDIATE_CA_KEY =
    "if_use_intermediate_ca";

  /**
   * If Intermediate CA is used default value.
   */
  public static final boolean IF_USE_INTERMEDIATE_CA_DEF = false;
}
