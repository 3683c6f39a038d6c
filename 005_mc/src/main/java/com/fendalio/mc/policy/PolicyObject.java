package com.fendalio.mc.policy;

import com.fendalio.mc.cm.AbstractInfo;

import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.SerializationUtils;

public abstract class PolicyObject extends AbstractInfo implements Serializable {
    protected PolicyKey key;
    protected Timestamp lastUpdate;
    protected boolean isLink;    
    protected String linkToID;
    protected volatile boolean m_bFlushRequired;
    
    public PolicyObject() {
        key = null;
        // Time zero marks an object never written to the data source.
        lastUpdate = new Timestamp(0);
        isLink = false;
        linkToID = null;
        // New objects start dirty so they are flushed at least once.
        m_bFlushRequired = true;
    }

    public PolicyObject(PolicyKey pk) {
        this();
        key = pk;
    }

    /**
     * Copies the given policy object.
     * @param po
     */
    public PolicyObject(PolicyObject po) {
        this();
        // The key is copied, not shared, so changing the name or domain of the copy leaves the
        // original as it is.
        key = (PolicyKey) SerializationUtils.clone(po.key);
        lastUpdate = po.lastUpdate;
        isLink = po.isLink;
        linkToID = po.linkToID;
    }


    public long getSystemId() {
        return key.getSystemId();
    }

    public void setSystemId(long systemId) {
        key.setSystemId(systemId);
        setFlushRequired();
    }

    public String getDomain() {
        return key.getDomain();
    }

    public void setDomain(String domain) {
        key.setDomain(domain);
        setFlushRequired();        
    }

    public String getName() {
        return key.getName();
    }

    public void setName(String name) {
        key.setName(name);
        setFlushRequired();        
    }
    
    public String getFullyQualifiedName(){
        return key.getFullyQualifiedName();
    }
    
    public void setFullyQualifiedName(String fqName){
        key.setFullyQualifiedName(fqName);
        setFlushRequired();        
    }
    
    public boolean isRaw(){
        return key.isRaw();
    }
    public void setRaw(){
        key.setRaw();
    }
    
    public Timestamp getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Timestamp lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
    
    /* ************************************************************************************
     * * Flush support methods
     ************************************************************************************** */    

    /**
     * Flush required set method. Subclasses should use this method to set the
     * flush member to indicate that this object needs to be flushed to the
     * data source store.
     */
    protected synchronized void setFlushRequired() {
        m_bFlushRequired = true;
    }
    /**
     * Reads and clears the flag in one locked step, so concurrent callers see a given change only
     * once.
     */
    public synchronized boolean testAndResetFlushRequired() {
        boolean bRetVal = m_bFlushRequired;
        m_bFlushRequired = false;
        return bRetVal;
    }

    /**
     * Link states
     */
    public boolean isLink() {
        return isLink;
    }
    public void isLink(boolean isLink) {
        this.isLink = isLink;
    }
    public String linkToID() {
        return linkToID;
    }
    public void linkToID(String id) {
        this.linkToID = id;
    }

    /**
     *
     * Upate all the attributes excep the systemID
     * @param po
     */
    public void update (PolicyObject po){
        // Goes through the setters so the flush flag is raised; a null name from po throws before
        // anything changes.
        setName(po.getName());
        setDomain(po.getDomain());
        isLink = po.isLink;
        linkToID = po.linkToID;
    }
}
