package com.fendalio.mc.kc;

/**
 * Key store location and password settings, read as configuration key and default pairs.
 */
public interface ConstantsKeyStore {
  // key store and keys
  //
  public static final String KEY_STORE_FILE_NAME_KEY = "fendalio_keystore";
  /**
   * The default is a relative path, so it resolves against the process working directory, unlike
   * the absolute FENDALIO_KEY_STORE_DEF in ConstantsOpenssl.
   */
  public static final String KEY_STORE_FILE_NAME_DEF = "lib/fendalio_keystore";

  public static final String KEY_STORE_PASSWORD_KEY = "rmi_ssl_keystore_ap";
  public static final String KEY_STORE_PASSWORD_DEF = "changeme";
}
