/*
 * Creates an RSA TLS key and certificate signed by a given CA key and certificate, and can also
 * store the pair in a keystore. Each public entry point builds a list of subject alternative
 * names, from the local host or a named node plus any extras. All generation runs through
 * generateKeyCert(sans, certType), which checks the CA and TLS preferences and then calls the
 * inherited CA-signing routine. Outcomes, including caught exceptions, come back as a status
 * object whose message field carries the text.
 */
package com.fendalio.mc.kc;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.logging.Logger;

public class McGenRsaTls extends GenKeyCertRsa {
	
	private PrefsMcGenRsaTls prefsTls;
	private PrefsRootCaRsa prefsCa;
	private Keyx509CertPem caKeyCert;
	
	private static Logger logger = Logger.getLogger(McGenRsaTls.class.getName());
	
	public McGenRsaTls(Keyx509CertPem caKeyCert) {
		prefsTls = new PrefsMcGenRsaTls();
		this.caKeyCert = caKeyCert;
		// Whether the TLS preferences ask for an intermediate CA decides which CA preferences type
		// is built; the other constructor takes the caller's instead.
		if(prefsTls.isIfUseInterCA())
			prefsCa = new PrefsMcGenInterCaRsa();
		else
			prefsCa = new PrefsMcGenRootCaRsa();
		
	}

	public McGenRsaTls(Keyx509CertPem caKeyCert, PrefsRootCaRsa prefsCa){ 
		prefsTls = new PrefsMcGenRsaTls();
		this.caKeyCert = caKeyCert;
		this.prefsCa = prefsCa;
	}
	
	/**
	 * This method is to generate TLS keys and certs, saving them to the keystore.
	 */
	public StatusKeyx509CertPem generateAndSaveCertToKeystore(ArrayList<String> additionalSans) {
		ArrayList<String> sans = Commons.getLocalHostForSAN();
		// Local host names come first, and the extra names are merged after them.
		sans = Commons.mergeSANs(sans, additionalSans, false);
		StatusKeyx509CertPem status = generateAndSaveCertToKeystore(sans, CertType.OTHERCERT);
		
		return status;
	}
	
	public StatusKeyx509CertPem generateAndSaveCertToKeystore(ArrayList<String> sans, CertType certType){
		StatusKeyx509CertPem status = new StatusKeyx509CertPem();
		
		String errorMessage = "";
		
		try {
			StatusKeyx509CertPem statusPem = generateKeyCert(sans, certType);
			
			// A null result returns a fresh status with no message; only a non-null failure passes
			// its message on.
			if(null == statusPem || !statusPem.isSucceeded()) {
				if(null != statusPem) {
					errorMessage = statusPem.getErrorMessage();
					status.setErrorMessage(errorMessage);
				}
				return status;
			}
			
			Keyx509CertPem keyx509CertPem = statusPem.getKeyx509CertPem();
	
			String alias = prefsTls.getCaAlias();
			char[] keyPasswd = prefsTls.getKeyPasswd();
			
			// The save result replaces the generation status, so the success message set during
			// generation is not returned.
			status = saveKeyCertToKeystore(alias, keyPasswd, keyx509CertPem);
		} catch (Exception e) {
			MCException.logException(e);
			errorMessage = e.getMessage();
			status.setErrorMessage(errorMessage);
		}
		
		return status;
	}
	
	/**
	 * This method is to generate TLS keys and certs without saving them to keystore.
	 */
	public StatusKeyx509CertPem generateKeyCert() {
		ArrayList<String> sans = Commons.getLocalHostForSAN();
		return generateKeyCert(sans, CertType.OTHERCERT);
	}
	
	public StatusKeyx509CertPem generateKeyCert(String nodeName, ArrayList<String> additionalSans) {
		// This runs before the SAN lookup, so it takes effect even when the lookup fails below.
		prefsTls.changeServerFQDN(nodeName);
		ArrayList<String> sans = Commons.getHostForSAN(nodeName);
		StatusKeyx509CertPem status = new StatusKeyx509CertPem();
		
		if(null == sans){
			status.setErrorMessage("Failed to get SAN for " + nodeName);
			return status;
		}
		
		// Extra names are appended as given, without going through mergeSANs as the local-host
		// path does.
		if(null != additionalSans && 0 < additionalSans.size()){
			sans.addAll(additionalSans);
		}
		
		status = generateKeyCert(sans, CertType.AVSERVER);
		return status;
	}
	
	public StatusKeyx509CertPem generateKeyCert(ArrayList<String> sans, CertType certType) {
		StatusKeyx509CertPem status = new StatusKeyx509CertPem();
		Keyx509CertPem keyx509Cert = new Keyx509CertPem();
		// Early returns carry this empty key/cert holder, because status is only replaced by the
		// signing call below.
		status.setKeyx509CertPem(keyx509Cert);
		
		String errorMessage = "";
		
		logger.fine("Generating RSA TLS key and certificate...");
		
		try {
			String caKeyPriPem = caKeyCert.getKeyPri();
			String caCertPem = caKeyCert.getCert();
			
			// The CA preferences are checked before the TLS ones, and both failures give the same
			// message.
			boolean ret = prefsCa.checkPrefs(logger);
			if(!ret) {
				errorMessage = "Invalid preference.";
				logger.severe(errorMessage);
				status.setErrorMessage(errorMessage);
				return status;
			}
			
			String caAlias = prefsCa.getCaAlias();
			
			// Remove any leftover CA flag and serial files before generating.
			Commons.deleteCaFlagFile(caAlias);
			Commons.deleteCaSerialFile(caAlias);
			
			ret = prefsTls.checkPrefs(logger);
			if(!ret) {
				errorMessage = "Invalid preference.";
				logger.severe(errorMessage);
				status.setErrorMessage(errorMessage);
				return status;
			}
			int numbits = prefsTls.getNumbits();
			String subject = prefsTls.getSubject();
			int validDays = prefsTls.getValidDays();
			String dgst = prefsTls.getDigestAlgorithm();
			long serialNum = 0L;
			boolean autoSn = true;
			status = generateKeyCaSignedCert(serialNum, caAlias, caKeyPriPem, caCertPem, numbits, 
										subject, validDays, dgst, certType, autoSn, sans);
			
			// On success the message field is overwritten with a success note, so a non-empty
			// message does not mean failure.
			if(status.isSucceeded()) {
				errorMessage = "Successfully generated RSA TLS key and certificate.";
				logger.fine(errorMessage);
				status.setErrorMessage(errorMessage);
			}
			
			// This second cleanup is skipped if the signing call throws.
			Commons.deleteCaFlagFile(caAlias);
			Commons.deleteCaSerialFile(caAlias);
			
		} catch (Exception e) {
			MCException.logException(e);
			// Unlike the save path, this message gets an "Exception: " prefix.
			errorMessage = "Exception: " + e.getMessage();
			status.setErrorMessage(errorMessage);
		}
		
		return status;
	}
}
