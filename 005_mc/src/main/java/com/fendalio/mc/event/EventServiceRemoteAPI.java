package com.fendalio.mc.event;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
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

/**
 * The remote view of the event service. Each method here is implemented by EventServiceContext and
 * forwarded to the same-named method of EventServiceAPI.
 */
public interface EventServiceRemoteAPI extends ServiceAPI
{
  /**
   * These must stay equal to the INDX constants in EventServiceAPI.
   */
  String INDX_DEFAULT     = "DEFAULT" ;
  String EV_INDX_CODE     = "indx_EventCode" ;
  String EV_INDX_SEVERITY = "indx_Severity" ;
  String EV_INDX_TYPE     = "indx_Type" ;
  String EV_INDX_NAME     = "indx_Name" ;
  String EV_INDX_DOMAIN   = "indx_Domain" ;
  String EV_INDX_CATEGORY = "indx_Category" ;
  String EV_INDX_DATETIME = "indx_DateTime" ;
  String EV_INDX_ID       = "indx_ID" ;
  String EV_INDX_SUMMARY  = "indx_Summary" ;
  String EV_INDX_DATA     = "indx_Data" ;
  String EV_INDX_HAS_DATA = "indx_HasData" ;

  /**
   * Acknowledge the <code>Event</code> identified by <code>ev</code>.
   * @param ev <code>Event</code>
   * @throws RemoteException
   * @throws ServiceException
   */
  void
  acknowledgeEvent(Event ev, LoginPrincipal userName) throws RemoteException, ServiceException ;
  
  /**
   * Acknowledge a set of <code>Event</code>'s identified by <code>eventCode</code>.
   * @param eventCode  An eventCode referencing a specific event or class of events.
   * @throws RemoteException
   * @throws ServiceException
   */
  void
  acknowledgeEvent(int eventCode, LoginPrincipal userName) throws RemoteException, ServiceException ;

  /**
   * Deletes the specified custom profile from the collection of custom profiles
   * on the server.
   * @param p
   * @throws RemoteException
   * @throws ServiceException
   */
  void 
  deleteCustomEventProfile(CustomEventProfile p, LoginPrincipal userName) throws
  RemoteException, ServiceException ;

  /**
   * Disables ConnectEMC.
   * @param code
   * @return AppStatus
   * @throws RemoteException
   * @throws ServiceException
   */
  public AppStatus 
  disableConnectEMC(String code, LoginPrincipal userName) throws RemoteException, ServiceException;

  /**
   * Enables ConnectEMC.
   * @param userName
   * @return AppStatus
   * @throws RemoteException
   * @throws ServiceException
   */
  public AppStatus 
  enableConnectEMC(LoginPrincipal userName) throws RemoteException, ServiceException;

  /**
   * The implementation forwards evID and user to EventServiceAPI.getAlerts(int offset, String
   * domain). The second value is therefore authorized as a domain.
   */
  public SortedMap<Integer, Event> 
  getAlerts(int evID, String domain) throws RemoteException, ServiceException;

  public boolean 
  getConnectEMCEnabled() throws RemoteException, ServiceException; 

  /**
   * The id is checked through authorizeByEventProfileID on the local side.
   */
  public CustomEventProfile 
  getCustomEventProfile(String id) throws RemoteException, ServiceException ; 

  public Hashtable<String, DdrSnmpMib> 
  getDdMibHTable() throws RemoteException, ServiceException ;

  public Hashtable<String, DdrSnmpTrap> 
  getDdTrapHTable() throws RemoteException, ServiceException ;

  public EventDescriptor 
  getEventDescriptor(int evcode)
  throws RemoteException, ServiceException ;

  public HashMap<Integer, EventDescriptor> 
  getEventDescriptors() throws RemoteException, ServiceException;

  public EventExtendedDescriptor
  getEventExtendedDescriptor(int evcode)
  throws RemoteException, ServiceException ;

  public SystemEventProfile
  getSystemEventProfile() throws RemoteException, ServiceException ;

  /**
   * The type of the returned object depends on the implementation, so callers must cast it.
   */
  public Object
  getTransportConfig(ConnectEMCNotificationTypeEnum src) throws RemoteException, ServiceException ;

  public boolean 
  hasUnacknowledgedEvents() throws RemoteException, ServiceException ;

  /**
   * Adds a custom event profile to the server.
   * @param p   An event profile
   * @throws EventServiceException
   * @throws RemoteException
   * @throws ServiceException
   */
  void 
  insertCustomEventProfile(CustomEventProfile p, LoginPrincipal userName) throws
  RemoteException, ServiceException, EventServiceException ;

  /**
   * Injects an <code>Event</code> into the system.
   * @param ev Event data
   * @return int  The id (int) of the event injected
   * @throws ServiceException
   */
  public int
  publish(Event ev) throws RemoteException, ServiceException ;

  /**
   * Query the Event service for available custom event profiles.
   * @return A vector of <code>CustomEventProfile</code>s.
   * @throws RemoteException
   * @throws ServiceException
   */
  public Vector<CustomEventProfile>
  queryCustomEventProfiles() throws
  RemoteException, ServiceException ;

  /**
   * Needs only ACTIVITY_OPERATOR on the local side.
   */
  public Vector<Event>
  queryUnacknowledgedEvents() throws RemoteException, ServiceException ;

  /**
   * Renames an existing custom event profile in the server.
   * @param p  an instance of CustomEventProfile
   * @param newName  new name of the profile
   * @throws EventServiceException
   * @throws RemoteException
   * @throws ServiceException
   */
  void 
  renameCustomEventProfile(CustomEventProfile p, String newName, LoginPrincipal userName) throws
  RemoteException, ServiceException, EventServiceException ;

  /**
  *  Send a test ConnectEMC notification.
  * @throws RemoteException
  * @throws ServiceException
  */
  void 
  sendTestConnectEMC() throws RemoteException, ServiceException; 

  /**
   * Send a test email to the specified custom event profile.
   * @param prof An existing <code>CustomEventProfile</code>
   * @throws RemoteException
   * @throws ServiceException
   */
  void 
  sendTestEmail(CustomEventProfile prof) throws RemoteException, ServiceException ;

  /**
  *  Send a test SNMP Trap notification to the specified custom event profile.
  * @param p CustomEventProfile p
  * @throws RemoteException
  * @throws ServiceException
  */
  void 
  sendTestSNMPTrap(CustomEventProfile p) throws RemoteException, ServiceException;

  /**
  *  Send a test Syslog message to the specified custom event profile.
  * @param p CustomEventProfile p
  * @throws RemoteException
  * @throws ServiceException
  */
  void 
  sendTestSyslog(CustomEventProfile p) throws RemoteException, ServiceException ;

  /**
   * Set the transport configuration.
   * @param emaData the configuration to apply
   * @throws RemoteException
   * @throws ServiceException
   */
  public void 
  setTransportConfig(EmaData emaData) throws RemoteException, ServiceException ;

  /**
   * True when an unacknowledged event with this event code exists.
   */
  public boolean 
  unackEventCodeExists(int evCode) throws RemoteException, ServiceException ;

  /**
   * Updates an existing custom event profile.
   * @param p  An instance of CustomEventProfile
   * @throws EventServiceException
   * @throws RemoteException
   * @throws ServiceException
   */
  void 
  updateCustomEventProfile(CustomEventProfile p, LoginPrincipal userName) throws
  RemoteException, ServiceException, EventServiceException ;

  /**
   * The userName passed in is replaced by the session principal in EventServiceContext.
   */
  public void
  updateSystemEventProfile(SystemEventProfile pref, LoginPrincipal userName)
  throws RemoteException, ServiceException ;

  /**
   * The code string is forwarded as the password argument of the local method.
   */
  public AppStatus
  verifyDisableEmailHome(String code, LoginPrincipal userName) throws RemoteException, ServiceException ;

  /**
   * Requires ROOT on the local side.
   */
  public UnacknowledgedEventCount
  getUnacknowledgedEventCount() throws RemoteException, ServiceException ;

}
