package com.fendalio.mc.kc;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Generates EC keys with certificates signed by the root CA, or by the intermediate CA when
 * isIfUseInterCA() is true. The preference and generator objects are static, so every instance
 * shares them.
 */
public class MgmKeyCertEc extends MgmKeyCert
{
	
	protected static PrefsMgmKeyCertEc prefsMgmKeyCertEc = new PrefsMgmKeyCertEc();
	
	protected static PrefsCertEc prefsCertEc = new PrefsCertEc();
	
	private static GenKeyCertEc keyCertGenEc = new GenKeyCertEc();
	
	private static Logger logger = Logger.getLogger(MgmKeyCertEc.class.getName());
	
	
	
	
	public MgmKeyCertEc()
	{
		// Hands the shared static preferences and generator to the base class, so all instances
		// work from the same objects.
		super(prefsMgmKeyCertEc, prefsCertEc, keyCertGenEc);
	}
	
	
	/**
	   * Generate EC key and certificate with default parameters from preferences.
	   * 
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	@Override
	public StatusKeyx509CertPem generateKeyCert(ArrayList<String> sans)
	{
		// Uses the shared default preferences, and the serial number is generated automatically.
		return generateKeyCert(prefsCertEc, sans);
	}
	
	/**
	   * Generate EC key and certificate with default parameters from preferences.
	   * 
	   * @param serialNum
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	public StatusKeyx509CertPem generateKeyCert(long serialNum, ArrayList<String> sans)
	{
		return generateKeyCert(prefsCertEc, serialNum, sans);
	}
	
	/**
	   * Generate EC key and certificate with parameters passed in.
	   * 
	   * @param prefsCertEc	Cert EC preference to use for key generation
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	public StatusKeyx509CertPem generateKeyCert(PrefsCertEc prefsCertEc, ArrayList<String> sans)
	{
		// The serial number passed here is 0 and is not used, because autoSn is true and the
		// generator makes the serial number itself.
		long serialNum = 0;
		boolean autoSn = true;
		
		return generateKeyCert(prefsCertEc, serialNum, autoSn, sans);
	}
	
	/**
	   * Generate EC key and certificate with parameters passed in.
	   * 
	   * @param prefsCertEc	Cert EC preference to use for key generation
	   * @param serialNum
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	public StatusKeyx509CertPem generateKeyCert(PrefsCertEc prefsCertEc, long serialNum, ArrayList<String> sans)
	{
		// autoSn is false, so the caller's serialNum goes into the certificate exactly as given,
		// with no uniqueness check here.
		boolean autoSn = false;
		
		return generateKeyCert(prefsCertEc, serialNum, autoSn, sans);
	}
	
	
	/**generateKeyCert
	   * Generate EC key and certificate with parameters passed in.
	   * 
	   * @param ecCurveName
	   * @param subject
	   * @param validDays
	   * @param dgst
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	public StatusKeyx509CertPem generateKeyCert(String ecCurveName, String subject, 
			int validDays, String dgst, ArrayList<String> sans)
	{
		// 0 is only a filler value; with autoSn true the generator supplies the serial number.
		long serialNum = 0;
		boolean autoSn = true;
		
		return generateKeyCert(ecCurveName, subject, 
				validDays, dgst, serialNum, autoSn, sans);
	}
	
	/**generateKeyCert
	   * Generate EC key and certificate with parameters passed in.
	   * 
	   * @param ecCurveName
	   * @param subject
	   * @param validDays
	   * @param dgst
	   * @param serialNum
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	public StatusKeyx509CertPem generateKeyCert(String ecCurveName, String subject, 
			int validDays, String dgst, long serialNum, ArrayList<String> sans)
	{
		boolean autoSn = false;
		
		return generateKeyCert(ecCurveName, subject, 
				validDays, dgst, serialNum, autoSn, sans);
	}
	
	
	/**
	   * Generate key and certificate ca signed. No chain certificate  
	   * 
	   * @param prefsCertEc		Cert EC preference to use for key generation
	   * @param serialNum		The serial number to be used for certificate generation
	   * @param autoSn			For auto generating the serial number based on system time
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	private StatusKeyx509CertPem generateKeyCert(PrefsCertEc prefsCertEc, long serialNum, boolean autoSn, ArrayList<String> sans)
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
			// Checks the certificate preferences passed in. The prefsMgmKeyCertEc check happens
			// later, in the overload this one calls.
			boolean ret = prefsCertEc.checkPrefs(logger);
			if (false == ret)
			{
				errorMessage = "Invalid preference.";
				logger.severe(errorMessage);
				status.setErrorMessage(errorMessage);
				return status;
			}
			
			String ecCurveName = prefsCertEc.getEcCurveName();
			String subject = prefsCertEc.getSubject();
			int validDays = prefsCertEc.getValidDays();
			String dgst = prefsCertEc.getDigestAlgorithm();
			
			// Replaces the local status with the one returned by the inner overload, which
			// includes any error message it set.
			status = generateKeyCert(ecCurveName, subject, 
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
	   * @param ecCurveName		EC curve name
	   * @param subject			The subject of the new certificate
	   * @param validDays		The days for which the new certificate is valid since today
	   * @param dgst				The digest algorithm
	   * @param serialNum		The serial number to be used for certificate generation
	   * @param autoSn			For auto generating the serial number based on system time
	   * @param sans Subject Alternative Names
	   * 
	   * @return StatusKeyx509CertPem
	   */
	private StatusKeyx509CertPem generateKeyCert(String ecCurveName, String subject, 
			int validDays, String dgst, long serialNum, boolean autoSn, ArrayList<String> sans)
	{
		StatusKeyx509CertPem status = new StatusKeyx509CertPem();
		Keyx509CertPem keyx509Cert = new Keyx509CertPem();
		status.setKeyx509CertPem(keyx509Cert);
		
		String errorMessage = "";
		
		logger.fine("Generating EC keys and ca signed certificate...");
		
		try
		{
			// Obtain root certificate and key
			Keyx509CertPem keyx509CertPem = keyCertRoot.getKeyx509CertPem();
			// The signing key and certificate come from the intermediate CA when it is in use,
			// otherwise from the root CA. The alias chosen below must follow the same flag, or the
			// name will not match the key that actually signs.
			if(isIfUseInterCA())
			{
				keyx509CertPem = keyCertInter.getKeyx509CertPem();
			}
			
			String rootKeyPriPem = keyx509CertPem.getKeyPri();
			String rootCertPem = keyx509CertPem.getCert();
			
			// Check EC preferences
			boolean ret = prefsMgmKeyCertEc.checkPrefs(logger);
			if (false == ret)
			{
				errorMessage = "Invalid preference.";
				logger.severe(errorMessage);
				status.setErrorMessage(errorMessage);
				return status;
			}
			
			String alias = prefsMgmKeyCertEc.getRootCaAlias();
			if (isIfUseInterCA())
				alias = prefsMgmKeyCertEc.getInterCaAlias();
			
			// Every certificate made here is typed as OTHERCERT, not as a CA certificate.
			CertType certType = CertType.OTHERCERT;
			
			status = keyCertGenEc.generateKeyCaSignedCert(serialNum, alias, rootKeyPriPem, 
					rootCertPem, ecCurveName, subject, validDays, dgst, certType, autoSn, sans);
			
			// On success the message field holds a success text, so callers must check
			// isSucceeded() rather than testing whether a message is present.
			if (true == status.isSucceeded())
			{
				errorMessage = "Successfully generated EC key and ca signed certificate.";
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
	public static GenKeyCertEc getKeyCertGenEc()
	{
		return keyCertGenEc;
	}

}
