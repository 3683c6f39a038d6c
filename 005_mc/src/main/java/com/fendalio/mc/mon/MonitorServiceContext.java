package com.fendalio.mc.mon;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;

import java.rmi.RemoteException;
import java.util.Set;

/**
 * the Monitor service context implementation<br>
 * 
 * Each remote call is checked through the service environment and then forwarded to the monitor service.<br>
 * Calls that change a service run as the principal of the current login rather than the principal passed in.<br>  
 */
public class MonitorServiceContext extends ServiceContextImpl
implements MonitorServiceRemoteAPI
{	
	private MonitorServiceAPI    service; // service implementation
	public  static final String  SERVICE_NAME      = "com.fendalio.mc.mon.MonitorService";	 
	
    /**
     * constructor
     * @param    dpnNode ASN object for this service
     * @throws   RemoteException on RMI failure
     */    
	public MonitorServiceContext (Node dpnNode) 
	throws RemoteException
	{
		super(dpnNode);		
		return;		
	}    // end constructor

    /**
     * sets the service implementation
     * @param    s ASN service object
     */    
	public void setService (ServiceAPILocal s)
	{
		// The cast fails with ClassCastException if the object does not implement
		// MonitorServiceAPI; every remote method below calls through this field, so it must be set
		// before any call arrives.
		service = (MonitorServiceAPI)(s);
		return;
	}	// end setService()

    /** MonitorServiceRemoteAPI method */
	public Set<ExternalServiceLocationInfo> getInfo()
	throws RemoteException, ServiceException
	{		
		// The environment check runs before the forward, so a call it rejects by throwing never
		// reaches the service.
		env.invokeService(service, "getInfo", subj);
		return service.getInfo();
	}    // end getInfo()


    /** MonitorServiceRemoteAPI method */
	public ExternalServiceLocationInfo getInfo (String externalLocationName)
	throws RemoteException, ServiceException
	{		
		env.invokeService(service, "getInfo", subj);
		return service.getInfo(externalLocationName);
	}    // end getInfo()


    /** MonitorServiceRemoteAPI method */
	public ExternalServiceLocationInfo getInfo (String externalLocationName, LoginPrincipal user)
	throws RemoteException, ServiceException
	{		
		env.invokeService(service, "getInfo", subj);
		return service.getInfo(externalLocationName, user);
	}	// end getInfo()


    /* 
     * @see com.fendalio.mc.mon.MonitorServiceRemoteAPI#getInfo(java.lang.String, java.lang.String)
     */
    public ExternalServiceInfo getInfo(String externalLocationName, String externalServiceName)
    throws RemoteException, ServiceException {
        env.invokeService(service, "getInfo", subj);
        return service.getInfo(externalLocationName, externalServiceName);
    }    // end getInfo()

    /** MonitorServiceRemoteAPI method */
	public ExternalServiceInfo getServiceInfo(String serviceName)
	throws RemoteException, ServiceException
	{		
		env.invokeService(service, "getServiceInfo", subj);
		return service.getServiceInfo(serviceName);
	}	// end getServiceInfo()


     /** MonitorServiceRemoteAPI method */
	 public String restart(String externalLocName, String externalServiceName, LoginPrincipal l)
	 throws RemoteException, ServiceException {
	     env.invokeService(service, "restart", subj);
	     // The principal argument l is ignored; the action runs as the principal of the current
	     // login.
	     return service.restart(externalLocName, externalServiceName, env.getLoginPrincipal());
	 }
	 
     /** MonitorServiceRemoteAPI method */
	 public String resume(String externalLocName, String externalServiceName, LoginPrincipal l)
	 throws RemoteException, ServiceException {
	     env.invokeService(service, "resume", subj);
	     // As in restart, the passed principal is replaced by the current login principal.
	     return service.resume(externalLocName, externalServiceName, env.getLoginPrincipal());
	 }
	 
	 /** MonitorServiceRemoteAPI method */
	 public AppStatus setPropertyValues(String externalLocName, String externalServiceName, 
									    Set<ExternalServicePropertyInfo> espi, LoginPrincipal l)
     throws RemoteException, ServiceException, IllegalArgumentException {
	     // The check name must match the method name, since it is what the environment is asked to
	     // allow.
	     env.invokeService(service, "setPropertyValues", subj);
	     // The current login principal is used rather than l, so a caller cannot act under another
	     // identity.
	     return service.setPropertyValues(externalLocName, externalServiceName, espi, env.getLoginPrincipal());
	 }
	 
	 /** MonitorServiceRemoteAPI method */
	 public String start(String externalLocName, String externalServiceName, LoginPrincipal l)
     throws RemoteException, ServiceException {
	     env.invokeService(service, "start", subj);
	     // Start, stop and suspend all pass the current login principal, never the argument.
	     return service.start(externalLocName, externalServiceName, env.getLoginPrincipal());
	 }
	 
	 /** MonitorServiceRemoteAPI method */
	 public String stop(String externalLocName, String externalServiceName, LoginPrincipal l)
     throws RemoteException, ServiceException {
	     env.invokeService(service, "stop", subj);
	     return service.stop(externalLocName, externalServiceName, env.getLoginPrincipal());
	 }
	 
	 /** MonitorServiceRemoteAPI method */
	 public String suspend(String externalLocName, String externalServiceName, LoginPrincipal l)
     throws RemoteException, ServiceException {
	     env.invokeService(service, "suspend", subj);
	     return service.suspend(externalLocName, externalServiceName, env.getLoginPrincipal());
	 }
    /** MonitorServiceRemoteAPI method */
	public void update(String externalLocationName, String externalServiceName)
	throws RemoteException, ServiceException
	{		
		// The check runs first, so a rejected caller never triggers an update.
		env.invokeService(service, "update", subj);
		      service.update(externalLocationName, externalServiceName);
		return;
	}	// end update()
}// end class
