package com.fendalio.mc.event;

import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;

import java.util.logging.Logger;

/**
 * Base class for Event handlers in the Event subsystem. At minimum
 * the event handler subscribes to the EventService with an aspect
 * (SystemEventProfile and CustomEventProfile).
 */
public abstract class EventHandlerBase
{
   protected EventServiceAPI eventService;
   protected Logger log;
   protected MCDataTap dataTap = null;

   public EventHandlerBase(){
      // The logger is named after the concrete subclass, so each handler logs under its own class
      // name.
      String clname = this.getClass().getName();
      log = Logger.getLogger(clname);
   }

   /**
    * Stores the event service and subscribes this handler to the
    * events it is interested in.
    */
   public abstract void init(String domain, EventServiceAPI eventService);

   public void setDataTap(MCDataTap dt) {
      this.dataTap = dt;
   }

   /**
    * Uses the factory's shared data source accessor instead of an injected tap.
    */
   public void setDataTap() {
      dataTap = MCDataTapFactory.getDataSourceAccessor();
   }
}
