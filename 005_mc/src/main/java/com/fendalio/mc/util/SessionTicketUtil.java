/*
 * Signs and verifies data with java.security Signature objects and generates key pairs. The string
 * variants carry both data and signature as Base64 text and delegate to the byte variants. Every
 * method catches its own exceptions, logs them through MCException, and returns null or false
 * instead of throwing.
 */
package com.fendalio.mc.util;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;

import org.apache.commons.codec.binary.Base64;

public class SessionTicketUtil {

    /**
     * Holds only static helpers, so no instances are created.
     */
    private SessionTicketUtil() {
    }

    public static String signData(PrivateKey privKey, String algorithm, String data) {
        try {
            // The data string is itself Base64 text. It is decoded and the raw bytes are signed,
            // so callers must pass encoded data, not plain text.
            byte[] dataBytes = data.getBytes();
            byte[] decodedDataBytes = Base64.decodeBase64(dataBytes);
            byte[] signatureBytes = signData(privKey, algorithm, decodedDataBytes);
            String sigStr = "";
            // A failed byte-level signing returns null, which becomes an empty string here. Null
            // is returned only when an exception escapes, for example from a null data string.
            if (null != signatureBytes && 0 < signatureBytes.length) {
                byte[] encodedSigBytes = Base64.encodeBase64(signatureBytes);
                sigStr = new String(encodedSigBytes);
            }
            return sigStr;
        } catch (Exception e) {
            MCException.logException(e);
            return null;
        }
    }

    /*
     * Takes data, private key, and algorithm and creates a signature
     */
    public static byte[] signData(PrivateKey privKey, String algorithm, byte[] data) {
        byte[] signature = null;
        try {
            Signature sig = Signature.getInstance(algorithm);
            sig.initSign(privKey);
            sig.update(data);
            signature = sig.sign();
        } catch (Exception e) {
            MCException.logException(e);
        }
        return signature;
    }

    public static boolean verifySignedData(PublicKey pubKey, String algorithm, String signature, String data) {
        boolean verified = false;
        try {
            byte[] signatureBytes = signature.getBytes();
            // Both the signature and the data are decoded from Base64 before checking, mirroring
            // the string form of signData.
            byte[] decodedSigBytes = Base64.decodeBase64(signatureBytes);
            byte[] dataBytes = data.getBytes();
            byte[] decodedDataBytes = Base64.decodeBase64(dataBytes);
            verified = verifySignedData(pubKey, algorithm, decodedSigBytes, decodedDataBytes);
        } catch (Exception e) {
            MCException.logException(e);
        }
        return verified;
    }

    /*
     * Takes a signature, public key, algorithm, and data to verify and returns true if they all match
     */
    public static boolean verifySignedData(PublicKey pubKey, String algorithm, byte[] signature, byte[] data) {
        // Starts as false, so any failure reports the signature as not verified, including an
        // unknown algorithm or a key of the wrong type.
        boolean verified = false;
        try {
            Signature sig = Signature.getInstance(algorithm);
            sig.initVerify(pubKey);
            sig.update(data);
            verified = sig.verify(signature);
        } catch (Exception e) {
            MCException.logException(e);
        }
        return verified;
    }

    /*
     * Generates a public and private key pair.
     */
    public static KeyPair generateKeyPair(String algorithm, int keysize) {
        KeyPair keyPair = null;
        try {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(algorithm);
            // The key generator is seeded from a SHA1PRNG instance. The keysize is interpreted by
            // the chosen algorithm, for example 1024 for DSA.
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            keyGen.initialize(keysize, random);
            keyPair = keyGen.generateKeyPair();
        } catch (Exception e) {
            MCException.logException(e);
        }
        return keyPair;
    }

}
