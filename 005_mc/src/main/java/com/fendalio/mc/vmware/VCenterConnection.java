/*
 * Wraps one AppUtil session to a vCenter: connect builds it from the server's URL and credentials
 * and records the session key, while clone builds a further AppUtil that shares an existing
 * connection's session. The isClone flag decides ownership: only an instance opened by connect
 * closes the session on disconnect, a clone just drops its reference. isFree is a busy mark that a
 * pool flips, and getConnectionArgs turns URL, credentials and a system preference into the
 * argument list that AppUtil.initialize parses.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.util.MCException;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.ManagedObjectReference;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class VCenterConnection
{
	/**
	 * Static, but reassigned by every constructor; testConnection also uses it, so it starts with
	 * this class's logger.
	 */
	private static Logger logger = Logger.getLogger(VCenterConnection.class.getName());

    private VmwareVirtualCenter vc = null;
	private String sessionID = null;
    private long timeLastUsed = 0;
    private AppUtil connection = null;
    /**
     * False until connect succeeds or an owner sets it; getStatus reports it as Idle or Active.
     */
    private boolean isFree = false;
    /**
     * Stays true unless connect has run, so an instance that never called connect, including every
     * clone, never closes the shared session.
     */
    private boolean isClone = true;

    public VCenterConnection(VmwareVirtualCenter vc) {
        this.vc = vc;
        logger = Logger.getLogger(getClass().getName());
    }

    /**
     * Returns false only when AppUtil.initialize gives null; failures from initialize, connect or
     * the session-key lookup are thrown to the caller.
     */
    public boolean connect() throws Exception {
	String url = vc.getUrl();
	logger.fine("creating connection... url: " + url);
        AppUtil cb = AppUtil.initialize("VMWare", getConnectionArgs(url, vc.getUser(), vc.getPassword()));

        if (cb != null) {
            cb.connect();
            this.connection = cb;
            this.isFree = true;
            this.isClone = false;

	        // get session id and save it.
            ManagedObjectReference sessionManager = cb.getConnection().getServiceContent().getSessionManager();
            // Reads the key of the current session from the session manager; clone passes this key
            // on to its copies.
            this.sessionID = (String) cb.getServiceUtil().getDynamicProperty( sessionManager, "currentSession.key" );

            logger.fine("Successfully connected to: " + url);
            return true;
        } else {
            return false;
        }
    }

    public void disconnect() throws Exception {
        if (this.connection != null) {
            // close connection
            // assumption: A cloned connection is referencing to a connection.
            if (!isClone) {
                connection.disConnect();
            }
            connection = null;
            isFree = false;
        }
    }
    
    /**
     * Returns null when this instance has no connection; otherwise it returns a new instance,
     * which stays without an AppUtil, and so reports Down, if initialize returns null or throws.
     */
    @Override
    public VCenterConnection clone() {
        if (!this.isConnected()) {
            return null;
        }

        AppUtil cb = null;
        VCenterConnection newConn = new VCenterConnection(this.vc);

        // clone a connection from a registered connection
        try {
            cb = AppUtil.initialize("VMWare", getConnectionArgs(vc.getUrl(), vc.getUser(), vc.getPassword()));

            if (cb != null) {
                cb.cloneConnection(this.connection);
                newConn.setConnection(cb);
                newConn.setSessionID(this.sessionID);
                newConn.setIsFree(true);
            }
        } catch (Exception e) {
            cb = null;
        }

        return newConn;
    }

    public String getStatus() {
        // A connection can be down, idle or busy
        if (this.connection == null) {
            return "Down";
        }

        return (isFree) ? "Idle" : "Active";
    }

    public boolean isConnected() {
        return this.connection != null;
    }

    /**
     * True only when initialize returned a value and both connect and disConnect completed; any
     * exception is logged and gives false.
     */
    public static boolean testConnection(String host, int port, String user, String password) {
        AppUtil cb = null;
        String url = getUrl(host, port);


        try {
            cb = AppUtil.initialize("VMWare", getConnectionArgs(url, user, password));
            if (cb != null) {
                cb.connect();
                cb.disConnect();
            }
        } catch(Exception e){
            cb = null;
            logger.warning("Failed to connect to vCenter at " + url);
            MCException.logException(e);
        }

        return (cb != null);
    }

    /**
     * With the ignore_vc_cert system preference set, the result is ["--url", url, "--username",
     * user, "--password", password, "--ignorecert"]; otherwise the last element is absent and the
     * array has six entries.
     */
    private static String[] getConnectionArgs(String url, String user, String password) {
        String[] args;
        
        boolean ignoreCert = false;

        Preferences prefs = Preferences.systemRoot().node( "com/fendalio/mc/vmware" );
        ignoreCert = prefs.getBoolean( "ignore_vc_cert", false );

        if( ignoreCert ) {
        	args = new String[7];
        	args[6] = "--ignorecert";
        } else {
        	args = new String[6];
        }
        
        String[] x = args;
        args[0] = "--url";
        args[1] = url;
        args[2] = "--username";
        args[3] = user;
        args[4] = "--password";
        args[5] = password;
        return x;
    }

    private static String getUrl(String host, int port) {
        String hostWithPort = AppUtils.formCompatibleAddressWithPort(host, Integer.toString(port));
        return "https://" + hostWithPort + "/sdk";
    }

    public String getSessionID() {
	    return sessionID;
    }

    public void setSessionID(String id) {
	    this.sessionID = id;
    }

    public AppUtil getConnection() {
	    return this.connection;
    }

    public void setConnection(AppUtil cb) {
	    connection = cb;
    }

    public boolean isFree() {
        return this.isFree;
    }

    public void setIsFree(boolean b) {
        this.isFree = b;
    }

    public void setTimeLastUsed(long t) {
        timeLastUsed = t;
    }

    public long getTimeLastUsed() {
        return timeLastUsed;
    }
}
