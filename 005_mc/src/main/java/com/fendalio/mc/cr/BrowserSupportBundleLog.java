/*
 * Pulls a log directory from a client into a file under /tmp through a multi-step browse exchange.
 * transferLogDir sends the get-log request and parses the client's XML header for errno, errdesc,
 * maxelems and file_extension. It builds the target name with formSupportBundleFqn and checks with
 * isWithinDirectory that it stays inside /tmp. It then sends a continue tag, receives the data
 * into the file, sends a second continue and waits for the closing reply. Failures are not thrown
 * but set errorNo to 4 and errorText, and the computed file name or null is returned.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.util.MCException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * <p> Browser type to transfer log and other files out of MCS.
 *  
 */
public class BrowserSupportBundleLog extends Browser {
	
    public BrowserSupportBundleLog(String CID,String address, String port, String portSecurity, int time_out_millis, EncryptionModeEnum eEncryptType) {
        super(CID, address, port, portSecurity, time_out_millis, eEncryptType);
    }
    
    /**
     * Transfers a log directory from the client into a local file.
     * @param file the name of log directory, e.g. "last"
     * @param cmd the log request command
     * @param targetCid Client CID where the job was executed
     * @param targetPid PID of the job.
     * 
     * @return the name of the transferred file.
     */
    @Override
    public String transferLogDir(String file, String cmd, String targetCid, String targetPid, Hashtable<SessionLogEnum, Boolean> userAttrs) {
        // Large transfers are always permitted for this request.
        boolean allowLargeFile = true;
        FileOutputStream fos = null;
        this.userAttrs = userAttrs;
    	String request = composeGetLogRequest(file, cmd, allowLargeFile, targetCid, targetPid);
        String fn = null;

        // Matched by the Iclose after the try, which is reached on both success and handled
        // failure.
        Iopen(32000);
        try {
            if (sendBrowseRequest(request)) {
                String reply = null;

                try {
                    // Used only in the fine-level log messages.
                    String hostWithPort = AppUtils.formCompatibleAddressWithPort(address,Integer.toString(port));

                    reply = awaitReply(null); 
                    
                    logger.fine("Client to MCS(" + hostWithPort + ") " + reply);
                    
                    if (null == reply) {
                        throw new Exception("Failed to get browse attributes for support bundle request.");
                    }

                    InputSource is = new InputSource(new StringReader(reply));
                    DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
                    dfactory.setNamespaceAware(false);
                    dfactory.setValidating(false);
                    // Do not resolve external entities from the client response
                    dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    Document doc = dfactory.newDocumentBuilder().parse(is);

                    Element root = doc.getDocumentElement();
                     	
                    String errdesc  = root.getAttribute("errdesc");
                    String errno    = root.getAttribute("errno");
                    				// A missing errno attribute reads as an empty string and is
                    				// treated as success, "0".
                    				errno    = errno.equals("") ? "0" : errno;
                    String maxelems = root.getAttribute("maxelems");
                    String fileExtension = root.getAttribute("file_extension");
                    
                    // Accepted only when errno is 0 and maxelems is not -1. So an absent errno
                    // with maxelems "3" proceeds, while maxelems "-1" throws with the client's
                    // error text.
                    if( errno.equals("0") && !maxelems.equals("-1")) {
                        String bundleFn = formSupportBundleFqn(file, targetCid, targetPid, fileExtension, CID);
                        // Canonical paths resolve any .. or links coming from the file name,
                        // target CID or extension, so a name escaping /tmp is rejected before any
                        // file is opened.
                        if (!isWithinDirectory(new File(bundleFn), new File("/tmp"))) {
                            throw new Exception("Invalid support bundle file name: " + bundleFn);
                        }
                        // fn is set before the data phase, so a later failure still returns this
                        // name alongside errorNo 4.
                        fn = bundleFn;
                    }
                    else {
                        throw new Exception("Error " + errno + ": " + errdesc);
                    }

                    // Open a file to receive the data.
                    fos = new FileOutputStream(new File(fn));

                    // Instruct the client to send its data, by returning a continue tag
                    String continueMsg = "<browse continue=\"true\" />";
                    logger.fine("Client to MCS(" + hostWithPort + ") " + continueMsg);
                    doSend(continueMsg);

                    // The data reply is written straight into the bundle file, and null means the
                    // transfer failed.
                    if (awaitReply(fos) == null) {
                        throw new Exception("Failed to get zipped log contents for support bundle request."); 
                    }

                    // Saved after the data reply and restored after the closing reply, so any
                    // change to numOfWrites while awaiting the closer is undone.
                    double zipNumOfWrites = numOfWrites;

                    logger.fine("Client to MCS(" + hostWithPort + ") " + continueMsg);
                    doSend(continueMsg);

                    // get results: </browse>
                    String closer = awaitReply(null);
                    logger.fine("Client to MCS(" + hostWithPort + ") " + closer);
                    if (closer == null) {
                        throw new Exception("Failed to get closing browse response tag.");
                    }
                    numOfWrites = zipNumOfWrites;
                } catch (Exception e) {
                    // Inner failures keep their own message when one exists, and only the outer
                    // catch forces the generic text.
                    errorNo = 4;
                    if (null != e.getMessage()) {
                        errorText = e.getMessage();
                    }
                    else {
                        errorText = "Client failed to respond to a request for its log.";
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
            errorNo = 4;
            errorText = "Client failed to respond to a request for its log.";
        } finally {
            try {
                // Closing here releases the bundle file even when the exchange fails partway.
                if (null != fos ) fos.close();
            } catch (Exception e) { 
                MCException.logException(e);
            }
        }
        Iclose();
        return fn;
    } 
    
    /**
     * The trailing separator stops sibling names from matching: /tmpx/a starts with /tmp but not
     * with /tmp/.
     */
    private static boolean isWithinDirectory(File file, File dir) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * For example, CID c1, file last, target c1, PID P and extension .zip give
     * /tmp/c1-last-N-P.zip, where N is getPidnum(P). A target CID that differs from CID is
     * inserted after the file name.
     */
    private String formSupportBundleFqn(String file, String targetCid, String targetPid, String fileExtension, String CID) {
        String fn = null;
        String strPidNum = getPidnum(targetPid);
        if (null != targetCid &&
            CID.equals(targetCid)) {
            fn = "/tmp/" + CID + "-" + file + "-" + strPidNum + "-" + targetPid + fileExtension; 
        }
        else {
            fn = "/tmp/" + CID + "-" + file + "-" + targetCid + "-" + strPidNum + "-" + targetPid + fileExtension;        	
        }
        return fn;
    }
}
