/*
 * Creates an RSA root CA and an RSA intermediate CA, reading key size, subject, validity and
 * digest from one preference object per CA. The root key and certificate come from the inherited
 * self-signed RSA generator. The intermediate is signed with the root's private key and
 * certificate PEMs through generateKeyCaSignedCa. Both methods validate preferences and clear CA
 * flag and serial files before generating, and the intermediate path clears the root alias files
 * once more afterwards. generateAndSaveRootsToKeystore merges local host SANs with the caller's
 * and passes both preference objects on.
 */
package com.fendalio.mc.kc;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.logging.Logger;

public class McGenRootRsa extends GenKeyCertRsa {

  /**
   * Preference objects are created per instance. The root prefs feed both generators, because the
   * intermediate needs the root alias; the intermediate prefs feed only the intermediate.
   */
  private PrefsMcGenRootCaRsa prefsRoot = new PrefsMcGenRootCaRsa();
  private PrefsMcGenInterCaRsa prefsInter = new PrefsMcGenInterCaRsa();
  private static Logger logger = Logger.getLogger(McGenRootRsa.class.getName());

  @Override
  public StatusKeyx509CertPemArr generateAndSaveRootsToKeystore(ArrayList<String> additionalSans) {

    // Local host SANs form the base list, and additional ones are merged with allowDuplicate set
    // to false.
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

    logger.fine("Generating RSA root key and certificate...");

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
      
      int numbits = prefsRoot.getNumbits();
      String subject = prefsRoot.getSubject();
      int validDays = prefsRoot.getValidDays();
      String dgst = prefsRoot.getDigestAlgorithm();

      // The returned status replaces the initial one, so the initial one reaches the caller only
      // on invalid prefs or an exception before this assignment.
      status = generateKeySelfsignedCert(numbits, subject, validDays, dgst, sans);
      if (status.isSucceeded()){
        errorMessage = "Successfully generated RSA key and certificate.";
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
  public StatusKeyx509CertPem generateIntermediatetKeyCert(Keyx509CertPem rootkeyx509Cert, ArrayList<String> sans) {

    StatusKeyx509CertPem status = new StatusKeyx509CertPem();

    Keyx509CertPem keyx509Cert = new Keyx509CertPem();
    status.setKeyx509CertPem(keyx509Cert);

    String errorMessage = "";

    logger.fine("Generating RSA intermediate key and certificate...");

    try {

      // A null root holder raises an exception here, which ends up as an "Exception: " message in
      // the status.
      String rootKeyPriPem = rootkeyx509Cert.getKeyPri();
      String rootCertPem = rootkeyx509Cert.getCert();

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

      // A failure here returns after the root alias files were already removed.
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
      
      int numbits = prefsInter.getNumbits();
      String subject = prefsInter.getSubject();
      int validDays = prefsInter.getValidDays();
      String dgst = prefsInter.getDigestAlgorithm();

      // Signing uses the root alias, while the intermediate alias served only to clear its stale
      // files above.
      status = generateKeyCaSignedCa(caAlias, rootKeyPriPem, rootCertPem, numbits, subject, validDays, dgst, sans);
      if (status.isSucceeded()){
        errorMessage = "Successfully generated RSA intermediate key and certificate.";
        logger.fine(errorMessage);
        status.setErrorMessage(errorMessage); // not null
      }

      
      // Runs whether or not signing succeeded, but not after an exception, and only for the root
      // alias.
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
