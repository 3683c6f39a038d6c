package com.fendalio.mc.wo;

import com.fendalio.mc.event.EventData;

import java.io.Serializable;

/**
 * Identifies a job by client, plugin, workorder and session ID. Any of these may be null. The
 * string form joins them with '-'.
 */
public final class JobKey extends EventData implements Comparable, Serializable {
    private final String cid;
    private final String pid;
    private final String wid;
    private final String sid;
    private final String key;

    // marks the hash as not yet computed; its not a problem
    // if the key does end up having this hash value
    private static final int UNLIKELY_HASH_VALUE = 0;

    /**
     * Volatile so that another thread sees a fully computed hash. A race at worst computes the
     * same value twice.
     */
    private volatile int cachedHashval = UNLIKELY_HASH_VALUE;
    
    /**
     * Creates a new JobKey using the client ID, plugin ID, workorder ID
     * and session ID of the specified Job.
     * @param j the Job used to create the key.
     */
    public JobKey(Job j) {
        this(j.getCID(), j.getPID(), j.getWID(), j.getSID());
    }

    /**
     * Creates a new JobKey using the specified client ID, plugin ID,
     * workorder ID, and session ID.
     * @param cid the client ID.
     * @param pid the plugin ID.
     * @param wid the workorder ID.
     * @param sid the session ID.
     */
    public JobKey(String cid, String pid, String wid, String sid) {
        this.cid = cid;
        this.pid = pid;
        this.wid = wid;
        this.sid = sid;
        key = buildKey(cid, pid, wid, sid);
    }

    /**
     * Creates a new JobKey using the client ID, plugin ID, workorder ID
     * and session ID of the specified WorkOrder.
     * @param wo the WorkOrder used to create the key.
     */
    public JobKey(WorkOrder wo) {
        this(wo.getCID(), wo.getPID(), wo.getWID(), wo.sessionID());
    }

    /**
     * Creates a copy of the specified JobKey.
     * @param jk the key to copy.
     */
    public JobKey(JobKey jk) {
        this(jk.cid, jk.pid, jk.wid, jk.sid);
    }
    
    /**
     * Builds the unique key string from the specified values.
     * @param cid the client ID.
     * @param pid the plugin ID.
     * @param wid the workorder ID.
     * @param sid the session ID.
     * @return the constructed key.
     */
    private String buildKey(String cid, String pid, String wid, String sid) {
        // A null client ID appears as "null" in the string, and a null session ID is left empty.
        // For example, ("c","p","w",null) gives "c-p-w-".
        StringBuffer buf = new StringBuffer(String.valueOf(cid));
        buf.append("-");
        buf.append(pid);
        buf.append("-");
        buf.append(wid);
        buf.append("-");
        if (null != sid) {
            buf.append(sid);
        }
        return(new String(buf));
    }

    /**
     * Overrides {@link Object#toString() Object.toString()} to return the key string.
     * @return the key string.
     */
    public String toString() {
        return key;
    }

    /**
     * Treats two nulls as equal and null as less than any string, so compareTo and equals agree
     * even for partial keys.
     */
    private int compareStrings(String s1, String s2) {
        if ( null == s1 ) {
            if ( null == s2 ) return( 0 );
            return( -1 );
        }
        if ( null == s2 ) return( 1 );
        
        return( s1.compareTo( s2 ) );
    }
    
    /**
     * The comparison order is: sid, cid, pid, wid. A null value sorts first.
     */
    public int compareTo( Object o ) {
        JobKey jk = (JobKey)o;
        int iRetVal = compareStrings( sid, jk.sid );
        if ( 0 == iRetVal ) {
            iRetVal = compareStrings( cid, jk.cid );
            if ( 0 == iRetVal ) {
                iRetVal = compareStrings( pid, jk.pid );
                if ( 0 == iRetVal ) {
                    iRetVal = compareStrings( wid, jk.wid );
                }
            }
        }
        return( iRetVal );
    }
    
    /**
     * Overrides {@link Object#equals(Object) Object.equals(Object)} to compare
     * two JobKeys by their session ID, client ID, plugin ID, and
     * workorder ID.
     * @param o the Object to compare to <em>this</em>.
     * @return <b>true</b> if the two objects are equal; otherwise <b>false</b>.
     */
    public boolean equals(Object o) {
        if ( o == this ) {
            return true;
        }
        if (!(o instanceof JobKey)) {
            return false;
        }
        JobKey jk = (JobKey)o;
        // Field-wise equality can differ from the key string: a null session ID and an empty one
        // give the same string, and so the same hash, while comparing unequal. That is allowed for
        // hashCode.
        return (   ( 0 == compareStrings( sid, jk.sid ) )
                && ( 0 == compareStrings( cid, jk.cid ) )
                && ( 0 == compareStrings( pid, jk.pid ) )
                && ( 0 == compareStrings( wid, jk.wid ) ) );
    }

    /**
     * Overrides {@link Object#hashCode() Object.hashCode} to return
     * the hash code value for the key. The hash code is 17 +
     * <em>key</em>.hashCode().
     * @return the hash code for the key.
     */
    public int hashCode() {
        int iRetVal = cachedHashval;
        if ( iRetVal == UNLIKELY_HASH_VALUE ) {
            // The cached value is read and written once, into a local, so a concurrent reset
            // cannot return 0 by mistake.
            iRetVal =
            cachedHashval = key.hashCode() + 17;
        }
        return( iRetVal );
    }
    
    /**
     * @return cid for this object.
     */
    public String getCID() { return cid; }

    /**
     * @return pid for this object.
     */
    public String getPID() { return pid; }

    /**
     * @return wid for this object.
     */
    public String getWID() { return wid; }

    /**
     * @return sid for this object.
     */
    public String getSID() { return sid; }

}
