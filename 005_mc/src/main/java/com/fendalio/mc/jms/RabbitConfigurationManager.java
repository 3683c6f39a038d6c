/*
 * Single enum instance that calls the local broker's management HTTP API with basic authentication
 * to create and delete shovel parameters and to declare a queue, and that probes the BRM broker
 * port, either with a plain socket or with a TLS handshake using keys from a PKCS12 file. Every
 * HTTP call goes through send, which counts only a 2xx status as success. Connection errors escape
 * as IOException, except in declareBrmQueueSSL, which logs them and returns false.
 */
package com.fendalio.mc.jms;

import com.emc.brs.rabbitmqconfig.RestApiShovelBean;
import com.fendalio.mc.util.MCException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.Base64;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Configures the local RabbitMQ broker through its management HTTP API
 * (localhost:15672, default user) and checks the TLS connection (port 5671)
 * to the BRM broker.
 */
public enum RabbitConfigurationManager
{
    INSTANCE;

    private static final String MANAGEMENT_URL = "http://localhost:15672/api/";
    private static final String MANAGEMENT_AUTH = "guest:guest";
    private static final String LOCAL_QUEUE = "fendalioQueue";
    private static final int BRM_PORT = 5671;
    private static final int TIMEOUT = 10000;

    private static Logger logger = Logger.getLogger(RabbitConfigurationManager.class.getName());

    /**
     * Builds the vhost/name part of a resource path, each part URL-encoded. A null vhost means the
     * default vhost "/", which encodes to %2F, so it stays a single path segment.
     */
    private static String path(String vhost, String name) throws IOException
    {
        return URLEncoder.encode(vhost == null ? "/" : vhost, "UTF-8") + "/" + URLEncoder.encode(name, "UTF-8");
    }

    /**
     * Sends a request to the management API; true on a 2xx answer.
     */
    private boolean send(String method, String resource, String body) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(MANAGEMENT_URL + resource).openConnection();
        conn.setRequestMethod(method);
        // The user:password pair is Base64-encoded for the HTTP Basic scheme.
        conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(MANAGEMENT_AUTH.getBytes("UTF-8")));
        // A null body sends no payload and no content type, as for DELETE.
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
        }
        // getResponseCode sends the request and waits for the status; an error status is returned
        // here rather than thrown.
        int rc = conn.getResponseCode();
        logger.fine(method + " " + resource + ": " + rc);
        conn.disconnect();
        // Example: 201 or 204 gives true, while 400 or 404 gives false.
        return rc >= 200 && rc < 300;
    }

    public boolean createShovel(RestApiShovelBean shovel, String shovelName, String vhost) throws IOException
    {
        return send("PUT", "parameters/shovel/" + path(vhost, shovelName), shovel.toString());
    }

    public void deleteShovel(String shovelName, String vhost) throws IOException
    {
        // A non-2xx answer is ignored here; only I/O failures reach the caller.
        send("DELETE", "parameters/shovel/" + path(vhost, shovelName), null);
    }

    /**
     * Checks that the BRM broker takes a TLS connection with the client key and trusted
     * certificates of the keystore, then declares the durable local queue that the main shovel
     * forwards to the BRM.
     */
    public boolean declareBrmQueueSSL(String brmHostname, String keyStoreFile, String keyStorePw, String trustStorePw)
    {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            FileInputStream in = new FileInputStream(keyStoreFile);
            ks.load(in, keyStorePw.toCharArray());
            in.close();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The key manager offers the client key from this store to the broker during the
            // handshake.
            kmf.init(ks, keyStorePw.toCharArray());
            KeyStore ts = KeyStore.getInstance("PKCS12");
            in = new FileInputStream(keyStoreFile);
            ts.load(in, trustStorePw.toCharArray());
            in.close();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ts);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            SSLSocket socket = (SSLSocket) sc.getSocketFactory().createSocket();
            // The connect gives up after TIMEOUT ms (10 seconds). startHandshake then forces the
            // TLS exchange, so a rejected certificate fails here.
            socket.connect(new InetSocketAddress(brmHostname, BRM_PORT), TIMEOUT);
            socket.startHandshake();
            socket.close();
            // The queue is declared only after the handshake succeeds, on the default vhost, as
            // durable; the result is the 2xx check of that PUT.
            return send("PUT", "queues/" + path(null, LOCAL_QUEUE), "{\"durable\":true}");
        } catch (Exception e) {
            MCException.logException(e);
            return false;
        }
    }

    /**
     * Throws IOException when a BRM host is set and its broker port does not take a connection.
     */
    public void veryifyRabbitBrmConnection(String brmHostname) throws IOException
    {
        // A null or empty host returns at once without any check.
        if (brmHostname == null || brmHostname.length() == 0) {
            return;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(brmHostname, BRM_PORT), TIMEOUT);
        } finally {
            // The socket is closed whether or not connect throws; a successful connect shows only
            // that the port accepts TCP, with no TLS involved.
            socket.close();
        }
    }
}
