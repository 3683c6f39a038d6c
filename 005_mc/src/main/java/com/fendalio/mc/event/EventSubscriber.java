/*
 * Binds a subscriber name to an event filter and a handler. subscribed asks the filter whether an
 * event passes, and handleEvent forwards the event to the handler. Both delegate without checks,
 * so the filter and handler must be set before those calls.
 */
package com.fendalio.mc.event;

public class EventSubscriber {
    private String name;
    private EventFilter filter;
    private EventHandler handler;
    
    public EventSubscriber(String name) {
        this.name = name;
    }
    
    public EventSubscriber(String name, EventHandler handler) {
        this.name = name;
        this.handler = handler;
    }
    
    public boolean subscribed(Event ev) {
        return (filter.passesFilter(ev));
    }
    
    public String getName() {
        return name;
    }
    
    public EventFilter getEventFilter() {
        return filter;
    }
    
    public void setEventFilter(EventFilter f) {
        filter = f;
    }
    
    public EventHandler getHandler() {
        return handler;
    }
    
    public void setHandler(EventHandler h) {
        handler = h;
    }
    
    /**
     * Subscribers compare equal when their names match; the filter and handler are ignored.
     */
    public boolean equals(EventSubscriber s) {
        return name.equals(s.getName());
    }
    
    public void handleEvent(Event ev) {
        handler.handleEvent(ev);
    }
}
