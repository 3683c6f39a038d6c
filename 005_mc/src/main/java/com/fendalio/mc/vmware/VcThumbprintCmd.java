package com.fendalio.mc.vmware;

import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.kc.ConstantsOpenssl;
import com.fendalio.mc.util.HttpConnection;
import com.fendalio.mc.util.MCException;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.net.ssl.HttpsURLConnection;

/**
 * Obtains the SHA1 thumbprint of the certificate a host serves, either by piping through the
 * openssl command line or by reading the certificates off an HTTPS connection.
 */
public class VcThumbprintCmd implements ConstantsOpenssl 
{
	static final Logger logger = Logger.getLogger(VcThumbprintCmd.class.getName());
	
	protected int cmdTimeout = 30000;
	protected int commandRetryCount = 2;
	protected String opensslPathName = "/usr/bin/openssl";
	private String  cmdName = getClass().getName() + ".execOpenSsl";

	
	public VcThumbprintCmd() 
	throws Exception 
	{
		Preferences prefs  = Preferences.systemRoot().node("com/fendalio/mc/st");
		// The preference is stored in seconds and multiplied up to milliseconds for the command
		// runner, so the default of 30 becomes 30000.
		cmdTimeout     = prefs.getInt("openssl_timeout_sec", 30) * 1000;
		commandRetryCount = prefs.getInt("commandRetryCount", 2);
		// Defaults match the field initialisers, so a missing preference node leaves the same
		// values the fields started with.
		opensslPathName = prefs.get("openssl_path", "/usr/bin/openssl");			
		        
    }
	
	
	/**
	 * Runs openssl through the shell to obtain the SHA1 fingerprint of the
	 * certificate served at the specified connection parameters. On success the
	 * command output has the following format:
	 * <pre>
	 *     DD:06:DD:F1:C9:2E:20:F3:3E:83:79:5E:02:4B:7B:3A:5A:32:F3:5D 
	 * </pre>
	 * 
	 * @param args Host name or address of the target, followed by its listen port
	 * @return Results of the executed command
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public CommandResults execOpenssl( final String... args ) 
	throws IOException, InterruptedException
	{
		Vector<String> cmd = new Vector<String>() ;

		// The pipeline needs a shell to interpret the pipes, so the whole command is passed as one
		// string to "sh -c".
		cmd.add( "/bin/sh" ) ;
		cmd.add( "-c" ) ;

		StringBuffer sb = new StringBuffer();
		// Piping an empty echo into s_client closes its input, so it prints the handshake output
		// and exits instead of waiting on stdin.
		sb.append("echo").append(" | ");
		sb.append(opensslPathName);
		sb.append(" s_client -connect ");
		// Host and port are both single-quoted so a value with spaces or shell metacharacters
		// cannot split the command or run anything else.
		sb.append( shellQuote( args[0] ) ) ;
		sb.append( ":" ) ;
		sb.append( shellQuote( args[1] ) ) ;
		sb.append(" | ") ;
		sb.append(opensslPathName);
		sb.append(" x509 -noout -fingerprint -sha1");
		sb.append(" | ");    
		// Keeps only the text after '=' in "SHA1 Fingerprint=AA:BB:..." and strips the trailing
		// newline, leaving the bare colon-separated hex.
		sb.append("cut -d '=' -f 2 | tr -d '\n'") ;
		cmd.add( sb.toString() ) ;

		long startTime =  System.currentTimeMillis() ;
		ExecuteCommand executeCommand = new ExecuteCommand(cmdName);
		// The timeout is in milliseconds and the call may retry up to commandRetryCount times, so
		// the logged elapsed time covers every attempt.
		CommandResults cr = executeCommand.exec( cmd, cmdTimeout, commandRetryCount );
		logger.fine( "exec openssl: Refreshing vCenter, " 
				         + args[0] + ", SSL Thumbprint ("+ (System.currentTimeMillis() - startTime) +" ms)" ) ;
				         
		return cr ;
	}
	
	/**
	 * Quotes a value so the shell treats it as a single literal word.
	 */
	private static String shellQuote( final String value )
	{
		// Inside single quotes nothing is special except the quote itself, so each ' becomes '\''
		// (close, escaped quote, reopen). A null value is quoted as the text "null".
		return "'" + String.valueOf( value ).replace( "'", "'\\''" ) + "'" ;
	}
	
	/**
     * Returns the thumbprint for the specified connection parameters. The returned
     * thumbprint, if valid, will have the following format:
     * <pre>
     *     DD:06:DD:F1:C9:2E:20:F3:3E:83:79:5E:02:4B:7B:3A:5A:32:F3:5D 
     * </pre>
     * 
     * If the thumbprint obtained cannot be found or there is a failure to obtain
     * it for whatever reason, an empty string ("") is returned.
     * 
     * @param args Host name or address of the target, followed by its listen port
     */
    public String acquireVcThumbprintViaHttpsConnection(final String... args) 
    {
        StringBuilder sb = new StringBuilder();
        HttpsURLConnection httpsURLConnection = null;
        ArrayList<String> certs = new ArrayList<String>();
        try {
            // Joins host and port into one address; args must hold at least two entries or this
            // throws and the method returns "".
            final String hostWithPort = AppUtils.formCompatibleAddressWithPort(args[0], args[1]);
            sb.append("https://").append(hostWithPort);
            logger.fine("Acquiring SSL Certificates For URL: " + sb.toString());
            
            HttpConnection httpToVc = new HttpConnection();
            httpsURLConnection = (HttpsURLConnection) httpToVc.getHTTPConnection(sb.toString());
            httpsURLConnection.connect();
            final Certificate[] certificates = httpsURLConnection.getServerCertificates();
            // Every X509 certificate in the served chain is hashed; an expired one is logged and
            // ends the scan, so an issuer is never taken in place of an expired server certificate.
            for (final Certificate certificate : certificates) {
                if (certificate instanceof X509Certificate) {
                    try {
                        ((X509Certificate)certificate).checkValidity();
                        // The digest covers the DER encoding of the whole certificate, which gives
                        // the same value openssl prints for -fingerprint -sha1.
                        final MessageDigest md = MessageDigest.getInstance("SHA1");
                        md.update(((X509Certificate)certificate).getEncoded());
                        final byte[] digest = md.digest();
                        final String sha1 = toFormattedHexString(digest);
                        if (sha1.length() < 1) {
                            logger.warning("Invalid Digest. Skipped!");
                        } else {
                            certs.add(sha1);
                            // Only the first five characters are logged so the full thumbprint
                            // stays out of the log.
                            logger.fine("Certificate thumbprint: " + sha1.substring(0, 5)+ "********" );
                        }
                    } catch (CertificateExpiredException cee) {
                        logger.warning("Certificate is expired.");
                        MCException.logException(cee);
                        break;
                    }
                }
            }
            if (certs.isEmpty()) {
                logger.warning("Unable to determine SHA1 thumbprint for provided url: " + sb.toString());
            } else if (certs.size() > 1) {
                // Certificates come back in chain order, so the first entry kept is the server's
                // own certificate when it is still valid.
                logger.fine("Got multiple valid certificate thumbprints. First one will be used: " + certs.get(0).substring(0, 5) + "********");
            }
        } catch (final Exception e) {
            logger.warning("Failed to read SSL certificates.");
            MCException.logException(e);
        } finally {
            // The connection is released even after a failure, and an error from disconnect is
            // only logged, so the result still comes back.
            if (httpsURLConnection != null) {
                try {
                    httpsURLConnection.disconnect();
                } catch (Exception e) {
                    logger.warning("Failed To Disconnect HttpsURLConnection \"" + sb.toString() + "\"");
                    MCException.logException(e);
                }
            }
        }
        return certs.isEmpty() ? "" : certs.get(0);
    }
    
    /**
     * Turns each byte into two uppercase hex digits joined by colons; for example {0xDD, 0x06}
     * gives "DD:06". An empty array gives "".
     */
    private String toFormattedHexString( final byte[] bytes ) 
    {
        final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                                       '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        final StringBuilder stringBuilder = new StringBuilder( bytes.length * 2 );

        for ( int i = 0; i < bytes.length; i++ ) {
            // Masking with 0xf0 before the shift keeps a negative byte from sign-extending past
            // index 15.
            stringBuilder.append( hexDigits[ ( bytes[i] & 0xf0 ) >> 4 ] );
            stringBuilder.append( hexDigits[ bytes[i] & 0xf ] );

            // No colon after the last byte, matching the openssl output format.
            if ( i < bytes.length - 1 ) {
                stringBuilder.append( ':' );
            }
        }
        return ( stringBuilder.toString() );
    }
    
	public static void main(String[] args) 
	{
		try {
            VcThumbprintCmd cmd = new VcThumbprintCmd() ;
            
            String[] parms  = args.length == 2 ? args : new String[] {"vcenter-host.example", "443"};
 
            System.out.println(cmd.execOpenssl(parms).getStdout()) ;            
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
