/*
 * Holds one boolean status flag, which is false until it is set.
 */
package com.fendalio.mc.gui.console.users;

public class StatusBean {

  private boolean status = false;

  public void setStatus(boolean bd) {
    this.status = bd;
  }

  public boolean getStatus() {
    return this.status;
  }
}
