/*
 * Pairs a decoded key and certificate holder with its PEM text counterpart. Both fields start as
 * new empty objects, so the getters return non-null values until a setter passes null.
 */
package com.fendalio.mc.kc;

public class Keyx509CertEx {

  private Keyx509Cert keyx509Cert = new Keyx509Cert();
  private Keyx509CertPem keyx509CertPem = new Keyx509CertPem();
  
  public Keyx509Cert getKeyx509Cert() {
    return keyx509Cert;
  }
  public void setKeyx509Cert(Keyx509Cert keyx509Cert) {
    this.keyx509Cert = keyx509Cert;
  }
  public Keyx509CertPem getKeyx509CertPem() {
    return keyx509CertPem;
  }
  public void setKeyx509CertPem(Keyx509CertPem keyx509CertPem) {
    this.keyx509CertPem = keyx509CertPem;
  }


}
