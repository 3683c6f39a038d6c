package com.fendalio.asn.module.datastore;

/*

   Function:    DataStoreModule

*/



/**
 * The data store a service hands to its handlers.
 */
public class DataStoreModule
{
}
