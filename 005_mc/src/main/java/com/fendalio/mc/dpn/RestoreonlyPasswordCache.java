/*
 * Provides one lazily created, shared password cache whose superclass is built with the
 * restore-only ID and AP key names.
 */
package com.fendalio.mc.dpn;

/**
 * Implementation of PasswordCache
 * for the restore-only identifier and password.
 */

public final class RestoreonlyPasswordCache extends BasicPrefsPasswordCache {
   private static RestoreonlyPasswordCache theInstance = null;
   private RestoreonlyPasswordCache(){
      super("restoreonlyID", "restoreonlyAP");
   }

   public static RestoreonlyPasswordCache getInstance() {
      if (theInstance == null) {
         // Built on the first call; every later call returns this same instance.
         theInstance = new RestoreonlyPasswordCache();
      }
      return theInstance;
   }
}
