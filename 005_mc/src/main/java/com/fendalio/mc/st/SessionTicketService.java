/*
 * Gives callers the session ticket settings, keys and certificates. Settings come from a system
 * preferences node and fall back to SessionTicketConstants defaults, while certificate work goes
 * to the EC and RSA managers, which load their CAs when start runs. start then builds the ticket
 * cache from the grid proxy, the EC manager and the feature flag, creates the poller manager and
 * registers a poller with it; stop kills the manager and shuts the poller down. The key pair and
 * serial number getters read the cache, so they need start to have run.
 */
package com.fendalio.mc.st;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.kc.MgmKeyCertEc;
import com.fendalio.mc.kc.MgmKeyCertRsa;
import com.fendalio.mc.message.MessageEventServiceAPI;
import java.util.prefs.Preferences;
import com.fendalio.mc.kc.GenKeyCertEc;
import com.fendalio.mc.kc.GenKeyCertRsa;
import com.fendalio.mc.kc.KeyPem;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.kc.Keyx509CertPem;
import com.fendalio.mc.kc.StatusKeyPem;
import com.fendalio.mc.kc.StatusKeyx509CertBase;
import com.fendalio.mc.kc.StatusKeyx509CertPem;
import java.rmi.RemoteException;
import java.security.KeyPair;
import java.util.ArrayList;

/**
 * Session tickets and the server's certificates: the EC and RSA key and certificate managers of kc,
 * and the poller that renews the session ticket key.
 */
public class SessionTicketService extends Service implements SessionTicketServiceAPI {

    public SessionTicketService() throws ServiceException {
        super("SessionTicketService");
    }

    /**
     * Read on each getter call, so a value changed in this node shows up on the next call.
     */
    private final Preferences prefs = Preferences.systemRoot().node(SessionTicketConstants.ST_KEY_PATH);
    /**
     * Built with the service, but its CAs are loaded only in start.
     */
    private final MgmKeyCertEc mgmEc = new MgmKeyCertEc();
    private final MgmKeyCertRsa mgmRsa = new MgmKeyCertRsa();
    /**
     * Source of the EC curve name only; every other setting comes from prefs.
     */
    private final PrefsCertSt prefsCertSt = new PrefsCertSt();
    /**
     * Null until start; the key pair and serial number getters go through it.
     */
    private SessionTicketCache stCache;
    /**
     * The poller most recently made by startSessionTicketPoller; stopSessionTicketPoller shuts
     * this one down.
     */
    private SessionTicketPoller stPoller;
    private SessionTicketPollerManager pollerManager;

    /**
     * Looked up in the container on each call; the cache and the poller each receive the instance
     * current when they are created.
     */
    private static DPNProxyServiceAPI dpn() throws ServiceException {
        return (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
    }

    /** Loads the CAs and starts the poller that renews the session ticket key and certificate. */
    public void start() throws NetworkException {
        // Both managers load their CAs before the cache is built, and the cache is handed the EC
        // manager.
        mgmEc.loadCAs();
        mgmRsa.loadCAs();
        // The feature flag is read once here and passed in; isStFeatureOn itself rereads the
        // preference on every call.
        stCache = new SessionTicketCache(dpn(), mgmEc, isStFeatureOn());
        // Must exist before startSessionTicketPoller, which gives it to the new poller and
        // registers the poller with it.
        pollerManager = new SessionTicketPollerManager(this);
        startSessionTicketPoller();
        super.start();
    }

    public void stop() throws NetworkException {
        // The manager is killed before the poller is shut down.
        pollerManager.kill();
        stopSessionTicketPoller();
        super.stop();
    }

    public void startSessionTicketPoller() throws ServiceException {
        // The interval is kept in hours and turned into milliseconds. Multiplying by the long
        // 3600000L makes the product a long, so it cannot overflow int; 24 hours becomes
        // 86,400,000.
        stPoller = new SessionTicketPoller(
                (MessageEventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.message.MessageEventService"),
                (EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService"), dpn(),
                prefs.getInt(SessionTicketConstants.SESSION_TICKET_POLL_INTERVAL_HOURS_KEY, SessionTicketConstants.SESSION_TICKET_POLL_INTERVAL_HOURS_DEF) * 3600000L,
                stCache, pollerManager);
        // Registration pairs the new poller with the cache.
        pollerManager.register(stPoller, stCache);
    }

    public void stopSessionTicketPoller() {
        // Nothing is shut down when no poller has been made yet.
        if (stPoller != null) {
            stPoller.shutdown();
        }
    }

    /**
     * Each flag reads its own key and returns the constant default when the key is unset.
     */
    public boolean isStFeatureOn() {
        return prefs.getBoolean(SessionTicketConstants.SESSION_TICKET_FEATURE_ON_KEY, SessionTicketConstants.SESSION_TICKET_FEATURE_ON_DEF);
    }

    public boolean isSecureAgentFeatureOn() {
        return prefs.getBoolean(SessionTicketConstants.SECURE_AGENT_FEATURE_ON, SessionTicketConstants.SECURE_AGENT_FEATURE_ON_DEF);
    }

    public boolean isStFeatureManual() {
        return prefs.getBoolean(SessionTicketConstants.SECURITY_FEATURE_MANUAL_KEY, SessionTicketConstants.SECURITY_FEATURE_MANUAL_DEF);
    }

    /**
     * The key pair the cache holds at the time of the call.
     */
    public KeyPair getSessionTicketKeyPair() {
        return stCache.getStKeyPair();
    }

    public String getSessionTicketSignatureAlgorithm() {
        return prefs.get(SessionTicketConstants.SESSION_TICKET_SIGNATURE_ALGORITHM_NAME_KEY, SessionTicketConstants.SESSION_TICKET_SIGNATURE_ALGORITHM_NAME_DEF);
    }

    /**
     * Read from prefsCertSt rather than from the prefs node.
     */
    public String getSessionTicketEcCurveName() {
        return prefsCertSt.getEcCurveName();
    }

    public String getSessionTicketSignerId() {
        return prefs.get(SessionTicketConstants.SESSION_TICKET_SIGNER_ID_KEY, SessionTicketConstants.SESSION_TICKET_SIGNER_ID_DEF);
    }

    public String getSessionTicketAuthKeyId() {
        return prefs.get(SessionTicketConstants.SESSION_TICKET_AUTH_KEY_ID_KEY, SessionTicketConstants.SESSION_TICKET_AUTH_KEY_ID_DEF);
    }

    /**
     * Both serial numbers come from the cache, not from the preferences.
     */
    public long getTicketSerialNo() {
        return stCache.getTicketSerialNo();
    }

    /**
     * The stored number of minutes, or the default when the key is unset.
     */
    public int getSessionTicketExpirationMinutes() {
        return prefs.getInt(SessionTicketConstants.SESSION_TICKET_EXPIRATION_MINUTES_KEY, SessionTicketConstants.SESSION_TICKET_EXPIRATION_MINUTES_DEF);
    }

    public long getSessionTicketCertSerialNo() {
        return stCache.getStCertSerialNo();
    }

    /**
     * Parsing of requests and certificates goes through the RSA manager.
     */
    public ArrayList<String> extractSANFromCsr(String csr) {
        return mgmRsa.extractSANFromCsr(csr);
    }

    public String extractSubjectFromCert(String cert) {
        return mgmRsa.extractSubjectFromCert(cert);
    }

    public com.fendalio.mc.kc.Keyx509CertPem getEcRootCa() {
        return mgmEc.getRootCa();
    }

    public com.fendalio.mc.kc.Keyx509CertPem getEcIntermediateCa() {
        return mgmEc.getIntermediateCa();
    }

    /**
     * The four generateEcKeyCert overloads differ only in what they pass on: the SANs alone; with
     * the curve, subject, validity and digest; with a serial number; or with all of these.
     */
    public StatusKeyx509CertPem generateEcKeyCert(ArrayList<String> sans) {
        return mgmEc.generateKeyCert(sans);
    }

    public StatusKeyx509CertPem generateEcKeyCert(String ecCurveName, String subject, int validDays, String dgst, ArrayList<String> sans) {
        return mgmEc.generateKeyCert(ecCurveName, subject, validDays, dgst, sans);
    }

    public StatusKeyx509CertPem generateEcKeyCert(long serialNum, ArrayList<String> sans) {
        return mgmEc.generateKeyCert(serialNum, sans);
    }

    public StatusKeyx509CertPem generateEcKeyCert(String ecCurveName, String subject, int validDays, String dgst, long serialNum, ArrayList<String> sans) {
        return mgmEc.generateKeyCert(ecCurveName, subject, validDays, dgst, serialNum, sans);
    }

    /**
     * The generateEcCert overloads, like the generateRsaCert ones below, always pass false for the
     * manager's boolean argument, so callers cannot set it through this class.
     */
    public String generateEcCert(String certReq, ArrayList<String> sans) {
        return mgmEc.generateCert(certReq, false, sans);
    }

    public String generateEcCert(int validDays, String dgst, String certReq, ArrayList<String> sans) {
        return mgmEc.generateCert(validDays, dgst, certReq, false, sans);
    }

    public String generateEcCert(String certReq, long serialNum, ArrayList<String> sans) {
        return mgmEc.generateCert(certReq, false, serialNum, sans);
    }

    public String generateEcCert(int validDays, String dgst, String certReq, long serialNum, ArrayList<String> sans) {
        return mgmEc.generateCert(validDays, dgst, certReq, false, serialNum, sans);
    }

    /**
     * Checking a certificate goes to the EC manager here and to the RSA manager in
     * verifyRsaCertificate.
     */
    public StatusKeyx509CertBase verifyEcCertificate(String cert) {
        return mgmEc.verifyCertificate(cert);
    }

    public StatusKeyx509CertBase isEcRootCaGeneratedByFendalio() {
        return mgmEc.isRootCaGeneratedByFendalio();
    }

    public StatusKeyx509CertBase isEcIntermediateCaGeneratedByFendalio() {
        return mgmEc.isIntermediateCaGeneratedByFendalio();
    }

    /**
     * The RSA side also offers a TLS certificate, which the EC side does not offer here.
     */
    public Keyx509CertPem getRsaRootCa() {
        return mgmRsa.getRootCa();
    }

    public Keyx509CertPem getRsaIntermediateCa() {
        return mgmRsa.getIntermediateCa();
    }

    public Keyx509CertPem getRsaTlsCert() {
        return mgmRsa.getTlsCert();
    }

    /**
     * Mirrors the EC overloads, with the key size in bits in place of the curve name.
     */
    public StatusKeyx509CertPem generateRsaKeyCert(ArrayList<String> sans) {
        return mgmRsa.generateKeyCert(sans);
    }

    public StatusKeyx509CertPem generateRsaKeyCert(int numbits, String subject, int validDays, String dgst, ArrayList<String> sans) {
        return mgmRsa.generateKeyCert(numbits, subject, validDays, dgst, sans);
    }

    public StatusKeyx509CertPem generateRsaKeyCert(long serialNum, ArrayList<String> sans) {
        return mgmRsa.generateKeyCert(serialNum, sans);
    }

    public StatusKeyx509CertPem generateRsaKeyCert(int numbits, String subject, int validDays, String dgst, long serialNum, ArrayList<String> sans) {
        return mgmRsa.generateKeyCert(numbits, subject, validDays, dgst, serialNum, sans);
    }

    public String generateRsaCert(String certReq, ArrayList<String> sans) {
        return mgmRsa.generateCert(certReq, false, sans);
    }

    public String generateRsaCert(int validDays, String dgst, String certReq, ArrayList<String> sans) {
        return mgmRsa.generateCert(validDays, dgst, certReq, false, sans);
    }

    public String generateRsaCert(String certReq, long serialNum, ArrayList<String> sans) {
        return mgmRsa.generateCert(certReq, false, serialNum, sans);
    }

    public String generateRsaCert(int validDays, String dgst, String certReq, long serialNum, ArrayList<String> sans) {
        return mgmRsa.generateCert(validDays, dgst, certReq, false, serialNum, sans);
    }

    /**
     * Client certificates are issued from a request through the RSA manager's own method, again
     * passing false for its boolean argument.
     */
    public String generateRsaAvClientCert(String certReq, ArrayList<String> sans) {
        return mgmRsa.generateRsaAvClientCert(certReq, false, sans);
    }

    public StatusKeyx509CertBase verifyRsaCertificate(String cert) {
        return mgmRsa.verifyCertificate(cert);
    }

    public StatusKeyx509CertBase isRsaRootCaGeneratedByFendalio() {
        return mgmRsa.isRootCaGeneratedByFendalio();
    }

    public StatusKeyx509CertBase isRsaIntermediateCaGeneratedByFendalio() {
        return mgmRsa.isIntermediateCaGeneratedByFendalio();
    }

    public StatusKeyx509CertBase isRsaTlsGeneratedByFendalio() {
        return mgmRsa.isTlsGeneratedByFendalio();
    }

    /**
     * The generator returns one string holding the key, or null when it fails; on success the
     * private and public parts are split out of it into the PEM holder.
     */
    public StatusKeyPem generateEcKey(String ecCurveName) {
        GenKeyCertEc gen = MgmKeyCertEc.getKeyCertGenEc();
        String key = gen.generateKey(ecCurveName);
        KeyPem pem = new KeyPem();
        if (null != key) {
            pem.setKeyPri(gen.extractPriKey(key));
            pem.setKeyPub(gen.extractPubKey(key));
        }
        // Success depends on the key alone. On failure the message names the curve, and the holder
        // comes back with neither part set.
        return new StatusKeyPem(null != key, null == key ? "Cannot generate an EC key on " + ecCurveName : null, pem);
    }

    public StatusKeyPem generateRsaKey(int numbits) {
        GenKeyCertRsa gen = MgmKeyCertRsa.getKeyCertGenRsa();
        String key = gen.generateKey(numbits);
        KeyPem pem = new KeyPem();
        if (null != key) {
            pem.setKeyPri(gen.extractPriKey(key));
            pem.setKeyPub(gen.extractPubKey(key));
        }
        // Same shape as generateEcKey; for 2048 bits the failure message reads "Cannot generate an
        // RSA key of 2048 bits".
        return new StatusKeyPem(null != key, null == key ? "Cannot generate an RSA key of " + numbits + " bits" : null, pem);
    }

    public StatusKeyx509CertBase checkCertificateRequest(String certReq) throws ServiceException, RemoteException {
        throw new ServiceException("checkCertificateRequest is not written yet");
    }

    public String generateCertificateRequest(String key, String subject) throws ServiceException, RemoteException {
        throw new ServiceException("generateCertificateRequest is not written yet");
    }

}
