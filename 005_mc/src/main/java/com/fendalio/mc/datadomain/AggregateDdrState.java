/*
 * Keeps one aggregate state code for all Data Domains and publishes an event when that code
 * changes. The code is derived from an inactive flag and from state names carried in the
 * attributes of event data. setInactive stores the flag and then recalculates. The constructor
 * looks up the event service; if that lookup fails, eventService stays null, so state still
 * changes but no events are published.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DPNProxyService;
import com.fendalio.mc.dpn.DPNState;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.StatesEnum;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

import java.util.Vector;
import java.util.logging.Logger;

/**
 * Calculates aggregate state of all Data Domains. Any unavailable Data Domain results in the
 * aggregate DDR being in an inactive or unresponsive state.
 * 
 */
public class AggregateDdrState 
{
    private Logger logger = Logger.getLogger(getClass().getName());
    public static final int DDR_INACTIVE = 12;
    public static final int DDR_ACTIVE = 10;
    public static final int DDR_UNRESPONSIVE = 13;
    private EventServiceAPI eventService = null;
    private EventSource eventSource = null;
    private DPNProxyService dpnService;
    private boolean ddrInactive = false;
    /**
     * Starts at DDR_ACTIVE, so the first switch to inactive is reported as a change away from
     * active.
     */
    private int state = DDR_ACTIVE;
    
    public AggregateDdrState(DPNProxyService dpnService) {
        try {
            this.dpnService = dpnService;
            eventService = (EventServiceAPI) ServiceContainerImpl.getInstance().getService(
                                                    "com.fendalio.mc.event.EventService");
            eventSource = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
        }
        catch(Exception e) {
            MCException.logException(e);
            eventService = null;
        }
    }
    
    /**
     * Sets the inactive flag and recalculates the aggregate state from the given event data.
     * If it changes, an event is raised.
     */
    public void setInactive(boolean ddrInactive, XMLEventData evData) {        
        // The flag must be stored before calculateState runs, because calculateState reads it.
        this.ddrInactive = ddrInactive;
        calculateState(evData);
    }

    /**
     * Recalculates the aggregate state based on the state of each Data Domain. If it changes, an 
     * event is raised.
     */
    private void calculateState(XMLEventData evData) {
        int oldState = state;

        boolean bError = false;
        boolean bWarn = false;
                
        if (evData != null) {
            Vector<XMLEventData.Entry> vAttributes = evData.getAttributes();
            for (XMLEventData.Entry e : vAttributes) {
                String value = e.value;
                
                // the state name follows the first ": " in the attribute value
                int idx = value.indexOf(":");
                // Skips the colon and one following character, so "x: OK" gives idx 1 and
                // stateString "OK". With no colon, idx is -1 and the substring starts at index 1.
                String stateString = value.substring(idx + 2, value.length());
                
                // This local variable hides the state field for the rest of the loop.
                DdrInactiveStateEnum state = DdrInactiveStateEnum.getValue(stateString);
                
                if (state.getDdrDashBoardState() == StatesEnum.ERROR) {
                    bError = true;
                }
                else if (state.getDdrDashBoardState() == StatesEnum.WARNING) {
                    bWarn = true;
                }
            }
        }
        
        // Error wins over warning: one ERROR attribute gives DDR_INACTIVE even if others are
        // WARNING. If neither is found, state keeps its previous value.
        if (ddrInactive) {
            if (bError) {
                state = DDR_INACTIVE;
            }
            else if (bWarn){
                state = DDR_UNRESPONSIVE;
            }
            else {
                logger.warning("Unexpected aggregate ddr state: " + state);
            }
        }
        else {
            // Clearing the flag always gives DDR_ACTIVE, whatever the attributes say.
            state = DDR_ACTIVE;
        }
        
        logger.fine( "Aggregate Ddr State = " + state + " = " + DPNState.getDescription( state ) );
        
        if ( oldState != state && eventService != null ) {
            logger.fine("The aggregate ddr state changed from " + oldState + " to " + state);
            
            XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[] { });
            // When evData is given, old_state and new_state are set on the caller's own object,
            // not on a new one.
            if (null != evData) {
                eventData = evData;
            }
            eventData.setAttribute("old_state", DPNState.getDescription( oldState ));
            eventData.setAttribute("new_state", DPNState.getDescription( state ));
            
            // Stays 0 for changes that neither enter nor leave DDR_INACTIVE, such as active to
            // unresponsive. The event is still published with code 0.
            int eventCode = 0;
            if ( state == DDR_INACTIVE ) {
                // Data Domain inactive event
                eventCode = EventCodeConstants.STATE_DDR_INACTIVE;
                if(dpnService != null){
                    eventData.setAttribute("ddr_failure_count", String.valueOf(dpnService.getDdrPollingCommandFailureCount()));
                }
            }
            else if (oldState == DDR_INACTIVE) {
                // Data Domain active again event
                eventCode = EventCodeConstants.STATE_DDR_ACTIVE;
            }
            
            Event event = new Event( this, eventCode, eventSource, eventData );

            // A publish failure is only logged; the new state has already been stored.
            try {
                eventService.publish( event );
            }
            catch(Exception e) {
                MCException.logException(e);
            }
        }
    }
    
    public int getState() {
        return state;
    }    
}
