/*
 * Returns fixed display names for the two servers; getDpnName and getDPNName return the same
 * string.
 */
package com.fendalio.mc.util;

public class MCSResource {
   
   private static final String dpnName = "Fendalio Server";
   private static final String mcsName = "Administrator Server";

   
   public static String getMCSName() {
      return mcsName;
   }

   public static String getDpnName() {
      return dpnName;
   }

   public static String getDPNName() {
      return dpnName;
   }
}
