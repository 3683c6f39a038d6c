/*
 * Provides one shared AuditFilterBean, created on the first getInstance call and reused
 * afterwards.
 */
package com.fendalio.mc.gui.console.events;

public class AuditFilterBean extends CommonFilterBean
{
  protected static AuditFilterBean _instance = null;


  public static AuditFilterBean getInstance()
  {
    if(null == _instance)
    {
      _instance = new AuditFilterBean();
    }
    return _instance;
  }

}
