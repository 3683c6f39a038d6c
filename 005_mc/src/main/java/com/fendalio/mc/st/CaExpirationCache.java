/*
 * Checks the EC and RSA root CA certificates on each update when the session ticket feature is on.
 * It logs and publishes events for any state other than valid, and for expiry within the warning
 * window. As a DOMCache it is driven through update; it builds no document and adds no polling
 * commands itself, so the other cache methods do little. The key/cert managers, event service,
 * feature flag and warning threshold are all fixed at construction. A failed publish is logged and
 * swallowed, so it never stops the remaining checks.
 */
package com.fendalio.mc.st;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DOMCache;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.PollingRequest;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.kc.ConstantsMgm;
import com.fendalio.mc.kc.MgmKeyCertEc;
import com.fendalio.mc.kc.MgmKeyCertRsa;
import com.fendalio.mc.util.MCException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * Monitor the CA expiration date
 */
public class CaExpirationCache implements DOMCache {
    public static final String name = "CaCache";

    /**
     * Starts empty and this class never adds to it; getCommands hands out this same vector, so
     * getRetries counts only what a caller puts in it.
     */
    private Vector<PollingRequest> cmds = new Vector<PollingRequest>();
    /**
     * Only ever null in this class; flush resets it and getDocument returns it.
     */
    private Document doc = null;

    private EventServiceAPI eventService = null;
    /**
     * Names this MC instance and class as the origin of every event this cache publishes.
     */
    protected EventSource evtSrc = null;

    private boolean stFeatureOn = false;
    /**
     * An expire-soon event is raised when the whole days left until a root CA's notAfter date are
     * at or below this value; the constructor argument replaces this default.
     */
    private int caExpireWarningDays = SessionTicketConstants.WARNING_CA_EXPIRE_IN_DAYS_DEF;

    private MgmKeyCertEc mgmKeyCertEc;
    private MgmKeyCertRsa mgmKeyCertRsa;
    
    private static Logger logger = Logger.getLogger(CaExpirationCache.class
            .getName());

    /**
     * Constructor
     */
    public CaExpirationCache(MgmKeyCertEc mgmKeyCertEc, MgmKeyCertRsa mgmKeyCertRsa, EventServiceAPI evtService, 
            boolean stFeatureOn, int caExpireWarningDays) {
        super();
        
        this.mgmKeyCertEc = mgmKeyCertEc;
        this.mgmKeyCertRsa = mgmKeyCertRsa;
        this.eventService = evtService;
        
        this.stFeatureOn = stFeatureOn;
        this.caExpireWarningDays = caExpireWarningDays;

        // Built once, so every event from this instance shares the same source.
        this.evtSrc = new EventSource(DPNUtils.getRealMCSName(), getClass()
                .getName());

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

    /**
     * Sums retries over the command vector, which gives 0 while it stays empty.
     */
    @Override
    public int getRetries() {
        int retries = 0;
        for (PollingRequest cmd : cmds) {
            retries += cmd.getRetries();
        }

        return retries;
    }

    /**
     * Checks the root CA states and expiration dates.
     */
    @SuppressWarnings({ "unused", "boxing" })
    @Override
    public boolean update(Vector<PollingRequest> newdocs) {
        // Ignores the requests passed in. It returns true when the feature is off, and false only
        // when checkCastate throws.
        boolean ret = true;
        try {     
            checkCastate();           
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
     * Check CA state
     */
    private void checkCastate() {
        // With the feature off, no state or expiry check runs and update still succeeds.
        if(!stFeatureOn) {
            return;
        }
        
        // State events are published before the expiry checks, and the expiry checks run whatever
        // the state is. A CA already past its notAfter date has a negative day count, so it also
        // raises an expire-soon event.
        ConstantsMgm.CertificateState state = mgmKeyCertEc.getRootCaState();
        publishCertStateEvent(state, "EC DSA Root CA");
        
        state = mgmKeyCertRsa.getRootCaState();
        publishCertStateEvent(state, "RSA Root CA");

        //Check CA expire date        
        Date curDate = new Date();
        
        // Both CAs are measured against the single instant captured above.
        Date expireDate = mgmKeyCertEc.getRootCaNotAfter();
        long diff = getDiffInDays(curDate, expireDate);
        // Example with the default of 30: 30 days and 23 hours left truncates to 30 and warns,
        // while 31 days left does not warn.
        if(diff <= caExpireWarningDays) {
            publishCertExpireSoomEvent("EC DSA Root CA", expireDate);
        }

        expireDate = mgmKeyCertRsa.getRootCaNotAfter();
        diff = getDiffInDays(curDate, expireDate);
        if(diff <= caExpireWarningDays) {
            publishCertExpireSoomEvent("RSA Root CA", expireDate);
        }
    }

    /**
     * Counts whole days from startDate to EndDate, truncated toward zero by integer division; null
     * on either side gives 0. For example, 36 hours ahead is 129,600,000 ms, then 129,600 s, then
     * 36 h, then 1 day. A gap of 23 hours ahead or behind gives 0, and 25 hours behind gives -1.
     */
    private long getDiffInDays(Date startDate, Date EndDate) {
        if(null == startDate || null == EndDate) {
            return 0;
        }
        
        long diff = EndDate.getTime() - startDate.getTime();
        diff = diff / 1000;
        diff = diff / 3600;
        diff = diff / 24;
        
        return diff;
    }
    
    /**
     * Returns without logging or publishing for a null or Valid state. Expired, NotYetValid and
     * Invalid each map to their own event code and a severe log line. Any other state leaves the
     * event null, so nothing is logged or published.
     */
    private void publishCertStateEvent(ConstantsMgm.CertificateState state, String certName) {
        if(null == state) {
            return;
        }
        
        if(ConstantsMgm.CertificateState.Valid == state) {
            return; //no event is needed
        }
        
        
        XMLEventData eventData = new XMLEventData(
                new XMLEventData.Entry[] {});
        
        Event ev = null;
        // The certificate name is the only attribute this event carries.
        eventData.setAttribute("Certificate name", certName);
        
        String errMsg = "Certificate '";
        errMsg += certName;
        
        if(ConstantsMgm.CertificateState.Expired == state) {
            ev = new Event(this, EventCodeConstants.ST_CERT_EXPIRED, evtSrc, eventData);
            errMsg += "' has been expired.";
            logger.severe(errMsg);
        } else if( ConstantsMgm.CertificateState.NotYetValid == state) {
            ev = new Event(this, EventCodeConstants.ST_CERT_NOT_YET_VALID, evtSrc, eventData);
            errMsg += "' is not yet valid.";       
            logger.severe(errMsg);
        } else if(ConstantsMgm.CertificateState.Invalid == state) {
            ev = new Event(this, EventCodeConstants.ST_CERT_INVALID, evtSrc, eventData);
            errMsg += "' is invalid.";       
            logger.severe(errMsg);
        }
        
        try {
            // Publishing needs both an event service and a mapped state; an exception from publish
            // is only logged.
            if (null != this.eventService && null != ev) {          
                this.eventService.publish(ev);
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }
    
    /**
     * Raises the expire-soon event unconditionally, since the caller decides when the window is
     * reached. The date goes into both the event attribute and the warning log as year, month and
     * day separated by slashes.
     */
    private void publishCertExpireSoomEvent(String certName, Date expireDate) {
        XMLEventData eventData = new XMLEventData(
                new XMLEventData.Entry[] {});
        
        Event ev = null;
        eventData.setAttribute("Certificate name", certName);
        
        // SimpleDateFormat is not thread-safe, so a fresh one is built for each call rather than
        // shared.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String expireDateStr = dateFormat.format(expireDate);
        eventData.setAttribute("Expire date", expireDateStr);
        
        ev = new Event(this, EventCodeConstants.ST_CERT_EXPIRE_SOON, evtSrc, eventData);
        
        String errMsg = "Certificate '";        
        errMsg += certName;
        errMsg += "' will be expired soon. Expire date: ";
        errMsg += expireDateStr;
        
        logger.warning(errMsg); 
        
        try {
            if (null != this.eventService && null != ev) {          
                this.eventService.publish(ev);
            }
        } catch (Exception e) {
            MCException.logException(e);
        }        
    }
}
