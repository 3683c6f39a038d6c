/*
 * Configuration property names and default values for generating an RSA chain: a root, an
 * intermediate, a TLS certificate, and further certificates issued from the TLS key. Each setting
 * pairs a _KEY string that names a property with a _DEF default of the matching type. Subjects use
 * the slash-separated field form that openssl -subj accepts.
 */
package com.fendalio.mc.kc;

/**
 * Extends ConstantsKeyCert, so a class implementing this interface sees both constant sets under
 * one name.
 */
public interface ConstantsKeyCertRsa extends ConstantsKeyCert {
  // section: Generate RSA root keys and certificate.
  //
  public static final String MC_GEN_RSA_ROOT_CERT_ALIAS_KEY = "mc_gen_rsa_root_alias";
  public static final String MC_GEN_RSA_ROOT_CERT_ALIAS_DEF = "mcrsaroot";

  public static final String MC_GEN_RSA_ROOT_NUM_BITS_KEY = "mc_gen_rsa_root_numbits";
  /**
   * The root key is 3072 bits, and the intermediate, TLS and issued-certificate defaults below use
   * the same size.
   */
  public static final int    MC_GEN_RSA_ROOT_NUM_BITS_DEF = 3072;

  public static final String MC_GEN_RSA_ROOT_SUBJECT_KEY = "mc_gen_rsa_root_subject";
  /**
   * The root default ends with CN=MC RSA Root, while the intermediate and TLS defaults stop at OU
   * with no CN.
   */
  public static final String MC_GEN_RSA_ROOT_SUBJECT_DEF = "/C=US/ST=Example State/L=Example City/O=Example Company/OU=Example Unit/CN=MC RSA Root";

  // 5 years
  public static final String MC_GEN_RSA_ROOT_VALID_DAYS_KEY = "mc_gen_rsa_root_valid_days";
  /**
   * 1825 is 5 x 365, so over a span that contains leap days the certificate ends one or two days
   * before the fifth anniversary.
   */
  public static final int    MC_GEN_RSA_ROOT_VALID_DAYS_DEF = 1825;

  public static final String MC_GEN_RSA_ROOT_DIGEST_ALGORITHM_KEY = "mc_gen_rsa_root_digest_algorithm";
  /**
   * Lowercase digest name, spelled the way openssl spells it.
   */
  public static final String MC_GEN_RSA_ROOT_DIGEST_ALGORITHM_DEF = "sha512";

  // section: Generate RSA intermediate keys and certificate.
  //
  public static final String MC_GEN_RSA_INTER_CERT_ALIAS_KEY = "mc_gen_rsa_intermediate_alias";
  public static final String MC_GEN_RSA_INTER_CERT_ALIAS_DEF = "mcrsaintermediate";

  public static final String MC_GEN_RSA_INTER_NUM_BITS_KEY = "mc_gen_rsa_intermediate_numbits";
  public static final int    MC_GEN_RSA_INTER_NUM_BITS_DEF = 3072;

  public static final String MC_GEN_RSA_INTER_SUBJECT_KEY = "mc_gen_rsa_intermediate_subject";
  /**
   * Unlike the root subject, this default has no CN field.
   */
  public static final String MC_GEN_RSA_INTER_SUBJECT_DEF = "/C=US/ST=Example State/L=Example City/O=Example Company/OU=Example Unit";

  // 5 years
  public static final String MC_GEN_RSA_INTER_VALID_DAYS_KEY = "mc_gen_rsa_intermediate_valid_days";
  public static final int    MC_GEN_RSA_INTER_VALID_DAYS_DEF = 1825;  

  public static final String MC_GEN_RSA_INTER_DIGEST_ALGORITHM_KEY = "mc_gen_rsa_intermediate_digest_algorithm";
  public static final String MC_GEN_RSA_INTER_DIGEST_ALGORITHM_DEF = "sha512";

  // section: Generate RSA TLS keys and certificate.
  //
  public static final String MC_GEN_RSA_TLS_CERT_ALIAS_KEY = "mc_gen_rsa_tls_alias";
  public static final String MC_GEN_RSA_TLS_CERT_ALIAS_DEF = "mcrsatls";

  public static final String MC_GEN_RSA_TLS_NUM_BITS_KEY = "mc_gen_rsa_tls_numbits";
  public static final int    MC_GEN_RSA_TLS_NUM_BITS_DEF = 3072;

  public static final String MC_GEN_RSA_TLS_SUBJECT_KEY = "mc_gen_rsa_tls_subject";
  public static final String MC_GEN_RSA_TLS_SUBJECT_DEF = "/C=US/ST=Example State/L=Example City/O=Example Company/OU=Example Unit";

  // 5 years
  public static final String MC_GEN_RSA_TLS_VALID_DAYS_KEY = "mc_gen_rsa_tls_valid_days";
  public static final int    MC_GEN_RSA_TLS_VALID_DAYS_DEF = 1825;

  public static final String MC_GEN_RSA_TLS_DIGEST_ALGORITHM_KEY = "mc_gen_rsa_tls_digest_algorithm"; 
  public static final String MC_GEN_RSA_TLS_DIGEST_ALGORITHM_DEF = "sha512"; 

  // section: Generate RSA certificate keys and certificate.
  // Certificates such as rmi certificate and mcs certificate.
  // Use MC TLS key and certificate to generate certificates.
  //
  public static final String CERT_RSA_NUM_BITS_KEY = "cert_rsa_numbits";
  public static final int    CERT_RSA_NUM_BITS_DEF = 3072;

  public static final String CERT_RSA_SUBJECT_KEY = "cert_rsa_subject";
  public static final String CERT_RSA_SUBJECT_DEF = "/C=US/ST=Example State/L=Example City/O=Example Company/OU=Example Unit/CN=MC RSA Certificate";

  // 5 years
  public static final String CERT_RSA_VALID_DAYS_KEY = "cert_rsa_valid_days";
  public static final int    CERT_RSA_VALID_DAYS_DEF = 1825;

  /**
   * Only key in this file whose constant and property names carry _NAME, so refer to it by this
   * exact constant.
   */
  public static final String CERT_RSA_DIGEST_ALGORITHM_NAME_KEY = "cert_rsa_digest_algorithm_name";
  public static final String CERT_RSA_DIGEST_ALGORITHM_NAME_DEF = "sha512";
}
