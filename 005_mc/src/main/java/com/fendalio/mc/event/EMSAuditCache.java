package com.fendalio.mc.event;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.util.MCException;

import java.net.InetAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Simple cache prevent sending of audit messages too frequently.
 *
 */
public class EMSAuditCache {
	
	
	/**
	 * These are the only event codes that are throttled. All others are never bypassed.
	 */
	private enum AuditedEvent {
		SEC_LOGIN_SUCCESS(EventCodeConstants.SEC_LOGIN_SUCCESS),
		SEC_LOGOFF_SUCCESS(EventCodeConstants.SEC_LOGOFF_SUCCESS);
		
		private int eventId;
		private Date auditDate;
		
		/** Constructor */
		AuditedEvent(int eventId){
			this.eventId = eventId;
		}
		public int getEventId(){
			return this.eventId;
		}
		public void setAuditDate(Date auditDate){
			this.auditDate = auditDate;
		}
		public Date getAuditDate(){
			return this.auditDate;
		}
	} // AuditedEvent
	
	
    /**
     * The map is keyed by the host address string and holds one entry per host that has sent a
     * throttled event. Entries are never removed.
     */
    private HashMap<String, Set<AuditedEvent>> ht = new HashMap<String, Set<AuditedEvent>>();
    /** Last audit date, keyed by host address string and event id. */
    private HashMap<String, Date> auditDates = new HashMap<String, Date>();
    private long intervalEmsLoginAudit;
    
    /** Constructor */
    public EMSAuditCache( long intervalEmsLoginAudit ){
    	this.intervalEmsLoginAudit = intervalEmsLoginAudit;
    }
    
    
    /** Does a audit trail exists for THIS IP Address with this event */
    private Date getLastAuditDate(InetAddress id, int eventId ){
        Set<AuditedEvent> auditedEvents = ht.get( id.getHostAddress() );
        if( auditedEvents != null ){
        	for( AuditedEvent auditedEvent : auditedEvents ){
        		if( auditedEvent.getEventId() == eventId ){
        			return auditDates.get( id.getHostAddress() + "/" + eventId );
        		}
        	}
        }
        return null;
    }
    
    
    /** Finds the audited event with this event id, or null */
    private AuditedEvent getAuditedEvent( int eventId ){
    	AuditedEvent[] auditedEvents = AuditedEvent.values();
    	for( AuditedEvent auditedEvent : auditedEvents ){
    		if( auditedEvent.getEventId() == eventId ){
    			return auditedEvent;
    		}
    	}
    	return null;
    }
    
    private boolean isEventAuditable( int eventId ){
    	return ( getAuditedEvent(eventId) != null );
    }
    
    /** Set audit date */
    private void add(InetAddress id, int eventId, Date d){
    	Set<AuditedEvent> auditedEvents = ht.get( id.getHostAddress() );
    	if( auditedEvents == null ){
    		auditedEvents = new HashSet<AuditedEvent>();
    		ht.put( id.getHostAddress(), auditedEvents );
    	}
    	auditedEvents.add( getAuditedEvent(eventId) );
    	
    	for( AuditedEvent auditedEvent : auditedEvents ){
    		if( auditedEvent.getEventId() == eventId ){
    			auditDates.put( id.getHostAddress() + "/" + eventId, d );
    			break;
    		}
    	}
     }
    
    
    
    /** This method is used to check if the given event should be byPassed  */
    public boolean byPassEvent( Event ev ){
	 	boolean bByPass = false;
	 	
	 	try{
	 		LoginPrincipal p = ev.getPrincipal();
	 		// Events without a principal, from other products, or with other codes are never
	 		// bypassed.
	 		if( (null != p) && p.getProduct().equals("MCSDK")
	 			&& isEventAuditable(ev.getEventCode())){
	 			Date d = getLastAuditDate(p.getHost(),ev.getEventCode()); // first login time in interval
	 			Date dNow = new Date();
	 			
	 			if( null == d ) {
	 				add(p.getHost(),ev.getEventCode(),new Date()); //first hit, allow event but start interval clock
	 				bByPass = false;
	 			} else if( ( (dNow.getTime() - d.getTime()) < intervalEmsLoginAudit )) {
	 				bByPass = true;
	 			} else {
	 				add(p.getHost(),ev.getEventCode(),new Date());  // reset interval clock on audit trail entry
	 				bByPass = false;
	 			} // not in interval
	 		} // if MCSDK -- event login
	 	}catch(Exception e){
	 		MCException.logException(e);
	 		// On any error the event is sent rather than dropped.
	 		bByPass = false;
	 	} // catch 
	 	
	 	return bByPass;
    }

}
