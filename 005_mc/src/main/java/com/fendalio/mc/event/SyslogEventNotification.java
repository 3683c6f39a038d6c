package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCSyslogDefs;
import com.fendalio.mc.util.MCSyslogHandler;

import org.w3c.dom.Element;

/**
 * This class is used to encapsulate the needed data for forwarding syslog information.
 * When an event that contains an instance of SyslogEventNotification occurs, MC creates a MCSyslogHandler object according to the class parameters
 * and publishes the event to a remote syslog server.
 *
 */
public class SyslogEventNotification implements EventNotification, Cloneable {
	
	/**
	 * The defaults are localhost, port 514, facility 1 and format 2.
	 */
	private String host = "localhost";
	private int port = 514;
    private int facility = 1;
    private int format = 2;
	
	/* (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone() 
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// All fields are primitive or immutable strings, so the copy is already independent after
		// super.clone().
		SyslogEventNotification newObject = (SyslogEventNotification) super.clone();
		newObject.host = host;
		newObject.port = port;
		newObject.facility = facility;
        newObject.format = format;
		
		return newObject;
	}

	/**
	 * Setter for the remote server hostname
	 * @param value remote server hostname
	 */
	public void setHost(String value)
	{
		this.host = value;
	}
	
	/**
	 * Setter for the remote server port
	 * @param value remote server port
	 */
	public void setPort(int value)
	{
		this.port = value;
	}
	
	/**
	 * Setter for the appropriate syslog facility
	 * @param value appropriate syslog facility
	 */
	public void setFacility(int value)
	{
		this.facility = value;
	}

    /**
     * Setter for the appropriate syslog format
     * @param value appropriate syslog format
     */
    public void setFormat(int value)
    {
        this.format = value;
    }

	/**
	 * Getter for the remote server hostname
	 * @return remote server hostname
	 */
	public String getHost()
	{
		return host;
	}
	
	/**
	 * Getter for the remote server port
	 * @return remote server port
	 */
	public int getPort()
	{
		return port;
	}
	
	/**
	 * Getter for the appropriate syslog facility
	 * @return appropriate syslog facility
	 */
	public int getFacility()
	{
		return facility;
	}

    /**
     * Getter for the appropriate syslog format
     * @return appropriate syslog format
     */
    public int getFormat()
    {
        return format;
    }

    /**
     * Getter for determining if the event data format is XML or plain text
     * @return boolean result
     */
    public boolean isFormatXML()
    {
        // Only format 1 counts as XML; formats 2 and 3 are treated as not XML here.
        return format == 1;
    }

	/* (non-Javadoc)
	 * 
	 * @see com.fendalio.mc.event.EventNotification#fire(com.fendalio.mc.event.EventServiceAPI, com.fendalio.mc.event.Event, com.fendalio.mc.event.EventProfile)
	 */
	@Override
	public void fire(EventServiceAPI es, Event ev, EventProfile ep) throws ServiceException
	{
        // A new handler is built on every event, so setter changes take effect on the next fire.
        MCSyslogHandler syslogHandler = new MCSyslogHandler(host, port, facility, format);
		syslogHandler.publish(ev);
	}
	
	/**
	 * Writes the host, port, facility and format as attributes of an XML element.
	 * @param child the current XML element
	 */
	public void appendToChild(Element child)
	{
		child.setAttribute("host", ((null == host) ? "" : host));
		child.setAttribute("port", Integer.toString(port));
		child.setAttribute("facility", MCSyslogDefs.getFacilityName(facility));
		// The written flag is "no" only for format 3; formats 1, 2 and any other value are all
		// written as "yes".
		child.setAttribute("format", format == 3 ? "no" : "yes");
	}
	
	/**
	 * Writes the new and old values of every setting that differs from the original.
	 * @param orig the original notification
	 * @param child the current XML element
	 */
	public void appendDiffsToChild(SyslogEventNotification orig, Element child)
	{
		// Compares with equals on this host, so a null host here throws NullPointerException even
		// though it is written as "" elsewhere.
		if (!host.equals(orig.host)) {
			child.setAttribute("new-host", ((null == host) ? "" : host));
			child.setAttribute("old-host", ((null == orig.host) ? "" : orig.host));
		}
		
		if (port != orig.port) {
			child.setAttribute("new-port", Integer.toString(port));
			child.setAttribute("old-port", Integer.toString(orig.port));
		}
		
		if (facility != orig.facility) {
			child.setAttribute("new-facility", MCSyslogDefs.getFacilityName(facility));
			child.setAttribute("old-facility", MCSyslogDefs.getFacilityName(orig.facility));
		}

        // Two formats that differ can still write the same flag, e.g. 1 and 2 both give "yes" for
        // new and old.
        if (format != orig.format) {
            child.setAttribute("new-format", format == 3 ? "no" : "yes");
            child.setAttribute("old-format", orig.format == 3 ? "no" : "yes");
        }
	}
}
