package com.fendalio.mc.cr.messages;

import com.fendalio.mc.gui.console.MCVersion;

/**
 * This class builds the welcome message sent to a connecting client,
 * carrying the MCS version.
 * 
 */
public class WelcomeMessageBuilder {

  /**
   * Built once per instance, when the builder is created.
   */
  private final String message =
      String.format("<welcome msgver=\"1\" mcsver=\"%1$s\" />",
          MCVersion.getMCVersion());

  /**
   * This method will return the "welcome" message.
   * 
   * @return a formatted welcome message.
   */
  public String getMessage() {
    return message;
  }
}
