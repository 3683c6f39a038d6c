/*
 * Runs McRootCa in a child JVM against a temporary base directory, then loads the key store file
 * to see what the run stored. setUp writes system preferences that point at the base directory and
 * the OpenSSL configuration files, plus an empty key store. run points both preference roots at
 * that folder and returns the child's exit code.
 */
package com.fendalio.mc.kc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** McRootCa run as a user runs it, in its own JVM, over a fresh base dir, key store and preferences. */
public class McRootCaTest {

    private File base;
    private File prefs;
    private File ks;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new temporary base, so entries stored by one test are not seen by
        // another.
        base = Files.createTempDirectory("mcrootca").toFile();
        prefs = new File(base, "prefs");
        new File(base, "lib").mkdir();
        pref("com/fendalio/mc/mcsvars", "baseDir", base + "/");
        // These configuration paths are relative to the working directory, so the tests must start
        // from the folder that holds 005_mc.
        File lib = new File("005_mc/src/main/resources/lib");
        pref("com/fendalio/mc/st", "openssl_config_file", new File(lib, "openssl.cnf").getAbsolutePath(),
                "openssl_config_file_san", new File(lib, "openssl_san.cnf").getAbsolutePath());
        ks = new File(base, "lib/fendalio_keystore");
        // An empty key store of the default type, saved with the same password that the child
        // receives through javax.net.ssl.keyStorePassword.
        KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
        empty.load(null, null);
        FileOutputStream out = new FileOutputStream(ks);
        empty.store(out, "changeme".toCharArray());
        out.close();
    }

    /**
     * Writes prefs.xml in the JDK's file-based preferences layout under prefs/.systemPrefs/node,
     * from alternating key and value arguments. Values are inserted without escaping, so they must
     * not contain quotes, ampersands or angle brackets.
     */
    private void pref(String node, String... kv) throws Exception {
        File dir = new File(prefs, ".systemPrefs/" + node);
        dir.mkdirs();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE map SYSTEM \"http://java.sun.com/dtd/preferences.dtd\">\n<map MAP_XML_VERSION=\"1.0\">");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append("<entry key=\"").append(kv[i]).append("\" value=\"").append(kv[i + 1]).append("\"/>");
        }
        Files.write(new File(dir, "prefs.xml").toPath(), sb.append("</map>\n").toString().getBytes("UTF-8"));
    }

    private int run(String... args) throws Exception {
        // The child runs the same java and class path as the test runner.
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                "-Djava.util.prefs.systemRoot=" + prefs, "-Djava.util.prefs.userRoot=" + prefs,
                "-Djavax.net.ssl.keyStorePassword=changeme", "-Djavax.net.ssl.trustStorePassword=changeme",
                McRootCa.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // Output and errors both go to out.txt in the base directory, and waitFor returns the
        // child's exit code.
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(base, "out.txt")).start().waitFor();
    }

    private KeyStore keyStore() throws Exception {
        KeyStore k = KeyStore.getInstance(KeyStore.getDefaultType());
        FileInputStream in = new FileInputStream(ks);
        k.load(in, "changeme".toCharArray());
        in.close();
        return k;
    }

    /** The EC root is stored under its alias as a valid CA certificate holding the SANs given. */
    @Test
    public void ecRootCarriesTheGivenSans() throws Exception {
        String ip = InetAddress.getLoopbackAddress().getHostAddress();
        // The SAN argument is a comma-separated list of type:value pairs, and a lower-case dns
        // prefix is accepted.
        assertEquals(0, run("mcecroot", "dns:mc.test,IP:" + ip));
        X509Certificate cert = (X509Certificate) keyStore().getCertificate("mcecroot");
        cert.checkValidity();
        // getBasicConstraints returns -1 for a certificate that is not a CA, so zero or more marks
        // a CA.
        assertTrue(cert.getBasicConstraints() >= 0);
        Collection<List<?>> sans = cert.getSubjectAlternativeNames();
        // Each SAN entry is a list holding the X.509 general-name tag and its value: 2 is dNSName
        // and 7 is iPAddress.
        assertTrue(sans.contains(Arrays.asList(2, "mc.test")));
        assertTrue(sans.contains(Arrays.asList(7, ip)));
    }

    /** Setting the EC root as new fails with exit code 1 while no EC root is stored, and succeeds once one is. */
    @Test
    public void ecRootNewExitsWithItsResult() throws Exception {
        assertEquals(1, run("ecrootnew"));
        assertEquals(0, run("mcecroot", "dns:mc.test"));
        assertEquals(0, run("ecrootnew"));
    }

    /** A SAN that is not a valid IP address is refused with exit code 1 and nothing is stored. */
    @Test
    public void badIpSanIsRefused() throws Exception {
        assertEquals(1, run("mcecroot", "DNS:mc.test,IP:mc.test"));
        // A size of 0 shows that the refused run left no entry at all in the key store.
        assertEquals(0, keyStore().size());
    }
}
