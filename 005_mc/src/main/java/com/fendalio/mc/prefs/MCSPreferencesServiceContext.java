/*
 * Implements the read-only remote preference interface by forwarding each call to the local
 * service that setService supplies. Every method first calls the inherited env.invokeService with
 * the service, its own method name and the inherited subj. Only after that does it call the local
 * method of the same name with the arguments unchanged, so an exception from invokeService stops
 * the call before the service runs. setService must be called before any forwarding method, since
 * service starts out null.
 */
package com.fendalio.mc.prefs;

import com.fendalio.asn.Node;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;

import java.rmi.RemoteException;

public class MCSPreferencesServiceContext extends ServiceContextImpl
implements MCSPreferencesServiceRemoteAPI
{
	// service hosting this context object
	private MCSPreferencesServiceAPI service;

	// service name
	final public static String SERVICE_NAME = "com.fendalio.mc.prefs.MCSPreferencesService";

	public MCSPreferencesServiceContext(Node node)
	throws RemoteException
	{
		super(node);
	}

	public void setService(ServiceAPILocal service)
	{
		// The cast throws ClassCastException for any service that is not an
		// MCSPreferencesServiceAPI.
		this.service = (MCSPreferencesServiceAPI)service;
	}
	
  public boolean getBoolean(String strNode, String strName, boolean bDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException
  {
    // The name passed to invokeService is always the forwarding method's own name; keep the two
    // matched when adding methods.
    env.invokeService(service, "getBoolean", subj);
    return service.getBoolean(strNode, strName, bDefault);
  }
  
  public double getDouble(String strNode, String strName, double dDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException
  {
    env.invokeService(service, "getDouble", subj);
    return service.getDouble(strNode, strName, dDefault);
  }
  
  public int getInt(String strNode, String strName, int lDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException
  {
    env.invokeService(service, "getInt", subj);
    return service.getInt(strNode, strName, lDefault);
  }
  
  public java.lang.String getString(String strNode, String strName, String strDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException
  {
    env.invokeService(service, "getString", subj);
    return service.getString(strNode, strName, strDefault);
  }
  
  public String getStringPreference(String strNode, String strName, String strDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException
  {
    env.invokeService(service, "getStringPreference", subj);
    return service.getStringPreference(strNode, strName, strDefault);
  }
  
  public boolean getBooleanPreference(String strNode, String strName, boolean bDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException
  {
    env.invokeService(service, "getBooleanPreference", subj);
    return service.getBooleanPreference(strNode, strName, bDefault);
  }
	
}
