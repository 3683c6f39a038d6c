package com.fendalio.asn.security;

import com.fendalio.asn.util.ASNException;
import com.rsa.jsafe.crypto.CryptoJ;
import com.rsa.jsafe.crypto.FIPS140Context;
import com.rsa.jsafe.provider.JsafeJCE;
import com.rsa.jsse.FIPS140Mode;
import com.rsa.jsse.JsseProvider;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.prefs.Preferences;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Installs the RSA JSafe providers ahead of all others when the FIPS preference allows it, and can
 * build a default TLS context from the javax.net.ssl key and trust store properties. Every public
 * method logs and swallows its exceptions, so callers never see a failure.
 */
public class RsaFips {
	public static final String RSA_JCE_PROVIDER_NAME = "JsafeJCE";
	public static final String RSA_JSSE_PROVIDER_NAME = "RsaJsse";
	public static final String RSA_JSSE_PROVIDER_NAME_FIPS = "RsaJsse/FIPS140_SSL/USER";
    public static final String KEY_STORE = "javax.net.ssl.keyStore";
    public static final String KEY_STORE_PASSWORD = "javax.net.ssl.keyStorePassword";
    public static final String TRUST_STORE = "javax.net.ssl.trustStore";
    public static final String TRUST_STORE_PASSWORD = "javax.net.ssl.trustStorePassword";
	private static final String PREF_FACTORY_PROPERTY = "java.util.prefs.PreferencesFactory";
	private static final String PREF_FACTORY_MC_SERVER = "com.fendalio.mc.util.MCServerPreferencesFactory";
	private static final String PREF_RSA_FIPS = "rsa_fips_1402";	
	private static final String DEFAULT_RSA_FIPS = "true";

	
	/**
	 * Indicates if the installation has been configured to use FIPS 140-2
	 * compliant encryption, which means that when "true" the server security will be
	 * done using RSA. Otherwise, Oracle will do the encryption.
	 */
	private static boolean isRsa_fips_1402() {

		// Starts as true, so any path that cannot read the preference, including an exception,
		// reports FIPS as enabled.
		boolean rsaFips = true;
		
		try {
			String pathName = "";
			// get the appropriate Prefrences root, depending on the 
			// preferences factory being used by the system
			String prefsStr = System.getProperty( PREF_FACTORY_PROPERTY );
			// An unset or empty factory property means no preference store is read and FIPS stays
			// on.
			if ( ( null == prefsStr) || ( 0 >= prefsStr.length() ) ) {
				// since no property value then Server only
				// so return the rsa fips default value
				return rsaFips;
			}
			else if ( -1 != prefsStr.indexOf( PREF_FACTORY_MC_SERVER )  ) {
				// same location as MC Java GUI Server
				pathName = "com/fendalio/asn";
				Preferences root = Preferences.systemRoot();
				Preferences prefs = root.node( pathName );
				// Any stored value other than "true", ignoring case, turns FIPS off; a missing key
				// falls back to "true".
				rsaFips = Boolean.parseBoolean(prefs.get(PREF_RSA_FIPS, DEFAULT_RSA_FIPS));
				return rsaFips;
			}
			else {
				// Server only: use default
				return rsaFips;
			}
		}
		catch (Exception e) {
		  ASNException.logException(e);
		}

		return rsaFips;
	}

     /**
     * Load the Rsa security providers for SSL usage.
     */
     public static void loadRsaProviders(boolean setSSLctx) {
    	try {
    		// When FIPS is off nothing is installed and the SSL context is left untouched.
    		if ( ! isRsa_fips_1402() )
    			return;
    		
    		if ( ! isProviderInstalled(RSA_JCE_PROVIDER_NAME) ) {
				Provider jceP = new JsafeJCE();		
				// Position 1 makes this provider the first one consulted; installing it only when
				// absent keeps it from being inserted twice.
				Security.insertProviderAt(jceP, 1);
			}
			
			// Set FIPS mode.
			FIPS140Context fips140Ctx = CryptoJ.getFIPS140Context();
			// The mode goes to the CryptoJ FIPS context before the JSSE provider is created below,
			// so that provider runs under this mode.
			fips140Ctx.setMode(2);
	               
			// remove any other RSA providers, e.g. non-FIPS
			Security.removeProvider(RSA_JSSE_PROVIDER_NAME);
			// Both the plain and the FIPS names are removed, so a repeated call puts exactly one
			// JSSE provider back in place.
			Security.removeProvider(RSA_JSSE_PROVIDER_NAME_FIPS);
			
			// Load the FIPS140 providers.
			Provider jsseP = new JsseProvider(FIPS140Mode.FIPS140_SSL_MODE);
			// Goes in at position 1 after the JCE provider, which pushes JsafeJCE down to position
			// 2.
			Security.insertProviderAt(jsseP, 1);
			
			// set the default SSL context to use the configured
			// keystore and truststore files.

			setSSLContext(setSSLctx);
    	}
		catch (Exception e) {
			ASNException.logException(e);
		}
    }

    /**
     * Load the Rsa security providers for SSL (default) usage.
     */
     public static void loadRsaProviders() {
	   	// by default we assume this is a server component so setup the 
        // default security for a server.
    	loadRsaProviders(true);
    }

    /**
     * Remove the Rsa security providers from SSL usage.
     */
	public static void removeRsaProviders(boolean resetSSL) {
		try {
	    	// remove all RSA providers, we want to use Oracle SSL
			Security.removeProvider(RSA_JCE_PROVIDER_NAME);
			Security.removeProvider(RSA_JSSE_PROVIDER_NAME);
			Security.removeProvider(RSA_JSSE_PROVIDER_NAME_FIPS);

			// Runs after the providers are gone, so a rebuilt context comes from whichever
			// providers remain.
			resetSSLContext(resetSSL);
		}
		catch (Exception e) {
			ASNException.logException(e);
		}
	}

    /**
     * Remove the Rsa security providers from SSL (default) usage.
     */
	public static void removeRsaProviders() {
		// remove the Rsa provider from SSL usage, don't reset SSL default context
		removeRsaProviders(false);
	}

	/** 
	 * Check if provider is installed
	 * 
	 * @param providerName
	 * @return true if provider is installed else false 
	 */
	public static boolean isProviderInstalled(String providerName) {
		boolean bResult = false;
		Provider[] currentProviders = Security.getProviders();
		// Entries with a null or empty name are skipped; the match is exact and case-sensitive.
		for (int  index = 0; index < currentProviders.length;  index++ ) {
			String curProvider = currentProviders[index].getName();
			if ( (null != curProvider) &&
				 ( 0 < curProvider.length()) ) {
				if ( curProvider.equals(providerName) )
					return true;
			}
		}
		return bResult;
	}

	/**
     * Set the SSL default context configured for FIPS SSL and specifying 
     * the default keystore and truststore files and passwords.
	 */
	public static void setSSLContext( boolean setSSLctx ) {
	   	InputStream keystoreStream = null;
		InputStream trustKeystoreStream = null;

		try {
            // When false, no properties or files are read and the default context stays as it was.
            if ( setSSLctx ) {
				String keyFile = System.getProperty(KEY_STORE);
				// A missing keystore property makes this throw; it is logged and the default
				// context is not replaced.
				keystoreStream = new FileInputStream(keyFile);				
				String keyPwd = System.getProperty(KEY_STORE_PASSWORD);
				// A missing password property throws here, after the keystore stream is open; the
				// finally block closes it.
				char[] keyPwdChars = keyPwd.toCharArray();
				
				String keyType = KeyStore.getDefaultType();
				KeyStore keystore = KeyStore.getInstance(keyType);
				
				keystore.load(keystoreStream, keyPwdChars);
				
				String keyAlg = KeyManagerFactory.getDefaultAlgorithm();
				KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(keyAlg);
				
				// The keystore password also unlocks the private keys, so a key entry with a
				// different password makes init fail.
				keyManagerFactory.init(keystore, keyPwdChars);
				KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
								
				String trustFile = System.getProperty(TRUST_STORE);
				trustKeystoreStream = new FileInputStream(trustFile);				
				String trustPwd = System.getProperty(TRUST_STORE_PASSWORD);
				char[] trustPwdChars = trustPwd.toCharArray();
				
				String trustKeyType = KeyStore.getDefaultType();
				KeyStore trustKeystore = KeyStore.getInstance(trustKeyType);
				
				trustKeystore.load(trustKeystoreStream, trustPwdChars);
				
				String trustAlg  = TrustManagerFactory.getDefaultAlgorithm();
				TrustManagerFactory trustManagerFactory = 
					TrustManagerFactory.getInstance(trustAlg);
				
				trustManagerFactory.init(trustKeystore);
				TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
				
				SSLContext sslContext = SSLContext.getInstance("TLS");
				
				// A null SecureRandom lets the provider pick its own, which after loading is the
				// RSA one at position 1.
				sslContext.init(keyManagers, trustManagers, null);
				
				SSLContext.setDefault(sslContext);
            }
		}
		catch (Exception e) {
			ASNException.logException(e);
		}
		finally {
			// Both streams are closed even when setup fails partway, and close errors are ignored.
			if (null != keystoreStream)
	        	try {
	        		keystoreStream.close();
	        	}
	        	catch (java.io.IOException e) {
				}
			if (null != trustKeystoreStream)
	        	try {
	        		trustKeystoreStream.close();
	        	}
	        	catch (java.io.IOException e) {
				}
		}
		return;
	}

	/**
     * Set the SSL default context configured NOT for FIPS SSL.
	 */
	public static void resetSSLContext(boolean resetSSL) {
		try {
	    	if ( resetSSL ) {		   	
	    		// The empty init uses the platform default key and trust managers, so the
	    		// configured stores are not used.
	    		SSLContext sslContext = SSLContext.getInstance("SSL"); 
	    		sslContext.init(null, null, null);
	    		SSLContext.setDefault(sslContext);
	    	}
		}
		catch (Exception e ) {
			ASNException.logException(e);
		}
	}

}
