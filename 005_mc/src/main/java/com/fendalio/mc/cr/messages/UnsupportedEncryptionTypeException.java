package com.fendalio.mc.cr.messages;

import java.net.SocketException;

/**
 * 
 * Exception thrown for an unsupported encryption type.
 * 
 */
public class UnsupportedEncryptionTypeException extends SocketException {

  private static final long serialVersionUID = 7995111399035774748L;

  /**
   * Constructor method.
   */
  public UnsupportedEncryptionTypeException() {
    super();
  }

  /**
   * Constructor method.
   * 
   * @param msg the detail message
   */
  public UnsupportedEncryptionTypeException(String msg) {
    super(msg);
  }
}
