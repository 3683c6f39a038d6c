/*
 * Serializable contract that maps an object to a String key for an index.
 */
package com.fendalio.asn.module.datastore;

import java.io.Serializable;

/*

   Function:    IndexKeyExtractor

*/



public interface IndexKeyExtractor extends
                                           Serializable
{
    public String getIndexKey(Object obj);
}
