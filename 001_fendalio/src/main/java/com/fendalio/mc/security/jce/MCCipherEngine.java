package com.fendalio.mc.security.jce;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Default cipher engine, on the JDK's own AES (CBC, PKCS5 padding). An encrypted value reads
 * "{AES}" followed by the Base64 of a random 16-byte IV and the cipher text. The key is the one
 * in the file named by the JVM system property "com.fendalio.mc.security.KeyFile" (default
 * ~/.mc_cipher.key); a missing file is created with a new random key, readable by its owner only.
 */
public class MCCipherEngine extends MCCryptoHelper implements IMCCipherEngine {
    private static final String KEY_FILE_SYS_PROPERTY = "com.fendalio.mc.security.KeyFile";
    /**
     * decryptValue tells encrypted values apart only by this prefix, so changing it makes stored
     * encrypted values read as clear text.
     */
    private static final String PREFIX = startPrefixSign + Algorithm.AES + endPrefixSign;

    private final SecretKeySpec key;

    public MCCipherEngine() throws Exception {
        File file = new File(System.getProperty(KEY_FILE_SYS_PROPERTY,
                System.getProperty("user.home") + File.separator + ".mc_cipher.key"));
        // Only a missing file gets a new key. An existing file is read as it is, and Cipher.init
        // rejects a key that is not 16, 24 or 32 bytes long.
        if (!file.exists()) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            Files.write(file.toPath(), generator.generateKey().getEncoded());
            // First take read rights from everyone, then give them back to the owner alone; the
            // order matters, since the second call alone would not remove the others' rights.
            file.setReadable(false, false);
            file.setReadable(true, true);
        }
        key = new SecretKeySpec(Files.readAllBytes(file.toPath()), "AES");
    }

    public String encryptValue(String strValue) throws Exception {
        // A fresh random IV on every call, so encrypting the same value twice gives different
        // text.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] text = cipher.doFinal(strValue.getBytes("UTF-8"));
        // The IV comes first, then the cipher text. For example, a 5-byte value pads to 16 bytes,
        // which gives 32 bytes in all and 44 Base64 characters.
        byte[] all = Arrays.copyOf(iv, iv.length + text.length);
        System.arraycopy(text, 0, all, iv.length, text.length);
        return PREFIX + Base64.getEncoder().encodeToString(all);
    }

    /**
     * A value without the "{AES}" prefix is taken as clear text and handed back as it is.
     */
    public String decryptValue(String strValue) throws Exception {
        if (!strValue.startsWith(PREFIX)) {
            return strValue;
        }
        byte[] all = Base64.getDecoder().decode(strValue.substring(PREFIX.length()));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 bytes are the IV and the rest is cipher text, as encryptValue lays them
        // out.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, 16));
        return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
    }

    /**
     * Any failure, such as bad Base64, a bad key or bad padding, becomes an IllegalStateException.
     */
    private String process(String value, boolean mode) {
        try {
            return mode == ENCRYPT ? encryptValue(value) : decryptValue(value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * All three kinds of value share one key and one format.
     */
    public String encryptPreference(String descriptiveName, String value) {
        return process(value, ENCRYPT);
    }

    public String decryptPreference(String descriptiveName, String value) {
        return process(value, DECRYPT);
    }

    public String encryptDBTableValue(String descriptiveName, String value) {
        return process(value, ENCRYPT);
    }

    public String decryptDBTableValue(String descriptiveName, String value) {
        return process(value, DECRYPT);
    }

    public String encryptMCSConfigValue(String descriptiveName, String value) {
        return process(value, ENCRYPT);
    }

    public String decryptMCSConfigValue(String descriptiveName, String value) {
        return process(value, DECRYPT);
    }
}
