/*
 * Declares the local preference service: typed getters and setters addressed by a preference node
 * path and a key, with each getter taking a default, plus flush per node and a bulk read of one
 * node. Under Spring method security the type-level rule requires ROOT for every method, and a
 * method-level annotation replaces that rule for its own method. So getInt and the two
 * ...Preference getters need ACTIVITY_OPERATOR, getBoolean and getDouble need ADMIN, and
 * everything else, setters included, needs ROOT.
 */
package com.fendalio.mc.prefs;

import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;

import java.util.Map;

import org.springframework.security.access.prepost.PreAuthorize;

@PreAuthorize("hasAuthority('ROOT')")
public interface MCSPreferencesServiceAPI extends ServiceAPILocal
{
  public String getString(String strNode, String strName, String strDefault)
  throws ServiceException;
  
  /**
   * This replaces the ROOT rule for this method only, so an operator can read integers here but
   * still cannot call getString.
   */
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
  public int getInt(String strNode, String strName, int lDefault)
  throws ServiceException;
  
  @PreAuthorize("hasAuthority('ADMIN')")
  public boolean getBoolean(String strNode, String strName, boolean bDefault)
  throws ServiceException;
  
  public long getLong(String strNode, String strName, long lDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  @PreAuthorize("hasAuthority('ADMIN')")
  public double getDouble(String strNode, String strName, double dDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  public void setString(String strNode, String strName, String strValue)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  public void setString(String strNode, String strName, String strValue, boolean bForce)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  public void setInt(String strNode, String strName, int lValue)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  public void setDouble(String strNode, String strName, double dValue)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  public void setLong(String strNode, String strName, long lValue)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  public void setBoolean(String strNode, String strName, boolean bValue)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  public void flush(String strNode)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  /**
   * Operators read strings and booleans through this method and getBooleanPreference, because
   * getString needs ROOT and getBoolean needs ADMIN.
   */
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
  public String getStringPreference(String strNode, String strName, String strDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
  public boolean getBooleanPreference(String strNode, String strName, boolean bDefault)
  throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
  
  /**
   * No method-level annotation, so the type-level ROOT rule applies.
   */
  public Map<String, Map<String, String>> getPreferencesByNode(String strNode)
  throws com.fendalio.asn.service.ServiceException;

}
