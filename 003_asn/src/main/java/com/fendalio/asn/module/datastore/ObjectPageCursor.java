/*
 * Walks one page of objects, held in an array, in either direction; indx marks the element last
 * returned, and min and max bound it to 0 and length - 1. The nextPage flag sets indx just before
 * the first element (-1) or just past the last (length), so reading starts from the matching end.
 */
package com.fendalio.asn.module.datastore;

import java.util.NoSuchElementException;

/*

   Function:    ObjectPageCursor

*/



public class ObjectPageCursor implements
                                      DynamicObjectCursor
{
    public ObjectPageCursor(Object objs[],
                            boolean nextPage)
    {
        this.objs = objs;
        if(nextPage)
            indx = -1;
        else
            indx = objs.length;
        min = 0;
        // With an empty array max is -1, so hasNext and hasPrev are both false from the start.
        max = objs.length - 1;
    }

    public boolean hasPrev()
    {
        return indx > min;
    }

    public boolean hasNext()
    {
        return indx < max;
    }

    public Object prev()
        throws NoSuchElementException
    {
        // Example with three objects and nextPage false: indx starts at 3, prev returns objs[2],
        // objs[1], objs[0], and at indx 0 it throws.
        if(indx == min)
            throw new NoSuchElementException("No previous elements exist.");
        else
            return objs[--indx];
    }

    public Object next()
        throws NoSuchElementException
    {
        if(indx == max)
            throw new NoSuchElementException("No more elements exist.");
        else
            return objs[++indx];
    }

    private Object objs[];
    private int max;
    private int min;
    private int indx;
}
