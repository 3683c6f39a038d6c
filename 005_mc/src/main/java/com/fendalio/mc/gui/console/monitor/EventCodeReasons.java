/*
 * Maps event codes to summary text. Each summary fetched from the event service is cached in a
 * static table, so later lookups of that code skip the remote call. A failed fetch is logged and
 * yields null, and nothing is cached for that code.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.util.Hashtable;

public class EventCodeReasons
{
  private static Hashtable<Integer, String> errorcodes=
      new Hashtable<Integer, String>();

  public static String get(int icode) {
    String reason = null;
    try {
      Integer code = new Integer(icode);
      reason = errorcodes.get(code);
      if ( null == reason ) {
        EventDescriptor desc = Proxy.getEventInstance().getEventDescriptor(icode);
        errorcodes.put(code,desc.getSummary());
        reason = desc.getSummary();
      }
    } catch (Exception e) { MCException.logException(e); }
    return reason;
  }
} // end class
