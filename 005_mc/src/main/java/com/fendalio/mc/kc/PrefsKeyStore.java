/*
 * Resolves the keystore path and its password from two different preference nodes. The stored
 * password is decrypted through MCCipherHelper before being kept as a char array.
 */
package com.fendalio.mc.kc;

import com.fendalio.mc.security.MCCipherHelper;
import com.fendalio.mc.util.MCSVar;

import java.util.prefs.Preferences;

public class PrefsKeyStore implements ConstantsKeyStore
{
    private String ksFile = "";
    private char[] ksPasswd = null;

    public PrefsKeyStore()
    {
        String baseDir = MCSVar.getBaseDir();
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/st");
        // The relative path is appended to the base directory with no separator added, so the
        // value from getBaseDir must end in one.
        ksFile = baseDir + prefs.get("fendalio_keystore", "lib/fendalio_keystore");
        prefs = Preferences.systemRoot().node("com/fendalio/asn");

        String keyStoreAp = prefs.get("rmi_ssl_keystore_ap", "changeme");
        // The value read from the asn node is passed, together with its key name, to the
        // decryption helper; the result is what getKsPasswd returns.
        keyStoreAp = MCCipherHelper.decryptASNPreferenceValue("rmi_ssl_keystore_ap", keyStoreAp);
        ksPasswd = keyStoreAp.toCharArray();
    }

    public String getKsFile() {
        return ksFile;
    }

    public void setKsFile(String ksFile) {
        this.ksFile = ksFile;
    }

    public char[] getKsPasswd() {
        return ksPasswd;
    }

    public void setKsPasswd(char[] ksPasswd) {
        this.ksPasswd = ksPasswd;
    }
}
