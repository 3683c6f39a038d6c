/*
 * Holds the display labels for the connectivity panels, grouped as email, FTP, HTTPS and shared
 * labels. The summary panel in this package imports them statically and pairs each label with a
 * bean value to form one row of its property table.
 */
package com.fendalio.mc.gui.console.connectemc;

/*

 * ConnectEMCConstants
 * 
 * This class contains all constants used for Connectivity panel 
 * controls (EMA integration panels).
 * 
 */

public class ConnectEMCConstants 
{
    /* Email Panel Constants */
    public static final String EMAIL_SERVER = "SMTP Host (Email Server)";
    public static final String EMAIL_ADDRESS = "Email Address";
    public static final String EMAIL_SENDER_ADDRESS = "Email Sender Address";
    /**
     * Retries, Timeout, Description and the IP Protocol label below appear in every transport
     * summary: email, FTP and HTTPS.
     */
    public static final String RETRIES = "Retries";
    public static final String TIMEOUT = "Timeout";
    public static final String DESCRIPTION = "Description";
    public static final String EMAIL_FORMAT = "Email Format";
    public static final String EMAIL_SUBJECT = "Email Subject";
    public static final String INCLUDE_CALLHOME_DATA = "Include CallHome Data";
    public static final String NOTIFICATION_TYPE = "Notification Type";

    /* FTP Panel Constants */
    public static final String FTP_SERVER = "FTP Server";
    public static final String USERNAME = "Username";
    /**
     * The summary shows the value under this label masked, with one asterisk per character.
     */
    public static final String PASSWORD = "Password";
    public static final String FEP_FOLDER = "FEP Folder";
    public static final String FTP_PORT = "FTP Port";
    public static final String MODE = "Mode";

    /* HTTPS Panel Constants */
    public static final String URL = "URL";
    /**
     * This value is masked like the FTP password: one asterisk per character.
     */
    public static final String PRIVATE_KEY_PASS_PHRASE = "Private Key Pass Phrase";
    public static final String PRIVATE_KEY_FILE = "Private Key File";
    public static final String CLIENT_CERTIFICATE = "Client Certificate";
    public static final String SERVER_CA_BUNDLE = "Server CA Bundle";
    public static final String VERIFY_SERVER_NAME = "Verify Server Name";

    /* Common Constants */
    public static final String ADVANCED = "Advanced...";
    public static final String TRANSPORT_TYPE = "Transport Type";
    public static final String ACTIVE = "Active";
    public static final String PASSIVE = "Passive";
    public static final String IP_PROTOCOL = "IP Protocol";
}
