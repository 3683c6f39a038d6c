/*
 * Serves the remote event API by forwarding each call to a local EventServiceAPI implementation.
 * Every method first passes the local service, its own method name and the inherited subj to
 * env.invokeService, then makes the matching call on the local service and returns that result
 * unchanged. If invokeService throws, the delegated call is not made. setService must run before
 * any remote method, since service stays null until then. Methods that take a LoginPrincipal
 * ignore the caller's argument and pass env.getLoginPrincipal() instead, so the principal always
 * comes from the inherited env.
 */
package com.fendalio.mc.event;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.datadomain.DdrSnmpMib;
import com.fendalio.mc.datadomain.DdrSnmpTrap;
import com.fendalio.mc.util.EventServiceException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.SortedMap;
import java.util.Vector;

public class EventServiceContext extends ServiceContextImpl implements EventServiceRemoteAPI 
{
  /**
   * The local implementation that every method delegates to; it is assigned only by setService.
   */
  private EventServiceAPI service ;

  /**
   * Only hands node to ServiceContextImpl; service is still null after construction.
   */
  public EventServiceContext(Node node) throws RemoteException
  { super(node) ; }

  /**
   * The cast throws ClassCastException if s does not implement EventServiceAPI, and service then
   * keeps its previous value.
   */
  public void setService(ServiceAPILocal s)
  { service = (EventServiceAPI)s ; }

  public void acknowledgeEvent(Event ev, LoginPrincipal userName) throws RemoteException,
  ServiceException {
    // The name given to invokeService matches the delegated method, but both acknowledgeEvent
    // overloads pass the same string, so this step cannot tell the Event form from the event-code
    // form.
    env.invokeService(service, "acknowledgeEvent", subj);
    // userName is not used; the acknowledgement goes through with env.getLoginPrincipal().
    service.acknowledgeEvent(ev, env.getLoginPrincipal());
  }

  public void acknowledgeEvent(int ev, LoginPrincipal userName) throws RemoteException,
  ServiceException {
    env.invokeService(service, "acknowledgeEvent", subj);
    // Here ev is an event code, not an Event, and goes to the int overload of the local service.
    service.acknowledgeEvent(ev, env.getLoginPrincipal());
  }

  public void deleteCustomEventProfile(CustomEventProfile p, LoginPrincipal userName) throws RemoteException,
  ServiceException {
    env.invokeService(service, "deleteCustomEventProfile", subj);
    // p is forwarded as given, so the domain it carries is the one checked by the local API's
    // authorization rule.
    service.deleteCustomEventProfile(p, env.getLoginPrincipal());
  }

  public AppStatus disableConnectEMC(String code, LoginPrincipal lp) throws RemoteException, ServiceException {
    env.invokeService(service, "disableConnectEMC", subj);
    // code is forwarded as given, while lp is replaced by env's principal.
    return service.disableConnectEMC(code, env.getLoginPrincipal());
  }

  public AppStatus enableConnectEMC(LoginPrincipal lp) throws RemoteException, ServiceException {
    env.invokeService(service, "enableConnectEMC", subj);
    // lp is never read; enabling always runs under env.getLoginPrincipal().
    return service.enableConnectEMC(env.getLoginPrincipal());
  }

  public SortedMap<Integer, Event> getAlerts(int eventId, String domain) throws RemoteException, ServiceException {
    env.invokeService(service, "getAlerts", subj);
    // eventId and domain pass through unchanged; the local API ties this overload to an
    // ACTIVITY_OPERATOR authority and a check on that domain.
    return service.getAlerts(eventId, domain);
  }

  public boolean getConnectEMCEnabled() throws RemoteException, ServiceException {
    env.invokeService(service, "getConnectEMCEnabled", subj);
    return service.getConnectEMCEnabled();
  }

  public CustomEventProfile getCustomEventProfile(String id) throws RemoteException, ServiceException {
    env.invokeService(service, "getCustomEventProfile", subj);
    // The local API guards this getter with an ADMIN authority and a domain check keyed on id.
    return service.getCustomEventProfile(id);
  }

  public Hashtable<String, DdrSnmpMib> getDdMibHTable() throws RemoteException, ServiceException {
    env.invokeService(service, "getDdMibHTable", subj);
    return service.getDdMibHTable();
  }

  public Hashtable<String, DdrSnmpTrap> getDdTrapHTable() throws RemoteException, ServiceException {
    env.invokeService(service, "getDdTrapHTable", subj);
    return service.getDdTrapHTable();
  }

  public EventDescriptor getEventDescriptor(int eventCode) throws RemoteException, ServiceException {
    env.invokeService(service, "getEventDescriptor", subj);
    return service.getEventDescriptor(eventCode);
  }

  public HashMap<Integer, EventDescriptor> getEventDescriptors() throws RemoteException, ServiceException {
    env.invokeService(service, "getEventDescriptors", subj);
    return service.getEventDescriptors();
  }

  public EventExtendedDescriptor getEventExtendedDescriptor(int eventCode) throws RemoteException, ServiceException {
    env.invokeService(service, "getEventExtendedDescriptor", subj);
    return service.getEventExtendedDescriptor(eventCode);
  }
  
  public SystemEventProfile getSystemEventProfile() throws RemoteException, ServiceException {
    env.invokeService(service, "getSystemEventProfile", subj);
    return service.getSystemEventProfile();
  }

  public Object getTransportConfig(ConnectEMCNotificationTypeEnum notification) throws RemoteException, ServiceException {
    env.invokeService(service, "getTransportConfig", subj);
    // Returns a plain Object, so callers must cast the result themselves.
    return service.getTransportConfig(notification);
  }

  public boolean hasUnacknowledgedEvents() throws RemoteException, ServiceException {
    env.invokeService(service, "hasUnacknowledgedEvents", subj);
    return service.hasUnacknowledgedEvents();
  }

  public void insertCustomEventProfile(CustomEventProfile p, LoginPrincipal userName) throws RemoteException,
  ServiceException, EventServiceException {
    env.invokeService(service, "insertCustomEventProfile", subj);
    // Only the principal is swapped; p goes through untouched along with any EventServiceException
    // the local insert throws.
    service.insertCustomEventProfile(p, env.getLoginPrincipal());
  }

  public int publish(Event ev) throws RemoteException, ServiceException {
    env.invokeService(service, "publish", subj);
    // Returns the id that the local service assigns to the published event.
    return service.publish(ev);
  }

  public Vector<CustomEventProfile> queryCustomEventProfiles() throws RemoteException, ServiceException {
    env.invokeService(service, "queryCustomEventProfiles", subj);
    return service.queryCustomEventProfiles();
  }

  public Vector<Event> queryUnacknowledgedEvents() throws RemoteException, ServiceException {
    env.invokeService(service, "queryUnacknowledgedEvents", subj);
    return service.queryUnacknowledgedEvents();

  }

  public void renameCustomEventProfile(CustomEventProfile prof, String newName, LoginPrincipal userName) throws RemoteException,
  ServiceException, EventServiceException {
    env.invokeService(service, "renameCustomEventProfile", subj);
    // prof and newName go through unchanged; only the principal is replaced.
    service.renameCustomEventProfile(prof, newName, env.getLoginPrincipal());
  }

  public void sendTestConnectEMC() throws RemoteException, ServiceException {
    env.invokeService(service, "sendTestConnectEMC", subj);
    // Takes no arguments, so the invokeService step is the only work added over a direct local
    // call.
    service.sendTestConnectEMC();    
  }

  public void sendTestEmail(CustomEventProfile p) throws RemoteException, ServiceException {
    env.invokeService(service, "sendTestEmail", subj);
    // p is passed as given; the local API checks ADMIN authority and p's domain before sending.
    service.sendTestEmail(p);
  }

  public void sendTestSNMPTrap(CustomEventProfile p) throws RemoteException, ServiceException {
    env.invokeService(service, "sendTestSNMPTrap", subj);
    service.sendTestSNMPTrap(p);
  }

  public void sendTestSyslog(CustomEventProfile p) throws RemoteException, ServiceException {
    env.invokeService(service, "sendTestSyslog", subj);
    service.sendTestSyslog(p);    
  }

  public void setTransportConfig(EmaData emaData) throws RemoteException, ServiceException {
    env.invokeService(service, "setTransportConfig", subj);
    // emaData is handed over as given; this class does no validation of its own.
    service.setTransportConfig(emaData);    
  }

  public boolean unackEventCodeExists(int evCode) throws RemoteException, ServiceException {
    env.invokeService(service, "unackEventCodeExists", subj);
    return service.unackEventCodeExists(evCode);
  }

  public void updateCustomEventProfile(CustomEventProfile p, LoginPrincipal userName) throws RemoteException,
  ServiceException, EventServiceException {
    env.invokeService(service, "updateCustomEventProfile", subj);
    service.updateCustomEventProfile(p, env.getLoginPrincipal());
  }

  public void updateSystemEventProfile(SystemEventProfile pref, LoginPrincipal userName) throws RemoteException,
  ServiceException {
    env.invokeService(service, "updateSystemEventProfile", subj);
    // pref is forwarded while userName is dropped in favour of env's principal.
    service.updateSystemEventProfile(pref, env.getLoginPrincipal());
  }

  public AppStatus verifyDisableEmailHome(String code, LoginPrincipal lp) throws RemoteException, ServiceException {
    env.invokeService(service, "verifyDisableEmailHome", subj);
    // Same pattern as disableConnectEMC: code passes through and lp is replaced.
    return service.verifyDisableEmailHome(code, env.getLoginPrincipal());
  }

  public UnacknowledgedEventCount getUnacknowledgedEventCount() throws RemoteException, ServiceException {
    env.invokeService(service, "getUnacknowledgedEventCount", subj);
    // Returns whatever count object the local service builds; no state is kept here.
    return service.getUnacknowledgedEventCount();
  }

  /**
   * Public constant holding the fully qualified name of EventService in this package; nothing in
   * this class reads it.
   */
  public static final String SERVICE_NAME = "com.fendalio.mc.event.EventService" ;

}
