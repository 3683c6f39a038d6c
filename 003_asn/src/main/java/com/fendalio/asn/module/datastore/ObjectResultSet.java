/*
 * Client-side iterator over a paged query: it keeps one ObjectPageCursor and asks the
 * ObjectQueryManager for the next or previous page only when the current one has nothing left in
 * the requested direction. hasNext and hasPrev combine the current page with the manager's page
 * check, and next and prev swap in the fetched page before reading from it. After close, or with a
 * null manager, page checks report false and page fetches throw NoSuchElementException, while the
 * page already held can still be read.
 */
package com.fendalio.asn.module.datastore;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.NoSuchElementException;

/*

   Function:    ObjectResultSet

*/



public class ObjectResultSet implements
                                        Serializable
{
    public ObjectResultSet(ObjectQueryManager qm)
    {
        this.qm = qm;
    }

    public boolean hasPrev()
        throws RemoteException
    {
        if(curPage == null)
            return hasPrevPage();
        else
            return curPage.hasPrev() || hasPrevPage();
    }

    public boolean hasNext()
        throws RemoteException
    {
        if(curPage == null)
            return hasNextPage();
        else
            return curPage.hasNext() || hasNextPage();
    }

    public Object prev()
        throws NoSuchElementException, RemoteException
    {
        if(curPage == null || !curPage.hasPrev())
            curPage = prevPage();
        return curPage.prev();
    }

    public Object next()
        throws NoSuchElementException, RemoteException
    {
        // When the page is absent or used up, the fetched page replaces it and its next() supplies
        // the result, so one call may make a remote round trip.
        if(curPage == null || !curPage.hasNext())
            curPage = nextPage();
        return curPage.next();
    }

    private boolean hasPrevPage()
        throws RemoteException
    {
        if(qm == null)
            return false;
        else
            return qm.hasPrevPage();
    }

    private boolean hasNextPage()
        throws RemoteException
    {
        if(qm == null)
            return false;
        else
            return qm.hasNextPage();
    }

    private ObjectPageCursor prevPage()
        throws NoSuchElementException, RemoteException
    {
        if(qm == null)
            throw new NoSuchElementException("No more elements exist.");
        else
            return qm.prevPage();
    }

    private ObjectPageCursor nextPage()
        throws NoSuchElementException, RemoteException
    {
        if(qm == null)
            throw new NoSuchElementException("No more elements exist.");
        else
            return qm.nextPage();
    }

    public void close()
    {
        // Only the manager reference is dropped; curPage is kept.
        qm = null;
    }

    private ObjectQueryManager qm;
    private ObjectPageCursor curPage;
}
