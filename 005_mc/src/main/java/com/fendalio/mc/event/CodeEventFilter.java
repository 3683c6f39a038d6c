package com.fendalio.mc.event;

import java.util.HashSet;
import java.util.Iterator;

/** Filter an event based on its code. */
public class CodeEventFilter implements EventFilter
{
    private HashSet<Integer> codes = new HashSet<Integer>();

    /**
     * Type number 3 identifies code filters to code that uses filterType().
     */
    public int filterType()
    {
        return 3;
    }

    public boolean passesFilter( Event ev )
    {
        // An empty filter passes no events.
        return codes.contains( ev.getEventCode() );
    }

    /** Add an event code to the filter if it does not already exist. */
    public void addEventCode( int code )
    {
        codes.add( code );
    }

    /** Remove an event code from the filter list. */
    public void removeEventCode( int code )
    {
        codes.remove( code );
    }

    /** Returns an Integer iterator of the event codes in the filter. */
    public Iterator<Integer> codeIterator()
    {
        return codes.iterator();
    }
}
