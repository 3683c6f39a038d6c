/*
 * Generates RSA keys and X.509 certificates by building OpenSSL argument lists, either self-signed
 * or signed with a supplied CA key and certificate, and returns the PEM results inside a
 * StatusKeyx509CertPem. Both certificate generators first call generateKeyCertificateRequest,
 * which makes a key with generateKey and passes it to the inherited request builder that fills a
 * four-slot list. They then sign the request and copy the certificate and key PEMs into the
 * status. The temporary key file named in that list is deleted in a finally block after signing
 * finishes or throws. The smaller overrides fix the algorithm to RSA for inherited extraction and
 * PEM conversion helpers.
 */
package com.fendalio.mc.kc;

import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.util.FileUtils;
import com.fendalio.mc.util.MCException;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

public class GenKeyCertRsa extends GenKeyCert {

  private static Logger logger = Logger.getLogger(GenKeyCertRsa.class.getName());

  /**
   * The status is marked succeeded only when CA signing returns a non-empty PEM. A false request
   * step or an empty certificate leaves the status with an empty message and no key or certificate
   * set. An exception puts "Exception: " plus its message into the status.
   */
  public StatusKeyx509CertPem generateKeyCaSignedCert(long serialNum, String caAlias, String rootKeyPriPem, String rootCertPem, int numbits,
      String subject, int validDays, String dgst, CertType certType, boolean autoSn, ArrayList<String> sans) {
    
    StatusKeyx509CertPem status = new StatusKeyx509CertPem();
    
    Keyx509CertPem keyx509Cert = new Keyx509CertPem();
    status.setKeyx509CertPem(keyx509Cert);
    
    String errorMessage = "";
    String keyFileName=null;
    
    logger.fine("Generating RSA key and CA signed certificate...");

    try {

      // Read by position after the request step: 0 is the request, 1 the key file path, 2 the
      // private key PEM and 3 the public key PEM.
      ArrayList<String> retArr = new ArrayList<String>();
      boolean ret = generateKeyCertificateRequest(numbits, subject, retArr);

      if (ret) {

        String certReq = retArr.get(0);
        keyFileName = retArr.get(1);
        String keyPriPem = retArr.get(2);
        String keyPubPem = retArr.get(3);
        
        // The request is handed over as text rather than as a file path.
        boolean certReqAsFile = false;
        String certPem = generateCaSignedCert(serialNum, caAlias, rootKeyPriPem, rootCertPem, validDays, dgst, certReq, certReqAsFile, certType, autoSn, sans);
  
        if (null != certPem && 0 < certPem.length()){
          errorMessage = "Successfully generatd RSA key and CA signed certificate.";
          logger.fine(errorMessage);
          status.setErrorMessage(errorMessage); // not null
          
          keyx509Cert.setCert(certPem);
          keyx509Cert.setKeyPri(keyPriPem);
          keyx509Cert.setKeyPub(keyPubPem);
          
          status.setSucceeded(true);
        }
        
      }
    } 
    
    catch (Exception e) {
      MCException.logException(e);
      errorMessage = "Exception: " +e.getMessage();
      status.setErrorMessage(errorMessage);
    } finally {
      // Runs on every path, so the key file is removed whether signing succeeds or throws;
      // keyFileName is still null if the request step failed before the list was read.
      FileUtils.deleteFile(keyFileName);
    }
    
    return status;
  }

  /**
   * Fixes the certificate type to CA and passes a serial of 0 together with autoSn set to true.
   */
  public StatusKeyx509CertPem generateKeyCaSignedCa(String caAlias, String rootKeyPriPem, String rootCertPem, int numbits,
      String subject, int validDays, String dgst, ArrayList<String> sans) {
    long serialNum = 0L;
    CertType certType = CertType.CA;
    boolean autoSn = true;
  
    StatusKeyx509CertPem status = generateKeyCaSignedCert(serialNum, caAlias, rootKeyPriPem, rootCertPem, numbits, subject, validDays, dgst, certType, autoSn, sans);
    
    return status;
  }

  /**
   * Unlike the CA-signed path, an empty signing result here sets an explicit failure message.
   */
  public StatusKeyx509CertPem generateKeySelfsignedCert(int numbits, String subject, int validDays, String dgst, ArrayList<String> sans) {
    StatusKeyx509CertPem status = new StatusKeyx509CertPem();
    
    Keyx509CertPem keyx509Cert = new Keyx509CertPem();
    status.setKeyx509CertPem(keyx509Cert);
    
    String errorMessage = "";
    String keyFileName=null;
    String certPem=null;
    
    logger.fine("Generating RSA key and self-signed certificate...");

    try {

      ArrayList<String> retArr = new ArrayList<String>();
      boolean ret = generateKeyCertificateRequest(numbits, subject, retArr);

      if (ret) {

        String certReq = retArr.get(0);
        keyFileName = retArr.get(1);
        String keyPriPem = retArr.get(2);
        String keyPubPem = retArr.get(3);
        
        boolean outputAsFile = false;
        // Signs with the key file path, not the PEM string, which is why the file is kept until
        // the finally block.
        certPem = slefSignCertificateRequest(keyFileName, validDays, dgst, certReq, outputAsFile, sans);
  
        if (null != certPem && 0 < certPem.length()){
          errorMessage = "Successfully generated RSA key and self-signed certificate.";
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
    } 
    
    catch (Exception e) {
      MCException.logException(e);
      errorMessage = "Exception: " +e.getMessage();
      status.setErrorMessage(errorMessage);
    } finally {
      FileUtils.deleteFile(keyFileName);
    }
    
    return status;

    
  }

  /**
   * Returns false when the key is null or empty, when the inherited request step reports failure,
   * or when anything throws; the exception is logged, not rethrown. The contents of retArr are
   * used only after a true result.
   */
  private boolean generateKeyCertificateRequest(int numbits, String subject, ArrayList<String> retArr) {
    
    String errorMessage = "";
    logger.fine("Generating RSA key and certificate request...");
    
    try {
        
      String rsaKey = generateKey(numbits);
      if (null == rsaKey || 0 >= rsaKey.length()) {
        errorMessage = "Failed to generate RSA key.";
        logger.severe(errorMessage);
        return false;
      } 
      
      logger.fine("Generated RSA keys.");
      
      boolean ret = extractKeysAndGenerateCertificateRequest(rsaKey, subject, retArr);
      if (!ret) {
        return false;
      }

      errorMessage = "Generated RSA key and certificate request.";
      logger.fine(errorMessage);
      
      return true;
      
    }
    
    catch (Exception e) {
      MCException.logException(e);
    }
    
    return false;
  }

  public String generateKey(int numbits) {
    boolean outputAsFile = false;
    return generateKey(numbits, outputAsFile);
  }

  /**
   * Puts the bit count last in the genrsa argument list, so numbits 2048 gives "genrsa 2048", or
   * "genrsa -out <tempfile> 2048" when writing to a file. On return code 0 it returns the temp
   * file path or stdout. It returns null if the temp file could not be made, the result is null,
   * or the return code is nonzero.
   */
  public String generateKey(int numbits, boolean outputAsFile) {
    
    String outputFile = null;
    
    Vector<String> vCmd = new Vector<String>();
    vCmd.add("genrsa");
    
    if (outputAsFile) {
      outputFile = FileUtils.createTempFile();
      if(null == outputFile || 0 >= outputFile.length()){
        return null;
      }
      vCmd.add("-out");
      vCmd.add(outputFile);
    }
      
    vCmd.add(Integer.toString(numbits));
    
    CommandResults cr = execOpenSsl(vCmd);
    if (null != cr && 0 == cr.getRc()) {
      if(outputAsFile){
        return outputFile;
      } else {
        return cr.getStdout();
      }
    }

    return null;
  }

  /**
   * Selects the RSA key type for the inherited extractor; the private-key override passes isPublic
   * as false.
   */
  public String extractKey(String rsaKey, boolean isPublic) {
    ConstantsOpenssl.KeyType kt =  ConstantsOpenssl.KeyType.rsa;
    return extractKey(rsaKey, kt, isPublic);
  }

  @Override
  public String extractPriKey(String rsaKey) {
    return extractKey(rsaKey, false);
  }

  @Override
  public String extractPubKey(String rsaKey) {
    return extractKey(rsaKey, true);
  }

  /**
   * Passes the RSA algorithm name to the inherited decoder.
   */
  public PrivateKey getPrivateKeyFromPem(String keyPem) {
    return getPrivateKeyFromPem(keyPem, "RSA");
  }

  @Override
  public StatusKeyx509Cert convertKeyCertFromPem(Keyx509CertPem keyx509CertPem) {
    return convertKeyCertFromPem(keyx509CertPem, "RSA");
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
    return new StatusKeyx509CertPemArr();
  }

}
