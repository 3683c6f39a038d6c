/*
 * Declares the local session ticket service: feature switches, the signing material and counters
 * for tickets, certificate request handling, and creation, lookup and checking of EC and RSA keys
 * and certificates. The EC and RSA halves repeat one shape: CA getters, key-and-certificate
 * overloads with and without an explicit serial number, certificate-from-request overloads, a
 * key-only generator, and status checks. SessionTicketServiceContext forwards the remotely exposed
 * subset of these calls to an implementation of this interface.
 */
package com.fendalio.mc.st;

import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.kc.Keyx509CertPem;
import com.fendalio.mc.kc.StatusKeyPem;
import com.fendalio.mc.kc.StatusKeyx509CertBase;
import com.fendalio.mc.kc.StatusKeyx509CertPem;

import java.rmi.RemoteException;
import java.security.KeyPair;
import java.util.ArrayList;

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * With Spring Security method security, this check covers every method declared here, so a call
 * through a secured proxy needs the ROOT authority.
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface SessionTicketServiceAPI extends ServiceAPILocal {
    // Feature and settings support
    boolean isStFeatureOn()                       throws ServiceException, RemoteException;
    /**
     * Unlike isStFeatureOn and isStFeatureManual, this switch has no counterpart in
     * SessionTicketServiceRemoteAPI, so SessionTicketServiceContext does not forward it.
     */
    boolean isSecureAgentFeatureOn()              throws ServiceException, RemoteException;
    boolean isStFeatureManual()                   throws ServiceException, RemoteException;

    // Session ticket support
    KeyPair               getSessionTicketKeyPair()         throws ServiceException, RemoteException;
    /**
     * These ticket getters, and getSessionTicketKeyPair, appear only in this interface and not in
     * the remote one. The key pair and signer details are therefore reachable only by code holding
     * this interface directly.
     */
    String                getSessionTicketSignatureAlgorithm() throws ServiceException, RemoteException;
    String                getSessionTicketEcCurveName()     throws ServiceException, RemoteException;
    String                getSessionTicketSignerId()        throws ServiceException, RemoteException;
    String                getSessionTicketAuthKeyId()       throws ServiceException, RemoteException;
    long                  getTicketSerialNo()               throws ServiceException, RemoteException;
    /**
     * This is the only ticket setting from this group that is also offered remotely, and it is
     * returned as a whole number of minutes.
     */
    int                   getSessionTicketExpirationMinutes() throws ServiceException, RemoteException;
    long                  getSessionTicketCertSerialNo()    throws ServiceException, RemoteException;

    // Certificate request/generation
    StatusKeyx509CertBase checkCertificateRequest(String certReq)
                                             throws ServiceException, RemoteException;
    /**
     * Both inputs and the result are plain strings, so callers pass and receive text rather than
     * key or request objects.
     */
    String                generateCertificateRequest(String key, String subject)
                                             throws ServiceException, RemoteException;
    /**
     * The result type is the same ArrayList<String> that the generate overloads below take as
     * sans, so a result can be passed straight to them.
     */
    ArrayList<String>     extractSANFromCsr(String csr)
                                             throws ServiceException, RemoteException;
    String                extractSubjectFromCert(String cert)
                                             throws ServiceException, RemoteException;
    
    /**
     * generate EC certificate keys section
     */
    com.fendalio.mc.kc.Keyx509CertPem					getEcRootCa()               throws ServiceException, RemoteException;
    /**
     * Both EC CA getters spell out the fully qualified Keyx509CertPem name, which is the same
     * class imported above and returned by the RSA getters.
     */
    com.fendalio.mc.kc.Keyx509CertPem					getEcIntermediateCa()       throws ServiceException, RemoteException;
    // different overload method to generate EC certificate
    StatusKeyx509CertPem      generateEcKeyCert(ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    /**
     * This is the full form of generateEcKeyCert. The shorter overload above passes only sans, so
     * the caller does not choose the curve, subject, validDays or dgst.
     */
    StatusKeyx509CertPem      generateEcKeyCert(String ecCurveName, String subject, int validDays, String dgst, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    /**
     * Unlike generateEcKeyCert, these take an existing request in certReq and return only a
     * certificate string, with no key.
     */
    String                generateEcCert(String certReq, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    String                generateEcCert(int validDays, String dgst, String certReq, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    /**
     * Generates a key only, for a named curve, and returns a StatusKeyPem rather than a
     * key-and-certificate result.
     */
    StatusKeyPem        generateEcKey(String ecCurveName)
                                             throws ServiceException, RemoteException;
    /**
     * The serialNum overloads repeat the four forms above, with an explicit long serial number
     * inserted before sans.
     */
    StatusKeyx509CertPem      generateEcKeyCert(long serialNum, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    StatusKeyx509CertPem      generateEcKeyCert(String ecCurveName, String subject, int validDays, String dgst, long serialNum, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    String                generateEcCert(String certReq, long serialNum, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    String                generateEcCert(int validDays, String dgst, String certReq, long serialNum, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;

    /**
     * verify EC certificate and root CA certificate keys section
     */
    StatusKeyx509CertBase verifyEcCertificate(String cert)
                                             throws ServiceException, RemoteException;
    /**
     * Returns a status object rather than a boolean despite the is prefix, like every other CA
     * check in this interface.
     */
    StatusKeyx509CertBase isEcRootCaGeneratedByFendalio()
                                             throws ServiceException, RemoteException;
    StatusKeyx509CertBase isEcIntermediateCaGeneratedByFendalio()
                                             throws ServiceException, RemoteException;
    
    /**
     * generate RSA certificate keys section
     */
    Keyx509CertPem					getRsaRootCa()          throws ServiceException, RemoteException;
    Keyx509CertPem					getRsaIntermediateCa()  throws ServiceException, RemoteException;
    Keyx509CertPem					getRsaTlsCert()         throws ServiceException, RemoteException;
    // different overload method to generate RSA certificate
    StatusKeyx509CertPem      generateRsaKeyCert(ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    /**
     * numbits takes the place of ecCurveName. Otherwise the RSA overloads match the EC ones one
     * for one, except for generateRsaAvClientCert below.
     */
    StatusKeyx509CertPem      generateRsaKeyCert(int numbits, String subject, int validDays, String dgst, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    String                generateRsaCert(String certReq, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    String                generateRsaCert(int validDays, String dgst, String certReq, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    /**
     * Has no EC counterpart and no overload with a serial number or validity.
     */
    String                generateRsaAvClientCert(String certReq, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    StatusKeyPem        generateRsaKey(int numbits)
                                             throws ServiceException, RemoteException;
    StatusKeyx509CertPem      generateRsaKeyCert(long serialNum, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    StatusKeyx509CertPem      generateRsaKeyCert(int numbits, String subject, int validDays, String dgst, long serialNum, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    String                generateRsaCert(String certReq, long serialNum, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    String                generateRsaCert(int validDays, String dgst, String certReq, long serialNum, ArrayList<String> sans)
                                             throws ServiceException, RemoteException;
    /**
     * verify RSA certificate and root CA certificate keys section
     */
    StatusKeyx509CertBase verifyRsaCertificate(String cert)
                                             throws ServiceException, RemoteException;
    StatusKeyx509CertBase isRsaRootCaGeneratedByFendalio()
                                             throws ServiceException, RemoteException;
    StatusKeyx509CertBase isRsaIntermediateCaGeneratedByFendalio()
                                             throws ServiceException, RemoteException;
    /**
     * Status check for the TLS certificate; it is the only check here without an EC counterpart.
     */
    StatusKeyx509CertBase isRsaTlsGeneratedByFendalio()
                                             throws ServiceException, RemoteException;
}
