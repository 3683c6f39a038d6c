package com.fendalio.mc.mcsm;

import com.fendalio.asn.module.datastore.ObjectFilter;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppEvent;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.event.Audit;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventProfile;
import com.fendalio.mc.mcsm.contactinfo.CustomerContactInfo;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppInfo;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote mirror of MCSManagerServiceAPI without the security annotations. Access is checked in
 * MCSManagerServiceContext through env.invokeService instead.
 */
public interface MCSManagerServiceRemoteAPI extends ServiceAPI
{
	/**
	 * Returns the time stamp of the last time the MCS Manager Service flushed.
	 * return String - The time stamp of the last MCS Manager Service flush. Or null.
	 */
	String getLastFlushTimeStamp() throws RemoteException, ServiceException;

	/**
	 * Count events with filter
	 */
	int cntEventsWithFilter(String indexName, ObjectFilter filter, int order, String domain) throws RemoteException, ServiceException;
	int cntAuditsWithFilter(int idxCol, ObjectFilter filter, int order, String domain) throws RemoteException, ServiceException;

	/**
	 * Search events with filter
	 * return: The vector of Events
	 */
	Vector<Event> queryEventsWithFilter(String indexName, ObjectFilter filter, int order, int limit, String domain) throws RemoteException, ServiceException;

	/**
	 * Search audits with filter
	 * return: The vector of Audits
	 */
	Vector<Audit> queryAuditsWithFilter(int idxCol, ObjectFilter filter, int order, int limit, String domain) throws RemoteException, ServiceException;

	/**
	 * Search events with filter, returning them wrapped in a status object.
	 * return: MCSAppEventStatus
	 */
	MCSAppEventStatus queryEventsWithFilter(ObjectFilter filter, String domain, boolean unack, int limit, String order) throws RemoteException, ServiceException;

	Vector<EventProfile> getEventProfiles(String domain) throws RemoteException, ServiceException;

	String getVersion() throws RemoteException, ServiceException;

	//check if running on an AVE
	boolean isRunningAve() throws RemoteException, ServiceException, IOException;
	
	//get the ave type
	String getAveType() throws RemoteException, ServiceException, IOException;
	
	/**
	 * Get the total bytes protected from all grid data sources
	 */
	double getBytesProtected() throws ServiceException, RemoteException;

	double getFendalioBytesProtected() throws ServiceException, RemoteException;
	
	/**
	 * Get the total bytes protected from all grid data sources in the last 24 hours
	 */
	double getBytesProtectedLast24Hours() throws ServiceException, RemoteException;

	/**
	 * Force shutdown on MC service
	 */
	void shutdown() throws ServiceException, RemoteException;

	/**
	 * Get an event occurrence by id
	 * @param eventId
	 * @return
	 * @throws ServiceException
	 */
	AppEvent getEventOccurrence(int eventId, boolean unack) throws ServiceException, RemoteException;
	/**
	 * The userName argument is replaced by the caller's own login principal on the server side.
	 */
	int acknowledgeEvents(ObjectFilter filter, 
								String domain, LoginPrincipal userName) 
		throws ServiceException, RemoteException;
	int acknowledgeAllEvents(LoginPrincipal userName) throws ServiceException,
															 RemoteException;
	int acknowledgeEvents(int fromId, int toId, 
						  LoginPrincipal userName) 
		throws ServiceException, RemoteException;
	
   CustomerContactInfo getCustomerContactInfo() throws ServiceException, RemoteException;
   AppStatus setCustomerContactInfo(CustomerContactInfo customerContactInfo) throws ServiceException, RemoteException;

   	/**
   	 * Spelled "Extention" here, while the local API uses "Extension"; the context maps one name to
   	 * the other.
   	 */
   	FendalioExtensionAppInfo getFendalioExtentionAppInfo(String appName) throws ServiceException, RemoteException;
   	AppStatus setFendalioExtentionAppInfo(FendalioExtensionAppInfo info) throws ServiceException, RemoteException;
}
