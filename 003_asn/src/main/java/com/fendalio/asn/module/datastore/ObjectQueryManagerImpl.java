package com.fendalio.asn.module.datastore;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/*

   Function:    ObjectQueryManagerImpl

*/



public class ObjectQueryManagerImpl extends
                                    UnicastRemoteObject implements
                                                        ObjectQueryManager
{
    /**
     * Pages over the objects that pass the request's filter, in the request's order, with its page
     * size; the first nextPage() returns the request's starting page (1-based).
     */
    public ObjectQueryManagerImpl(List<?> objs,
                                  ObjectRequest request)
        throws RemoteException
    {
        super();
        List<Object> sel = new ArrayList<Object>();
        // A null filter keeps every object; the filter is asked once per object, here, not on each
        // page.
        for(Object o : objs)
            if(request.getObjectFilter() == null || request.getObjectFilter().selected(o))
                sel.add(o);
        // Reversed only for ORDER_DESCENDING; any other order keeps the list as given.
        if(request.getOrder() == ObjectRequest.ORDER_DESCENDING)
            Collections.reverse(sel);
        this.objs = sel.toArray();
        pageSize = request.getPageSize();
        // cur is 0-based; until the first fetch it points at the page nextPage() will return.
        cur = request.getStartingPageNumber() - 1;
    }

    public boolean hasNextPage()
    {
        // E.g. 25 objects, page size 10, start 1: pages [0,10), [10,20), [20,25); after the third,
        // 3*10 < 25 is false.
        return (fetched ? cur + 1 : cur) * pageSize < objs.length;
    }

    public ObjectPageCursor nextPage()
    {
        if(fetched)
            cur++;
        fetched = true;
        return new ObjectPageCursor(page(), true);
    }

    public boolean hasPrevPage()
    {
        return cur > 0;
    }

    public ObjectPageCursor prevPage()
    {
        cur--;
        fetched = true;
        return new ObjectPageCursor(page(), false);
    }

    private Object[] page()
    {
        // Stepping back past the first page gives an empty page, so prev() throws.
        if(cur < 0)
            return new Object[0];
        // A start page beyond the end gives an empty page, not an error.
        int from = Math.min(objs.length, cur * pageSize);
        return Arrays.copyOfRange(objs, from, Math.min(objs.length, from + pageSize));
    }

    private Object objs[];
    private int pageSize;
    private int cur;
    private boolean fetched;
}
