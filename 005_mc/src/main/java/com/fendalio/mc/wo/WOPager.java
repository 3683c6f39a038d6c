/*
 * Sends one-way notices (wakeup, reset, kill, register and registration request) to a client agent
 * over TCP. Each public send method fills an attribute map, reading the shared CID, PID and WID
 * fields at call time. It then hands the map to doSend, which opens a fresh socket to address on
 * effectivePort. doSend writes a 4-byte little-endian length through sendPreamble, then one UTF-8
 * <WUB .../> element, and closes the socket without reading a reply. Each exception is logged and
 * reported as false instead of being thrown.
 */
package com.fendalio.mc.wo;

import com.fendalio.mc.util.MCException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

/**
 * WOPager sends simple messages to the client agent.
 * <p>
 * This class Creates a socket , connects to a given address on a given port.
 * <p>
 * Data, in XML format, is sent to the client without waiting for data from client.
 * This is designed to be only 1-way communication to the client, nothing is expected back
 * from the client.
 * The data is formatted with the following tag
 * <p>
 * &lt;WUB type="wakeup" cid="..." ack="no"  /&gt;
 *
 */
public class WOPager implements Serializable {

	/**
	 * Host name or literal address, resolved again through InetAddress.getByName on every send.
	 */
	private String address = null;
	private final String port;
	private final String wubPort;
	private final String effectivePort;
	private String CID = null; 					// target client to wake up.
	/**
	 * PID and WID go out only in kill messages; until transactionInfo sets them they are null, and
	 * doSend drops null-valued attributes.
	 */
	private String PID = null;
	private String WID = null;

	/**
	 * Passed to getRecipientSocket as the connect timeout, in milliseconds.
	 */
	private int timeOutMillis = 5000;

	/**
	 * Transient, so it is not serialized; readObject must recreate it, or the logging calls in
	 * doSend would fail on a deserialized instance.
	 */
	private transient Logger logger  = java.util.logging.Logger.getLogger(getClass().getName());

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		logger = java.util.logging.Logger.getLogger(getClass().getName());
	}


	public WOPager(String address, String port, String wubPort) {
		this.address = address;
		this.port = port;
		this.wubPort = wubPort;
		// wubPort wins when it is non-null and non-empty; for example ("host", "1234", "") or
		// ("host", "1234", null) both send to 1234, while ("host", "1234", "5678") sends to 5678.
		this.effectivePort = (null != this.wubPort && !this.wubPort.isEmpty())? this.wubPort : port;
	}

	/**
	 * Overwrites all three ids at once, so call it before sendKill when the pid and wid attributes
	 * are wanted.
	 */
	public void transactionInfo(String CID, String PID, String WID) {
		this.CID = CID;
		this.PID = PID;
		this.WID = WID;
	}

	public void setCID(String sNewCID) {
		CID = sNewCID;
	}

	public String getCID() { return(CID); }

	public String getWID() { return(WID); }

	public String getAddress() { return(address); }

	/**
	 * A null CID is not an error: doSend skips the cid attribute and still sends the wakeup.
	 */
	public boolean sendWakeUp() {

		Map<String, String> mAttributes = new HashMap();
		mAttributes.put("type", "wakeup");
		mAttributes.put("cid", CID);
		mAttributes.put("ack", "no");

		return (doSend(mAttributes, false));
	}

	public boolean sendKill() {
		return sendKill("Cancelled by Operator");
	}

	public boolean sendReset() {

		Map<String, String> mAttributes = new HashMap();
		mAttributes.put("type", "reset");
		mAttributes.put("cid", CID);
		mAttributes.put("ack", "no");

		return (doSend(mAttributes, false));
	}

	/**
	 * The reason attribute is added only for a non-null, non-empty string, so sendKill("") sends a
	 * kill with no reason at all.
	 */
	public boolean sendKill(String reasonStr) {

		Map<String, String> mAttributes = new HashMap();
		mAttributes.put("type", "kill");
		mAttributes.put("cid", CID);
		mAttributes.put("pid", PID);
		mAttributes.put("wid", WID);
		mAttributes.put("ack", "no");
		mAttributes.put("sync", "fg");
		if (null != reasonStr && 0 != reasonStr.length()) {
			mAttributes.put("reason", reasonStr);
		}

		return (doSend(mAttributes, false));
	}

	/**
	 * Uses the same "wakeup" type as sendWakeUp, but passes true so doSend adds the mcsaddr
	 * attribute taken from the connected socket.
	 */
	public boolean sendRegistrationRequest(String mcsport) {

		Map<String, String> mAttributes = new HashMap();
		mAttributes.put("type", "wakeup");
		mAttributes.put("mcsport", mcsport);
		mAttributes.put("ack", "no");
		if (null != CID)
			mAttributes.put("cid", CID);

		return (doSend(mAttributes, true));
	}


	/**
	 * Returns true only when the preamble and body were both written; any exception along the way
	 * leaves status false.
	 */
	private boolean doSend(Map<String, String> mAttributes, boolean bSendMcsaddr) {
		Socket toAgent = null;
		boolean status = false;
		try {
			//
			// Use a socket to the agent on a well known port to use for the
			// registration message to the agents.
			//
			toAgent = getRecipientSocket(address, Integer.parseInt(effectivePort), timeOutMillis);
			// If no socket comes back, nothing is written and false is returned.
			if( null != toAgent) {
				// Tell the agent the local host name this MCS connected from.
				if( true == bSendMcsaddr) {
					// The local address is only known after connect, so this host name reflects
					// the interface actually used to reach the agent; getHostName may perform a
					// reverse lookup.
					InetAddress iaLocal = toAgent.getLocalAddress();
					String sLocalHostname = iaLocal.getHostName();
					mAttributes.put("mcsaddr", sLocalHostname);
				}

				OutputStream sout = toAgent.getOutputStream();
				// Attributes appear in HashMap iteration order, which is unspecified, and every
				// attribute is followed by a space, so the element ends with two spaces before
				// "/>".
				StringBuffer sb = new StringBuffer("<WUB ");
				if( !mAttributes.isEmpty()) {
					Iterator itr = mAttributes.entrySet().iterator();
					while (itr.hasNext()) {
						Map.Entry e = (Map.Entry) itr.next();
						String sKey = (String) e.getKey();
						String sValue = (String) e.getValue();
						// Entries with a null key or value are omitted, which is how optional ids
						// such as an unset CID are left out.
						if( null != sKey && null != sValue) {
							sb.append(sKey);
							sb.append("=\"");
							// "&" is replaced first so the ampersands of the later entities are
							// not escaped twice; for example a&"b becomes a&amp;&quot;b. Keys are
							// written unescaped.
							sb.append(sValue.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"));
							sb.append("\" ");
						}
					}
				}

				sb.append(" />");

				// The prefix counts UTF-8 bytes, not characters, so a value containing "é" adds
				// two to the length; the preamble has to be written before the body.
				int iLen = sb.toString().getBytes("UTF-8").length;
				sendPreamble(sout, iLen);
				try {
					byte[] baSend = sb.toString().getBytes("UTF-8");
					sout.write(baSend);
					status = true;
				}
				catch (Exception e) {
					MCException.logException(e);
					// Rethrowing sends control to the final generic catch, which logs the failure;
					// status was not yet set, so false is returned.
					throw(new Exception());
				}


				logger.fine("WOPAGER               :  Using address: (" + address + ") port:(" + effectivePort + ")");
				logger.fine(sb.toString());
				status = true;
				}
			}
			catch (UnknownHostException uhe){
				logger.warning("UnknownHostException in WOPager cid:" + CID + " " + uhe.getMessage());
				logger.warning("                :  Using address: (" + address + ") port:(" + effectivePort + ")");
			}
			catch (SocketTimeoutException ste){
				logger.warning("SocketTimeoutException in WOPager cid:" + CID + " " + ste.getMessage());
				logger.warning("                :  Using address: (" + address + ") port:(" + effectivePort + ")");
			}
			catch (ConnectException ce){
				logger.warning("ConnectException in WOPager cid:" + CID + "  " + ce.getMessage());
				logger.warning("                :  Using address: (" + address + ") port:(" + effectivePort + ")");
			}
			catch (IOException ioe) {
				logger.warning("IOEXCEPTION in WOPager cid:" + CID + " " + ioe);
				logger.warning("                :  Using address: (" + address + ") port:(" + effectivePort + ")");
			}
			catch (Exception e) {
			logger.warning("NON IOEXCEPTION in WOPager cid:" + CID + " " + e);
	    	logger.warning("                :  Using address: (" + address + ") port:(" + effectivePort + ")");
			}
			finally {
				// Runs on success and failure alike; an error while closing is only logged and
				// does not change the returned status.
				if (toAgent != null) {
				    try {
				    	toAgent.close();
				    } catch (Throwable tex) {
				    	logger.warning("Unexpected exception while closing socket.");
				    	MCException.logException(tex);
				    }
				}
			}
			return status;

	}

	/**
	 * Opens a socket bound to an ephemeral local port and connects it to the given address.
	 *
	 * @return Socket
	 */
	private Socket getRecipientSocket(String addr, int port, int timeOut) throws IOException {
		// Binding to InetSocketAddress(0) takes the wildcard address and an ephemeral local port
		// before connect; connect throws on refusal or after timeOut milliseconds.
		Socket s = null;
		InetAddress ina = InetAddress.getByName(addr);
		if( null != ina) {
			InetSocketAddress isa = new InetSocketAddress(ina, port);
			if( null != isa) {
				s = new Socket();
				if( null != s) {
					s.bind(new InetSocketAddress(0));
					s.connect(isa, timeOut);
				}
			}
		}
		return s;
	}

	/**
	 * Writes the message length as a 4-byte little-endian prefix.
	 *
	 * @return int
	 */
	private int sendPreamble(OutputStream sout, int cnt) throws IOException{

	  byte[] ba = new byte[4];

	  // Least significant byte goes first; for example cnt = 300 (0x012C) is written as 2C 01 00
	  // 00.
	  ba[3] = (byte) ((cnt >> 24) & 0xff);
	  ba[2] = (byte) ((cnt>>16) & 0xff);
	  ba[1] = (byte) ((cnt >> 8) & 0xff);
	  ba[0] = (byte) (cnt & 0xff);

	  sout.write(ba, 0, 4);

	  return cnt;
	}

	/**
	 * Always sends cid "0" whatever the CID field holds, so it works before any client id is
	 * known.
	 */
	public boolean sendRegister() {

		Map<String, String> mAttributes = new HashMap();
		mAttributes.put("type", "register");
		mAttributes.put("cid", "0");
		mAttributes.put("ack", "no");

		boolean ret = doSend(mAttributes, false);

		return(ret);
	}
}
