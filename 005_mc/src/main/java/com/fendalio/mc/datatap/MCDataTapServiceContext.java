/*
 * Server-side context that exposes the data-tap service through the remote interface. setService
 * must run first to store the local service. Each remote method then calls env.invokeService with
 * that service, its method name and subj, and afterwards delegates to the local service with the
 * same arguments, returning its result unchanged. env and subj are inherited from
 * ServiceContextImpl.
 */
package com.fendalio.mc.datatap;

import com.fendalio.asn.Node;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;

import java.rmi.RemoteException;

public class MCDataTapServiceContext extends ServiceContextImpl implements com.fendalio.mc.datatap.MCDataTapServiceRemoteAPI
{
  /**
   * Set only through setService, and every delegating method calls through it, so none of them has
   * a target until setService has run.
   */
  private MCDataTapServiceAPI service;

  // Joins this service context with the remote api class name.
  public static final String SERVICE_NAME = "com.fendalio.mc.datatap.MCDataTapService";


  public MCDataTapServiceContext( Node node) throws RemoteException {
    super(node);
  }

  public void setService( ServiceAPILocal serviceAPI)
  {
	  // The cast throws ClassCastException if the object passed does not also implement
	  // MCDataTapServiceAPI.
	  this.service = (MCDataTapServiceAPI) serviceAPI;
  }

  public com.fendalio.mc.datatap.DataFilter executeScript( com.fendalio.mc.datatap.DataFilter filterInfo )
         throws ServiceException, RemoteException
  {
    // This runs before delegation, so if invokeService throws, the service method is never
    // reached.
    env.invokeService( service, "executeScript", subj);
    return service.executeScript( filterInfo );
  }

  public com.fendalio.mc.datatap.DataFilter getScriptedRowCount( com.fendalio.mc.datatap.DataFilter filterInfo)
    throws java.rmi.RemoteException, ServiceException
  {
    env.invokeService( service, "getScriptedRowCount", subj);
    return service.getScriptedRowCount( filterInfo );
  }

  public com.fendalio.mc.util.DistributedTableDescription getTableColumnDescription( com.fendalio.mc.datatap.DataFilter filterInfo)
  throws com.fendalio.asn.service.ServiceException,java.rmi.RemoteException 
  {
    env.invokeService( service, "getTableColumnDescription", subj);
    return service.getTableColumnDescription( filterInfo );
  }

  public com.fendalio.mc.util.DistributedTableDescription getTableDescription(com.fendalio.mc.datatap.DataFilter filterInfo)
  throws java.rmi.RemoteException, ServiceException
  {
    env.invokeService( service, "getTableDescription", subj);
    return service.getTableDescription (filterInfo);
  }

  public int getTableRowCount(com.fendalio.mc.datatap.DataFilter filterInfo) throws java.rmi.RemoteException, ServiceException
  {
    env.invokeService( service, "getTableRowCount", subj);
    return service.getTableRowCount( filterInfo );
  }

  public com.fendalio.mc.datatap.ReportData getTableRows(com.fendalio.mc.datatap.DataFilter filterInfo, com.fendalio.mc.datatap.Report report) throws java.rmi.RemoteException, ServiceException
  {
        // Both getTableRows overloads report the same method name to invokeService; only the
        // arguments passed on to the service tell them apart.
        env.invokeService( service, "getTableRows", subj);
	return service.getTableRows(filterInfo, report);
  }

  public Object getTableRows(int start, int end, int sort, boolean getFullResultSet,
  		com.fendalio.mc.datatap.DataFilter filterInfo)
          throws java.rmi.RemoteException, ServiceException
  {
      env.invokeService (service, "getTableRows", subj);
      return service.getTableRows (start, end, sort, getFullResultSet, filterInfo);
  }
}
