/*
 * Local interface of the message event service. It covers subscribing and unsubscribing
 * subscribers, publishing events, raising alerts, reporting queue status and fetching alerts. The
 * type-level PreAuthorize requires ROOT authority for every method. getAlerts carries its own
 * annotation requiring ACTIVITY_OPERATOR, and in Spring Security a method-level annotation takes
 * precedence over the type-level one.
 */
package com.fendalio.mc.message;

import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSubscriber;

import java.rmi.RemoteException;
import java.util.SortedMap;

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * The interface to MessageEventService.
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface MessageEventServiceAPI extends ServiceAPILocal
{
    public void subscribe(EventSubscriber s)
        throws RemoteException, ServiceException;
    
    public void unsubscribe(EventSubscriber s)
        throws RemoteException, ServiceException;
    
    public void publish(Event ev)
        throws RemoteException, ServiceException;

    public void alert(Event ev)
        throws RemoteException, ServiceException;

    public String getQueueStatus()
        throws ServiceException, RemoteException;
    
    /**
     * A "trusted" method, restricted to activity operators.
     * 
     * @param id
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public SortedMap<Integer,MessageAlert> getAlerts(int id)
        throws RemoteException, ServiceException;
}
