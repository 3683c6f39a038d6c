/*
 * Bundles the status of a command with the DdrInfo it produced, so both travel together as one
 * serializable result.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.app.AppStatus;

import java.io.Serializable;

/**
 * Holds the status of the command as well as the DD Info.
 */
@SuppressWarnings("serial")
public class DdrGetInfoResult implements Serializable {
  private AppStatus appStatus = new AppStatus();
  private DdrInfo ddrInfo = new DdrInfo();

  /**
   * Replaces both default instances with the arguments as given, so a null argument leaves that
   * field null.
   */
  public DdrGetInfoResult(AppStatus appStatus, DdrInfo ddrInfo) {
    this.appStatus = appStatus;
    this.ddrInfo = ddrInfo;
  }

  public AppStatus getAppStatus() {
    return this.appStatus;
  }

  public void setAppStatus(AppStatus appStatus) {
    this.appStatus = appStatus;
  }

  public DdrInfo getDdrInfo() {
    return this.ddrInfo;
  }

  public void setDdrInfo(DdrInfo ddrInfo) {
    this.ddrInfo = ddrInfo;
  }
}
