/*
 * A Statistics subclass that adds a public HleID, plus name and type strings that start empty
 * rather than null.
 */
package com.fendalio.mc.burm;

public class HleStatistics extends Statistics {
   public String HleID;
   public String hleName = "";
   public String hleType = "";
}
