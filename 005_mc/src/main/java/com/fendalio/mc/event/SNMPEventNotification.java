package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.util.SNMPTrapHandler;

import org.w3c.dom.Element;

/**
 * This class is used to encapsulate the needed data for passing SNMP traps.
 * When an event that contains an instance of SNMPEventNotification occurs, MC creates an SNMPTrapHandler object according to the class parameters
 * and publishes an event notification trap.
 *
 */
public class SNMPEventNotification implements EventNotification, Cloneable {
	
	/**
	 * The defaults are localhost, UDP port 162 and community "public" when the no-argument
	 * constructor is used.
	 */
	private String host = "localhost";
	private int port = 162;
	private String community = "public";
	
	
	/**
	 * Constructor
	 */
	public SNMPEventNotification()
	{}

	/**
	 * Constructor.
	 * @param host host name
	 * @param port UDP port used to send the trap
	 * @param community community name to perform the SNMP set command against
	 */
	public SNMPEventNotification(String host, int port, String community)
	{
		this.host = host;
		this.port = port;
		this.community = community;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// All fields are either primitive or immutable strings, so the field copy from
		// super.clone() already gives an independent copy.
		SNMPEventNotification newObject = (SNMPEventNotification) super.clone();
		newObject.host = host;
		newObject.port = port;
		newObject.community = community;
		
		return newObject;
	}

	public void setHost(String value)
	{
		this.host = value;
	}
	
	public String getHost()
	{
		return host;
	}
	
	public void setPort(int value)
	{
		this.port = value;
	}
	
	public int getPort()
	{
		return port;
	}
	
	public void setCommunity(String value)
	{
		this.community = value;
	}
	
	public String getCommunity()
	{
		return community;
	}

	/*
	 * (non-Javadoc)
	 * @see com.fendalio.mc.event.EventNotification#fire(com.fendalio.mc.event.EventServiceAPI, com.fendalio.mc.event.Event, com.fendalio.mc.event.EventProfile)
	 */
	@Override
	public void fire(EventServiceAPI es, Event ev, EventProfile ep) throws ServiceException {
		// The service and profile are not used; only the event decides which traps are sent.
		fire(ev);
	}

	/**
	 * Creates an SNMPTrapHandler using the host, port, and community of the current instance. Publishes an event notification trap
	 * and, for event codes from 30000 up to 39999 other than 30006, also an activity trap.
	 * @param ev the current event to send a trap about
	 */
	public void fire(Event ev) throws ServiceException
	{
		// A new handler is created on every fire, so setter changes take effect on the next event.
		SNMPTrapHandler trapHandler = new SNMPTrapHandler(host, port, community);
		trapHandler.sendEventTrap(ev);
		
		// The range is inclusive of 30000 and exclusive of 40000, e.g. 30005 sends both traps,
		// 30006 and 40000 send only the event trap.
		if (ev.getEventCode() >= 30000 && ev.getEventCode() < 40000 && ev.getEventCode() != EventCodeConstants.ACT_PARTIAL_REPL) {
			trapHandler.sendActivityTrap(ev);
		}
	}
	
	/**
	 * Writes the host, port and community as attributes of an XML element.
	 * @param child the current XML element
	 */
	public void appendToChild(Element child)
	{
		// A null host is written as an empty string, but a null community is passed to
		// setAttribute as it is.
		child.setAttribute("host", ((null == host) ? "" : host));
		child.setAttribute("port", Integer.toString(port));
		child.setAttribute("community", community);
	}
	
	/**
	 * Writes the new and old values of every setting that differs from the original.
	 * @param orig the original notification
	 * @param child the current XML element
	 */
	public void appendDiffsToChild(SNMPEventNotification orig, Element child)
	{
		// Host and community are compared with equals on this instance, so a null host or
		// community here throws NullPointerException.
		if (!host.equals(orig.host)) {
			child.setAttribute("new-host", ((null == host) ? "" : host));
			child.setAttribute("old-host", ((null == orig.host) ? "" : orig.host));
		}
		
		if (port != orig.port) {
			child.setAttribute("new-port", Integer.toString(port));
			child.setAttribute("old-port", Integer.toString(orig.port));
		}
		
		if (!community.equals(orig.community)) {
			child.setAttribute("new-community", community);
			child.setAttribute("old-community", orig.community);
		}
	}
}
