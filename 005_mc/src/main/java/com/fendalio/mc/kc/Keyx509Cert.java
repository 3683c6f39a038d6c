/*
 * Holds a decoded private key, public key and X.509 certificate. All three start null and can be
 * cleared together with reset.
 */
package com.fendalio.mc.kc;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

public class Keyx509Cert {

  private PrivateKey keyPri = null;
  private PublicKey keyPub = null;
  private X509Certificate cert = null;
  
  public PrivateKey getKeyPri() {
    return keyPri;
  }
  public PublicKey getKeyPub() {
    return keyPub;
  }
  /**
   * Builds a new KeyPair on each call, and only when both keys are set; otherwise it returns null.
   */
  public KeyPair getKeyPair() {
    if (null != keyPub && null != keyPri)
      return new KeyPair(keyPub, keyPri);
    else
      return null;
  }
  public X509Certificate getCert() {
    return cert;
  }
  public void reset() {
    this.keyPri = null;
    this.keyPub = null;
    this.cert = null;
  }
  public void setKeyPri(PrivateKey keyPri) {
    this.keyPri = keyPri;
  }
  public void setKeyPub(PublicKey keyPub) {
    this.keyPub = keyPub;
  }
  public void setCert(X509Certificate cert) {
    this.cert = cert;
  }
}
