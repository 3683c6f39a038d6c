package com.fendalio.mc.datadomain;

import java.io.Serializable;

/**
 * Traffic counters of one network interface. Instances sort by description.
 */
@SuppressWarnings("serial")
public class DdrSnmpNetworkDetails implements Serializable, Comparable<DdrSnmpNetworkDetails> {
    
    // description
    private String desc;
    
    // in bytes 
    private long in;
    
    // out bytes
    private long out;
        
    /**
     * Constructor
     */
    public DdrSnmpNetworkDetails() {        
    }
    
    /**
     * Constructor
     * @param desc
     * @param in
     * @param out
     */
    public DdrSnmpNetworkDetails(String desc, long in, long out) {
        this.desc = desc;
        this.in = in;
        this.out = out;
    }

    public String getDesc() {
        return desc;
    }

    public long getIn() {
        return in;
    }

    public long getOut() {
        return out;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIn(long in) {
        this.in = in;
    }

    public void setOut(long out) {
        this.out = out;
    }   
    
    /**
     * Compare by description.
     * @param o
     * @return negative, zero or positive as this description is less than,
     *         equal to or greater than the other.
     */
    @Override
    public int compareTo(DdrSnmpNetworkDetails o) {
        if (null == o) {
            throw new NullPointerException("Can't compare null DdrSnmpNetworkDetails object.");    
        }
        // Throws NullPointerException if either description is null.
        return this.desc.compareTo(o.desc);
    }
        
}
