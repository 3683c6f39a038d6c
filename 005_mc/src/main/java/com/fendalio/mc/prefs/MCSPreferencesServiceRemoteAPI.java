/*
 * Declares the six read-only calls remote callers may make on the preference service, each reading
 * a typed value at a node path and key with a default. It is a subset of the local interface's
 * getters, with no setters, flush or bulk read. The preferences context implements it by
 * forwarding to the local service.
 */
package com.fendalio.mc.prefs;

import com.fendalio.asn.service.ServiceAPI;

public interface MCSPreferencesServiceRemoteAPI extends ServiceAPI
{
  public boolean getBoolean(String strNode, String strName, boolean bDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  public double getDouble(String strNode, String strName, double dDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  public int getInt(String strNode, String strName, int lDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  public java.lang.String getString(String strNode, String strName, String strDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  public String getStringPreference(String strNode, String strName, String strDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  public boolean getBooleanPreference(String strNode, String strName, boolean bDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

}
