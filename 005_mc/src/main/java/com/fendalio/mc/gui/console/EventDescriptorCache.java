/*
 * Loads the event descriptor map once, through Proxy, into a static map keyed by event code;
 * getInstance triggers that load on first use, and lookups then read the map.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.util.MCException;

import java.util.HashMap;

public class EventDescriptorCache {


/***************************** Data Members ***************************************/

  private static EventDescriptorCache instance = null;
  private static HashMap<Integer, EventDescriptor> eventDescriptors = new HashMap<Integer, EventDescriptor>();


  public
  static
  EventDescriptorCache getInstance() {

    if (null == instance) {
      instance =  new EventDescriptorCache();
    }
    return instance;
  }


  private
  EventDescriptorCache() {
    try {
      // If loading throws, the error is logged and the map stays the empty one set at declaration,
      // so every lookup returns null.
      eventDescriptors = Proxy.getEventInstance().getEventDescriptors();
    }
    catch (Exception e) {
      MCException.logException(e);
    }
  }


  public
  EventDescriptor getEventDescriptor(int eventCode) {
    return eventDescriptors.get(eventCode);
  }

}
