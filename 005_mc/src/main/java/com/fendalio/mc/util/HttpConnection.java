/*
 * Opens a connection to the given URL and, when it is HTTPS, sets a socket factory and host name
 * verifier on that connection alone, then readies it for reading and writing a body; the caller
 * still sets the method and connects.
 */
package com.fendalio.mc.util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Opens HTTP(S) connections to a vCenter or ESX host. Such hosts mostly carry
 * self-signed certificates, whose thumbprint the caller checks, so an HTTPS
 * connection takes any certificate and host name.
 */
public class HttpConnection
{
    public HttpURLConnection getHTTPConnection(String urlString) throws Exception
    {
        // The cast throws ClassCastException for a URL whose connection is not HTTP-based, such as
        // a file URL.
        HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
        if (conn instanceof HttpsURLConnection) {
            TrustManager[] trustAll = { new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) { }
                public void checkServerTrusted(X509Certificate[] chain, String authType) { }
                public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
            } };
            SSLContext sc = SSLContext.getInstance("TLS");
            // Passing null key managers and null randomness lets the provider choose its defaults.
            sc.init(null, trustAll, null);
            HttpsURLConnection https = (HttpsURLConnection) conn;
            https.setSSLSocketFactory(sc.getSocketFactory());
            https.setHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) { return true; }
            });
        }
        conn.setDoInput(true);
        // Enabling output lets the caller write a request body; asking for the output stream turns
        // a GET request into POST.
        conn.setDoOutput(true);
        return conn;
    }
}
