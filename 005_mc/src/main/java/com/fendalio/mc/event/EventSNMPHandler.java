package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;

import java.util.Set;

/**
 * Handles event alerts for SNMP. Basic implementation
 * is to subscribe for events and pass them on to the SNMP interface 
 * so that messages such as traps, informs, etc. can be published.
 *
 * @see EventHandler
 */
public class EventSNMPHandler extends EventHandlerBase implements EventHandler {

   public void init(String name, EventServiceAPI eventService) {
   	
   	this.eventService = eventService;
      
      try {
         EventSubscriber s = new EventSubscriber(name, (EventHandler)this);
         // Subscribes to every code from 0 to 99999; filtering to specific events happens per
         // profile in handleEvent.
         s.setEventFilter(new RangeEventFilter(0,99999));
         eventService.subscribe(s);
      } catch (ServiceException e) {
         MCException.logException(e);
      }
   }

   /**
    * Retrieves all CustomEventProfiles and determines if the event
    * is enabled for "sending by SNMP"
    * @param event	- the event object
    */
   public void handleEvent(Event event) {
   	
   	try {
         /*
          * Parses through custom profiles and tries to forward any
          * events of interest for SNMP generation.
          */
         Set<String> keys = eventService.getCustProfs().keySet();
         // Each active, SNMP-enabled profile that holds a pref for the code forwards the event.
         // One profile throwing ends the loop for the rest.
         for(String key: keys) {
         	CustomEventProfile cep = eventService.getCustProfs().get(key);
         	if(cep.isActive() && cep.getSNMPEnabled()){
               if(cep.prefExists(event.getEventCode())){
                  cep.getSNMPHandler().fire(eventService, event, cep);
               }   		 
         	}
         } 
      } catch (Exception e) {
         MCException.logException(e);
      }
      
   }
}
