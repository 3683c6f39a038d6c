/*
 * Holds an HTTPS transport's settings as strings: URL, private key file and passphrase, client
 * certificate, server CA bundle and a server-name check flag. These sit on top of the retries,
 * timeout, notification and IP protocol kept by EmaData. Each setter stores its value without any
 * check.
 */
package com.fendalio.mc.event;

import java.io.Serializable;

/**
* Https Transport Protocol Data
*/
public class EmaHTTPSData extends EmaData
    implements Serializable
{
    /**
     * HTTPS Transport properties 
     */
    private  String url = "";
    /**
     * The passphrase and client certificate start as "Default" rather than empty, unlike the URL,
     * key file and CA bundle.
     */
    private  String privateKeyPassPhrase = "Default";
    private  String privateKeyFile = "";
    private  String clientCertificate =  "Default";
    private  String serverCABundle = "";
    private  String verifyServerName = "no";

    public EmaHTTPSData()
    {
        setDescription( "HTTPS Transport" );
        // Overrides the base default of "no", so a new HTTPS transport reports encryption as
        // "yes".
        setBsafeEncrypt("yes");
    }

    public String getURL()
    {
        return url;
    }    
    public void setURL( String value)
    {
        url = value;
    }    

    public String getPrivateKeyPassPhrase()
    {
        return privateKeyPassPhrase;
    }
    public void setPrivateKeyPassPhrase( String value)
    {
    	privateKeyPassPhrase = value;
    }

    public String getPrivateKeyFile()
    {
        return privateKeyFile ;
    }
    public void setPrivateKeyFile(String value)
    {
    	privateKeyFile  = value;
    }

    public String getClientCertificate()
    {
        return clientCertificate;
    }
    public void setClientCertificate( String value)
    {
    	clientCertificate = value;
    }

    public String getServerCABundle()
    {
        return serverCABundle;
    }
    public void setServerCABundle( String value)
    {
    	serverCABundle  = value;
    }

    public String getVerifyServerName()
    {
        return verifyServerName;
    }
    public void setVerifyServerName( String value)
    {
    	verifyServerName  = value;
    }

}
