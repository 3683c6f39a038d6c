package com.fendalio.mc.dpn;

/**
 * Implementation of PasswordCache
 * for the root identifier and password.
 */

public final class RootPasswordCache extends BasicPrefsPasswordCache {
   /**
    * Lazy singleton without synchronization, like the restore-only cache.
    */
   private static RootPasswordCache theInstance = null;
   private RootPasswordCache(){
      super("rootID", "rootAP");
   }

   public static RootPasswordCache getInstance() {
      if (theInstance == null) {
         theInstance = new RootPasswordCache();
      }
      return theInstance;
   }
}
