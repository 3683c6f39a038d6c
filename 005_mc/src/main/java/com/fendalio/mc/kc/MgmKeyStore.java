package com.fendalio.mc.kc;

import com.fendalio.mc.util.MCException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.logging.Logger;

/**MgmKeyStore
 * Key store management class.
 * 
 */


public class MgmKeyStore
{
	
	/**
	 * Set in the constructor, so the null checks on it below only matter if that assignment is
	 * ever removed.
	 */
	private PrefsKeyStore prefsKs = null;
	
	private static Logger logger = Logger.getLogger(MgmKeyStore.class.getName());

	
	public MgmKeyStore()
	{
		prefsKs = new PrefsKeyStore();
	}
	
	
	/**
	   * Load key store (default key store type) from key store file into keystore memory
	   * 
	   * @return KeyStore
	   */
	public KeyStore loadKeyStore()
	{
		if (null == prefsKs)
			return null;
		
		String ksFileName = prefsKs.getKsFile();
		char[] ksPasswd = prefsKs.getKsPasswd();
		
		return loadKeyStore(ksFileName, ksPasswd);
	}
	
	/**
	   * Load key store (default key store type) from key store file into keystore memory
	   * @param ksFileName			Keystore file
	   * @param ksPasswd				keystore file password
	   * 
	   * @return KeyStore
	   */
	public KeyStore loadKeyStore(String ksFileName, char[] ksPasswd)
	{
		// Returns null when load() throws, for example on a wrong password or a missing file.
		// A non-null result therefore means the file was loaded.
		KeyStore ks = null;
		InputStream readStream = null;
		
		try 
		{
			ks = KeyStore.getInstance(KeyStore.getDefaultType());
			readStream = new FileInputStream(ksFileName);
			ks.load(readStream, ksPasswd);
		}
		catch (Exception e)
		{
			// final block will handle the return ks
			MCException.logException(e);
			ks = null;
		}
		finally
		{
			// The stream is closed in every case. A failure to close is only logged and does not
			// change the returned keystore.
			try
			{
				if (null != readStream)
				{
					readStream.close();
				}
			}
			catch (IOException e2)
			{
				MCException.logException(e2);
			}
		}
		
		return ks;
	}
	
	/**
	   * Load key from keystore
	   * @param ks					Keystore
	   * @param alias				Alias for the key
	   * @param keyPasswd			Key password
	   * 
	   * @return Key
	   */
	public Key loadKey(KeyStore ks, String alias, char[] keyPasswd)
	{
		try
		{
			if (null == ks)
				return null;
			
			// Returns null when the alias is missing; a wrong password throws instead, and that
			// exception is logged here before null is returned.
			Key key = ks.getKey(alias, keyPasswd);
			
			return key;
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		return null;
	}
	
	/**
	   * Load certificate from keystore
	   * @param ks					Keystore
	   * @param alias				Alias for the certificate
	   * 
	   * @return Certificate
	   */
	public X509Certificate loadCertificate(KeyStore ks, String alias)
	{
		try
		{
			if (null == ks)
				return null;
			
			Certificate cert = ks.getCertificate(alias);
			// Entries that are missing, and certificates that are not X.509, both give null rather
			// than an exception.
			if ((null == cert) || (!(cert instanceof X509Certificate)))
				return null;

			X509Certificate x509cert = (X509Certificate) cert; 
			
			return x509cert;
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		
		return null;
	}
	
	/**
	   * Load key certificate from key store file using preferences
	   * @param alias				Alias of the cert
	   * @param keyPasswd			Password of key
	   * 
	   * @return StatusKeyx509Cert
	   */
	public StatusKeyx509Cert loadKeyCertFromKeystore(String alias, char[] keyPasswd)
	{
		StatusKeyx509Cert keyx509CertStatus = new StatusKeyx509Cert();
		
		String errorMessage = "";
		if (null == prefsKs)
		{
			errorMessage = "Key store preferences is null.";
			logger.severe(errorMessage);
			keyx509CertStatus.setErrorMessage(errorMessage);
			return keyx509CertStatus;
		}
		
		String ksFileName = prefsKs.getKsFile();
		char[] ksPasswd = prefsKs.getKsPasswd();
		
		keyx509CertStatus = loadKeyCertFromKeystore(ksFileName, ksPasswd, alias, keyPasswd);
		
		return keyx509CertStatus;
	}
	
	/**
	   * Load key certificate from key store file 
	   * @param ksFileName			Keystore file
	   * @param ksPasswd				keystore file password
	   * @param alias				Alias of the cert
	   * @param keyPasswd			Password of key
	   * 
	   * @return StatusKeyx509Cert
	   */
	private StatusKeyx509Cert loadKeyCertFromKeystore(String ksFileName, char[] ksPasswd, String alias, char[] keyPasswd)
	{
		StatusKeyx509Cert keyx509CertStatus = new StatusKeyx509Cert();
		
		Keyx509Cert keyx509Cert = new Keyx509Cert();
		keyx509CertStatus.setKeyx509Cert(keyx509Cert);

		String errorMessage = "";
		
		try
		{
			KeyStore ks = loadKeyStore(ksFileName, ksPasswd);
			if (null == ks)
			{
				errorMessage = "Failed to load key store.";
				logger.severe(errorMessage);
				keyx509CertStatus.setErrorMessage(errorMessage);
				return keyx509CertStatus;
			}
			
			// The alias is checked for existence and then for being a key entry before the key is
			// read. This gives a specific error message for each case instead of one generic null.
			if (false == ks.containsAlias(alias))
			{
				errorMessage = "Key store doesn't contain alias '" + alias + "'.";
				logger.severe(errorMessage);
				keyx509CertStatus.setErrorMessage(errorMessage);
				return keyx509CertStatus;
			}
			
			if (false == ks.isKeyEntry(alias))
			{
				errorMessage = "Alias '" + alias + "' is not a key entry.";
				logger.severe(errorMessage);
				keyx509CertStatus.setErrorMessage(errorMessage);
				return keyx509CertStatus;
			}
			
			Key key = loadKey(ks, alias, keyPasswd);
			if (null == key)
			{
				errorMessage = "Failed to load key " + alias + " from key store.";
				logger.severe(errorMessage);
				keyx509CertStatus.setErrorMessage(errorMessage);
				return keyx509CertStatus;
			}
			
			// The cast assumes the key entry holds a private key. A secret key would throw here,
			// and the outer catch would report it.
			PrivateKey keyPri = (PrivateKey) key;
			
			// The private key is stored before the certificate is checked. A failed status can
			// therefore still carry a partly filled key holder.
			keyx509Cert.setKeyPri(keyPri);
			
			X509Certificate cert = loadCertificate(ks, alias);
			if (null == cert)
			{
				errorMessage = "Failed to load certificate.";
				logger.severe(errorMessage);
				keyx509CertStatus.setErrorMessage(errorMessage);
				return keyx509CertStatus;
			}
			
			keyx509Cert.setCert(cert);
			
			PublicKey keyPub = cert.getPublicKey();
			if(null == keyPub)
			{
				errorMessage = "Failed to get public key from certificate.";
				logger.severe(errorMessage);
				keyx509CertStatus.setErrorMessage(errorMessage);
				return keyx509CertStatus;
			}
			
			keyx509Cert.setKeyPub(keyPub);
			

			keyx509CertStatus.setSucceeded(true);
		}
		catch (Exception e)
		{
			MCException.logException(e);
			errorMessage = "Exception: " + e.getMessage();
			keyx509CertStatus.setErrorMessage(errorMessage);
		}
		
		return keyx509CertStatus;
	}
	

	
	/**
	   * Save certificate into key store using information in preference  
	   * 
	   * @param alias				Alias of the cert
	   * @param keyPasswd			Password of key
	   * @param cert					The certificate to be stored
	   * 
	   * @return StatusKeyx509CertBase
	   */
	public StatusKeyx509CertBase saveToKeyStore(String alias, char[] keyPasswd, Keyx509Cert cert)
	{
		StatusKeyx509CertBase status = new StatusKeyx509CertBase();
		
		String errorMessage = "";
		if (null == prefsKs)
		{
			errorMessage = "Key store preferences is null.";
			logger.severe(errorMessage);
			status.setErrorMessage(errorMessage);
			return status;
		}
		
		String ksFileName = prefsKs.getKsFile();
		char[] ksPasswd = prefsKs.getKsPasswd();
		
		// The existing keystore is read first so that the new entry is added next to the entries
		// already there, rather than writing a new store that holds only this entry.
		KeyStore ks = loadKeyStore(ksFileName, ksPasswd);
		if (null == ks && null != ksFileName && !new File(ksFileName).exists())
		{
			// No store file yet: start from an empty keystore so the first save creates it.
			try
			{
				ks = KeyStore.getInstance(KeyStore.getDefaultType());
				ks.load(null, ksPasswd);
			}
			catch (Exception e)
			{
				MCException.logException(e);
				ks = null;
			}
		}
		if (null == ks)
		{
			errorMessage = "Failed to save certificate to key store.";
			logger.severe(errorMessage);
			status.setErrorMessage(errorMessage);
			return status;
		}
		
		status = saveToKeyStore(ks, ksFileName, ksPasswd, alias, keyPasswd, cert);
		return status;
	}
	
	
	/**
	   * Save certificate into key store file  
	   * 
	   * @param ks					Keystore
	   * @param ksFileName			Keystore file
	   * @param ksPasswd				keystore file password
	   * @param alias				Alias of the cert
	   * @param keyPasswd			Password of key
	   * @param cert					The certificate to be stored
	   * 
	   * @return StatusKeyx509CertBase
	   */
	private StatusKeyx509CertBase saveToKeyStore(KeyStore ks, String ksFileName, char[] ksPasswd, String alias, char[] keyPasswd, Keyx509Cert cert)
	{
		
		StatusKeyx509CertBase status = new StatusKeyx509CertBase();
		
		String errorMessage = "";
		OutputStream outputStream = null;
		
		try
		{			
			// When ks is null, nothing is written and the status stays unsucceeded with an empty
			// message.
			if (null != ks)
			{
				PrivateKey privateKey = cert.getKeyPri();
				
				// The chain holds only the leaf certificate; no CA certificates are stored with
				// the key.
				Certificate[] chain = {cert.getCert()};
				
				// An existing entry under the same alias is overwritten.
				ks.setKeyEntry(alias, privateKey, keyPasswd, chain);
				
				// The keystore file is truncated as soon as it is opened. If store() then fails,
				// the file can be left empty or only partly written.
				outputStream = new FileOutputStream(ksFileName);
				ks.store(outputStream, ksPasswd);
				outputStream.flush();
				
				errorMessage = "Successfully saved to key store.";
				status.setErrorMessage(errorMessage);
				status.setSucceeded(true);
			}
		}
		catch (Exception e)
		{
			MCException.logException(e);
			errorMessage = e.getMessage();
			status.setErrorMessage(errorMessage);
		}
		finally
		{
			try
			{
				if (null != outputStream)
				{
					outputStream.close();
				}
			}
			catch (IOException e2)
			{
				MCException.logException(e2);
				// A close failure replaces the message but leaves succeeded unchanged, so a save
				// that reported success can carry an error text.
				errorMessage = e2.getMessage();
				status.setErrorMessage(errorMessage);
			}
		}
		
		return status;
	}
	
}
