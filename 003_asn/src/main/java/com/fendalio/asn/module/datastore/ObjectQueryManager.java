/*
 * Remote, page-at-a-time access to a query result: hasNextPage and hasPrevPage say whether another
 * page exists, and nextPage and prevPage return it as an ObjectPageCursor; each call may fail with
 * RemoteException.
 */
package com.fendalio.asn.module.datastore;

import java.rmi.Remote;
import java.rmi.RemoteException;

/*

   Function:    ObjectQueryManager

*/



public interface ObjectQueryManager extends
                                            Remote
{
    public boolean hasNextPage()
        throws RemoteException;
    public ObjectPageCursor nextPage()
        throws RemoteException;

    public boolean hasPrevPage()
        throws RemoteException;
    public ObjectPageCursor prevPage()
        throws RemoteException;
}
