/*
 * Serves one client connection per run call: takes a socket from a queue the subclass supplies,
 * reads length-prefixed messages that may be AES-encrypted at the application level, parses them
 * into m_mh and routes them by message type to registration, plugin, work-order, ad hoc, ping or
 * federation handling. m_mh carries both the parsed request and the response being built, so
 * reading, dispatch and replying all work through it. The encryption mode in m_eEncryptType is set
 * by the socket kind, by a version byte in the framing, or by the handler's mode when the client
 * asks for an ack. The secure-agent mode read from preferences decides which ports and request
 * types are accepted.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.cr.messages.CertificateSigningRequestHandler;
import com.fendalio.mc.cr.messages.ClientMessageErrorResponse;
import com.fendalio.mc.cr.messages.UnsupportedCertificateException;
import com.fendalio.mc.cr.messages.UnsupportedEncryptionTypeException;
import com.fendalio.mc.cr.messages.WelcomeMessageBuilder;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.grp.GroupMemberType;
import com.fendalio.mc.grp.GroupStore;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.kc.Keyx509CertPem;
import com.fendalio.mc.kc.PrefsMcGenInterCaRsa;
import com.fendalio.mc.kc.StatusKeyx509CertBase;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.st.SessionTicketConstants;
import com.fendalio.mc.st.SessionTicketServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.util.Prefs;
import com.fendalio.mc.vmware.ProxyGuestClient;
import com.fendalio.mc.vmware.ProxyIds;
import com.fendalio.mc.vmware.ProxyVcdVappClient;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareProxyClient;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * Subclasses supply only the socket queue; reading, dispatching and replying all live here.
 * Per-connection state sits in plain fields (m_mh, m_eEncryptType, agreedMsgver), while the socket
 * is kept in a ThreadLocal, so one run call works on one accepted socket from take to close.
 */
public abstract class bcConnection implements Runnable, bcServerConstants, SessionTicketConstants 
{
    /**
     * Values for secure_agents_mode, always compared case-insensitively. A stored mode that
     * matches neither string passes the mode gates in processRequest and on both SSL paths, so it
     * behaves as accepting both secure and plain clients.
     */
    public static final String UNSECURE_ONLY = "unsecure_only";
    public static final String SECURE_ONLY = "secure_only";

    /**
     * Named after the runtime subclass, because getClass() is evaluated per instance, so logging
     * configuration applies to the concrete connection type.
     */
    private Logger m_logger = Logger.getLogger(getClass().getName());

    /**
     * Shared singletons fetched once per instance: gs resolves group names and adds memberships,
     * cs stores clients and looks them up by node name or CID, and crgs supplies global
     * registration settings such as the default domain.
     */
    private GroupStore gs                               = GroupStore.getInstance();
    private ClientStore cs                              = ClientStore.getInstance();
    private ClientRegistryGlobalStore crgs              = ClientRegistryGlobalStore.getInstance();
    /**
     * Holds the socket the current thread is serving. run sets it after take and init clears it.
     * validatePageAddress, processSslRequest, readClientMessage and processRequest read it for the
     * TLS session, the peer address or the socket kind. Outside run it holds null, and
     * validatePageAddress turns the resulting exception into a null result.
     */
    private final ThreadLocal<Socket> socketHolder      = new ThreadLocal<Socket>();
    
    private WORMsgHandler womh                          = null;
    private ClientMsgHandler cmh                        = null;
    /**
     * m_mh is the central state. parse fills its attributes from the incoming text, handlers set
     * its error number, event code and response attributes, and the reply methods turn it into the
     * outgoing text. cmh is given the same m_mh at construction and again in init.
     */
    private bcMsgHandler m_mh                           = null;
    
    private static final WelcomeMessageBuilder welcomeMessageBuilder 
                                                       
                                                        = new WelcomeMessageBuilder();

    /**
     * Encryption mode used when framing replies through send(sout, bytes) and when deciding
     * whether an incoming body must be decrypted. It starts as NONE and becomes ENCRYPT1 for any
     * SSL socket. A client's mode byte in readClientMessage can replace it, and the handler's mode
     * replaces it again just before an acknowledged reply.
     */
    private EncryptionModeEnum m_eEncryptType           = EncryptionModeEnum.NONE;
    /**
     * Message-format version agreed with the client. It keeps its initial value unless a
     * registration request runs the negotiation, and establishClient copies whatever value it
     * holds onto the stored Client.
     */
    private String      agreedMsgver                    = "5"; 
    /**
     * Passed as the transformation to Cipher.getInstance and as the algorithm of the key spec. A
     * bare algorithm name leaves the mode and padding to the provider's defaults, so both ends
     * depend on the same defaults.
     */
    public static final String sAlgorithmName           = "AES";
    /**
     * When true, the server writes the welcome message before reading anything on either TLS path;
     * when false, the client is expected to speak first.
     */
    private boolean     mcsTalkFirst                    = true;
    /**
     * When true, a plain-text body is rejected unless it is a ping arriving from one of this
     * host's own addresses; see readClientMessage.
     */
    private boolean     enforceEncryption               = true;
    /**
     * Stays UNSECURE_ONLY unless the secure-agent feature flag is on, in which case the stored
     * mode string is used.
     */
    private String      secure_agents_mode              = UNSECURE_ONLY;          
    private boolean     secure_agent_feature_on         = false;
    /**
     * Instance key and cipher used to decrypt incoming ENCRYPT1 bodies. If building them throws in
     * the constructor, they stay null and readClientMessage skips decryption, falling back to the
     * enforceEncryption check. Outgoing encryption does not use these; the static send builds its
     * own.
     */
    private SecretKeySpec keyspec                       = null;
    private Cipher      cipher                          = null;

    /**
     * Bounds for the per-connection socket read timeout, in milliseconds. Both are 30000, so the
     * formula in run gives 30000 whatever the queue state: (30000 - 30000)/(remaining + 1) +
     * 30000.
     */
    private static final int CONNECTION_SOTIMEOUT_MIN   = 30000;
    private static final int CONNECTION_SOTIMEOUT_MAX   = 30000;

    private int soTimeOutMin                            = CONNECTION_SOTIMEOUT_MIN;
    private int soTimeOutMax                            = CONNECTION_SOTIMEOUT_MAX;
    
    /**
     * Reads settings in one try block, in a fixed order: key and cipher first, then the cr and st
     * preferences. An exception at any step is logged, and every setting not yet read keeps its
     * field default (talk first, enforce encryption, unsecure only). The message handlers are
     * created after the try block, so they exist even when reading fails, and init then resets
     * per-connection state.
     */
    public bcConnection() {
        WorkOrderSchedulingServiceAPI WOQ = ClientRegistryService.getWOQ();
        MCSPreferencesServiceAPI mps = ClientRegistryService.getPrefService();
        try {
            keyspec = getKeySpec(EncryptionModeEnum.ENCRYPT1);
            cipher = getCipher(EncryptionModeEnum.ENCRYPT1);
            Prefs.setRoot("com/fendalio/mc/cr");
            mcsTalkFirst = Prefs.getBoolean("mcs_ssl_talk_first", true);
            enforceEncryption = Prefs.getBoolean("enforce_client_msg_encryption", true);
            // The secure-agent settings come straight from the system preferences node for st, not
            // through the Prefs helper used for the two cr settings above.
            final Preferences stPrefs = Preferences.systemRoot().node("com/fendalio/mc/st");
            secure_agent_feature_on = stPrefs.getBoolean("secure_agent_feature_on", false);
            // The stored mode string is read only when the feature flag is on. With the flag off
            // the mode is forced to UNSECURE_ONLY, so the secure port turns every client away
            // whatever mode is stored.
            if (secure_agent_feature_on) {
                secure_agents_mode = stPrefs.get("secure_agents_mode", UNSECURE_ONLY);
            } else {
                secure_agents_mode = UNSECURE_ONLY;
            }
        } catch(Exception e) {
            m_logger.log(Level.SEVERE, e.getMessage(), e);
        }
        // Created after the try block, so a failure while reading settings still leaves working
        // handlers. cmh receives m_mh, so both handlers work on the same parsed attributes.
        m_mh = new bcMsgHandler();
        womh = new WORMsgHandler(WOQ, mps);
        cmh = new ClientMsgHandler(BcServer.getDPNAddr(),m_mh);
        init();
    }

    /**
     * Resets the per-connection fields and re-initialises both handlers with the current DPN
     * address. The constructor calls it, so a subclass override runs before that subclass's own
     * field initialisers have executed, as Java construction order dictates.
     */
    protected void init()
    {
        // Same values as the field initialisers, so a call to init restores the state a new
        // instance starts with.
        m_eEncryptType = EncryptionModeEnum.NONE;
        agreedMsgver = "5";
        socketHolder.set(null);
        m_mh.init();
        cmh.init(BcServer.getDPNAddr(),m_mh);
   }

    /**
     * Each run call takes exactly one socket from this queue, blocking until one is available. The
     * queue's remaining capacity also feeds the read-timeout formula.
     */
    protected abstract BlockingQueue<Socket> getSocketQueue();
    
    /**
     * Returns an AES key spec only for ENCRYPT1. Every other mode, NONE included, yields null,
     * which the static send treats as the signal to write the body unencrypted.
     */
    public static SecretKeySpec getKeySpec(EncryptionModeEnum eEncryptType)
        throws Exception
    {
        SecretKeySpec keySpec = null;
        
        if (eEncryptType.equals(EncryptionModeEnum.ENCRYPT1)) {
            byte[] key = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
            StringBuffer sb = new StringBuffer();
            for (int i=0; i<16; i++) {
                sb.append(Integer.toHexString( key[ i ] & 0xFF ));
            }
            
            keySpec = new SecretKeySpec( key, 0, 16, sAlgorithmName );

        }
        
        return keySpec;
    }

    /**
     * Creates a new Cipher on each call for ENCRYPT1 and returns null for other modes. The static
     * send therefore gets its own instance instead of sharing the instance field used for
     * decryption.
     */
    public static Cipher getCipher(EncryptionModeEnum eEncryptType)
        throws Exception
    {
        Cipher returnedCipher = null;
        
        if (eEncryptType.equals(EncryptionModeEnum.ENCRYPT1)) {
            returnedCipher = Cipher.getInstance( sAlgorithmName );
        }
        
        return returnedCipher;
    }
    
    public EncryptionModeEnum getRequiredEncryptionType() 
    {
        return m_eEncryptType;
    }

    /**
     * Returns the previous mode; the callers shown ignore it and rely only on the side effect.
     */
    protected EncryptionModeEnum setRequiredEncryptionType( EncryptionModeEnum eNewType ) 
    {
        EncryptionModeEnum eRetVal = m_eEncryptType;
        m_eEncryptType = eNewType;
        return eRetVal;
    }
    
    /**
     * Serves one socket from take to close. Control reaches the finally block on every path. It
     * closes the socket if it is still open and, once a start time has been recorded, logs how
     * long the connection took. Certificate rejections and read timeouts are logged only at
     * FINEST. Other exceptions are logged only while the server reports that it is running, so
     * errors during shutdown stay quiet.
     */
    @Override
    public void run() {
        BlockingQueue<Socket> socketQueue = getSocketQueue();
        Socket socketClient = null;
        long m_lStartTime = 0;
    try {
        // If take is interrupted, the InterruptedException lands in the generic catch.
        // socketClient is still null and m_lStartTime is still 0, so the finally block closes
        // nothing and logs no timing.
        socketClient = socketQueue.take();
        m_lStartTime = System.currentTimeMillis();
        socketHolder.set(socketClient);

        // A socket that is already unusable is dropped without reading. The return still passes
        // through finally, so the socket is closed and its timing logged.
        if(socketClient.isClosed() || !socketClient.isConnected() || socketClient.isInputShutdown()) {
            m_logger.fine("bcserver socket closed, not connected, or input is shutdown");
            return;
        }
        // Stored on m_mh so later log lines and the ping reply can name the peer. getClientIpPort
        // throws SocketException when the socket has no remote address, which ends the connection
        // through the generic catch.
        m_mh.setClientIpPort(getClientIpPort(socketClient));
        // The timeout grows toward soTimeOutMax as the queue fills. With bounds 10000 and 40000
        // and 2 free slots it would be 30000/3 + 10000 = 20000 ms, and a full queue would give the
        // maximum. The +1 keeps a capacity of 0 from dividing by zero. With the current equal
        // bounds the result is 30000 for any capacity.
        int dynSoTimeOut = (soTimeOutMax - soTimeOutMin)/(socketQueue.remainingCapacity() + 1) + soTimeOutMin;
        socketClient.setSoTimeout(dynSoTimeOut);
        InputStream sin = socketClient.getInputStream();
        OutputStream sout = socketClient.getOutputStream();
        // Any SSL socket switches the connection to ENCRYPT1, so the welcome message and the
        // replies are AES-encrypted and framed with the 9-byte preamble even though TLS already
        // protects the channel. Plain sockets keep NONE unless the client's framing selects a
        // mode.
        if (socketClient instanceof SSLSocket) { 
            // Handle SSL connection
            m_eEncryptType = EncryptionModeEnum.ENCRYPT1;
            SSLSocket sslSocket = (SSLSocket)socketClient;
            // A socket that demands client certificates goes through certificate verification.
            // Otherwise the client has no certificate to present, and the only request handled is
            // a certificate signing request.
            if(sslSocket.getNeedClientAuth()) {
                processSslRequest(sin, sout);
            } else {
                //process request without client authentication
                processSslNoClientAuthRequest(sin, sout);
            }
        } else {
            // Handle regular connection
            processRequest(sin, sout);
        }
    }
    catch (UnsupportedCertificateException uce)  {
        if(m_logger.isLoggable(Level.FINEST)) {
            m_logger.finest(m_mh.getClientIpPort()+":"+uce.getMessage());
        }
    }
    catch (SocketTimeoutException ste) {
        if(m_logger.isLoggable(Level.FINEST)) {
            m_logger.finest(m_mh.getClientIpPort()+":"+ste.getMessage());
        }
    }
    catch (Exception e) {
        // Interruptions, I/O failures and handler exceptions all end here; while the server is
        // stopping they are not logged.
        if(BcServer.isServerRunning()) {
            MCException.logException(e);
        }        
    }
        finally {
        try{
                // Closing here covers every exit path, including the early return and exceptions.
                // A failure to close is logged but does not stop the timing log below.
                if( null != socketClient && !socketClient.isClosed()) {
                    socketClient.close();
                }}
            catch (IOException ioe) {
                MCException.logException(ioe);
            }
            finally{
                // Timing is logged only when a socket was actually taken. Durations over 5000 ms
                // log at WARNING and shorter ones at FINEST: 6200 ms gives WARNING and 800 ms
                // gives FINEST. The cid is appended only when the parsed message carried one.
                if (m_lStartTime > 0) {
                    long lElapsed = System.currentTimeMillis() - m_lStartTime;
                    Level logLevel = lElapsed > 5000 ? Level.WARNING : Level.FINEST;
                    if (m_logger.isLoggable(logLevel)) {
                        StringBuilder sb = new StringBuilder("thread :" + Thread.currentThread().getName());
                        sb.append(" connection to " + m_mh.getClientIpPort() + " took " + lElapsed + " mseconds");
                        String cid = m_mh.getAttribute("cid");
                        if (cid != null) { sb.append(" for CID: " + cid); }
                        m_logger.log(logLevel, sb.toString());
                    }
                }
            }
    }
    }

    /**
     * Returns the peer address joined with its port, in the form AppUtils produces. A socket with
     * no remote address throws SocketException; a null host string yields null instead of an
     * exception.
     */
    private String getClientIpPort(Socket s) throws SocketException {
        String clientip = null;
        InetAddress iaClient = s.getInetAddress();
        if (null == iaClient) {
            throw new SocketException("Client connection broken");
        }
        String host = iaClient.getHostAddress();
        String port = String.valueOf( s.getPort() );
        if (host != null) {
            clientip = AppUtils.formCompatibleAddressWithPort(host, port );
        }
        return clientip;
    }

        /**
         * Decides which paging address to store for the client and returns null when paging cannot
         * be used. Four cases give null: the peer address is unavailable, the input is blank, the
         * supplied address differs from the connecting one, or the address cannot be resolved. The
         * first three also publish an event. A loopback or wildcard peer gets the trimmed input
         * back unchecked. Otherwise, the reverse-lookup name replaces the address when it resolves
         * back to the same address.
         */
        public String validatePageAddress( String sValidateThis )
        {
                m_logger.fine("validating page address:"+sValidateThis+" provided by client");
                // first, get the inetaddress from the client connection and print it
        InetAddress iaClient=null;
                try{ 
                        // socketHolder is empty when this is called outside run. The resulting
                        // NullPointerException is handled by the catch below like a missing peer
                        // address: an event is published and null returned.
                        iaClient = socketHolder.get().getInetAddress();
                        if (null == iaClient) {
                            throw new SocketException("Client connection broken");
                        }
                }
                catch(Exception e){
                        m_logger.fine("Cannot get client's IP: "+e );
                        ClientRegistryEvent 
                                cre = new ClientRegistryEvent();
                        cre.publish(1, EventCodeConstants.CR_FAILED_GET_CLIENT_ADDR, "Failed to obtain client side address over the open connection", "text", new Hashtable());
                        return null;
                }
                m_logger.fine("client connection called id indicates:" + iaClient.getHostAddress());

                if( null == sValidateThis ||
                        sValidateThis.trim().length() < 1 )
                {
                        // not an error, but paging-based recovery will not be available
                        //  when a forced scan or a restore request is made by an admin
                        m_logger.fine( "Paging will be disabled on client connecting from "+iaClient.getHostAddress()+" because the client did not provide a paging address when connecting" );
                        ClientRegistryEvent 
                                cre = new ClientRegistryEvent();
                        cre.publish(1, EventCodeConstants.CR_FAILED_TO_PROVIDE_ADDR, "Client failed to provide a paging address during registration", "text", new Hashtable());
                        return null;
                }

                String sPageAddress = sValidateThis.trim();

                //  Checks for valid and reversable page address.
                if( iaClient.isAnyLocalAddress() ||
                        iaClient.isLoopbackAddress() )
                {
                        // A loopback or wildcard peer skips both the comparison and the reverse
                        // lookup, so the trimmed value is returned even if it cannot be resolved.
                        return sPageAddress;
                }

                try
                {
                        // Resolves a host name or parses a literal address. An unknown host throws
                        // and falls to the outer catch, which returns null without publishing an
                        // event.
                        InetAddress pageAddress = InetAddress.getByName( sPageAddress );
                        // Zone identifiers are stripped from both sides, so an IPv6 link-local
                        // address with a %scope suffix still matches its plain form. A mismatch
                        // means the client reported an address other than the one it connects
                        // from. It is then treated as being behind address translation and gets no
                        // paging address.
                        if (!(AppUtils.removeIPZoneIdentifier(pageAddress.getHostAddress()).equals(AppUtils.removeIPZoneIdentifier(iaClient.getHostAddress())))) {
                                m_logger.fine("NAT detected on client at public (possibly shared) IP address: "+iaClient.getHostAddress()+" with private (unreachable) IP address: "+sPageAddress);
                        ClientRegistryEvent cre = new ClientRegistryEvent();
                        cre.publish(1, EventCodeConstants.CR_NAT_DETECTED, "NAT detected on client at public (possibly shared) IP address: "+iaClient.getHostAddress()+" with private (unreachable) IP address: "+sPageAddress, "text", new Hashtable());
                        return null;
                }
                // The reverse lookup is best effort: any failure here is only logged, and the
                // supplied address stays as the page address.
                try
                        {
                                // getCanonicalHostName returns the textual address when no name is
                                // found. The lookup below then resolves to the same address, and
                                // the page address becomes that text.
                                String szRevLookup = iaClient.getCanonicalHostName();
                                InetAddress iaTmp = InetAddress.getByName( szRevLookup );

                                // The name replaces the address only if it resolves forward to the
                                // same address the client supplied. Otherwise the supplied address
                                // is kept and CR_REV_LOOKUP_FAILED is published.
                                if (AppUtils.removeIPZoneIdentifier(pageAddress.getHostAddress()).equals(AppUtils.removeIPZoneIdentifier(iaTmp.getHostAddress()))) {
                                sPageAddress = szRevLookup;
                                }
                                else {
                                ClientRegistryEvent 
                                        cre = new ClientRegistryEvent();
                                cre.publish(1, EventCodeConstants.CR_REV_LOOKUP_FAILED, "Reverse lookup failed to match page address provided by the client", "text", new Hashtable());
                                }
                        }
                        catch( Exception e )
                        {
                                m_logger.fine("reverse lookup failed:" + iaClient.getCanonicalHostName() );
                        }
                }
        catch (Exception e)
        {
                        m_logger.fine("Invalid page address: " + sPageAddress );
            return null;
        }
                // Reached once the supplied address matches the connecting one; the value is
                // either the trimmed input or the reverse-lookup name.
                return sPageAddress;
        }
       

    private void traceClientMsg(bcMsgHandler m)
    {
    StringBuffer sb = new StringBuffer("INIT CLIENT ");
    sb.append(" hostname=" + m.getAttribute("hostname"));
    sb.append(" os_type=" + m.getAttribute("os_type"));
    sb.append(" ipaddr=" + m.getAttribute("ipaddr"));
    sb.append(" listenport=" + m.getAttribute("listenport"));
    sb.append(" dpndomain=" + m.getAttribute("dpndomain"));

    String dpnacl = m.getAttribute("dpnacl");

    if (null != dpnacl)
    {
        sb.append(" dpnacl=" + dpnacl);
        AclSpec clientACL = new AclSpec(dpnacl);
        sb.append(" clientACL =" + clientACL);
    }
    sb.append(" />");
        System.out.println(sb.toString());
    sb = null;
    }

    /**
     * Copies connection attributes from the current message onto the client and stores it. Missing
     * windomain or machinename attributes are concatenated as the text null. Paging details are
     * left alone while the client's page address is locked. agreedMsgver is copied as it stands,
     * so this has to run after any msgver negotiation for the same message.
     */
    private void establishClient(String sCID, Client client)
    {
        // Only the value 1 marks a client OS; an absent attribute or any other value gives false.
        String sIsClientOs = m_mh.getAttribute("isclientos");
        client.setIsClientOs(null != sIsClientOs  && sIsClientOs.equalsIgnoreCase("1"));
        client.setWindowsID(m_mh.getAttribute("windomain") + "\\" + m_mh.getAttribute("machinename"));
        client.setWindowsHardwareProfile(m_mh.getAttribute("profile"));
        String sAvagentVersion = m_mh.getAttribute("version");
        if (null == sAvagentVersion) { sAvagentVersion = "Unknown"; }
        client.agentVersion(sAvagentVersion); 
        // cmh supplies the page address validated for this message and the port security, which
        // processSslRequest sets to TLS on the certificate path.
        if(!client.queryPageAddrIsLocked()) {
        client.setPagerInfo(cmh.getPageAddress(), m_mh.getAttribute("listenport"), cmh.getClientPortSecurity(), m_mh.getAttribute("wubport")); 
        }       
        client.setAgreedMsgver(agreedMsgver);
        // The client is put into the store after every field above is set.
        cs.put(client);                                                                         
        return;
    }

    /**
     * Handles a certificate-authenticated TLS connection. In UNSECURE_ONLY mode it throws before
     * any reply, and run logs that quietly. Otherwise the leaf certificate is checked against the
     * peer host, and a failed check gets an error reply carrying cid 0. An accepted client is
     * marked as TLS on cmh, optionally greeted, and then served by processRequest. SSL and
     * certificate-parsing errors get an SSL_OPERATION_FAILED reply and are rethrown.
     */
    private void processSslRequest(InputStream sin, OutputStream sout) throws Exception {
        try {
            //the secure port requires secure agent support
            if(UNSECURE_ONLY.equalsIgnoreCase(secure_agents_mode)) {
                throw new UnsupportedCertificateException("Unsecure clients only");
            }

            Socket socket = socketHolder.get();
            // If the handshake fails, getSession returns an invalid session. getPeerCertificates
            // then throws SSLPeerUnverifiedException, a subtype of SSLException, which the catch
            // below answers with an error reply.
            SSLSession session = ((SSLSocket)socket).getSession();
            X509Certificate[] clientCerts = (X509Certificate[])session.getPeerCertificates();
            
            String peerHost = session.getPeerHost();
        // Index 0 is the client's own certificate in the peer chain. CertificateHelper also
        // receives m_mh along with the host the session reports.
        if(!CertificateHelper.verify(clientCerts[0], peerHost,this.m_mh)) {
        String clientIpPort = m_mh.getClientIpPort();
        m_logger.warning("Cl->MC " + clientIpPort + ": Can not process client request. ");
                
                // The reply carries cid 0 and the verification-failed error number. The exception
                // then ends the connection without reading any message.
                m_mh.setResponseAttribute("cid", "0");
                sendReply(sout, ClientMessageErrorResponse.CLIENT_CERT_VERIFICATION_FAILED.code());
                throw new UnsupportedCertificateException("An invalid certificate." );
            }
            
            // Recorded on cmh before processRequest runs, so registration can store TLS as the
            // client's port security.
            cmh.setClientPortSecurity("TLS");
            if (mcsTalkFirst) {
            send(sout, welcomeMessageBuilder.getMessage().getBytes());
            }
            // Reads and handles the first message after the optional welcome; exceptions from it
            // propagate to run.
            processRequest(sin, sout);
        }
        catch(SSLException e) {
        // The error reply is framed with ENCRYPT1, because run set that mode for SSL sockets. If
        // the write itself fails, that exception propagates in place of the rethrow.
        String clientIpPort = m_mh.getClientIpPort();
        m_logger.warning("Cl->MC " + clientIpPort + ": Can not process client request. " + e.getMessage());
            m_mh.setErrorResponse(ClientMessageErrorResponse.SSL_OPERATION_FAILED, e.getMessage());
            sendReply(sout, ClientMessageErrorResponse.SSL_OPERATION_FAILED.code());
            throw e;
        } catch(CertificateParsingException cpe) {
        String clientIpPort = m_mh.getClientIpPort();
        m_logger.warning("Cl->MC " + clientIpPort + ": Error during parsing client's address. " + cpe.getMessage());
            m_mh.setErrorResponse(ClientMessageErrorResponse.SSL_OPERATION_FAILED, cpe.getMessage());
            sendReply(sout, ClientMessageErrorResponse.SSL_OPERATION_FAILED.code());
            throw cpe;
        }
    }
    

    /**
     * Handles a TLS connection without a client certificate, where the only message expected is a
     * certificate signing request. The welcome is sent first when configured, even if the request
     * is then refused. In UNSECURE_ONLY mode an error reply goes out without reading. Otherwise
     * exactly one message is read and passed to CertificateSigningRequestHandler, and a reply is
     * sent only if the client set ack to yes.
     */
    private void processSslNoClientAuthRequest(InputStream sin, OutputStream sout) throws Exception {

        if (mcsTalkFirst) {
            send(sout, welcomeMessageBuilder.getMessage().getBytes());
        }
        
        //certificate signing requests are rejected when only unsecure clients are allowed
        if(UNSECURE_ONLY.equalsIgnoreCase(secure_agents_mode)) {
            String clientIpPort = m_mh.getClientIpPort();
            m_logger.warning("Cl->MC " + clientIpPort + ": Can not process client request. Unsecure clients only.");
            m_mh.setErrorResponse(ClientMessageErrorResponse.SSL_OPERATION_FAILED, "Unsecure clients only. CSR message rejected.");
            sendReply(sout, ClientMessageErrorResponse.SSL_OPERATION_FAILED.code());
        } else {
            // readClientMessage can throw for a short read, a timeout or an encryption mismatch;
            // any of these ends the connection with no reply.
            String clientMessage = readClientMessage(sin);
            
            // The handler receives this connection, cmh and m_mh, so its results land on m_mh,
            // where the ack flag and the error number are read below.
            CertificateSigningRequestHandler csrMsgBuilder
                = new CertificateSigningRequestHandler(this, cmh, m_mh);
            
            csrMsgBuilder.handle(clientMessage);
        
            String sAck = m_mh.getAttribute("ack");
            if ((null != sAck) && (sAck.equalsIgnoreCase("yes"))) 
            {
                // The mode from m_mh replaces the connection mode before the reply, so the reply
                // is framed and encrypted the way the handler decided.
                setRequiredEncryptionType( m_mh.getEncryptType());
                sendReply(sout, m_mh.getErrID());
            }
        }
        
        
    }

    /**
     * Read client's message. 
     * @param sin input from the client
     * @return the trimmed client message
     * @throws IOException if an error occured
     */
     private String readClientMessage(InputStream sin) throws IOException {
        // Reads one framed message and returns its trimmed text, or an empty string when the
        // length field is 0. A first length value of 1 is a marker: a mode byte follows, then the
        // real length, matching the 9-byte preamble that send writes for encrypted modes. The body
        // is decrypted when the mode is ENCRYPT1. Otherwise, with enforcement on, only a ping from
        // a local address is accepted in clear. The mode in effect is recorded on m_mh.
        String clientMessage = "";
        String clientIpPort = m_mh.getClientIpPort();
            
        int numBytes = readPreamble(sin);
    
        // Example: the bytes 1,0,0,0 give 1, so the next byte is read as the mode, and then bytes
        // 0x20,0x00,0x00,0x00 give a body length of 32. A genuine one-byte body cannot be framed
        // this way, because its length would be read as the marker.
        if (numBytes == 1) {
          int iVersion = readVersion(sin);
          try {
              // The version byte directly replaces the connection mode, so a plain socket can opt
              // into ENCRYPT1 here. An unrecognised byte ends the read with
              // UnsupportedEncryptionTypeException.
              m_eEncryptType = EncryptionModeEnum.valueOf(iVersion);
          } catch(IllegalArgumentException ex) {
              throw new UnsupportedEncryptionTypeException("unsupported version");
          }
          numBytes = readPreamble(sin);
        }
        // A length of 0 skips reading, decryption and the encryption check, and the empty string
        // is returned; processRequest does nothing with it.
        if (numBytes > 0) {
            // The buffer is sized from the length field, which is at most 65535 because
            // readPreamble rejects larger values.
            byte[] baCharBuf = new byte[numBytes];
            int m_iCharsRead         = 0;
            int iBytesRead           = 0;
            boolean bFullMsgRead     = false;

            long lStartTime = System.currentTimeMillis();

            try {
                while (!bFullMsgRead) {
                    // read may return fewer bytes than requested, so the loop advances the offset
                    // until numBytes have arrived. End of stream before that closes the input,
                    // logs what arrived with plugin passwords masked, and throws EOFException.
                    iBytesRead = sin.read(baCharBuf, m_iCharsRead, (numBytes - m_iCharsRead));
                    if (iBytesRead < 0) {
                        sin.close();
                        clientMessage = new String(baCharBuf, 0, m_iCharsRead, "UTF-8");
                        // mask plugin passwords before logging
                        String recBuf = clientMessage;
                        String recBufToLog;
                        recBufToLog = Snapset.overwritePluginFlagPasswd2(recBuf);
                        m_logger.fine("vlm 4240 - Incomplete read of " + m_iCharsRead + " instead of " + numBytes
                                + "\n msg : " + recBufToLog);
                        throw new EOFException();
                    }
                    m_iCharsRead += iBytesRead;
                    bFullMsgRead = (m_iCharsRead >= numBytes);
                }

            }
            catch (SocketTimeoutException ste) {
                // A read that blocks past the socket timeout set in run is logged here with the
                // peer and rethrown; run then logs it only at FINEST.
                m_logger.warning("Timed out waiting for response from the client " + clientIpPort);
                throw ste;
            }
            finally {
                 // Runs on success and failure alike. clientMessage holds text here only on the
                 // short-read path, so a successful read logs the byte count and timing with empty
                 // text.
                 m_logger.finest("Msg from " + clientIpPort 
                              +  " was " + m_iCharsRead + " chars:" + Snapset.overwritePluginFlagPasswd2(clientMessage)
                              + " processed for " + Long.toString(System.currentTimeMillis() - lStartTime) + " msec");
            }



            // Decryption needs the instance key, the instance cipher and the ENCRYPT1 mode all at
            // once. cipher.init runs for every message, resetting the cipher before doFinal
            // decrypts the whole buffer in one call. A GeneralSecurityException becomes
            // UnsupportedEncryptionTypeException.
            if ((cipher != null) && (keyspec != null) && (m_eEncryptType.equals(EncryptionModeEnum.ENCRYPT1))) {
                try {
                    cipher.init(Cipher.DECRYPT_MODE, keyspec );
                    byte[] cleartext = cipher.doFinal( baCharBuf );
                    baCharBuf = cleartext;
                } catch(GeneralSecurityException e) {
                    m_logger.warning("Cl->MC " + clientIpPort + ": error while decrypting message; rejecting");
                    throw new UnsupportedEncryptionTypeException("Cl->MC " + clientIpPort + ": error while decrypting message; rejecting");
                }
            } else if (enforceEncryption) {
                // With enforcement on and no decryption, the peer address is compared with every
                // address the local host name resolves to. Only a local connection whose text
                // starts with <ping followed by a space passes; anything else is rejected.
                String host = InetAddress.getLocalHost().getHostName();
                boolean isLocalConnection = false;
                InetAddress[] addrs = InetAddress.getAllByName(host);
                for (int i = 0; i < addrs.length; i++) {
                    if (socketHolder.get().getInetAddress().equals(addrs[i])) {
                        isLocalConnection = true;
                        break;
                    }
                }
                clientMessage = new String(baCharBuf, 0, baCharBuf.length, "UTF-8");
                boolean allowUnencryptedMessage = isLocalConnection && clientMessage.startsWith("<ping ");
                if (!allowUnencryptedMessage) {
                    baCharBuf = null;
                    m_logger.warning("Cl->MC " + clientIpPort + ": message NOT encrypted; rejecting");
                    throw new UnsupportedEncryptionTypeException("Cl->MC " + clientIpPort + ": message NOT encrypted; rejecting");
                }
            }
            clientMessage = new String(baCharBuf, 0, baCharBuf.length, "UTF-8");
            baCharBuf = null;
            
            // The mode actually used for this message is recorded on m_mh, which the ack path
            // later reads back into the connection mode.
            m_mh.setEncryptType(getRequiredEncryptionType());
        }
    
        String recBuf = clientMessage;
        String recBufToLog;
        // Plugin passwords are masked before the full message is logged at FINE.
        recBufToLog = Snapset.overwritePluginFlagPasswd2(recBuf);
        m_logger.fine("Cl->MC " + clientIpPort +  recBufToLog);
       
        return clientMessage.trim();
    }
    
    /**
     * Reads one message, parses it, checks the CID and the secure-agent mode, and dispatches on
     * the message type to fill in m_mh. It then replies if the client set ack to yes and publishes
     * an event for any nonzero error number. waitForAck is only ever false here, so the do-while
     * body runs once per call. Handler results travel entirely through m_mh: its error number
     * picks the reply method, and its response attributes form the reply text.
     */
    private void processRequest(InputStream sin, OutputStream sout) throws Exception {
        // waitForAck is used to retry "ack" message awaiting hfs info.
        boolean waitForAck = false;
                 
        // Looked up once per request; used for group membership and proxy protection when a
        // registration succeeds.
        ClientRegistryServiceAPI crService = McsServiceUtil.getInstance().getClientRegistryService();        
        // Captured before parsing, so the ping reply can echo the peer's address and port.
        String m_sIpPort = m_mh.getClientIpPort();

        String m_sRecBuf  = "";
        String m_sNodeName = "";
        String uninit="";
        do
        {
            waitForAck = false; // wait should not be needed until we receive the ack
            
            m_sRecBuf = readClientMessage(sin);

            // An empty message (length 0) gets no parse, no reply and no event.
            if (!m_sRecBuf.isEmpty()) {
                int msgTypeID = 0;
                int requestTypeID = 0;
            
                // parse fills m_mh's attributes, message type and request type; everything below
                // reads from it.
                m_mh.parse(m_sRecBuf.length(), m_sRecBuf.toCharArray());

                String CID = m_mh.getAttribute("cid");

                // A missing cid is treated as an empty string, so the checks below and the name
                // matching can compare strings without null tests.
                if (null == CID ) { CID = ""; }

                if (0 < (msgTypeID = m_mh.getMsgTypeID())) {
                    if (0 < (requestTypeID = m_mh.getRequestTypeID())) {
                        // Applies to message types other than init (1) and ping (5) with a request
                        // type other than 1 and 17. For these, a missing or 0 cid publishes
                        // CR_CID_MISSING_OR_ZERO, but processing continues. Example: type 3 with
                        // request 4 and cid 0 publishes the event; type 1 with any request does
                        // not.
                        if (msgTypeID != 1 &&
                            msgTypeID != 5 &&
                            requestTypeID != 1) { 
                            if (requestTypeID != 17) {
                            if (CID.equals("") || CID.equals("0")) {
                                ClientRegistryEvent cre = new ClientRegistryEvent();
                                cre.publish(1, EventCodeConstants.CR_CID_MISSING_OR_ZERO, "Missing or zero CID", "text", new Hashtable());
                            }
                        }
                        }

                        // uninit is read only for request type 3. For other types it stays empty,
                        // which matters for the secure-only exemption below.
                        if (requestTypeID == 3) {
                           uninit = m_mh.getAttribute("uninit");
                        } 
                        
                        // The gates run in order, and the first that matches sets an error
                        // response instead of dispatching. In UNSECURE_ONLY mode, request 15 is
                        // refused on any port and every message on an SSL socket is refused. In
                        // SECURE_ONLY mode, a plain socket may only send requests 15, 16 and 17,
                        // or 3 with uninit set to true; && binds tighter than ||, so that last
                        // test is a single alternative. Example: SECURE_ONLY, plain socket,
                        // request 3 with uninit false gives SECURE_CLIENT_ONLY.
                        Socket s = socketHolder.get();
                        if (UNSECURE_ONLY.equalsIgnoreCase(secure_agents_mode) && requestTypeID == 15) {
                            m_logger.warning("Unsecure clients only and disable root-cert message...");
                            m_mh.setErrorResponse(ClientMessageErrorResponse.ROOT_CERT_SESSION_TICKET_DISABLED, "Unsecure clients only. Root-cert message rejected.");
                        } else if( (socketHolder.get() instanceof SSLSocket) && UNSECURE_ONLY.equalsIgnoreCase(secure_agents_mode) ) {
                            m_logger.warning("Unsecure clients only and rejecting all messages from secure port...");
                            m_mh.setErrorResponse(ClientMessageErrorResponse.UNSECURE_CLIENT_ONLY);                    
                        } else if(!(socketHolder.get() instanceof SSLSocket) && SECURE_ONLY.equalsIgnoreCase(secure_agents_mode)
                                && !(requestTypeID == 15 
                                    || requestTypeID == 16 
                                    || requestTypeID == 17
                                    || requestTypeID == 3 && uninit.equalsIgnoreCase("true"))) {
                            m_logger.warning("Secure clients only and rejecting requestType: " + requestTypeID);
                            m_mh.setErrorResponse(ClientMessageErrorResponse.SECURE_CLIENT_ONLY);                    
                        } else {
                            switch (msgTypeID) {
                                case 1 : // init
                                {
                                    // Init: the page address is validated against the connecting
                                    // socket and passed to cmh. cmh's result becomes the error
                                    // number that gates the root-certificate and registration
                                    // branches below.
                                    String pageAddress = validatePageAddress(m_mh.getAttribute("ipaddr"));
                                    cmh.setPageAddress(pageAddress);
                                    m_mh.setErrID(cmh.handleMsg(cs, gs, requestTypeID, pageAddress));
                                    // Request 15 returns the CA material a secure client needs.
                                    // This happens only when cmh reported no error and the client
                                    // version is at least PluginVersion.v7_1_101; older clients
                                    // get ROOT_CERT_SESSION_TICKET_DISABLED.
                                    if (requestTypeID == 15
                                            && m_mh.getErrID() == 0) { 
                                        String version = m_mh.getAttribute("version");
                                        PluginVersion.Version pVersion = new PluginVersion.Version(PluginCatalogStore.getVersionPart(version));
                                        if( pVersion.compareTo(PluginVersion.v7_1_101) < 0) {
                                           m_mh.setErrorResponse(ClientMessageErrorResponse.ROOT_CERT_SESSION_TICKET_DISABLED, "Client version is not supported for secure registration."
                                                +"Root-cert message rejected.");
                                        } else {
                                            SessionTicketServiceAPI stService  =  McsServiceUtil.getInstance().getSessionTicketService();                           
                                            // The feature flag is asked of the session-ticket
                                            // service at request time; the value cached in the
                                            // constructor is not used.
                                            boolean secureAgentFeatureOn = McsServiceUtil.getInstance().getSessionTicketService().isSecureAgentFeatureOn();
                                            PrefsMcGenInterCaRsa prefsInter = new PrefsMcGenInterCaRsa();
                                            if(secureAgentFeatureOn) {
                                                try {
                                                    Keyx509CertPem rsarootstatus = stService.getRsaRootCa();
                                                    String rootCert = null;
                                                    // With an intermediate CA in use, the returned PEM
                                                    // text is the intermediate certificate followed by
                                                    // the root; otherwise it is the root alone.
                                                    if(prefsInter.isIfUseInterCA()) {
                                                        Keyx509CertPem rsastatus = stService.getRsaIntermediateCa();
                                                        rootCert = rsastatus.getCert() + rsarootstatus.getCert();
                                                    }else {
                                                        rootCert = rsarootstatus.getCert();
                                                    }
                                                    m_mh.setResponseAttribute("cert", rootCert);
                                                    m_mh.setResponseAttribute("alg", "rsa");
                                                    
                                                    // A missing EC root only logs a warning, and the
                                                    // reply goes out without fk.
                                                    Keyx509CertPem ecrootstatus = stService.getEcRootCa();
                                                    if (ecrootstatus == null) {
                                                        m_logger.warning("ERROR:session ticket certificate is null");
                                                    }else {
                                                        m_mh.setResponseAttribute("fk", ecrootstatus.getKeyPub());
                                                    }
                                                    // author stays m unless the RSA root status reports
                                                    // failure, or an intermediate CA is in use and its
                                                    // status reports failure, in which case it becomes
                                                    // c. Example: root succeeded, intermediate in use
                                                    // but failed gives c; root succeeded with no
                                                    // intermediate gives m.
                                                    String caAuthor = "m"; //m stand for mcs;
                                                    StatusKeyx509CertBase statueR = stService.isRsaRootCaGeneratedByFendalio();
                                                    StatusKeyx509CertBase statueI = stService.isRsaIntermediateCaGeneratedByFendalio();
                                                    if((!statueR.isSucceeded()) || (prefsInter.isIfUseInterCA() && ! statueI.isSucceeded())) {
                                                        caAuthor = "c";
                                                    }
                                                    m_mh.setResponseAttribute("author", caAuthor);
                                                } catch(Exception e) {
                                                    // Any failure while fetching certificates or
                                                    // statuses sets the ROOT_CERT error for the reply.
                                                    m_logger.log(Level.SEVERE, "Exception while determining the CA's author, assume it is mcs.", e);
                                                    m_mh.setErrorResponse(ClientMessageErrorResponse.ROOT_CERT);
                                                }
                                            } else {
                                                m_mh.setErrorResponse(ClientMessageErrorResponse.ROOT_CERT_SESSION_TICKET_DISABLED, "Session agent Feature is disabled ");
                                            }
                                        }
                                    } else {
                                        // Registration proper: request 1 with no error from cmh.
                                        // Everything below creates or updates a client record and
                                        // fills cid, hfsaddr, dpnid and dpnpath in the response.
                                        if(requestTypeID == 1 
                                                && m_mh.getErrID() == 0) {
                                     
                                            m_mh.validateNameList();

                                            // negotiate msgver with the client
                                            String cliMsgver = m_mh.getAttribute("msgver");
                                            // The negotiated value goes both into the response and
                                            // into agreedMsgver, which establishClient later
                                            // stores on the client.
                                            agreedMsgver = ClientMcsMsgverNegotiator.getClientMcsMutuallyAgreedMsgver(null, cliMsgver);
                                            m_mh.setResponseAttribute("msgver", agreedMsgver);

                                            LinkedList llClientNames = m_mh.getNameList();
                                            if(m_logger.isLoggable(Level.FINEST)) {
                                                m_logger.log(Level.FINEST, "the list of the client names:");
                                                for (Object name : llClientNames) {
                                                    m_logger.log(Level.FINEST, name.toString());
                                                }
                                            }

                                            // dpndomain decides the matching strategy: with a
                                            // domain, names are looked up in that domain; without
                                            // one, the message's cid or the default domain is
                                            // used. The group check below can fill it in.
                                            String AvMgrDomain = m_mh.getAttribute("dpndomain");

                                            String sMcsGroupList = m_mh.getAttribute("mcsgroup");
                                            String[] sMcsGroups    = null;
                                            boolean bIsGroupValid = true;

                                            // Each comma-separated group must exist by name, and
                                            // its domain must lie within the client's domain. The
                                            // first failure sets the error and stops the loop. A
                                            // blank domain is replaced here by the global default,
                                            // so a client that names groups but no domain follows
                                            // the domain-based matching below. Example: mcsgroup
                                            // a,b with b unknown sets INIT_GROUP_DOES_NOT_EXIST
                                            // naming b.
                                            if (null != sMcsGroupList) {
                                                sMcsGroups = sMcsGroupList.split(",");
                                                try {
                                                        String sMcsGroup = null;

                                                        // TODO: Lock group store while checking group items
                                                        // - disallow deletion of groups while checking
                                                        //   the group items are present.
                                                        for (int i=0; i < sMcsGroups.length; i++)
                                                        {
                                                            sMcsGroup = sMcsGroups[i];
                                                            String sGid = gs.nameToKey(sMcsGroup);

                                                            if (null == sGid)
                                                            {
                                                                m_mh.setErrorResponse(ClientMessageErrorResponse.INIT_GROUP_DOES_NOT_EXIST, sMcsGroup);
                                                                m_mh.setEventCode(EventCodeConstants.CR_GROUP_DOES_NOT_EXIST);
                                                                bIsGroupValid = false;
                                                                break;
                                                            }
                                                            if (null == AvMgrDomain || AvMgrDomain.isEmpty()) {
                                                                AvMgrDomain = crgs.get().defaultDomain();
                                                            }
                                                            String sGroupDomain = PolicyIdentifier.extractDomainFromFqName(sMcsGroup);
                                                            if (!AppUtils.memberOfDomain(sGroupDomain, AvMgrDomain)) {
                                                                m_mh.setErrorResponse(ClientMessageErrorResponse.INIT_GROUP_MEMBER_INCOMPATIBLE, sMcsGroup);
                                                                m_mh.setEventCode(EventCodeConstants.CR_CLIENT_GROUP_MEMBER_INCOMPATIBLE);
                                                                bIsGroupValid = false;
                                                                break;
                                                            }
                                                        }
                                                } catch (Exception e) {
                                                        MCException.logException(e);
                                                        m_mh.setErrorResponse(ClientMessageErrorResponse.INIT, e.getMessage());
                                                        m_mh.setEventCode(EventCodeConstants.CR_REGIS_EXCEPTION);
                                                        bIsGroupValid = false;
                                                }
                                            }

                                            // break leaves the switch and skips the rest of
                                            // registration. The ack reply and the error event
                                            // after the switch still run.
                                            if (!bIsGroupValid) {
                                                break;
                                            }

                                            // match name with names that came with pre-registration
                                            String registeredCID = null;
                                            Client cPreexisting  = null;

                                            // The first name that matches wins. With a domain,
                                            // each name is searched in that domain. Without one, a
                                            // nonzero cid from the message is taken as the match
                                            // on the first pass; otherwise each name is searched
                                            // in the default domain.
                                            for (int i=0; i<llClientNames.size(); i++) {
                                                m_sNodeName = (String)llClientNames.get(i);
                                                if (AvMgrDomain != null) {
                                                    registeredCID = cs.containsNodeName(AvMgrDomain, m_sNodeName);
                                                } else {
                                                    //Determine if message came from Avmgr
                                                    if(CID.length() < 1  || CID.equals("0")) { 
                                                        registeredCID = cs.containsNodeName(crgs.get().defaultDomain(), m_sNodeName);
                                                    } else {
                                                        registeredCID = CID;
                                                    }
                                                }
                                                if (null != registeredCID) { break; }
                                            }

                                            //if we didn't find a name match in the AvMgr Domain we now will check with Windows Domain
                                            if (null == registeredCID) {
                                                if(m_logger.isLoggable(Level.FINEST)) {
                                                    m_logger.log(Level.FINEST, "didn't find a pre-registered client...");
                                                }
                                                // Second chance when nothing matched: if the
                                                // windomain attribute, trimmed and upper-cased,
                                                // equals dpndomain ignoring case, the names are
                                                // searched again under that domain string.
                                                String sWindowsDomain = m_mh.getAttribute("windomain");
                                                if( null != sWindowsDomain && sWindowsDomain.trim().length() > 0 ) {
                                                    sWindowsDomain = sWindowsDomain.trim().toUpperCase();
                                                    if (sWindowsDomain.equalsIgnoreCase(AvMgrDomain)) {
                                                        for( int i = 0; i < llClientNames.size(); i++) {
                                                            m_sNodeName = (String)llClientNames.get(i);
                                                            registeredCID = cs.containsNodeName(sWindowsDomain, m_sNodeName);
                                                            if (null != registeredCID) { break; }
                                                        }
                                                    }
                                                }
                                            }

                                            // Global switches read once per registration: whether
                                            // duplicate names are allowed across domains, and
                                            // whether client-initiated registration is refused.
                                            boolean bAllowDuplicateClientNames = crgs.get().allowDuplicateClientNames(); 
                                            boolean bClientInitiatedRegistrationsDisabled = crgs.get().clientInitiatedRegistrationsDisabled();
                                            // A pre-registered match is refused when
                                            // client-initiated registration is disabled. It is
                                            // refused with error 110 when already registered,
                                            // unless it is a proxy being redeployed. registeredCID
                                            // stays set in both refusals, so the new-registration
                                            // branch below is not taken. The 110 refusal also
                                            // clears cPreexisting.
                                            if (null != registeredCID) {
                                                if(m_logger.isLoggable(Level.FINEST)) {
                                                    m_logger.log(Level.FINEST, "found a matching nodename...");
                                                }
                                                cPreexisting = cs.get(registeredCID);                                        
                                                if ( bClientInitiatedRegistrationsDisabled ) {
                                                    m_mh.setErrorResponse(ClientMessageErrorResponse.INIT_REGISTRATION_PROHIBITED);
                                                    m_mh.setEventCode(EventCodeConstants.CR_REGIS_PROHIBITED);
                                                }
                                                // Re-registration of account should not be issued up to policyd if the client is already registered
                                                //  and certain global parameters are set accordingly...
                                                else if ( cPreexisting.registered() ) {
                                                    boolean skip = false;
                                                    // For a registered proxy,
                                                    // reregisterFromProxyDeployment decides whether the
                                                    // VM behind it was replaced or removed. If so, the
                                                    // request continues as an update instead of being
                                                    // refused.
                                                    if(cPreexisting.getIsProxy()) {
                                                        if(reregisterFromProxyDeployment(cPreexisting)) {
                                                            skip = true;
                                                        }
                                                    }
                                                    if (!skip) {
                                                        m_mh.setErrID(110);
                                                        m_mh.setResponseAttribute("errdesc", "* " + m_mh.getErrID() + " * Re-registration of account "
                                                                + cPreexisting.getDescription() + " is not permitted");
                                                        m_mh.setEventCode(EventCodeConstants.CR_REGIS_REREG);
                                                        cPreexisting = null;
                                                    }
                                                }
                                            }

                                            // This is a '#ALL#' case on '/<dpndomain>' where no matching nodename was found, just use the 1st from the list
                                            if (null == registeredCID && null != AvMgrDomain) {
                                                // No match, but a domain was given, so the first
                                                // client name becomes the node name. The domain must
                                                // be valid and known to the DPN proxy service,
                                                // otherwise error 112. With duplicates disallowed,
                                                // any of the client's names already present in any
                                                // domain gives error 115. The errdesc names the
                                                // colliding alias when it is not the first name.
                                                m_sNodeName = (String)llClientNames.getFirst();
                            
                                                if (bClientInitiatedRegistrationsDisabled) {
                                                    m_mh.setErrorResponse(ClientMessageErrorResponse.INIT_REGISTRATION_PROHIBITED);
                                                    m_mh.setEventCode(EventCodeConstants.CR_REGIS_PROHIBITED);
                                                }
                            
                                                else if(PolicyIdentifier.validDomain(AvMgrDomain) 
                                                            && ClientRegistryService.getDPNProxyService().domainExists(AvMgrDomain)){
                                                    if ( !bAllowDuplicateClientNames) {
                                                        for( int i = 0; i < llClientNames.size(); i++) {
                                                            String curName = (String)llClientNames.get(i);
                                                            if(null != cs.containsNodeName(curName)) {
                                                                m_mh.setErrID(115);
                                                                if (curName.equals(m_sNodeName)) {
                                                                    m_mh.setResponseAttribute("errdesc", "* " + m_mh.getErrID()
                                                                             + " * " + "nodename cannot be registered because it already exists in another domain");
                                                                         
                                                                } else {
                                                                    m_mh.setResponseAttribute("errdesc", "* "  + m_mh.getErrID()
                                                                            + " * nodename cannot be registered because it already exists in another domain as name " + curName); 
                                                                }
                                                                m_mh.setEventCode(EventCodeConstants.CR_REGIS_HOSTNAME_COLLISION);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                else
                                                {
                                                    m_mh.setErrID(112);
                                                    m_mh.setResponseAttribute("errdesc", "* " + m_mh.getErrID() + " * " + AvMgrDomain
                                                            + " not a registered DPN domain name");
                                                    m_mh.setEventCode(EventCodeConstants.CR_REGIS_DOMAIN_INVALID);
                                                }
                                            
                                            } 
                                            // This is a '#ALL#' case on '/' possibly no matching nodename
                                            else if (null == registeredCID && null == AvMgrDomain) {
                                                // No match and no domain: the names are searched
                                                // across all domains, and the loop stops at the
                                                // first hit. An already registered hit gives error
                                                // 110 and clears both the match and cPreexisting. A
                                                // hit under the replicate directory only drops
                                                // cPreexisting.
                                                int i=0;
                                                while (i < llClientNames.size()) {

                                                    m_sNodeName = (String)llClientNames.get(i);
                                                    registeredCID = cs.containsNodeName(m_sNodeName);
                                                    if (null == registeredCID) {
                                                        i++;
                                                        continue;
                                                    } else {
                                                        cPreexisting = cs.get(registeredCID);
                                                    }

                                                    if (AppUtils.memberOfDomain(MCDirectory.REPLICATE.toString(), cPreexisting.getDomain())) {
                                                        //Replication registration
                                                        cPreexisting = null;
                                                    } else if (bClientInitiatedRegistrationsDisabled) {
                                                        m_mh.setErrorResponse(ClientMessageErrorResponse.INIT_REGISTRATION_PROHIBITED);
                                                        m_mh.setEventCode(EventCodeConstants.CR_REGIS_PROHIBITED);
                                                    } else if ( cPreexisting.registered() ) {
                                                        // Re-registration of account should not be issued up to Avmgr if the client is already registered
                                                        m_mh.setErrID(110);
                                                        m_mh.setResponseAttribute("errdesc", "* " + m_mh.getErrID() + " * Re-registration of account "
                                                                + cPreexisting.getDescription() + " is not permitted");
                                                        m_mh.setEventCode(EventCodeConstants.CR_REGIS_REREG);                          
                                                        registeredCID = null;
                                                        cPreexisting = null;
                                                    }
                                                    break;
                                                }

                                                // Still no match: the first name is used and, unless
                                                // registration is prohibited, the default domain
                                                // becomes the client's domain.
                                                if (null == registeredCID) {
                                                    // Use the first name sent from the client
                                                    m_sNodeName = (String)llClientNames.getFirst();

                                                    if (bClientInitiatedRegistrationsDisabled) {
                                                        m_mh.setErrorResponse(ClientMessageErrorResponse.INIT_REGISTRATION_PROHIBITED);
                                                        m_mh.setEventCode(EventCodeConstants.CR_REGIS_PROHIBITED);
                                                    } else {
                                                        AvMgrDomain = crgs.get().defaultDomain();
                                                    }
                                                }
                                            }

                                            String sFqName = null;
                                            String clientType = m_mh.getAttribute("client_type");
                                            // The domain check's result decides whether
                                            // registration may go ahead below. Results 1 and 2
                                            // lead to INIT_VM_CLIENT_ONLY unless the client-type
                                            // test passes.
                                            int rc =  ClientRegistryService.getUserManagerService().isVirtualCenterDomain(AvMgrDomain);
                                    
                                            Vector<String> existingVcCids = null;        
                                            ProxyIds proxyIds = null;         
                                            // A registered proxy contributes its known
                                            // virtual-centre CIDs, so the BIOS UUID processing can
                                            // reuse them. The cast relies on proxy records being
                                            // VmwareProxyClient objects.
                                            if ((null != cPreexisting) && cPreexisting.getIsProxy()) {
                                                existingVcCids = ((VmwareProxyClient)cPreexisting).getVcCids();
                                            }
                                            
                                            // The proxy client types must yield ProxyIds from
                                            // their BIOS UUID. Failure gives error 203, and an
                                            // instance UUID that already belongs to an
                                            // image-backup VM client gives 202. Both registration
                                            // branches below need error 0, so proxyIds is non-null
                                            // wherever they read it for proxy types.
                                            if( null != clientType && 
                                                        (clientType.equalsIgnoreCase("VPROXY") || clientType.equalsIgnoreCase("VPROXY_GUEST") 
                                                    || clientType.equalsIgnoreCase(ClientTypeEnum.VPROXY_VCD_VAPP.name() ) ) )

                                            {
                                                proxyIds = m_mh.processBiosUuidForProxy(m_mh, existingVcCids);
                                                if (null == proxyIds) {
                                                    m_mh.setErrID(203);
                                                }
                                                else if( proxyAlreadyExistsAsVMACHINE(proxyIds.getInstanceUuid()) )      {
                                                    m_mh.setErrID(202);
                                                    m_mh.setResponseAttribute("errdesc", "Proxy client already exists as a client for image backup.");
                                                    m_mh.setEventCode(EventCodeConstants.CR_CLIENT_EXISTS);
                                                }
                                            }
                                            if (( clientType != null && clientType.equals(ClientTypeEnum.VMACHINE) ) ||
                                                (rc != 1 && rc != 2))
                                            {
                                                // New registration, run only with no error and no
                                                // match. If the DPN proxy service has no machine of
                                                // that name, a quota check and the
                                                // reserved-directory check come before
                                                // registerMachine creates it. If the machine exists,
                                                // its CID is fetched by fully qualified name, and a
                                                // missing CID gives error 114. The break at the end
                                                // skips the pre-registered update path.
                                                if (m_mh.getErrID() == 0 && null == registeredCID)
                                                {
                                                    String sNewCid = null;
                                                    boolean bEnable = true;
                                                    try
                                                    {
                                                        if (!ClientRegistryService.getDPNProxyService().machineExists(AvMgrDomain, m_sNodeName))
                                                        {
                                                            if (ClientRegistryService.getLmService().bytesProtectedQuotaExceeded()) {
                                                                m_mh.setErrorResponse(ClientMessageErrorResponse.INIT_QUOTA_EXCEEDED);
                                                                m_mh.setEventCode(22419);
                                                            } else {

                                                                boolean isReplClient = false;
                                                                // A node whose name equals the canonical or plain
                                                                // host name of any local address, and which
                                                                // registers in /MC_SYSTEM, counts as this server's
                                                                // replication client. It is exempt from the
                                                                // reserved-directory refusal.
                                                                InetAddress addr = InetAddress.getLocalHost();
                                                                if (addr != null){
                                                                    InetAddress[] allLocalAddrs = InetAddress.getAllByName(addr.getHostName());
                                                                    if (allLocalAddrs != null && allLocalAddrs.length > 0) {
                                                                        for (InetAddress localAddr : allLocalAddrs) {
                                                                            if ((m_sNodeName.equalsIgnoreCase(localAddr.getCanonicalHostName()) || (m_sNodeName.equalsIgnoreCase(localAddr.getHostName()))) && AvMgrDomain.equals("/MC_SYSTEM")) {
                                                                                isReplClient = true;
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                if (MCDirectory.inReservedDirectory(PolicyIdentifier.formFullyQualifiedName(AvMgrDomain, m_sNodeName, false))  && !isReplClient) {
                                                                    m_mh.setErrorResponse(ClientMessageErrorResponse.INIT_RESERVED_DIRECTORY, AvMgrDomain, m_sNodeName);
                                                                    m_mh.setEventCode(EventCodeConstants.CR_REGIS_ERROR);
                                                                } else {
                                                                    sNewCid = ClientRegistryService.getDPNProxyService().registerMachine(AvMgrDomain, m_sNodeName, false);
                                                                    if( sNewCid != null )
                                                                    {
                                                                        bEnable = true; // TODO: policy should decide; should not be arbitrarily set here.
                                                                    }
                                                                    else
                                                                    {
                                                                        m_mh.setErrorResponse(ClientMessageErrorResponse.INIT_UNABLE_TO_REGISTER, AvMgrDomain, m_sNodeName);
                                                                        m_mh.setEventCode(EventCodeConstants.CR_REGIS_ERROR);
                                                                    } // just because the client was enabled doesn't mean setup is complete. Availability of CID indicates setup completed
                                                                }
                                                            }
                                                        }
                                                        else
                                                        {
                                                            sFqName = PolicyIdentifier.formFullyQualifiedName(AvMgrDomain, m_sNodeName, false);
                                                            sNewCid = ClientRegistryService.getDPNProxyService().getClientId(sFqName);
                                                            bEnable = (null != sNewCid);
                                                            if (null == sNewCid )
                                                            {
                                                                m_mh.setErrID(114);
                                                                m_mh.setResponseAttribute("errdesc", "* " + m_mh.getErrID() + " * client " + sFqName + "registration failed due to Avmgr fault: Avmgr says client exists but can't produce CID");
                                                                m_mh.setEventCode(EventCodeConstants.CR_REGIS_AVMGR_OUT);
                                                            }
                                                        }

                                                        // With a CID in hand, the client record is built,
                                                        // stored and grouped, and the response is filled
                                                        // with cid, hfsaddr, dpnid and dpnpath.
                                                        if( null != sNewCid )
                                                        {
                                                            String dpnID = "* error *";
                                                            dpnID = ClientRegistryService.getDPNProxyService().getDpnID();
                                                            String sPath = ClientRegistryService.getDPNProxyService().getClientPathFromCid( sNewCid );
                                                            // Taken when the service has no path for the CID and
                                                            // the machine already existed (sFqName set). The
                                                            // fully qualified name is then used as the path, and
                                                            // registerMachine is called again with true.
                                                            if (sPath == null && sFqName != null) {
                                                                sPath = sFqName;    
                                                                ClientRegistryService.getDPNProxyService().registerMachine(AvMgrDomain,m_sNodeName,true);
                                                            }
                                                            Client cNew=null;
                                                            String gid;
                                                            // The client type string selects the record class,
                                                            // the stored client type and the default group.
                                                            // VPROXY gives a VmwareProxyClient in Proxy:GID, and
                                                            // VGUEST a Client of type VREGULAR in Default:GID.
                                                            // VPROXY_GUEST gives a ProxyGuestClient and
                                                            // VPROXY_VCD_VAPP a ProxyVcdVappClient, both in
                                                            // Proxy:GID and carrying the BIOS UUID and CIDs when
                                                            // a uuid attribute is present. Anything else gives a
                                                            // plain Client in Default:GID. Only the plain and
                                                            // VGUEST records are enabled explicitly here.
                                                            if( clientType!=null && clientType.equalsIgnoreCase("VPROXY") ) {
                                                                cNew = new VmwareProxyClient( sNewCid, sPath, m_sNodeName, m_mh.getAttribute("ipaddr"), m_mh.getAttribute("os_type") );
                                                                cNew.setClientType(ClientTypeEnum.VPROXY);
                                                                gid = "Proxy:GID";
                                                            }
                                                            else if( null!=clientType && clientType.equalsIgnoreCase("VGUEST") ) {
                                                                cNew = new Client( sNewCid, sPath, m_sNodeName, m_mh.getAttribute("ipaddr"), m_mh.getAttribute("os_type") );
                                                                gid = "Default:GID";
                                                                cNew.enable( bEnable );
                                                                cNew.setClientType(ClientTypeEnum.VREGULAR);
                                                            } else if (clientType!= null  && clientType.equalsIgnoreCase("VPROXY_GUEST")) {
                                                                cNew = new ProxyGuestClient(sNewCid, sPath, m_sNodeName, m_mh.getAttribute("ipaddr"), m_mh.getAttribute("os_type"));
                                                                cNew.setClientType(ClientTypeEnum.VPROXY_REGULAR);
                                                                gid = "Proxy:GID";
                                                                String biosUuid = m_mh.getAttribute("uuid");
                                                                if(biosUuid != null && biosUuid.trim().length() > 0) {
                                                                    m_logger.fine("MC->registering-new-BIOS " + biosUuid + " vcCids: " + proxyIds.getVcCids());
                                                                    ((ProxyGuestClient)cNew).setBiosUuid(m_mh.formatBiosUuid(biosUuid));
                                                                    ((ProxyGuestClient)cNew).setVcCids(proxyIds.getVcCids());
                                                                }
                                                            } else if (clientType!= null && clientType.equalsIgnoreCase(ClientTypeEnum.VPROXY_VCD_VAPP.name())) {
                                                                cNew = new ProxyVcdVappClient(sNewCid, sPath, m_sNodeName, m_mh.getAttribute("ipaddr"), m_mh.getAttribute("os_type"));
                                                                cNew.setClientType(ClientTypeEnum.VPROXY_VCD_VAPP);
                                                                gid = "Proxy:GID";
                                                                String biosUuid = m_mh.getAttribute("uuid");
                                                                if(biosUuid != null && biosUuid.trim().length() > 0) {
                                                                    m_logger.fine("MC->registering-new-BIOS " + biosUuid + " vcCids: " + proxyIds.getVcCids());
                                                                    ((ProxyVcdVappClient)cNew).setBiosUuid(m_mh.formatBiosUuid(biosUuid));
                                                                    ((ProxyVcdVappClient)cNew).setVcCids(proxyIds.getVcCids());
                                                                }
                                                            } else {
                                                                cNew = new Client( sNewCid, sPath, m_sNodeName, m_mh.getAttribute("ipaddr"), m_mh.getAttribute("os_type") );
                                                                gid = "Default:GID";
                                                                cNew.enable( bEnable );                                                
                                                            }                                           
                                                            String mcsAddr = m_mh.getAttribute("mcsaddr");                                          
                                                            cNew.setMcsAddress(mcsAddr);                                                            
                                                            // establishClient copies the remaining connection
                                                            // attributes and puts the record into the client
                                                            // store before any group is assigned.
                                                            establishClient(sNewCid, cNew);

                                                            // Group changes run as the root account from
                                                            // RootPasswordCache, with the ROOT role and the SCC
                                                            // product.
                                                            LoginPrincipal lp = new LoginPrincipal(RootPasswordCache.getInstance().getUsername(),"/",RootPasswordCache.getInstance().getPassword());
                                                            lp.setRole(AvmgrPrivilege.ROOT.name());  
                                                            lp.setProduct(ProductEnum.SCC);
                                                            String sMcsGroup = "";
                                                            boolean bIsDefaultAssociated = false;

                                                            // Each requested group is added through the registry
                                                            // service. The first time the result is anything
                                                            // other than CR_CLIENT_GROUP_MEMBERSHIP_UPDATED, the
                                                            // client is also added to its default group. That
                                                            // group is chosen again here: Default:GID for no
                                                            // type, VGUEST or REGULAR, and Proxy:GID otherwise.
                                                            // With no group list, the client goes straight into
                                                            // the gid chosen above.
                                                            if (null != sMcsGroups) {
                                                                for (int i=0; i < sMcsGroups.length; i++)
                                                                {
                                                                    sMcsGroup = sMcsGroups[i];

                                                                    int rs = crService.addGroupMember(sPath, sMcsGroup.trim(), "" , lp );    
                                                                    // 22243: client is already a member of the group
                                                                    if (rs != EventCodeConstants.CR_CLIENT_GROUP_MEMBERSHIP_UPDATED 
                                                                            && !bIsDefaultAssociated) {
                                                                        // the client gets added to the default group when it is added to another group the first time
                                                                        if( clientType == null
                                                                                || clientType.equalsIgnoreCase("VGUEST")
                                                                                || clientType.equalsIgnoreCase("REGULAR")) {
                                                                            gid = "Default:GID";
                                                                        } else {
                                                                            gid = "Proxy:GID";
                                                                        }
                                                                        gs.addClientToGroup(gid, sNewCid, GroupMemberType.CLIENT, lp);
                                                                        bIsDefaultAssociated = true;
                                                                    }
                                                                }
                                                            } else {                                                            
                                                                // the client gets added to the default group when it is added to another group the first time
                                                                // add it ourselves if we don't add it with a put 
                                                                gs.addClientToGroup(gid, sNewCid, GroupMemberType.CLIENT, lp );
                                                            }
                                                            // The new CID is written to the parsed attributes,
                                                            // to the response and to the local CID, so the
                                                            // serial-number step and the event use it.
                                                            m_mh.setAttribute("cid", sNewCid);                                             
                                                            m_mh.setResponseAttribute("cid", sNewCid);
                                                            CID = sNewCid;
                                                            if (!CID.equals("0")) {
                                                                // A certificate serial number sent by the client is
                                                                // recorded against the new CID; its absence is only
                                                                // logged.
                                                                String csn = m_mh.getAttribute("csn");
                                                                if(csn != null) {
                                                                   saveCertificateSerialNumber(CID, csn);
                                                                } else {
                                                                    m_logger.finer("unable to retrieve Client's serial number.");
                                                                }
                                                            }      
                                            
                                                            // hfsaddr is the client's mcsaddr when the
                                                            // use_client_mcsaddr_as_hfsaddr preference is on and
                                                            // that address is neither wildcard nor loopback;
                                                            // otherwise it is the DPN address. getByName
                                                            // resolves names. An unknown host throws
                                                            // UnknownHostException, which is not a
                                                            // ServiceException, so the request ends in run's
                                                            // catch without a reply.
                                                            boolean useMcsAddress = ClientRegistryService.getPrefService().getBoolean("com/fendalio/mc/wo", "use_client_mcsaddr_as_hfsaddr", true);
                                                            if (useMcsAddress && cNew.getMcsAddress() != null) {
                                                                String mcsAddress = cNew.getMcsAddress();                                                    
                                                                InetAddress inetAddr = InetAddress.getByName(mcsAddress);
                                                                if(!inetAddr.isAnyLocalAddress() && !inetAddr.isLoopbackAddress()) {
                                                                    m_mh.setResponseAttribute("hfsaddr", mcsAddress);                                
                                                                } else {
                                                                    m_mh.setResponseAttribute("hfsaddr", BcServer.getDPNAddr());
                                                                }
                                                            } else {
                                                                m_mh.setResponseAttribute("hfsaddr", BcServer.getDPNAddr());
                                                            }    
                                                    
                                                            m_mh.setResponseAttribute("dpnid", dpnID);
                                                            m_mh.setResponseAttribute("dpnpath", sPath);      
                                
                                                            // Sets success for the reply once the record is
                                                            // stored and the response is filled.
                                                            m_mh.setErrID(0);
                                                            // A proxy guest is attached to each of its virtual
                                                            // centres, and its protection is initialised as a
                                                            // new proxy (true).
                                                            if (cNew instanceof ProxyGuestClient) {
                                                                setVMProxyForVmwareEventMonitor((ProxyGuestClient) cNew);
                                                                crService.initializeProxyProtection((ProxyGuestClient) cNew, lp,true); 
                                                            }
                                                        } 
                                                    }
                                                    catch (ServiceException se)  {
                                                        // A ServiceException anywhere in the
                                                        // new-registration path becomes error 114, with the
                                                        // service message appended to errdesc.
                                                        m_mh.setErrID(114);
                                                        m_mh.setResponseAttribute("errdesc", "* " + m_mh.getErrID() + " * client registration failed due to Avmgr fault:+" + se.getMessage());
                                                        m_mh.setEventCode(EventCodeConstants.CR_REGIS_AVMGR_OUT);
                                                    }
                                                    break;
                                                }
                                                // registration OK, so setup by copying the locally DB pre-registered client to enable() and write pager info
                                                if( 0 == m_mh.getErrID() ) {  
                                                    // Update path for a matched, pre-registered client.
                                                    // The stored node name wins over the name the client
                                                    // sent, and the OS type and address come from this
                                                    // message.
                                                    m_sNodeName = cPreexisting.getNodeName();   
                                                    cPreexisting.setOS_TYPE( m_mh.getAttribute("os_type") );
                                                    cPreexisting.setAddress( m_mh.getAttribute("ipaddr") );
                                            
                                                    cPreexisting.enable( true );   
                                                    LoginPrincipal lp = new LoginPrincipal(RootPasswordCache.getInstance().getUsername(),"/",RootPasswordCache.getInstance().getPassword());                                            
                                                    // A VPROXY_GUEST registering over a record of a
                                                    // proxy type is converted. A ProxyGuestClient is
                                                    // built from the old record's id, description, node
                                                    // name, address and OS, and given the new BIOS UUID
                                                    // and CIDs. It is then copied from the old record
                                                    // and swapped into the cache and the store before
                                                    // use.
                                                    if( clientType!=null && clientType.equalsIgnoreCase("VPROXY_GUEST")  
                                                            && (cPreexisting.getClientType().equals(ClientTypeEnum.VPROXY) ||
                                                                cPreexisting.getClientType().equals(ClientTypeEnum.VPROXY_REGULAR) ||
                                                                cPreexisting.getClientType().equals(ClientTypeEnum.VPROXY_VCD_VAPP)))                                                   
                                                    {
                                                        VmwareProxyClient cur = (VmwareProxyClient)cPreexisting;
                                                        ProxyGuestClient newClient = new ProxyGuestClient(cur.getID(), cur.getDescription(), cur.getNodeName(), cur.getAddress(), cur.getOS_TYPE());
                                                        String biosUuid = m_mh.getAttribute("uuid");               
                                                        if(biosUuid != null && biosUuid.trim().length() > 0) {                              
                                                            m_logger.fine("MC->registering-existing->BIOS "  + biosUuid + " vcCid: " + proxyIds.getVcCids()); 
                                                            newClient.setBiosUuid(m_mh.formatBiosUuid(biosUuid));         
                                                            newClient.setVcCids(proxyIds.getVcCids());              
                                                        }
                                                        newClient.copy(cPreexisting);
                                                        newClient.setAutoDatastoreMapping(cur.isAutoDatastoreMapping());
                                                        newClient.setClientType(ClientTypeEnum.VPROXY_REGULAR);
                                                        lp.setRole(AvmgrPrivilege.ROOT.name()); 
                                                        lp.setProduct(ProductEnum.SCC);
                                                        cs.updateClientInCache( newClient, cPreexisting, lp );
                                                        cs.update( newClient.getID() );
                                                        cPreexisting = newClient;
                                                    }
                                                    // Stores the updated or converted record with this
                                                    // message's connection details.
                                                    establishClient( registeredCID , cPreexisting );
                                                    if (!("0").equals(registeredCID)) {
                                                        String csn = m_mh.getAttribute("csn");
                                                        if(csn != null) {
                                                            saveCertificateSerialNumber(registeredCID, csn);
                                                        } else {
                                                            m_logger.finer("unable to retrieve client's serial number.");
                                                        }       
                                                    }             
                                                    // Paging is enabled unless the page address is
                                                    // locked.
                                                    if (!cPreexisting.queryPageAddrIsLocked()) {
                                                        cPreexisting.setCanPage( true );
                                                    }
                                                    m_mh.setResponseAttribute("cid", registeredCID);
                                                    m_mh.setAttribute("cid", registeredCID);
                                                    CID = registeredCID;
                                                    cPreexisting.setMcsAddress(m_mh.getAttribute("mcsaddr"));                     
                                            
                                                    // Same hfsaddr choice as for a new client, based on
                                                    // the mcsaddr just stored on the record.
                                                    boolean useMcsAddress = ClientRegistryService.getPrefService().getBoolean("com/fendalio/mc/wo", "use_client_mcsaddr_as_hfsaddr", true); 
                                                    String mcsAddr = cPreexisting.getMcsAddress();                                                      
                                                    if(useMcsAddress && mcsAddr != null) {                                                        
                                                        InetAddress inetAddr = InetAddress.getByName(mcsAddr);
                                                        if(!inetAddr.isAnyLocalAddress() && !inetAddr.isLoopbackAddress()) {
                                                            m_mh.setResponseAttribute("hfsaddr", mcsAddr);                                                            
                                                        } else {
                                                            m_mh.setResponseAttribute("hfsaddr", BcServer.getDPNAddr());
                                                        }
                                                    } else {
                                                        m_mh.setResponseAttribute("hfsaddr", BcServer.getDPNAddr());
                                                    }
                                                    String dpnID = "* error *";
                                                    dpnID = ClientRegistryService.getDPNProxyService().getDpnID();
                                                    m_mh.setResponseAttribute("dpnid", dpnID);
                                                    String path = ClientRegistryService.getDPNProxyService().getClientPathFromCid(CID);                                              
                                                    if (requestTypeID != 15) {
                                                        m_mh.setResponseAttribute("dpnpath", path); 
                                                    }
                                                    // Re-registered proxy guests are attached to their
                                                    // virtual centres again, and protection is
                                                    // initialised with false, where a new client gets
                                                    // true.
                                                    if(cPreexisting instanceof ProxyGuestClient) {
                                                        setVMProxyForVmwareEventMonitor((ProxyGuestClient) cPreexisting);
                                                        crService.initializeProxyProtection((ProxyGuestClient)cPreexisting, lp,false);
                                                    }
                                                }
                                            } else {
                                                m_mh.setErrorResponse(ClientMessageErrorResponse.INIT_VM_CLIENT_ONLY);
                                                m_mh.setEventCode(EventCodeConstants.CR_REGIS_ERROR);
                                            }
                                        }
                                    }
                                    break;
                                }
                                case 2 : // plugin
                                {
                                    // Plugin messages get a fresh handler per message; its return
                                    // value becomes the error number.
                                    PluginMsgHandler pmh = new PluginMsgHandler();
                                    m_mh.setErrID(pmh.handleMsg(cs, requestTypeID, m_mh));
                                    pmh = null;
                                    break;
                                }
                                case 3 : // work order
                                {
                                    // The services are fetched per message and pushed into the
                                    // shared work-order handler through reset. If either of the
                                    // first two is missing, nothing is handled and the error
                                    // number stays as parsing left it. An exception inside the
                                    // handler is logged only at FINEST and also leaves the error
                                    // number unchanged.
                                    WorkOrderSchedulingServiceAPI WOQ = ClientRegistryService.getWOQ();
                                    MCSPreferencesServiceAPI mps = ClientRegistryService.getPrefService();
                                    VmwareServiceAPI vms = ClientRegistryService.getVmwareService();
                                    if( null != WOQ && null != mps)
                                    {
                                        womh.reset(WOQ, mps, vms);
                                        try {
                                            m_mh.setErrID(womh.handleMsg(BcServer.getDPNAddr(), cs, requestTypeID, m_mh));
                                        } catch(Exception e) {
                                                m_logger.log(Level.FINEST, "unexpected exception occured during womh.handleMsg", e);
                                        }
                                    }
                                    break;
                                }
                                case 4 : // adhoc
                                {
                                    // Request 11 is a generic ad hoc request and 12 a restore, and
                                    // neither is checked against a permission. Any other ad hoc
                                    // request is a backup, allowed only when the global store
                                    // permits it.
                                    if (requestTypeID == 11) {
                                        ClientAdHocGenericRequestHandler cabrh = new ClientAdHocGenericRequestHandler();
                                        m_mh.setErrID(cabrh.handleMsg(cs, requestTypeID, m_mh));
                                    } else if (requestTypeID == 12) {
                                        ClientAdhocRestoreRequestHandler carrh = new ClientAdhocRestoreRequestHandler();
                                        m_mh.setErrID(carrh.handleMsg(BcServer.getDPNAddr(),cs, requestTypeID, m_mh));
                                    } else if (crgs.clientAdhocBackupAllowed()) {
                                        // The targets element is passed to the backup handler as
                                        // text.
                                        String targetStr = m_mh.getElementAsString("targets");
                                        ClientAdHocBackupRequestHandler cabrh = new ClientAdHocBackupRequestHandler();
                                        m_mh.setErrID(cabrh.handleMsg(cs, requestTypeID, targetStr, m_mh));
                                    }
                                    else {
                                            m_mh.setErrorResponse(ClientMessageErrorResponse.ADHOC_PROHIBITED);

                                        m_mh.setEventCode(EventCodeConstants.CR_ADHOC_PROHIB);
                                    }
                                    break;
                                }
                                case 5 : // ping
                                {
                                    // Ping always succeeds and echoes the peer's address and port
                                    // captured before parsing.
                                    m_mh.setErrID(0);
                                    m_mh.setResponseAttribute("errdesc", "ack ping");
                                    m_mh.setResponseAttribute("inetaddr", m_sIpPort);
                                    break;
                                }
                                case 6 : // federate clients
                                {
                                    FederateClientsRequestHandler fcrh = new FederateClientsRequestHandler();
                                    m_mh.setErrID(fcrh.handleMsg(requestTypeID, m_mh, cs));
                                    break;
                                }
                                default :
                                {
                                    m_mh.setErrorResponse(ClientMessageErrorResponse.UNDEFINED_MESSAGE, m_mh.getMsgType());
                                    m_mh.setEventCode(EventCodeConstants.CR_UNKNOWN_MSG);
                                    break;
                                }
                            }
                        }
                    }
                    else {
                            // Reached when the message type is positive but the request type is
                            // missing or not positive.
                            m_mh.setErrorResponse(ClientMessageErrorResponse.UNDEFINED_REQUEST, m_mh.getAttribute("type"));
                        m_mh.setEventCode(EventCodeConstants.CR_UNKNOWN_REQ);
                    }
                }
                else
                {
                        // Reached when no positive message type was parsed.
                        m_mh.setErrorResponse(ClientMessageErrorResponse.UNDEFINED_MESSAGE, m_mh.getMsgType());
                    m_mh.setEventCode(EventCodeConstants.CR_MISSING_MSG);
                }

                // A reply is sent only when the client set ack to yes; otherwise the client gets
                // nothing back. The connection mode is first replaced by m_mh's mode, so the reply
                // is framed and encrypted as the handler decided. Work-order messages with an
                // error number of 0 or less, and any message with error 100, use the work-order
                // reply. Ad hoc and federation messages use their own envelopes, and all others
                // use the message envelope. Example: type 4 with error 5 gives sendAdhocReply.
                String sAck = m_mh.getAttribute("ack");
                if ((null != sAck) && (sAck.equalsIgnoreCase("yes"))) 
                {
                    setRequiredEncryptionType( m_mh.getEncryptType());

                    if ((0 >= m_mh.getErrID()) && ( msgTypeID == 3) )
                    {
                        sendWOReply(sout);
                    }
                    else
                    {
                        if( m_mh.getErrID() == 100 )
                        {
                            sendWOReply(sout);
                        }
                        else if( msgTypeID == 4 )
                        {
                            sendAdhocReply( sout, m_mh.getErrID() );
                        }
                        else if (msgTypeID == 6) 
                        {
                            sendFederateReply(sout, m_mh.getErrID());
                        }
                        else 
                        {
                            sendReply(sout, m_mh.getErrID());
                        }
                    }
                }

                // Any nonzero error number publishes an event with the handler's event code and
                // the response text, whether or not a reply was sent.
                if (m_mh.getErrID()!= 0) {
                    ClientRegistryEvent cre = new ClientRegistryEvent();
                    cre.publish(m_mh.getErrID(), m_mh.getEventCode(), m_mh.getResponseMsg(), m_mh.getAttributes());
                }

            }
        }while (waitForAck);
    }
    
    /**
     * Wraps the response in an adhoc element.
     */
    private void sendAdhocReply(OutputStream sout, int errnum) throws Exception {
        _sendReply(sout, errnum, "adhoc");
    }
    
    /**
     * Wraps the response in a federate_clients element.
     */
    private void sendFederateReply(OutputStream sout, int errnum) throws Exception {
        _sendReply(sout, errnum, "federate_clients");
    }
    
    /**
     * Wraps the response in a message element; used for most replies and for the error replies on
     * the SSL paths.
     */
    private void sendReply(OutputStream sout, int errnum) throws Exception {
        _sendReply(sout, errnum, "message");
    }
    
    /**
     * Builds the envelope around the response and sends it, after setting the standard type, ack,
     * sync and errno attributes. With a nonzero error number, the response becomes a self-closing
     * element: header <name and tail />. With 0, the existing header and tail move inside the
     * element body. The tail becomes a space and >, then the old header, the old tail and </name>,
     * and the header becomes <name. Example: respName message with no header or tail gives the
     * tail  > </message>.
     */
    private void _sendReply(OutputStream sout, int errnum, String respName) throws Exception {
        // send the appropriate response back to the client
        m_mh.setResponseAttribute("type", "response");
        m_mh.setResponseAttribute("ack", "no");
        m_mh.setResponseAttribute("sync", "fg");        
        m_mh.setResponseAttribute("errno", Integer.toString(errnum));
        if (errnum != 0) {
            m_mh.setResponseHeader("<" + respName + " ");
            m_mh.setResponseTail(" />");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(" >");
            if( null != m_mh.getResponseHeader()) sb.append( m_mh.getResponseHeader());
            if( null != m_mh.getResponseTail()) sb.append( m_mh.getResponseTail());
            sb.append(" </" + respName + ">");
            m_mh.setResponseHeader("<" + respName + " "); // m_sResponseAttributes has tail part                                             
            m_mh.setResponseTail(sb.toString());
        }

        String outbuf =  m_mh.getResponseMsg();
        byte[] baSend;
        
        // Encoded as UTF-8, then send frames and encrypts the bytes with the connection's current
        // mode.
        baSend = outbuf.getBytes("UTF-8");

        m_logger.fine("MC->Cl " + m_mh.getClientIpPort() + " " + outbuf);
        outbuf = null;       
        send(sout,baSend);
    }
 
    /**
     * Sends the work-order response. The vcSessionId and vcThumbprint values are masked before the
     * bytes are taken, so the client never receives them. The password patterns are masked
     * afterwards, so the client receives the real values and only the log shows stars.
     */
    private void sendWOReply(OutputStream sout) throws Exception {
        String vcPasswordPattern                = "type=\"password\"\\s*value=\"\\S+\"";
        String smbPasswordPattern               = "name=\"smbpassword\"\\s*value=\"\\S+\"";
        String vmPasswordPattern1               = "name=\"vmware_user_password\"\\s*value=\"\\S+\"";
        String vmPasswordPattern2               = "name=\"vmguest_user_password\"\\s*value=\"\\S+\"";
        String workorderApPattern               = " name=\"ap\"\\s*value=\"\\S+\"";
        String sessionTicketPasswdPattern       = " passwd=\"\\S+\"";
        String vcSessionId                      = "vcSessionId=\"\\S+\"";
        String vcThumbprint                     = "vcThumbprint=\"\\S+\"";
        
        byte[] baSend;

        String ResponseMsg = m_mh.getResponseMsg();
        // need to make sure message is sent to client using same encoding - fixed message size
        //Mask VC sessionId and thumbprint.
           ResponseMsg = ResponseMsg.replaceAll(vcSessionId, " vcSessionId=\"********\"");
           ResponseMsg = ResponseMsg.replaceAll(vcThumbprint, " vcThumbprint=\"********\"");
        try
        {
            // The UTF-8 bytes captured here are what goes on the wire; the replacements below
            // affect only the log text.
            baSend = ResponseMsg.getBytes("UTF-8");
        }
        catch( UnsupportedEncodingException e)
        {
            throw e;
        }

        // scramble passwords before logging
        
    ResponseMsg = ResponseMsg.replaceAll(vcPasswordPattern, "type=\"password\" value=\"*******\"");
        ResponseMsg = ResponseMsg.replaceAll(smbPasswordPattern, "name=\"smbpassword\" value=\"*******\"");
        ResponseMsg = ResponseMsg.replaceAll(vmPasswordPattern1, "name=\"vmware_user_password\" value=\"*******\"");
        ResponseMsg = ResponseMsg.replaceAll(vmPasswordPattern2, "name=\"vmguest_user_password\" value=\"*******\"");
        
        ResponseMsg = ResponseMsg.replaceAll(workorderApPattern, " name=\"ap\" value=\"*******\"");        
        ResponseMsg = ResponseMsg.replaceAll(sessionTicketPasswdPattern, " passwd=\"*******\"");
        
        // Plugin flag passwords are masked last, still only in the text that is logged.
        ResponseMsg = Snapset.overwritePluginFlagPasswd(ResponseMsg);
         
            
        m_logger.fine("MCS to Client(" + m_mh.getClientIpPort() + ") Response: "+ResponseMsg);
        ResponseMsg = null;
        // Sends the bytes captured before the password masking.
        send(sout, baSend);
    }

    /**
     * Encrypts the whole body in one doFinal when the mode has both a key and a cipher, which only
     * ENCRYPT1 does. It then writes the preamble and the body. For NONE, the bytes go out as
     * given.
     */
    public static void send(OutputStream sout, byte[] baSend, EncryptionModeEnum eEncryptType) throws Exception {                                                                                    
        SecretKeySpec keyspec = getKeySpec(eEncryptType);
        Cipher cipher = getCipher(eEncryptType);

        if((null != keyspec) && (null != cipher)) {
            cipher.init(Cipher.ENCRYPT_MODE, keyspec );
            byte[] baCyphertext = cipher.doFinal( baSend );
            baSend = baCyphertext;
        }
        // The length is taken after encryption, so the receiver reads exactly the ciphertext
        // bytes.
        sendPreamble(sout, baSend.length, eEncryptType);

    sout.write(baSend);
    }
    
    /**
     * Uses the connection's current mode, so callers set m_eEncryptType before sending.
     */
    public void send(OutputStream sout, byte[] baSend) throws Exception {                                                                                    
        send(sout, baSend, m_eEncryptType);
    }    

    /**
     * Writes a 4-byte little-endian length for NONE. Other modes get 9 bytes: 1,0,0,0, which
     * readPreamble reads as the value 1, then the mode's ordinal as one byte, then the length.
     * Example: NONE with 300 bytes writes 0x2C,0x01,0x00,0x00. Returns cnt unchanged.
     */
    private static int sendPreamble(OutputStream sout, int cnt, EncryptionModeEnum eEncryptType ) throws IOException {      
        byte[] ba;
        int i = 0;
        if (EncryptionModeEnum.NONE.equals(eEncryptType)) {
            ba = new byte[4]; 
        } else {
            ba = new byte[9]; 
            ba[i++] = 1;
            ba[i++] = 0;
            ba[i++] = 0;
            ba[i++] = 0;
            ba[i++] = (byte)eEncryptType.ordinal();
        }
        ba[i++] = (byte)(cnt & 0xff); 
        ba[i++] = (byte)((cnt >> 8)  & 0xff); 
        ba[i++] = (byte)((cnt >> 16) & 0xff); 
        ba[i++] = (byte)((cnt >> 24) & 0xff); 
            sout.write(ba, 0, ba.length);
            return cnt;
        }

    /**
     * Reads exactly four bytes, looping over partial reads, and returns them as a little-endian
     * length. The upper two bytes must be 0, so a length above 65535 closes the stream and throws
     * EOFException, as does end of stream. Example: 0x10,0x02,0x00,0x00 gives 16 + 2*256 = 528.
     */
    public static int readPreamble(InputStream sin) throws IOException {
        byte[] baPreamble = { (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff };
    int iBookmark = 0;
        int iBytesRead;

        while (iBookmark < baPreamble.length) {
            iBytesRead = sin.read(baPreamble, iBookmark, (4 - iBookmark));

            if (iBytesRead < 0) {
                sin.close();
        throw new EOFException();
            }

            iBookmark += iBytesRead;
    }

        if ((baPreamble[2] != 0) || (baPreamble[3] != 0)) {
            sin.close();
            throw new EOFException();
        }

        return (baPreamble[0] & 0xff) + ((baPreamble[1] & 0xff) << 8);
    }
    
    /**
     * Reads one unsigned byte, the mode that follows the marker preamble. End of stream closes the
     * input and throws EOFException.
     */
    public static int readVersion(InputStream sin) throws IOException {
        byte[] iPreamble = { (byte)0xff };
        int iBytesRead;

        iBytesRead = sin.read(iPreamble);

        if (iBytesRead < 0) {
            sin.close();
            throw new EOFException();
        }
        return iPreamble[0] & 0xff;

    }
    
    /**
     * True only when a client with this instance UUID is found and is a VM client descriptor. A
     * null UUID, a non-VM descriptor or no match gives false. A lookup exception is logged and
     * also gives false, which lets the proxy registration continue.
     */
    private boolean proxyAlreadyExistsAsVMACHINE( String instanceUuid ) 
    {      
        boolean retval = true;
        VmClientDescriptor vm;
     
        try {

            vm = null;

            if(null != instanceUuid)
            {
                ClientRegistryServiceAPI crService = McsServiceUtil.getInstance().getClientRegistryService();
                ClientDescriptor cd = crService.getClientByInstanceUuid(instanceUuid, false);
                if(cd != null && cd instanceof VmClientDescriptor) {                     
                    vm = ( VmClientDescriptor )cd;
                }
            }
        }
        catch (Exception e) {
            MCException.logException(e);
            return false;
        }
        if (null == vm) {
            retval = false;
        }
        return retval;
    }                     
            
    /**
     * Registers the proxy guest with each virtual centre named by its CIDs. Nothing happens when
     * the service or the CID list is missing. Any exception is logged and skips the remaining
     * centres.
     */
    private void setVMProxyForVmwareEventMonitor(ProxyGuestClient cNew) 
    {
        VmwareVirtualCenter vc;
        VmwareServiceAPI vmService = McsServiceUtil.getInstance().getVmwareService();
        Vector<String> newVcCids = cNew.getVcCids();
        if ((null != vmService) && (newVcCids != null)) {
            try {
                for ( String vcCid : newVcCids ) { 
                    vc = vmService.getVcByCid(vcCid);
                    vc.addRegisteredVMProxy(cNew);
                }
            }
            catch(Exception ex) {
                MCException.logException(ex);
            }
        }
    }
    
    /**
     * Decides whether a registered proxy may re-register, checking each of its virtual centres in
     * turn. No tracked VM sets true and moves on. A deleted VM, or one whose UUID differs from the
     * uuid attribute (a missing attribute counts as different), is removed and sets true. A live
     * VM with the same UUID sets false and stops. No service or no CIDs gives false, and an
     * exception keeps the last value. Example: first centre untracked, second with the same UUID
     * gives false.
     */
    private boolean reregisterFromProxyDeployment(Client cPreexisting) {
        boolean checked = false;
        Vector<String> existingVcCids = null;
        VmwareVirtualCenter vc = null;
        VmwareMorDescriptor vmd = null;
        try {
            existingVcCids = ((VmwareProxyClient)cPreexisting).getVcCids();
            String newBiosUuid = m_mh.getAttribute("uuid");
            VmwareServiceAPI vmService = McsServiceUtil.getInstance().getVmwareService();
            if ((null != vmService) && (existingVcCids != null)) {
                for ( String vcCid : existingVcCids ) {                                                                            
                    vc = vmService.getVcByCid(vcCid);
                    vmd = vc.getRegisteredVMByCid(cPreexisting.getID());
                    if(vmd == null) {
                        // skipping the error block when no longer tracking the VM bios
                        checked = true;
                        continue;
                    }
                    // if no BIOS is available for the registering VM, it should behave as a re-registration
                    if(vmd.isDeleted() || !vmd.getUuid().equals(newBiosUuid)) {
                        // registering on a deleted VM or VM with the same id but different BIOS
                        vc.removeRegisteredVMProxy(cPreexisting.getID());
                        checked = true;
                    } else {
                        checked = false;
                        break;
                    }
                }
            }    
        }
        catch(Exception ex) {
            MCException.logException(ex);
        }
        
        return checked;
    }
    
    
    /**
     * Records the client's TLS certificate serial number as valid for the CID and warns if the
     * cache does not hold the CID afterwards. Exceptions are logged and not rethrown, so
     * registration carries on.
     */
    private void saveCertificateSerialNumber(String cid, String csn) {
        try {
            CertSerialNumCache cache = CertSerialNumCache.getInstance();                                  
            CertSerialNum clientSerialNum = new CertSerialNum( csn, 
                                                               "clienttls", 
                                                               "valid",
                                                               cid);
            // Any earlier entry for the CID is removed first, so the update stores only the new
            // serial number.
            if(cache.contains(cid)) { cache.remove(cid); }
            
            cache.update(clientSerialNum);
            if (!cache.contains(cid)) {
                m_logger.warning("failed to add csn=" + csn + " related to cid=" + cid + " to Cache.");
            }
        }catch (Exception e) {
            MCException.logException(e);
        }
    }
}
