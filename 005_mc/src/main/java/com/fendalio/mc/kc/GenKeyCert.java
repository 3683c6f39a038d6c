package com.fendalio.mc.kc;

import com.fendalio.mc.util.FileUtils;
import com.fendalio.mc.util.MCException;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Base of the RSA and EC key and certificate generators: the openssl steps
 * they share, PEM conversion, verification and keystore storage.
 */
public abstract class GenKeyCert extends OpenSslCmd {

  private static Logger logger = Logger.getLogger(GenKeyCert.class.getName());

  public abstract String extractPriKey(String key);

  public abstract String extractPubKey(String key);

  public abstract StatusKeyx509Cert convertKeyCertFromPem(Keyx509CertPem keyx509CertPem);

  public abstract StatusKeyx509CertPem generateRootKeyCert(ArrayList<String> sans);

  public abstract StatusKeyx509CertPem generateIntermediatetKeyCert(Keyx509CertPem rootkeyx509Cert, ArrayList<String> sans);

  public abstract StatusKeyx509CertPemArr generateAndSaveRootsToKeystore(ArrayList<String> additionalSans);

  /**
   * Whether an intermediate CA is made under the root (preference if_use_intermediate_ca).
   */
  public boolean isIfUseInterCA() {
    // The preference is read again on every call.
    return new PrefsRootCa().isIfUseInterCA();
  }

  /**
   * Writes the key to a temp file and makes a certificate request for the subject. On success
   * retArr holds the request, the key file name (the caller deletes it), the private and the
   * public key PEM.
   */
  protected boolean extractKeysAndGenerateCertificateRequest(String key, String subject, ArrayList<String> retArr) {
    // openssl makes the request from the key in a file, so the key goes to a temp file first.
    String keyFileName = FileUtils.writeToTempFile(key);
    if (null == keyFileName) {
      return false;
    }
    String keyPriPem = extractPriKey(key);
    String keyPubPem = extractPubKey(key);
    String certReq = generateCertificateRequest(keyFileName, subject);
    if (null == keyPriPem || null == keyPubPem || null == certReq) {
      // On failure the temp key file is removed here. On success it is kept and handed to the
      // caller.
      FileUtils.deleteFile(keyFileName);
      return false;
    }
    // Order matters: 0 request, 1 key file name, 2 private key PEM, 3 public key PEM. Items are
    // appended, so retArr must come in empty for these indexes to hold.
    retArr.add(certReq);
    retArr.add(keyFileName);
    retArr.add(keyPriPem);
    retArr.add(keyPubPem);
    return true;
  }

  /**
   * Signs the request with the CA key and certificate; with autoSn the CA's serial file numbers
   * it, otherwise serialNum. Returns the certificate PEM or null.
   */
  public String generateCaSignedCert(long serialNum, String caAlias, String caKeyPriPem, String caCertPem, int validDays,
      String dgst, String certReq, boolean certReqAsFile, CertType certType, boolean autoSn, ArrayList<String> sans) {
    String caKeyFile = FileUtils.writeToTempFile(caKeyPriPem);
    String caCertFile = FileUtils.writeToTempFile(caCertPem);
    try {
      // With autoSn, serialNum is ignored.
      if (autoSn) {
        return caSignCertificateRequest(caAlias, caCertFile, caKeyFile, validDays, dgst, certReq, certReqAsFile, false, certType, sans);
      }
      return caSignCertificateRequest(serialNum, caCertFile, caKeyFile, validDays, dgst, certReq, certReqAsFile, false, certType, sans);
    } finally {
      // The temp files hold the CA private key and are deleted on every path, exceptions included.
      FileUtils.deleteFile(caKeyFile);
      FileUtils.deleteFile(caCertFile);
    }
  }

  public X509Certificate getCertificateFromPem_X509(String certPem) {
    try {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certPem.getBytes()));
    } catch (Exception e) {
      MCException.logException(e);
      return null;
    }
  }

  private static byte[] pemBody(String pem) {
    // Drops the BEGIN/END lines and all whitespace, then decodes. "-----BEGIN PUBLIC
    // KEY-----\nMFkw\n...-----END PUBLIC KEY-----" leaves "MFkw...".
    String b64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
    return Base64.getDecoder().decode(b64);
  }

  /**
   * Reads a private key PEM of the algorithm; a traditional (PKCS#1 or SEC1) key is turned into
   * PKCS#8 with openssl first.
   */
  protected PrivateKey getPrivateKeyFromPem(String keyPem, String algorithm) {
    try {
      // Only unencrypted PKCS#8 starts "BEGIN PRIVATE KEY"; "BEGIN RSA PRIVATE KEY" and "BEGIN EC
      // PRIVATE KEY" do not match. So those go through openssl, and -nocrypt keeps the output
      // unencrypted.
      if (!keyPem.contains("BEGIN PRIVATE KEY")) {
        Vector<String> vCmd = new Vector<String>();
        vCmd.add("pkcs8");
        vCmd.add("-topk8");
        vCmd.add("-nocrypt");
        keyPem = execOpenSsl(vCmd, keyPem).getStdout();
      }
      return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(pemBody(keyPem)));
    } catch (Exception e) {
      MCException.logException(e);
      return null;
    }
  }

  /**
   * The status holds the key and certificate object even when it reports failure.
   */
  protected StatusKeyx509Cert convertKeyCertFromPem(Keyx509CertPem keyx509CertPem, String algorithm) {
    StatusKeyx509Cert status = new StatusKeyx509Cert();
    Keyx509Cert keyx509Cert = new Keyx509Cert();
    status.setKeyx509Cert(keyx509Cert);
    try {
      keyx509Cert.setCert(getCertificateFromPem_X509(keyx509CertPem.getCert()));
      keyx509Cert.setKeyPri(getPrivateKeyFromPem(keyx509CertPem.getKeyPri(), algorithm));
      // A bad public key throws here and is caught below. That is why only the certificate and
      // private key, which come back as null on failure, are checked after.
      keyx509Cert.setKeyPub(KeyFactory.getInstance(algorithm).generatePublic(
          new X509EncodedKeySpec(pemBody(keyx509CertPem.getKeyPub()))));
      if (null == keyx509Cert.getCert() || null == keyx509Cert.getKeyPri()) {
        status.setErrorMessage("Failed to convert key and certificate from PEM.");
      } else {
        status.setSucceeded(true);
      }
    } catch (Exception e) {
      MCException.logException(e);
      status.setErrorMessage("Exception: " + e.getMessage());
    }
    return status;
  }

  private static String toPem(String type, byte[] der) {
    // 64-character lines joined by "\n" give the usual PEM wrapping. The encoder adds no trailing
    // newline, so one is added before the END line.
    return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(der)
        + "\n-----END " + type + "-----\n";
  }

  /**
   * Loads the key and certificate under alias from the keystore, together with their PEM forms.
   */
  public StatusKeyx509CertEx loadKeyCertFromKeystoreEx(String alias, char[] keyPasswd) {
    StatusKeyx509CertEx status = new StatusKeyx509CertEx();
    StatusKeyx509Cert loaded = new MgmKeyStore().loadKeyCertFromKeystore(alias, keyPasswd);
    // The error message is copied even when loading succeeded.
    status.setErrorMessage(loaded.getErrorMessage());
    if (!loaded.isSucceeded()) {
      return status;
    }
    try {
      Keyx509Cert keyx509Cert = loaded.getKeyx509Cert();
      Keyx509CertPem pem = new Keyx509CertPem();
      pem.setCert(toPem("CERTIFICATE", keyx509Cert.getCert().getEncoded()));
      // JCA private keys encode as PKCS#8 and public keys as SubjectPublicKeyInfo, which matches
      // these PEM labels.
      pem.setKeyPri(toPem("PRIVATE KEY", keyx509Cert.getKeyPri().getEncoded()));
      pem.setKeyPub(toPem("PUBLIC KEY", keyx509Cert.getKeyPub().getEncoded()));
      Keyx509CertEx keyx509CertEx = new Keyx509CertEx();
      keyx509CertEx.setKeyx509Cert(keyx509Cert);
      keyx509CertEx.setKeyx509CertPem(pem);
      status.setKeyx509CertEx(keyx509CertEx);
      status.setSucceeded(true);
    } catch (Exception e) {
      MCException.logException(e);
      status.setErrorMessage("Exception: " + e.getMessage());
    }
    return status;
  }

  protected StatusKeyx509CertPem saveKeyCertToKeystore(String alias, char[] keyPasswd, Keyx509CertPem keyx509CertPem) {
    StatusKeyx509CertPem status = new StatusKeyx509CertPem();
    // The PEM is returned in the status whether or not the save works.
    status.setKeyx509CertPem(keyx509CertPem);
    // Converting first means a PEM that can't be read is never stored.
    StatusKeyx509Cert converted = convertKeyCertFromPem(keyx509CertPem);
    if (!converted.isSucceeded()) {
      status.setErrorMessage(converted.getErrorMessage());
      return status;
    }
    StatusKeyx509CertBase saved = new MgmKeyStore().saveToKeyStore(alias, keyPasswd, converted.getKeyx509Cert());
    status.setSucceeded(saved.isSucceeded());
    status.setErrorMessage(saved.getErrorMessage());
    return status;
  }

  /**
   * Makes the root (and, when set, the intermediate) CA, stores them in the keystore under their
   * aliases and verifies the chain. The array holds the root first.
   */
  protected StatusKeyx509CertPemArr generateAndSaveRootsToKeystore(PrefsRootCa prefsRoot, PrefsRootCa prefsInter, ArrayList<String> sans) {
    StatusKeyx509CertPemArr status = new StatusKeyx509CertPemArr();
    StatusKeyx509CertPem root = generateRootKeyCert(sans);
    if (!root.isSucceeded()) {
      status.setErrorMessage(root.getErrorMessage());
      return status;
    }
    // The root is added before it is saved, so a failed save still returns it in the array.
    status.add(root.getKeyx509CertPem());
    StatusKeyx509CertPem saved = saveKeyCertToKeystore(prefsRoot.getCaAlias(), prefsRoot.getKeyPasswd(), root.getKeyx509CertPem());
    // The intermediate is made only when the root was saved and the root preference asks for it.
    // prefsInter is used only here.
    if (saved.isSucceeded() && prefsRoot.isIfUseInterCA()) {
      StatusKeyx509CertPem inter = generateIntermediatetKeyCert(root.getKeyx509CertPem(), sans);
      if (!inter.isSucceeded()) {
        status.setErrorMessage(inter.getErrorMessage());
        return status;
      }
      status.add(inter.getKeyx509CertPem());
      saved = saveKeyCertToKeystore(prefsInter.getCaAlias(), prefsInter.getKeyPasswd(), inter.getKeyx509CertPem());
    }
    // saved is the root's save result or, with an intermediate, the intermediate's.
    if (!saved.isSucceeded()) {
      status.setErrorMessage(saved.getErrorMessage());
      return status;
    }
    // The last entry is checked against the chain: the intermediate against root plus
    // intermediate, or the root against itself alone.
    StatusKeyx509CertBase verified = verifyRoots(status.getKeyx509CertPemArr());
    status.setSucceeded(verified.isSucceeded());
    status.setErrorMessage(verified.getErrorMessage());
    return status;
  }

  /**
   * Verifies cert against the chain of the given CA certificates.
   */
  public StatusKeyx509CertBase verifyCertificate(ArrayList<Keyx509CertPem> cas, Keyx509CertPem cert) {
    return verifyCertificate(cas, cert.getCert());
  }

  public StatusKeyx509CertBase verifyCertificate(ArrayList<Keyx509CertPem> cas, String cert) {
    StringBuilder chain = new StringBuilder();
    for (Keyx509CertPem ca : cas) {
      // All CA certificates go into one temp file, each followed by a newline.
      chain.append(ca.getCert()).append("\n");
    }
    String caFile = FileUtils.writeToTempFile(chain.toString());
    try {
      return verifyCertificate(caFile, cert, false);
    } finally {
      FileUtils.deleteFile(caFile);
    }
  }

  /**
   * Verifies the last CA of the list (root first) against the whole chain.
   */
  public StatusKeyx509CertBase verifyRoots(ArrayList<Keyx509CertPem> roots) {
    if (null == roots || roots.isEmpty()) {
      return new StatusKeyx509CertBase(false, "No ca to verify.");
    }
    // For [root, inter] this checks inter against a file holding root and inter.
    return verifyCertificate(roots, roots.get(roots.size() - 1));
  }

  /**
   * The subject alternative names of a certificate request, without their "DNS:" or
   * "IP Address:" prefixes; null if the request can't be read.
   */
  public ArrayList<String> extractSANFromCsr(String csr) {
    String text = certificateSigningRequestInTextForm(csr);
    if (null == text) {
      return null;
    }
    ArrayList<String> sans = new ArrayList<String>();
    String[] lines = text.split("\n");
    // The names are on the line after the header, so the last line is never taken as a header.
    for (int i = 0; i < lines.length - 1; i++) {
      if (lines[i].contains("X509v3 Subject Alternative Name")) {
        for (String san : lines[i + 1].split(",")) {
          san = san.trim();
          // Keeps the text after the first colon: "DNS:mc1" gives "mc1". An entry without a colon
          // is kept whole, because indexOf returns -1.
          sans.add(san.substring(san.indexOf(':') + 1).trim());
        }
      }
    }
    logger.fine("SANs of request: " + sans);
    return sans;
  }

  public String extractSubjectFromCert(String certInPem) {
    return Commons.getCertSubject(getCertificateFromPem_X509(certInPem));
  }
}
