/*
 * Names the keystore aliases of the EC and RSA root, intermediate and TLS certificates, and the
 * properties that hold their key passwords. It also defines an enum for the state of a
 * certificate. Each setting pairs a _KEY property name with a _DEF default.
 */
package com.fendalio.mc.kc;

public interface ConstantsMgm {
  public static final String EC_ROOT_CERT_ALIAS_KEY = "ec_root_cert_alias";
  public static final String EC_ROOT_CERT_ALIAS_DEF = "mcecroot";

  /**
   * All five *_KEY_PASSWD_KEY constants name the same property, rmi_ssl_keystore_ap, which is also
   * KEY_STORE_PASSWORD_KEY in ConstantsKeyStore, so a lookup through any of them reads the same
   * configured value.
   */
  public static final String EC_ROOT_KEY_PASSWD_KEY = "rmi_ssl_keystore_ap";
  public static final String EC_ROOT_KEY_PASSWD_DEF = "changeme";

  public static final String EC_INTER_CERT_ALIAS_KEY = "ec_intermediate_cert_alias";
  public static final String EC_INTER_CERT_ALIAS_DEF = "mcecintermediate";

  public static final String EC_INTER_KEY_PASSWD_KEY = "rmi_ssl_keystore_ap";
  public static final String EC_INTER_KEY_PASSWD_DEF = "changeme";

  public static final String RSA_ROOT_CERT_ALIAS_KEY = "rsa_root_cert_alias";
  /**
   * The RSA alias defaults equal the MC_GEN_RSA_*_CERT_ALIAS_DEF values in ConstantsKeyCertRsa
   * (mcrsaroot, mcrsaintermediate, mcrsatls), and changing only one side makes them disagree.
   */
  public static final String RSA_ROOT_CERT_ALIAS_DEF = "mcrsaroot";

  public static final String RSA_ROOT_KEY_PASSWD_KEY = "rmi_ssl_keystore_ap";
  public static final String RSA_ROOT_KEY_PASSWD_DEF = "changeme";

  public static final String RSA_INTER_CERT_ALIAS_KEY = "rsa_intermediate_cert_alias";
  public static final String RSA_INTER_CERT_ALIAS_DEF = "mcrsaintermediate";

  public static final String RSA_INTER_KEY_PASSWD_KEY = "rmi_ssl_keystore_ap";
  public static final String RSA_INTER_KEY_PASSWD_DEF = "changeme";

  public static final String RSA_TLS_CERT_ALIAS_KEY = "rsa_tls_cert_alias";
  public static final String RSA_TLS_CERT_ALIAS_DEF = "mcrsatls";

  public static final String RSA_TLS_KEY_PASSWD_KEY = "rmi_ssl_keystore_ap";
  public static final String RSA_TLS_KEY_PASSWD_DEF = "changeme";

  /**
   * Result states for checking a certificate, where Expired and NotYetValid are kept apart from
   * the general Invalid.
   */
  public enum CertificateState {
                  Valid, 
                  Expired, 
                  NotYetValid, 
                  Invalid
  }
}
