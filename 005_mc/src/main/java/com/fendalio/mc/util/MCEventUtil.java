/*
 * Builds Event objects whose source is tagged with the MCS name from DPNUtils and the caller's
 * class name, and whose data is an XMLEventData of name/value entries. The group-and-client
 * overload appends group and client fields to the caller's entries and then passes the combined
 * list to the basic overload.
 */
package com.fendalio.mc.util;

import com.fendalio.mc.cr.Client;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.Group;

import java.util.ArrayList;
import java.util.List;

public class MCEventUtil
{

  
  public static Event createEventObject(Object source, int eventId, XMLEventData.Entry... eventItems)
  {
      XMLEventData evData = new XMLEventData(eventItems);
      //get DPN name
      EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), source.getClass().getName());
      return new Event(source, eventId, evSrc, evData);
  }
  
  /**
   * Returns an Event object for Group
   * 
   * @param group
   * @return Event object
   */
  public static Event createEventObject(Object source, int eventId, Group group, Client client, XMLEventData.Entry... eventItems)
  {
    List<XMLEventData.Entry> items = new ArrayList<XMLEventData.Entry>();

    for(XMLEventData.Entry entry : eventItems){
    	items.add(entry);
    }
    
  	// These follow the caller's entries, so caller items come first; action is always "schedule"
  	// here, and a null group or client raises NullPointerException.
  	items.add(new XMLEventData.Entry("GID", group.getID()));
    items.add(new XMLEventData.Entry("domain", group.getDomain()));
    items.add(new XMLEventData.Entry("description", group.getDescription()));
    items.add(new XMLEventData.Entry("action","schedule"));
  	//adding client items
  	items.add(new XMLEventData.Entry("clientDisplayNodeName", client.getDisplayNodeName()));
    items.add(new XMLEventData.Entry("clientDescription", client.getDescription()));
    items.add(new XMLEventData.Entry("clientNodeName",client.getNodeName()));
    return createEventObject(source, eventId, items.toArray(new XMLEventData.Entry[items.size()]));
  }
}
