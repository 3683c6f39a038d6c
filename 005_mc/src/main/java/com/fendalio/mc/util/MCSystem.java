/*
 * Static clock for the program. getTimeMillis and currentTimeMillis return the wall clock, or,
 * while setUseMySystemTime(true) is in effect, the fixed instant last passed to setMySystemTime.
 */
package com.fendalio.mc.util;

import java.util.Date;

public class MCSystem
{
  private static boolean useMySystemTime = false;
  private static long mySystemTime;
  public static void setUseMySystemTime(boolean b)
  {
    useMySystemTime = b;
  }
  public static void setMySystemTime(Date d)
  {
    mySystemTime = d.getTime();
  }

  public static long getTimeMillis()
  {
    long sysTime;
    if (useMySystemTime)
    {
      sysTime = mySystemTime;
    }
    else
    {
      sysTime = System.currentTimeMillis();
    }
    return sysTime;
  }

  public static long currentTimeMillis()
  {
    return getTimeMillis();
  }
}
