package com.fendalio.mc.event;

import com.fendalio.asn.module.datastore.ObjectFilter;
import com.fendalio.asn.module.datastore.ObjectResultSet;
import com.fendalio.asn.module.mail.MailMgrModule;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.datadomain.DdrSnmpMib;
import com.fendalio.mc.datadomain.DdrSnmpTrap;
import com.fendalio.mc.datatap.ColumnFilterResult;
import com.fendalio.mc.datatap.ColumnSort;
import com.fendalio.mc.datatap.ColumnValueFilterList;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.EventServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.SortedMap;
import java.util.Vector;

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * EventServiceAPI defines the local API for the Event Service.
 */
public @PreAuthorize("hasAuthority('ROOT')")
interface EventServiceAPI extends ServiceAPILocal {

  // index names, the same as in EventServiceRemoteAPI
  String INDX_DEFAULT = "DEFAULT" ;
  /**
   * These index names must match the EV_INDX_* values in EventServiceRemoteAPI, because callers of
   * either interface refer to the same indexes by these strings.
   */
  String EV_INDX_CODE = "indx_EventCode" ;
  String EV_INDX_SEVERITY = "indx_Severity" ;
  String EV_INDX_TYPE = "indx_Type" ;
  String EV_INDX_NAME = "indx_Name" ;
  String EV_INDX_DOMAIN = "indx_Domain" ;
  String EV_INDX_CATEGORY = "indx_Category" ;
  String EV_INDX_DATETIME = "indx_DateTime" ;
  String EV_INDX_ID = "indx_ID" ;
  String EV_INDX_SUMMARY = "indx_Summary" ;
  String EV_INDX_DATA = "indx_Data" ;
  String EV_INDX_HAS_DATA = "indx_HasData" ;

  /**
   * Adds a custom event profile to the server.
   * @param p   An event profile
   * @throws EventServiceException
   * @throws RemoteException
   * @throws ServiceException
   */
  public @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#p.getDomain())")
  void insertCustomEventProfile(CustomEventProfile p, LoginPrincipal userName) throws
  RemoteException, ServiceException, EventServiceException ;

  /**
   * Updates an existing custom event profile.
   * @param p  An instance of CustomEventProfile
   * @throws EventServiceException
   * @throws RemoteException
   * @throws ServiceException
   */
  public @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#p.getDomain())")
  void updateCustomEventProfile(CustomEventProfile p, LoginPrincipal userName) throws
  RemoteException, ServiceException, EventServiceException ;

  /**
   * Deletes the specified custom profile from the collection of custom profiles
   * on the server.
   * @param p
   * @throws RemoteException
   * @throws ServiceException
   */
  public @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#p.getDomain())")
  void deleteCustomEventProfile(CustomEventProfile p, LoginPrincipal userName) throws
    RemoteException, ServiceException ;

  /**
   * Renames an existing custom event profile in the server.
   * @param prof  an instance of CustomEventProfile
   * @param newName  new name of the profile
   * @throws EventServiceException
   * @throws RemoteException
   * @throws ServiceException
   */
  public @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#prof.getDomain())")
  void renameCustomEventProfile(CustomEventProfile prof, String newName, LoginPrincipal userName) throws
    RemoteException, ServiceException, EventServiceException ;

  /**
   * Subscribe to event notifications.
   * @param subscriber the subscriber to register
   * @throws ServiceException
   */
  void subscribe(EventSubscriber subscriber) throws ServiceException ;

  /**
   * Unsubscribe from event notifications.<br>
   * This is only useful if you have previously registered via a subscribe call.
   * @param subscriber the subscriber to remove
   * @throws ServiceException
   */
  void unsubscribe(EventSubscriber subscriber) throws RemoteException, ServiceException ;

  /**
   * Injects an <code>Event</code> into the system.
   * @param ev Event data
   * @return int  The id (int) of the event injected
   * @throws ServiceException
   */
  public @PreAuthorize("hasAuthority('PUBLISH_EVENT') and @DomainAuthorizationControl.authorize(#ev.getDomain())")
  int publish(Event ev) throws ServiceException ;

  /**
   * Acknowledge the <code>Event</code> identified by <code>ev</code>.
   * @param ev <code>Event</code>
   * @throws RemoteException
   * @throws ServiceException
   */
  public @PreAuthorize("hasAuthority('ROOT')") void
  acknowledgeEvent(Event ev, LoginPrincipal userName) throws RemoteException, ServiceException ;
  
  /**
   * Acknowledge a set of <code>Event</code>'s identified by <code>eventCode</code>.
   * @param eventCode  An eventCode referencing a specific event or class of events.
   * @throws RemoteException
   * @throws ServiceException
   */
  public @PreAuthorize("hasAuthority('ROOT')") void
  acknowledgeEvent(int eventCode, LoginPrincipal userName) throws RemoteException, ServiceException ;

  /**
   * Acknowledges an Event identified by eventId.
   * @param eventId
   * @param userName
   * @throws ServiceException
   */
  public @PreAuthorize("hasAuthority('ROOT')") void acknowledgeEventById(int eventId, LoginPrincipal userName)
    throws ServiceException ;

  /**
   * Query current events.
   * @param type The type of <code>Event</code><tt>s</tt> to query.
   * @return ObjectResultSet  A collection of <code>Event</code>s
   */
  ObjectResultSet queryEvents(int type) throws RemoteException, ServiceException ;

  public int cntEventsWithFilter(String domain, ObjectFilter filter, int acked, String user) throws RemoteException, ServiceException;

  public int cntAuditsWithFilter(int type, ObjectFilter filter, int domainId, String user) throws RemoteException, ServiceException;

  ObjectResultSet queryEventsWithFilter(int type, String domain, ObjectFilter filter, int limit) throws RemoteException, ServiceException ;

  /**
   * Offset and limit select a window of matching events, unlike the overload above that takes only
   * a limit. The user argument is passed as a plain String, not a LoginPrincipal.
   */
  Vector<Event> queryEventsWithFilter(String domain, ObjectFilter filter, int offset, int limit, String user) throws RemoteException, ServiceException ;

  /**
   * Audits are filtered by type, not by domain. The paging arguments work as in
   * queryEventsWithFilter.
   */
  Vector<Audit> queryAuditsWithFilter(int type, ObjectFilter filter, int offset, int limit, String user) throws RemoteException, ServiceException;

  /**
   * Query active (unacknowledged) events.
   * 
   * @param type the type of events to query
   * @return ObjectResultSet
   * @throws RemoteException
   * @throws ServiceException
   */
  public ObjectResultSet queryUnacknowledgedEvents(int type) throws RemoteException, ServiceException ;
  /**
   * This method and the two below report on unacknowledged events: a yes/no answer, a plain size,
   * and a count object. Each has its own authority rule, so changing one does not change the
   * others.
   */
  public @PreAuthorize("hasAuthority('ROOT')") boolean hasUnacknowledgedEvents() throws RemoteException, ServiceException ;

  public int unacknowledgedEventsSize() throws RemoteException, ServiceException;

  public @PreAuthorize("hasAuthority('ROOT')") UnacknowledgedEventCount getUnacknowledgedEventCount() throws RemoteException,
  ServiceException ;

  /**
   * This overload takes no type and needs only ACTIVITY_OPERATOR, while
   * queryUnacknowledgedEvents(int) falls back to the ROOT rule.
   */
  public @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')") Vector<Event> queryUnacknowledgedEvents() throws RemoteException, ServiceException;
  
  /**
   * Acknowledges every event on behalf of the given principal. The int return is the value
   * produced by the implementation.
   */
  int acknowledgeAllEvents(LoginPrincipal userName) throws RemoteException, ServiceException;
  public void deleteAllEvents() throws RemoteException, ServiceException;

  /**
   * Query event profiles.
   * @param context the kind of profiles to query
   * @return A collection of Event profiles.
   * @throws RemoteException
   * @throws ServiceException
   */
  ObjectResultSet queryEventProfiles(int context) throws RemoteException, ServiceException ;

  /**
   * Query the Event service for available custom event profiles.
   * @return A vector of <code>CustomEventProfile</code>s.
   * @throws RemoteException
   * @throws ServiceException
   */
  public @PreAuthorize("hasAuthority('ROOT')") Vector<CustomEventProfile> queryCustomEventProfiles() throws
  RemoteException, ServiceException ;

  /**
   * Loads the system event profile.
   * @return SystemEventProfile
   * @throws RemoteException
   * @throws ServiceException
   */
  public @PreAuthorize("hasAuthority('ADMIN')") SystemEventProfile getSystemEventProfile() throws RemoteException,
  ServiceException ;
  /**
   * Updates the system event profile.
   * @param pref
   * @throws RemoteException
   * @throws ServiceException
   */
  public @PreAuthorize("hasAuthority('ROOT')") void updateSystemEventProfile(SystemEventProfile pref, LoginPrincipal userName)
    throws RemoteException, ServiceException ;

  /**
   * Authorization is checked against the profile id before the profile is loaded, so the id alone
   * must be enough to resolve its domain.
   */
  public @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByEventProfileID(#id)") 
  CustomEventProfile getCustomEventProfile(String id)
    throws ServiceException ;

  /**
   * Descriptors are looked up by event code, not by event id.
   */
  public @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')") EventExtendedDescriptor getEventExtendedDescriptor(int evcode)
    throws RemoteException, ServiceException ;
  public @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')") EventDescriptor getEventDescriptor(int evcode)
    throws RemoteException, ServiceException ;

  public int eventQueueSize() throws RemoteException, ServiceException ;

  public Vector<String> hasDependents(ScheduleDescriptor sch) 
    throws RemoteException, ServiceException ;

  /**
   * The test senders are authorized against the domain of the profile passed in, so that profile's
   * getDomain() must not fail.
   */
  public @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#p.getDomain())") void sendTestEmail(CustomEventProfile p) throws ServiceException ;
  public @PreAuthorize("hasAuthority('ROOT')") void sendTestConnectEMC() throws RemoteException, ServiceException ;
  public ArrayList<String> getConnectEMCChannels() throws RemoteException, ServiceException;

  public @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#p.getDomain())") void sendTestSyslog(CustomEventProfile p) throws ServiceException ;
  public @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#p.getDomain())") void sendTestSNMPTrap(CustomEventProfile p) throws ServiceException ;

  public void setThrottlingEnabled(boolean enabled) throws RemoteException, ServiceException;
  public int deleteReportFromProfiles(String reportName) throws RemoteException, ServiceException ;
  public int addReportToProfiles(final ReportDescriptor desc) throws RemoteException, ServiceException ;
  public int updateReportInProfiles(final ReportDescriptor desc) throws RemoteException, ServiceException ;

  public SortedMap<Integer, Event> getAlerts(int howMany) throws RemoteException, ServiceException;
  /**
   * The domain is checked by DomainAuthorizationControl before the call runs. The one-argument
   * getAlerts(int) has no domain check and falls back to the ROOT rule.
   */
  public @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorize(#domain)") 
  SortedMap<Integer, Event> getAlerts(int eventId, String domain)
    throws RemoteException, ServiceException ;

  public String getHardwareId() throws RemoteException, ServiceException;
  public int getMaxEmailLogAttachmentSize() throws RemoteException, ServiceException;
  /**
   * Returns the event descriptors keyed by event code.
   * @return the hash map
   * @throws RemoteException
   * @throws ServiceException
   */
  public @PreAuthorize("hasAuthority('ADMIN')") HashMap<Integer, EventDescriptor> getEventDescriptors() throws RemoteException,
  ServiceException;
  /**
   * Tells whether any unacknowledged event with this event code exists.
   */
  public @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')") boolean unackEventCodeExists(int evCode) throws RemoteException,
  ServiceException ;
  /**
   * Acknowledges all the data integrity and corruption related events.
   */
  public void acknowledgeDataIntegrityEvents(LoginPrincipal principal) throws RemoteException, ServiceException ;

  public String getAxionSystemId() throws RemoteException, ServiceException ;

  public @PreAuthorize("hasAuthority('ROOT')") Hashtable<String, DdrSnmpTrap> getDdTrapHTable() throws RemoteException, ServiceException ;
  public @PreAuthorize("hasAuthority('ROOT')") Hashtable<String, DdrSnmpMib> getDdMibHTable() throws RemoteException, ServiceException ;
  public @PreAuthorize("hasAuthority('ROOT')") Object getTransportConfig (ConnectEMCNotificationTypeEnum src) throws RemoteException, ServiceException;
  public @PreAuthorize("hasAuthority('ROOT')") void setTransportConfig(EmaData ema) throws RemoteException, ServiceException;
  public @PreAuthorize("hasAuthority('ROOT')") boolean getConnectEMCEnabled() throws RemoteException, ServiceException;  
  public @PreAuthorize("hasAuthority('ROOT')") AppStatus enableConnectEMC(LoginPrincipal userName) throws RemoteException, ServiceException;
  /**
   * Disabling, and verifying the disable, both take a password string in addition to the
   * principal.
   */
  public @PreAuthorize("hasAuthority('ROOT')") AppStatus disableConnectEMC(String code, LoginPrincipal userName) throws RemoteException, ServiceException;
  public @PreAuthorize("hasAuthority('ROOT')") AppStatus verifyDisableEmailHome(String code, LoginPrincipal userName) throws RemoteException, ServiceException;

  /**
   * The accessors below expose internal state to local callers and are not part of
   * EventServiceRemoteAPI.
   */
  public MailMgrModule getMailService();
  public SystemEventProfile getSysProf();
  public Map<String, CustomEventProfile> getCustProfs();
  public void addAlert(Event ev);

  public java.lang.String getEmailTarCommand() throws ServiceException;

  /**
   * Returns a page of rows selected by column filters and sorted as requested. The sizes of the
   * page are bounded by maxRows and minRow.
   */
  public ColumnFilterResult getEvents(ColumnValueFilterList filters,
      ColumnSort sort, int maxRows, int minRow) 
          throws RemoteException, ServiceException;

  public boolean checkMemberForDomain(String domain, String memberDomain, String memberCid) 
      throws ServiceException ;

  public void setCRService(ClientRegistryServiceAPI mClientregistry);
}
