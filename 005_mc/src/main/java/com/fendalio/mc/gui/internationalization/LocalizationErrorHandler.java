/*
 * Logs every parser warning, error and fatal error at FINE level and returns without throwing, so
 * warnings and recoverable errors do not stop the parse on their own.
 */
package com.fendalio.mc.gui.internationalization;

import java.util.logging.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class LocalizationErrorHandler implements ErrorHandler  {
  public void error(SAXParseException e) throws SAXException {
      Logger.getLogger(getClass().getName()).fine( e.getMessage() );
  }
  public void fatalError(SAXParseException e) throws SAXException {
      Logger.getLogger(getClass().getName()).fine( e.getMessage() );
  }
  public void warning(SAXParseException e) throws SAXException {
      Logger.getLogger(getClass().getName()).fine( e.getMessage() );
  }
}
