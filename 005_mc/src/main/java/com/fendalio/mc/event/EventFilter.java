/*
 * A serializable test on an Event: filterType reports one of the TYPE_ constants, and passesFilter
 * decides whether the event is kept.
 */
package com.fendalio.mc.event;

import java.io.Serializable;

public interface EventFilter extends Serializable {

    public static final int TYPE_OPEN = 0;

    public static final int TYPE_THRESHOLD = 1;

    public static final int TYPE_EVENTRANGE = 2;

    public static final int TYPE_EVENTCODE = 3;

    public int filterType();

    public boolean passesFilter(Event e);
    
}
