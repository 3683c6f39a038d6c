/*
 * A DataStoreModuleException subtype with no state of its own; each constructor passes its
 * arguments unchanged to the parent, so handlers for DataStoreModuleException or NetworkException
 * also catch it.
 */
package com.fendalio.asn.module.datastore;

/*

   Function:    DataKeyExistenceException

*/



public class DataKeyExistenceException extends
                                          com.fendalio.asn.module.datastore.DataStoreModuleException
{
    public DataKeyExistenceException()
    {
        super();
    }

    public DataKeyExistenceException(String msg)
    {
        super(msg);
    }

    public DataKeyExistenceException(String msg,
                                     Throwable cause)
    {
        super(msg,
              cause);
    }
}
