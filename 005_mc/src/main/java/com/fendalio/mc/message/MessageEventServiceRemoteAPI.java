/*
 * Remote-facing view of the message event service with getAlerts as its only method. It is
 * implemented by both the server context and the client stub.
 */
package com.fendalio.mc.message;

import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;

import java.rmi.RemoteException;
import java.util.SortedMap;

public interface MessageEventServiceRemoteAPI extends ServiceAPI {
    
    public SortedMap<Integer,MessageAlert> getAlerts(int id) 
        throws RemoteException, ServiceException;
    
}
