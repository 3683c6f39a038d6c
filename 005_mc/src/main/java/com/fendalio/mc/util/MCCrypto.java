/*
 * Wraps an AES Cipher with a key and optional IV fixed at construction, plus Base64 helpers. The
 * constructors differ in how the key and IV are obtained; each encrypt or decrypt call
 * re-initialises the one shared Cipher with those values before doFinal. When construction fails
 * the error is only logged and cipher stays null, so later encrypt or decrypt calls throw
 * ServiceException.
 */
package com.fendalio.mc.util;

import com.fendalio.asn.service.ServiceException;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class MCCrypto {
	public final static String algorithm = "AES";
	public final static String mode = "CBC";
	public final static String padding = "PKCS5Padding";
	public final static String AES_128_CBC = algorithm + "/" + mode + "/" + padding;

	private SecretKeySpec secretKeySpec;
	private Cipher cipher;
	private IvParameterSpec ivSpec;
	
	/**
	 * Uses the first 16 bytes of the SHA-1 digest of the string's default-charset bytes as a
	 * 128-bit key; the plain "AES" transformation is requested and ivSpec stays null, so getIV
	 * cannot be used on this instance.
	 */
	public MCCrypto(String keyBase) {
		byte[] key = MCMessageDigest.getSHA1Hash(keyBase.getBytes(),keyBase.getBytes().length);
		secretKeySpec = new SecretKeySpec(key, 0, 16, algorithm);
		try {
			cipher = Cipher.getInstance(algorithm);
		} catch (Exception e) {
			MCException.logException(e);
		}
	}
	
	/**
	 * The key bytes also serve as the CBC IV, so only a 16-byte key gets through cipher.init.
	 */
	public MCCrypto(byte[] key) {
		secretKeySpec = new SecretKeySpec(key, algorithm);
		ivSpec = new IvParameterSpec(key);
		try {
			cipher = Cipher.getInstance(AES_128_CBC);
		} catch (Exception e) {
			MCException.logException(e);
		}
	}
	
	public byte[] encrypt(String in) throws ServiceException {
		return encrypt(in.getBytes());
	}
	
	/**
	 * Because every call re-initialises the shared Cipher, calls on one instance must not overlap
	 * across threads.
	 */
	public byte[] encrypt(byte[] in) throws ServiceException {
		if( cipher == null ) {
			throw new ServiceException("Error creating Cipher");
		}
		
		try {
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
			return cipher.doFinal(in);
		} catch (Exception e) {
			MCException.logException(e);
			throw new ServiceException(e.getMessage(), e);
		}
	}
	
	public byte[] decrypt(byte[] in) throws ServiceException {
		if( cipher == null ) {
			throw new ServiceException("Error creating Cipher");
		}
		
		try {
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
			return cipher.doFinal(in);
		} catch (Exception e) {
			MCException.logException(e);
			throw new ServiceException(e.getMessage(), e);
		}
	}

	public static String byteArrayToHexString(byte[] value) {
		return MCMessageDigest.byteArrayToHexString(value);
	}

	/**
	 * Fills an IV with ivBytes random bytes; the receiver needs it from getIV or getIVHex to
	 * decrypt, and CBC init accepts only 16.
	 */
	public MCCrypto(byte[] key, int ivBytes) {
        try {
            secretKeySpec = new SecretKeySpec(key, algorithm);
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            byte[] iv = new byte[ivBytes];
            random.nextBytes(iv);
			ivSpec = new IvParameterSpec(iv);
			cipher = Cipher.getInstance(AES_128_CBC);
        } catch (Exception e) {
			MCException.logException(e);
        } 
    }
    
	public MCCrypto(byte[] key, byte[] iv) {
        try {
        	secretKeySpec = new SecretKeySpec(key, algorithm);
            ivSpec = new IvParameterSpec(iv);
			cipher = Cipher.getInstance(AES_128_CBC);
        } catch (Exception e) {
			MCException.logException(e);
        } 
    }
	
	public byte[] getIV() {
		return ivSpec.getIV();
	}
	
	public String getIVHex() {
		byte[] iv = ivSpec.getIV();
		return byteArrayToHexString(iv);
	}	
	
	/**
	 * Checks whether the passed in String is Base64 encoded
	 * @param encoded
	 */
	public static boolean isBase64Encoded(String encoded)
	{
		// Accepts whole four-character groups with '=' padding only at the end: "QUI=" matches,
		// "QUJ" does not, and a plain word such as "abcd" also matches.
		final String regex = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
		
		if( null == encoded || 0 == encoded.length()) {
			return false;
		}
			
		boolean isEncoded = false;
		try
		{
			isEncoded = encoded.matches(regex);
		}
		catch (Exception e)
		{
			// treated as not encoded
		}
		return isEncoded;
	}
	
	/**
	 * Decodes Base64 encoded String
	 * @param encoded
	 */
	public static byte[] decodeBase64Encoded(String encoded)
	{
		if(null == encoded || 0 == encoded.length())
		{
			// Empty or null input yields an empty array rather than null.
			return "".getBytes();
		}
		byte[] dec64 = encoded.getBytes();
		
		boolean isEncoded = isBase64Encoded(encoded);
		if(!isEncoded)
		{
			return dec64;
		}
		
		try {
			dec64 = Base64.decodeBase64(dec64);
		} catch (Exception e) {
			dec64 = encoded.getBytes();
			MCException.logException(e);
		}
		return dec64;
	}
	
	
}
