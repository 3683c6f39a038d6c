/*
 * Serializable holder for a private and a public key as PEM strings; both start null and are set
 * independently.
 */
package com.fendalio.mc.kc;

import java.io.Serializable;

public class KeyPem implements Serializable{

  private static final long serialVersionUID = 852531473115146142L;
  
  private String keyPri = null;
  private String keyPub = null;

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

}
