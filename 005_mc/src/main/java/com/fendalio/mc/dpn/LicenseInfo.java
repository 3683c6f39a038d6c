package com.fendalio.mc.dpn;

import com.fendalio.mc.cm.AbstractInfo;
import com.fendalio.mc.cm.LicenseStatus;
import com.fendalio.mc.cm.NodestatusLicenseInfo;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCDateFormats;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * License details read from a licensekey element or built from nodestatus, plus the capacity and
 * expiry checks that use them.
 */
public class LicenseInfo extends AbstractInfo {
	public static final String LICENSEKEY = "licensekey";
	public static final String GENERATION_TIME = "generation-time";
	public static final String ACCOUNT_ID = "account-id";
	public static final String ASSET_NAME = "asset-name";
	public static final String ASSET_REFERENCE_ID = "asset-reference-id";
	public static final String EXPIRES = "expires";
	public static final String PROTECTED_DATA_MAX = "protected-data-max";
	public static final String MACADDR = "macaddr";
	public static final String ADDR = "addr";

    private Date generationTime;
    private String customerName;
    private String customerAssetName;
    private String customerAssetId;
    private Date expires;
    private long protectedMaxData;
    private List<Macaddr> macaddrs;
    private LicenseStatus status;
    private int expireWarnDays;
    private boolean overrideCheck;
    private long bytesProtected;
    private int licenseEnfPeriodDays;
    private int licenseBuffPercent;

    /**
     * default constructor
     */
    public LicenseInfo() {
    	// Default quota when nothing is parsed; getBytesProtectedQuota treats this value as
    	// gigabytes.
    	protectedMaxData = 10000000;
    }
    
    /**
     * construct a license object using the information provided
     * by a nodestatus object.
     * 
     * @param li an object containing the current status of the
     * license as reported by nodestatus
     */
    public LicenseInfo(NodestatusLicenseInfo li) {
        // Fails fast on null so every later field is derived from a real status.
        if( null == li ) {
            throw new IllegalArgumentException("NodestatusLicenseInfo is null");
        }

        // set the status
        status = li.getStatus();

        // Throws NullPointerException if nodestatus reports no status, since equals is called on
        // it.
        if( status.equals(LicenseStatus.INVALID)) {
            // no data can be protected in an invalid license
            protectedMaxData = 0L;
            customerName = "Invalid license";
            customerAssetName = "Invalid system";
            customerAssetId = "Invalid";
        }
        else {
            // Any non-INVALID status gets the fixed trial values here, including a quota of 1000
            // units.
            protectedMaxData = 1000L;

            customerName = "30-day trial license";
            customerAssetName = "30-day trial system";
            customerAssetId = "trial";
        }

        // set the expiration date
        expires = li.getExpiration();

        // Epoch 0 marks "no generation time"; nodestatus does not supply one.
        generationTime = new Date( 0 );

        // Left null on this path, so callers of getMacaddrs must handle null as well as an empty
        // list.
        macaddrs = null;
    }

        
	public LicenseInfo(Element e) throws IllegalArgumentException
    {
	    if (null == e)
	    {
	        throw new IllegalArgumentException("Invalid empty document");
	    }
	    // Only a licensekey root is accepted; any other element name is rejected rather than
	    // parsed.
	    if (!e.getNodeName().equals(LICENSEKEY))
	    {
	        throw new IllegalArgumentException("Invalid element name: " + e.getNodeName());
	    }
	    
        // A missing date falls back to epoch 0, which the status rule below reads as "never
        // expires".
        generationTime = getDateValue(e, GENERATION_TIME, new Date(0));
        customerName = getStringValue(e, ACCOUNT_ID);
        customerAssetName = getStringValue(e, ASSET_NAME);
        customerAssetId = getStringValue(e, ASSET_REFERENCE_ID);
        expires = getDateValue(e, EXPIRES, new Date(0));
        protectedMaxData = getLongValue(e, PROTECTED_DATA_MAX);
        
	    // getElementsByTagName searches all descendants, so nested macaddr elements are collected
	    // too, in document order.
	    macaddrs = new ArrayList<Macaddr>();
        NodeList nl = e.getElementsByTagName(MACADDR);
        for (int i=0; i < nl.getLength(); i++) {
            macaddrs.add(new Macaddr((Element)nl.item(i)));
        }

        // derive the license status
        status = ((expires.equals(new Date(0)))
        			|| (expires.after(new Date()))) ? LicenseStatus.VALID :LicenseStatus.EXPIRED;
    }
	
    /**
     * @return the customerAssetId
     */
    public String getCustomerAssetId() {
        return customerAssetId;
    }
    /**
     * @param customerAssetId the customerAssetId to set
     */
    public void setCustomerAssetId(String customerAssetId) {
        this.customerAssetId = customerAssetId;
    }
    /**
     * @return the customerAssetName
     */
    public String getCustomerAssetName() {
        return customerAssetName;
    }
    /**
     * @param customerAssetName the customerAssetName to set
     */
    public void setCustomerAssetName(String customerAssetName) {
        this.customerAssetName = customerAssetName;
    }
    /**
     * @return the customerName
     */
    public String getCustomerName() {
        return customerName;
    }
    /**
     * @param customerName the customerName to set
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    /**
     * @return the expires
     */
    public Date getExpires() {
        return expires;
    }
    /**
     * @param expires the expires to set
     */
    public void setExpires(Date expires) {
        this.expires = expires;
    }
    /**
     * @return the generationTime
     */
    public Date getGenerationTime() {
        return generationTime;
    }
    /**
     * @param generationTime the generationTime to set
     */
    public void setGenerationTime(Date generationTime) {
        this.generationTime = generationTime;
    }
    /**
     * list of macaddr elements in Element licensekey
     * @return the macaddrs
     */
    public List<Macaddr> getMacaddrs() {
        return macaddrs;
    }
    /**
     * @param macaddrs the macaddrs to set
     */
    public void setMacaddrs(List<Macaddr> macaddrs) {
        this.macaddrs = macaddrs;
    }
    /**
     * get value for protected-data-max in Element licensekey
     * @return the protectedMaxData
     */
    public long getProtectedMaxData() {
        return protectedMaxData;
    }
    /**
     * @param protectedMaxData the protectedMaxData to set
     */
    public void setProtectedMaxData(long protectedMaxData) {
        this.protectedMaxData = protectedMaxData;
    }

	/**
	 * Inner (non-static) class, so each instance keeps a reference to its enclosing LicenseInfo.
	 */
	public class Macaddr implements Serializable {
	    private String addr;
	    /** 
	     * @param macaddr Element macaddr, eg. <macaddr addr="A1:23:B4:5C:6D:7E"/>
	     */
	    public Macaddr(Element macaddr)
	    {
	        // getAttribute yields an empty string, not null, when addr is absent.
	        addr = macaddr.getAttribute(ADDR);
	    }
	    /**
	     * @return addr attribute value, eg. A1:23:B4:5C:6D:7E
	     */
	    public String getAddr() {
	        return addr;
	    }

	    /**
	     * set the value for attribute addr in Element macaddr
	     * @param addr the addr to set
	     */
	    public void setAddr(String addr) {
	        this.addr = addr;
	    }
	}
    
    /**
     * @return the status
     */
    public LicenseStatus getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(LicenseStatus status) {
        this.status = status;
    }

    /**
     * @return the expireWarnDays
     */
    public int getExpireWarnDays() {
        return expireWarnDays;
    }

    /**
     * @param expireWarnDays the expireWarnDays to set
     */
    public void setExpireWarnDays(int expireWarnDays) {
        this.expireWarnDays = expireWarnDays;
    }

    /**
     * @return the overrideCheck
     */
    public boolean getOverrideCheck() {
        return overrideCheck;
    }

    /**
     * @param overrideCheck the overrideCheck to set
     */
    public void setOverrideCheck(boolean overrideCheck) {
        this.overrideCheck = overrideCheck;
    }

    /**
     * @return the bytesProtected
     */
    public long getBytesProtected() {
        return bytesProtected;
    }

    /**
     * @param bytesProtected the bytesProtected to set
     */
    public void setBytesProtected(long bytesProtected) {
        this.bytesProtected = bytesProtected;
    }

    /**
     * @return the licenseEnfPeriodDays
     */
    public int getLicenseEnfPeriodDays() {
        return licenseEnfPeriodDays;
    }

    /**
     * @param licenseEnfPeriodDays the licenseEnfPeriodDays to set
     */
    public void setLicenseEnfPeriodDays(int licenseEnfPeriodDays) {
        this.licenseEnfPeriodDays = licenseEnfPeriodDays;
    }

    /**
     * @return the licenseBuffPercent
     */
    public int getLicenseBuffPercent() {
        return licenseBuffPercent;
    }

    /**
     * @param licenseBuffPercent the licenseBuffPercent to set
     */
    public void setLicenseBuffPercent(int licenseBuffPercent) {
        this.licenseBuffPercent = licenseBuffPercent;
    }
    
    /**
     * 
     * @return quota in bytes (protectedMaxData taken as gigabytes)
     */
    public long getBytesProtectedQuota() {
    	// Gigabytes to bytes, e.g. 1000 becomes 1,073,741,824,000; the arithmetic is in long
    	// because protectedMaxData is long.
    	return protectedMaxData * 1024 * 1024 * 1024;
    }
    
    /**
     * 
     * @return true if the capacity check is not overridden
     */
    public boolean bytesProtectedQuotaChecked() {
        return !overrideCheck;
    }

    /**
     * perform capacity check of bytes protected vs. bytes allowed
     * @return boolean indicating above state
     */
    public boolean bytesProtectedQuotaExceeded() {
        // Returns false whenever overrideCheck is false or the quota is zero, so a zero-quota
        // license never reports exceeded.
        boolean bRet = false;
        
        if( overrideCheck ) {
        	double quota = getBytesProtectedQuota();
        	if( quota != 0 ) {
        		// calculate the quota with built-in buffer
        		double quotaWithBuffer = quota*(1 + licenseBuffPercent / 100.0);
        		
                Logger logger = Logger.getLogger(getClass().getName());

                logger.fine("=====> LicenseEnfPeriodDays = " + licenseEnfPeriodDays + 
                                 "\n       LicenseBuffPercent   = " + licenseBuffPercent +
                                 "\n       bytesProtected       = " + bytesProtected +
                                 "\n       quota                = " + quota + 
                                 "\n       quotaWithBuffer      = " + quotaWithBuffer);

        		// is the bytesProtected value greater than the quota with buffer?
        		bRet = (bytesProtected > quotaWithBuffer);
        	}
        }
        return bRet;
    }
    
    /**
     * 
     * @return true if the status is set and equals VALID
     */
    public boolean isLicenseExpired() {
    	// Returns true only for a non-null VALID status.
    	if( (status != null) && status.equals(LicenseStatus.VALID) ) {
    		return true;
    	}
    	return false;
    }

    /**
     * @return double indicating # of days before expiration of license.  Returns -1
     * if the license is already expired or if the days to expiration is outside the
     * warning range
     * @see #calculateDaysToExpiration
     */
    public double getDaysToExpiration() {
        // calculate the # of days to expiration
        double days = calculateDaysToExpiration();

        // only warn inside of expireWarnDays
        if( (days > 0) && (days <= expireWarnDays) ) {
            return days;
        }
        return -1;
    }
    
    /**
     * @param evSrc
     * @return MCEvent indicating that the current license has expired
     */
    public Event getLicenseExpiredEvent(EventSource evSrc)
    {
		XMLEventData eventData = new XMLEventData();
		eventData.setAttribute("expired-on", MCDateFormats.formatForDisplay(this.expires));
		eventData.setAttribute("customerName", this.customerName);
		eventData.setAttribute("customerAssetName", this.customerAssetName);
		// The attribute key is spelled customerAssedId; consumers look it up by this exact key.
		eventData.setAttribute("customerAssedId", this.customerAssetId);

		// Event code 22912 identifies the expired-license event.
		return new Event(this, 22912, evSrc, eventData);
    }
    
    /**
     * @param evSrc
     * @return MCEvent indicating the current license is going to expire soon
     */
    public Event getLicenseExpiringEvent(EventSource evSrc)
    {
		XMLEventData eventData = new XMLEventData();
		// Reports the raw day count, not the warning-range value from getDaysToExpiration, so it
		// can be negative.
		eventData.setAttribute("days-till-expiration", Double.toString(calculateDaysToExpiration()));
		eventData.setAttribute("customerName", this.getCustomerName());
		eventData.setAttribute("customerAssetName", this.getCustomerAssetName());
		eventData.setAttribute("customerAssedId", this.getCustomerAssetId());

		// Event code 22913 identifies the expiring-soon event.
		return new Event(this, 22913, evSrc, eventData);
    }
    
    /**
     * @return how many days are left until the license expires, rounded to two decimals
     */
    private double calculateDaysToExpiration() {
        Calendar cExpires = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("GMT");
        // Time zone does not change getTimeInMillis; the difference is absolute milliseconds.
        cExpires.setTimeZone(tz);
        cExpires.setTime(expires);

        Calendar cNow     = Calendar.getInstance();

        long differenceInMillis = cExpires.getTimeInMillis() - cNow.getTimeInMillis();

        // divide the millis by 1000 (getting seconds), then by 60 (getting minutes),
        // then by 60 again (getting hours), then by 24 (getting days)
        double differenceInDays = (differenceInMillis/86400000.0);
        
        // trim the result according to DecimalFormat hints
        DecimalFormat df = new DecimalFormat("0.##");
        // "0.##" rounds to at most two decimals, e.g. 1.456 becomes 1.46; parsing assumes the
        // default locale uses '.' as the decimal mark.
        return Double.parseDouble( df.format(differenceInDays));
    }
}
