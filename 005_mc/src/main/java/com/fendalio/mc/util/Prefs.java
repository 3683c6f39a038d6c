package com.fendalio.mc.util;

import com.fendalio.asn.service.ServiceException;

import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Static reader and writer for system-wide Java preferences, with an optional root node prefixed
 * to every path.
 */
public class Prefs {

   private static Logger      logger = Logger.getLogger("com.fendalio.mc.util.Prefs");
   
   /**
    * Shared by all callers; setRoot changes the node every later read and write uses.
    */
   private static String root = "";
   /**
    * Used as a default to mean "not set": a read that ends with this value throws, even if it was
    * stored on purpose.
    */
   public static final String badString = "NO_VALUE";
   private static final int badInt = Integer.MIN_VALUE;
   private static final long badLong = Long.MIN_VALUE;
   /**
    * Double.MIN_VALUE is the smallest positive double, not the most negative, so a stored value of
    * exactly that amount reads as unset.
    */
   private static final double badDouble = Double.MIN_VALUE;
   
   
   public static String getString(String path, String defaultValue, boolean debug) throws ServiceException {
      // if there is a root set it to the beginning of the path
      if(!root.equals("")){
         // With root "a/b" and path "c/key", the node is "a/b/c" and the key "key".
         path = root + "/" + path;
      }
      
      // break off the node from the path
      
      int i = path.lastIndexOf("/");
      String node = path.substring(0, Math.max(i, 0));
      String key  = path.substring(i + 1, path.length());
      
      Preferences p = Preferences.systemRoot().node(node);
      String value = p.get(key, defaultValue);
      if (debug) logger.fine("Using " + path + "=" + value + " in system preferences");
      // Also throws when the caller passes badString as the default and nothing is stored.
      if (value.equals(badString)) throw new ServiceException("No value set for " + key + " in DPN preferences");
  
      return value;
   }
   
   public static int getInt(String path, int defaultValue, boolean debug) throws ServiceException {
      // if there is a root set it to the beginning of the path
      if(!root.equals("")){
         path = root + "/" + path;
      }
      
      // break off the node from the path
      
      int i = path.lastIndexOf("/");
      String node = path.substring(0, Math.max(i, 0));
      String key  = path.substring(i + 1, path.length());
      
      Preferences p = Preferences.systemRoot().node(node);
      int value = p.getInt(key, defaultValue);
      if (debug) logger.fine("Using " + path + "=" + value + " in system preferences");
      // A stored Integer.MIN_VALUE cannot be told apart from "unset" and throws.
      if (value == badInt) throw new ServiceException("No value set for " + key + " in DPN preferences");
   
      return value;
   }
   
   
   public static String getString(String path, String defaultValue) throws ServiceException {
      return Prefs.getString(path,defaultValue,false);
   }
   
   //Same as getString(path, default, debug) except defaultValue is set to Prefs.badString
   public static String getString(String path, boolean debug) throws ServiceException {
      return Prefs.getString(path,badString,debug);
   }
   
   public static String getString(String path) throws ServiceException {
      return Prefs.getString(path,badString,false);
   }
   
   //Same as getInt(path, default, debug) except debug = false
   public static int getInt(String path, int defaultValue) throws ServiceException {
      return Prefs.getInt(path,defaultValue,false);
   }

   //Same as getInt(path, default, debug) except defaultValue is set to Prefs.badInt
   public static int getInt(String path, boolean debug) throws ServiceException {
      return Prefs.getInt(path,badInt,debug);
   }
   
   //Same as getInt(path, default, debug) except defaultValue is set to Prefs.badInt and debug = false
   public static int getInt(String path) throws ServiceException {
      return Prefs.getInt(path,badInt,false);
   }
   
   public static boolean getBoolean(String path, boolean defaultValue) throws ServiceException {
      boolean result = defaultValue;
      String input = "false";
      if(defaultValue)
         input = "true";
      // The default is passed as "true"/"false", never badString, so the check below only matters
      // if the store holds "NO_VALUE".
      String value = Prefs.getString(path,input);
      if(!value.equals(badString)) {
         // Any text other than "true", ignoring case, counts as false.
         result = value.equalsIgnoreCase("true");
      }
      return result;
   }

   //Reads a boolean preference without a default; fails when no value is set
   public static boolean getBoolean(String path) throws ServiceException {
      String value = Prefs.getString(path,badString);
      if(!value.equals(badString)) {
         return value.equalsIgnoreCase("true");
      }
      throw new ServiceException(path + " not found");
   }
   
   public static void setRoot(String r){
      Prefs.root = r;
   }

   public static String getRoot(){
      return root;
   }
   
   /**
    * Writes straight under root with no path splitting, unlike the getters; with an empty root
    * this is the system root node.
    */
   public static void putString(String key, String val) throws ServiceException{
      logger.fine("saving preference " + key + "=" + val + " to node=" + root);
      try{
         Preferences p = Preferences.systemRoot().node(root);
         p.put(key,val);
         // Flushed on every write so the value reaches the backing store before returning.
         p.flush();
      }catch(BackingStoreException e){
         MCException.logException(e);
         throw new ServiceException(e.getMessage(), e);
      }
   }
   public static void putInt(String key, int val) throws ServiceException{
      
      logger.fine("saving preference " + key + "=" + val + " to node=" + root);
      try{
         Preferences p = Preferences.systemRoot().node(root);
         p.putInt(key,val);
         p.flush();
      }catch(BackingStoreException e){
         MCException.logException(e);
         throw new ServiceException(e.getMessage(), e);
      }
      
   }
   
   public static void putDouble(String key, double val) throws ServiceException{
      try{
         Preferences p = Preferences.systemRoot().node(root);
         p.putDouble(key,val);
         p.flush();
      }catch(BackingStoreException e){
         MCException.logException(e);
         throw new ServiceException(e.getMessage(), e);
      }
      
   }
   
   public static void putLong(String key, long val) throws ServiceException{
      try{
         Preferences p = Preferences.systemRoot().node(root);
         p.putLong(key,val);
         p.flush();
      }catch(BackingStoreException e){
         MCException.logException(e);
         throw new ServiceException(e.getMessage(), e);
      }
      
   }

   public static void putBoolean(String key, boolean val) throws ServiceException{
      try{
         Preferences p = Preferences.systemRoot().node(root);
         p.putBoolean(key,val);
         p.flush();
      }catch(BackingStoreException e){
         MCException.logException(e);
         throw new ServiceException(e.getMessage(), e);
      }
   }
   //Same as getLong(path, default, debug) except debug = false
   public static long getLong(String path, long defaultValue) throws ServiceException {
      return Prefs.getLong(path,defaultValue,false);
   }
    
   //Same as getLong(path, default, debug) except defaultValue is set to Prefs.badLong
   public static long getLong(String path, boolean debug) throws ServiceException {
      return Prefs.getLong(path,badLong,debug);
   }
   public static long getLong(String path) throws ServiceException {
      return Prefs.getLong(path,badLong,false);
   }
   public static long getLong(String path, long defaultValue, boolean debug) throws ServiceException {
      // if there is a root set it to the beginning of the path
      if(!root.equals("")){
         path = root + "/" + path;
      }
      
      // break off the node from the path
      
      int i = path.lastIndexOf("/");
      String node = path.substring(0, Math.max(i, 0));
      String key  = path.substring(i + 1, path.length());
      
      Preferences p = Preferences.systemRoot().node(node);
      long value = p.getLong(key, defaultValue);
      if (debug) logger.fine("Using " + path + "=" + value + " in system preferences");
      // A stored Long.MIN_VALUE reads as unset and throws.
      if (value == badLong) throw new ServiceException("No value set for " + key + " in DPN preferences");
  
      return value;
   }
   
   //Same as getDouble(path, default, debug) except debug is false
   public static double getDouble(String path, double defaultValue) throws ServiceException {
      return Prefs.getDouble(path,defaultValue,false);
   }
   
   //Same as getDouble(path, default, debug) except defaultValue is set to Prefs.badDouble
   public static double getDouble(String path, boolean debug) throws ServiceException {
      return Prefs.getDouble(path,badDouble,debug);
   }
   
   //Same as getDouble(path, default, debug) except defaultValue is set to Prefs.badDouble and debug is false
   public static double getDouble(String path) throws ServiceException {
      return Prefs.getDouble(path,badDouble,false);
   }
   public static double getDouble(String path, double defaultValue, boolean debug) throws ServiceException {
      // if there is a root set it to the beginning of the path
      if(!root.equals("")){
         path = root + "/" + path;
      }
      
      // break off the node from the path
      
      int i = path.lastIndexOf("/");
      String node = path.substring(0, Math.max(i, 0));
      String key  = path.substring(i + 1, path.length());
      
      Preferences p = Preferences.systemRoot().node(node);
      double value = p.getDouble(key, defaultValue);
      if (debug) logger.fine("Using " + path + "=" + value + " in system preferences");
      if (value == badDouble) throw new ServiceException("No value set for " + key + " in DPN preferences");
  
      return value;
   }
}
