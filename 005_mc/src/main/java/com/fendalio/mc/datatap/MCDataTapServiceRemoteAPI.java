/*
 * Declares the seven data-tap operations callable remotely. The server context implements them by
 * delegating to the local service, and the client stub implements them by forwarding through RMI.
 * Each method declares both RemoteException and ServiceException.
 */
package com.fendalio.mc.datatap;

import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;

import java.rmi.RemoteException;

public interface MCDataTapServiceRemoteAPI extends ServiceAPI
{
    public com.fendalio.mc.util.DistributedTableDescription getTableDescription(DataFilter filterInfo)
       throws RemoteException, ServiceException;

    public com.fendalio.mc.datatap.DataFilter executeScript( com.fendalio.mc.datatap.DataFilter filterInfo )
       throws com.fendalio.asn.service.ServiceException, java.rmi.RemoteException;

    public com.fendalio.mc.util.DistributedTableDescription getTableColumnDescription( com.fendalio.mc.datatap.DataFilter filterInfo)
       throws com.fendalio.asn.service.ServiceException,java.rmi.RemoteException ;

    /**
     * Overloads the getTableRows below; the two differ only in their parameter lists, which the
     * stub resolves to separate Method objects.
     */
    public Object getTableRows(int start, int end, int sort, boolean getFullResultSet, com.fendalio.mc.datatap.DataFilter filterInfo)
          throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

    public int getTableRowCount(DataFilter filterInfo) throws java.rmi.RemoteException, ServiceException;


    public com.fendalio.mc.datatap.DataFilter getScriptedRowCount( com.fendalio.mc.datatap.DataFilter filterInfo)
          throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

    public com.fendalio.mc.datatap.ReportData getTableRows(DataFilter filterInfo, Report report) throws java.rmi.RemoteException, ServiceException;


}
