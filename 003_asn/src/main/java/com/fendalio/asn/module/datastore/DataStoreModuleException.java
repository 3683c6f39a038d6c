/*
 * Datastore exception type under NetworkException; its three constructors (none, message, message
 * with cause) forward to the superclass and add no fields, so it differs from NetworkException
 * only by type.
 */
package com.fendalio.asn.module.datastore;

import com.fendalio.asn.NetworkException;

/*

   Function:    DataStoreModuleException

*/



public class DataStoreModuleException extends
                                          NetworkException
{
    public DataStoreModuleException()
    {
        super();
    }

    public DataStoreModuleException(String msg)
    {
        super(msg);
    }

    public DataStoreModuleException(String msg,
                                    Throwable cause)
    {
        super(msg,
              cause);
    }
}
