/*
 * Builds an XMLEventData from the message handler's attributes, an optional error number and an
 * optional message, then publishes it as an Event through the EventService found in the service
 * container. Failures while building or publishing are logged and go no further, so callers go on
 * as if the event was sent.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

import java.util.Hashtable;
import java.util.Map;

/**
 * Publishes an event about a client connection: the message goes under "data", with the
 * message handler's attributes and, for an error, its number under "errid".
 */
public class ClientRegistryEvent
{
    public void publish(int errID, int eventCode, String msg, Hashtable<String, String> attributes)
    {
        // With a null msgType the message is stored as a plain "data" attribute, with no type.
        publish(errID, eventCode, msg, null, attributes);
    }

    /**
     * @param msgType type of the "data" entry, null for none
     */
    public void publish(int errID, int eventCode, String msg, String msgType, Hashtable attributes)
    {
        try
        {
            XMLEventData evData = new XMLEventData(new XMLEventData.Entry[0]);
            for (Object o : attributes.entrySet())
            {
                Map.Entry e = (Map.Entry) o;
                // A Hashtable holds no null keys or values, so both toString calls have a value to
                // work on.
                evData.setAttribute(e.getKey().toString(), e.getValue().toString());
            }
            // An errID of 0 means no error, so no "errid" entry is written.
            if (errID != 0)
                evData.setAttribute("errid", Integer.toString(errID));
            // A null message leaves out "data" entirely, whatever msgType says.
            if (null != msg && null != msgType)
                evData.setAttribute("data", msg, msgType);
            else if (null != msg)
                evData.setAttribute("data", msg);

            EventServiceAPI evService = (EventServiceAPI) ServiceContainerImpl.getInstance()
                .getService("com.fendalio.mc.event.EventService");
            // The source is the real server name and this class's name.
            evService.publish(new Event(this, eventCode,
                new EventSource(DPNUtils.getRealMCSName(), getClass().getName()), evData));
        }
        catch (Exception e)
        {
            // Exceptions, including a null attributes table, end here: they are logged and nothing
            // is published.
            MCException.logException(e);
        }
    }
}
