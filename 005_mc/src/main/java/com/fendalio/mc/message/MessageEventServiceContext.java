/*
 * Server-side context that serves getAlerts remotely by forwarding to the local service set
 * through setService. setService must be called before getAlerts, or the call fails on a null
 * service. SERVICE_NAME is the fully qualified name under which this service is identified.
 */
package com.fendalio.mc.message;

import com.fendalio.asn.Node;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;

import java.rmi.RemoteException;
import java.util.SortedMap;

/**
 * Context object that exposes the remote API of the message event service.
 */
public class MessageEventServiceContext extends ServiceContextImpl 
  implements MessageEventServiceRemoteAPI {
  private MessageEventServiceAPI service;
  
  static public final String SERVICE_NAME = "com.fendalio.mc.message.MessageEventService";

  public MessageEventServiceContext(Node node) throws RemoteException {
      super(node);
  }
  
  public void setService(ServiceAPILocal s) {
      // Throws ClassCastException if the given service does not implement MessageEventServiceAPI.
      service = (MessageEventServiceAPI) s;
  }
  
//  ----------------------------------------------------------------------
//  Begin remote APIs
  @Override
  public SortedMap<Integer,MessageAlert> getAlerts(int id) 
    throws RemoteException, ServiceException {
      // The inherited env is given the service, the method name and the inherited subj before
      // delegating. If that call throws, the service is not reached.
      env.invokeService(service,"getAlerts",subj);
      return service.getAlerts(id);
  }
//  End remote APIs
//  ----------------------------------------------------------------------
}
