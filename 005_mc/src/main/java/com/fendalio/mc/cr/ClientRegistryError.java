/*
 * Client registry error that carries an id, a text, an error type and a client id string. Both
 * constructors also build an Event whose code is the id and whose source is named by the static
 * mcsName, so the event holds whatever mcsName contains at that moment.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;

import java.io.Serializable;

public class ClientRegistryError
	extends AppStatus
    implements ClientRegistrationConstants, Serializable
{

	public int ID = -1;
	public String text = null;
	public static String mcsName = null;
	public int errorType = 0;
	public String cidString = null;
	
	public ClientRegistryError(int id, String text)
	{
		this.ID = id;
		this.text = text;
		
		EventSource evSrc = new EventSource(mcsName, getClass().getName());
		// An empty entry list is used, and the "data" attribute is added only when text is
		// non-null.
		XMLEventData evData = new XMLEventData(new XMLEventData.Entry[0]);
		if (null != text)
			evData.setAttribute("data", text);
		ev = new Event(this, ID, evSrc, evData);
	}
	
    public ClientRegistryError(int evCode, XMLEventData evData)
    {
		ID = evCode;
		EventSource evSrc = new EventSource(mcsName, getClass().getName());
        ev = new Event(this, ID, evSrc, evData);
        // text here is the string form of the event data passed in.
        text = evData.toString();
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(" " + text);
		
		return sb.toString();
	}

	/**
	 * Only text changes; the event built at construction keeps its original data.
	 */
	public String prepend(String prefix)
	{
		this.text = prefix + text;
		return text;
	}

	public void setRegistryErrorType(int errorType) {
		this.errorType = errorType;
	}

	public int getRegistryErrorType() {
		return errorType;
	}
	
	public String getCidString()
	{
		return cidString;
	}

	public void setCidString(String cidString)
	{
		this.cidString = cidString;
	}
}
