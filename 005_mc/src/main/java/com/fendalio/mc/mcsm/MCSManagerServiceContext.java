/*
 * Implements MCSManagerServiceRemoteAPI by forwarding each call to a local MCSManagerServiceAPI.
 * setService must run before any other method, because service is null until then. Each method
 * first passes the local service, its own method name and the inherited subj to env.invokeService.
 * It then calls the matching local method and returns that result unchanged, so an exception from
 * invokeService stops the local call. The acknowledge methods ignore their userName argument and
 * send env.getLoginPrincipal() instead, so the acknowledging user comes from the environment
 * rather than the caller.
 */
package com.fendalio.mc.mcsm;

import com.fendalio.asn.Node;
import com.fendalio.asn.module.datastore.ObjectFilter;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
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

/*
 * Remote context for the MCS Manager service: each call is checked through
 * env.invokeService and then passed on to the local service.
 */

public class MCSManagerServiceContext extends ServiceContextImpl implements MCSManagerServiceRemoteAPI
{

	public static final String SERVICE_NAME = "com.fendalio.mc.mcsm.MCSManagerService";
	
	/**
	 * The local implementation that receives every forwarded call; it stays null until setService
	 * is called.
	 */
	private MCSManagerServiceAPI service;	
	
	/**
	 * Constructor.
	 * @param node the node to talk to.
	 * @throws RemoteException if not able to talk to this node
	 */
	public MCSManagerServiceContext(Node node) throws RemoteException
	{
		// Only the node goes to ServiceContextImpl; no service is attached yet.
		super(node);
	}

	/**
	 * Set the service api that will provide the data for this API.
	 * @param s
	 */
	public void setService(ServiceAPILocal s) {
		// If Exception thrown then there are bad definitions in the Service objects.
		service = (MCSManagerServiceAPI)s;
	}
	
	/**
	 * userName is never read; the principal passed on is the one taken from env.
	 */
	public int acknowledgeAllEvents(LoginPrincipal userName) throws ServiceException, RemoteException {
		// The invokeService check comes first; if it throws, the acknowledgement below never runs.
		env.invokeService(service, "acknowledgeAllEvents", subj);
		return service.acknowledgeAllEvents(env.getLoginPrincipal());
	}
	
	public int acknowledgeEvents(int fromId,
								 int toId,
								 LoginPrincipal userName) 
		throws ServiceException, RemoteException
	{
		// Both acknowledgeEvents overloads give invokeService the same name, "acknowledgeEvents".
		env.invokeService(service, "acknowledgeEvents", subj);
		// fromId and toId are forwarded unchanged, and the principal again comes from env.
		return service.acknowledgeEvents(fromId, toId, env.getLoginPrincipal());
	}
	
	public int acknowledgeEvents(ObjectFilter filter,
								 String domain,
								 LoginPrincipal userName) 
		throws ServiceException, RemoteException
	{
		// The filter and domain go through as-is, while the principal is replaced by the one from
		// env.
		env.invokeService(service, "acknowledgeEvents", subj);
		return service.acknowledgeEvents(filter, domain, env.getLoginPrincipal());
	}
	
	public int cntAuditsWithFilter(int idxCol, ObjectFilter filter,
			int order, String domain) throws RemoteException,
			ServiceException {
		env.invokeService(service, "cntAuditsWithFilter", subj);
		// The arguments are forwarded unchanged; domain authorization is declared on the local
		// API's annotations, not in this method.
		return service.cntAuditsWithFilter(idxCol, filter, order, domain);
	}
	
	public int cntEventsWithFilter(String indexName, ObjectFilter filter,
			int order, String domain) throws RemoteException, ServiceException {
		env.invokeService(service, "cntEventsWithFilter", subj);
		return service.cntEventsWithFilter(indexName, filter, order, domain);
	}
	
	public double getBytesProtected()
		throws ServiceException, RemoteException
	{
		env.invokeService(service, "getBytesProtected", subj);
		// Returns whatever the local service reports; this layer holds no cache of its own.
		return service.getBytesProtected();
	}
	
	public double getFendalioBytesProtected()
			throws ServiceException, RemoteException
	{
		env.invokeService(service, "getFendalioBytesProtected", subj);
		return service.getFendalioBytesProtected();
	}
	
	public double getBytesProtectedLast24Hours()
		throws ServiceException, RemoteException
	{
		env.invokeService(service, "getBytesProtectedLast24Hours", subj);
		return service.getBytesProtectedLast24Hours();
	}
	
	public AppEvent getEventOccurrence(int eventId, boolean unack)
		throws ServiceException, RemoteException
	{
		env.invokeService(service, "getEventOccurrence", subj);
		// unack is passed through unchanged to pick the local lookup variant.
		return service.getEventOccurrence(eventId, unack);
	}
	
	public Vector<EventProfile> getEventProfiles(String domain)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getEventProfiles", subj);
		return service.getEventProfiles(domain);
	}
	
	/**
	 * This method is not declared in MCSManagerServiceRemoteAPI, so only callers holding this
	 * class type can reach it.
	 */
	public EventProfile getEventProfileByName(String fqn)
			throws RemoteException, ServiceException
		{
			env.invokeService(service, "getEventProfileByName", subj);
			return service.getEventProfileByName(fqn);
		}
	
	public String getLastFlushTimeStamp()
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getLastFlushTimeStamp", subj);
		return service.getLastFlushTimeStamp();
	}
	
	public String getVersion() 
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getVersion", subj);
		return service.getVersion();
	}
	
	/**
	 * The IOException from the local call propagates straight to the remote caller.
	 */
	public boolean isRunningAve() throws RemoteException, ServiceException, IOException {
		env.invokeService(service, "isRunningAve", subj);
		return service.isRunningAve();
	}
	
	public String getAveType() throws RemoteException, ServiceException, IOException {
		env.invokeService(service, "getAveType", subj);
		return service.getAveType();
	}
	
	/**
	 * Both queryEventsWithFilter overloads report one name to invokeService, and the argument
	 * types decide which local overload runs. This one returns events wrapped in
	 * MCSAppEventStatus.
	 */
	public MCSAppEventStatus queryEventsWithFilter(ObjectFilter filter,
			String domain, boolean unack, int limit, String order)
			throws RemoteException, ServiceException 
	{
		env.invokeService(service, "queryEventsWithFilter", subj);
		return service.queryEventsWithFilter(filter, domain, unack, limit, order);
	}
	
	/**
	 * This overload takes order as an int and the domain last, and returns a plain Vector of
	 * Event.
	 */
	public Vector<Event> queryEventsWithFilter(String indexName,
			ObjectFilter filter, int order, int limit, String domain)
			throws RemoteException, ServiceException {
		env.invokeService(service, "queryEventsWithFilter", subj);
		return service.queryEventsWithFilter(indexName, filter, order, limit, domain);						  
	}
	
	public Vector<Audit> queryAuditsWithFilter(int idxCol, ObjectFilter filter,
			int order, int limit, String domain) throws RemoteException,
			ServiceException {
		// The audit query uses an int index column where the event query uses an index name.
		env.invokeService(service, "queryAuditsWithFilter", subj);
		return service.queryAuditsWithFilter(idxCol, filter, order, limit, domain);
	}
    
    public void shutdown()
        throws ServiceException, RemoteException
    {
        // If this check throws, service.shutdown() is never reached.
        env.invokeService(service, "shutdown", subj);
        service.shutdown();
    }
    /**
     * The remote signature adds RemoteException, while the local method declares only
     * ServiceException.
     */
    public CustomerContactInfo getCustomerContactInfo() throws ServiceException, RemoteException{
    	env.invokeService(service,"getCustomerContactInfo",subj);
    	return service.getCustomerContactInfo();
    }
    public AppStatus setCustomerContactInfo(CustomerContactInfo customerContactInfo) throws ServiceException, RemoteException{
    	env.invokeService(service,"setCustomerContactInfo",subj);
    	return service.setCustomerContactInfo(customerContactInfo);
    }	
    /**
     * The remote method name and the name given to invokeService both use the spelling
     * "Extention", but the local call is getFendalioExtensionAppInfo.
     */
    @Override
	public FendalioExtensionAppInfo getFendalioExtentionAppInfo(String appName) throws ServiceException,
			RemoteException {
		env.invokeService(service,"getFendalioExtentionAppInfo",subj);
		return service.getFendalioExtensionAppInfo(appName);
	}

	/**
	 * The "Extention" spelling is used again here, both in the method name and in the name given
	 * to invokeService, while the local call is setFendalioExtensionAppInfo.
	 */
	@Override
	public AppStatus setFendalioExtentionAppInfo(FendalioExtensionAppInfo info) throws ServiceException,
			RemoteException {
		env.invokeService(service,"setFendalioExtentionAppInfo",subj);
		return service.setFendalioExtensionAppInfo(info);
	}
}
