/*
 * Two-way cursor contract: hasPrev and hasNext report whether prev and next can return an element,
 * and prev and next declare NoSuchElementException for the ends; ObjectPageCursor implements it.
 */
package com.fendalio.asn.module.datastore;

import java.io.Serializable;
import java.util.NoSuchElementException;

/*

   Function:    DynamicObjectCursor

*/



public interface DynamicObjectCursor extends
                                             Serializable
{
    public boolean hasPrev();
    public Object prev() throws NoSuchElementException;
    public boolean hasNext();
    public Object next() throws NoSuchElementException;
}
