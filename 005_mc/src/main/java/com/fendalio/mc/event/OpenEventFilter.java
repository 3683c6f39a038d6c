package com.fendalio.mc.event;

/**
 * This event filter class always passes an event.
 *
 */
public class OpenEventFilter implements EventFilter
{
    /**
     * Type 0 marks a filter that passes every event.
     */
    @Override
    public int filterType() {
        return 0;
    }

    @Override
    public boolean passesFilter(Event ev) {
        return true;
    }
}
