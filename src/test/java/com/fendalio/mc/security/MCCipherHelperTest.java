/*
 * Tests MCCipherHelper's encryption of preference and table values, with a key file in a fresh
 * temporary folder set through a system property before any test runs.
 */
package com.fendalio.mc.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class MCCipherHelperTest {

    @BeforeClass
    public static void keyFile() throws Exception {
        File dir = Files.createTempDirectory("key").toFile();
        System.setProperty("com.fendalio.mc.security.KeyFile", new File(dir, "mc.key").getPath());
    }

    @Test
    public void preferenceValueEncryptsOnceAndReadsBack() {
        String enc = MCCipherHelper.encryptPreferenceValue("rootAP", "s3cret");
        assertTrue(enc.startsWith("{AES}"));
        // Two encryptions of the same value give different text, so values can be compared only
        // after decrypting.
        assertNotEquals(enc, MCCipherHelper.encryptPreferenceValue("rootAP", "s3cret"));
        // A value already starting with {AES} is passed through, not encrypted a second time.
        assertEquals(enc, MCCipherHelper.encryptPreferenceValue("rootAP", enc));
        assertEquals("s3cret", MCCipherHelper.decryptPreferenceValue("rootAP", enc));
        // A value without the {AES} prefix decrypts to itself.
        assertEquals("plain", MCCipherHelper.decryptPreferenceValue("rootAP", "plain"));
    }

    @Test
    public void damagedValueIsHandedBackAsItIs() {
        // A {AES} value that can't be decrypted comes back as given instead of throwing.
        assertEquals("{AES}xx", MCCipherHelper.decryptDBTableValue("users", "{AES}xx"));
    }
}
