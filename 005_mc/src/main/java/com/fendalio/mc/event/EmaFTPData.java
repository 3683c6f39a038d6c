package com.fendalio.mc.event;

import java.io.Serializable;

/**
* File Transport Protocol Data
*/
public class EmaFTPData extends EmaData
    implements Serializable
{
    private String ipAddress = "";
    private String username = "";
    /**
     * The password is held as plain text in a Serializable object, so it is written out in plain
     * text whenever the object is serialized.
     */
    private String password = "";
    private String fepFolder = "";
    /**
     * The standard FTP control port, stored as a string; setFTPPort does not check the range or
     * format.
     */
    private String ftpPort = "21";
    private String mode = "";

    public EmaFTPData()
    {
        setDescription( "FTP Transport" );
        // FTP turns encryption on by default, unlike email, which turns it off.
        setBsafeEncrypt("yes");
    }

    // getter for the ip address
    public String getIPAddress()
    {
        return ipAddress;
    }

    // setter for the ip address
    public void setIPAddress( String value)
    {
        ipAddress = value;
    }    

    // setter for the username
    public void setUserName( String value)
    {
        username = value;
    }

    // getter for the username
    public String getUserName()
    {
        return username;
    }
    
    // setter for the password
    public void setPassword( String value)
    {
        password = value;
    }

    // getter for the password 
    public String getPassword()
    {
        return password;
    }
    
    // setter for the fep folder name
    public void setFEPFolder( String value)
    {
        fepFolder = value;
    }

    // getter for the fep folder name
    public String getFEPFolder()
    {
        return fepFolder;
    }
    
    // setter for the ftp mode
    public void setMode( String value)
    {
        mode = value;
    }

    // getter for the ftp mode
    public String getMode()
    {
        return mode;
    }

    // getter for the ftp port
    public String getFTPPort()
    {
    	return ftpPort;
    }
    // setter for the ftp port
   public void setFTPPort( String value)
   {
       ftpPort = value;
   }

}
