/*
 * Computes SHA-1 digests of strings or byte ranges and renders them as lowercase hex, two
 * characters per byte; getSHA1HashString encodes as UTF-8, then chains the other two methods.
 */
package com.fendalio.mc.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MessageDigest provides checksumming capability to MC.
 * 
 * 
 */
public class MCMessageDigest {

   public static String getSHA1HashString(String data) {
      byte[] bytes = null;
      try {
         bytes = data.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         MCException.logException(e);
      }      
      return byteArrayToHexString(getSHA1Hash(bytes, bytes.length));
   }

   public static byte[] getSHA1Hash(byte[] data, int length) {
      try {
         // Create a SHA-1 digest and update it with the passed 
         // bytes.  The actual digest computation is deferred.          
         MessageDigest sha = MessageDigest.getInstance("SHA-1");
         // Only the first length bytes of data are hashed.
         sha.update(data, 0, length);
         return sha.digest();
      } catch (NoSuchAlgorithmException e) {
         MCException.logException(e);
         return null;
      }
   }

   public static String byteArrayToHexString(byte[] value) {
      String hexString = "";
      for (byte b : value) {
          // Maps a signed byte into 0..255, e.g. -1 becomes 255 and prints as ff; values below 16
          // get a leading zero, so 10 prints 0a.
          int i = b >= 0 ? b : 256 + b;
          String bString = Integer.toString(i, 16);
          hexString += bString.length() == 1 ? "0" + bString : bString;
      }
      return hexString;
   }
}
