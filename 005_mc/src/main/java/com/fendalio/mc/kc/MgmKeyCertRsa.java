package com.fendalio.mc.kc;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Generates RSA keys with certificates signed by the root CA, or by the intermediate CA when
 * isIfUseInterCA() is true. The preference and generator objects are static, so every instance
 * shares them.
 */
public class MgmKeyCertRsa extends MgmKeyCert
{
	
	private static PrefsMgmKeyCertRsa prefsMgmKeyCertRsa = new PrefsMgmKeyCertRsa();
	
	private static PrefsCertRsa prefsCertRsa = new PrefsCertRsa();
	
	private static GenKeyCertRsa keyCertGenRsa = new GenKeyCertRsa();
	
	private static Logger logger = Logger.getLogger(MgmKeyCertRsa.class.getName());
	
	
	
	
	public MgmKeyCertRsa()
	{
		// Hands the shared static preferences and generator to the base class, so all instances
		// work from the same objects.
		super(prefsMgmKeyCertRsa, prefsCertRsa, keyCertGenRsa);
	}
	
	
	/**
	   * Generate RSA key and certificate with default parameters from preferences.
	   * 
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	@Override
	public StatusKeyx509CertPem generateKeyCert(ArrayList<String> sans)
	{
		return generateKeyCert(prefsCertRsa, sans);
	}
	
	/**
	   * Generate RSA key and certificate with default parameters from preferences.
	   * 
	   * @param serialNum
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	public StatusKeyx509CertPem generateKeyCert(long serialNum, ArrayList<String> sans)
	{
		return generateKeyCert(prefsCertRsa, serialNum, sans);
	}
	
	/**
	   * Generate RSA key and certificate with parameters passed in.
	   * 
	   * @param prefsCertRsa	Cert RSA preference to use for key generation
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	public StatusKeyx509CertPem generateKeyCert(PrefsCertRsa prefsCertRsa, ArrayList<String> sans)
	{
		// The serial number passed here is 0 and is not used, because autoSn is true and the
		// generator makes the serial number itself.
		long serialNum = 0;
		boolean autoSn = true;
		
		return generateKeyCert(prefsCertRsa, serialNum, autoSn, sans);
	}
	
	/**
	   * Generate RSA key and certificate with parameters passed in.
	   * 
	   * @param prefsCertRsa	Cert RSA preference to use for key generation
	   * @param serialNum
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	public StatusKeyx509CertPem generateKeyCert(PrefsCertRsa prefsCertRsa, long serialNum, ArrayList<String> sans)
	{
		// autoSn is false, so the caller's serialNum goes into the certificate exactly as given.
		boolean autoSn = false;
		
		return generateKeyCert(prefsCertRsa, serialNum, autoSn, sans);
	}
	
	
	/**generateKeyCert
	   * Generate RSA key and certificate with parameters passed in.
	   * 
	   * @param numBits
	   * @param subject
	   * @param validDays
	   * @param dgst
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	public StatusKeyx509CertPem generateKeyCert(int numBits, String subject, 
			int validDays, String dgst, ArrayList<String> sans)
	{
		// 0 is only a filler value; with autoSn true the generator supplies the serial number.
		long serialNum = 0;
		boolean autoSn = true;
		
		return generateKeyCert(numBits, subject, 
				validDays, dgst, serialNum, autoSn, sans);
	}
	
	/**generateKeyCert
	   * Generate RSA key and certificate with parameters passed in.
	   * 
	   * @param numBits
	   * @param subject
	   * @param validDays
	   * @param dgst
	   * @param serialNum
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	public StatusKeyx509CertPem generateKeyCert(int numBits, String subject, 
			int validDays, String dgst, long serialNum, ArrayList<String> sans)
	{
		boolean autoSn = false;
		
		return generateKeyCert(numBits, subject, 
				validDays, dgst, serialNum, autoSn, sans);
	}
	
	
	/**
	   * Generate key and certificate ca signed. No chain certificate  
	   * 
	   * @param prefsCertRsa		Cert RSA preference to use for key generation
	   * @param serialNum		The serial number to be used for certificate generation
	   * @param autoSn			For auto generating the serial number based on system time
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	public StatusKeyx509CertPem generateKeyCert(PrefsCertRsa prefsCertRsa, long serialNum, boolean autoSn, ArrayList<String> sans)
	{
		// The status is created with an empty key holder first, so a failed prefs check or an
		// exception still returns a non-null object.
		StatusKeyx509CertPem status = new StatusKeyx509CertPem();
		Keyx509CertPem keyx509Cert = new Keyx509CertPem();
		status.setKeyx509CertPem(keyx509Cert);
		
		String errorMessage = "";
		
		// NOTE: the RC/IC CA will be used to signed the generated certificate
		
		try
		{
			// Checks the certificate preferences passed in. The management preferences are checked
			// later, in the overload this one calls.
			boolean ret = prefsCertRsa.checkPrefs(logger);
			if (false == ret)
			{
				errorMessage = "Invalid preference.";
				logger.severe(errorMessage);
				status.setErrorMessage(errorMessage);
				return status;
			}
			
			int numBits = prefsCertRsa.getNumbits();
			String subject = prefsCertRsa.getSubject();
			int validDays = prefsCertRsa.getValidDays();
			String dgst = prefsCertRsa.getDigestAlgorithm();
			
			status = generateKeyCert(numBits, subject, 
					validDays, dgst, serialNum, autoSn, sans);
		}
		catch (Exception e)
		{
			MCException.logException(e);
			errorMessage = "Exception: " + e.getMessage();
			status.setErrorMessage(errorMessage);
		}
		
		return status;
	}
	
	/**
	   * Generate key and certificate ca signed. No chain certificate  
	   * 
	   * @param numBits			The number of bits of RSA private key
	   * @param subject			The subject of the new certificate
	   * @param validDays		The days for which the new certificate is valid since today
	   * @param dgst				The digest algorithm
	   * @param serialNum		The serial number to be used for certificate generation
	   * @param autoSn			For auto generating the serial number based on system time
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	private StatusKeyx509CertPem generateKeyCert(int numBits, String subject, 
			int validDays, String dgst, long serialNum, boolean autoSn, ArrayList<String> sans)
	{
		StatusKeyx509CertPem status = new StatusKeyx509CertPem();
		Keyx509CertPem keyx509Cert = new Keyx509CertPem();
		status.setKeyx509CertPem(keyx509Cert);
		
		String errorMessage = "";
		
		logger.fine("Generating RSA keys and ca signed certificate...");
		
		try
		{
			// Obtain root certificate and key
			Keyx509CertPem keyx509CertPem = keyCertRoot.getKeyx509CertPem();
			// The signing key and certificate come from the intermediate CA when it is in use,
			// otherwise from the root CA. The alias chosen below must follow the same flag.
			if(isIfUseInterCA())
			{
				keyx509CertPem = keyCertInter.getKeyx509CertPem();
			}
			
			String rootKeyPriPem = keyx509CertPem.getKeyPri();
			String rootCertPem = keyx509CertPem.getCert();
			
			// Check RSA preferences
			boolean ret = prefsMgmKeyCertRsa.checkPrefs(logger);
			if (false == ret)
			{
				errorMessage = "Invalid preference.";
				logger.severe(errorMessage);
				status.setErrorMessage(errorMessage);
				return status;
			}
			
			String alias = prefsMgmKeyCertRsa.getRootCaAlias();
			if (isIfUseInterCA())
				alias = prefsMgmKeyCertRsa.getInterCaAlias();

			// Every certificate made here is typed as OTHERCERT, not as a CA certificate.
			CertType certType = CertType.OTHERCERT;
			
			status = keyCertGenRsa.generateKeyCaSignedCert(serialNum, alias, rootKeyPriPem, 
					rootCertPem, numBits, subject, validDays, dgst, certType, autoSn, sans);

			// On success the message field holds a success text, so callers must check
			// isSucceeded().
			if (true == status.isSucceeded())
			{
				errorMessage = "Successfully generated RSA key and ca signed certificate.";
				logger.fine(errorMessage);
				status.setErrorMessage(errorMessage);
			}
			
		} // try
		catch (Exception e)
		{
			MCException.logException(e);
			errorMessage = "Exception: " + e.getMessage();
			status.setErrorMessage(errorMessage);
		}
		
		return status;
	}
	
	/**
	   * Getter
	   */
	public static GenKeyCertRsa getKeyCertGenRsa()
	{
		return keyCertGenRsa;
	}

}
