package com.fendalio.mc.event;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCFormatter;

import java.io.Serializable;
import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An Event represents an occurrence of an interesting condition within the
 * system which was recorded by an event service.
 *
 * An Event consists of:
 * <UL>
 * <LI>a unique ID (issued by the event service)
 * <LI>an time published (as seen by the event service)
 * <LI>an event code
 * <LI>an event source (which identifies the program and node that generated
 * the event)
 * <LI>event data (specific to the particular event - may be NULL)
 * <LI>category (Physical/Logical)
 * <LI>type (specific to the particular event) (HardErr,Alarm,SoftErr,HardwareChange,SysMaintenance,Success,Info)
 * <LI>severity (Informational/Warning/Error/Fatal/Other)
 * <LI>software source (server or client)
 * <LI>summary (quick description of the event)
 * <LI>domain
 * </UL>
 * It is the responsibility of the owners of event codes (i.e., Fendalio) to define
 * the meaning of associated EventData.
 */
public class Event extends EventObject
    implements Serializable, Comparable<Event>
{
    private int eventID=0;
    private long publishTime=0;
    private int eventCode=0;
    private EventSource eventSource;
    private EventData eventData;
    private Vector<EventData> eventDataList; 
    private String category=null;
    private String type=null;
    private String severity=null;
    private String swSource=null;
    private String summary=null;
    private String domain = "/";
    private long axionServerId;
    private LoginPrincipal principal = null;
    private String hasData = null;


    /**
     * Create a new (default) Event object. This is used to get a template
     * for a new event.
     */
    public Event()
    {
        // EventObject rejects a null source, so a placeholder object is used to build a template
        // event.
        super(new Object());
    }

    /**
     * Create a new Event object. The event will not have been published yet.
     *
     * @param source the source of the event (used internally)
     * @param eventCode the event code that uniquely identifies this event
     * @param eventSource the source of the event (ProgramID + Host)
     * @param eventData the event-specific data (may be NULL)
     */
    public  Event( Object source, int eventCode, EventSource eventSource, EventData eventData )
    {
        super(source);
        this.eventCode = eventCode;
        this.eventSource = eventSource;
        this.eventData = eventData;

    }

    /**
     * Create a new Event object. The event will not have been published yet.
     *
     * @param source the source of the event (used internally)
     * @param eventCode the event code that uniquely identifies this event
     * @param eventSource the source of the event (ProgramID + Host)
     * @param eventData the event-specific data (may be NULL)
     * @param p the login principal; when present, its domain becomes the event domain
     */
    public  Event( Object source, int eventCode, EventSource eventSource, EventData eventData, LoginPrincipal p )
    {
        super(source);
        this.eventCode = eventCode;
        this.eventSource = eventSource;
        this.eventData = eventData;
        // Without a principal, the event keeps the "/" domain default.
        if ( null != p)
        {
        	domain = p.getDomain();
        }
        principal = p;

    }

    /**
     * Create a new Event object. The event will not have been published yet.
     *
     * @param source the source of the event (used internally)
     * @param eventCode the event code that uniquely identifies this event
     * @param eventSource the source of the event (ProgramID + Host)
     * @param eventDataList a Vector of event data entries (may be NULL)
     */
    public  Event( Object source, int eventCode, EventSource eventSource, Vector<EventData> eventDataList )
    {
        super(source);
        this.eventCode = eventCode;
        this.eventSource = eventSource;
        this.eventDataList = eventDataList; 

    }
    /**
     * Create a new Event object. The event will not have been published yet.
     *
     * @param source the source of the event (used internally)
     * @param eventCode the event code that uniquely identifies this event
     * @param eventSource the source of the event (ProgramID + Host)
     * @param eventData the event-specific data (may be NULL)
     * @param domain MCS domain
     * @param p the login principal
     */
    public  Event( Object source, int eventCode, EventSource eventSource, EventData eventData, String domain, LoginPrincipal p )
    {
        super(source);
        this.eventCode = eventCode;
        this.eventSource = eventSource;
        this.eventData = eventData;
        // The domain is taken as given, so a null here overwrites the "/" default.
        this.domain = domain;
        principal = p;
    }

    /**
     * Create a new Event object with a domain. The event will not have been published yet.
     *
     * @param source the source of the event (used internally)
     * @param eventCode the event code that uniquely identifies this event
     * @param eventSource the source of the event (ProgramID + Host)
     * @param eventData the event-specific data (may be NULL)
     * @param domain MCS domain the event originated from
     */
    public Event( Object source, int eventCode, EventSource eventSource, EventData eventData, String domain )
    {
        super(source);
        this.eventCode = eventCode;
        this.eventSource = eventSource;
        this.eventData = eventData;
        this.domain = domain;
    }

    /**
     * Create a new Event object. The event has already been published.
     *
     * @param source the source of the event (used internally)
     * @param eventCode the event code that uniquely identifies this event
     * @param eventSource the source of the event (ProgramID + Host)
     * @param eventData the event-specific data (may be NULL)
     * @param publishTime the date/time the event was issued by the event service
     * @param eventID the unique ID of this event (as issued by the event service)
     */
    public  Event( Object source, int eventCode, EventSource eventSource, EventData eventData, long publishTime, int eventID )
    {
        super(source);
        this.eventCode = eventCode;
        this.eventSource = eventSource;
        this.eventData = eventData;
        this.publishTime = publishTime;
        this.eventID = eventID;
    }

    /**
     * Create a new Event object. The event has already been published.
     *
     * @param source the source of the event (used internally)
     * @param eventCode the event code that uniquely identifies this event
     * @param eventSource the source of the event (ProgramID + Host)
     * @param eventData the event-specific data (may be NULL)
     * @param publishTime the date/time the event was issued by the event service
     * @param eventID the unique ID of this event (as issued by the event service)
     * @param summary a quick description of the event
     */
    public  Event( Object source, int eventCode, EventSource eventSource, EventData eventData, long publishTime, int eventID, String summary )
    {
        super(source);
        this.eventCode = eventCode;
        this.eventSource = eventSource;
        this.eventData = eventData;
        this.publishTime = publishTime;
        this.eventID = eventID;
        this.summary = summary;
    }

    /**
     * Create a new Event object. The event has already been published.
     *
     * @param source the source of the event (used internally)
     * @param eventCode the event code that uniquely identifies this event
     * @param eventSource the source of the event (ProgramID + Host)
     * @param eventData the event-specific data (may be NULL)
     * @param publishTime the date/time the event was issued by the event service
     * @param eventID the unique ID of this event (as issued by the event service)
     * @param summary a brief description of the event
     * @param category the event category
     * @param type the event type
     * @param severity the severity of the event
     * @param swSource the software source the event came from
     */
    public  Event( Object source, int eventCode, EventSource eventSource, EventData eventData, long publishTime, int eventID, String summary,
    		String category, String type, String severity, String swSource )
    {
        super(source);
        this.eventCode = eventCode;
        this.eventSource = eventSource;
        this.eventData = eventData;
        this.publishTime = publishTime;
        this.eventID = eventID;
        this.summary = summary;
        this.category = category;
        this.type = type;
        this.severity = severity;
        this.swSource = swSource;
    }

    protected void setEventCode(int eventCode)
    {
        this.eventCode = eventCode;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    /**
     * @return the value of the eventID field
     */
    public int getEventID()
    {
        return eventID;
    }

    /**
     * @return the value of the publishTime field
     */
    public long getPublishTime()
    {
        return publishTime;
    }

    /**
     * @return the value of the eventCode field
     */
    public int getEventCode()
    {
        return eventCode;
    }

    /**
     * @return an EventSource object, or NULL if none was provided
     */
    public EventSource getEventSource()
    {
        return eventSource;
    }

    /**
     * @return the event data, or NULL if none was provided
     */
    public EventData getEventData()
    {
    	return eventData;
    }

    /**
     * @return the eventDataList
     */
    public Vector<EventData> getEventDataList() {
		return eventDataList;
	}

	/**
     * @return a String containing the event data, or NULL if none was provided
     */
    public String getEventDataString()
    {
        return eventData == null ? null : eventData.toString();
    }

    /**
     * Sets the event data, parsed as XML when valid, otherwise kept as plain text.
     *
     * @param eventDataString the String to use as the data of this event
     */
    public void setEventDataString(String eventDataString)
    {
        // Parses the string first and then chooses the type, so invalid XML is still kept as plain
        // text and is never lost.
        XMLEventData xmlEventData = new XMLEventData(eventDataString);

        eventData = null;
        if ( !xmlEventData.isValid() )
        {
           eventData = new StringEventData(eventDataString);
        }
        else
        {
            eventData = xmlEventData;
        }
    }

    /**
     * @return the category for the event
     */
    public String getCategory()
    {
        return category;
    }

    /**
     * @return the type for the event
     */
    public String getType()
    {
        return type;
    }

    /**
     * @return the severity of the event
     */
    public String getSeverity()
    {
        return severity;
    }

    public String getSwSource()
    {
        return swSource;
    }

    public String getSummary()
    {
        return summary;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain( String s )
    {
        domain = s;
    }

    /**
     * Fills in any unset category, type, severity, software source and summary from the descriptor.
     *
     * @param d the descriptor for the event
     */
    public  void setEventDescriptor( EventDescriptor d )
    {
        // Only null fields are filled in, so values passed to a constructor or setter take
        // priority over the descriptor. A null descriptor throws NullPointerException.
        if ( category==null )
            category = d.getCategory();

        if ( type==null )
            type = d.getType();

        if ( severity==null )
            severity = d.getSeverity();

        if ( swSource==null )
            swSource = d.getSwSource();

        if ( summary==null )
            summary = d.getSummary();
    }

    /**
     * Publishes the event and sets its ID; the publish time is set to now if not already set.
     *
     * @param eventID the unique ID of the event (generated by the event service)
     */
    public  void publish(int eventID)
    {
        this.eventID = eventID;
        // A nonzero publish time means the event was already published, so it is kept; only an
        // unset time of 0 is replaced with the current time.
        if (publishTime==0)
        {
          this.publishTime = System.currentTimeMillis();
        }
    }

    /**
     * Return a String representation of this Event object.
     *
     * @return a String representing the state of this Event object
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append( "EventID=" );
        buf.append( eventID );
        buf.append( " PublishTime=" );
        buf.append( publishTime );
        buf.append( " EventCode=" );
        buf.append( eventCode );
        if (eventSource!=null)
        {
          buf.append( " " );
          buf.append( eventSource.toString() );
        }
        if (eventData!=null)
        {
         buf.append( " EventData=");
         buf.append( eventData.toString() );
        }
        return buf.toString();
    }
    /**
     * Each field ends with "|" as a separator, and unset fields are written as the text "null".
     */
    public String toEmailString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append( " Event Code = " );
        buf.append( eventCode +"|");

        buf.append( " Event Date/Time = " );
        // An unpublished event has a publish time of 0, so it shows the Unix epoch.
        buf.append( MCFormatter.formatForDisplay(new Date(publishTime)) + "|" );

        buf.append( " Event Type = " );
        buf.append(  type +"|");

        buf.append( " Event Severity = " );
        buf.append(  severity +"|");

        buf.append( " Event Summary = " );
        buf.append(  summary +"|");

        buf.append( " Software Source = " );
        buf.append( swSource + "|");

        return buf.toString();
    }
    /**
     * Compares one Event object to another.
     *
     * @param ev the comparison Event object
     * @return true if the current Event object equals the one to compare to
     */
    public boolean equals( Event ev )
    {
       // This is an overload, not an override, and it compares only eventID. The equals(Object)
       // override also checks axionServerId, so which one runs depends on the static argument
       // type.
       return eventID == ev.getEventID();
    }

    /**
     * Compares another Event to this Event object by event ID.
     *
     * @param e the comparison Event
     * @return 1 = greater than, 0 = equivalent, -1 = less than
     */
@Override
public int  compareTo(Event e) throws ClassCastException
{
       // Explicit comparisons are used rather than subtraction, which could overflow for IDs of
       // opposite sign.
       if (this.getEventID() < e.getEventID())
          return -1;

       if (this.getEventID() > e.getEventID())
          return 1;
       return 0;
}


public void setCategory(String category) {
	this.category = category;
	}

public void setSeverity(String severity) {
	this.severity = severity;
	}

public void setType(String type) {
	this.type = type;
	}

/**
 * setSWSource and setSwSource both write the same field.
 */
public void setSWSource(String swSource) {
	this.swSource = swSource;
	}

public void setEventData(EventData eventData)
{
	this.eventData = eventData;
}

public void setEventID(int eventID)
{
	this.eventID = eventID;
}

public void setEventSource(EventSource eventSource)
{
	this.eventSource = eventSource;
}

public void setPublishTime(long publishTime)
{
	this.publishTime = publishTime;
}

public void setSwSource(String swSource)
{
	this.swSource = swSource;
}

public long getAxionServerId()
{
	return axionServerId;
}

public void setAxionServerId( long serverId )
{
	this.axionServerId = serverId;
}

public void setPrincipal( LoginPrincipal p )
{
	principal = p;
}

public LoginPrincipal getPrincipal()
{
	return principal;
}

public void setHasData( String s )
{
	hasData = s;
}

public String getHasData()
{
	// When hasData is unset, "No" is returned instead of null.
	if ( null != hasData )
		return hasData;
	else
		return "No";
}

public Document getDocument()
{
	Document doc = null;
	try
	{
		DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
		doc = docBuilderFact.newDocumentBuilder().newDocument();

		Element root = doc.createElement("event");
		doc.appendChild(root);

		// setAttribute with a null value may fail or write an unusable attribute, so call
		// setEventDescriptor first to fill these fields. Any exception makes the method return
		// null.
		root.setAttribute( "category", category );
		root.setAttribute( "domain", domain );
		root.setAttribute( "eventCode", ""+eventCode );
		root.setAttribute( "eventId", ""+eventID );
		root.setAttribute( "publishTime", ""+publishTime );
		root.setAttribute( "severity", severity );
		root.setAttribute( "summary", summary );
		root.setAttribute( "swsource", swSource );
		root.setAttribute( "type", type );

	    Element event_source = doc.createElement("event-source");
	    // A null eventSource throws here; the catch below logs it and returns null instead of a
	    // partial document.
	    event_source.setAttribute("NodeID", eventSource.getNodeID() );
	    event_source.setAttribute("ProgramName", eventSource.getProgramName() );
	    event_source.setAttribute("source-hardware-id", eventSource.getSourceHardwareId() );
	    event_source.setAttribute("hardware-id", eventSource.getHardwareId() );
	    event_source.setAttribute("gsan-version", eventSource.getGsanVersion() );
	    root.appendChild(event_source);
	}
	catch( Exception e )
	{
		MCException.logException( e );
		return null;
	}
	return doc;
}

@Override
public boolean equals(Object obj)
{
	if( !(obj instanceof Event) )
        return false;
    if (this == obj)
        return true;

    Event e = (Event)obj;

    return new EqualsBuilder()
        .append(this.getEventID(), e.getEventID())
        .append(this.getAxionServerId(), e.getAxionServerId())
        .isEquals();
}

@Override
public int hashCode()
{
   return new HashCodeBuilder(19, 39)
       .append( this.getEventID() )
       .append( this.getAxionServerId() )
       .toHashCode();
}
}
