package com.fendalio.mc.cr.messages;

import java.net.SocketException;

/**
 * 
 * Exception thrown for an unsupported certificate.
 * 
 */
public class UnsupportedCertificateException extends SocketException {

  private static final long serialVersionUID = 4590288245127349013L;

  /**
   * Constructor method.
   */
  public UnsupportedCertificateException() {
    super();
  }

  /**
   * Constructor method.
   * 
   * @param msg the detail message
   */
  public UnsupportedCertificateException(String msg) {
    super(msg);
  }
}
