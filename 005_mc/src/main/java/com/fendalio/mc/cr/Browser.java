/*
 * Sends browse and log-directory requests to an agent on a client host over a socket and returns
 * the agent's XML reply, or writes that reply to a temporary file. Each public request follows the
 * same order: Iopen connects (TLS with key and trust managers when portSecurity is "TLS", plain
 * TCP otherwise), a compose method builds the request, doSend or doSendAsBytes writes it,
 * awaitReply gathers the packets, and Iclose ends the connection. Failures are not thrown to
 * callers; they are stored in errorNo and errorText, which lastErrorNo and errorText read and
 * reset. The socket, streams, open flag and error fields are instance state reused by every
 * request, and pluginList must be called before any lookup that walks PIDList.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.app.BackupBrowseStatusContent;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.util.MCException;
import com.rsa.jsafe.provider.JsafeJCE;
import com.rsa.jsse.JsseProvider;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.security.Provider;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.util.XMLChar;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 
 * Browses a client by talking directly to a plugin at that client.
 *
 */
public class Browser {
	private static final long serialVersionUID = 2272030040537007323L; // for serialization

	/**
	 * Page size handed to Iopen; awaitReply treats a packet of at least this many bytes as a full
	 * page and asks the client to continue.
	 */
	protected static final int MAX_BUF = 32000; // maximum bytes to ask for 
										// within a packet

	protected static final int SUCCESS = 0;
	/**
	 * Codes stored in errorNo; lastErrorNo resets it to SUCCESS after reading.
	 */
	protected static final int OPEN_ERROR = 1;
	protected static final int CLOSE_ERROR = 2;
	protected static final int SEND_ERROR = 3;
	protected static final int BROWSE_ERROR = 4;
	protected static final int RECEIVE_ERROR = 5;
	protected static final int BROWSE_TIMEOUT = 6;
	
	protected String CID = null;
	/**
	 * Holds PluginInfo elements, set by pluginList; every plugin lookup and defaultPath iterate
	 * it, so it must be set first.
	 */
	protected Vector PIDList = null;
	/**
	 * Written as the msgver attribute of each browse request; setMsgver replaces it.
	 */
	protected String msgver = "5";

	protected String address = null;
	protected int port = 0;
	/**
	 * Only a case-insensitive "TLS" selects the TLS socket; any other value, including null, gives
	 * a plain TCP connection.
	 */
	protected String portSecurity = null;
	/**
	 * clientAgent, sin and sout are only usable while openState is true; Iopen sets them and
	 * Iclose clears openState.
	 */
	protected transient Socket clientAgent = null;
	protected boolean openState = false;
	protected InputStream sin = null;
	protected OutputStream sout = null;

	protected int errorNo = SUCCESS;
	protected String errorText = null;
	/**
	 * The connect timeout bounds the plain TCP connect; the receive timeout becomes the socket
	 * read timeout and, rounded to seconds, the browsetimeout attribute sent to the client.
	 */
	protected int  m_iConnectTimeoutMsec = 0;
	protected int  m_iReceiveTimeoutMsec = 0;
	/**
	 * Read from preferences in seconds and stored in requestResultTimeout in milliseconds.
	 */
	protected static final int BROWSE_SECONDARY_TIMEOUT = 120;	// default wait, in seconds, while the client sends no packets
	/**
	 * Milliseconds; awaitReply raises the socket read timeout to this value when the client sends
	 * a zero-length preamble.
	 */
	private int requestResultTimeout;
	/**
	 * Last path passed to browse; defaultPath resets it to the CID alone.
	 */
	Vector<String> currentPath=null;
	int pageSize=MAX_BUF;
	  
	/**
	 * Characters written to an output target by awaitReply, reset at the start of each call.
	 */
	protected double numOfWrites = 0;
	/**
	 * Used to encrypt outgoing requests and to decrypt incoming packets; awaitReply may replace it
	 * from a version announced by the client.
	 */
	protected EncryptionModeEnum m_eEncryptType;
	protected Logger logger = Logger.getLogger(this.getClass().getName());
	/**
	 * Read by addUserAttributesToRequest; getLogDir and transferLogDir replace it on every call.
	 */
	protected Hashtable<SessionLogEnum, Boolean> userAttrs = new Hashtable<SessionLogEnum, Boolean>();
	
	protected BrowseTypeEnum m_browseType = BrowseTypeEnum.FS;
	/**
	 * These static fields are rewritten by every constructor from preferences, so all instances
	 * share the values loaded by the latest construction.
	 */
	private static  String sslCertAlias = "mcrsatls";
    private static  String rootCertAlias ="mcrsaroot";
    private static  String sslKeystore="lib/fendalio_keystore";
    private static  String sslKeystorePasswd=null;
    /**
     * Comma-separated cipher suite names applied to TLS sockets.
     */
    private String enabledCiphers=null;
	public final static String SERVER_AUTH_KEY = "encrypt_server_authenticate";
	public final static boolean SERVER_AUTH_DEFAULT = false;		// default value in case the property is missing
	protected boolean serverAuthenticate = false;

	
	/**
	 * Stores connection settings and loads tunables from system preferences. A null port leaves
	 * port at 0, and a non-numeric port throws NumberFormatException. The receive timeout starts
	 * equal to the connect timeout. With the default secondary timeout of 120 seconds,
	 * requestResultTimeout becomes 120000 ms.
	 */
	public Browser(String CID, String address, final String port, final String portSecurity,
			   int time_out_millis, EncryptionModeEnum eEncryptType) {
	    
		this.CID = CID;
		this.address = address;
		if (null != port) {
			this.port = Integer.parseInt(port);
		}
		this.portSecurity = portSecurity;
		m_iConnectTimeoutMsec = time_out_millis;
		m_iReceiveTimeoutMsec = m_iConnectTimeoutMsec;
		m_eEncryptType = eEncryptType;
		
		Preferences crPrefs =Preferences.systemRoot().node("com/fendalio/mc/cr");
		enabledCiphers =crPrefs.get("ssl_ciphers", "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384");
		requestResultTimeout  =crPrefs.getInt("browse_for_backup_secondary_timeout_seconds", BROWSE_SECONDARY_TIMEOUT)*1000;
		serverAuthenticate = crPrefs.getBoolean(SERVER_AUTH_KEY, SERVER_AUTH_DEFAULT);
		Preferences stPrefs =Preferences.systemRoot().node("com/fendalio/mc/st");
		sslCertAlias= stPrefs.get("rsa_tls_cert_alias", "mcrsatls");
		rootCertAlias= stPrefs.get("rsa_root_cert_alias", "mcrsaroot");
        sslKeystore = stPrefs.get("fendalio_keystore", "lib/fendalio_keystore");
        Preferences.systemRoot().node("com/fendalio/asn");
        sslKeystorePasswd =System.getProperty("javax.net.ssl.keyStorePassword");

	}
		
	/**
     * Browser constructor for overriding Browse Type
	 * 
	 * @param String <B>CID</B>
	 * @param String <B>address</B>
	 * @param String <B>port</B>
	 * @param String <B>portSecurity</B>
	 * @param int <B>time_out_millis</B>
	 * @param EncryptionModeEnum <B>eEncryptType</B>
	 * @param BrowseTypeEnum <B>browseType</B>
	 */	
	public Browser(String CID, String address, final String port, final String portSecurity,
			   int time_out_millis, EncryptionModeEnum eEncryptType, BrowseTypeEnum browseType) {

		// Delegates all setup, then replaces the default FS browse type sent in browse requests.
		this (CID, address, port, portSecurity, time_out_millis, eEncryptType);
		m_browseType = browseType;

	}

	/**
	 * Connects and, for a TLS socket, checks the first peer certificate against the peer host with
	 * CertificateHelper.verify, closing the socket on mismatch. Returns openState; on any failure
	 * it is false and errorNo/errorText describe the cause. The read timeout is set before the
	 * input stream is taken so every read in awaitReply is bounded by it.
	 */
	protected boolean Iopen(int pageSize) {

		try {
			clientAgent = getRecipientSocketSocket(address, port, m_iConnectTimeoutMsec);
			if (clientAgent instanceof SSLSocket){
				// getSession completes the TLS handshake if it has not yet run, so handshake
				// failures surface here and reach the generic catch.
				SSLSession session=((SSLSocket)clientAgent).getSession();
		            X509Certificate[] clientCerts = (X509Certificate[]) session.getPeerCertificates();
		            //suppose the first one is signed by trusted ca, others may be intermediate
		            String peerHost =session.getPeerHost();
		            if (!CertificateHelper.verify(clientCerts[0], peerHost)) {
		            	clientAgent.close();
		            	openState = false;
		            	errorNo = OPEN_ERROR;
		            	errorText = "Browser: The client's certificate does not match the host " + peerHost + ".";
		            	return openState;
		            }
			}			
			sout = clientAgent.getOutputStream();
            // A receive timeout of 0 makes reads wait indefinitely, per Socket.setSoTimeout.
            clientAgent.setSoTimeout(m_iReceiveTimeoutMsec);
            sin = clientAgent.getInputStream();
			openState = true;
			this.pageSize=pageSize;
			
		} catch (CertificateParsingException cpe) {
			openState = false;
			errorNo = OPEN_ERROR;
			errorText = "Browser: Error during parsing client's paging address. " + cpe.getMessage();
		} catch (UnknownHostException uhe) {
			openState = false;
			errorNo = OPEN_ERROR;
			errorText = "Browser: the client's paging address could not be resolved to an IP address."
					+ " Check that this hostname (" + address + ") is recorded in DNS." + uhe.getMessage();
		} catch (ConnectException ce) {
			openState = false;
			errorNo = OPEN_ERROR;
			errorText = "Browser: Unable to establish a connection with the client. "
					+ ce.getMessage() + " using address " + address + " port " + port;
		} catch (SocketTimeoutException ste) {
			openState = false;
			errorNo = OPEN_ERROR;
			errorText = "Browser: Timeout on connection with the client. "
					+ ste.getMessage() + " using address " + address+ " port " + port;
		} catch (Exception e) {
			openState = false;
			errorNo = OPEN_ERROR;
			
			errorText = "Browser: Unable to establish a connection with the client." + e;
			
		}

		return openState;
	} // End Iopen()

	/**
	 * In the TLS branch a TLSv1.2 context is built whose key manager and trust manager both read
	 * sslKeystore with different aliases, and createSocket(addr, port) connects without using
	 * timeOut. The plain branch resolves the host and connects with timeOut.
	 */
	protected Socket getRecipientSocketSocket(String addr, int port, int timeOut)			
										throws ConnectException, Exception {
		if ("TLS".equalsIgnoreCase(portSecurity)) {
			new JsafeJCE();
			Provider jsseProvider = new JsseProvider();
        	String[] ciphers = enabledCiphers.split(",");
            
            SSLContext sc = SSLContext.getInstance("TLSv1.2", jsseProvider);
            sc.init(new X509KeyManager[]{new McSSLKeyManager(sslKeystore, sslKeystorePasswd.toCharArray(), sslCertAlias)}, 
                    new X509TrustManager[]{new McSSLTrustManager(sslKeystore, sslKeystorePasswd.toCharArray(), rootCertAlias)}, null);
            SSLSocketFactory ssf=sc.getSocketFactory();
            SSLSocket s=(SSLSocket)ssf.createSocket(addr, port);
            logger.warning("the secured socket is created for "+addr+port);
            s.setNeedClientAuth(true);
            // The names come from splitting enabledCiphers on commas without trimming, so entries
            // must be listed without spaces.
            s.setEnabledCipherSuites(ciphers);
            return s;
		} else {
			Socket s = null;
			InetAddress ina = InetAddress.getByName(addr);
			if (null != ina) {
				InetSocketAddress isa = new InetSocketAddress(ina, port);
				s = new Socket();
				// fall back to a default connect timeout when none is set
				if (timeOut <=0) {
					// For example a configured timeout of 0 or -1 becomes 5000 ms.
					timeOut = 5000;
				}
				s.connect(isa, timeOut);
			}
			return s;
		}
	}

	/**
	 * Closes only when a socket exists and is open. openState is cleared before close, so even if
	 * close throws, later calls do not retry and the failure is recorded as CLOSE_ERROR.
	 */
	protected void Iclose() {
		try {
			if (null != clientAgent && openState) {
				openState = false;
				clientAgent.close();
			}
		} catch (Exception e) {
			errorNo = CLOSE_ERROR;
			errorText = "Browser: Encountered an error while closing a client connection.";
		}
	} // End Iclose()

	/**
	 * Read-and-clear: a second call without a new failure returns SUCCESS.
	 */
	public int lastErrorNo() {
		int e = errorNo;
		errorNo = SUCCESS;
		return e;
	} // End lastErrorNo()

	/**
	 * Read-and-clear like lastErrorNo; a second call returns null.
	 */
	public String errorText() {
		String s = errorText;
		errorText = null;
		return s;
	} // End errorText()

	protected boolean openState() {
		return openState;
	} // End openState();

	
	  /**
	   * browse to the currentPath with defined flags
	   * @param path - a list of the inputted CID or snapshot's
   	   * @param flags - flags for filter
       *
       * @return - null if error to communicate with client
       *         - errno <> 0 if errors return from client
       *         - otherwise directory xml for browse
	   */
	public String browse(Vector<String> path, Vector<SnapFlag> flags, Hashtable attrMap) {
		
		// The first path element is the CID, the second the plugin kind and the rest hex-encoded
		// path segments. A path of zero or one element returns the local plugin list without
		// contacting the client. A failure with "Timeout" in its text, from Iopen or awaitReply,
		// becomes an element with errno 6208; other failures return the error text as errdesc. A
		// client-reported error is recorded by handleBrowseErrIfAny but its reply is still
		// returned.
		String result = null;
		if (1 >= path.size()) {
			result = defaultPath();
		} else {
			byte[] baRequest = composeBrowseRequest(path, flags, attrMap);
			// The result is not checked: if connecting failed, openState stays false, the send
			// returns false without changing errorNo, and the Iopen error text reaches the
			// response.
			Iopen(MAX_BUF);
			if (sendBrowseRequestAsBytes(baRequest)) { // did it send ok
				// process the command and receive the reply
				result = awaitReply(null);
				if (result != null) {
				    // Characters outside the XML range are removed before parsing so the parser in
				    // handleBrowseErrIfAny does not reject the reply.
				    result = stripInvalidXmlCharacters(result);
				}
				handleBrowseErrIfAny(result);
			}
			Iclose();
		}
		// Recorded even when the browse failed.
		currentPath = path;
		
		// log the response
		String hostWithPort = AppUtils.formCompatibleAddressWithPort(address, Integer
				.toString(port));
		if (null == result) {
			logger.fine("Client to MCS(" + hostWithPort + ") browse error: errorNo: " + errorNo + " errorText: " + errorText);
			
			// timeout error is returned as this exact string, so 
			// that caller can verify the string and decide to refresh the directory content
			if (errorText.indexOf("Timeout") != -1) {
				result ="<browse errno=\"6208\"></browse>";
			} 
			else if (openState()) {
				return null;
			} else {
				result ="<browse errdesc=\"" + errorText + "\"></browse>";
			}
		}
		
		logger.fine("Client to MCS(" + hostWithPort + ") responded to <browse>. " + result);
		
		// Every returned string, including the error elements, gets the XML declaration prepended.
		return ("<?xml version=\"1.0\" ?>" + result);
	}

	/* If the reply reports an error, then mark openState() as true,
	 * set errorNo() to BROWSE_ERROR and update errorText().
	 */
	private void handleBrowseErrIfAny(String resultXml) {
		// Parses the reply with external entities and external DTD loading disabled. Any parser
		// setup or parse failure is only logged and leaves the error fields untouched. An empty
		// error message from BackupBrowseStatusContent is not treated as an error.
		if ( resultXml != null) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// keep the client's reply from pulling in external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				MCException.logException(e);
			}
			// Entity references stay as reference nodes instead of being replaced by their
			// content.
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = null;
			try {
				builder = factory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				// Log the error
				MCException.logException(e);
			}
			Document doc = null;
			try {
				if(builder != null) {
					doc = builder.parse(new InputSource(new StringReader(resultXml)));
				}
			} catch (SAXException e) {
				// Log exception
				MCException.logException(e);
			} catch (IOException e) {
				// Log exception
				MCException.logException(e);
			}
			if(doc != null) {
				Element root = doc.getDocumentElement();
				BackupBrowseStatusContent browseStatus =
					new BackupBrowseStatusContent(root);
				String err = browseStatus.getErrMessge();
				if ( err != null && err.length() > 0) {
					openState = true;
					errorNo = BROWSE_ERROR;
					errorText = err;
				}
			}
		}
	}
	
    //*=============================================================================	
	//* Core utility 
    //*=============================================================================	
	
	public String getLogDir(String file, String cmd, String targetCid, String targetPid, Hashtable<SessionLogEnum, Boolean> userAttrs) {
		String result = null;
		boolean allowLargeFile = false;
		// A null attribute table becomes an empty one, so the request still carries both user
		// attributes set to false. Returns null on any failure, otherwise the reply with an XML
		// declaration; unlike browse it never builds an error element.
		this.userAttrs = (null != userAttrs) ? userAttrs : new Hashtable<SessionLogEnum, Boolean>();
		String request = composeGetLogRequest(file, cmd, allowLargeFile, targetCid, targetPid);
		Iopen(MAX_BUF);
		if (sendBrowseRequest(request)) {
			result = awaitReply(null);
		}
		Iclose();
		if (null == result) {
			return result;
		}
		return ("<?xml version=\"1.0\" ?>" + result);
	}

	public LogFileDescriptor getSessionLog(String file, boolean allowLargeFile, String targetCid, String targetPid, Hashtable<SessionLogEnum, Boolean> userAttrs) throws Exception {
		return null;
	}

    // Writes the client's log to a temporary file and returns that file's name
	
    public String transferLogDir( String file, String cmd, String targetCid, String targetPid, Hashtable<SessionLogEnum, Boolean> userAttrs) {
    	// Requests the log with largefile set and streams the decoded reply into a temporary file,
    	// so awaitReply returns an empty string instead of the content. The file name is returned
    	// even when sending or receiving failed, possibly naming an empty file, so callers must
    	// check lastErrorNo.
    	boolean allowLargeFile = true;
    	this.userAttrs = (null != userAttrs) ? userAttrs : new Hashtable<SessionLogEnum, Boolean>();
    	String request = composeGetLogRequest(file, cmd, allowLargeFile, targetCid, targetPid);
    	Iopen(MAX_BUF);
    	
    	String fn = null;
    	
    	BufferedWriter bufWriter = null;
    	try {
    		fn = getTmpFileName(file);
    		// FileWriter encodes the decoded text with the platform default charset.
    		bufWriter = new BufferedWriter(new FileWriter(fn));
    		if (sendBrowseRequest(request)) {
    			// process the command
    			try {
    				String reply = awaitReply(bufWriter);
    				if (reply==null) {
    					errorNo = BROWSE_ERROR;
    					errorText = "Client failed to respond to a request for its log.";
    				}
    			} catch (Exception exc) {
    				errorNo = BROWSE_ERROR;
    				errorText = "Client failed to respond to a request for its log.";
    			}
    		}
    	} catch (Exception ex) {
    		errorNo = BROWSE_ERROR;
    		errorText = "Client failed to respond to a request for its log.";
    	} finally {
    		try {
    			if (null != bufWriter) {
    				bufWriter.close();
    			}
    		} catch (Exception ex) {
    			MCException.logException(ex);
    		}
    	}
    	
    	// Runs after the writer is closed in the finally block, so the file is complete before the
    	// connection ends.
    	Iclose();
    	return fn;
    }
	
	
	/**
	 * Returns the PID number of the first plugin whose kind equals sPid, or "0" when none matches;
	 * for example an unknown kind gives "0".
	 */
	protected String getPidnum(String sPid) {
		Iterator it = PIDList.iterator();
		while (it.hasNext()) {
			PluginInfo pi = (PluginInfo) it.next();
			
			if (pi.getPluginKind().equals(sPid)) {
				return  pi.getPIDNumber().toString();
			}
		}
		// caller will be looking for the general file plugin if not found
		return Integer.toString(0);
	}

	/**
	 * 
	 * @param targetPluginName 
	 * @param targetCid
	 * @return the plugin number, or "0" if none matches
	 * 
	 * For VM Image plugins targetCid is needed
	 */
	private String getPidnumForTarget(String targetPluginName, String targetCid) {
		// Walks PIDList in order and returns the first hit: an exact kind match, or, for "vmimage"
		// with a target CID, the first entry numbered 3016 or 1016. In the second case the number
		// is chosen by the target client's OS type, not by which entry was found, so a client
		// whose OS type starts with "win" gets 3016 and any other, including a null OS type, gets
		// 1016. A null target name never matches and yields "0".
		Iterator it = PIDList.iterator();
		
		while (it.hasNext()) {
			PluginInfo pi = (PluginInfo) it.next();
			
			if (pi.getPluginKind().equals(targetPluginName)) {
				return  pi.getPIDNumber().toString();
			} 
			else if (targetPluginName != null && targetPluginName.equals("vmimage")
					&& null != targetCid
					&& (pi.getPluginNumber() == 3016 || pi.getPluginNumber() == 1016)) {
				Client c = ClientStore.getInstance().get(targetCid);
				String osType = c.getOS_TYPE();
				if (osType != null && osType.startsWith("win")) {
					return Integer.toString(3016);
				} else {
					return Integer.toString(1016);
				}
			}
		}
	
		// caller will be looking for the general file plugin if not found
		return Integer.toString(0);
	}

	
	/**
	 * Matches two non-whitespace characters at a time; a path segment "4142" yields the bytes 0x41
	 * and 0x42, and a trailing odd character is ignored.
	 */
	protected Pattern pattern = Pattern.compile("(\\S{2})");
	
	/**
	 * No flags and no extra attributes, so the request ends with a self-closing element.
	 */
	protected byte[] composeBrowseRequest(Vector path) {
		return composeBrowseRequest(path, null, null);
	}
	
	/**
	 * Builds the request as bytes: a UTF-8 header, then the raw bytes decoded from the hex path
	 * segments inside the path attribute, then a UTF-8 trailer. The path needs at least a CID and
	 * a plugin kind; with fewer, or a non-hex pair, the exception is logged and the bytes written
	 * so far are returned. browsetimeout rounds milliseconds to the nearest second: 29500 gives
	 * 30, 29499 gives 29.
	 */
	protected byte[] composeBrowseRequest(Vector path, Vector<SnapFlag> flags, Hashtable<String, Object> attrMap) {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		try {
			Matcher m;
			Iterator i = path.iterator();
			String sCid = (String) i.next();
			String sPid = (String) i.next();
			String sPidnum = getPidnum(sPid); 
			String r = "<browse msgver=\"" + msgver +
				"\" cid=\"" + sCid + 
				"\" pid=\"" + sPid +
				"\" pidnum=\"" + sPidnum + 
				"\" browsetimeout=\"" + Integer.toString((m_iReceiveTimeoutMsec + 500) / 1000);
			
			PluginVersion.Version myVersion = new PluginVersion.Version(getPluginVersion(sPid));
			
			// The type attribute is only sent to plugins at version 7.0.100 or later.
			if (myVersion.compareTo(PluginVersion.v7_0_100) >= 0) {
				r += "\" type=\"" + m_browseType.getBrowseValue();
			}
			
			r += "\" path=\"";

			byte[] rBytes = r.getBytes("UTF-8");
			ba.write(rBytes, 0, rBytes.length);
			
			// path elements are hex encoded, two digits per byte
			while (i.hasNext()) {
				// Each remaining element is decoded and written straight into the stream with no
				// separator between segments.
				m = pattern.matcher((String) i.next());
				while (m.find()) {
					String cur = m.group(1);
					Integer b = Integer.decode("0x" + cur);
					ba.write(b.intValue());
				}
			}
			r = "";
			r +="\" ack=\"no\"";
			r +=" sync=\"fg\"";
			
			// Values are cast to String, and attributes follow the Hashtable's key iteration
			// order, not insertion order.
			if (null != attrMap) {
				for (String name : attrMap.keySet()){
		            String val = (String)attrMap.get(name);
					r += " " + name +"=\"" + val + "\"";
				}
			}

			// With flags the element gets a body with a catalog section and then a free-form
			// section; without flags it self-closes.
			if (flags != null && flags.size() > 0) {
				r+=" >";
				r += getCatalogFlags(flags);
				r += getFreeFormFlags(flags);
				r += "</browse>";
	        }  else {
	        	r +=" />";

	        }
			
			rBytes = r.getBytes("UTF-8");
			ba.write(rBytes, 0, rBytes.length);
			
			// mask password in flags while logging
			String logString = ba.toString("UTF-8");
			Pattern pattern = Pattern.compile("type=\"password\" name=\"(\\S+)\" value=\"\\S+\"");
			Matcher matcher = pattern.matcher(logString);
			if (matcher.find()) {
				logString = matcher.replaceAll("type=\"password\" name=\"" + matcher.group(1) + "\" value=\"*****\"");
			}
			String hostWithPort = AppUtils.formCompatibleAddressWithPort( address, Integer.toString(port));
        	logger.fine("MCS to Client(" + hostWithPort + ")" + " Request: " + logString);
			
		}	catch (Exception e) {
			MCException.logException(e);
		}
		
		return ba.toByteArray();
	}

	/**
	 * Builds the logdir request as a string, adding cid, file and cmd only when non-null. pidnum
	 * is added only for image plugins or plugin number 1008, and targetCid only when it differs
	 * from this client's CID. Both are resolved through getPidnumForTarget, whose result is always
	 * numeric, so parseInt cannot fail here.
	 */
	protected String composeGetLogRequest(String file, String cmd, boolean allowLargeFile , String targetCid, String targetPid) {
		StringBuffer sb = new StringBuffer("<logdir");
		if (null != CID) {
			sb.append(" cid=\"");
			sb.append(CID);
			sb.append("\"");
		}
		if (null != file) {
			sb.append(" file=\"");
			sb.append(file);
			sb.append("\"");
		}
		if (null != cmd) {
			sb.append(" cmd=\"");
			sb.append(cmd);
			sb.append("\"");
		}
		if (allowLargeFile) {
			sb.append(" largefile=\"true\"");
		}
		// Same rounding as in browse requests: 30499 ms gives 30 seconds.
		sb.append(" browsetimeout=\"" + Integer.toString((m_iReceiveTimeoutMsec + 500) / 1000) + "\"");
		sb.append(" ack=\"no\"");
		sb.append(" sync=\"fg\"");
		String strPidnum = getPidnumForTarget(targetPid, targetCid);
		if ( PluginKind.isVcbImagePlugin(strPidnum) || 1008==Integer.parseInt(strPidnum)) {
			if (null != targetCid && !CID.equals(targetCid)){
				//restore to another client
				sb.append(" targetCid=\"");
				sb.append(targetCid);
				sb.append("\"");				
			}
			sb.append(" pidnum=\"");
			sb.append(strPidnum);
			sb.append("\"");
		}
		// The user attributes are appended last, just before the element closes.
		sb.append(addUserAttributesToRequest());
		sb.append("/>");
		String hostWithPort = AppUtils.formCompatibleAddressWithPort( address, Integer.toString(port));
		logger.fine("MCS to Client(" + hostWithPort + ")" + " Request: " + sb.toString());
		return sb.toString();
	}


	
	// try to send the request. return false on failure
	protected boolean sendBrowseRequest(String request) {
		// Turns a send failure into false with SEND_ERROR. When the connection is not open it also
		// returns false, but leaves the error fields as Iopen set them.
		try {
			return doSend(request);
		} catch (Exception e) {
			errorNo = SEND_ERROR;
			errorText = "Browser:sendRequest failed";
			MCException.logException(e);
			return false;
		}
	}

	/**
	 * Same as sendBrowseRequest for a request already encoded as bytes.
	 */
	protected boolean sendBrowseRequestAsBytes(byte[] request) {
		try {
			return doSendAsBytes(request);
		} catch (Exception e) {
			errorNo = SEND_ERROR;
			errorText = "Browser:sendRequest failed";
			MCException.logException(e);
			return false;
		}
	}

	/* Default browse xml for pid list */
	protected String defaultPath() {
		// Reset our current location
		currentPath = new Vector<String>();
		// Builds the top-level listing locally: each plugin that is not the client agent itself
		// becomes one PID element, with no client traffic.
		currentPath.add(CID); 
		
		String r = "<browse type=\"result\">";
		Iterator i = PIDList.iterator();
		while (i.hasNext()) {
			PluginInfo pi = (PluginInfo) i.next();
			if (!pi.isClientAgent()) {
				r += PluginInfoXMLString (pi);
			}
		}
		r += "</browse>";
		return r;
	}

	/**
	 * Produces one self-closing element, for example a kind k, number n and description d give
	 * name="k" pidnum="n" description="d".
	 */
	protected String PluginInfoXMLString (PluginInfo info) {
		StringBuffer buf = new StringBuffer();
		buf.append("<PID ");
		buf.append( "name=\"" + info.getPluginKind() + "\"");
		buf.append(" pidnum=\"" + info.getPIDNumber().toString() + "\"");
		buf.append( " description=\"" + info.getDescription() + "\"");
		buf.append( "/>");
		return buf.toString();
	}
	
	/**
	 * receive and process the reply from the command that was sent already. 
	 * 
	 * @param f a FileOutputStream or BufferedWriter the reply is written to,
	 *            or
	 *            null this is a GUI browse the result is to be returned in a
	 *            string.
	 *            or
	 *            a ByteArrayOutputStream the reply is written to
	 * 
	 * @return the reply text when f is null, an empty string when it was written
	 *         to f, or null on error
	 */
	protected String awaitReply(Object f) { 
		// Reads packets until the client signals the end. Each packet starts with a preamble from
		// bcConnection.readPreamble: 1 means a version follows, 0 means keep waiting, a negative
		// value ends the reply and a positive value is the body length. Bodies are decrypted when
		// a key and cipher exist for the current mode, decoded as UTF-8 and routed to f. Any error
		// closes the connection, sets RECEIVE_ERROR and returns null.
		int iBytesProcessed;
		String inString = new String();
		int numBytes = 0;

		iBytesProcessed = 0;
		boolean hasMore = true;
		numOfWrites = 0;
		CharsetDecoder utf8Decoder = Charset.forName("UTF-8").newDecoder()
				.onMalformedInput(CodingErrorAction.REPLACE)
				.onUnmappableCharacter(CodingErrorAction.REPLACE);
		// Holds the bytes of a multi-byte character split across packets; a three-byte character
		// arriving as two bytes then one is decoded only once the second packet is added.
		ByteBuffer pendingBytes = ByteBuffer.allocate(0);
		
		FileOutputStream debugStream = null;
		boolean debug = false;
		
		try { if (debug) {debugStream = new FileOutputStream("/tmp/browser.out");}
			
			// Loop for each new packet
			while(hasMore) {
				hasMore = false;
				numBytes = bcConnection.readPreamble(sin);
				// The announced version replaces the encryption mode for the rest of the reply; an
				// unknown version leaves the loop and returns the text collected so far.
				if(numBytes==1){
					int iVersion = bcConnection.readVersion(sin);
					try {
						m_eEncryptType = EncryptionModeEnum.valueOf(iVersion);
					} catch (IllegalArgumentException ex) {
						break;
					}
					numBytes = bcConnection.readPreamble(sin);
				}
				if(numBytes==0){
                    // For example a 30000 ms receive timeout and a 120000 ms secondary timeout
                    // raise the socket timeout to 120000 ms; it is not lowered again on this
                    // connection.
                    if (m_iReceiveTimeoutMsec<this.requestResultTimeout) {
                        clientAgent.setSoTimeout(this.requestResultTimeout);
                    }
                    hasMore = true;
				}
				else if (numBytes <= 0){
                    break;
				}else{
					String sTmp;

					// read the body of the packet
					byte[] baCharBuf = new byte[numBytes];
					int iBytesRead = 0;
					// read can return fewer bytes than asked, so it loops until the whole body is
					// in; end of stream throws and ends in RECEIVE_ERROR.
					while (iBytesRead < numBytes) {
						int i = sin.read(baCharBuf, iBytesRead, numBytes - iBytesRead);
						if (i < 0)
							throw new Exception();
						iBytesRead += i;
					}

					SecretKeySpec keyspec = bcConnection.getKeySpec(m_eEncryptType);
					Cipher cipher = bcConnection.getCipher(m_eEncryptType);
					// The whole packet is decrypted at once and numBytes becomes the cleartext
					// length, which the page check below then uses.
					if (null != keyspec && null != cipher){
						cipher.init(Cipher.DECRYPT_MODE, keyspec);
						byte[] cleartext = cipher.doFinal(baCharBuf);
						baCharBuf = cleartext;
						numBytes = baCharBuf.length;
					}
					// determine what to do with this packet based on the parameter
					ByteBuffer inBuf = ByteBuffer.allocate(pendingBytes.remaining() + numBytes);
					inBuf.put(pendingBytes).put(baCharBuf, 0, numBytes);
					inBuf.flip();
					CharBuffer outBuf = CharBuffer.allocate(inBuf.remaining());
					// endOfInput is false so an incomplete trailing sequence stays in inBuf;
					// malformed bytes become replacement characters. A char buffer as large as the
					// byte count is enough because UTF-8 never yields more chars than bytes.
					utf8Decoder.decode(inBuf, outBuf, false);
					outBuf.flip();
					sTmp = outBuf.toString();
					// After decode, inBuf is positioned at the undecoded remainder, which becomes
					// the carry for the next packet.
					pendingBytes = inBuf;
					//decoded as UTF-8, partial characters carried to the next packet
				
					if(f instanceof FileOutputStream) {
						((FileOutputStream) f).write(baCharBuf, 0, numBytes);
						// File and byte-array targets receive the decrypted bytes, the writer
						// receives decoded text; numOfWrites counts decoded characters in each
						// case.
						numOfWrites += sTmp.length();
					}else if(null == f) {
						// A null target is the in-memory case: the text is accumulated and
						// returned.
						inString += sTmp;
					}else if(f instanceof BufferedWriter){
						((BufferedWriter) f).write(sTmp);
						numOfWrites += sTmp.length();
					}else {
						if(debug) {debugStream.write(baCharBuf, 0, numBytes);}
						((ByteArrayOutputStream) f).write(baCharBuf, 0, numBytes);
						// Any other non-null target is cast to ByteArrayOutputStream.
						numOfWrites += sTmp.length();
					}
					baCharBuf = null;
					iBytesProcessed += numBytes;
					sTmp = null;

					// Is there more that we have not reached
					if(numBytes >= MAX_BUF) {
						// send message requesting more data on this request
 						hasMore = true;
						// A packet of MAX_BUF bytes or more means the client holds more data:
						// 32000 bytes triggers this continue request, 31999 is taken as the last
						// packet.
						doSend("<browse continue=\"true\" />");
					}
				}
			}
			if(debug) {debugStream.close();}
			// Empty when the reply went to a target instead of being accumulated.
			return inString;
			 
		}catch(SocketTimeoutException ste) {  	
			 // The timeout text contains "Timeout", which browse turns into errno 6208.
			 Iclose();
			 errorNo=RECEIVE_ERROR;
			 errorText= "Browser: Timeout waiting for data from client after \n"
				+ "a successful initial connection.  The connection to \n" 
				+ "this client may be unusably slow or unreliable. \n"
				+ ste.getMessage() + " using address " + address+"\n"
				+ " port " + port+"\n"
				+"read " + iBytesProcessed + " bytes of " + numBytes + " byte packet\n"
				+"bytes written:" + numOfWrites;
		 } catch (Exception e) {
			 // Covers short reads, decryption failures, an unknown target type and unexpected
			 // preambles.
			 Iclose();
			 errorNo = RECEIVE_ERROR;
			 errorText = "Browser ERROR: Invalid response from the client agent " + e;
			 MCException.logException(e);
		}
		return null;
	} // End awaitReply()

	/**
	 * Encodes the message as UTF-8 and hands it to bcConnection.send with the current encryption
	 * mode. Returns false without sending when the connection is not open. A send failure is
	 * logged and rethrown as a plain Exception, so callers see no cause.
	 */
	protected boolean doSend(String Msg) throws Exception {
		byte[] baSend;
		boolean status = false;

		if (openState) {
			try {
				baSend = Msg.getBytes("UTF-8");
				bcConnection.send(sout, baSend, m_eEncryptType);//encrypted by tag
				status = true;
			} catch (Exception e) {
				MCException.logException(e);
				throw new Exception();
			}
		}
		return status;
	}
	
	/**
	 * Byte-array counterpart of doSend with the same open check and failure handling.
	 */
	protected boolean doSendAsBytes(byte[] msg) throws Exception {
		boolean status = false;
		if (openState) {
			try {
				bcConnection.send(sout, msg, m_eEncryptType);//encrypted by tag
				status = true;
			} catch (Exception e) {
				MCException.logException(e);
				throw new Exception();
			}
		}
		return status;
	}

	/**
	 * Stores the given vector itself, so later changes to it are seen by every lookup.
	 */
	public void pluginList(Vector v) {PIDList = v; }

	/**
	 * @return the numOfWrites
	 */
	public double getNumOfWrites() {
		return numOfWrites;
	} //End getNumOfWrites()

	
	protected static String getTmpFileName(String file) {
		Date d = new Date();
		return "/tmp/"+file+"."+d.getTime()+".log";	
		
	} // End  getTmpFileName()
	
	/**
	 * @return receive timeout in milliseconds
	 * */
	public int getReceiveTimeout() {
		return m_iReceiveTimeoutMsec;
	} // End getReceiveTimeout()

	/**
	 * @param iNewTimeoutMsec in milliseconds
	 * */
	public void setReceiveTimeout(int iNewTimeoutMsec) {
		// Takes effect on the next Iopen and the next composed request; an already open socket
		// keeps its old read timeout.
		m_iReceiveTimeoutMsec = iNewTimeoutMsec;
	} // End setReceiveTimeout()

	public void setMsgver(String msgver) {
		this.msgver = msgver;
	}

	/**
	 * Reverse of getPidnum: looks up by PID number text and returns the plugin kind, or "" when
	 * none matches.
	 */
	protected String getPluginName(String sPid) {
		Iterator it = PIDList.iterator();
		while (it.hasNext()) {
			PluginInfo pi = (PluginInfo) it.next();
			if (pi.getPIDNumber().toString().equals(sPid)) {
				return  pi.getPluginKind();
			}
		}
		return "";
	}

	
	/**
	 * When userAttrs is non-null it always emits two attributes: the debug flag (false when
	 * absent) and the download-bundle attribute, which is true when either the upload or the
	 * download entry is true. For example upload true with download absent gives the download
	 * attribute "true".
	 */
	private String addUserAttributesToRequest() {
		StringBuilder sb = new StringBuilder();
		if(null != userAttrs) {
			SessionLogEnum attr = SessionLogEnum.SHOW_DEBUG;
			if(userAttrs.containsKey(attr)) {
				Boolean val = userAttrs.get(attr);
				sb.append(" " + attr.getLogDirAttr() + "=\"" + val + "\"");				
			} else {
				sb.append(" " + attr.getLogDirAttr() + "=\"false\"");				
			}
			
			attr = SessionLogEnum.UPLOAD_SUPPORT_BUNDLE;
			Boolean upload = userAttrs.get(attr);
			attr = SessionLogEnum.DOWNLOAD_SUPPORT_BUNDLE;
			Boolean download = userAttrs.get(attr);
			// && binds tighter than ||, so each null check guards only its own value.
			if(null != download && download == true || null != upload && upload == true) {
				sb.append(" " + attr.getLogDirAttr() + "=\"" + true + "\"");
			} else {
				sb.append(" " + attr.getLogDirAttr() + "=\"" + false + "\"");				
			} 
		}
		return sb.toString();
	}
	
	/**
	 * Returns the version of the first plugin whose kind equals sPid, or null when none matches.
	 */
	protected String getPluginVersion(String sPid) {
		Iterator it = PIDList.iterator();
		while (it.hasNext()) {
			PluginInfo pi = (PluginInfo) it.next();
			if (pi.getPluginKind().equals(sPid)) {
				return  pi.getVersion();
			}
		}
		
		return null;
	}
	
	/**
	 * Strip invalid xml characters
	 */
	private String stripInvalidXmlCharacters(String xml) {
	    // Checks each char with XMLChar.isValid and logs one warning for every char removed.
	    final StringBuilder sb = new StringBuilder();
	    for (int i = 0; i < xml.length(); ++i) {
	        final char c = xml.charAt(i);
	        if (XMLChar.isValid(c)) {
	            sb.append(c);
	        } else {
	            logger.warning("Invalid xml character stripped.");
	        }
	    }
	    return sb.toString();
	}
	
	/**
	 * Sorts the caller's vector in place by name, then emits browse and dynamic browse flags
	 * inside a catalog element.
	 */
	protected String getCatalogFlags(Vector<SnapFlag> flags) {
		StringBuilder sb = new StringBuilder();
		sb.append("<catalog>");
		Snapset.SnapFlagComparatorByName comparator = new Snapset.SnapFlagComparatorByName();
		Collections.sort(flags, comparator);
		for (SnapFlag sf : flags) {
			if (sf.isBrowseFlag() || sf.isDynamicBrowseFlag()) {
				sb.append(sf.toCommandString(sf.getPluginNumber()));
			}
		}
		sb.append("</catalog>");
		
		return sb.toString();
	}
	
	/**
	 * Sorts the same vector again in place and emits only manual flags inside a free-form element.
	 */
	protected String getFreeFormFlags(Vector<SnapFlag> flags) {
		StringBuilder sb = new StringBuilder();
		sb.append("<free-form>");
		Snapset.SnapFlagComparatorByName comparator = new Snapset.SnapFlagComparatorByName();
		Collections.sort(flags, comparator);
		for (SnapFlag sf : flags) {
			if (sf.isManualFlag()) {
				sb.append(sf.toCommandString(sf.getPluginNumber()));
			}
		}
		sb.append("</free-form>");
		
		return sb.toString();
	} 
}
