/*
 * Creates an EC root CA and an EC intermediate CA, taking curve, subject, validity and digest from
 * two preference objects, one for the root and one for the intermediate. The root is self-signed
 * through the inherited EC generator. The intermediate is signed with the root's private key and
 * certificate PEMs. Each method validates the relevant preferences and clears the CA flag and
 * serial files for its aliases before generating, and the intermediate path clears the root alias
 * files again after signing. generateAndSaveRootsToKeystore adds local host SANs and hands both
 * preference objects to the inherited routine.
 */
package com.fendalio.mc.kc;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.logging.Logger;

public class McGenRootEc extends GenKeyCertEc{

  /**
   * Each instance owns its own preference objects. The root prefs are read by both generators; the
   * intermediate prefs are read only when issuing the intermediate.
   */
  private PrefsMcGenRootCaEc prefsRoot = new PrefsMcGenRootCaEc();
  private PrefsMcGenInterCaEc prefsInter = new PrefsMcGenInterCaEc();

  private static Logger logger = Logger.getLogger(McGenRootEc.class.getName());

  @Override
  public StatusKeyx509CertPemArr generateAndSaveRootsToKeystore(ArrayList<String> additionalSans) {

    // Local host names come first, and the caller's SANs are merged in with allowDuplicate set to
    // false.
    ArrayList<String> sans = Commons.getLocalHostForSAN();
    boolean allowDuplicate = false;
    sans = Commons.mergeSANs(sans, additionalSans, allowDuplicate);
    
    return generateAndSaveRootsToKeystore(prefsRoot, prefsInter, sans);
  }

  @Override
  public StatusKeyx509CertPem generateRootKeyCert(ArrayList<String> sans) {
    StatusKeyx509CertPem status = new StatusKeyx509CertPem();
    
    Keyx509CertPem keyx509Cert = new Keyx509CertPem();
    status.setKeyx509CertPem(keyx509Cert);

    String errorMessage = "";
    
    logger.fine("Generating EC root key and certificate...");

    try {
      
      boolean ret = prefsRoot.checkPrefs(logger);

      if (!ret) {
        errorMessage = "Invalid preference.";
        logger.severe(errorMessage);
        status.setErrorMessage(errorMessage);
        return status;
      }
      
      // delete existing flag and serial files just in case
      String alias = prefsRoot.getCaAlias();
      Commons.deleteCaFlagFile(alias);
      Commons.deleteCaSerialFile(alias);
      
      String ecCurveName = prefsRoot.getEcCurveName();
      String subject = prefsRoot.getSubject();
      int validDays = prefsRoot.getValidDays();
      String dgst = prefsRoot.getDigestAlgorithm();
      
      // Replaces the initial status, so the empty one is returned only on invalid preferences or
      // an exception thrown before this assignment completes.
      status = generateKeySelfsignedCert(ecCurveName, subject, validDays, dgst, sans);

      if (status.isSucceeded()){
        errorMessage = "Successfully generated EC root key and certificate.";
        logger.fine(errorMessage);
        status.setErrorMessage(errorMessage); // not null
      }
      
    }

    catch (Exception e) {
      MCException.logException(e);
      errorMessage = "Exception: " +e.getMessage();
      status.setErrorMessage(errorMessage);
    }
    
    return status;
    
  }

  @Override
  public StatusKeyx509CertPem generateIntermediatetKeyCert(Keyx509CertPem rootKeyx509Cert, ArrayList<String> sans) {
    StatusKeyx509CertPem status = new StatusKeyx509CertPem();
    
    Keyx509CertPem keyx509Cert = new Keyx509CertPem();
    status.setKeyx509CertPem(keyx509Cert);

    String errorMessage = "";
    
    logger.fine("Generating EC intermediate key and certificate...");

    try {
      // A null root holder throws here, and the catch block reports it as an exception message.
      String rootKeyPriPem = rootKeyx509Cert.getKeyPri();
      String rootCertPem = rootKeyx509Cert.getCert();
 
      boolean ret = prefsRoot.checkPrefs(logger);

      if (!ret) {
        errorMessage = "Invalid preference.";
        logger.severe(errorMessage);
        status.setErrorMessage(errorMessage);
        return status;
      }
      
      // delete existing flag and serial files just in case
      String caAlias = prefsRoot.getCaAlias();
      Commons.deleteCaFlagFile(caAlias);
      Commons.deleteCaSerialFile(caAlias);
      
      // If this check fails, the root alias files have already been deleted.
      ret = prefsInter.checkPrefs(logger);

      if (!ret) {
        errorMessage = "Invalid preference.";
        logger.severe(errorMessage);
        status.setErrorMessage(errorMessage);
        return status;
      }
      
      // delete existing flag and serial files just in case
      String myAlias = prefsInter.getCaAlias();
      Commons.deleteCaFlagFile(myAlias);
      Commons.deleteCaSerialFile(myAlias);
      
      String ecCurveName = prefsInter.getEcCurveName();
      String subject = prefsInter.getSubject();
      int validDays = prefsInter.getValidDays();
      String dgst = prefsInter.getDigestAlgorithm();
      
      // The root alias is passed as the signing CA; the intermediate alias is used only for the
      // file cleanup above.
      status = generateKeyCaSignedCa(caAlias, rootKeyPriPem, rootCertPem, ecCurveName, subject, validDays, dgst, sans);
      
      if (status.isSucceeded()) {
        errorMessage = "Successfully generated EC intermediate key and certificate.";
        logger.fine(errorMessage);
        status.setErrorMessage(errorMessage); // not null
      }

      // Runs after signing whether or not it succeeded, but is skipped if an exception was thrown;
      // the intermediate alias files are not touched here.
      Commons.deleteCaFlagFile(caAlias);
      Commons.deleteCaSerialFile(caAlias);
      
    }

    catch (Exception e) {
      MCException.logException(e);
      errorMessage = "Exception: " +e.getMessage();
      status.setErrorMessage(errorMessage);
    }
    
    return status;
  }

}
