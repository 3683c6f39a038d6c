/*
 * Declares the session ticket operations open to remote callers: a subset of
 * SessionTicketServiceAPI built on ServiceAPI rather than ServiceAPILocal. It covers the feature
 * switches, ticket expiry, certificate request handling, and EC and RSA key and certificate
 * generation, lookup and checks, using the same overload families and signatures as the local
 * interface. Local-only members such as isSecureAgentFeatureOn, getSessionTicketKeyPair and the
 * signer and serial number getters are left out, so they never cross the remote boundary.
 */
package com.fendalio.mc.st;

import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.kc.Keyx509CertPem;
import com.fendalio.mc.kc.StatusKeyPem;
import com.fendalio.mc.kc.StatusKeyx509CertBase;
import com.fendalio.mc.kc.StatusKeyx509CertPem;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Remote session ticket interface; every method throws a ServiceException
 * as well as the RemoteException of the underlying RMI call.
 * <p/>
 * SessionTicketServiceContext implements these methods by calling the
 * corresponding service methods.
 */
public interface SessionTicketServiceRemoteAPI extends ServiceAPI {
    // Feature and settings support
    boolean isStFeatureOn()
                                    throws ServiceException, RemoteException;
    /**
     * Unlike the local interface, there is no isSecureAgentFeatureOn beside these two switches.
     */
    boolean isStFeatureManual()
                                    throws ServiceException, RemoteException;
    /**
     * This is the only ticket setting offered remotely; the key pair, algorithm, curve, signer and
     * serial getters stay local.
     */
    int getSessionTicketExpirationMinutes()
                                    throws ServiceException, RemoteException;

    // Certificate request/generation
    StatusKeyx509CertBase checkCertificateRequest(String certReq)
                                    throws ServiceException, RemoteException;
    /**
     * The signature matches the local generateCertificateRequest exactly, so the context forwards
     * key and subject without conversion.
     */
    String generateCertificateRequest(String key, String subject)
                                    throws ServiceException, RemoteException;
    /**
     * Because the result type is ArrayList<String>, that concrete list type is part of the remote
     * contract; the generate methods take the same type for sans.
     */
    ArrayList<String> extractSANFromCsr(String csr)
                                    throws ServiceException, RemoteException;
    
    /**
     * Generate EC certificate keys section
     */
    com.fendalio.mc.kc.Keyx509CertPem	getEcRootCa()  throws ServiceException, RemoteException;
    /**
     * Declared with the fully qualified Keyx509CertPem name, which is the same class imported
     * above for the RSA getters.
     */
    com.fendalio.mc.kc.Keyx509CertPem	getEcIntermediateCa()  throws ServiceException, RemoteException;
    /**
     * This is the shortest form: only sans is passed, so the caller does not choose the curve,
     * subject, validDays or dgst.
     */
    StatusKeyx509CertPem generateEcKeyCert(ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    StatusKeyx509CertPem generateEcKeyCert(String ecCurveName, String subject, int validDays, String dgst, ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    
    String generateEcCert(String certReq, ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    String generateEcCert(int validDays, String dgst, String certReq, ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    StatusKeyPem generateEcKey(String ecCurveName)
                                    throws ServiceException, RemoteException;
    /**
     * Each serialNum overload inserts a long before sans and otherwise matches the form without
     * it.
     */
    StatusKeyx509CertPem generateEcKeyCert(long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    StatusKeyx509CertPem generateEcKeyCert(String ecCurveName, String subject, int validDays, String dgst, long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    String generateEcCert(String certReq, long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    String generateEcCert(int validDays, String dgst, String certReq, long serialNum, ArrayList<String> sans)                               
                                    throws ServiceException, RemoteException;
    
    /**
     * Verify EC certificate and root CA certificate keys section
     */
    StatusKeyx509CertBase verifyEcCertificate(String cert)
                                    throws ServiceException, RemoteException;
    /**
     * The status checks return StatusKeyx509CertBase, not boolean, so callers read the outcome
     * from that object.
     */
    StatusKeyx509CertBase isEcRootCaGeneratedByFendalio()
                                    throws ServiceException, RemoteException;
    StatusKeyx509CertBase isEcIntermediateCaGeneratedByFendalio()
                                    throws ServiceException, RemoteException;
    
    /**
     * Generate RSA certificate keys section
     */
    Keyx509CertPem getRsaRootCa()  throws ServiceException, RemoteException;
    Keyx509CertPem getRsaIntermediateCa()  throws ServiceException, RemoteException;
    /**
     * RSA only: no EC TLS certificate getter or check is declared.
     */
    Keyx509CertPem getRsaTlsCert()  throws ServiceException, RemoteException;
    StatusKeyx509CertPem generateRsaKeyCert(ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    /**
     * numbits takes the place of the EC form's ecCurveName.
     */
    StatusKeyx509CertPem generateRsaKeyCert(int numbits, String subject, int validDays, String dgst, ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    
    /**
     * Unlike SessionTicketServiceAPI, this interface has no generateRsaAvClientCert, so that
     * method is local only.
     */
    String generateRsaCert(String certReq, ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    String generateRsaCert(int validDays, String dgst, String certReq, ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    StatusKeyPem generateRsaKey(int numbits)
                                    throws ServiceException, RemoteException;
    StatusKeyx509CertPem generateRsaKeyCert(long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    StatusKeyx509CertPem generateRsaKeyCert(int numbits, String subject, int validDays, String dgst, long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    String generateRsaCert(String certReq, long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException;
    String generateRsaCert(int validDays, String dgst, String certReq, long serialNum, ArrayList<String> sans)                               
                                    throws ServiceException, RemoteException;
    
    /**
     * Verify RSA certificate and root CA certificate keys section
     */
    StatusKeyx509CertBase verifyRsaCertificate(String cert)
                                    throws ServiceException, RemoteException;
    StatusKeyx509CertBase isRsaRootCaGeneratedByFendalio()
                                    throws ServiceException, RemoteException;
    StatusKeyx509CertBase isRsaIntermediateCaGeneratedByFendalio()
                                    throws ServiceException, RemoteException;
    StatusKeyx509CertBase isRsaTlsGeneratedByFendalio()
                                    throws ServiceException, RemoteException;
}
