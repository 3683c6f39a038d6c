package com.fendalio.mc.mcsm;

import com.fendalio.asn.module.datastore.ObjectFilter;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppEvent;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.event.Audit;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventProfile;
import com.fendalio.mc.mcsm.contactinfo.CustomerContactInfo;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppInfo;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppRecord;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.springframework.security.access.prepost.PreAuthorize;
import org.w3c.dom.Document;

/**
 * The ROOT authority is the default for every method here; methods with their own annotation
 * replace it with their own rule.
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface MCSManagerServiceAPI extends ServiceAPILocal
{

	/**
	 * Returns the time stamp of the last time the MCS Manager Service flushed.
	 * return String - The time stamp of the last MCS Manager Service flush. Or null.
	 */
	String getLastFlushTimeStamp() throws RemoteException, ServiceException;

	/**
	 * Count events with filter
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByEventQueryFilter(#filter) and @DomainAuthorizationControl.authorize(#domain)")
	int cntEventsWithFilter(String indexName, ObjectFilter filter, int order, String domain) throws RemoteException, ServiceException;

	/**
	 * Count audits with filter
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByEventQueryFilter(#filter) and @DomainAuthorizationControl.authorize(#domain)")
	int cntAuditsWithFilter(int idxCol, ObjectFilter filter, int order, String domain) throws RemoteException, ServiceException;

	/**
	 * Search events with filter
	 * @return The vector of Events
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByEventQueryFilter(#filter) and @DomainAuthorizationControl.authorize(#domain)")
	Vector<Event> queryEventsWithFilter(String indexName, ObjectFilter filter, int order, int limit, String domain) throws RemoteException, ServiceException;

	/** Search for audits with filter.
	  * @return vector of Audits
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByEventQueryFilter(#filter) and @DomainAuthorizationControl.authorize(#domain)")
	Vector<Audit> queryAuditsWithFilter(int idxCol, ObjectFilter filter, int order, int limit, String domain) throws RemoteException, ServiceException;

	/**
	 * Search events with filter, returning them wrapped in a status object.
	 * return: MCSAppEventStatus
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByEventQueryFilter(#filter) and @DomainAuthorizationControl.authorize(#domain)")
	MCSAppEventStatus queryEventsWithFilter(ObjectFilter filter, String domain, boolean unack, int limit, String order) throws RemoteException, ServiceException;

	/**
	 * Captures a list of event profiles below the given domain name
	 * @param domain
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
	Vector<EventProfile> getEventProfiles(String domain) throws RemoteException, ServiceException;

	/**
	 * Authorizes by the domain contained in the fully qualified name, since there is no separate
	 * domain argument.
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fqn)")
	EventProfile getEventProfileByName(String fqn) throws RemoteException, ServiceException;


	/**
	 * Inclusive variant of getEventProfiles.
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
	Vector<EventProfile> getEventProfilesInclusive(String domain) throws RemoteException, ServiceException;

	/**
	 * @return The server version string
	 */
	@PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
	public String getVersion() throws ServiceException;
	
	//check if running on an AVE
	public boolean isRunningAve() throws RemoteException, ServiceException, IOException;
	
	//get the ave type
	public String getAveType() throws RemoteException, ServiceException, IOException;
	
	/**
	 * Get the total bytes protected from all grid data sources
	 */
	double getBytesProtected() throws ServiceException, RemoteException;

	/**
	 * Get the Fendalio bytes protected
	 */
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
	 * Run a periodic report
	 * @param periodicReport
	 * @return String
	 * @throws ServiceException
	 * @throws RemoteException
	 * @throws IOException 
	 */
	String executeReport(String periodicReport) throws ServiceException, RemoteException, IOException;
	
	/**
	 * Get the restored flush time.
	 * @return Date
	 * @throws ServiceException 
	 */
	Date getRestoredFlushTime() throws ServiceException, RemoteException;	
	
	/**
	 * Get an event occurrence by id
	 * @param eventId
	 * @return
	 * @throws ServiceException 
	 */
	AppEvent getEventOccurrence(int eventId, boolean unack) throws ServiceException, RemoteException;

	
	/**
	 * Acknowledges the events matching the filter within the domain
	 * @param filter - Event filter for the query
	 * @param domain - Domain to restrict the acknowledge to
	 * @param userName - user used to identify who did the acknowledge
	 * @return int 
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByEventQueryFilter(#filter) and @DomainAuthorizationControl.authorize(#domain)")
	int acknowledgeEvents(ObjectFilter filter, String domain, LoginPrincipal userName) throws ServiceException, RemoteException;
	/**
	 * Acknowledges all unacknowledged events
	 * 
	 * @param userName - user used to identify who did the acknowledge
	 * @throws ServiceException 
	 * @throws RemoteException 
	 */
	int acknowledgeAllEvents(LoginPrincipal userName) throws ServiceException, RemoteException;

	/**
	 * Acknowledges events from `fromId' up to `toId', if they were unacknowledged
	 * @param fromId  - first event occurrence id (inclusive).
	 * @param toId - last event occurrence id (inclusive) 
	 * @param  userName - user used to identify who did the acknowledge
	 * @return
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	int acknowledgeEvents(int fromId, int toId, LoginPrincipal userName) throws ServiceException, RemoteException;

	/**
	 * Perform capacity check
	 * @throws ServiceException 
	 * @throws RemoteException 
	 */
	void checkCapacity() throws ServiceException, RemoteException;
	
	/**
	 * Perform Fendalio health check
	 * @throws ServiceException 
	 * @throws RemoteException 
	 */
	void checkHealth() throws ServiceException, RemoteException;
	
    /**
     * Calculates when capacity full will be reached for this DPN.
     *
     * @param refDpn
     * @return capacity stats computed during calculation
     * @throws ServiceException
     * @throws RemoteException
     */
    CapacityForecastStats calculateDaysUntilCapReached(DpnInfo refDpn) throws ServiceException, RemoteException;
    
    /**
     * Cancel reminder to check the Health status.
     * @throws ServiceException
     * @throws RemoteException
     */
    void cancelHealthCheckReminder() throws ServiceException, RemoteException;
    
    /**
     * Calculates the average daily change for this DDR.
     * @param refDdr
     * @return capacity stats computed during calculation
     * @throws ServiceException
     * @throws RemoteException
     */
    CapacityForecastStats calculateDDRAvgDailyChange(DdrInfo refDdr) throws ServiceException, RemoteException;

    /**
     * These annotations repeat the interface-level ROOT rule.
     */
    @PreAuthorize("hasAuthority('ROOT')")
    CustomerContactInfo getCustomerContactInfo() throws ServiceException;

    @PreAuthorize("hasAuthority('ROOT')")
    Document getCustomerContactInfoAsDocument() throws ServiceException;

    @PreAuthorize("hasAuthority('ROOT')")
    String getCustomerContactInfoAsXML() throws ServiceException;

    @PreAuthorize("hasAuthority('ROOT')")
    AppStatus setCustomerContactInfo(CustomerContactInfo customerContactInfo)
		    throws ServiceException;

	@PreAuthorize("hasAuthority('ROOT')")
	FendalioExtensionAppInfo getFendalioExtensionAppInfo(String appName) throws ServiceException;


	@PreAuthorize("hasAuthority('ROOT')")
	AppStatus setFendalioExtensionAppInfo(FendalioExtensionAppInfo appInfo) throws ServiceException;

	/**
	 * Has no annotation of its own, so the interface-level ROOT rule applies.
	 */
	List<FendalioExtensionAppRecord> getFendalioExtensionAppRecords() throws ServiceException;
}
