/*
 * Holds property names and defaults for running the openssl executable: its path, config files,
 * timeout, retry count, SAN environment variable and keystore path. It also holds enums that name
 * openssl subcommands, key types and encodings.
 */
package com.fendalio.mc.kc;

public interface ConstantsOpenssl {       
  public static final String OPENSSL_TIMEOUT_KEY = "openssl_timeout_sec";
  /**
   * The value is in seconds, as the property name openssl_timeout_sec says.
   */
  public static final int    OPENSSL_TIMEOUT_DEF = 30;  

  public static final String CMD_RETRY_COUNT_KEY = "commandRetryCount";
  public static final int    CMD_RETRY_COUNT_DEF = 2;

  public static final String OPENSSL_PATH_NAME_KEY = "openssl_path";  
  public static final String OPENSSL_PATH_NAME_DEF = "/usr/bin/openssl";  

  public static final String OPENSSL_CONFIG_FILE_KEY = "openssl_config_file";
  public static final String OPENSSL_CONFIG_FILE_DEF = "/usr/local/fendalio/lib/openssl.cnf";

  public static final String OPENSSL_CONFIG_FILE_SAN_KEY = "openssl_config_file_san";
  public static final String OPENSSL_CONFIG_FILE_SAN_DEF = "/usr/local/fendalio/lib/openssl_san.cnf";  

  public static final String OPENSSL_CERT_SAN_ENV_VAR_KEY = "openssl_cert_san_env_var";
  /**
   * The default is the name of an environment variable, SAN, and not a subject alternative name
   * itself.
   */
  public static final String OPENSSL_CERT_SAN_ENV_VAR_DEF = "SAN";  

  public static final String FENDALIO_KEY_STORE = "keystore";
  /**
   * Read under the property name keystore, which differs from KEY_STORE_FILE_NAME_KEY, and the
   * default here is an absolute path.
   */
  public static final String FENDALIO_KEY_STORE_DEF = "/usr/local/fendalio/lib/fendalio_keystore";
  
  /**
   * Constant names are spelled exactly as the openssl subcommands x509, pkcs8 and ec.
   */
  public enum OsCommand{
      x509,
      pkcs8,
      ec
  }

  public enum KeyType {
    ec, 
    rsa,
    dsa
  }

  public enum EncodedFormat {
    DER,
    PEM
  }
}
