/*
 * Builds a Jetty connector for one port: a non-blocking plain connector, or a TLS socket connector
 * whose keystore and password come from preferences under the ASN node. For TLS, every cipher
 * suite the default SSLSocketFactory supports but the configured MCS list lacks is excluded,
 * leaving the effective set that getEffectiveCipherSuites reports. The rmi_cipher_strength
 * preference picks which configured list applies. Each set is logged at FINER along the way.
 */
package com.fendalio.mc.util;

import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.security.MCCipherHelper;
import com.fendalio.mc.ws.TlsSocketConnector;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocketFactory;

import org.mortbay.jetty.Connector;
import org.mortbay.jetty.nio.SelectChannelConnector;
import org.mortbay.jetty.security.SslSocketConnector;

public class MCSChannelConnector {
    
    private static Logger logger = Logger.getLogger(MCSChannelConnector.class.getCanonicalName());
    private static final String ASN_PATH = "com/fendalio/asn";
    private static final String CIPHER_STRENGTH = "high";
    
    private static final String DEFAULT_SUPPORTED_CIPHER_SUITES = "Default SSLSocketFactory Supported Cipher Suites:";
    private static final String CONFIGURED_MCS_CIPHER_SUITES = "Configured MCS CipherSuites:";
    private static final String EXCLUDED_CIPHER_SUITES = "Excluded Cipher Suites:";
    private static final String EFFECTIVE_CIPHER_SUITES = "Effective Cipher Suites (intersection of 'Default Supported' and 'Configured MCS'):";
    
    protected MCSPreferencesServiceAPI  prefService = null;

    /**
     * Set only by getChannelConnector on the TLS path, so getKeyStore returns null before that
     * call or after plain connectors only.
     */
    private String keyStore;
    
    public MCSChannelConnector(MCSPreferencesServiceAPI prefService) {
        this.prefService = prefService;
    }
    
    public Connector getChannelConnector(boolean useHttps, int port) throws Exception {
        Connector connector = null;
        if (useHttps) {
            connector = new TlsSocketConnector();
            // The same keystore file and password also serve as truststore, and client
            // certificates are not requested.
            keyStore = prefService.getString(ASN_PATH, "rmi_ssl_keystore", "");
            String keyStoreAp = prefService.getString(ASN_PATH, "rmi_ssl_keystore_ap", "");
            // The stored password preference goes through MCCipherHelper before it reaches the
            // connector.
            keyStoreAp = MCCipherHelper.decryptASNPreferenceValue("rmi_ssl_keystore_ap", keyStoreAp);
            
            SslSocketConnector sslSocketConnector = (SslSocketConnector)connector;
            sslSocketConnector.setKeystore(keyStore);
            sslSocketConnector.setKeyPassword(keyStoreAp);
            sslSocketConnector.setTruststore(keyStore);
            sslSocketConnector.setTrustPassword(keyStoreAp);
            sslSocketConnector.setNeedClientAuth(false);
            Set<String> excludeCipher = excludeCipherSuites();
            sslSocketConnector.setExcludeCipherSuites(excludeCipher.toArray(new String[0]));
        } else {
            connector = new SelectChannelConnector();
        }
        // The port is applied in both branches.
        connector.setPort(port);
        
        return connector;
    }
    
    public String getKeyStore() {
        return keyStore;
    }
    
    private Set<String> excludeCipherSuites() throws Exception {
        // exclude the supported ciphers that are not in the configured MCS cipher suites
        Set<String> mcsCiphers = getMCSCipherSuites();
        Set<String> supportedCiphers = getSupportedCipherSuites();
        // removeAll changes the fresh set built by getSupportedCipherSuites; e.g. supported
        // {A,B,C} and configured {B} leaves {A,C} to exclude. When the chosen suite preference is
        // unset, mcsCiphers is null and removeAll throws NullPointerException.
        supportedCiphers.removeAll(mcsCiphers);
        
        writeLog(Level.FINER, supportedCiphers, EXCLUDED_CIPHER_SUITES);
        
        // logs the effective cipher suites
        getEffectiveCipherSuites();
        
        return supportedCiphers;
    }
    
    private Set<String> getMCSCipherSuites() throws Exception {
        // 'rmi_cipher_strength' 'high' -> cipher_suite_256, else cipher_suite_128
        String cipherStrength = prefService.getString(ASN_PATH, "rmi_cipher_strength", "medium");
        String cipherSuites = null;
        // Any other value, compared case-insensitively, including the default "medium", selects
        // the 128 list.
        if (cipherStrength.equalsIgnoreCase(CIPHER_STRENGTH)) {
            cipherSuites = prefService.getString(ASN_PATH, "cipher_suite_256", null);
        } else {
            cipherSuites = prefService.getString(ASN_PATH, "cipher_suite_128", null);        
        }
        
        Set<String> cipherSet = null;
        if (cipherSuites != null) {
            // Entries are split on commas alone, so any surrounding whitespace stays part of each
            // name.
            List<String> ciphers = Arrays.asList(cipherSuites.split(","));
            cipherSet = new HashSet<String>(ciphers);
            writeLog(Level.FINER, cipherSet, CONFIGURED_MCS_CIPHER_SUITES);
        }
        
        // Null when the selected preference is absent.
        return cipherSet;
    }
    
    private Set<String> getSupportedCipherSuites() {
        SSLSocketFactory defaultSSLSocketFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
        List<String> ciphers = Arrays.asList(defaultSSLSocketFactory.getSupportedCipherSuites());
        writeLog(Level.FINER, ciphers, DEFAULT_SUPPORTED_CIPHER_SUITES);
        return new HashSet<String>(ciphers);
    }
    
    public Set<String> getEffectiveCipherSuites() throws Exception {
        Set<String> intersect = new HashSet<String>(getSupportedCipherSuites());
        // Fails the same way as excludeCipherSuites when the configured list is null, since
        // retainAll needs a collection.
        intersect.retainAll(getMCSCipherSuites());
        
        writeLog(Level.FINER, intersect, EFFECTIVE_CIPHER_SUITES);
        
        return intersect;
    }
    
    protected void writeLog(Level level, Collection<String> collection, String firstLine) {
        if (logger.isLoggable(level)) {
            // The message is the header followed by one tab-indented item per line.
            StringBuilder sb = new StringBuilder(firstLine);
            for (String item : collection) {
                sb.append("\n\t").append(item);
            }
            logger.finer(sb.toString());
        }
    }

}
