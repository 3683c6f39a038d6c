/*
 * Creates elliptic-curve keys and X.509 certificates by running openssl through the inherited
 * execOpenSsl. Both certificate builders first call generateKeyCertificateRequest, which makes a
 * key on the named curve in memory and fills a list with the request, a temporary key file name,
 * and the private and public key PEMs. They then either have a supplied CA key and certificate
 * sign the request, or self-sign it with the temporary key file. Outcomes are reported in a
 * StatusKeyx509CertPem instead of thrown, and the temporary key file is deleted in a finally block
 * after signing. Key extraction and PEM conversion pass EC as the key type or algorithm name to
 * the parent overloads.
 */
package com.fendalio.mc.kc;

import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.util.FileUtils;
import com.fendalio.mc.util.MCException;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * EC variant of GenKeyCert that fixes the curve-based openssl commands and the EC algorithm name.
 */
public class GenKeyCertEc extends GenKeyCert {
private static Logger logger = Logger.getLogger(GenKeyCertEc.class.getName());

  /**
   * Makes a fresh EC key and request, then has the CA given by caAlias, rootKeyPriPem and
   * rootCertPem sign it. Succeeded is set, and the certificate and both key PEMs are stored, only
   * when a non-empty certificate PEM comes back. Exceptions are caught and logged, and "Exception:
   * " plus their message goes into the status.
   */
  public StatusKeyx509CertPem generateKeyCaSignedCert(long serialNum,
                                                      String caAlias, String rootKeyPriPem, String rootCertPem,
                                                      String ecCurveName,
                                                      String subject, int validDays,
                                                      String dgst,
                                                      CertType certType,
                                                      boolean autoSn,
                                                      ArrayList<String> sans
                                                      ){
    StatusKeyx509CertPem status = new StatusKeyx509CertPem();
    Keyx509CertPem keyx509Cert = new Keyx509CertPem();
    status.setKeyx509CertPem(keyx509Cert);
    String errorMessage = "";
    String keyFileName = null;
    logger.fine("Generating EC key and CA signed certificate...");
    try{
      ArrayList<String> retArr = new ArrayList<String>();
      // On success retArr holds four entries in a fixed order (request, temporary key file name,
      // private key PEM, public key PEM), and the reads below depend on that order.
      boolean ret = generateKeyCertificateRequest(ecCurveName, subject, retArr);
      if (ret) {
        String certReq = retArr.get(0);
        // Assigned before signing so that the finally block can remove the key file even when
        // generateCaSignedCert throws.
        keyFileName = retArr.get(1);
        String keyPriPem = retArr.get(2);
        String keyPubPem = retArr.get(3);
        
        // input is not file, it is cert request passed in the pipeline.
        boolean certReqAsFile = false;
      
        // serialNum and autoSn pass through unchanged, which generateKeyCaSignedCa relies on to
        // request automatic serial handling.
        String certPem = generateCaSignedCert(serialNum, caAlias, rootKeyPriPem, rootCertPem, validDays, dgst, 
                         certReq, certReqAsFile, certType, autoSn, sans);
        if ((null != certPem) && (0 < certPem.length())) {
          errorMessage = "Successfully generatd EC key and CA signed certificate.";
          logger.fine(errorMessage);
          status.setErrorMessage(errorMessage);
          keyx509Cert.setCert(certPem);
          keyx509Cert.setKeyPri(keyPriPem);
          keyx509Cert.setKeyPub(keyPubPem);
          status.setSucceeded(true);
        }
      }
    } catch (Exception e) {
      MCException.logException(e);
      errorMessage = "Exception: " + e.getMessage();
      status.setErrorMessage(errorMessage);
    } finally {
      // Runs on every path, and keyFileName is still null when no request was produced.
      FileUtils.deleteFile(keyFileName);
    }
    
    return status;
  }

  // Root CA is self signed. Other CA is signed by Root CA.
  public StatusKeyx509CertPem generateKeyCaSignedCa(String caAlias, String rootKeyPriPem, String rootCertPem,
                                                    String ecCurveName,
                                                    String subject, int validDays,
                                                    String dgst,
                                                    ArrayList<String> sans
                                                    ){

    // The fixed inputs for a CA are CertType.CA, autoSn true and serial 0, and every other
    // argument goes straight to generateKeyCaSignedCert.
    long serialNum = 0L;
    CertType certType = CertType.CA;
    boolean autoSn = true;
    return generateKeyCaSignedCert(serialNum, caAlias, rootKeyPriPem, rootCertPem, 
                                                          ecCurveName, subject, validDays, dgst,
                                                          certType, autoSn, sans);
  }
  
  /**
   * Follows the same key and request path as the CA-signed variant, but signs the request with the
   * new key itself, so issuer and subject match. Unlike that variant, a null or empty signing
   * result records "Failed to sign certificate request." in the status.
   */
  public StatusKeyx509CertPem generateKeySelfsignedCert(String ecCurveName,
                                                        String subject, int validDays,
                                                        String dgst,
                                                        ArrayList<String> sans
                                                        ){

    StatusKeyx509CertPem status = new StatusKeyx509CertPem();
    Keyx509CertPem keyx509Cert = new Keyx509CertPem();
    status.setKeyx509CertPem(keyx509Cert);
    String errorMessage = "";
    String keyFileName = null;
    String certPem = null;
    logger.fine("Generating EC key and self-signed certificate...");
    try{
      ArrayList<String> retArr = new ArrayList<String>();
      boolean ret = generateKeyCertificateRequest(ecCurveName, subject, retArr);
      if (ret) {
        String certReq = retArr.get(0);
        keyFileName = retArr.get(1);
        String keyPriPem = retArr.get(2);
        String keyPubPem = retArr.get(3);
        boolean outputAsFile = false;
        // The private key has to exist as a file here because the signer receives its path, and
        // outputAsFile false makes the certificate PEM come back as a string.
        certPem = slefSignCertificateRequest(keyFileName, validDays, dgst, certReq, outputAsFile, sans);
        if ((null != certPem) && (0 < certPem.length())) {
          errorMessage = "Successfully generated EC key and self-signed certificate.";
          logger.fine(errorMessage);
          status.setErrorMessage(errorMessage);
          keyx509Cert.setCert(certPem);
          keyx509Cert.setKeyPri(keyPriPem);
          keyx509Cert.setKeyPub(keyPubPem);
          status.setSucceeded(true);
        } else {
          errorMessage = "Failed to sign certificate request.";
          logger.severe(errorMessage);
          status.setErrorMessage(errorMessage);
        }
      }
    } catch (Exception e) {
      MCException.logException(e);
      errorMessage = "Exception: " + e.getMessage();
      status.setErrorMessage(errorMessage);
    } finally {
      FileUtils.deleteFile(keyFileName);
    }
    
    return status;

  }

  /**
   * Generates the key in memory, then gives the key PEM to
   * extractKeysAndGenerateCertificateRequest to fill retArr. It returns false when the key is null
   * or empty, when that step fails, or when anything throws, and callers then skip signing.
   */
  private boolean generateKeyCertificateRequest(String ecCurveName,
                                                String subject, ArrayList<String> retArr){
    String errorMessage = "";
    logger.fine("Generating EC key and certificate request...");
    try{
      String ecKey = generateKey(ecCurveName);
      // A null or empty key, as generateKey returns after a non-zero openssl exit, stops here
      // before any request is built.
      if ((null != ecKey) && (0 < ecKey.length())) {
        logger.fine("Generated EC keys.");
      } else {
        errorMessage = "Failed to generate EC key.";
        logger.severe(errorMessage);
        return false;
      }
      boolean ret = extractKeysAndGenerateCertificateRequest(ecKey, subject, retArr);
      if (!ret) return false;
      errorMessage = "Generated EC key and certificate request.";
      logger.fine(errorMessage);
      return true;
    } catch (Exception e) {
      MCException.logException(e);
      errorMessage = "Exception: " + e.getMessage();
      return false;
    }
  }
  
  // returns EC key in memory.
  public String generateKey(String curveName){
    // Keeps the key in memory: the PEM that openssl prints on stdout is returned instead of a file
    // path.
    boolean outputAsFile = false;

    // Enumerate the ID of the curve to generate a key on. The parameter can be specified by name (short or long) or NID. 
    // See openssl ecparam(1) for a list of currently recognised names.    
    return generateKey(curveName, outputAsFile);
  }

  /**
   * Builds and runs openssl ecparam -genkey -name <curve>, and adds -out <temp file> when
   * outputAsFile is true. For example, curveName prime256v1 without a file gives the arguments
   * ecparam, -genkey, -name, prime256v1. On exit code 0 it returns the temp file path or stdout,
   * and otherwise null.
   */
  public String generateKey(String curveName, boolean outputAsFile){
    String outputFile = null;
    Vector<String> vCmd = new Vector<String>();
    vCmd.add("ecparam");
    vCmd.add("-genkey");
    vCmd.add("-name");
    vCmd.add(curveName);
    if (outputAsFile) {
      outputFile = FileUtils.createTempFile();
      // Without a temp file name there is no output target, so null is returned before openssl
      // runs.
      if ((null == outputFile) || (0 >= outputFile.length())) return null;
      vCmd.add("-out");
      vCmd.add(outputFile);
    }
    CommandResults cr = this.execOpenSsl(vCmd);
    // A missing result or any non-zero exit code yields null, which the callers above treat as
    // failure.
    if ((null != cr) && (0 == cr.getRc())){
      if (outputAsFile)
          return outputFile;
      else
          return cr.getStdout();  
    } else {
      return null;
    }
  } 

  public String extractKey(String EcKey, 
                           boolean isPublic){
    // Passes KeyType.ec to the parent extractKey, where isPublic true asks for the public key and
    // false for the private key.
    ConstantsOpenssl.KeyType kt = ConstantsOpenssl.KeyType.ec;
    return extractKey(EcKey, kt, isPublic);
  }

  @Override
  public String extractPriKey(String EcKey){
    return extractKey(EcKey, false);
  } 

  @Override
  public String extractPubKey(String EcKey){
    return extractKey(EcKey, true);
  }  

  public PrivateKey getPrivateKeyFromPem(String keyPem){
    // Passes the algorithm name EC so that the parent overload reads the PEM as an EC private key.
    return getPrivateKeyFromPem(keyPem, "EC");
  }

  @Override
  public StatusKeyx509Cert convertKeyCertFromPem(Keyx509CertPem keyx509CertPem){
    // Delegates to the parent with the algorithm name EC.
    return convertKeyCertFromPem(keyx509CertPem, "EC");
  }

  @Override
  public StatusKeyx509CertPem generateRootKeyCert(ArrayList<String> sans){
    StatusKeyx509CertPem status = new StatusKeyx509CertPem();
    Keyx509CertPem keyx509Cert = new Keyx509CertPem();
    status.setKeyx509CertPem(keyx509Cert);
    
    return status;
  }
  
  @Override
  public StatusKeyx509CertPem generateIntermediatetKeyCert(Keyx509CertPem rootkeyx509Cert, ArrayList<String> sans){
    StatusKeyx509CertPem status = new StatusKeyx509CertPem();
    Keyx509CertPem keyx509Cert = new Keyx509CertPem();
    status.setKeyx509CertPem(keyx509Cert); 

    return status;
  }
  
  @Override
  public StatusKeyx509CertPemArr generateAndSaveRootsToKeystore(ArrayList<String> additionalSans){
    StatusKeyx509CertPemArr status = new StatusKeyx509CertPemArr();

    return status;
  }
}
