/*
 * Opens HTTP requests to a vCenter that reuse the SOAP session of an AppUtil connection, by
 * copying the Cookie value from the Axis call behind its service stub into each request.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.util.HttpConnection;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.VimPortType;

import java.net.HttpURLConnection;

import org.apache.axis.MessageContext;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;

public class VcHttpConnection extends HttpConnection
{
    static final String COOKIE_NAME_SESSION_ID = "vmware_soap_session";

    private AppUtil vcConn = null;

    public VcHttpConnection(AppUtil vcConn )  { 
        this.vcConn = vcConn;
    }

    /**
     * GET requests are connected before returning; PUT requests are left unconnected, with an
     * octet-stream content type and Expect: 100-continue, so the caller can still write the body;
     * any other command only gets the cookie.
     */
    public HttpURLConnection getHTTPConnection(String urlString, String command) throws Exception  {
        HttpURLConnection conn = getHTTPConnection( urlString );
        String cookieString = getCookie();
        conn.setRequestProperty("Cookie", cookieString);

        if(command.equals("GET")){
            conn.setRequestMethod("GET");
            conn.connect();
        }
        else if(command.equals("PUT")){
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Expect", "100-continue");
            conn.setRequestMethod("PUT");
        }

        return conn;
    }

    private String getCookie() throws Exception {
        VimPortType vimPort = vcConn.getConnection().getService();        
        // The service port must be an Axis Stub, because the session cookie is read from the
        // message context of its current Call.
        Stub stub = (Stub)vimPort;
        Call callObj = stub._getCall();
        MessageContext msgContext = callObj.getMessageContext();
        String cookieString = (String)msgContext.getProperty("Cookie");
        
        return cookieString;
    }
}
