/*
 * Serializable predicate: selected reports whether an object is chosen; ObjectRequest carries one
 * as its optional filter.
 */
package com.fendalio.asn.module.datastore;

import java.io.Serializable;

/*

   Function:    ObjectFilter

*/



public interface ObjectFilter extends
                                      Serializable
{
    public boolean selected(Object obj);
}
