/*
 * Serializable holder for a private key, a public key and a certificate, all as PEM text. The RSA
 * generators fill all three only on success.
 */
package com.fendalio.mc.kc;

import java.io.Serializable;

public class Keyx509CertPem implements Serializable{

  private static final long serialVersionUID = -8097257899027177326L;
  
  private String keyPri = null;
  private String keyPub = null;
  private String cert = null;
  public String getKeyPri() {
    return keyPri;
  }
  public void setKeyPri(String keyPri) {
    this.keyPri = keyPri;
  }
  public String getKeyPub() {
    return keyPub;
  }
  public void setKeyPub(String keyPub) {
    this.keyPub = keyPub;
  }
  public String getCert() {
    return cert;
  }
  public void setCert(String cert) {
    this.cert = cert;
  }

}
