/*
 * Records auditable events. init loads the auditable event codes from the datatap, subscribes with
 * a filter on just those codes and seeds the counter from the last stored audit ID. handleEvent
 * then inserts each delivered event under the next ID.
 */
package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.util.MCException;

import java.util.Vector;
import java.util.logging.Logger;

/**
 * Event Handler that inserts auditable events into the datatap.
 */
public class EventAuditHandler extends EventHandlerBase
	implements EventHandler
{
	private Logger logger = Logger.getLogger(this.getClass().getName()); 
	private int lastAuditID;

	@Override
	public void init( String name, EventServiceAPI eventService )
	{
		this.eventService = eventService; 
        try
        {
        	EventSubscriber subscriber = new EventSubscriber( name, this );

        	MCDataTap dataTap = MCDataTapFactory.getDataSourceAccessor();
        	Vector<Integer> auditableEvents = dataTap.getAuditableEvents();
        	CodeEventFilter ef = new CodeEventFilter(); 
        	for( Integer ecode : auditableEvents )
        	{
        		ef.addEventCode( ecode );
        	}
        	subscriber.setEventFilter( ef );
        	eventService.subscribe( subscriber );
        	// If an earlier step throws, the counter stays 0 and audit IDs start at 1.
        	lastAuditID = dataTap.getLastAuditID();
        }
        catch( Exception e )
        {
        	MCException.logException( e );
        }
	}

	@Override
	public void handleEvent(Event ev)
	{
		EventDescriptor ed = null;
		try
		{
			ed = eventService.getEventDescriptor( ev.getEventCode() );
		}
		catch( Exception e )
		{
			MCException.logException( e );
		}

		try
		{
			// Runs even if the descriptor lookup failed, in which case it passes a null
			// descriptor.
			dataTap.insertAudit( getNextAuditId(), ev, ed );
		}
		catch( Exception e )
		{
			MCException.logException( e );
		}
	}

    private int getNextAuditId() throws ServiceException
    {
        // A last ID of 41 yields 42; the ID is taken before the insert, so a failed insert leaves
        // a gap.
        return ++lastAuditID;
    }
}
