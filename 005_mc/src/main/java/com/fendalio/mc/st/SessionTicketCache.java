/*
 * Holds the session ticket EC key pair and certificate. Each update regenerates them and sends the
 * new public key, with the next ticket serial number, through the DPN proxy service. Other code
 * reads the keys through the getters and draws ticket serial numbers through getTicketSerialNo.
 * Three locks keep the concerns apart. mutex guards the key holder. mutex_to guards the ticket
 * serial number, which is persisted to a file in the preferences directory and reloaded at
 * construction. mutex_sn guards the certificate serial number, which lives only in memory.
 */
package com.fendalio.mc.st;

import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DOMCache;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.PollingRequest;
import com.fendalio.mc.kc.Commons;
import com.fendalio.mc.kc.Keyx509Cert;
import com.fendalio.mc.kc.Keyx509CertEx;
import com.fendalio.mc.kc.Keyx509CertPem;
import com.fendalio.mc.kc.MgmKeyCertEc;
import com.fendalio.mc.kc.StatusKeyx509Cert;
import com.fendalio.mc.kc.StatusKeyx509CertEx;
import com.fendalio.mc.kc.StatusKeyx509CertPem;
import com.fendalio.mc.util.FileUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * Session ticket key and certificate, and the ticket serial number
 * persisted in the preferences directory.
 */
public class SessionTicketCache implements DOMCache {
    public static final String name = "SessionTicketCache";

    /**
     * Starts empty and is not filled here, so getRetries is 0 unless a caller adds requests to the
     * vector returned by getCommands.
     */
    private Vector<PollingRequest> cmds = new Vector<PollingRequest>();
    private Document doc = null;

    private DPNProxyServiceAPI dpnService = null;

    private boolean stFeatureOn = false;
    
    private MgmKeyCertEc mgmKeyCertEc;
    /**
     * Read from preferences once, when the cache is created, so later preference changes take
     * effect only in a new cache.
     */
    private PrefsCertSt prefsCertSt = new PrefsCertSt();
    /**
     * Created empty in the constructor and filled in place by generateStKeyCert, so the getters
     * return null until the first successful update.
     */
    private Keyx509CertEx stKeyCert;
    
    //ticket encryption key thread safe control. 
    private final Object mutex = new Object();
    
    //serial number thread safe control.
    private final Object mutex_to = new Object();
    //session ticket serial number start from 1
    private static long ticketSerialNo = 0; 
    
    //cert serial number thread safe control.
    private final Object mutex_sn = new Object();
    /**
     * Static, like ticketSerialNo, so the value is shared by every instance of this class in the
     * JVM.
     */
    private static long stCertSerialNo = 0;
    
    private static Logger logger = Logger.getLogger(SessionTicketCache.class
            .getName());

    private final String SERIAL_NUMBER_FILE_NAME =  "sessionticket.srl";
    
    /**
     * Constructor
     */
    public SessionTicketCache(DPNProxyServiceAPI dpnService, MgmKeyCertEc mgmKeyCertEc, boolean stFeatureOn) {
        super();

        this.dpnService = dpnService;
        this.mgmKeyCertEc = mgmKeyCertEc;
        
        this.stFeatureOn = stFeatureOn;

        //init keyCert
        this.stKeyCert = new Keyx509CertEx();
        
        synchronized (mutex_to) {
            // Restores the last persisted ticket serial number so numbering continues across
            // restarts; a missing or unreadable file restarts it at 0.
            ticketSerialNo = loadSerialNoFromFile();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Document getDocument() {
        return doc;
    }

    @Override
    public Vector<PollingRequest> getCommands() {
        return cmds;
    }

    @Override
    public int getRetries() {
        int retries = 0;
        for (PollingRequest cmd : cmds) {
            retries += cmd.getRetries();
        }

        return retries;
    }

    /**
     * Regenerates the session ticket key and certificate and sends the new public key.
     */
    @Override
    public boolean update(Vector<PollingRequest> newdocs) {
        // With the feature off, no key is generated or sent and update still succeeds.
        if(!stFeatureOn) {
            //do not check session ticket
            return true;
        }
        
        boolean ret = true;
        try {            
            // The public key is sent only after a successful regeneration. Both helpers catch
            // their own exceptions, so a failed generation or send is only logged and update still
            // returns true. After a failed generation the previous key stays in place.
            StatusKeyx509CertEx genSt = generateStKeyCert();
            if(genSt.isSucceeded()) {
                //send publick key to dp
                sendSTCert();
            }
            
        } catch (Exception e) {
            MCException.logException(e);
            ret = false;
        }
        
        return ret;
    }

    @Override
    public boolean handleFailure(Vector<PollingRequest> newdocs)
            throws Exception {
        // Always reports the failure as unhandled, leaving it to the poller.
        return false;
    }

    @Override
    public void flush() {

        doc = null;
    }

    public void preProcess() {
    }

    public void postProcess(boolean success) {

    }

   
    /**
     * Get session ticket key cert.
     */
    public Keyx509CertEx getStKeyCert() { 
        // Returns the shared holder itself, and generateStKeyCert later updates this same object
        // in place.
        synchronized (mutex) { //lock ticket key & cert
            return this.stKeyCert; 
        }
    }
    
    /**
     * Get session ticket KeyPair.
     */
    public KeyPair getStKeyPair() {
        // Builds a new KeyPair from the parsed keys. It returns null if the holder, its parsed
        // form or either key is missing, which is the case before the first successful generation.
        synchronized (mutex) { //lock ticket key & cert
            if(null == this.stKeyCert) {
                return null;
            }
            
            Keyx509Cert keyx509Cert = this.stKeyCert.getKeyx509Cert();
            if(null == keyx509Cert) {
                return null;
            }
            
            PrivateKey pri = keyx509Cert.getKeyPri();
            PublicKey pub = keyx509Cert.getKeyPub();
            
            if(null == pri || null == pub) {
                return null;
            }
                  
            return new KeyPair(pub, pri);      
        }
    };
    
    /**
     * Like the other PEM getters, returns null while no PEM form has been stored.
     */
    public String getStKeyPriPem() {
        synchronized (mutex) { //lock ticket key & cert
            if(null == this.stKeyCert) {
                return null;
            }

            Keyx509CertPem keyx509Cert = this.stKeyCert.getKeyx509CertPem();
            if (null == keyx509Cert) {
                return null;
            }
            
            return keyx509Cert.getKeyPri();
         }
    }
    
    public String getStKeyPubPem() {
        synchronized (mutex) { //lock ticket key & cert
            if(null == this.stKeyCert) {
                return null;
            }

            Keyx509CertPem keyx509Cert = this.stKeyCert.getKeyx509CertPem();
            if (null == keyx509Cert) {
                return null;
            }
            
            return keyx509Cert.getKeyPub();
         }        
    }
    
    public String getStCertPem() {
        synchronized (mutex) { //lock ticket key & cert
            if(null == this.stKeyCert) {
                return null;
            }

            Keyx509CertPem keyx509Cert = this.stKeyCert.getKeyx509CertPem();
            if (null == keyx509Cert) {
                return null;
            }
            
            return keyx509Cert.getCert();
         }            
    }
    
    /**
     * Draws the next ticket serial number and persists it before returning, so each call uses up a
     * number. At Long.MAX_VALUE it wraps to 0 and then increments, so the value after MAX_VALUE is
     * 1 and 0 is never returned. A failed file write is only logged, and the number is still
     * returned.
     */
    public long getTicketSerialNo() {
        synchronized (mutex_to) {
        	if(SessionTicketCache.ticketSerialNo == Long.MAX_VALUE) {
        		SessionTicketCache.ticketSerialNo = 0L;
        	}
        	
        	SessionTicketCache.ticketSerialNo += 1L;
        	
        	this.writeSerialNoToFile(SessionTicketCache.ticketSerialNo);
        	
            return SessionTicketCache.ticketSerialNo;
        }
    }
    
    //get serial no for new key
    private long getTicketSerialNoForNewKeys() {
        // Peeks at the number the next getTicketSerialNo call will return, without incrementing or
        // persisting it. With a current value of 41 it returns 42, and the next ticket drawn is
        // also 42.
        synchronized (mutex_to) {
        	long tmpOrdianl = ticketSerialNo;
        	
        	if(tmpOrdianl == Long.MAX_VALUE) {
        		tmpOrdianl = 0L;
        	}
        	
        	tmpOrdianl += 1L;
        	
            return tmpOrdianl;
        }
    }
    
    /**
     * Not persisted, so it is 0 after each process start until a certificate is generated.
     */
    public long getStCertSerialNo() {
        synchronized (mutex_sn) {
            return SessionTicketCache.stCertSerialNo;
         } 
    }
    
    /**
     * Follows the same wrap rule as the ticket number: the first certificate after a start or a
     * reset gets 1.
     */
    private long getStCertNextSerialNo() {
        synchronized (mutex_sn) {        	
        	if(SessionTicketCache.stCertSerialNo == Long.MAX_VALUE) {
        		SessionTicketCache.stCertSerialNo = 0L;
        	}
        	
        	SessionTicketCache.stCertSerialNo += 1L;
        	return SessionTicketCache.stCertSerialNo;
        }
    }
    
    /**
     * After this call, the next generated certificate again gets serial number 1.
     */
    public void resetStCertSerialNo() {
        synchronized (mutex_sn) {
            stCertSerialNo = 0L;
         } 
    }  
    
    /**
     * Generates a new session ticket key and certificate with the next
     * certificate serial number.
     */
    private StatusKeyx509CertEx generateStKeyCert() {
        // The status succeeds only when the PEM key/cert generation and its conversion to key
        // objects both succeed. On success its message field carries a success text rather than an
        // error.
        StatusKeyx509CertEx statusRet = new StatusKeyx509CertEx();
        String errorMessage = "";
        logger.fine("Generating session ticket key and certificate...");

        try {            
            // The serial number is used up even if generation fails later.
            long stCertSerialNo = getStCertNextSerialNo();
            ArrayList<String> sans = Commons.getLocalHostForSAN();

            StatusKeyx509CertPem statusPem = this.mgmKeyCertEc.generateKeyCert(this.prefsCertSt, stCertSerialNo, sans);
            
            if(!statusPem.isSucceeded()) {
                errorMessage = statusPem.getErrorMessage();
                logger.severe(errorMessage);
                statusRet.setErrorMessage(errorMessage);
            } else {
                Keyx509CertPem stKeyCertPem = statusPem.getKeyx509CertPem();                
                StatusKeyx509Cert status = this.mgmKeyCertEc.convertKeyCertFromPem(stKeyCertPem);
                
                if(status.isSucceeded()) {                    
                    // The PEM and parsed forms are replaced together under the lock, so the locked
                    // getters never see the PEM of one generation alongside the keys of another.
                    synchronized (mutex) { //lock ticket key & cert
                        this.stKeyCert.setKeyx509CertPem((stKeyCertPem));
                        
                        Keyx509Cert keyx509Cert = status.getKeyx509Cert();
                        
                        this.stKeyCert.setKeyx509Cert(keyx509Cert);                        
                    }
                    
                    errorMessage = "Successfully generated session ticket key and certificate.";
                    logger.fine(errorMessage); 
                    
                    statusRet.setErrorMessage(errorMessage);                    
                    statusRet.setSucceeded(true);
                } else {
                    errorMessage = status.getErrorMessage();
                    logger.severe(errorMessage);
                    
                    statusRet.setErrorMessage(errorMessage);             
                }
            }            
        } catch (Exception e) {
            // Any exception becomes a failed status instead of propagating to update.
            MCException.logException(e);
            errorMessage = "Exception: " + e.getMessage();
            statusRet.setErrorMessage(errorMessage);             
        }

        return statusRet;
    }
    
    
    
    /**
     * Returns false without sending when there is no public key PEM or the temp file cannot be
     * written. It also returns false when the result is missing or its return code is nonzero;
     * update ignores this result.
     */
    @SuppressWarnings("boxing")
    private boolean sendSTCert() {
        try {
            String stPublicKey = this.getStKeyPubPem();
            if(null == stPublicKey || 0 >= stPublicKey.length()) {
                return false;
            }
            
            String publickeyFile = FileUtils.writeToTempFile(stPublicKey);
            if(null == publickeyFile || 0 >= publickeyFile.length()) {
                return false;
            }           
            
         // Get Command Parameters
            long serialNo = getTicketSerialNoForNewKeys();
            // Uses the peeked next ticket number, so it equals the first serial number
            // getTicketSerialNo returns after this call.
            String serialNoStr = Long.toString(serialNo);

            CommandResults result = dpnService.sendSessionTicketPublickey(publickeyFile, serialNoStr);
            // The temp file is removed once the send returns, whatever the result.
            FileUtils.deleteFile(publickeyFile);
            
            if(null == result || 0 != result.getRc()) {
                return false;
            } else {
                return true;
            }            
        } catch (Exception e) {
            MCException.logException(e);
            return false;
        }        
    }
    
    /**
     * Joins the preferences directory and the file name with a slash.
     */
    private String getSerialNoFileName() {
        String prefsDir = MCSVar.getPrefsDir();
        
        return prefsDir + "/" + this.SERIAL_NUMBER_FILE_NAME;
    }
    
    /**
     * A failure is logged at severe level and returned, but getTicketSerialNo does not check the
     * return value.
     */
    private boolean writeSerialNoToFile(long serialNum) {
    	String fileName = getSerialNoFileName();
    	String toWrite = Long.toString(serialNum);
    	
    	boolean ret = FileUtils.writeToFile(fileName, toWrite, false);  
    	if(!ret) {
    		String errorMessage = "Unable to write session ticket serial number to file.";
            logger.severe(errorMessage);     
    	}
        
        return ret;
    }
    
    /**
     * A missing or empty file and unparsable content both give 0, logged only at fine level. The
     * file must hold the bare number: Long.parseLong rejects surrounding whitespace such as a
     * trailing newline, which then also falls back to 0.
     */
    private long loadSerialNoFromFile() {
    	String fileName = getSerialNoFileName();
    	
    	String ret = FileUtils.readFromFileToStr(fileName);
 
    	if(null == ret || 0 >= ret.length()) {
        	String errorMessage = "Unable to load session ticket serial number from file, assuming it is 0.";
            logger.fine(errorMessage);        
            return 0;
    	}
    	
    	long SerialNo = 0;
    	try {
    		SerialNo = Long.parseLong(ret);    		
    	} catch (NumberFormatException nfe) {
    		String errorMessage = "Unable to parse session ticket serial number from file, assuming it is 0.";
	        logger.fine(errorMessage);     		
    	}
    	
    	return SerialNo;
    }
}
