package com.fendalio.mc.wo;

import java.io.Serializable;

/**
 * A work response is 2 types of events.
 * 
 *  (1) response that says "please wait for x seconds and try again" if there are no work orders
 *      to work on
 *  (2) response that says "you have work orders to work on, here they are"
 *
 *
 */
public class WorkResponse implements Serializable {
    /**
     * The fields are public and are read directly by receivers of this object.
     */
    public boolean          gotWork           = false; // true means I got work, false means sleep
    private boolean         m_bOnWaitList     = false;
    /**
     * Both constructors overwrite this default: waitSec for a sleep response and -1 for a work
     * response.
     */
    public int              waitSeconds       = 60;    // the number of seconds to wait
    public WorkOrder        workOrder         = null;  // only if gotWork is true
    public String           cid               = null;  // only if gotWork is true
                            
    /**
     * Constructor when there are no work orders this is returned
     * to not be heard from for x seconds
     * @param waitSec
     */
    public WorkResponse( int waitSec ) {
        gotWork         = false;
        m_bOnWaitList   = false;
        waitSeconds     = waitSec;
        workOrder       = null;
        cid             = null;
    }
    
    /**
     * Constructor when there is a work order available
     * @param wo
     */
    public WorkResponse( WorkOrder wo ) {
        // waitSeconds of -1 marks that there is nothing to wait for. wo must not be null because
        // getCID is called on it.
        gotWork         = true;
        waitSeconds     = -1;
        workOrder       = wo;
        // cid copies the work order's client id at construction time.
        cid             = wo.getCID();
    }
    
    /**
     * returns if the work order should be put on a waiting list, if the
     * client was not found and a work order was submitted, a work order 
     * needs to wait in line
     * @return
     */
    public boolean queryOnWaitList() {
        return m_bOnWaitList;
    }
    
    /**
     * sets if the work order needs to be put on the wait list
     * @param bNewVal
     */
    public void setOnWaitList( boolean bNewVal ) {
        // Neither constructor sets this to true, so callers must set it after building the
        // response.
        m_bOnWaitList = bNewVal;
    }
}
